/*
 * Checks how DeviceInfoDisplayFilter decides whether a device is shown. A criterion left null
 * passes every device, a set criterion must hold the device's value, and all set criteria must
 * pass together. Removing subnets from the filter updates its selected subnet indices.
 */
package belrivia.awt.devices;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

import belrivia.devices.DeviceInfo;
import belrivia.devices.ModelInfo;
import belrivia.net.tcpip.IPAddress;
import belrivia.net.tcpip.SubnetInfo;

class DeviceInfoDisplayFilterTest {
	/**
	 * Model index 2 and subnet index 1 are the values that the index criteria are compared
	 * against.
	 */
	static DeviceInfo device() throws Exception {
		DeviceInfo device = new DeviceInfo();
		device.modelInfo = new ModelInfo("PS-100", ModelInfo.PRINT_SERVER_FLAG);
		device.modelInfo.index = 2;
		device.subnetInfo = new SubnetInfo(new IPAddress("127.0.0.0"), new IPAddress("255.0.0.0"), new IPAddress("127.0.0.1"));
		device.subnetInfo.index = 1;
		device.ipAddress = new IPAddress("127.0.0.21");
		device.location = "Lab";
		device.serverName = "PS_LAB";
		device.smbWorkgroupName = "OFFICE";
		return device;
	}

	@Test
	void everyCriterionMustMatchOneOfItsValues() throws Exception {
		DeviceInfo device = device();
		DeviceInfoDisplayFilter filter = new DeviceInfoDisplayFilter("f");
		// A new filter has no criteria set, so every device passes.
		assertTrue(filter.shouldDisplay(device));

		filter.selectedModels = new int[] {0, 2};
		filter.selectedSubnets = new int[] {1};
		filter.selectedIPAddresses = new IPAddress[] {new IPAddress("127.0.0.9"), new IPAddress("127.0.0.21")};
		// Location, server name and workgroup match despite differing letter case, so these text
		// criteria ignore case.
		filter.selectedLocations = new String[] {"LAB"};
		filter.selectedServerNames = new String[] {"ps_lab"};
		filter.selectedWorkgroups = new String[] {"office", "home"};
		assertTrue(filter.shouldDisplay(device));

		filter.selectedWorkgroups = new String[] {"home"};
		assertFalse(filter.shouldDisplay(device));
		// Resetting each criterion to null before setting the next ensures that each failure comes
		// from one criterion only.
		filter.selectedWorkgroups = null;
		filter.selectedModels = new int[] {0};
		assertFalse(filter.shouldDisplay(device));
		filter.selectedModels = null;
		filter.selectedIPAddresses = new IPAddress[] {new IPAddress("127.0.0.9")};
		assertFalse(filter.shouldDisplay(device));
	}

	@Test
	void deletingItsLastSubnetShowsEverySubnetAgain() throws Exception {
		DeviceInfo device = device();
		DeviceInfoDisplayFilter filter = new DeviceInfoDisplayFilter("f");
		filter.selectedSubnets = new int[] {0, 1};
		SubnetInfo other = new SubnetInfo(null, null, null);
		other.index = 1;
		// Removing index 1 from {0, 1} drops the device's own subnet, so it is hidden.
		filter.removeSubnet(other);
		assertFalse(filter.shouldDisplay(device));
		other.index = 0;
		filter.removeSubnet(other);
		// Once the last selected subnet is removed the criterion becomes null and passes every
		// device again.
		assertNull(filter.selectedSubnets);
		assertTrue(filter.shouldDisplay(device));
	}
}
