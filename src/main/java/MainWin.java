/*
 * Runs the main window of a network device tool: a list of device display filters, status check
 * boxes and a table of found devices, with buttons and menus that search subnets, monitor devices,
 * assign IP addresses, open a device's web pages and open an upgrade dialog. jbInit wires the
 * controls to handlers, copies a properties resource into the system properties, loads the saved
 * device, filter, subnet and model lists, and links them so the subnet list notifies the device
 * and filter lists. The handlers share those lists, currentDevice and two sockets. displayChanged
 * rebuilds currentDevice from the table selection and decides which actions are enabled, while the
 * Search and Monitor buttons hold their on/off state in their label text. quit saves the lists and
 * settings and then ends the process.
 */
import java.awt.AWTEvent;
import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Point;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.DefaultListModel;
import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.ListSelectionModel;
import javax.swing.ScrollPaneConstants;
import javax.swing.SwingConstants;
import javax.swing.border.TitledBorder;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.DefaultTableModel;

import belrivia.awt.AboutDialog;
import belrivia.awt.MultiListDisplayHandler;
import belrivia.awt.OkDialog;
import belrivia.awt.WindowSettings;
import belrivia.awt.YesNoDialog;
import belrivia.awt.devices.AddDeviceFilterDialog;
import belrivia.awt.devices.DeviceInfoDisplayFilterList;
import belrivia.awt.devices.DeviceStatusDisplayFilter;
import belrivia.awt.devices.DiscoverDialog;
import belrivia.awt.devices.MonitorDialog;
import belrivia.awt.devices.UpgradeDialog;
import belrivia.awt.net.AssignIPDialog;
import belrivia.awt.net.ConnectDialog;
import belrivia.awt.net.TFTPSettingsDialog;
import belrivia.devices.DeviceInfo;
import belrivia.devices.DeviceInfoList;
import belrivia.devices.DeviceStatus;
import belrivia.devices.ModelInfoList;
import belrivia.error.MicroplexException;
import belrivia.net.EthernetAddress;
import belrivia.net.tcpip.MCPSocket;
import belrivia.net.tcpip.MDMPSocket;
import belrivia.net.tcpip.SubnetInfoList;
import belrivia.net.tcpip.TFTPSettings;
import belrivia.util.HTMLBrowser;

/**
 * One frame owns every list, socket and control. It implements the display handler's
 * update-listener interface and passes itself to that handler in jbInit.
 */
public class MainWin extends JFrame implements MultiListDisplayHandler.MultiListDisplayUpdateEventListener
{
 /**
  * The leading slash makes getResource look this path up from the root of the class path, not from
  * this class's package.
  */
 public static final String PROGRAM_ICON_URL         = "/belrivia/awt/images/logo.gif";
 /**
  * jbInit reads this resource into the system properties. Later code reads the keys productName,
  * webSite, supportWebSite, programVersion and partNumber from there through System.getProperty.
  */
 private static final String SERIALIZED_FILENAME = "vendorinfo.pro";
 public static final String BROWSER_FILENAME         = "browser.ser";
 /**
  * Passed to the browser launcher as a bare relative name, not as an http address.
  */
 public static final String HELPTOPICS               = "help.htm";

 /**
  * Shared context passed to every dialog and error report. jbInit fills in its browser and parent
  * before any dialog can open.
  */
 public WindowSettings winSettings = new WindowSettings();

 private static final String CLEARDEVICESWARNING_TEXT   = "You are about to clear the list of known devices. By doing this, you will have to search for the devices again. Do you want to continue?";
 private static final String REINITPROGRAMWARNING_TEXT  = "You are about to reinitialize the program to its default settings. By doing this, you will delete the current list of devices, subnets, and filters. Do you want to continue?";
 /**
  * In quit, each of these four messages is put in front of the exception's details before it is
  * reported, so the user can tell which list failed to save.
  */
 private static final String FAILURE_TO_SAVESUBNETS_PROPERLY = "Failure to properly save the list of known subnets.";
 private static final String FAILURE_TO_SAVEMODELS_PROPERLY = "Failure to properly save the list of known models.";
 private static final String FAILURE_TO_SAVEDEVICES_PROPERLY = "Failure to properly save the list of known devices.";
 private static final String FAILURE_TO_SAVEFILTERS_PROPERLY = "Failure to properly save the list of known display filters.";
 private static final String DELETE_FILTER_WARNING_TEXT   = "Are you sure you want to delete the selected filter?";

 /**
  * Compared exactly, using compareTo equal to zero, in devicesFoundList_mouseReleased. Devices of
  * this model get Configure and Status turned off whenever one is selected.
  */
 private static final String BASIC_NETWORK_MODELNAME      = "Basic Network Interface Card";

 /**
  * These lists and the TFTP settings stay null until jbInit loads them. Handlers that can fire
  * during construction check devices for null before doing any work.
  */
 private SubnetInfoList subnets                 = null;
 private ModelInfoList models                   = null;
 private TFTPSettings tftpSettings              = null;
 private DeviceInfoList devices                 = null;
 private DeviceInfoDisplayFilterList deviceFilters 
                                                = null;
 /**
  * Holds the configured, unconfigured, errors and no-errors flags driven by the four check boxes.
  * It is always passed to devices.setFilter together with the selected stored filter.
  */
 private DeviceStatusDisplayFilter statusFilter = null;
 private MultiListDisplayHandler displayHandler = null;

 /**
  * The device behind the selected table row. displayChanged sets it from the handler's selected
  * key and clears it when no key is selected, and the clear and reinitialize actions also clear
  * it. Assign, Configure, Status and Upgrade all act on it.
  */
 private DeviceInfo currentDevice               = null;

 /**
  * mdmpSocket runs discovery and one form of monitoring, and mcpSocket runs port monitoring. The
  * stop branch of the Monitor handler and displayChanged both ask each socket whether it is
  * monitoring.
  */
 private MDMPSocket mdmpSocket                  = null;
 private MCPSocket mcpSocket                    = null;
 /**
  * Holds the rows of the device table. It is handed to the display handler together with the
  * table, and its cells are read-only.
  */
 DefaultTableModel devicesFoundListModel;


 /**
  * Each save runs in its own try block, so a failure is reported and the saves after it still run.
  * The four lists get a context line added to the error, while a TFTP failure is reported as it
  * is. The browser choice is saved last. The window is then hidden and disposed, and
  * System.exit(0) ends the JVM, so no caller code runs after quit.
  */
 public void quit()
 {
  // Save the data
  try
   {
                subnets.save();
   } catch ( MicroplexException e )
   {
    e.prependMoreDetails( FAILURE_TO_SAVESUBNETS_PROPERLY );
    e.reportError( winSettings );
   }

  try
   {
                models.save();
   } catch ( MicroplexException e )
   {
    e.prependMoreDetails( FAILURE_TO_SAVEMODELS_PROPERLY );
    e.reportError( winSettings );
   }

  try
   {
                devices.save();
   } catch ( MicroplexException e )
   {
    e.prependMoreDetails( FAILURE_TO_SAVEDEVICES_PROPERLY );
    e.reportError( winSettings );
   }

  try
   {
                deviceFilters.save();
   } catch ( MicroplexException e )
   {
    e.prependMoreDetails( FAILURE_TO_SAVEFILTERS_PROPERLY );
    e.reportError( winSettings );
   }

  try
   {
                tftpSettings.saveSettings();
   } catch ( MicroplexException e )
   {
    e.reportError( winSettings );
   }

  winSettings.browser.saveBrowser();

  hide();
  dispose();
  System.exit( 0 );
 }

 /**
  * Enabling window events lets the frame receive them even before any listener is added. If jbInit
  * throws, the exception is only printed, and main still shows whatever was built up to that
  * point.
  */
 public MainWin()
 {
  enableEvents( AWTEvent.WINDOW_EVENT_MASK );
  try
   {
    jbInit();
   } catch ( Exception e )
   {
    e.printStackTrace();
   }
 }

 JPanel contentPane;
 BorderLayout borderLayout1 = new BorderLayout();
 JPanel mainPanel = new JPanel();

 JMenu helpMenu = new JMenu();
 JMenu optionsMenu = new JMenu();
 JMenu toolsMenu = new JMenu();
 JMenu deviceMenu = new JMenu();
 JMenu filtersMenu = new JMenu();
 JMenuBar mainMenuBar = new JMenuBar();
 JMenu fileMenu = new JMenu();
 JPanel upperPanel = new JPanel();
 JPanel deviceListPanel = new JPanel();
 JPanel selectDeviceDisplayFilterPanel = new JPanel();
 JPanel statusDisplayFilterPanel = new JPanel();
 Box filterButtonBox;
 JButton addFilterButton = new JButton();
 JButton deleteFilterButton = new JButton();
 JButton copyFilterButton = new JButton();

 JMenuItem exit = new JMenuItem();
 JMenuItem helpTopicsMenuItem = new JMenuItem();
 JMenuItem supportSiteMenuItem = new JMenuItem();
 JMenuItem aboutMenuItem = new JMenuItem();
 JMenuItem webSiteMenuItem = new JMenuItem();
 JMenuItem clearDevicesMenuItem = new JMenuItem();
 JMenuItem reinitializeProgramMenuItem = new JMenuItem();
 JMenuItem changeDefaultBrowserMenuItem = new JMenuItem();
 JMenuItem tftpSettingsMenuItem = new JMenuItem();

