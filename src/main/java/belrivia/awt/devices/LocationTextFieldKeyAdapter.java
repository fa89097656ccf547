/*
 * Relays each key release to the dialog's locationTextField_keyReleased method, passing the event
 * through unchanged and keeping no state of its own.
 */
package belrivia.awt.devices;

import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

class LocationTextFieldKeyAdapter extends KeyAdapter {
	private final AddDeviceFilterDialog dialog;

	LocationTextFieldKeyAdapter(AddDeviceFilterDialog dialog) {
		this.dialog = dialog;
	}

	public void keyReleased(KeyEvent e) {
		dialog.locationTextField_keyReleased(e);
	}
}
