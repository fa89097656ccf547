/*
 * Swing dialog that lets the user build a new device display filter or edit an existing one from
 * six groups: models, subnets, IP addresses, locations, server names and workgroups. Each group
 * has its own tab with a show-all or show-selected radio pair. Both public constructors first run
 * the base constructor, which builds every component in jbInit; then the add constructor loads the
 * model and subnet lists, while the edit constructor also restores the given filter into every
 * tab. Radio, list, text field and button handlers change which controls are enabled and then call
 * validateEntries, which turns OK on only when the name and all six tabs pass their checks. OK
 * checks the name against the shared filter list, turns the tabs into a filter through
 * getAddedFilter, stores it with addFilter and disposes the dialog, while Add, Edit and Delete
 * Subnet change the shared subnet list at once. In the built filter a null array means that group
 * shows everything.
 */
package belrivia.awt.devices;

import java.awt.AWTEvent;
import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusEvent;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.TextEvent;
import java.awt.event.TextListener;
import java.awt.event.WindowEvent;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.ButtonGroup;
import javax.swing.DefaultListCellRenderer;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JTabbedPane;
import javax.swing.JTextField;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

import belrivia.awt.WindowSettings;
import belrivia.awt.YesNoDialog;
import belrivia.awt.images.ImageHandler;
import belrivia.awt.net.AddSubnetDialog;
import belrivia.awt.net.IPAddressTextField;
import belrivia.devices.ModelInfo;
import belrivia.devices.ModelInfoList;
import belrivia.error.MicroplexException;
import belrivia.net.tcpip.IPAddress;
import belrivia.net.tcpip.SubnetInfo;
import belrivia.net.tcpip.SubnetInfoList;
import belrivia.util.DynamicList;

/**
 * Fields declared near the end of the class with initializers already exist before any constructor
 * body runs, because Java runs instance initializers first. jbInit relies on that for the panels,
 * buttons and list models it configures but never creates. Components without an initializer, such
 * as the Box fields and most JList fields, are created inside jbInit and stay null until then.
 */
public class AddDeviceFilterDialog extends JDialog
{
   /**
    * Help page and section anchor that the Help button hands to winSettings.browser.
    */
   private static final String HELPFILE = "help.htm#AddDeviceFilterDialog";
   
   /**
    * Supplies the parent window that owns and centres this dialog and is used to load model icons,
    * the browser used for help, and the context handed to the yes/no, subnet and error dialogs.
    */
   private WindowSettings   winSettings      = null;
   /**
    * Confirmation text shown before a subnet is deleted and also before an edited subnet replaces
    * the old one, because an edit here is carried out as a remove followed by an add.
    */
   private static final String DELETE_SUBNET_WARNING = "This will remove all devices associated with this subnet, "
                                                     + "and change any filters that refer to this subnet. Do you "
                                                     + "want to continue?";
   /**
    * Asked by OK when filterList already holds a filter with the trimmed name; answering no keeps
    * the dialog open.
    */
   private static final String FILTER_ALREADY_EXISTS = "A filter already exists by this name. Do you want to replace it?";
   /**
    * Model catalogue given by the caller. Models are matched by their toString text when a filter
    * is built, and by their position when an existing filter is loaded.
    */
   private ModelInfoList           models            = null;
   /**
    * Subnet list given by the caller and changed in place. Add, Edit and Delete Subnet call
    * addSubnet and removeSubnet on it straight away, so those changes remain even if the dialog is
    * then cancelled. Its positions map to subnet list rows shifted by one, because row 0 is the
    * local entry.
    */
   private SubnetInfoList          subnets           = null;

   // The list the new or edited filter is added to
   //
   private DeviceInfoDisplayFilterList filterList = null;
   
   /**
    * Set by Cancel and cleared by OK just before getAddedFilter runs. A caller that reads
    * getAddedFilter after a cancelled dialog has closed therefore gets null.
    */
   private boolean             cancelPressed                       = false;
   /**
    * Turns the current state of the six tabs into a new filter, or returns null after Cancel. For
    * each group, a selected show-all radio gives a null array; otherwise the list contents are
    * copied in list order. Models and subnets are stored as indices into their shared lists, the
    * text groups as strings, and IP addresses as parsed IPAddress objects. OK calls it once
    * validation has passed, and a caller may call it again after the dialog has closed.
    */
   public  DeviceInfoDisplayFilter  getAddedFilter()
   {
      if ( cancelPressed )
         return null;
         
      // The name is trimmed here and in OK's duplicate check, so "  Lab " is stored and looked up
      // as "Lab".
      DeviceInfoDisplayFilter filter = new DeviceInfoDisplayFilter( filterNameTextField.getText().trim() );
      
      //  fill in DeviceInfoDisplayFilter.selectedModels...
      //
      String[] selModels = null;
      // Only the selected models list is read; models still on the available side are left out of
      // the filter.
      if ( !showAllModelsRadio.isSelected() )
      {
         // Names are gathered first from the list entries. Icon entries give their plain text
         // through IllustratedImage.toString, so both kinds of entry produce the same model name.
         selModels = new String[ selectedModelsListModel.getSize() ];
         
         // fill in the string array from the selected models list
         //
         for ( int i = 0; i < selectedModelsListModel.getSize(); i++ )
            selModels[i]  = selectedModelsListModel.getElementAt( i ).toString();
            
         // selectedModels holds the index of each selected model in the model list
         //
         filter.selectedModels = new int[ selModels.length ];
                                      
         DynamicList.DynamicListElement element = null;
         // Each name is looked up in the model catalogue and the element's index goes into the
         // same slot, so selectedModels keeps the order of the selected list. For example, names B
         // then A whose elements have indices 4 and 1 give {4, 1}.
         for ( int i = 0; i < selModels.length; i++ )
         {
            element = null;
            
            //   look the model up by its name
            //
            element = models.searchList( selModels[ i ] );
            
            if ( element != null )
               filter.selectedModels[ i ]  =  element.index;                            
            else
               new MicroplexException( "Programming Error - a selected model is not in the model list" ).printStackTrace();            
         }
      }
      else
         filter.selectedModels = null;  // null implies show ALL models


      // Locations are copied as the strings shown in their list; the non-blank, length and
      // duplicate checks made when each one was added are not repeated here.
      if ( !showAllLocationsRadio.isSelected() )
      {
         filter.selectedLocations = new String[ selectedLocationsListModel.getSize() ];
         
         for ( int i = 0; i < selectedLocationsListModel.getSize(); i++ )
         {
            filter.selectedLocations[ i ] = selectedLocationsListModel.getElementAt( i ).toString();
         }
      }
      else
         filter.selectedLocations = null;


      // Same pattern as locations: a null array when the show-all radio is on, otherwise one
      // string per list row, in row order.
      if ( !showAllWorkgroupsRadio.isSelected() )
      {
         filter.selectedWorkgroups = new String[ selectedWorkgroupsListModel.getSize() ];
         
         for ( int i = 0; i < selectedWorkgroupsListModel.getSize(); i++ )
         {
            filter.selectedWorkgroups[ i ] = selectedWorkgroupsListModel.getElementAt( i ).toString();
         }
      }
      else
         filter.selectedWorkgroups = null;

      
      // Server names follow the same rule. An empty array cannot come from OK here, because
      // isServerNamesTabValid rejects an empty list while the show-selected radio is on.
      if ( !showAllServerNamesRadio.isSelected() )
      {
         filter.selectedServerNames = new String[ selectedServerNamesListModel.getSize() ];
         
         for ( int i = 0; i < selectedServerNamesListModel.getSize(); i++ )
         {
            filter.selectedServerNames[ i ] = selectedServerNamesListModel.getElementAt( i ).toString();
         }
      }
      else
         filter.selectedServerNames = null;
      

      // filter.selectedSubnets, the local subnet is stored as -1
      if ( !showAllSubnetsRadio.isSelected() )
      {       
         // Unlike the other groups, the chosen subnets are whatever rows are highlighted in
         // subnetList, so the selection itself is the data; JList returns these indices in
         // ascending row order.
         int[] selectedSubnets = subnetList.getSelectedIndices();
         
         filter.selectedSubnets = new int[ selectedSubnets.length ];
         
         DynamicList.DynamicListElement subnet = null;
         for ( int i = 0; i < selectedSubnets.length; i++ )
         {
            // Row 0 is the local entry, added first by both constructors, and is stored as -1.
            // Every other row r refers to subnets.getSubnet(r - 1), so highlighted rows {0, 3}
            // give {-1, index of the subnet at position 2}.
            if ( selectedSubnets[ i ] == 0 ) // local subnet
               filter.selectedSubnets[ i ] = -1;
            else
            {
               // The element's own index field is stored, and the edit constructor turns a stored
               // value back into row value + 1. A subnet whose index is 2 is therefore reselected
               // as row 3.
               subnet = subnets.getSubnet( selectedSubnets[ i ] - 1 );            
               if ( subnet != null )
                  filter.selectedSubnets[ i ]  =  subnet.index;                            
               else
                  new MicroplexException( "Programming Error - a selected subnet is not in the subnet list" ).printStackTrace();
            }
         }
      }
      else
         filter.selectedSubnets = null; // null implies show devices for ALL subnets
      

      // Each row holds the text of an address and is parsed into an IPAddress, keeping list order.
      if ( !showAllIPRadio.isSelected() )
      {
         // create an IP address array of selected addresses, and set that into the filter object            
         filter.selectedIPAddresses = new IPAddress[ selectedIPListModel.getSize() ];                
   
         IPAddress address = null;            
         for ( int i = 0; i < selectedIPListModel.getSize(); i++ )
         {
            try
            {
               address = new IPAddress( selectedIPListModel.getElementAt( i ).toString() );
            }
            catch( Exception e )
            {
               e.printStackTrace();            
            }
            
            filter.selectedIPAddresses[ i ]  =  address;                            
         }            
      }
      else
         filter.selectedIPAddresses = null; // null implies show ALL devices            
            
      // A new filter object is built on every call; OK passes it straight to filterList.addFilter.
      return filter;
   }
   
   /**
    * Base constructor used by the add and edit constructors. It builds the component tree but
    * fills no lists; the other two constructors call it first and then load the models, the
    * subnets and any stored filter.
    */
   public AddDeviceFilterDialog( WindowSettings winSettings, boolean modal )
   {
      // The dialog is owned by the application window in winSettings, which setVisible later uses
      // to centre it.
      super( winSettings.parent, modal );
      
      this.winSettings = winSettings;
      // Window events must be enabled for processWindowEvent to be called, and that is where
      // closing the window disposes the dialog.
      enableEvents( AWTEvent.WINDOW_EVENT_MASK );
      // A failure while building the layout is only printed, so the dialog still exists but may be
      // missing components.
      try
      {
         jbInit();
      }
      catch ( Exception e )
      {
         e.printStackTrace();
      }      
   }

