/*
 * Keeps a JTable's DefaultTableModel in step with ListRow objects. addRow appends rows, and
 * modifyRow and removeRow find a row by comparing the string form of the key column with a given
 * key. Image columns become ImageIcons built through the shared ImageHolder, and text columns
 * become plain strings. The three row methods change the model while holding the table's monitor.
 * After any change, including clearList, the optional listener set by init is told through
 * displayChanged, outside that lock.
 */
package belrivia.awt;

import java.awt.Image;
import java.util.Vector;

import javax.swing.ImageIcon;
import javax.swing.JTable;
import javax.swing.table.DefaultTableModel;

import belrivia.awt.images.ImageHolder;
import belrivia.error.MicroplexException;

public class MultiListDisplayHandler implements ListDisplayHandler
{
	ImageHolder imageHolder = null;
	MultiListDisplayUpdateEventListener updateListener = null;
	
    private static final String ITEM_NOT_FOUND =
            "The following item was requested but not found in the list: ";
    
	private JTable displayList;
	DefaultTableModel displayListModel;
    /**
     * Index of the column whose string form identifies a row; lookups and getSelectedKey read it.
     * Each row's cell in this column must be non-null, because toString is called on it.
     */
    private int keyColumn;

    public void clearList()
    {
    	// An empty table returns at once, so no displayChanged is sent.
    	if ( displayList.getRowCount() == 0 )
    	    return;
    	
    	int lastIndex = displayList.getRowCount() - 1;
    	
    	// Remove from the end so remaining indexes stay valid
    	for ( int i = lastIndex ; i > -1 ; i-- )
    	{
    	  	displayListModel.removeRow(i);
    	} 	
    	
    	if ( updateListener != null )
    	    updateListener.displayChanged();
    }
    
	public JTable getDisplayList()
	{
	    return displayList;
	}

    public MultiListDisplayHandler( JTable displayList,
                                    DefaultTableModel displayListModel,
                                    ImageHolder imageHolder,
                                    int keyColumn )
    {
        this.imageHolder = imageHolder;
        this.keyColumn = keyColumn;
        this.displayList = displayList;
        this.displayListModel = displayListModel;// table model
        // The table is switched to the given model here, so rows added through this handler appear
        // in that table.
        this.displayList.setModel( displayListModel );
    }
    
    public void init( MultiListDisplayUpdateEventListener l )
    {
        this.updateListener = l;
    }
    
    public void setKeyColumn( int keyColumn )
    {
        this.keyColumn = keyColumn;
    }
    
    // Replaces the row with the given key with given data
    public void modifyRow( String key, ListRow newRowData ) throws MicroplexException
    {
        synchronized (displayList)
        {
            int position = 0;
            
            // Finds row number containing the key
            int rowCount = displayListModel.getRowCount();
            
            // Linear scan from row 0 that stops at the first row whose key text equals key
            // exactly; with duplicate keys, only the first is changed.
            while (position < rowCount)
            {
                String s = displayListModel.getValueAt(position, keyColumn).toString();
                
                if (s.compareTo( key ) == 0 )
                    break;
                position++;
            }
            
            // position reaches rowCount only when no row matched.
            if (position == rowCount)
            {
                throw new MicroplexException(ITEM_NOT_FOUND +
                                             key);
            }
            
            // A column with neither image nor text adds nothing, so later values shift left; if
            // column 1 is empty, column 2's value is written to column 1. Columns past data.size()
            // keep their old values.
            Vector data = new Vector();
            int numCols = newRowData.getNumColumns();
            
            for (int i = 0; i < numCols; i++ )
            {
                if (newRowData.columnHasImage( i ))
                {
                    Image columnImage = newRowData.getColumnImage( imageHolder, i );
                    ImageIcon icon = new ImageIcon( columnImage );
                    data.addElement( icon );
                }
                else if (newRowData.columnHasText( i ))
                {
                    data.addElement( newRowData.getColumnText( i ) );
                }
            }
            
            // replace the row's values in place, so a selected row stays selected
            for (int i = 0; i < data.size(); i++ )
                displayListModel.setValueAt( data.elementAt( i ), position, i );
        }
        
        // Runs after the monitor is released, so the listener never executes while this handler
        // holds the table's lock.
        if ( updateListener != null )
            updateListener.displayChanged();
    }
    
    // Deletes specified row
    public void removeRow( ListRow row ) throws MicroplexException
    {
        synchronized (displayList)
        {
            int position = 0;
            
            // Finds row number containing the key
            while (position < displayListModel.getRowCount())
            {
                String s = displayListModel.getValueAt(position, keyColumn).toString();
                
                // The key comes from the given row's own key column, so only that column of row
                // has to be filled.
                if (s.compareTo( row.getColumnText( keyColumn )) == 0 )
                    break;
                position++;
            }
            
            if (position == displayListModel.getRowCount())
            { // Item not found
                throw new MicroplexException(ITEM_NOT_FOUND +
                                             row.getColumnText( keyColumn ));
            }
            
            displayListModel.removeRow( position );
        }
	        
        if ( updateListener != null )
            updateListener.displayChanged();
    }
    
    // Adds at end of list
    public void addRow( ListRow row ) throws MicroplexException
    {
    	    	
        synchronized (displayList)
        {
            // Built as in modifyRow, so columns with neither image nor text are skipped and the
            // rest move left; DefaultTableModel then pads or cuts the row to its column count.
            Vector data = new Vector();
            int numCols = row.getNumColumns();
            
            for (int i = 0; i < numCols; i++ )
            {
                if (row.columnHasImage( i ))
                {
                    Image columnImage = row.getColumnImage( imageHolder, i );
                    ImageIcon icon = new ImageIcon( columnImage );
                    data.addElement( icon );
                }
                else if (row.columnHasText( i ))
                {
                    String s = row.getColumnText( i );
                    data.addElement( s );
                }
            }
            
            displayListModel.addRow( data );
        }

        if ( updateListener != null )
            updateListener.displayChanged();
    }
    
    // Returns string containing key for selected row in list.
    public String getSelectedKey()
    {
        // getSelectedRow gives -1 when nothing is selected, and the method then returns null;
        // otherwise it returns the key cell's string form.
        int position = displayList.getSelectedRow();
        
        if (position == -1)
            return null;
        
        return displayListModel.getValueAt( position, keyColumn ).toString();
    }
    
    /**
     * displayChanged is called after every change made through this handler.
     */
    public interface MultiListDisplayUpdateEventListener
    {
        public abstract void displayChanged();
    }
}
