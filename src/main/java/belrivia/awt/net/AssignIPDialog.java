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
import java.awt.event.FocusEvent;
import java.awt.event.KeyEvent;
import java.awt.event.TextEvent;
import java.awt.event.TextListener;
import java.awt.event.WindowEvent;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.SwingConstants;

import belrivia.awt.ThreeStepsDialog;
import belrivia.awt.WindowSettings;
import belrivia.awt.YesNoDialog;
import belrivia.devices.DeviceInfo;
import belrivia.devices.DeviceStatus;
import belrivia.error.MicroplexException;
import belrivia.net.tcpip.IPAddress;
import belrivia.net.tcpip.MDMPSocket;
import belrivia.net.tcpip.TCPSocket;

public class AssignIPDialog extends JDialog {
     JPanel contentPane;
     BorderLayout borderLayout1 = new BorderLayout();
     JPanel mainPanel = new JPanel();
     JPanel innerPanel = new JPanel();
     Box buttonBox;
     JButton assignButton = new JButton();
     JButton helpButton = new JButton();
     JButton cancelButton = new JButton();
     JLabel gatewayLabel = new JLabel();
     Component verticalStrut1;
     Component verticalStrut2;
     JLabel maskLabel = new JLabel();
     JLabel ipLabel = new JLabel();
     Box labelBox;
     Box inputBox;
     IPAddressTextField ipTextField;
     IPAddressTextField maskTextField;
     IPAddressTextField gatewayTextField;
     /**
      * Placed last in the input column under the three address fields, with a preferred height of
      * 0 and no listeners of its own.
      */
     JTextField temp;
     JPanel outerPanel = new JPanel();

     private static final String HELPFILE = "help.htm#AssignIPAddressDialog";

     private WindowSettings winSettings = null;

     /**
      * Set only by the Cancel button and read back by wasCancelled; closing the window or
      * finishing an assignment leaves it false.
      */
     private boolean cancelled = false;
     private MDMPSocket mdmpSocket = null;
     private DeviceInfo device = null;
     /**
      * Passed to TCPSocket.pingHost for both the free-address check and the final confirmation
      * ping.
      */
     private static final int PING_TIMEOUT = 5000;
     private static final String UNCONFIGURED_IP_ADDRESS = "0.0.0.0";

    // Message strings
    private static final String ASSIGN_DLG_TITLE = "Assigning IP...";
    private static final String STEP1_STRING = "Making sure IP address is free";
    private static final String STEP2_STRING = "Assigning IP address to device";
    private static final String STEP3_STRING = "Testing devices new IP assignment";
    private static final String ASSIGN_ADDRESS_FAIL = "Unable to assign temporary IP.";
    private static final String ADDRESS_IN_USE_ERROR = "This IP address is already in use.";
    private static final String NO_RESPONSE_ERROR = "The device is not responding. The network may be down, or an invalid IP address is being used.";
    private static final String CONFIRM_ASSIGNIP_TEXT =
		  "Are you sure you want to assign a new IP address to this device?";

	/**
	 * Holds the step dialog only while its modal setVisible call is blocking in
	 * assignButton_actionPerformed, so CancelAction can dispose it.
	 */
	private AssignmentStepsDialog assignmentStepsDlg = null;
	/**
	 * True only from a successful assignAddress call until addressAssigned runs; it decides
	 * whether a cancel must undo the device fields and stop the socket.
	 */
	private boolean assignmentStarted = false;
	/**
	 * Once set, each later step callback returns at once, so a slow ping or assignment reply after
	 * a cancel does nothing.
	 */
	private boolean assignmentCancelled = false;
    /**
     * Makes the inset adjustment in addNotify happen once, even if the native peer is created
     * again after a dispose.
     */
    boolean fComponentsAdjusted = false;

     public boolean wasCancelled() {
          return this.cancelled;
     }

