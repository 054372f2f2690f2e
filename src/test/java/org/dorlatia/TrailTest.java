/*
 * Tests trail generation when a tagged player falls after a jump with nothing below. Each test
 * rewrites config.yml from a template and reloads, then jumps a new player in its own x column so
 * earlier blocks do not interfere. The structure "piece" is saved once before the tests and used
 * by the path, checkpoint and decoration lists.
 */
package org.dorlatia;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.InputStream;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.bukkit.Bukkit;
import org.bukkit.Location;
import org.bukkit.World;
import org.dorlatia.utils.VectorUtils;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

class TrailTest extends ServerHarness {

    /**
     * Placeholders, in order: the active profile, the chance for plain blocks, and the trail-path,
     * trail-decorations and checkpoints entries.
     */
    private static final String CONFIG = """
            prefix: '&6[DorlaTia]&r'
            active-profile: %s
            block-materials:
              default: {list: [stone], chance: %d}
            structures:
              trail-path:
                default: %s
              trail-decorations:
                default: %s
              checkpoints:
                default: %s
            """;
    /**
     * Chance 0 keeps an entry from ever being picked.
     */
    private static final String NONE = "{chance: 0}";
    private static final String PIECE = "{chance: 10, list: [piece]}";

    /**
     * Saves "piece": one oak log at the standing block.
     */
    @BeforeAll
    static void savePiece() throws Exception {
        // The corners are both the block under builder at 1000 64 1000, far from every jump
        // column, so "piece" is that single oak log.
        run("setblock 1000 64 1000 oak_log", "join builder 1000.5 64 1000.5", "builder /dorlatia structures pos1",
                "builder /dorlatia structures pos2", "builder /dorlatia structures save piece");
    }

    private static void configure(String profile, int blockChance, String trailPath, String decorations, String checkpoints) throws Exception {
        Files.writeString(dataFolder().resolve("config.yml"), CONFIG.formatted(profile, blockChance, trailPath, decorations, checkpoints));
        // The reload makes the plug-in apply the file just written.
        run("builder /dorlatia reload");
    }

    /**
     * The player joins on a stone at x, 69, 0, jumps along +z and falls 600 ms later with nothing
     * below; returns what the fall printed.
     */
    private static String jump(String name, int x, boolean tagged) throws Exception {
        // The stone under the join point makes the first move a jump off solid ground.
        run("setblock " + x + " 69 0 stone", "join " + name + " " + (x + 0.5) + " 70 0.5");
        if (tagged) {
            run(name + " /dorlatia tag " + name);
        }
        // The stub sets each move's velocity to the difference: (0, 1, 1) going up, then (0, -0.5,
        // 2) for the fall at z 3.5.
        return run("move " + name + " " + (x + 0.5) + " 71 1.5", "wait 600", "move " + name + " " + (x + 0.5) + " 70.5 3.5");
    }

    @Test
    void taggedJumpGeneratesARegularTrailBlock() throws Exception {
        try (InputStream shipped = getClass().getResourceAsStream("/config.yml")) {
            // The server already wrote a config.yml when savePiece ran, so REPLACE_EXISTING is
            // needed to put the class-path copy in its place.
            Files.copy(shipped, dataFolder().resolve("config.yml"), StandardCopyOption.REPLACE_EXISTING);
        }
        // "near" is a second online player, to check that other players also get the effects.
        run("builder /dorlatia reload", "join near 2.5 71 1.5");

        String fall = jump("alex", 0, true);

        // The generated block must be the first line of output. (?s) lets .* run over the
        // remaining lines.
        assertTrue(fall.matches("block 0 69 5 minecraft:(stone|cobblestone|oak_planks)\n(?s).*"), fall);
        assertTrue(fall.contains("particle CLOUD x10 at 0.00 69.00 5.50 for near"), fall);
        // The sound plays at each listener's own position: near at 2.5 71 1.5.
        assertTrue(fall.contains("sound BLOCK_BUBBLE_COLUMN_BUBBLE_POP at 2.50 71.00 1.50 for near"), fall);
        assertTrue(fall.contains("particle CLOUD x10 at 0.00 69.00 5.50 for alex"), fall);
        // alex is still at 0.5 71 1.5, because the stub fires the move event before teleporting.
        assertTrue(fall.contains("sound BLOCK_BUBBLE_COLUMN_BUBBLE_POP at 0.50 71.00 1.50 for alex"), fall);
        // The stub had set y to -0.5, so this 0.1 comes from the plug-in.
        assertEquals(0.1, Bukkit.getPlayer("alex").getVelocity().getY(), 1e-9);
    }

