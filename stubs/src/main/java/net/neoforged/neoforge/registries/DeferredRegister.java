// Stand-in for NeoForge's DeferredRegister: keeps suppliers and creates the values when RegisterEvent is posted.
package net.neoforged.neoforge.registries;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Supplier;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.Item;
import net.neoforged.bus.api.IEventBus;

public class DeferredRegister<T> {
    /** Every value created so far, by id, as the game's registries would hold them. */
    public static final java.util.Map<ResourceLocation, Object> REGISTERED = new java.util.LinkedHashMap<>();
    protected final String namespace;
    protected final List<DeferredHolder<T, ? extends T>> entries = new ArrayList<>();

    protected DeferredRegister(String namespace) { this.namespace = namespace; }

    public static Items createItems(String modid) { return new Items(modid); }

    public void register(IEventBus bus) {
        // Binds every entry on each RegisterEvent, rerunning factories; NeoForge fires per
        // registry.
        bus.addListener(RegisterEvent.class, event -> entries.forEach(holder -> {
            holder.bind();
            REGISTERED.put(holder.getId(), holder.get());
        }));
    }

    public static class Items extends DeferredRegister<Item> {
        protected Items(String namespace) { super(namespace); }

        public <I extends Item> DeferredItem<I> register(String name, Supplier<? extends I> factory) {
            DeferredItem<I> item = new DeferredItem<>(ResourceLocation.fromNamespaceAndPath(namespace, name), factory);
            entries.add(item);
            return item;
        }
    }
}
