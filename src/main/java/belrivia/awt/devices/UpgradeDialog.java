/*
 * Shows a fixed-size dialog with a device's product, firmware and server details and three update
 * buttons, and fills those details from the device while it is being constructed. The
 * constructor's jbInit builds the layout and then shows a GetInfoStepsDialog. That dialog opens a
 * command session to host, validates rootUser and rootPassword, requests the about-settings,
 * writes them into the value labels and closes the session, with each reply issuing the next
 * request. A failure or cancel in that sequence sets the shared cancelled flag, and so does the
 * Cancel button; once it is set, setVisible keeps this dialog hidden, and callers read it through
 * wasCancelled.
 */
package belrivia.awt.devices;

import java.awt.AWTEvent;
import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowEvent;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingConstants;
import javax.swing.border.Border;
import javax.swing.border.TitledBorder;

import belrivia.awt.FourStepsDialog;
import belrivia.awt.WindowSettings;
import belrivia.devices.CommandSet;
import belrivia.error.MicroplexException;
import belrivia.net.tcpip.NPSHTelnetSocket;

public class UpgradeDialog  extends JDialog {

	/**
	 * Its parent field becomes the JDialog owner, and it is also passed to the steps dialog and to
	 * every error report.
	 */
	private WindowSettings winSettings = null;

	/**
	 * Set to false only in the constructor, before jbInit runs; after that it only ever becomes
	 * true, so a dialog cancelled once stays cancelled.
	 */
	private boolean cancelled;

	public boolean wasCancelled() {
		return cancelled;
	}

	private static final String GETINFO_DLG_TITLE = "Getting firmware info...";
    private static final String OPEN_STRING = "Opening connection with device ";
    private static final String VALIDATEPASS_STRING = "Validating User and Password";
    private static final String GETINFO_STRING = "Getting Device Settings";
    private static final String CLOSE_STRING = "Closing Connection";
    /**
     * Assigned and cleared inside jbInit, so it is non-null only while the steps dialog is in use;
     * CancelAction dereferences it.
     */
    GetInfoStepsDialog getInfoStepsDlg = null;

    /**
     * Read by the steps dialog through its owner reference, which is why the constructor stores
     * them before calling jbInit, where the fetch starts.
     */
    String host;
    String rootUser;
    String rootPassword;

 	public UpgradeDialog(
 		WindowSettings winSettings,
 		String host,
 		String rootUser,
 		String rootPassword,
 		boolean modal) {

		super(winSettings.parent, modal);

    	this.winSettings = winSettings;
        this.host = host;
        this.rootUser = rootUser;
        this.rootPassword = rootPassword;

		// Reset before jbInit, which may set it to true if the fetch fails or is cancelled.
		cancelled = false;
		// Enables window event delivery, so processWindowEvent receives WINDOW_CLOSING even though
		// no WindowListener is added.
		enableEvents(AWTEvent.WINDOW_EVENT_MASK);

		// jbInit both builds the layout and runs the whole device fetch; an exception from it is
		// only printed, so the dialog may be left partly built.
		try{
			jbInit();
		}
		catch(Exception e) {
			e.printStackTrace();
		}
 	}

