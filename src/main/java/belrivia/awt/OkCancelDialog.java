/*
 * Shows a fixed-size dialog with one text label and Ok and Cancel buttons, centred on its parent,
 * and records how it was closed. Ok, Cancel and the window's close box all dispose it, but only
 * Cancel sets the cancelled flag. okPressed therefore returns false after Cancel and true
 * otherwise. When built as modal, setVisible(true) blocks until the dialog is disposed, after
 * which the caller can read okPressed.
 */
package belrivia.awt;

import java.awt.AWTEvent;
import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Frame;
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
import javax.swing.border.Border;

public class OkCancelDialog extends JDialog
{
    
    /**
     * Stays false unless Cancel is pressed; okPressed reports its inverse.
     */
    private boolean cancelled = false;
    
    JPanel contentPane;
    BorderLayout borderLayout1 = new BorderLayout();
    JPanel outerPanel = new JPanel();
    JPanel mainPanel = new JPanel();
    JButton okButton = new JButton();
    Component horizontalStrut;
    JButton cancelButton = new JButton();
    Border border1;
    JLabel textLabel = new JLabel();
    String title;
    String text;
    
    // Used for addNotify check.
    boolean fComponentsAdjusted = false;
    
    public boolean okPressed()
    {
        return (!cancelled);
    }
    
    public static Frame getParentFrame(Component component)
    {
        // Walks up the parent chain, returning component itself if it already is a Frame. The
        // argument must be a Frame or lie inside one; otherwise the loop reaches a null parent and
        // calls getParent on it.
        while (component instanceof Frame == false)
        {
            component = component.getParent();
        }
        
        return ((Frame) component);
    }
    
    //Construct the dialog
    public OkCancelDialog( WindowSettings winSettings, boolean modal, String title, String text )
    {
        // winSettings must not be null; its parent becomes the owner on which setVisible centres
        // the dialog.
        super(winSettings.parent, title, modal);

        this.title = title;
        this.text = text;
        
        //Allow window to handle its own closing.
        enableEvents(AWTEvent.WINDOW_EVENT_MASK);
        // Exceptions while building the layout are printed and swallowed, so the dialog is still
        // returned.
        try
        {
            jbInit();
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
    }
    
    //Component initialization
    private void jbInit() throws Exception
    {
        contentPane = (JPanel) this.getContentPane();
        mainPanel.setBorder(BorderFactory.createRaisedBevelBorder());
        outerPanel.add(mainPanel, null);
        horizontalStrut = Box.createHorizontalStrut(40);
        contentPane.setLayout(borderLayout1);
        // Base size before insets; addNotify enlarges it once by the frame insets.
        this.setSize(new Dimension(279, 173));
        this.setTitle(title);
        mainPanel.setPreferredSize(new Dimension(270, 165));
        okButton.setMaximumSize(new Dimension(100, 45));
        okButton.setMinimumSize(new Dimension(41, 0));
        okButton.setPreferredSize(new Dimension(100, 30));
        okButton.setText("Ok");
        okButton.addActionListener(new java.awt.event.ActionListener()
        {
            public void actionPerformed(ActionEvent e)
            {
                okButton_actionPerformed(e);
            }
        });
        cancelButton.setMaximumSize(new Dimension(100, 45));
        cancelButton.setMinimumSize(new Dimension(47, 0));
        cancelButton.setPreferredSize(new Dimension(100, 30));
        cancelButton.setActionCommand("button");
        cancelButton.setText("Cancel");
        cancelButton.addActionListener(new java.awt.event.ActionListener()
        {
            public void actionPerformed(ActionEvent e)
            {
                cancelButton_actionPerformed(e);
            }
        });
        // mainPanel keeps JPanel's default FlowLayout, so the 250-wide label fills the first row
        // of the 270-wide panel. The two buttons, 40 pixels apart, wrap onto the row below.
        textLabel.setBorder(BorderFactory.createLoweredBevelBorder());
        textLabel.setMaximumSize(new Dimension(500, 500));
        textLabel.setPreferredSize(new Dimension(250, 85));
        contentPane.add(outerPanel, java.awt.BorderLayout.CENTER);
        mainPanel.add(textLabel, null);
        mainPanel.add(okButton, null);
        mainPanel.add(horizontalStrut, null);
        mainPanel.add(cancelButton, null);
        
        textLabel.setText(text);
    }
    
    public void setVisible(boolean b)
    {
        if (b)
        {
            // Recentres on the parent each time the dialog is shown. A parent at y 50 and 600 high
            // with the dialog 173 high gives y = 50 + (600 - 173) / 2 = 263, using integer
            // division.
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
        // Reads the 279 by 173 size before the peer exists, then adds the insets once;
        // fComponentsAdjusted stops a later re-show from adding them again. Each direct child is
        // then shifted by the left and top insets.
        Dimension d = getSize();
        super.addNotify();
        if (fComponentsAdjusted)
            return;
        // Adjust components according to the insets
        setSize(getInsets().left + getInsets().right + d.width, getInsets().top + getInsets().bottom + d.height);
        Component components[] = getComponents();
        for (int i = 0; i < components.length; i++)
        {
            Point p = components[i].getLocation();
            p.translate(getInsets().left, getInsets().top);
            components[i].setLocation(p);
        }
        fComponentsAdjusted = true;
    }
    
    //Overridden so we can exit when window is closed
    protected void processWindowEvent(WindowEvent e)
    {
        super.processWindowEvent(e);
        // Closing the window disposes it without setting cancelled, so okPressed then returns
        // true, as if Ok had been pressed.
        if (e.getID() == WindowEvent.WINDOW_CLOSING)
        {
            dispose();
        }
    }
    
    //ok button pushed
    void okButton_actionPerformed(ActionEvent e)
    {
        dispose();
    }
    
    //cancel button pushed
    void cancelButton_actionPerformed(ActionEvent e)
    {
        // The flag is set before dispose, so a modal caller released by dispose already sees
        // okPressed return false.
        cancelled = true;
        dispose();
    }
    
}
