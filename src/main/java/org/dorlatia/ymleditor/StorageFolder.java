/*
 * Wraps a directory at directory plus name, creating it on construction when it is absent and
 * logging a message if creation fails.
 */
package org.dorlatia.ymleditor;

import java.io.File;

import org.bukkit.Bukkit;

/**
 * Represents a folder used for file storage.
 */
public class StorageFolder {
	
	private File folder;
	private String name;
	
	public StorageFolder(String name, String directory) {
		this.folder = new File(directory +"//" + name);
		this.name = name;
		
		if (folder.exists()) return;
		
        //Creating the directory
		boolean result = folder.mkdir();  
		
		// mkdir creates only the last level, so it returns false when the parent directory is
		// missing.
		if (!result) {  
			Bukkit.getLogger().info("Failed to create folder."); 
		}
	}
	
	public String getName() {
		return name;
	}
	
	public File getFile() {
		return folder;
	}
	
	public void delete() {
		folder.delete();
	}
}
