/*
 * Registers the mod's content and startup hooks with NeoForge: nine blocks, a block item for each,
 * two block entity types, a manual item and a creative tab. The static fields fill four deferred
 * registers when the class loads. The constructor then attaches those registers to the mod event
 * bus, so each entry is created during the registry phase. The holders can only be resolved after
 * that phase. The block entity and tab suppliers call get() on block and item holders, so they
 * rely on those entries already existing when the supplier runs. After registration the
 * constructor wires networking, the logic classes, optional compatibility with b7_core and
 * client-only setup.
 */
package de.calsator.aufzug;

import com.mojang.logging.LogUtils;

import de.calsator.aufzug.block.AntriebBlock;
import de.calsator.aufzug.block.Eig;
import de.calsator.aufzug.block.KabineBodenBlock;
import de.calsator.aufzug.block.KabineDeckeBlock;
import de.calsator.aufzug.block.KabineWandBlock;
import de.calsator.aufzug.block.RufTableauBlock;
import de.calsator.aufzug.block.SchachtBlock;
import de.calsator.aufzug.block.SchachtGrubeBlock;
import de.calsator.aufzug.block.SchachtTuerBlock;
import de.calsator.aufzug.block.SteuerschrankBlock;
import de.calsator.aufzug.client.AufzugClient;
import de.calsator.aufzug.compat.CoreTreffer;
import de.calsator.aufzug.logik.AntriebBlockEntity;
import de.calsator.aufzug.logik.Aufzug;
import de.calsator.aufzug.logik.B7Beute;
import de.calsator.aufzug.logik.Befehle;
import de.calsator.aufzug.logik.Handbuch;
import de.calsator.aufzug.logik.SchrankBlockEntity;
import de.calsator.aufzug.logik.StromHilfe;
import de.calsator.aufzug.logik.TuerAnimator;
import de.calsator.aufzug.net.AufzugNet;

import java.util.List;
import java.util.Set;

import net.minecraft.core.registries.Registries;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.Identifier;
import net.minecraft.tags.TagKey;
import net.minecraft.world.item.CreativeModeTab;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.SoundType;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.material.MapColor;
import net.minecraft.world.level.material.PushReaction;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.fml.ModContainer;
import net.neoforged.fml.ModList;
import net.neoforged.fml.common.Mod;
import net.neoforged.fml.loading.FMLEnvironment;
import net.neoforged.neoforge.registries.DeferredHolder;
import net.neoforged.neoforge.registries.DeferredRegister;

import org.slf4j.Logger;

/**
 * Einstieg des Mods: Registriert alle Bloecke, deren Items, Blockentities und den
 * Creative-Tab.
 */
@Mod(B7Aufzug.ID)
public final class B7Aufzug {

    /**
     * Namespace shared by all four registers, by id() and by the tab's translation key
     * "itemGroup.b7_aufzug".
     */
    public static final String ID = "b7_aufzug";
    public static final Logger LOG = LogUtils.getLogger();

    /**
     * Each register only collects entries; nothing reaches the game registries until register(mod)
     * in the constructor attaches it to the bus.
     */
    private static final DeferredRegister.Blocks BLOCKS = DeferredRegister.createBlocks(ID);
    private static final DeferredRegister.Items ITEMS = DeferredRegister.createItems(ID);
    private static final DeferredRegister<BlockEntityType<?>> BES =
            DeferredRegister.create(Registries.BLOCK_ENTITY_TYPE, ID);
    private static final DeferredRegister<CreativeModeTab> TABS =
            DeferredRegister.create(Registries.CREATIVE_MODE_TAB, ID);

    /** Item-Tag der Brecheisen. */
    public static final TagKey<Item> BRECHEISEN = TagKey.create(Registries.ITEM, id("brecheisen"));

    // ---------------- Bloecke ----------------

    public static final DeferredHolder<Block, SchachtTuerBlock> SCHACHTTUER = BLOCKS.registerBlock(
            "schachttuer", SchachtTuerBlock::new,
            p -> metall(p, 5.0F).dynamicShape());

    /**
     * Light level 4 whenever ANZEIGE is non-zero, meaning the tableau shows a floor, and 0 when it
     * is off. For example, floor index 0 gives ANZEIGE 3 and so light 4.
     */
    public static final DeferredHolder<Block, RufTableauBlock> RUFTABLEAU = BLOCKS.registerBlock(
            "ruftableau", RufTableauBlock::new,
            p -> metall(p, 2.0F).noCollision().lightLevel(s -> s.getValue(Eig.ANZEIGE) > 0 ? 4 : 0));

    public static final DeferredHolder<Block, KabineBodenBlock> KABINE_BODEN = BLOCKS.registerBlock(
            "kabine_boden", KabineBodenBlock::new, p -> metall(p, 5.0F));

    public static final DeferredHolder<Block, KabineWandBlock> KABINE_WAND = BLOCKS.registerBlock(
            "kabine_wand", KabineWandBlock::new,
            p -> metall(p, 5.0F).lightLevel(KabineWandBlock::licht));

    public static final DeferredHolder<Block, KabineDeckeBlock> KABINE_DECKE = BLOCKS.registerBlock(
            "kabine_decke", KabineDeckeBlock::new,
            p -> metall(p, 5.0F).lightLevel(KabineDeckeBlock::licht));

    public static final DeferredHolder<Block, SchachtBlock> SCHACHT = BLOCKS.registerBlock(
            "schacht", SchachtBlock::new, p -> metall(p, 3.0F));

    /**
     * The stone map colour and sound are set after metall, so they override the metal values on
     * the same Properties object.
     */
    public static final DeferredHolder<Block, SchachtGrubeBlock> SCHACHTGRUBE = BLOCKS.registerBlock(
            "schachtgrube", SchachtGrubeBlock::new,
            p -> metall(p, 4.0F).mapColor(MapColor.STONE).sound(SoundType.STONE));

