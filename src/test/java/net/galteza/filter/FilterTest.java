/*
 * Checks the filters' shared rule: a folder passes whatever its name, an upper-case extension
 * still matches, and a name must end with an extension, not merely contain one.
 */
package net.galteza.filter;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.File;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class FilterTest {

	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	@Test
	public void acceptsFoldersAndItsExtensionsInAnyCase() throws Exception {
		File folder = tmp.newFolder("letters.png");
		assertTrue(new Filter().accept(folder));
		assertTrue(new FilterGreek().accept(tmp.newFile("NOTES.GRK")));
		assertFalse(new FilterImage().accept(tmp.newFile("photo.jpeg.txt")));
	}
}
