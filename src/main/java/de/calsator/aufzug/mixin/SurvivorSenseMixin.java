/*
 * Adds this mod's own hits to the result list of the survival mod's sense scan, which is targeted
 * by class name and may be absent. The appended hits come from ScanTreffer for the same level and
 * centre, and the merged list is capped at 16 entries.
 */
package de.calsator.aufzug.mixin;

import com.dtc.survival.network.SurvivorSenseResultPayload;
import com.llamalad7.mixinextras.injector.ModifyReturnValue;

import de.calsator.aufzug.compat.ScanTreffer;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.phys.Vec3;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Pseudo;
import org.spongepowered.asm.mixin.injection.At;

@Pseudo
@Mixin(targets = "com.dtc.survival.sense.SurvivorSenseService", remap = false)
abstract class SurvivorSenseMixin {

    /**
     * Because require is 0 and the mixin is pseudo, a missing target class or method does not stop
     * loading. The level and centre arguments of scan are handed in after the original return
     * value.
     */
    @ModifyReturnValue(method = "scan(Lnet/minecraft/server/level/ServerLevel;Lnet/minecraft/world/phys/Vec3;)Ljava/util/List;",
        at = @At("RETURN"), require = 0, remap = false)
    private static List<SurvivorSenseResultPayload.Hit> b7aufzug$treffer(List<SurvivorSenseResultPayload.Hit> vorhanden,
                                                                         ServerLevel welt, Vec3 mitte) {
        try {
            List<SurvivorSenseResultPayload.Hit> eigene = ScanTreffer.treffer(welt, mitte);
            if (eigene.isEmpty()) {
                return vorhanden;
            }
            // The original hits come first, so the 16-entry cap drops this mod's hits before any
            // original one. For example, 10 original plus 9 own gives 19 entries, and the first 16
            // are kept.
            ArrayList<SurvivorSenseResultPayload.Hit> alle = new ArrayList<>(vorhanden);
            alle.addAll(eigene);
            // Höchstens 16 Treffer zurückgeben
            return alle.size() > 16 ? List.copyOf(alle.subList(0, 16)) : alle;
        } catch (Throwable ignorieren) {
            // Any exception or error from ScanTreffer leaves the scan result unchanged.
            return vorhanden;
        }
    }
}
