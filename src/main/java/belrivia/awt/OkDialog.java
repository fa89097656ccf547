/*
 * Shows a message in a read-only, word-wrapped text area with an OK button, in a dialog owned by
 * the parent taken from the given WindowSettings. The constructor stores the caption and text, and
 * then jbInit builds the panels and fills them. Calling setVisible(true) centres the dialog over
 * its parent before showing it, and addNotify enlarges it once by its insets. Pressing OK or
 * closing the window disposes the dialog.
 */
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
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JPanel;
import javax.swing.JTextArea;
import javax.swing.UIManager;

public class OkDialog extends JDialog {
	  JPanel contentPane;
	  BorderLayout borderLayout1 = new BorderLayout();
	  JPanel outerPanel = new JPanel();
	  JPanel mainPanel = new JPanel();
	  JButton okButton = new JButton();
	  JTextArea textPane = new JTextArea();
	  String text;
	  String title;
	  /**Construct the dialog*/
	  public OkDialog(WindowSettings winSettings, boolean fModal, String caption, String text) {
	    // The parent from winSettings becomes the owner, and the caption and text are kept in
	    // fields because jbInit reads them only at its end.
	    super(winSettings.parent, caption, fModal);
	    this.text = text;
	    this.title = caption;
	    // Without this mask processWindowEvent would get window events only while a WindowListener
	    // is registered, so the close box would not dispose the dialog.
	    enableEvents(AWTEvent.WINDOW_EVENT_MASK);
	    try {
	      jbInit();
	    }
	    catch(Exception e) {
	      e.printStackTrace();
	    }
	  }
	  /**Component initialization*/
	  public void jbInit() throws Exception  {
	    contentPane = (JPanel) this.getContentPane();
	    mainPanel.setBorder(BorderFactory.createRaisedBevelBorder());
	    outerPanel.add(mainPanel, null);
	    contentPane.setLayout(borderLayout1);
	    this.setSize(new Dimension(295, 168));
	    this.setTitle("Frame Title");
	    mainPanel.setPreferredSize(new Dimension(288, 160));
	    okButton.setMaximumSize(new Dimension(100, 45));
	    okButton.setMinimumSize(new Dimension(43, 0));
	    okButton.setPreferredSize(new Dimension(100, 30));
	    okButton.setText("OK");
	    okButton.addActionListener(
	        new ActionListener()
	        {
	          public void actionPerformed(ActionEvent e)
	          {
	            okButton_actionPerformed(e);
	          }
	        });
	    textPane.setPreferredSize(new Dimension(274, 110));
	    textPane.setBorder(BorderFactory.createLoweredBevelBorder());
	    textPane.setBackground(UIManager.getColor("windowBorder"));
	    textPane.setEditable(false);
	    textPane.setAlignmentX((float) 0.5);
	    // Wrapping at word boundaries keeps long messages inside the 274-pixel-wide area instead
	    // of running past its right edge.
	    textPane.setLineWrap(true);
	    textPane.setWrapStyleWord(true);
	    contentPane.add(outerPanel,  "Center");
	    mainPanel.add(textPane, null);
	    mainPanel.add(okButton, null);
	    this.textPane.setText(text);
	    // Replaces the placeholder title set earlier in this method with the caption.
	    this.setTitle(title);
	  }
	  /**Centers the dialog on its parent when it is shown*/
	  public void setVisible(boolean fVisible)
	  {
      if (fVisible)
      {
        // Center the window on the parent.
      	Rectangle recParent = this.getParent().getBounds();
      	Rectangle recRect = this.getBounds();
      	// Half of each size difference is added to the parent's corner, truncated by integer
      	// division: for a parent at x=100 that is 800 wide and this 295-wide dialog, x = 100 +
      	// 505/2 = 352. A dialog larger than its parent gets a negative offset and sits left of or
      	// above the parent's corner.
      	this.setLocation(
          recParent.x + (recParent.width - recRect.width) / 2,
          recParent.y + (recParent.height - recRect.height) / 2
        );
      }

      super.setVisible(fVisible);
	  }

    boolean fComponentsAdjusted = false;

    /**Grows the window by its insets once the peer has been created*/
    public void addNotify()
    {
      // Record the size of the window prior to calling parents addNotify.
      Dimension d = getSize();
      // The size is read before super.addNotify because the insets are known only once the peer
      // exists. For example, with insets of 4, 4, 30 and 4, a 295x168 dialog becomes 303x202.
      super.addNotify();

      // The flag limits the growth to the first call, so creating the peer again does not enlarge
      // the window a second time.
      if (fComponentsAdjusted)
        return;
      // Adjust components according to the insets.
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

    protected void processWindowEvent(WindowEvent e)
    {
    	// The superclass runs first, so registered window listeners see the event before the
    	// dialog is disposed.
    	super.processWindowEvent(e);
    	if (e.getID() == WindowEvent.WINDOW_CLOSING)
    		dispose();
    }

    void okButton_actionPerformed(ActionEvent e)
    {
    	dispose();
    }

}
