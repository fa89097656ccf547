/*
 * Shows a two-tab Swing dialog for editing a TFTP server's UDP port, timeout in seconds and root
 * directory for outbound files. The constructor copies initialSettings into three text fields, and
 * afterwards every edit to those fields runs validateEntries. That method parses the fields,
 * checks that the directory exists and is readable, copies the accepted values into tftpSettings
 * and turns the OK button on or off. OK, Cancel and closing the window all dispose the dialog, but
 * only Cancel and closing set the cancelled flag. A caller builds the dialog, calls
 * setVisible(true), then reads wasCancelled and getTFTPSettings.
 */
package belrivia.awt.net;

import java.awt.AWTEvent;
import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.SystemColor;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.WindowEvent;
import java.io.File;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTabbedPane;
import javax.swing.JTextField;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

import belrivia.awt.WindowSettings;
import belrivia.net.tcpip.TFTPSettings;

public class TFTPSettingsDialog extends JDialog {

	// Constant fields
    private static final String HELPFILE = "help.htm#TFTPSettingsDialog";

	// Private fields
    private WindowSettings winSettings = null;
    /**
     * True only after Cancel or a window close; OK leaves it false. Callers should test it before
     * using getTFTPSettings, because validateEntries updates tftpSettings while the user types, so
     * a cancelled dialog can still hold edited values.
     */
    private boolean cancelled;
    /**
     * Starts from the default settings, not from initialSettings. Only validateEntries writes into
     * this object; OK closes the dialog only once it has copied every field, so callers see the
     * edited values after OK.
     */
    private TFTPSettings tftpSettings = TFTPSettings.getDefaultSettings();
    
    JPanel contentPane;
    java.awt.BorderLayout borderLayout = new java.awt.BorderLayout();
    JPanel outerPanel = new JPanel();
    JPanel mainPanel = new JPanel();
    JTabbedPane tabPane = new JTabbedPane();
    JPanel optionsTab = new JPanel();
    Box buttonBox;
    JButton defaultButton = new JButton();
    JButton helpButton = new JButton();
    JButton cancelButton = new JButton();
    JButton okButton = new JButton();
    JPanel directoryTab = new JPanel();
    JPanel optionsPanel = new JPanel();
    JPanel directoryPanel = new JPanel();
    JTextField outDirectoryTextField = new JTextField();
    Box outDirectoryFieldBox;
    java.awt.Component glue;
    JLabel outDirectoryLabel = new JLabel();
    Box outDirectoryLabelBox;
    Box optionsBox;
    java.awt.Component udpPortStrut;
    JTextField serverPortTextField = new JTextField();
    JPanel udpPortPanel = new JPanel();
    Box udpPortBox;
    JLabel serverPortLabel = new JLabel();
    JTextField timeoutTextField = new JTextField();
    JPanel timeoutValuePanel = new JPanel();
    JLabel timeoutLabel = new JLabel();
    Box timeoutValueBox;
    JLabel secondsLabel = new JLabel();
    java.awt.Component optionsTopStrut;
    Box inputBox;
    JButton browseDirButton = new JButton();
    JTextField directoryTextField = new JTextField();
    java.awt.Component labelStrut;
    JLabel directoryLabel = new JLabel();
    Box labelBox;
    java.awt.Component directoryTopStrut;
    java.awt.Component directoryLeftStrut;

    /**
     * Source of the values shown when the dialog opens. It is read only in jbInit and never
     * written, so edits never reach this object.
     */
    TFTPSettings initialSettings;
    /**
     * Guards addNotify so the inset adjustment happens once, even if the peer is created again
     * after dispose and a later show.
     */
    boolean fComponentsAdjusted = false;

	public boolean wasCancelled() {
		return cancelled;
	}

	/**
	 * Returns the same object the dialog edits, not a copy, so it reflects the latest accepted
	 * entries.
	 */
	public TFTPSettings getTFTPSettings() {
		return tftpSettings;
	}

