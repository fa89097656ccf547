package belrivia.net.tcpip;

import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InterruptedIOException;
import java.util.StringTokenizer;

import belrivia.error.MicroplexException;

public class TelnetClient extends Thread {

// Error messages
    private final static String CONNECTION_CLOSED_ERROR = "The target closed the connection.";
    private final static String READTIMEOUT_ERROR = "The target is not responding, connection timed out.";

    // Socket timeout in milliseconds
    private static final int READ_TIMEOUT = 4000;

// Socket I/O
    private TCPSocket.TCPConnection tcpConnection = null;
    DataInputStream inputStream = null;

    private String host = null;
    private String loginName;
    private String loginPassword;

    /**
     * TELNET link constants
     */
    private static final int TELNETD_PORT = 23;

    /**
     * Telnet Protocol Commands
     */
    private static final byte TELNET_IAC = (byte) 255;
    private static final byte TELNET_DONT = (byte) 254;
    private static final byte TELNET_DO = (byte) 253;
    private static final byte TELNET_WONT = (byte) 252;
    private static final byte TELNET_WILL = (byte) 251;
    private static final byte TELNET_SB = (byte) 250;
    private static final byte TELNET_SE = (byte) 240;

    private static final byte TELNET_CR = (byte) 13; // carriage return

    /**
     * Receive mode for plain data.
     */
    private static final byte TELNET_DATA = (byte) 0;

    /**
     * Telnet Protocol Options.
     */
    private static final byte TELOPT_ECHO = (byte) 1;
    private static final byte TELOPT_SGA = (byte) 3;

    /**
     * Thread states
     */
    private static final int STATE_IDLE = 1;
    private static final int STATE_LOGIN = 2;
    private static final int STATE_CMDEXEC = 3;
    private static final int STATE_CMDWAIT = 4;
    private int state;
    /**
     * Holds the last command or option byte seen, TELNET_CR after a CR, or TELNET_DATA for plain
     * data. These values never collide, so the switch in readData can use them as states.
     */
    private byte rxMode;
    private boolean echoMode;
    private StringBuffer inBuffer;
    private StringBuffer readPattern;
    int readPatternIndx;
    private StringBuffer readErrorPattern;
    int readErrorPatternIndx;

    /**
     * Error messages.
     */
    private static final String CREATE_SOCKET_FAIL
            = "Failure to create a Telnet Socket Connection with ";
    private static final String CLOSE_SOCKET_FAIL
            = "Failure to close Telnet Socket Connection with ";

    /**
     * A reference to the status handler
     */
    private TelnetStatusHandler statusHandler = null;

    private byte[][] curCmds = null;
    private int curCmdsOffset = 0;
    private int curCmdIndex = 0;
    private boolean validateServer = false;
    private byte[][] curCmdReplies = null;
    private boolean exit = false;

    private byte readByte()
            throws MicroplexException {

        try {
            // A local copy, so a concurrent change of the field cannot slip in between the check
            // and the read. The field is null before startSession has succeeded.
            DataInputStream dis = inputStream;
            if (dis == null) {
                throw new IOException();
            }
            return dis.readByte();
        } // Handle the exceptions for the data read operations.
        catch (InterruptedIOException exIO) {
            // Close the socket connection before returning.
            abortSession();
            // Read timed out.
            throw new MicroplexException(READTIMEOUT_ERROR);
        } catch (IOException ex) {
            // Close the socket connection before returning.
            abortSession();
            // Socket connection is no longer usable.
            throw new MicroplexException(CONNECTION_CLOSED_ERROR + host + ". " + ex.getMessage());
        }
    }

    /**
     * Sends a telnet IAC command over the socket connection.
     *
     * @param cmd the telnet iac command to send
     * @param data the data (parameters) to send
     */
    private void sendTelnetIAC(byte cmd, byte data)
            throws MicroplexException {

        byte[] cmdBuff = new byte[3];

        cmdBuff[0] = TELNET_IAC; // interpret as command
        cmdBuff[1] = cmd;
        cmdBuff[2] = data;
        try {
            connection().send(cmdBuff, 0, 3);
        } catch (IOException ex) {
            // Close the socket connection before returning.
            abortSession();
            // Socket connection is no longer usable.
            throw new MicroplexException(CONNECTION_CLOSED_ERROR + host + ". " + ex.getMessage());
        }
    }

