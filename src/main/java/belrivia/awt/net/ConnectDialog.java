/*
 * Asks the user for a target host, a user name and a password, and hands the three strings back
 * through getters. The constructor keeps the defaults, jbInit builds the component tree and fills
 * the fields, and validateEntries keeps Connect enabled only while the target and user fields both
 * hold text. Connect copies the field text and disposes the dialog. Cancel sets the cancelled
 * flag, blanks the three values and disposes the dialog. When the dialog is built modal,
 * setVisible(true) returns only after disposal, so the caller reads wasCancelled and the getters
 * right after showing it.
 */
package belrivia.awt.net;

import java.awt.AWTEvent;
import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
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

import belrivia.awt.WindowSettings;

public class ConnectDialog extends JDialog {

    /**
     * Results read by the getters stay null until Connect or Cancel is pressed, so closing the
     * window from its frame leaves all three null and wasCancelled false.
     */
    private String targetName;
    private String rootName;
    private String rootPassword;
    private WindowSettings winSettings = null;
    private boolean cancelled;
    String defaultTarget;
    String defaultUser;

    public boolean wasCancelled() {
        return cancelled;
    }

    public String getTarget() {
        return targetName;
    }

    public String getUserName() {
        return rootName;
    }

    public String getPassword() {
        return rootPassword;
    }

    /**
     * Connect is disabled first and re-enabled only when the target and user fields are both
     * non-empty, so each early return leaves it off; the password is never checked and may stay
     * empty. For example, target "host" with an empty user field keeps Connect disabled. The check
     * runs once at the end of jbInit and again on each key release in those two fields.
     */
    void validateEntries() {
        connectButton.disable();

        if (targetNameTextField.getText().length() <= 0) return;
        if (rootNameTextField.getText().length() <= 0) return;

        connectButton.enable();
    }