    /**
     * Parses both numbers with Integer.parseInt, so empty text, spaces or letters throw and
     * disable OK; no range is checked, so a port of 0 or 70000 is accepted. Fields are written one
     * at a time: with port "8069" and timeout "x", serverPort already becomes 8069 before the
     * timeout fails. The directory is stored only when it exists, is a directory and can be read.
     */
    void validateEntries() {
        
		try {
		    tftpSettings.serverPort = Integer.parseInt(serverPortTextField.getText());
		    tftpSettings.serverTimeout = Integer.parseInt(timeoutTextField.getText());

		    // A relative path resolves against the process's working directory, as File does.
		    File dir = new File(directoryTextField.getText());
		    if (!dir.exists() || !dir.isDirectory() || !dir.canRead()) {
		        
		        okButton.setEnabled(false);
		        return;
		    }
		    tftpSettings.outDirectory = directoryTextField.getText();

		} catch (Exception e) { okButton.setEnabled(false); return; }

		okButton.setEnabled(true);
    }

    //Construct the dialog
    public TFTPSettingsDialog(WindowSettings winSettings, TFTPSettings initialSettings, boolean modal) {
        
        // Reads winSettings.parent as the owner, so a null winSettings throws here before any
        // field is set.
        super(winSettings.parent, modal);
        
        // Make sure to set up all fields and object pointers BEFORE
        // calling jbInit()!
        this.initialSettings = initialSettings;
        this.winSettings = winSettings;
        
        cancelled = false;
        // Runs the overridden setVisible with false, which skips the centering code, so bounds are
        // not read before the dialog is sized.
        setVisible(false);

        // enable window listener for close operation
        enableEvents(AWTEvent.WINDOW_EVENT_MASK);

        // Any exception in jbInit, such as a null initialSettings when its values are copied into
        // the fields, is only printed. The dialog still exists, but whatever jbInit had not
        // reached yet, including the document listeners, is missing.
        try {
            jbInit();
        }
        catch (Exception e) {
            e.printStackTrace();
        }
    }

