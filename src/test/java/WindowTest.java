import java.awt.Dialog;
import java.awt.Window;

import javax.swing.JList;

import org.junit.jupiter.api.AfterEach;

import belrivia.awt.Gui;

import standin.Devices;
import standin.StandInDevice;

/**
 * A test of the main window with the stand-in devices running, started as the README starts them.
 */
abstract class WindowTest
{
 StandInDevice devices;
 MainWin win;

 void open( String settings ) throws Exception
 {
  devices = Devices.start( settings );
  win = new MainWin();
  win.setVisible( true );
 }

 @AfterEach
 void close()
 {
  if ( devices != null )
    devices.close();
  // every window, so a dialog a failed test left open cannot answer for the next test
  for ( Window window : Window.getWindows() )
    window.dispose();
 }

 /** The table row of the device with that Ethernet address, or -1. */
 int row( String mac )
 {
  // Column 1 of the device table holds the Ethernet address.
  for ( int row = 0; row < win.devicesFoundList.getRowCount(); row++ )
    if ( mac.equals( win.devicesFoundList.getValueAt( row, 1 ) ) )
      return row;
  return -1;
 }

 /** Search... on the loopback subnet, OK, until the rows are listed, then Stop Searching. */
 void search( int rows )
 {
  // Clicked later rather than waited for, because the click opens a modal dialog that would hold
  // invokeAndWait until it is answered.
  Gui.later( win.searchButton::doClick );
  Dialog dialog = Gui.dialog( "Discover Devices" );
  JList list = Gui.find( dialog, JList.class, 0 );
  // Entry 1 of the dialog's list is the loopback subnet the method searches.
  Gui.onEdt( () -> list.setSelectedIndex( 1 ) );
  Gui.click( dialog, "OK" );
  // Fails after the 15 second limit of waitFor if the count is never reached.
  Gui.waitFor( rows + " rows", () -> win.devicesFoundList.getRowCount() == rows );
  Gui.onEdt( win.searchButton::doClick );
 }
}
