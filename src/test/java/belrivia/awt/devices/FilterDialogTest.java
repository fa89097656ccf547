/*
 * Builds three devices across two models and two subnets in a table model, then drives
 * AddDeviceFilterDialog by calling its handlers directly. Each filter it stores lands in both the
 * filter list and its list box. shownBy applies one named filter to the device list and reads
 * which rows remain. Devices 1 and 3 are PS-100 in location Lab, device 2 is FS-200 in Hall,
 * devices 1 and 2 are on the first subnet and device 3 on the second.
 */
package belrivia.awt.devices;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertSame;

import java.awt.Frame;

import javax.swing.DefaultListModel;
import javax.swing.JList;
import javax.swing.JTable;
import javax.swing.table.DefaultTableModel;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import belrivia.awt.Gui;
import belrivia.awt.MultiListDisplayHandler;
import belrivia.awt.WindowSettings;
import belrivia.awt.images.ImageHandler;
import belrivia.devices.DeviceInfo;
import belrivia.devices.DeviceInfoList;
import belrivia.devices.DeviceStatus;
import belrivia.devices.ModelInfo;
import belrivia.devices.ModelInfoList;
import belrivia.net.EthernetAddress;
import belrivia.net.tcpip.IPAddress;
import belrivia.net.tcpip.SubnetInfoList;
import belrivia.util.HTMLBrowser;

/**
 * Filters made on each tab of the filter dialog, stored in the filter list and applied to the
 * device table, as the main window joins them.
 */
class FilterDialogTest {
	WindowSettings settings = new WindowSettings();
	ModelInfoList models = new ModelInfoList();
	SubnetInfoList subnets = new SubnetInfoList();
	DefaultListModel listBox = new DefaultListModel();
	DeviceInfoDisplayFilterList filters = new DeviceInfoDisplayFilterList(new JList(), listBox);
	DefaultTableModel table = new DefaultTableModel();
	DeviceInfoList devices;

	@BeforeEach
	void start() throws Exception {
		// the program's own window, whose class finds the images
		settings.parent = (Frame) Class.forName("MainWin").getDeclaredConstructor().newInstance();
		settings.browser = new HTMLBrowser();
		table.setColumnIdentifiers(new Object[] {"Status", "Ethernet Address", "IP", "Model", "Serial", "Version", "Location", "Name", "WorkGroup"});
		devices = new DeviceInfoList(new MultiListDisplayHandler(new JTable(), table, new DeviceStatus(settings.parent), 1));
		models.addModel(new ModelInfo("PS-100", ModelInfo.PRINT_SERVER_FLAG));
		models.addModel(new ModelInfo("FS-200", ModelInfo.FRAME_SERVER_FLAG));
		subnets.addSubnet(new IPAddress("127.0.0.0"), new IPAddress("255.255.0.0"), new IPAddress("127.0.0.1"));
		subnets.addSubnet(new IPAddress("127.1.0.0"), new IPAddress("255.255.0.0"), new IPAddress("127.1.0.1"));
		device("02:00:00:00:00:01", "127.0.0.21", 0, 0, "Lab", "PS_LAB", "OFFICE");
		device("02:00:00:00:00:02", "127.0.0.22", 1, 0, "Hall", "FS_HALL", "HOME");
		device("02:00:00:00:00:03", "127.1.0.5", 0, 1, "Lab", "PS_B", "HOME");
	}

	@AfterEach
	void stop() {
		settings.parent.dispose();
	}

	void device(String mac, String ip, int model, int subnet, String location, String name, String workgroup) throws Exception {
		DeviceInfo device = new DeviceInfo();
		device.ethernetAddress = new EthernetAddress(mac);
		device.ipAddress = new IPAddress(ip);
		device.modelInfo = models.getModel(model);
		device.subnetInfo = subnets.getSubnet(subnet);
		device.location = location;
		device.serverName = name;
		device.smbWorkgroupName = workgroup;
		device.status = 1;
		devices.addDevice(device);
	}

	AddDeviceFilterDialog dialog(String name) {
		AddDeviceFilterDialog dialog = new AddDeviceFilterDialog(settings, false, filters, models, subnets);
		dialog.filterNameTextField.setText(name);
		return dialog;
	}

	/** The last digit of each shown device's address, in table order. */
	String shownBy(String filterName) {
		// The table is rebuilt from the filter; the last digit of the Ethernet address in column 1
		// names the device, for example "13" for devices 1 and 3.
		devices.setFilter(filters.searchList(filterName), null);
		String shown = "";
		for(int row = 0; row < table.getRowCount(); row++) {
			String mac = table.getValueAt(row, 1).toString();
			shown += mac.charAt(mac.length() - 1);
		}
		return shown;
	}

