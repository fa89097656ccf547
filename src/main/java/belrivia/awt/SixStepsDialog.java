/*
 * Shows a fixed-size progress dialog with six step captions in one column and a column of arrow
 * icons beside them, marking the current step by bolding its caption and showing only its arrow.
 * The constructor copies the captions and builds the layout through jbInit. jbInit also starts a
 * one-shot Swing timer that calls the overridable startStep1 about a second later. Subclasses
 * drive progress by calling setStep and setStepString, and each call then pauses the calling
 * thread for half a second. The cancel button disposes the dialog and forwards its event to the
 * listener handed to init, so init has to be called before the button can be clicked.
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

public class SixStepsDialog extends JDialog {
    /**
     * Absolute resource path: the leading slash makes Class.getResource look it up from the
     * classpath root rather than relative to this package.
     */
    public static final String POINTER_ICON_URL = "/belrivia/awt/images/arrow.gif";
    private WindowSettings winSettings = null;
    /**
     * The two fonts are shared by all six captions, and swapping a caption between them is how the
     * current step is marked.
     */
    private Font boldFont = new Font("Dialog", Font.BOLD, 12);
    private Font plainFont = new Font("Dialog", Font.PLAIN, 12);

    /**
     * Stays null until init is called; cancelButton_actionPerformed calls it directly.
     */
    ActionListener userCancelListener = null;
    String title = null;
    /**
     * Private copy of the constructor's captions, read once in jbInit; index 0 holds the caption
     * for step 1.
     */
    String[] steps;

    // --- CALLED BY DERIVED CLASSES ----

    protected void startStep1() { // does nothing unless overridden
    }

    /**
     * Step numbers are 1-based; any value outside 1..6 changes nothing, and any exception from
     * setText is swallowed.
     */
    public void setStepString(int iStepNum, String strStep) {
        try {
            switch (iStepNum) {
            case 1: step1Label.setText(strStep); break;
            case 2: step2Label.setText(strStep); break;
            case 3: step3Label.setText(strStep); break;
            case 4: step4Label.setText(strStep); break;
            case 5: step5Label.setText(strStep); break;
            case 6: step6Label.setText(strStep); break;
            }
        } catch (Exception e) { }

        // Runs on every call, even for an out-of-range step, so consecutive calls from the same
        // thread are spaced at least 500 ms apart.
        try { Thread.sleep(500); } catch (InterruptedException ie) {}
    } // setStepString

    /**
     * Each case sets all twelve properties, not just the new step's, so the result does not depend
     * on which step was current before; a value outside 1..6 leaves the display unchanged.
     */
    public void setStep(int iStepNum) {
        // move the pointing icon to the appropriate place & turn off all other ones

        switch (iStepNum) {
        // For example, setStep(1) bolds the first caption, shows only the first arrow and plains
        // and hides the other five.
        case 1:
            step1Label.setFont(boldFont);
            step2Label.setFont(plainFont);
            step3Label.setFont(plainFont);
            step4Label.setFont(plainFont);
            step5Label.setFont(plainFont);
            step6Label.setFont(plainFont);
            step1Pointer.setVisible(true);
            step2Pointer.setVisible(false);
            step3Pointer.setVisible(false);
            step4Pointer.setVisible(false);
            step5Pointer.setVisible(false);
            step6Pointer.setVisible(false);
            break;
        case 2:
            step1Label.setFont(plainFont);
            step2Label.setFont(boldFont);
            step3Label.setFont(plainFont);
            step4Label.setFont(plainFont);
            step5Label.setFont(plainFont);
            step6Label.setFont(plainFont);
            step1Pointer.setVisible(false);
            step2Pointer.setVisible(true);
            step3Pointer.setVisible(false);
            step4Pointer.setVisible(false);
            step5Pointer.setVisible(false);
            step6Pointer.setVisible(false);
            break;
        case 3:
            step1Label.setFont(plainFont);
            step2Label.setFont(plainFont);
            step3Label.setFont(boldFont);
            step4Label.setFont(plainFont);
            step5Label.setFont(plainFont);
            step6Label.setFont(plainFont);
            step1Pointer.setVisible(false);
            step2Pointer.setVisible(false);
            step3Pointer.setVisible(true);
            step4Pointer.setVisible(false);
            step5Pointer.setVisible(false);
            step6Pointer.setVisible(false);
            break;
        case 4:
            step1Label.setFont(plainFont);
            step2Label.setFont(plainFont);
            step3Label.setFont(plainFont);
            step4Label.setFont(boldFont);
            step5Label.setFont(plainFont);
            step6Label.setFont(plainFont);
            step1Pointer.setVisible(false);
            step2Pointer.setVisible(false);
            step3Pointer.setVisible(false);
            step4Pointer.setVisible(true);
            step5Pointer.setVisible(false);
            step6Pointer.setVisible(false);
            break;
        case 5:
            step1Label.setFont(plainFont);
            step2Label.setFont(plainFont);
            step3Label.setFont(plainFont);
            step4Label.setFont(plainFont);
            step5Label.setFont(boldFont);
            step6Label.setFont(plainFont);
            step1Pointer.setVisible(false);
            step2Pointer.setVisible(false);
            step3Pointer.setVisible(false);
            step4Pointer.setVisible(false);
            step5Pointer.setVisible(true);
            step6Pointer.setVisible(false);
            break;
        case 6:
            step1Label.setFont(plainFont);
            step2Label.setFont(plainFont);
            step3Label.setFont(plainFont);
            step4Label.setFont(plainFont);
            step5Label.setFont(plainFont);
            step6Label.setFont(boldFont);
            step1Pointer.setVisible(false);
            step2Pointer.setVisible(false);
            step3Pointer.setVisible(false);
            step4Pointer.setVisible(false);
            step5Pointer.setVisible(false);
            step6Pointer.setVisible(true);
            break;
        }

        // As in setStepString, this pause happens even when no case matched.
        try { Thread.sleep(500); } catch (InterruptedException ie) {}
    } // setStep

    // --- CONSTRUCTOR ---
    public SixStepsDialog(WindowSettings winSettings, boolean modal,
                          String strTitle, String[] initSteps)
    {
        // winSettings.parent becomes the dialog's owner; a null winSettings throws here before any
        // other field is set.
        super(winSettings.parent, modal);
        this.winSettings = winSettings;
        title = strTitle;

        // Copies element by element, so later changes to the caller's array do not reach the
        // labels; a null initSteps throws, while an array of any length is accepted and a short
        // one is handled in jbInit.
        steps = new String[initSteps.length];
        for (int iLoop = 0; iLoop < initSteps.length; ++iLoop)
            steps[iLoop] = initSteps[iLoop];

        // Enabling window events lets processWindowEvent see WINDOW_CLOSING without a registered
        // WindowListener.
        enableEvents(AWTEvent.WINDOW_EVENT_MASK);
        // An exception during layout is only printed, so the constructor still returns a dialog
        // that may be partly built.
        try {
            jbInit();
        } catch(Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Only stores the listener; it is used when the cancel button is pressed.
     */
    public void init(ActionListener cancelListener) {
        userCancelListener = cancelListener;
    }

    //Component initialization
    private void jbInit() throws Exception  {
        // Builds the component tree, sets the initial step state and starts the timer; the order
        // matters because the captions and fonts set near the end overwrite the defaults assigned
        // earlier.
        contentPane = (JPanel) this.getContentPane();
        mainPanel.setBorder(BorderFactory.createRaisedBevelBorder());
        outerPanel.add(mainPanel, null);
        // A single ImageIcon instance is shared by all six pointer labels.
        ImageIcon pointerIcon = new ImageIcon(Toolkit.getDefaultToolkit().
                getImage(super.getClass().getResource(POINTER_ICON_URL)));
        step1Pointer = new JLabel(pointerIcon);
        step2Pointer = new JLabel(pointerIcon);
        step3Pointer = new JLabel(pointerIcon);
        step4Pointer = new JLabel(pointerIcon);
        step5Pointer = new JLabel(pointerIcon);
        step6Pointer = new JLabel(pointerIcon);
        innerBox = Box.createHorizontalBox();
        pointerBox = Box.createVerticalBox();
        labelBox = Box.createVerticalBox();
        // The numbers in the strut names do not give their heights or their order: verticalStrut9
        // is 14 px while verticalStrut3 is 8 px, and where each one sits is decided by the add
        // calls below.
        verticalStrut11 = Box.createVerticalStrut(11);
        verticalStrut9 = Box.createVerticalStrut(14);
        horizontalStrut = Box.createHorizontalStrut(15);
        verticalStrut5 = Box.createVerticalStrut(5);
        verticalStrut3 = Box.createVerticalStrut(8);
        verticalStrut4 = Box.createVerticalStrut(8);
        verticalStrut1 = Box.createVerticalStrut(8);
        verticalStrut10 = Box.createVerticalStrut(14);
        verticalStrut7 = Box.createVerticalStrut(14);
        verticalStrut2 = Box.createVerticalStrut(8);
        verticalStrut8 = Box.createVerticalStrut(14);
        verticalStrut12 = Box.createVerticalStrut(16);
        verticalStrut6 = Box.createVerticalStrut(8);
        contentPane.setLayout(borderLayout1);
        // This is the size before window insets; addNotify later grows it by the insets.
        this.setSize(new Dimension(357, 307));
        // Placeholder title, replaced by the constructor's title near the end of this method.
        this.setTitle("Frame Title");
        mainPanel.setPreferredSize(new Dimension(348, 300));
        innerPanel.setBorder(BorderFactory.createLoweredBevelBorder());
        innerPanel.setPreferredSize(new Dimension(332, 250));
        // jbInit runs inside the constructor, before any caller can reach init, so
        // userCancelListener is still null when it is passed here.
        initTimer = new Timer(1000, userCancelListener);
        initTimer.addActionListener(new java.awt.event.ActionListener()
        {
            public void actionPerformed(ActionEvent e)
            {
                initTimer_actionPerformed(e);
            }
        });
        // Sizes the cancel button, gives it the action command "CANCEL" and routes its clicks to
        // cancelButton_actionPerformed.
        cancelButton.setMaximumSize(new Dimension(100, 45));
        cancelButton.setMinimumSize(new Dimension(67, 0));
        cancelButton.setPreferredSize(new Dimension(100, 30));
        cancelButton.setActionCommand("CANCEL");
        cancelButton.setText("Cancel");

        cancelButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e)
            {
                cancelButton_actionPerformed(e);
            }
        });

        step3Label.setMaximumSize(new Dimension(240, 25));
        step3Label.setPreferredSize(new Dimension(220, 25));
        // These default captions are kept only for steps that the steps array does not cover.
        step3Label.setText("Testing devices new IP assignment");
        step2Label.setMaximumSize(new Dimension(240, 25));
        step2Label.setPreferredSize(new Dimension(220, 25));
        step2Label.setText("Assigning IP address to device");
        step1Label.setMaximumSize(new Dimension(300, 25));
        step1Label.setPreferredSize(new Dimension(250, 25));
        step1Label.setText("Making sure IP address is free");
        // Pointer heights come in mirrored pairs: steps 1 and 6 are 205 px, 2 and 5 are 140 px,
        // and 3 and 4 are 75 px, with the upper step of each pair aligned TOP and the lower one
        // BOTTOM. The height and the edge together decide where the arrow lands inside its label.
        step6Pointer.setMaximumSize(new Dimension(40, 205));
        step6Pointer.setPreferredSize(new Dimension(40, 205));
        step6Pointer.setVerticalAlignment(SwingConstants.BOTTOM);
        step6Pointer.setVerticalTextPosition(SwingConstants.BOTTOM);
        step5Pointer.setMaximumSize(new Dimension(40, 140));
        step5Pointer.setPreferredSize(new Dimension(40, 140));
        step5Pointer.setVerticalAlignment(SwingConstants.BOTTOM);
        step5Pointer.setVerticalTextPosition(SwingConstants.BOTTOM);
        step1Pointer.setMaximumSize(new Dimension(40, 205));
        step1Pointer.setPreferredSize(new Dimension(40, 205));
        step1Pointer.setVerticalAlignment(SwingConstants.TOP);
        step1Pointer.setVerticalTextPosition(SwingConstants.TOP);
        step4Pointer.setMaximumSize(new Dimension(40, 75));
        step4Pointer.setPreferredSize(new Dimension(40, 75));
        step4Pointer.setVerticalAlignment(SwingConstants.BOTTOM);
        step4Pointer.setVerticalTextPosition(SwingConstants.BOTTOM);
        step3Pointer.setMaximumSize(new Dimension(40, 75));
        step3Pointer.setPreferredSize(new Dimension(40, 75));
        step3Pointer.setVerticalAlignment(SwingConstants.TOP);
        step3Pointer.setVerticalTextPosition(SwingConstants.TOP);
        step6Label.setText("Making sure IP address is free");
        step6Label.setPreferredSize(new Dimension(220, 25));
        step6Label.setMaximumSize(new Dimension(240, 25));
        step5Label.setText("Making sure IP address is free");
        step5Label.setPreferredSize(new Dimension(220, 25));
        step5Label.setMaximumSize(new Dimension(240, 25));
        step2Pointer.setMaximumSize(new Dimension(40, 140));
        step2Pointer.setPreferredSize(new Dimension(40, 140));
        step2Pointer.setVerticalAlignment(SwingConstants.TOP);
        step2Pointer.setVerticalTextPosition(SwingConstants.TOP);
        step4Label.setText("Making sure IP address is free");
        step4Label.setPreferredSize(new Dimension(220, 25));
        step4Label.setMaximumSize(new Dimension(240, 25));
        // The outer panel sits in the EAST slot of the BorderLayout and holds the bevelled main
        // panel, which contains the inner panel and the cancel button.
        contentPane.add(outerPanel,  BorderLayout.EAST);
        mainPanel.add(innerPanel, null);
        innerPanel.add(innerBox, null);
        innerBox.add(pointerBox, null);
        // Pointers and struts alternate in step order, so pointer n is the n-th icon slot from the
        // top.
        pointerBox.add(step1Pointer, null);
        pointerBox.add(verticalStrut1, null);
        pointerBox.add(step2Pointer, null);
        pointerBox.add(verticalStrut2, null);
        pointerBox.add(step3Pointer, null);
        pointerBox.add(verticalStrut3, null);
        pointerBox.add(step4Pointer, null);
        pointerBox.add(verticalStrut4, null);
        pointerBox.add(step5Pointer, null);
        pointerBox.add(verticalStrut5, null);
        pointerBox.add(step6Pointer, null);
        innerBox.add(horizontalStrut, null);
        innerBox.add(labelBox, null);
        // The caption column starts with an 8 px strut and alternates captions with struts, ending
        // with a 16 px strut.
        labelBox.add(verticalStrut6, null);
        labelBox.add(step1Label, null);
        labelBox.add(verticalStrut7, null);
        labelBox.add(step2Label, null);
        labelBox.add(verticalStrut8, null);
        labelBox.add(step3Label, null);
        labelBox.add(verticalStrut9, null);
        labelBox.add(step4Label, null);
        labelBox.add(verticalStrut10, null);
        labelBox.add(step5Label, null);
        labelBox.add(verticalStrut11, null);
        labelBox.add(step6Label, null);
        labelBox.add(verticalStrut12, null);
        mainPanel.add(cancelButton, null);
        setResizable(false);
        setTitle(title);

        // fill in the label strings
        try {
            // Each assignment stops at the first index past the array's end, and the exception is
            // swallowed. For example, a 4-element array sets captions 1 to 4, and captions 5 and 6
            // keep their default text.
            step1Label.setText(steps[0]);
            step2Label.setText(steps[1]);
            step3Label.setText(steps[2]);
            step4Label.setText(steps[3]);
            step5Label.setText(steps[4]);
            step6Label.setText(steps[5]);
        } catch (Exception e) { }

        // Matches what setStep(1) produces but is set inline, so building the dialog does not
        // incur setStep's 500 ms pause.
        step1Label.setFont(boldFont);
        step2Label.setFont(plainFont);
        step3Label.setFont(plainFont);
        step4Label.setFont(plainFont);
        step5Label.setFont(plainFont);
        step6Label.setFont(plainFont);
        step2Pointer.setVisible(false);
        step3Pointer.setVisible(false);
        step4Pointer.setVisible(false);
        step5Pointer.setVisible(false);
        step6Pointer.setVisible(false);

        // The timer starts when the dialog is constructed, not when it is shown, so startStep1
        // fires about a second after construction whether or not the dialog is visible yet.
        initTimer.start();      // start step 1 a second from now
    }

    /**
     * Set dialog to visible or invisible
     */
    public void setVisible(boolean b){
        // Centers on the parent's bounds using integer division. With a parent at (100,100) sized
        // 800x600 and this dialog at 357x307, it is placed at x = 100 + 443/2 = 321 and y = 100 +
        // 293/2 = 246. A dialog larger than its parent gets a negative offset.
        if (b){
            Rectangle parentBounds = getParent().getBounds();
            Rectangle thisBounds = getBounds();

            setLocation(parentBounds.x  + (parentBounds.width  - thisBounds.width ) / 2,
                        parentBounds.y  + (parentBounds.height - thisBounds.height) / 2);
        }

        super.setVisible(b);
    }

    /**
     * So that we can move things around when we display it
     */
    public void addNotify() {
        // The size is captured before the peer exists, because the insets are only known after
        // super.addNotify. Adding them turns the size set in jbInit into the client area.
        Dimension d = getSize();
        super.addNotify();

        // The flag keeps a later addNotify, for example after dispose and a second show, from
        // growing the window and shifting its children again.
        if (fComponentsAdjusted)
            return;

        // For example, with insets of 30 on top and 4 on each other side, 357x307 becomes 365x341.
        setSize(getInsets().left + getInsets().right + d.width,
                getInsets().top + getInsets().bottom + d.height);

        // Each direct child is moved down and right by the insets, so its earlier position is kept
        // relative to the client area.
        Component[] comps = getComponents();
        for (int i = 0; i < comps.length; i++) {
            Point p = comps[i].getLocation();
            p.translate(getInsets().left, getInsets().top);
            comps[i].setLocation(p);
        }

        fComponentsAdjusted = true;
    }

    /**
     * A Swing Timer repeats by default and fires on the event dispatch thread, so startStep1 runs
     * there and the timer is stopped after its first firing.
     */
    void initTimer_actionPerformed(ActionEvent e) {
        startStep1();
        initTimer.stop();    // in case they call us again...
    }

    /**
     * The dialog is disposed before the listener is notified. The listener field is dereferenced
     * without a check, so it must have been set through init.
     */
    void cancelButton_actionPerformed(ActionEvent e) {
        dispose();
        userCancelListener.actionPerformed(e);
    }

    //Overridden so we dispose when window is closed
    protected void processWindowEvent(WindowEvent e) {
        super.processWindowEvent(e);
        // Closing from the window frame disposes the dialog but does not call the cancel listener;
        // only the button path does.
        if (e.getID() == WindowEvent.WINDOW_CLOSING) {
            dispose();
        }
    }

    /**
     * The fields below hold the component tree built in jbInit. The labels and panels are created
     * at field initialization, and the pointers, boxes, struts and timer are created inside
     * jbInit.
     */
    JPanel contentPane;
    BorderLayout borderLayout1 = new BorderLayout();
    JPanel outerPanel = new JPanel();
    JPanel mainPanel = new JPanel();
    JPanel innerPanel = new JPanel();
    JButton cancelButton = new JButton();
    Timer initTimer;
    Box innerBox;
    Box pointerBox;
    Box labelBox;
    JLabel step1Label = new JLabel();
    JLabel step2Label = new JLabel();
    JLabel step3Label = new JLabel();
    JLabel step4Label = new JLabel();
    JLabel step5Label = new JLabel();
    JLabel step6Label = new JLabel();
    Component horizontalStrut;
    Component verticalStrut1;
    Component verticalStrut2;
    Component verticalStrut3;
    Component verticalStrut4;
    Component verticalStrut5;
    Component verticalStrut6;
    Component verticalStrut7;
    Component verticalStrut8;
    Component verticalStrut9;
    Component verticalStrut10;
    Component verticalStrut11;
    Component verticalStrut12;
    JLabel step1Pointer;
    JLabel step2Pointer;
    JLabel step3Pointer;
    JLabel step4Pointer;
    JLabel step5Pointer;
    JLabel step6Pointer;
    /**
     * Set once addNotify has enlarged the window and shifted the children for the insets.
     */
    boolean fComponentsAdjusted = false;
}
