/*
 * Drives the main window's Assign IP, Configure and Status actions and the choice of browser
 * against the six devices in DEVICES, and checks the dialogs, error boxes and browser addresses
 * that follow. Each test first calls open, which resets the working state with a loopback subnet,
 * sets up a browser through Work when asked, loads DEVICES and searches for all six. The helper
 * select then picks a row by Ethernet address. The helpers assign and pick wrap the dialog
 * sequences that the tests repeat. Gui.later is used wherever the click opens a dialog that the
 * next line waits for with Gui.dialog.
 */
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.Button;
import java.awt.Dialog;
import java.awt.FileDialog;
import java.awt.TextField;
import java.awt.event.ActionEvent;
import java.awt.event.MouseEvent;

import org.junit.jupiter.api.Test;

import belrivia.awt.Gui;
import belrivia.awt.net.IPAddressTextField;

/**
 * Assign IP, Configure, Status and the browser (jobs 8 to 11).
 */
class DeviceActionsTest extends WindowTest
{
 /**
  * ps1 has both pages. ps2 sets protocols to 0 and is expected to give an error on Configure and
  * Status. new1 and dead1 have no address, and dead1 cannot be reached. The window offers neither
  * action for nic1.
  */
 static final String DEVICES = """
  devices=ps1,ps2,fs1,new1,dead1,nic1
  ps1.mac=02:00:00:00:01:01
  ps1.ip=127.0.0.21
  ps1.configPage=config.html
  ps1.statusPage=status.html
  ps2.mac=02:00:00:00:01:02
  ps2.ip=127.0.0.24
  ps2.protocols=0
  fs1.mac=02:00:00:00:02:01
  fs1.ip=127.0.0.22
  fs1.type=frame
  new1.mac=02:00:00:00:03:01
  dead1.mac=02:00:00:00:03:02
  dead1.reachable=false
  nic1.mac=02:00:00:00:04:01
  nic1.ip=127.0.0.25
  nic1.product=Basic Network Interface Card
  """;

 /**
  * The browser test passes false, so that Configure finds no browser and asks for one.
  */
 void open( boolean withBrowser ) throws Exception
 {
  // The count given to search must match the six names in the devices line.
  Work.cleanWithLoopbackSubnet();
  if ( withBrowser )
    Work.chooseStandInBrowser();
  open( DEVICES );
  search( 6 );
 }

 void select( String mac )
 {
  // The row is selected and the one-click mouse release is sent in the same task, because the
  // window reacts to the release and not to the selection alone.
  Gui.onEdt( () -> {
   win.devicesFoundList.setRowSelectionInterval( row( mac ), row( mac ) );
   win.devicesFoundList.dispatchEvent( new MouseEvent( win.devicesFoundList, MouseEvent.MOUSE_RELEASED, 0, 0, 1, 1, 1, false ) );
  } );
 }

 /** Assign IP... on the device, the address typed, Assign..., Yes. */
 Dialog assign( String mac, String address )
 {
  select( mac );
  Gui.later( win.assignButton::doClick );
  Dialog dialog = Gui.dialog( "Assign IP" );
  IPAddressTextField ip = Gui.find( dialog, IPAddressTextField.class, 0 );
  Gui.onEdt( () -> ip.setText( address ) );
  // The empty task makes the click on Assign... come only after the new text has been taken in.
  Gui.onEdt( () -> { } );
  Gui.click( dialog, "Assign..." );
  Gui.answer( "Assign New IP Confirmation", "Yes" );
  return dialog;
 }

 @Test
 void assignIpGivesTheDeviceTheAddress() throws Exception
 {
  open( false );
  select( "02:00:00:00:03:01" );
  Gui.later( win.assignButton::doClick );
  Dialog dialog = Gui.dialog( "Assign IP" );
  // The three fields start from the loopback subnet: the address field, then the mask, then the
  // gateway. Assign... stays off until a usable address is typed.
  assertEquals( "127.0.0.0", Gui.find( dialog, IPAddressTextField.class, 0 ).getText() );
  assertEquals( "255.0.0.0", Gui.find( dialog, IPAddressTextField.class, 1 ).getText() );
  assertEquals( "127.0.0.1", Gui.find( dialog, IPAddressTextField.class, 2 ).getText() );
  assertFalse( Gui.button( dialog, "Assign..." ).isEnabled() );
  IPAddressTextField ip = Gui.find( dialog, IPAddressTextField.class, 0 );
  // The text ends with a third octet of 300, which is too large, so the field cuts it back:
  // 127.0.300. becomes 127.0.30, with both the 0 and the dot gone.
  Gui.onEdt( () -> ip.setText( "127.0.300." ) );
  Gui.waitFor( "the bad octet cut", () -> "127.0.30".equals( ip.getText() ) );
  Gui.onEdt( () -> ip.setText( "127.0.0.41" ) );
  Gui.waitFor( "Assign on", () -> Gui.button( dialog, "Assign..." ).isEnabled() );
  // An all-zero address turns Assign... off again.
  Gui.onEdt( () -> ip.setText( "0.0.0.0" ) );
  Gui.waitFor( "Assign off", () -> !Gui.button( dialog, "Assign..." ).isEnabled() );
  Gui.click( dialog, "Cancel" );
  Gui.waitClosed( dialog );

  // The second pass goes through assign with a usable address. Both the row's address column
  // (index 2) and the device's own ipText must show the new address.
  Gui.waitClosed( assign( "02:00:00:00:03:01", "127.0.0.41" ) );
  Gui.waitFor( "new address in the row", () -> "127.0.0.41".equals( win.devicesFoundList.getValueAt( row( "02:00:00:00:03:01" ), 2 ) ) );
  assertEquals( "127.0.0.41", devices.device( "new1" ).ipText() );
 }

