package net.galteza.filter;

/**
 * The filter of the Icon chooser: the images that can be inserted.
 */
public class FilterImage extends Filter {

	public FilterImage() {
		// .jpeg is listed apart from .jpg because endsWith needs each full suffix.
		super("Image files (*.gif, *.jpg, *.jpeg, *.png)", ".gif", ".jpg", ".jpeg", ".png");
	}
}
