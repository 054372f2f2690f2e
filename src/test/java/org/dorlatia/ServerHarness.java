package org.dorlatia;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Path;

import org.bukkit.Server;
import org.junit.jupiter.api.io.TempDir;

/**
 * Drives the stand-in server with the plug-in in a new folder; each test class runs in its own JVM.
 */
abstract class ServerHarness {

    @TempDir
    static Path folder;
    static Server server;
    private static final ByteArrayOutputStream console = new ByteArrayOutputStream();

    /**
     * Runs console lines, starting the server first if needed, and returns what the lines printed.
     */
    static String run(String... lines) throws ReflectiveOperationException {
        if (server == null) {
            server = new Server(folder.toFile(), new PrintStream(console, true, StandardCharsets.UTF_8));
        }
        // Clearing before each call makes the result hold only what these lines printed.
        console.reset();
        for (String line : lines) {
            server.run(line);
        }
        return console.toString(StandardCharsets.UTF_8);
    }

    static Path dataFolder() {
        return folder.resolve("plugins/DorlaTia");
    }
}
