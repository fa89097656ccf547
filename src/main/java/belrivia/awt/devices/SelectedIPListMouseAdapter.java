/*
 * Relays each mouse release to the dialog's selectedIPList_mouseReleased method, passing the event
 * through unchanged and keeping no state of its own.
 */
package belrivia.awt.devices;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

class SelectedIPListMouseAdapter extends MouseAdapter {
	private final AddDeviceFilterDialog dialog;

	SelectedIPListMouseAdapter(AddDeviceFilterDialog dialog) {
		this.dialog = dialog;
	}

	public void mouseReleased(MouseEvent e) {
		dialog.selectedIPList_mouseReleased(e);
	}
}