   //  Initialize the dialog
   //
   private void jbInit() throws Exception
   {
      // jbInit works in three phases: it creates the Box and list components that have no field
      // initializer, sets sizes, texts and listeners, and then nests everything and registers the
      // tab listener. Each list must exist before any listener or renderer is attached to it,
      // which is why the lists are created near the top.
      contentPane               =  ( JPanel ) getContentPane();
      
      outerPanel.add(         mainPanel,               null );
      // Box fields have no initializer, so each one is created here before it is configured or
      // nested further down.
      modelFilterBox                            =  Box.createHorizontalBox();
      tabsBox                                      =  Box.createVerticalBox();
      mainButtonsBox                       =  Box.createHorizontalBox();
      // These struts are placed between OK and Cancel and between Cancel and Help, spacing the
      // three buttons evenly.
      mainButtonsSpacer1              =  Box.createHorizontalStrut( 95 );
      mainButtonsSpacer2              =  Box.createHorizontalStrut( 95 );
      modelsBox                                     =  Box.createHorizontalBox();
      modelsRadioBox                         =  Box.createVerticalBox();
      modelsRadioComponent            =  Box.createHorizontalStrut( 315 );
      subnetsBox                                   =  Box.createHorizontalBox();

// subnetList is created over subnetListModel, which already exists from its field initializer; the
// constructors later add the local row and the subnet strings to that same model. Courier is a
// fixed-width font, so every character of a row takes the same space.
subnetList     =  new JList( subnetListModel );
subnetList.setFont(new Font("Courier", Font.PLAIN, 12));

      subnetsRadioBox                      =  Box.createVerticalBox();
      subnetsRadioComponent          =  Box.createHorizontalStrut( 307 );
      ipBox                                            =  Box.createHorizontalBox();
      ipRadioBox                               =  Box.createVerticalBox();
      ipRadioComponent                 =  Box.createHorizontalStrut( 272 );
      locationsBox                              =  Box.createHorizontalBox();
      locationsRadioBox                  =  Box.createVerticalBox();
      locationsRadioComponent      =  Box.createHorizontalStrut( 295 );
      serverNamesBox                        =  Box.createHorizontalBox();
      serverNamesRadioBox            =  Box.createVerticalBox();
      serverNamesRadioComponent  =  Box.createHorizontalStrut( 267 );
      workgroupsBox                          =  Box.createHorizontalBox();
      workgroupsRadioBox              =  Box.createVerticalBox();
      workgroupsRadioComponent  =  Box.createHorizontalStrut( 287 );
   
      subnetsButtonBox                    =  Box.createVerticalBox();
   
      modelsButtonBox                      =  Box.createVerticalBox();
      modelsButtonSpacer             =  Box.createHorizontalStrut( 15 );

      modelsButtonBox                      =  Box.createVerticalBox();
      
// Each selected-items list wraps its field-initialized DefaultListModel, so adding or removing
// through the model updates the list on screen.
selectedIPList         =  new JList( selectedIPListModel );
selectedIPList.setFont(new Font("Courier", Font.PLAIN, 12));

      ipButtonBox                             =  Box.createVerticalBox();
      ipRightSpacer                  =  Box.createHorizontalStrut( 15 );
      ipLeftSpacer                    =  Box.createHorizontalStrut( 15 );
      ipButtonSpacer                 =  Box.createVerticalStrut( 7 );

      
selectedLocationsList   =  new JList( selectedLocationsListModel );
selectedLocationsList.setFont(new Font("Courier", Font.PLAIN, 12));

      locationsTextFieldBox      =  Box.createVerticalBox();
      locationsButtonSpacer  =  Box.createVerticalStrut( 7 );
      locationsLeftSpacer        =  Box.createHorizontalStrut( 15 );
      locationsButtonBox              =  Box.createVerticalBox();
      locationsRightSpacer      =  Box.createHorizontalStrut( 15 );


selectedServerNamesList        =  new JList( selectedServerNamesListModel );
selectedServerNamesList.setFont(new Font("Courier", Font.PLAIN, 12));
      serverNameTextFieldBox                 =  Box.createVerticalBox();
      serverNamesButtonSpacer            =  Box.createVerticalStrut( 7 );
      serverNamesLeftSpacer                = Box.createHorizontalStrut( 15 );
      serverNamesButtonBox                 =  Box.createVerticalBox();
      serverNamesRightSpacer                = Box.createHorizontalStrut( 15 );

      
selectedWorkgroupsList         =  new JList( selectedWorkgroupsListModel );
selectedWorkgroupsList.setFont(new Font("Courier", Font.PLAIN, 12));
      workgroupTextFieldBox                   =  Box.createVerticalBox();
      workgroupButtonSpacer                =  Box.createVerticalStrut( 7 );
      workgroupsLeftSpacer                  =  Box.createHorizontalStrut( 15 );
      workgroupButtonBox                      = Box.createVerticalBox();
      workgroupsRightSpacer                  =  Box.createHorizontalStrut( 15 );
      ipTextFieldBox                         =  Box.createVerticalBox();


// The IP entry field is an IPAddressTextField. It reports changes through an AWT TextListener
// instead of the key listeners used by the other text fields.
newIPTextField  =  new IPAddressTextField();

newIPTextField.setVisible( false ); // made visible by the change listener of the tabs in this dialog
newIPTextField.setFont(new Font("Courier", Font.PLAIN, 12));
// Every text change re-checks whether the field holds a parsable address and sets the Add button
// to match.
newIPTextField.addTextListener(
   new TextListener()
   {
      public void textValueChanged(TextEvent e)
      {
         newIPTextField_textValueChanged(e);
      }
   });

      // Starting size of the window; addNotify later grows the window by its insets so that the
      // content keeps this size.
      contentPane.setLayout(borderLayout1);
      setSize(new Dimension(609, 385));
      // Placeholder title, replaced by the final setTitle call once the layout is built.
      setTitle("Frame Title");
      mainPanel.setBorder(BorderFactory.createRaisedBevelBorder());
      mainPanel.setPreferredSize(new Dimension(600, 375));
      filterLabel.setText("Filter Name:  ");
      filterNameTextField.setBackground(Color.white);
      filterNameTextField.setPreferredSize(new Dimension(450, 29));
      // The name field re-runs validation on every key release and mouse click, so OK tracks the
      // name as it is typed.
      filterNameTextField.addKeyListener(
         new KeyAdapter()
         {
            public void keyReleased(KeyEvent e)
            {
               filterNameTextField_keyReleased(e);
            }
         });
      filterNameTextField.addMouseListener(
         new MouseAdapter()
         {
            public void mouseClicked(MouseEvent e)
            {
               filterNameTextField_mouseClicked(e);
            }
         });
      // Gaining focus selects all the text so that typing replaces it; losing focus clears the
      // selection.
      filterNameTextField.addFocusListener(new java.awt.event.FocusAdapter()
      {
         public void focusLost(FocusEvent e)
         {
            filterNameTextField_focusLost(e);
         }

         public void focusGained(FocusEvent e)
         {
            filterNameTextField_focusGained(e);
         }
      });
      tabsPanel.setPreferredSize(new Dimension(580, 290));
      okButton.setMaximumSize(new Dimension(100, 100));
      okButton.setPreferredSize(new Dimension(100, 30));
      okButton.setText( "OK" );
      okButton.addActionListener(
         new ActionListener()
         {
            public void actionPerformed(ActionEvent e)
            {
               okButton_actionPerformed(e);
            }
         });
      helpButton.setMaximumSize(new Dimension(100, 100));
      helpButton.setPreferredSize(new Dimension(100, 30));
      helpButton.setText("Help...");
      helpButton.addActionListener(new ActionListener() {public void actionPerformed(ActionEvent e) {helpButton_actionPerformed(e); }});
      cancelButton.setMaximumSize(new Dimension(100, 100));
      cancelButton.setPreferredSize(new Dimension(100, 30));
      cancelButton.setText("Cancel");
      cancelButton.addActionListener(
         new ActionListener()
         {
            public void actionPerformed(ActionEvent e)
            {
               cancelButton_actionPerformed(e);
            }
         });

      // Tabs sit along the bottom edge of the tabbed pane.
      tabbedPane.setTabPlacement( javax.swing.SwingConstants.BOTTOM );
      tabbedPane.setPreferredSize(new Dimension(575, 285));
      modelsPanel.setBorder(BorderFactory.createLoweredBevelBorder());
      modelsPanel.setPreferredSize(new Dimension(556, 232));
      modelsInnerPanel.setBorder(BorderFactory.createLoweredBevelBorder());
      modelsInnerPanel.setPreferredSize(new Dimension(542, 165));
      availableModelsPanel.setPreferredSize(new Dimension(200, 155));
      selectedModelsPanel.setPreferredSize(new Dimension(200, 150));
      availableModelsLabel.setText("Available Models");
      selectedModelsLabel.setText("Selected Models");

      locationsPanel.setBorder(BorderFactory.createLoweredBevelBorder());
      locationsPanel.setPreferredSize(new Dimension(556, 232));
      ipAddressesInnerPanel.setBorder(BorderFactory.createLoweredBevelBorder());
      ipAddressesInnerPanel.setPreferredSize(new Dimension(542, 165));
      ipAddressesPanel.setBorder(BorderFactory.createLoweredBevelBorder());
      ipAddressesPanel.setPreferredSize(new Dimension(556, 232));

      serverNamesPanel.setBorder(BorderFactory.createLoweredBevelBorder());
      serverNamesPanel.setPreferredSize(new Dimension(556, 232));
      subnetsPanel.setPreferredSize(new Dimension(556, 232));
      subnetsPanel.setBorder(BorderFactory.createLoweredBevelBorder());

      
      subnetsInnerPanel.setBorder(BorderFactory.createLoweredBevelBorder());
      subnetsInnerPanel.setPreferredSize(new Dimension(542, 165));
      workgroupsPanel.setPreferredSize(new Dimension(556, 232));
      workgroupsPanel.setBorder(BorderFactory.createLoweredBevelBorder());

      // Every radio gets two listeners, one for property changes and one for mouse release, and
      // both lead to the same handler. Each handler acts only while its own radio is selected, so
      // events on the deselected partner of the pair change nothing.
      showAllModelsRadio.setPreferredSize( new Dimension( 145, 22 ) );
      showAllModelsRadio.setMinimumSize( new Dimension( 0, 0 ) );
      showAllModelsRadio.setText( "Show All Models" );
      showAllModelsRadio.addPropertyChangeListener( 
          new PropertyChangeListener()
          {
           public void propertyChange( PropertyChangeEvent e)
            {
                showAllModelsRadio_propertyChange( e );
             }
          });

      showAllModelsRadio.addMouseListener( 
         new MouseAdapter()
         {
            public void mouseReleased( MouseEvent e )
            {
               showAllModelsRadio_mouseReleased( e );
            }
         });
      // All six groups start on their show-all radio, so a new filter passes every tab check as
      // soon as it has a name.
      showAllModelsRadio.setSelected(true);

      showSelModelsRadio.setPreferredSize( new Dimension( 225, 22) );
      showSelModelsRadio.setText( "Show Only Selected Models" );
      showSelModelsRadio.addPropertyChangeListener( 
          new PropertyChangeListener()
          {
           public void propertyChange( PropertyChangeEvent e)
           {
              showSelModelsRadio_propertyChange( e );
           }
          });
      showSelModelsRadio.addMouseListener(
          new MouseAdapter()
          {
             public void mouseReleased( MouseEvent e )
             {
                showSelModelsRadio_mouseReleased( e );
             }
          });

      // Subnets Radio Buttons
      showAllSubnetsRadio.setPreferredSize( new Dimension( 155, 22 ) );
      showAllSubnetsRadio.setMinimumSize( new Dimension( 0, 0 ) );
      showAllSubnetsRadio.setText( "Show All Subnets" );
      showAllSubnetsRadio.addPropertyChangeListener( 
          new PropertyChangeListener()
          {
           public void propertyChange( PropertyChangeEvent e)
            {
                showAllSubnetsRadio_propertyChange( e );
             }
          });

      showAllSubnetsRadio.addMouseListener( 
         new MouseAdapter()
         {
            public void mouseReleased( MouseEvent e )
            {
               showAllSubnetsRadio_mouseReleased( e );
            }
         });
      showAllSubnetsRadio.setSelected(true);

      showSelSubnetsRadio.setPreferredSize( new Dimension( 235, 22) );
      showSelSubnetsRadio.setText( "Show Only Selected Subnets" );
      showSelSubnetsRadio.addPropertyChangeListener( 
          new PropertyChangeListener()
          {
           public void propertyChange( PropertyChangeEvent e)
           {
              showSelSubnetsRadio_propertyChange( e );
           }
          });
      showSelSubnetsRadio.addMouseListener(
          new MouseAdapter()
          {
             public void mouseReleased( MouseEvent e )
             {
                showSelSubnetsRadio_mouseReleased( e );
             }
          });

      // IP Address Radio Buttons
      showAllIPRadio.setPreferredSize( new Dimension( 195, 22 ) );
      showAllIPRadio.setMinimumSize( new Dimension( 0, 0 ) );
      showAllIPRadio.setText( "Show All IP Addresses" );
      showAllIPRadio.addPropertyChangeListener( 
          new PropertyChangeListener()
          {
           public void propertyChange( PropertyChangeEvent e)
            {
                showAllIPRadio_propertyChange( e );
             }
          });

      showAllIPRadio.addMouseListener( 
         new MouseAdapter()
         {
            public void mouseReleased( MouseEvent e )
            {
               showAllIPRadio_mouseReleased( e );
            }
         });
      showAllIPRadio.setSelected(true);

      showSelIPRadio.setPreferredSize( new Dimension( 275, 22) );
      showSelIPRadio.setText( "Show Only Selected IP Addresses");
      showSelIPRadio.addPropertyChangeListener( 
          new PropertyChangeListener()
          {
           public void propertyChange( PropertyChangeEvent e)
           {
              showSelIPRadio_propertyChange( e );
           }
          });
      showSelIPRadio.addMouseListener(
          new MouseAdapter()
          {
             public void mouseReleased( MouseEvent e )
             {
                showSelIPRadio_mouseReleased( e );
             }
          });
      
      // Locations Radio Buttons
      showSelLocationsRadio.setPreferredSize( new Dimension( 250, 22) );
      showSelLocationsRadio.setText( "Show Only Selected Locations");
      showSelLocationsRadio.addPropertyChangeListener( 
          new PropertyChangeListener()
          {
           public void propertyChange( PropertyChangeEvent e)
           {
              showSelLocationsRadio_propertyChange( e );
           }
          });
      showSelLocationsRadio.addMouseListener(
          new MouseAdapter()
          {
             public void mouseReleased( MouseEvent e )
             {
                showSelLocationsRadio_mouseReleased( e );
             }
          });

      showAllLocationsRadio.setPreferredSize( new Dimension( 170, 22 ) );
      showAllLocationsRadio.setMinimumSize( new Dimension( 0, 0 ) );
      showAllLocationsRadio.setText( "Show All Locations" );
      showAllLocationsRadio.addPropertyChangeListener( 
          new PropertyChangeListener()
          {
           public void propertyChange( PropertyChangeEvent e)
            {
                showAllLocationsRadio_propertyChange( e );
             }
          });

      showAllLocationsRadio.addMouseListener( 
         new MouseAdapter()
         {
            public void mouseReleased( MouseEvent e )
            {
               showAllLocationsRadio_mouseReleased( e );
            }
         });
      showAllLocationsRadio.setSelected(true);

      
      // Servernames Radio Buttons
      showAllServerNamesRadio.setPreferredSize( new Dimension( 195, 22 ) );
      showAllServerNamesRadio.setMinimumSize( new Dimension( 0, 0 ) );
      showAllServerNamesRadio.setText( "Show All Server Names" );
      showAllServerNamesRadio.addPropertyChangeListener( 
          new PropertyChangeListener()
          {
           public void propertyChange( PropertyChangeEvent e)
            {
                showAllServerNamesRadio_propertyChange( e );
             }
          });

      showAllServerNamesRadio.addMouseListener( 
         new MouseAdapter()
         {
            public void mouseReleased( MouseEvent e )
            {
               showAllServerNamesRadio_mouseReleased( e );
            }
         });
      showAllServerNamesRadio.setSelected( true );


      showSelServerNamesRadio.setPreferredSize( new Dimension( 275, 22) );
      showSelServerNamesRadio.setText( "Show Only Selected Server Names");
      showSelServerNamesRadio.addPropertyChangeListener( 
          new PropertyChangeListener()
          {
           public void propertyChange( PropertyChangeEvent e)
           {
              showSelServerNamesRadio_propertyChange( e );
           }
          });
      showSelServerNamesRadio.addMouseListener(
          new MouseAdapter()
          {
             public void mouseReleased( MouseEvent e )
             {
                showSelServerNamesRadio_mouseReleased( e );
             }
          });

      // workgroup Radio Buttons
      showSelWorkgroupsRadio.setPreferredSize( new Dimension( 260, 22) );
      showSelWorkgroupsRadio.setText( "Show Only Selected Workgroups");
      showSelWorkgroupsRadio.addPropertyChangeListener( 
          new PropertyChangeListener()
          {
           public void propertyChange( PropertyChangeEvent e)
           {
              showSelWorkgroupsRadio_propertyChange( e );
           }
          });
      showSelWorkgroupsRadio.addMouseListener(
          new MouseAdapter()
          {
             public void mouseReleased( MouseEvent e )
             {
                showSelWorkgroupsRadio_mouseReleased( e );
             }
          });
      showAllWorkgroupsRadio.setPreferredSize( new Dimension( 180, 22 ) );
      showAllWorkgroupsRadio.setMinimumSize( new Dimension( 0, 0 ) );
      showAllWorkgroupsRadio.setText( "Show All Workgroups" );
      showAllWorkgroupsRadio.addPropertyChangeListener( 
          new PropertyChangeListener()
          {
           public void propertyChange( PropertyChangeEvent e)
            {
                showAllWorkgroupsRadio_propertyChange( e );
             }
          });

      showAllWorkgroupsRadio.addMouseListener( 
         new MouseAdapter()
         {
            public void mouseReleased( MouseEvent e )
            {
               showAllWorkgroupsRadio_mouseReleased( e );
            }
         });
      showAllWorkgroupsRadio.setSelected( true );

      // Set up availableModelsList
      
availableModelsListModel   = new javax.swing.DefaultListModel();
availableModelsList         =  new JList( availableModelsListModel );
availableModelsList.setFont(new Font("Courier", Font.PLAIN, 12));


      // Releasing the mouse on either models list sets the matching Add or Remove button from
      // whether that list has a highlighted row.
      availableModelsList.addMouseListener(
          new MouseAdapter()
          {
             public void mouseReleased( MouseEvent e )
             {
                availableModelsList_mouseReleased( e );
             }
          });
    
      availableModelsList.setBackground(Color.white);
      availableModelsList.setMaximumSize(new Dimension(500, 500));
      availableModelsList.setPreferredSize(new Dimension(185, 117));
     
      // Set up selectedModelsList


selectedModelsList      = new JList( selectedModelsListModel );
selectedModelsList.setFont(new Font("Courier", Font.PLAIN, 12));

      selectedModelsList.addMouseListener(
         new MouseAdapter()
         {
            public void mouseReleased( MouseEvent e )
            {
               selectedModelsList_mouseReleased( e );
            }
         });
            
      selectedModelsList.setPreferredSize(new Dimension(185, 117));
      selectedModelsList.setMaximumSize(new Dimension(500, 500));      
      selectedModelsList.setBackground(Color.white);

// for specialized list objects, shows the model icon next to its name
DefaultListCellRenderer listRenderer = new DefaultListCellRenderer()
{
   // One renderer serves both models lists. The base call sets colours, font and the entry's
   // toString text, and, as DefaultListCellRenderer does for any value that is not an Icon, it
   // clears the icon. IllustratedImage entries then get their own text and icon, so plain string
   // entries show text only.
   public Component getListCellRendererComponent( JList<?> list, Object value, int index, boolean isSelected, boolean cellHasFocus )
   {
      super.getListCellRendererComponent( list, value, index, isSelected, cellHasFocus );
      if ( value instanceof IllustratedImage )
      {
         setText( ( ( IllustratedImage ) value ).string() );
         setIcon( ( ( IllustratedImage ) value ).icon() );
      }
      return this;
   }
};

// The same renderer instance can serve both lists because a list renderer is asked for one cell at
// a time.
availableModelsList.setCellRenderer( listRenderer );
selectedModelsList.setCellRenderer( listRenderer );

      // Of the four subnet buttons, Add and Select All depend only on the show-selected radio,
      // while Delete and Edit also depend on which rows are highlighted.
      deleteSubnetButton.setMaximumSize(new Dimension(125, 38));
      deleteSubnetButton.setMinimumSize(new Dimension(10, 0));
      deleteSubnetButton.setPreferredSize(new Dimension(125, 36));
      deleteSubnetButton.setText("Delete Subnet...");
      deleteSubnetButton.addActionListener(
         new ActionListener()
         {
            public void actionPerformed(ActionEvent e)
            {
               deleteSubnetButton_actionPerformed(e);
            }
         });
      editSubnetButton.setMaximumSize(new Dimension(125, 38));
      editSubnetButton.setMinimumSize(new Dimension(100, 0));
      editSubnetButton.setPreferredSize(new Dimension(125, 36));
      editSubnetButton.setText("Edit Subnet...");
      editSubnetButton.addActionListener(new ActionListener() {public void actionPerformed(ActionEvent e) { editSubnetButton_actionPerformed(e); }});
      addSubnetButton.setMaximumSize(new Dimension(200, 100));
      addSubnetButton.setMinimumSize(new Dimension(0, 0));
      addSubnetButton.setPreferredSize(new Dimension(125, 36));
      addSubnetButton.setText("Add Subnet...");
      addSubnetButton.addActionListener(new ActionListener() {public void actionPerformed(ActionEvent e) { addSubnetButton_actionPerformed(e); }});

      selectAllSubnetsButton.setMaximumSize(new Dimension(125, 38));
      selectAllSubnetsButton.setMinimumSize(new Dimension(83, 0));
      selectAllSubnetsButton.setPreferredSize(new Dimension(125, 36));
      selectAllSubnetsButton.setText("Select All");
      selectAllSubnetsButton.addActionListener(new ActionListener() {public void actionPerformed( ActionEvent e ) { selectAllSubnetsButton_actionPerformed( e ); }});

      subnetList.setBackground(Color.white);
      subnetList.setBorder(BorderFactory.createLoweredBevelBorder());
      subnetList.setMaximumSize(new Dimension(500, 500));
      subnetList.setPreferredSize(new Dimension(375, 126));
      subnetList.setFont(new Font("Courier", Font.PLAIN, 12));
      // Releasing the mouse on the subnet list updates Delete and Edit and re-runs validation,
      // because the highlighted rows are what the subnets tab stores.
      subnetList.addMouseListener( 
          new MouseAdapter()
          {
             public void mouseReleased( MouseEvent e )
             {
                subnetList_mouseReleased( e );
             }
          });
 
         subnetsListPanel.setPreferredSize(new Dimension(385, 155));
      subnetHeadingLabel.setMaximumSize(new Dimension(400, 25));
      subnetHeadingLabel.setMinimumSize(new Dimension(45, 0));
      subnetHeadingLabel.setPreferredSize(new Dimension(370, 15));
      // Column heading drawn above the subnet rows; its spacing is fixed text and is not computed
      // from the rows.
      subnetHeadingLabel.setText("NetId                                 Subnet Mask                 Default Gateway");
      addModelButton.setText("Add >>");
      addModelButton.addActionListener(new ActionListener() {public void actionPerformed(ActionEvent e) { addModelButton_actionPerformed(e); }});
      addModelButton.setPreferredSize(new Dimension(105, 38));
      addModelButton.setMinimumSize(new Dimension(0, 0));
      addModelButton.setMaximumSize(new Dimension(200, 100));
      removeModelButton.setText("Remove <<");
      removeModelButton.addActionListener(new ActionListener() {public void actionPerformed(ActionEvent e) { removeModelButton_actionPerformed(e); }});
      removeModelButton.setPreferredSize(new Dimension(105, 38));
      removeModelButton.setMinimumSize(new Dimension(0, 0));
      removeModelButton.setMaximumSize(new Dimension(200, 100));
      selectedIPList.setBackground(Color.white);
      selectedIPList.setMaximumSize(new Dimension(500, 500));
      selectedIPList.setPreferredSize(new Dimension(185, 117));
      // The IP, location, server name and workgroup lists allow one highlighted row at a time,
      // since their Remove buttons act on a single row. The models and subnet lists keep JList's
      // default of multiple selection.
      selectedIPList.setSelectionMode(javax.swing.ListSelectionModel.SINGLE_SELECTION);
      selectedIPList.addMouseListener( 
          new MouseAdapter()
          {
             public void mouseReleased( MouseEvent e )
             {
                selectedIPList_mouseReleased( e );
             }
          });
      ipListPanel.setPreferredSize(new Dimension(200, 150));
      selectedIPLabel.setText("Selected IP Addresses");
      removeIPButton.setMaximumSize(new Dimension(200, 100));
      removeIPButton.setMinimumSize(new Dimension(0, 0));
      removeIPButton.setPreferredSize(new Dimension(105, 38));
      removeIPButton.setText("Remove <<");
      removeIPButton.addActionListener(new ActionListener() {public void actionPerformed(ActionEvent e) { removeIPButton_actionPerformed(e); }});
      addIPButton.setMaximumSize(new Dimension(200, 100));
      addIPButton.setMinimumSize(new Dimension(0, 0));
      addIPButton.setPreferredSize(new Dimension(105, 38));
      addIPButton.setText("Add >>");
      addIPButton.addActionListener(new ActionListener() {public void actionPerformed(ActionEvent e) { addIPButton_actionPerformed(e); }});

      selectedLocationsList.setSelectionMode(javax.swing.ListSelectionModel.SINGLE_SELECTION);
      selectedLocationsList.addMouseListener( 
         new MouseAdapter()
         {
            public void mouseReleased( MouseEvent e )
            {
               selectedLocationsList_mouseReleased( e );
            }
         });
      selectedLocationsList.setPreferredSize(new Dimension(185, 117));
      selectedLocationsList.setMaximumSize(new Dimension(500, 500));
      selectedLocationsList.setBackground(Color.white);

      locationsInnerPanel.setBorder(BorderFactory.createLoweredBevelBorder());
      locationsInnerPanel.setPreferredSize(new Dimension(542, 165));
      selectedLocationsLabel.setText("Selected Locations");
      removeLocationButton.setMaximumSize(new Dimension(200, 100));
      removeLocationButton.setMinimumSize(new Dimension(0, 0));
      removeLocationButton.setPreferredSize(new Dimension(105, 38));
      removeLocationButton.setText("Remove <<");
      removeLocationButton.addActionListener(new ActionListener() {public void actionPerformed(ActionEvent e) { removeLocationButton_actionPerformed(e); }});


      locationsListPanel.setPreferredSize(new Dimension(200, 150));
      addLocationButton.setMaximumSize(new Dimension(200, 100));
      addLocationButton.setMinimumSize(new Dimension(0, 0));
      addLocationButton.setPreferredSize(new Dimension(105, 38));
      addLocationButton.setText("Add >>");
      addLocationButton.addActionListener(new ActionListener() {public void actionPerformed(ActionEvent e) { addLocationButton_actionPerformed(e); }});
      locationTextField.setPreferredSize(new Dimension(150, 25));
      locationTextField.setFont(new Font("Courier", Font.PLAIN, 12));
      // Location text is checked on each key release and click, for non-blank content and against
      // its length cap.
      locationTextField.addKeyListener(
         new KeyAdapter()
         {
            public void keyReleased(KeyEvent e)
            {
               locationTextField_keyReleased(e);
            }
         });
      locationTextField.addMouseListener(
         new MouseAdapter()
         {
            public void mouseClicked(MouseEvent e)
            {
               locationTextField_mouseClicked(e);
            }
         });
      locationTextField.addFocusListener(new java.awt.event.FocusAdapter()
      {
         public void focusLost(FocusEvent e)
         {
            locationTextField_focusLost(e);
         }

         public void focusGained(FocusEvent e)
         {
            locationTextField_focusGained(e);
         }
      });
      locationTextField.setBackground(Color.white);

      // server names
      selectedServerNamesList.setSelectionMode(javax.swing.ListSelectionModel.SINGLE_SELECTION);
      selectedServerNamesList.addMouseListener( 
         new MouseAdapter()
         {
            public void mouseReleased( MouseEvent e )
            {
               selectedServerNamesList_mouseReleased( e );
            }
         });
      selectedServerNamesList.setPreferredSize(new Dimension(185, 117));
      selectedServerNamesList.setMaximumSize(new Dimension(500, 500));
      selectedServerNamesList.setBackground(Color.white);

      serverNamesInnerPanel.setBorder(BorderFactory.createLoweredBevelBorder());
      serverNamesInnerPanel.setPreferredSize(new Dimension(542, 165));
      selectedServerNamesLabel.setText("Selected Server Names");
      removeServerNameButton.setMaximumSize(new Dimension(200, 100));
      removeServerNameButton.setMinimumSize(new Dimension(0, 0));
      removeServerNameButton.setPreferredSize(new Dimension(105, 38));
      removeServerNameButton.setText("Remove <<");
      removeServerNameButton.addActionListener(new ActionListener() {public void actionPerformed(ActionEvent e) { removeServerNameButton_actionPerformed(e); }});
      serverNamesListPanel.setPreferredSize(new Dimension(200, 150));
      addServerNameButton.setMaximumSize(new Dimension(200, 100));
      addServerNameButton.setMinimumSize(new Dimension(0,0));
      addServerNameButton.setPreferredSize( new Dimension( 105, 38 ) );
      addServerNameButton.setText("Add >>");
      addServerNameButton.addActionListener(new ActionListener() {public void actionPerformed(ActionEvent e) { addServerNameButton_actionPerformed(e); }});
      serverNameTextField.setPreferredSize(new Dimension(150, 25));
      serverNameTextField.setFont(new Font("Courier", Font.PLAIN, 12));
      serverNameTextField.addKeyListener(
         new KeyAdapter()
         {
            public void keyReleased(KeyEvent e)
            {
               serverNameTextField_keyReleased(e);
            }
         });

      serverNameTextField.addFocusListener(new java.awt.event.FocusAdapter()
      {
         public void focusLost(FocusEvent e)
         {
            serverNameTextField_focusLost(e);
         }

         public void focusGained(FocusEvent e)
         {
            serverNameTextField_focusGained(e);
         }
      });
      serverNameTextField.addMouseListener( new MouseAdapter() { public void mouseClicked(MouseEvent e) { serverNameTextField_mouseClicked(e); } });

      serverNameTextField.setBackground(Color.white);

      // workgroups
      selectedWorkgroupsList.setSelectionMode(javax.swing.ListSelectionModel.SINGLE_SELECTION);
      selectedWorkgroupsList.addMouseListener( 
          new MouseAdapter()
          {
             public void mouseReleased( MouseEvent e )
             {
                selectedWorkgroupsList_mouseReleased( e );
             }
          });

      selectedWorkgroupsList.setPreferredSize(new Dimension(185, 117));
      selectedWorkgroupsList.setMaximumSize(new Dimension(500, 500));
      selectedWorkgroupsList.setBackground(Color.white);

      workgroupsInnerPanel.setBorder(BorderFactory.createLoweredBevelBorder());
      workgroupsInnerPanel.setPreferredSize(new Dimension(542, 165));
      selectedWorkgroupsLabel.setText("Selected Workgroups");
      removeWorkgroupButton.setMaximumSize(new Dimension(200, 100));
      removeWorkgroupButton.setMinimumSize(new Dimension(0, 0));
      removeWorkgroupButton.setPreferredSize(new Dimension(105, 38));
      removeWorkgroupButton.setText("Remove <<");
      removeWorkgroupButton.addActionListener(new ActionListener() {public void actionPerformed(ActionEvent e) { removeWorkgroupButton_actionPerformed(e); }});
      selectedWorkgroupsListPanel.setPreferredSize(new Dimension(200, 150));
      addWorkgroupButton.setMaximumSize(new Dimension(200, 100));
      addWorkgroupButton.setMinimumSize(new Dimension(0, 0));
      addWorkgroupButton.setPreferredSize(new Dimension(105, 38));
      addWorkgroupButton.setText("Add >>");
      addWorkgroupButton.addActionListener(new ActionListener() {public void actionPerformed(ActionEvent e) { addWorkgroupButton_actionPerformed(e); }});
      workgroupTextField.setPreferredSize(new Dimension(150, 25));
      workgroupTextField.setFont(new Font("Courier", Font.PLAIN, 12));
      workgroupTextField.setBackground(Color.white);
      workgroupTextField.addKeyListener(
         new KeyAdapter()
         {
            public void keyReleased(KeyEvent e)
            {
               workgroupTextField_keyReleased(e);
            }
         });
      workgroupTextField.addFocusListener(new java.awt.event.FocusAdapter()
      {
         public void focusLost(FocusEvent e)
         {
            workgroupTextField_focusLost(e);
         }

         public void focusGained(FocusEvent e)
         {
            workgroupTextField_focusGained(e);
         }
      });
      workgroupTextField.addMouseListener( new MouseAdapter() { public void mouseClicked(MouseEvent e) { workgroupTextField_mouseClicked(e); } });

      // View ( radio ) button groups
      modelButtonGroup = new ButtonGroup();

      modelsTab.setOpaque( false );
      modelsTab.setToolTipText("");
      subnetsTab.setOpaque(false);
      IPAddressesTab.setOpaque(false);
      locationsTab.setOpaque(false);
      serverNamesTab.setOpaque(false);
      workgroupsTab.setOpaque(false);
      temp.setPreferredSize(new Dimension(125, 0));
      newIPTextField.setForeground(Color.black);
      newIPTextField.setBackground(Color.white);
      newIPTextField.setText("0.0.0.0");
      // Each show-all and show-selected pair shares a ButtonGroup, so selecting one radio
      // deselects the other.
      modelButtonGroup.add( showAllModelsRadio );
      modelButtonGroup.add( showSelModelsRadio );

      subnetButtonGroup = new ButtonGroup();

      subnetButtonGroup.add( showAllSubnetsRadio );
      subnetButtonGroup.add( showSelSubnetsRadio );

      ipButtonGroup = new ButtonGroup();
      ipButtonGroup.add( showAllIPRadio );
      ipButtonGroup.add( showSelIPRadio );

      locationButtonGroup = new ButtonGroup();
      locationButtonGroup.add( showAllLocationsRadio );
      locationButtonGroup.add( showSelLocationsRadio );

      serverNamesButtonGroup = new ButtonGroup();
      serverNamesButtonGroup.add( showAllServerNamesRadio );
      serverNamesButtonGroup.add( showSelServerNamesRadio );

      workgroupsButtonGroup = new ButtonGroup();
      workgroupsButtonGroup.add( showAllWorkgroupsRadio );
      workgroupsButtonGroup.add( showSelWorkgroupsRadio );

      // The whole layout hangs from outerPanel, placed at the top of the content pane's
      // BorderLayout.
      contentPane.add(outerPanel, "North");
      mainPanel.add(modelFilterBox, null);
      modelFilterBox.add(filterLabel, null);
      modelFilterBox.add(filterNameTextField, null);



      mainPanel.add(tabsPanel, null);
      tabsPanel.add(tabsBox, null);
      mainPanel.add(mainButtonsBox, null);
      mainButtonsBox.add(okButton, null);
      mainButtonsBox.add( mainButtonsSpacer1 , null );
      mainButtonsBox.add(cancelButton, null);

      mainButtonsBox.add( mainButtonsSpacer2 , null );
      mainButtonsBox.add(helpButton, null);

      tabsBox.add(tabbedPane, null);

      // The order of these tabbedPane.add calls fixes the tab indices that the change listener
      // depends on.
      tabbedPane.add(modelsTab, "Models");
modelsTab.add(modelsPanel, null);
      modelsPanel.add(modelsBox, null);
      modelsBox.add(modelsRadioBox, null);
      modelsRadioBox.add(showAllModelsRadio, null);
      modelsRadioBox.add(showSelModelsRadio, null);
      modelsBox.add(modelsRadioComponent, null);


modelsPanel.add( modelsInnerPanel, null );
      // The available list sits on the left, the Add and Remove buttons in the middle and the
      // selected list on the right, matching the direction of the Add >> and Remove << labels.
      modelsInnerPanel.add(availableModelsPanel, null);
      availableModelsPanel.add(availableModelsList, null);
      availableModelsPanel.add(availableModelsLabel, null);
      modelsInnerPanel.add(modelsButtonBox, null);
      modelsButtonBox.add(addModelButton, null);
      modelsButtonBox.add(removeModelButton, null);
      modelsInnerPanel.add(selectedModelsPanel, null);
      selectedModelsPanel.add(selectedModelsList, null);
      selectedModelsPanel.add(selectedModelsLabel, null);




// Second tab added, so the Subnets tab has index 1.
tabbedPane.add(subnetsTab, "Subnets");
      subnetsTab.add(subnetsPanel, null);
      subnetsPanel.add( subnetsBox, null );
      subnetsBox.add(subnetsRadioBox, null);
      subnetsRadioBox.add(showAllSubnetsRadio, null);
      subnetsRadioBox.add(showSelSubnetsRadio, null);
      subnetsBox.add(subnetsRadioComponent, null);


subnetsPanel.add(subnetsInnerPanel, null);
      subnetsInnerPanel.add(subnetsListPanel, null);
      subnetsListPanel.add(subnetHeadingLabel, null);
      subnetsListPanel.add(subnetList, null);
      subnetsInnerPanel.add(subnetsButtonBox, null);
      subnetsButtonBox.add(addSubnetButton, null);
      subnetsButtonBox.add(deleteSubnetButton, null);
      subnetsButtonBox.add(editSubnetButton, null);
      subnetsButtonBox.add( selectAllSubnetsButton, null );






      // Third tab added, so the IP Addresses tab has index 2, the index the tab change listener
      // waits for before showing newIPTextField.
      tabbedPane.add(IPAddressesTab, "IP Addresses");
      IPAddressesTab.add(ipAddressesPanel, null);
      ipAddressesPanel.add(ipBox, null);
      ipBox.add(ipRadioBox, null);
      ipRadioBox.add(showAllIPRadio, null);
      ipRadioBox.add(showSelIPRadio, null);
      ipBox.add(ipRadioComponent, null);
      ipAddressesPanel.add(ipAddressesInnerPanel, null);
      ipAddressesInnerPanel.add(ipTextFieldBox, null);
      ipTextFieldBox.add(newIPTextField, null);
      ipTextFieldBox.add(temp, null);
      ipAddressesInnerPanel.add(ipLeftSpacer, null);
      ipAddressesInnerPanel.add(ipButtonBox, null);
      ipButtonBox.add(addIPButton, null);
      ipButtonBox.add(ipButtonSpacer, null);
      ipButtonBox.add(removeIPButton, null);
      ipAddressesInnerPanel.add(ipRightSpacer, null);
      ipAddressesInnerPanel.add(ipListPanel, null);
      ipListPanel.add(selectedIPList, null);
      ipListPanel.add(selectedIPLabel, null);

      // Locations has index 3, Server Names 4 and Workgroups 5; the change listener does nothing
      // for these tabs.
      tabbedPane.add(locationsTab, "Locations");
      locationsTab.add(locationsPanel, null);

      locationsPanel.add( locationsBox, null);
      locationsBox.add(locationsRadioBox, null);
      locationsRadioBox.add(showAllLocationsRadio, null);
      locationsRadioBox.add(showSelLocationsRadio, null);
      locationsBox.add(locationsRadioComponent, null);

      locationsPanel.add(locationsInnerPanel, null);
      locationsInnerPanel.add(locationsTextFieldBox, null);
      locationsInnerPanel.add(locationsLeftSpacer, null);
      locationsInnerPanel.add(locationsButtonBox, null);
      locationsButtonBox.add(addLocationButton, null);
      locationsButtonBox.add(locationsButtonSpacer, null);
      locationsButtonBox.add(removeLocationButton, null);
      locationsInnerPanel.add(locationsRightSpacer, null);
      locationsInnerPanel.add(locationsListPanel, null);
      locationsListPanel.add(selectedLocationsList, null);
      locationsListPanel.add(selectedLocationsLabel, null);


      tabbedPane.add(serverNamesTab, "Server Names");
      serverNamesTab.add(serverNamesPanel, null);



      serverNamesPanel.add( serverNamesBox, null);
      serverNamesBox.add(serverNamesRadioBox, null);
      serverNamesRadioBox.add(showAllServerNamesRadio, null);
      serverNamesRadioBox.add(showSelServerNamesRadio, null);
      serverNamesBox.add(serverNamesRadioComponent, null);


      serverNamesPanel.add(serverNamesInnerPanel, null);
      serverNamesInnerPanel.add(serverNameTextFieldBox, null);
      serverNamesInnerPanel.add(serverNamesLeftSpacer, null);
      serverNamesInnerPanel.add(serverNamesButtonBox, null);
      serverNamesButtonBox.add(addServerNameButton, null);
      serverNamesButtonBox.add(serverNamesButtonSpacer, null);
      serverNamesButtonBox.add(removeServerNameButton, null);
      serverNamesInnerPanel.add(serverNamesRightSpacer, null);
      serverNamesInnerPanel.add(serverNamesListPanel, null);
      serverNamesListPanel.add(selectedServerNamesList, null);
      serverNamesListPanel.add(selectedServerNamesLabel, null);

      tabbedPane.add(workgroupsTab, "Workgroups");
      workgroupsTab.add(workgroupsPanel, null);

      workgroupsPanel.add( workgroupsBox, null);
      workgroupsBox.add( workgroupsRadioBox, null);
      workgroupsRadioBox.add(showAllWorkgroupsRadio, null);
      workgroupsRadioBox.add(showSelWorkgroupsRadio, null);

      workgroupsBox.add( workgroupsRadioComponent, null);

      workgroupsPanel.add( workgroupsInnerPanel, null );
      workgroupsInnerPanel.add(workgroupTextFieldBox, null);
      workgroupsInnerPanel.add(workgroupsLeftSpacer, null);
      workgroupsInnerPanel.add(workgroupButtonBox, null);
      workgroupButtonBox.add(addWorkgroupButton, null);
      workgroupButtonBox.add(workgroupButtonSpacer, null);
      workgroupButtonBox.add(removeWorkgroupButton, null);
            workgroupsInnerPanel.add(workgroupsRightSpacer, null);
      workgroupsInnerPanel.add(selectedWorkgroupsListPanel, null);
      selectedWorkgroupsListPanel.add(selectedWorkgroupsList, null);
      selectedWorkgroupsListPanel.add(selectedWorkgroupsLabel, null);

      // The three text fields go into their boxes last; the boxes were already nested in their
      // tabs above.
      workgroupTextFieldBox.add(workgroupTextField, null);
      serverNameTextFieldBox.add(serverNameTextField, null);
      locationsTextFieldBox.add(locationTextField,  null);

      setTitle( "Add Device Filter" ) ;
      setResizable( false );
      
      // newIPTextField starts hidden and is shown the first time the tab at index 2 is selected.
      // Nothing hides it again, so later tab changes leave it visible.
      ChangeListener changeListener = new ChangeListener() 
      {
        public void stateChanged(ChangeEvent changeEvent) 
        {
            JTabbedPane sourceTabbedPane = ( JTabbedPane ) changeEvent.getSource();
            int index = sourceTabbedPane.getSelectedIndex();
            
            if ( index  ==  2 )
               newIPTextField.setVisible( true );
        }
      };
      tabbedPane.addChangeListener( changeListener );         
   }

