/*
 * Checks dotted-quad address text on every change, cutting the text back at the first bad
 * character with a beep and the caret at the end, and appending the next dot once an octet cannot
 * grow. Up to three fields cooperate as IP, mask and gateway. The role comes from which peers are
 * registered. The IP field's first octet picks a mask class that is pushed into its mask peer, and
 * edits to the IP or the mask rewrite the gateway peer's network part. previousTextLength, shared
 * by textValueChanged and processError, tells growth from deletion between events.
 */
package belrivia.awt.net;

import java.awt.TextField;
import java.awt.event.TextEvent;
import java.awt.event.TextListener;
import java.util.StringTokenizer;

import belrivia.error.MicroplexException;
import belrivia.net.tcpip.IPAddress;

public class IPAddressTextField extends TextField implements TextListener {
    private static final int ADDRESS_TYPE_IP = 0;
    private static final int ADDRESS_TYPE_MASK = 1;
    private static final int ADDRESS_TYPE_GATEWAY = 2;
    
    private int addressType;

    int subnetType;

    public IPAddress getIPAddress() throws MicroplexException {
        if (getText().compareTo("0.0.0.0") == 0 || getText().length() == 0)
            return IPAddress.zeroAddress;

        return new IPAddress(getText());
    }

    /**
     * Starts in the IP role with an invalid subnet type and listens to its own text, so
     * textValueChanged checks every edit.
     */
    public IPAddressTextField() {
        subnetPeerComponent = null;
        ipPeerComponent = null;
        gatewayPeerComponent = null;

        addressType = ADDRESS_TYPE_IP;
        subnetType = IPAddress.CLASS_INVALID_SUBNET_TYPE;
        previousSubnetType = subnetType;

        addTextListener(this);
    }

