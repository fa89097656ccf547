/*
 * Builds the text command lines sent to a print server's npsh shell and turns the captured replies
 * back into CommandSet settings objects. Each create*Request method returns an array of command
 * lines, and the matching parse*Reply method expects the replies in that same order starting at
 * the given index, so a caller must keep the two arrays aligned. Replies are decoded with the
 * platform default charset, split into lines with StringTokenizer and matched by substring. A
 * reply containing "(unknown command)" leaves the related fields unset instead of failing. Setting
 * changes are emitted only for sections flagged as modified and are followed by a save command,
 * and the set replies are checked by scanning for "error".
 */
package belrivia.devices;

import java.util.StringTokenizer;
import java.util.Vector;

import belrivia.error.MicroplexException;
import belrivia.net.EthernetAddress;
import belrivia.net.tcpip.IPAddress;
import belrivia.net.tcpip.SubnetInfo;
import belrivia.net.tcpip.SubnetInfoList;

/**
 * Holds no state apart from three message constants, so one instance can serve any number of
 * request and reply pairs.
 */
public class NPSHCommandInterpreter implements CommandSet.Interpreter
{
	/**
	 * Thrown by the parse methods when fewer replies remain after index than they need, and put in
	 * front of the detail of a failed hardware address parse.
	 */
	private final static String INVALID_NPSH_DATA = "Invalid NPSH data was parsed. Data appears to be truncated.";
	private final static String SETPASSWORD_FAIL = "Failure to set the user password, is the user name valid?";
	private final static String SETCONFIGURATION_FAIL = "An internal npsh command failed while attempting to save the configuration settings.";

	public byte[][] createGetAboutDeviceSettingsRequest()
	{
		// Three commands in fixed order: the first reply gives the model, the second the system
		// info fields and the third the interface table, and parseGetAboutDeviceSettingsReply
		// reads them at index, index+1 and index+2.
		byte[][] returnValue = new byte[3][];

		returnValue[0] = "whoami\n".getBytes();
		returnValue[1] = "list stored sysinfo\n".getBytes();
		returnValue[2] = "list stored ifc\n".getBytes();

		return returnValue;
	}

	public CommandSet.AboutDeviceSettings parseGetAboutDeviceSettingsReply(byte[][] replies, int index) throws MicroplexException
	{

		// Needs at least three replies from index onward; for example 5 replies with index 2 leave
		// 3 and pass, while index 3 leaves 2 and throws.
		if( replies == null || replies.length - index <= 2)
			throw new MicroplexException(INVALID_NPSH_DATA);

		CommandSet.AboutDeviceSettings returnValue = new CommandSet.AboutDeviceSettings();
		String reply = null;

		reply = new String(replies[index]);
		// The whoami reply is taken whole as the model with its last character dropped, which
		// strips the trailing newline, so "abc\n" becomes "abc".
		if( reply.indexOf("(unknown command)") == -1 )
			returnValue.model = reply.substring(0, reply.length()-1);

		reply = new String(replies[index+1]);
		if( reply.indexOf("(unknown command)") == -1 )
		{
			// Reads the sysinfo reply line by line; a known label may appear anywhere in the line,
			// and its value starts two characters past the first colon, which assumes exactly one
			// space after the colon. Lines with no known label are skipped.
			StringTokenizer cmdLine = new StringTokenizer(reply, "\n");
			String tmpStr = null;
			if( cmdLine.hasMoreTokens() )
				tmpStr = cmdLine.nextToken();
			while(tmpStr != null)
			{
				// Labels are tested in this order and the first match wins, so a line containing
				// both "name:" and another label is stored as the description.
				if( tmpStr.indexOf("name:") != -1 )
				{
					returnValue.description = tmpStr.substring(tmpStr.indexOf(":")+2); //offset past the colon and the trailing whitespace
					if( cmdLine.hasMoreTokens() )
						tmpStr = cmdLine.nextToken();
					else
						tmpStr = null;
				}
				else if( tmpStr.indexOf("contact:") != -1 )
				{
					returnValue.contact = tmpStr.substring(tmpStr.indexOf(":")+2); //offset past the colon and the trailing whitespace
					if( cmdLine.hasMoreTokens() )
						tmpStr = cmdLine.nextToken();
					else
						tmpStr = null;
				}
				else if( tmpStr.indexOf("location:") != -1 )
				{
					returnValue.location = tmpStr.substring(tmpStr.indexOf(":")+2); //offset past the colon and the trailing whitespace
					if( cmdLine.hasMoreTokens() )
						tmpStr = cmdLine.nextToken();
					else
						tmpStr = null;
				}
				else if( tmpStr.indexOf("version:") != -1 )
				{
					returnValue.version = tmpStr.substring(tmpStr.indexOf(":")+2); //offset past the colon and the trailing whitespace
					if( cmdLine.hasMoreTokens() )
						tmpStr = cmdLine.nextToken();
					else
						tmpStr = null;
				}
				else if( tmpStr.indexOf("compiled:") != -1 )
				{
					returnValue.compiledDate = tmpStr.substring(tmpStr.indexOf(":")+2); //offset past the colon and the trailing whitespace
					if( cmdLine.hasMoreTokens() )
						tmpStr = cmdLine.nextToken();
					else
						tmpStr = null;
				}
				else if( tmpStr.indexOf("checksum:") != -1 )
				{
					// checksum is treated as the last field of interest: the loop ends after it
					// whatever lines follow.
					returnValue.checksum = tmpStr.substring(tmpStr.indexOf(":")+2); //offset past the colon and the trailing whitespace
					if( cmdLine.hasMoreTokens() )
						tmpStr = cmdLine.nextToken();
					tmpStr = null;
					break;
				}
				else
				{
					if( cmdLine.hasMoreTokens() )
						tmpStr = cmdLine.nextToken();
					else
						tmpStr = null;
				}
			} //end of while
		} //end of if


		// The interface table reply is searched only for the hardware address.
		reply = new String(replies[index+2]);
		if( reply.indexOf("(unknown command)") == -1 )
		{
			StringTokenizer cmdLine = new StringTokenizer(reply, "\n");
			String tmpStr = null;
			if( cmdLine.hasMoreTokens() )
				tmpStr = cmdLine.nextToken();
			while(tmpStr != null)
			{
				// The interface table opens with a header line starting with IFNUM, and the
				// hardware address is the second space-separated field of the line after it.
				if( tmpStr.startsWith("IFNUM") )
				{ //get the next line
					// Switching the delimiter to a space makes this token start at the header's
					// line break and run up to the first space, so it swallows the line break
					// together with the first field, and the next call returns the second field.
					// Only the first interface row is read before the loop ends.
					cmdLine.nextToken(" "); //skip the first field of the next line
					try
					{
						returnValue.hwAddress = new EthernetAddress(cmdLine.nextToken());
					}
					catch(MicroplexException e)
					{
						// A malformed address is rethrown with the truncated-data message put in
						// front of its own detail.
						e.prependMoreDetails(INVALID_NPSH_DATA);
						throw e;
					}
					break;
				}
				else
				{
					if( cmdLine.hasMoreTokens() )
						tmpStr = cmdLine.nextToken();
					else
						tmpStr = null;
				}
			}
		}
		return returnValue;
	} // end method

