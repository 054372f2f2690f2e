/*
 * Tests saving, loading and deleting structures through the command and through
 * RegionSelection.loadStructure. The tests share one server and data folder. arch.str is written
 * before the server starts, so the plug-in must pick up files that already exist. The test that
 * stops the server has the highest order, and methods without @Order get a lower default, so it
 * runs last.
 */
package org.dorlatia;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;

import org.bukkit.Bukkit;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.World;
import org.dorlatia.structures.RegionSelection;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.MethodOrderer;
import org.junit.jupiter.api.Order;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.TestMethodOrder;

@TestMethodOrder(MethodOrderer.OrderAnnotation.class)
class StructuresTest extends ServerHarness {

    /**
     * No player tag here, because the replies to bea are joined with the tag added per line.
     */
    private static final String PREFIX = "\u00a76[DorlaTia]\u00a7r";

    /**
     * A structure file from an earlier run: one glass block two above the standing block.
     */
    @BeforeAll
    static void saveArchBeforeStart() throws Exception {
        Files.createDirectories(dataFolder().resolve("structures"));
        // The fields are a leading number, then the x, y and z offsets, then the block data. The
        // offset 0, 2, 0 puts glass two blocks above the load point.
        Files.writeString(dataFolder().resolve("structures/arch.str"), "0.0, 0, 2, 0, minecraft:glass\n");
    }

    @Test
    void refusesWithoutCornersForTakenAndUnknownNames() throws Exception {
        // Replies in order: save with no corner, then with only pos1, is refused; arch is taken by
        // the file written before start; "nothing" is unknown to both load and delete.
        String replies = run("join bea 0.5 64 0.5", "bea /dorlatia structures save lone", "bea /dorlatia structures pos1",
                "bea /dorlatia structures save lone", "bea /dorlatia structures pos2", "bea /dorlatia structures save arch",
                "bea /dorlatia structures load nothing", "bea /dorlatia structures delete nothing");

        assertEquals(String.join("\n", "[bea] " + PREFIX + " Missing region selections", "[bea] " + PREFIX + " Set position 1.",
                "[bea] " + PREFIX + " Missing region selections", "[bea] " + PREFIX + " Set position 2.",
                "[bea] " + PREFIX + " A structure with that name already exists",
                "[bea] " + PREFIX + " A structure with that name could not be found",
                "[bea] " + PREFIX + " A structure with that name could not be found", ""), replies);

        // A subcommand without a name prints no reply at all.
        assertEquals("", run("bea /dorlatia structures save", "bea /dorlatia structures load", "bea /dorlatia structures delete"));
    }

    @Test
    void loadWithoutOverwritePlacesOnlyIntoOpenAir() throws Exception {
        // Stone sits where arch's glass would land for a load at 50 50 50 (50 + 2 = 52).
        run("join cid 0.5 64 0.5", "setblock 50 52 50 stone");
        World world = Bukkit.getPlayer("cid").getLocation().getWorld();

        // With both flags false, the occupied block keeps its stone.
        RegionSelection.loadStructure(new Location(world, 50, 50, 50), Bukkit.getPlayer("cid"), "arch", false, false);
        assertEquals(Material.STONE, world.getBlockAt(50, 52, 50).getType());

        // At 60 50 60 the target 60 52 60 is air, so the glass is placed.
        RegionSelection.loadStructure(new Location(world, 60, 50, 60), Bukkit.getPlayer("cid"), "arch", false, false);
        assertEquals(Material.GLASS, world.getBlockAt(60, 52, 60).getType());
    }

    @Test
    @Order(Integer.MAX_VALUE) // stops the server
    void savedStructuresLoadElsewhereAndOutliveAStop() throws Exception {
        // alex stands in block 0 70 0, so the glass goes to 70 + 2 = 72. The block line prints
        // before the reply.
        assertEquals("block 0 72 0 minecraft:glass\n[alex] " + PREFIX + " Loaded the structure \u00a7aarch\u00a7r.\n",
                run("join alex 0.5 70 0.5", "alex /dorlatia structures load arch"));

        // The corners are alex's standing blocks: 0 64 0 (oak log) and 1 65 1 (stone). He then
        // moves to 10 80 10 for the load.
        run("setblock 0 64 0 oak_log[axis=y]", "setblock 1 65 1 stone", "move alex 0.5 64 0.5", "alex /dorlatia structures pos1",
                "move alex 1.5 65 1.5", "alex /dorlatia structures pos2", "alex /dorlatia structures save tower", "move alex 10.5 80 10.5");
        // The stone has offset 0 and lands on the standing block 10 80 10. The log's -1 offsets
        // give 9 79 9.
        assertEquals("block 9 79 9 minecraft:oak_log[axis=y]\nblock 10 80 10 minecraft:stone\n[alex] " + PREFIX
                + " Loaded the structure \u00a7atower\u00a7r.\n", run("alex /dorlatia structures load tower"));

        run("alex /dorlatia structures delete arch");
        // Stopping disables the plug-in; the files are read only afterwards, so they must already
        // be on disk.
        server.stop();
        Path structures = dataFolder().resolve("structures");
        // Offsets are taken from the second corner, which is also the higher one here: stone 0 0
        // 0, log -1 -1 -1. The log keeps its axis property.
        assertEquals(List.of("0.0, 0, 0, 0, minecraft:stone", "0.0, -1, -1, -1, minecraft:oak_log[axis=y]"),
                Files.readAllLines(structures.resolve("tower.str")));
        // Deleting arch removed its file.
        assertFalse(Files.exists(structures.resolve("arch.str")));
    }
}
