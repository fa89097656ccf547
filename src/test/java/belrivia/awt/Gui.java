package belrivia.awt;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.fail;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dialog;
import java.awt.Insets;
import java.awt.Rectangle;
import java.awt.TextComponent;
import java.awt.Window;
import java.util.function.BooleanSupplier;

import javax.swing.AbstractButton;
import javax.swing.JLabel;
import javax.swing.SwingUtilities;
import javax.swing.text.JTextComponent;

/**
 * Drives windows as a user does: waits for a dialog, finds its components, presses its buttons.
 */
public class Gui
{
 /** Runs on the event thread without waiting, as a click does, so a modal dialog may open. */
 public static void later( Runnable action )
 {
  SwingUtilities.invokeLater( action );
 }

 public static void onEdt( Runnable action )
 {
  try
   {
    // This must not be called from the event thread itself, where invokeAndWait throws an Error. A
    // failure inside the action comes back wrapped in this RuntimeException.
    SwingUtilities.invokeAndWait( action );
   } catch ( Exception e )
   {
    throw new RuntimeException( e );
   }
 }

 public static void waitFor( String what, BooleanSupplier condition )
 {
  // Polls every 50 ms for at most 15 s. The condition is checked before the deadline, so one that
  // comes true at the last check still passes.
  long end = System.currentTimeMillis() + 15000;
  while ( !condition.getAsBoolean() )
   {
    if ( System.currentTimeMillis() > end )
      fail( "timed out waiting for " + what );
    try
     {
      Thread.sleep( 50 );
     } catch ( InterruptedException e )
     {
      throw new RuntimeException( e );
     }
   }
 }

 public static Dialog dialog( String title )
 {
  Dialog[] found = new Dialog[1];
  // The condition keeps the dialog it found, so no second search is needed.
  waitFor( "dialog " + title, () -> ( found[0] = showingDialog( title ) ) != null );
  return found[0];
 }

 public static Dialog showingDialog( String title )
 {
  // Only showing dialogs count; the first one with the exact title is returned.
  for ( Window window : Window.getWindows() )
    if ( window instanceof Dialog && window.isShowing() && title.equals( ( (Dialog)window ).getTitle() ) )
      return (Dialog)window;
  return null;
 }

 public static void waitClosed( Dialog dialog )
 {
  waitFor( "dialog to close", () -> !dialog.isShowing() );
 }

 /** The nth component of the type inside the container, in layout order, once it is there. */
 public static <T extends Component> T find( Container container, Class<T> type, int nth )
 {
  Object[] found = new Object[1];
  // The count is a one-element array so that every level of the recursion shares one countdown.
  // With nth 1, the second match in depth-first order is returned.
  waitFor( type.getSimpleName() + " number " + nth, () -> ( found[0] = search( container, type, new int[] { nth } ) ) != null );
  return type.cast( found[0] );
 }

 private static <T extends Component> T search( Container container, Class<T> type, int[] count )
 {
  for ( Component child : container.getComponents() )
   {
    // The count drops only on a match; the match found when it reaches zero is returned.
    if ( type.isInstance( child ) && count[0]-- == 0 )
      return type.cast( child );
    if ( child instanceof Container )
     {
      T found = search( (Container)child, type, count );
      if ( found != null )
        return found;
     }
   }
  return null;
 }

 public static AbstractButton button( Container container, String text )
 {
  // No upper bound here: a button text that never appears makes find time out and fail.
  for ( int i = 0; ; i++ )
   {
    AbstractButton button = find( container, AbstractButton.class, i );
    if ( text.equals( button.getText() ) )
      return button;
   }
 }

 /** Presses the button on the event thread; returns at once, as a modal dialog may open. */
 public static void click( Container container, String text )
 {
  AbstractButton button = button( container, text );
  later( button::doClick );
 }

 /** Presses a button of the dialog with that title, once it shows, and waits for it to close. */
 public static void answer( String title, String buttonText )
 {
  Dialog dialog = dialog( title );
  click( dialog, buttonText );
  waitClosed( dialog );
 }

 /** Fails unless every field, button and label with text in the window shows whole, none of zero size. */
 public static void assertAllInView( Window window )
 {
  onEdt( () -> assertInView( window ) );
 }

 private static void assertInView( Container container )
 {
  for ( Component child : container.getComponents() )
   {
    // && binds tighter than ||, so the non-empty text test applies to labels only.
    boolean shown = child instanceof TextComponent || child instanceof JTextComponent || child instanceof AbstractButton || child instanceof JLabel && !"".equals( ( (JLabel)child ).getText() );
    if ( shown && child.isVisible() && child.getPreferredSize().height > 0 )
     {
      Rectangle whole = new Rectangle( child.getSize() ), seen = new Rectangle( whole );
      // Walks up to the window, clipping the seen part to each parent. The window's insets exclude
      // its borders and title bar.
      for ( Component inner = child; !( inner instanceof Window ); inner = inner.getParent() )
       {
        // Moves the rectangle into the parent's coordinates. A child 40 wide at x 70 in a parent
        // 100 wide is clipped to 30, unlike 40, so it fails.
        seen.translate( inner.getX(), inner.getY() );
        Container outer = inner.getParent();
        Insets insets = outer instanceof Window ? outer.getInsets() : new Insets( 0, 0, 0, 0 );
        seen = seen.intersection( new Rectangle( insets.left, insets.top, outer.getWidth() - insets.left - insets.right, outer.getHeight() - insets.top - insets.bottom ) );
       }
      assertFalse( whole.isEmpty(), child.toString() );
      assertEquals( whole.getSize(), seen.getSize(), child.toString() );
     }
    if ( child instanceof Container )
      assertInView( (Container)child );
   }
 }
}