    /**
     * The checks run in this order, and each returns after a cut: doubled dots, a lone dot, the
     * mask prefix, the gateway network, then the per-octet scan. For example, "10.." is cut just
     * after its first dot to "10.".
     */
    public void textValueChanged(TextEvent e) {
        if (getText().indexOf("..") != -1) {
            processError(getText().indexOf("..") + 1);
            return;
        }

        if (getText().endsWith(".") && getText().length() == 1) {
            processError(0);
            return;
        }

        // A mask field must start with the prefix for its IP peer's class. On a mismatch, the
        // prefix plus a marker is written and then cut at the prefix length, so class B gives
        // "255.255.x", which is cut at 8 to "255.255."; the invalid type has no case here and is
        // not checked.
        if (addressType == ADDRESS_TYPE_MASK && ipPeerComponent != null) {
            switch (ipPeerComponent.getSubnetType()) {
                case IPAddress.CLASS_A_SUBNET_TYPE: {
                    if (getText().indexOf("255") != 0) {
                        setText("255.x");
                        processError(4);
                        return;
                    }
                    break;
                }
                case IPAddress.CLASS_B_SUBNET_TYPE: {
                    if (getText().indexOf("255.255") != 0) {
                        setText("255.255.x");
                        processError(8);
                        return;
                    }
                    break;
                }
                case IPAddress.CLASS_C_SUBNET_TYPE: {
                    if (getText().indexOf("255.255.255") != 0) {
                        setText("255.255.255.x");
                        processError(12);
                        return;
                    }
                    break;
                }
                case IPAddress.CLASS_UNCONFIG_SUBNET_TYPE: {
                    if (getText().indexOf("0.0.0.0") != 0) {
                        setText("0.0.0.0x");
                        processError(7);
                        return;
                    }
                    break;
                }
            }
        }

        // Role 2 is the gateway role. All three texts are parsed first, so if any one fails to
        // parse, this block is skipped and the text is left to the octet scan.
        if (addressType == 2 && ipPeerComponent != null && subnetPeerComponent != null) {
            try {
                IPAddress ip = new IPAddress(ipPeerComponent.getText());
                IPAddress mask = new IPAddress(subnetPeerComponent.getText());
                IPAddress gateway = new IPAddress(getText());

                getText();

                // A lone "0" expands to the all-zero address, and its length is recorded so the
                // next event does not count it as growth.
                if (getText().startsWith("0") && getText().length() == 1) {
                    setText("0.0.0.0");
                    setCaretPosition(getText().length());
                    previousTextLength = getText().length();
                    return;
                }

                if (getText().startsWith("0.0.0.0") && getText().length() > 7) {
                    setText("0.0.0.0x");
                    processError(7);
                    return;
                }

                // A gateway outside the network of the IP and mask gets that network part written
                // in. Whether or not the marker is appended, the cut keeps the whole rewritten
                // address, and the beep sounds.
                if (getText().length() != 0 && getText().compareTo("0.0.0.0") != 0 && !gateway.isValidNetId(ip, mask)) {
                    gateway.setNetId(ip, mask);

                    String s = gateway.toString();

                    if (!s.endsWith("0")) s = s.concat("x");

                    setText(s);
                    // the marker x is cut again
                    processError(s.endsWith("x") ? s.length() - 1 : s.length());

                    return;
                }
            } catch (MicroplexException mpe) {
            }
        }

        StringTokenizer tok = new StringTokenizer(getText(), ".");
        int n = tok.countTokens();

        if (n > 4) {
            processError(getText().lastIndexOf('.'));
            return;
        }

        if (n == 4 && getText().endsWith(".")) {
            processError(getText().length() - 1);
            return;
        }

        // Offset of the current octet's first character in the text, used as the cut point.
        int charIndex = 0;
        for (int i = 1; i <= n; i++) {
            String s = tok.nextToken();
            try {
                int k = Integer.parseInt(s);

                // An octet with too many digits keeps its first three, so "0001" keeps "000"; a
                // value above 255 drops its last digit, so "256" becomes "25"; a minus sign cuts
                // the whole octet away.
                if (s.length() > 3) {
                    processError(charIndex + 3);
                    return;
                }

                if (k < 0) {
                    processError(charIndex);
                    return;
                }

                if (k > 255) {
                    processError(charIndex + s.length() - 1);
                    return;
                }

                // The first octet of the IP picks the mask class: 0 gives unconfigured, 1-127
                // gives A, 128-191 gives B, 192-223 gives C, and above 223 gives invalid, for
                // which setSubnetType leaves the text unchanged.
                if (addressType == ADDRESS_TYPE_IP && subnetPeerComponent != null && i == 1) {
                    if (k == 0) {
                        subnetType = IPAddress.CLASS_UNCONFIG_SUBNET_TYPE;

                        // The zero case also resets a gateway peer to the all-zero address.
                        subnetPeerComponent.setSubnetType(IPAddress.CLASS_UNCONFIG_SUBNET_TYPE);

                        if (gatewayPeerComponent != null) {
                            gatewayPeerComponent.setText("0.0.0.0");
                        }
                    } else if (k <= 127 && previousSubnetType != IPAddress.CLASS_A_SUBNET_TYPE) {
                        subnetType = IPAddress.CLASS_A_SUBNET_TYPE;

                        subnetPeerComponent.setSubnetType(IPAddress.CLASS_A_SUBNET_TYPE);
                    } else if (k > 127 && k <= 191 && previousSubnetType != IPAddress.CLASS_B_SUBNET_TYPE) {
                        subnetType = IPAddress.CLASS_B_SUBNET_TYPE;

                        subnetPeerComponent.setSubnetType(IPAddress.CLASS_B_SUBNET_TYPE);
                    } else if (k > 191 && k <= 223 && previousSubnetType != IPAddress.CLASS_C_SUBNET_TYPE) {
                        subnetType = IPAddress.CLASS_C_SUBNET_TYPE;

                        subnetPeerComponent.setSubnetType(IPAddress.CLASS_C_SUBNET_TYPE);
                    } else if (k > 223) {
                        subnetType = IPAddress.CLASS_INVALID_SUBNET_TYPE;

                        subnetPeerComponent.setSubnetType(IPAddress.CLASS_INVALID_SUBNET_TYPE);
                    }

                    previousSubnetType = subnetType;
                }

                // On the last octet the gateway peer is re-derived from this field and its peer,
                // in either role; a parse failure, for example on partial text, leaves the gateway
                // as it is.
                if (gatewayPeerComponent != null && i == n) {
                    try {
                        IPAddress ip = null;
                        IPAddress mask = null;

                        if (addressType == ADDRESS_TYPE_MASK && ipPeerComponent != null) {
                            mask = new IPAddress(getText());
                            ip = new IPAddress(ipPeerComponent.getText());
                        } else if (addressType == ADDRESS_TYPE_IP && subnetPeerComponent != null) {
                            mask = new IPAddress(subnetPeerComponent.getText());
                            ip = new IPAddress(getText());
                        } else {
                            // No peer to derive the gateway's network from: stop scanning the octets
                            break;
                        }

                        IPAddress gateway = new IPAddress(gatewayPeerComponent.getText());

                        if (!gateway.isValidNetId(ip, mask)) {
                            gateway.setNetId(ip, mask);

                            gatewayPeerComponent.setText(gateway.toString());
                        }
                    } catch (MicroplexException mpe) {
                    }
                }

                // The octet and its dot are counted in both branches, so an error in a later octet
                // is cut at its own place.
                if (i == 4 || getText().endsWith("."))
                    charIndex = charIndex + s.length() + 1;
                else {
                    // A dot is appended only to the last octet, only when the text grew since the
                    // previous event, and only when no further digit fits: three digits, or a
                    // value of 26 or more, since any digit after 26 gives at least 260. Because of
                    // the growth test, deleting a dot does not bring it back. For example, "10.30"
                    // becomes "10.30." while "10.25" waits for another digit.
                    if ((k >= 26 || s.length() == 3) && previousTextLength < getText().length() && i == n) {
                        setText(getText().concat("."));
                        setCaretPosition(getText().length());
                    }

                    charIndex = charIndex + s.length() + 1;
                }
            } catch (NumberFormatException nfe) {
                // A non-numeric octet is scanned digit by digit and cut before its first
                // non-digit, so "12a" at the start becomes "12".
                for (int j = 0; j < s.length(); j++) {
                    try {
                        Integer.parseInt(s.substring(j, j + 1));
                        charIndex++;
                    } catch (NumberFormatException nfe1) {
                        processError(charIndex);
                        return;
                    }
                }
            }
        }

        // Recorded for the growth test in the auto-dot step on the next event.
        previousTextLength = getText().length();
    }

