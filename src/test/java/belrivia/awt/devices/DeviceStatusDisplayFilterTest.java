/*
 * Tests DeviceStatusDisplayFilter. Status 0 follows the unconfigured checkbox alone. Statuses 1 to
 * 5 need the configured checkbox and also one of two others, errors for 3 and 5 and no errors for
 * 1, 2 and 4, as the strings trace.
 */
package belrivia.awt.devices;

import static org.junit.jupiter.api.Assertions.assertEquals;

import org.junit.jupiter.api.Test;

class DeviceStatusDisplayFilterTest {
	/** Which of the statuses 0 to 5 are shown, as a string of 0 and 1. */
	static String shown(DeviceStatusDisplayFilter filter) {
		StringBuilder shown = new StringBuilder();
		for(int status = 0; status <= 5; status++)
			shown.append(filter.shouldDisplay(status) ? '1' : '0');
		return shown.toString();
	}

	@Test
	void statusesFollowTheirCheckboxes() {
		DeviceStatusDisplayFilter filter = new DeviceStatusDisplayFilter();
		assertEquals("111111", shown(filter));
		filter.setShowUnconfig(false);
		assertEquals("011111", shown(filter));
		filter.setShowErrors(false);
		assertEquals("011010", shown(filter));
		filter.setShowErrors(true);
		filter.setShowNoErrors(false);
		assertEquals("000101", shown(filter));
		filter.setShowUnconfig(true);
		filter.setShowConfig(false);
		assertEquals("100000", shown(filter));
	}
}
