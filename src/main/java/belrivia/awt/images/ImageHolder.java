package belrivia.awt.images;

import java.awt.Image;

import belrivia.awt.ListRow;

/**
 * Supplies the image that a list row shows.
 */
public interface ImageHolder
{
	/**
	 * Takes the whole row, so the image can depend on any of the row's data.
	 */
	public Image getImage(ListRow row);
}
