// Stand-in host: finds the mod's annotated classes by reading class files with ASM, never loading mixin classes.
package standin.host;

import java.io.IOException;
import java.io.InputStream;
import java.net.URISyntaxException;
import java.net.URL;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.List;
import java.util.stream.Stream;

import org.objectweb.asm.AnnotationVisitor;
import org.objectweb.asm.ClassReader;
import org.objectweb.asm.ClassVisitor;
import org.objectweb.asm.Opcodes;

final class ModScanner {
    final List<String> mods = new ArrayList<>();
    final List<String> clientOnlyMods = new ArrayList<>();
    final List<String> subscribers = new ArrayList<>();
    final List<String> paragliderPlugins = new ArrayList<>();

    /** Scans every class path root that holds a META-INF/neoforge.mods.toml. */
    static ModScanner scan() throws IOException, URISyntaxException {
        ModScanner scanner = new ModScanner();
        Enumeration<URL> tomls = ModScanner.class.getClassLoader().getResources("META-INF/neoforge.mods.toml");
        while (tomls.hasMoreElements()) {
            URL url = tomls.nextElement();
            // Only class path roots reached through file URLs are scanned, so a mod packed in a
            // jar is skipped, unlike NeoForge, which also scans mod jars.
            if (!"file".equals(url.getProtocol())) continue;
            Path root = Path.of(url.toURI()).getParent().getParent();
            try (Stream<Path> files = Files.walk(root)) {
                for (Path file : files.filter(f -> f.toString().endsWith(".class")).sorted().toList()) {
                    try (InputStream in = Files.newInputStream(file)) {
                        scanner.read(new ClassReader(in));
                    }
                }
            }
        }
        return scanner;
    }

    private void read(ClassReader reader) {
        String className = reader.getClassName().replace('/', '.');
        reader.accept(new ClassVisitor(Opcodes.ASM9) {
            @Override
            public AnnotationVisitor visitAnnotation(String descriptor, boolean visible) {
                switch (descriptor) {
                    case "Lnet/neoforged/fml/common/Mod;" -> {
                        return new AnnotationVisitor(Opcodes.ASM9) {
                            boolean serverDist;
                            boolean anyDist;

                            @Override
                            public AnnotationVisitor visitArray(String name) {
                                return new AnnotationVisitor(Opcodes.ASM9) {
                                    @Override
                                    public void visitEnum(String n, String desc, String value) {
                                        anyDist = true;
                                        serverDist |= "DEDICATED_SERVER".equals(value);
                                    }
                                };
                            }

                            @Override
                            public void visitEnd() {
                                (anyDist && !serverDist ? clientOnlyMods : mods).add(className);
                            }
                        };
                    }
                    // The class is recorded without reading the annotation's values, so any dist
                    // it names is ignored; NeoForge registers a subscriber only on the dists it
                    // names.
                    case "Lnet/neoforged/fml/common/EventBusSubscriber;" -> subscribers.add(className);
                    case "Ltictim/paraglider/api/plugin/ParagliderPlugin;" -> paragliderPlugins.add(className);
                    default -> { }
                }
                return null;
            }
        }, ClassReader.SKIP_CODE);
    }
}
