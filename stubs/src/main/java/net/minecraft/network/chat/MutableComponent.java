// Stand-in for Minecraft's MutableComponent: text (literal or a translation key with arguments), formats and siblings.
package net.minecraft.network.chat;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import net.minecraft.ChatFormatting;

import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.*;

/**
 * This stub has no equals, so two components with the same text and formats are unequal, while
 * Minecraft's MutableComponent compares contents, style and siblings.
 */
public class MutableComponent implements Component {
    private static final Map<String, String> LANG = new HashMap<>();
    private static final Set<String> LOADED = new HashSet<>();

    private final String literal;
    private final String key;
    private final Object[] args;
    private final List<Component> siblings = new ArrayList<>();
    private final EnumSet<ChatFormatting> formats = EnumSet.noneOf(ChatFormatting.class);

    MutableComponent(String literal, String key, Object[] args) {
        this.literal = literal;
        this.key = key;
        this.args = args;
    }

    public MutableComponent m_130940_(ChatFormatting format) {
        formats.add(format);
        return this;
    }

    public MutableComponent m_130944_(ChatFormatting... formats) {
        this.formats.addAll(Arrays.asList(formats));
        return this;
    }

    public MutableComponent m_7220_(Component sibling) {
        siblings.add(sibling);
        return this;
    }

    public MutableComponent m_130946_(String text) {
        return m_7220_(Component.m_237113_(text));
    }

    public Set<ChatFormatting> getFormats() {
        return formats;
    }

    public String getKey() {
        return key;
    }

    public List<Component> m_7360_() {
        return siblings;
    }

    @Override
    public String getString() {
        StringBuilder out = new StringBuilder(literal != null ? literal : translate(key, args));
        for (Component sibling : siblings) out.append(sibling.getString());
        return out.toString();
    }

    @Override
    public String toString() {
        return getString();
    }

    private static String translate(String key, Object[] args) {
        String pattern = lookup(key);
        if (pattern == null) return key;
        Object[] plain = new Object[args.length];
        for (int i = 0; i < args.length; i++) plain[i] = args[i] instanceof Component c ? c.getString() : String.valueOf(args[i]);
        try {
            return String.format(pattern, plain);
        } catch (IllegalFormatException e) {
            return pattern;
        }
    }

    /** Reads assets/<namespace>/lang/en_us.json of each loaded mod (and minecraft) from the class path. */
    private static synchronized String lookup(String key) {
        if (!LANG.containsKey(key)) {
            List<String> namespaces = new ArrayList<>(List.of("minecraft"));
            net.minecraftforge.fml.ModLoader.getMods().forEach(m -> namespaces.add(m.modId()));
            for (String ns : namespaces) {
                if (!LOADED.add(ns)) continue;
                try (InputStream in = MutableComponent.class.getClassLoader().getResourceAsStream("assets/" + ns + "/lang/en_us.json")) {
                    if (in == null) continue;
                    JsonObject json = JsonParser.parseReader(new InputStreamReader(in, StandardCharsets.UTF_8)).getAsJsonObject();
                    json.entrySet().forEach(e -> LANG.put(e.getKey(), e.getValue().getAsString()));
                } catch (Exception e) {
                    throw new IllegalStateException("Bad lang file of " + ns, e);
                }
            }
        }
        return LANG.get(key);
    }
}
