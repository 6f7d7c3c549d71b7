package net.galteza.filter;

import java.io.File;
import java.util.Locale;

import javax.swing.filechooser.FileFilter;

/**
 * Accepts folders and the files whose name ends, in any letter case, with one of its extensions.
 * As it stands, the filter of the Open U / Save U chooser.
 */
public class Filter extends FileFilter {

	private final String description;
	private final String[] extensions;

	public Filter() {
		this("UTF text files (*.txt)", ".txt");
	}

	/**
	 * Every folder is accepted whatever the extensions are.
	 */
	protected Filter(String description, String... extensions) {
		this.description = description;
		this.extensions = extensions;
	}

	public boolean accept(File f) {
		if (f.isDirectory()) return true;
		// Lowercased with Locale.ROOT so matching ignores case under any default locale, which
		// means extensions must be given in lowercase or they never match.
		String name = f.getName().toLowerCase(Locale.ROOT);
		for (String ext : extensions) {
			if (name.endsWith(ext)) return true;
		}
		return false;
	}

	public String getDescription() {
		return description;
	}
}
