/*
 * Shows a progress dialog that lists up to five named steps, with an arrow beside the current step
 * and its label in bold. The constructor copies the step names and builds the layout, which marks
 * step 1 as current and starts a one-second timer. When the timer fires, startStep1 runs once; a
 * subclass can override it to drive the work through setStep and setStepString, and both of those
 * pause the calling thread for half a second after updating. Cancel disposes the dialog and
 * forwards its event to the listener given to init, so init must be called before Cancel is used.
 */
package belrivia.awt;

import java.awt.AWTEvent;
import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowEvent;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingConstants;
import javax.swing.Timer;

/**
	FiveStepsDialog - this dialog will show 5 steps that will
	change and display a pointing arrow to the current step.
	It will also call a start function once, about a second
	after the dialog is created.  The user can specify the
	details of each step.  For example you can specify only
	3 steps if you need so.
 */
public class FiveStepsDialog extends JDialog {
	/**
	 * Classpath location of the pointer arrow image.
	 */
	public final static String POINTER_ICON_URL = "/belrivia/awt/images/arrow.gif";
	
	private WindowSettings winSettings = null;
	
	/**
	 * setStep switches every step label between these two fonts to mark the current step.
	 */
	private Font boldFont = new Font("Dialog", Font.BOLD,   12);
	private Font plainFont = new Font("Dialog", Font.PLAIN, 12);
	
	//listener that will be called when the dialog is cancelled
	ActionListener userCancelListener = null;
	
	//title
	String title = null;

	// Step names
	String steps[];
	
	/**
	 * Fires about a second after construction, calls startStep1 once and is then stopped.
	 */
	Timer initTimer;
	JPanel contentPane;
	BorderLayout borderLayout1 = new BorderLayout();
	JPanel mainPanel = new JPanel();
	JPanel innerPanel = new JPanel();
	JButton cancelButton = new JButton();
	Box innerBox, pointerBox, labelBox;
	JLabel step1Label = new JLabel();
	JLabel step2Label = new JLabel();
	JLabel step3Label = new JLabel();
	JLabel step4Label = new JLabel();
	JLabel step5Label = new JLabel();
	Component horizontalStrut;
	Component verticalStrut1, verticalStrut2, verticalStrut3, verticalStrut4, verticalStrut5,
			  verticalStrut6, verticalStrut7, verticalStrut8, verticalStrut9, verticalStrut10;
	JLabel step1Pointer, step2Pointer, step3Pointer, step4Pointer, step5Pointer;
	JPanel outerPanel = new JPanel();

	// Used by addNotify
	boolean fComponentsAdjusted = false;
	
	/**
		This method is run once by the init timer, about a second
		after the dialog is created.
	 */
	protected void startStep1() {
	}
	
	/**
		Set the string for step X, then pause briefly.
	 */
	public void setStepString(int step, String string) {
		// Steps are numbered from 1. A number outside 1 to 5 matches no case and changes nothing,
		// but the pause below still happens.
		try {
			switch(step) {
				case 1:
					step1Label.setText(string);
					break;
				case 2:
					step2Label.setText(string);
					break;
				case 3:
					step3Label.setText(string);
					break;
				case 4:
					step4Label.setText(string);
					break;
				case 5:
					step5Label.setText(string);
					break;
			}
		}
		catch(Exception e) {}
		try {
			// The pause blocks whichever thread called this method; on the Swing event thread, no
			// repaint or input is handled during it.
			Thread.sleep(500);
		}
		catch(InterruptedException e){}
	}