 JMenuItem searchMenuItem = new JMenuItem();
 JMenuItem monitorMenuItem = new JMenuItem();
 JMenuItem assignMenuItem = new JMenuItem();
 JMenuItem configureMenuItem = new JMenuItem();
 JMenuItem statusMenuItem = new JMenuItem();
 JMenuItem upgradeMenuItem = new JMenuItem();

 JMenuItem addFilterMenuItem = new JMenuItem();
 JMenuItem copyFilterMenuItem = new JMenuItem();
 JMenuItem deleteFilterMenuItem = new JMenuItem();

 Box mainButtonBox;
 JButton searchButton = new JButton();
 JButton monitorButton = new JButton();
 JButton assignButton = new JButton();
 JButton configureButton = new JButton();
 JButton statusButton = new JButton();
 JButton upgradeButton = new JButton();

 Component horizontalButtonStrut;

 Box checkBox;
 JCheckBox showUnconfigCheck = new JCheckBox();
 JCheckBox showConfigCheck = new JCheckBox();
 JCheckBox showErrorsCheck = new JCheckBox();
 JCheckBox showNoErrorsCheck = new JCheckBox();
 DefaultTableModel dtm;
 JTable devicesFoundList;
 DefaultListModel deviceFilterListModel;
 JList deviceFilterList;

 TitledBorder statusDisplayFilterBorder;
 TitledBorder selectDeviceDisplayFilterBorder;
 TitledBorder deviceListBorder;
 JScrollPane frameScroll;
 Vector columns;


 JScrollPane devicesFoundListScroll ;
 JScrollPane  deviceFilterListScroll ;
 JLabel imageLabel = new JLabel();
 Box imageBox;
 Component horizontalImageStrut;


