/*
 * Registers a grab-drag handler with the physics API. A single grab on a shaft door whose STUFE is
 * still below stemmStufe for its TEIL gets a Zug handle. That handle sends one Stemmen(pos, true)
 * packet once the hand has moved far enough along the door.
 */
package de.calsator.aufzug.client;

import de.calsator.aufzug.B7Aufzug;
import de.calsator.aufzug.block.Eig;
import de.calsator.aufzug.net.AufzugNet;
import de.calsator.physik.api.GrabDragApi;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.Vec3;
import net.neoforged.neoforge.client.network.ClientPacketDistributor;

/**
 * VR-Greifen an der Schachttuer, in einer eigenen Klasse, damit ohne b7_physik keine
 * Physik-Klasse geladen wird.
 */
final class PhysikVr {

    private PhysikVr() {
    }

    static void init() {
        GrabDragApi.register((level, pos, state, hit, single) -> {
            // Grabs that are not single get no handle.
            if (!single) {
                return null;
            }
            if (!state.is(B7Aufzug.SCHACHTTUER.get())) {
                return null;
            }
            if (state.getValue(Eig.STUFE) >= Eig.stemmStufe(state.getValue(Eig.TEIL))) {
                return null; // nicht mehr aufzustemmen
            }
            return new Zug(pos.immutable(), state, hit);
        });
    }

    private static final class Zug implements GrabDragApi.Handle {
        private final BlockPos pos;
        private final Direction quer;
        private final Vec3 start;
        private boolean gesendet;

        Zug(BlockPos pos, BlockState state, Vec3 start) {
            this.pos = pos;
            // The facing turned clockwise is the horizontal axis lying in the door's plane, along
            // which a pry pull is measured.
            this.quer = state.getValue(Eig.FACING).getClockWise();
            this.start = start;
        }

        @Override
        public boolean drag(Vec3 hit, Vec3 motion, boolean handFull) {
            // The sideways distance is the absolute projection of the hand's movement onto that
            // axis. Example: facing north gives east (1,0,0); moving 0.3 east and 0.1 up yields
            // 0.3.
            double nebenweg = Math.abs(hit.subtract(start).dot(Vec3.atLowerCornerOf(quer.getUnitVec3i())));
            if (hit.distanceTo(start) > 1.5) {
                return false; // zu weit vom Griffpunkt entfernt
            }
            // With the 0.3 example this exceeds 0.25 and sends. The flag keeps a handle from
            // sending twice.
            if (!gesendet && nebenweg > 0.25) {
                gesendet = true; // mehr als 0,25 Bloecke quer zur Tuer gezogen
                ClientPacketDistributor.sendToServer(new AufzugNet.Stemmen(pos, true));
                return false; // genau ein Stemmen pro Griff
            }
            return true;
        }

        @Override
        public void release(Vec3 hit, boolean droppedItem) {
        }
    }
}
