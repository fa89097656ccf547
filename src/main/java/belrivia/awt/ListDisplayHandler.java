package belrivia.awt;

import belrivia.error.MicroplexException;

/**
 * Shows the rows of a list and keeps them in step with it.
 */
public interface ListDisplayHandler
{
	public void addRow(ListRow row) throws MicroplexException;
	public void removeRow(ListRow row) throws MicroplexException;
	/**
	 * The row to change is named by key, and newRowData gives the contents it takes.
	 */
	public void modifyRow(String key, ListRow newRowData) throws MicroplexException;
	/**
	 * Unlike the other three methods, clearing cannot throw a MicroplexException.
	 */
	public void clearList();
}