    @Test
    void structurePiecesLoadFromTheirLists() throws Exception {
        configure("default", 0, PIECE, NONE, NONE);
        // With block chance 0, the path's piece gives the oak log at the generated spot.
        assertTrue(jump("path", 100, true).startsWith("block 100 69 5 minecraft:oak_log\n"));

        configure("default", 0, NONE, NONE, PIECE);
        assertTrue(jump("checkpoint", 200, true).startsWith("block 200 69 5 minecraft:oak_log\n"));

        // A weight of 1 is its whole range: the roll runs 1 to the total, bounds included.
        configure("default", 0, NONE, NONE, "{chance: 1, list: [piece]}");
        assertTrue(jump("lastcheckpoint", 250, true).startsWith("block 250 69 5 minecraft:oak_log\n"));

        configure("default", 0, NONE, PIECE, NONE);
        // With every other chance at 0, the generated block is still stone, and the decoration
        // piece goes elsewhere.
        String fall = jump("decoration", 300, true);
        assertTrue(fall.startsWith("block 300 69 5 minecraft:stone\n"), fall);
        Matcher side = Pattern.compile("block (-?\\d+) -?\\d+ (-?\\d+) minecraft:oak_log").matcher(fall);
        assertTrue(side.find(), fall);
        // Horizontal distance from the point where alex stood when he fell, 300.5 1.5.
        double distance = Math.hypot(Integer.parseInt(side.group(1)) - 300.5, Integer.parseInt(side.group(2)) - 1.5);
        assertTrue(distance > 12 && distance < 21, fall);
    }

    @Test
    void vectorUtilsScanDownwardAndFollowTheFacing() throws Exception {
        run("setblock 800 63 0 stone", "setblock 800 80 0 stone", "join probe 0.5 64 0.5");
        World world = Bukkit.getPlayer("probe").getLocation().getWorld();

        // The scan starts at y 64 and goes down 3, so it finds the stone at 63 and never looks at
        // the stone at 80 above.
        assertEquals(63, VectorUtils.groundBlock(new Location(world, 800.5, 64, 0.5), 3).getBlockY());

        // Yaw 90 faces -x, so two blocks ahead of x 3 is x 1, and y and z stay the same.
        Location ahead = VectorUtils.locationAtEndCurved(new Location(world, 3, 64, 7, 90, 0), 2, 0);
        assertEquals("1.00 64.00 7.00", ahead.toString());

        // The result keeps the first location's position and faces from (0, 64, 0) to (5, 64, 0),
        // that is +x.
        Location faced = VectorUtils.setDirection(new Location(world, 3, 64, 7), new Location(world, 0, 64, 0), new Location(world, 5, 64, 0));
        assertEquals("3.00 64.00 7.00", faced.toString());
        assertEquals(1, faced.getDirection().getX(), 1e-6);
    }

    @Test
    void untaggedAndLandingJumpsGenerateNothing() throws Exception {
        // Without a tag the fall prints nothing.
        assertEquals("", jump("untagged", 400, false));

        // The stone lies under the fall path, so the player has ground below and nothing is
        // generated.
        run("setblock 500 62 3 stone");
        assertEquals("", jump("landing", 500, true));
    }

    @Test
    void unknownProfileFallsBackToDefault() throws Exception {
        // "missing" is no profile in the file. With block chance 10, the default profile gives
        // stone.
        configure("missing", 10, NONE, NONE, NONE);

        String fall = jump("lost", 600, true);

        assertTrue(fall.contains("The profile provided does not exist. Defaulting to the DEFAULT profile."), fall);
        assertTrue(fall.contains("block 600 69 5 minecraft:stone\n"), fall);
    }

    @Test
    void jumpFifteenBlocksBelowTheLastPieceIsDropped() throws Exception {
        configure("default", 10, NONE, NONE, NONE);
        assertTrue(jump("faller", 700, true).startsWith("block 700 69 5 minecraft:stone\n"));

        // faller stands on a stone at y 49, 20 below the piece at 69, then jumps and falls.
        run("setblock 700 49 10 stone", "move faller 700.5 50 10.5", "wait 60", "move faller 700.5 51 11.5", "wait 600");
        // This fall generates nothing.
        assertEquals("", run("move faller 700.5 50.5 13.5"));
    }
}
