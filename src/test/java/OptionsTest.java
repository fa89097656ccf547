/*
 * Covers Clear Device List, Reinitialize, the TFTP options, help, the web and support sites, About
 * and exit. Before each test, one Everything filter is saved, a browser is set up through Work,
 * and two devices are loaded and searched. exitAndCountStores exits and then loads each store
 * afresh, to count what was saved. tftp drives the TFTP Settings dialog. restart closes the window
 * and opens a new one. opens and help check the address handed to the browser.
 */
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.Dialog;
import java.awt.Toolkit;
import java.awt.event.WindowEvent;
import java.io.File;
import java.io.FileOutputStream;

import javax.swing.DefaultListModel;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JTextField;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import belrivia.awt.Gui;
import belrivia.awt.devices.DeviceInfoDisplayFilter;
import belrivia.awt.devices.DeviceInfoDisplayFilterList;
import belrivia.devices.DeviceInfoList;
import belrivia.devices.ModelInfoList;
import belrivia.net.tcpip.SubnetInfoList;

/**
 * Options, Help, About and Exit (jobs 12 to 18).
 */
class OptionsTest extends WindowTest
{
 /**
  * ps1 has an address and new1 has none.
  */
 static final String DEVICES = """
  devices=ps1,new1
  ps1.mac=02:00:00:00:00:01
  ps1.ip=127.0.0.21
  new1.mac=02:00:00:00:00:02
  """;

 @BeforeEach
 void start() throws Exception
 {
  Work.cleanWithLoopbackSubnet();
  Work.chooseStandInBrowser();
  DeviceInfoDisplayFilterList filters = new DeviceInfoDisplayFilterList( new JList(), new DefaultListModel() );
  filters.addFilter( new DeviceInfoDisplayFilter( "Everything" ), true );
  filters.save();
  open( DEVICES );
  search( 2 );
 }

 /** Exits through File > Exit and reads back what was saved. */
 int[] exitAndCountStores() throws Exception
 {
  // Each store is loaded afresh after the exit, so the counts come from what was saved. They are
  // in the order devices, subnets, models, filters.
  Work.exitThrough( win.exit::doClick );
  DeviceInfoList devices = new DeviceInfoList( null );
  SubnetInfoList subnets = new SubnetInfoList();
  ModelInfoList models = new ModelInfoList();
  DeviceInfoDisplayFilterList filters = new DeviceInfoDisplayFilterList( new JList(), new DefaultListModel() );
  devices.load();
  subnets.load();
  models.load();
  filters.load();
  return new int[] { devices.getNumElements(), subnets.getNumElements(), models.getNumElements(), filters.getNumElements() };
 }

 @Test
 void clearDeviceListEmptiesTheTableAndTheListAfterYesOnly() throws Exception
 {
  // No leaves both rows in place.
  Gui.later( win.clearDevicesMenuItem::doClick );
  Gui.answer( "Warning!!", "No" );
  assertEquals( 2, win.devicesFoundList.getRowCount() );

  Gui.onEdt( () -> win.devicesFoundList.setRowSelectionInterval( 0, 0 ) );
  Gui.onEdt( win::displayChanged );
  // Yes empties the table and turns off Monitor and the device actions. After exit the device
  // store is empty, while subnets, models and filters each keep one entry.
  Gui.later( win.clearDevicesMenuItem::doClick );
  Gui.answer( "Warning!!", "Yes" );
  Gui.onEdt( () -> { } );
  assertEquals( 0, win.devicesFoundList.getRowCount() );
  assertFalse( win.monitorButton.isEnabled() || win.monitorMenuItem.isEnabled() );
  assertFalse( win.assignButton.isEnabled() || win.configureMenuItem.isEnabled() || win.statusButton.isEnabled() );
  assertEquals( "[0, 1, 1, 1]", java.util.Arrays.toString( exitAndCountStores() ) );
 }

