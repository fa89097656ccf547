package belrivia.devices;

import java.util.Vector;

import belrivia.awt.ListDisplayHandler;
import belrivia.awt.devices.DeviceInfoDisplayFilter;
import belrivia.awt.devices.DeviceStatusDisplayFilter;
import belrivia.error.MicroplexException;
import belrivia.net.EthernetAddress;
import belrivia.net.tcpip.SubnetInfo;
import belrivia.net.tcpip.SubnetInfoList;
import belrivia.util.DynamicList;

/**
 * This is the master list of devices.  This class is a DynamicList that contains elements of type DeviceInfo
 * @see DynamicList
 * @see DeviceInfo
 */
public class DeviceInfoList extends DynamicList implements SubnetInfoList.SubnetEventListener
{
	private static final String SERIALIZED_FILENAME = "devices.ser";
	private static final String UNABLE_TO_REMOVE_DEVICE = "Unable to remove device";
	private static final String DEVICE_NOT_FOUND = "Could not find a device matching the specified ethernet address";
	private static final String UNABLE_TO_ADD_DEVICE = "Unable to add device.";
	
	private static final int INIT_LIST_SIZE = 20;
	private static final int LIST_SIZE_INCREMENT = 10;
	
	private ListDisplayHandler displayHandler = null;
	private DeviceInfoDisplayFilter deviceDisplayFilter = null;
	private DeviceStatusDisplayFilter statusDisplayFilter = null;

	/**
	 * constructs a device list specifying an initial size and increment
	 * size of the internal array that stores the list.
	 * @param handler The display handler that shows the rows of this list
	 */
	public DeviceInfoList(ListDisplayHandler handler)
	{
		// The list grows from 20 slots in steps of 10; the handler may be null, in which case
		// display calls are skipped in addDevice, deviceModified, clearList and setFilter, and
		// subnetDeleted finds no device shown.
		super(INIT_LIST_SIZE, LIST_SIZE_INCREMENT);
		displayHandler = handler;
	}

	public void setFilter(DeviceInfoDisplayFilter deviceFilter, DeviceStatusDisplayFilter statusFilter)
	{
		deviceDisplayFilter = deviceFilter;
		statusDisplayFilter = statusFilter;
		// Without a display handler there are no rows to change.
		if(displayHandler == null)
			return;

		// Reapplies both filters to every device, adding rows only for devices not yet shown and
		// removing rows only for devices currently shown, so calling this again with the same
		// filters changes nothing.
		for(int i = 0; i < getNumElements(); i++)
		{
			DeviceInfo device = getDevice(i);
			boolean deviceFlag = false;
			boolean statusFlag = false;
			try {
				// A null filter lets every device through; a device is shown only when both the
				// device filter and the status filter accept it.
				if(deviceDisplayFilter == null) deviceFlag = true;
				else if(deviceDisplayFilter.shouldDisplay(device)) deviceFlag = true;
				if(statusDisplayFilter == null) statusFlag = true;
				else if(statusDisplayFilter.shouldDisplay(device.status)) statusFlag = true;
				if(statusFlag && deviceFlag)
				{
					if(!device.isDisplayed)
					{
						displayHandler.addRow(device);
						device.isDisplayed = true;
					}
				}else
				{
					if(device.isDisplayed)
					{
						displayHandler.removeRow(device);
						device.isDisplayed = false;
					}
				}
			}catch(MicroplexException ex)
			{
				ex.printStackTrace();
			}
		}
	}
	
	public void subnetDeleted(SubnetInfo subnetInfo)
	{
		int numElements = getNumElements();
		DeviceInfo device = null;
		
		// Walks backwards so removing an element does not shift the indexes still to be visited.
		for(int i = numElements - 1; i >= 0; i--)
		{
			device = getDevice(i);
			// Devices are matched to the deleted subnet by default gateway only, so every subnet
			// sharing that gateway loses its devices.
			if(device.subnetInfo.defaultGateway.equals(subnetInfo.defaultGateway))
			{
				if(device.isDisplayed)
				{
					try {
						// The row is removed before the element, and the element is removed even
						// if removing the row fails.
						displayHandler.removeRow(device);
						device.isDisplayed = false;
					}catch(MicroplexException ex)
					{
						ex.printStackTrace();
					}
				}
				removeElement(device);
			}
		}
	}
	