 /**
  * Builds the window in this order: components and listeners, browser and properties, data lists,
  * sockets, then the final layout. The order matters. The properties must be in System before the
  * title and the Help menu read them. displayHandler must exist before DeviceInfoList is built on
  * it. Filter-list and table events that arrive before devices is assigned do nothing, because
  * their handlers return early while it is null.
  */
 private void jbInit() throws Exception
 {
  // A JFrame's default content pane is a JPanel, so the cast holds until some other pane is
  // installed.
  contentPane = ( JPanel )this.getContentPane();
  statusDisplayFilterBorder = new TitledBorder( BorderFactory.createEtchedBorder( new Color( 248, 254, 255 ), new Color( 121, 124, 136 ) ), "Status Display Filter" );
  selectDeviceDisplayFilterBorder = new TitledBorder( BorderFactory.createEtchedBorder( new Color( 248, 254, 255 ), new Color( 121, 124, 136 ) ), "Select Device Display Filter" );
  deviceListBorder = new TitledBorder(BorderFactory.createEtchedBorder(new Color(248, 254, 255),new Color(121, 124, 136)), "Device List");
  contentPane.setLayout( borderLayout1 );
  contentPane.setPreferredSize( new Dimension( 900, 600 ) );

  // ImageIcon waits for the Toolkit image to load, so the icon width read further down for the
  // logo strut is already known.
  ImageIcon icon = new ImageIcon(Toolkit.getDefaultToolkit().getImage( super.getClass().getResource(PROGRAM_ICON_URL) ) );
  imageLabel.setIcon( icon );

  filterButtonBox = Box.createVerticalBox();
  mainButtonBox = Box.createHorizontalBox();

  // A 37-pixel gap placed between Monitor and Assign in the button row. It splits the list-wide
  // actions from the per-device actions.
  horizontalButtonStrut = Box.createHorizontalStrut( 37 );

  checkBox = Box.createVerticalBox();

  // table init
  columns = new Vector();
  // Ten headers, the last of them an empty string. The width code and the Status renderer below
  // address the columns by position 0 to 9 in this order, so adding or reordering a header means
  // updating them too.
  columns.addElement("Status"); 
  columns.addElement("Ethernet Address");
  columns.addElement("IP Address"); 
  columns.addElement("Model"); 
  columns.addElement("Serial"); 
  columns.addElement("Version"); 
  columns.addElement("Location"); 
  columns.addElement("Name"); 
  columns.addElement("WorkGroup");
  columns.addElement(""); 
  // read-only table model
  devicesFoundListModel = new DefaultTableModel()
   {
    // Returning false for every cell means a double-click never starts an editor. The click
    // reaches devicesFoundList_mouseReleased instead, which opens the status page.
    public boolean isCellEditable(int row, int column)
     {
      return false;
     }
   };
  // The identifiers are set before the JTable is built, so its auto-created column model already
  // holds these ten columns when the width loop runs.
  devicesFoundListModel.setColumnIdentifiers(columns);
  devicesFoundList = new JTable(devicesFoundListModel);
  devicesFoundListScroll = new JScrollPane(devicesFoundList);
  devicesFoundList.setBackground( Color.white );
  devicesFoundList.setBorder( BorderFactory.createRaisedBevelBorder() );
  // 843 is the sum of the ten preferred column widths set below:
  // 46+125+105+117+44+56+140+70+100+40.
  devicesFoundList.setPreferredSize(new Dimension( 843, 320 ));
  devicesFoundList.setMaximumSize( new Dimension( 5000, 5000 ) );
  // Only single-row selection is allowed, because later code reads one row with getSelectedRow and
  // restores it with setRowSelectionInterval(row, row).
  devicesFoundList.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
  devicesFoundList.setCellSelectionEnabled( false );
  devicesFoundList.setColumnSelectionAllowed( false );
  devicesFoundList.setRowSelectionAllowed(true);  
  devicesFoundList.setShowHorizontalLines(false);  
  devicesFoundList.setShowVerticalLines(false);  
  // With reordering turned off, view column indexes always equal model indexes, which the width
  // settings and the column-0 renderer rely on.
  devicesFoundList.getTableHeader().setReorderingAllowed(false);
  devicesFoundListScroll.setBorder( BorderFactory.createRaisedBevelBorder() );
  devicesFoundListScroll.setMinimumSize( new Dimension( 0, 0 ) );
  devicesFoundListScroll.setPreferredSize(new Dimension( 656, 215 ));
  devicesFoundListScroll.setHorizontalScrollBarPolicy( ScrollPaneConstants.HORIZONTAL_SCROLLBAR_AS_NEEDED );  
  // deviceFilterList is still null at this point, so this pane starts with an empty view. The list
  // is placed into its viewport later, in the layout step of jbInit.
  deviceFilterListScroll = new JScrollPane(deviceFilterList);
  deviceFilterListScroll.setBorder( BorderFactory.createRaisedBevelBorder() );
  deviceFilterListScroll.setMinimumSize( new Dimension( 0, 0 ) );
  deviceFilterListScroll.setPreferredSize(new Dimension( 330, 133 ));
  deviceFilterListScroll.setMaximumSize( new Dimension( 550,550 ) );
  deviceFilterListScroll.setVerticalScrollBarPolicy( ScrollPaneConstants.VERTICAL_SCROLLBAR_AS_NEEDED );
  // Horizontal scrolling is never offered, so long filter names are clipped at the pane's width.
  deviceFilterListScroll.setHorizontalScrollBarPolicy( ScrollPaneConstants.HORIZONTAL_SCROLLBAR_NEVER );


  // Every column is held between 40 and 200 pixels. The preferred widths that follow, from 40 to
  // 140, all fall inside that range, so none of them gets clamped.
  for (int i = 0; i <devicesFoundList.getColumnModel().getColumnCount();i++)
     { 
      devicesFoundList.getColumnModel().getColumn(i).setMinWidth(40);
      devicesFoundList.getColumnModel().getColumn(i).setMaxWidth(200);
	 }    
  
  devicesFoundList.getColumnModel().getColumn(0).setPreferredWidth(46);
  devicesFoundList.getColumnModel().getColumn(1).setPreferredWidth(125);
  devicesFoundList.getColumnModel().getColumn(2).setPreferredWidth(105);
  devicesFoundList.getColumnModel().getColumn(3).setPreferredWidth(117);
  devicesFoundList.getColumnModel().getColumn(4).setPreferredWidth(44);
  devicesFoundList.getColumnModel().getColumn(5).setPreferredWidth(56);
  devicesFoundList.getColumnModel().getColumn(6).setPreferredWidth(140);
  devicesFoundList.getColumnModel().getColumn(7).setPreferredWidth(70);
  devicesFoundList.getColumnModel().getColumn(8).setPreferredWidth(100);
  devicesFoundList.getColumnModel().getColumn(9).setPreferredWidth(40);
  
  
  // status column shows icons when the cell value is one
  DefaultTableCellRenderer renderer =
   new DefaultTableCellRenderer()
    {
     // One renderer instance draws every cell in the column. Icon values are shown with an empty
     // text. Any other value clears the icon first, because an icon left over from a previous cell
     // would otherwise still show.
     protected void setValue(Object value)
      {
       if ( value instanceof Icon )
        {
         setIcon( ( Icon )value );
         setText( "" );
        } else
         {
          setIcon( null );
          super.setValue( value );
         }
      }
    };
   
   // The column is looked up by its identifier, Status, taken from view position 0. Only that
   // column gets the icon-aware renderer.
   devicesFoundList.getColumn(devicesFoundList.getColumnName(0)).setCellRenderer(renderer);
     
  
  deviceFilterListModel = new DefaultListModel();
  // Index 0 is a placeholder, not a stored filter. The handlers map a list index i above 0 to
  // stored filter i-1, so selecting row 3 applies deviceFilters.getFilter(2).
  deviceFilterListModel.addElement( "All Devices" );

  deviceFilterList = new JList(deviceFilterListModel) ;
  deviceFilterList.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
  deviceFilterList.setMaximumSize(new Dimension( 1000, 500 ));
  deviceFilterList.setPreferredSize( new Dimension( 330, 300 ));
  deviceFilterList.setBackground( Color.white );
  // Every bound property change on the list re-runs the selection logic, including changes to the
  // enabled state made by the Monitor handler. That is why the handler called here tolerates a
  // null devices list.
  deviceFilterList.addPropertyChangeListener( new PropertyChangeListener()
   {
    public void propertyChange(PropertyChangeEvent event)
     {
      deviceFilterList_propertyChange(event);
     }
   } );
  deviceFilterList.addMouseListener( new MouseAdapter()
   {
    public void mouseReleased(MouseEvent event)
     {
      deviceFilterList_mouseReleased( event );
     }
   } );
  // Key releases cover moving the selection with the arrow keys, which produces no mouse event.
  deviceFilterList.addKeyListener( new KeyAdapter()
   {
    public void keyReleased(KeyEvent event)
     {
      deviceFilterList_keyReleased( event );
     }
   } );

  // This size is copied into preferredSize a few steps later. It then serves as the upper limit
  // when resizing and as the basis for the logo strut.
  this.setSize( new Dimension( 700, 607 ) );
  // Closing the window runs quit, so the lists are saved and the process exits instead of only
  // hiding the frame.
  this.addWindowListener( new WindowAdapter()
   {
    public void windowClosing(WindowEvent event)
     {
      this_windowClosing( event );
     }
   } );
  preferredSize = getSize();

  imageBox = Box.createHorizontalBox();
  // Strut width is the window width minus the icon width minus 10, which pushes the logo to the
  // right edge. For example, a 100-pixel-wide icon in the 700-pixel window gives a 590-pixel
  // strut.
  horizontalImageStrut = Box.createHorizontalStrut( (int)preferredSize.getWidth() - imageLabel.getIcon().getIconWidth() - 10 );
  imageBox.add( horizontalImageStrut, null );
  imageBox.add( imageLabel, null );

  mainPanel.setMinimumSize( new Dimension( 0, 0 ) );
  mainPanel.setToolTipText( "" );
  helpMenu.setText( "Help" );
  optionsMenu.setText( "Options" );
  toolsMenu.setText( "Tools" );
  deviceMenu.setText( "Device" );
  filtersMenu.setText( "Device Filters" );
  fileMenu.setText( "File" );
  upperPanel.setToolTipText( "" );
  upperPanel.setPreferredSize( new Dimension( 550, 205 ) );
  upperPanel.setMinimumSize( new Dimension( 0, 0 ) );
  // This replaces the 550 by 205 size set two lines earlier, so the upper panel's preferred size
  // ends up 680 by 173.
  upperPanel.setPreferredSize( new Dimension( 680, 173 ) );
  deviceListPanel.setBorder( deviceListBorder );
  deviceListPanel.setMinimumSize( new Dimension( 0, 0 ) );
  deviceListPanel.setPreferredSize( new Dimension( 665, 245 ) );
  deviceListPanel.setToolTipText( "" );
  selectDeviceDisplayFilterPanel.setBorder( selectDeviceDisplayFilterBorder );
  selectDeviceDisplayFilterPanel.setMinimumSize( new Dimension( 0, 0 ) );
  selectDeviceDisplayFilterPanel.setPreferredSize( new Dimension( 465, 170 ) );
  statusDisplayFilterPanel.setBorder( statusDisplayFilterBorder );
  statusDisplayFilterPanel.setMinimumSize( new Dimension( 0, 0 ) );
  statusDisplayFilterPanel.setPreferredSize( new Dimension( 193, 170 ) );
  addFilterButton.setMaximumSize( new Dimension( 112, 40 ) );
  addFilterButton.setMinimumSize( new Dimension( 0, 0 ) );
  addFilterButton.setPreferredSize( new Dimension( 112, 30 ) );
  addFilterButton.setText( "Add Filter..." );
  addFilterButton.addActionListener( new ActionListener()
   {
    public void actionPerformed(ActionEvent event)
     {
      addFilterButton_actionPerformed( event );
     }
   } );
  deleteFilterButton.setMaximumSize( new Dimension( 112, 40 ) );
  deleteFilterButton.setMinimumSize( new Dimension( 0, 0 ) );
  deleteFilterButton.setPreferredSize( new Dimension( 112, 30 ) );
  deleteFilterButton.setText( "Delete Filter..." );
  deleteFilterButton.addActionListener( new ActionListener()
   {
    public void actionPerformed(ActionEvent event)
     {
      deleteFilterButton_actionPerformed( event );
     }
   } );
  copyFilterButton.setMaximumSize( new Dimension( 112, 40 ) );
  copyFilterButton.setMinimumSize( new Dimension( 0, 0 ) );
  copyFilterButton.setPreferredSize( new Dimension( 112, 30 ) );
  copyFilterButton.setText( "Copy Filter..." );
  copyFilterButton.addActionListener( new ActionListener()
   {
    public void actionPerformed(ActionEvent event)
     {
      copyFilterButton_actionPerformed( event );
     }
   } );
  mainPanel.setPreferredSize( new Dimension( 670, 470 ) );
  exit.setText( "Exit" );
  exit.addActionListener( new ActionListener()
   {
    public void actionPerformed(ActionEvent event)
     {
      exit_actionPerformed( event );
     }
   } );
  helpTopicsMenuItem.setText( "Help Topics..." );
  helpTopicsMenuItem.addActionListener( new ActionListener()
   {
    public void actionPerformed(ActionEvent event)
     {
      helpTopicsMenuItem_actionPerformed( event );
     }
   } );
  supportSiteMenuItem.setText( "Visit our Support Site..." );
  supportSiteMenuItem.addActionListener( new ActionListener()
   {
    public void actionPerformed(ActionEvent event)
     {
      supportSiteMenuItem_actionPerformed( event );
     }
   } );
  aboutMenuItem.setText( "About Waldo..." );
  aboutMenuItem.addActionListener( new ActionListener()
   {
    public void actionPerformed(ActionEvent event)
     {
      aboutMenuItem_actionPerformed( event );
     }
   } );
  webSiteMenuItem.setText( "Visit our Web Site..." );
  webSiteMenuItem.addActionListener( new ActionListener()
   {
    public void actionPerformed(ActionEvent event)
     {
      webSiteMenuItem_actionPerformed( event );
     }
   } );
  clearDevicesMenuItem.setText( "Clear Device List..." );
  clearDevicesMenuItem.addActionListener( new ActionListener()
   {
    public void actionPerformed(ActionEvent event)
     {
      clearDevicesMenuItem_actionPerformed( event );
     }
   } );
  reinitializeProgramMenuItem.setText( "Reinitialize Program..." );
  reinitializeProgramMenuItem.addActionListener( new ActionListener()
   {
    public void actionPerformed(ActionEvent event)
     {
      reinitializeProgramMenuItem_actionPerformed( event );
     }
   } );
  changeDefaultBrowserMenuItem.setText( "Select Default Browser" );
  changeDefaultBrowserMenuItem.addActionListener( new ActionListener()
   {
    public void actionPerformed(ActionEvent event)
     {
      changeDefaultBrowserMenuItem_actionPerformed( event );
     }
   } );
  searchMenuItem.setText( "Search..." );
  searchMenuItem.addActionListener( new ActionListener()
   {
    public void actionPerformed(ActionEvent event)
     {
      searchMenuItem_actionPerformed( event );
     }
   } );
  monitorMenuItem.setText( "Monitor..." );
  monitorMenuItem.addActionListener( new ActionListener()
   {
    public void actionPerformed(ActionEvent event)
     {
      monitorMenuItem_actionPerformed( event );
     }
   } );
  assignMenuItem.setText( "Assign IP..." );
  assignMenuItem.addActionListener( new ActionListener()
   {
    public void actionPerformed(ActionEvent event)
     {
      assignMenuItem_actionPerformed( event );
     }
   } );
  configureMenuItem.setText( "Configure..." );
  configureMenuItem.addActionListener( new ActionListener()
   {
    public void actionPerformed(ActionEvent event)
     {
      configureMenuItem_actionPerformed( event );
     }
   } );
  statusMenuItem.setText( "Status..." );
  statusMenuItem.addActionListener( new ActionListener()
   {
    public void actionPerformed(ActionEvent event)
     {
      statusMenuItem_actionPerformed( event );
     }
   } );
  upgradeMenuItem.setText( "Upgrade" );
  // Upgrade starts disabled. displayChanged and the clear actions only ever turn it off, and its
  // own handler turns it back on after it runs.
  upgradeMenuItem.setEnabled( false );
  upgradeMenuItem.addActionListener( new ActionListener()
   {
    public void actionPerformed(ActionEvent event)
     {
      upgradeMenuItem_actionPerformed( event );
     }
   } );
  addFilterMenuItem.setText( "Add Filter..." );
  addFilterMenuItem.addActionListener( new ActionListener()
   {
    public void actionPerformed(ActionEvent event)
     {
      addFilterMenuItem_actionPerformed( event );
     }
   } );
  copyFilterMenuItem.setText( "Copy Filter..." );
  copyFilterMenuItem.addActionListener( new ActionListener()
   {
    public void actionPerformed(ActionEvent event)
     {
      copyFilterMenuItem_actionPerformed( event );
     }
   } );
  deleteFilterMenuItem.setText( "Delete Filter..." );
  deleteFilterMenuItem.addActionListener( new ActionListener()
   {
    public void actionPerformed(ActionEvent event)
     {
      deleteFilterMenuItem_actionPerformed( event );
     }
   } );
  // The action command is set but not read by the handlers. They tell Search from Stop Searching
  // by comparing the label text.
  searchButton.setActionCommand( "Discover" );
  searchButton.setMaximumSize( new Dimension( 120, 40 ) );
  searchButton.setMinimumSize( new Dimension( 0, 0 ) );
  searchButton.setPreferredSize( new Dimension( 115, 30 ) );
  searchButton.setText( "Search..." );
  searchButton.addActionListener( new ActionListener()
   {
    public void actionPerformed(ActionEvent event)
     {
      searchButton_actionPerformed( event );
     }
   } );
  monitorButton.setActionCommand( "Monitor" );
  monitorButton.setMaximumSize( new Dimension( 120, 40 ) );
  monitorButton.setMinimumSize( new Dimension( 0, 0 ) );
  monitorButton.setPreferredSize( new Dimension( 115, 30 ) );
  monitorButton.setText( "Monitor..." );
  monitorButton.addActionListener( new ActionListener()
   {
    public void actionPerformed(ActionEvent event)
     {
      monitorButton_actionPerformed( event );
     }
   } );
  assignButton.setMaximumSize( new Dimension( 105, 40 ) );
  assignButton.setMinimumSize( new Dimension( 0, 0 ) );
  assignButton.setPreferredSize( new Dimension( 99, 30 ) );
  assignButton.setText( "Assign IP..." );
  assignButton.addActionListener( new ActionListener()
   {
    public void actionPerformed(ActionEvent event)
     {
      assignButton_actionPerformed( event );
     }
   } );
  configureButton.setMaximumSize( new Dimension( 105, 40 ) );
  configureButton.setMinimumSize( new Dimension( 0, 0 ) );
  configureButton.setPreferredSize( new Dimension( 99, 30 ) );
  configureButton.setText( "Configure..." );
  configureButton.addActionListener( new ActionListener()
   {
    public void actionPerformed(ActionEvent event)
     {
      configureButton_actionPerformed( event );
     }
   } );
  statusButton.setMaximumSize( new Dimension( 105, 40 ) );
  statusButton.setMinimumSize( new Dimension( 0, 0 ) );
  statusButton.setPreferredSize( new Dimension( 99, 30 ) );
  statusButton.setText( "Status..." );
  statusButton.addActionListener( new ActionListener()
   {
    public void actionPerformed(ActionEvent event)
     {
      statusButton_actionPerformed( event );
     }
   } );
  upgradeButton.setMaximumSize( new Dimension( 105, 40 ) );
  upgradeButton.setMinimumSize( new Dimension( 90, 30 ) );
  upgradeButton.setPreferredSize( new Dimension( 99, 30 ) );
  upgradeButton.setText( "Upgrade..." );
  upgradeButton.setEnabled( false );
  upgradeButton.addActionListener( new ActionListener()
   {
    public void actionPerformed(ActionEvent event)
     {
      upgradeButton_actionPerformed( event );
     }
   } );

  // All four boxes start checked. Their handlers make sure each pair, configured with unconfigured
  // and errors with no errors, always keeps at least one box checked.
  showUnconfigCheck.setPreferredSize( new Dimension( 185, 30 ) );
  showUnconfigCheck.setMinimumSize( new Dimension( 0, 0 ) );
  showUnconfigCheck.setText( "Show Unconfigured Devices" );
  showUnconfigCheck.setMaximumSize( new Dimension( 388, 377 ) );
  showUnconfigCheck.setSelected( true );
  showUnconfigCheck.setVerticalAlignment( SwingConstants.TOP );
  showUnconfigCheck.addMouseListener( new MouseAdapter()
   {
    public void mouseReleased(MouseEvent event)
     {
      showUnconfigCheck_mouseReleased( event );
     }
   } );
  showConfigCheck.setPreferredSize( new Dimension( 185, 30 ) );
  showConfigCheck.setMinimumSize( new Dimension( 0, 0 ) );
  showConfigCheck.setText( "Show Configured Devices" );
  showConfigCheck.setMaximumSize( new Dimension( 388, 377 ) );
  showConfigCheck.setSelected( true );
  showConfigCheck.setVerticalAlignment( SwingConstants.TOP );
  showConfigCheck.addMouseListener( new MouseAdapter()
   {
    public void mouseReleased(MouseEvent event)
     {
      showConfigCheck_mouseReleased( event );
     }
   } );
  showErrorsCheck.setPreferredSize( new Dimension( 185, 30 ) );
  showErrorsCheck.setMinimumSize( new Dimension( 0, 0 ) );
  showErrorsCheck.setText( "Show Devices With Errors" );
  showErrorsCheck.setMaximumSize( new Dimension( 388, 377 ) );
  showErrorsCheck.setSelected( true );
  showErrorsCheck.setVerticalAlignment( SwingConstants.BOTTOM );
  showErrorsCheck.addMouseListener( new MouseAdapter()
   {
    public void mouseReleased(MouseEvent event)
     {
      showErrorsCheck_mouseReleased( event );
     }
   } );
  showNoErrorsCheck.setPreferredSize( new Dimension( 185, 30 ) );
  showNoErrorsCheck.setMinimumSize( new Dimension( 0, 0 ) );
  showNoErrorsCheck.setText( "Show Devices Without Errors" );
  showNoErrorsCheck.setMaximumSize( new Dimension( 388, 377 ) );
  showNoErrorsCheck.setSelected( true );
  showNoErrorsCheck.setVerticalAlignment( SwingConstants.BOTTOM );
  showNoErrorsCheck.addMouseListener( new MouseAdapter()
   {
    public void mouseReleased(MouseEvent event)
     {
      showNoErrorsCheck_mouseReleased( event );
     }
   } );
  // Any change to a table property re-runs displayChanged, which keeps currentDevice and the
  // action buttons in step with the table.
  devicesFoundList.addPropertyChangeListener( new PropertyChangeListener()
   {
    public void propertyChange(PropertyChangeEvent event)
     {
      devicesFoundList_propertyChange(event);
     }
   } );
  devicesFoundList.addMouseListener( new MouseAdapter()
   {
    public void mouseReleased(MouseEvent event)
     {
      devicesFoundList_mouseReleased( event );
     }
   } );
  tftpSettingsMenuItem.setText( "TFTP Options..." );
  tftpSettingsMenuItem.addActionListener( new ActionListener()
   {
    public void actionPerformed(ActionEvent event)
     {
      tftpSettingsMenuItem_actionPerformed( event );
     }
   } );

  // The main panel sits in a scroll pane, so when the frame is made smaller than the layout, the
  // content scrolls instead of being squeezed.
  frameScroll = new JScrollPane(mainPanel);
  frameScroll.setPreferredSize( new Dimension( 720, 545 ) );
  frameScroll.setMinimumSize( new Dimension( 0,0 ) );

  // The component tree is: an upper panel holding the filter list with its buttons and the status
  // check boxes, then the device table panel, then the row of main action buttons.
  mainPanel.add(upperPanel, null);
  upperPanel.add(selectDeviceDisplayFilterPanel, null);
  selectDeviceDisplayFilterPanel.add(deviceFilterListScroll, null);
  deviceFilterListScroll.getViewport().add( deviceFilterList, null );
  selectDeviceDisplayFilterPanel.add(filterButtonBox, null);
  filterButtonBox.add(addFilterButton, null);
  filterButtonBox.add(copyFilterButton, null);
  filterButtonBox.add(deleteFilterButton, null);
  upperPanel.add(statusDisplayFilterPanel, null);
  statusDisplayFilterPanel.add(checkBox, null);
  // The order here sets the on-screen order, configured above unconfigured, which differs from the
  // order in which the boxes were set up.
  checkBox.add(showConfigCheck, null);
  checkBox.add(showUnconfigCheck, null);
  checkBox.add(showErrorsCheck, null);
  checkBox.add(showNoErrorsCheck, null);
  mainPanel.add(deviceListPanel, null);
  deviceListPanel.add(devicesFoundListScroll, null);
  devicesFoundListScroll.getViewport().add(devicesFoundList, null);
  mainPanel.add(mainButtonBox, null);
  mainButtonBox.add( searchButton, null );
  mainButtonBox.add(monitorButton, null);
  mainButtonBox.add(horizontalButtonStrut, null);
  mainButtonBox.add(assignButton, null);
  mainButtonBox.add(configureButton, null);
  mainButtonBox.add(statusButton, null);
  mainButtonBox.add(upgradeButton, null);

  mainMenuBar.add( fileMenu );
  mainMenuBar.add( filtersMenu );
  mainMenuBar.add( deviceMenu );
  mainMenuBar.add( toolsMenu );
  mainMenuBar.add( optionsMenu );
  mainMenuBar.add( helpMenu );

  fileMenu.add( exit );
  helpMenu.add( helpTopicsMenuItem );
  helpMenu.add( supportSiteMenuItem );
  helpMenu.add( aboutMenuItem );
  helpMenu.add( webSiteMenuItem );
  optionsMenu.add( clearDevicesMenuItem );
  optionsMenu.add( reinitializeProgramMenuItem );
  optionsMenu.add( changeDefaultBrowserMenuItem );
  optionsMenu.add( tftpSettingsMenuItem );
  toolsMenu.add( searchMenuItem );
  toolsMenu.add( monitorMenuItem );
  deviceMenu.add( assignMenuItem );
  deviceMenu.add( configureMenuItem );
  deviceMenu.add( statusMenuItem );
  deviceMenu.add( upgradeMenuItem );
  filtersMenu.add( addFilterMenuItem );
  filtersMenu.add( copyFilterMenuItem );
  filtersMenu.add( deleteFilterMenuItem );

  this.setJMenuBar( mainMenuBar );
  this.addComponentListener( new ComponentAdapter()
   {
    public void componentResized(ComponentEvent event)
     {
      this_componentResized( event );
     }
   } );
  // The browser is created and loaded before any menu item can launch it. parent is set so that
  // dialogs have an owning frame.
  winSettings.browser = new HTMLBrowser();
  winSettings.browser.loadBrowser();
  winSettings.parent = this;

  try
   {
    InputStream is;
    Properties ps;
    is = super.getClass().getResource( SERIALIZED_FILENAME).openStream();

    // The current system properties become the defaults of ps. After setProperties, keys that the
    // resource does not define still resolve to their earlier values. An IOException while reading
    // is swallowed and leaves the system properties unchanged.
    ps = new Properties( System.getProperties() );
    ps.load( is );
    is.close();
    System.setProperties( ps );
   } catch ( IOException ex )
   {
   }

  // TFTP settings are loaded relative to this class. They are replaced only when the TFTP dialog
  // is confirmed, and they are saved in quit.
  tftpSettings = TFTPSettings.loadSettings( getClass() );

  // Each Help web item is removed when its property is missing. Its handler therefore only runs
  // when the launch address exists.
  if ( System.getProperty( "webSite" ) == null )
    helpMenu.remove( webSiteMenuItem );

  if ( System.getProperty( "supportWebSite" ) == null )
    helpMenu.remove( supportSiteMenuItem );

  this.setTitle( System.getProperty( "productName" ) );
  aboutMenuItem.setText( "About " + System.getProperty( "productName" ) + "..." );

  // The handler binds the table and its model to a DeviceStatus owned by this frame. Passing this
  // window to init makes it the listener for the handler's updates.
  displayHandler = new MultiListDisplayHandler( 
                                                devicesFoundList, 
                                                devicesFoundListModel, 
                                                new DeviceStatus( winSettings.parent ), 
                                                1 );  
  displayHandler.init( this );

  // The device list is built on the display handler, so rows loaded here appear in the table. A
  // load failure is ignored and leaves the list empty.
  devices = new DeviceInfoList( displayHandler );
  try
   {
    devices.load();
   } catch ( MicroplexException e )
   {
   }

  // Monitoring needs at least one configured device, so Monitor starts enabled only if the loaded
  // list contains one.
  if ( devices.getConfiguredDevices( true ).length > 0 )
   {
    monitorButton.setEnabled( true );
    monitorMenuItem.setEnabled( true );
   } else
    {
     monitorButton.setEnabled( false );
     monitorMenuItem.setEnabled( false );
    }

  
  // The filter list object drives the JList and its model. A load failure is ignored, and
  // selecting index 0 starts the program on All Devices.
  deviceFilters = new DeviceInfoDisplayFilterList( deviceFilterList, deviceFilterListModel );
  try
   {
    deviceFilters.load();
   } catch ( MicroplexException e )
   {
   }
  deviceFilterList.setSelectedIndex( 0 );

  statusFilter = new DeviceStatusDisplayFilter();

  // The first filter applied uses neither a stored filter nor the status filter. Later handlers
  // always pass statusFilter.
  devices.setFilter( null, null );

  subnets = new SubnetInfoList();
  try
   {
    subnets.load();
   } catch ( MicroplexException e )
   {
   }

  models = new ModelInfoList();
  try
   {
    models.load();
   } catch ( MicroplexException e )
   {
   }


  // Nothing is selected at startup and All Devices is the active filter, so every per-device
  // action and the Copy and Delete Filter actions start off.
  copyFilterButton.setEnabled( false );
  copyFilterMenuItem.setEnabled( false );
  deleteFilterButton.setEnabled( false );
  deleteFilterMenuItem.setEnabled( false );
  addFilterButton.setEnabled( true );
  addFilterMenuItem.setEnabled( true );
  assignButton.setEnabled( false );
  assignMenuItem.setEnabled( false );
  configureButton.setEnabled( false );
  configureMenuItem.setEnabled( false );
  statusButton.setEnabled( false );
  statusMenuItem.setEnabled( false );
  upgradeButton.setEnabled( false );
  upgradeMenuItem.setEnabled( false );

  // The two error boxes stay hidden until monitoring starts. The stop branch of the Monitor
  // handler hides them again.
  showErrorsCheck.setVisible( false );
  showNoErrorsCheck.setVisible( false );

  // Subnet changes are sent to both the device list and the filter list.
  subnets.addEventListener( devices );
  subnets.addEventListener( deviceFilters );

  // The discovery and monitoring socket is given the device, subnet and model lists it fills in.
  // The port-monitoring socket is given the device list only when monitoring starts.
  mdmpSocket = new MDMPSocket( devices, subnets, models );
  mcpSocket = new MCPSocket();

  // The scroll pane goes into the BorderLayout center and the logo row into the north. mainPanel
  // is already the scroll pane's view, so adding it to the viewport again only sets the same view.
  this.getContentPane().add( frameScroll );
  frameScroll.getViewport().add( mainPanel, null );
  contentPane.add( imageBox, BorderLayout.NORTH );
  
 }

 

