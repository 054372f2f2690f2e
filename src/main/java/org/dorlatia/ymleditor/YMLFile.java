package org.dorlatia.ymleditor;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.inventory.meta.ItemMeta;
import org.dorlatia.DorlaTia;

/**
 * Represents a .yml file.
 */
public class YMLFile {
	/**
	 * Taken once when the class loads, so the plugin instance must exist before this class is
	 * first used.
	 */
	private static DorlaTia plugin = DorlaTia.getPlugin();
	private File file;
	private FileConfiguration config;
	private String name;
	/**
	 * Shared by every instance and null until setBackupFolder is called. All backup methods depend
	 * on it.
	 */
	private static File backupFolder;
	
	/**
	 * Instantiates a new file editor in the plugin's data folder.
	 * @param plugin - unused.
	 * @param file - the file's name.
	 */
	public YMLFile(String plugin, String file) {
		this.file = new File(YMLFile.plugin.getDataFolder(), file + ".yml");
		if (!this.file.exists()) {
			try {
				this.file.createNewFile();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		
		// If createNewFile failed, the exception is only printed and the configuration loads as
		// empty.
		config = YamlConfiguration.loadConfiguration(this.file);
	}
	
	/**
	 * Instantiates a new file editor in the specified data folder.
	 * @param plugin - unused.
	 * @param file - the file's name.
	 * @param folder - the specified folder's name.
	 */
	public YMLFile(String plugin, String file, String folder) {
		// The folder must already exist, because createNewFile does not create parent directories.
		this.file = new File(YMLFile.plugin.getDataFolder().getAbsolutePath() + "//" + folder + "//" + file + ".yml");
		if (!this.file.exists()) {
			try {
				this.file.createNewFile();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		
		config = YamlConfiguration.loadConfiguration(this.file);
	}
	
	/**
	 * Instantiates a new file editor in the specified storage folder.
	 * @param filename - the name of the file.
	 * @param storageFolder - the storage folder's directory path.
	 * @param override - unused boolean.
	 */
	public YMLFile(String filename, String storageFolder, Boolean override) {
		this.file = new File(storageFolder, filename + ".yml");
		if (!this.file.exists()) {
			try {
				this.file.createNewFile();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		
		config = YamlConfiguration.loadConfiguration(this.file);
	}
	
	/**
	 * Saves the file.
	 */
	public void save() {
		try {
			config.save(file);
		} catch (IOException e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Reloads the file.
	 */
	public void reload() {
		config = YamlConfiguration.loadConfiguration(file);
	}
	
	/**
	 * Returns the file's configuration.
	 */
	public FileConfiguration getConfig() {
		return config;
	}
	
	/**
	 * Sets an object in the file.
	 * @param configObject - the object to set.
	 */
	public void setObject(YMLObject configObject) {
		// The value is always stored as a string, never as a typed value.
		config.set(configObject.getObject(), configObject.getValue());
	}
	
	/**
	 * Deletes the file.
	 */
	public void delete() {
		file.delete();
	}
	
	/**
	 * Rename the file.
	 * @param name - the new name of the file.
	 */
	public void rename(String name) {
		File rename = new File(file.getParentFile(), name + ".yml");
		// The editor follows the renamed file, so a later save writes to the new name.
		file.renameTo(rename);
		file = rename;
	}
	
	/**
	 * Returns all the child sections of a section.
	 * @param rawSection - the section to access.
	 */
	public List<String> getSections(String rawSection) {
		List<String> sections;
		// getKeys(false) returns only direct children. A missing path gives an empty list, never
		// null.
		if (config.getConfigurationSection(rawSection) != null)
		sections = config.getConfigurationSection(rawSection).getKeys(false).stream().collect(Collectors.toList());
		else {
			sections = new ArrayList<String>();
		}
		return sections;			
	}
	
	/**
	 * Gets an ItemMeta from the file, or null if the path holds none.
	 * @param path - the path to the object.
	 */
	public ItemMeta getItemMeta(String path) {
		
		Object raw = config.get(path);
		// Any other type, or a missing path, gives null rather than an exception.
		if (raw instanceof ItemMeta) {
			return (ItemMeta) raw;
		}else {
			return null;
		}
	}
	
	/**
	 * Creates a backup of a file.
	 * @param name - the name of the backup file.
	 * @param path - the backups folder, relative to this file's folder.
	 */
	public void addBackup(String name, String path) {
		// The path is resolved against this file's folder, which may differ from the folder that
		// getBackups reads.
		File backup = new File(new File(file.getParentFile(), path), name + ".yml");
		
		if (backup.exists()) {
			// An old backup with the same name is removed first, so the copy starts from a fresh
			// target.
			backup.delete();
		}

        try {
			backup.setWritable(true);
			file.setWritable(true);
			FileTask.copyFile(file, backup);
		} catch (IOException e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Deletes a backup from the backups folder.
	 * @param name - the name of the backup file.
	 * @param path - unused.
	 */
	public void deleteBackup(String name, String path) {
		if (getBackups().containsKey(name)) {
			File backup = getBackups().get(name);
			backup.delete();
		}
	}
	
	/**
	 * Restores a backup from the backups folder.
	 * @param name - the name of the backup to restore.
	 */
	public void restoreBackup(String name) {
		if (getBackups().containsKey(name)) {
				try {
					// The live file is deleted before copying. If the copy fails, the file stays
					// missing until the next save.
					file.delete();
					file.setWritable(true);
					FileTask.copyFile(getBackups().get(name), file);
					// The reload comes after the copy so the in-memory config matches the restored
					// contents.
					reload();
				} catch (IOException e) {
					e.printStackTrace();
				}
		}
	}
	
	/**
	 * Sets the folder that holds the backups.
	 * @param folder - the backups folder.
	 */
	public static void setBackupFolder(File folder) {
		backupFolder = folder;
	}
	
	/**
	 * Returns how many backups are in the backups folder.
	 */
	public int getTotalBackups() {
		return getBackupsList().size();
	}
	
	/**
	 * Returns the names of all backups in the backups folder.
	 */
	public List<String> getBackupsList() {
		List<String> list = new ArrayList<String>();
		// listFiles returns null if the folder does not exist or is not a directory, which fails
		// at length.
		File[] listOfFiles = backupFolder.listFiles();
		for (int i = 0; i < listOfFiles.length; i++) {
			String name = listOfFiles[i].getName();
			// The last 4 characters are cut off, which assumes a ".yml" ending. For example,
			// "daily.yml" becomes "daily". A name shorter than 4 characters throws.
			list.add(name.substring(0, name.length() - 4));
		}
		return list;
	}

	/**
	 * Returns all backups from the backups folder, keyed by name.
	 */
	public Map<String, File> getBackups() {
		Map<String, File> map = new HashMap<String, File>();
		File[] listOfFiles = backupFolder.listFiles();
		for (int i = 0; i < listOfFiles.length; i++) {
			File file = listOfFiles[i];
			String name = listOfFiles[i].getName();
			// Names are trimmed as in getBackupsList. If two trimmed names are equal, the later
			// file replaces the earlier one.
			map.put(name.substring(0, name.length() - 4), file);
		}
		return map;
	}
	
	/**
	 * Returns the file of this file editor instance.
	 */
	public File getRawFile() {
		return file;
	}
}
