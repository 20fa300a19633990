// Stand-in host: applies mixin configs with the real Mixin library in a plain JVM (the loader's mixin start).
package standin;

import java.lang.instrument.ClassFileTransformer;
import java.security.ProtectionDomain;
import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

import com.llamalad7.mixinextras.MixinExtrasBootstrap;
import net.bytebuddy.agent.ByteBuddyAgent;
import org.spongepowered.asm.launch.MixinBootstrap;
import org.spongepowered.asm.mixin.MixinEnvironment;
import org.spongepowered.asm.mixin.Mixins;
import org.spongepowered.asm.mixin.transformer.IMixinTransformer;

public final class MixinStart {
    private static final String[] AUSGENOMMEN = {"org/spongepowered/", "org/objectweb/asm/", "com/llamalad7/",
        "net/bytebuddy/", "java/", "javax/", "jdk/", "sun/", "com/sun/"};
    private static final Set<String> KONFIGS = new LinkedHashSet<>();
    private static final ThreadLocal<Boolean> DRIN = ThreadLocal.withInitial(() -> false);
    private static IMixinTransformer transformer;

    private MixinStart() {
    }

    /** Applies the configs (resources such as "b7_aufzug.mixins.json"); call before any target class loads. */
    public static synchronized void start(List<String> configs) {
        if (transformer == null) {
            System.setProperty("mixin.service", MixinDienst.class.getName());
            MixinBootstrap.init();
            transformer = MixinDienst.fabrik.createTransformer(); // MixinExtras needs it to exist
            MixinExtrasBootstrap.init();
        }
        for (String config : configs) {
            if (KONFIGS.add(config)) {
                Mixins.addConfiguration(config);
            }
        }
        if (MixinEnvironment.getCurrentEnvironment().getPhase() != MixinEnvironment.Phase.DEFAULT) {
            // configs wait for DEFAULT; Mixin starts in PREINIT and no launcher moves it on here
            MixinDienst.phasenWechsel.accept(MixinEnvironment.Phase.DEFAULT);
            ByteBuddyAgent.install().addTransformer(new Umformer());
        }
    }

    /** "target.Class <- mixin.Class" for each mixin applied so far (mixins apply when their target loads). */
    public static List<String> angewandt() {
        return new ArrayList<>(MixinDienst.ANGEWANDT);
    }

    private static final class Umformer implements ClassFileTransformer {
        @Override
        public byte[] transform(ClassLoader loader, String name, Class<?> redefined, ProtectionDomain pd, byte[] bytes) {
            if (name == null || redefined != null || loader != MixinDienst.class.getClassLoader() || DRIN.get()) {
                return null;
            }
            for (String p : AUSGENOMMEN) {
                if (name.startsWith(p)) {
                    return null;
                }
            }
            DRIN.set(true);
            try {
                String punkt = name.replace('/', '.');
                byte[] neu = transformer.transformClassBytes(punkt, punkt, bytes);
                return neu == bytes ? null : neu;
            } catch (Throwable t) {
                // The JVM would swallow it and load the class without its mixins: stop loudly instead.
                System.out.flush();
                System.err.println("[error] mixin transformation of " + name + " failed; stopping the JVM");
                t.printStackTrace();
                System.err.flush();
                Runtime.getRuntime().halt(70);
                return null;
            } finally {
                DRIN.set(false);
            }
        }
    }
}