 public static void main(String[] args) 
 {
  MainWin mainWin = new MainWin();
  mainWin.setVisible(true);
 }

 

 /**
  * Every time the window is shown, it is first moved to the top-left corner of the screen.
  */
 public void setVisible(boolean b)
 {
  if ( b)
   this.setLocation(0, 0);
  super.setVisible(b);
 }

 /**
  * Makes the inset adjustment in addNotify happen only once, even if the frame's peer is created
  * again.
  */
 boolean fComponentsAdjusted = false;

 /**
  * The size is read before super.addNotify because the insets are only known once the peer exists.
  * The frame then grows by its insets and each child is shifted by the left and top insets. For
  * example, insets of 4 left, 4 right, 23 top and 4 bottom turn 700 by 607 into 708 by 634.
  */
 public void addNotify()
 {
  Dimension size = getSize();
  super.addNotify();
  if (fComponentsAdjusted)
   return;

  setSize( getInsets().left + getInsets().right + size.width,
                getInsets().top + getInsets().bottom + size.height);
  Component[] components = getComponents();
  for (int i = 0; i < components.length; i++)
   {
    Point p = components[i].getLocation();
    p.translate(getInsets().left, getInsets().top);
    components[i].setLocation(p);
   }
  
  fComponentsAdjusted = true;
 }
 
 
 void tftpSettingsMenuItem_actionPerformed( ActionEvent event )
 {
  // The modal dialog works on the current settings. When it is cancelled, the settings in use are
  // left as they were.
  TFTPSettingsDialog dlg = new TFTPSettingsDialog( winSettings, tftpSettings, true );
  dlg.setVisible( true );
  if ( !dlg.wasCancelled() )
    this.tftpSettings = dlg.getTFTPSettings();

 }

