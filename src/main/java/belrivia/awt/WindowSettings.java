/*
 * Holds the parent frame, logo URL and browser used by dialogs, and reports each error message by
 * showing a modal OkDialog built from these settings.
 */
package belrivia.awt;

import java.awt.Frame;
import java.net.URL;

import belrivia.error.MicroplexException;
import belrivia.util.HTMLBrowser;

public class WindowSettings implements MicroplexException.ErrorMessageHandler {
	public URL logoURL = null;
	public HTMLBrowser browser = null;
	public Frame parent = null;

	public void processError(String errMsg) {
		new OkDialog(this, true, "Error!!", errMsg).setVisible(true);
	}
}
