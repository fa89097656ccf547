/*
 * Relays each key release to the dialog's serverNameTextField_keyReleased method, passing the
 * event through unchanged and keeping no state of its own.
 */
package belrivia.awt.devices;

import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

class ServerNameTextFieldKeyAdapter extends KeyAdapter {
	private final AddDeviceFilterDialog dialog;

	ServerNameTextFieldKeyAdapter(AddDeviceFilterDialog dialog) {
		this.dialog = dialog;
	}

	public void keyReleased(KeyEvent e) {
		dialog.serverNameTextField_keyReleased(e);
	}
}
