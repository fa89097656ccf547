/*
 * Draws each entry of the model list with the icon and text of an
 * AddDeviceFilterDialog.IllustratedImage. The text is greyed when the dialog's show-all-models
 * radio is selected and uses normal list colours when the show-selected radio is. The renderer
 * restyles and returns the same component on every call.
 */
package belrivia.awt.devices;

import java.awt.Component;

import javax.swing.DefaultListCellRenderer;
import javax.swing.JList;
import javax.swing.UIManager;

class ModelListCellRenderer extends DefaultListCellRenderer {
	private final AddDeviceFilterDialog dialog;

	ModelListCellRenderer(AddDeviceFilterDialog dialog) {
		this.dialog = dialog;
	}

	public Component getListCellRendererComponent(JList list, Object value,
			int index, boolean isSelected, boolean cellHasFocus) {

		// change if all models are selected
		if (dialog.showAllModelsRadio.isSelected()) {
			setBackground(list.getBackground());
			setForeground(UIManager.getColor("Label.disabledForeground"));
		} else if (dialog.showSelModelsRadio.isSelected()) {
			setBackground(list.getBackground());
			setForeground(list.getForeground());
		}

		if (isSelected) {
			setFont(list.getFont());
			setBackground(list.getSelectionBackground());
		} else {
			setFont(list.getFont());
			setBackground(list.getBackground());
		}

		// let the model radio handlers refresh the dialog
		dialog.showSelModelsRadio_mouseReleased(null);
		dialog.showAllModelsRadio_mouseReleased(null);

		/* Fill in the content */
		if (value instanceof AddDeviceFilterDialog.IllustratedImage) {
			AddDeviceFilterDialog.IllustratedImage image = (AddDeviceFilterDialog.IllustratedImage) value;
			setIcon(image.icon());
			setText(image.string());
		}
		return this;
	}
}