    //Component initialization
    private void jbInit() throws Exception  {
        // JDialog's default content pane is a JPanel, so the cast holds unless a content pane of
        // another type was set first.
        contentPane = (JPanel) this.getContentPane();
        mainPanel.setBorder(BorderFactory.createRaisedBevelBorder());
        outerPanel.add(mainPanel, null);
        buttonBox = Box.createHorizontalBox();
        outDirectoryFieldBox = Box.createHorizontalBox();
        glue = Box.createGlue();
        outDirectoryLabelBox = Box.createHorizontalBox();
        optionsBox = Box.createVerticalBox();
        udpPortStrut = Box.createHorizontalStrut(22);
        udpPortBox = Box.createHorizontalBox();
        timeoutValueBox = Box.createHorizontalBox();
        optionsTopStrut = Box.createVerticalStrut(26);
        inputBox = Box.createHorizontalBox();
        labelStrut = Box.createHorizontalStrut(126);
        labelBox = Box.createHorizontalBox();
        directoryTopStrut = Box.createVerticalStrut(26);
        directoryLeftStrut = Box.createHorizontalStrut(94);
        contentPane.setLayout(borderLayout);
        getContentPane().setBackground(SystemColor.window);
        // This size is the base that addNotify later enlarges by the window insets.
        setSize(new Dimension(418, 254));
        mainPanel.setPreferredSize(new Dimension(410, 245));
        tabPane.setTabPlacement(JTabbedPane.BOTTOM);
        tabPane.setPreferredSize(new Dimension(387, 190));
        tabPane.setToolTipText("");
        defaultButton.setMaximumSize(new Dimension(100, 45));
        defaultButton.setMinimumSize(new Dimension(69, 30));
        defaultButton.setPreferredSize(new Dimension(100, 30));
        defaultButton.setText("Default");
        defaultButton.addActionListener(new ActionListener() {

            public void actionPerformed(ActionEvent e) {
                defaultButton_actionPerformed(e);
            }
        });
        defaultButton.addKeyListener(new KeyAdapter() {

            public void keyPressed(KeyEvent e) {
                defaultButton_keyPressed(e);
            }
        });
        helpButton.setMaximumSize(new Dimension(100, 45));
        helpButton.setMinimumSize(new Dimension(53, 0));
        helpButton.setPreferredSize(new Dimension(100, 30));
        helpButton.setText("Help");
        helpButton.addActionListener(new ActionListener() {

            public void actionPerformed(ActionEvent e) {
                helpButton_actionPerformed(e);
            }
        });
        helpButton.addKeyListener(new KeyAdapter() {

            public void keyPressed(KeyEvent e) {
                helpButton_keyPressed(e);
            }
        });
        cancelButton.setMaximumSize(new Dimension(100, 45));
        cancelButton.setMinimumSize(new Dimension(67, 0));
        cancelButton.setPreferredSize(new Dimension(100, 30));
        cancelButton.setText("Cancel");
        cancelButton.addActionListener(new ActionListener() {

            public void actionPerformed(ActionEvent e) {
                cancelButton_actionPerformed(e);
            }
        });
        cancelButton.addKeyListener(new KeyAdapter() {

            public void keyPressed(KeyEvent e) {
                cancelButton_keyPressed(e);
            }
        });
        okButton.setMaximumSize(new Dimension(100, 45));
        okButton.setMinimumSize(new Dimension(43, 0));
        okButton.setPreferredSize(new Dimension(100, 30));
        okButton.setText("OK");
        okButton.addActionListener(new ActionListener() {

            public void actionPerformed(ActionEvent e) {
                okButton_actionPerformed(e);
            }
        });
        okButton.addKeyListener(new KeyAdapter() {

            public void keyPressed(KeyEvent e) {
                okButton_keyPressed(e);
            }
        });
        optionsPanel.setBorder(BorderFactory.createLoweredBevelBorder());
        optionsPanel.setPreferredSize(new Dimension(370, 140));
        directoryPanel.setPreferredSize(new Dimension(370, 140));
        directoryPanel.setBorder(BorderFactory.createLoweredBevelBorder());
        outDirectoryTextField.setBackground(Color.white);
        outDirectoryTextField.setPreferredSize(new Dimension(269, 25));
        outDirectoryLabel.setText("Root TFTPD Directory for Outbound Files:");
        serverPortTextField.setBackground(Color.white);
        serverPortTextField.setPreferredSize(new Dimension(150, 29));
        serverPortTextField.addFocusListener(new FocusAdapter() {

            public void focusLost(FocusEvent e) {
                serverPortTextField_focusLost(e);
            }

            public void focusGained(FocusEvent e) {
                serverPortTextField_focusGained(e);
            }
        });
        serverPortLabel.setText("UDP Port: ");
        timeoutTextField.setBackground(Color.white);
        timeoutTextField.setPreferredSize(new Dimension(150, 29));
        timeoutTextField.addFocusListener(new FocusAdapter() {

            public void focusLost(FocusEvent e) {
                timeoutTextField_focusLost(e);
            }

            public void focusGained(FocusEvent e) {
                timeoutTextField_focusGained(e);
            }
        });
        timeoutLabel.setText("Timeout Value: ");
        secondsLabel.setFont(new Font("Dialog", Font.ITALIC, 12));
        secondsLabel.setText("(seconds)");
        browseDirButton.setPreferredSize(new Dimension(81, 38));
        browseDirButton.setText("Browse...");
        browseDirButton.addActionListener(new ActionListener() {

        public void actionPerformed(ActionEvent e) {
                browseDirButton_actionPerformed(e);
            }
        });
        browseDirButton.addKeyListener(new KeyAdapter() {

            public void keyPressed(KeyEvent e) {
                browseButton_keyPressed(e);
            }
        });
        directoryTextField.setBackground(Color.white);
        directoryTextField.setMinimumSize(new Dimension(0, 0));
        directoryTextField.setPreferredSize(new Dimension(275, 10));
        directoryTextField.addFocusListener(new FocusAdapter() {

            public void focusLost(FocusEvent e) {
                directoryTextField_focusLost(e);
            }

            public void focusGained(FocusEvent e) {
                directoryTextField_focusGained(e);
            }
        });
        directoryLabel.setText("Root TFTPD Directory for Outbound Files:");
        // Builds the visible tree: the tabbed pane and the button row sit in mainPanel. The
        // Options tab holds the port and timeout rows, and the Directory tab holds the label row
        // and the text field with Browse.
        contentPane.add(outerPanel, BorderLayout.CENTER);
        mainPanel.add(tabPane, null);
        mainPanel.add(buttonBox, null);
        buttonBox.add(defaultButton, null);
        buttonBox.add(okButton, null);
        buttonBox.add(cancelButton, null);
        buttonBox.add(helpButton, null);
        tabPane.add(optionsTab,  "Options");
        optionsTab.add(optionsPanel, null);
        optionsPanel.add(optionsBox, null);
        optionsBox.add(optionsTopStrut, null);
        optionsBox.add(udpPortPanel, null);
        udpPortPanel.add(udpPortBox, null);
        udpPortBox.add(serverPortLabel, null);
        udpPortBox.add(serverPortTextField, null);
        udpPortBox.add(udpPortStrut, null);
        optionsBox.add(timeoutValuePanel, null);
        timeoutValuePanel.add(timeoutValueBox, null);
        timeoutValueBox.add(timeoutLabel, null);
        timeoutValueBox.add(timeoutTextField, null);
        timeoutValueBox.add(secondsLabel, null);
        tabPane.add(directoryTab, "Directory");
        directoryTab.add(directoryPanel, null);
        directoryPanel.add(directoryLeftStrut, null);
        directoryPanel.add(directoryTopStrut, null);
        directoryPanel.add(labelBox, null);
        labelBox.add(directoryLabel, null);
        labelBox.add(labelStrut, null);
        directoryPanel.add(inputBox, null);
        inputBox.add(directoryTextField, null);
        inputBox.add(browseDirButton, null);
        outDirectoryLabelBox.add(outDirectoryLabel, null);
        outDirectoryLabelBox.add(glue, null);
        outDirectoryFieldBox.add(outDirectoryTextField, null);
        
        this.setTitle("TFTP Settings...");
        // The initial values are placed before the document listeners are attached, so loading
        // them runs no check and OK starts enabled. okButton_actionPerformed checks again before
        // closing.
        serverPortTextField.setText(Integer.toString(initialSettings.serverPort));
        timeoutTextField.setText(Integer.toString(initialSettings.serverTimeout));
        directoryTextField.setText(initialSettings.outDirectory);

        // Every edit checks the entries again, so OK comes back on once they are valid.
        DocumentListener entriesListener = new DocumentListener() {

            public void insertUpdate(DocumentEvent e) {
                validateEntries();
            }

            public void removeUpdate(DocumentEvent e) {
                validateEntries();
            }

            public void changedUpdate(DocumentEvent e) {
                validateEntries();
            }
        };
        serverPortTextField.getDocument().addDocumentListener(entriesListener);
        timeoutTextField.getDocument().addDocumentListener(entriesListener);
        directoryTextField.getDocument().addDocumentListener(entriesListener);
    }

