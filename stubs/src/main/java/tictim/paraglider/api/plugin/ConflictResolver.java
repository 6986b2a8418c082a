// Stand-in for Paraglider's ConflictResolver: a plugin's answer when another plugin's action conflicts with its own.
package tictim.paraglider.api.plugin;

@FunctionalInterface
public interface ConflictResolver<P, A> {
    /** Whether the other plugin's conflicting action may proceed (replace this plugin's). */
    boolean resolve(P otherPlugin, A action);

    static <P, A> ConflictResolver<P, A> proceed() { return (otherPlugin, action) -> true; }
}
