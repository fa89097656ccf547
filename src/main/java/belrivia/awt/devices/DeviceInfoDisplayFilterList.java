/*
 * Keeps the device filters in a DynamicList and mirrors their names into a Swing list model, so a
 * JList shows one row per filter. It listens for subnet deletions and strips the deleted subnet
 * from every filter. Filters are saved to and restored from a serialized file, and load appends
 * each restored filter's name to the list model.
 */
package belrivia.awt.devices;

import javax.swing.DefaultListModel;
import javax.swing.JList;

import belrivia.error.MicroplexException;
import belrivia.net.tcpip.SubnetInfo;
import belrivia.net.tcpip.SubnetInfoList;
import belrivia.util.DynamicList;

public class DeviceInfoDisplayFilterList
	extends DynamicList
	implements SubnetInfoList.SubnetEventListener {

	private static final String SERIALIZED_FILENAME			= "filters.ser"; 

	private static final String UNABLE_TO_REMOVE_FILTER		= "Unable to remove filter. This filter could not be found: ";
	private static final String UNABLE_TO_ADD_FILTER		= "Unable to add filter.";

	private static final int INIT_LIST_SIZE					= 10;
	private static final int LIST_SIZE_INCREMENT			= 1;
	
	private JList displayHandler;
	private DefaultListModel displayHandlerModel;		// the model of the JList control
														// that displays these filters
	public DeviceInfoDisplayFilterList(JList displayHandler, DefaultListModel displayHandlerModel) {
		// Starts with room for 10 filters and grows by one at a time. The given model is installed
		// on the JList here, so later edits to the model show in that list.
		super(INIT_LIST_SIZE, LIST_SIZE_INCREMENT);
		
		this.displayHandler = displayHandler;
		this.displayHandlerModel = displayHandlerModel;
		
		this.displayHandler.setModel(this.displayHandlerModel);
	}

	public void subnetDeleted(SubnetInfo subnetInfo) {

		// Every filter is visited, including ones that never selected this subnet. removeSubnet
		// returns at once for filters with no subnet selection.
		int numDeviceInfoDisplayFilters = this.getNumElements();

		for(int i=0; i<numDeviceInfoDisplayFilters; i++)
			this.getFilter(i).removeSubnet(subnetInfo);
	}

	/**
	 * A filter with the name of a stored one takes its place, so the stored filters stay in the
	 * order of the list box.
	 */
	public void addFilter(DeviceInfoDisplayFilter filter, boolean addToDisplay) throws MicroplexException {
		// A replacement keeps the stored filter's position, and on this path the list model is not
		// changed.
		DeviceInfoDisplayFilter replaced = searchList(filter.filterName);
		if(replaced != null) {
			super.setElementAt(filter, replaced.index);
			return;
		}

		super.addElement(filter);
		
		if(displayHandler != null && addToDisplay == true)
			displayHandlerModel.addElement(filter.toString());
	}

	/**
	 * Throws when no filter has that name. The list box row removed is the one currently selected,
	 * so a caller passing true needs that filter's row selected. Afterwards the first row is
	 * selected.
	 */
	public void removeFilter(String filterName, boolean updateDisplayListBox) throws MicroplexException {

		if(removeElement(filterName) == false)
			throw new MicroplexException(UNABLE_TO_REMOVE_FILTER + filterName);
		
		if(displayHandler != null && updateDisplayListBox == true) {
			displayHandlerModel.remove(displayHandler.getSelectedIndex());
			displayHandler.setSelectedIndex(0);
		}
	}

	public void removeFilter(int index) {
		// The name is read before removeElementAt, because afterwards this index refers to another
		// filter or to none.
		String filterName = getFilter(index).toString();
		removeElementAt(index);
		// the list box entry goes too, found by its name
		if(displayHandler != null)
			displayHandlerModel.removeElement(filterName);
	}

	public DeviceInfoDisplayFilter searchList(String filterName) {
		return (DeviceInfoDisplayFilter) super.searchList(filterName);
	}
	
	public boolean exists(String filterName) {
		if(searchList(filterName) != null)
			return true;

		return false;
	}

	public DeviceInfoDisplayFilter getFilter(int filterInfoIndex) {
		return (DeviceInfoDisplayFilter) getElement(filterInfoIndex);
	}

	/**
	 * Empties both the stored filters and the list box rows, so the two stay in step.
	 */
	public void clearList() {
		super.clearList();
		if(displayHandler != null)
			displayHandlerModel.clear();
	}

	public void save() throws MicroplexException {
		super.save(DeviceInfoDisplayFilterList.SERIALIZED_FILENAME);
	}
	
	/**
	 * Rows are appended rather than replaced, so the list model should be empty before load is
	 * called.
	 */
	public void load() throws MicroplexException {
		super.load(DeviceInfoDisplayFilterList.SERIALIZED_FILENAME);

		// update the filter list box
		if(displayHandler != null)
			for(int i=0; i<getNumElements(); i++)
				displayHandlerModel.addElement(getElement(i).toString());
	}
}