    /**
     * Unlike the parts built with metall, the drive has hardness 25 and blast resistance 600. It
     * also keeps the default occlusion, view-blocking and suffocation behaviour.
     */
    public static final DeferredHolder<Block, AntriebBlock> ANTRIEB = BLOCKS.registerBlock(
            "antrieb", AntriebBlock::new,
            p -> B7Beute.beute(p.mapColor(MapColor.STONE).strength(25.0F, 600.0F)
                    .sound(SoundType.STONE).pushReaction(PushReaction.IMMOVEABLE)));

    /**
     * Light level 3 while POWERED is true, otherwise 0.
     */
    public static final DeferredHolder<Block, SteuerschrankBlock> STEUERSCHRANK = BLOCKS.registerBlock(
            "steuerschrank", SteuerschrankBlock::new,
            p -> metall(p, 3.5F).lightLevel(s -> s.getValue(Eig.POWERED) ? 3 : 0));

    /**
     * Shared properties for the metal parts. Only the hardness varies; blast resistance is fixed
     * at 6. Pistons cannot move the block, it is never treated as blocking view or suffocating an
     * entity inside it, and it does not conduct redstone. The finished Properties pass through
     * B7Beute.beute last.
     */
    private static BlockBehaviour.Properties metall(BlockBehaviour.Properties p, float haerte) {
        return B7Beute.beute(p
                .mapColor(MapColor.METAL)
                .strength(haerte, 6.0F)
                .sound(SoundType.METAL)
                .noOcclusion()
                .pushReaction(PushReaction.IMMOVEABLE)
                .isViewBlocking((state, getter, pos, box) -> false)
                .isSuffocating((state, getter, pos) -> false)
                .isRedstoneConductor((state, getter, pos) -> false));
    }

    // ---------------- Blockentities ----------------

    public static final DeferredHolder<BlockEntityType<?>, BlockEntityType<AntriebBlockEntity>> ANTRIEB_BE =
            BES.register("antrieb",
                    () -> new BlockEntityType<>(AntriebBlockEntity::new, Set.of(ANTRIEB.get())));

    /**
     * Each type is valid only for its one block and is built inside a supplier, so ANTRIEB.get()
     * and STEUERSCHRANK.get() are resolved during registration. The cabinet type takes its factory
     * from StromHilfe.schrank() instead of a constructor reference.
     */
    public static final DeferredHolder<BlockEntityType<?>, BlockEntityType<SchrankBlockEntity>> SCHRANK_BE =
            BES.register("steuerschrank",
                    () -> new BlockEntityType<>(StromHilfe.schrank(), Set.of(STEUERSCHRANK.get())));

    // ---------------- Items ----------------

    public static final DeferredHolder<Item, Item> HANDBUCH = ITEMS.registerItem(
            "handbuch", Handbuch::create, p -> p.stacksTo(1));

    /**
     * One block item per block, in this order. The first entry (the shaft door) is the tab icon,
     * and the tab lists the items in the same order. The manual is kept outside this list.
     */
    public static final List<DeferredHolder<Item, ? extends Item>> ITEM_LISTE = List.of(
            ITEMS.registerSimpleBlockItem(SCHACHTTUER),
            ITEMS.registerSimpleBlockItem(RUFTABLEAU),
            ITEMS.registerSimpleBlockItem(KABINE_BODEN),
            ITEMS.registerSimpleBlockItem(KABINE_WAND),
            ITEMS.registerSimpleBlockItem(KABINE_DECKE),
            ITEMS.registerSimpleBlockItem(SCHACHT),
            ITEMS.registerSimpleBlockItem(SCHACHTGRUBE),
            ITEMS.registerSimpleBlockItem(ANTRIEB),
            ITEMS.registerSimpleBlockItem(STEUERSCHRANK));

    // ---------------- Creative-Tab ----------------

    public static final DeferredHolder<CreativeModeTab, CreativeModeTab> TAB = TABS.register("aufzug",
            () -> CreativeModeTab.builder()
                    .title(Component.translatable("itemGroup." + ID))
                    .icon(() -> new ItemStack(ITEM_LISTE.getFirst().get()))
                    .displayItems((params, out) -> {
                        // The block items come first, then the manual, so the manual appears last
                        // in the tab.
                        ITEM_LISTE.forEach(holder -> out.accept(holder.get()));
                        out.accept(HANDBUCH.get());
                    })
                    .build());

    /**
     * Builds a namespaced identifier, for example id("brecheisen") gives b7_aufzug:brecheisen.
     */
    public static Identifier id(String pfad) {
        return Identifier.fromNamespaceAndPath(ID, pfad);
    }

    /**
     * The loader calls this with the mod's own event bus. The registers must be attached here,
     * before the registry events fire, or none of the holders above would ever resolve.
     */
    public B7Aufzug(IEventBus mod, ModContainer container) {
        BLOCKS.register(mod);
        ITEMS.register(mod);
        BES.register(mod);
        TABS.register(mod);

        // Network payloads are registered through a listener on the mod bus rather than called
        // directly.
        mod.addListener(AufzugNet::register);

        TuerAnimator.init();
        Aufzug.init();
        Befehle.init();

        // The compatibility hooks are set up only when a mod with the id b7_core is loaded.
        if (ModList.get().isLoaded("b7_core")) {
            CoreTreffer.init();
        }

        // Client-only setup runs only on the client distribution, so a dedicated server never
        // calls it.
        if (FMLEnvironment.getDist().isClient()) {
            AufzugClient.init(mod);
        }

        LOG.info("B7AUFZUG geladen");
    }
}
