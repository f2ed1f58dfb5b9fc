// Stand-in for the host (Minecraft 1.20.1, Forge, Architectury API): not the real class; only what the mod and its host need.
package dev.architectury.utils;

public enum Env {
    CLIENT, SERVER
}