	public byte[][] createGetStatusSettingsRequest()
	{
		// Status is gathered only from the port listing, so both the request and its parser reuse
		// the I/O port versions.
		return createGetIOPortsStatusSettingsRequest();
	}

	public CommandSet.StatusSettings parseGetStatusSettingsReply(byte[][] replies, int index) throws MicroplexException
	{
		if( replies == null || (replies.length+index) < 1)
			throw new MicroplexException(INVALID_NPSH_DATA);

		CommandSet.StatusSettings returnValue = new CommandSet.StatusSettings();
		// The reply at index must be the lpstat output; a null here means the device rejected the
		// command.
		returnValue.ioPortStatus = parseGetIOPortsStatusSettingsReply(replies, index);
		return returnValue;
	}

	public byte[][] createGetIOPortsStatusSettingsRequest()
	{
		byte[][] returnValue = new byte[1][];
		returnValue[0] = "lpstat\n".getBytes();
		return returnValue;
	}

	public boolean areAllIOPortsWorking(byte[][] replies, int index) throws MicroplexException
	{
		if( replies == null || replies.length - index <= 0)
			throw new MicroplexException(INVALID_NPSH_DATA);

		String reply = new String(replies[index]);
		// Any "offline" or "out-of-paper" anywhere in the listing gives false; every other text,
		// an empty reply included, gives true.
		return reply.indexOf("offline") == -1 && reply.indexOf("out-of-paper") == -1;
	}

	public boolean isAtLeastOneIOPortWorking(byte[][] replies, int index) throws MicroplexException
	{
		if( replies == null || replies.length - index <= 0)
			throw new MicroplexException(INVALID_NPSH_DATA);

		String reply = new String(replies[index]);
		// The space before the line break is part of the match, so a port line ending in
		// "online\n" without the space does not count; "online busy" counts wherever it appears.
		return reply.indexOf("online \n") != -1 || reply.indexOf("online busy") != -1;
	}

