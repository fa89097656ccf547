/*
 * Shows a Yes/No question in a dialog centred on its parent frame and records whether Yes was
 * chosen. The constructor stores the title and text, then jbInit builds the panel, text pane and
 * buttons from them. Either button, or closing the window, disposes the dialog, and only Yes sets
 * yesPressed. A caller that shows the dialog modally therefore reads yesPressed() after
 * setVisible(true) returns.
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
import javax.swing.JPanel;
import javax.swing.JTextPane;
import javax.swing.UIManager;

public class YesNoDialog extends JDialog {

	/**
	 * Stays false unless the Yes button fires, so pressing No or closing the window leaves it
	 * false.
	 */
	private boolean yesPressed = false;

	JPanel contentPane;
	BorderLayout borderLayout1 = new BorderLayout();
	JPanel outerPanel = new JPanel();
	JPanel mainPanel = new JPanel();
	JButton yesButton = new JButton();
	Component horizontalStrut;
	JButton noButton = new JButton();
	JTextPane textPane = new JTextPane();
	String title = null;
	String text = null;

	public boolean yesPressed() {
		return yesPressed;
	}

	/**
	 * Returns c itself when it is a Frame, otherwise the nearest Frame among its ancestors, found
	 * by walking getParent() upward.
	 */
	public static Frame getParentFrame(Component c) {
		Component parent;
		if (c instanceof Frame)
			return (Frame) c;

		for (parent = c.getParent(); !(parent instanceof Frame); parent = parent
				.getParent())
			;

		return (Frame) parent;
	}

	public YesNoDialog(WindowSettings winSet, boolean modal, String title,
			String text) {
		super(winSet.parent, title, modal);
		// Both fields must be set before jbInit runs, because it copies text into the pane and
		// applies title to the window.
		this.title = title;
		this.text = text;
		// Enabling window events lets processWindowEvent receive the closing event even though no
		// WindowListener is registered.
		enableEvents(AWTEvent.WINDOW_EVENT_MASK);
		try {
			jbInit();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	// Component initialization
	private void jbInit() throws Exception {
		contentPane = (JPanel) this.getContentPane();

		mainPanel.setBorder(BorderFactory.createRaisedBevelBorder());
		outerPanel.add(mainPanel, null);

		horizontalStrut = Box.createHorizontalStrut(47);
		contentPane.setLayout(borderLayout1);
		setSize(new Dimension(285, 143));
		setTitle("Frame Title");
		mainPanel.setPreferredSize(new Dimension(280, 135));
		yesButton.setMaximumSize(new Dimension(200, 200));
		yesButton.setMinimumSize(new Dimension(41, 0));
		yesButton.setPreferredSize(new Dimension(100, 30));
		yesButton.setActionCommand("YES");
		yesButton.setText("Yes");
		yesButton.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(ActionEvent e) {
				yesButton_actionPerformed(e);
			}
		});
		noButton.setMaximumSize(new Dimension(100, 45));
		noButton.setMinimumSize(new Dimension(47, 0));
		noButton.setPreferredSize(new Dimension(100, 30));
		noButton.setActionCommand("NO");
		noButton.setText("No");
		noButton.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(ActionEvent e) {
				noButton_actionPerformed(e);
			}
		});

		textPane.setBorder(BorderFactory.createLoweredBevelBorder()); // shadow
																		// = sunken
		textPane.setMaximumSize(new Dimension(500, 500));
		textPane.setPreferredSize(new Dimension(266, 85));
		textPane.setEditable(false);
		textPane.setBackground(UIManager.getColor("windowBorder"));
		textPane.setText(text);
		mainPanel.add(textPane, null);

		mainPanel.add(yesButton, null);
		mainPanel.add(horizontalStrut, null);
		mainPanel.add(noButton, null);
		contentPane.add(outerPanel, BorderLayout.CENTER);

		setTitle(title);
	}

	public void setVisible(boolean vis) {
		if (vis) {
			// center onto parent frame
			Rectangle pFrame = getParent().getBounds();
			// Centres the dialog on the parent using integer halves: with a parent at x 100, a
			// parent width of 800 and a dialog width of 285, x = 100 + 515/2 = 357.
			Rectangle bounds = this.getBounds();
			this
					.setLocation((pFrame.x + (pFrame.width - bounds.width) / 2),
							(pFrame.y + (pFrame.height - bounds.height) / 2));
		}
		super.setVisible(vis);
	}

	/* If Windows decorations are used, the dialog will be bigger. Then adjust
	 * size */
	private boolean fComponentsAdjusted = false;

	/**
	 * Stores the size from before the peer exists, then grows the window by its insets so the
	 * content keeps that size; insets of 4 on the left and 4 on the right turn width 285 into 293,
	 * and the children shift right and down by the left and top insets.
	 */
	public void addNotify() {
		// Record the size of the window prior to calling parents addNotify.
		Dimension size = getSize();

		super.addNotify();

		// addNotify runs again when a disposed dialog is shown once more, and the flag keeps the
		// insets from being added twice.
		if (fComponentsAdjusted)
			return;

		// Adjust components according to the insets
		setSize(getInsets().left + getInsets().right + size.width,
				getInsets().top + getInsets().bottom + size.height);
		Component components[] = getComponents();
		for (int i = 0; i < components.length; i++) {
			Point p = components[i].getLocation();
			p.translate(getInsets().left, getInsets().top);
			components[i].setLocation(p);
		}
		fComponentsAdjusted = true;
	}

	// Overridden so the dialog is disposed when the window is closing
	protected void processWindowEvent(WindowEvent e) {
		super.processWindowEvent(e);
		if (e.getID() == WindowEvent.WINDOW_CLOSING) {
			dispose();
		}
	}

	void yesButton_actionPerformed(ActionEvent e) {
		yesPressed = true;
		dispose();
	}

	void noButton_actionPerformed(ActionEvent e) {
		dispose();
	}
}
