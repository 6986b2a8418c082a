// Stand-in host: the resource manager that Minecraft hands out (not a game class) — reads assets/<namespace>/<path> from the context class loader, as the mod's jar would provide them.
package standin.host;

import java.net.URL;
import java.util.Optional;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.packs.resources.Resource;
import net.minecraft.server.packs.resources.ResourceManager;

public class ClasspathResourceManager implements ResourceManager {
    public ClasspathResourceManager() {}

    @Override
    public Optional<Resource> getResource(ResourceLocation location) {
        ClassLoader loader = Thread.currentThread().getContextClassLoader();
        if (loader == null) loader = ClasspathResourceManager.class.getClassLoader();
        // Reads the class path only; the game's manager lets a higher resource pack override an
        // asset.
        URL url = loader.getResource("assets/" + location.getNamespace() + "/" + location.getPath());
        return url == null ? Optional.empty() : Optional.of(new Resource(url::openStream));
    }
}