	/**
	 * Adds a device to the list, and adds a row to the display list.
	 * If a device with the same ethernet address already exists
	 * in the list, the contents are replaced instead of adding a new element.
	 * @param item The device to add to the list
	 * @throws MicroplexException
	 */
	public void addDevice(DeviceInfo item) throws MicroplexException
	{
		try {
			// The ethernet address is the key; a second add with the same address replaces the
			// entry in place rather than appending a duplicate.
			DeviceInfo configInfo = searchList(item.ethernetAddress);
			if(configInfo != null)
			{
				//device already exists, so replace the old one with the new one
				super.setElementAt(item, configInfo.index);
				// The replacement keeps the old row only if the old entry was displayed; the
				// filters are not rechecked for the new contents.
				if(displayHandler != null && configInfo.isDisplayed)
				{
					displayHandler.modifyRow(item.ethernetAddress.toString(), item);
					item.isDisplayed = true;
				}
			}else
			{
				super.addElement(item);
				if(displayHandler != null)
				{
					// New devices pass the same rule as setFilter: each filter that is present
					// must accept the item.
					if(deviceDisplayFilter == null && statusDisplayFilter == null)
					{
						displayHandler.addRow(item);
						item.isDisplayed = true;
					}else if(deviceDisplayFilter != null && statusDisplayFilter == null)
					{
						if(deviceDisplayFilter.shouldDisplay(item))
						{
							displayHandler.addRow(item);
							item.isDisplayed = true;
						}
					}else if(deviceDisplayFilter != null && statusDisplayFilter != null)
					{
						if(deviceDisplayFilter.shouldDisplay(item) && statusDisplayFilter.shouldDisplay(item.status))
						{
							displayHandler.addRow(item);
							item.isDisplayed = true;
						}
					}else if(deviceDisplayFilter == null && statusDisplayFilter != null)
					{
						if(statusDisplayFilter.shouldDisplay(item.status))
						{
							displayHandler.addRow(item);
							item.isDisplayed = true;
						}
					}
				}
			}
		}catch(MicroplexException ex)
		{
			// Any display failure is rethrown with this context added, after the element has
			// already been stored.
			ex.prependMoreDetails(UNABLE_TO_ADD_DEVICE);
			throw ex;
		}
	}

	/**
	 * Modifies a device entry in the display list
	 * @param item The device info to replace the modified row with (does nothing if device not in display list)
	 * @throws MicroplexException
	 */
	public void deviceModified(DeviceInfo item) throws MicroplexException
	{
		// Rows are keyed by the ethernet address string, so the address must not change while the
		// device is displayed.
		if(displayHandler != null && item.isDisplayed)
		{
			displayHandler.modifyRow(item.ethernetAddress.toString(), item);
		}
	}
	
	/**
	 * Returns an array of devices that have an ip address assigned to them,
	 * optionally restricted to those that match the device filter.
	 * @param applyDeviceFilter true to apply the device filter
	 * @return array of devices that match the filter and have an ip address
	 */
	public DeviceInfo[] getConfiguredDevices(boolean applyDeviceFilter)
	{
		int i = 0;
		DeviceInfo info = null;
		Vector vector = new Vector();
		DeviceInfo deviceList[] = null;
		
		for(i = 0; i < getNumElements(); i++)
		{
			info = getDevice(i);
			// Devices with a null IP address are treated as unconfigured and never returned.
			if(!info.ipAddress.isNullAddr())
			{
				boolean deviceFlag = false;
				// When applyDeviceFilter is false the device filter is ignored; the status filter is
				// never applied here.
				if(applyDeviceFilter)
				{
					if(deviceDisplayFilter == null)
					{
						deviceFlag = true;
					}else
					{
						if(deviceDisplayFilter.shouldDisplay(info))
						{
							deviceFlag = true;
						}
					}
				}else
				{
					deviceFlag = true;
				}
				if(deviceFlag)
					vector.addElement(info);
			}
		}

		// Returns an empty array, never null, when nothing matches.
		deviceList = new DeviceInfo[vector.size()];
		for(i = 0; i < vector.size(); i++)
			deviceList[i] = (DeviceInfo)vector.elementAt(i);

		return deviceList;
	}
	
	/**
	 * Searches the list for the device with the given ethernet address.
	 * Returns the device if there is a match, and null otherwise.
	 *
	 * @param address The ethernet address to search for.
	 * @return Returns the device if there is a match, and null otherwise.
	 */
	public DeviceInfo searchList(EthernetAddress address)
	{
		return (DeviceInfo)super.searchList(address);
	}
	/**
	 * Looks for a device in the list that matches the specified ethernet address.
	 * Returns true if a match is found, and false otherwise.
	 * @param address The ethernet address to search for
	 * @return Returns true if it finds a match, and false otherwise.
	 */
	public boolean exists(EthernetAddress address)
	{
		if(searchList(address) != null)
			return true;
		return false;
	}
	/**
	 * Returns the element at the specified index within the list
	 * @param index The index of the item to retrieve
	 * @return Returns the element at index requested
	 */
	public DeviceInfo getDevice(int index)
	{
		return (DeviceInfo)getElement(index);
	}
	
	/**
	 * Removes all items from the list
	 */
	public void clearList()
	{
		// Clears the data first, then the display rows when a handler exists; isDisplayed flags on
		// removed devices are not reset.
		super.clearList();
		if(displayHandler != null)
			displayHandler.clearList();
	}
	
	/**
	 * Saves the device list to the file devices.ser.
	 */
	public void save() throws MicroplexException
	{
		// The file name is relative, so the file lands wherever the process's working directory
		// is.
		super.save(SERIALIZED_FILENAME);
	}
	/**
	 * Loads the device list from the file devices.ser.
	 */
	public void load() throws MicroplexException
	{
		super.load(SERIALIZED_FILENAME);
	}
}