     /**
      * The parent window comes from winSettings.parent. Enabling window events lets
      * processWindowEvent see WINDOW_CLOSING without a listener. An exception from jbInit is only
      * printed, so the dialog can still be shown half built.
      */
     public AssignIPDialog(WindowSettings winSettings, boolean modal, DeviceInfo deviceInfo, MDMPSocket sock) {
          super(winSettings.parent, modal);
          this.winSettings = winSettings;
          this.mdmpSocket = sock;
          this.device = deviceInfo;
          enableEvents(AWTEvent.WINDOW_EVENT_MASK);
          try {
               jbInit();
          } catch (Exception e) {
               e.printStackTrace();
          }
     }

     /**
      * Builds the layout and wires every listener before the fields are filled in. The fields must
      * exist and be linked as peers before setText runs, because each setText can trigger a text
      * listener that reads all three fields.
      */
     private void jbInit()
          throws Exception {
          this.contentPane = (JPanel) this.getContentPane();

          this.mainPanel.setBorder(BorderFactory.createRaisedBevelBorder());

          this.outerPanel.add(this.mainPanel, null);
          this.buttonBox = Box.createHorizontalBox();
          this.verticalStrut1 = Box.createVerticalStrut(10);
          this.verticalStrut2 = Box.createVerticalStrut(10);
          this.labelBox = Box.createVerticalBox();
          this.inputBox = Box.createVerticalBox();
          this.ipTextField = new IPAddressTextField();
          this.maskTextField = new IPAddressTextField();
          this.gatewayTextField = new IPAddressTextField();
          this.contentPane.setLayout(this.borderLayout1);
          this.setSize(new Dimension(336, 174));
          this.setTitle("Assign IP");
          this.mainPanel.setPreferredSize(new Dimension(328, 165));
          this.innerPanel.setBorder(BorderFactory.createLoweredBevelBorder());
          this.innerPanel.setPreferredSize(new Dimension(315, 110));
          this.assignButton.setMaximumSize(new Dimension(105, 105));
          this.assignButton.setMinimumSize(new Dimension(0, 0));
          this.assignButton.setPreferredSize(new Dimension(105, 30));
          this.assignButton.setText("Assign...");
          this.assignButton.setEnabled(false);
          this.assignButton.addKeyListener(new java.awt.event.KeyAdapter() {
               public void keyPressed(KeyEvent e) {
                    assignButton_keyPressed(e);
               }
          });
          this.assignButton.addActionListener(new ActionListener() {
               public void actionPerformed(ActionEvent e) {
                    assignButton_actionPerformed(e);
               }
          });
          this.helpButton.setMaximumSize(new Dimension(105, 105));
          this.helpButton.setMinimumSize(new Dimension(0, 0));
          this.helpButton.setPreferredSize(new Dimension(105, 30));
          this.helpButton.setText("Help...");
          this.helpButton.addKeyListener(new java.awt.event.KeyAdapter() {
               public void keyPressed(KeyEvent e) {
                    helpButton_keyPressed(e);
               }
          });
          this.helpButton.addActionListener(new ActionListener() {
               public void actionPerformed(ActionEvent e) {
                    helpButton_actionPerformed(e);
               }
          });
          this.cancelButton.setMaximumSize(new Dimension(105, 105));
          this.cancelButton.setMinimumSize(new Dimension(0, 0));
          this.cancelButton.setPreferredSize(new Dimension(105, 30));
          this.cancelButton.setText("Cancel");
          this.cancelButton.addKeyListener(new java.awt.event.KeyAdapter() {
               public void keyPressed(KeyEvent e) {
                    cancelButton_keyPressed(e);
               }
          });
          this.cancelButton.addActionListener(new ActionListener() {
               public void actionPerformed(ActionEvent e) {
                    cancelButton_actionPerformed(e);
               }
          });
          this.gatewayLabel.setText("Default Gateway:");
          this.maskLabel.setHorizontalAlignment(SwingConstants.RIGHT);
          this.maskLabel.setHorizontalTextPosition(SwingConstants.RIGHT);
          this.maskLabel.setText("     Subnet Mask:");
          this.ipLabel.setToolTipText("");
          this.ipLabel.setHorizontalAlignment(SwingConstants.LEFT);
          this.ipLabel.setHorizontalTextPosition(SwingConstants.LEFT);
          this.ipLabel.setText("         IP Address:  ");
          this.ipTextField.setText("0.0.0.0");
          this.ipTextField.addTextListener(new TextListener() {
               public void textValueChanged(TextEvent e) {
                    ipTextField_textValueChanged(e);
               }
          });
          this.ipTextField.addFocusListener(new java.awt.event.FocusAdapter() {
               public void focusGained(FocusEvent e) {
                    ipTextField_focusGained(e);
               }

               public void focusLost(FocusEvent e) {
                    ipTextField_focusLost(e);
               }
          });
          this.ipTextField.addTextListener(new TextListener() {
               public void textValueChanged(TextEvent e) {
                    ipTextField_textValueChanged(e);
               }
          });
          this.ipTextField.setFont(new java.awt.Font("Courier", 0, 12));
          this.ipTextField.setForeground(Color.black);
          this.ipTextField.setBackground(Color.white);
          this.maskTextField.setText("0.0.0.0");
          this.maskTextField.addTextListener(new TextListener() {
               public void textValueChanged(TextEvent e) {
                    maskTextField_textValueChanged(e);
               }
          });
          this.maskTextField.addFocusListener(new java.awt.event.FocusAdapter() {
               public void focusGained(FocusEvent e) {
                    maskTextField_focusGained(e);
               }

               public void focusLost(FocusEvent e) {
                    maskTextField_focusLost(e);
               }
          });
          this.maskTextField.addTextListener(new TextListener() {
               public void textValueChanged(TextEvent e) {
                    maskTextField_textValueChanged(e);
               }
          });
          this.maskTextField.setFont(new java.awt.Font("Courier", 0, 12));
          this.maskTextField.setForeground(Color.black);
          this.maskTextField.setBackground(Color.white);
          this.gatewayTextField.setText("0.0.0.0");
          this.gatewayTextField.addTextListener(new TextListener() {
               public void textValueChanged(TextEvent e) {
                    gatewayTextField_textValueChanged(e);
               }
          });
          this.gatewayTextField.addFocusListener(new java.awt.event.FocusAdapter() {
               public void focusGained(FocusEvent e) {
                    gatewayTextField_focusGained(e);
               }

               public void focusLost(FocusEvent e) {
                    gatewayTextField_focusLost(e);
               }
          });
          this.gatewayTextField.addTextListener(new TextListener() {
               public void textValueChanged(TextEvent e) {
                    gatewayTextField_textValueChanged(e);
               }
          });
          this.gatewayTextField.setFont(new java.awt.Font("Courier", 0, 12));
          this.gatewayTextField.setForeground(Color.black);
          this.gatewayTextField.setBackground(Color.white);
          this.temp = new JTextField();
          this.temp.setBorder(BorderFactory.createLoweredBevelBorder());
          this.temp.setPreferredSize(new Dimension(125, 0));
          this.contentPane.add(this.outerPanel, BorderLayout.CENTER);
          this.mainPanel.add(this.innerPanel, null);
          this.innerPanel.add(this.labelBox, null);
          this.labelBox.add(this.ipLabel, null);
          this.labelBox.add(this.verticalStrut1, null);
          this.labelBox.add(this.maskLabel, null);
          this.labelBox.add(this.verticalStrut2, null);
          this.labelBox.add(this.gatewayLabel, null);
          this.innerPanel.add(this.inputBox, null);
          this.inputBox.add(this.ipTextField, null);
          this.inputBox.add(this.maskTextField, null);
          this.inputBox.add(this.gatewayTextField, null);
          this.inputBox.add(this.temp, null);
          this.mainPanel.add(this.buttonBox, null);
          this.buttonBox.add(this.assignButton, null);
          this.buttonBox.add(this.cancelButton, null);
          this.buttonBox.add(this.helpButton, null);

          // register components
          this.ipTextField.registerSubnetPeerComponent(this.maskTextField);
          this.ipTextField.registerGatewayPeerComponent(this.gatewayTextField);
          this.maskTextField.registerIPPeerComponent(this.ipTextField);
          this.maskTextField.registerGatewayPeerComponent(this.gatewayTextField);
          this.gatewayTextField.registerSubnetPeerComponent(this.maskTextField);
          this.gatewayTextField.registerIPPeerComponent(this.ipTextField);
          // initialize fields based on subnet
          if (this.device.ipAddress.isNullAddr() == false && this.device.ipAddress.isValidNetId(this.device.subnetInfo.netid, this.device.subnetInfo.mask) == true) {
               this.ipTextField.setText(this.device.ipAddress.toString());
               this.maskTextField.setText(this.device.subnetMask.toString());
               if (this.device.defaultGateway.isValidNetId(this.device.ipAddress, this.device.subnetMask) == true) {
                    this.gatewayTextField.setText(this.device.defaultGateway.toString());
               }
               else {
                    if (this.device.subnetInfo.netid.toString().compareTo("255.255.255.255") != 0) {
                         this.gatewayTextField.setText(this.device.subnetInfo.defaultGateway.toString());
                    }
                    else {
                         this.gatewayTextField.setText(this.UNCONFIGURED_IP_ADDRESS);
                    }
               }
          }
          else {
               if (this.device.subnetInfo.netid.toString().compareTo("255.255.255.255") != 0) {
                    this.ipTextField.setText(this.device.subnetInfo.netid.toString());
                    this.maskTextField.setText(this.device.subnetInfo.mask.toString());
                    this.gatewayTextField.setText(this.device.subnetInfo.defaultGateway.toString());
               }
               else {
                    this.ipTextField.setText(this.UNCONFIGURED_IP_ADDRESS);
                    this.maskTextField.setText(this.UNCONFIGURED_IP_ADDRESS);
                    this.gatewayTextField.setText(this.UNCONFIGURED_IP_ADDRESS);
               }
          }

          // select variable portion of ip address
          switch (this.maskTextField.getSubnetType()) {
               case IPAddress.CLASS_A_SUBNET_TYPE:
                    this.ipTextField.select(4, this.ipTextField.getText().length());
                    break;
               case IPAddress.CLASS_B_SUBNET_TYPE:
                    this.ipTextField.select(8, this.ipTextField.getText().length());
                    break;
               case IPAddress.CLASS_C_SUBNET_TYPE:
                    this.ipTextField.select(12, this.ipTextField.getText().length());
                    break;
               default:
                    this.ipTextField.selectAll();
          }						
     }

