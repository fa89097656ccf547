/*
 * Relays each mouse release to the dialog's subnetList_mouseReleased method, passing the event
 * through unchanged and keeping no state of its own.
 */
package belrivia.awt.devices;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

class SubnetListMouseAdapter extends MouseAdapter {
	private final AddDeviceFilterDialog dialog;

	SubnetListMouseAdapter(AddDeviceFilterDialog dialog) {
		this.dialog = dialog;
	}

	public void mouseReleased(MouseEvent e) {
		dialog.subnetList_mouseReleased(e);
	}
}
