package belrivia.awt;

import java.awt.AWTEvent;
import java.awt.BorderLayout;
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

public class AboutDialog extends JDialog {
	private WindowSettings winSettings = null;

	/**
	 * These are read only while the labels are built in the constructor, so assigning them
	 * afterwards does not change what the dialog shows.
	 */
	public String programName = null;
	public String programVersion = null;
	public String productNumber = null;
	
	JPanel contentPane;
	BorderLayout borderLayout1 = new BorderLayout();
	JLabel versionLabel = new JLabel("Version: X.X");
	JLabel programNameLabel = new JLabel("Program Name");
	JLabel copyrightLabel = new JLabel("Copyright 2002. All rights reserved");
	Box labelBox;
	JButton okButton = new JButton();
	JPanel labelPanel = new JPanel();
	Component verticalStrut2;
	JPanel mainPanel = new JPanel();
	JPanel outerPanel = new JPanel();
	Component verticalStrut1;

	// Used by addNotify
	boolean fComponentsAdjusted = false;

	//Construct the dialog
	public AboutDialog(WindowSettings winSettings, boolean modal, String programName, String programVersion, String productNumber) {
		// winSettings must not be null, because its parent field supplies the owner window before
		// anything else runs.
		super(winSettings.parent, modal);

		this.winSettings = winSettings;
		
		this.programName = programName;
		this.programVersion = programVersion;
		this.productNumber = productNumber;

		
		// With window events enabled, processWindowEvent sees the close request even when no
		// WindowListener is registered.
		enableEvents(AWTEvent.WINDOW_EVENT_MASK);
		// A failure while building the components is only printed, and the dialog may be left
		// partly assembled.
		try {
			jbInit();
		}
		catch(Exception e) {
			e.printStackTrace();
		}
	}
	
	//Component initialization
	private void jbInit() throws Exception  {
		contentPane = (JPanel) getContentPane();
		mainPanel.setBorder(BorderFactory.createRaisedBevelBorder());
		outerPanel.add(mainPanel, null);
		labelBox = Box.createVerticalBox();
		verticalStrut2 = Box.createVerticalStrut(12);
		verticalStrut1 = Box.createVerticalStrut(12);
		contentPane.setLayout(borderLayout1);
		this.setSize(new Dimension(254, 163));
		// For product number A12 and version 1.0 this reads "Product Number: A12   v1.0".
		versionLabel.setText("Product Number: "+this.productNumber+"   "+"v"+this.programVersion);
		programNameLabel.setText(this.programName);
		// An X alignment of 0.5 centers each label horizontally inside the vertical box.
		programNameLabel.setAlignmentX(0.5f);
		versionLabel.setAlignmentX(0.5f);
		copyrightLabel.setAlignmentX(0.5f);
		okButton.setMaximumSize(new Dimension(100, 35));
		okButton.setMinimumSize(new Dimension(0, 0));
		okButton.setPreferredSize(new Dimension(100, 30));
		okButton.setText("OK");
		okButton.addActionListener(new ActionListener(){
			public void actionPerformed(ActionEvent e) {
				okButton_actionPerformed(e);
			}
		});
		labelPanel.setBorder(BorderFactory.createLoweredBevelBorder());
		labelPanel.setPreferredSize(new Dimension(230, 100));
		mainPanel.setPreferredSize(new Dimension(245, 155));
		contentPane.add(outerPanel, BorderLayout.NORTH);
		mainPanel.add(labelPanel, null);
		labelPanel.add(labelBox, null);
		labelBox.add(programNameLabel, null);
		labelBox.add(verticalStrut2, null);
		labelBox.add(versionLabel, null);
		labelBox.add(verticalStrut1, null);
		labelBox.add(copyrightLabel, null);
		mainPanel.add(okButton, null);
		
		this.setTitle("About " + programName);	
	}
	//Overridden so the dialog is disposed when the window is closed
	protected void processWindowEvent(WindowEvent e) {
		super.processWindowEvent(e);
		if (e.getID() == WindowEvent.WINDOW_CLOSING) {
			this.dispose();
		}
	}
	
 
	/**
	 * Override setVisible method to center dialog on parent window.
	 */
	public void setVisible(boolean value) {
		if(value) {
			Rectangle parentBounds = getParent().getBounds();
			Rectangle dialogBounds = getBounds();
			// Centers on the parent using integer division: a parent at (100, 100) sized 800x600
			// and a 254x163 dialog give x = 100 + 546/2 = 373 and y = 100 + 437/2 = 318.
			setLocation(parentBounds.x+ ((parentBounds.width - dialogBounds.width) / 2), parentBounds.y + ((parentBounds.height - dialogBounds.height) / 2));
		}
		super.setVisible(value);
	}
	
	/**
	 * Grows the window by its insets just once. For a 254x163 size with insets of 4 on the left,
	 * right and bottom and 23 on top, the new size is 262x190, and each direct child moves right
	 * by 4 and down by 23.
	 */
	public void addNotify() {
		// Record the size of the window prior to calling parents addNotify.
		Dimension size = getSize();
		
		super.addNotify();
		
		if (fComponentsAdjusted) {
			// We only want to adjust the sizes & locations of everything once.
			return;
		}
		
		// Adjust components according to the insets
		setSize(getInsets().left + getInsets().right + size.width, getInsets().top + getInsets().bottom + size.height);
		Component components[] = getComponents();
		for (int i = 0; i < components.length; i++) {
			Point p = components[i].getLocation();
			p.translate(getInsets().left, getInsets().top);
			components[i].setLocation(p);
		}
		// Once the flag is set, later addNotify calls, such as after a dispose and a reshow, leave
		// sizes and positions alone.
		fComponentsAdjusted = true;
	}
	
	void okButton_actionPerformed(ActionEvent e) {
		this.dispose();
	}

}
