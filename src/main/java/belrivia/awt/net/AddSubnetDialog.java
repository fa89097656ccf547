/*
 * A Swing dialog that collects a subnet's network id, mask and default gateway in three linked IP
 * address fields. On OK it builds a SubnetInfo, which callers read through getAddedSubnet once the
 * dialog has closed. The two-argument constructor builds the layout through jbInit. The
 * three-argument constructor also prefills the fields from an existing subnet and retitles the
 * dialog. OK parses the fields and derives the network id from the entered address and mask, then
 * closes only if every step succeeds; on a MicroplexException it reports the error and keeps the
 * dialog open.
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
import javax.swing.JTextField;
import javax.swing.SwingConstants;

import belrivia.awt.WindowSettings;
import belrivia.error.MicroplexException;
import belrivia.net.tcpip.IPAddress;
import belrivia.net.tcpip.SubnetInfo;

public class AddSubnetDialog extends JDialog 
{
  JPanel contentPane;
  BorderLayout borderLayout1 = new BorderLayout();
  JPanel mainPanel = new JPanel();
  JPanel innerPanel = new JPanel();
  Box buttonBox;
  JButton okButton = new JButton();
  JButton helpButton = new JButton();
  JButton cancelButton = new JButton();
  Box labelsBox;
  Box addressBox;
  JLabel netidLabel = new JLabel();
  JLabel maskLabel = new JLabel();
  JLabel gatewayLabel = new JLabel();
  IPAddressTextField netidTextField = new IPAddressTextField();
  IPAddressTextField gatewayTextField = new IPAddressTextField();
  IPAddressTextField maskTextField = new IPAddressTextField(); 
  Component verticalStrut2;
  Component verticalStrut1;
  /**
   * A zero-height field whose preferred width of 115 sets the narrowest width of the address
   * column, since a vertical Box is as wide as its widest child.
   */
  JTextField temp=new JTextField();
  JPanel outerPanel=new JPanel();
  private static final String HELPFILE= "help.htm#AddSubnetDialog";
  private WindowSettings winSettings=null;
  private static final String FAILURE_TO_ADD_SUBNET="Failure to add new subnet";
  /**
   * Stays null until OK succeeds, so it is null after Cancel or closing the window, and the edit
   * constructor's subnet argument does not set it.
   */
  private SubnetInfo subnet;

  public SubnetInfo getAddedSubnet()
  	{ return(subnet); }
  
  /**
   * Lets addNotify add the frame insets to the size only on its first run.
   */
  boolean fComponentsAdjusted = false;

  public AddSubnetDialog(WindowSettings winSettings, boolean modal, SubnetInfo subnet) 
  	{
  		this(winSettings, modal); 
  		
  		setTitle("Edit Subnet");
  		netidTextField.setText(subnet.netid.toString());
  		maskTextField.setText(subnet.mask.toString());
  		gatewayTextField.setText(subnet.defaultGateway.toString());
  	}
  
  public AddSubnetDialog(WindowSettings winSettings, boolean modal) 
  {
    // The owner from winSettings is the window that setVisible later centres this dialog on.
    super(winSettings.parent,modal);
    
    this.winSettings=winSettings;
    
    // Turns on window event delivery, so processWindowEvent sees WINDOW_CLOSING even when no
    // listener is registered.
    enableEvents(AWTEvent.WINDOW_EVENT_MASK);
    
    // Any exception from jbInit is printed and the constructor still returns normally, so the
    // dialog may be only partly built.
    try 
    { jbInit(); } 
    catch(Exception e) 
    {
      e.printStackTrace();
    }
  }
  
  private void jbInit() throws Exception 
  {
    contentPane = (JPanel) this.getContentPane();
    
    mainPanel.setBorder(BorderFactory.createRaisedBevelBorder());
    
    outerPanel.add(mainPanel,null);
     
    buttonBox = Box.createHorizontalBox();
    labelsBox = Box.createVerticalBox();
    addressBox = Box.createVerticalBox();
  
    verticalStrut2 = Box.createVerticalStrut(15);
    verticalStrut1 = Box.createVerticalStrut(12);
    
    contentPane.setLayout(borderLayout1);
    // This is the size before insets; addNotify later grows it by the frame borders.
    this.setSize(new Dimension(351, 178));
    this.setTitle("Assign IP..");
    mainPanel.setMinimumSize(new Dimension(220, 136));
    mainPanel.setPreferredSize(new Dimension(344, 170));
    innerPanel.setBorder(BorderFactory.createLoweredBevelBorder());
    innerPanel.setPreferredSize(new Dimension(330, 110));
    okButton.setMaximumSize(new Dimension(100, 105));
    okButton.setMinimumSize(new Dimension(0, 0));
    okButton.setPreferredSize(new Dimension(100, 30));
    okButton.setText("OK");
    okButton.addKeyListener(new KeyAdapter() {

      public void keyPressed(KeyEvent e) {
        okButton_keyPressed(e);
      }
    });
    okButton.addActionListener(new ActionListener() {

      public void actionPerformed(ActionEvent e) {
        okButton_actionPerformed(e);
      }
    });
    helpButton.setMaximumSize(new Dimension(100, 105));
    helpButton.setMinimumSize(new Dimension(0, 0));
    helpButton.setPreferredSize(new Dimension(100, 30));
    helpButton.setText("Help...");
    helpButton.addKeyListener(new KeyAdapter() {

      public void keyPressed(KeyEvent e) {
        helpButton_keyPressed(e);
      }
    });
    helpButton.addActionListener(new ActionListener() {

      public void actionPerformed(ActionEvent e) {
        helpButton_actionPerformed(e);
      }
    });
    cancelButton.setMaximumSize(new Dimension(100, 105));
    cancelButton.setMinimumSize(new Dimension(0, 0));
    cancelButton.setPreferredSize(new Dimension(100, 30));
    cancelButton.setText("Cancel");
    cancelButton.addKeyListener(new KeyAdapter() {

      public void keyPressed(KeyEvent e) {
        cancelButton_keyPressed(e);
      }
    });
    cancelButton.addActionListener(new ActionListener() {

      public void actionPerformed(ActionEvent e) {
        cancelButton_actionPerformed(e);
      }
    });
    netidLabel.setMaximumSize(new Dimension(159, 25));
    netidLabel.setToolTipText("");
    netidLabel.setHorizontalAlignment(SwingConstants.RIGHT);
    netidLabel.setHorizontalTextPosition(SwingConstants.RIGHT);
    netidLabel.setText("Subnet Netid:");
    
    maskLabel.setMaximumSize(new Dimension(159, 25));
    maskLabel.setHorizontalAlignment(SwingConstants.RIGHT);
    maskLabel.setHorizontalTextPosition(SwingConstants.RIGHT);
    maskLabel.setText("Subnet Mask:");
    
    gatewayLabel.setHorizontalAlignment(SwingConstants.RIGHT);
    gatewayLabel.setText("Subnets Default Gateway:");
    
    netidTextField.setText("0.0.0.0");
    netidTextField.addFocusListener(new FocusAdapter() {

      public void focusGained(FocusEvent e) {
        netidTextField_focusGained(e);
      }

      public void focusLost(FocusEvent e) {
        netidTextField_focusLost(e);
      }
    });
    netidTextField.setFont(new java.awt.Font("Courier", 0, 12));
    netidTextField.setForeground(Color.black);
    netidTextField.setBackground(Color.white);
    netidTextField.addFocusListener(new FocusAdapter() {

      public void focusGained(FocusEvent e) {
        netidTextField_focusGained(e);
      }

      public void focusLost(FocusEvent e) {
        netidTextField_focusLost(e);
      }
    });
    
    maskTextField.setText("0.0.0.0");
    maskTextField.addFocusListener(new FocusAdapter() {

      public void focusGained(FocusEvent e) {
        maskTextField_focusGained(e);
      }

      public void focusLost(FocusEvent e) {
        maskTextField_focusLost(e);
      }
    });
    
    maskTextField.setFont(new java.awt.Font("Courier", 0, 12));
    maskTextField.setForeground(Color.black);
    maskTextField.setBackground(Color.white);
    maskTextField.addFocusListener(new FocusAdapter() {

      public void focusGained(FocusEvent e) {
        maskTextField_focusGained(e);
      }

      public void focusLost(FocusEvent e) {
        maskTextField_focusLost(e);
      }
    });
    gatewayTextField.setText("0.0.0.0");
    gatewayTextField.addFocusListener(new FocusAdapter() {

      public void focusGained(FocusEvent e) {
        gatewayTextField_focusGained(e);
      }

      public void focusLost(FocusEvent e) {
        gatewayTextField_focusLost(e);
      }
    });
    
    gatewayTextField.setFont(new java.awt.Font("Courier", 0, 12));
    gatewayTextField.setForeground(Color.black);
    gatewayTextField.setBackground(Color.white);
    gatewayTextField.addFocusListener(new FocusAdapter() {

      public void focusGained(FocusEvent e) {
        gatewayTextField_focusGained(e);
      }

      public void focusLost(FocusEvent e) {
        gatewayTextField_focusLost(e);
      }
    });
   
    temp.setPreferredSize(new Dimension(115, 0));
      
    // Nesting: content pane holds outerPanel, which holds mainPanel; mainPanel holds innerPanel
    // (labels column beside address column) above the row of buttons.
    contentPane.add(outerPanel, BorderLayout.CENTER);
    mainPanel.add(innerPanel, null);
    innerPanel.add(labelsBox, null);
    labelsBox.add(netidLabel, null);
    labelsBox.add(verticalStrut1, null);
    labelsBox.add(maskLabel, null);
    labelsBox.add(verticalStrut2, null);
    labelsBox.add(gatewayLabel, null);
    innerPanel.add(addressBox, null);
    addressBox.add(netidTextField, null);
    addressBox.add(maskTextField, null);
    addressBox.add(gatewayTextField, null);
    addressBox.add(temp, null);
    mainPanel.add(buttonBox, null);
    buttonBox.add(okButton, null);
    buttonBox.add(cancelButton, null);
    buttonBox.add(helpButton, null);
    
    setTitle("Add Subnet");
    setResizable(false);
    
    // coordinate functionality between IP Address, Subnet Mask and Gateway fields
    netidTextField.registerSubnetPeerComponent(maskTextField);
    // Each field is told about the other two, so the three fields can coordinate with one another.
    netidTextField.registerGatewayPeerComponent(gatewayTextField);
    
    maskTextField.registerIPPeerComponent(netidTextField);
    maskTextField.registerGatewayPeerComponent(gatewayTextField);
      
    gatewayTextField.registerIPPeerComponent(netidTextField);
    gatewayTextField.registerSubnetPeerComponent(maskTextField);
      
    // initially the ip field is selected
    netidTextField.selectAll();
  }
  
  /**
   * Centres the dialog on its owner each time it is shown, before the superclass call so it
   * appears already in place; hiding skips the centring.
   */
  public void setVisible(boolean isVisible)
  {
  	if (isVisible)
	{
		// center the dialog box on parent
		Rectangle parentRect=getParent().getBounds();
		Rectangle myRect=getBounds();
		// Example: parent at x 100, width 600, dialog 351 wide gives x = 100 + 249/2 = 224.
		setLocation(parentRect.x + (parentRect.width - myRect.width) / 2, parentRect.y + (parentRect.height - myRect.height) / 2);
	}
  	
  	super.setVisible(isVisible);
  }
  
  public void addNotify() 
  {
    // The size is read before super.addNotify, because the native peer, and with it the real
    // insets, exists only after that call.
    Dimension size = getSize();

    super.addNotify();

    if (fComponentsAdjusted)
      return;
    // Adjust components according to the insets

    setSize(getInsets().left + getInsets().right + size.width,
      getInsets().top + getInsets().bottom + size.height);
    Component components[] = getComponents();
    // Each direct child of the dialog is shifted right and down by the left and top insets.
    for (int i = 0; i < components.length; i++) {
      Point p = components[i].getLocation();
      p.translate(getInsets().left, getInsets().top);
      components[i].setLocation(p);
    }
    // Set only after the adjustment, so a later addNotify, such as after the dialog is shown
    // again, neither grows nor shifts the dialog a second time.
    fComponentsAdjusted = true;
  }

  //Overridden so we can dispose when window is closed
  protected void processWindowEvent(WindowEvent e) 
  {
    // The superclass runs first so registered window listeners see the closing event before
    // dispose.
    super.processWindowEvent(e);
    if (e.getID() == WindowEvent.WINDOW_CLOSING) 
    {
      dispose();
    }
  }

  /**
   * Disabled while the fields are parsed; it is enabled again only on failure, since on success
   * the dialog is disposed.
   */
  void okButton_actionPerformed(ActionEvent e) 
  {
  	// retrieve all the associated information
  	okButton.setEnabled(false);
  	
  	try
  	{
  		// Each field's text is parsed into an IPAddress; a MicroplexException from any parse, or
  		// from getNetId, skips the rest and goes to the catch.
  		IPAddress ip=new IPAddress(netidTextField.getText());
  		IPAddress mask=new IPAddress(maskTextField.getText());
  		
  		// compute the net id from ip (which might be a host id) and mask
  		IPAddress netid=ip.getNetId(mask);
  		
  		IPAddress gateway=new IPAddress(gatewayTextField.getText());
  		
  		// Assigned only after all three addresses are parsed, so a failure leaves subnet
  		// unchanged.
  		subnet=new SubnetInfo(netid,mask,gateway);
  	}
  	catch (MicroplexException me)
  	{
  		// Adds this dialog's context to the exception's details before it is shown to the user
  		// through winSettings.
  		me.prependMoreDetails(FAILURE_TO_ADD_SUBNET);
  		me.reportError(winSettings);
  	
  		okButton.setEnabled(true);
  		
  		// Returning without dispose keeps the dialog open so the user can correct the entry.
  		return;
  	}
  	
    dispose();
  }

  void cancelButton_actionPerformed(ActionEvent e) 
  {                                                      
    dispose();
  }

  void helpButton_actionPerformed(ActionEvent e) 
  {                                                      
    // Opens the help page at this dialog's anchor through the browser held in winSettings; the
    // dialog stays open.
    winSettings.browser.launch(winSettings,HELPFILE);
  }

  void netidTextField_focusGained(FocusEvent fe) 
  {                                                           
    // A temporary focus change, such as switching to another window, is ignored, so the selection
    // is still there when focus returns.
    if (!fe.isTemporary()) 
    {
      netidTextField.selectAll();
    }
  }

  void maskTextField_focusGained(FocusEvent fe) 
  {                                                           
    if (!fe.isTemporary()) 
    {
      // For class A, B or C types the selection starts after the first 4, 8 or 12 characters and
      // runs to the end, leaving the leading part unselected; any other type selects all the text.
      switch(maskTextField.getSubnetType())
      {
      	case IPAddress.CLASS_A_SUBNET_TYPE:
      		maskTextField.select(4,maskTextField.getText().length());
      		break;
		case IPAddress.CLASS_B_SUBNET_TYPE:
			maskTextField.select(8,maskTextField.getText().length());
			break;
		case IPAddress.CLASS_C_SUBNET_TYPE:
			maskTextField.select(12,maskTextField.getText().length());
			break;
		default:
			maskTextField.selectAll();
      }
    }
  }
  
  void gatewayTextField_focusGained(FocusEvent fe) 
  {                                                           
    if (!fe.isTemporary()) 
    {
      switch(maskTextField.getSubnetType()) // the mask field's subnet type is used for the gateway too
      {
      	case IPAddress.CLASS_A_SUBNET_TYPE:
      		gatewayTextField.select(4,gatewayTextField.getText().length());
      		break;
		case IPAddress.CLASS_B_SUBNET_TYPE:
			gatewayTextField.select(8,gatewayTextField.getText().length());
			break;
		case IPAddress.CLASS_C_SUBNET_TYPE:
			gatewayTextField.select(12,gatewayTextField.getText().length());
			break;
		default:
			gatewayTextField.selectAll();
      }
    }
  }

  void netidTextField_focusLost(FocusEvent fe) 
  {                                                          
    if (!fe.isTemporary()) 
    {
      // An empty range at 0 clears the selection when focus leaves for good.
      netidTextField.select(0,0);
    }
  }

  void maskTextField_focusLost(FocusEvent fe) 
  {                                                          
    if (!fe.isTemporary()) 
    {
      maskTextField.select(0,0);
    }
  }
  
  void gatewayTextField_focusLost(FocusEvent fe) 
  {                                                          
    if (!fe.isTemporary()) 
    {
      gatewayTextField.select(0,0);
    }
  }

  /**
   * Enter fires the button, as Space already does; other keys, such as the arrows, do not.
   * The handler never reads the null event.
   */
  void okButton_keyPressed(KeyEvent ke) 
  {
    if (ke.getKeyCode() == KeyEvent.VK_ENTER)
      okButton_actionPerformed(null);
  }

  void cancelButton_keyPressed(KeyEvent ke) 
  {
    // Enter closes the dialog just as a click on Cancel does, leaving getAddedSubnet unchanged.
    if (ke.getKeyCode() == KeyEvent.VK_ENTER)
      cancelButton_actionPerformed(null);
  }

  void helpButton_keyPressed(KeyEvent ke) 
  {
    // Enter opens the help page just as a click on Help does.
    if (ke.getKeyCode() == KeyEvent.VK_ENTER)
      helpButton_actionPerformed(null);
  }
}
