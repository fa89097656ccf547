/*
 * Relays each mouse release to the dialog's availableModelsList_mouseReleased method, passing the
 * event through unchanged; the adapter holds only that dialog reference.
 */
package belrivia.awt.devices;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

class AvailableModelsListMouseAdapter extends MouseAdapter {
	private final AddDeviceFilterDialog dialog;

	AvailableModelsListMouseAdapter(AddDeviceFilterDialog dialog) {
		this.dialog = dialog;
	}

	public void mouseReleased(MouseEvent e) {
		dialog.availableModelsList_mouseReleased(e);
	}
}
