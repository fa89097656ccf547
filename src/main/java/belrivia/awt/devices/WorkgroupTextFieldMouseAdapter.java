/*
 * Relays each mouse click to the dialog's workgroupTextField_mouseClicked method, passing the
 * event through unchanged; the adapter holds only that dialog reference.
 */
package belrivia.awt.devices;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

class WorkgroupTextFieldMouseAdapter extends MouseAdapter {
	private final AddDeviceFilterDialog dialog;

	WorkgroupTextFieldMouseAdapter(AddDeviceFilterDialog dialog) {
		this.dialog = dialog;
	}

	public void mouseClicked(MouseEvent e) {
		dialog.workgroupTextField_mouseClicked(e);
	}
}