 /**
  * The button's label is the state: Search... starts a search and Stop Searching ends one.
  * displayChanged also reads this label to keep Monitor off during a search, so the label strings
  * must not change on their own. The button stays disabled while its dialog is open and is
  * re-enabled at the end of both branches.
  */
 void searchButton_actionPerformed(ActionEvent event)
 {
  searchButton.setEnabled( false );

  if ( searchButton.getText().compareTo( "Search..." ) == 0 )
   {
    DiscoverDialog dlg = new DiscoverDialog( winSettings, true, subnets );
    dlg.setVisible( true );
    if ( !dlg.wasCancelled() )
     {
      // During a search, Monitor and Clear Device List are turned off. This keeps the device list
      // from being cleared or monitored while discovery fills it.
      searchButton.setText( "Stop Searching" );
      searchMenuItem.setText( searchButton.getText() );
      monitorButton.setEnabled( false );
      monitorMenuItem.setEnabled( false );
      clearDevicesMenuItem.setEnabled( false );

      try
       {
        // Discovery runs only over the subnets chosen in the dialog.
        mdmpSocket.startDiscovery( dlg.getSelectedSubnets() );
       } catch ( MicroplexException e )
       {
        e.reportError( winSettings );
        // No search runs, so the labels and actions go back to how Stop Searching leaves them.
        searchButton.setText( "Search..." );
        searchMenuItem.setText( searchButton.getText() );
        monitorButton.setEnabled( devices.getConfiguredDevices( true ).length > 0 );
        monitorMenuItem.setEnabled( monitorButton.isEnabled() );
        clearDevicesMenuItem.setEnabled( true );
       }
     }

   } else
    {
     try
      {
       // A stop failure is reported, but the controls below are still set back to the idle state.
       mdmpSocket.stopDiscovery();
      } catch ( MicroplexException e )
      {
       e.reportError( winSettings );
      }

     searchButton.setText( "Search..." );
     searchMenuItem.setText( searchButton.getText() );

     // Monitor comes back only if the search left at least one configured device in the list.
     if ( devices.getConfiguredDevices( true ).length > 0 )
      {
       monitorButton.setEnabled( true );
       monitorMenuItem.setEnabled( true );
      } else
       {
        monitorButton.setEnabled( false );
        monitorMenuItem.setEnabled( false );
       }

     clearDevicesMenuItem.setEnabled( true );
    }

  searchButton.setEnabled( true );
 }