 @Test
 void reinitializeClearsDevicesFiltersSubnetsAndModels() throws Exception
 {
  // With a filter selected, Reinitialize leaves All Devices alone and selected, and every store
  // counts zero after exit.
  Gui.onEdt( () -> win.deviceFilterList.setSelectedIndex( 1 ) );
  Gui.later( win.reinitializeProgramMenuItem::doClick );
  Gui.answer( "Warning!!", "Yes" );
  Gui.onEdt( () -> { } );
  assertEquals( 0, win.devicesFoundList.getRowCount() );
  assertEquals( "[All Devices]", win.deviceFilterListModel.toString() );
  assertEquals( 0, win.deviceFilterList.getSelectedIndex() );
  assertFalse( win.monitorMenuItem.isEnabled() );
  assertEquals( "[0, 0, 0, 0]", java.util.Arrays.toString( exitAndCountStores() ) );
 }

 /** Options > TFTP Options..., once the dialog shows. */
 Dialog openTftp()
 {
  Gui.later( win.tftpSettingsMenuItem::doClick );
  return Gui.dialog( "TFTP Settings..." );
 }

 /** Options > TFTP Options..., fields set where not null, buttons pressed; the fields before the last. */
 String tftp( String port, String timeout, String directory, String... buttons )
 {
  Dialog dialog = openTftp();
  // A null text leaves its field as it stands, so tftp(null, null, null, "Cancel") reads back the
  // current settings. Every button but the last is clicked first, and the texts are read before
  // the last button closes the dialog.
  String[] texts = { port, timeout, directory };
  JTextField[] fields = new JTextField[3];
  for ( int i = 0; i < 3; i++ )
   {
    JTextField field = fields[i] = Gui.find( dialog, JTextField.class, i );
    String text = texts[i];
    if ( text != null )
      Gui.onEdt( () -> field.setText( text ) );
   }
  for ( int i = 0; i < buttons.length - 1; i++ )
    Gui.onEdt( Gui.button( dialog, buttons[i] )::doClick );
  String shown = fields[0].getText() + " " + fields[1].getText() + " " + fields[2].getText();
  Gui.click( dialog, buttons[buttons.length - 1] );
  Gui.waitClosed( dialog );
  return shown;
 }

 /** Closes the window, which ends the program, and starts it again. */
 void restart()
 {
  // A WINDOW_CLOSING event sent to the window ends the program through exitThrough, as Exit does.
  // win is then replaced, so later steps act on the new window.
  Work.exitThrough( () -> win.dispatchEvent( new WindowEvent( win, WindowEvent.WINDOW_CLOSING ) ) );
  win = new MainWin();
 }

 @Test
 void tftpOptionsAreEditedRestoredCheckedAndKept() throws Exception
 {
  // For example, port 1069, timeout 20 and the working directory saved with OK come back unchanged
  // after a restart. Default shows 69, 10 and C:\, and Cancel after it keeps the saved values.
  String directory = new File( "" ).getAbsolutePath();
  tftp( "1069", "20", directory, "OK" );
  restart();
  assertEquals( "1069 20 " + directory, tftp( null, null, null, "Cancel" ) );
  assertEquals( "69 10 C:\\", tftp( null, null, null, "Default", "Cancel" ) );

  Dialog dialog = openTftp();
  JTextField port = Gui.find( dialog, JTextField.class, 0 );
  // The port 12x is refused and OK leaves the dialog open. Port 1070 is then saved and survives a
  // restart.
  Gui.onEdt( () -> port.setText( "12x" ) );
  Gui.onEdt( Gui.button( dialog, "OK" )::doClick );
  assertTrue( dialog.isShowing() );
  Gui.onEdt( () -> port.setText( "1070" ) );
  Gui.click( dialog, "OK" );
  Gui.waitClosed( dialog );
  restart();
  assertEquals( "1070 20 " + directory, tftp( null, null, null, "Cancel" ) );
  Dialog closed = openTftp();
  // Closing the dialog with a posted WINDOW_CLOSING event keeps the saved values, just as Cancel
  // does.
  Toolkit.getDefaultToolkit().getSystemEventQueue().postEvent( new WindowEvent( closed, WindowEvent.WINDOW_CLOSING ) );
  Gui.waitClosed( closed );
  assertEquals( "1070 20 " + directory, tftp( null, null, null, "Cancel" ) );

  // The settings file is overwritten with plain text, and the window is disposed rather than
  // exited before a new one starts. In the new window, OK keeps the dialog open and brings up a
  // box with the same title, answered with Cancel. The default values show afterwards.
  try ( FileOutputStream broken = new FileOutputStream( "tftp.ser" ) )
   {
    broken.write( "not settings".getBytes() );
   }
  win.dispose();
  win = new MainWin();
  dialog = openTftp();
  Gui.onEdt( Gui.button( dialog, "OK" )::doClick );
  assertTrue( dialog.isShowing() );
  Gui.answer( "TFTP Settings...", "Cancel" );
  assertEquals( "69 10 C:\\", tftp( null, null, null, "Cancel" ) );
 }