   /**
    * Before the dialog is shown it is centred over its parent using integer division. A parent at
    * (100, 100) sized 800x600 and a 609x385 dialog give x = 100 + 191 / 2 = 195 and y = 100 + 215
    * / 2 = 207. Hiding the dialog skips the move.
    */
   public void setVisible(boolean b)
   {
      if (b)
      {
         Rectangle parentBounds = getParent().getBounds();
         Rectangle    myBounds  = getBounds();
         setLocation( parentBounds.x + ( parentBounds.width - myBounds.width ) / 2
                      , parentBounds.y + ( parentBounds.height - myBounds.height ) / 2  );
      }

      super.setVisible(b);
   }

   /**
    * Makes addNotify's size and position adjustment run only once, even if the native peer is
    * created again.
    */
   boolean fComponentsAdjusted = false;
   /**
    * Creating the native peer gives the window its insets. The size recorded before
    * super.addNotify is taken as the wanted content size, and the window grows by the insets: with
    * left and right insets of 4, top 23 and bottom 4, 609x385 becomes 617x412. Each direct child
    * is then moved right and down by the left and top insets.
    */
   public void addNotify()
   {
      // Record the size of the content pane
      //
      Dimension size = getSize();

      // Let the base class method do its thing
      //
      super.addNotify();

      if (fComponentsAdjusted)
         return;

      // Adjust the size of the frame window so that the contentPane will acheive the size it started with
      //
      setSize( getInsets().left + getInsets().right + size.width, getInsets().top + getInsets().bottom + size.height);

      // Move each of the contained components by the inset values so they'll line up the way they started
      //
      Component components[] = this.getComponents();

      // For a Swing dialog, getComponents returns its direct children, which is the root pane.
      for (int i=0; i < components.length; i++)
      {
         Point location = components[i].getLocation();
         location.translate(getInsets().left, getInsets().top);
         components[i].setLocation( location );
      }

      fComponentsAdjusted = true;
   }

     
   
