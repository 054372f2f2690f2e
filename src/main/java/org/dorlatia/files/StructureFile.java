/*
 * Wraps one text file in a plugin's data folder as an in-memory list of lines. load fills the
 * list, read, write and contains use it, and save rewrites the whole file from it, so edits reach
 * disk only after save.
 */
package org.dorlatia.files;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.bukkit.Bukkit;

public class StructureFile {

			private File file;
			private List < String > memory = new ArrayList < String > ();

			/**
			 * Creates an empty file if none exists. An IOException is printed, not thrown.
			 */
			public StructureFile(String plugin, String name) {

				this.file = new File(Bukkit.getPluginManager().getPlugin(plugin).getDataFolder().getAbsolutePath() + File.separator + name);

				if (!this.file.exists())
					try {
						this.file.createNewFile();
					} catch (IOException e) {
						e.printStackTrace();
					}
			}

			public StructureFile(String plugin, String name, String folder) {

				// The folder is not created here, so createNewFile fails with a printed
				// IOException when the folder is absent.
				this.file = new File(Bukkit.getPluginManager().getPlugin(plugin).getDataFolder().getAbsolutePath() + File.separator + folder + File.separator + name);

				if (!this.file.exists())
					try {
						this.file.createNewFile();
					} catch (IOException e) {
						e.printStackTrace();
					}
			}

			/**
			 * Replaces memory with every line that does not contain exclusion.
			 */
			public void load(String exclusion) {

				try (BufferedReader bufferedReader = new BufferedReader(new FileReader(this.file))) {
					this.memory.clear();
					String line = null;
					while ((line = bufferedReader.readLine()) != null) {
						if (!line.contains(exclusion))
							this.memory.add(line);
					}
				} catch (IOException e) {
					e.printStackTrace();
				}

			}

			/**
			 * Indices start at 0. An index at or past the size raises RuntimeException.
			 */
			public String read(int line) {
				if (this.memory.size() > line) {
					return this.memory.get(line);
				}
				throw new RuntimeException("Unable to fetch file information where the line exceeds the file capacity. Line " + line);
			}

			public void delete() {
				this.file.delete();
			}

			public Boolean contains(String info) {
				return this.memory.contains(info);
			}

			/**
			 * Returns the live list, so changes made through it are also saved.
			 */
			public List < String > getMemory() {
				return this.memory;
			}

			/**
			 * Applies the same filter as load but returns a new list and leaves memory untouched.
			 */
			public List < String > readFile(String exclusion) {

				List < String > info = new ArrayList < String > ();

				try (BufferedReader bufferedReader = new BufferedReader(new FileReader(this.file))) {
					String line = null;
					while ((line = bufferedReader.readLine()) != null) {
						if (!line.contains(exclusion))
							info.add(line);
					}
				} catch (IOException e) {
					e.printStackTrace();
				}

				return info;

			}

			public void write(String info) {
				this.memory.add(info);
			}

			/**
			 * An out-of-range index is ignored without error, unlike read.
			 */
			public void write(int line, String info) {
				if (this.memory.size() > line)
					this.memory.set(line, info);
			}

			public void save() {

				// false truncates the file, so it ends up holding exactly the lines of memory,
				// each followed by a line separator.
				try (BufferedWriter writer = new BufferedWriter(new FileWriter(this.file, false))) {
					for (String info: this.memory) {
						writer.write(info);
						writer.newLine();
					}

					writer.flush();
				} catch (IOException e) {
					e.printStackTrace();
				}

			}

			public boolean exists() {
				return this.file.exists();
			}

			public String getName() {
				return this.file.getName();
			}

	}
