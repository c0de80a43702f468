// Stand-in for NeoForge's net.neoforged.neoforge.registries.RegisterEvent.
package net.neoforged.neoforge.registries;

import net.neoforged.bus.api.Event;
import net.neoforged.fml.event.IModBusEvent;

/** Posted on the mod bus when the registries are filled; each DeferredRegister binds its entries then. */
public class RegisterEvent extends Event implements IModBusEvent {
    public RegisterEvent() {
    }
}