   ///////////////////////////////////
   //
   //  "ADD" DIALOG CONSTRUCTOR
   //
   public AddDeviceFilterDialog( WindowSettings winSettings, boolean modal, DeviceInfoDisplayFilterList list, ModelInfoList modelinf, SubnetInfoList subnetinf )
   {
      // Add constructor: fills the available models list from the whole catalogue, with an icon
      // chosen by whether each model is a print server, a frame server or both. It fills the
      // subnet list with the local row followed by each subnet's text. The name field starts empty
      // and every radio starts on show-all.
      this( winSettings, modal );
      filterList = list;
      models = modelinf;
      subnets = subnetinf;
                  
      ModelInfo  m = null;
      // Load available models
      for (int i = 0; i<models.getNumElements(); i++)
      {
         m = models.getModel( i );

         // An exception for one model skips only that model; the loop carries on with the next.
         try
         {
            // Both flags pick the combined icon, and this test must come first, otherwise such a
            // model would take the print-server branch.
            if (m.isPrintServer()  &&  m.isFrameServer())
            {
               availableModelsListModel.addElement( new IllustratedImage( m.toString(), new ImageIcon( ImageHandler.getImage( winSettings.parent, "belrivia/awt/images/pfserver.gif"))));
            }
            else if (m.isPrintServer())
            {
               availableModelsListModel.addElement( new IllustratedImage( m.toString(), new ImageIcon( ImageHandler.getImage( winSettings.parent, "belrivia/awt/images/pserver.gif"))));
            }
            else if (m.isFrameServer())
            {
               availableModelsListModel.addElement( new IllustratedImage( m.toString(), new ImageIcon( ImageHandler.getImage( winSettings.parent, "belrivia/awt/images/fserver.gif"))));
            }
            else
            {
               // A model that is neither kind is added as its plain text, which the shared
               // renderer shows without an icon.
               availableModelsListModel.addElement( m.toString() );
            }
         }
         catch (Exception ignore)
         {
            continue;            
         }
      }

      try
      {
         // An empty catalogue leaves nothing to pick, so the available list is disabled. The
         // selected list always starts disabled because it starts empty.
         if ( availableModelsListModel.getSize() == 0 )
            availableModelsList.setEnabled( false );

         selectedModelsList.setEnabled   ( false );
      }
      catch ( Exception ignore ) 
      { 
      }

      
      //  Load available subnets                    
      //
      try
      {
         // The local entry must go in first so that it sits at row 0. getAddedFilter maps row 0 to
         // -1, and the subnet handlers treat that row as not editable.
         subnetListModel.addElement( "local" );
   
         for ( int i = 0; i < subnets.getNumElements(); i++ )
         {
            subnetListModel.addElement( subnets.getSubnet( i ).toString() );   
         }
      }
      catch ( Exception ignore ) 
      { 
      }

   }


