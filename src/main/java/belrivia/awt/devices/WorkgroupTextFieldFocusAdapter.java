/*
 * Relays focus loss and gain to the dialog's matching workgroupTextField handlers, passing each
 * event through unchanged; the adapter keeps no state beyond the dialog.
 */
package belrivia.awt.devices;

import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;

class WorkgroupTextFieldFocusAdapter extends FocusAdapter {
	private final AddDeviceFilterDialog dialog;

	WorkgroupTextFieldFocusAdapter(AddDeviceFilterDialog dialog) {
		this.dialog = dialog;
	}

	public void focusLost(FocusEvent e) {
		dialog.workgroupTextField_focusLost(e);
	}

	public void focusGained(FocusEvent e) {
		dialog.workgroupTextField_focusGained(e);
	}
}