 /**
  * Works like Search: the label, Monitor... or Stop Monitoring, tells the two branches apart.
  * Starting locks the filter list, the filter buttons, Search, Clear Device List and the
  * per-device actions, and shows the two error boxes. Stopping undoes this. Both branches end by
  * clearing the table selection and running displayChanged.
  */
 void monitorButton_actionPerformed(ActionEvent event)
 {
  monitorButton.setEnabled( false );

  if ( monitorButton.getText().compareTo( "Monitor..." ) == 0 )
   {
    MonitorDialog dlg = new MonitorDialog( winSettings, true );
    dlg.setVisible( true );
    if ( !dlg.wasCancelled() )
     {
      monitorButton.setText( "Stop Monitoring" );
      monitorMenuItem.setText( monitorButton.getText() );
      // The list is locked first: its property-change handler turns Copy and Delete Filter back
      // on for a stored filter, so they are turned off after it.
      deviceFilterList.setEnabled( false );
      addFilterButton.setEnabled( false );
      addFilterMenuItem.setEnabled( false );
      copyFilterButton.setEnabled( false );
      copyFilterMenuItem.setEnabled( false );
      deleteFilterButton.setEnabled( false );
      deleteFilterMenuItem.setEnabled( false );
      searchButton.setEnabled( false );
      searchMenuItem.setEnabled( false );
      configureButton.setEnabled( false );
      configureMenuItem.setEnabled( false );
      assignButton.setEnabled( false );
      assignMenuItem.setEnabled( false );
      upgradeButton.setEnabled( false );
      upgradeMenuItem.setEnabled( false );
      showErrorsCheck.setVisible( true );
      showNoErrorsCheck.setVisible( true );
      clearDevicesMenuItem.setEnabled( false );

      try
       {
        // The dialog's port option picks the socket. Port monitoring also takes the all-ports flag
        // and the device list. Either way, only the configured devices and the chosen poll time
        // are passed in.
        if ( dlg.monitorPorts() )
         {
          mcpSocket.startMonitoring( dlg.monitorAllPorts(), devices.getConfiguredDevices( true ), dlg.getPollTime(), devices );
         } else
           mdmpSocket.startMonitoring( devices.getConfiguredDevices( true ), dlg.getPollTime() );
       } catch ( MicroplexException e )
       {
        e.reportError( winSettings );
       }
     }

   } else
    {

     // Whichever socket reports that it is monitoring is the one that gets stopped. Only the
     // discovery socket's stop is wrapped for its exception.
     if ( mcpSocket.isMonitoring() )
       mcpSocket.stopMonitoring();
     else try
      {
       mdmpSocket.stopMonitoring();
      } catch ( MicroplexException e )
      {
       e.reportError( winSettings );
      }

     monitorButton.setText( "Monitor..." );
     monitorMenuItem.setText( monitorButton.getText() );
     addFilterButton.setEnabled( true );
     addFilterMenuItem.setEnabled( true );
     searchButton.setEnabled( true );
     searchMenuItem.setEnabled( true );
     // Assign comes back only if a device is still selected, and Configure only if that device
     // also has an IP address.
     if ( currentDevice != null )
      {
       if ( !currentDevice.ipAddress.isNullAddr() )
        {
         configureButton.setEnabled( true );
         configureMenuItem.setEnabled( true );
        }
       assignButton.setEnabled( true );
       assignMenuItem.setEnabled( true );
      }
     showErrorsCheck.setVisible( false );
     showNoErrorsCheck.setVisible( false );

     // The error flags are reset to show everything and their boxes are checked again, so once
     // monitoring ends the list is no longer filtered by error state.
     statusFilter.setShowErrors( true );
     statusFilter.setShowNoErrors( true );
     showErrorsCheck.setSelected( true );
     showNoErrorsCheck.setSelected( true );
     if ( deviceFilterList.getSelectedIndex() > 0 )
       devices.setFilter( deviceFilters.getFilter( deviceFilterList.getSelectedIndex() - 1 ), statusFilter );
     else
       devices.setFilter( null, statusFilter );
     // Copy and Delete Filter come back only while a stored filter, meaning index 1 or higher, is
     // selected.
     if ( !deviceFilterList.isSelectedIndex( 0 ) && deviceFilterList.getSelectedIndex() != -1 )
      {
       deleteFilterButton.setEnabled( true );
       deleteFilterMenuItem.setEnabled( true );
       copyFilterButton.setEnabled( true );
       copyFilterMenuItem.setEnabled( true );
      }
     deviceFilterList.setEnabled( true );
     clearDevicesMenuItem.setEnabled( true );
    }

  monitorButton.setEnabled( true );
  // Clearing the selection after either branch makes displayChanged drop currentDevice and turn
  // the per-device actions off, and it also sets Monitor again from the list contents.
  if ( devicesFoundList.getRowCount() > 0 )
    devicesFoundList.removeRowSelectionInterval(0, devicesFoundList.getRowCount() - 1);
  displayChanged();  
 }

 /**
  * The selected row is saved before the modal dialog runs and restored afterwards. deviceModified
  * then tells the list that the device has changed, and its errors are only printed.
  * displayChanged finally reads the device again, so a device that now has an IP address, for
  * example, gets Configure turned on.
  */
 void assignButton_actionPerformed(ActionEvent event)
 {
  assignButton.setEnabled( false );
  int row;
  row = devicesFoundList.getSelectedRow();
  // The dialog receives the discovery socket together with the device, which lets it reach the
  // device directly.
  AssignIPDialog dlg = new AssignIPDialog( winSettings, true, currentDevice, mdmpSocket );
  dlg.setVisible( true );

  try
   {
    devices.deviceModified( currentDevice );
   } catch ( MicroplexException e )
   {
    e.printStackTrace();
   }

  assignButton.setEnabled( true );
  devicesFoundList.setRowSelectionInterval(row, row );  
  displayChanged();
 }

 /**
  * Opens the device's configuration page in the browser. An unconfigured device goes through the
  * Assign IP dialog first, and the browser opens only if that dialog is confirmed. Unlike Assign,
  * this handler restores the row without calling displayChanged.
  */
 void configureButton_actionPerformed(ActionEvent event)
 {
  configureButton.setEnabled( false );
  int row;

  row = devicesFoundList.getSelectedRow();
  // an unconfigured device has no IP address yet
  if ( currentDevice.status == DeviceStatus.UNCONFIGURED_STATE )
   {
    AssignIPDialog dlg = new AssignIPDialog( winSettings, true, currentDevice, mdmpSocket );
    dlg.setVisible( true );

    if ( !dlg.wasCancelled() )
     {
      if ( !currentDevice.supportsHtml() || currentDevice.configurationHtmlPage == null || winSettings.browser.launch( winSettings, "http://" + currentDevice.ipAddress.toString() + "/" + currentDevice.configurationHtmlPage ) == false )
       {
        OkDialog dlgError = new OkDialog( winSettings, true, "Error!!", "Unable to launch browser" );
        dlgError.setVisible( true );
       }
     }

  } else
   {
    if ( !currentDevice.supportsHtml() || currentDevice.configurationHtmlPage == null || winSettings.browser.launch( winSettings, "http://" + currentDevice.ipAddress.toString() + "/" + currentDevice.configurationHtmlPage ) == false )
     {
      OkDialog dlgError = new OkDialog( winSettings, true, "Error!!", "Unable to launch browser" );
      dlgError.setVisible( true );
     }
   }

  try
   {
    devices.deviceModified( currentDevice );
   } catch ( MicroplexException e )
   {
    e.printStackTrace();
   }

  configureButton.setEnabled( true );
  devicesFoundList.setRowSelectionInterval(row, row );
 
 }

 /**
  * The enabled check matters because the Status menu item also calls this handler. The button
  * stays disabled while the browser launch and any error dialog run.
  */
 void statusButton_actionPerformed(ActionEvent event)
 {
  if ( statusButton.isEnabled() )
   {
    statusButton.setEnabled( false );
    if ( !currentDevice.supportsHtml() || currentDevice.statusHtmlPage == null || winSettings.browser.launch( winSettings, "http://" + currentDevice.ipAddress.toString() + "/" + currentDevice.statusHtmlPage ) == false )
     {
      OkDialog dlgError = new OkDialog( winSettings, true, "Error!!", "Unable to launch browser" );
      dlgError.setVisible( true );
     }
    statusButton.setEnabled( true );
   }

 }

 void upgradeButton_actionPerformed(ActionEvent event)
 {
  upgradeButton.setEnabled( false );

  String host = "";
  // The connect dialog is filled in with the selected device's IP address when it has one,
  // otherwise left empty. The user name is filled in with root.
  if ( currentDevice != null && currentDevice.ipAddress.isNullAddr() == false )
    host = currentDevice.ipAddress.toString();

  ConnectDialog dlg = new ConnectDialog( winSettings, host, "root", true );
  dlg.setVisible( true );
  if ( !dlg.wasCancelled() )
   {
    host = dlg.getTarget();
    String username = dlg.getUserName();
    String password = dlg.getPassword();

    // The target, user name and password typed into the connect dialog are passed straight to the
    // upgrade dialog.
    UpgradeDialog dlgUpgrade = new UpgradeDialog( winSettings, host, username, password, true );
    dlgUpgrade.setVisible( true );
   }

  upgradeButton.setEnabled( true );
 }