    //Grow the dialog by its insets once the peer exists
	public void addNotify() {

        // The size is read before super.addNotify because the insets are only known once the peer
        // exists. With a 418 by 254 size and insets of 4, 4, 30 and 4 for left, right, top and
        // bottom, the window becomes 426 by 288.
        Dimension size = getSize();
        super.addNotify();
        if (fComponentsAdjusted) return;
        
        // Adjust components according to the insets
        setSize(getInsets().left + getInsets().right + size.width, getInsets().top + getInsets().bottom + size.height);
        // Each direct child is shifted right by the left inset and down by the top inset, keeping
        // its position inside the window border.
        Component components[] = getComponents();
        for (int i = 0; i < components.length; i++) {
            Point p = components[i].getLocation();
            p.translate(getInsets().left, getInsets().top);
            components[i].setLocation(p);
        }
        fComponentsAdjusted = true;
    }

    public void setVisible(boolean visible) {

        if (visible) {
			// Center dialog in parent.
			Rectangle parentRect = getParent().getBounds();
			Rectangle myRect = getBounds();
			setLocation(parentRect.x + (parentRect.width - myRect.width)/2, parentRect.y + (parentRect.height - myRect.height)/2);
        }
        // Hiding skips the centering and goes straight to the JDialog behaviour.
        super.setVisible(visible);
    }

    /**
     * Enter on a focused button runs the same handler as a click. It passes a null event, which
     * the action handlers never read.
     */
    void defaultButton_keyPressed(KeyEvent e) {

		if (e.getKeyCode() == KeyEvent.VK_ENTER) {
		    defaultButton_actionPerformed(null);
		}     
    }