   //////////////////////////////////
   //
   //  "EDIT" DIALOG CONSTRUCTOR
   //
   public AddDeviceFilterDialog( WindowSettings winSettings, boolean modal, DeviceInfoDisplayFilter filter, DeviceInfoDisplayFilterList list, ModelInfoList modelinf, SubnetInfoList subnetinf )
   {
      // Edit constructor: sets every tab to match the given filter. Its models move to the
      // selected side, its subnet rows are highlighted and its text and IP lists are filled, and
      // OK is enabled at the end.
      this( winSettings, modal );
      filterList = list;            
      models = modelinf;
      subnets = subnetinf;
      
      // The stored name is shown unchanged. Unless the user renames the filter, OK's duplicate
      // check finds this same filter in filterList and asks before replacing it.
      filterNameTextField.setText( filter.filterName );
      
      ModelInfo  m = null;
      // Models, locations, server names, workgroups and subnets all load inside this one try
      // block, so an exception in any step skips the steps after it. The IP group below runs
      // outside the block.
      try
      {
         // A null selection puts every model on the available side, as the add constructor does.
         if ( filter.selectedModels == null )
         {
            showAllModelsRadio.setSelected( true );
   
            // Load available models
            for ( int i = 0; i < models.getNumElements(); i++ )
            {            
               m  =  models.getModel( i );
                  
               if ( m.isPrintServer()  &&  m.isFrameServer() )
                  availableModelsListModel.addElement( new IllustratedImage( m.toString(), new ImageIcon( ImageHandler.getImage( winSettings.parent, "belrivia/awt/images/pfserver.gif" ))));
               else if ( m.isPrintServer() )
                  availableModelsListModel.addElement( new IllustratedImage( m.toString(), new ImageIcon( ImageHandler.getImage( winSettings.parent, "belrivia/awt/images/pserver.gif" ))));
            
               else if ( m.isFrameServer() )
                  availableModelsListModel.addElement( new IllustratedImage( m.toString(), new ImageIcon( ImageHandler.getImage( winSettings.parent, "belrivia/awt/images/fserver.gif" ))));                  
               else
                  availableModelsListModel.addElement( m.toString() );
            }
      
            // disable availableModelsList, if empty
            if ( availableModelsListModel.getSize() == 0 )
               availableModelsList.setEnabled( false );
                     
            selectedModelsList.setEnabled   ( false );
         }
         else
         {
            // Otherwise the stored indices are split. Each listed model goes to the selected side
            // in stored order, and every other catalogue position goes to the available side in
            // catalogue order.
            showSelModelsRadio.setSelected( true );

            // if selected models found, place them in selectedModelsList
            //   and place all remaining models in availableModelsList
            //
            // enable selectedModelsList
            selectedModelsList.setEnabled( true );

            availableModelsLabel.setEnabled( true );
            selectedModelsLabel.setEnabled( true );
         
            // place selected models into list
            for ( int i = 0; i < filter.selectedModels.length; i++ )
            {
               // The stored values are used directly as catalogue positions for getModel.
               m  =  models.getModel( filter.selectedModels[ i ] );   
   
               if ( m.isPrintServer()  &&  m.isFrameServer() )
                  selectedModelsListModel.addElement( new IllustratedImage( m.toString(), new ImageIcon( ImageHandler.getImage( winSettings.parent, "belrivia/awt/images/pfserver.gif" ))));
               else if ( m.isPrintServer() )
                  selectedModelsListModel.addElement( new IllustratedImage( m.toString(), new ImageIcon( ImageHandler.getImage( winSettings.parent, "belrivia/awt/images/pserver.gif" ))));
            
               else if ( m.isFrameServer() )
                  selectedModelsListModel.addElement( new IllustratedImage( m.toString(), new ImageIcon( ImageHandler.getImage( winSettings.parent, "belrivia/awt/images/fserver.gif" ))));                  
               else
                  selectedModelsListModel.addElement( m.toString() );
            }

            // For each catalogue position, membership is checked by a linear scan of the stored
            // indices. With 5 models and a selection of {3, 0}, positions 1, 2 and 4 are added to
            // the available list.
            boolean found = false;
            int cnt = 0;
            // place all remaining models into availableModelsList
            for ( int i = 0; i < models.getNumElements(); i++ )
            {                  
               found = false;
               for ( int j = 0; j < filter.selectedModels.length; j++ )
               {
                  if ( i == filter.selectedModels[ j ] )
                  {
                     found = true;
                     break;
                  }
               }
               
               if ( !found )
               {
                  // not a selected model to include in filter
                  //
                  m  =  models.getModel( i );   

                  if ( m.isPrintServer()  &&  m.isFrameServer() )                  
                     availableModelsListModel.addElement( new IllustratedImage( m.toString(), new ImageIcon( ImageHandler.getImage( winSettings.parent, "belrivia/awt/images/pfserver.gif" ))));
                  else if(m.isPrintServer())
                     availableModelsListModel.addElement( new IllustratedImage( m.toString(), new ImageIcon( ImageHandler.getImage( winSettings.parent, "belrivia/awt/images/pserver.gif" ))));
               
                  else if(m.isFrameServer())
                     availableModelsListModel.addElement( new IllustratedImage( m.toString(), new ImageIcon( ImageHandler.getImage( winSettings.parent, "belrivia/awt/images/fserver.gif" ))));                                    
                  else
                     availableModelsListModel.addElement( m.toString() );               
               }
            }
            
            if ( availableModelsListModel.getSize() == 0 )
               availableModelsList.setEnabled( false );
            else
               availableModelsList.setEnabled( true );               
         }
         
         // For each text group, a stored array switches the tab to show-selected and enables the
         // list and text field; Add and Remove start disabled until text is typed or a row is
         // picked. A null array selects show-all.
         if ( filter.selectedLocations != null )
         {
            showSelLocationsRadio.setSelected( true );
            selectedLocationsList.setEnabled( true );
            addLocationButton.setEnabled( false );
            removeLocationButton.setEnabled( false );
            locationTextField.setEnabled( true );
            selectedLocationsLabel.setEnabled( true );
            
            for ( int i  = 0; i < filter.selectedLocations.length; i++ )
               selectedLocationsListModel.addElement( filter.selectedLocations[ i ].toString() );   
         }
         else
            showAllLocationsRadio.setSelected( true );

         if ( filter.selectedServerNames != null )
         {
            showSelServerNamesRadio.setSelected( true );
            selectedServerNamesList.setEnabled( true );
            addServerNameButton.setEnabled( false );
            removeServerNameButton.setEnabled( false );
            serverNameTextField.setEnabled( true );
            selectedServerNamesLabel.setEnabled( true );
            
            for ( int i  = 0; i < filter.selectedServerNames.length; i++ )
               selectedServerNamesListModel.addElement( filter.selectedServerNames[ i ].toString() );   
         }
         else
            showAllServerNamesRadio.setSelected( true );

         if ( filter.selectedWorkgroups != null )
         {
            showSelWorkgroupsRadio.setSelected( true );
            selectedWorkgroupsList.setEnabled( true );
            addWorkgroupButton.setEnabled( false );
            removeWorkgroupButton.setEnabled( false );
            workgroupTextField.setEnabled( true );
            selectedWorkgroupsLabel.setEnabled( true );
            
            for ( int i  = 0; i < filter.selectedWorkgroups.length; i++ )
               selectedWorkgroupsListModel.addElement( filter.selectedWorkgroups[ i ].toString() );   
         }
         else
            showAllWorkgroupsRadio.setSelected( true );
         
         //  Load available subnets                    
         //
         if ( filter.selectedSubnets == null )
         {
            showAllSubnetsRadio.setSelected(  true );
            subnetListModel.addElement( "local" );

            for ( int i = 0; i < subnets.getNumElements(); i++ )   
               subnetListModel.addElement( subnets.getSubnet( i ).toString() );            

         }
         else
         {
            // enable stuff associated with "show selected subnets"
            subnetHeadingLabel.setEnabled( true );
            // This branch enables the list and its buttons before the rows are highlighted. The
            // local row is added first so that a stored -1 has a row to map to.
            subnetList.setEnabled( true );            
            addSubnetButton.setEnabled( true );
            selectAllSubnetsButton.setEnabled( true );

            showSelSubnetsRadio.setSelected( true );            
            deleteSubnetButton.setEnabled( true );
            editSubnetButton.setEnabled( true );

            subnetListModel.addElement( "local" );
            for ( int i = 0; i < subnets.getNumElements(); i++ )   
               subnetListModel.addElement( subnets.getSubnet( i  ).toString() );           

            // A stored -1 selects row 0 and disables Delete and Edit, because the local subnet
            // cannot be changed. The rows are selected together, so every stored subnet stays
            // selected.
            int[] rows = new int[ filter.selectedSubnets.length ];
            for ( int i = 0; i < filter.selectedSubnets.length; i++ )
            {
               //  select the subnet
               if ( filter.selectedSubnets[ i ] == -1 )
               {
                  rows[ i ] = 0;
                  deleteSubnetButton.setEnabled( false );
                  editSubnetButton.setEnabled( false );
               }
               else
                  rows[ i ] = filter.selectedSubnets[ i ] + 1;
            }
            // setSelectedIndices replaces any selection with all the stored rows at once; for
            // example, {-1, 2} highlights rows 0 and 3.
            subnetList.setSelectedIndices( rows );
         }
      }
      catch ( Exception ignore )
      {         
      }
      
      //
      //  IP addresses group           
      if ( filter.selectedIPAddresses != null )
      {
         // IP addresses load outside the try block above, so they are restored even if an earlier
         // group failed. Add starts enabled and Remove starts disabled until a row is picked.
         showSelIPRadio.setSelected( true );            
         selectedIPList.setEnabled( true );            
         addIPButton.setEnabled( true );
         removeIPButton.setEnabled( false );
         newIPTextField.setEnabled( true );

         selectedIPLabel.setEnabled( true );

         for ( int i = 0; i < filter.selectedIPAddresses.length; i++ )
            selectedIPListModel.addElement( filter.selectedIPAddresses[ i ].toString() );
      }
      else
         showAllIPRadio.setSelected( true );

      // OK is enabled directly, without a call to validateEntries.
      okButton.setEnabled( true );
   }


   /**
    * Central rule for OK: it is enabled only when the filter name is non-empty and each of the six
    * tabs passes its check. The checks are joined with short-circuit &&, so evaluation stops at
    * the first one that fails. Every handler that can change one of these conditions calls this
    * afterwards.
    */
   void validateEntries()
   {
      if ( isFilterNameValid()      && isModelsTabValid()
            && isLocationsTabValid()
            && isServerNamesTabValid()
            && isWorkgroupsTabValid()
         && isSubnetsTabValid() && isIPAddressesTabValid() )
         okButton.setEnabled( true );
      else
         okButton.setEnabled( false );      
   }

   
   /**
    * A tab on show-all is always valid. On show-selected it needs at least one selected model, and
    * the first entry must have non-empty text.
    */
   boolean isModelsTabValid()
   {
      if ( showAllModelsRadio.isSelected() )
         return true;

      if ( selectedModelsListModel.getSize() == 0 )
         return false;

      if ( selectedModelsListModel.get( 0 ).toString().compareTo( "" ) == 0 )       
         return false;

      return true;              
   } 

   /**
    * Locations, server names and workgroups share this rule: valid on show-all, and otherwise
    * valid only when their list has at least one row.
    */
   boolean isLocationsTabValid()
   {     
      if ( showAllLocationsRadio.isSelected() )
         return true;

      if ( selectedLocationsListModel.getSize() == 0 )
         return false;

      return true;      
   } 

   boolean isServerNamesTabValid()
   {
      if ( showAllServerNamesRadio.isSelected() )
         return true;

      if ( selectedServerNamesListModel.getSize() == 0 )
         return false;
      
      return true;      
   } 

   boolean isWorkgroupsTabValid()
   {
      if ( showAllWorkgroupsRadio.isSelected() )
         return true;

      if ( selectedWorkgroupsListModel.getSize() == 0 )
         return false;
      
      return true;
   } 
   
   /**
    * For subnets the highlighted rows count, not the list size. With show-selected on and nothing
    * highlighted, the tab is invalid even though rows exist.
    */
   boolean isSubnetsTabValid()
   {
      if ( showAllSubnetsRadio.isSelected() )
         return true;

      if ( subnetList.getSelectedValues().length == 0 )
         return false;
      
      return true;
   } 
   
   boolean isIPAddressesTabValid()
   {
      if ( showAllIPRadio.isSelected() )
         return true;

      if ( selectedIPListModel.getSize() > 0 )
         return true;

      return false;
   }   

   /**
    * The raw text length is checked here, but the click and key handlers first clear a name made
    * only of spaces, so a blank name still fails.
    */
   boolean isFilterNameValid()
   {
      if ( filterNameTextField.getText().length() != 0 )
         return true;

      return false;
   }   

   /**
    * Because window events were enabled in the constructor, closing the window from its frame
    * disposes the dialog after the normal processing.
    */
   protected void processWindowEvent(WindowEvent e)
   {
      super.processWindowEvent(e);
      if (e.getID() == WindowEvent.WINDOW_CLOSING)
      {
         dispose();
      }
   }

   //
   //   FILTER NAME
   //
   void filterNameTextField_mouseClicked(MouseEvent e)
   {
      // The trimmed text replaces the field only when trimming removed something and left nothing,
      // which means the name was all whitespace. "   " becomes "", while " Lab" is kept as typed
      // and is trimmed later by OK.
      String filtername = filterNameTextField.getText().trim();      
      if ( ( filtername.length() != filterNameTextField.getText().length() ) && ( filtername.length() < 1 ) )
         filterNameTextField.setText( filtername );
      
      validateEntries();
   }
   
   /**
    * Key releases reuse the click handler, which ignores its event argument, so null is passed.
    */
   void filterNameTextField_keyReleased(KeyEvent e)
   {
      filterNameTextField_mouseClicked( null );
   }
   
   void filterNameTextField_focusLost(FocusEvent e)
   {
      filterNameTextField.select( 0, 0 );
   }
   
   void filterNameTextField_focusGained(FocusEvent e)
   {
      filterNameTextField.selectAll();   
   }
   