    /**
     * Static, so it reaches the host, credentials, labels and cancelled flag only through owner;
     * because it is nested, it may write the owner's private fields directly.
     */
    private static class GetInfoStepsDialog
    	extends FourStepsDialog
    	implements
    		CommandSet.AboutSettingsEventListener,
			CommandSet.PasswordEventListener {

		private CommandSet.Implementor commandSetImplementor;
		private final UpgradeDialog owner;

		GetInfoStepsDialog(
		    UpgradeDialog owner,
		    String title,
		    String[] steps) {

			super(owner.winSettings, true, title, steps);
			this.owner = owner;
			// Each steps dialog gets its own telnet-socket implementor, and one session is opened
			// on it for the whole sequence.
			commandSetImplementor = new NPSHTelnetSocket();
			// owner.new binds the CancelAction to this owner. When it fires, it hides and disposes
			// this dialog through owner.getInfoStepsDlg, which is assigned as soon as this
			// constructor returns.
			super.init(owner.new CancelAction());
		}

		/**
		 * Passes this for both listener arguments, so the replies come back to
		 * validatePasswordReply and getAboutDeviceSettingsReply. Each reply issues the next
		 * request, and the step shown moves from 2 up to 4.
		 */
		protected void startStep1() {
			try {
				commandSetImplementor.startSession(
					owner.host,
					this,
					null,
					null,
					this);

				// The password check is only sent if the user has not cancelled in the meantime.
				// Cancelling hides this dialog, so isVisible() doubles as the "still wanted" flag;
				// a cancelled session is closed.
				setStep(2);
				if (! isVisible()) {
					endSessionQuietly();
					return;
				}

				commandSetImplementor.
					validatePassword(owner.rootUser, owner.rootPassword);
			}
			catch (MicroplexException me) {
				// Errors from startSession or from sending the request end the sequence at once,
				// and close whatever session was opened.
				me.reportError(owner.winSettings);
				owner.cancelled = true;
				setVisible(false);
				dispose();
				endSessionQuietly();
			}
		}

		/**
		 * Closes the session; an error while closing is ignored, as the device may have dropped
		 * the link already.
		 */
		private void endSessionQuietly() {
			try {
				commandSetImplementor.endSession(owner.rootUser, owner.rootPassword, CommandSet.Implementor.NORMAL_END);
			}
			catch (MicroplexException ign) {
			}
		}

		/**
		 * A non-null ce is thrown into the local catch, so every failure takes one path: the owner
		 * is marked cancelled, this dialog is hidden and disposed, the error is reported and the
		 * session is closed.
		 */
		public void validatePasswordReply(MicroplexException ce) {
			try {
				if (ce != null) throw ce;

				// The reply may arrive after the user cancelled. In that case nothing more is
				// requested and the session is closed.
				if (! isVisible()) {
					endSessionQuietly();
					return;
				}
				// Step 3 is shown only after the password is accepted and the dialog is still
				// open.
				setStep(3);

				commandSetImplementor.getAboutDeviceSettings();
			}
			catch (MicroplexException me) {
				owner.cancelled = true;
				setVisible(false);
				dispose();
				me.reportError(owner.winSettings);

				endSessionQuietly();
			}
		}

		/**
		 * Required by PasswordEventListener; this sequence calls only validatePassword, so no step
		 * depends on this reply.
		 */
		public void setPasswordReply(MicroplexException ce) {
		}

		/**
		 * Final reply of the sequence. On an error the session is closed before ce is rethrown, so
		 * the catch only has to report it. On success the session is closed with endSession rather
		 * than endSessionQuietly. A close failure is therefore reported and sets cancelled, and
		 * the labels stay unchanged because they are written after it.
		 */
		public void getAboutDeviceSettingsReply(
			CommandSet.AboutDeviceSettings deviceSettings,
			MicroplexException ce) {

			try {
				if (ce != null) {
					endSessionQuietly();
					throw ce;
				}

				setStep(4);

				commandSetImplementor.endSession(owner.rootUser, owner.rootPassword, CommandSet.Implementor.NORMAL_END);

				// Copies the device values over the labels' initial texts; hwAddress is shown
				// through its toString.
				owner.prodInfoLabel.setText(deviceSettings.model);
				owner.addrInfoLabel.setText(deviceSettings.hwAddress.toString());
				owner.verInfoLabel.setText(deviceSettings.version);
				owner.compInfoLabel.setText(deviceSettings.compiledDate);
				owner.checkInfoLabel.setText(deviceSettings.checksum);
				owner.nameInfoLabel.setText(deviceSettings.description);
				owner.locInfoLabel.setText(deviceSettings.location);
				owner.contInfoLabel.setText(deviceSettings.contact);
			}
			catch (MicroplexException me) {
				me.reportError(owner.winSettings);
				owner.cancelled = true;
			}

			// Both outcomes hide and dispose this dialog, which ends the modal wait in jbInit so
			// construction of the owner can finish.
			setVisible(false);
			dispose();
		}
	}

