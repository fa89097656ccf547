/*
 * A modal or modeless Swing dialog that asks for a polling interval, as days, hours, minutes and
 * seconds, and for a monitoring mode: network only, or ports too, with "all ports" or "at least
 * one port". Each number is kept in an int field. That field is changed either by a small vertical
 * scrollbar used as a spinner or by typing in its text field and pressing Enter. Both paths clamp
 * the value to its range and turn OK off whenever the total poll time is zero. After the dialog
 * closes, the caller reads wasCancelled, getPollTime, monitorPorts and monitorAllPorts; OK commits
 * all four text fields first, and Cancel or the window's close box sets the cancelled flag.
 */
package belrivia.awt.devices;

import java.awt.AWTEvent;
import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.Scrollbar;
import java.awt.event.ActionEvent;
import java.awt.event.AdjustmentEvent;
import java.awt.event.ItemEvent;
import java.awt.event.WindowEvent;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JTextField;

import belrivia.awt.WindowSettings;

public class MonitorDialog extends JDialog
{
	/**
	 * Help anchor passed, together with winSettings, to the browser launcher when Help is clicked.
	 */
	private static final String HELPFILE = "help.htm#MonitorDevicesDialog";
	/**
	 * Supplies the parent window for the dialog and the browser used by the Help button, so it
	 * must not be null when the constructor runs.
	 */
	private WindowSettings winSettings = null;

	/**
	 * Set to true only by the cancel path, which covers both the Cancel button and closing the
	 * window; OK leaves it false.
	 */
	private boolean cancelled;
	/**
	 * Working values behind the four spinners; these defaults must match the initial texts "0",
	 * "0", "0" and "15" set in jbInit, or the first spinner click would jump from a value the user
	 * never saw.
	 */
	private int days=0, hrs=0, mins=0, secs=15;

	/**
	 * True when the "also monitor ports" choice is selected; since both choices share one button
	 * group with the network-only choice preselected, this is false by default.
	 */
	public boolean monitorPorts() {
		return monitorPortsRadio.isSelected();
	}

	/**
	 * Reads the radio button state even while the port choices are disabled, so it is false by
	 * default because the "at least one port" option starts selected.
	 */
	public boolean monitorAllPorts() {
		return monitorAllPortsRadio.isSelected();
	}

	/**
	 * Poll time in milliseconds, from the four fields; e.g. 0 days, 1 hr, 2 mins, 15 secs gives
	 * 1000 * (60 * (60*1 + 2) + 15) = 3735000. At the 365/23/59/59 ceilings this is about 31.6
	 * billion, past the int range, so it is a long.
	 */
	public long getPollTime() {
		// The nested int part peaks at 31,622,399 seconds, which fits in an int, and the final
		// multiply by the long 1000L widens it before it can overflow.
		return 1000L * (60 * (60*(24*days + hrs) + mins) + secs);
	}

	public MonitorDialog(WindowSettings winSettings, boolean modal) {
		super(winSettings.parent, modal);
		this.winSettings = winSettings;

		cancelled = false;

		// Enabling window events lets processWindowEvent see the close box without a registered
		// listener.
		enableEvents(AWTEvent.WINDOW_EVENT_MASK);

		try {
			// Any exception while building the components is only printed, and the constructor
			// still returns the dialog.
			jbInit();
		}
		catch(Exception ex) {
			ex.printStackTrace();
		}
	}

	JPanel contentPane;
	BorderLayout borderLayout1 = new BorderLayout();
	JPanel outerPanel = new JPanel();
	JPanel mainPanel = new JPanel();
	JPanel pollTimePanel = new JPanel();
	JPanel choicePanel = new JPanel();
	Box buttonsBox;
	JButton okButton = new JButton();
	JButton helpButton = new JButton();
	JButton cancelButton = new JButton();
	Component horizontalStrut3;
	Component horizontalStrut4;
	Box scrollPaneBox;
	JLabel secsLabel = new JLabel();
	JLabel pollTimeLabel = new JLabel();
	JLabel minsLabel = new JLabel();
	JLabel hrsLabel = new JLabel();
	JLabel daysLabel = new JLabel();
	Component horizontalStrut1;
	JTextField hrTextField = new JTextField();
	JTextField dayTextField = new JTextField();
	JTextField minTextField = new JTextField();
	JTextField secTextField = new JTextField();
	Scrollbar minScroll = new Scrollbar(Scrollbar.VERTICAL, 1, 1, 0, 3);
	Scrollbar dayScroll = new Scrollbar(Scrollbar.VERTICAL, 1, 1, 0, 3);
	Scrollbar hrScroll = new Scrollbar(Scrollbar.VERTICAL, 1, 1, 0, 3);
	Scrollbar secScroll = new Scrollbar(Scrollbar.VERTICAL, 1, 1, 0, 3);
	Box monitoringChoiceBox;
	Box monitorPortsRadioBox;
	Component horizontalStrut2;
	JPanel monitoringChoicePanel = new JPanel();
	JRadioButton onlyMonitorNetRadio = new JRadioButton();
	JRadioButton monitorPortsRadio = new JRadioButton();
	JPanel monitorPortsRadioPanel = new JPanel();
	JRadioButton monitorAllPortsRadio = new JRadioButton();
	JRadioButton monitorOnePortRadio = new JRadioButton();
	ButtonGroup monitoringChoiceButtonGroup;
	ButtonGroup monitorPortsRadioButtonGroup;