 void addFilterButton_actionPerformed(ActionEvent event)
 {
  addFilterButton.setEnabled( false );

  try
   {
    // The dialog receives the filter list along with the model and subnet lists for building the
    // filter. Any exception it throws is printed, and the button is turned back on either way.
    AddDeviceFilterDialog dlg = new AddDeviceFilterDialog( winSettings, true, deviceFilters, models, subnets );
    dlg.setVisible( true );
   } catch ( Exception e1 )
   {
    e1.printStackTrace();    
   }
  addFilterButton.setEnabled( true );  
 }

 void copyFilterButton_actionPerformed(ActionEvent event)
 {
  copyFilterButton.setEnabled( false );

  // Index 0 (All Devices) and -1 (nothing selected) both fail this check, because neither one maps
  // to a stored filter.
  if ( deviceFilterList.getSelectedIndex() < 1 )
   {
    new java.lang.Exception("Programming Error - no filter was selected before delete").printStackTrace();
    return;
   }
  // The selected stored filter is handed to the dialog as a template, along with the filter list.
  // Afterwards, the filter at the same list index is applied again.
  AddDeviceFilterDialog dlg = new AddDeviceFilterDialog( winSettings, true, deviceFilters.getFilter( deviceFilterList.getSelectedIndex() - 1 ), deviceFilters, models, subnets );
  dlg.setVisible( true );
    
  devices.setFilter( deviceFilters.getFilter( deviceFilterList.getSelectedIndex() - 1 ), statusFilter );
  copyFilterButton.setEnabled( true );
 }

 void deleteFilterButton_actionPerformed(ActionEvent event)
 {
  deleteFilterButton.setEnabled( false );

  try
   {
    if ( deviceFilterList.getSelectedIndex() < 1 )
     {
      new java.lang.Exception("Programming Error - no filter was selected before delete").printStackTrace();
      deleteFilterButton.setEnabled( true );
      return;
     }

    // The filter is deleted only after the user confirms with Yes.
    YesNoDialog dlg = new YesNoDialog( winSettings, true, "Warning!!", DELETE_FILTER_WARNING_TEXT );
    dlg.setVisible( true );
    if ( dlg.yesPressed() )
     {
      // The display is cleared of the stored filter before that filter is removed. The filter is
      // removed by its display name, not by its index.
      devices.setFilter( null, statusFilter );
      deviceFilters.removeFilter( deviceFilterList.getSelectedValue().toString(), true );
      copyFilterButton.setEnabled( false );
      copyFilterMenuItem.setEnabled( false );
      deleteFilterMenuItem.setEnabled( false );
      if (deviceFilterListModel.size() != 0)
       {
        // Selecting All Devices again keeps the list selection consistent with the unfiltered
        // display that was set above.
        deviceFilterList.setSelectedIndex( 0 );
        copyFilterButton.setEnabled( false );
       }
     } else
      // No leaves the filter selected and applied, with its actions on.
      deleteFilterButton.setEnabled( true );

   } catch ( MicroplexException e )
   {
    e.reportError( winSettings );
   }

 }

 void exit_actionPerformed( ActionEvent event )
 {
  quit();
 }

 /**
  * Each menu item from here on forwards to its button's handler, so a menu choice goes through the
  * same checks and the same label state as a click.
  */
 void monitorMenuItem_actionPerformed( ActionEvent event )
 {
  monitorButton_actionPerformed( event );
 }

 void addFilterMenuItem_actionPerformed( ActionEvent event )
 {
  addFilterButton_actionPerformed( event );
 }

 void copyFilterMenuItem_actionPerformed( ActionEvent event )
 {
  copyFilterButton_actionPerformed( event );
 }

 void deleteFilterMenuItem_actionPerformed( ActionEvent event )
 {
  deleteFilterButton_actionPerformed( event );
 }

 void assignMenuItem_actionPerformed( ActionEvent event )
 {
  assignButton_actionPerformed( event );
 }

 void configureMenuItem_actionPerformed( ActionEvent event )
 {
  configureButton_actionPerformed( event );
 }

 void statusMenuItem_actionPerformed( ActionEvent event )
 {
  statusButton_actionPerformed( event );
 }

 void upgradeMenuItem_actionPerformed( ActionEvent event )
 {
  upgradeButton_actionPerformed( event );
 }

 void searchMenuItem_actionPerformed( ActionEvent event )
 {
  searchButton_actionPerformed( event );
 }

 /**
  * After confirmation, the device list and currentDevice are cleared. Every per-device action and
  * Monitor are turned off, since the list is now empty.
  */
 void clearDevicesMenuItem_actionPerformed( ActionEvent event )
 {
  YesNoDialog dlg = new YesNoDialog( winSettings, true, "Warning!!", CLEARDEVICESWARNING_TEXT );
  dlg.setVisible( true );
  if ( dlg.yesPressed() )
   {
    devices.clearList();
    currentDevice = null;

    statusButton.setEnabled( false );
    statusMenuItem.setEnabled( false );
    configureButton.setEnabled( false );
    assignButton.setEnabled( false );
    configureMenuItem.setEnabled( false );
    assignMenuItem.setEnabled( false );

    monitorButton.setEnabled( false );
    monitorMenuItem.setEnabled( false );

    upgradeButton.setEnabled( false );
    upgradeMenuItem.setEnabled( false );
   }
 }

 /**
  * Does everything the clear action does, and also empties the filter, model and subnet lists.
  */
 void reinitializeProgramMenuItem_actionPerformed( ActionEvent event )
 {
  YesNoDialog dlg = new YesNoDialog( winSettings, true, "Warning!!", REINITPROGRAMWARNING_TEXT );
  dlg.setVisible( true );
  if ( dlg.yesPressed() )
   {
    devices.clearList();
    currentDevice = null;
    statusButton.setEnabled( false );
    statusMenuItem.setEnabled( false );
    configureButton.setEnabled( false );
    assignButton.setEnabled( false );
    configureMenuItem.setEnabled( false );
    assignMenuItem.setEnabled( false );
    monitorButton.setEnabled( false );
    monitorMenuItem.setEnabled( false );
    upgradeButton.setEnabled( false );
    upgradeMenuItem.setEnabled( false );
    deviceFilters.clearList();
    // All Devices is added back so that index 0 keeps meaning no stored filter, and it is
    // selected.
    deviceFilterListModel.addElement( "All Devices" );
    deviceFilterList.setSelectedIndex( 0 );
    // Runs the filter-selection logic to turn Copy and Delete Filter off and apply only the status
    // filter. The null event is harmless because that method never reads its argument.
    this.deviceFilterList_mouseReleased( null );
    models.clearList();
    subnets.clearList();
   }
 }

 void changeDefaultBrowserMenuItem_actionPerformed( ActionEvent event )
 {
  // Lets the user choose another browser. quit saves this choice.
  winSettings.browser.findBrowser( winSettings.parent );
 }

 void helpTopicsMenuItem_actionPerformed( ActionEvent event )
 {
  winSettings.browser.launch( winSettings, HELPTOPICS );
 }

 void supportSiteMenuItem_actionPerformed( ActionEvent event )
 {
  winSettings.browser.launch( winSettings, System.getProperty( "supportWebSite" ) );
 }

 void aboutMenuItem_actionPerformed( ActionEvent event )
 {
  AboutDialog dlg = new AboutDialog( winSettings, true, System.getProperty( "productName" ), System.getProperty( "programVersion" ), System.getProperty( "partNumber" ) );
  dlg.setVisible( true );
 }

 void webSiteMenuItem_actionPerformed( ActionEvent event )
 {
  winSettings.browser.launch( winSettings, System.getProperty( "webSite" ) );
 }

 /**
  * Key moves share the mouse logic. The null event is harmless because the method never reads it.
  */
 void deviceFilterList_keyReleased( KeyEvent event )
 {
  deviceFilterList_mouseReleased( null );
 }

 /**
  * Returns early while devices is null, since the list's events can arrive during construction. A
  * stored filter, index 1 or higher, turns Copy and Delete on and applies filter index-1. For
  * example, index 2 applies getFilter(1). Index 0 or no selection turns them off and applies only
  * the status filter.
  */
 void deviceFilterList_mouseReleased( MouseEvent event )
 {
  if ( devices == null )
    return;

  if ( !deviceFilterList.isSelectedIndex( 0 ) && deviceFilterList.getSelectedIndex() != -1 )
   {
    deleteFilterButton.setEnabled( true );
    deleteFilterMenuItem.setEnabled( true );
    copyFilterButton.setEnabled( true );
    copyFilterMenuItem.setEnabled( true );

    devices.setFilter( deviceFilters.getFilter( deviceFilterList.getSelectedIndex() - 1 ), statusFilter );
   } else
    {
     deleteFilterButton.setEnabled( false );
     deleteFilterMenuItem.setEnabled( false );
     copyFilterButton.setEnabled( false );
     copyFilterMenuItem.setEnabled( false );
     devices.setFilter( null, statusFilter );
    }
 }

 /**
  * displayChanged runs first, so currentDevice and the buttons reflect the row just clicked before
  * the model check and the double-click check use them.
  */
 void devicesFoundList_mouseReleased( MouseEvent event )
 {
  displayChanged();

  // Devices of the basic network model lose Configure and Status even when displayChanged has just
  // turned them on.
  if ( currentDevice != null && currentDevice.modelInfo.getModelName().compareTo( BASIC_NETWORK_MODELNAME ) == 0 )
   {
    configureButton.setEnabled( false );
    configureMenuItem.setEnabled( false );
    statusButton.setEnabled( false );
    statusMenuItem.setEnabled( false );
   }

  // A double-click opens the status page, but only when Status is enabled for the selected device.
  // The launch follows the same short-circuit order as the Status button.
  if ( event.getClickCount() == 2 && statusButton.isEnabled() )
   {
    if ( !currentDevice.supportsHtml() || currentDevice.statusHtmlPage == null || winSettings.browser.launch( winSettings, "http://" + currentDevice.ipAddress.toString() + "/" + currentDevice.statusHtmlPage ) == false )
     {
      (new OkDialog( winSettings, true, "Error!!", "Unable to launch browser" )).setVisible( true );
     }
   }
 }