    /**
     * Guards addNotify so the inset adjustment is applied only once, even if a peer is created
     * again after dispose.
     */
    boolean fComponentsAdjusted = false;

    /**
     * Insets are known only once the native peer exists, so the size read before super.addNotify
     * is treated as the client area and grown afterwards. With insets left 4, right 4, top 30 and
     * bottom 4, a 477 by 394 size becomes 485 by 428, and each child is moved 4 right and 30 down.
     */
    public void addNotify() {
    	// Record the size of the window prior to calling parents addNotify.
    	Dimension d = getSize();

    	super.addNotify();

    	if (fComponentsAdjusted)
    		return;

    	 // Adjust components according to the insets
    	setSize(
    		getInsets().left + getInsets().right + d.width,
    		getInsets().top + getInsets().bottom + d.height);

    	Component components[] = getComponents();
    	for (int i = 0; i < components.length; i++) {
    		Point p = components[i].getLocation();
    		p.translate(getInsets().left, getInsets().top);
    		components[i].setLocation(p);
    	}

    	fComponentsAdjusted = true;
    }

    /**
     * Once cancelled, the dialog is kept hidden, so a caller that shows it after a failed fetch
     * gets nothing on screen. When shown, it is centred over the parent using integer halves of
     * the size difference: a parent at 100,50 sized 800 by 600 and a 477 by 394 dialog give
     * 100+323/2=261 and 50+206/2=153.
     */
    public void setVisible(boolean visible) {
        if (cancelled)  // we can be cancelled in the constructor
		    visible = false;
		if (visible) {
		    Rectangle parentBounds = getParent().getBounds();
			Rectangle bounds = this.getBounds();

			setLocation(
			    parentBounds.x + (parentBounds.width - bounds.width)/2,
				parentBounds.y + (parentBounds.height - bounds.height)/2);
		}

        super.setVisible(visible);
    }

    //IMPLEMENT WINDOW LISTENER
	protected void processWindowEvent(WindowEvent e) {
        // The super call comes first, so any registered WindowListeners still get the event.
        // Unlike the Cancel button, this path leaves cancelled unchanged.
        super.processWindowEvent(e);
        if(e.getID() == WindowEvent.WINDOW_CLOSING)
            this.dispose();
    }

    //CUSTOM FIELDS
    JPanel contentPane;                                         //GUI
    BorderLayout borderLayout1 = new BorderLayout();            //GUI
    JPanel outerPanel = new JPanel();                           //GUI
    JPanel mainPanel = new JPanel();                            //GUI
    TitledBorder productDetailsBorder;                          //GUI
    Border border1;                                             //GUI
    JPanel infoPanel = new JPanel();                            //GUI
    Box infoValueBox;                                           //GUI
    JLabel locInfoLabel = new JLabel();                         //GUI
    JLabel contInfoLabel = new JLabel();                        //GUI
    JLabel contLabel = new JLabel();                            //GUI
    JLabel nameLabel = new JLabel();                            //GUI
    Box infoLabelBox;                                           //GUI
    Box prodValueBox;                                           //GUI
    JLabel prodInfoLabel = new JLabel();                        //GUI
    JLabel addrInfoLabel = new JLabel();                        //GUI
    JPanel prodPanel = new JPanel();                            //GUI
    JLabel prodLabel = new JLabel();                            //GUI
    JLabel addrLabel = new JLabel();                            //GUI
    Box prodLabelBox;                                           //GUI
    JLabel locLabel = new JLabel();                             //GUI
    JLabel nameInfoLabel = new JLabel();                        //GUI
    Box firmLabelBox;                                           //GUI
    Box firmValueBox;                                           //GUI
    JLabel verLabel = new JLabel();                             //GUI
    JLabel compInfoLabel = new JLabel();                        //GUI
    JLabel verInfoLabel = new JLabel();                         //GUI
    JPanel firmPanel = new JPanel();                            //GUI
    JLabel compLabel = new JLabel();                            //GUI
    JLabel checkLabel = new JLabel();                           //GUI
    JLabel checkInfoLabel = new JLabel();                       //GUI
    Box buttonBox;                                              //GUI
    JButton liveUpdateButton = new JButton();                   //GUI
    JButton cancelButton = new JButton();                       //GUI
    JButton manualUpdateButton = new JButton();                 //GUI
    TitledBorder firmwareDetailsBorder;                         //GUI
    TitledBorder serverInformationBorder;                       //GUI
    Component horizontalStrut2;                                 //GUI
    Component horizontalStrut1;                                 //GUI

