// Stand-in for the host (Minecraft 1.20.1, Forge, Architectury API): not the real class; only what the mod and its host need.
package net.minecraftforge.eventbus.api;

/** A Forge event with its result (DENY, DEFAULT, ALLOW). */
public class Event {
    private Result result = Result.DEFAULT;

    public Result getResult() { return result; }

    public void setResult(Result result) { this.result = result; }

    public enum Result {
        DENY, DEFAULT, ALLOW
    }
}
