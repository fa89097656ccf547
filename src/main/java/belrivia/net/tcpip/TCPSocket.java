package belrivia.net.tcpip;

import java.io.IOException;
import java.io.InputStream;
import java.io.InterruptedIOException;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.SocketException;
import java.net.UnknownHostException;

import belrivia.util.Timer;

/**
 * Works in either server mode (accept-loop thread) or client mode (a single connected socket).
 * Exactly one of serverSocket and clientSocket is set.
 */
public class TCPSocket extends Thread
{

  private ServerSocket serverSocket = null;
  private Socket clientSocket = null;
  private TCPConnectionHandler connectionHandler = null;



   public TCPSocket(TCPConnectionHandler connectionHandler, int port, int timeout)
          throws IOException, SocketException
   {
     super("TCP Server");

     serverSocket = new ServerSocket(port);
     // With a nonzero timeout, accept throws once it expires, and run then stops the thread.
     serverSocket.setSoTimeout(timeout);
     this.connectionHandler = connectionHandler;
     // The thread is started inside the constructor, so connectionHandler must be assigned before
     // this line.
     this.start();
   }



   public TCPSocket(String host, int port) throws UnknownHostException, IOException
   {
     clientSocket = new Socket(host,port);
   }


   /**
    * Connects through SocketConnector, which blocks for at most the timeout in seconds. Both a
    * timeout and a failed connect are reported as UnknownHostException.
    */
   public TCPSocket(String host, int port, int timeout)
          throws UnknownHostException
   {
     clientSocket = (new SocketConnector(host,port,timeout)).getSocket();
     if (clientSocket == null)
       throw new UnknownHostException();
   }



   public TCPConnection createClientConnection()
   {
     return new TCPConnection(clientSocket);
   }



   public int getPort()
   {
     if (clientSocket != null)
       return clientSocket.getPort();

     return serverSocket.getLocalPort();
   }



   public InetAddress getAddress()
   {
     if (clientSocket != null)
       return clientSocket.getInetAddress();

     return serverSocket.getInetAddress();
   }



   public void close() throws IOException
   {
     if (serverSocket != null)
     {
       // Closing the server socket ends the blocked accept, and with it the thread.
       this.interrupt();
       serverSocket.close();
     }
     else
       clientSocket.close();
   }



   public void run()
   {
     try
     {
       while (true)
       {
         TCPConnection clientConnection = new TCPConnection(serverSocket.accept());

         connectionHandler.tcpConnectionAccepted(clientConnection);
       }
     }
     catch(IOException e)
     {
       // Any accept failure, including the socket timeout, ends the server thread.
       e.printStackTrace();
       this.stop();
     }
   }




//##############################################################################
//##############################################################################



  public static interface TCPConnectionHandler
  {
    abstract public void tcpConnectionAccepted(TCPConnection connection);
  }
//------------------------------------------------------------------------------
  public static interface TCPDataHandler
  {
    public static final int READTIMEOUT_VALUE = -1;

    /**
     * READTIMEOUT_VALUE is also passed as dataLength, and it is negative, so handlers must check
     * for it before using the length.
     */
    abstract public void tcpDataReceived(byte[] data, int dataLength);  //if dataLength is 0, then connection was closed
  }

//##############################################################################
//##############################################################################


  public static class TCPConnection extends Thread
  {
    /**
     * This counter is static and not synchronized. It only names the threads, and close decrements
     * it.
     */
    private static int numTCPConnections=0;

    private byte [] inputBuffer = null;
    protected Socket clientSocket = null;
    private TCPDataHandler dataHandler = null;
    /**
     * The connection counts as open only once the constructor has run. After that, send silently
     * drops data once close has been called.
     */
    private boolean connectionClosed = true;



    public TCPConnection(Socket connectedClientSocket)
    {
      super("TCP Connection # "+(++numTCPConnections));
      clientSocket = connectedClientSocket;
      connectionClosed = false;
    }



    public Socket getSocket()
    {
      return clientSocket;
    }



    /**
     * Unless you call this method, this connection will not listen for incoming
     * packets.<p>
     * Be sure to call this method inside the {@link TCPSocket.TCPConnectionHandler#tcpConnectionAccepted(TCPConnection)}
     * method wherein you'll also set yourself as the data handler.
     *
     * @param responseBufferSize indicates the maximum number of bytes that the tcp data
     *                           handler is willing to accept at any given time.
     * @param readTimeout is the time to wait until connection is closed if nothing is read.
     *        no timeout means call will block until some data is read.
     *        If timeout occurs, calling thread will be notified by calling back
     *        {@link TCPDataHandler#tcpDataReceived}
     *        with dataLength {@link TCPDataHandler#READTIMEOUT_VALUE}. tcpDataHandler
     *        should take care to unregister as a receiver when this value comes along.
    */
    public void setDataHandler(TCPDataHandler dataHandler, int responseBufferSize, int readTimeout)
                               throws SocketException
    {
      this.dataHandler = dataHandler;

      // Each callback gets the same buffer back, so the handler must copy the bytes before
      // returning.
      inputBuffer = new byte[responseBufferSize];

      clientSocket.setSoTimeout(readTimeout);

      this.start();
    }



    public InputStream setupManualReading(int readTimeout) throws IOException
    {
      clientSocket.setSoTimeout(readTimeout);

      return clientSocket.getInputStream();
    }



    public void send(byte [] data, int offset, int length) throws IOException
    {
      if (!connectionClosed)
        clientSocket.getOutputStream().write(data,offset,length);
    }



