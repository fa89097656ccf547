/*
 * Relays focus loss and gain to the dialog's matching locationTextField handlers, passing each
 * event through unchanged; the adapter keeps no state beyond the dialog.
 */
package belrivia.awt.devices;

import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;

class LocationTextFieldFocusAdapter extends FocusAdapter {
	private final AddDeviceFilterDialog dialog;

	LocationTextFieldFocusAdapter(AddDeviceFilterDialog dialog) {
		this.dialog = dialog;
	}

	public void focusLost(FocusEvent e) {
		dialog.locationTextField_focusLost(e);
	}

	public void focusGained(FocusEvent e) {
		dialog.locationTextField_focusGained(e);
	}
}