	@Test
	void eachTabMakesAFilterThatShowsOnlyItsDevices() {
		AddDeviceFilterDialog dialog = dialog("frame servers");
		dialog.showSelModelsRadio.setSelected(true);
		// Index 1 is FS-200, so only device 2 passes.
		dialog.availableModelsList.setSelectedIndex(1);
		dialog.addModelButton_actionPerformed(null);
		dialog.okButton_actionPerformed(null);

		dialog = dialog("second subnet");
		dialog.showSelSubnetsRadio.setSelected(true);
		// Index 2 of the subnet list is the second subnet, as the result "3" and the copy test's
		// {1, 2} showing every device bear out.
		dialog.subnetList.setSelectedIndex(2);
		dialog.okButton_actionPerformed(null);

		dialog = dialog("one address");
		dialog.showSelIPRadio.setSelected(true);
		dialog.newIPTextField.setText("127.0.0.21");
		dialog.addIPButton_actionPerformed(null);
		dialog.okButton_actionPerformed(null);

		dialog = dialog("labs");
		dialog.showSelLocationsRadio.setSelected(true);
		// Lowercase "lab" still matches both Lab devices.
		dialog.locationTextField.setText("lab");
		dialog.addLocationButton_actionPerformed(null);
		dialog.okButton_actionPerformed(null);

		dialog = dialog("hall server");
		dialog.showSelServerNamesRadio.setSelected(true);
		dialog.serverNameTextField.setText("FS_HALL");
		dialog.addServerNameButton_actionPerformed(null);
		dialog.okButton_actionPerformed(null);

		dialog = dialog("home");
		dialog.showSelWorkgroupsRadio.setSelected(true);
		dialog.workgroupTextField.setText("HOME");
		dialog.addWorkgroupButton_actionPerformed(null);
		dialog.okButton_actionPerformed(null);

		assertEquals("[frame servers, second subnet, one address, labs, hall server, home]", listBox.toString());
		assertEquals("2", shownBy("frame servers"));
		assertEquals("3", shownBy("second subnet"));
		assertEquals("1", shownBy("one address"));
		assertEquals("13", shownBy("labs"));
		assertEquals("2", shownBy("hall server"));
		assertEquals("23", shownBy("home"));
		// A null filter brings back all three rows.
		devices.setFilter(null, null);
		assertEquals(3, table.getRowCount());
	}

	@Test
	void copyKeepsEverySubnetAndReplacesAFilterInItsPlace() {
		for(String name : new String[] {"first", "both subnets", "last"}) {
			AddDeviceFilterDialog dialog = dialog(name);
			dialog.showSelSubnetsRadio.setSelected(true);
			dialog.subnetList.setSelectedIndices(new int[] {1, 2});
			dialog.okButton_actionPerformed(null);
		}

		// Built from an existing filter, the dialog starts with that filter's subnet selection; a
		// new name makes OK add a new filter.
		AddDeviceFilterDialog copy = new AddDeviceFilterDialog(settings, false, filters.searchList("both subnets"), filters, models, subnets);
		assertArrayEquals(new int[] {1, 2}, copy.subnetList.getSelectedIndices());
		copy.filterNameTextField.setText("copy");
		copy.okButton_actionPerformed(null);
		assertEquals("123", shownBy("copy"));

		AddDeviceFilterDialog replacement = new AddDeviceFilterDialog(settings, false, filters.searchList("both subnets"), filters, models, subnets);
		replacement.subnetList.setSelectedIndex(1);
		// Keeping the existing name raises a Warning!! dialog that must be answered while the
		// handler waits, so the handler is queued instead of called here.
		Gui.later(() -> replacement.okButton_actionPerformed(null));
		Gui.answer("Warning!!", "Yes");
		// An empty task run and awaited on the event thread ensures that the handler has returned
		// before the list is checked.
		Gui.onEdt(() -> { });

		assertEquals("[first, both subnets, last, copy]", listBox.toString());
		for(int i = 0; i < listBox.size(); i++)
			assertEquals(listBox.get(i), filters.getFilter(i).filterName);
		assertSame(filters.getFilter(1), filters.searchList("both subnets"));
		// Only subnet index 1, the first subnet, now remains, so devices 1 and 2 show.
		assertEquals("12", shownBy("both subnets"));
	}

	@Test
	void aModelOfNoKnownKindMakesAFilterThatLeavesByItsIndex() throws Exception {
		models.addModel(new ModelInfo("XS-1", ModelInfo.UNKNOWN_SERVER_FLAG));
		AddDeviceFilterDialog dialog = dialog("other model");
		dialog.showSelModelsRadio.setSelected(true);
		dialog.availableModelsList.setSelectedIndex(2);
		dialog.addModelButton_actionPerformed(null);
		dialog.okButton_actionPerformed(null);
		assertEquals("[other model]", listBox.toString());
		// None of the three devices has the added model at index 2, so the filter shows none.
		assertEquals("", shownBy("other model"));

		filters.removeFilter(0);
		assertEquals("[]", listBox.toString());
		assertNotNull(ImageHandler.getImage(this, ImageHandler.PRINTSERVER_IMAGE));
	}
}
