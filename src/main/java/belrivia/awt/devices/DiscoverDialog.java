/*
 * Dialog that lets the user pick which subnets to discover devices on, and add, edit or delete
 * subnets in the shared SubnetInfoList. Row 0 of the list box is the local entry and row n shows
 * stored subnet n-1, a mapping that getSelectedSubnets relies on. One enabling rule, repeated in
 * the selection, click and select-all handlers, turns OK on when anything is selected and turns
 * Edit and Delete on only when exactly one non-local row is selected. After the dialog closes, the
 * caller reads wasCancelled and getSelectedSubnets.
 */
package belrivia.awt.devices;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.FocusEvent;
import java.awt.event.MouseEvent;
import java.awt.event.WindowEvent;
import java.beans.PropertyChangeEvent;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.DefaultListModel;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.SwingConstants;

import belrivia.awt.WindowSettings;
import belrivia.awt.YesNoDialog;
import belrivia.awt.net.AddSubnetDialog;
import belrivia.error.MicroplexException;
import belrivia.net.tcpip.SubnetInfo;
import belrivia.net.tcpip.SubnetInfoList;

public class DiscoverDialog extends JDialog {
	/**
	 * Page and anchor handed to the browser launcher when Help is pressed.
	 */
	private static final String HELPFILE = "help.htm#DiscoverDevicesDialog";

	private WindowSettings winSettings = null;
	private static final String DELETE_SUBNET_WARNING =
		"This will remove all devices associated with this subnet, and change any filters" +
		" that refer to this subnet. Do you want to continue?";

	private SubnetInfoList subnets;

	/**
	 * Set only in cancelButton_actionPerformed, which the window-close handler also calls.
	 * Pressing OK leaves it false.
	 */
	private boolean cancelled;
	
	JPanel contentPane;
	BorderLayout borderLayout1 = new BorderLayout();
	JPanel mainPanel = new JPanel();
	JPanel innerPanel = new JPanel();
	JPanel listPanel = new JPanel();
	JScrollPane listScrollPane = new JScrollPane();
	DefaultListModel listModel;
	JList subnetList;
	Box mainButtonsBox;
	JLabel selectSubnetsLabel = new JLabel();
	JButton okButton = new JButton();
	JButton helpButton = new JButton();
	JButton cancelButton = new JButton();
	JLabel subnetHeadingLabel;
	Box subnetButtonsBox;
	JButton addSubnetButton = new JButton();
	JButton selectAllSubnetsButton = new JButton();
	JButton editSubnetButton = new JButton();
	JButton deleteSubnetButton = new JButton();
	Component horizontalStrut2;
	Component horizontalStrut1;
	JPanel outerPanel = new JPanel();

	public boolean wasCancelled() {
		return cancelled;
	}

	/**
	 * Maps rows back to subnets: row 0 gives SubnetInfo.localSubnet and row k gives
	 * subnets.getSubnet(k-1). Example: selected rows {0, 2} yield {localSubnet, the second stored
	 * subnet}. Returns null, not an empty array, when nothing is selected.
	 */
	public SubnetInfo[] getSelectedSubnets() {
		int indices[] = subnetList.getSelectedIndices();

		if(indices.length == 0)
			return null;
		
		SubnetInfo returnedSubnets[] = new SubnetInfo[indices.length];

		for(int i=0; i<indices.length; i++)
			if(indices[i] == 0)
				returnedSubnets[i] = SubnetInfo.localSubnet;	// local subnet
			else
				returnedSubnets[i] = subnets.getSubnet(indices[i] - 1);

		return returnedSubnets;
	}
	
	/**
	 * Makes the inset adjustment in addNotify run only once, even if addNotify is called again.
	 */
	boolean fComponentsAdjusted = false;
	