    /**
     * The connection, or an IOException once endSession or abortSession has dropped it, so the
     * worker reports the end to the status handler.
     */
    private TCPSocket.TCPConnection connection()
            throws IOException {

        TCPSocket.TCPConnection connection = tcpConnection;
        if (connection == null) {
            throw new IOException("The connection is closed.");
        }
        return connection;
    }

    /**
     * Resets both match positions too, so a partial match cannot carry over into the next wait.
     */
    private void clearInBuffer() {

        readPatternIndx = 0;
        readErrorPatternIndx = 0;
        try {
            inBuffer.setLength(0x00);
        } catch (StringIndexOutOfBoundsException ex) {
        } // preventive catch
    }

    private void setReadPattern(String rp) {

        readPatternIndx = 0;
        try {
            readPattern.setLength(0x00);
        } catch (StringIndexOutOfBoundsException ex) {
        } // preventive catch
        if (rp != null) {
            readPattern.append(rp);
        }
    }

    private void setReadErrorPattern(String rep) {

        readErrorPatternIndx = 0;
        try {
            readErrorPattern.setLength(0x00);
        } catch (StringIndexOutOfBoundsException ex) {
        } // preventive catch
        if (rep != null) {
            readErrorPattern.append(rep);
        }
    }

    /**
     * Checks the text received before the login prompt for one of two version strings.
     */
    private void checkIfOurServer()
            throws MicroplexException {

        String serverHeader = inBuffer.toString();
        boolean isNotOurs;

        isNotOurs = (serverHeader.indexOf("Network Printer Server Version") < 0);
        if (isNotOurs) {
            isNotOurs = (serverHeader.indexOf("NetworkEye Version") < 0);
        }
        if (isNotOurs) {
            throw new MicroplexException("Server " + host + " is not ours");
        }
    }

    /**
     * Appends a received character to the input buffer and matches it
     * against the error pattern and the read pattern.
     * @param data the received character
     * @throws PatternFoundException when the read pattern has been matched
     * @throws MicroplexException when the error pattern has been matched
     */
    private void readDataAppend(char data)
            throws PatternFoundException, MicroplexException {

        boolean found;
        String errMsg;

        inBuffer.append(data); // append to search buffer
        // The error pattern is checked before the read pattern, so an error match throws even when
        // the same character also completes the read pattern.
        if (readErrorPattern.length() > 0) { // error pattern greater than 0?
            found = (readErrorPattern.charAt(readErrorPatternIndx) == data);
            if (found) {
                readErrorPatternIndx++; // match next char
                found = (readErrorPatternIndx >= readErrorPattern.length());
                if (found) { // pattern found?
                    readErrorPatternIndx = 0; // start next search from 0
                    switch (state) {
                        case STATE_LOGIN:
                            errMsg = "Invalid user name or password";
                            break;
                        default:
                            errMsg = "Command request error";
                            break;
                    }
                    throw new MicroplexException(errMsg);
                }
            } else {
                readErrorPatternIndx = 0; // start next search from 0
            }
        }
        if (readPattern.length() > 0) { // pattern length greater than 0?
            found = (readPattern.charAt(readPatternIndx) == data);
            if (found) { // character found?
                readPatternIndx++; // match next char
                found = (readPatternIndx >= readPattern.length());
                if (found) { // pattern found?
                    // start next search from 0
                    readPatternIndx = 0;
                    // cut off the prompt symbol
                    inBuffer.setLength(inBuffer.length() - readPattern.length());
                    // Thrown to leave the endless readData loop; the callers catch it as the
                    // normal end of a wait.
                    throw new PatternFoundException(this);
                }
            } else {
                readPatternIndx = 0; // start next search from 0
            }
        }
    }