	public CommandSet.StatusSettings.IOPortStatusSettings[] parseGetIOPortsStatusSettingsReply(byte[][] replies, int index)
		throws MicroplexException
	{
		if( replies == null || replies.length - index <= 0 )
			throw new MicroplexException(INVALID_NPSH_DATA);

		String reply = new String(replies[index]);
		// An unsupported lpstat yields null instead of an empty array, which lets a caller tell
		// missing support apart from a device with no ports.
		if( reply.indexOf("(unknown command)") != -1 )
			return null;

		// Starts empty and grows by one element for each port header; every field line updates the
		// last element, so the reply must open a port section before its first field line.
		CommandSet.StatusSettings.IOPortStatusSettings[] returnValue = new CommandSet.StatusSettings.IOPortStatusSettings[0];

		Vector jobs = null;
		StringTokenizer tokens = new StringTokenizer(reply, "\n");
		String tmpStr = null;
		if( tokens.hasMoreTokens() )
			tmpStr = tokens.nextToken();

		while(tmpStr != null)
		{
			if( tmpStr.startsWith("-- PRN") || tmpStr.startsWith("-- COM") )
			{
				// Copies the earlier ports into an array one longer; when the new length is 1
				// there is nothing to copy.
				CommandSet.StatusSettings.IOPortStatusSettings[] temp = returnValue;
				returnValue = new CommandSet.StatusSettings.IOPortStatusSettings[returnValue.length+1];
				if( returnValue.length != 1 )
					System.arraycopy(temp, 0, returnValue, 0, returnValue.length-1);
				returnValue[returnValue.length-1] = new CommandSet.StatusSettings.IOPortStatusSettings();
				if( tokens.hasMoreTokens() )
					tmpStr = tokens.nextToken();
				else
					tmpStr = null;
			}
			else if( tmpStr.indexOf("status:") != -1 )
			{
				// As with the sysinfo fields, values begin two characters past the first colon.
				returnValue[returnValue.length-1].status = tmpStr.substring(tmpStr.indexOf(":")+2);
				if( tokens.hasMoreTokens() )
					tmpStr = tokens.nextToken();
				else
					tmpStr = null;
			}
			else if( tmpStr.indexOf("interface:") != -1 )
			{
				returnValue[returnValue.length-1].portInterface = tmpStr.substring(tmpStr.indexOf(":")+2);
				if( tokens.hasMoreTokens() )
					tmpStr = tokens.nextToken();
				else
					tmpStr = null;
			}
			else if( tmpStr.indexOf("control:") != -1 )
			{
				returnValue[returnValue.length-1].control = tmpStr.substring(tmpStr.indexOf(":")+2);
				if( tokens.hasMoreTokens() )
					tmpStr = tokens.nextToken();
				else
					tmpStr = null;
			}
			else if( tmpStr.indexOf("printer lcd:") != -1 )
			{
				// The printer display spans two lines: the first value comes from this line, and
				// the next line of the reply, after its own colon, is appended as the second
				// display line with a line break between them.
				returnValue[returnValue.length-1].printerLCD = tmpStr.substring(tmpStr.indexOf(":")+2);
				if( tokens.hasMoreTokens() )
					tmpStr = tokens.nextToken();
				else
					tmpStr = null;
				if(tmpStr != null)
				{
					returnValue[returnValue.length-1].printerLCD += "\n";
					returnValue[returnValue.length-1].printerLCD += tmpStr.substring(tmpStr.indexOf(":")+2);
					if( tokens.hasMoreTokens() )
						tmpStr = tokens.nextToken();
					else
						tmpStr = null;
				} //end of if
			}
			else if( tmpStr.indexOf("job:") != -1 )
			{
				// Collects the job line and the detail lines that follow it, then pads each with
				// leading spaces so that all their colons fall in the same column.
				int i = 0;
				int colon = 0;
				String jobStr = "job:";
				int highestLength = 0;
				jobs = new Vector();
				int numJobs = 0;
				char c;


				// The first entry is rebuilt as "job:" plus the text after its colon, so the
				// longest label starts at 4 characters.
				jobs.addElement(jobStr+tmpStr.substring(tmpStr.indexOf(":")+1));
				for (highestLength=jobStr.length(); tmpStr!=null;)
				{
					if(tokens.hasMoreTokens() )
						tmpStr = tokens.nextToken();
					else
					{
						tmpStr = null;
						// With tmpStr null the continue goes to the loop test, which then ends;
						// the tokens are used up, so the outer loop ends as well.
						continue; // end of while loop
					}
					// Stopping on the next port header or the queued jobs heading leaves that line
					// in tmpStr, so the outer loop handles it without reading a new line.
					if( tmpStr.startsWith("-- PRN") || tmpStr.startsWith("-- COM") || tmpStr.indexOf("QUEUED JOBS:") != -1 )
						break; // break out of while loop
					colon = tmpStr.indexOf(":");
					// Skips leading whitespace, including the non-breaking space character 160, so
					// the label is measured from its first visible character.
					for (i=0; Character.isWhitespace((c=tmpStr.charAt(i))) || (c == (char)160);	i++);
					jobStr = tmpStr.substring(i, colon+1);
					jobs.addElement(jobStr+tmpStr.substring(colon+1));
					if( jobStr.length() > highestLength )
						highestLength = jobStr.length();
				} //end of for loop

				// Each line gets highestLength minus its own label length in leading spaces; for
				// example with labels "job:" (4) and "owner:" (6) the job line gets two spaces and
				// the owner line none, so both colons sit in column 6.
				for(i = 0; i < jobs.size(); i++)
				{
					jobStr = (String) jobs.elementAt(i);
					// The first entry resets activeJob to an empty string, so a later job block
					// for the same port replaces the earlier one instead of being appended; the
					// entries after it are separated by line breaks.
					if( i != 0 )
						returnValue[returnValue.length-1].activeJob += "\n";
					else
						returnValue[returnValue.length-1].activeJob = "";
					for(int j=0; j<(highestLength-(jobStr.indexOf(":")+1)); j++)
						returnValue[returnValue.length-1].activeJob += " ";
					returnValue[returnValue.length-1].activeJob += jobStr;
				}
				jobs = null;

			}
			else if( tmpStr.indexOf("QUEUED JOBS:") != -1 )
			{
				//collect the lines up to the next port section
				Vector queuedJobs = new Vector();
				// The line right after the QUEUED JOBS heading is read here and then overwritten
				// by the loop's first read before anything is stored, so collection starts with
				// the second line after the heading.
				if( tokens.hasMoreTokens() )
					tmpStr = tokens.nextToken();
				else
					tmpStr = null;
				while(tmpStr != null)
				{
					if( tokens.hasMoreTokens() )
						tmpStr = tokens.nextToken();
					else
					{
						tmpStr = null;
						continue;
					}
					// As in the job block, a port header stops collection and stays in tmpStr for
					// the outer loop.
					if( tmpStr.startsWith("-- PRN") || tmpStr.startsWith("-- COM") )
						break;
					else
					{
						queuedJobs.addElement(tmpStr);
					}

				}
				// Copies the collected lines into a String array; a section with no lines gives an
				// empty array, not null.
				returnValue[returnValue.length-1].queuedJobs = new String[queuedJobs.size()];
				for(int i = 0; i < queuedJobs.size(); i++)
					returnValue[returnValue.length-1].queuedJobs[i] = (String)queuedJobs.elementAt(i);

			}
			else
			{
				if( tokens.hasMoreTokens() )
					tmpStr = tokens.nextToken();
				else
					tmpStr = null;
			}
		} // end while loop

		return returnValue;
	} // end method

