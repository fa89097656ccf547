/*
 * Holds one named device filter. Each selected array, when non-null, limits which devices pass.
 * shouldDisplay requires a device to match every non-null array, so a filter whose arrays are all
 * null passes every device. The name is also the list key through getKey and matchesKey, which
 * lets the owning list find, replace and remove filters by name. removeSubnet is called when a
 * subnet is deleted and drops that subnet's index from the subnet selection.
 */
package belrivia.awt.devices;

import java.util.Vector;

import belrivia.devices.DeviceInfo;
import belrivia.net.tcpip.IPAddress;
import belrivia.net.tcpip.SubnetInfo;
import belrivia.util.DynamicList;

public class DeviceInfoDisplayFilter extends DynamicList.DynamicListElement {
	public String filterName;

	/**
	 * Null means no limit on this attribute, and a non-null array lists the accepted values. The
	 * model and subnet arrays hold index numbers, compared with modelInfo.index and
	 * subnetInfo.index.
	 */
	public int selectedModels[] = null;
	public String selectedLocations[] = null;
	public String selectedWorkgroups[] = null;
	public String selectedServerNames[] = null;
	public int selectedSubnets[] = null;
	public IPAddress selectedIPAddresses[] = null;
	
	public DeviceInfoDisplayFilter(String filterName) {
		this.filterName = filterName;
	}
	
	/**
	 * Rebuilds the array without every entry equal to subnetInfo.index, so duplicates all go.
	 * Example: {3, 5, 3} with index 3 leaves {5}, and {3} with index 3 leaves null.
	 */
	public void removeSubnet(SubnetInfo subnetInfo) {
		
		if(selectedSubnets == null)
			return;
		
		Vector v = new Vector();
		
		for(int i=0; i<selectedSubnets.length; i++)
			if(selectedSubnets[i] != subnetInfo.index)
				v.addElement(Integer.valueOf(selectedSubnets[i]));
			
		// An emptied selection becomes null, which shouldDisplay treats as accepting every subnet
		// rather than none.
		if(v.size() == 0) {
			selectedSubnets = null;
			return;
		}
		
		selectedSubnets = new int[v.size()];
		
		for(int i=0; i<v.size(); i++)
			selectedSubnets[i] = ((Integer) v.elementAt(i)).intValue();
	}

	/**
	 * Each block returns false when its array is non-null and the loop reaches the end without a
	 * match, so i equals the length. A non-null empty array therefore rejects every device.
	 */
	public boolean shouldDisplay(DeviceInfo deviceInfo) {

		// this check passes if (a) selectedModels==null, OR (b) deviceInfo.modelInfo.index is in selectedModels
		if(selectedModels != null) {
			int i = 0;

			for(i=0; i<selectedModels.length; i++)
				if(selectedModels[i] == deviceInfo.modelInfo.index)
					break;

			if(i == selectedModels.length)
				return false;
		}

		// Text attributes compare ignoring case, so a selected "Lab" matches a device location of
		// "lab".
		if(selectedLocations != null) {
			int i = 0;

			for(i=0; i<selectedLocations.length; i++)
				if(selectedLocations[i].equalsIgnoreCase(deviceInfo.location))
					break;

			if(i == selectedLocations.length)
				return false;
		}

		if(selectedWorkgroups != null) {
			int i = 0;

			for(i=0; i<selectedWorkgroups.length; i++)
				if(selectedWorkgroups[i].equalsIgnoreCase(deviceInfo.smbWorkgroupName))
					break;

			if(i == selectedWorkgroups.length)
				return false;
		}

		if(selectedServerNames != null) {
			int i = 0;

			for(i=0; i<selectedServerNames.length; i++)
				if(selectedServerNames[i].equalsIgnoreCase(deviceInfo.serverName))
					break;

			if(i == selectedServerNames.length)
				return false;
		}

		if(selectedSubnets != null) {
			int i = 0;

			for(i=0; i<selectedSubnets.length; i++)
				if(selectedSubnets[i] == deviceInfo.subnetInfo.index)
					break;

			if(i == selectedSubnets.length)
				return false;
		}

		if(selectedIPAddresses != null) {
			int i = 0;

			for(i=0; i<selectedIPAddresses.length; i++)
				if(selectedIPAddresses[i].equals(deviceInfo.ipAddress))
					break;

			if(i == selectedIPAddresses.length)
				return false;
		}

		return true;
	}

	public String toString() {
		return filterName;
	}

	/**
	 * The key is cast to String, so a key of another type throws ClassCastException. The match is
	 * case-sensitive, unlike the location, workgroup and server checks.
	 */
	public boolean matchesKey(Object key) {
		if(((String) key).compareTo(filterName) == 0)
			return true;

		return false;
	}

	public Object getKey() {
		return filterName;
	}
}
