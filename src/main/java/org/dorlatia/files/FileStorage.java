/*
 * Shares one map of StructureFile objects by name and a "structures" StorageFolder in the plugin
 * data folder. Both are built when the class is first used, so DorlaTia.getPlugin() must already
 * be set by then.
 */
package org.dorlatia.files;

import java.util.HashMap;
import java.util.Map;

import org.dorlatia.DorlaTia;
import org.dorlatia.ymleditor.StorageFolder;

public class FileStorage {

			private static Map<String, StructureFile> structureFileMap = new HashMap<String, StructureFile>();
			private static StorageFolder structureFolder = new StorageFolder("structures", DorlaTia.getPlugin().getDataFolder().getAbsolutePath());

			public static Map<String, StructureFile> getStructureFiles() {
				return structureFileMap;
			}

			public static StorageFolder getStructureFolder() {
				return structureFolder;
			}

	}