 @Test
 void assignIpRefusesAnAddressInUseAndReportsNoReply() throws Exception
 {
  open( false );
  // This address already belongs to fs1, so the window shows an error and keeps the dialog open.
  // new1 keeps its all-zero address.
  Dialog dialog = assign( "02:00:00:00:03:01", "127.0.0.22" );
  Gui.answer( "Error!!", "OK" );
  assertTrue( dialog.isShowing() );
  assertEquals( "0.0.0.0", devices.device( "new1" ).ipText() );
  Gui.click( dialog, "Cancel" );
  Gui.waitClosed( dialog );

  // dead1 cannot be reached, so no reply comes back, and again there is an error box while the
  // dialog stays open.
  dialog = assign( "02:00:00:00:03:02", "127.0.0.43" );
  Gui.answer( "Error!!", "OK" );
  assertTrue( dialog.isShowing() );
  Gui.click( dialog, "Cancel" );
 }

 @Test
 void configureOpensTheConfigurationPage() throws Exception
 {
  open( true );
  select( "02:00:00:00:01:01" );
  // Gui.onEdt is enough here because no dialog opens. For ps2 an error box appears instead, so
  // that click goes through Gui.later.
  Gui.onEdt( win.configureButton::doClick );
  Work.waitBrowserOpened( "http://127.0.0.21/config.html" );

  select( "02:00:00:00:01:02" );
  Gui.later( win.configureMenuItem::doClick );
  Gui.answer( "Error!!", "OK" );

  // Selecting nic1 turns both actions off, on the buttons and on the menu items alike.
  select( "02:00:00:00:04:01" );
  assertFalse( win.configureButton.isEnabled() || win.configureMenuItem.isEnabled() );
  assertFalse( win.statusButton.isEnabled() || win.statusMenuItem.isEnabled() );
 }

 @Test
 void statusOpensTheStatusPageFromButtonMenuAndDoubleClick() throws Exception
 {
  open( true );
  select( "02:00:00:00:01:01" );
  Gui.onEdt( win.statusButton::doClick );
  Work.waitBrowserOpened( "http://127.0.0.21/status.html" );
  // The log is deleted between the three ways of opening Status, so that an earlier opening cannot
  // satisfy the next wait.
  new java.io.File( "browser.log" ).delete();
  Gui.onEdt( win.statusMenuItem::doClick );
  Work.waitBrowserOpened( "http://127.0.0.21/status.html" );
  new java.io.File( "browser.log" ).delete();
  // A release with a click count of 2 is the double-click path.
  Gui.onEdt( () -> win.devicesFoundList.dispatchEvent( new MouseEvent( win.devicesFoundList, MouseEvent.MOUSE_RELEASED, 0, 0, 1, 1, 2, false ) ) );
  Work.waitBrowserOpened( "http://127.0.0.21/status.html" );

  select( "02:00:00:00:01:02" );
  Gui.later( win.statusButton::doClick );
  Gui.answer( "Error!!", "OK" );
 }

 /** Types the path into the file dialog's selection field and presses its OK. */
 static void pick( String path )
 {
  Dialog dialog = Gui.dialog( "Find HTML Browser..." );
  assertTrue( dialog instanceof FileDialog );
  // The selection text field is the third TextField in the FileDialog (index 2), and OK is its
  // first Button. The ActionEvent is dispatched straight to OK.
  TextField selection = Gui.find( dialog, TextField.class, 2 );
  Button ok = Gui.find( dialog, Button.class, 0 );
  Gui.onEdt( () -> selection.setText( path ) );
  Gui.onEdt( () -> ok.dispatchEvent( new ActionEvent( ok, ActionEvent.ACTION_PERFORMED, ok.getLabel() ) ) );
  Gui.waitClosed( dialog );
  Gui.onEdt( () -> { } );
 }

 @Test
 void browserIsChosenInTheFileDialogAndSearchedForWhenMissing() throws Exception
 {
  // With no browser chosen, Configure asks whether to find one. Yes leads to the file dialog, and
  // the path picked there then opens the configuration page.
  open( false );
  select( "02:00:00:00:01:01" );
  Gui.later( win.configureButton::doClick );
  Gui.answer( "Error!!", "Yes" );
  pick( Work.browserPath() );
  Work.waitBrowserOpened( "http://127.0.0.21/config.html" );

  // Change Default Browser opens the same file dialog and stores the new path in
  // winSettings.browser.browser.
  Gui.later( win.changeDefaultBrowserMenuItem::doClick );
  pick( "/usr/bin/true" );
  assertEquals( "/usr/bin/true", win.winSettings.browser.browser );
 }
}
