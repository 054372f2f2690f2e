// Stand-in for the Minecraft server (stubs/): it loads the plug-in that plugin.yml on the class path names, enables
// it, and reads console lines until "stop" or the end of input; then it disables the plug-in. One world, "world",
// is kept in memory. The lines:
//   join NAME X Y Z                 a player joins the world at X Y Z
//   NAME /COMMAND ARGS...           the player types a command
//   tab NAME /COMMAND ARGS...       prints the completions (a trailing space is an empty last argument)
//   move NAME X Y Z [YAW PITCH]     fires PlayerMoveEvent, then moves the player there
//   setblock X Y Z BLOCK            sets a block, for example stone
//   wait MS                         sleeps
//   stop                            disables the plug-in and ends
// Messages print as "[NAME] message", block changes as "block X Y Z DATA", logs as "[LEVEL] message".
package org.bukkit;

import java.io.File;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Scanner;
import java.util.logging.Handler;
import java.util.logging.Level;
import java.util.logging.LogRecord;
import java.util.logging.Logger;

import org.bukkit.command.PluginCommand;
import org.bukkit.entity.Player;
import org.bukkit.event.player.PlayerMoveEvent;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.java.JavaPlugin;
import org.yaml.snakeyaml.Yaml;

public class Server {

    private final File folder;
    private final PrintStream console;
    private final Logger logger = Logger.getAnonymousLogger();
    private final PluginManager pluginManager = new PluginManager();
    private final World world = new World();
    private final Map<String, Player> players = new LinkedHashMap<>();
    private final Map<String, Object> description = new Yaml().load(getClass().getClassLoader().getResourceAsStream("plugin.yml"));
    private final JavaPlugin plugin;

    /**
     * Starts in the folder, printing to the console, and enables the plug-in.
     */
    public Server(File folder, PrintStream console) throws ReflectiveOperationException {
        this.folder = folder;
        this.console = console;
        logger.setUseParentHandlers(false);
        logger.addHandler(new Handler() {
            @Override
            public void publish(LogRecord record) {
                print("[" + record.getLevel() + "] " + record.getMessage() + (record.getThrown() == null ? "" : " " + record.getThrown()));
            }

            @Override
            public void flush() {
            }

            @Override
            public void close() {
            }
        });
        Bukkit.server = this;
        plugin = (JavaPlugin) Class.forName((String) description.get("main")).getDeclaredConstructor().newInstance();
        pluginManager.enablePlugin(plugin);
    }

    public static void main(String[] args) throws ReflectiveOperationException {
        Server server = new Server(new File("."), new PrintStream(System.out, true, StandardCharsets.UTF_8));
        Scanner input = new Scanner(System.in, StandardCharsets.UTF_8);
        String line;
        while (input.hasNextLine() && !(line = input.nextLine()).trim().equals("stop")) {
            server.run(line);
        }
        server.stop();
    }

    /**
     * plugin.yml from the class path, read once at start.
     */
    public Map<String, Object> getPluginDescription() {
        return description;
    }

    /**
     * Runs one console line; a line that fails is logged.
     */
    public void run(String line) {
        String[] words = line.split(" ", line.startsWith("tab ") ? -1 : 0);
        try {
            switch (words[0]) {
                case "join" -> players.put(words[1], new Player(words[1], new Location(world, number(words[2]), number(words[3]), number(words[4]))));
                case "move" -> {
                    Player player = Bukkit.getPlayer(words[1]);
                    Location from = player.getLocation();
                    Location to = new Location(world, number(words[2]), number(words[3]), number(words[4]),
                            words.length > 6 ? (float) number(words[5]) : from.getYaw(), words.length > 6 ? (float) number(words[6]) : from.getPitch());
                    player.setVelocity(to.toVector().subtract(from.toVector()));
                    // Cancelling the event or changing its destination has no effect here, because
                    // the player always goes to the parsed location; Bukkit applies both.
                    pluginManager.callEvent(new PlayerMoveEvent(player, from, to.clone()));
                    player.teleport(to);
                }
                case "setblock" -> world.getBlockAt((int) number(words[1]), (int) number(words[2]), (int) number(words[3])).setBlockData(Bukkit.createBlockData(words[4]));
                case "wait" -> Thread.sleep(Long.parseLong(words[1]));
                case "tab" -> print(command(words[2]).tabComplete(Bukkit.getPlayer(words[1]), words[2].substring(1), Arrays.copyOfRange(words, 3, words.length)).toString());
                default -> command(words[1]).execute(Bukkit.getPlayer(words[0]), words[1].substring(1), Arrays.copyOfRange(words, 2, words.length));
            }
        } catch (Exception e) {
            logger.log(Level.SEVERE, "Could not run '" + line + "'", e);
        }
    }

    private PluginCommand command(String typed) {
        PluginCommand command = plugin.getCommand(typed.substring(1));
        if (command == null) {
            throw new IllegalArgumentException("Unknown command " + typed);
        }
        return command;
    }

    private static double number(String text) {
        return Double.parseDouble(text);
    }

    /**
     * Disables the plug-in.
     */
    public void stop() {
        pluginManager.disablePlugin(plugin);
    }

    public void print(String line) {
        console.println(line);
    }

    public Logger getLogger() {
        return logger;
    }

    public PluginManager getPluginManager() {
        return pluginManager;
    }

    public Collection<Player> getOnlinePlayers() {
        return players.values();
    }

    /**
     * The folder that holds plugins/.
     */
    public File getWorldContainer() {
        return folder;
    }
}
