/*
 * Relays each mouse click to the dialog's locationTextField_mouseClicked method, passing the event
 * through unchanged; the adapter holds only that dialog reference.
 */
package belrivia.awt.devices;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

class LocationTextFieldMouseAdapter extends MouseAdapter {
	private final AddDeviceFilterDialog dialog;

	LocationTextFieldMouseAdapter(AddDeviceFilterDialog dialog) {
		this.dialog = dialog;
	}

	public void mouseClicked(MouseEvent e) {
		dialog.locationTextField_mouseClicked(e);
	}
}
