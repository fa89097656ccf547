package belrivia.util;

/**
 * <b>DESCRIPTION</b><br>
 * Allows for easy creation of timer events.
 */
public class Timer extends Thread
{
    private volatile TimerEventListener eventListener = null;
    private int timeout = 0;

    public Timer( TimerEventListener listener, int millis )
    {
        eventListener = listener;
        timeout = millis;
    }

    /**
     * Only suppresses the callback; the thread still sleeps out its full timeout.
     */
    public void cancel()
    {
        eventListener = null;
    }

    public void run()
    {
        try
        {
            // An interrupt ends the wait early and still fires timeup unless cancelled.
            sleep( timeout );
        }
        catch( InterruptedException exception )
        {
            // swallow
        }
        // Read once, so a cancel from another thread cannot null it between the check and the call.
        TimerEventListener listener = eventListener;
        if( listener != null ) listener.timeup();
    }

    public interface TimerEventListener
    {
        public void timeup();
    }
}
