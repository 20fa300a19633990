// Stand-in for NeoForge's ExplosionEvent (net.neoforged.neoforge.event.level).
package net.neoforged.neoforge.event.level;

import net.minecraft.world.level.Level;
import net.minecraft.world.level.ServerExplosion;
import net.neoforged.bus.api.Event;

public abstract class ExplosionEvent extends Event {
    private final Level level;
    private final ServerExplosion explosion;

    protected ExplosionEvent(Level level, ServerExplosion explosion) {
        this.level = level;
        this.explosion = explosion;
    }

    public Level getLevel() {
        return level;
    }

    public ServerExplosion getExplosion() {
        return explosion;
    }

    /** Gefeuert, wenn die Explosion losgeht. */
    public static class Detonate extends ExplosionEvent {
        /**
         * NeoForge's Detonate also carries the affected blocks and entities; this stub carries
         * neither.
         */
        public Detonate(Level level, ServerExplosion explosion) {
            super(level, explosion);
        }
    }
}
