package net.galteza.filter;

/**
 * The filter of the Open S chooser: plain text files.
 */
public class FilterFN extends Filter {

	public FilterFN() {
		// Accepts the same .txt names as Filter(), under another description.
		super("Text files (*.txt)", ".txt");
	}
}
