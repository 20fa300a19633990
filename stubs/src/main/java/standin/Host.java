// Stand-in host for Minecraft with the NeoForge loader: laedt den Mod wie NeoForge, haelt eine Welt mit einem
// Spieler, spielt den Client im selben Prozess und liest die Handgriffe des Spielers von der Konsole.
package standin;

import com.electronwill.nightconfig.core.Config;
import com.electronwill.nightconfig.toml.TomlParser;
import com.mojang.brigadier.CommandDispatcher;
import com.mojang.brigadier.exceptions.CommandSyntaxException;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.JarURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.jar.JarEntry;
import java.util.jar.JarFile;

import net.minecraft.commands.CommandSourceStack;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.component.DataComponents;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.resources.Identifier;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.projectile.Projectile;
import net.minecraft.world.item.BlockItem;
import net.minecraft.world.item.CreativeModeTab;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.component.WrittenBookContent;
import net.minecraft.world.item.context.BlockPlaceContext;
import net.minecraft.world.level.ServerExplosion;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.EntityBlock;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.Vec3;
import net.minecraft.world.phys.shapes.VoxelShape;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.bus.api.BusBuilder;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.fml.ModContainer;
import net.neoforged.fml.ModList;
import net.neoforged.fml.loading.FMLEnvironment;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.RegisterCommandsEvent;
import net.neoforged.neoforge.event.level.ExplosionEvent;
import net.neoforged.neoforge.event.server.ServerStoppedEvent;
import net.neoforged.neoforge.event.tick.ServerTickEvent;
import net.neoforged.neoforge.network.PacketDistributor;
import net.neoforged.neoforge.network.event.RegisterPayloadHandlersEvent;
import net.neoforged.neoforge.network.registration.PayloadRegistrar;
import net.neoforged.neoforge.registries.RegisterEvent;

import org.objectweb.asm.AnnotationVisitor;
import org.objectweb.asm.ClassReader;
import org.objectweb.asm.ClassVisitor;
import org.objectweb.asm.Opcodes;

public final class Host {
    private static final String MOD_ANNOTATION = "Lnet/neoforged/fml/common/Mod;";

    public static ServerLevel welt;
    public static ServerPlayer spieler;
    public static IEventBus modBus;
    public static boolean client;
    public static final Set<String> MODS = new LinkedHashSet<>();
    /** Rechtestufe des Spielers fuer Befehle (4 = Operator). */
    public static int rechte = 4;
    private static CommandDispatcher<CommandSourceStack> befehle;

    private Host() {
    }