	/**
		Set the current step the user is on: its label is shown in bold
		and the pointer is moved next to it, then pause briefly.
	 */
	public void setStep(int step) {
		// For a step from 1 to 5, exactly one label gets the bold font and exactly one pointer is
		// shown. Any other number leaves the display unchanged but still pauses.
		switch(step) {
			case 1:
				step1Label.setFont(boldFont);
				step2Label.setFont(plainFont);
				step3Label.setFont(plainFont);
				step4Label.setFont(plainFont);
				step5Label.setFont(plainFont);
				step1Pointer.setVisible(true);
				step2Pointer.setVisible(false);
				step3Pointer.setVisible(false);
				step4Pointer.setVisible(false);
				step5Pointer.setVisible(false);
				break;
			case 2:
				step1Label.setFont(plainFont);
				step2Label.setFont(boldFont);
				step3Label.setFont(plainFont);
				step4Label.setFont(plainFont);
				step5Label.setFont(plainFont);
				step1Pointer.setVisible(false);
				step2Pointer.setVisible(true);
				step3Pointer.setVisible(false);
				step4Pointer.setVisible(false);
				step5Pointer.setVisible(false);
				break;
			case 3:
				step1Label.setFont(plainFont);
				step2Label.setFont(plainFont);
				step3Label.setFont(boldFont);
				step4Label.setFont(plainFont);
				step5Label.setFont(plainFont);
				step1Pointer.setVisible(false);
				step2Pointer.setVisible(false);
				step3Pointer.setVisible(true);
				step4Pointer.setVisible(false);
				step5Pointer.setVisible(false);
				break;
			case 4:
				step1Label.setFont(plainFont);
				step2Label.setFont(plainFont);
				step3Label.setFont(plainFont);
				step4Label.setFont(boldFont);
				step5Label.setFont(plainFont);
				step1Pointer.setVisible(false);
				step2Pointer.setVisible(false);
				step3Pointer.setVisible(false);
				step4Pointer.setVisible(true);
				step5Pointer.setVisible(false);
				break;
			case 5:
				step1Label.setFont(plainFont);
				step2Label.setFont(plainFont);
				step3Label.setFont(plainFont);
				step4Label.setFont(plainFont);
				step5Label.setFont(boldFont);
				step1Pointer.setVisible(false);
				step2Pointer.setVisible(false);
				step3Pointer.setVisible(false);
				step4Pointer.setVisible(false);
				step5Pointer.setVisible(true);
				break;
		}
		try {
			Thread.sleep(500);
		}
		catch(InterruptedException e){}
	}

