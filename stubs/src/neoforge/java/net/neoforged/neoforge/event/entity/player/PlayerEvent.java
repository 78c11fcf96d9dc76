// Stand-in for NeoForge's PlayerEvent (net.neoforged.neoforge.event.entity.player.PlayerEvent).
package net.neoforged.neoforge.event.entity.player;

import net.minecraft.world.entity.player.Player;
import net.neoforged.bus.api.Event;

public abstract class PlayerEvent extends Event {
    private final Player player;

    protected PlayerEvent(Player player) {
        this.player = player;
    }

    public Player getEntity() {
        return player;
    }

    public static class PlayerLoggedInEvent extends PlayerEvent {
        public PlayerLoggedInEvent(Player player) {
            super(player);
        }
    }

    /** Fired when a player object replaces another (respawn, return from the End). */
    public static class Clone extends PlayerEvent {
        private final Player original;

        /**
         * Takes no death flag, unlike NeoForge's Clone, whose isWasDeath tells a respawn after
         * death from a return from the End.
         */
        public Clone(Player player, Player original) {
            super(player);
            this.original = original;
        }

        public Player getOriginal() {
            return original;
        }
    }
}