 @Test
 void exitByClosingTheWindowKeepsEveryStoreAndTheBrowser() throws Exception
 {
  // The stores are cleaned before the window is closed. The restart must still show both devices,
  // the Everything filter and the chosen browser path, and every file in Work.STORES must exist.
  Work.clean();
  restart();
  assertEquals( 2, win.devicesFoundList.getRowCount() );
  assertEquals( "[All Devices, Everything]", win.deviceFilterListModel.toString() );
  assertEquals( Work.browserPath(), win.winSettings.browser.browser );
  for ( String store : Work.STORES )
    assertTrue( new File( store ).exists(), store );
 }

 /** Runs the action and waits for the stand-in browser to open the address. */
 static void opens( String address, Runnable action )
 {
  // The log is deleted first, so that only this action's opening can satisfy the wait.
  new File( "browser.log" ).delete();
  Gui.later( action );
  Work.waitBrowserOpened( address );
 }

 /**
  * The help file is taken from the working directory, and each dialog's Help adds its own anchor
  * after #.
  */
 static final String HELP = "file://" + new File( "" ).getAbsolutePath() + "/help.htm";

 /** Opens a dialog, presses its Help button, then Cancel; returns the still open opener's dialog. */
 static void help( Runnable opener, String title, String helpButton, String anchor )
 {
  Gui.later( opener );
  Dialog dialog = Gui.dialog( title );
  opens( HELP + "#" + anchor, Gui.button( dialog, helpButton )::doClick );
  Gui.click( dialog, "Cancel" );
  Gui.waitClosed( dialog );
 }

 @Test
 void helpOpensTheTopicsAtEachDialogsAnchor()
 {
  opens( HELP, win.helpTopicsMenuItem::doClick );

  Gui.later( win.searchButton::doClick );
  Dialog search = Gui.dialog( "Discover Devices" );
  // Add Subnet is opened from the search dialog, which stays open, so that the search dialog's own
  // Help can be checked next.
  help( Gui.button( search, "Add..." )::doClick, "Add Subnet", "Help...", "AddSubnetDialog" );
  opens( HELP + "#DiscoverDevicesDialog", Gui.button( search, "Help..." )::doClick );
  Gui.click( search, "Cancel" );
  Gui.waitClosed( search );

  help( win.monitorButton::doClick, "Monitor Devices", "Help...", "MonitorDevicesDialog" );
  help( win.addFilterButton::doClick, "Add Device Filter", "Help...", "AddDeviceFilterDialog" );
  // TFTP Settings labels its button Help, without the dots.
  help( win.tftpSettingsMenuItem::doClick, "TFTP Settings...", "Help", "TFTPSettingsDialog" );
  // Assign IP needs a selected row, so the first row is selected and displayChanged is called.
  Gui.onEdt( () -> win.devicesFoundList.setRowSelectionInterval( 0, 0 ) );
  Gui.onEdt( win::displayChanged );
  help( win.assignButton::doClick, "Assign IP", "Help...", "AssignIPAddressDialog" );
 }

 @Test
 void webAndSupportSitesAndAboutComeFromTheVendorInformation()
 {
  // Web Site and Support Site each open their address. About shows the name and product number
  // labels, and OK closes it.
  opens( "http://localhost/", win.webSiteMenuItem::doClick );
  opens( "http://localhost/support/", win.supportSiteMenuItem::doClick );

  Gui.later( win.aboutMenuItem::doClick );
  Dialog about = Gui.dialog( "About Belrivia Device Manager" );
  assertEquals( "Belrivia Device Manager", Gui.find( about, JLabel.class, 0 ).getText() );
  assertEquals( "Product Number: BDM-100   v1.0", Gui.find( about, JLabel.class, 1 ).getText() );
  Gui.click( about, "OK" );
  Gui.waitClosed( about );
 }
}
