/*
 * Asks for a user name and a password in a dialog with OK and Cancel buttons, owned by the parent
 * taken from the given WindowSettings. jbInit lays out a column of labels beside a column of
 * fields and wires the listeners. Three small adapter classes forward focus and key events back to
 * package-private handlers on the dialog. OK, Cancel and closing the window all dispose the
 * dialog, but only Cancel sets the flag that wasCancelled reports. The entered values are read
 * through getUserName and getPassword. Centring on show and growing by the insets work as in the
 * message dialog.
 */
package belrivia.awt;

import java.awt.AWTEvent;
import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.WindowEvent;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JPasswordField;
import javax.swing.JTextField;
import javax.swing.SwingConstants;

public class PasswordDialog extends JDialog {
	  JPanel contentPane;
	  BorderLayout borderLayout1 = new BorderLayout();
	  JPanel outerPanel = new JPanel();
	  JPanel mainPanel = new JPanel();
	  JPanel innerPanel = new JPanel();
	  Box buttonsBox;
	  JButton okButton = new JButton();
	  JButton cancelButton = new JButton();
	  Box labelBox;
	  Box inputBox;
	  JLabel userNameLabel = new JLabel();
	  JLabel passwordLabel = new JLabel();
	  JTextField userNameTextField = new JTextField();
	  Component verticalStrut2;
	  Component verticalStrut4;
	  Component verticalStrut1;
	  Component verticalStrut3;
	  Component horizontalStrut;
	  JPasswordField passwordTextField = new JPasswordField();
    private WindowSettings winSettings = null;
    /**
     * Set only by the Cancel button, so OK and closing the window both leave it false.
     */
    private boolean cancelled = false;

    public boolean wasCancelled() {
      return cancelled;
    }

    public String getUserName() {
      return userNameTextField.getText();
    }

    public String getPassword() {
      // Builds a new String from the field's char array on each call.
      return new String(passwordTextField.getPassword());
    }

