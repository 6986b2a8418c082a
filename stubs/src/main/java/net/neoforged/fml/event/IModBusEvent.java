// Stand-in for NeoForge's IModBusEvent: an event posted on a mod's bus.
package net.neoforged.fml.event;

public interface IModBusEvent {
}