	//Construct the dialog
	public FiveStepsDialog(WindowSettings winSettings, boolean modal, String title, String stepNames[]) {
		// winSettings must not be null, because its parent field supplies the owner window.
		// stepNames must not be null either, since its length is read next.
		super(winSettings.parent, modal);
		this.winSettings = winSettings;
		this.title = title;
		// Copying the names into a new array means later changes to the caller's array do not
		// reach the labels; names past the fifth are never shown.
		steps = new String[stepNames.length];
		for(int i = 0; i < stepNames.length; i++)
			steps[i] = stepNames[i];
		enableEvents(AWTEvent.WINDOW_EVENT_MASK);
		try {
			jbInit();
		}
		catch(Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * The listener reaches only the Cancel path, because initTimer was created while this field
	 * was still null.
	 */
	public void init(final ActionListener userCancelListener) {
		this.userCancelListener = userCancelListener;
	}
	
	//Component initialization
	private void jbInit() throws Exception  {
		contentPane = (JPanel) getContentPane();
		mainPanel.setBorder(BorderFactory.createRaisedBevelBorder());
		outerPanel.add(mainPanel, null);
		
		// Try to load the icon image
		ImageIcon pointerIcon = new ImageIcon(Toolkit.getDefaultToolkit().getImage(super.getClass().getResource(POINTER_ICON_URL)));
		
		// The leading slash resolves the image path from the classpath root, and super.getClass()
		// returns the same runtime class as getClass(). All five pointer labels share this one
		// icon.
		step1Pointer = new JLabel(pointerIcon);
		step2Pointer = new JLabel(pointerIcon);
		step3Pointer = new JLabel(pointerIcon);
		step4Pointer = new JLabel(pointerIcon);
		step5Pointer = new JLabel(pointerIcon);
		innerBox = Box.createHorizontalBox();
		pointerBox = Box.createVerticalBox();
		labelBox = Box.createVerticalBox();
		verticalStrut9 = Box.createVerticalStrut(11);
		verticalStrut7 = Box.createVerticalStrut(14);
		horizontalStrut = Box.createHorizontalStrut(15);
		verticalStrut4 = Box.createVerticalStrut(5);
		verticalStrut2 = Box.createVerticalStrut(8);
		verticalStrut3 = Box.createVerticalStrut(8);
		verticalStrut1 = Box.createVerticalStrut(8);
		verticalStrut8 = Box.createVerticalStrut(14);
		verticalStrut6 = Box.createVerticalStrut(14);
		verticalStrut10 = Box.createVerticalStrut(19);
		verticalStrut5 = Box.createVerticalStrut(8);
		contentPane.setLayout(borderLayout1);
		setSize(new Dimension(329, 284));
		this.setTitle("Frame Title");
		mainPanel.setPreferredSize(new Dimension(321, 275));
		innerPanel.setBorder(BorderFactory.createLoweredBevelBorder());
		innerPanel.setPreferredSize(new Dimension(306, 220));
		// userCancelListener is still null here because init can only be called after
		// construction, so the timer's work comes from the listener added next.
		initTimer = new Timer(1000, this.userCancelListener);
		initTimer.addActionListener(new ActionListener(){
			public void actionPerformed(ActionEvent e) {
				initTimer_actionPerformed(e);
			}
		});
		cancelButton.setMaximumSize(new Dimension(100, 45));
		cancelButton.setMinimumSize(new Dimension(67, 0));
		cancelButton.setPreferredSize(new Dimension(100, 30));
		cancelButton.setActionCommand("CANCEL");
		cancelButton.setText("Cancel");
		cancelButton.addActionListener(new ActionListener(){
			public void actionPerformed(ActionEvent e) {
				cancelButton_actionPerformed(e);
			}
		});
		// These texts are defaults; further down they are replaced by the step names when enough
		// names are given.
		step3Label.setMaximumSize(new Dimension(240, 25));
		step3Label.setPreferredSize(new Dimension(220, 25));
		step3Label.setText("Testing devices new IP assignment");
		step2Label.setMaximumSize(new Dimension(240, 25));
		step2Label.setPreferredSize(new Dimension(220, 25));
		step2Label.setText("Assigning IP address to device");
		step1Label.setMaximumSize(new Dimension(240, 25));
		step1Label.setPreferredSize(new Dimension(240, 25));
		step1Label.setText("Making sure IP address is free");
		// The pointer heights, their top or bottom alignment and the struts added below together
		// decide where each arrow sits beside its label, so they depend on one another.
		step5Pointer.setMaximumSize(new Dimension(40, 175));
		step5Pointer.setPreferredSize(new Dimension(40, 175));
		step5Pointer.setVerticalAlignment(SwingConstants.BOTTOM);
		step5Pointer.setVerticalTextPosition(SwingConstants.BOTTOM);
		step4Pointer.setMaximumSize(new Dimension(40, 115));
		step4Pointer.setPreferredSize(new Dimension(40, 115));
		step4Pointer.setVerticalAlignment(SwingConstants.BOTTOM);
		step4Pointer.setVerticalTextPosition(SwingConstants.BOTTOM);
		step1Pointer.setMaximumSize(new Dimension(40, 175));
		step1Pointer.setPreferredSize(new Dimension(40, 175));
		step1Pointer.setVerticalAlignment(SwingConstants.TOP);
		step1Pointer.setVerticalTextPosition(SwingConstants.TOP);
		step3Pointer.setMaximumSize(new Dimension(40, 100));
		step3Pointer.setPreferredSize(new Dimension(40, 31));
		step2Pointer.setMaximumSize(new Dimension(40, 115));
		step2Pointer.setPreferredSize(new Dimension(40, 115));
		step2Pointer.setVerticalAlignment(SwingConstants.TOP);
		step2Pointer.setVerticalTextPosition(SwingConstants.TOP);
		step5Label.setText("Making sure IP address is free");
		step5Label.setPreferredSize(new Dimension(220, 25));
		step5Label.setMaximumSize(new Dimension(240, 25));
		step4Label.setText("Making sure IP address is free");
		step4Label.setPreferredSize(new Dimension(220, 25));
		step4Label.setMaximumSize(new Dimension(240, 25));
		// outerPanel sits in the east region and holds mainPanel, which holds innerPanel (a
		// pointer column and a label column side by side) followed by the Cancel button.
		contentPane.add(outerPanel, BorderLayout.EAST);
		mainPanel.add(innerPanel, null);
		innerPanel.add(innerBox, null);
		innerBox.add(pointerBox, null);
		pointerBox.add(step1Pointer, null);
		pointerBox.add(verticalStrut1, null);
		pointerBox.add(step2Pointer, null);
		pointerBox.add(verticalStrut2, null);
		pointerBox.add(step3Pointer, null);
		pointerBox.add(verticalStrut3, null);
		pointerBox.add(step4Pointer, null);
		pointerBox.add(verticalStrut4, null);
		pointerBox.add(step5Pointer, null);
		innerBox.add(horizontalStrut, null);
		innerBox.add(labelBox, null);
		labelBox.add(verticalStrut5, null);
		labelBox.add(step1Label, null);
		labelBox.add(verticalStrut6, null);
		labelBox.add(step2Label, null);
		labelBox.add(verticalStrut7, null);
		labelBox.add(step3Label, null);
		labelBox.add(verticalStrut8, null);
		labelBox.add(step4Label, null);
		labelBox.add(verticalStrut9, null);
		labelBox.add(step5Label, null);
		labelBox.add(verticalStrut10, null);
		mainPanel.add(cancelButton, null);

		this.setResizable(false);
		
		// This replaces the placeholder title set earlier with the caller's title.
		this.setTitle(title);
		
		// With fewer than five names, the first missing index throws and the catch stops the
		// assignments. For three names, labels 1 to 3 get them and labels 4 and 5 keep the default
		// texts set above.
		try {
			step1Label.setText(steps[0]);
			step2Label.setText(steps[1]);
			step3Label.setText(steps[2]);
			step4Label.setText(steps[3]);
			step5Label.setText(steps[4]);
		}
		catch (Exception e){}
		
		// The initial state matches setStep(1) without its pause: step 1 is bold and keeps its
		// pointer, and the other pointers are hidden.
		step1Label.setFont(boldFont);
		step2Label.setFont(plainFont);
		step3Label.setFont(plainFont);
		step4Label.setFont(plainFont);
		step5Label.setFont(plainFont);
	
		step2Pointer.setVisible(false);
		step3Pointer.setVisible(false);
		step4Pointer.setVisible(false);
		step5Pointer.setVisible(false);
		
		// Starting the timer here means the one-second count begins during construction, not when
		// the dialog is shown.
		initTimer.start();
	}
	
	
	
	
	/**
	 * Override setVisible method to center dialog on parent window.
	 */
	public void setVisible(boolean value) {
		if(value) {
			Rectangle parentBounds = getParent().getBounds();
			Rectangle dialogBounds = getBounds();
			// Centering uses integer division: a parent at (100, 100) sized 800x600 and a 329x284
			// dialog give x = 100 + 471/2 = 335 and y = 100 + 316/2 = 258.
			setLocation(parentBounds.x+ ((parentBounds.width - dialogBounds.width) / 2), parentBounds.y + ((parentBounds.height - dialogBounds.height) / 2));
		}
		super.setVisible(value);
	}
	
	/**
	 * After the peer exists, the window is enlarged once by its insets so the content area keeps
	 * the size set in jbInit, and each direct child is shifted by the left and top insets.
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
		// Once the flag is set, later addNotify calls leave sizes and positions alone.
		fComponentsAdjusted = true;
	}
	
	
	
	
	/**
	 * This runs on the Swing event thread. startStep1 is called before the timer stops, so any
	 * setStep calls made there hold that thread for their pauses. Stopping after the first call
	 * makes the repeating timer act once.
	 */
	void initTimer_actionPerformed(ActionEvent e) {
		startStep1();
		initTimer.stop();
	}
	
	/**
	 * Disposes first, then passes the Cancel button's event, whose action command is CANCEL, to
	 * the listener from init.
	 */
	void cancelButton_actionPerformed(ActionEvent e) {
		this.dispose();
		userCancelListener.actionPerformed(e);
	}
	
	//Overridden so the dialog is disposed when the window is closed
	protected void processWindowEvent(WindowEvent e) {
		// super runs first, so registered listeners and the default close operation still handle
		// the event before the dialog is disposed.
		super.processWindowEvent(e);
		if (e.getID() == WindowEvent.WINDOW_CLOSING) {
			this.dispose();
		}
	}

}
