/*
 * Relays focus gain and loss to the dialog's matching filterNameTextField handlers, passing each
 * event through unchanged; the adapter keeps no state beyond the dialog reference.
 */
package belrivia.awt.devices;

import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;

class FilterNameTextFieldFocusAdapter extends FocusAdapter {
	private final AddDeviceFilterDialog dialog;

	FilterNameTextFieldFocusAdapter(AddDeviceFilterDialog dialog) {
		this.dialog = dialog;
	}

	public void focusGained(FocusEvent e) {
		dialog.filterNameTextField_focusGained(e);
	}

	public void focusLost(FocusEvent e) {
		dialog.filterNameTextField_focusLost(e);
	}
}
