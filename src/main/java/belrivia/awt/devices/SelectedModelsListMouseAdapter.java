/*
 * Relays each mouse release to the dialog's selectedModelsList_mouseReleased method, passing the
 * event through unchanged; the adapter holds only that dialog reference.
 */
package belrivia.awt.devices;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

class SelectedModelsListMouseAdapter extends MouseAdapter {
	private final AddDeviceFilterDialog dialog;

	SelectedModelsListMouseAdapter(AddDeviceFilterDialog dialog) {
		this.dialog = dialog;
	}

	public void mouseReleased(MouseEvent e) {
		dialog.selectedModelsList_mouseReleased(e);
	}
}
