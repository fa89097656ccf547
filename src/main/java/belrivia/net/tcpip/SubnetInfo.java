/*
 * Holds one subnet entry (a netid, a mask and a default gateway) as a DynamicList element. The
 * element is keyed and matched by its default gateway or by its fixed-column text form.
 */
package belrivia.net.tcpip;

import belrivia.util.DynamicList;

public class SubnetInfo extends DynamicList.DynamicListElement
{

  public IPAddress netid;
  public IPAddress mask;
  public IPAddress defaultGateway;


  public SubnetInfo(IPAddress netid, IPAddress mask, IPAddress defaultGateway)
  {
    this.netid = netid;
    this.mask = mask;
    this.defaultGateway = defaultGateway;
  }


  /**
   * Shared entry for the local subnet, with a broadcast netid and a zero mask and gateway.
   */
  public static final SubnetInfo localSubnet = new SubnetInfo(IPAddress.broadcastAddress,
                                                              IPAddress.zeroAddress,
                                                              IPAddress.zeroAddress);



  public String toString()
  {
    StringBuffer result = new StringBuffer(netid.toString());
    // Pads the netid to column 18 and the mask to column 36. For example, a netid whose text is 7
    // characters is followed by 11 spaces.
    for (int i=result.length() ; i < 18 ; i++)
      result.append(" ");
    result.append(mask.toString());
    for (int i=result.length() ; i < 36 ; i++)
      result.append(" ");
    result.append(defaultGateway.toString());

    return result.toString();
  }



  /**
   * @return true if key can be found from this subnet entry (either the default
   *              gateway or the string representation of the subnet entry.
  */
  public boolean matchesKey(Object key)
  {
    // A String key must equal the padded text exactly, case included. Any other key is cast to
    // IPAddress, so a key of another type fails with ClassCastException.
    if (key instanceof String)
      if (toString().compareTo((String)key) == 0)
        return true;
      else
        return false;
    else
    {
      IPAddress ipAddr = (IPAddress)key;
      if (ipAddr.equals(defaultGateway))
        return true;
      else
        return false;
    }
  }


  public Object getKey()
  {
    return defaultGateway;
  }

}
