/*
 * Tests the program's message, password, connect and step dialogs through their buttons and
 * fields, then checks what each reports. All dialogs share one WindowSettings whose parent frame
 * is made with the test instance and disposed after each test. Most checks show a dialog on the
 * event thread, press a button through Gui, wait for it to close, and then read its answers. The
 * step dialogs are anonymous subclasses, so their labels and setStep are reached by reflection on
 * the superclass.
 */
package belrivia.awt;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.Frame;
import java.awt.event.KeyEvent;
import java.lang.reflect.Field;

import javax.swing.JDialog;
import javax.swing.JLabel;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

import belrivia.awt.net.ConnectDialog;

/**
 * The dialogs the program offers to other code (job 19), shown without blocking.
 */
class DialogsTest
{
  WindowSettings settings = new WindowSettings();

  DialogsTest()
  {
    // JUnit makes a new test instance for each test method by default, so each test gets its own
    // parent frame, which stop disposes.
    settings.parent = new Frame();
  }

  @AfterEach
  void stop()
  {
    settings.parent.dispose();
  }

  /** Shows the dialog, presses the button, waits for it to close. */
  static void press(JDialog dialog, String button)
  {
    // invokeAndWait, so the dialog is showing before Gui looks for its button; the click itself is
    // queued without waiting and waitClosed polls for up to 15 seconds.
    Gui.onEdt(() -> dialog.setVisible(true));
    Gui.click(dialog, button);
    Gui.waitClosed(dialog);
  }

  @Test
  void messageDialogsShowTheirTextAndTellWhatWasPressed()
  {
    OkDialog ok = new OkDialog(settings, false, "Note", "Saved.");
    assertEquals("Note", ok.getTitle());
    assertEquals("Saved.", ok.textPane.getText());
    press(ok, "OK");

    YesNoDialog yes = new YesNoDialog(settings, false, "Question", "Go on?");
    assertEquals("Go on?", yes.textPane.getText());
    press(yes, "Yes");
    assertTrue(yes.yesPressed());
    YesNoDialog no = new YesNoDialog(settings, false, "Question", "Go on?");
    press(no, "No");
    assertFalse(no.yesPressed());

    OkCancelDialog okCancel = new OkCancelDialog(settings, false, "Proceed", "Start now?");
    assertEquals("Start now?", okCancel.textLabel.getText());
    press(okCancel, "Ok");
    assertTrue(okCancel.okPressed());
    OkCancelDialog cancel = new OkCancelDialog(settings, false, "Proceed", "Start now?");
    press(cancel, "Cancel");
    assertFalse(cancel.okPressed());
  }

  @Test
  void passwordAndConnectDialogsReturnWhatWasTyped()
  {
    PasswordDialog password = new PasswordDialog(settings, false, "root");
    assertEquals("User Name and Password Required", password.getTitle());
    password.passwordTextField.setText("secret");
    press(password, "OK");
    assertEquals("root", password.getUserName());
    assertEquals("secret", password.getPassword());
    assertFalse(password.wasCancelled());

    PasswordDialog nobody = new PasswordDialog(settings, false, "");
    // With an empty user name, running the key handler leaves OK disabled; typing one character
    // then enables it.
    nobody.userNameTextField_keyPressed(null);
    assertFalse(nobody.okButton.isEnabled());
    type(nobody.userNameTextField, 'a');
    assertTrue(nobody.okButton.isEnabled());
    press(nobody, "Cancel");
    assertTrue(nobody.wasCancelled());

    ConnectDialog connect = new ConnectDialog(settings, "127.0.0.21", "root", false);
    assertEquals("Target Host", connect.getTitle());
    Gui.onEdt(() -> connect.setVisible(true));
    Gui.assertAllInView(connect);
    // Index 0 is the first password field in layout order; the host and user fields come from the
    // constructor.
    Gui.find(connect, javax.swing.JPasswordField.class, 0).setText("secret");
    Gui.click(connect, "Connect...");
    Gui.waitClosed(connect);
    // The three answers are joined with spaces so that one assertion checks all of them.
    assertEquals("127.0.0.21 root secret", connect.getTarget() + " " + connect.getUserName() + " " + connect.getPassword());

    ConnectDialog noHost = new ConnectDialog(settings, "", "root", false);
    // An empty host leaves Connect disabled from the start, and Cancel still returns that empty
    // host.
    assertFalse(Gui.button(noHost, "Connect...").isEnabled());
    press(noHost, "Cancel");
    assertTrue(noHost.wasCancelled());
    assertEquals("", noHost.getTarget());

    ConnectDialog typed = new ConnectDialog(settings, "", "", false);
    // JPasswordField is a JTextField too, so indices 0 and 1 count every text field in layout
    // order; Connect stays off until both of the first two hold text.
    type(Gui.find(typed, javax.swing.JTextField.class, 0), 'h');
    assertFalse(Gui.button(typed, "Connect...").isEnabled());
    type(Gui.find(typed, javax.swing.JTextField.class, 1), 'r');
    assertTrue(Gui.button(typed, "Connect...").isEnabled());
    typed.dispose();
  }