 void deviceFilterList_propertyChange( PropertyChangeEvent event )
 {
  deviceFilterList_mouseReleased( null );
 }

 void devicesFoundList_propertyChange( PropertyChangeEvent event )
 {
  displayChanged();
 }

 /**
  * Unchecking Configured is refused with a beep while Unconfigured is also unchecked, so at least
  * one status type is always shown. The error boxes are enabled only while configured devices are
  * shown. Every branch that succeeds applies the current filter again and runs displayChanged
  * through the property-change handler.
  */
 void showConfigCheck_mouseReleased( MouseEvent event )
 {
  if ( showConfigCheck.isSelected() )
   {
    showErrorsCheck.setEnabled( true );
    showNoErrorsCheck.setEnabled( true );
    statusFilter.setShowConfig( true );
    if ( deviceFilterList.getSelectedIndex() > 0 )
      devices.setFilter( deviceFilters.getFilter( deviceFilterList.getSelectedIndex() - 1 ), statusFilter );
    else
      devices.setFilter( null, statusFilter );

    devicesFoundList_propertyChange( null );
   } else if ( !showUnconfigCheck.isSelected() )
   {
    this.getToolkit().beep();
    showConfigCheck.setSelected( true );
   } else
   {
    showErrorsCheck.setEnabled( false );
    showNoErrorsCheck.setEnabled( false );
    statusFilter.setShowConfig( false );
    // "> 0" means "a real filter is selected"; with no selection (-1) there is none.
    if ( deviceFilterList.getSelectedIndex() > 0 )
      devices.setFilter( deviceFilters.getFilter( deviceFilterList.getSelectedIndex() - 1 ), statusFilter );
    else
      devices.setFilter( null, statusFilter );

    devicesFoundList_propertyChange( null );
   }
 }

 /**
  * Same rule as the Configured box, checked the other way round. Unchecking Unconfigured while
  * Configured is unchecked beeps and checks the box again.
  */
 void showUnconfigCheck_mouseReleased( MouseEvent event )
 {
  if ( showUnconfigCheck.isSelected() )
   {
    statusFilter.setShowUnconfig( true );
    if ( deviceFilterList.getSelectedIndex() > 0 )
      devices.setFilter( deviceFilters.getFilter( deviceFilterList.getSelectedIndex() - 1 ), statusFilter );
    else
      devices.setFilter( null, statusFilter );

    devicesFoundList_propertyChange( null );
   } else if ( !showConfigCheck.isSelected() )
   {
    this.getToolkit().beep();
    showUnconfigCheck.setSelected( true );
   } else
   {
    statusFilter.setShowUnconfig( false );
    if ( deviceFilterList.getSelectedIndex() > 0 )
      devices.setFilter( deviceFilters.getFilter( deviceFilterList.getSelectedIndex() - 1 ), statusFilter );
    else
      devices.setFilter( null, statusFilter );

    devicesFoundList_propertyChange( null );
   }
 }

 /**
  * Errors and No Errors follow the same pairing rule. If No Errors is already unchecked, this box
  * cannot be unchecked.
  */
 void showErrorsCheck_mouseReleased( MouseEvent event )
 {
  if ( this.showErrorsCheck.isSelected() )
   {
    statusFilter.setShowErrors( true );
    if ( this.deviceFilterList.getSelectedIndex() > 0 )
      devices.setFilter( deviceFilters.getFilter( deviceFilterList.getSelectedIndex() - 1 ), statusFilter );
    else
      devices.setFilter( null, statusFilter );
    devicesFoundList_propertyChange( null );
   } else if ( !showNoErrorsCheck.isSelected() )
   {
    this.getToolkit().beep();
    showErrorsCheck.setSelected( true );
   } else
   {
    statusFilter.setShowErrors( false );
    if ( deviceFilterList.getSelectedIndex() > 0 )
      devices.setFilter( deviceFilters.getFilter( deviceFilterList.getSelectedIndex() - 1 ), statusFilter );
    else
      devices.setFilter( null, statusFilter );

    devicesFoundList_propertyChange( null );
   }
 }

 /**
  * Mirror of the Errors handler. Once an allowed change is made, the filter is applied again with
  * the updated statusFilter.
  */
 void showNoErrorsCheck_mouseReleased( MouseEvent event )
 {
  if ( showNoErrorsCheck.isSelected() )
   {
    statusFilter.setShowNoErrors( true );
    if ( deviceFilterList.getSelectedIndex() > 0 )
      devices.setFilter( deviceFilters.getFilter( deviceFilterList.getSelectedIndex() - 1 ), statusFilter );
    else
      devices.setFilter( null, statusFilter );

    devicesFoundList_propertyChange( null );
   } else if ( !showErrorsCheck.isSelected() )
   {
    this.getToolkit().beep();
    showNoErrorsCheck.setSelected( true );
   } else
   {
    statusFilter.setShowNoErrors( false );
    if ( deviceFilterList.getSelectedIndex() > 0 )
      devices.setFilter( deviceFilters.getFilter( deviceFilterList.getSelectedIndex() - 1 ), statusFilter );
    else
      devices.setFilter( null, statusFilter );

    devicesFoundList_propertyChange( null );
   }

 }

 /**
  * Set once in jbInit from the initial frame size of 700 by 607. It is this window's own limit,
  * separate from getPreferredSize.
  */
 Dimension preferredSize;

 /**
  * Clamps the new size to preferredSize in each dimension separately. For example, dragging to 900
  * by 500 resizes the frame to 700 by 500, while a smaller size is kept as it is.
  */
 void this_componentResized( ComponentEvent event )
 {
  Dimension drawingSize = event.getComponent().getSize();

  // never grow beyond the initial size
  if ( drawingSize.height > preferredSize.height )
    drawingSize.height = preferredSize.height;
  if ( drawingSize.width > preferredSize.width )
    drawingSize.width = preferredSize.width;

  this.setSize( drawingSize );
 }

 /**
  * Called by the handlers and, through the update-listener interface, by the display handler.
  * Monitor is enabled only when configured devices exist and no search is running. The selected
  * key is an Ethernet address string, used to look up currentDevice. Status needs an IP address
  * and a print server model. While either socket is monitoring, Configure, Assign and Upgrade are
  * off. Otherwise Configure needs an IP address and Assign is always on.
  */
 public void displayChanged()
 {
  if ( devices == null ) return;
  if ( devices.getConfiguredDevices( true ).length > 0 && searchButton.getText().compareTo( "Stop Searching" ) != 0 )
   {
    monitorButton.setEnabled( true );
    monitorMenuItem.setEnabled( true );
   } else
    {
     monitorButton.setEnabled( false );
     monitorMenuItem.setEnabled( false );
    }

  String addr;
  addr = displayHandler.getSelectedKey();
  // With no selected key, there is no current device, so every per-device action is turned off.
  if ( addr == null )
   {
    currentDevice = null;
    statusButton.setEnabled( false );
    statusMenuItem.setEnabled( false );
    configureButton.setEnabled( false );
    assignButton.setEnabled( false );
    configureMenuItem.setEnabled( false );
    assignMenuItem.setEnabled( false );
    upgradeButton.setEnabled( false );
    upgradeMenuItem.setEnabled( false );

    return;
   }

  try
   {
    // The lookup error is only printed. currentDevice may then keep the device from the previous
    // selection.
    currentDevice = devices.searchList( new EthernetAddress( addr ) );

    if ( currentDevice.ipAddress.isNullAddr() )
     {
      statusButton.setEnabled( false );
      statusMenuItem.setEnabled( false );
      upgradeButton.setEnabled( false );
      upgradeMenuItem.setEnabled( false );
     } else
      {
       if ( !currentDevice.modelInfo.isPrintServer() )
        {
         statusButton.setEnabled( false );
         statusMenuItem.setEnabled( false );
        } else
         {
          statusButton.setEnabled( true );
          statusMenuItem.setEnabled( true );
         }

      }

    if ( mdmpSocket.isMonitoring() || mcpSocket.isMonitoring() )
     {
      configureButton.setEnabled( false );
      assignButton.setEnabled( false );
      configureMenuItem.setEnabled( false );
      assignMenuItem.setEnabled( false );
      upgradeButton.setEnabled( false );
      upgradeMenuItem.setEnabled( false );
     } else
      {
       if ( !currentDevice.ipAddress.isNullAddr() )
        {
         configureButton.setEnabled( true );
         configureMenuItem.setEnabled( true );
        } else
         {
          configureButton.setEnabled( false );
          configureMenuItem.setEnabled( false );
         }
       assignButton.setEnabled( true );
       assignMenuItem.setEnabled( true );
      }

   } catch ( MicroplexException e )
   {
    e.printStackTrace();
   }
 }

 /**
  * Closing the window goes through quit, so the lists are saved exactly as they are when Exit is
  * chosen.
  */
 void this_windowClosing(WindowEvent event)
 {
  this.quit();
 }

 
}
