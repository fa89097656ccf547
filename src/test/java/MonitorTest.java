/*
 * Checks monitoring from the main window and the four status checkboxes. Before each test, one
 * Everything filter is saved and four devices are loaded and searched. The helper monitor fills
 * the Monitor Devices dialog for a one-second poll and can add port monitoring. The helper status
 * reads a row's status image back to its file name. stopMonitoring ends any monitoring left
 * running after each test, so that the next test starts idle.
 */
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.Dialog;
import java.awt.Image;
import java.awt.Toolkit;
import java.net.URL;
import java.awt.event.MouseEvent;

import javax.swing.DefaultListModel;
import javax.swing.ImageIcon;
import javax.swing.JCheckBox;
import javax.swing.JList;
import javax.swing.JTextField;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import belrivia.awt.Gui;
import belrivia.awt.devices.DeviceInfoDisplayFilter;
import belrivia.awt.devices.DeviceInfoDisplayFilterList;
import belrivia.awt.devices.MonitorDialog;

/**
 * Monitoring from the main window, and the status checkboxes (jobs 4, 5 and 6).
 */
class MonitorTest extends WindowTest
{
 /**
  * ps1 reports two printers and ps2 cannot be reached. fs1 is a frame device with camera errors
  * set. new1 has no address, so it stays unconfigured.
  */
 static final String DEVICES = """
  devices=ps1,ps2,fs1,new1
  ps1.mac=02:00:00:00:01:01
  ps1.ip=127.0.0.21
  ps1.mcpPort=4001
  ps1.product=PS-100
  ps1.printers=online,online busy
  ps2.mac=02:00:00:00:01:02
  ps2.ip=127.0.0.23
  ps2.mcpPort=4003
  ps2.product=PS-100
  ps2.reachable=false
  fs1.mac=02:00:00:00:02:01
  fs1.ip=127.0.0.22
  fs1.mcpPort=4002
  fs1.product=FS-200
  fs1.type=frame
  fs1.cameraErrors=4
  new1.mac=02:00:00:00:03:01
  new1.product=PS-100
  """;

 @BeforeEach
 void start() throws Exception
 {
  Work.cleanWithLoopbackSubnet();
  DeviceInfoDisplayFilterList filters = new DeviceInfoDisplayFilterList( new JList(), new DefaultListModel() );
  filters.addFilter( new DeviceInfoDisplayFilter( "Everything" ), true );
  filters.save();
  open( DEVICES );
  search( 4 );
 }

 @AfterEach
 void stopMonitoring()
 {
  // The button text tells whether monitoring is still running.
  if ( win.monitorButton.getText().equals( "Stop Monitoring" ) )
    Gui.onEdt( win.monitorButton::doClick );
 }

 /** Monitor..., a one-second poll, the port choice given (none: network only), OK. */
 void monitor( String portChoice )
 {
  Gui.later( win.monitorButton::doClick );
  Dialog dialog = Gui.dialog( "Monitor Devices" );
  // The loop has no bound: it walks the text fields until it finds the one holding 15, and sets
  // that field to 1.
  for ( int i = 0; ; i++ )
   {
    JTextField field = Gui.find( dialog, JTextField.class, i );
    if ( field.getText().equals( "15" ) )
     {
      Gui.onEdt( () -> field.setText( "1" ) );
      break;
     }
   }
  if ( portChoice != null )
   {
    // Port monitoring must be switched on before one of its choices can be picked.
    Gui.onEdt( Gui.button( dialog, "Also Monitor Server Port Activity" )::doClick );
    Gui.onEdt( Gui.button( dialog, portChoice )::doClick );
   }
  Gui.click( dialog, "OK" );
  Gui.waitClosed( dialog );
 }

 /** The status image shown in the device's row, by the name of its file. */
 String status( String mac )
 {
  // Column 0 holds an ImageIcon. Its image is compared by identity with the image the toolkit
  // returns for each ps and fs state file, since Toolkit.getImage hands back the same Image for
  // the same URL. If nothing matches, the method returns null.
  Image shown = ( (ImageIcon)win.devicesFoundList.getValueAt( row( mac ), 0 ) ).getImage();
  for ( String kind : new String[] { "ps", "fs" } )
    for ( String state : new String[] { "unconfig", "confignetunknown", "confignetok", "configneterr", "configprnok", "configprnerr", "configcamok", "configcamerr" } )
     {
      URL image = MainWin.class.getResource( "belrivia/awt/images/" + kind + state + ".gif" );
      if ( image != null && Toolkit.getDefaultToolkit().getImage( image ) == shown )
        return kind + state;
     }
  return null;
 }

 void waitStatus( String mac, String expected )
 {
  Gui.waitFor( mac + " " + expected, () -> expected.equals( status( mac ) ) );
 }