    /**
     * Peers linked by the register methods; null means no link.
     */
    IPAddressTextField subnetPeerComponent = null;
    IPAddressTextField ipPeerComponent = null;
    IPAddressTextField gatewayPeerComponent = null;
    int previousTextLength = 0;
    int previousSubnetType;

    /**
     * Each register call recomputes the role from the peers present. IP and subnet peers make a
     * gateway field. An IP peer alone, or with a gateway peer, makes a mask field. Any other set
     * makes an IP field. For these combinations the registration order does not matter.
     */
    public void registerSubnetPeerComponent(IPAddressTextField txt) {
        subnetPeerComponent = txt;

        if (ipPeerComponent != null)
            addressType = ADDRESS_TYPE_GATEWAY;
        else
            addressType = ADDRESS_TYPE_IP;
    }

    public void registerIPPeerComponent(IPAddressTextField txt) {
        ipPeerComponent = txt;

        if (subnetPeerComponent != null)
            addressType = ADDRESS_TYPE_GATEWAY;
        else
            addressType = ADDRESS_TYPE_MASK;
    }

    public void registerGatewayPeerComponent(IPAddressTextField txt) {
        gatewayPeerComponent = txt;

        if (ipPeerComponent != null)
            addressType = ADDRESS_TYPE_MASK;
        else
            addressType = ADDRESS_TYPE_IP;
    }

    /**
     * Unregistering clears the link but keeps the current role.
     */
    public void unregisterGateway() {
        gatewayPeerComponent = null;
    }

    public void unregisterIp() {
        ipPeerComponent = null;
    }

    public void unregisterSubnet() {
        subnetPeerComponent = null;
    }

    public int getSubnetType() {
        return subnetType;
    }

    /**
     * Writes the default mask for classes A, B and C and for the unconfigured type; any other
     * value only records the type.
     */
    public void setSubnetType(int type) {
        subnetType = type;

        switch (subnetType) {
            case IPAddress.CLASS_A_SUBNET_TYPE: {
                setText("255.0.0.0");
                break;
            }
            case IPAddress.CLASS_B_SUBNET_TYPE: {
                setText("255.255.0.0");
                break;
            }
            case IPAddress.CLASS_C_SUBNET_TYPE: {
                setText("255.255.255.0");
                break;
            }
            case IPAddress.CLASS_UNCONFIG_SUBNET_TYPE: {
                setText("0.0.0.0");
                break;
            }
        }
    }

    /**
     * Keeps the first i characters, so i must lie within the current text. It then beeps, moves
     * the caret to the end and records the new length, so the cut is not read as growth.
     */
    void processError(int i) {
        setText(getText().substring(0, i));
        getToolkit().beep();
        setCaretPosition(getText().length());
        previousTextLength = getText().length();
    }
}
