/*
 * Relays each mouse release to the dialog's selectedWorkgroupsList_mouseReleased method, passing
 * the event through unchanged; the adapter holds only that dialog reference.
 */
package belrivia.awt.devices;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

class SelectedWorkgroupsListMouseAdapter extends MouseAdapter {
	private final AddDeviceFilterDialog dialog;

	SelectedWorkgroupsListMouseAdapter(AddDeviceFilterDialog dialog) {
		this.dialog = dialog;
	}

	public void mouseReleased(MouseEvent e) {
		dialog.selectedWorkgroupsList_mouseReleased(e);
	}
}
