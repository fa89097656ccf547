package belrivia.awt.devices;

import belrivia.devices.DeviceStatus;

/**
 * Decides from a device's status whether it is shown, following the four status checkboxes of the
 * main window. Every kind of device is shown at first.
 */
public class DeviceStatusDisplayFilter {
	/**
	 * All four start true, so every device is shown until a checkbox is cleared.
	 */
	private boolean showConfig = true;
	private boolean showUnconfig = true;
	private boolean showErrors = true;
	private boolean showNoErrors = true;

	public void setShowConfig(boolean show) {
		showConfig = show;
	}

	public void setShowUnconfig(boolean show) {
		showUnconfig = show;
	}

	public void setShowErrors(boolean show) {
		showErrors = show;
	}

	public void setShowNoErrors(boolean show) {
		showNoErrors = show;
	}

	/**
	 * An unconfigured device follows showUnconfig; a configured one needs showConfig, and then
	 * showErrors for the error states or showNoErrors for the others.
	 */
	public boolean shouldDisplay(int status) {
		if(status == DeviceStatus.UNCONFIGURED_STATE)
			return showUnconfig;
		// This is checked before the error test, so clearing showConfig hides every configured
		// device, whatever showErrors and showNoErrors say.
		if(!showConfig)
			return false;
		if(status == DeviceStatus.CONFIGURED_NET_ERROR_STATE || status == DeviceStatus.CONFIGURED_PORT_ERROR_STATE)
			return showErrors;
		// Any status that is neither unconfigured nor one of the two error states lands here,
		// including values that none of the constants name.
		return showNoErrors;
	}
}
