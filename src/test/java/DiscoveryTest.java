/*
 * Checks that Search fills the device table with each field of the described devices. It also
 * checks that the search dialog's subnet list can be added to, edited and deleted, together with
 * the devices found on each subnet. Finally it checks that devices, subnets and models survive an
 * exit and a restart. Before each test the working state is reset with a single loopback subnet
 * and the window is opened on the three DEVICES entries. addSubnet and setField do the typing in
 * the subnet dialogs.
 */
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.Dialog;
import java.awt.event.KeyEvent;

import javax.swing.AbstractButton;
import javax.swing.JList;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import belrivia.awt.Gui;
import belrivia.awt.devices.DiscoverDialog;
import belrivia.awt.net.IPAddressTextField;
import belrivia.devices.ModelInfoList;
import belrivia.net.tcpip.SubnetInfoList;

/**
 * Search, the subnets it runs on, and the device list kept between runs (jobs 1, 2 and 3).
 */
class DiscoveryTest extends WindowTest
{
 /**
  * ps1 fills every column the first test reads. fs1 is a frame device. new1 has only an Ethernet
  * address and a product, so it has no IP address.
  */
 static final String DEVICES = """
  devices=ps1,fs1,new1
  ps1.mac=02:00:00:00:01:01
  ps1.ip=127.0.0.21
  ps1.mask=255.0.0.0
  ps1.gateway=127.0.0.1
  ps1.product=PS-100
  ps1.type=print
  ps1.version=2.1.4
  ps1.serial=1001
  ps1.location=Lab
  ps1.serverName=PS_LAB
  ps1.workgroup=OFFICE
  fs1.mac=02:00:00:00:02:01
  fs1.ip=127.0.0.22
  fs1.mask=255.0.0.0
  fs1.gateway=127.0.0.1
  fs1.product=FS-200
  fs1.type=frame
  new1.mac=02:00:00:00:03:01
  new1.product=PS-100
  """;

 @BeforeEach
 void start() throws Exception
 {
  Work.cleanWithLoopbackSubnet();
  open( DEVICES );
 }

 String cell( String mac, int column )
 {
  // Columns are read by index: 1 is the Ethernet address, 2 the IP address, then product, serial,
  // version, location, server name, and workgroup at 8.
  return win.devicesFoundList.getValueAt( row( mac ), column ).toString();
 }

 @Test
 void searchListsEveryStandInDeviceOnTheSubnet()
 {
  search( 3 );

  assertEquals( "127.0.0.21", cell( "02:00:00:00:01:01", 2 ) );
  assertEquals( "PS-100", cell( "02:00:00:00:01:01", 3 ) );
  assertEquals( "1001", cell( "02:00:00:00:01:01", 4 ) );
  assertEquals( "2.1.4", cell( "02:00:00:00:01:01", 5 ) );
  assertEquals( "Lab", cell( "02:00:00:00:01:01", 6 ) );
  assertEquals( "PS_LAB", cell( "02:00:00:00:01:01", 7 ) );
  assertEquals( "OFFICE", cell( "02:00:00:00:01:01", 8 ) );
  assertEquals( "FS-200", cell( "02:00:00:00:02:01", 3 ) );
  // A device with no address shows a single space in the address column, not an empty string.
  assertEquals( " ", cell( "02:00:00:00:03:01", 2 ) );
  assertEquals( "Search...", win.searchButton.getText() );
  assertTrue( win.monitorButton.isEnabled() );
 }

