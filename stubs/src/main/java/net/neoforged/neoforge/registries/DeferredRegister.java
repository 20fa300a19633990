// Stand-in for NeoForge's DeferredRegister (net.neoforged.neoforge.registries): collects entries and registers
// them when the matching RegisterEvent comes on the mod bus.
package net.neoforged.neoforge.registries;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Function;
import java.util.function.Supplier;
import java.util.function.UnaryOperator;
import net.minecraft.core.Registry;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.Identifier;
import net.minecraft.resources.ResourceKey;
import net.minecraft.world.item.BlockItem;
import net.minecraft.world.item.Item;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.neoforged.bus.api.IEventBus;

public class DeferredRegister<T> {
    private final ResourceKey<? extends Registry<T>> registryKey;
    private final String namespace;
    private final List<Eintrag<T, ?>> eintraege = new ArrayList<>();
    private boolean amBus;
    private boolean registriert;

    protected DeferredRegister(ResourceKey<? extends Registry<T>> registryKey, String namespace) {
        this.registryKey = registryKey;
        this.namespace = namespace;
    }

    public static <T> DeferredRegister<T> create(ResourceKey<? extends Registry<T>> registryKey, String namespace) {
        return new DeferredRegister<>(registryKey, namespace);
    }

    public static Blocks createBlocks(String namespace) {
        return new Blocks(namespace);
    }

    public static Items createItems(String namespace) {
        return new Items(namespace);
    }

    public <I extends T> DeferredHolder<T, I> register(String name, Supplier<? extends I> supplier) {
        if (registriert) {
            throw new IllegalStateException("cannot add " + name + " after " + registryKey.location() + " was registered");
        }
        DeferredHolder<T, I> holder = new DeferredHolder<>(
                ResourceKey.create(registryKey, Identifier.fromNamespaceAndPath(namespace, name)));
        eintraege.add(new Eintrag<>(holder, supplier));
        return holder;
    }

    public void register(IEventBus bus) {
        if (amBus) {
            throw new IllegalStateException("already on a bus: " + registryKey.location());
        }
        amBus = true;
        bus.addListener(RegisterEvent.class, this::beimRegistrieren);
    }

    private void beimRegistrieren(RegisterEvent event) {
        Registry<T> registry = event.getRegistry(registryKey);
        if (registry == null) {
            return;
        }
        registriert = true;
        for (Eintrag<T, ?> e : eintraege) {
            e.erzeugen(registry);
        }
    }

    private record Eintrag<T, I extends T>(DeferredHolder<T, I> holder, Supplier<? extends I> supplier) {
        void erzeugen(Registry<T> registry) {
            I wert = supplier.get();
            registry.register(holder.getId(), wert);
            holder.bind(wert);
        }
    }

    /** Register for blocks. */
    public static class Blocks extends DeferredRegister<Block> {
        protected Blocks(String namespace) {
            super(Registries.BLOCK, namespace);
        }

        public <B extends Block> DeferredHolder<Block, B> registerBlock(String name,
                Function<BlockBehaviour.Properties, ? extends B> factory, UnaryOperator<BlockBehaviour.Properties> props) {
            // The properties get no registry id here, unlike NeoForge's registerBlock, which sets
            // one from the name before calling the factory.
            return register(name, () -> factory.apply(props.apply(BlockBehaviour.Properties.of())));
        }
    }

    /** Register for items. */
    public static class Items extends DeferredRegister<Item> {
        protected Items(String namespace) {
            super(Registries.ITEM, namespace);
        }

        public <I extends Item> DeferredHolder<Item, I> registerItem(String name,
                Function<Item.Properties, ? extends I> factory, UnaryOperator<Item.Properties> props) {
            // Likewise, no item id is set on the properties, unlike NeoForge's registerItem.
            return register(name, () -> factory.apply(props.apply(new Item.Properties())));
        }

        /** A plain block item under the block's name. */
        public DeferredHolder<Item, BlockItem> registerSimpleBlockItem(DeferredHolder<Block, ? extends Block> block) {
            return register(block.getId().getPath(), () -> new BlockItem(block.get(), new Item.Properties()));
        }
    }
}