	public byte[][] createGetNetworkStatusSettingsRequest()
	{
//NOT IMPLEMENEED
		return null;
	}

	public CommandSet.StatusSettings.NetworkStatusSettings parseGetNetworkStatusSettingsReply(byte[][] replies, int index)
		throws MicroplexException
	{
//NOT IMPLEMENEED
		return null;
	}

	public byte[][] createGetTCPIPNetworkStatusSettingsRequest()
	{
//NOT IMPLEMENEED
		return null;
	}

	public CommandSet.StatusSettings.NetworkStatusSettings.TCPIPStatusSettings parseGetTCPIPNetworkStatusSettingsReply(
		byte[][] replies, int index) throws MicroplexException
	{
//NOT IMPLEMENEED
		return null;
	}



	public byte[][] createGetNovellNetworkStatusSettingsRequest()
	{
//NOT IMPLEMENEED
		return null;
	}

	public CommandSet.StatusSettings.NetworkStatusSettings.NovellStatusSettings parseGetNovellNetworkStatusSettingsReply(
		byte[][] replies, int index) throws MicroplexException
	{
//NOT IMPLEMENEED
		return null;
	}


	public byte[][] createGetNIFStatusSettingsRequest()
	{
//NOT IMPLEMENEED
		return null;
	}

	public String parseGetNIFNetworkStatusSettingsReply(byte[][] replies, int index) throws MicroplexException
	{
//NOT IMPLEMENEED
		return null;
	}

	public byte[][] createGetMemStatusSettingsRequest()
	{
//NOT IMPLEMENEED
		return null;
	}

	public CommandSet.StatusSettings.MemStatusSettings parseGetMemStatusSettingsReply(byte[][] replies, int index) throws MicroplexException
	{
//NOT IMPLEMENEED
		return null;
	}

	public byte[][] createGetCamPortsStatusSettingsRequest()
	{
		byte[][] returnValue = new byte[1][];

		// A single command whose output the two cam checks scan for a zero error counter.
		returnValue[0] = "debug qcam\n".getBytes();

		return returnValue;
	}

	public boolean areAllCamPortsWorking(byte[][] replies, int index) throws MicroplexException
	{
		if( replies == null || replies.length - index <= 0)
			throw new MicroplexException(INVALID_NPSH_DATA);

		String reply = new String(replies[index]);
		// Both cam checks test the same thing: the text "qcErrCntr=0" appearing anywhere in the
		// reply.
		return reply.indexOf("qcErrCntr=0") != -1;
	}

	public boolean isAtLeastOneCamPortWorking(byte[][] replies, int index) throws MicroplexException
	{
		if( replies == null || replies.length - index <= 0)
			throw new MicroplexException(INVALID_NPSH_DATA);

		String reply = new String(replies[index]);
		return reply.indexOf("qcErrCntr=0") != -1;
	}

	public String[] parseGetCamPortsStatusSettingsReply(byte[][] replies, int index)
		throws MicroplexException
	{
//NOT IMPLEMENTED
		return null;
	}

	public byte[][] createGetConfigurationSettingsRequest()
	{
		// Same three-reply layout as the about request, here sysinfo, TCP/IP and print server
		// settings, read at index, index+1 and index+2.
		byte[][] returnValue = new byte[3][];

		returnValue[0] = "list stored sysinfo\n".getBytes();
		returnValue[1] = "list stored tcpip\n".getBytes();
		returnValue[2] = "list stored pserver\n".getBytes();

		return returnValue;
	}

