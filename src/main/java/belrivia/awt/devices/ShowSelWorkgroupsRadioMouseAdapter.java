/*
 * Relays each mouse release to the dialog's showSelWorkgroupsRadio_mouseReleased method, passing
 * the event through unchanged; the adapter holds only that dialog reference.
 */
package belrivia.awt.devices;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

class ShowSelWorkgroupsRadioMouseAdapter extends MouseAdapter {
	private final AddDeviceFilterDialog dialog;

	ShowSelWorkgroupsRadioMouseAdapter(AddDeviceFilterDialog dialog) {
		this.dialog = dialog;
	}

	public void mouseReleased(MouseEvent e) {
		dialog.showSelWorkgroupsRadio_mouseReleased(e);
	}
}