    /**
     * Reads data from the socket until a pattern is found or an error occurs.
     * It answers telnet option negotiations and strips telnet commands.
     */
    private void readData()
            throws MicroplexException, PatternFoundException {

        byte data;

        for (;;) {
            data = readByte();
            switch (rxMode) {
                case TELNET_IAC: // got telnet iac
                    switch (data) {
                        // process incoming negotiations
                        case TELNET_WILL:
                        case TELNET_WONT:
                        case TELNET_DO:
                        case TELNET_DONT:
                        case TELNET_SB:
                            rxMode = data; // set to retrieve option code
                            break;
                        // IAC IAC arrives here and yields one 0xFF data character.
                        default:
                            rxMode = TELNET_DATA;
                            // The & 0xFF masks off sign extension, so byte -1 becomes char 0xFF,
                            // not 0xFFFF.
                            readDataAppend((char) (data & 0xFF));
                            break;

                    }
                    break;
                case TELNET_WILL: // received: IAC WILL Option Code
                    rxMode = TELNET_DATA;
                    switch (data) {
                        case TELOPT_ECHO:
                            // Data will be echoed remotely
                            sendTelnetIAC(TELNET_WONT, TELOPT_ECHO);
                            if (echoMode) {
                                sendTelnetIAC(TELNET_DO, TELOPT_ECHO);
                            }
                            echoMode = false;
                            break;
                        case TELOPT_SGA: // Said he would suppress go ahead
                            sendTelnetIAC(TELNET_DO, TELOPT_SGA);
                            break;
                        // Unknown options are refused so the negotiation ends without a further
                        // exchange.
                        default:
                            sendTelnetIAC(TELNET_DONT, data);
                            break;
                    }
                    break;
                case TELNET_WONT: // received: IAC WONT Option Code
                    rxMode = TELNET_DATA;
                    switch (data) {
                        case TELOPT_ECHO:
                            // Data will be echoed locally
                            echoMode = true;
                            break;
                    }
                    break;
                case TELNET_DO: // received: IAC DO Option Code
                    rxMode = TELNET_DATA;
                    switch (data) {
                        case TELOPT_ECHO:
                            // Data will be echoed locally
                            sendTelnetIAC(TELNET_DONT, TELOPT_ECHO);
                            sendTelnetIAC(TELNET_WILL, TELOPT_ECHO);
                            echoMode = true;
                            break;
                        case TELOPT_SGA: // Asked to suppress go ahead
                            sendTelnetIAC(TELNET_WILL, TELOPT_SGA);
                            break;
                        default:
                            sendTelnetIAC(TELNET_WONT, data);
                            break;
                    }
                    break;
                case TELNET_DONT: // received: IAC DONT Option Code
                    rxMode = TELNET_DATA;
                    switch (data) {
                        case TELOPT_ECHO:
                            sendTelnetIAC(TELNET_WONT, TELOPT_ECHO);
                            if (echoMode) {
                                sendTelnetIAC(TELNET_DO, TELOPT_ECHO);
                            }
                            echoMode = false;
                            break;
                        default:
                            sendTelnetIAC(TELNET_WONT, data);
                            break;
                    }
                    break;
                // Everything up to the next SE byte is discarded.
                case TELNET_SB: // received: IAC SB Option Code
                    // Ignore sub-negotiation sequences
                    if (data == TELNET_SE) {
                        rxMode = TELNET_DATA;
                    }
                    break;
                // A bare CR is sent as CR NUL, so the NUL is dropped. Any other byte after a CR
                // keeps the CR and is then handled as data.
                case TELNET_CR: // previous byte was CR
                    rxMode = TELNET_DATA;
                    if (data == 0) {
                        data = TELNET_CR;
                    } else {
                        readDataAppend((char) TELNET_CR);
                    }
                    readDataAppend((char) (data & 0xFF));
                    break;
                default: // received normal data
                    if (data == TELNET_IAC) { // got Telnet Interpret As Command
                        rxMode = TELNET_IAC;
                    } else {
                        if (data == TELNET_CR) {
                            rxMode = TELNET_CR;
                        } else {
                            readDataAppend((char) (data & 0xFF));
                        }
                    }
                    break;
            }
        }
    }

    public static class PatternFoundException
            extends Exception {

        private final TelnetClient telnetClient;

        public PatternFoundException(TelnetClient telnetClient) {

            this.telnetClient = telnetClient;
        }

        public PatternFoundException(TelnetClient telnetClient, String message) {

            super(message);
            this.telnetClient = telnetClient;
        }
    }

    public void pause(int mseconds) {

        try {
            Thread.sleep(mseconds);
        } catch (Exception ex) {
        }
    }

