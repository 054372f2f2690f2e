/*
 * Starts the plug-in in an empty temporary folder, then checks that it wrote config.yml and a
 * structures folder and that this written configuration reloads without an error.
 */
package org.dorlatia;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Files;

import org.junit.jupiter.api.Test;

class PluginStartTest extends ServerHarness {

    @Test
    void enablesInAnEmptyFolderAndReloads() throws Exception {
        run("join alex 0 64 0");

        assertTrue(Files.isRegularFile(dataFolder().resolve("config.yml")));
        assertTrue(Files.isDirectory(dataFolder().resolve("structures")));
        assertEquals("[alex] \u00a76[DorlaTia]\u00a7r Reloaded the configuration.\n", run("alex /dorlatia reload"));
    }
}
