/*
 * Shows a fixed-size progress dialog with four step captions, each beside an arrow icon; the
 * current step is drawn bold and only its arrow is visible. The constructor copies the captions
 * and builds the layout in jbInit. jbInit marks step 1 and starts a one-second timer that calls
 * the startStep1 hook once. Callers can then move the display with setStep and change captions
 * with setStepString, and both pause the calling thread for half a second. init must supply the
 * listener that the Cancel button calls after it disposes the dialog.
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

public class FourStepsDialog extends JDialog
{
    
    private WindowSettings winSettings = null;
    
    /**
     * Shared with setStep and jbInit: the current step's label gets boldFont and every other label
     * gets plainFont, so the two fonts differ only in weight.
     */
    private Font boldFont = new Font("Dialog", Font.BOLD, 12);
    private Font plainFont = new Font("Dialog", Font.PLAIN, 12);
    
	/**
	 * Called by the Cancel handler after the dialog is disposed. Only init sets it, and init runs
	 * after the constructor, so it is still null while jbInit builds the timer.
	 */
	ActionListener userCancelListener = null;
	String title = null;
	/**
	 * Private copy of the captions; only jbInit reads it, taking entries 0 to 3.
	 */
	String [] steps;
	/**
	 * Meant to fire once: it fires after 1000 ms and its handler stops it, because a Swing Timer
	 * otherwise repeats.
	 */
	Timer initTimer;

	// Use pointer icon path starting from root
	public static final String POINTER_ICON_URL = "/belrivia/awt/images/arrow.gif";

	JPanel contentPane;
	BorderLayout borderLayout1 = new BorderLayout();
	JPanel mainPanel = new JPanel();
	JPanel innerPanel = new JPanel();
	JButton cancelButton = new JButton();
	/**
	 * innerBox holds pointerBox and labelBox side by side. Each of those is a vertical column, and
	 * the struts between their rows set the vertical spacing.
	 */
	Box innerBox;
	Box pointerBox;
	Box labelBox;
	JLabel step1Label = new JLabel();
	JLabel step2Label = new JLabel();
	JLabel step3Label = new JLabel();
	JLabel step4Label = new JLabel();
	Component horizontalStrut;
	Component verticalStrut1;
	Component verticalStrut2;
	Component verticalStrut3;
	Component verticalStrut4;
	Component verticalStrut5;
	Component verticalStrut6;
	Component verticalStrut7;
	Component verticalStrut8;
	JLabel step1Pointer;
	JLabel step2Pointer;
	JLabel step3Pointer;
	JLabel step4Pointer;
	JPanel outerPanel = new JPanel();
	
    // Used for addNotify check.
    boolean fComponentsAdjusted = false;
   
    /**
     * Empty hook that initTimer calls once, about one second after construction; being protected,
     * it can be overridden to begin the first step's work.
     */
    protected void startStep1()
    {
    }
    
    /**
     * Replaces the caption of step 1 to 4. Any other number changes nothing, but the call still
     * blocks for 500 ms.
     */
    public void setStepString(int step, String to)
    {
	    try
	    {
	    	switch (step)
    		{
    			case 1: step1Label.setText(to); break;
    			case 2: step2Label.setText(to); break;
    			case 3: step3Label.setText(to); break;
    			case 4: step4Label.setText(to); break;
    		}
	    }
	    catch(Exception e){}
	    
	    // Allow time for visual feedback to happen
        try {Thread.sleep(500);} catch (InterruptedException e){};
    }
   
    /**
     * Each case sets the font of all four labels and the visibility of all four arrows, so the
     * result never depends on the previous step. A number outside 1 to 4 leaves the display as it
     * was but still sleeps 500 ms on the calling thread.
     */
    public void setStep(int step)
    {
    	switch (step)
		{
			case 1:
	    		step1Label.setFont(boldFont);
	    		step2Label.setFont(plainFont);
	    		step3Label.setFont(plainFont);
	    		step4Label.setFont(plainFont);
	    		step1Pointer.setVisible(true);
	    		step2Pointer.setVisible(false);
	    		step3Pointer.setVisible(false);
	    		step4Pointer.setVisible(false);
	    		break;
	    		
			case 2:
	    		step1Label.setFont(plainFont);
	    		step2Label.setFont(boldFont);
	    		step3Label.setFont(plainFont);
	    		step4Label.setFont(plainFont);
	    		step1Pointer.setVisible(false);
	    		step2Pointer.setVisible(true);
	    		step3Pointer.setVisible(false);
	    		step4Pointer.setVisible(false);
	    		break;
	    		
			case 3:
	    		step1Label.setFont(plainFont);
	    		step2Label.setFont(plainFont);
	    		step3Label.setFont(boldFont);
	    		step4Label.setFont(plainFont);
	    		step1Pointer.setVisible(false);
	    		step2Pointer.setVisible(false);
	    		step3Pointer.setVisible(true);
	    		step4Pointer.setVisible(false);
	    		break;
	    		
			case 4:
	    		step1Label.setFont(plainFont);
	    		step2Label.setFont(plainFont);
	    		step3Label.setFont(plainFont);
	    		step4Label.setFont(boldFont);
	    		step1Pointer.setVisible(false);
	    		step2Pointer.setVisible(false);
	    		step3Pointer.setVisible(false);
	    		step4Pointer.setVisible(true);
	    		break;
		}
		
		// Allow time for visual feedback to happen
        try {Thread.sleep(500);} catch (InterruptedException e){};
    }// End method
    
    //Construct the dialog
    public FourStepsDialog(WindowSettings winSettings, boolean modal,
    						String title, String [] steps)
    {
        // winSettings must not be null, since its parent field is read first. That window becomes
        // the owner on which setVisible centres the dialog.
        super(winSettings.parent, modal);

        this.winSettings = winSettings;
        
        // Copy values into internal array
        this.title = title;
        // steps must not be null, but it may have any length, because jbInit tolerates fewer than
        // four entries.
        this.steps = new String [steps.length];
        for (int i = 0 ; i < steps.length ; i++ )
        	this.steps[i] = steps[i];
        
        //Allow window to handle its own closing.
        enableEvents(AWTEvent.WINDOW_EVENT_MASK);
        
        // Any exception while building the components is printed and swallowed, so construction
        // still completes with a partly built dialog.
        try
        {
            jbInit();
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
    }
	
	/**
	 * Must be called before the Cancel button is pressed, because the cancel handler calls this
	 * listener without a null check. Calling it after construction does not attach the listener to
	 * initTimer.
	 */
	public void init(ActionListener cancelListener)
	{
		userCancelListener = cancelListener;
	}
	
	private void jbInit() throws Exception
    {
                    	
        contentPane = (JPanel) this.getContentPane();
        mainPanel.setBorder(BorderFactory.createRaisedBevelBorder());
        outerPanel.add(mainPanel, null);
        
		// getClass returns the runtime class, but the absolute path means subclasses in other
		// packages load the same image. One icon object is shared by all four arrow labels.
		ImageIcon pointer = new ImageIcon(
    			Toolkit.getDefaultToolkit().getImage(super.getClass().getResource(POINTER_ICON_URL))
    			);
		step1Pointer = new JLabel(pointer);
		step2Pointer = new JLabel(pointer);
		step3Pointer = new JLabel(pointer);
		step4Pointer = new JLabel(pointer);
		
		innerBox = Box.createHorizontalBox();
		pointerBox = Box.createVerticalBox();
		labelBox = Box.createVerticalBox();
		verticalStrut7 = Box.createVerticalStrut(11);
		verticalStrut5 = Box.createVerticalStrut(14);
		horizontalStrut = Box.createHorizontalStrut(18);
		verticalStrut3 = Box.createVerticalStrut(5);
		verticalStrut1 = Box.createVerticalStrut(8);
		verticalStrut2 = Box.createVerticalStrut(5);
		verticalStrut6 = Box.createVerticalStrut(11);
		verticalStrut8 = Box.createVerticalStrut(14);
		verticalStrut4 = Box.createVerticalStrut(8);
		
        contentPane.setLayout(borderLayout1);
        // Base size before insets; addNotify later enlarges it by the frame insets once the peer
        // exists.
        this.setSize(new Dimension(352, 230));
        mainPanel.setPreferredSize(new Dimension(343, 220));
		innerPanel.setBorder(BorderFactory.createLoweredBevelBorder());
        innerPanel.setPreferredSize(new Dimension(328, 165));
        innerPanel.setFont(new Font("Dialog", Font.PLAIN, 12));
        // userCancelListener is still null here, because jbInit runs inside the constructor before
        // init can be called. A Timer given a null listener starts with none, so only the handler
        // added next runs when it fires.
        initTimer = new Timer(1000, userCancelListener);
        initTimer.addActionListener(new java.awt.event.ActionListener()
        {
            public void actionPerformed(ActionEvent e)
            {
                initTimer_actionPerformed(e);
            }
        });
        cancelButton.setMaximumSize(new Dimension(100, 45));
        cancelButton.setMinimumSize(new Dimension(67, 0));
        cancelButton.setPreferredSize(new Dimension(100, 30));
        cancelButton.setActionCommand("CANCEL");
        cancelButton.setText("Cancel");
        cancelButton.addActionListener(new java.awt.event.ActionListener()
        {
            public void actionPerformed(ActionEvent e)
            {
                cancelButton_actionPerformed(e);
            }
        });
        // Default captions, which stay on any label for which the steps array has no entry.
        step4Label.setMaximumSize(new Dimension(240, 25));
        step4Label.setPreferredSize(new Dimension(215, 25));
        step4Label.setText("Testing devices new IP assignment");
        step3Label.setMaximumSize(new Dimension(240, 25));
        step3Label.setPreferredSize(new Dimension(215, 25));
        step3Label.setText("Testing devices new IP assignment");
        step2Label.setMaximumSize(new Dimension(240, 25));
        step2Label.setPreferredSize(new Dimension(240, 25));
        step2Label.setText("Assigning IP address to device");
        step1Label.setMaximumSize(new Dimension(300, 25));
        step1Label.setPreferredSize(new Dimension(270, 25));
        step1Label.setText("Making sure IP address is free");
        // Arrows 1 and 2 draw their icon at the top of their label and arrows 3 and 4 at the
        // bottom. Together with the 140 and 85 heights and the struts, this sets where each arrow
        // appears in its column.
        step4Pointer.setMaximumSize(new Dimension(35, 140));
        step4Pointer.setPreferredSize(new Dimension(35, 140));
        step4Pointer.setVerticalAlignment(SwingConstants.BOTTOM);
        step4Pointer.setVerticalTextPosition(SwingConstants.BOTTOM);
        step3Pointer.setMaximumSize(new Dimension(30, 85));
        step3Pointer.setPreferredSize(new Dimension(35, 85));
        step3Pointer.setVerticalAlignment(SwingConstants.BOTTOM);
        step3Pointer.setVerticalTextPosition(SwingConstants.BOTTOM);
        step1Pointer.setMaximumSize(new Dimension(30, 140));
        step1Pointer.setPreferredSize(new Dimension(30, 140));
        step1Pointer.setVerticalAlignment(SwingConstants.TOP);
        step1Pointer.setVerticalTextPosition(SwingConstants.TOP);
        step1Pointer.setAlignmentY((float) 0.0);
        step2Pointer.setMaximumSize(new Dimension(30, 85));
        step2Pointer.setPreferredSize(new Dimension(30, 85));
        step2Pointer.setVerticalAlignment(SwingConstants.TOP);
        step2Pointer.setVerticalTextPosition(SwingConstants.TOP);
        // The whole tree hangs from outerPanel in the EAST region. pointerBox and labelBox are
        // filled top to bottom, so the order of the add calls is the order on screen.
        contentPane.add(outerPanel, java.awt.BorderLayout.EAST);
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
        innerBox.add(horizontalStrut, null);
        innerBox.add(labelBox, null);
        labelBox.add(verticalStrut4, null);
        labelBox.add(step1Label, null);
        labelBox.add(verticalStrut5, null);
        labelBox.add(step2Label, null);
        labelBox.add(verticalStrut6, null);
        labelBox.add(step3Label, null);
        labelBox.add(verticalStrut7, null);
        labelBox.add(step4Label, null);
        labelBox.add(verticalStrut8, null);
        mainPanel.add(cancelButton, null);
        setResizable(false);
        
        setTitle(title);
        try
        {
	        // With fewer than four captions, the first missing index throws and the catch ends the
	        // assignments. For example, two captions set labels 1 and 2, while labels 3 and 4 keep
	        // the default text set above.
	        step1Label.setText(steps[0]);
	        step2Label.setText(steps[1]);
	        step3Label.setText(steps[2]);
	        step4Label.setText(steps[3]);
        }
        catch(Exception e){}
        
		// Starts on step 1 the same way setStep(1) does, but without its 500 ms pause.
		// step1Pointer is never hidden here, so it stays visible.
		step1Label.setFont(boldFont);
		step2Label.setFont(plainFont);
		step3Label.setFont(plainFont);
		step4Label.setFont(plainFont);
		step2Pointer.setVisible(false);
		step3Pointer.setVisible(false);
		step4Pointer.setVisible(false);
		 
		// Started while the dialog is still being built, so the one-second delay counts from
		// construction, not from when the dialog is shown.
		initTimer.start();
    }
    
    public void setVisible(boolean b)
    {
        if (b)
        {
            // Recentres on the parent each time the dialog is shown. With the parent at x 100 and
            // 800 wide and the dialog 352 wide, x is 100 + (800 - 352) / 2 = 324; y is worked out
            // the same way. Hiding skips this step.
            Rectangle parentBounds = getParent().getBounds();
            Rectangle frameBounds;
            frameBounds = this.getBounds();
            this.setLocation(parentBounds.x + (parentBounds.width - frameBounds.width) / 2,
                             parentBounds.y + (parentBounds.height - frameBounds.height) / 2);
        }
        super.setVisible(b);
    }
    
    public void addNotify()
    {
        // Grows the window by its insets so the content keeps the size set in jbInit. For example,
        // 352 by 230 with insets of 4 left, 4 right, 30 top and 4 bottom becomes 360 by 264. The
        // size is read before super.addNotify because insets are known only once the peer exists.
        Dimension d = getSize();
        super.addNotify();
        if (fComponentsAdjusted)
            return;
        // Adjust components according to the insets
        setSize(getInsets().left + getInsets().right + d.width, getInsets().top + getInsets().bottom + d.height);
        // Each direct child is shifted right and down by the left and top insets.
        Component components[] = getComponents();
        for (int i = 0; i < components.length; i++)
        {
            Point p = components[i].getLocation();
            p.translate(getInsets().left, getInsets().top);
            components[i].setLocation(p);
        }
        fComponentsAdjusted = true;
    }
    
	// Initialize timer to start step 1
	void initTimer_actionPerformed(ActionEvent e)
	{
		// Runs on the event dispatch thread when initTimer fires. Stopping the timer after the
		// hook keeps startStep1 from running again every second.
		startStep1(); // Update step 1 in the gui
		initTimer.stop(); // Turn off this timer
	}
    
    //cancel button pushed
    void cancelButton_actionPerformed(ActionEvent e)
    {
        // Disposes first, then passes the button's event, with action command CANCEL, to the
        // listener from init, so the listener sees the dialog already closed.
        dispose();
        userCancelListener.actionPerformed(e);
    }
    
    //Overridden so we can exit when window is closed
    protected void processWindowEvent(WindowEvent e)
    {
        super.processWindowEvent(e);
        // WINDOW_CLOSING reaches this method because the constructor enabled window events.
        // Closing only disposes the dialog and, unlike Cancel, never notifies userCancelListener.
        if (e.getID() == WindowEvent.WINDOW_CLOSING)
        {
            dispose();
        }
    }
    
}// End class