	//Construct the dialog
	public DiscoverDialog(
		WindowSettings winSettings,
		boolean modal,
		SubnetInfoList subnets) {

		// winSettings must be non-null, since its parent becomes the dialog's owner and it is kept
		// for the child dialogs, error reports and help.
		super(winSettings.parent, modal);

		cancelled = false;
		
		this.subnets = subnets;
		
		this.winSettings = winSettings;

		// Exceptions thrown while building the components are printed and not rethrown, so the
		// constructor still returns a dialog.
		try {
			jbInit();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	//Component initialization
	private void jbInit() throws Exception  {
		contentPane = (JPanel) getContentPane();
		mainPanel.setBorder(BorderFactory.createRaisedBevelBorder());
		outerPanel.add(mainPanel, null);
		mainButtonsBox = Box.createHorizontalBox();
		subnetHeadingLabel = new JLabel("NetId                                Subnet Mask                 Default Gateway");
		subnetButtonsBox = Box.createHorizontalBox();
		horizontalStrut2 = Box.createHorizontalStrut(41);
		horizontalStrut1 = Box.createHorizontalStrut(41);
		contentPane.setLayout(borderLayout1);
		setSize(new Dimension(516, 298));
		setTitle("Discover Devices");
		mainPanel.setPreferredSize(new Dimension(509, 290));
		innerPanel.setBorder(BorderFactory.createLoweredBevelBorder());
		innerPanel.setPreferredSize(new Dimension(494, 210));
		selectSubnetsLabel.setText("Select Subnets to Discover Units On");
		okButton.setMaximumSize(new Dimension(100, 100));
		okButton.setMinimumSize(new Dimension(0, 0));
		okButton.setPreferredSize(new Dimension(100, 30));
		okButton.setText("OK");
		okButton.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(ActionEvent e) {
				okButton_actionPerformed(e);
			}
		});
		helpButton.setMaximumSize(new Dimension(100, 100));
		helpButton.setMinimumSize(new Dimension(0, 0));
		helpButton.setPreferredSize(new Dimension(100, 30));
		helpButton.setText("Help...");
		helpButton.setActionCommand("button");
		helpButton.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(ActionEvent e) {
				helpButton_actionPerformed(e);
			}
		});
		cancelButton.setMaximumSize(new Dimension(100, 100));
		cancelButton.setMinimumSize(new Dimension(0, 0));
		cancelButton.setPreferredSize(new Dimension(100, 30));
		cancelButton.setText("Cancel");
		cancelButton.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(ActionEvent e) {
				cancelButton_actionPerformed(e);
			}
		});
		listModel = new DefaultListModel();
		subnetList = new JList(listModel);
		subnetList.setBackground(Color.white);
		subnetList.setMaximumSize(new Dimension(500, 500));
		listScrollPane.setPreferredSize(new Dimension(474, 123));
		// A fixed-width font gives every character the same width, so padded columns in the row
		// text line up from row to row.
		subnetList.setFont(new Font("Courier", Font.PLAIN, 12));
		subnetList.addFocusListener(new java.awt.event.FocusAdapter() {
			public void focusGained(FocusEvent e) {
				subnetList_focusGained(e);
			}
		});
		subnetList.addMouseListener(new java.awt.event.MouseAdapter() {
			public void mouseClicked(MouseEvent e) {
				subnetList_mouseClicked(e);
			}
		});
		// A property change of any kind on the list reruns the enabling rule, not only a change of
		// selection.
		subnetList.addPropertyChangeListener(new java.beans.PropertyChangeListener() {
			public void propertyChange(PropertyChangeEvent e) {
				subnetList_propertyChange(e);
			}
		});
		// A selection changed by the keyboard or by the dialog itself runs the same rule.
		subnetList.addListSelectionListener(new javax.swing.event.ListSelectionListener() {
			public void valueChanged(javax.swing.event.ListSelectionEvent e) {
				// subnetList_propertyChange never reads its argument, so passing null is fine.
				subnetList_propertyChange(null);
			}
		});
		
		subnetHeadingLabel.setMaximumSize(new Dimension(500, 25));
		subnetHeadingLabel.setMinimumSize(new Dimension(378, 0));
		subnetHeadingLabel.setPreferredSize(new Dimension(468, 20));
		subnetHeadingLabel.setVerticalAlignment(SwingConstants.TOP);
		addSubnetButton.setMaximumSize(new Dimension(100, 45));
		addSubnetButton.setMinimumSize(new Dimension(61, 35));
		addSubnetButton.setPreferredSize(new Dimension(100, 30));
		addSubnetButton.setText("Add...");
		addSubnetButton.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(ActionEvent e) {
				addSubnetButton_actionPerformed(e);
			}
		});
		selectAllSubnetsButton.setMaximumSize(new Dimension(100, 45));
		selectAllSubnetsButton.setMinimumSize(new Dimension(83, 35));
		selectAllSubnetsButton.setPreferredSize(new Dimension(100, 30));
		selectAllSubnetsButton.setText("Select All");
		selectAllSubnetsButton.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(ActionEvent e) {
				selectAllSubnetsButton_actionPerformed(e);
			}
		});
		editSubnetButton.setMaximumSize(new Dimension(100, 45));
		editSubnetButton.setMinimumSize(new Dimension(61, 35));
		editSubnetButton.setPreferredSize(new Dimension(100, 30));
		editSubnetButton.setText("Edit...");
		editSubnetButton.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(ActionEvent e) {
				editSubnetButton_actionPerformed(e);
			}
		});
		deleteSubnetButton.setMaximumSize(new Dimension(100, 45));
		deleteSubnetButton.setMinimumSize(new Dimension(75, 35));
		deleteSubnetButton.setPreferredSize(new Dimension(100, 30));
		deleteSubnetButton.setText("Delete...");
		deleteSubnetButton.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(ActionEvent e) {
				deleteSubnetButton_actionPerformed(e);
			}
		});
		// Assembles the nesting: title label, then the bordered inner panel with heading,
		// scrolling list and subnet buttons, then OK, Cancel and Help separated by 41-pixel
		// struts.
		contentPane.add(outerPanel, BorderLayout.CENTER);
		mainPanel.add(selectSubnetsLabel, null);
		mainPanel.add(innerPanel, null);
		innerPanel.add(subnetHeadingLabel, null);
		innerPanel.add(listPanel, null);
		listPanel.add(listScrollPane, null);
		listScrollPane.getViewport().add(subnetList, null);
		innerPanel.add(subnetButtonsBox, null);
		subnetButtonsBox.add(addSubnetButton, null);
		subnetButtonsBox.add(deleteSubnetButton, null);
		subnetButtonsBox.add(editSubnetButton, null);
		subnetButtonsBox.add(selectAllSubnetsButton, null);
		mainPanel.add(mainButtonsBox, null);
		mainButtonsBox.add(okButton, null);
		mainButtonsBox.add(horizontalStrut1, null);
		mainButtonsBox.add(cancelButton, null);
		mainButtonsBox.add(horizontalStrut2, null);
		mainButtonsBox.add(helpButton, null);
		setTitle("Discover Devices");
		setResizable(false);

		try {

			// The local row is added first and selected, so the dialog opens with a choice already
			// made, Edit and Delete off, and row numbering matches getSelectedSubnets.
			listModel.addElement("local");
			subnetList.setSelectedIndex(0);
			subnetList.ensureIndexIsVisible(0);
			
			// Row i+1 shows subnet i, the offset getSelectedSubnets undoes.
			for(int i=0; i<subnets.getNumElements(); i++)
				listModel.addElement(subnets.getSubnet(i).toString());
			
		}	//	 try
		
		catch (Exception e) {
			e.printStackTrace();
		}
	}

	public void setVisible(boolean b) {
		if(b == true) {
			// getParent() must be non-null here; it is the owner passed to the constructor.
			Rectangle r1 = getParent().getBounds();
			Rectangle r2 = getBounds();
		
			// Centres the dialog on its parent. Example: a 800x600 parent at (100,100) and a
			// 516x298 dialog give (242,251).
			setLocation(r1.x + (r1.width - r2.width)/2, r1.y + (r1.height - r2.height)/2);
		}
		
		super.setVisible(b);
	}
	
	/**
	 * Grows the dialog by its insets so the content keeps the size set in jbInit, then shifts each
	 * child by the left and top insets. The size is read before super.addNotify creates the native
	 * peer, after which getInsets reports the window borders. Example: 516x298 with insets left 4,
	 * right 4, top 23 and bottom 4 becomes 524x325.
	 */
	public void addNotify() {
		Dimension dim = getSize();
		super.addNotify();
		if (fComponentsAdjusted)
			return;
		// Adjust components according to the insets
		setSize(getInsets().left + getInsets().right + dim.width, getInsets().top + getInsets().bottom + dim.height);
		Component components[] = getComponents();
		for (int i = 0; i < components.length; i++) {
			Point p = components[i].getLocation();
			p.translate(getInsets().left, getInsets().top);
			components[i].setLocation(p);
		}	//	 for(i = 0; i < components.length; i++)
		fComponentsAdjusted = true;
	}

	// closing the window counts as cancelling the dialog
	protected void processWindowEvent(WindowEvent e) {
		super.processWindowEvent(e);
		if (e.getID() == WindowEvent.WINDOW_CLOSING) {
			cancelButton_actionPerformed(null);
		}
	}
	/**
	 * Add is turned off while the modal AddSubnetDialog runs and turned back on at the end on
	 * every path. A null result means nothing was added.
	 */
	void addSubnetButton_actionPerformed(ActionEvent e) {
		addSubnetButton.setEnabled(false);
		
		// bring up the AddSubnetDialog box
		AddSubnetDialog addSubnetDialog = new AddSubnetDialog(winSettings, true);
		addSubnetDialog.setVisible(true);
		
		SubnetInfo subnet = addSubnetDialog.getAddedSubnet();

		try {
			if(subnet != null) {
				// The row is added only after the subnet is stored, so a rejected subnet leaves
				// the list box unchanged and its error is shown to the user.
				subnets.addSubnet(subnet);
				
				try {
					listModel.addElement(subnet.toString());
					// Selecting the new row scrolls it into view. Edit and Delete go on because a
					// single non-local row is now selected.
					subnetList.setSelectedValue(subnet.toString(), true);

					editSubnetButton.setEnabled(true);
					deleteSubnetButton.setEnabled(true);
				}	//	 try
				catch (Exception ex) {
				}	//	 catch(Exception ex)
			}	//	 if(subnet != null)
		}	//	 try
		
		catch (MicroplexException ex) {
			ex.reportError(winSettings);
		}	//	 catch(MicroplexException ex)
		
		addSubnetButton.setEnabled(true);
	}
	/**
	 * Delete runs only after the warning is answered Yes, and is enabled only when one non-local
	 * row is selected, so getSelectedValue is non-null below.
	 */
	void deleteSubnetButton_actionPerformed(ActionEvent e) {
		deleteSubnetButton.setEnabled(false);
		YesNoDialog dialog = new YesNoDialog(winSettings, true, "Warning!!", DELETE_SUBNET_WARNING);
		dialog.setVisible(true);
		
		// important: delete the appropriate information BEFORE removing the element from the list box
		if(dialog.yesPressed() == true) {
			
			// The row's text is the key for removing the stored subnet, and its index is the row
			// to drop. Both are read before anything changes the selection.
			String toRemove = subnetList.getSelectedValue().toString();
			int indexToRemove = subnetList.getSelectedIndex();
			
			try {
				// select the entry in the subnet list box
				try {
					subnetList.setSelectedValue(toRemove, false);
				
					// remove the entry from the subnet list
					subnets.removeSubnet(toRemove);
				}	//	 try
				
				catch (MicroplexException ex) {
					ex.printStackTrace();
					// the row stays, as the subnet does
					deleteSubnetButton.setEnabled(true);
					return;
				}	//	 catch(MicroplexException ex)

				// The list box row is removed only once the subnet is.
				listModel.removeElementAt(indexToRemove);
				// These are set after the row removal, so they hold until the next selection
				// change reruns the enabling rule.
				okButton.setEnabled(false);
				editSubnetButton.setEnabled(false);
			}	//	 try
			
			catch (Exception ex) {
			}	//	 catch(Exception ex)
			
		}	//	 if(dialog.yesPressed() == true)
		
		else {
			// Answering No changes nothing and turns Delete back on.
			deleteSubnetButton.setEnabled(true);
		}	//	 else
	}
	/**
	 * Selects every row, the local row included. Because row 0 is part of any non-empty selection
	 * made here, Edit and Delete end up off.
	 */
	void selectAllSubnetsButton_actionPerformed(ActionEvent e) {
		selectAllSubnetsButton.setEnabled(false);
		subnetList.setSelectionInterval(0, listModel.getSize() - 1);

		if(subnetList.getSelectedValues().length > 0) {
			okButton.setEnabled(true);
			
			if(subnetList.isSelectedIndex(0) == true || subnetList.getSelectedValues().length > 1) {
				deleteSubnetButton.setEnabled(false);
				editSubnetButton.setEnabled(false);
			}

			else {
				deleteSubnetButton.setEnabled(true);
				editSubnetButton.setEnabled(true);
			}	//	 else
		}	//	 if(subnetList.getSelectedValues().length > 0)
		
		else {
			okButton.setEnabled(false);
			deleteSubnetButton.setEnabled(false);
			editSubnetButton.setEnabled(false);
		}	//	 else
		
		selectAllSubnetsButton.setEnabled(true);
	}
	/**
	 * Closes without setting cancelled, so wasCancelled reports false and the selected rows remain
	 * readable through getSelectedSubnets.
	 */
	void okButton_actionPerformed(ActionEvent e) {
		dispose();
	}
	/**
	 * The window-close handler also comes here with a null event.
	 */
	void cancelButton_actionPerformed(ActionEvent e) {
		cancelled = true;
		dispose();
	}
	void helpButton_actionPerformed(ActionEvent e) {
		// Help is turned off while the launcher runs, so a second press cannot start it twice.
		helpButton.setEnabled(false);
		winSettings.browser.launch(winSettings, DiscoverDialog.HELPFILE);
		helpButton.setEnabled(true);
	}
	/**
	 * Finds the stored subnet by the row's text and opens AddSubnetDialog with it. After the same
	 * warning as delete, it swaps the old subnet for the edited one in subnets and in the list
	 * box.
	 */
	void editSubnetButton_actionPerformed(ActionEvent e) {
		editSubnetButton.setEnabled(false);
		String subnetToEdit = subnetList.getSelectedValue().toString();
		int index = subnetList.getSelectedIndex();

		SubnetInfo subnet = subnets.searchList(subnetToEdit);		
		AddSubnetDialog dialog = new AddSubnetDialog(winSettings, true, subnet);
		
		dialog.setVisible(true);

		SubnetInfo editedSubnet = dialog.getAddedSubnet();

		try {

			// A null result means no edited subnet came back, and nothing changes.
			if(editedSubnet != null) {

				YesNoDialog warnDialog = new YesNoDialog(winSettings, true, "Warning!!", DELETE_SUBNET_WARNING);

				warnDialog.setVisible(true);

				if(warnDialog.yesPressed() == true) {

					subnets.removeSubnet(subnet);
					try {
						subnets.addSubnet(editedSubnet);
					}
					catch (MicroplexException ex) {
						// The old subnet goes back at the end of the list, and its row too, so
						// rows still map to subnets.
						subnets.addSubnet(subnet);
						listModel.removeElementAt(index);
						listModel.addElement(subnetToEdit);
						// The rethrown exception reaches the outer catch, which reports it to the
						// user.
						throw ex;
					}
					
					try {

						subnetList.setSelectedValue(subnetToEdit, false);
						
						// The edited row is appended, so it moves to the end of the list box and
						// is then selected and scrolled into view.
						listModel.removeElementAt(index);
						listModel.addElement(editedSubnet.toString());
						
						subnetList.setSelectedValue(editedSubnet.toString(), true);

						editSubnetButton.setEnabled(true);
						deleteSubnetButton.setEnabled(true);
					}	//	 try
					
					catch (Exception ex) {
					}	// catch(Exception ex)
				}	//	 if(warnDialog.yesPressed() == true)
			}	//	 if(editedSubnet != null)
		}	//	 try
		
		catch (MicroplexException ex) {
			ex.reportError(winSettings);
		}	//	 catch(MicroplexException ex)
		
		// Runs after every outcome, including a reported error, so Edit is never left off by this
		// handler.
		editSubnetButton.setEnabled(true);
	}
	/**
	 * Holds the enabling rule, which the click and select-all handlers repeat. OK needs any
	 * selection, and Edit and Delete need exactly one row that is not the local row 0. The event
	 * is never read.
	 */
	void subnetList_propertyChange(PropertyChangeEvent e) {
		if(subnetList.getSelectedValues().length > 0) {
			okButton.setEnabled(true);
			
			if(subnetList.isSelectedIndex(0) == true || subnetList.getSelectedValues().length > 1) {
				deleteSubnetButton.setEnabled(false);
				editSubnetButton.setEnabled(false);
			}

			else {
				deleteSubnetButton.setEnabled(true);
				editSubnetButton.setEnabled(true);
			}	//	 else
		}	//	 if(subnetList.getSelectedValues().length > 0)
		
		else {
			okButton.setEnabled(false);
			deleteSubnetButton.setEnabled(false);
			editSubnetButton.setEnabled(false);
		}	//	 else
	}
	void subnetList_mouseClicked(MouseEvent e) {

		if(subnetList.getSelectedValues().length > 0) {
			okButton.setEnabled(true);
			
			if(subnetList.isSelectedIndex(0) == true || subnetList.getSelectedValues().length > 1) {
				deleteSubnetButton.setEnabled(false);
				editSubnetButton.setEnabled(false);
			}

			else {
				deleteSubnetButton.setEnabled(true);
				editSubnetButton.setEnabled(true);
			}	//	 else
		}	//	 if(subnetList.getSelectedValues().length > 0)
		
		else {
			okButton.setEnabled(false);
			deleteSubnetButton.setEnabled(false);
			editSubnetButton.setEnabled(false);
		}	//	 else

		// A double-click opens the editor only when the rule above left Edit on, so
		// double-clicking the local row or a multiple selection does nothing.
		if(e.getClickCount() ==  2 && editSubnetButton.isEnabled() == true)
			editSubnetButton_actionPerformed(null);
	}
	/**
	 * Gaining focus with nothing selected selects the local row, so tabbing into the list always
	 * gives a selection and, through the selection listener, turns OK on.
	 */
	void subnetList_focusGained(FocusEvent e) {
		try {
			if(subnetList.getSelectedValues().length == 0)
				subnetList.setSelectedIndex(0);
		}	//	 try
		
		catch (Exception ex) {
		}	//	 catch(Exception ex)
	}
}