	 /**
	  * Centering is done before super.setVisible because that call blocks for a modal dialog. For
	  * example, with the parent at x=100 and width 800 and this dialog 336 wide, x = 100 +
	  * (800-336)/2 = 332. Hiding skips the move.
	  */
	 public void setVisible(boolean b) {
		  if(b == true) {
			  Rectangle bounds = getParent().getBounds();
			  Rectangle abounds = getBounds();

			  setLocation(bounds.x + (bounds.width - abounds.width)/ 2,
				bounds.y + (bounds.height - abounds.height)/2);
		  }

		  super.setVisible(b);
	 }

     /**
      * The size is read before super.addNotify creates the native peer, because only then are the
      * real insets known.
      */
     public void addNotify() {
          // record the size of the window prior to calling parents addNotify.
          Dimension size = getSize();

          super.addNotify();

          if (fComponentsAdjusted)
               return;

          // Adjust components according to the insets
          setSize(getInsets().left + getInsets().right + size.width, getInsets().top + getInsets().bottom + size.height);
          Component components[] = getComponents();
          for (int i = 0; i < components.length; i++) {
               Point p = components[i].getLocation();
               p.translate(getInsets().left, getInsets().top);
               components[i].setLocation(p);
          }
          fComponentsAdjusted = true;
     }

