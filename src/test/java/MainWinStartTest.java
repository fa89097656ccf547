/*
 * Starts a window on a cleaned working state and checks its title, the first filter entry, the ten
 * table columns with Ethernet Address at index 1, and that the table is empty. The window is
 * disposed afterwards.
 */
import static org.junit.jupiter.api.Assertions.assertEquals;

import org.junit.jupiter.api.Test;

class MainWinStartTest
{
 @Test
 void startShowsTitleFilterListAndDeviceTable()
 {
  Work.clean();
  MainWin win = new MainWin();
  win.setVisible( true );
  try
   {
    assertEquals( "Belrivia Device Manager", win.getTitle() );
    assertEquals( "All Devices", win.deviceFilterListModel.get( 0 ) );
    assertEquals( 10, win.devicesFoundList.getColumnCount() );
    assertEquals( "Ethernet Address", win.devicesFoundList.getColumnName( 1 ) );
    assertEquals( 0, win.devicesFoundList.getRowCount() );
   } finally
   {
    win.dispose();
   }
 }
}
