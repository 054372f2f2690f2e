package org.dorlatia.ymleditor;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;

/**
 * File operations used by the editor.
 */
public class FileTask {

	/**
	 * Copies the source file's bytes to the target, which must not exist yet.
	 * @param source - the file to copy.
	 * @param target - the new file.
	 */
	public static void copyFile(File source, File target) throws IOException {
		// Without copy options, Files.copy throws FileAlreadyExistsException when the target
		// already exists.
		Files.copy(source.toPath(), target.toPath());
	}
}