    /**
     * This path does not go through the button's own enabled handling, so the test keeps Enter
     * from running OK while entries are invalid. okButton_actionPerformed would still refuse
     * invalid entries.
     */
    void okButton_keyPressed(KeyEvent e) {
        // only generate ok event if button is enabled
        if (e.getKeyCode() == KeyEvent.VK_ENTER && okButton.isEnabled()) {
            okButton_actionPerformed(null);
        }
    }
    
    void cancelButton_keyPressed(KeyEvent e) {
		if (e.getKeyCode() == KeyEvent.VK_ENTER) {
		    cancelButton_actionPerformed(null);
		}     
    }

    void helpButton_keyPressed(KeyEvent e) {
		if (e.getKeyCode() == KeyEvent.VK_ENTER) {
		    helpButton_actionPerformed(null);
		}     
    }

    void browseButton_keyPressed(KeyEvent e) {
		if (e.getKeyCode() == KeyEvent.VK_ENTER) {
		    browseDirButton_actionPerformed(null);
		}
    }

    void serverPortTextField_focusLost(FocusEvent e) {
        
        // select(0,0) clears the selection left by focusGained and puts the caret at the start of
        // the text.
        serverPortTextField.select(0,0);
    }

    void serverPortTextField_focusGained(FocusEvent e) {
        
        // Selecting everything on focus lets typing replace the whole value.
        serverPortTextField.selectAll();
    }

    void timeoutTextField_focusLost(FocusEvent e) {
    
        timeoutTextField.select(0,0);
    }

    void timeoutTextField_focusGained(FocusEvent e) {
    
        timeoutTextField.selectAll();
    }

    void directoryTextField_focusLost(FocusEvent e) {
    
        directoryTextField.select(0,0);
    }

    void directoryTextField_focusGained(FocusEvent e) {
    
        directoryTextField.selectAll();
    }

    /**
     * Only resets the text fields; their edits run validateEntries, so OK turns off when the default
     * directory does not exist.
     */
    void defaultButton_actionPerformed(ActionEvent e) {

        // Each setText can remove and then insert text, and each change runs validateEntries over
        // all three fields. An intermediate empty field disables OK until the insert arrives, and
        // fields not yet reset are checked with their old values.
        serverPortTextField.setText(Integer.toString(69));
        timeoutTextField.setText(Integer.toString(10));
        directoryTextField.setText("C:\\");
    }

    /**
     * Closes the dialog only when validateEntries accepts every entry; otherwise the dialog stays
     * open with OK off. Valid entries are stored before dispose, and cancelled stays false.
     */
    void okButton_actionPerformed(ActionEvent e) {

        // set TFTPSettings object
        validateEntries();
        // The call above refreshes the state, so the enabled flag here reflects the current text
        // rather than the last edit event.
        if (!okButton.isEnabled()) return;

		dispose();
    }

    void cancelButton_actionPerformed(ActionEvent e) {

        // Only sets the flag. tftpSettings keeps whatever values validateEntries already stored
        // while the user typed.
        cancelled = true;
		dispose();
    }

    void helpButton_actionPerformed(ActionEvent e) {

        // Passes the help page name, with the anchor for this dialog, to the browser held in
        // winSettings.
        winSettings.browser.launch(winSettings, HELPFILE);
    }

    void browseDirButton_actionPerformed(ActionEvent e) {

        // A new chooser is made each time, so it opens at the chooser's default directory rather
        // than at the current field value.
        JFileChooser fc = new JFileChooser();
        fc.setFileSelectionMode(JFileChooser.DIRECTORIES_ONLY);
        int retval = fc.showOpenDialog(contentPane);
        // Cancel or an error in the chooser leaves the field unchanged.
        if (retval != JFileChooser.APPROVE_OPTION) return;
        
        File dir = fc.getSelectedFile();
        // Placing the text in the field runs validateEntries.
        directoryTextField.setText(dir.toString());
    }

    //Overridden so closing the window counts as Cancel, so wasCancelled() reports true
    protected void processWindowEvent(WindowEvent e) {
        
        // The superclass call runs first, so JDialog's default closing behaviour happens before
        // Cancel disposes the dialog.
        super.processWindowEvent(e);
        if (e.getID() == WindowEvent.WINDOW_CLOSING) {
            cancelButton_actionPerformed(null);
        }
    }
}
