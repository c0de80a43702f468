// Stand-in for NeoForge's net.neoforged.neoforge.client.event.InputEvent.
package net.neoforged.neoforge.client.event;

import net.neoforged.bus.api.Event;
import net.neoforged.bus.api.ICancellableEvent;

/** Posted for player input on the client. */
public abstract class InputEvent extends Event {
    protected InputEvent() {
    }

    /** An attack or use key press about to act; cancel to stop it. */
    public static class InteractionKeyMappingTriggered extends InputEvent implements ICancellableEvent {
        /**
         * Only attack or use is told apart here, while NeoForge also posts this event for the
         * pick-block key.
         */
        private final boolean attack;

        /** attack: the attack key (left click) rather than the use key. */
        public InteractionKeyMappingTriggered(boolean attack) {
            this.attack = attack;
        }

        public boolean isAttack() {
            return attack;
        }
    }
}