    /** Aufruf: [--server] [--mods a,b,...]; liest dann Konsolenbefehle bis zum Ende der Eingabe oder quit. */
    public static void main(String[] args) throws IOException {
        boolean server = false;
        List<String> andere = new ArrayList<>();
        for (int i = 0; i < args.length; i++) {
            if (args[i].equals("--server")) {
                server = true;
            } else if (args[i].equals("--mods") && i + 1 < args.length) {
                andere.addAll(Arrays.asList(args[++i].split(",")));
            } else {
                System.err.println("Aufruf: [--server] [--mods b7_core,b7_furniture,b7_physik,b7_settlements,survival]");
                System.exit(2);
            }
        }
        start(server, andere);
        BufferedReader ein = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8));
        for (String zeile; (zeile = ein.readLine()) != null; ) {
            if (zeile.trim().equals("quit")) break;
            befehl(zeile);
        }
        System.exit(0);
    }

    /** Startet alles wie der Loader: mods.toml, Mixins, @Mod-Klasse, Registerereignisse, Welt und Client. */
    public static synchronized void start(boolean server, List<String> andere) {
        if (welt != null) throw new IllegalStateException("Host laeuft schon");
        client = !server;
        URL toml = Host.class.getClassLoader().getResource("META-INF/neoforge.mods.toml");
        if (toml == null) throw new IllegalStateException("META-INF/neoforge.mods.toml fehlt");
        Config cfg;
        try (InputStream in = toml.openStream()) {
            cfg = new TomlParser().parse(in);
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        List<String> mixins = new ArrayList<>();
        List<Config> eintraege = cfg.getOrElse("mixins", List.of());
        eintraege.forEach(m -> mixins.add(m.get("config")));
        MixinStart.start(mixins);

        List<Config> mods = cfg.get("mods");
        mods.forEach(m -> MODS.add(m.get("modId")));
        MODS.addAll(andere);
        ModList.setLoaded(MODS);
        FMLEnvironment.setDist(server ? Dist.DEDICATED_SERVER : Dist.CLIENT);
        AndereMods.laden();

        // Die Vanilla-Bloecke stehen im Register, bevor die Mods ihre eintragen.
        Blocks.AIR.defaultBlockState();
        modBus = BusBuilder.builder().build();
        try {
            for (Map.Entry<String, String> mod : modKlassen(toml).entrySet()) {
                // Only a public constructor taking exactly (IEventBus, ModContainer) is accepted,
                // whereas NeoForge also takes other combinations of these and Dist.
                Class.forName(mod.getKey()).getConstructor(IEventBus.class, ModContainer.class)
                        .newInstance(modBus, new ModContainer(mod.getValue()));
            }
        } catch (ReflectiveOperationException | IOException e) {
            throw new IllegalStateException("Mod nicht zu laden", e);
        }
        // Only the registries listed in ORDER get an event, while NeoForge fires one for every
        // registry.
        for (var art : RegisterEvent.ORDER) {
            modBus.post(new RegisterEvent(art));
        }
        modBus.post(new RegisterPayloadHandlersEvent());
        Konsole.melde("log", "payloads: " + PayloadRegistrar.registriert());
        welt = new ServerLevel();
        spieler = new ServerPlayer(welt, "Spieler");
        spieler.setPos(0.5, 64, 0.5);
        welt.addFreshEntity(spieler);
        PacketDistributor.spieler = spieler;
        if (client) {
            KlientTeil.starten(modBus);
        }
        befehle = new CommandDispatcher<>();
        NeoForge.EVENT_BUS.post(new RegisterCommandsEvent(befehle));
        for (String ziel : List.of("de.calsator.aufzug.logik.AntriebBlockEntity", "com.dtc.survival.sense.SurvivorSenseService")) {
            try {
                Class.forName(ziel);
            } catch (ClassNotFoundException e) {
                throw new IllegalStateException(e);
            }
        }
        Konsole.melde("log", "mixins applied: " + MixinStart.angewandt());
    }

    /** Findet die mit @Mod markierten Klassen neben der mods.toml, ohne sie zu laden: Klassenname -> Mod-Id. */
    private static Map<String, String> modKlassen(URL toml) throws IOException {
        Map<String, String> gefunden = new java.util.LinkedHashMap<>();
        List<byte[]> klassen = new ArrayList<>();
        if (toml.getProtocol().equals("jar")) {
            try (JarFile jar = ((JarURLConnection) toml.openConnection()).getJarFile()) {
                for (JarEntry e : java.util.Collections.list(jar.entries())) {
                    if (e.getName().endsWith(".class")) klassen.add(jar.getInputStream(e).readAllBytes());
                }
            }
        } else {
            Path wurzel;
            try {
                wurzel = new File(toml.toURI()).toPath().getParent().getParent();
            } catch (java.net.URISyntaxException e) {
                throw new IOException(e);
            }
            try (var dateien = Files.walk(wurzel)) {
                for (Path p : dateien.filter(p -> p.toString().endsWith(".class")).toList()) klassen.add(Files.readAllBytes(p));
            }
        }
        for (byte[] bytes : klassen) {
            ClassReader leser = new ClassReader(bytes);
            leser.accept(new ClassVisitor(Opcodes.ASM9) {
                @Override
                public AnnotationVisitor visitAnnotation(String art, boolean sichtbar) {
                    if (!art.equals(MOD_ANNOTATION)) return null;
                    return new AnnotationVisitor(Opcodes.ASM9) {
                        @Override
                        public void visit(String name, Object wert) {
                            gefunden.put(leser.getClassName().replace('/', '.'), String.valueOf(wert));
                        }
                    };
                }
            }, ClassReader.SKIP_CODE);
        }
        return gefunden;
    }

    /** Ein Spieltick: geplante Blockticks, Ticker, ServerTickEvent.Post, dann der Client-Tick. */
    public static void tick() {
        // Server and client tick in turn on one thread, whereas the game's integrated server ticks
        // on its own thread.
        welt.tick();
        NeoForge.EVENT_BUS.post(new ServerTickEvent.Post());
        if (client) {
            KlientTeil.tick();
        }
    }

    /** Fuehrt eine Konsolenzeile aus. */
    public static void befehl(String zeile) {
        zeile = zeile.trim();
        if (zeile.isEmpty() || zeile.startsWith("#")) return;
        try {
            if (zeile.startsWith("/")) {
                befehle.execute(zeile.substring(1), new CommandSourceStack(welt, rechte));
                return;
            }
            String[] w = zeile.split("\\s+");
            if (!ausfuehren(w) && !(client && KlientTeil.ausfuehren(w)) && !AndereMods.ausfuehren(w)) {
                Konsole.melde("error", "Unknown console command: " + w[0]);
            }
        } catch (CommandSyntaxException e) {
            Konsole.melde("error", e.getMessage());
        } catch (RuntimeException e) {
            Konsole.melde("error", w0(zeile) + ": " + e);
        }
    }

    private static String w0(String zeile) {
        return zeile.split("\\s+")[0];
    }

    static BlockPos pos(String[] w, int ab) {
        return new BlockPos(Integer.parseInt(w[ab]), Integer.parseInt(w[ab + 1]), Integer.parseInt(w[ab + 2]));
    }

    /** Das Wort an Stelle i: ja oder nein, sonst ein Fehler. */
    static boolean wahr(String[] w, int i, String ja, String nein) {
        if (w[i].equalsIgnoreCase(ja)) return true;
        if (w[i].equalsIgnoreCase(nein)) return false;
        throw new IllegalArgumentException(ja + " or " + nein);
    }

    /** Die Seite aus dem Befehl, sonst die dem Spieler zugewandte. */
    static Direction seite(String[] w, int i, BlockPos pos) {
        if (w.length > i) {
            Direction d = Direction.byName(w[i].toLowerCase(Locale.ROOT));
            if (d == null) throw new IllegalArgumentException("unknown face " + w[i]);
            return d;
        }
        // The face is picked by the largest axis of the line from the block centre to the eye
        // (1.62 above the feet), not by a ray cast as in the game; for an eye 3 up and 1 east, UP
        // wins.
        Vec3 zu = spieler.position().add(0, 1.62, 0).subtract(Vec3.atCenterOf(pos));
        double ax = Math.abs(zu.x), ay = Math.abs(zu.y), az = Math.abs(zu.z);
        if (ay >= ax && ay >= az) return zu.y > 0 ? Direction.UP : Direction.DOWN;
        if (ax >= az) return zu.x > 0 ? Direction.EAST : Direction.WEST;
        return zu.z > 0 ? Direction.SOUTH : Direction.NORTH;
    }

    /** Der Spieler blickt auf den Block; sein Treffer liegt auf der Mitte der Seite. */
    static BlockHitResult zielen(BlockPos pos, Direction seite) {
        Vec3 mitte = Vec3.atCenterOf(pos);
        double dx = mitte.x - spieler.getX(), dz = mitte.z - spieler.getZ();
        if (dx != 0 || dz != 0) spieler.setRot((float) Math.toDegrees(Math.atan2(-dx, dz)), 0);
        // Only the yaw is turned and pitch stays 0; the hit is always the centre of the chosen
        // face, not where the game's look ray would land.
        return new BlockHitResult(mitte.add(seite.getStepX() * 0.5, seite.getStepY() * 0.5, seite.getStepZ() * 0.5),
                seite, pos, false);
    }

    private static boolean ausfuehren(String[] w) {
        switch (w[0]) {
            case "setblock" -> {
                Block b = BuiltInRegistries.BLOCK.getValue(Identifier.parse(w[4]));
                if (b == null) throw new IllegalArgumentException("Unknown block " + w[4]);
                welt.setBlock(pos(w, 1), b.defaultBlockState(), Block.UPDATE_ALL);
                Konsole.melde("chat", "Changed the block at " + pos(w, 1).toShortString());
            }
            case "hold", "offhand" -> {
                ItemStack stapel = ItemStack.EMPTY;
                if (w.length > 1) {
                    Item item = BuiltInRegistries.ITEM.getValue(Identifier.parse(w[1]));
                    if (item == null) throw new IllegalArgumentException("Unknown item " + w[1]);
                    stapel = new ItemStack(item);
                }
                spieler.setItemInHand(w[0].equals("hold") ? InteractionHand.MAIN_HAND : InteractionHand.OFF_HAND, stapel);
                Konsole.melde("item", (w[0].equals("hold") ? "main hand: " : "off hand: ") + stapel);
            }
            case "use" -> benutzen(pos(w, 1), w);
            case "break" -> {
                BlockPos p = pos(w, 1);
                BlockState alt = welt.getBlockState(p);
                welt.setBlock(p, Blocks.AIR.defaultBlockState(), Block.UPDATE_ALL);
                Konsole.melde("block", "broke " + alt + " at " + p.toShortString());
            }
            case "attack" -> welt.getBlockState(pos(w, 1)).attack(welt, pos(w, 1), spieler);
            case "shoot" -> {
                BlockPos p = pos(w, 1);
                Projectile pfeil = new Projectile(welt);
                BlockHitResult treffer = zielen(p, seite(w, 4, p));
                // The projectile is placed on the hit point and never flies; onProjectileHit is
                // called directly.
                pfeil.setPos(treffer.getLocation().x, treffer.getLocation().y, treffer.getLocation().z);
                welt.getBlockState(p).onProjectileHit(welt, treffer, pfeil);
            }
            case "explode" -> explodieren(new Vec3(Double.parseDouble(w[1]), Double.parseDouble(w[2]),
                    Double.parseDouble(w[3])), Float.parseFloat(w[4]));
            case "tp" -> {
                spieler.setPos(Double.parseDouble(w[1]), Double.parseDouble(w[2]), Double.parseDouble(w[3]));
                Konsole.melde("chat", "Teleported Spieler to " + spieler.position());
            }
            case "tick" -> {
                int n = w.length > 1 ? Integer.parseInt(w[1]) : 1;
                for (int i = 0; i < n; i++) tick();
            }
            case "get" -> {
                BlockPos p = pos(w, 1);
                BlockState s = welt.getBlockState(p);
                Konsole.melde("block", p.toShortString() + " " + s + " light=" + s.getLightEmission()
                        + " climbable=" + s.getBlock().isLadder(s, welt, p, spieler));
            }
            case "shape" -> {
                BlockPos p = pos(w, 1);
                BlockState s = welt.getBlockState(p);
                Konsole.melde("shape", "collision " + boxen(s.getCollisionShape(welt, p)));
                Konsole.melde("shape", "selection " + boxen(s.getShape(welt, p)));
            }
            case "tab" -> {
                for (Identifier id : BuiltInRegistries.CREATIVE_MODE_TAB.keySet()) {
                    CreativeModeTab tab = BuiltInRegistries.CREATIVE_MODE_TAB.getValue(id);
                    Konsole.melde("tab", id + " '" + tab.getDisplayName().getString() + "' icon "
                            + BuiltInRegistries.ITEM.getKey(tab.getIconItem().getItem()));
                    for (ItemStack s : tab.getDisplayItems()) {
                        Konsole.melde("tab", "  " + BuiltInRegistries.ITEM.getKey(s.getItem()));
                    }
                }
            }
            case "book" -> {
                ItemStack s = spieler.getMainHandItem();
                WrittenBookContent buch = s.isEmpty() ? null : s.getItem().get(DataComponents.WRITTEN_BOOK_CONTENT);
                if (buch == null) throw new IllegalArgumentException("no written book in hand");
                Konsole.melde("book", "by " + buch.author() + ", " + buch.pages().size() + " pages, "
                        + s.getItem().rarity().name().toLowerCase(Locale.ROOT) + ", stack of " + s.getItem().getMaxStackSize());
                for (int i = 0; i < buch.pages().size(); i++) {
                    Konsole.melde("book", (i + 1) + ": " + buch.pages().get(i).raw().getString());
                }
            }
            case "reload" -> neuLaden();
            case "spectator" -> {
                spieler.setSpectator(wahr(w, 1, "true", "false"));
                Konsole.melde("chat", "spectator " + spieler.isSpectator());
            }
            default -> {
                return false;
            }
        }
        return true;
    }

    /** Rechtsklick wie das Spiel: useItemOn, bei TRY_WITH_EMPTY_HAND useWithoutItem, dann das Item selbst. */
    private static void benutzen(BlockPos pos, String[] w) {
        BlockHitResult treffer = zielen(pos, seite(w, 4, pos));
        ItemStack stapel = spieler.getMainHandItem();
        BlockState s = welt.getBlockState(pos);
        InteractionResult r = s.useItemOn(stapel, welt, spieler, InteractionHand.MAIN_HAND, treffer);
        if (r == InteractionResult.TRY_WITH_EMPTY_HAND) {
            r = s.useWithoutItem(welt, spieler, treffer);
        }
        // Only a BlockItem gets a turn after the block, whereas the game calls the item's useOn
        // for any item.
        if (!r.consumesAction() && stapel.getItem() instanceof BlockItem item) {
            BlockPlaceContext ctx = new BlockPlaceContext(spieler, InteractionHand.MAIN_HAND, stapel, treffer);
            r = item.place(ctx);
            if (r.consumesAction()) {
                Konsole.melde("block", "placed " + welt.getBlockState(ctx.getClickedPos()) + " at "
                        + ctx.getClickedPos().toShortString());
            }
        }
        Konsole.melde("use", r.toString());
    }

    private static void explodieren(Vec3 mitte, float radius) {
        ServerExplosion knall = new ServerExplosion(welt, mitte, radius);
        NeoForge.EVENT_BUS.post(new ExplosionEvent.Detonate(welt, knall));
        BlockPos m = BlockPos.containing(mitte);
        int r = (int) Math.ceil(radius);
        // Every non-air block whose centre lies within the radius is hit, with no ray casting or
        // blast resistance as in the game, and no entities are harmed.
        for (BlockPos p : BlockPos.betweenClosed(m.offset(-r, -r, -r), m.offset(r, r, r))) {
            BlockState s = welt.getBlockState(p);
            if (!s.isAir() && Vec3.atCenterOf(p).distanceTo(mitte) <= radius) {
                // Drops handed to this consumer are discarded.
                s.onExplosionHit(welt, p, knall, (stapel, wo) -> { });
            }
        }
        Konsole.melde("event", "explosion at " + mitte + " radius " + radius);
    }

    /** Speichert jede Blockentity und laedt sie in eine neue, wie Verlassen und Wiederbetreten der Welt. */
    private static void neuLaden() {
        if (client) KlientTeil.trennen();
        NeoForge.EVENT_BUS.post(new ServerStoppedEvent());
        int n = 0;
        // Only block entities are saved and reloaded; block states, entities and the player stay
        // as they are, unlike leaving and rejoining a real world.
        for (BlockEntity alt : new ArrayList<>(welt.blockEntities().values())) {
            CompoundTag daten = alt.saveCustomOnly(null);
            alt.onChunkUnloaded();
            alt.setRemoved();
            BlockState s = welt.getBlockState(alt.getBlockPos());
            BlockEntity neu = ((EntityBlock) s.getBlock()).newBlockEntity(alt.getBlockPos(), s);
            welt.blockEntities().remove(alt.getBlockPos());
            if (neu == null) continue;
            neu.setLevel(welt);
            neu.loadCustomOnly(daten);
            welt.blockEntities().put(alt.getBlockPos(), neu);
            neu.onLoad();
            n++;
        }
        if (client) KlientTeil.verbinden();
        Konsole.melde("log", "reloaded " + n + " block entities");
    }

    private static String boxen(VoxelShape form) {
        if (form.isEmpty()) return "empty";
        StringBuilder sb = new StringBuilder();
        for (AABB b : form.toAabbs()) {
            sb.append(String.format(Locale.ROOT, "[%s %s %s - %s %s %s] ", px(b.minX), px(b.minY), px(b.minZ),
                    px(b.maxX), px(b.maxY), px(b.maxZ)));
        }
        return sb.toString().trim();
    }

    private static String px(double d) {
        double v = d * 16;
        return v == Math.rint(v) ? Integer.toString((int) v) : Double.toString(v);
    }
}
