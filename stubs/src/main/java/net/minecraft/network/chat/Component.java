// Stand-in for the host (Minecraft 1.20.1, Forge, Architectury API): not the real class; only what the mod and its host need.
package net.minecraft.network.chat;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import java.util.List;
import java.util.Locale;
import net.minecraft.ChatFormatting;

public interface Component {
    /** literal */
    static MutableComponent m_237113_(String text) { return new MutableComponent(text, null); }

    /** empty */
    static MutableComponent m_237119_() { return m_237113_(""); }

    /** translatable */
    static MutableComponent m_237115_(String key) { return new MutableComponent(null, key); }

    /** The plain text: contents (translated) and then the siblings. */
    String getString();

    /** getStyle */
    Style m_7383_();

    /** getSiblings */
    List<Component> m_7360_();

    /** copy */
    MutableComponent m_6881_();

    /** JSON form of components: text or translate, colour, formats and extra. */
    class Serializer {
        /** toJson */
        public static String m_130703_(Component component) { return toTree(component).toString(); }

        /** fromJson */
        public static MutableComponent m_130701_(String json) { return fromTree(JsonParser.parseString(json)); }

        private static JsonObject toTree(Component component) {
            MutableComponent c = (MutableComponent) component;
            JsonObject o = new JsonObject();
            if (c.getKey() != null) o.addProperty("translate", c.getKey());
            else o.addProperty("text", c.getText());
            Style style = c.m_7383_();
            if (style.getColorFormatting() != null) o.addProperty("color", style.getColorFormatting().name().toLowerCase(Locale.ROOT));
            for (ChatFormatting f : style.getFormats()) o.addProperty(f.name().toLowerCase(Locale.ROOT), true);
            if (!c.m_7360_().isEmpty()) {
                JsonArray extra = new JsonArray();
                for (Component sibling : c.m_7360_()) extra.add(toTree(sibling));
                o.add("extra", extra);
            }
            return o;
        }

        private static MutableComponent fromTree(JsonElement element) {
            if (element.isJsonPrimitive()) return m_237113_(element.getAsString());
            // A JSON array reaches getAsJsonObject and throws in this stub, whereas Minecraft
            // reads an array as its first element with the rest appended as siblings.
            JsonObject o = element.getAsJsonObject();
            MutableComponent c;
            // Translation arguments under "with" are ignored here, unlike Minecraft, which reads
            // them.
            if (o.has("translate")) c = m_237115_(o.get("translate").getAsString());
            else if (o.has("text")) c = m_237113_(o.get("text").getAsString());
            else throw new IllegalArgumentException("Don't know how to turn " + element + " into a Component");
            // Only named colours parse in this stub: a hex colour such as "#FF0000" fails in
            // valueOf, while Minecraft accepts it.
            if (o.has("color")) c.m_130940_(ChatFormatting.valueOf(o.get("color").getAsString().toUpperCase(Locale.ROOT)));
            for (ChatFormatting f : ChatFormatting.values()) {
                String name = f.name().toLowerCase(Locale.ROOT);
                if (!f.m_126664_() && o.has(name) && o.get(name).getAsBoolean()) c.m_130940_(f);
            }
            if (o.has("extra")) for (JsonElement e : o.getAsJsonArray("extra")) c.m_7220_(fromTree(e));
            return c;
        }
    }
}