	public CommandSet.ConfigurationSettings parseGetConfigurationSettingsReply(byte[][] replies, int index)
		throws MicroplexException
	{
		if( replies == null || replies.length - index <= 2)
			throw new MicroplexException(INVALID_NPSH_DATA);

		CommandSet.ConfigurationSettings returnValue = new CommandSet.ConfigurationSettings();
		// Set from the sysinfo module line; the netbios flag later decides whether the workgroup
		// settings are marked enabled, so the sysinfo reply has to be parsed before the print
		// server reply.
		boolean novell = false;
		boolean netbios = false;
		boolean appletalk = false;
		String reply = null;

		reply = new String(replies[index]);
		if( reply.indexOf("(unknown command)") == -1 )
		{
			// Created only when sysinfo is supported; the print server section below creates it
			// too if it is still null.
			returnValue.administrationConfiguration = new CommandSet.ConfigurationSettings.AdministrationConfigurationSettings();

			StringTokenizer cmdLine = new StringTokenizer(reply, "\n");
			String tmpStr = null;
			if( cmdLine.hasMoreTokens() )
				tmpStr = cmdLine.nextToken();
			while(tmpStr != null)
			{
				if( tmpStr.indexOf("name:") != -1 )
				{
					returnValue.administrationConfiguration.description = tmpStr.substring(tmpStr.indexOf(":")+2); //offset past the colon and the trailing whitespace
					if( cmdLine.hasMoreTokens() )
						tmpStr = cmdLine.nextToken();
					else
						tmpStr = null;
				}
				else if( tmpStr.indexOf("contact:") != -1 )
				{
					returnValue.administrationConfiguration.contact = tmpStr.substring(tmpStr.indexOf(":")+2); //offset past the colon and the trailing whitespace
					if( cmdLine.hasMoreTokens() )
						tmpStr = cmdLine.nextToken();
					else
						tmpStr = null;
				}
				else if( tmpStr.indexOf("location:") != -1 )
				{
					returnValue.administrationConfiguration.location = tmpStr.substring(tmpStr.indexOf(":")+2); //offset past the colon and the trailing whitespace
					if( cmdLine.hasMoreTokens() )
						tmpStr = cmdLine.nextToken();
					else
						tmpStr = null;
				}
				else if( tmpStr.indexOf("module:") != -1 )
				{
					// The module line lists modules, each found by substring. Parsing of sysinfo
					// ends here, so any line after it is ignored.
					if( tmpStr.indexOf("novell") != -1 )
						novell = true;
					if( tmpStr.indexOf("netbios") != -1 )
						netbios = true;
					if( tmpStr.indexOf("appletalk") != -1 )
						appletalk = true;
					break;
				}
				else
				{
					if( cmdLine.hasMoreTokens() )
						tmpStr = cmdLine.nextToken();
					else
						tmpStr = null;
				}
			} //end of while
		} //end of if

		reply = new String(replies[index+1]);
		if( reply.indexOf("(unknown command)") == -1 )
		{

			// Both network objects exist once the tcpip reply is supported, even if no line in it
			// matches.
			returnValue.networkConfiguration = new CommandSet.ConfigurationSettings.NetworkConfigurationSettings();
			returnValue.networkConfiguration.tcpipConfiguration = new CommandSet.ConfigurationSettings.NetworkConfigurationSettings.TCPIPNetworkConfigurationSettings();

			StringTokenizer cmdLine = new StringTokenizer(reply, "\n");
			String tmpStr = null;
			if( cmdLine.hasMoreTokens() )
				tmpStr = cmdLine.nextToken();
			while(tmpStr != null)
			{
				if( tmpStr.startsWith("IFNUM") )
				{ //get the next line
					// Same delimiter switch as in the about parser: it swallows the row's first
					// field, after which the address, mask and gateway follow as space-separated
					// tokens.
					cmdLine.nextToken(" "); //skip the first field of the next line
					try
					{
						returnValue.networkConfiguration.tcpipConfiguration.ipAddress = new IPAddress(cmdLine.nextToken());
						returnValue.networkConfiguration.tcpipConfiguration.subnetMask = new IPAddress(cmdLine.nextToken());
					}
					catch(MicroplexException e)
					{
						e.prependMoreDetails("TCPIP Configuration Parse Error - ");
						e.printStackTrace();
						throw e;
					}
					// This gateway is skipped because the routing table section sets
					// defaultGateway.
					cmdLine.nextToken(); //skip the default gateway here, it will be refound just below.

					// The option field is read with space and newline as delimiters, so it stops
					// at the end of its line; each letter present turns the matching protocol on,
					// so "rb" enables RARP and BOOTP and leaves DHCP off.
					tmpStr = cmdLine.nextToken(" \n"); //options
					if( tmpStr.indexOf("r") == -1 ) //1 option is currently rarp
						returnValue.networkConfiguration.tcpipConfiguration.enableRARP = false;
					else
						returnValue.networkConfiguration.tcpipConfiguration.enableRARP = true;
					if( tmpStr.indexOf("b") == -1 ) //2 option is currently bootp
						returnValue.networkConfiguration.tcpipConfiguration.enableBOOTP = false;
					else
						returnValue.networkConfiguration.tcpipConfiguration.enableBOOTP = true;
					if( tmpStr.indexOf("d") == -1 ) //3 option is currently dhcp
						returnValue.networkConfiguration.tcpipConfiguration.enableDHCP = false;
					else
						returnValue.networkConfiguration.tcpipConfiguration.enableDHCP = true;
					// Returns to newline delimiting: if the options were not last on their line
					// this yields the rest of that line, otherwise the next line.
					if( cmdLine.hasMoreTokens() )
						tmpStr = cmdLine.nextToken("\n");
					else
						tmpStr = null;
				}
				else if( tmpStr.startsWith("OPTIONS:") )
				{ //get the next line
					// The line after the OPTIONS heading lists the protocols the device supports
					// as r=rarp, b=bootp and d=dhcp; these supports flags decide which options the
					// set request writes.
					if( cmdLine.hasMoreTokens() )
						tmpStr = cmdLine.nextToken();
					else
						tmpStr = null;
					if(tmpStr != null)
					{
						if( tmpStr.indexOf("r=rarp") != -1 ) //1 option is currently rarp
							returnValue.networkConfiguration.tcpipConfiguration.supportsRARP = true;
						else
							returnValue.networkConfiguration.tcpipConfiguration.supportsRARP = false;
						if( tmpStr.indexOf("b=bootp") != -1 ) //2 option is currently bootp
							returnValue.networkConfiguration.tcpipConfiguration.supportsBOOTP = true;
						else
							returnValue.networkConfiguration.tcpipConfiguration.supportsBOOTP = false;
						if( tmpStr.indexOf("d=dhcp") != -1 ) //3 option is currently dhcp
							returnValue.networkConfiguration.tcpipConfiguration.supportsDHCP = true;
						else
							returnValue.networkConfiguration.tcpipConfiguration.supportsDHCP = false;

						if( cmdLine.hasMoreTokens() )
							tmpStr = cmdLine.nextToken();
						else
							tmpStr = null;
					}
				}
				else if( tmpStr.startsWith("-- TCP/IP ROUTING TABLE") )
				{
					if( cmdLine.hasMoreTokens() )
					{
						tmpStr = cmdLine.nextToken();
						returnValue.networkConfiguration.tcpipConfiguration.defaultGateway = new IPAddress("0.0.0.0");
						returnValue.networkConfiguration.tcpipConfiguration.gateways = new SubnetInfoList();
						String commandName = null;
						String param1 = null;
						// Route entries are read field by field with a space delimiter: a field
						// starting with "--" marks the next section, "default" takes the second
						// field after it as the default gateway, and any other first field is a
						// destination followed by mask and gateway.
						while(tmpStr != null)
						{
							if( cmdLine.hasMoreTokens() )
								commandName = cmdLine.nextToken(" "); //route add default 0.0.0.0 1
							else
							{
								tmpStr = null;
								continue;
							}
							if(commandName.startsWith("--")) //next section is beginning
							{
								if( cmdLine.hasMoreTokens() )
									tmpStr = cmdLine.nextToken("\n");
								else
									tmpStr = null;
								break;
							}
							else if( commandName.compareTo("default") == 0 ) //have to handle default special since it uses 2 fields
							{
								param1 = cmdLine.nextToken(); //swallow the 'ip' after default
								try
								{
									returnValue.networkConfiguration.tcpipConfiguration.defaultGateway = new IPAddress(cmdLine.nextToken());
								}
								catch(MicroplexException e)
								{
									e.prependMoreDetails("TCPIP Configuration Parse Error - ");
									e.printStackTrace();
									throw e;
								}
							}
							else
							{
								try
								{
//destination * mask * gateway xxx.xxx.xxx.xxx
								SubnetInfo info = new SubnetInfo(new IPAddress(commandName), new IPAddress(cmdLine.nextToken()), new IPAddress(cmdLine.nextToken()));
									// gateways collects the routes found on the device; the set
									// request compares it with currentGateways.
									returnValue.networkConfiguration.tcpipConfiguration.gateways.addSubnet(info);
								}
								catch(MicroplexException e)
								{
									e.prependMoreDetails("TCPIP Configuration Parse Error - ");
									e.printStackTrace();
									throw e;
								}
							}
							// Reading up to the next line break discards the rest of the entry,
							// such as its trailing field, and moves on to the next line.
							if( cmdLine.hasMoreTokens() )
								tmpStr = cmdLine.nextToken("\n");
							else
								tmpStr = null;
						}
					} //end of if
					else
						break;
				}
				else
				{
					if( cmdLine.hasMoreTokens() )
						tmpStr = cmdLine.nextToken();
					else
						tmpStr = null;
				}
			} // end of while
		} // end of if


		reply = new String(replies[index+2]);
		if( reply.indexOf("(unknown command)") == -1 )
		{
			StringTokenizer cmdLine = new StringTokenizer(reply, "\n");
			String tmpStr = null;
			if( cmdLine.hasMoreTokens() )
				tmpStr = cmdLine.nextToken();
			while(tmpStr != null)
			{
				// The line after this heading holds the print server name after its colon; it goes
				// into the administration settings, which are created here if the sysinfo reply
				// was not supported.
				if( tmpStr.startsWith("-- PRINT SERVER") )
				{ //get the next line
					if( cmdLine.hasMoreTokens() )
					{
						tmpStr = cmdLine.nextToken();
						if( returnValue.administrationConfiguration == null )
							returnValue.administrationConfiguration = new CommandSet.ConfigurationSettings.AdministrationConfigurationSettings();
						returnValue.administrationConfiguration.name = tmpStr.substring(tmpStr.indexOf(":")+2); //offset past the colon and the trailing whitespace
						if( cmdLine.hasMoreTokens() )
							tmpStr = cmdLine.nextToken();
						else
							tmpStr = null;
					}
					else
						tmpStr = null;
				}
				else if( tmpStr.startsWith("-- MICROSOFT NETWORKS") )
				{ //get the next line
					// The workgroup is the value on the line after the heading, and parsing of the
					// print server reply ends with this section.
					if( cmdLine.hasMoreTokens() )
					{
						tmpStr = cmdLine.nextToken();
						if( returnValue.networkConfiguration == null )
							returnValue.networkConfiguration = new CommandSet.ConfigurationSettings.NetworkConfigurationSettings();
						returnValue.networkConfiguration.netbiosConfiguration = new CommandSet.ConfigurationSettings.NetworkConfigurationSettings.NetbiosNetworkConfigurationSettings();
						returnValue.networkConfiguration.netbiosConfiguration.workgroup = tmpStr.substring(tmpStr.indexOf(":")+2); //offset past the colon and the trailing whitespace
						// The enabled state comes from the module line of the sysinfo reply, not
						// from this section.
						returnValue.networkConfiguration.netbiosConfiguration.isEnabled = netbios;
					}
					break;
				}
				else
				{
					if( cmdLine.hasMoreTokens() )
						tmpStr = cmdLine.nextToken();
					else
						tmpStr = null;
				}
			} // end of while
		} // end of if

		return returnValue;
	} // end of method


