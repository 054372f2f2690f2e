/*
 * Checks the /dorlatia command's replies to alex: reloading config.yml, toggling a tag, and tab
 * completion. Every test reads and writes the one server and data folder of this class. The
 * players alex and bob join once, before any test, so both are online in each test.
 */
package org.dorlatia;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.nio.file.Files;
import java.nio.file.Path;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

class CommandsTest extends ServerHarness {

    /**
     * The console form of a message to alex: the player tag, then the shipped prefix with its &6
     * and &r turned into section-sign codes.
     */
    private static final String PREFIX = "[alex] \u00a76[DorlaTia]\u00a7r";

    @BeforeAll
    static void join() throws Exception {
        run("join alex 0.5 64 0.5", "join bob 3 64 3");
    }

    @Test
    void reloadAppliesTheFileUnlessADefaultIsMissing() throws Exception {
        Path config = dataFolder().resolve("config.yml");
        // The shipped text is kept so the last step can restore it, and later tests read the
        // original configuration.
        String shipped = Files.readString(config);
        String edited = "[alex] \u00a7b[Edited]\u00a7r";
        Files.writeString(config, shipped.replace("&6[DorlaTia]", "&b[Edited]"));
        // The reply still carries the old gold prefix, although the file now holds the edited one.
        assertEquals(PREFIX + " Reloaded the configuration.\n", run("alex /dorlatia reload"));

        // The edited prefix shows from the next reply on; a file without checkpoints.default is
        // refused and the edited configuration stays.
        Files.writeString(config, shipped.replace("checkpoints:", "other:"));
        // The failure reply follows the prefix with red (§c) and keeps the edited prefix, because
        // the refused file was not applied.
        assertEquals(edited + "\u00a7c Unable to reload the configuration file; DEFAULT Is missing.\n", run("alex /dorlatia reload"));

        Files.writeString(config, shipped);
        // Restoring the shipped file reloads again, but this reply still shows the edited prefix
        // that was in effect when the command ran.
        assertEquals(edited + " Reloaded the configuration.\n", run("alex /dorlatia reload"));
    }

    @Test
    void tagTogglesAnOnlinePlayer() throws Exception {
        assertEquals(PREFIX + "\u00a7a bob\u00a7r has been tagged.\n", run("alex /dorlatia tag bob"));
        // "BOB" still finds bob because player lookup ignores case; a second tag on the same
        // player untags.
        assertEquals(PREFIX + "\u00a7a bob\u00a7r has been untagged.\n", run("alex /dorlatia tag BOB"));
        // carl never joined, so the lookup finds no one.
        assertEquals(PREFIX + " That player is offline\n", run("alex /dorlatia tag carl"));
    }

    @Test
    void tabCompletionFiltersEachLevel() throws Exception {
        // Saves two structures so that the load and delete completions have names to filter.
        run("setblock 0 64 0 stone", "alex /dorlatia structures pos1", "alex /dorlatia structures pos2",
                "alex /dorlatia structures save tower", "alex /dorlatia structures save bridge");

        // The trailing space gives an empty last argument, which every subcommand matches; they
        // come back in this order.
        assertEquals("[reload, tag, structures]\n", run("tab alex /dorlatia "));
        // Filtering ignores case: "sT" matches structures.
        assertEquals("[structures]\n", run("tab alex /dorlatia sT"));
        assertEquals("[pos1, pos2]\n", run("tab alex /dorlatia structures P"));
        // "t" keeps tower and drops bridge.
        assertEquals("[tower]\n", run("tab alex /dorlatia structures load t"));
        assertEquals("[bridge]\n", run("tab alex /dorlatia structures delete B"));
        // Only online names starting with "b" are offered, so alex is left out.
        assertEquals("[bob]\n", run("tab alex /dorlatia tag b"));
    }
}
