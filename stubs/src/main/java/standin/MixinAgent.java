// Part of the stand-in host (not Forge): the Java agent that applies the mods' mixins with the real Mixin library.
package standin;

import java.lang.instrument.ClassFileTransformer;
import java.lang.instrument.Instrumentation;
import java.lang.reflect.Method;
import java.security.ProtectionDomain;
import java.util.ArrayList;
import java.util.List;
import org.spongepowered.asm.launch.MixinBootstrap;
import org.spongepowered.asm.mixin.MixinEnvironment;
import org.spongepowered.asm.mixin.Mixins;
import org.spongepowered.asm.mixin.transformer.Config;
import org.spongepowered.asm.mixin.transformer.IMixinTransformer;
import org.spongepowered.asm.service.MixinService;

/**
 * -javaagent:host-standin.jar=config1.json,config2.json : boots Mixin with the stand-in service, adds the
 * configs, moves Mixin through its INIT and DEFAULT phases and hands every net/minecraft/ class and every class of
 * the configs' mixin packages to Mixin's transformer as it loads, as Forge's launcher would.
 */
public final class MixinAgent {
    private MixinAgent() {
    }

    public static void premain(String args, Instrumentation instrumentation) throws Exception {
        MixinBootstrap.init();
        if (args != null) {
            for (String config : args.split(",")) Mixins.addConfiguration(config.trim());
        }
        Method gotoPhase = MixinEnvironment.class.getDeclaredMethod("gotoPhase", MixinEnvironment.Phase.class);
        gotoPhase.setAccessible(true);
        gotoPhase.invoke(null, MixinEnvironment.Phase.INIT);
        gotoPhase.invoke(null, MixinEnvironment.Phase.DEFAULT);
        IMixinTransformer transformer = ((StandinMixinService) MixinService.getService()).createTransformer();
        // The mixin packages too, as Forge hands the mods' classes to Mixin: it makes the mixins' synthetic
        // inner classes (such as an enum switch map) public so the merged code can reach them.
        List<String> prefixes = new ArrayList<>(List.of("net/minecraft/"));
        for (Config config : Mixins.getConfigs()) prefixes.add(config.getConfig().getMixinPackage().replace('.', '/'));
        instrumentation.addTransformer(new ClassFileTransformer() {
            @Override
            public byte[] transform(ClassLoader loader, String name, Class<?> redefined, ProtectionDomain domain, byte[] bytes) {
                if (name == null || prefixes.stream().noneMatch(name::startsWith)) return null;
                String className = name.replace('/', '.');
                try {
                    return transformer.transformClassBytes(className, className, bytes);
                } catch (Throwable t) {
                    // A class file transformer's exceptions are swallowed by the JVM: make a failed mixin visible.
                    t.printStackTrace();
                    throw t;
                }
            }
        });
    }
}
