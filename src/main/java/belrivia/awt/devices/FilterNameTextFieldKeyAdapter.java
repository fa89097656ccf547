/*
 * Relays each key release to the dialog's filterNameTextField_keyReleased method, passing the
 * event through unchanged and keeping no state of its own.
 */
package belrivia.awt.devices;

import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

class FilterNameTextFieldKeyAdapter extends KeyAdapter {
	private final AddDeviceFilterDialog dialog;

	FilterNameTextFieldKeyAdapter(AddDeviceFilterDialog dialog) {
		this.dialog = dialog;
	}

	public void keyReleased(KeyEvent e) {
		dialog.filterNameTextField_keyReleased(e);
	}
}