    public void send(byte [] data) throws IOException
    {
      if (!connectionClosed)
        clientSocket.getOutputStream().write(data,0,data.length);
    }





    /**
     * Closes the socket. A receiving thread stops reading afterwards without
     * notifying the data handler.
    */
    public void close() throws IOException
    {
      // Calling close twice decrements the counter twice.
      --numTCPConnections;
      clientSocket.close();
      connectionClosed = true;
    }




  /**
   * If the specified timeout length expires since the last time a stream has been detected
   * coming in, the connection will be closed.
  */
    public void run()
    {
      InputStream sockIn = null;

      try
      {
        sockIn = clientSocket.getInputStream();

        try
        {
          while (sockIn != null && !connectionClosed)
          {
            int bytesRead = sockIn.read(inputBuffer);
            // End of stream is reported once as (null, 0), and then the loop exits.
            if (bytesRead == -1)
            {
              dataHandler.tcpDataReceived(null,0);
              break;
            }
            // This is rechecked after the blocking read so that a local close does not deliver
            // stale data.
            if (connectionClosed)
              break;

            dataHandler.tcpDataReceived(inputBuffer,bytesRead);
          }
        }
        catch (InterruptedIOException err)
        {
          // A read timeout closes the socket first and then reports READTIMEOUT_VALUE along with
          // the buffer.
          close();
          dataHandler.tcpDataReceived(inputBuffer, TCPDataHandler.READTIMEOUT_VALUE);
        }
      }
      catch(IOException err)
      {
        // Errors caused by our own close are not reported.
        if (!connectionClosed)
          dataHandler.tcpDataReceived(null,0);
      }

      try
      {
        if (sockIn != null)
          sockIn.close();
      }
      catch (IOException err)
      {}
    }




   }  //inner class TCPConnection

//##############################################################################
//##############################################################################


  private static class SocketConnector extends Thread implements Timer.TimerEventListener
  {

    private String host = null;
    private int port = 0;
    private Socket socket = null;
    private boolean resumed = false;
    private Timer timer = null;

    /**
     * Blocks the calling thread until either the connect finishes or the timer fires, whichever
     * comes first. The resumed flag stops a second wake-up.
     */
    public SocketConnector(String host, int port, int secondsToTimeout)
    {
      this.host = host;
      this.port = port;
      timer = new Timer(this,secondsToTimeout);

      timer.start();
      this.start();
      // The flag is waited on under this object's lock, so a connect that finishes before the
      // wait still wakes the caller.
      synchronized (this)
      {
        while (!resumed)
          try
          {
            wait();
          }
          catch (InterruptedException e)
          {
          }
      }
    }


    public Socket getSocket()
    {
      return socket;
    }


    /**
     * On timeout socket is still null, so getSocket returns null and the connect thread keeps
     * running in the background; it closes the socket if the connect succeeds later.
     */
    public synchronized void timeup()
    {
      if (!resumed)
      {
        resumed = true;
        notifyAll();
      }
    }


    public void run()
    {
      try
      {
        socket = new Socket(host,port);
      }
      catch (UnknownHostException e)
      {
        socket = null;
      }
      catch (java.io.IOException e)
      {
        socket = null;
      }

      synchronized (this)
      {
        if (!resumed)
        {
          resumed = true;
          timer.cancel();
          notifyAll();
        }
        // The caller has already timed out with null, so a late socket is closed here.
        else if (socket != null)
          try
          {
            socket.close();
          }
          catch (java.io.IOException e)
          {
          }
      }
    }


  }


//##############################################################################
//##############################################################################


  public static interface PingListener
  {
    public void pingStatus(boolean pingReceived);
  }

  /**
   * Reachability is tested by opening a TCP connection to the telnet port, not with ICMP. The
   * listener is called at most once.
   */
  public static void pingHost(String host, int secondsToTimeout, PingListener pingListener)
  {
    new PingImplementor(host, secondsToTimeout, pingListener);
  }



  private static class PingImplementor implements Timer.TimerEventListener
  {

    private static final int TELNET_PORT = 23;


    private PingListener pingListener = null;
    private boolean pingListenerNotified = false;
    private TCPSocket socket = null;


    public PingImplementor(String host, int secondsToTimeout, PingListener pingListener)
    {
      this.pingListener = pingListener;

      try
      {
        TCPSocket pingSocket;

        if (secondsToTimeout > 0)
        {
          Timer timer = new Timer(this,secondsToTimeout);
          timer.start();
          // The plain constructor blocks inside this constructor, so the timer reports false from
          // its own thread while the connect is still pending.
          pingSocket = new TCPSocket(host, TELNET_PORT);  //timeup reports failure if connecting takes too long
          timer.cancel();
        }
        else
          pingSocket = new TCPSocket(host, TELNET_PORT);

        try
        {
          pingSocket.close();
        }
        catch (Exception e)
        {
        }

        // This guards against a late success once timeup has already reported failure; the
        // flag is checked and set under the lock timeup takes, so only one result is reported.
        synchronized (this)
        {
          if (!pingListenerNotified)
          {
            pingListenerNotified = true;
            this.pingListener.pingStatus(true);
          }
        }
      }
      catch (IOException e)
      {
        if (socket != null)
          socket.stop();
        socket = null;

        synchronized (this)
        {
          if (!pingListenerNotified)
          {
            pingListenerNotified = true;
            this.pingListener.pingStatus(false);
          }
        }
      }
    }



    public synchronized void timeup()
    {
      if (socket != null)
        socket.stop();
      socket = null;

      if (!pingListenerNotified)
      {
        pingListenerNotified = true;
        pingListener.pingStatus(false);
      }
    }

  }



}
