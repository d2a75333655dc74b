package com.torrazo.ui.ientity.messages;

import com.torrazo.ui.app.base.ProgressUpdate;
import com.torrazo.utilities.Utilities;

import java.util.logging.Level;
import java.util.logging.LogRecord;
import java.util.logging.Logger;

/**
 * A Logger that scales progress messages before passing them on to another Logger. Useful when:
 * <UL>
 * <LI>Logging messages within a component under different relative limits and/or step. For example, allowing a
 * sub-component to always report using a range of [0,100].</LI>
 * <LI>Logging messages for a method that only logs progress messages</LI>
 * </UL>
 * 
 */
public class ProgressMessageScaler extends Logger
{
    /**
     * By default the scaled output spans 0..1000.
     */
    private final static int DEFAULT_STEPS = 1000;  /* size of range prior to scaling */
    private static final String ILLEGAL_RANGE = "[start,end] must be a subinterval inside of [0.0,1.0] and start must be < end";

    /** Ultimate logger. */
    private Logger logger;
    /** Minimum progress value. */
    private int minimum = -1;
    /** Maximum progress value. */
    private int maximum = -1;
    /** Current progress value. */
    private int current = -1;
    /** Last known current progress message. */
    private int lastKnownCurrentProgress = -1;
    /** The maximum of the number of steps. */
    private int steps = -1;
    /** The start to scale progress messages to (inclusive). */
    private float start;
    /** The end to scale progress messages to (inclusive). */
    private float end;
    
    /**
     * Constructor.
     * 
     * @param logger ultimate logger.
     */
    public ProgressMessageScaler(Logger logger)
    {
        this(logger, DEFAULT_STEPS);
    }
    
    /**
     * Constructor.
     * 
     * @param logger ultimate logger.
     * @param steps the maximum of the number of steps.
     */
    public ProgressMessageScaler(Logger logger, int steps)
    {
        // Anonymous logger with no resource bundle. Level ALL lets super.log hand every record to
        // this logger's own handlers.
        super(null, null);
        super.setLevel(Level.ALL);        
        
        // Setup the scaler. The default range is that which maps [0,1].
        this.logger = logger;
        this.steps = steps;
        // The full [0,1] range, so output runs from 0 to steps.
        setRange(0,1);
    }
    
    /** {@inheritDoc} */
    @Override
    public void log(LogRecord record)
    {
        // Pass the message to this logger's handlers
        super.log(record);
        
        // Scale the raw progress message 
        scale(record);
    }

    /**
     * Scale a raw progress message from minimum..maximum into the configured range of steps
     * and pass it to the ultimate logger.
     */
    private void scale(LogRecord message)
    {
        Object [] params = message.getParameters();
        // Only records with exactly one ProgressUpdate parameter are rewritten. All others go to
        // the ultimate logger unchanged.
        if(params != null && params.length == 1 && params[0] instanceof ProgressUpdate)
        {
            ProgressUpdate update = (ProgressUpdate)params[0];
            switch(update.getProgressType())
            {
                case MIN:
                    // Track the minimum progress value so
                    // the scaled progress messages scale appropriately
                    setMinimum(update.getValue());
                    // -1 is the unset marker, so a reported value of -1 leaves the minimum unset
                    // and the record unchanged.
                    if(getMinimum() != -1)
                    {
                        // The outgoing minimum is always 0 and the maximum always steps. Only
                        // CURRENT values are actually scaled.
                        ProgressUpdate min = new ProgressUpdate(ProgressUpdate.EProgressType.MIN, 0);
                        // The record is changed in place after super.log, so this logger's own
                        // handlers saw the raw values.
                        message.setParameters(Utilities.array(min));
                        // May send a CURRENT record downstream before this MIN record, which is
                        // forwarded at the end of the method.
                        ensureCurrentProgressValid();
                    }
                    break;
                case MAX:
                    // Track the maximum progress value so
                    // the scaled progress messages scale appropriately
                    setMaximum(update.getValue());
                    if(getMaximum() != -1)
                    {
                        // Send a progress length message using only our known steps size
                        ProgressUpdate max = new ProgressUpdate(ProgressUpdate.EProgressType.MAX, steps);
                        message.setParameters(Utilities.array(max));
                        ensureCurrentProgressValid();
                    }
                    break;
                case CURRENT:
                    // Update the current progress value and send the corresponding scaled message
                    setCurrent(update.getValue());
                    if(getCurrent() != -1)
                    {
                        // Not stored in lastKnownCurrentProgress, which tracks only values sent
                        // through sendProgressMessage.
                        int scaled = calculateCurrentProgress();
                        ProgressUpdate current = new ProgressUpdate(ProgressUpdate.EProgressType.CURRENT, scaled);
                        message.setParameters(Utilities.array(current));
                    }
                    break;
            }
        }
        logger.log(message);
    }

