/*
 * Shows a fixed-size progress dialog for three steps: a column of captions with a column of
 * pointer labels beside them. The current step is marked by bolding its caption and putting the
 * shared arrow icon into its pointer label. Construction copies the captions, builds the layout in
 * jbInit, selects step 1 through setStep and starts a one-shot Swing timer that calls the
 * overridable startStep1 about a second later. Subclasses then advance with setStep and
 * setStepString, each of which pauses the caller for half a second. The cancel button is hidden
 * when built; if shown and clicked, it disposes the dialog and forwards its event to the listener
 * from init.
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

public class ThreeStepsDialog extends JDialog {

    public static final String POINTER_ICON_URL = "/belrivia/awt/images/arrow.gif";
    private WindowSettings winSettings = null;
    private Font boldFont = new Font("Dialog", Font.BOLD, 12);
    private Font plainFont = new Font("Dialog", Font.PLAIN, 12);

    ActionListener userCancelListener = null;
    String title = null;
    /**
     * Private copy of the captions, read once in jbInit; index 0 is step 1.
     */
    String[] steps;

    // --- CALLED BY DERIVED CLASSES ----

    protected void startStep1() { // does nothing unless overridden
    }

    /**
     * Step numbers are 1-based; values other than 1, 2 or 3 change nothing, and any exception from
     * setText is swallowed.
     */
    public void setStepString(int iStepNum, String strStep) {
        try {
            switch (iStepNum) {
            case 1: step1Label.setText(strStep);
                break;
            case 2: step2Label.setText(strStep);
                break;
            case 3: step3Label.setText(strStep);
                break;
            }
        } catch (Exception e) { }

        // The 500 ms pause happens on every call, even when nothing changed.
        try { Thread.sleep(500); } catch (InterruptedException ie) {}
    } // setStepString

    /**
     * The pointer labels always stay visible and only their icon changes, so the pointer column
     * keeps the same layout whichever step is current.
     */
    public void setStep(int iStepNum) {
        // move the pointing icon to the appropriate place & turn off all other ones

        switch (iStepNum) {
        case 1:
            step1Label.setFont(boldFont);
            step2Label.setFont(plainFont);
            step3Label.setFont(plainFont);
            // Clearing an icon with null leaves an empty label of the same preferred size in
            // place.
            step1Pointer.setIcon(arrowIcon);
            step2Pointer.setIcon(null);
            step3Pointer.setIcon(null);
            break;
        case 2:
            step1Label.setFont(plainFont);
            step2Label.setFont(boldFont);
            step3Label.setFont(plainFont);
            step1Pointer.setIcon(null);
            step2Pointer.setIcon(arrowIcon);
            step3Pointer.setIcon(null);
            break;
        case 3:
            step1Label.setFont(plainFont);
            step2Label.setFont(plainFont);
            step3Label.setFont(boldFont);
            step1Pointer.setIcon(null);
            step2Pointer.setIcon(null);
            step3Pointer.setIcon(arrowIcon);
            break;
        }

        // The pause also runs during construction, because jbInit calls setStep(1).
        try { Thread.sleep(500); } catch (InterruptedException ie) {}
    } // setStep

    // --- CONSTRUCTOR ---
    public ThreeStepsDialog(WindowSettings winSettings, boolean modal,
                            String strTitle, String[] initSteps)
    {
        // winSettings.parent is used as the owner; a null winSettings throws before any field is
        // set.
        super(winSettings.parent, modal);
        this.winSettings = winSettings;
        title = strTitle;

        // An element-by-element copy, so later changes to the caller's array are not seen; a null
        // initSteps throws.
        steps = new String[initSteps.length];
        for (int iLoop = 0; iLoop < initSteps.length; ++iLoop)
            steps[iLoop] = initSteps[iLoop];

        enableEvents(AWTEvent.WINDOW_EVENT_MASK);
        try {
            jbInit();
        } catch(Exception e) {
            e.printStackTrace();
        }
    }

    public void init(ActionListener cancelListener) {
        userCancelListener = cancelListener;
    }

    //Component initialization
    private void jbInit() throws Exception  {
        contentPane = (JPanel) this.getContentPane();
        mainPanel.setBorder(BorderFactory.createRaisedBevelBorder());
        // Unlike the six-step dialog, the outer panel gets an explicit preferred size slightly
        // larger than the main panel it holds.
        outerPanel.setPreferredSize(new Dimension(340, 186));
        outerPanel.add(mainPanel, null);
        // Kept in a field because setStep moves this one icon between the three pointer labels.
        arrowIcon = new ImageIcon(Toolkit.getDefaultToolkit().
                                  getImage(super.getClass().getResource(POINTER_ICON_URL)));

        // The pointers start without an icon; setStep(1) near the end of jbInit supplies the first
        // one.
        step1Pointer = new JLabel();
        step2Pointer = new JLabel();
        step3Pointer = new JLabel();
        innerBox = Box.createHorizontalBox();
        pointerBox = Box.createVerticalBox();
        labelBox = Box.createVerticalBox();
        verticalStrut4 = Box.createVerticalStrut(11);
        verticalStrut3 = Box.createVerticalStrut(14);
        horizontalStrut = Box.createHorizontalStrut(15);
        verticalStrut2 = Box.createVerticalStrut(5);
        verticalStrut1 = Box.createVerticalStrut(5);
        bottomStrut = Box.createVerticalStrut(15);
        topStrut = Box.createVerticalStrut(5);
        contentPane.setLayout(borderLayout1);
        this.setSize(new Dimension(338, 184));
        mainPanel.setPreferredSize(new Dimension(329, 176));
        innerPanel.setBorder(BorderFactory.createLoweredBevelBorder());
        innerPanel.setPreferredSize(new Dimension(314, 122));
        // jbInit runs from the constructor before init can be called, so userCancelListener is
        // still null when it is passed here.
        initTimer = new Timer(1000, userCancelListener);
        initTimer.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(ActionEvent e) {
                initTimer_actionPerformed(e);
            }
        });
        cancelButton.setMaximumSize(new Dimension(100, 45));
        cancelButton.setMinimumSize(new Dimension(67, 0));
        cancelButton.setPreferredSize(new Dimension(100, 30));
        cancelButton.setActionCommand("CANCEL");
        cancelButton.setText("Cancel");
        // Hidden from the start, so a user can only reach the cancel path if the button is made
        // visible again.
        cancelButton.setVisible(false);
        cancelButton.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(ActionEvent e) {
                cancelButton_actionPerformed(e);
            }
        });
        step3Label.setMaximumSize(new Dimension(240, 25));
        step3Label.setPreferredSize(new Dimension(220, 25));
        step2Label.setMaximumSize(new Dimension(240, 25));
        step2Label.setPreferredSize(new Dimension(220, 25));
        step1Label.setMaximumSize(new Dimension(300, 25));
        step1Label.setPreferredSize(new Dimension(245, 25));
        step1Pointer.setMaximumSize(new Dimension(40, 110));
        // All three pointers prefer 31 px heights, with step 1 aligned TOP and step 3 aligned
        // BOTTOM inside their labels.
        step1Pointer.setPreferredSize(new Dimension(40, 31));
        step1Pointer.setVerticalAlignment(SwingConstants.TOP);
        step1Pointer.setVerticalTextPosition(SwingConstants.TOP);
        step2Pointer.setMaximumSize(new Dimension(40, 75));
        step2Pointer.setPreferredSize(new Dimension(40, 31));
        step3Pointer.setMaximumSize(new Dimension(40, 100));
        step3Pointer.setPreferredSize(new Dimension(40, 31));
        step3Pointer.setVerticalAlignment(SwingConstants.BOTTOM);
        step3Pointer.setVerticalTextPosition(SwingConstants.BOTTOM);
        contentPane.add(outerPanel,  BorderLayout.EAST);
        mainPanel.add(innerPanel, null);
        innerPanel.add(innerBox, null);
        innerBox.add(pointerBox, null);
        pointerBox.add(step1Pointer, null);
        pointerBox.add(verticalStrut1, null);
        pointerBox.add(step2Pointer, null);
        pointerBox.add(verticalStrut2, null);
        pointerBox.add(step3Pointer, null);
        innerBox.add(horizontalStrut, null);
        innerBox.add(labelBox, null);
        labelBox.add(topStrut, null);
        labelBox.add(step1Label, null);
        labelBox.add(verticalStrut3, null);
        labelBox.add(step2Label, null);
        labelBox.add(verticalStrut4, null);
        labelBox.add(step3Label, null);
        labelBox.add(bottomStrut, null);
        mainPanel.add(cancelButton, null);
        setResizable(false);
        setTitle(title);

        // fill in the label strings
        try {
            // No caption has default text here, so with a 2-element array the third index throws,
            // the exception is swallowed and caption 3 stays empty.
            step1Label.setText(steps[0]);
            step2Label.setText(steps[1]);
            step3Label.setText(steps[2]);
        } catch (Exception e) { }

        // This call also brings in setStep's 500 ms sleep, so construction takes at least half a
        // second.
        setStep(1);     // that sets all the fonts up, among other things

        // The timer starts when the dialog is constructed, not when it is shown, so startStep1
        // follows construction by about a second.
        initTimer.start();      // start step 1 in a second
    }

    /**
     * Set dialog to visible or invisible
     */
    public void setVisible(boolean b){
        if (b){
            Rectangle parentBounds = getParent().getBounds();
            Rectangle thisBounds = getBounds();

            // Centers on the parent with integer division. A parent at (0,0) sized 1024x768 and
            // this dialog at 338x184 give x = 686/2 = 343 and y = 584/2 = 292.
            setLocation(parentBounds.x  + (parentBounds.width  - thisBounds.width ) / 2,
                        parentBounds.y  + (parentBounds.height - thisBounds.height) / 2);
        }

        super.setVisible(b);
    }

    /**
     * So that we can move things around when we display it
     */
    public void addNotify() {
        // The size is read before the peer exists so that the insets, known only afterwards, can
        // be added to make it the client area.
        Dimension d = getSize();
        super.addNotify();

        // Guards against enlarging and shifting a second time if addNotify runs again.
        if (fComponentsAdjusted)
            return;

        setSize(getInsets().left + getInsets().right + d.width,
                getInsets().top + getInsets().bottom + d.height);

        Component[] comps = getComponents();
        for (int i = 0; i < comps.length; i++) {
            Point p = comps[i].getLocation();
            p.translate(getInsets().left, getInsets().top);
            comps[i].setLocation(p);
        }

        fComponentsAdjusted = true;
    }

    /**
     * Runs on the event dispatch thread; stopping the repeating timer makes startStep1 a one-time
     * call.
     */
    void initTimer_actionPerformed(ActionEvent e) {
        startStep1();
        initTimer.stop();    // in case they call us again...
    }

    /**
     * Disposes first, then forwards the button's event; init must have supplied the listener,
     * since it is called without a null check.
     */
    void cancelButton_actionPerformed(ActionEvent e) {
        dispose();
        userCancelListener.actionPerformed(e);
    }

    //Overridden so we dispose when window is closed
    protected void processWindowEvent(WindowEvent e) {
        super.processWindowEvent(e);
        // Closing by the window frame disposes the dialog without calling the cancel listener.
        if (e.getID() == WindowEvent.WINDOW_CLOSING) {
            dispose();
        }
    }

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
    JLabel step3Label = new JLabel();
    JLabel step2Label = new JLabel();
    Component verticalStrut4;   // into labelBox
    Component verticalStrut3;   // into labelBox
    Component horizontalStrut;
    JLabel step3Pointer;
    JLabel step2Pointer;
    JLabel step1Pointer;
    Component verticalStrut2;   // into pointerBox
    Component verticalStrut1;   // into pointerBox
    /**
     * The one arrow image that setStep assigns to whichever pointer label is current.
     */
    ImageIcon arrowIcon;
    /**
     * Set after addNotify has applied the insets once.
     */
    boolean fComponentsAdjusted = false;
    Component topStrut;         // into labelBox
    Component bottomStrut;      // into labelBox
}