    /**
     * Opens the connection and starts the telnet thread.
     *
     * @param statusHandler handle messages from the thread
     * @param host a reference to the host
     */
    public void startSession(TelnetStatusHandler statusHandler, String host)
            throws MicroplexException {

        this.statusHandler = statusHandler;
        this.host = host;
        try {
            // On failure the connection is closed and left null, so connection() throws for any
            // later use.
            tcpConnection = new TCPSocket(this.host, TELNETD_PORT).createClientConnection();
            InputStream is = tcpConnection.setupManualReading(READ_TIMEOUT);
            if (is == null) {
                throw new IOException();
            }
            inputStream = new java.io.DataInputStream(is);
        } catch (IOException ex) {
            // Close the connection
            try {
                if (tcpConnection != null) {
                    tcpConnection.close();
                }
            } catch (IOException ex1) {
            } // ignored, the original error is reported
            tcpConnection = null;
            throw new MicroplexException(CREATE_SOCKET_FAIL + this.host + ". " + ex.getMessage());
        }
        // The buffers must exist before the reset calls below, and everything must be set before
        // start(), since the worker reads these fields at once.
        inBuffer = new StringBuffer();
        readPattern = new StringBuffer();
        readPatternIndx = 0;
        readErrorPattern = new StringBuffer();
        readErrorPatternIndx = 0;
        state = STATE_IDLE;
        exit = false;
        clearInBuffer();
        setReadPattern(null);
        setReadErrorPattern(null);
        rxMode = TELNET_DATA;
        echoMode = true;
        // A Thread can be started only once, so startSession succeeds at most once per instance.
        start();
    }

    public void login(String loginName, String loginPassword, boolean validateServer) {

        this.loginName = loginName;
        this.loginPassword = loginPassword;
        this.validateServer = validateServer;
        // The fields are set before the state change and wake-up, so the worker sees them when it
        // leaves the idle state.
        state = STATE_LOGIN;
        wakeUp();
    }

    public void endSession()
            throws MicroplexException {

        // Closing the socket makes a read blocked in the worker fail. The worker then reports the
        // end through the status handler.
        exit = true;
        wakeUp();
        try {
            // Close the socket connection
            if (tcpConnection != null) {
                tcpConnection.close();
            }
        } catch (IOException ex) {
            throw new MicroplexException(CONNECTION_CLOSED_ERROR + host + ". " + ex.getMessage());
        }
        tcpConnection = null;
    }

    private void abortSession() {

        exit = true;
        // Close the socket connection
        try {
            if (tcpConnection != null) {
                tcpConnection.close();
            }
        } catch (IOException ex) {
        } // ignored
        tcpConnection = null;
    }

    /**
     * Executes the given commands on the telnet thread.
     *
     * @param curCmds the commands to send
     * @param curCmdsOffset the index of the first command to send
     */
    public void execCmds(byte[][] curCmds, int curCmdsOffset) {

        this.curCmds = curCmds;
        this.curCmdsOffset = curCmdsOffset;
        curCmdIndex = 0;
        // Requires curCmdsOffset <= curCmds.length, or the array size is negative. For example, 5
        // commands with offset 2 send commands 2, 3 and 4 and collect 3 replies.
        curCmdReplies = new byte[curCmds.length - curCmdsOffset][];
        state = STATE_CMDEXEC;
        wakeUp();
    }

    /**
     * Wakes the worker waiting in the idle state. It runs under the lock the worker waits
     * with, so a wake-up that comes before the wait is not lost.
     */
    private synchronized void wakeUp() {

        notifyAll();
    }