   //
   //   OK, CANCEL, AND HELP BUTTONS
   //
   void okButton_actionPerformed (  ActionEvent e )
   {
      // OK is disabled while it works so that a second press cannot add the filter twice; each
      // early return turns it back on.
      okButton.setEnabled( false );      
      boolean replace = true;
      // The lookup uses the same trimmed name that getAddedFilter will store.
      DeviceInfoDisplayFilter filter = filterList.searchList( filterNameTextField.getText().trim() );      
      if ( filter != null )
      {
         // ask user if he/she wants to replace filter
         YesNoDialog replaceFilterDialog = new YesNoDialog( winSettings, true, "Warning!!", FILTER_ALREADY_EXISTS );
         replaceFilterDialog.setVisible( true );
         
         // Answering no leaves the dialog open and the old filter untouched.
         if ( !replaceFilterDialog.yesPressed() ) 
         {
            okButton.setEnabled( true );
            return;            
         }
         
         // user wants to replace filter: addFilter puts the new one in the old one's place, so
         // the list box row of that name stays as it is
         replace = false;
      }
         
      // Cleared so that getAddedFilter builds a filter instead of returning null.
      cancelPressed  = false;
      
      DeviceInfoDisplayFilter addedFilter = getAddedFilter();
      try
      {         
         // addFilter receives true when the name is new, and false once the user has agreed to
         // overwrite an existing filter of that name.
         if ( addedFilter != null )
            filterList.addFilter( addedFilter, replace );
      }
      catch ( MicroplexException x )
      {         
         // If the list rejects the filter, the error is reported and the dialog stays open with OK
         // enabled so the user can try again.
         x.reportError( winSettings );
         okButton.setEnabled( true );
         return;
      }

      dispose();
   }

   /**
    * Cancel marks the dialog as cancelled before disposing it, so getAddedFilter returns null
    * afterwards. Subnet changes already made stay in the shared list.
    */
   void cancelButton_actionPerformed(ActionEvent e)
   {
      cancelPressed  = true;
      dispose();      
   }

   /**
    * Help is disabled during the launch call and enabled again once it returns.
    */
   void helpButton_actionPerformed ( ActionEvent e )
   {
      helpButton.setEnabled( false );
      winSettings.browser.launch( winSettings, HELPFILE );
      helpButton.setEnabled( true );
   }
   
   //
   //   MODELS TAB VALIDATION
   //
   void showAllModelsRadio_mouseReleased( MouseEvent e )
   {
      // Show-all disables the whole models side but keeps both lists' contents, clearing only the
      // highlighted rows. Switching back to show-selected therefore brings back the earlier
      // choice.
      if ( showAllModelsRadio.isSelected() )
      {
         // disable stuff associated with "show All Models"
         selectedModelsList.setEnabled( false );
         availableModelsList.setEnabled( false );
         addModelButton.setEnabled( false );
         removeModelButton.setEnabled( false );
         availableModelsLabel.setEnabled( false );
         selectedModelsLabel.setEnabled( false );

         try
         {
            availableModelsList.clearSelection();
            selectedModelsList.clearSelection();

            availableModelsList.setEnabled( false );
            selectedModelsList.setEnabled( false );
         }
         catch ( Exception ignore )
         { 
         }
   
         validateEntries();
      }
   }   
      
   /**
    * Property changes reuse the mouse handler, which checks the radio state itself.
    */
   void showAllModelsRadio_propertyChange(PropertyChangeEvent e)
   {
      showAllModelsRadio_mouseReleased( null );
   }
   
   
   /**
    * Show-selected enables the labels and both lists and re-validates. Add and Remove keep their
    * state until a row is picked in one of the lists.
    */
   void showSelModelsRadio_mouseReleased( MouseEvent e )
   {
      if ( showSelModelsRadio.isSelected() )
      {
         // enable stuff associated with "show selected Models"
         if ( selectedModelsListModel.getSize() == 0 )
            selectedModelsList.setEnabled( false );
         else
            selectedModelsList.setEnabled( true );

         if ( availableModelsListModel.getSize() == 0 )
            availableModelsList.setEnabled( false );
         else
            availableModelsList.setEnabled( true );
               
         availableModelsLabel.setEnabled( true );
         selectedModelsLabel.setEnabled( true );
         try
         {
            availableModelsList.setEnabled( true );
            selectedModelsList.setEnabled( true );
         }
         catch ( Exception ignore )
         { 
         }
         
         validateEntries();
      }
   }
   
   void showSelModelsRadio_propertyChange(PropertyChangeEvent e)
   {
      showSelModelsRadio_mouseReleased( null );
   }

   /**
    * Add is enabled only while the available list has at least one highlighted row.
    */
   void availableModelsList_mouseReleased( MouseEvent e )
   {
      if ( availableModelsList.isSelectionEmpty() )
         addModelButton.setEnabled( false );
      else
         addModelButton.setEnabled( true );
   }

   void selectedModelsList_mouseReleased( MouseEvent e )
   {
      if ( selectedModelsList.isSelectionEmpty() )
         removeModelButton.setEnabled( false );
      else
         removeModelButton.setEnabled( true );      
   }   

   /**
    * Appends every highlighted available model to the selected list in ascending row order, then
    * removes those rows from the available list. For highlighted rows {1, 3}, removing 3 first
    * leaves row 1 in place; removing 1 first would shift the old row 3 to 2.
    */
   void addModelButton_actionPerformed ( ActionEvent e )
   {
      addModelButton.setEnabled( false );
      try
      {
         // get index of available models selection
         int[] s = availableModelsList.getSelectedIndices();         

         // move selection from availableModelsList to selectedModelsList         
         for ( int i = 0; i < s.length; i++ )
         {
            selectedModelsListModel.addElement( availableModelsListModel.elementAt( s[ i ] ) ) ;            

            // enable selectedModelsList
            if ( !selectedModelsList.isEnabled() )
               selectedModelsList.setEnabled( true );
         }

         // remove selected elements from availableModelsList, last first so the indices stay valid
         for ( int i = s.length - 1; i >= 0; i-- )
            availableModelsListModel.removeElementAt( s[ i ] );
         
         // disable availableModelsList if availableModelsListModel is empty
         if ( availableModelsListModel.getSize() == 0 )
            availableModelsList.setEnabled( false );
      }
      catch ( Exception ignore )
      { 
      }
      validateEntries();
   }

   /**
    * Mirror of Add: highlighted selected models return to the end of the available list. The
    * selected list is disabled when it empties, which also makes the tab invalid.
    */
   void removeModelButton_actionPerformed ( ActionEvent e )
   {
      removeModelButton.setEnabled( false );
      try
      {
         // get index of selected models selection
         int[] s = selectedModelsList.getSelectedIndices();         
         
         // move selection from selectedModelsList to availableModelsList         
         for ( int i = 0; i < s.length; i++ )
         {
            availableModelsListModel.addElement( selectedModelsListModel.elementAt( s[ i ] ) ) ;            
            
            // enable availableModelsList
            if ( !availableModelsList.isEnabled() )
               availableModelsList.setEnabled( true );
         }
                  
         // remove selected elements from selectedModelsListModel, last first so the indices stay valid
         for ( int i = s.length - 1; i >= 0; i-- )
            selectedModelsListModel.removeElementAt( s[ i ] );
         
         // disable selectedModelsList if selectedModelsListModel is empty
         if ( selectedModelsListModel.getSize() == 0 )
            selectedModelsList.setEnabled( false );            
      }
      catch ( Exception ignore )
      { 
      }
      validateEntries();      
   }      


   //
   //  SUBNETS TAB VALIDATION
   //
   void showAllSubnetsRadio_mouseReleased( MouseEvent e )
   {
      // Show-all disables the subnet list and its buttons and removes the row selection. Because
      // the selection is what the subnets tab stores, the earlier choice is not kept for a later
      // switch back.
      if ( showAllSubnetsRadio.isSelected() )
      {
         // disable stuff associated with "show all subnets"
         subnetList.setEnabled( false );
         addSubnetButton.setEnabled( false );
         deleteSubnetButton.setEnabled( false );
         editSubnetButton.setEnabled( false );
         selectAllSubnetsButton.setEnabled( false );
         subnetHeadingLabel.setEnabled( false );
         
         
         try
         {
            for (int i = 0; i < subnetListModel.getSize(); i++ )
               subnetList.setEnabled( false );
            subnetList.removeSelectionInterval( 0, subnetListModel.getSize() );
         }
         catch ( Exception ignore )
         { 
         }
         
         validateEntries();
      }
   }   
      
   void showAllSubnetsRadio_propertyChange( PropertyChangeEvent e )
   {
      showAllSubnetsRadio_mouseReleased( null );
   }
   
   
   /**
    * Show-selected enables the list, Add and Select All. Delete and Edit are enabled only when
    * some row is highlighted and row 0, the local entry, is not among the highlighted rows.
    */
   void showSelSubnetsRadio_mouseReleased( MouseEvent e )
   {
      if ( showSelSubnetsRadio.isSelected() )
      {
         // enable stuff associated with "show selected subnets"
         subnetList.setEnabled( true );
         addSubnetButton.setEnabled( true );
         
         try
         {
            for ( int i = 0; i < subnetListModel.getSize(); i++ )
               subnetList.setEnabled( true );            
         }
         catch ( Exception ignore )
         { 
         }
         
         if ( ( subnetList.getSelectedValues().length  >  0 ) && ( subnetList.getSelectedValues()[ 0 ] != null ) )
         {
            if ( subnetList.isSelectedIndex( 0 ) )
            {
               deleteSubnetButton.setEnabled( false );
               editSubnetButton.setEnabled( false );
            }
            else
            {
               deleteSubnetButton.setEnabled( true );
               editSubnetButton.setEnabled( true );               
            }
         }
         else
         {
            deleteSubnetButton.setEnabled( false );
            editSubnetButton.setEnabled( false );
         }            
         
         selectAllSubnetsButton.setEnabled( true );
         subnetHeadingLabel.setEnabled( true  );
         
         validateEntries();
      }
   }
   
   void showSelSubnetsRadio_propertyChange( PropertyChangeEvent e )
   {
      showSelSubnetsRadio_mouseReleased( null );
   }
   
   /**
    * Delete and Edit need exactly one highlighted row other than local: {2} enables them, while
    * {0}, {2, 3} or nothing disables them. A double click runs Edit directly when that rule allows
    * it.
    */
   void subnetList_mouseReleased( MouseEvent e )
   {
      // if nothing, several subnets or the local subnet is selected then disable the "delete" and "edit" buttons
      if ( subnetList.getSelectedValues().length  >  0 )            
      {
         if ( subnetList.isSelectedIndex( 0 ) || ( subnetList.getSelectedValues().length != 1 ) )
         {
            // local subnet cannot be modified            
            deleteSubnetButton.setEnabled( false );
            editSubnetButton.setEnabled( false );
         }
         else
         {
            deleteSubnetButton.setEnabled( true );
            editSubnetButton.setEnabled( true );               
         }
      }
      else
      {
         deleteSubnetButton.setEnabled( false );
         editSubnetButton.setEnabled( false );
      }
      
      validateEntries();
      
      // double click shortcut to edit
      if ( ( e.getClickCount() == 2 ) && editSubnetButton.isEnabled() )
      {
         editSubnetButton_actionPerformed( null );         
      }
   }
   
   /**
    * Opens a modal AddSubnetDialog, whose setVisible returns only after it closes. A non-null
    * result is first added to the shared subnet list and only then appended to the list as a new
    * row and selected.
    */
   void addSubnetButton_actionPerformed ( ActionEvent e )
   {
      addSubnetButton.setEnabled( false );
      
      AddSubnetDialog addSubnetDlg = new AddSubnetDialog( winSettings, true );
      
      addSubnetDlg.setVisible( true );
      
      SubnetInfo addedSubnet = addSubnetDlg.getAddedSubnet();

      try
      {
         if ( addedSubnet != null )
         {
            // A rejected subnet throws before its row is added, so the list and the shared subnets
            // stay in step; the error is reported below.
            subnets.addSubnet( addedSubnet );            
            
            try
            {
               subnetListModel.addElement( addedSubnet.toString() );
               // The new row is found by its text with indexOf, which returns the first row with
               // that text.
               subnetList.setSelectedIndex( subnetListModel.indexOf( addedSubnet.toString() ) );
                  
               editSubnetButton.setEnabled( true );
               deleteSubnetButton.setEnabled( true );
            }
            catch ( Exception ignore )
            { 
            }         
         }
      }
      catch ( MicroplexException x )
      {         
         x.reportError( winSettings );
      }
      
      addSubnetButton.setEnabled( true );
      validateEntries();
   }

   /**
    * After a yes, the subnet is removed from the shared list by the selected row's text, and then
    * that row is removed from the list. A no only re-enables Delete.
    */
   void deleteSubnetButton_actionPerformed( ActionEvent e )
   {
      deleteSubnetButton.setEnabled( false );

      YesNoDialog deleteSubnetDialog = new YesNoDialog( winSettings, true, "Warning!!" , DELETE_SUBNET_WARNING );
      deleteSubnetDialog.setVisible( true );
      
      if ( deleteSubnetDialog.yesPressed() )
      {
         // delete the selected subnet         
         //    which will delete all devices at this subnet
         //    and changes all filters referring to this subnet         
         try
         {
            subnets.removeSubnet( subnetList.getSelectedValue().toString() );
         }
         catch ( MicroplexException x )
            {
               x.printStackTrace();
         }

         try
         {
            // The row is removed by the selected index, read again after the prompt has closed.
            subnetListModel.removeElementAt( subnetList.getSelectedIndex() );
            editSubnetButton.setEnabled( false );
         }
         catch ( Exception ignore )
         { 
         }               
            
         validateEntries();
      }
      else
         deleteSubnetButton.setEnabled( true );      
   }
   
   /**
    * Edit is done as a remove and an add. The current subnet is found by the selected row's text
    * and opened in the modal AddSubnetDialog; after a yes at the warning, the old subnet is
    * removed from the shared list and the edited one added. The old row is then deleted and the
    * edited text appended, so an edited subnet moves to the bottom of the list and becomes the
    * only highlighted row.
    */
   void editSubnetButton_actionPerformed( ActionEvent e )
   {
      editSubnetButton.setEnabled( false );
      
      // the selected subnet         
      String selectedSubnet = subnetList.getSelectedValue().toString();
      // The index is captured before the nested dialogs open, because the row removal later uses
      // it.
      int    selectedIndex  = subnetList.getSelectedIndex();
      SubnetInfo existingSubnet = subnets.searchList( selectedSubnet );
      
      AddSubnetDialog editSubnetDlg = new AddSubnetDialog( winSettings, true, existingSubnet );
      
      editSubnetDlg.setVisible( true );
      
      SubnetInfo editedSubnet = editSubnetDlg.getAddedSubnet();

      try
      {
         if ( editedSubnet != null )
         {
            // The same warning as Delete is shown, since the edit removes the old subnet.
            YesNoDialog editSubnetDialog = new YesNoDialog( winSettings, true, "Warning!!" , DELETE_SUBNET_WARNING );
            editSubnetDialog.setVisible( true );
               
            if ( editSubnetDialog.yesPressed() )
            {
               // delete the old subnet         
               //    which will delete all devices at this subnet
               //    and changes all filters referring to this subnet         
               subnets.removeSubnet( existingSubnet );
                              
               // If removeSubnet or addSubnet throws, the error is reported below and the list
               // rows are left unchanged.
               subnets.addSubnet( editedSubnet );
               
               try
               {
                  // The selection is cleared before the row goes; then the edited text is appended
                  // and highlighted.
                  subnetList.removeSelectionInterval( subnetListModel.indexOf( selectedSubnet ), subnetListModel.indexOf( selectedSubnet ) );
                  subnetListModel.removeElementAt( selectedIndex );
                                    
                  subnetListModel.addElement( editedSubnet.toString() );
                  subnetList.setSelectedIndex( subnetListModel.indexOf( editedSubnet.toString() ) );
                     
                  editSubnetButton.setEnabled( true );
                  deleteSubnetButton.setEnabled( true );
               }
               catch ( Exception ignore )
               { 
               }         
            }            
         }         
      }
      catch ( MicroplexException x )
      {         
         x.reportError( winSettings );
      }
      
      editSubnetButton.setEnabled( true );
   }