     // Overridden so the dialog is disposed when the window is closed
     protected void processWindowEvent(WindowEvent e) {
          super.processWindowEvent(e);
          // A window-button close disposes without setting cancelled, so wasCancelled then returns
          // false.
          if (e.getID() == WindowEvent.WINDOW_CLOSING) {
               this.dispose();
          }
     }

     /**
      * The button stays disabled while both modal dialogs block, which stops a second click from
      * starting a parallel run. Both flags are reset so a cancel from an earlier run does not stop
      * this one.
      */
     void assignButton_actionPerformed(ActionEvent e) {
          assignButton.setEnabled(false);
		  this.assignmentStarted = false;
		  this.assignmentCancelled = false;

          YesNoDialog yesNoDialog = new YesNoDialog(this.winSettings, true, "Assign New IP Confirmation", this.CONFIRM_ASSIGNIP_TEXT);

		  // confirm before assigning the new address
		  yesNoDialog.setVisible(true);
		  
		  // AssignmentStepsDialog is built as modal, so setVisible(true) returns only after it is
		  // disposed: by a failure, by CancelAction, or on success, which also disposes this
		  // dialog.
		  if (yesNoDialog.yesPressed()) {
			  this.assignmentStepsDlg = new AssignmentStepsDialog(this);
			  this.assignmentStepsDlg.setVisible(true);
			  this.assignmentStepsDlg = null;
		  }

         // The button is re-enabled after the dialogs close, whatever the outcome was.
         assignButton.setEnabled(true);
     }