    /**
     * The telnet thread method
     */
    public void run() {

        String prompt = "";
        String curCmdReply;
        StringTokenizer st;
        StringBuffer reply = new StringBuffer();

        try {
            for (;;) {
                if (exit) {
                    break;
                }
                switch (state) {
                    case STATE_IDLE:
                        synchronized (this) {
                            // The loop rechecks the state after each wake-up or interrupt, so a
                            // spurious return from wait() does not leave the idle state.
                            while (state == STATE_IDLE && !exit) {
                                try {
                                    wait();
                                } catch (InterruptedException e) {
                                }
                            }
                        }
                        break;
                    case STATE_LOGIN:
                        setReadPattern("login: ");
                        try {
                            // wait for prompt
                            try {
                                for (;;) {
                                    readData();
                                }
                            } catch (PatternFoundException e0) {
                            }

                            // Check if the server is a Printer Server
                            if (validateServer) {
                                checkIfOurServer();
                            }

                            // Got prompt, so send the login name
                            String cmdNln = loginName + "\r" + '\0';
                            connection().send(cmdNln.getBytes());

                            // Wait for the password prompt
                            clearInBuffer();
                            setReadPattern("Password:");
                            try {
                                for (;;) {
                                    readData();
                                }
                            } catch (PatternFoundException e1) {
                            }

                            // Got password prompt, so send the login password
                            String cmdNlp = loginPassword + "\r" + '\0';
                            connection().send(cmdNlp.getBytes());

                            // Wait for the command line prompt
                            clearInBuffer();
                            setReadErrorPattern("Login incorrect");
                            // The prompt has the form "address:name> ", built from the peer
                            // address and login name. It is kept for the command waits.
                            prompt = connection().getSocket().getInetAddress().getHostAddress() + ":" + loginName + "> ";
                            setReadPattern(prompt);
                            try {
                                for (;;) {
                                    readData();
                                }
                            } catch (PatternFoundException e2) {
                            }
                            // Update state and notify the status handler that the login
                            // has completed.
                            setReadErrorPattern("error:");
                            clearInBuffer();
                            state = STATE_IDLE;
                            // A null reply array and a null error together signal a successful
                            // login. Handler calls run on this worker thread.
                            statusHandler.telnetCmdsComplete(null, 0, null);
                        } catch (MicroplexException e) {
                            // The handler is notified before the connection is closed.
                            statusHandler.telnetCmdsComplete(null, 0, e);
                            abortSession();
                        }
                        break;
                    case STATE_CMDEXEC:
                        // Commands can only be used after a successful login: before that the
                        // prompt is empty, readDataAppend never matches, and the wait ends only in
                        // the read timeout error.
                        if ((curCmds.length - curCmdsOffset) <= 0) { // no cmds to execute
                            state = STATE_IDLE; // set idle state
                            statusHandler.telnetCmdsComplete(null, 0, null);
                        } else {
                            if (curCmdIndex == (curCmds.length - curCmdsOffset)) {
                                state = STATE_IDLE;
                                statusHandler.telnetCmdsComplete(curCmdReplies, 0, null);
                            } else { // send current command
                                connection().send(curCmds[curCmdsOffset + curCmdIndex]);
                                clearInBuffer();
                                state = STATE_CMDWAIT;
                            }
                        }
                        break;
                    case STATE_CMDWAIT:
                        // The prompt built at login ends each reply. Its text is cut off the
                        // buffer when matched, so the buffer holds only the command echo and the
                        // reply lines.
                        setReadPattern(prompt);
                        try {
                            for (;;) {
                                readData();
                            }
                        } catch (PatternFoundException e) {
                        }

                        // skip the command echo line
                        reply.setLength(0);

                        // StringTokenizer merges adjacent CR and LF delimiters, so blank lines are
                        // dropped. The first token is the echoed command. For example,
                        // "show\r\nA\r\nB\r\n" gives the reply "A\nB\n".
                        st = new StringTokenizer(inBuffer.toString(), "\r\n");
                        curCmdReply = st.hasMoreTokens() ? st.nextToken() : "";
                        while (st.hasMoreTokens()) {
                            curCmdReply = st.nextToken();
                            curCmdReply = curCmdReply + "\n";
                            reply.append(curCmdReply);
                        }
                        // Replies are indexed from 0, not from curCmdsOffset, so the completion
                        // call passes offset 0.
                        curCmdReplies[curCmdIndex] = reply.toString().getBytes();

                        // move on to the next command
                        curCmdIndex++;

                        state = STATE_CMDEXEC;
                        clearInBuffer();
                        break;
                }
            }
        } catch (IOException ex) {
            // After endSession, connection() throws an IOException, which also ends here with this
            // message.
            statusHandler.telnetCmdsComplete(null, 0, new MicroplexException("Server " + host + " is not a valid host or is not responding"));
            abortSession();
        } catch (MicroplexException ex) {
            statusHandler.telnetCmdsComplete(null, 0, ex);
            abortSession();
        }
    }

    /**
     * Called on the telnet thread after a login or a command sequence ends. An error argument
     * means the session is being aborted.
     */
    public interface TelnetStatusHandler {

        /**
         * Notification that a login or a command sequence has completed,
         * with the replies or the error that ended it.
         */
        void telnetCmdsComplete(byte[][] cmdsReply, int offset, MicroplexException ex);
    }
}
