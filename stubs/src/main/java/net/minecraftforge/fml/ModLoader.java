// Stand-in for the host (Minecraft 1.20.1, Forge, Architectury API): not the real class; only what the mod and its host need.
package net.minecraftforge.fml;

import java.io.IOException;
import java.io.InputStream;
import java.net.JarURLConnection;
import java.net.URI;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.jar.JarFile;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.stream.Stream;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.eventbus.api.BusBuilder;
import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.fml.javafmlmod.FMLJavaModLoadingContext;
import net.minecraftforge.fml.loading.FMLEnvironment;
import net.minecraftforge.registries.RegisterEvent;
import org.objectweb.asm.AnnotationVisitor;
import org.objectweb.asm.ClassReader;
import org.objectweb.asm.ClassVisitor;
import org.objectweb.asm.Opcodes;
import org.objectweb.asm.Type;

/**
 * Loads the mods on the class path as Forge does, once per process: for each META-INF/mods.toml, its mod id's
 * @Mod class is found by scanning the class files (without loading them) and constructed with a mod event bus of
 * its own; its @Mod.EventBusSubscriber classes for this dist are registered on their bus; then each mod bus posts
 * RegisterEvent.
 */
public final class ModLoader {
    private static final Pattern MOD_ID = Pattern.compile("modId\\s*=\\s*\"([^\"]+)\"");
    private static final Map<String, IEventBus> MOD_BUSES = new HashMap<>();
    private static Dist loaded;

    private ModLoader() {
    }

    public static synchronized void load(Dist dist) {
        if (loaded != null) {
            if (loaded != dist) throw new IllegalStateException("Already loaded on " + loaded);
            return;
        }
        loaded = dist;
        FMLEnvironment.dist = dist;
        try {
            for (URL toml : Collections.list(ModLoader.class.getClassLoader().getResources("META-INF/mods.toml"))) {
                String text;
                try (InputStream in = toml.openStream()) {
                    text = new String(in.readAllBytes(), StandardCharsets.UTF_8);
                }
                for (String modId : modIds(text)) construct(modId, classesBeside(toml), dist);
            }
            // Each mod bus gets a single bare RegisterEvent after every mod is constructed; Forge
            // fires RegisterEvent once for each registry, each naming that registry's key.
            for (IEventBus bus : MOD_BUSES.values()) bus.post(new RegisterEvent());
        } catch (IOException | ReflectiveOperationException e) {
            // The first failure stops loading with one exception; Forge gathers the errors of all
            // mods and reports them together.
            throw new IllegalStateException("Mod loading failed", e);
        }
    }

    /** The modId of each [[mods]] table (the dependency tables name other mods). */
    private static List<String> modIds(String toml) {
        // The file is scanned line by line with a pattern instead of being parsed as TOML as Forge
        // does: only a modId written as a double-quoted string at the start of a line, below a
        // header line reading exactly [[mods]], is seen, so other valid TOML forms are missed.
        List<String> ids = new ArrayList<>();
        String table = "";
        for (String line : toml.split("\\R")) {
            String trimmed = line.trim();
            if (trimmed.startsWith("[")) table = trimmed;
            Matcher m = MOD_ID.matcher(trimmed);
            if (table.equals("[[mods]]") && m.lookingAt()) ids.add(m.group(1));
        }
        return ids;
    }

    /** What one class's Forge annotations say: kind ("mod" or "subscriber") and the annotation's values. */
    private static List<Map<String, Object>> annotations(byte[] bytes) {
        ClassReader reader = new ClassReader(bytes);
        List<Map<String, Object>> found = new ArrayList<>();
        reader.accept(new ClassVisitor(Opcodes.ASM9) {
            @Override
            public AnnotationVisitor visitAnnotation(String descriptor, boolean visible) {
                Map<String, Object> values = new HashMap<>();
                values.put("class", reader.getClassName().replace('/', '.'));
                if (descriptor.equals(Type.getDescriptor(Mod.class))) values.put("kind", "mod");
                else if (descriptor.equals(Type.getDescriptor(Mod.EventBusSubscriber.class))) values.put("kind", "subscriber");
                else return null;
                found.add(values);
                return new AnnotationVisitor(Opcodes.ASM9) {
                    public void visit(String name, Object value) { values.put(name, value); }

                    public void visitEnum(String name, String desc, String value) { values.put(name, value); }

                    public AnnotationVisitor visitArray(String name) {
                        List<Object> list = new ArrayList<>();
                        values.put(name, list);
                        return new AnnotationVisitor(Opcodes.ASM9) {
                            public void visitEnum(String n, String desc, String value) { list.add(value); }
                        };
                    }
                };
            }
        }, ClassReader.SKIP_CODE);
        return found;
    }

    private static void construct(String modId, List<byte[]> classes, Dist dist) throws ReflectiveOperationException {
        List<Map<String, Object>> found = new ArrayList<>();
        for (byte[] bytes : classes) found.addAll(annotations(bytes));
        String modClass = found.stream().filter(a -> "mod".equals(a.get("kind")) && modId.equals(a.get("value")))
                .map(a -> (String) a.get("class")).findFirst()
                .orElseThrow(() -> new IllegalStateException("No @Mod(\"" + modId + "\") class found"));
        IEventBus modBus = BusBuilder.build();
        MOD_BUSES.put(modId, modBus);
        FMLJavaModLoadingContext.set(new FMLJavaModLoadingContext(modBus));
        Class.forName(modClass).getConstructor().newInstance();
        FMLJavaModLoadingContext.set(null);
        for (Map<String, Object> s : found) {
            if (!"subscriber".equals(s.get("kind")) || !modId.equals(s.getOrDefault("modid", modId))) continue;
            if (s.get("value") instanceof List<?> dists && !dists.contains(dist.name())) continue;
            Class<?> type = Class.forName((String) s.get("class"));
            ("MOD".equals(s.get("bus")) ? modBus : MinecraftForge.EVENT_BUS).register(type);
        }
    }

    /** The class files in the jar or folder that holds this mods.toml. */
    private static List<byte[]> classesBeside(URL toml) throws IOException {
        List<byte[]> classes = new ArrayList<>();
        if (toml.getProtocol().equals("jar")) {
            try (JarFile jar = ((JarURLConnection) toml.openConnection()).getJarFile()) {
                for (var entry : Collections.list(jar.entries())) {
                    if (entry.getName().endsWith(".class")) classes.add(jar.getInputStream(entry).readAllBytes());
                }
            }
        } else {
            Path root = Path.of(URI.create(toml.toString().replace("META-INF/mods.toml", "")));
            try (Stream<Path> files = Files.walk(root)) {
                for (Path p : (Iterable<Path>) files.filter(f -> f.toString().endsWith(".class"))::iterator) classes.add(Files.readAllBytes(p));
            }
        }
        return classes;
    }
}