    /**
     * Helper to calculate the scale progress value for the current progress message.
     */
    private int calculateCurrentProgress()
    {
        if(getCurrent() == -1)
            return -1;

        float innerProgress = 0f;
        try
        {
            // Float division, e.g. min 0, max 200, current 50 gives 0.25. With range [0.5,1] and
            // 1000 steps the result is (0.125 + 0.5) * 1000 = 625. If min equals max, this yields
            // NaN or Infinity, and the int cast later gives 0 or Integer.MAX_VALUE.
            if(getMinimum() != -1 && getMaximum() != -1)
                innerProgress = ((float) getCurrent() - getMinimum()) / (getMaximum() - getMinimum());
        }
        catch(ArithmeticException e)
        {
        }

        // Calculate the normalized position within the desired range.
        float outerProgress = ((end - start) * innerProgress);

        // Calculate the 'cooked' position within default steps size
        return (int) ((outerProgress + start) * steps);
    }
    
    /**
     * Protect against a potential case where the min and max progress values could be reported after the current so we
     * always have a kick-off value
     */
    private void ensureCurrentProgressValid()
    {
        // While current is unset, both values are -1, so nothing is sent.
        int expectedCurrentProgress = calculateCurrentProgress();
        if(expectedCurrentProgress != lastKnownCurrentProgress)
        {
            sendProgressMessage(ProgressUpdate.EProgressType.CURRENT, expectedCurrentProgress);
        }
    }
    
    /**
     * Send progress messages to the ultimate logger.
     */
    private void sendProgressMessage(ProgressUpdate.EProgressType type, int value)
    {
        ProgressUpdate update = new ProgressUpdate(type, value);
        // FINE with empty text, the same level MessageLoggerAdapter gives progress messages.
        LogRecord record = new LogRecord(Level.FINE,"");
        record.setParameters(Utilities.array(update));

        if(type == ProgressUpdate.EProgressType.CURRENT)
            lastKnownCurrentProgress = value;

        logger.log(record);
    }

    /**
     * @return the current value
     */
    private int getCurrent()
    {
        return current;
    }
    
    /**
     * Set the current value.
     * 
     * @param value the current value.
     */
    private void setCurrent(int value)
    {
        this.current = value;
    }

    /**
     * @return the maximum value
     */
    private int getMaximum()
    {
        return maximum;
    }

    /**
     * Set the maximum valure.
     * 
     * @param value the maximum value.
     */
    private void setMaximum(int value)
    {
        this.maximum = value;
    }

    /**
     * @return the minimum value
     */
    private int getMinimum()
    {
        return minimum;
    }

    /**
     * Set the minimum value.
     * 
     * @param value the minimum value. 
     */
    private void setMinimum(int value)
    {
        this.minimum = value;
    }

    /**
     * Define the range to scale the incoming progress to.
     * <p>
     * The range can only be defined within the subinterval [0,1] with the constraint [start,end] start < end. Below are
     * some examples that detail illegal ranges:
     * 
     *<BR>
     *    <code>[-1,1]</code>  //illegal interval [0,1]
     *<BR>
     *    <code>[0.5,0.5]</code>  //illegal interval start < end
	 *<BR>
	 *    <code>[0.2,0.1]</code>  //illegal interval start < end.
     * 
     * @param start the inclusive start.
     * @param end the end that must be > start.
     */
    public void setRange(float start, float end)
    {
        // Rejects start < 0, end > 1 and end <= start, e.g. [0.5,0.5]. end <= 1 together with
        // start < end also keeps start below 1.
        if(start < 0 || 1 < end || end <= start)
            throw new IllegalArgumentException(ILLEGAL_RANGE);
        // Applies from the next CURRENT value. Values already sent are not resent.
        this.start = start;
        this.end = end;
    }
}
