// Stand-in host: java agent that applies the mod's mixins with the real Mixin library.
package standin.agent;

import java.lang.instrument.ClassFileTransformer;
import java.lang.instrument.Instrumentation;
import java.lang.reflect.Method;
import java.security.ProtectionDomain;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import org.spongepowered.asm.launch.MixinBootstrap;
import org.spongepowered.asm.mixin.MixinEnvironment;
import org.spongepowered.asm.mixin.Mixins;
import org.spongepowered.asm.mixin.transformer.IMixinTransformer;
import org.spongepowered.asm.service.MixinService;

public final class MixinAgent {
    public static final String CONFIG = "climbqol.mixins.json";
    private static final String[] SKIPPED = {
        "java.", "javax.", "jdk.", "sun.", "com.sun.", "org.spongepowered.", "org.objectweb.", "com.google.",
        "org.junit.", "org.opentest4j.", "org.apiguardian.", "org.apache.maven.", "org.slf4j.", "standin.agent."
    };
    private static final List<String> ERRORS = Collections.synchronizedList(new ArrayList<>());
    private static volatile IMixinTransformer transformer;

    private MixinAgent() {}

    /** Errors met while weaving: thrown by Mixin in premain or in the class file transformer (with the class name), or logged by Mixin. */
    public static List<String> errors() {
        synchronized (ERRORS) {
            return List.copyOf(ERRORS);
        }
    }

    static void record(String message) {
        ERRORS.add(message);
    }

    /** Sets Mixin up and weaves every class defined from then on; the agent argument, if any, names another config than climbqol.mixins.json.
     *  A failure here is kept in errors() and the JVM runs on unwoven. */
    public static void premain(String args, Instrumentation inst) {
        try {
            if (System.getProperty("mixin.service") == null) System.setProperty("mixin.service", StandinMixinService.class.getName());
            MixinBootstrap.init();
            Mixins.addConfiguration(args == null || args.isEmpty() ? CONFIG : args);
            // The side is fixed to CLIENT here, where a mod loader sets it from the distribution
            // that is running.
            MixinEnvironment.getDefaultEnvironment().setSide(MixinEnvironment.Side.CLIENT);
            Method gotoPhase = MixinEnvironment.class.getDeclaredMethod("gotoPhase", MixinEnvironment.Phase.class);
            gotoPhase.setAccessible(true);
            gotoPhase.invoke(null, MixinEnvironment.Phase.INIT);
            gotoPhase.invoke(null, MixinEnvironment.Phase.DEFAULT);
            if (!(MixinService.getService() instanceof StandinMixinService service)) {
                throw new IllegalStateException("Mixin chose service " + MixinService.getService().getName() + ", not standin");
            }
            transformer = service.transformerFactory().createTransformer();
        } catch (Throwable t) {
            fail("premain", t);
            return;
        }
        inst.addTransformer(new ClassFileTransformer() {
            @Override
            public byte[] transform(ClassLoader loader, String internalName, Class<?> redefined, ProtectionDomain domain, byte[] bytes) {
                // Classes being redefined or retransformed, and those of the bootstrap loader
                // (null loader), pass through unchanged.
                return redefined == null && loader != null && internalName != null ? weave(internalName.replace('/', '.'), bytes) : null;
            }
        });
    }

    private static void fail(String where, Throwable t) {
        StringBuilder message = new StringBuilder(where).append(": ").append(t);
        for (Throwable cause = t.getCause(); cause != null && cause != t; t = cause, cause = cause.getCause()) {
            message.append(" <- ").append(cause);
        }
        record(message.toString());
        System.err.println("[standin mixin agent] " + message);
    }

    private static byte[] weave(String name, byte[] bytes) {
        // Classes under these prefixes are never woven, so a mixin aimed at one of them does not
        // apply.
        for (String prefix : SKIPPED) {
            if (name.startsWith(prefix)) return null;
        }
        try {
            byte[] woven = transformer.transformClassBytes(name, name, bytes);
            return woven == null || woven == bytes ? null : woven;
        } catch (Throwable t) {
            fail(name, t);
            return null;
        }
    }
}
