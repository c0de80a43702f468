// Stand-in for FML's net.neoforged.fml.event.IModBusEvent.
package net.neoforged.fml.event;

/** Marks events posted on a mod's own bus rather than the game bus. */
public interface IModBusEvent {
}
