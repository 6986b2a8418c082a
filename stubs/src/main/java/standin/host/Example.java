// Stand-in host: the example — starts the launcher and plays input lines from standard input, 20 ticks a second.
package standin.host;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.Locale;

import net.minecraft.client.CameraType;

/**
 * Starts the host with the mods named after --mods, split on commas. It then reads standard input
 * line by line, skips blank lines and lines starting with #, and turns each line's first word into
 * a host call. The tick command holds the named keys for N ticks, releases them and prints the
 * player's state, which it reads partly from the mod by reflection.
 */
public final class Example {
    public static void main(String[] args) throws Exception {
        String mods = "";
        for (int i = 0; i < args.length - 1; i++) if (args[i].equals("--mods")) mods = args[i + 1];
        Host host = Host.get(mods.isBlank() ? new String[0] : mods.split(","));
        host.printer = System.out::println;
        System.out.println("climbqol example: loaded mods " + (mods.isBlank() ? "(none)" : mods) + "; type lines, end with EOF");
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8));
        String line;
        while ((line = in.readLine()) != null) {
            line = line.trim();
            if (line.isEmpty() || line.startsWith("#")) continue;
            System.out.println("> " + line);
            run(host, line);
        }
    }

    private static void run(Host host, String line) throws InterruptedException {
        String[] words = line.split("\\s+");
        switch (words[0]) {
            case "tick" -> {
                host.hold(Arrays.copyOfRange(words, 2, words.length));
                for (int i = Integer.parseInt(words[1]); i > 0; i--) {
                    host.tick();
                    // Each tick is followed by a 50 ms pause, so the rate is near 20 ticks a
                    // second only while a tick itself takes almost no time.
                    Thread.sleep(50);
                }
                host.hold();
                System.out.println(status(host));
            }
            case "look" -> host.look(Float.parseFloat(words[1]), Float.parseFloat(words[2]));
            case "tp" -> host.teleport(Double.parseDouble(words[1]), Double.parseDouble(words[2]), Double.parseDouble(words[3]));
            case "camera" -> host.setCamera(words[1].equals("first") ? CameraType.FIRST_PERSON : CameraType.THIRD_PERSON_BACK);
            case "rain" -> host.setRaining(words[1].equals("on"));
            case "use" -> System.out.println("use: " + host.use().getResult() + ", cells left " + host.serverPlayer.getItemInHand(net.minecraft.world.InteractionHand.MAIN_HAND).getCount());
            case "ride" -> {
                host.ride();
                System.out.println(host.player.isPassenger() ? "riding" : "on foot");
            }
            case "mob" -> System.out.println(String.format(Locale.ROOT, "mob health=%.2f", host.mob.getHealth()));
            case "respawn" -> {
                host.respawn();
                System.out.println("respawned: " + staminaSync());
            }
            case "dimension" -> {
                host.changeDimension();
                System.out.println("changed dimension: " + staminaSync());
            }
            case "options", "modconfig", "press" -> {
                try {
                    if (words[0].equals("options")) host.openOptions();
                    else if (words[0].equals("modconfig")) host.openModConfig();
                    else host.press(line.substring(5).trim());
                } catch (IllegalArgumentException e) {
                    System.out.println(e.getMessage());
                }
                System.out.println(screen(host));
            }
            default -> {
                if (line.startsWith("/")) host.command(line);
                else System.out.println("unknown input: " + line);
            }
        }
    }

    /** The mod's own view of the player, asked by name as the example only knows the host. */
    private static Object client(String method) {
        try {
            return Class.forName("de.tornerio.climbqol.MeinModClient").getMethod(method).invoke(null);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    /** What the client holds from the last stamina sync (StaminaData's client copy). */
    private static String staminaSync() {
        try {
            Class<?> data = Class.forName("de.tornerio.climbqol.StaminaData");
            return "client cells=" + data.getMethod("clientCells").invoke(null) + " unlimited=" + data.getMethod("clientUnlimited").invoke(null);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    /** The open screen's title and its buttons with their positions. */
    static String screen(Host host) {
        if (host.minecraft.screen == null) return "screen: none";
        StringBuilder line = new StringBuilder("screen " + host.minecraft.screen.getTitle().getString() + ":");
        for (var b : host.buttons()) line.append(" [").append(b.getMessage().getString()).append(" ").append(b.getX()).append(",").append(b.getY()).append("]");
        return line.toString();
    }

    static String status(Host host) {
        var p = host.player;
        var m = p.getDeltaMovement();
        return String.format(Locale.ROOT, "pos=(%.2f, %.2f, %.2f) motion=(%.3f, %.3f, %.3f) onGround=%s climbing=%s stamina=%.3f exhausted=%s health=%.1f yaw=%.1f",
                p.getX(), p.getY(), p.getZ(), m.x, m.y, m.z, p.onGround(), client("isClimbing"), client("staminaRatio"),
                client("isExhausted"), host.serverPlayer.getHealth(), p.getYRot())
                + (standin.mods.ParagliderStandin.loaded() ? String.format(Locale.ROOT, " paraglider=%.1f server=%.1f",
                tictim.paraglider.api.stamina.Stamina.get(p).stamina(), tictim.paraglider.api.stamina.Stamina.get(host.serverPlayer).stamina()) : "");
    }
}