     void cancelButton_actionPerformed(ActionEvent e) {
          this.cancelled = true;
          this.dispose();
     }

     /**
      * The button is disabled only for the duration of the launch call.
      */
     void helpButton_actionPerformed(ActionEvent e) {
          helpButton.setEnabled(false);
          winSettings.browser.launch(this.winSettings, this.HELPFILE);
          helpButton.setEnabled(true);
     }

     /**
      * Enter pressed while the button has focus acts as a click, with a null event, as Space
      * already does; other keys, such as the arrows, do not.
      */
     void assignButton_keyPressed(KeyEvent e) {
          if (e.getKeyCode() == KeyEvent.VK_ENTER)
               this.assignButton_actionPerformed(null);
     }

     /**
      * Same Enter handling as the Assign button, running the cancel action with a null event.
      */
     void cancelButton_keyPressed(KeyEvent e) {
          if (e.getKeyCode() == KeyEvent.VK_ENTER)
               this.cancelButton_actionPerformed(null);
     }

     void helpButton_keyPressed(KeyEvent e) {
          if (e.getKeyCode() == KeyEvent.VK_ENTER)
               this.helpButton_actionPerformed(null);
     }

     void ipTextField_textValueChanged(TextEvent e) {
          String ipString = this.device.ipAddress.toString();

          try {
               // parsing validates all three fields; an invalid one throws
               this.ipTextField.getIPAddress();
               this.maskTextField.getIPAddress();
               this.gatewayTextField.getIPAddress();
               // An IP equal to the current or unconfigured address turns the button off.
               if (this.ipTextField.getText().compareTo(this.UNCONFIGURED_IP_ADDRESS) != 0 && this.ipTextField.getText().compareTo(ipString) != 0) {
                    this.assignButton.setEnabled(true);
               }
               else
                    this.assignButton.setEnabled(false);
               return;
          }

          catch (MicroplexException microEx) {
               assignButton.setEnabled(false);
               return;
          }
     }

     void maskTextField_textValueChanged(TextEvent e) {
          this.ipTextField_textValueChanged(e);
     }

     void gatewayTextField_textValueChanged(TextEvent e) {
          this.ipTextField_textValueChanged(e);
     }

     /**
      * Temporary focus changes, such as focus moving to another window, keep the current
      * selection. A permanent focus gain selects the whole IP, unlike the mask-based partial
      * selection set up in jbInit.
      */
     void ipTextField_focusGained(FocusEvent e) {
          if (!e.isTemporary()) {
               this.ipTextField.selectAll();
          }
     }

