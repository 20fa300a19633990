package de.calsator.aufzug.mixin;

import de.calsator.aufzug.logik.AntriebBlockEntity;
import de.calsator.aufzug.logik.StromHilfe;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

/**
 * Setzt den Antrieb zu Beginn jedes Ticks auf "Strom vorhanden",
 * solange {@link StromHilfe#MIT_STROM} nicht aktiv ist.
 */
@Mixin(value = AntriebBlockEntity.class, remap = false)
public abstract class AntriebOhneStromMixin {

    @Shadow
    private boolean strom;

    /**
     * Runs at HEAD, so the rest of tick already sees strom as true. When MIT_STROM is set, the
     * field keeps whatever the block entity holds.
     */
    @Inject(method = "tick", at = @At("HEAD"), remap = false)
    private void b7aufzug$ohneStrom(CallbackInfo ci) {
        if (!StromHilfe.MIT_STROM) {
            this.strom = true;
        }
    }
}