	  /**Construct the dialog*/
	  public PasswordDialog(WindowSettings winSettings, boolean fModal) {
	    // No title is passed here, because jbInit sets it.
	    super(winSettings.parent, fModal);
      this.winSettings = winSettings;
	    // Lets processWindowEvent see WINDOW_CLOSING even when no WindowListener is registered.
	    enableEvents(AWTEvent.WINDOW_EVENT_MASK);
	    try {
	      jbInit();
	    }
	    catch(Exception e) {
	      e.printStackTrace();
	    }
	  }
	  /**Component initialization*/
	  private void jbInit() throws Exception  {
	    contentPane = (JPanel) this.getContentPane();
	    mainPanel.setBorder(BorderFactory.createRaisedBevelBorder());
	    outerPanel.add(mainPanel, null);
	    buttonsBox = Box.createHorizontalBox();
	    labelBox = Box.createVerticalBox();
	    inputBox = Box.createVerticalBox();
	    // The label column and the field column are separate boxes, so their rows stay level only
	    // through these strut heights together with the label and field heights.
	    verticalStrut2 = Box.createVerticalStrut(10);
	    verticalStrut4 = Box.createVerticalStrut(12);
	    verticalStrut1 = Box.createVerticalStrut(13);
	    verticalStrut3 = Box.createVerticalStrut(10);
	    // Sets a 40-pixel gap between OK and Cancel.
	    horizontalStrut = Box.createHorizontalStrut(40);
	    contentPane.setLayout(borderLayout1);
	    this.setSize(new Dimension(299, 152));
	    this.setTitle("Assign IP..");
	    mainPanel.setPreferredSize(new Dimension(290, 145));
	    innerPanel.setBorder(BorderFactory.createLoweredBevelBorder());
	    innerPanel.setPreferredSize(new Dimension(276, 90));
	    okButton.setMaximumSize(new Dimension(100, 105));
	    okButton.setMinimumSize(new Dimension(0, 0));
	    okButton.setPreferredSize(new Dimension(100, 30));
	    okButton.setText("OK");
	    // OK only disposes the dialog, and the typed values stay readable through getUserName and
	    // getPassword.
	    okButton.addActionListener(
	        new ActionListener()
	        {
	          public void actionPerformed(ActionEvent e)
	          {
	            okButton_actionPerformed(e);
	          }
	        });
	    cancelButton.setMaximumSize(new Dimension(100, 105));
	    cancelButton.setMinimumSize(new Dimension(0, 0));
	    cancelButton.setPreferredSize(new Dimension(100, 30));
	    cancelButton.setText("Cancel");
	    cancelButton.addActionListener(
	        new ActionListener()
	        {
	          public void actionPerformed(ActionEvent e)
	          {
	            cancelButton_actionPerformed(e);
	          }
	        });
	    userNameLabel.setMaximumSize(new Dimension(120, 25));
	    userNameLabel.setHorizontalAlignment(SwingConstants.RIGHT);
	    userNameLabel.setHorizontalTextPosition(SwingConstants.RIGHT);
	    userNameLabel.setText("User Name:");
	    passwordLabel.setMaximumSize(new Dimension(120, 25));
	    passwordLabel.setHorizontalAlignment(SwingConstants.RIGHT);
	    passwordLabel.setText("Password:");
	    userNameTextField.setBackground(Color.white);
	    userNameTextField.setBorder(BorderFactory.createLoweredBevelBorder());
	    userNameTextField.setPreferredSize(new Dimension(170, 23));
	    // Each key release re-checks whether the name is blank. Until the first release, OK stays
	    // enabled even with an empty name.
	    userNameTextField.addKeyListener(new PasswordDialog_userNameTextField_keyAdapter(this));
	    userNameTextField.addFocusListener(new PasswordDialog_userNameTextField_focusAdapter(this));
	    passwordTextField.setBackground(Color.white);
	    passwordTextField.addFocusListener(new PasswordDialog_passwordTextField_focusAdapter(this));
	    // Each typed password character is shown as an asterisk.
	    passwordTextField.setEchoChar('*');
	    contentPane.add(outerPanel, "Center");
	    mainPanel.add(innerPanel, null);
	    // innerPanel uses JPanel's default FlowLayout, so the label column and the field column
	    // sit side by side.
	    innerPanel.add(labelBox, null);
	    labelBox.add(verticalStrut1, null);
	    labelBox.add(userNameLabel, null);
	    labelBox.add(verticalStrut2, null);
	    labelBox.add(passwordLabel, null);
	    innerPanel.add(inputBox, null);
	    inputBox.add(verticalStrut3, null);
	    inputBox.add(userNameTextField, null);
	    inputBox.add(verticalStrut4, null);
	    inputBox.add(passwordTextField, null);
	    // In mainPanel's flow layout, innerPanel (276 wide) and the 240-wide row of buttons and
	    // gap cannot share one row of a 290-wide panel, so the buttons wrap beneath.
	    mainPanel.add(buttonsBox, null);
	    buttonsBox.add(okButton, null);
	    buttonsBox.add(horizontalStrut, null);
	    buttonsBox.add(cancelButton, null);
	    // Replaces the title set near the start of this method.
	    this.setTitle("User Name and Password Required");
	  }
	  /**Centers the dialog on its parent when it is shown*/
	  public void setVisible(boolean fVisible)
	  {
      if (fVisible)
      {
        // Center the window on the parent.
      	Rectangle recParent = this.getParent().getBounds();
      	Rectangle recRect = this.getBounds();
      	// Uses the same centring as the message dialog: half of each size difference is added to
      	// the parent's corner, truncated by integer division.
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
      // The size is captured before the peer exists, and the flag below keeps the growth by the
      // insets to the first call only.
      super.addNotify();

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

    public PasswordDialog(WindowSettings winSettings, boolean fModal, String userName) {
      this(winSettings, fModal);
      // setText fires no key event, so a pre-filled name leaves OK enabled, and an empty one does
      // not disable it either.
      userNameTextField.setText(userName);
    }

    protected void processWindowEvent(WindowEvent e)
    {
    	super.processWindowEvent(e);
    	// Disposes without touching the cancelled flag, so a closed window reads as not cancelled.
    	if (e.getID() == WindowEvent.WINDOW_CLOSING)
    		dispose();
    }

    void okButton_actionPerformed(ActionEvent e)
    {
    	dispose();
    }

    void cancelButton_actionPerformed(ActionEvent e)
    {
    	// The flag is set before dispose, so it already holds by the time the dialog goes away.
    	cancelled = true;
    	dispose();
    }

    void userNameTextField_focusGained(FocusEvent e)
    {
    	// Selecting the whole text on focus lets typing replace the old value.
    	userNameTextField.selectAll();
    }

    void userNameTextField_focusLost(FocusEvent e)
    {
    	// Clears the selection on leaving, so no highlight stays in an unfocused field.
    	userNameTextField.select(0,0);
    }

    void passwordTextField_focusGained(FocusEvent e)
    {
      passwordTextField.selectAll();
    }

    void passwordTextField_focusLost(FocusEvent e)
    {
      passwordTextField.select(0,0);
    }

	  void userNameTextField_keyPressed(KeyEvent e) {
      // Called when the key is released, once its character has reached the document; a name
      // made only of spaces counts as empty.
      if (userNameTextField.getText().trim().compareTo("") == 0)
        okButton.setEnabled(false); // prevent them from logging in as no-one.
      else
        okButton.setEnabled(true);
	  }
}

/**
 * Forwards both focus events of the user-name field to the dialog's handlers, and the
 * password-field adapter below does the same for that field.
 */
class PasswordDialog_userNameTextField_focusAdapter extends FocusAdapter {
	private final PasswordDialog adaptee;
	PasswordDialog_userNameTextField_focusAdapter(PasswordDialog adaptee) {
		this.adaptee = adaptee;
	}
	public void focusGained(FocusEvent e) {
		adaptee.userNameTextField_focusGained(e);
	}
	public void focusLost(FocusEvent e) {
		adaptee.userNameTextField_focusLost(e);
	}
}

class PasswordDialog_passwordTextField_focusAdapter extends FocusAdapter {
  private final PasswordDialog adaptee;
  PasswordDialog_passwordTextField_focusAdapter(PasswordDialog adaptee) {
    this.adaptee = adaptee;
  }
  public void focusGained(FocusEvent e) {
    adaptee.passwordTextField_focusGained(e);
  }
  public void focusLost(FocusEvent e) {
    adaptee.passwordTextField_focusLost(e);
  }
}

/**
 * Only keyReleased is overridden, so presses and typed events fall to KeyAdapter's empty methods.
 */
class PasswordDialog_userNameTextField_keyAdapter extends KeyAdapter {
  private final PasswordDialog adaptee;
  PasswordDialog_userNameTextField_keyAdapter(PasswordDialog adaptee) {
    this.adaptee = adaptee;
  }
  public void keyReleased(KeyEvent e) {
    adaptee.userNameTextField_keyPressed(e);
  }
}
