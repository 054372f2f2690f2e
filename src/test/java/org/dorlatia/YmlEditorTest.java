/*
 * Uses YMLFile, YMLObject and StorageFolder on a file in the plug-in's data folder. A value is
 * written, saved and read back, then backed up and restored, and finally the file is renamed.
 */
package org.dorlatia;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Files;
import java.util.List;

import org.dorlatia.ymleditor.StorageFolder;
import org.dorlatia.ymleditor.YMLFile;
import org.dorlatia.ymleditor.YMLObject;
import org.junit.jupiter.api.Test;

class YmlEditorTest extends ServerHarness {

    @Test
    void fileKeepsValuesBacksUpAndFollowsARename() throws Exception {
        // Running no lines only starts the server, so the plug-in is enabled before YMLFile is
        // used.
        run();
        YMLFile file = new YMLFile("DorlaTia", "scores");
        YMLObject alex = new YMLObject("scores.alex", "12");
        YMLObject bob = new YMLObject("scores.bob", "7");
        file.setObject(alex);
        file.setObject(bob);
        file.save();
        file.reload();
        assertEquals("12", file.getConfig().getString("scores.alex"));
        assertEquals("7", file.getConfig().getString("scores.bob"));
        // Section keys come back in the order they were set.
        assertEquals(List.of("alex", "bob"), file.getSections("scores"));

        StorageFolder backups = new StorageFolder("backups", dataFolder().toString());
        // The backup folder is set statically, so it applies beyond this file object.
        YMLFile.setBackupFolder(backups.getFile());
        file.addBackup("daily", "backups");
        file.setObject(new YMLObject("scores.alex", "0"));
        file.save();
        // The restore brings back 12 from the backup, undoing the saved 0.
        file.restoreBackup("daily");
        assertEquals("12", file.getConfig().getString("scores.alex"));
        assertEquals(List.of("daily"), file.getBackupsList());
        file.deleteBackup("daily", "backups");
        // Deleting the only backup leaves an empty list.
        assertEquals(List.of(), file.getBackupsList());

        file.rename("ranks");
        file.save();
        // After rename, save removes scores.yml and writes ranks.yml.
        assertFalse(Files.exists(dataFolder().resolve("scores.yml")));
        assertTrue(Files.exists(dataFolder().resolve("ranks.yml")));
    }
}