	public byte[][] createSetConfigurationSettingsRequest(CommandSet.ConfigurationSettings configuration)
	{
		// Collects one byte array per command in the order they must run; a field left null
		// produces no command.
		Vector commands = new Vector();
		String param1 = null;

		// Administration commands are sent only when the section is flagged modified; the name is
		// stored under pserver, and the other three values are set under sysinfo.
		if( configuration.administrationConfiguration != null && configuration.administrationConfiguration.settingsModified == true )
		{
			if( configuration.administrationConfiguration.name != null )
				commands.addElement(("store pserver name "+singleLine(configuration.administrationConfiguration.name)).getBytes());
			if( configuration.administrationConfiguration.description != null )
				commands.addElement(("set sysinfo name "+singleLine(configuration.administrationConfiguration.description)).getBytes());
			if( configuration.administrationConfiguration.contact != null )
				commands.addElement(("set sysinfo contact "+singleLine(configuration.administrationConfiguration.contact)).getBytes());
			if( configuration.administrationConfiguration.location != null )
				commands.addElement(("set sysinfo location "+singleLine(configuration.administrationConfiguration.location)).getBytes());
		}

		if( configuration.networkConfiguration != null )
		{
			if( configuration.networkConfiguration.tcpipConfiguration != null
					&& configuration.networkConfiguration.tcpipConfiguration.settingsModified == true )
			{
				if( configuration.networkConfiguration.tcpipConfiguration != null
						&& configuration.networkConfiguration.tcpipConfiguration.ipAddress != null )
					commands.addElement(("store tcpip 1 addr "+configuration.networkConfiguration.tcpipConfiguration.ipAddress.toString()).getBytes());
				if( configuration.networkConfiguration.tcpipConfiguration != null
						&& configuration.networkConfiguration.tcpipConfiguration.subnetMask != null )
					commands.addElement(("store tcpip 1 mask "+configuration.networkConfiguration.tcpipConfiguration.subnetMask.toString()).getBytes());

				// Only protocols the device reported as supported are written, each as its name or
				// as its name with a leading minus; for example RARP unsupported, BOOTP enabled
				// and DHCP disabled give " bootp -dhcp". When none are supported, no opts command
				// is sent.
				param1 = "";
				if( configuration.networkConfiguration.tcpipConfiguration.supportsRARP )
				{
					if( configuration.networkConfiguration.tcpipConfiguration.enableRARP )
						param1 = "rarp";
					else
						param1 = "-rarp";
				}
				if( configuration.networkConfiguration.tcpipConfiguration.supportsBOOTP )
				{
					if( configuration.networkConfiguration.tcpipConfiguration.enableBOOTP )
						param1 += " bootp";
					else
						param1 += " -bootp";
				}
				if( configuration.networkConfiguration.tcpipConfiguration.supportsDHCP )
				{
					if( configuration.networkConfiguration.tcpipConfiguration.enableDHCP )
						param1 += " dhcp";
					else
						param1 += " -dhcp";
				}
				if( param1.compareTo("") != 0 )
					commands.addElement(("store tcpip 1 opts "+param1).getBytes());

				if( configuration.networkConfiguration.tcpipConfiguration != null
						&& configuration.networkConfiguration.tcpipConfiguration.defaultGateway != null )
				{
					if( configuration.networkConfiguration.tcpipConfiguration.defaultGateway.isNullAddr() )
						commands.addElement("store tcpip route del default".getBytes());
					else
						commands.addElement(("store tcpip route add default "+configuration.networkConfiguration.tcpipConfiguration.defaultGateway.toString()+" 1").getBytes());
				}

				// Compares gateways, filled from the device, with currentGateways, treated as the
				// wanted routes. A route in both is removed from currentGateways and needs no
				// command. A route only in gateways is deleted, and whatever is left in
				// currentGateways is added and copied into gateways. Both lists must be non-null
				// here, and this call changes the caller's configuration.
				SubnetInfo info = null;
				for(int i=0; i<configuration.networkConfiguration.tcpipConfiguration.gateways.getNumElements(); i++)
				{
					info = configuration.networkConfiguration.tcpipConfiguration.gateways.getSubnet(i);
					if( configuration.networkConfiguration.tcpipConfiguration.currentGateways.searchList(info.toString()) != null )
					{
						try
						{
							configuration.networkConfiguration.tcpipConfiguration.currentGateways.removeSubnet(info.toString());
						}
						catch(MicroplexException e)
						{
							// A failed list update is printed and does not stop building the
							// request.
							e.printStackTrace();
						}
					}
					else
						commands.addElement(("store tcpip route del "+info.netid.toString()).getBytes());
				}
				for(int i=0; i<configuration.networkConfiguration.tcpipConfiguration.currentGateways.getNumElements(); i++)
				{
					info = configuration.networkConfiguration.tcpipConfiguration.currentGateways.getSubnet(i);
					// Each remaining route becomes an add command in netid/mask form, followed by
					// its gateway and the value 1.
					commands.addElement(("store tcpip route add "+info.netid.toString()+"/"+info.mask.toString()+" "+info.defaultGateway.toString()+" 1").getBytes());
					try
					{
						configuration.networkConfiguration.tcpipConfiguration.gateways.addSubnet(info);
					}
					catch(MicroplexException e)
					{
						e.printStackTrace();
					}
				}
			}
			if( configuration.networkConfiguration.netbiosConfiguration != null
					&& configuration.networkConfiguration.netbiosConfiguration.settingsModified == true )
			{
				if( configuration.networkConfiguration.netbiosConfiguration.workgroup != null )
					commands.addElement(("store pserver smb workgrp "+singleLine(configuration.networkConfiguration.netbiosConfiguration.workgroup)).getBytes());
				// The netbios module is switched on or off whenever the netbios section is
				// modified, whether or not the workgroup changed.
				if( configuration.networkConfiguration.netbiosConfiguration.isEnabled )
					commands.addElement("set sysinfo module netbios".getBytes());
				else
					commands.addElement("set sysinfo module -netbios".getBytes());
			}
		}

		// Every request ends with save, even when no section was modified.
		commands.addElement("save".getBytes());

		byte[][] returnValue = new byte[commands.size()][];
		for(int i=0; i<commands.size(); i++)
			returnValue[i] = (byte[])commands.elementAt(i);

		return returnValue;
	} //end of method