	private void jbInit() throws Exception
	{
		// A JDialog's default content pane is a JPanel, which is what makes this cast hold.
		contentPane = (JPanel) this.getContentPane(); 
		outerPanel.add(mainPanel, null);
		buttonsBox = Box.createHorizontalBox();
		horizontalStrut3 = Box.createHorizontalStrut(88);
		horizontalStrut4 = Box.createHorizontalStrut(88);
		scrollPaneBox = Box.createHorizontalBox();
		horizontalStrut1 = Box.createHorizontalStrut(16);
		monitoringChoiceBox = Box.createVerticalBox();
		horizontalStrut2 = Box.createHorizontalStrut(165);
		monitorPortsRadioBox = Box.createVerticalBox();
		contentPane.setLayout(borderLayout1);
		// This is the size before insets; addNotify later grows it by the frame insets.
		setSize(new Dimension(529, 347));
		setTitle("Frame Title");
		pollTimePanel.setPreferredSize(new Dimension(506, 90));
		choicePanel.setBorder(BorderFactory.createLoweredBevelBorder());
		choicePanel.setPreferredSize(new Dimension(506, 165));
		mainPanel.setBorder(BorderFactory.createRaisedBevelBorder());
		mainPanel.setPreferredSize(new Dimension(520, 338));
		okButton.setMaximumSize(new Dimension(100, 45));
		okButton.setMinimumSize(new Dimension(43, 39));
		okButton.setPreferredSize(new Dimension(100, 30));
		okButton.setText("OK");
		okButton.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(ActionEvent e) {
				okButton_actionPerformed(e);
			}
		});
		helpButton.setMaximumSize(new Dimension(100, 45));
		helpButton.setMinimumSize(new Dimension(65, 39));
		helpButton.setPreferredSize(new Dimension(100, 30));
		helpButton.setText("Help...");
		helpButton.setActionCommand("button");
		helpButton.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(ActionEvent e) {
				helpButton_actionPerformed(e);
			}
		});
		cancelButton.setMaximumSize(new Dimension(100, 45));
		cancelButton.setMinimumSize(new Dimension(67, 39));
		cancelButton.setPreferredSize(new Dimension(100, 30));
		cancelButton.setText("Cancel");
		cancelButton.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(ActionEvent e) {
				cancelButton_actionPerformed(e);
			}
		});
		secsLabel.setMinimumSize(new Dimension(34, 20));
		secsLabel.setPreferredSize(new Dimension(34, 20));
		secsLabel.setText("secs");
		pollTimeLabel.setPreferredSize(new Dimension(70, 20));
		pollTimeLabel.setText("Poll Time:");
		minsLabel.setMinimumSize(new Dimension(36, 20));
		minsLabel.setPreferredSize(new Dimension(36, 20));
		minsLabel.setText("mins");
		hrsLabel.setMinimumSize(new Dimension(24, 20));
		hrsLabel.setPreferredSize(new Dimension(24, 20));
		hrsLabel.setText("hrs");
		daysLabel.setMinimumSize(new Dimension(36, 20));
		daysLabel.setPreferredSize(new Dimension(36, 20));
		daysLabel.setText("days");
		hrTextField.setBackground(Color.white);
		hrTextField.setMinimumSize(new Dimension(4, 0));
		hrTextField.setPreferredSize(new Dimension(50, 20));
		hrTextField.setText("0");
		hrTextField.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(ActionEvent e) {
				hrTextField_actionPerformed(e);
			}
		});
		dayTextField.setPreferredSize(new Dimension(50, 20));
		dayTextField.setBackground(Color.white);
		dayTextField.setMinimumSize(new Dimension(4, 0));
		dayTextField.setText("0");
		dayTextField.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(ActionEvent e) {
				dayTextField_actionPerformed(e);
			}
		});
		minTextField.setPreferredSize(new Dimension(50, 20));
		minTextField.setBackground(Color.white);
		minTextField.setMinimumSize(new Dimension(4, 0));
		minTextField.setText("0");
		minTextField.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(ActionEvent e) {
				minTextField_actionPerformed(e);
			}
		});
		secTextField.setPreferredSize(new Dimension(50, 20));
		secTextField.setBackground(Color.white);
		secTextField.setMinimumSize(new Dimension(4, 0));
		secTextField.setText("15");
		secTextField.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(ActionEvent e) {
				secTextField_actionPerformed(e);
			}
		});
		onlyMonitorNetRadio.setPreferredSize(new Dimension(300, 32));
		onlyMonitorNetRadio.setMinimumSize(new Dimension(300, 0));
		onlyMonitorNetRadio.setText("Only Monitor Server Network Activity");
		onlyMonitorNetRadio.setSelected(true);
		onlyMonitorNetRadio.setEnabled(true);
		onlyMonitorNetRadio.addItemListener(new java.awt.event.ItemListener() {
			public void itemStateChanged(ItemEvent e) {
				onlyMonitorNetRadio_itemStateChanged(e);
			}
		});
		monitorPortsRadio.setText("Also Monitor Server Port Activity");
		monitorPortsRadio.addItemListener(new java.awt.event.ItemListener() {
			public void itemStateChanged(ItemEvent e) {
				monitorPortsRadio_itemStateChanged(e);
			}
		});
		monitorAllPortsRadio.setText("All the Server's Ports are Working");
		monitorAllPortsRadio.setEnabled(false);
		monitorOnePortRadio.setText("At Least One of the Server's Ports is Working");
		monitorOnePortRadio.setSelected(true);
		monitorOnePortRadio.setEnabled(false);
		monitorPortsRadioPanel.setPreferredSize(new Dimension(380, 80));
		dayScroll.setSize(14, 15);
		dayScroll.addAdjustmentListener(new java.awt.event.AdjustmentListener() {
			public void adjustmentValueChanged(AdjustmentEvent e) {
				dayScroll_adjustmentValueChanged(e);
			}
		});
		hrScroll.setSize(14, 15);
		hrScroll.addAdjustmentListener(new java.awt.event.AdjustmentListener() {
			public void adjustmentValueChanged(AdjustmentEvent e) {
				hrScroll_adjustmentValueChanged(e);
			}
		});
		minScroll.setSize(14, 15);
		minScroll.addAdjustmentListener(new java.awt.event.AdjustmentListener() {
			public void adjustmentValueChanged(AdjustmentEvent e) {
				minScroll_adjustmentValueChanged(e);
			}
		});
		secScroll.setSize(14, 15);
		secScroll.addAdjustmentListener(new java.awt.event.AdjustmentListener() {
			public void adjustmentValueChanged(AdjustmentEvent e) {
				secScroll_adjustmentValueChanged(e);
			}
		});
		dayScroll.setBlockIncrement(0);
		// Nesting is contentPane > outerPanel > mainPanel, which stacks the poll time row, the
		// choice panel and the button row inside their own flow layouts.
		contentPane.add(outerPanel, BorderLayout.CENTER);
		mainPanel.add(pollTimePanel, null);
		pollTimePanel.add(pollTimeLabel, null);
		pollTimePanel.add(horizontalStrut1, null);
		pollTimePanel.add(scrollPaneBox, null);
		scrollPaneBox.add(dayTextField, null);
		scrollPaneBox.add(dayScroll, null);
		scrollPaneBox.add(daysLabel, null);
		scrollPaneBox.add(hrTextField, null);
		scrollPaneBox.add(hrScroll, null);
		scrollPaneBox.add(hrsLabel, null);
		scrollPaneBox.add(minTextField, null);
		scrollPaneBox.add(minScroll, null);
		scrollPaneBox.add(minsLabel, null);
		scrollPaneBox.add(secTextField, null);
		scrollPaneBox.add(secScroll, null);
		scrollPaneBox.add(secsLabel, null);
		mainPanel.add(choicePanel, null);
		choicePanel.add(monitoringChoicePanel, null);
		monitoringChoicePanel.add(monitoringChoiceBox, null);
		monitoringChoiceBox.add(onlyMonitorNetRadio, null);
		monitoringChoiceBox.add(monitorPortsRadio, null);
		monitoringChoicePanel.add(horizontalStrut2, null);
		choicePanel.add(monitorPortsRadioPanel, null);
		monitorPortsRadioPanel.add(monitorPortsRadioBox, null);
		monitorPortsRadioBox.add(monitorAllPortsRadio, null);
		monitorPortsRadioBox.add(monitorOnePortRadio, null);
		mainPanel.add(buttonsBox, null);
		buttonsBox.add(okButton, null);
		buttonsBox.add(horizontalStrut3, null);
		buttonsBox.add(cancelButton, null);
		buttonsBox.add(horizontalStrut4, null);
		buttonsBox.add(helpButton, null);
		setTitle("Monitor Devices");
		setResizable(false);
		onlyMonitorNetRadio.setEnabled(true);
		monitorOnePortRadio.setEnabled(false);
		// Button groups are created after the initial selections, so the network-only and one-port
		// defaults become the selected member of each pair.
		monitoringChoiceButtonGroup = new ButtonGroup();
		monitoringChoiceButtonGroup.add(onlyMonitorNetRadio);
		monitoringChoiceButtonGroup.add(monitorPortsRadio);
		monitorPortsRadioButtonGroup = new ButtonGroup();
		monitorPortsRadioButtonGroup.add(monitorAllPortsRadio);
		monitorPortsRadioButtonGroup.add(monitorOnePortRadio);
	}

	public void setVisible(boolean b) {
		// On show only, the dialog is centred over its parent; for a parent at (100,100) sized
		// 800x600 and a 529x347 dialog, it lands at (100+135, 100+126) = (235, 226), because
		// integer division drops the halves.
		if(b) {
			Rectangle r = getParent().getBounds();
			Rectangle dialog = getBounds();

			setLocation(r.x + (r.width-dialog.width)/2, r.y + (r.height-dialog.height)/2);
		}

		super.setVisible(b);
	}

	boolean fComponentsAdjusted=false;

	public void addNotify() {
		// The size is read before super.addNotify, because insets are only known once the native
		// peer exists, and the stored size is treated as the inside area.
		Dimension d = getSize();

		super.addNotify();

		// Guards against growing the window and shifting children a second time if addNotify runs
		// again for the same dialog.
		if(fComponentsAdjusted) return;

		setSize(getInsets().left + getInsets().right + d.width,
				getInsets().top + getInsets().bottom + d.height);

		// Each direct child is moved right and down by the insets so that it keeps its place
		// relative to the new, larger outer bounds.
		Component comps[] = this.getComponents();
		for(int i=0; i<comps.length; i++) {
			Point p = comps[i].getLocation();
			p.translate(getInsets().left, getInsets().top);
			comps[i].setLocation(p);
		}

		fComponentsAdjusted = true;
	}

	protected void processWindowEvent(WindowEvent e) {
		super.processWindowEvent(e);

		if(e.getID() == WindowEvent.WINDOW_CLOSING) {
			// Closing the window is treated exactly as Cancel, so wasCancelled reports true; the
			// null event is never read.
			cancelButton_actionPerformed(null);
		}
	}

	void okButton_actionPerformed(ActionEvent e) {
		// Commits whatever is in the four text fields, because typed text only reaches the int
		// fields when Enter fires their action. Any invalid text reverts to its last value. A poll
		// time of 0 turns OK off and keeps the dialog open.
		dayTextField_actionPerformed(null);
		hrTextField_actionPerformed(null);
		minTextField_actionPerformed(null);
		secTextField_actionPerformed(null);
		// Each commit above re-evaluates OK, so after the last one its state reflects the full
		// poll time; a zero total leaves the dialog open.
		if(!okButton.isEnabled()) return;

		dispose();
	}

	void cancelButton_actionPerformed(ActionEvent e) {
		// The flag must be set before dispose so a caller that resumes after a modal dialog sees
		// it.
		cancelled = true;
		dispose();
	}

	void helpButton_actionPerformed(ActionEvent e) {
		// The button stays disabled only for the duration of the launch call and is re-enabled
		// once it returns.
		helpButton.setEnabled(false);
		winSettings.browser.launch(winSettings, HELPFILE);
		helpButton.setEnabled(true);
	}

	void onlyMonitorNetRadio_itemStateChanged(ItemEvent e) {
		// Both buttons of a group fire when the selection moves, one deselected and one selected,
		// so only the handler whose button is now selected changes the port options.
		if(onlyMonitorNetRadio.isSelected()) {
			monitorAllPortsRadio.setEnabled(false);
			monitorOnePortRadio.setEnabled(false);
		}
	}

	void monitorPortsRadio_itemStateChanged(ItemEvent e) {
		// Turning port monitoring on enables the all/one choice without changing which of the two
		// is selected, so the user's earlier pick is kept.
		if(monitorPortsRadio.isSelected()) {
			monitorAllPortsRadio.setEnabled(true);
			monitorOnePortRadio.setEnabled(true);
		}
	}

	// The vertical scrollbars act as spinners: the down arrow (unit increment)
	// lowers the value and the up arrow (unit decrement) raises it.
	void dayScroll_adjustmentValueChanged(AdjustmentEvent e) {
		// Any other adjustment type, such as a track click, leaves days unchanged and just falls
		// through to the range check and reset.
		if(e.getAdjustmentType() == AdjustmentEvent.UNIT_INCREMENT) {
			days--;
		}
		else if(e.getAdjustmentType() == AdjustmentEvent.UNIT_DECREMENT) {
			days++;
		}

		// Going past 0..365 pins the value and beeps, and the text field is left as it is; only an
		// in-range value is written back, with the caret at the end.
		if(days > 365) {
			days = 365;
			getToolkit().beep();
		}
		else if(days < 0) {
			days = 0;
			getToolkit().beep();
		}
		else {
			dayTextField.setText(String.valueOf(days));
			dayTextField.setCaretPosition(dayTextField.getText().length());
		}
		// Resetting to value 1 of the 0..2 range keeps the thumb centred, so both arrows can
		// always move it and fire another event.
		dayScroll.setValues(1, 1, 0, 3);

		// The same zero-total rule ends every spinner and text handler, so whichever edit was made
		// last decides whether OK is enabled.
		if(getPollTime() == 0) okButton.setEnabled(false);
		else okButton.setEnabled(true);
	}

	/**
	 * Same spinner scheme as days, with a range of 0..23.
	 */
	void hrScroll_adjustmentValueChanged(AdjustmentEvent e) {
		if(e.getAdjustmentType() == AdjustmentEvent.UNIT_INCREMENT) {
			hrs--;
		}
		else if(e.getAdjustmentType() == AdjustmentEvent.UNIT_DECREMENT) {
			hrs++;
		}

		if(hrs > 23) {
			hrs = 23;
			getToolkit().beep();
		}
		else if(hrs < 0) {
			hrs = 0;
			getToolkit().beep();
		}
		else {
			hrTextField.setText(String.valueOf(hrs));
			hrTextField.setCaretPosition(hrTextField.getText().length());
		}
		hrScroll.setValues(1, 1, 0, 3);

		if(getPollTime() == 0) okButton.setEnabled(false);
		else okButton.setEnabled(true);
	}

	/**
	 * Same spinner scheme as days, with a range of 0..59.
	 */
	void minScroll_adjustmentValueChanged(AdjustmentEvent e) {
		if(e.getAdjustmentType() == AdjustmentEvent.UNIT_INCREMENT) {
			mins--;
		}
		else if(e.getAdjustmentType() == AdjustmentEvent.UNIT_DECREMENT) {
			mins++;
		}

		if(mins > 59) {
			mins = 59;
			getToolkit().beep();
		}
		else if(mins < 0) {
			mins = 0;
			getToolkit().beep();
		}
		else {
			minTextField.setText(String.valueOf(mins));
			minTextField.setCaretPosition(minTextField.getText().length());
		}
		minScroll.setValues(1, 1, 0, 3);

		if(getPollTime() == 0) okButton.setEnabled(false);
		else okButton.setEnabled(true);
	}

	// Seconds step in quarter-minute increments (0, 15, 30, 45).
	void secScroll_adjustmentValueChanged(AdjustmentEvent e) {
		// Down snaps to the next lower quarter; for example 20 becomes 15 and 15 becomes 0, and at
		// 0 it only beeps. A typed value such as 50 drops to 45.
		if(e.getAdjustmentType() == AdjustmentEvent.UNIT_INCREMENT) {
			if(secs > 45) secs = 45;
			else if(secs > 30) secs = 30;
			else if(secs > 15) secs = 15;
			else if(secs > 0) secs = 0;
			else getToolkit().beep();
		}
		else if(e.getAdjustmentType() == AdjustmentEvent.UNIT_DECREMENT) {
			// Up snaps to the next higher quarter; for example 10 becomes 15 and 30 becomes 45,
			// while 45 or more, such as a typed 50, only beeps.
			if(secs >= 45) getToolkit().beep();
			else if(secs >= 30) secs = 45;
			else if(secs >= 15) secs = 30;
			else secs = 15;
		}
		// After stepping, secs is always within 0..45, or holds a typed value no greater than 59,
		// so in practice the else branch runs and the field text is refreshed.
		if(secs > 59) {
			secs = 59;
			getToolkit().beep();
		}
		else if(secs < 0) {
			secs = 0;
			getToolkit().beep();
		}
		else {
			secTextField.setText(String.valueOf(secs));
			secTextField.setCaretPosition(secTextField.getText().length());
		}
		// Recentres the thumb, as for the other spinners.
		secScroll.setValues(1, 1, 0, 3);

		if(getPollTime() == 0) okButton.setEnabled(false);
		else okButton.setEnabled(true);
	}

	/**
	 * Commits typed text on Enter, or when OK calls it with a null event. A blank or non-numeric
	 * entry, or one outside 0..365, beeps and restores the previous value.
	 */
	void dayTextField_actionPerformed(ActionEvent e) {
		try {
			// A blank field sets days to 0, then the parse still throws, so the field beeps and is
			// rewritten as "0"; a blank therefore becomes zero rather than the old value.
			if(dayTextField.getText().length() == 0) days = 0;
			int t = Integer.parseInt(dayTextField.getText());

			// Out-of-range values reuse the parse-failure path; for example, "400" beeps and the
			// field reverts to the last accepted days value.
			if(t > 365 || t < 0) throw new NumberFormatException();
			days = t;
		}
		catch(NumberFormatException nfex) {
			getToolkit().beep();
			dayTextField.setText(String.valueOf(days));
			dayTextField.setCaretPosition(dayTextField.getText().length());
		}

		if(getPollTime() == 0) okButton.setEnabled(false);
		else okButton.setEnabled(true);
	}

	/**
	 * Same commit rules as days, with a range of 0..23; for example, "24" beeps and reverts.
	 */
	void hrTextField_actionPerformed(ActionEvent e) {
		try {
			if(hrTextField.getText().length() == 0) hrs = 0;
			int t = Integer.parseInt(hrTextField.getText());

			if(t > 23 || t < 0) throw new NumberFormatException();
			hrs = t;
		}
		catch(NumberFormatException nfex) {
			getToolkit().beep();
			hrTextField.setText(String.valueOf(hrs));
			hrTextField.setCaretPosition(hrTextField.getText().length());
		}

		if(getPollTime() == 0) okButton.setEnabled(false);
		else okButton.setEnabled(true);
	}

	/**
	 * Same commit rules as days, with a range of 0..59.
	 */
	void minTextField_actionPerformed(ActionEvent e) {
		try {
			if(minTextField.getText().length() == 0) mins = 0;
			int t = Integer.parseInt(minTextField.getText());

			if(t > 59 || t < 0) throw new NumberFormatException();
			mins = t;
		}
		catch(NumberFormatException nfex) {
			getToolkit().beep();
			minTextField.setText(String.valueOf(mins));
			minTextField.setCaretPosition(minTextField.getText().length());
		}

		if(getPollTime() == 0) okButton.setEnabled(false);
		else okButton.setEnabled(true);
	}

	/**
	 * Same commit rules with a range of 0..59. Typing accepts any second, such as 7, not only the
	 * quarter steps the spinner produces.
	 */
	void secTextField_actionPerformed(ActionEvent e) {
		try {
			if(secTextField.getText().length() == 0) secs = 0;
			int t = Integer.parseInt(secTextField.getText());

			if(t > 59 || t < 0) throw new NumberFormatException();
			secs = t;
		}
		catch(NumberFormatException nfex) {
			getToolkit().beep();
			secTextField.setText(String.valueOf(secs));
			secTextField.setCaretPosition(secTextField.getText().length());
		}

		if(getPollTime() == 0) okButton.setEnabled(false);
		else okButton.setEnabled(true);
	}

	/**
	 * Meaningful once the dialog has closed; it is false after OK and true after Cancel or the
	 * close box.
	 */
	public boolean wasCancelled() {
		return cancelled;
	}
}
