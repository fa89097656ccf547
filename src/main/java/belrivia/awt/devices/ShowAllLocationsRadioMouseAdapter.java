/*
 * Relays each mouse release to the dialog's showAllLocationsRadio_mouseReleased method, passing
 * the event through unchanged; the adapter holds only that dialog reference.
 */
package belrivia.awt.devices;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

class ShowAllLocationsRadioMouseAdapter extends MouseAdapter {
	private final AddDeviceFilterDialog dialog;

	ShowAllLocationsRadioMouseAdapter(AddDeviceFilterDialog dialog) {
		this.dialog = dialog;
	}

	public void mouseReleased(MouseEvent e) {
		dialog.showAllLocationsRadio_mouseReleased(e);
	}
}
