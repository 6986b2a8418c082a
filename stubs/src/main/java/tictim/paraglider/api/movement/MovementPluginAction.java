// Stand-in for Paraglider's MovementPluginAction: one change a movement plugin made (only named in the conflict resolver's type here).
package tictim.paraglider.api.movement;

public final class MovementPluginAction {
    private MovementPluginAction() {}
}
