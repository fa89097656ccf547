/*
 * Exercises the device filter list. Before each test, three filters are saved directly through
 * DeviceInfoDisplayFilterList: Labs and Halls by location, Homes by workgroup. The window then
 * opens on three devices and searches them. The test chooses, adds, copies and deletes filters
 * through the window. It reads which devices show through shown, which gives the last digit of
 * each Ethernet address, and finally checks that the list survives an exit.
 */
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.Dialog;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;

import javax.swing.DefaultListModel;
import javax.swing.JList;
import javax.swing.JTextField;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import belrivia.awt.Gui;
import belrivia.awt.devices.DeviceInfoDisplayFilter;
import belrivia.awt.devices.DeviceInfoDisplayFilterList;

/**
 * Device filters from the main window: add, select, copy, delete, and kept between runs (job 7).
 */
class FilterTest extends WindowTest
{
 /**
  * Devices 1 and 3 are in Lab and device 2 is in Hall. Devices 2 and 3 are in workgroup HOME.
  */
 static final String DEVICES = """
  devices=ps1,fs1,ps2
  ps1.mac=02:00:00:00:00:01
  ps1.ip=127.0.0.21
  ps1.location=Lab
  ps1.workgroup=OFFICE
  fs1.mac=02:00:00:00:00:02
  fs1.ip=127.0.0.22
  fs1.type=frame
  fs1.location=Hall
  fs1.workgroup=HOME
  ps2.mac=02:00:00:00:00:03
  ps2.ip=127.0.0.23
  ps2.location=Lab
  ps2.workgroup=HOME
  """;

 @BeforeEach
 void start() throws Exception
 {
  Work.cleanWithLoopbackSubnet();
  // The new JList and model serve only to build the list that save writes out before the window
  // opens.
  DeviceInfoDisplayFilterList filters = new DeviceInfoDisplayFilterList( new JList(), new DefaultListModel() );
  filters.addFilter( filter( "Labs", new String[] { "Lab" }, null ), true );
  filters.addFilter( filter( "Halls", new String[] { "Hall" }, null ), true );
  filters.addFilter( filter( "Homes", null, new String[] { "HOME" } ), true );
  filters.save();
  open( DEVICES );
  search( 3 );
 }

 static DeviceInfoDisplayFilter filter( String name, String[] locations, String[] workgroups )
 {
  // A null array sets no rule for that field, so Labs and Halls filter only by location and Homes
  // only by workgroup.
  DeviceInfoDisplayFilter filter = new DeviceInfoDisplayFilter( name );
  filter.selectedLocations = locations;
  filter.selectedWorkgroups = workgroups;
  return filter;
 }

 /** Clicks the filter's row in the filter list. */
 void choose( String name )
 {
  Gui.onEdt( () -> {
   win.deviceFilterList.setSelectedValue( name, false );
   win.deviceFilterList.dispatchEvent( new MouseEvent( win.deviceFilterList, MouseEvent.MOUSE_RELEASED, 0, 0, 1, 1, 1, false ) );
  } );
 }

 /** The last digit of each shown device's Ethernet address, in order. */
 String shown()
 {
  // For example, with Homes chosen devices 2 and 3 show, which gives "23".
  String shown = "";
  for ( int row = 0; row < win.devicesFoundList.getRowCount(); row++ )
   {
    String mac = win.devicesFoundList.getValueAt( row, 1 ).toString();
    shown += mac.charAt( mac.length() - 1 );
   }
  return shown;
 }

 /** The filter dialog, opened by the button, with the name typed. */
 Dialog filterDialog( Runnable opener, String name )
 {
  Gui.later( opener );
  Dialog dialog = Gui.dialog( "Add Device Filter" );
  JTextField nameField = Gui.find( dialog, JTextField.class, 0 );
  Gui.onEdt( () -> {
   nameField.setText( name );
   // The KEY_RELEASED event after setText lets the dialog respond to the name as it would to
   // typing.
   nameField.dispatchEvent( new KeyEvent( nameField, KeyEvent.KEY_RELEASED, 0, 0, KeyEvent.VK_A, 'a' ) );
  } );
  return dialog;
 }

 @Test
 void filtersAreAddedSelectedCopiedDeletedAndKept()
 {
  // Halls shows only device 2, and a selected filter turns copy and delete on.
  choose( "Halls" );
  assertEquals( "2", shown() );
  assertTrue( win.copyFilterButton.isEnabled() && win.deleteFilterMenuItem.isEnabled() );

  Dialog add = filterDialog( win.addFilterButton::doClick, "Everything" );
  Gui.click( add, "OK" );
  Gui.waitClosed( add );
  // All Devices stays first, the saved filters follow in order, and the new filter is appended.
  assertEquals( "[All Devices, Labs, Halls, Homes, Everything]", win.deviceFilterListModel.toString() );

  choose( "Halls" );
  // Copying under the existing name Halls asks for confirmation first. Homes still shows devices 2
  // and 3 afterwards.
  Dialog copy = filterDialog( win.copyFilterButton::doClick, "Halls" );
  Gui.click( copy, "OK" );
  Gui.answer( "Warning!!", "Yes" );
  Gui.waitClosed( copy );
  choose( "Homes" );
  assertEquals( "23", shown() );

  copy = filterDialog( win.copyFilterMenuItem::doClick, "Homes 2" );
  Gui.click( copy, "OK" );
  Gui.waitClosed( copy );
  choose( "Homes 2" );
  assertEquals( "23", shown() );

  // No on the delete warning keeps Homes 2 selected, along with its rows and its buttons.
  Gui.later( win.deleteFilterButton::doClick );
  Gui.answer( "Warning!!", "No" );
  Gui.onEdt( () -> { } );
  assertEquals( "Homes 2", win.deviceFilterList.getSelectedValue() );
  assertEquals( "23", shown() );
  assertTrue( win.deleteFilterButton.isEnabled() && win.copyFilterMenuItem.isEnabled() );

  // Yes removes the filter. The selection falls back to index 0, All Devices, so all three devices
  // show and copy and delete turn off.
  Gui.later( win.deleteFilterMenuItem::doClick );
  Gui.answer( "Warning!!", "Yes" );
  Gui.onEdt( () -> { } );
  assertEquals( "[All Devices, Labs, Halls, Homes, Everything]", win.deviceFilterListModel.toString() );
  assertEquals( 0, win.deviceFilterList.getSelectedIndex() );
  assertEquals( 3, win.devicesFoundList.getRowCount() );
  assertFalse( win.copyFilterButton.isEnabled() || win.deleteFilterMenuItem.isEnabled() );

  // After an exit and a new window, the list reloads in the same order and Labs still shows
  // devices 1 and 3.
  Work.exitThrough( win.exit::doClick );
  win = new MainWin();
  assertEquals( "[All Devices, Labs, Halls, Homes, Everything]", win.deviceFilterListModel.toString() );
  choose( "Labs" );
  assertEquals( "13", shown() );
 }
}