     /**
      * Uses the same mask-class offsets as jbInit (4, 8 or 12 characters left unselected), based
      * on the mask field's current type.
      */
     void maskTextField_focusGained(FocusEvent e) {
          if (!e.isTemporary()) {
               switch (this.maskTextField.getSubnetType()) {
                    case IPAddress.CLASS_A_SUBNET_TYPE:
                         this.maskTextField.select(4, this.maskTextField.getText().length());
                         break;
                    case IPAddress.CLASS_B_SUBNET_TYPE:
                         this.maskTextField.select(8, this.maskTextField.getText().length());
                         break;
                    case IPAddress.CLASS_C_SUBNET_TYPE:
                         this.maskTextField.select(12, this.maskTextField.getText().length());
                         break;
                    default:
                         this.maskTextField.selectAll();
               }
          }
     }

     /**
      * The gateway selection also follows the mask field's type, not a type of its own.
      */
     void gatewayTextField_focusGained(FocusEvent e) {
          if (!e.isTemporary()) {
               switch (this.maskTextField.getSubnetType()) {
                    case IPAddress.CLASS_A_SUBNET_TYPE:
                         this.gatewayTextField.select(4, this.gatewayTextField.getText().length());
                         break;
                    case IPAddress.CLASS_B_SUBNET_TYPE:
                         this.gatewayTextField.select(8, this.gatewayTextField.getText().length());
                         break;
                    case IPAddress.CLASS_C_SUBNET_TYPE:
                         this.gatewayTextField.select(12, this.gatewayTextField.getText().length());
                         break;
                    default:
                         this.gatewayTextField.selectAll();
               }
          }
     }

     /**
      * select(0, 0) clears the selection on a permanent focus loss, so only the focused field
      * shows a highlight.
      */
     void ipTextField_focusLost(FocusEvent e) {
          if (!e.isTemporary()) {
               this.ipTextField.select(0, 0);
          }
     }

     void maskTextField_focusLost(FocusEvent e) {
          if (!e.isTemporary()) {
               this.maskTextField.select(0, 0);
          }
     }

     void gatewayTextField_focusLost(FocusEvent e) {
          if (!e.isTemporary()) {
               this.gatewayTextField.select(0, 0);
          }
     }

	// Listener for cancel button event.  Stops assignment if it is running.
    class CancelAction implements java.awt.event.ActionListener {
        public void actionPerformed(java.awt.event.ActionEvent e) {
            // Set first so that a ping or assignment reply arriving after this is ignored by the
            // step dialog.
            assignmentCancelled = true;
        
            // The device fields are zeroed and the socket stopped only after assignAddress has
            // succeeded and before addressAssigned has cleared the flag. A cancel during step 1
            // just closes the dialog.
            if (assignmentStarted) {
                // stop assignment process
                device.ipAddress = IPAddress.zeroAddress;
                device.subnetMask = IPAddress.zeroAddress;
                device.defaultGateway = IPAddress.zeroAddress;
		
                try {
			        mdmpSocket.stopAssignment();
	            } 
				catch (MicroplexException microplexEx) {
			        microplexEx.reportError(winSettings);
		        }                
			}
	
			// Disposing the modal step dialog lets assignButton_actionPerformed continue past its
			// setVisible call.
			assignmentStepsDlg.dispose();
		}
    }
	
	/**
	 * A static class with an explicit owner. It implements both callback interfaces, so one
	 * pingStatus method answers both pings and addressAssigned moves from step 2 to step 3.
	 */
	private static class AssignmentStepsDialog extends ThreeStepsDialog implements MDMPSocket.MDMPAddressAssignmentListener, TCPSocket.PingListener {
		/**
		 * False while the step-1 free-address ping is outstanding, and true once its reply has
		 * been handled, so the next pingStatus call is taken as the step-3 confirmation.
		 */
		private boolean waitingOnAssignmentPing = false;
		private final AssignIPDialog owner;
		
		AssignmentStepsDialog(AssignIPDialog owner) {
			super(owner.winSettings, true, ASSIGN_DLG_TITLE, 
				new String[] {STEP1_STRING, STEP2_STRING, STEP3_STRING});
			 
			this.owner = owner;
			waitingOnAssignmentPing = false;

			// The cancel listener is an inner instance of the owner, so it shares the owner's
			// flags and step-dialog field.
			super.init(owner.new CancelAction());
		}		
		
