/*
 * Relays focus loss and gain to the dialog's matching serverNameTextField handlers, passing each
 * event through unchanged; the adapter keeps no state beyond the dialog reference.
 */
package belrivia.awt.devices;

import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;

class ServerNameTextFieldFocusAdapter extends FocusAdapter {
	private final AddDeviceFilterDialog dialog;

	ServerNameTextFieldFocusAdapter(AddDeviceFilterDialog dialog) {
		this.dialog = dialog;
	}

	public void focusLost(FocusEvent e) {
		dialog.serverNameTextField_focusLost(e);
	}

	public void focusGained(FocusEvent e) {
		dialog.serverNameTextField_focusGained(e);
	}
}
