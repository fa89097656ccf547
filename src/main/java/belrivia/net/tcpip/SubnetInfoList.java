package belrivia.net.tcpip;

import java.util.Vector;

import belrivia.error.MicroplexException;
import belrivia.util.DynamicList;

/**
 * List of known subnets, looked up by default gateway or by their text
 * representation.
*/
public class SubnetInfoList extends DynamicList
{

  private Vector subnetEventListeners = null;

  private static final String SERIALIZED_FILENAME = "subnets.ser";
  private static final String UNABLE_TO_REMOVE_SUBNET="Unable to remove subnet";

  private static final String SUBNET_NOT_FOUND="Could not find a subnet matching the specified netid";
  private static final String UNABLE_TO_ADD_SUBNET="Unable to add subnet.",
                              SUBNET_ALREADY_EXISTS="A subnet with the specified netid or gateway already exists.";

  private static final int INIT_LIST_SIZE = 10;
  private static final int LIST_SIZE_INCREMENT = 1;


  /**
   * Index that makes {@link #getSubnet(int)} return the local subnet.
   */
  public static final int LOCAL_SUBNET_INDEX = -1;


  /**
   * Notified when a subnet is removed from the list.
  */
  public interface SubnetEventListener
  {
    public void subnetDeleted(SubnetInfo subnet);
  }



  public SubnetInfoList()
  {
    // The list starts with room for 10 entries and grows by 1 at a time.
    super(INIT_LIST_SIZE,LIST_SIZE_INCREMENT);

    subnetEventListeners = new Vector();
  }



  public void addEventListener(SubnetEventListener el)
  {
    subnetEventListeners.addElement(el);
  }






  /**
   * The specified subnet entry may have neither the netid nor the default
   * gateway of any existing subnet entries.
   * @throws MicroplexException to notify of error(s)
  */
  public void addSubnet(SubnetInfo subnet)
                          throws MicroplexException
  {
    // The netid and the gateway must both be new. A zero gateway always counts as a duplicate,
    // because it resolves to localSubnet.
    if (searchList(subnet.defaultGateway) != null ||
        searchList(subnet.toString()) != null || exists(subnet.netid))
      throw new MicroplexException(UNABLE_TO_ADD_SUBNET,SUBNET_ALREADY_EXISTS);
    else
      super.addElement(subnet);
  }


  public void addSubnet(IPAddress netid, IPAddress mask, IPAddress defaultGateway)
                         throws MicroplexException
  {
    SubnetInfo subnetInfo = new SubnetInfo(netid,
                                           mask,
                                           defaultGateway);

    if (searchList(defaultGateway) != null ||
        searchList(subnetInfo.toString()) != null || exists(netid))
      throw new MicroplexException(UNABLE_TO_ADD_SUBNET,SUBNET_ALREADY_EXISTS);
    else
      super.addElement(subnetInfo);
  }



  /**
   * @throws MicroplexException error is {@link #UNABLE_TO_REMOVE_SUBNET}
   *                        with details {@link #SUBNET_NOT_FOUND}
  */
  public void removeSubnet(IPAddress defaultGateway) throws MicroplexException
  {
    // Listeners are notified here, so the element is removed without a second notice.
    SubnetInfo subnet = searchList(defaultGateway);
    if (subnet == null)
      throw new MicroplexException(UNABLE_TO_REMOVE_SUBNET,SUBNET_NOT_FOUND);
    else
    {
      for (int i=0; i<subnetEventListeners.size(); i++)
      {
        SubnetEventListener sel = (SubnetEventListener)subnetEventListeners.elementAt(i);
        sel.subnetDeleted(subnet);
      }

      removeElement(subnet);
    }
  }


  /**
   * LOCAL_SUBNET_INDEX removes nothing, as the local subnet is not stored.
   */
  public void removeSubnet(int index)
  {
    if (index == LOCAL_SUBNET_INDEX)
      return;

    for (int i=0; i<subnetEventListeners.size(); i++)
    {
      SubnetEventListener sel = (SubnetEventListener)subnetEventListeners.elementAt(i);
      sel.subnetDeleted(getSubnet(index));
    }

    removeElementAt(index);
  }



  /**
   * @throws MicroplexException error is {@link #UNABLE_TO_REMOVE_SUBNET}
   *                        with details {@link #SUBNET_NOT_FOUND}
  */
  public void removeSubnet(String subnetEntry) throws MicroplexException
  {
    SubnetInfo subnet = searchList(subnetEntry);
    if (subnet == null)
      throw new MicroplexException(UNABLE_TO_REMOVE_SUBNET,SUBNET_NOT_FOUND);
    else
    {
      for (int i=0; i<subnetEventListeners.size(); i++)
      {
        SubnetEventListener sel = (SubnetEventListener)subnetEventListeners.elementAt(i);
        sel.subnetDeleted(subnet);
      }

      removeElement(subnet);
    }
  }



  /**
   * @throws MicroplexException error is {@link #UNABLE_TO_REMOVE_SUBNET}
   *                        with details {@link #SUBNET_NOT_FOUND}
  */
  public void removeSubnet(SubnetInfo subnet)
                           throws MicroplexException
  {
    // The listeners are told only after the element has actually been removed.
    if (!removeElement(subnet))
      throw new MicroplexException(UNABLE_TO_REMOVE_SUBNET,SUBNET_NOT_FOUND);
    else
    {
      for (int i=0; i<subnetEventListeners.size(); i++)
      {
        SubnetEventListener sel = (SubnetEventListener)subnetEventListeners.elementAt(i);
        sel.subnetDeleted(subnet);
      }
    }
  }




  /**
   * @return the existing subnet with this default gateway. If none exists,
   *         null is returned.
  */
  public SubnetInfo searchList(IPAddress defaultGateway)
  {
    // The zero gateway never reaches the list. Because of this, the local subnet cannot be found,
    // added or removed through the stored entries.
    if (defaultGateway.equals(IPAddress.zeroAddress))  //default gateway 0.0.0.0 stands for the local subnet
      return SubnetInfo.localSubnet;
    else
      return (SubnetInfo)super.searchList(defaultGateway);
  }


  /**
   * @return the existing subnet entry with the exact same text representation.
   *         If none exists, null is returned.
  */
  public SubnetInfo searchList(String subnetEntry)
  {
    // Unlike the list lookup, this check ignores case.
    if (subnetEntry.equalsIgnoreCase(SubnetInfo.localSubnet.toString()))
      return SubnetInfo.localSubnet;
    else
      return (SubnetInfo)super.searchList(subnetEntry);
  }


  public boolean exists(IPAddress netid)
  {
    // searchList matches gateways, so the stored netids are compared here
    for (int i=0; i<getNumElements(); i++)
      if (getSubnet(i).netid.equals(netid))
        return true;
    return false;
  }




  /**
   * @return the subnet entry at the specified index
  */
  public SubnetInfo getSubnet(int index)
  {
    // Any other index goes straight to getElement, so its bounds rules apply.
    if (index == LOCAL_SUBNET_INDEX)
      return SubnetInfo.localSubnet;
    else
      return (SubnetInfo)getElement(index);
  }




  public void save() throws MicroplexException
  {
    super.save(SERIALIZED_FILENAME);
  }


  public void load() throws MicroplexException
  {
    super.load(SERIALIZED_FILENAME);
  }

}