	public void parseSetConfigurationSettingsReply(byte[][] replies, int index) throws MicroplexException
	{
		if( replies == null || replies.length - index <= 0)
			throw new MicroplexException(INVALID_NPSH_DATA);

		String reply = null;
		// Every reply from index to the end of the array is checked, not only those of this
		// request; the first one containing lower-case "error" fails the whole set.
		for(int i=0; i<replies.length-index; i++)
		{
			reply = new String(replies[index+i]);
			if( reply.indexOf("error") != -1 )
				throw new MicroplexException(SETCONFIGURATION_FAIL);
		}
	}

	public byte[][] createSetPasswordRequest(String userName, String password)
	{
		byte[][] returnValue = new byte[2][];
		// User name and password are each cut at their first line break, and the change is then
		// saved by a second command.
		returnValue[0] = ("set user passwd "+singleLine(userName)+" "+singleLine(password)+"\n").getBytes();
		returnValue[1] = "save\n".getBytes();

		return returnValue;
	}

	private static String singleLine(String value)
	{
		// A null value is returned unchanged.
		if( value == null )
			return value;
		int end = value.length();
		int cr = value.indexOf('\r');
		int lf = value.indexOf('\n');
		// Keeps the text up to whichever of CR or LF comes first; for "ab\r\ncd" cr is 2 and lf is
		// 3, so the result is "ab", and a value with neither comes back whole.
		if( cr != -1 && cr < end )
			end = cr;
		if( lf != -1 && lf < end )
			end = lf;
		return value.substring(0, end);
	}


