// Stand-in for Paraglider's ParagliderPlugin: marks a plugin class that Paraglider creates and asks at load.
package tictim.paraglider.api.plugin;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.TYPE)
public @interface ParagliderPlugin {}
