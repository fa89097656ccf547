package belrivia.awt;

import java.awt.Image;

import belrivia.awt.images.ImageHolder;
import belrivia.util.DynamicList;

/**
 * One row of a list shown by a ListDisplayHandler; each column holds either text or an image.
 */
public abstract class ListRow extends DynamicList.DynamicListElement
{
	/**
	 * Not saved: after loading, no row is shown until the list's filter adds it again.
	 */
	public transient boolean isDisplayed = false;

	/**
	 * Each column holds either text or an image, so callers check columnHasText or columnHasImage
	 * before using the matching getter.
	 */
	public abstract int getNumColumns();
	public abstract boolean columnHasText(int column);
	public abstract boolean columnHasImage(int column);
	public abstract String getColumnText(int column);
	/**
	 * The image comes through the given holder, not from the row itself.
	 */
	public abstract Image getColumnImage(ImageHolder imageHolder, int column);
}
