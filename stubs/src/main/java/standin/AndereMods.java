// Stand-in host: laedt die Stand-ins der anderen Mods, die --mods nennt, und ihre Konsolenbefehle.
package standin;

import com.dtc.survival.network.SurvivorSenseResultPayload;
import com.dtc.survival.sense.SurvivorSenseService;

import de.calsator.physik.api.GrabDragApi;
import de.morau.dtccore.api.BlockHitApi;
import de.morau.dtccore.api.BlockHpApi;
import de.morau.dtccore.client.GroundPackageControls;
import de.morau.dtccore.config.ClientConfig;
import de.morau.dtcfurniture.api.power.PowerTicker;
import de.morau.dtcfurniture.content.FurnitureContent;
import de.morau.dtcfurniture.content.GeneratorBlockEntity;

import java.util.Locale;

import net.minecraft.core.BlockPos;
import net.minecraft.world.phys.Vec3;
import net.neoforged.fml.ModList;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.tick.ServerTickEvent;

final class AndereMods {
    private AndereMods() {
    }

    static void laden() {
        if (geladen("b7_furniture")) {
            FurnitureContent.register();
            NeoForge.EVENT_BUS.addListener((ServerTickEvent.Post e) -> PowerTicker.get(Host.welt).tick());
        }
    }

    private static boolean geladen(String id) {
        return ModList.get().isLoaded(id);
    }

    static boolean ausfuehren(String[] w) {
        switch (w[0]) {
            case "hit" -> {
                if (!geladen("b7_core")) return false;
                BlockPos p = Host.pos(w, 1);
                boolean r = BlockHitApi.hit(Host.welt, p, Host.welt.getBlockState(p),
                        BlockHpApi.DamageKind.valueOf(w[4].toUpperCase(Locale.ROOT)), Host.spieler, null);
                Konsole.melde("hit", w[4] + " at " + p.toShortString() + " -> " + r);
            }
            case "sense" -> {
                if (!geladen("survival")) return false;
                var treffer = SurvivorSenseService.scan(Host.welt,
                        new Vec3(Double.parseDouble(w[1]), Double.parseDouble(w[2]), Double.parseDouble(w[3])));
                Konsole.melde("sense", treffer.size() + " hits");
                for (SurvivorSenseResultPayload.Hit h : treffer) {
                    Konsole.melde("sense", h.blockId() + " at " + h.x() + ", " + h.y() + ", " + h.z()
                            + h.name().map(n -> " '" + n.getString() + "'").orElse(""));
                }
            }
            case "core" -> {
                if (!geladen("b7_core") || !Host.client) return false;
                switch (w[1]) {
                    case "busy" -> GroundPackageControls.setBlocksOtherInteraction(Host.wahr(w, 2, "true", "false"));
                    case "aimed" -> GroundPackageControls.setAimed(Host.wahr(w, 2, "true", "false"));
                    case "config" -> ClientConfig.set(Integer.parseInt(w[2]), Integer.parseInt(w[3]),
                            Integer.parseInt(w[4]), Integer.parseInt(w[5]));
                    default -> throw new IllegalArgumentException("busy, aimed or config");
                }
                Konsole.melde("chat", "core busy " + GroundPackageControls.blocksOtherInteraction() + ", aimed "
                        + GroundPackageControls.isAimed() + ", prompt offset " + ClientConfig.offsetX() + " "
                        + ClientConfig.offsetY() + " size " + ClientConfig.size() + " thickness " + ClientConfig.thickness());
            }
            case "generator" -> {
                if (!geladen("b7_furniture")) return false;
                BlockPos p = Host.pos(w, 1);
                if (!(Host.welt.getBlockEntity(p) instanceof GeneratorBlockEntity g)) {
                    throw new IllegalArgumentException("no generator at " + p.toShortString());
                }
                g.setRunning(Host.wahr(w, 4, "on", "off"));
                Konsole.melde("chat", "generator at " + p.toShortString() + (g.isProducingPower() ? " on" : " off"));
            }
            case "grab", "drag", "release" -> {
                if (!geladen("b7_physik") || !Host.client) return false;
                if (w[0].equals("grab") && w.length > 4 && !w[4].equalsIgnoreCase("both")) {
                    throw new IllegalArgumentException("grab x y z [both]");
                }
                boolean r = switch (w[0]) {
                    // The grab point is always the block centre, not where a player's look ray
                    // would meet the block.
                    case "grab" -> GrabDragApi.grab(Host.welt, Host.pos(w, 1), Vec3.atCenterOf(Host.pos(w, 1)),
                            w.length <= 4);
                    case "drag" -> GrabDragApi.drag(Double.parseDouble(w[1]), Double.parseDouble(w[2]), Double.parseDouble(w[3]));
                    default -> GrabDragApi.release();
                };
                Konsole.melde("chat", w[0] + (r ? " held" : " nothing held"));
            }
            default -> {
                return false;
            }
        }
        return true;
    }
}
