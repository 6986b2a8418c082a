// Stand-in host: minimal Mixin service for the java agent (classes and bytecode from the system class loader).
package standin.agent;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.util.Collection;
import java.util.List;
import org.objectweb.asm.ClassReader;
import org.objectweb.asm.Opcodes;
import org.objectweb.asm.tree.ClassNode;
import org.spongepowered.asm.launch.platform.container.ContainerHandleVirtual;
import org.spongepowered.asm.launch.platform.container.IContainerHandle;
import org.spongepowered.asm.logging.ILogger;
import org.spongepowered.asm.logging.Level;
import org.spongepowered.asm.logging.LoggerAdapterAbstract.FormattedMessage;
import org.spongepowered.asm.logging.LoggerAdapterConsole;
import org.spongepowered.asm.mixin.transformer.IMixinTransformerFactory;
import org.spongepowered.asm.service.IClassBytecodeProvider;
import org.spongepowered.asm.service.IClassProvider;
import org.spongepowered.asm.service.IClassTracker;
import org.spongepowered.asm.service.IMixinAuditTrail;
import org.spongepowered.asm.service.ITransformerProvider;
import org.spongepowered.asm.service.MixinServiceAbstract;

public class StandinMixinService extends MixinServiceAbstract implements IClassProvider, IClassBytecodeProvider {
    private final IContainerHandle container = new ContainerHandleVirtual("standin");

    private static ClassLoader loader() {
        return ClassLoader.getSystemClassLoader();
    }

    /** The factory MixinBootstrap.init() offered to this service (MixinTransformer$Factory). */
    public IMixinTransformerFactory transformerFactory() {
        return getInternal(IMixinTransformerFactory.class);
    }

    @Override public String getName() { return "standin"; }
    @Override public boolean isValid() { return true; }
    @Override public IClassProvider getClassProvider() { return this; }
    @Override public IClassBytecodeProvider getBytecodeProvider() { return this; }
    /**
     * No transformer provider, class tracker or audit trail is offered, so Mixin gets null for
     * each.
     */
    @Override public ITransformerProvider getTransformerProvider() { return null; }
    @Override public IClassTracker getClassTracker() { return null; }
    @Override public IMixinAuditTrail getAuditTrail() { return null; }
    @Override public Collection<String> getPlatformAgents() { return List.of("org.spongepowered.asm.launch.platform.MixinPlatformAgentDefault"); }
    @Override public IContainerHandle getPrimaryContainer() { return container; }
    @Override public InputStream getResourceAsStream(String name) { return loader().getResourceAsStream(name); }
    @Override protected ILogger createLogger(String name) { return new RecordingLogger(name); }

    /**
     * The class path is empty, so classes and resources come only from the system class loader.
     */
    @Override public URL[] getClassPath() { return new URL[0]; }
    @Override public Class<?> findClass(String name) throws ClassNotFoundException { return Class.forName(name, true, loader()); }
    @Override public Class<?> findClass(String name, boolean init) throws ClassNotFoundException { return Class.forName(name, init, loader()); }
    @Override public Class<?> findAgentClass(String name, boolean init) throws ClassNotFoundException { return Class.forName(name, init, loader()); }

    @Override public ClassNode getClassNode(String name) throws ClassNotFoundException, IOException { return getClassNode(name, true, 0); }
    @Override public ClassNode getClassNode(String name, boolean runTransformers) throws ClassNotFoundException, IOException { return getClassNode(name, runTransformers, 0); }

    /**
     * runTransformers is ignored: the bytes are read straight from the class file, so no other
     * transformer's changes show.
     */
    @Override
    public ClassNode getClassNode(String name, boolean runTransformers, int readerFlags) throws ClassNotFoundException, IOException {
        try (InputStream in = loader().getResourceAsStream(name.replace('.', '/') + ".class")) {
            if (in == null) throw new ClassNotFoundException(name);
            ClassNode node = new ClassNode(Opcodes.ASM9);
            new ClassReader(in.readAllBytes()).accept(node, readerFlags);
            return node;
        }
    }

    /** Mixin's console logger that also keeps ERROR/FATAL lines, and a non-required mixin's failed apply (a WARN), in MixinAgent.errors(). */
    static final class RecordingLogger extends LoggerAdapterConsole {
        RecordingLogger(String name) {
            super(name);
        }

        private void keep(Level level, String message, Throwable t) {
            // A WARN is kept only if its formatted text starts with "Mixin apply" and contains "
            // failed "; other warnings are only printed.
            boolean failedApply = level == Level.WARN && message != null && message.startsWith("Mixin apply") && message.contains(" failed ");
            if (level == Level.ERROR || level == Level.FATAL || failedApply) MixinAgent.record("Mixin " + level + ": " + message + (t != null ? " <- " + t : ""));
        }

        @Override
        public void log(Level level, String message, Object... params) {
            FormattedMessage formatted = new FormattedMessage(message, params);
            keep(level, formatted.getMessage(), formatted.hasThrowable() ? formatted.getThrowable() : null);
            super.log(level, message, params);
        }

        @Override
        public void log(Level level, String message, Throwable t) {
            keep(level, message, t);
            super.log(level, message, t);
        }

        @Override
        public void catching(Level level, Throwable t) {
            keep(level, "caught", t);
            super.catching(level, t);
        }
    }
}