  /** Types the character into the field as a key does: pressed, the character in, released. */
  static void type(javax.swing.JTextField field, char c)
  {
    // The event is never posted to the queue, so only the field's own key listeners see it; the
    // same event object goes to keyPressed and keyReleased.
    KeyEvent key = new KeyEvent(field, KeyEvent.KEY_PRESSED, 0, 0, KeyEvent.getExtendedKeyCodeForChar(c), c);
    Gui.onEdt(() -> {
      for (java.awt.event.KeyListener listener : field.getKeyListeners())
        listener.keyPressed(key);
      // Inserting between press and release means release listeners see the new text, as they
      // would for a real key.
      field.replaceSelection(String.valueOf(c));
      for (java.awt.event.KeyListener listener : field.getKeyListeners())
        listener.keyReleased(key);
    });
  }

  static Object field(Object dialog, String name) throws Exception
  {
    // The step dialogs here are anonymous subclasses, so their named fields are declared one class
    // up; for a dialog of the named class itself this would look one class too high.
    Field field = dialog.getClass().getSuperclass().getDeclaredField(name);
    field.setAccessible(true);
    return field.get(dialog);
  }

  /** The number of the step whose pointer shows. */
  static int pointedStep(JDialog dialog, int steps) throws Exception
  {
    // The first step, counting from 1, whose pointer label is visible and has an icon; 0 if none
    // does.
    for (int step = 1; step <= steps; step++)
    {
      JLabel pointer = (JLabel) field(dialog, "step" + step + "Pointer");
      if (pointer.isVisible() && pointer.getIcon() != null)
        return step;
    }
    return 0;
  }

  @Test
  void stepDialogsShowTheirStepsStartStepOneAndReportCancel() throws Exception
  {
    String[] names = {"one", "two", "three", "four", "five", "six"};
    boolean[] started = new boolean[4];
    boolean[] cancelled = new boolean[4];
    // Each subclass flags its own slot when startStep1 runs, and each init listener flags the
    // matching cancel slot.
    JDialog[] dialogs = {
      new ThreeStepsDialog(settings, false, "Three", names) { protected void startStep1() { started[0] = true; } },
      new FourStepsDialog(settings, false, "Four", names) { protected void startStep1() { started[1] = true; } },
      new FiveStepsDialog(settings, false, "Five", names) { protected void startStep1() { started[2] = true; } },
      new SixStepsDialog(settings, false, "Six", names) { protected void startStep1() { started[3] = true; } },
    };
    ((ThreeStepsDialog) dialogs[0]).init(e -> cancelled[0] = true);
    ((FourStepsDialog) dialogs[1]).init(e -> cancelled[1] = true);
    ((FiveStepsDialog) dialogs[2]).init(e -> cancelled[2] = true);
    ((SixStepsDialog) dialogs[3]).init(e -> cancelled[3] = true);

    for (int i = 0; i < dialogs.length; i++)
    {
      JDialog dialog = dialogs[i];
      // i = 0 gives 3 steps and i = 3 gives 6, so names, with six entries, labels every step of
      // each dialog.
      int steps = i + 3;
      assertEquals(new String[] {"Three", "Four", "Five", "Six"}[i], dialog.getTitle());
      for (int step = 1; step <= steps; step++)
        assertEquals(names[step - 1], ((JLabel) field(dialog, "step" + step + "Label")).getText());
      assertEquals(1, pointedStep(dialog, steps));
      // setStep is public on the superclass; after setStep(steps) the pointer must sit on the last
      // step, for example 3 in the three-step dialog.
      dialog.getClass().getSuperclass().getMethod("setStep", int.class).invoke(dialog, steps);
      assertEquals(steps, pointedStep(dialog, steps));

      Gui.onEdt(() -> dialog.setVisible(true));
      int index = i;
      // Showing the dialog leads to startStep1, so the loop polls its flag instead of checking at
      // once.
      Gui.waitFor("startStep1", () -> started[index]);
      Gui.assertAllInView(dialog);
      // The click runs and finishes on the event thread before the assertions, so the cancel
      // listener has already run.
      Gui.onEdt(Gui.button(dialog, "Cancel")::doClick);
      assertTrue(cancelled[i]);
      assertFalse(dialog.isShowing());
    }
  }
}