 @Test
 void subnetsAreAddedEditedAndDeletedWithTheirDevices()
 {
  search( 3 );
  // Assign is turned on here so that the later deletion can be seen to turn it off.
  Gui.onEdt( () -> win.devicesFoundList.setRowSelectionInterval( 0, 0 ) );
  Gui.onEdt( win::displayChanged );
  assertTrue( win.assignButton.isEnabled() );

  Gui.later( win.searchButton::doClick );
  Dialog search = Gui.dialog( "Discover Devices" );
  JList list = Gui.find( search, JList.class, 0 );
  // While no subnet row is selected, both Delete... and Edit... are off.
  assertFalse( Gui.button( search, "Delete..." ).isEnabled() || Gui.button( search, "Edit..." ).isEnabled() );

  addSubnet( search, "Add Subnet", "127.1.2.3", "255.255.0.0", "127.1.0.1" );
  Gui.waitFor( "new subnet row", () -> list.getModel().getSize() == 3 );
  assertEquals( "127.1.0.0         255.255.0.0       127.1.0.1", list.getModel().getElementAt( 2 ) );

  // The same network typed again is refused with an error, and the list stays at three rows.
  addSubnet( search, "Add Subnet", "127.1.0.0", "255.255.0.0", "127.1.0.1" );
  Gui.answer( "Error!!", "OK" );
  assertEquals( 3, list.getModel().getSize() );
  // Row 0 can be neither edited nor deleted: selecting it leaves both buttons off.
  Gui.onEdt( () -> list.setSelectedIndex( 0 ) );
  assertFalse( Gui.button( search, "Delete..." ).isEnabled() || Gui.button( search, "Edit..." ).isEnabled() );

  Gui.onEdt( () -> list.setSelectedIndex( 2 ) );
  Gui.click( search, "Edit..." );
  Dialog edit = Gui.dialog( "Edit Subnet" );
  // Only the gateway (field 2) changes. The warning must be confirmed before the row updates.
  setField( edit, 2, "127.1.0.9" );
  Gui.click( edit, "OK" );
  Gui.answer( "Warning!!", "Yes" );
  Gui.waitFor( "edited subnet row", () -> "127.1.0.0         255.255.0.0       127.1.0.9".equals( list.getModel().getElementAt( 2 ) ) );

  // Row 1 is the subnet the devices were found on. After the warning, deleting it empties the
  // device table, leaves two rows and turns Assign off.
  Gui.onEdt( () -> list.setSelectedIndex( 1 ) );
  Gui.click( search, "Delete..." );
  Gui.answer( "Warning!!", "Yes" );
  Gui.waitFor( "devices of the deleted subnet gone", () -> win.devicesFoundList.getRowCount() == 0 );
  assertEquals( 2, list.getModel().getSize() );
  assertFalse( win.assignButton.isEnabled() );

  // an edit that would repeat another subnet keeps the old one, and rows still map to subnets
  addSubnet( search, "Add Subnet", "127.2.0.0", "255.255.0.0", "127.2.0.1" );
  Gui.onEdt( () -> list.setSelectedIndex( 1 ) );
  Gui.click( search, "Edit..." );
  Dialog repeat = Gui.dialog( "Edit Subnet" );
  setField( repeat, 0, "127.2.0.0" );
  setField( repeat, 2, "127.2.0.1" );
  Gui.click( repeat, "OK" );
  Gui.answer( "Warning!!", "Yes" );
  Gui.answer( "Error!!", "OK" );
  // After the refused edit, each row's text must equal the subnet the dialog reports for that
  // selection, so that rows and stored subnets still line up. shown copies row so that the lambda
  // can use it.
  for ( int row = 1; row <= 2; row++ )
   {
    int shown = row;
    Gui.onEdt( () -> list.setSelectedIndex( shown ) );
    assertEquals( list.getModel().getElementAt( shown ), ( (DiscoverDialog)search ).getSelectedSubnets()[0].toString() );
   }
  Gui.click( search, "Cancel" );
  Gui.waitClosed( search );
 }

 /** Add... (or Edit...) on the search dialog, the three fields, OK. */
 static void addSubnet( Dialog search, String title, String address, String mask, String gateway )
 {
  Gui.click( search, "Add..." );
  Dialog add = Gui.dialog( title );
  Gui.assertAllInView( add );
  setField( add, 0, address );
  setField( add, 1, mask );
  setField( add, 2, gateway );
  // a key other than Enter on OK, such as an arrow, does not press it
  AbstractButton ok = Gui.button( add, "OK" );
  // A left-arrow press is fed straight to OK's first key listener, and the dialog must stay open.
  KeyEvent arrow = new KeyEvent( ok, KeyEvent.KEY_PRESSED, 0, 0, KeyEvent.VK_LEFT, KeyEvent.CHAR_UNDEFINED );
  Gui.onEdt( () -> ok.getKeyListeners()[0].keyPressed( arrow ) );
  assertTrue( add.isShowing() );
  Gui.click( add, "OK" );
  Gui.waitClosed( add );
 }

 static void setField( Dialog dialog, int field, String text )
 {
  IPAddressTextField textField = Gui.find( dialog, IPAddressTextField.class, field );
  Gui.onEdt( () -> textField.setText( text ) );
  // The empty task lets the text be taken in before the next field is set.
  Gui.onEdt( () -> { } );
 }

 @Test
 void exitAndStartAgainShowsTheDevicesSubnetsAndModels() throws Exception
 {
  search( 3 );
  // Exit saves the stores, and the new MainWin loads them. It must therefore show three rows with
  // Monitor enabled, and the saved files must hold one subnet and the FS-200 model.
  Work.exitThrough( win.exit::doClick );

  MainWin again = new MainWin();
  try
   {
    assertEquals( 3, again.devicesFoundList.getRowCount() );
    assertTrue( again.monitorButton.isEnabled() );
    SubnetInfoList subnets = new SubnetInfoList();
    subnets.load();
    assertEquals( 1, subnets.getNumElements() );
    ModelInfoList models = new ModelInfoList();
    models.load();
    assertNotNull( models.searchList( "FS-200" ) );
   } finally
   {
    again.dispose();
   }
 }
}
