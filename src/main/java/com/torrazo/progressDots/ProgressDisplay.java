package com.torrazo.progressDots;

/**
 * Use this class to display progress indication to the screen. The class supports multiple task
 * progress indicators, each indicator is responsible for a sub-task.
 * <p>
 * This class displays '*' characters representing the current progress and time elapsed since
 * the subTask started. Percent approach is used, and do not have to know
 * Percent progress as absolute value.
 * <p>
 * Example:
 * ProgressDisplay progDisplay = new ProgressDisplay("Task A");
 * int size = 1000000;
 * for (int i = 0; i < size; i++)
 * {
 * progDisplay.add(100/size);
 * ....
 * }
 * progDisplay.done();
 */

public class ProgressDisplay {
    /**
     * With 21 dots the ruler draws '|' at positions 0 and 20, '.' at 5 and 15, and '+' at 10 as
     * the midpoint.
     */
    private static int maxDots = 21; // has to be odd for proper division mark
    private static boolean dotStyle = true;
    private boolean m_is_open; // notify that the display was already opened
    private String m_msg; // subtask message
    private float m_startPercent; // sub task start percent
    private float m_endPercent; // sub task end percent
    private float m_startMeasureValue; // start value
    private float m_endMeasureValue; // end measurement value
    private float m_currentMeasureValue; // current measure value
    private int m_numDotsDisplayed; // how many displayed dots it's to preserve monotony.
    long m_startTimeMillis;

    /**
     * Constructs a progress indicator for a main task
     *
     * @param msg - Text message describing the sub-task
     */
    public ProgressDisplay(String msg) {
        init(msg, 0, 100);
        m_startTimeMillis = System.currentTimeMillis();
    }

    /**
     * Constructs a progress indicator for a named sub-task.
     *
     * @param msg             - the message to display
     * @param startMeasureVal - the absolute start measure value , for Percent best to use 0.
     * @param endMeasureVal   - the absolute end measure value , for Percent best to use 100.
     */
    public ProgressDisplay(String msg, float startMeasureVal, float endMeasureVal) {
        init(msg, startMeasureVal, endMeasureVal);
        m_startTimeMillis = System.currentTimeMillis();
    }

    /**
     * Top-level displays always cover the full 0..100 percent span. subTask narrows that span
     * afterwards.
     */
    private void init(String msg, float startMeasureVal, float endMeasureVal) {
        m_startPercent = 0;
        m_endPercent = 100;
        m_msg = msg;
        m_startMeasureValue = startMeasureVal;
        m_endMeasureValue = endMeasureVal;
        m_currentMeasureValue = startMeasureVal;
    }

    // this constructor is used to create a sub-task progrss display.
    private ProgressDisplay(ProgressDisplay parent) {
        m_msg = parent.m_msg;
        m_startPercent = parent.m_startPercent;
        m_endPercent = parent.m_endPercent;
        m_startMeasureValue = parent.m_startMeasureValue;
        m_endMeasureValue = parent.m_endMeasureValue;
        m_currentMeasureValue = parent.m_currentMeasureValue;
        m_numDotsDisplayed = parent.m_numDotsDisplayed;
        m_startTimeMillis = parent.m_startTimeMillis;
        m_is_open = parent.m_is_open;
    }

    /**
     * Use this function to create a ProgrssDisplay for a sub-task
     *
     * @param startPercent - the percent value in the parent task when this sub task should start
     * @param endPercent   - the percent value in the parent task when this sub task should finish
     * @return - ProgressDisplay
     */
    ProgressDisplay subTask(float startPercent, float endPercent) {
        // The sub-task's whole measure range is mapped onto the parent's percent slice. For
        // example, subTask(50, 100) fills only the second half of the bar.
        ProgressDisplay subTask = new ProgressDisplay(this);
        subTask.m_startPercent = startPercent;
        subTask.m_endPercent = endPercent;
        return subTask;
    }

    /**
     * When finished with the progress display make sure to call done function.
     */
    public void done() {
        // In dot style this does nothing; only the percent line is blanked.
        clearDisplay();
        if (dotStyle && m_is_open) {
            // make sure that the progress show 100%
            set(m_endMeasureValue);
            // Measured from construction, or from the parent's construction for a sub-task.
            double durationInSec = (System.currentTimeMillis() - this.m_startTimeMillis) / 1000.;
            Float floatDurationInSec = new Float(durationInSec);
            System.out.println(" (" + floatDurationInSec.toString() + " sec).");
        }
        // A later show() on a closed display prints the message and ruler again and restarts the
        // dot count.
        m_is_open = false;
    }

    /**
     * Used to advance the progress and show the new progress state
     *
     * @param currentMeasureVal - the new absolute current measure value to set
     */
    public void set(float currentMeasureVal) {
        m_currentMeasureValue = currentMeasureVal;
        show();
    }

    /**
     * Advances the progress by a user provided measure amount and shows the new state.
     *
     * @param fractionDone - The progress value to add
     */
    public void add(float fractionDone) {
        // Only the upper bound is clamped. A negative amount can move below the start value, and
        // set() clamps neither way.
        m_currentMeasureValue += fractionDone;
        if (m_currentMeasureValue > m_endMeasureValue)
            m_currentMeasureValue = m_endMeasureValue;
        show();
    }

    /**
     * Use show method to display progress progress. The set and add functions
     * automatically call this function.
     * - use this function if you advance the progress using the +- operators
     */
    public void show() {
        float progressVal = m_endMeasureValue - m_startMeasureValue;
        // Example: measure 0..1000, current 250, sub-task percent 50..100 gives 250/1000 * 50 + 50
        // = 62.5.
        float totalPercent = ((m_currentMeasureValue - m_startMeasureValue) / progressVal) * ((m_endPercent - m_startPercent)) + m_startPercent;
        Float percent = new Float(totalPercent);
        String s;

        if (dotStyle) {
            // The header and ruler are printed once per open display.
            if (!m_is_open) {
                System.out.print(m_msg + ":" + "\n    ");
                for (int i = 0; i < maxDots; i++) {
                    int dotValue = '-';
                    if (i == 0 || i == maxDots - 1)
                        dotValue = '|';
                    if (i == maxDots / 4 || i == 3 * maxDots / 4)
                        dotValue = '.';
                    if (i == maxDots / 2)
                        dotValue = '+';
                    System.out.print((char) dotValue);
                }
                System.out.println();
                System.out.print("    ");
                m_numDotsDisplayed = 0;
            }
            // only the dots not yet displayed are printed
            Float dotsToDisplay = new Float((maxDots * (totalPercent / 100)) + .5); // rounded to nearest
            // Starting at the previous count means each call prints only the new stars. For
            // example, 62.5% gives 21 * 0.625 + 0.5 = 13.625, so 13 stars in total.
            for (int j = m_numDotsDisplayed; j < dotsToDisplay.intValue(); j++) {
                System.out.print('*');
                System.out.flush();

            }
            m_numDotsDisplayed = dotsToDisplay.intValue();
        } else {
            // The leading and trailing '\r' make each update overwrite the same console line.
            s = "\r" + m_msg + ": " + percent.intValue() + "%" + "\r";
            System.out.print(s);
        }
        m_is_open = true;
    }

    public void clearDisplay() {
        if (m_is_open) {
            if (dotStyle) {
                // clearing dot style display looks bad;
                return;
            }
            String s = "";
            // add white spaces
            for (int i = 0; i < m_msg.length() + 7; i++) {
                s = s + " ";
            }
            System.out.print(s + "\r");
        }
    }
}
