package net.galteza.filter;

/**
 * The filter of the Open UA / Save UA chooser: attributed text files.
 */
public class FilterGreek extends Filter {

	public FilterGreek() {
		// Accepts only names ending in .grk, in any case, plus folders.
		super("Attributed text files (*.grk)", ".grk");
	}
}