    /**
     * ws.parent becomes the owner that setVisible later centres on. enableEvents turns on window
     * events so processWindowEvent sees the closing event even with no listener added. A failure
     * in jbInit is printed and the dialog is still constructed, possibly half built.
     */
    public ConnectDialog(WindowSettings ws, String tname, String rname, boolean modal) {
        super(ws.parent, modal);
        winSettings = ws;
        cancelled = false;
        defaultTarget = tname;
        defaultUser = rname;

        enableEvents(AWTEvent.WINDOW_EVENT_MASK);

        try {
            jbInit();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    //Component initialization
    private void jbInit() throws Exception {
        // Runs after the field initializers, so the panels, buttons, labels and text fields
        // already exist; the boxes and struts are null until they are created here, and they must
        // exist before the add calls below.
        contentPane = (JPanel)this.getContentPane();
        mainPanel.setBorder(BorderFactory.createRaisedBevelBorder());
        outerPanel.add(mainPanel, null);
        buttonBox = Box.createHorizontalBox();

        labelBox = Box.createVerticalBox();
        inputBox = Box.createVerticalBox();

        verticalStrut3 = Box.createVerticalStrut(12);
        verticalStrut2 = Box.createVerticalStrut(12);
        verticalStrut6 = Box.createVerticalStrut(5);
        verticalStrut1 = Box.createVerticalStrut(10);
        verticalStrut4 = Box.createVerticalStrut(5);
        verticalStrut5 = Box.createVerticalStrut(5);
        horizontalStrut1 = Box.createHorizontalStrut(47);
        contentPane.setLayout(borderLayout1);
        // Client size, which addNotify later grows by the window insets.
        this.setSize(new Dimension(321, 169));
        this.setTitle("Assign IP..");
        mainPanel.setPreferredSize(new Dimension(314, 160));
        innerPanel.setBorder(BorderFactory.createLoweredBevelBorder());
        innerPanel.setPreferredSize(new Dimension(300, 110));
        connectButton.setMaximumSize(new Dimension(100, 105));
        connectButton.setMinimumSize(new Dimension(0, 0));
        connectButton.setPreferredSize(new Dimension(100, 30));
        connectButton.setText("Connect...");
        connectButton.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(ActionEvent e) {
                connectButton_actionPerformed(e);
            }
        });
        cancelButton.setMaximumSize(new Dimension(100, 105));
        cancelButton.setMinimumSize(new Dimension(0, 0));
        cancelButton.setPreferredSize(new Dimension(100, 30));
        cancelButton.setText("Cancel");
        cancelButton.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(ActionEvent e) {
                cancelButton_actionPerformed(e);
            }
        });
        targetNameLabel.setMaximumSize(new Dimension(150, 25));
        targetNameLabel.setToolTipText("");
        targetNameLabel.setHorizontalAlignment(SwingConstants.RIGHT);
        targetNameLabel.setHorizontalTextPosition(SwingConstants.RIGHT);
        targetNameLabel.setText("IP Address/Name:");
        rootNameLabel.setMaximumSize(new Dimension(150, 25));
        rootNameLabel.setHorizontalAlignment(SwingConstants.RIGHT);
        rootNameLabel.setHorizontalTextPosition(SwingConstants.RIGHT);
        rootNameLabel.setText("Root User Name:");
        rootPasswordLabel.setMaximumSize(new Dimension(150, 25));
        rootPasswordLabel.setHorizontalAlignment(SwingConstants.RIGHT);
        rootPasswordLabel.setText("Root User Password:");
        targetNameTextField.setBackground(Color.white);
        targetNameTextField.setBorder(BorderFactory.createLoweredBevelBorder());
        targetNameTextField.setPreferredSize(new Dimension(125, 25));
        targetNameTextField.setToolTipText("");
        // The key listeners on the target and user fields re-run the Connect check; the password
        // field has none, matching validateEntries, which never reads it.
        targetNameTextField.addKeyListener(new KeyAdapter() {
            public void keyReleased(KeyEvent e) {
                targetNameTextField_keyPressed(e);
            }
        });
        // All three fields handle focus the same way: gaining focus selects the whole text so
        // typing replaces it, and losing focus clears the selection.
        targetNameTextField.addFocusListener(new java.awt.event.FocusAdapter() {
            public void focusGained(FocusEvent e) {
                targetNameTextField_focusGained(e);
            }
            public void focusLost(FocusEvent e) {
                targetNameTextField_focusLost(e);
            }
        });
        rootNameTextField.setBackground(Color.white);
        rootNameTextField.setBorder(BorderFactory.createLoweredBevelBorder());
        rootNameTextField.setPreferredSize(new Dimension(125, 25));
        rootNameTextField.addKeyListener(new KeyAdapter() {
            public void keyReleased(KeyEvent e) {
                validateEntries();
            }
        });
        rootNameTextField.addFocusListener(new java.awt.event.FocusAdapter() {
            public void focusGained(FocusEvent e) {
                rootNameTextField_focusGained(e);
            }

            public void focusLost(FocusEvent e) {
                rootNameTextField_focusLost(e);
            }
        });
        rootPasswordTextField.setPreferredSize(new Dimension(125, 25));
        rootPasswordTextField.setBorder(BorderFactory.createLoweredBevelBorder());
        rootPasswordTextField.setBackground(Color.white);
        rootPasswordTextField.setFont(new java.awt.Font("SansSerif", 0, 12));
        rootPasswordTextField.addFocusListener(new java.awt.event.FocusAdapter() {
            public void focusGained(FocusEvent e) {
                rootPasswordTextField_focusGained(e);
            }
            public void focusLost(FocusEvent e) {
                rootPasswordTextField_focusLost(e);
            }
        });
        // Component tree: content pane, outerPanel, then mainPanel, which holds innerPanel (the
        // label column beside the input column) followed by the button row. The panels keep the
        // JPanel default flow layout, so the button row wraps below innerPanel: 300 pixels for
        // innerPanel plus 247 for the button row (100 + 47 + 100) exceed mainPanel's 314-pixel
        // width.
        contentPane.add(outerPanel, BorderLayout.CENTER);
        mainPanel.add(innerPanel, null);
        // Labels and inputs are added in matching order, so each label sits beside the field it
        // names.
        innerPanel.add(labelBox, null);
        labelBox.add(verticalStrut1, null);
        labelBox.add(targetNameLabel, null);
        labelBox.add(verticalStrut2, null);
        labelBox.add(rootNameLabel, null);
        labelBox.add(verticalStrut3, null);
        labelBox.add(rootPasswordLabel, null);
        innerPanel.add(inputBox, null);
        inputBox.add(verticalStrut4, null);
        inputBox.add(targetNameTextField, null);
        inputBox.add(verticalStrut5, null);
        inputBox.add(rootNameTextField, null);
        inputBox.add(verticalStrut6, null);
        inputBox.add(rootPasswordTextField, null);
        mainPanel.add(buttonBox, null);
        buttonBox.add(connectButton, null);
        buttonBox.add(horizontalStrut1, null);
        buttonBox.add(cancelButton, null);

        this.setTitle("Target Host");
        // The defaults go in after the listeners are attached; selecting the target text makes the
        // first keystroke replace it.
        targetNameTextField.setText(defaultTarget);
        rootNameTextField.setText(defaultUser);
        rootPasswordTextField.setText("");
        targetNameTextField.selectAll();

        // Sets the initial Connect state from the defaults, before any key is pressed.
        validateEntries();
    }

    JPanel contentPane;
    BorderLayout borderLayout1 = new BorderLayout();
    JPanel mainPanel = new JPanel();
    JPanel innerPanel  = new JPanel();
    Box buttonBox;
    JButton connectButton = new JButton();
    JButton cancelButton  = new JButton();
    Box labelBox;
    Box inputBox;
    JLabel targetNameLabel = new JLabel();
    JLabel rootNameLabel = new JLabel();
    JLabel rootPasswordLabel = new JLabel();
    JTextField targetNameTextField = new JTextField();
    JTextField rootNameTextField = new JTextField();
    JPasswordField rootPasswordTextField = new JPasswordField();
    JPanel outerPanel = new JPanel();
    Component verticalStrut3;
    Component verticalStrut2;
    Component verticalStrut6;
    Component verticalStrut1;
    Component verticalStrut4;
    Component verticalStrut5;
    Component horizontalStrut1;

    /**
     * Guards addNotify so the inset growth happens only on the first peer creation; without it, a
     * dialog shown again after dispose would grow by its insets each time.
     */
    boolean fComponentsAdjusted = false;

    /**
     * Grows the window by its insets once the peer exists so the client area keeps the requested
     * size. For example, a 321 by 169 size with 4-pixel insets on each side becomes 329 by 177.
     */
    public void addNotify() {
        // The size is read before super.addNotify, while it still holds the client size set in
        // jbInit; the insets are known only once the peer exists.
        Dimension size = getSize();
        super.addNotify();

        if (fComponentsAdjusted)
            return;
        // Adjust components according to the insets

        setSize(getInsets().left + getInsets().right + size.width, getInsets().top + getInsets().bottom + size.height);
        // Shifts each direct child down and right by the top and left insets.
        Component components[] = getComponents();
        for (int i = 0; i < components.length; i++) {
            Point p = components[i].getLocation();
            p.translate(getInsets().left, getInsets().top);
            components[i].setLocation(p);
        }
        fComponentsAdjusted = true;
    } 

    /**
     * Centres the dialog on its parent each time it is shown. For example, a 400-wide parent at
     * x=100 and a 321-wide dialog give x = 100 + 79/2 = 139.
     */
    public void setVisible(boolean b) {
        if(b) {
            Rectangle bounds = getParent().getBounds();
            Rectangle size = getBounds();

            // Integer division rounds toward zero; a dialog larger than its parent gets a negative
            // offset and overhangs the parent on both sides.
            setLocation(bounds.x + (bounds.width - size.width) / 2, bounds.y + (bounds.height - size.height) / 2);
        }
        super.setVisible(b);
    }

    //Overridden so the dialog is disposed when the window is closed
    protected void processWindowEvent(WindowEvent e) {
        // Default handling runs first, so window listeners see the closing event before the dialog
        // is disposed.
        super.processWindowEvent(e);
        if (e.getID() == WindowEvent.WINDOW_CLOSING) {
            dispose();
        }
    }

    void connectButton_actionPerformed(ActionEvent e) {
        // The fields are read before dispose, and the password char array is copied into a String.
        targetName = targetNameTextField.getText();
        rootName = rootNameTextField.getText();
        rootPassword = new String(rootPasswordTextField.getPassword());

        dispose();
    }

    void cancelButton_actionPerformed(ActionEvent e) {
        // The results are blanked to empty strings, so after a cancel the getters return "" rather
        // than null.
        cancelled = true;

        targetName = "";
        rootName = "";
        rootPassword = "";

        dispose();
    }

    void targetNameTextField_focusGained(FocusEvent e) {
        targetNameTextField.selectAll();
    }

    void rootNameTextField_focusGained(FocusEvent e) {
        rootNameTextField.selectAll();
    }

    void rootPasswordTextField_focusGained(FocusEvent e) {
        rootPasswordTextField.selectAll();
    }

    void targetNameTextField_focusLost(FocusEvent e) {
        targetNameTextField.select(0, 0);
    }

    void rootNameTextField_focusLost(FocusEvent e) {
        rootNameTextField.select(0, 0);
    }

    void rootPasswordTextField_focusLost(FocusEvent e) {
        rootPasswordTextField.select(0, 0);
    }

    /**
     * Runs when a key is released in the target field, once its character is in the field; the
     * user field's listener checks the same way.
     */
    void targetNameTextField_keyPressed(KeyEvent e) {
        validateEntries();
    }
}
