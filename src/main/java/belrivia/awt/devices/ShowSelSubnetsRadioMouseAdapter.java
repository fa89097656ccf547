/*
 * Relays each mouse release to the dialog's showSelSubnetsRadio_mouseReleased method, passing the
 * event through unchanged; the adapter holds only that dialog reference.
 */
package belrivia.awt.devices;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

class ShowSelSubnetsRadioMouseAdapter extends MouseAdapter {
	private final AddDeviceFilterDialog dialog;

	ShowSelSubnetsRadioMouseAdapter(AddDeviceFilterDialog dialog) {
		this.dialog = dialog;
	}

	public void mouseReleased(MouseEvent e) {
		dialog.showSelSubnetsRadio_mouseReleased(e);
	}
}