   /**
    * Highlights every row from 0 to the last. Row 0 is the local entry, so Delete and Edit end up
    * disabled under the same rule the list handler uses. With only the local row, the interval is
    * 0 to 0.
    */
   void selectAllSubnetsButton_actionPerformed( ActionEvent e )
   {
      selectAllSubnetsButton.setEnabled( false );
      
      subnetList.setSelectionInterval( 0, subnetListModel.getSize() - 1 );
      
      if ( subnetList.getSelectedValues().length  >  0 )            
      {
         if ( subnetList.isSelectedIndex( 0 ) || ( subnetList.getSelectedValues().length != 1 ) )
         {
            // local subnet cannot be modified            
            deleteSubnetButton.setEnabled( false );
            editSubnetButton.setEnabled( false );
         }
         else
         {
            deleteSubnetButton.setEnabled( true );
            editSubnetButton.setEnabled( true );               
         }
      }
      else
      {
         deleteSubnetButton.setEnabled( false );
         editSubnetButton.setEnabled( false );
      }
   
      selectAllSubnetsButton.setEnabled( true );
      
      validateEntries();      
   }


   //
   //  IP ADDRESS TAB VALIDATION
   //
   void showAllIPRadio_mouseReleased( MouseEvent e )
   {
      // Show-all for IP addresses keeps the list rows but clears the highlight and disables the
      // field, the list and both buttons.
      if ( showAllIPRadio.isSelected() )
      {
         // disable stuff associated with "show all IP addresses"
         selectedIPList.clearSelection();
         selectedIPList.setEnabled( false );
         addIPButton.setEnabled( false );
         removeIPButton.setEnabled( false );
         newIPTextField.setEnabled( false );
         selectedIPLabel.setEnabled( false );
         
         validateEntries();
      }
   }   
   
   void showAllIPRadio_propertyChange( PropertyChangeEvent e )
   {
      showAllIPRadio_mouseReleased( null );
   }
   
   
   /**
    * Show-selected sets Remove from whether a row is highlighted, and sets Add from whether the
    * field currently holds a parsable address.
    */
   void showSelIPRadio_mouseReleased( MouseEvent e )
   {
      if ( showSelIPRadio.isSelected() )
      {
         // enable stuff associated with "show select IP addresses"
         selectedIPList.setEnabled( true );
         selectedIPLabel.setEnabled( true );
         newIPTextField.setEnabled( true );
         
         // set appropriate state of the REMOVE button
         if ( selectedIPList.getSelectedIndex() != -1 )            
            removeIPButton.setEnabled( true );
         else
            removeIPButton.setEnabled( false );
         
         try
         {
            // Called only for its exception: getIPAddress throws when the text is not a valid
            // address.
            newIPTextField.getIPAddress();
            
            //  the IP field has a valid IP address, enable add button
            addIPButton.setEnabled( true );
         }
         catch ( MicroplexException x )
         {
            //  the IP field has an invalid IP address, disable add button
            addIPButton.setEnabled( false );
         }            
         
         validateEntries();
      }
   }
   
   void showSelIPRadio_propertyChange( PropertyChangeEvent e )
   {
      showSelIPRadio_mouseReleased( null );
   }
   
   void selectedIPList_mouseReleased( MouseEvent e )
   {
      if ( selectedIPList.getSelectedIndex() != -1 )
         removeIPButton.setEnabled( true );
      else
         removeIPButton.setEnabled( false );      
   }
   
   /**
    * Runs on every change to the address text. While show-all is on it returns at once; otherwise
    * Add is enabled only when the text parses as an address and is not empty.
    */
   void newIPTextField_textValueChanged(TextEvent e)
   {
      if ( showAllIPRadio.isSelected() )
         return;
         
      try
      {                  
         // check if a valid IP address has been entered
         newIPTextField.getIPAddress();
         
         // if a valid IP address, the "Add" button is enabled
         addIPButton.setEnabled( true );
      }
      catch ( MicroplexException ex )
      {
         //  invalid IP address
         addIPButton.setEnabled( false );
      }     
      
      if ( ( newIPTextField.getText().compareTo( "" ) == 0 ) || ( newIPTextField.getText() == null ) )
         addIPButton.setEnabled( false );
   }
   
   /**
    * Adds the field text as typed, after an exact string comparison against every row; a duplicate
    * beeps and leaves the list unchanged. The field keeps its text after an add, whereas the
    * location, server name and workgroup fields are cleared.
    */
   void  addIPButton_actionPerformed( ActionEvent e )
   {
      addIPButton.setEnabled( false );
      
      String  newIPAddress = newIPTextField.getText();
      
      // check that IP address is not already in the list
      for ( int i = 0; i < selectedIPListModel.getSize(); i++ )
      {
         if ( selectedIPListModel.get( i ).toString().compareTo( newIPAddress ) == 0 )
         {
            // beep, button still enabled
            getToolkit().beep();
            addIPButton.setEnabled( true );
            return;
         }
      }
      
      // add new IP address to the list
      selectedIPListModel.addElement( newIPAddress );               
      
      // enable the add button again
      addIPButton.setEnabled( true );
      
      validateEntries();
   } 

   /**
    * Moves the highlighted address back into the field for editing and deletes its row. Remove
    * stays enabled while rows remain.
    */
   void  removeIPButton_actionPerformed( ActionEvent e )
   {
      removeIPButton.setEnabled( false );
      
      newIPTextField.setText( selectedIPList.getSelectedValue().toString() );            
      selectedIPListModel.removeElementAt( selectedIPList.getSelectedIndex() );
      

      if ( selectedIPListModel.getSize() == 0 )
         removeIPButton.setEnabled( false );
      else
         removeIPButton.setEnabled( true );
      
      validateEntries();
   } 


   //
   //  LOCATIONS TAB VALIDATION
   //
   void showAllLocationsRadio_mouseReleased( MouseEvent e )
   {
      // Locations on show-all keep their rows, clear the highlight and disable every control on
      // the tab.
      if ( showAllLocationsRadio.isSelected() )
      {
         // disable stuff associated with "show all locations"
         selectedLocationsList.clearSelection();
         selectedLocationsList.setEnabled( false );
         addLocationButton.setEnabled( false );
         removeLocationButton.setEnabled( false );
         locationTextField.setEnabled( false );
         selectedLocationsLabel.setEnabled( false );
         
         validateEntries();
      }
   }   
         
   void showAllLocationsRadio_propertyChange(PropertyChangeEvent e)
   {
      showAllLocationsRadio_mouseReleased( null );
   }
   
   /**
    * Show-selected sets Remove from the row selection and Add from whether the field has non-blank
    * text, then re-validates.
    */
   void showSelLocationsRadio_mouseReleased( MouseEvent e )
   {
      if ( showSelLocationsRadio.isSelected() )
      {
         // enable stuff associated with "show selected locations"
         selectedLocationsList.setEnabled( true );
         selectedLocationsLabel.setEnabled( true );
         locationTextField.setEnabled( true );
         
         // set appropriate state of the REMOVE button
         if ( selectedLocationsList.getSelectedIndex() != -1 )            
            removeLocationButton.setEnabled( true );
         else
            removeLocationButton.setEnabled( false );
         
         if ( locationTextField.getText().trim().compareTo( "" ) != 0 )
         {
            //  the Location field has a location, enable add button
            addLocationButton.setEnabled( true );
         }
         else
         {
            //  the Location field has nothing in it, disable add button
            addLocationButton.setEnabled( false );
         }                  
         validateEntries();
      }
   }
   
   void showSelLocationsRadio_propertyChange( PropertyChangeEvent e )
   {
      showSelLocationsRadio_mouseReleased( null );
   }

   void selectedLocationsList_mouseReleased( MouseEvent e )
   {
      if ( selectedLocationsList.getSelectedValues().length == 0 )
         removeLocationButton.setEnabled( false );
      else
         removeLocationButton.setEnabled( true );
   }
   
   /**
    * Add needs non-blank text. Text longer than 29 characters is cut to its first 29, with a beep
    * and the caret moved to the end; pasting 35 characters leaves 29.
    */
   void locationTextField_mouseClicked(MouseEvent e)
   {
      if ( locationTextField.getText().trim().compareTo( "" ) == 0 )
         addLocationButton.setEnabled( false );
      else
         addLocationButton.setEnabled( true );
         
      if ( locationTextField.getText().length() > 29 )
      {
         locationTextField.setText( locationTextField.getText().substring( 0, 29 ) );
         getToolkit().beep();
         // Set caret position to the end of the string
         locationTextField.setCaretPosition( locationTextField.getText().length() );
      }
   }

   void locationTextField_keyReleased(KeyEvent e)
   {
      locationTextField_mouseClicked( null ); 
   }
   
   void locationTextField_focusLost( FocusEvent e )
   {
      locationTextField.select( 0, 0 );
   }
   
   void locationTextField_focusGained( FocusEvent e )
   {
      locationTextField.selectAll();
   }

   /**
    * Duplicates are checked ignoring case, so "Lab" is refused when "LAB" is already listed,
    * whereas server names and workgroups are compared exactly. On success the text is stored as
    * typed, the field is cleared, and Add stays disabled until new text arrives.
    */
   void  addLocationButton_actionPerformed( ActionEvent e )
   {
      addLocationButton.setEnabled( false );
      
      String  newLocation = locationTextField.getText();
      
      // check that the location is not already in the list
      for ( int i = 0; i < selectedLocationsListModel.getSize(); i++ )
      {
         if ( selectedLocationsListModel.get( i ).toString().equalsIgnoreCase( newLocation ) )
         {
            // beep, button still enabled
            getToolkit().beep();
            addLocationButton.setEnabled( true );
            return;
         }
      }
      
      // add new location to the list
      selectedLocationsListModel.addElement( newLocation );      
      locationTextField.setText( "" );
      
      addLocationButton.setEnabled( false );
      
      validateEntries();
   } 
   
   /**
    * Moves the highlighted location back into the field and deletes its row, so it can be
    * corrected and added again.
    */
   void  removeLocationButton_actionPerformed( ActionEvent e )
   {
      removeLocationButton.setEnabled( false );

      locationTextField.setText( selectedLocationsList.getSelectedValue().toString() );            
      selectedLocationsListModel.removeElementAt( selectedLocationsList.getSelectedIndex() );
            

      if ( selectedLocationsListModel.getSize() == 0 )
         removeLocationButton.setEnabled( false );
      else
         removeLocationButton.setEnabled( true );      
      
      validateEntries();
   } 
   

   //
   //  SERVER NAMES TAB VALIDATION
   //
   void showAllServerNamesRadio_mouseReleased( MouseEvent e )
   {
      // Same pattern as locations: rows kept, highlight cleared, controls disabled.
      if ( showAllServerNamesRadio.isSelected() )
      {
         // disable stuff associated with "show all server names"
         selectedServerNamesList.clearSelection();
         selectedServerNamesList.setEnabled( false );
         addServerNameButton.setEnabled( false );
         removeServerNameButton.setEnabled( false );
         serverNameTextField.setEnabled( false );
         selectedServerNamesLabel.setEnabled( false );
            
         validateEntries();
      }
   }   
        
   void showAllServerNamesRadio_propertyChange(PropertyChangeEvent e)
   {
      showAllServerNamesRadio_mouseReleased( null );
   }
   
   void showSelServerNamesRadio_mouseReleased( MouseEvent e )
   {
      if ( showSelServerNamesRadio.isSelected() )
      {
         // enable stuff associated with "show selected server names"
         selectedServerNamesList.setEnabled( true );
         selectedServerNamesLabel.setEnabled( true );
         serverNameTextField.setEnabled( true );
         
         // set appropriate state of the REMOVE button
         if ( selectedServerNamesList.getSelectedIndex() != -1 )            
            removeServerNameButton.setEnabled( true );
         else
            removeServerNameButton.setEnabled( false );
         
         if ( serverNameTextField.getText().trim().compareTo( "" ) != 0 )
         {
            //  the servername field has a servername, enable add button
            addServerNameButton.setEnabled( true );
         }
         else
         {
            //  the servername field has nothing in it, disable add button
            addServerNameButton.setEnabled( false );
         }                  
         validateEntries();
      }
   }
   
   void showSelServerNamesRadio_propertyChange( PropertyChangeEvent e )
   {
      showSelServerNamesRadio_mouseReleased( null );
   }

   void selectedServerNamesList_mouseReleased( MouseEvent e )
   {
      if ( selectedServerNamesList.getSelectedIndex() != -1 )
         removeServerNameButton.setEnabled( true );
      else
         removeServerNameButton.setEnabled( false );
   }
   
   /**
    * Server names are capped at 15 characters. A 16th typed character is removed on key release,
    * with a beep.
    */
   void serverNameTextField_mouseClicked( MouseEvent e )
   {
      if ( serverNameTextField.getText().trim().compareTo( "" ) == 0 )
         addServerNameButton.setEnabled( false );
      else
         addServerNameButton.setEnabled( true );
         
      if ( serverNameTextField.getText().length() > 15 )
      {
         serverNameTextField.setText( serverNameTextField.getText().substring( 0, 15 ) );
         getToolkit().beep();
         // Set caret position to the end of the string
         serverNameTextField.setCaretPosition( serverNameTextField.getText().length() );
      }
   }

   void serverNameTextField_keyReleased( KeyEvent e)
   {
      serverNameTextField_mouseClicked( null );      
   }
   
   void serverNameTextField_focusLost( FocusEvent e) 
   {   
      serverNameTextField.select( 0, 0 );
   }
   
   void serverNameTextField_focusGained( FocusEvent e ) 
   {
      serverNameTextField.selectAll();
   }
   
