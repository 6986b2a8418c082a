// Stand-in for Minecraft's resource manager (1.21.1): reads assets/<namespace>/<path> from the context class loader, as the mod's jar would provide them.
package net.minecraft.server.packs.resources;

import java.net.URL;
import java.util.Optional;

import net.minecraft.resources.ResourceLocation;

public class ClasspathResourceManager implements ResourceManager {
    public ClasspathResourceManager() {}

    @Override
    public Optional<Resource> getResource(ResourceLocation location) {
        ClassLoader loader = Thread.currentThread().getContextClassLoader();
        if (loader == null) loader = ClasspathResourceManager.class.getClassLoader();
        URL url = loader.getResource("assets/" + location.getNamespace() + "/" + location.getPath());
        return url == null ? Optional.empty() : Optional.of(new Resource(location.getNamespace(), url::openStream));
    }
}