	public void parseSetPasswordReply(byte[][] replies, int index) throws MicroplexException
	{
		if( replies == null || replies.length - index <= 0)
			throw new MicroplexException(INVALID_NPSH_DATA);

		String reply = null;
		// Same scan as the configuration check, but with the password failure message.
		for(int i=0; i<replies.length-index; i++)
		{
			reply = new String(replies[index+i]);
			if( reply.indexOf("error") != -1 )
				throw new MicroplexException(SETPASSWORD_FAIL);
		}
	}

	public byte[][] createRebootRequest()
	{
		byte[][] returnValue = new byte[1][];
		returnValue[0] = "reset\n".getBytes();

		return returnValue;
	}

	public byte[][] createUpgradeRequest()
	{
		byte[][] returnValue = new byte[1][];
		returnValue[0] = "upgrade\n".getBytes();

		return returnValue;
	}

	public byte[][] createRebootWithDefaultsRequest()
	{
		// The two store commands come before reset so that both are issued before the reset
		// command.
		byte[][] returnValue = new byte[3][];
		returnValue[0] = "save default\n".getBytes();
		returnValue[1] = "store tcpip from default\n".getBytes();
		returnValue[2] = "reset\n".getBytes();

		return returnValue;
	}

	public byte[][] createDoCurrentAndStoredDifferRequest()
	{
		byte[][] returnValue = new byte[1][];
		returnValue[0] = "list diff\n".getBytes();

		return returnValue;
	}

	public boolean parseDoCurrentAndStoredDifferReply(byte[][] replies, int index) throws MicroplexException
	{
		if( replies == null || replies.length - index <= 0)
			throw new MicroplexException(INVALID_NPSH_DATA);

		String reply = new String(replies[index]);

		// An unsupported list diff is reported as no difference.
		if( reply.indexOf("(unknown command)") != -1 )
			return false;

		// Splits on any whitespace, so line breaks also separate tokens; an empty or one-word
		// reply gives false.
		StringTokenizer cmdLine = new StringTokenizer(reply);
		boolean isDiff = false;

		//the reply differs when there is more than one token
		if( cmdLine.hasMoreTokens() )
			cmdLine.nextToken();

		if( cmdLine.hasMoreTokens() )
			isDiff = true;

		return isDiff;
	}

	public byte[][] createSaveRequest()
	{
		//IGNORED
		return null;
	}

	public boolean parseSaveReply(byte[][] replies, int index) throws MicroplexException
	{
		//IGNORED
		return true;
	}

}
