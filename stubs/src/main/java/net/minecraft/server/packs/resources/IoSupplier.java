// Stand-in for Minecraft's IoSupplier (1.21.1): supplies a value, possibly failing with an IOException.
package net.minecraft.server.packs.resources;

import java.io.IOException;

@FunctionalInterface
public interface IoSupplier<T> {
    T get() throws IOException;
}
