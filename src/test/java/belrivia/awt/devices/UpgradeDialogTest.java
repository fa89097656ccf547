/*
 * Tests the firmware information dialog and the session classes TelnetClient and NPSHTelnetSocket
 * against one device, ps1, which DEVICES puts at 127.0.0.21. Each test gets a new parent frame,
 * HTML browser and running devices in start, and stop closes and disposes them. The dialog logs in
 * inside its constructor, so upgrade builds it on another thread, leaving the test thread free to
 * answer an error box while it polls the returned array with Gui.waitFor. The last test drives the
 * two session classes directly, checking that an ended session stops its thread and that a socket
 * can start a second session.
 */
package belrivia.awt.devices;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.Frame;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import belrivia.awt.Gui;
import belrivia.awt.WindowSettings;
import belrivia.devices.CommandSet;
import belrivia.error.MicroplexException;
import belrivia.net.tcpip.NPSHTelnetSocket;
import belrivia.net.tcpip.TelnetClient;
import belrivia.util.HTMLBrowser;
import standin.Devices;
import standin.StandInDevice;

/**
 * The firmware information dialog, which logs in to the device over telnet (job 20).
 */
class UpgradeDialogTest {
	/**
	 * One device with login root and password secret; its product, MAC address, version, compiled,
	 * checksum, server name, location and contact values are the ones the first test reads back
	 * from the dialog's labels.
	 */
	static final String DEVICES = """
		devices=ps1
		ps1.mac=02:00:00:00:0a:0b
		ps1.ip=127.0.0.21
		ps1.product=PS-100
		ps1.version=2.1.4
		ps1.serverName=PS_LAB
		ps1.location=Lab
		ps1.user=root
		ps1.password=secret
		ps1.contact=Admin
		ps1.compiled=2026-01-05 10:00
		ps1.checksum=1A2B
		""";

	WindowSettings settings = new WindowSettings();
	StandInDevice devices;

	@BeforeEach
	void start() throws Exception {
		settings.parent = new Frame();
		settings.browser = new HTMLBrowser();
		devices = Devices.start(DEVICES);
	}

	@AfterEach
	void stop() {
		// Closing the devices after each test lets the next test's start bind the same addresses
		// and ports again.
		devices.close();
		settings.parent.dispose();
	}

	/** Builds the dialog, which logs in while it is built, on its own thread. */
	UpgradeDialog[] upgrade(String host, String password) {
		// The one-element array lets the worker thread hand back the dialog; the slot stays null
		// until the constructor returns, which is what the tests poll for.
		UpgradeDialog[] dialog = new UpgradeDialog[1];
		new Thread(() -> dialog[0] = new UpgradeDialog(settings, host, "root", password, false)).start();
		return dialog;
	}

	@Test
	void showsTheDevicesFirmwareInformation() {
		UpgradeDialog[] dialog = upgrade("127.0.0.21", "secret");
		// Once the slot is filled the constructor has finished, so the labels already hold the
		// device's replies.
		Gui.waitFor("device information", () -> dialog[0] != null);
		assertFalse(dialog[0].wasCancelled());
		assertEquals("PS-100", dialog[0].prodInfoLabel.getText());
		assertEquals("02:00:00:00:0a:0b", dialog[0].addrInfoLabel.getText());
		assertEquals("2.1.4", dialog[0].verInfoLabel.getText());
		assertEquals("2026-01-05 10:00", dialog[0].compInfoLabel.getText());
		assertEquals("1A2B", dialog[0].checkInfoLabel.getText());
		assertEquals("PS_LAB", dialog[0].nameInfoLabel.getText());
		assertEquals("Lab", dialog[0].locInfoLabel.getText());
		assertEquals("Admin", dialog[0].contInfoLabel.getText());
	}

	@Test
	void aWrongPasswordOrASilentHostShowsAnError() {
		for(String[] attempt : new String[][] {{"127.0.0.21", "wrong"}, {"127.0.0.99", "secret"}}) {
			UpgradeDialog[] dialog = upgrade(attempt[0], attempt[1]);
			// The error box is answered before waiting for the slot, because the box comes up
			// while the constructor is still running.
			Gui.answer("Error!!", "OK");
			Gui.waitFor("the dialog built", () -> dialog[0] != null);
			assertTrue(dialog[0].wasCancelled());
		}
	}

	@Test
	void anEndedSessionStopsItsWorkerAndASocketCanStartAgain() throws Exception {
		Object[] done = new Object[1];
		TelnetClient client = new TelnetClient();
		// done is the single slot every callback in this test writes to, so a non-null value means
		// a reply arrived.
		client.startSession((replies, offset, error) -> done[0] = "logged in", "127.0.0.21");
		client.login("root", "secret", true);
		Gui.waitFor("the login", () -> done[0] != null);
		client.endSession();
		// TelnetClient is a thread; it gets 5 s to end after endSession.
		client.join(5000);
		assertFalse(client.isAlive());

		NPSHTelnetSocket socket = new NPSHTelnetSocket();
		CommandSet.AboutSettingsEventListener about = (settings, error) -> done[0] = settings;
		CommandSet.PasswordEventListener password = new CommandSet.PasswordEventListener() {
			public void validatePasswordReply(MicroplexException error) {
				done[0] = "valid";
			}

			public void setPasswordReply(MicroplexException error) {
			}
		};
		socket.startSession("127.0.0.21", about, null, null, password);
		// Ending the session and starting again on the same socket object is the case under test;
		// the calls after this run on the second session.
		socket.endSession("root", "secret", 0);
		socket.startSession("127.0.0.21", about, null, null, password);
		// Cleared before each request so each wait sees only the reply to that request.
		done[0] = null;
		socket.validatePassword("root", "secret");
		Gui.waitFor("the login", () -> done[0] != null);
		done[0] = null;
		socket.getAboutDeviceSettings();
		Gui.waitFor("the about reply", () -> done[0] != null);
		// The about listener stores the settings object itself; its model comes from ps1.product.
		assertEquals("PS-100", ((CommandSet.AboutDeviceSettings) done[0]).model);
		socket.endSession("root", "secret", 0);
	}
}