    /**
     * Builds every panel and label first, because the fetch started at the end writes into the
     * value labels.
     */
    private void jbInit() throws Exception  //GUI INITIALIZER
    {
        contentPane = (JPanel) this.getContentPane();
        mainPanel.setBorder(BorderFactory.createRaisedBevelBorder());
        outerPanel.add(mainPanel, null);
        productDetailsBorder = new TitledBorder(BorderFactory.createEtchedBorder(new Color(248, 254, 255), new Color(121, 124, 136)),"Product Details");
        border1 = new TitledBorder(BorderFactory.createEtchedBorder(new Color(248, 254, 255),Color.gray),"EXAMPLECORP");
        infoValueBox = Box.createVerticalBox();
        infoLabelBox = Box.createVerticalBox();
        prodValueBox = Box.createVerticalBox();
        prodLabelBox = Box.createVerticalBox();
        firmLabelBox = Box.createVerticalBox();
        firmValueBox = Box.createVerticalBox();
        buttonBox = Box.createHorizontalBox();
        firmwareDetailsBorder = new TitledBorder(BorderFactory.createEtchedBorder(new Color(248, 254, 255), new Color(121, 124, 136)),"Firmware Version Details");
        serverInformationBorder = new TitledBorder(BorderFactory.createEtchedBorder(new Color(248, 254, 255), new Color(121, 124, 136)),"Server Information");
        horizontalStrut2 = Box.createHorizontalStrut(13);
        horizontalStrut1 = Box.createHorizontalStrut(13);
        contentPane.setLayout(borderLayout1);
        this.setSize(new Dimension(477, 394));
        this.setTitle("Frame Title");
        // mainPanel keeps JPanel's default FlowLayout. Each 440-wide section leaves no room for a
        // second one in 468, so the three sections and the 461-wide button row (140+13+165+13+130)
        // each take their own row. Their heights, 90+115+115+30 plus the 5-pixel flow gaps, fit
        // within 385.
        mainPanel.setPreferredSize(new Dimension(468, 385));
        locInfoLabel.setMaximumSize(new Dimension(500, 25));
        locInfoLabel.setPreferredSize(new Dimension(200, 25));
        contInfoLabel.setMaximumSize(new Dimension(500, 25));
        contInfoLabel.setPreferredSize(new Dimension(200, 25));
        // Caption labels in each section share one fixed width (140, 105 or 72) for minimum,
        // preferred and maximum. This keeps every caption in a vertical box the same width, so
        // their trailing alignment lines them up against the values.
        contLabel.setMaximumSize(new Dimension(72, 25));
        contLabel.setMinimumSize(new Dimension(72, 25));
        contLabel.setPreferredSize(new Dimension(72, 25));
        contLabel.setHorizontalAlignment(SwingConstants.TRAILING);
        contLabel.setText("Contact:");
        nameLabel.setMaximumSize(new Dimension(72, 25));
        nameLabel.setMinimumSize(new Dimension(72, 25));
        nameLabel.setPreferredSize(new Dimension(72, 25));
        nameLabel.setHorizontalAlignment(SwingConstants.TRAILING);
        nameLabel.setText("Name:");
        infoPanel.setBorder(serverInformationBorder);
        infoPanel.setPreferredSize(new Dimension(440, 115));
        prodInfoLabel.setMaximumSize(new Dimension(500, 25));
        prodInfoLabel.setPreferredSize(new Dimension(260, 25));
        prodInfoLabel.setText("PrintNet Enterprise");
        addrInfoLabel.setMaximumSize(new Dimension(500, 25));
        addrInfoLabel.setPreferredSize(new Dimension(260, 25));
        addrInfoLabel.setText("00:80:72:09:15:da");
        prodPanel.setBorder(productDetailsBorder);
        prodPanel.setPreferredSize(new Dimension(440, 90));
        prodLabel.setMaximumSize(new Dimension(140, 25));
        prodLabel.setMinimumSize(new Dimension(140, 25));
        prodLabel.setPreferredSize(new Dimension(140, 25));
        prodLabel.setHorizontalAlignment(SwingConstants.TRAILING);
        prodLabel.setText("Server Type:");
        addrLabel.setMaximumSize(new Dimension(140, 25));
        addrLabel.setMinimumSize(new Dimension(140, 25));
        addrLabel.setPreferredSize(new Dimension(140, 25));
        addrLabel.setHorizontalAlignment(SwingConstants.TRAILING);
        addrLabel.setText("Hardware Address:");
        locLabel.setMaximumSize(new Dimension(72, 25));
        locLabel.setMinimumSize(new Dimension(72, 25));
        locLabel.setPreferredSize(new Dimension(72, 25));
        locLabel.setHorizontalAlignment(SwingConstants.TRAILING);
        locLabel.setText("Location:");
        nameInfoLabel.setMaximumSize(new Dimension(500, 25));
        nameInfoLabel.setPreferredSize(new Dimension(200, 25));
        nameInfoLabel.setText("PrintNet Enterprise");
        verLabel.setMaximumSize(new Dimension(105, 25));
        verLabel.setMinimumSize(new Dimension(105, 25));
        verLabel.setPreferredSize(new Dimension(105, 25));
        verLabel.setHorizontalAlignment(SwingConstants.TRAILING);
        verLabel.setText("Version:");
        compInfoLabel.setMaximumSize(new Dimension(500, 25));
        compInfoLabel.setPreferredSize(new Dimension(230, 25));
        compInfoLabel.setText("13:33:09");
        verInfoLabel.setMaximumSize(new Dimension(500, 25));
        verInfoLabel.setPreferredSize(new Dimension(230, 25));
        verInfoLabel.setText("1.1.27");
        firmPanel.setBorder(firmwareDetailsBorder);
        firmPanel.setPreferredSize(new Dimension(440, 115));
        compLabel.setMaximumSize(new Dimension(105, 25));
        compLabel.setMinimumSize(new Dimension(105, 25));
        compLabel.setPreferredSize(new Dimension(105, 25));
        compLabel.setHorizontalAlignment(SwingConstants.TRAILING);
        compLabel.setText("Compile Date:");
        checkLabel.setMaximumSize(new Dimension(105, 25));
        checkLabel.setMinimumSize(new Dimension(105, 25));
        checkLabel.setPreferredSize(new Dimension(105, 25));
        checkLabel.setHorizontalAlignment(SwingConstants.TRAILING);
        checkLabel.setText("Checksum:");
        checkInfoLabel.setMaximumSize(new Dimension(500, 25));
        checkInfoLabel.setPreferredSize(new Dimension(230, 25));
        checkInfoLabel.setText("7FCC");
        liveUpdateButton.setMaximumSize(new Dimension(140, 30));
        liveUpdateButton.setMinimumSize(new Dimension(109, 0));
        liveUpdateButton.setPreferredSize(new Dimension(140, 30));
        liveUpdateButton.setText("Live Update...");
        // Each button delegates to a named handler method, so its behaviour is changed there
        // rather than in the wiring.
        liveUpdateButton.addActionListener(new ActionListener()
        {
            public void actionPerformed(ActionEvent event)
            {
                liveUpdateButton_actionPerformed(event);
            }
        });
        cancelButton.setMaximumSize(new Dimension(130, 30));
        cancelButton.setMinimumSize(new Dimension(0, 0));
        cancelButton.setPreferredSize(new Dimension(130, 30));
        cancelButton.setText("Cancel");
        cancelButton.addActionListener(new ActionListener()
        {
            public void actionPerformed(ActionEvent event)
            {
                cancelButton_actionPerformed(event);
            }
        });
        manualUpdateButton.setMaximumSize(new Dimension(165, 30));
        manualUpdateButton.setMinimumSize(new Dimension(0, 37));
        manualUpdateButton.setPreferredSize(new Dimension(165, 30));
        manualUpdateButton.setText("Manual Update...");
        manualUpdateButton.addActionListener(new ActionListener()
        {
            public void actionPerformed(ActionEvent event)
            {
                manualUpdateButton_actionPerformed(event);
            }
        });
        contentPane.add(outerPanel, BorderLayout.CENTER);
        mainPanel.add(prodPanel, null);
        prodPanel.add(prodLabelBox, null);
        prodLabelBox.add(prodLabel, null);
        prodLabelBox.add(addrLabel, null);
        prodPanel.add(prodValueBox, null);
        prodValueBox.add(prodInfoLabel, null);
        prodValueBox.add(addrInfoLabel, null);
        mainPanel.add(firmPanel, null);
        firmPanel.add(firmLabelBox, null);
        firmLabelBox.add(verLabel, null);
        firmLabelBox.add(compLabel, null);
        firmLabelBox.add(checkLabel, null);
        firmPanel.add(firmValueBox, null);
        firmValueBox.add(verInfoLabel, null);
        firmValueBox.add(compInfoLabel, null);
        firmValueBox.add(checkInfoLabel, null);
        mainPanel.add(infoPanel, null);
        infoPanel.add(infoLabelBox, null);
        infoLabelBox.add(nameLabel, null);
        infoLabelBox.add(locLabel, null);
        infoLabelBox.add(contLabel, null);
        infoPanel.add(infoValueBox, null);
        infoValueBox.add(nameInfoLabel, null);
        infoValueBox.add(locInfoLabel, null);
        infoValueBox.add(contInfoLabel, null);
        mainPanel.add(buttonBox, null);
        buttonBox.add(liveUpdateButton, null);
        buttonBox.add(horizontalStrut1, null);
        buttonBox.add(manualUpdateButton, null);
        buttonBox.add(horizontalStrut2, null);
        buttonBox.add(cancelButton, null);

        // Replaces the title set earlier in this method.
        this.setTitle("Upgrade Device...");
        this.setResizable(false);

		// Fetch the device settings through a modal progress dialog
		getInfoStepsDlg =
				new GetInfoStepsDialog(
    				this,
    				GETINFO_DLG_TITLE,
    				new String[] {
			    		OPEN_STRING + host,
			    		VALIDATEPASS_STRING,
			    	    GETINFO_STRING,
			    	    CLOSE_STRING });
    		
		getInfoStepsDlg.setVisible(true);
		// The fetch dialog has closed by this point, and the reference is needed only while it can
		// fire CancelAction.
		getInfoStepsDlg = null;
	}

	/**
	 * Sets cancelled before hiding the steps dialog. Any reply that arrives later sees isVisible()
	 * false and only closes the session, and the owner's setVisible then keeps it hidden.
	 */
	class CancelAction implements ActionListener {

		public void actionPerformed(ActionEvent ae) {
			cancelled = true;
			getInfoStepsDlg.setVisible(false);
			getInfoStepsDlg.dispose();
		}
	}

    void liveUpdateButton_actionPerformed(ActionEvent event)
    {
    }

    void manualUpdateButton_actionPerformed(ActionEvent event)
    {
    }

    /**
     * Marks the dialog cancelled so wasCancelled reports it, then disposes it; the flag also stops
     * any later setVisible(true) from showing it.
     */
    void cancelButton_actionPerformed(ActionEvent event)
    {
     	cancelled = true;
     	dispose();
    }
}