   /**
    * Exact, case-sensitive duplicate check. A new name is appended as typed and the field is
    * cleared.
    */
   void  addServerNameButton_actionPerformed( ActionEvent e  )
   {
      addServerNameButton.setEnabled ( false );
      
      String newServerName = serverNameTextField.getText();
      
      // check that the server name is not already in the list
      for ( int i = 0; i < selectedServerNamesListModel.getSize() ; i++ )
      {
         if ( selectedServerNamesListModel.get( i ).toString().compareTo( newServerName ) == 0 )
         {
            // beep, button still enabled
            getToolkit().beep();
            addServerNameButton.setEnabled( true );
            return;
         }
      }
      
      // add new server name to the list
      selectedServerNamesListModel.addElement( newServerName );               
      serverNameTextField.setText( "" );
      
      addServerNameButton.setEnabled( false );
      
      validateEntries();
   } 

   /**
    * Same round trip as locations: the highlighted server name goes back into the field and its
    * row is deleted.
    */
   void  removeServerNameButton_actionPerformed( ActionEvent e )
   {
      removeServerNameButton.setEnabled( false );

      serverNameTextField.setText( selectedServerNamesList.getSelectedValue().toString() );            
      selectedServerNamesListModel.removeElementAt( selectedServerNamesList.getSelectedIndex() );
            

      if ( selectedServerNamesListModel.getSize() == 0 )
         removeServerNameButton.setEnabled( false );
      else
         removeServerNameButton.setEnabled( true );      
      
      validateEntries();
   } 


   //
   //  WORKGROUPS TAB VALIDATION
   //
   void showAllWorkgroupsRadio_mouseReleased(MouseEvent e)
   {
      if ( showAllWorkgroupsRadio.isSelected() )
      {
         // disable stuff associated with "show all workgroups"
         selectedWorkgroupsList.clearSelection();
         selectedWorkgroupsList.setEnabled( false );
         addWorkgroupButton.setEnabled( false );
         removeWorkgroupButton.setEnabled( false );
         workgroupTextField.setEnabled( false );
         selectedWorkgroupsLabel.setEnabled( false );
               
         validateEntries();
      }
   }   
         
   void showAllWorkgroupsRadio_propertyChange(PropertyChangeEvent e)
   {
      showAllWorkgroupsRadio_mouseReleased( null );
   }
   
   void showSelWorkgroupsRadio_mouseReleased(MouseEvent e)
   {
      if ( showSelWorkgroupsRadio.isSelected() )
      {
         // enable stuff associated with "show selected workgroups"
         selectedWorkgroupsList.setEnabled( true );
         selectedWorkgroupsLabel.setEnabled( true );
         workgroupTextField.setEnabled( true );
         
         // set appropriate state of the REMOVE button
         if ( selectedWorkgroupsList.getSelectedIndex() != -1 )            
            removeWorkgroupButton.setEnabled( true );
         else
            removeWorkgroupButton.setEnabled( false );
         
         if ( workgroupTextField.getText().trim().compareTo( "" ) != 0 )
         {
            //  the workgroup field has a workgroup, enable add button
            addWorkgroupButton.setEnabled( true );
         }
         else
         {
            //  the workgroup field has nothing in it, disable add button
            addWorkgroupButton.setEnabled( false );
         }                  
         validateEntries();
      }
   }
   
   void showSelWorkgroupsRadio_propertyChange( PropertyChangeEvent e )
   {
      showSelWorkgroupsRadio_mouseReleased( null );
   }

   void selectedWorkgroupsList_mouseReleased( MouseEvent e )
   {
      if ( selectedWorkgroupsList.getSelectedIndex() != -1 )
         removeWorkgroupButton.setEnabled( true );
      else
         removeWorkgroupButton.setEnabled( false );
   }
   
   /**
    * Workgroups are capped at 14 characters, enforced like the other text fields:
    * "ABCDEFGHIJKLMNO" (15 characters) becomes "ABCDEFGHIJKLMN".
    */
   void workgroupTextField_mouseClicked( MouseEvent e )
   {
      if ( workgroupTextField.getText().trim().compareTo( "" ) == 0 )
         addWorkgroupButton.setEnabled( false );
      else
         addWorkgroupButton.setEnabled( true );
        
      if ( workgroupTextField.getText().length() > 14 )
      {
         workgroupTextField.setText( workgroupTextField.getText().substring( 0, 14 ) );
         getToolkit().beep();
         // Set caret position to the end of the string
         workgroupTextField.setCaretPosition( workgroupTextField.getText().length() );
      }
   }

   void workgroupTextField_keyReleased( KeyEvent e)
   {
      workgroupTextField_mouseClicked( null );      
   }
   
   void workgroupTextField_focusLost( FocusEvent e) 
   {   
      workgroupTextField.select( 0, 0 );
   }
   
   void workgroupTextField_focusGained( FocusEvent e ) 
   {
      workgroupTextField.selectAll();
   }
   
   /**
    * Case-sensitive duplicate check, then append and clear the field; Add is enabled again only
    * when new text arrives.
    */
   void  addWorkgroupButton_actionPerformed( ActionEvent e  )
   {
      addWorkgroupButton.setEnabled ( false );
      
      String newWorkgroup = workgroupTextField.getText();
      
      // check that Workgroup is not already in the list
      for ( int i = 0; i < selectedWorkgroupsListModel.getSize() ; i++ )
      {
         if ( selectedWorkgroupsListModel.get( i ).toString().compareTo( newWorkgroup ) == 0 )
         {
            // beep, button still enabled
            getToolkit().beep();
            addWorkgroupButton.setEnabled( true );
            return;
         }
      }
      
      // add new Workgroup to the list
      selectedWorkgroupsListModel.addElement( newWorkgroup );               
      workgroupTextField.setText( "" );

      addWorkgroupButton.setEnabled( false );
      
      validateEntries();
   } 

   void  removeWorkgroupButton_actionPerformed( ActionEvent e )
   {
      removeWorkgroupButton.setEnabled( false );

      workgroupTextField.setText( selectedWorkgroupsList.getSelectedValue().toString() );            
      selectedWorkgroupsListModel.removeElementAt( selectedWorkgroupsList.getSelectedIndex() );
            

      if ( selectedWorkgroupsListModel.getSize() == 0 )
         removeWorkgroupButton.setEnabled( false );
      else
         removeWorkgroupButton.setEnabled( true );      
      
      validateEntries();
   } 
   
   
   //
   //  VARIABLE DEFINITIONS
   //
   BorderLayout borderLayout1         =  new BorderLayout();
   JPanel               mainPanel            = new JPanel();
   JPanel               tabsPanel            =  new JPanel();
   Box                  modelFilterBox;

   JLabel               filterLabel          =  new JLabel();
   JTextField           filterNameTextField  =  new JTextField();

   Box                  tabsBox;
   Box                  mainButtonsBox;

   JButton              okButton             =  new JButton();
   JButton              helpButton           =  new JButton();
   JButton              cancelButton         =  new JButton();
   /**
    * The add calls in jbInit fix the tab order: models 0, subnets 1, IP addresses 2, locations 3,
    * server names 4, workgroups 5.
    */
   JTabbedPane          tabbedPane           =  new JTabbedPane();
   JPanel               modelsTab            =  new JPanel();   
   JPanel               subnetsTab           =  new JPanel();
   JPanel               IPAddressesTab       =  new JPanel();
   JPanel               locationsTab         =  new JPanel();
   JPanel               serverNamesTab       =  new JPanel();
   JPanel               modelsPanel          =  new JPanel();
   JPanel               modelsInnerPanel     =  new JPanel();
   JPanel               availableModelsPanel =  new JPanel();
   JPanel               selectedModelsPanel  =  new JPanel();
   JLabel               availableModelsLabel =  new JLabel();
   JLabel               selectedModelsLabel  =  new JLabel();
   JPanel               locationsPanel       =  new JPanel();
   JPanel               ipAddressesInnerPanel = new JPanel();
   JPanel               ipAddressesPanel     =  new JPanel();
   JPanel               serverNamesPanel     =  new JPanel();
   JPanel               subnetsPanel         =  new JPanel();
   JPanel               subnetsInnerPanel    =  new JPanel();
   Component            mainButtonsSpacer1;
   Component            mainButtonsSpacer2;

   
   JPanel               workgroupsTab        =  new JPanel();
   JPanel               workgroupsPanel      =  new JPanel();
   
   Box                  modelsBox;
   JRadioButton         showAllModelsRadio   = new JRadioButton();
   JRadioButton         showSelModelsRadio   = new JRadioButton();
   Box                  modelsRadioBox;
   Component            modelsRadioComponent;
   
   Box                  subnetsBox;
   JRadioButton         showAllSubnetsRadio   = new JRadioButton();
   JRadioButton         showSelSubnetsRadio   = new JRadioButton();
   Box                  subnetsRadioBox;
   Component            subnetsRadioComponent;
   
   Box                  ipBox;
   JRadioButton         showAllIPRadio          = new JRadioButton();
   Box                  ipRadioBox;
   JRadioButton         showSelIPRadio          = new JRadioButton();
   Component            ipRadioComponent;
   
   Box                  locationsBox;
   Box                  locationsRadioBox;
   JRadioButton         showSelLocationsRadio  = new JRadioButton();
   JRadioButton         showAllLocationsRadio   = new JRadioButton();
   Component               locationsRadioComponent;

   Box                  serverNamesBox;
   Box                  serverNamesRadioBox;
   JRadioButton         showAllServerNamesRadio   = new JRadioButton();
   JRadioButton         showSelServerNamesRadio   = new JRadioButton();
   Component            serverNamesRadioComponent;
   
   Box                  workgroupsBox;
   JRadioButton            showSelWorkgroupsRadio   = new JRadioButton();
   Box                  workgroupsRadioBox;
   JRadioButton            showAllWorkgroupsRadio   = new JRadioButton();
   Component               workgroupsRadioComponent;


   JList                   availableModelsList;
   JList                   selectedModelsList;
      
   /**
    * Add >> and Remove << move entries between these two models, so each loaded model sits on one
    * side or the other.
    */
   javax.swing.DefaultListModel  availableModelsListModel   =  new javax.swing.DefaultListModel();
   javax.swing.DefaultListModel  selectedModelsListModel    =  new javax.swing.DefaultListModel();
   
   Box                  subnetsButtonBox;
   JButton              deleteSubnetButton      =  new JButton();

   JButton              editSubnetButton        =  new JButton();
   JButton              addSubnetButton         =  new JButton();
   JButton              selectAllSubnetsButton  =  new JButton();
   
   JPanel               subnetsListPanel        =  new JPanel();
   JList                subnetList;
   /**
    * Row 0 is the local entry. Rows from 1 onward are subnet texts in the shared list's order at
    * load time, with added or edited subnets appended at the end.
    */
   javax.swing.DefaultListModel  subnetListModel   =  new javax.swing.DefaultListModel();   
   
   JLabel               subnetHeadingLabel      =  new JLabel();
   Component            modelsButtonSpacer;
   JButton              addModelButton          =  new JButton();
   Box                  modelsButtonBox;
   JButton              removeModelButton       =  new JButton();
   
   JList                selectedIPList;
   javax.swing.DefaultListModel  selectedIPListModel   =  new javax.swing.DefaultListModel();
   JPanel               ipListPanel             =  new JPanel();
   JLabel               selectedIPLabel         =  new JLabel();
   JButton              removeIPButton          =  new JButton();
   Box                  ipButtonBox;
   JButton              addIPButton             =  new JButton();
   Component            ipRightSpacer;
   JTextField           ipPositioningTextField  =  new JTextField();
   Component            ipLeftSpacer;
   Component                  ipButtonSpacer;
   
   JList                selectedLocationsList;
   javax.swing.DefaultListModel  selectedLocationsListModel   =  new javax.swing.DefaultListModel();
   Box                  locationsTextFieldBox;
   JPanel               locationsInnerPanel     =  new JPanel();
   Component               locationsButtonSpacer;
   Component               locationsLeftSpacer;
   Box                  locationsButtonBox;
   Component            locationsRightSpacer;
   JLabel               selectedLocationsLabel        =  new JLabel();
   JButton               removeLocationButton    = new JButton();
   JPanel               locationsListPanel     =  new JPanel();
   JButton               addLocationButton    = new JButton();
   JTextField           locationTextField =  new JTextField();
   

   JList                selectedServerNamesList;
   javax.swing.DefaultListModel  selectedServerNamesListModel  =  new javax.swing.DefaultListModel();
   Box                  serverNameTextFieldBox;
   JPanel               serverNamesInnerPanel        = new JPanel();
   Component            serverNamesButtonSpacer;
   Component            serverNamesLeftSpacer;
   Box                  serverNamesButtonBox;
   Component            serverNamesRightSpacer;
   JLabel               selectedServerNamesLabel        =  new JLabel();
   JButton               removeServerNameButton    = new JButton();
   JPanel               serverNamesListPanel     =  new JPanel();
   JButton               addServerNameButton    = new JButton();
   JTextField           serverNameTextField =  new JTextField();
   
   JList                selectedWorkgroupsList;
   javax.swing.DefaultListModel  selectedWorkgroupsListModel  =  new javax.swing.DefaultListModel();
   Box                  workgroupTextFieldBox;
   JPanel               workgroupsInnerPanel        = new JPanel();
   Component            workgroupsLeftSpacer;
   Component            workgroupsRightSpacer;
   Box                  workgroupButtonBox;
   Component            workgroupButtonSpacer;
   JLabel               selectedWorkgroupsLabel        =  new JLabel();
   JButton               removeWorkgroupButton    = new JButton();
   JPanel               selectedWorkgroupsListPanel     =  new JPanel();
   JButton               addWorkgroupButton    = new JButton();
   JTextField           workgroupTextField =  new JTextField();
   Box                  ipTextFieldBox;
   /**
    * Placed below newIPTextField in the same vertical box with a preferred height of 0, so it adds
    * width to that column but no visible height.
    */
   JTextField           temp =  new JTextField();   
   /**
    * Created in jbInit and hidden until the IP tab is first shown.
    */
   IPAddressTextField   newIPTextField;
   ButtonGroup  modelButtonGroup;
   ButtonGroup  subnetButtonGroup;
   ButtonGroup  ipButtonGroup;
   ButtonGroup  locationButtonGroup;
   ButtonGroup  serverNamesButtonGroup;
   ButtonGroup  workgroupsButtonGroup;
//------------- MAIN PANEL ---------------	
   JPanel    contentPane;
   JPanel outerPanel = new JPanel();

   /**
    * List entry that pairs a model name with its icon. toString returns the name, so the model
    * search in getAddedFilter and the models tab check treat it like a plain string entry, while
    * the renderer reads string() and icon().
    */
   class IllustratedImage
   {
      private String text;
      private ImageIcon icon;

      public IllustratedImage( String text, ImageIcon icon ) 
      {
         this.text = text;
         this.icon = icon;
      }
   
      public String string() 
      { 
         return text; 
      }

      // The text, as a plain string entry of the models lists gives it
      public String toString() 
      { 
         return text; 
      }
       
      public ImageIcon icon() 
      { 
         return icon; 
      }   
   }
}