 @Test
 void networkMonitoringShowsWhoAnswersAndLocksTheActions()
 {
  // A filter and a row are selected first, so the test can see monitoring turn off the filter
  // list, the filter buttons and the row actions.
  Gui.onEdt( () -> win.deviceFilterList.setSelectedIndex( 1 ) );
  Gui.onEdt( () -> win.devicesFoundList.setRowSelectionInterval( 0, 0 ) );
  Gui.onEdt( win::displayChanged );
  monitor( null );

  // Under network monitoring, ps1 and fs1 answer, ps2 shows a network error, and new1 stays
  // unconfigured. The error checkbox becomes visible.
  waitStatus( "02:00:00:00:01:01", "psconfignetok" );
  waitStatus( "02:00:00:00:01:02", "psconfigneterr" );
  waitStatus( "02:00:00:00:02:01", "fsconfignetok" );
  assertEquals( "psunconfig", status( "02:00:00:00:03:01" ) );
  assertTrue( win.showErrorsCheck.isVisible() );
  assertFalse( win.deviceFilterList.isEnabled() );
  assertFalse( win.copyFilterButton.isEnabled() || win.deleteFilterMenuItem.isEnabled() || win.addFilterButton.isEnabled() );
  assertFalse( win.searchButton.isEnabled() || win.assignButton.isEnabled() || win.configureMenuItem.isEnabled() );

  // Stopping drops configured devices back to the unknown network image, hides the error checkbox
  // and turns Search and the filters on again.
  Gui.onEdt( win.monitorButton::doClick );
  assertEquals( "psconfignetunknown", status( "02:00:00:00:01:01" ) );
  assertEquals( "psconfignetunknown", status( "02:00:00:00:01:02" ) );
  assertEquals( "psunconfig", status( "02:00:00:00:03:01" ) );
  assertFalse( win.showErrorsCheck.isVisible() );
  assertTrue( win.searchButton.isEnabled() && win.deviceFilterList.isEnabled() && win.copyFilterButton.isEnabled() );
 }

 @Test
 void aZeroPollTimeKeepsTheDialogOpenAndDaysDoNotWrapIt()
 {
  // Zero in all four fields means a zero poll time, so OK leaves the dialog open. Thirty days then
  // gives 30 × 24 × 60 × 60 × 1000 = 2,592,000,000 ms, which is more than an int holds, so
  // getPollTime must return it without wrapping.
  Gui.later( win.monitorButton::doClick );
  MonitorDialog dialog = (MonitorDialog) Gui.dialog( "Monitor Devices" );
  for ( int i = 0; i < 4; i++ )
   {
    JTextField field = Gui.find( dialog, JTextField.class, i );
    Gui.onEdt( () -> field.setText( "0" ) );
   }
  Gui.click( dialog, "OK" );
  Gui.onEdt( () -> { } );
  assertTrue( dialog.isShowing() );
  JTextField days = Gui.find( dialog, JTextField.class, 0 );
  Gui.onEdt( () -> days.setText( "30" ) );
  Gui.onEdt( days::postActionEvent );
  Gui.click( dialog, "OK" );
  Gui.waitClosed( dialog );
  assertEquals( 30L * 24 * 60 * 60 * 1000, dialog.getPollTime() );
 }

 @Test
 void portMonitoringShowsThePortStates()
 {
  // With every port reported as working, ps1 shows its printers as OK and fs1 shows camera errors.
  // ps2, which cannot be reached, keeps its network error.
  monitor( "All the Server's Ports are Working" );

  waitStatus( "02:00:00:00:01:01", "psconfigprnok" );
  waitStatus( "02:00:00:00:02:01", "fsconfigcamerr" );
  waitStatus( "02:00:00:00:01:02", "psconfigneterr" );

  Gui.onEdt( win.monitorButton::doClick );
  // Stopping returns fs1 to the unknown network image.
  assertEquals( "fsconfignetunknown", status( "02:00:00:00:02:01" ) );
 }

 /** Unchecks or checks the box as a click does, which the window hears on the mouse release. */
 static void click( JCheckBox box )
 {
  Gui.onEdt( () -> {
   box.setSelected( !box.isSelected() );
   box.dispatchEvent( new MouseEvent( box, MouseEvent.MOUSE_RELEASED, 0, 0, 1, 1, 1, false ) );
  } );
 }

 @Test
 void statusCheckboxesShowAndHideRowsAndKeepOneOfEachPair()
 {
  // with no filter selected every device is shown
  Gui.onEdt( win.deviceFilterList::clearSelection );
  // With Show Configured off only new1 remains. Turning Show Unconfigured off as well is refused,
  // so one of the pair always stays checked. With Show Configured back on and Show Unconfigured
  // off, the three configured devices show, and the last click turns Show Unconfigured back on.
  click( win.showConfigCheck );
  assertEquals( 1, win.devicesFoundList.getRowCount() );
  click( win.showUnconfigCheck );
  assertTrue( win.showUnconfigCheck.isSelected() );
  assertEquals( 1, win.devicesFoundList.getRowCount() );
  click( win.showConfigCheck );
  click( win.showUnconfigCheck );
  assertEquals( 3, win.devicesFoundList.getRowCount() );
  click( win.showUnconfigCheck );

  monitor( null );
  waitStatus( "02:00:00:00:01:02", "psconfigneterr" );
  waitStatus( "02:00:00:00:01:01", "psconfignetok" );
  // With Show No Errors off, ps2 (error) and new1 (unconfigured) remain. Turning Show Errors off
  // too is refused. With Show No Errors back on and Show Errors off, ps1, fs1 and new1 show.
  click( win.showNoErrorsCheck );
  assertEquals( 2, win.devicesFoundList.getRowCount() );
  click( win.showErrorsCheck );
  assertTrue( win.showErrorsCheck.isSelected() );
  click( win.showNoErrorsCheck );
  click( win.showErrorsCheck );
  assertEquals( 3, win.devicesFoundList.getRowCount() );
 }
}
