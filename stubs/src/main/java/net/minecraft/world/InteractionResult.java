// Stand-in for Minecraft's InteractionResult (net.minecraft.world): Ausgang eines Klicks.
package net.minecraft.world;

/**
 * Each result is a name plus one flag, which consumesAction returns.
 */
public record InteractionResult(String name, boolean erfolg) {
    public static final InteractionResult SUCCESS = new InteractionResult("SUCCESS", true);
    public static final InteractionResult SUCCESS_SERVER = new InteractionResult("SUCCESS_SERVER", true);
    public static final InteractionResult CONSUME = new InteractionResult("CONSUME", true);
    public static final InteractionResult FAIL = new InteractionResult("FAIL", false);
    public static final InteractionResult PASS = new InteractionResult("PASS", false);
    public static final InteractionResult TRY_WITH_EMPTY_HAND = new InteractionResult("TRY_WITH_EMPTY_HAND", false);

    public boolean consumesAction() {
        return erfolg;
    }

    @Override
    public String toString() {
        return name;
    }
}