		/**
		 * Step 1 starts here. The ping goes to the address as typed, and its reply comes back
		 * through pingStatus.
		 */
		protected void startStep1() {
            // user already canceled - do nothing
            if (owner.assignmentCancelled == true) return;
			TCPSocket.pingHost(owner.ipTextField.getText(), PING_TIMEOUT, this);
		}

		/**
		 * In the first branch a reply means the address is taken. In the second branch a reply
		 * means the device now answers on its new address.
		 */
		public void pingStatus(boolean success) {
            // user already canceled - do nothing
            if (owner.assignmentCancelled == true) return;

			if (!waitingOnAssignmentPing) {
	            if (owner.ipTextField.getText().compareTo(UNCONFIGURED_IP_ADDRESS) == 0) {
	                success = false;
	            }
	            
			    if (success) {
				    // something already answers on this address
				    new MicroplexException(ASSIGN_ADDRESS_FAIL, ADDRESS_IN_USE_ERROR).reportError(owner.winSettings);
				    dispose();
			    }
			    else {
				    // step 2: assign to device
				    setStep(2);
				    // The device's fields take the new values before assignAddress is called,
				    // because the device object is what gets sent. assignmentStarted is set only
				    // if that call returns without throwing.
				    try {
					    // set new IP for new assignment and start assignment
					    owner.device.ipAddress = new IPAddress(owner.ipTextField.getText());
					    owner.device.subnetMask = new IPAddress(owner.maskTextField.getText());
					    owner.device.defaultGateway = new IPAddress(owner.gatewayTextField.getText());
					    owner.mdmpSocket.assignAddress(owner.device, this);
					    owner.assignmentStarted = true;
				    }
				    catch (MicroplexException microplexEx) {
	                    // reset new IP information
	                    owner.device.ipAddress = IPAddress.zeroAddress;
	                    owner.device.subnetMask = IPAddress.zeroAddress;
	                    owner.device.defaultGateway = IPAddress.zeroAddress;
	                    owner.device.status = DeviceStatus.UNCONFIGURED_STATE;
					    microplexEx.reportError(owner.winSettings);
					    dispose();
				    }
			    }
			    
				// Set after both outcomes. After a failure the dialog is already disposed, so it
				// only matters on the assign path.
				waitingOnAssignmentPing = true;
			}
			else {
				// A failed confirmation ping closes only the step dialog, so the user can edit the
				// fields and try again.
				if (!success) {
					// device does not answer on its new address
					System.out.println("in here 2");
					new MicroplexException(ASSIGN_ADDRESS_FAIL, NO_RESPONSE_ERROR).reportError(owner.winSettings);
					dispose();
				}
				else {
					// Success closes both dialogs; the owner's cancelled flag stays false.
					dispose();
					owner.dispose();
				}
			}
		}
		
		/**
		 * The socket reports that the assignment is done. assignmentStarted is cleared before
		 * stopAssignment, so a cancel from here on will not zero the device fields or stop the
		 * socket again. A stopAssignment error is only printed and step 3 still runs.
		 */
		public void addressAssigned() {
            // user already canceled - do nothing
            if (owner.assignmentCancelled == true) return;

			// address applied, ping device to show it is listening on new address
			try {
				owner.assignmentStarted = false;
				owner.mdmpSocket.stopAssignment();
			} catch (MicroplexException e) {
				e.printStackTrace();
			}
            
			setStep(3);
			
			// A null device IP at this point ends the run with the device marked unconfigured and
			// both dialogs closed, without a confirmation ping.
			if (owner.device.ipAddress.isNullAddr() == true) {
                // no address was assigned
                owner.device.status = DeviceStatus.UNCONFIGURED_STATE;
				dispose();
				owner.dispose();
            } else {            
    			// waitingOnAssignmentPing is already true, so this reply is handled as the step-3
    			// confirmation in pingStatus.
    			TCPSocket.pingHost(owner.device.ipAddress.toString(), 
    				PING_TIMEOUT, this);
		    }	
		}	
	}
}
