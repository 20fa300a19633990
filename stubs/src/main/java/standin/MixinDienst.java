// Stand-in host: the Mixin service for a plain JVM (what a launcher such as the mod loader provides to Mixin).
package standin;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.util.Collection;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.objectweb.asm.ClassReader;
import org.objectweb.asm.tree.ClassNode;
import org.spongepowered.asm.launch.platform.container.ContainerHandleVirtual;
import org.spongepowered.asm.launch.platform.container.IContainerHandle;
import org.spongepowered.asm.logging.ILogger;
import org.spongepowered.asm.logging.Level;
import org.spongepowered.asm.logging.LoggerAdapterConsole;
import org.spongepowered.asm.mixin.MixinEnvironment;
import org.spongepowered.asm.mixin.transformer.IMixinTransformerFactory;
import org.spongepowered.asm.service.IClassBytecodeProvider;
import org.spongepowered.asm.service.IClassProvider;
import org.spongepowered.asm.service.IClassTracker;
import org.spongepowered.asm.service.IMixinAuditTrail;
import org.spongepowered.asm.service.IMixinInternal;
import org.spongepowered.asm.service.ITransformerProvider;
import org.spongepowered.asm.service.MixinServiceAbstract;
import org.spongepowered.asm.util.IConsumer;

public final class MixinDienst extends MixinServiceAbstract
        implements IClassProvider, IClassBytecodeProvider, IMixinAuditTrail {

    static volatile IMixinTransformerFactory fabrik;
    static volatile IConsumer<MixinEnvironment.Phase> phasenWechsel;
    /** "Ziel <- Mixin" for each mixin applied so far. */
    static final List<String> ANGEWANDT = new CopyOnWriteArrayList<>();

    private final ContainerHandleVirtual behaelter = new ContainerHandleVirtual("standin");

    private static ClassLoader lader() {
        return MixinDienst.class.getClassLoader();
    }

    @Override public String getName() { return "standin"; }
    @Override public boolean isValid() { return true; }
    @Override public IClassProvider getClassProvider() { return this; }
    @Override public IClassBytecodeProvider getBytecodeProvider() { return this; }
    @Override public ITransformerProvider getTransformerProvider() { return null; }
    @Override public IClassTracker getClassTracker() { return null; }
    @Override public IMixinAuditTrail getAuditTrail() { return this; }
    @Override public Collection<String> getPlatformAgents() { return List.of(); }
    @Override public IContainerHandle getPrimaryContainer() { return behaelter; }
    @Override public InputStream getResourceAsStream(String name) { return lader().getResourceAsStream(name); }

    @Override
    protected ILogger createLogger(String name) {
        // warnings and errors to stderr; info only with -Dstandin.mixin.info=true (stdout is the host's)
        return new LoggerAdapterConsole(name) {
            @Override
            public void log(Level level, String message, Object... params) {
                if (zeigen(level)) super.log(level, message, params);
            }

            @Override
            public void log(Level level, String message, Throwable t) {
                if (zeigen(level)) super.log(level, message, t);
            }
        };
    }

    private static boolean zeigen(Level level) {
        return level.compareTo(Level.WARN) <= 0 || Boolean.getBoolean("standin.mixin.info");
    }

    @Override
    public void offer(IMixinInternal internal) {
        super.offer(internal);
        if (internal instanceof IMixinTransformerFactory f) {
            fabrik = f;
        }
    }

    @Override
    public void wire(MixinEnvironment.Phase phase, IConsumer<MixinEnvironment.Phase> weiter) {
        super.wire(phase, weiter);
        phasenWechsel = weiter; // MixinStart moves on to DEFAULT with it
    }

    // IClassProvider
    @Override public URL[] getClassPath() { return new URL[0]; }
    @Override public Class<?> findClass(String name) throws ClassNotFoundException { return Class.forName(name, true, lader()); }
    @Override public Class<?> findClass(String name, boolean init) throws ClassNotFoundException { return Class.forName(name, init, lader()); }
    @Override public Class<?> findAgentClass(String name, boolean init) throws ClassNotFoundException { return Class.forName(name, init, lader()); }

    // IClassBytecodeProvider: the class file as it lies on the classpath
    @Override
    public ClassNode getClassNode(String name) throws ClassNotFoundException, IOException {
        return getClassNode(name, true, 0);
    }

    @Override
    public ClassNode getClassNode(String name, boolean runTransformers) throws ClassNotFoundException, IOException {
        return getClassNode(name, runTransformers, 0);
    }

    /**
     * runTransformers is ignored: the node is always parsed from the unmodified class file on the
     * classpath, whereas a launcher's provider runs its own transformers over the bytes first when
     * asked to.
     */
    @Override
    public ClassNode getClassNode(String name, boolean runTransformers, int flags) throws ClassNotFoundException, IOException {
        String pfad = name.replace('.', '/') + ".class";
        try (InputStream in = lader().getResourceAsStream(pfad)) {
            if (in == null) {
                throw new ClassNotFoundException(name);
            }
            ClassNode node = new ClassNode();
            new ClassReader(in.readAllBytes()).accept(node, flags);
            return node;
        }
    }

    // IMixinAuditTrail
    @Override
    public void onApply(String className, String mixinName) {
        ANGEWANDT.add(className + " <- " + mixinName.replaceFirst(" from mod .*$", ""));
    }

    @Override public void onPostProcess(String className) { }
    @Override public void onGenerate(String className, String generatorName) { }
}
