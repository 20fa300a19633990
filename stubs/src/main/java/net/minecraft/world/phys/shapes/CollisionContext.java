// Stand-in for Minecraft's CollisionContext (net.minecraft.world.phys.shapes): wer gegen die Form stoesst.
package net.minecraft.world.phys.shapes;

public interface CollisionContext {
    static CollisionContext empty() {
        return new CollisionContext() {
        };
    }
}
