/*
 * Works out tick marks for one graph axis from a value range. The constructor picks a rounded tick
 * spacing, a first and last tick and a tick count, and getAxisTicks later turns these into pixel
 * positions and labels inside a given rectangle. Ticks start at a multiple of the resolution and
 * step by tickDistance. The constructor retries with fewer ticks, then with a doubled resolution,
 * until the ticks fit the range. A range may run downwards (min greater than max), which flips the
 * rounding directions, and every field except the label frequency is set only in the constructor.
 */
package com.torrazo.dsp.graphs;

import java.awt.geom.Rectangle2D;

public class Scale {

    private double   minValue, maxValue;
    private int      numTicks;
    private Axis     axis;
    /**
     * Every Nth tick gets a label in getAxisTicks; it must be positive because it is used as a
     * modulus there.
     */
    private int      tickLabelFrequency = 2;


    private double   valueRange;
    private double   resolution;
    private int      numDecPlaces;
    private double   tickDistance;
    private double   firstTick;
    private double   lastTick;

    public Scale (double min, double max, Axis axis) throws BadZoomException
    {
        this (min, max, axis, 6);
    }

    public Scale (double min, double max, Axis axis, int numTicks) throws BadZoomException
    {
        minValue = min;
        maxValue = max;
        this.axis = axis;

        valueRange = max - min;

        if (Double.isInfinite(valueRange) || Double.isNaN(valueRange))
            throw new BadZoomException();
        double absoluteRange = Math.abs (valueRange);
        // One tenth of the range's power of ten: a range of 50 gives floor(log10 50) = 1 and a
        // resolution of 1, and a range of 0.5 gives 0.01. A zero range still reaches this line and
        // only throws at the check below.
        resolution = Math.pow (10.0, Math.floor (Math.log10 (absoluteRange)) - 1.0);
        if (absoluteRange == 0.0)
            throw new BadZoomException();
        // Label decimal places follow the same power of ten and never drop below 0: a range of 50
        // gives 0 and a range of 0.5 gives 2.
        numDecPlaces = (int) Math.max (0, 1 - Math.floor (Math.log10 (absoluteRange)));

        int initialTicks = numTicks;

        while (true)
        {
            // Spacing in resolution units, rounded toward zero below so it stays a whole multiple
            // of the resolution; with range 50, 6 ticks and resolution 1 this is 10.
            tickDistance = (valueRange / (numTicks - 1)) / resolution;

            tickDistance = tickDistance > 0 ? Math.floor (tickDistance) : Math.ceil (tickDistance);

            tickDistance *= resolution;
            // A zero spacing means this many ticks don't fit at this resolution; with three or
            // fewer ticks they are placed anyway and the fit test below decides.
            if (tickDistance != 0 || numTicks <= 3)
            {
                // The first tick is the first resolution multiple at or past min in the range's
                // direction; for 0..50 it is 0, and lastTick is 0 + 5 * 10 = 50.
                firstTick = (min < max ? Math.ceil (min / resolution) : Math.floor (min / resolution)) * resolution;
                lastTick = firstTick + (numTicks - 1) * tickDistance;
                if (min < max)
                {
                	// Overshooting max costs one tick, and the layout is accepted once one more
                	// step would reach max: for 0..50, 50 is not past max and 60 >= 50, so 6 ticks
                	// are kept.
                	if (lastTick > max)
	                {
	                    numTicks--;
	                    lastTick -= tickDistance;
	                }
	                if (lastTick + tickDistance >= max)
	                    break;
                }
                else
                {
                	// The same test mirrored for a descending range, where tickDistance is
                	// negative.
                	if (lastTick < max)
	                {
	                    numTicks--;
	                    lastTick -= tickDistance;
	                }
	                if (lastTick + tickDistance <= max)
	                    break;
                }

            }
            else
            {
                // ticks too close together at this resolution: try with fewer ticks
                numTicks--;
                continue;
            }
            // IF THIS POINT IS REACHED, THEN THE FIRST TICK PLACEMENT FAILED, OR THE LAST TICK PLACEMENT FAILED, OR BOTH AND THERE IS NO LAST TICK
            // regardless, start completely again and increase the resolution.
            resolution *= 2.0;
            numTicks = initialTicks;
        }

        this.numTicks = numTicks;
    }

    public Axis getAxis ()
    {
        return axis;
    }

    public double getMinValue ()
    {
        return minValue;
    }

    public double getMaxValue ()
    {
        return maxValue;
    }

    public double getMinMaxRange ()
    {
        return valueRange;
    }

    public int getNumberOfTicks ()
    {
        return numTicks;
    }

    public double getResolution ()
    {
        return resolution;
    }

    public double getTickDistance ()
    {
        return tickDistance;
    }

    public double getFirstTick ()
    {
        return firstTick;
    }

    public double getLastTick ()
    {
        return lastTick;
    }

    class AxisTick
    {
        String label;
        int position;

        AxisTick (String label, int position)
        {
            this.label = label;
            this.position = position;
        }
    }

    public AxisTick[] getAxisTicks (Rectangle2D graphRect)
    {
        // Y runs from the rectangle's bottom to its top so larger values sit higher on screen; X
        // runs left to right.
        double minGraphOffset = axis == Axis.X_AXIS ? graphRect.getMinX() : graphRect.getMaxY();
        double maxGraphOffset = axis == Axis.X_AXIS ? graphRect.getMaxX() : graphRect.getMinY();

        // First and last tick as fractions of the value range; ticks 0..50 over 0..50 give 0 and
        // 1, so they span the whole pixel extent.
        double relativeFirst = (firstTick - minValue) / valueRange;
        double relativeLast = (lastTick - minValue) / valueRange;


        double dist = maxGraphOffset - minGraphOffset;

        maxGraphOffset = minGraphOffset + dist * relativeLast;
        minGraphOffset += dist * relativeFirst;
        dist = maxGraphOffset - minGraphOffset;

        // Builds a pattern such as %.2f from numDecPlaces.
        String format = String.format ("%%.%df", numDecPlaces);

        AxisTick[] ticks = new AxisTick[numTicks];
        for (int i = 0; i < numTicks; i++)
        {
            // Ticks are spread evenly between the first and last tick pixels and truncated to int;
            // for X from 100 to 600 with 6 ticks they land at 100, 200, ... 600.
            int pos = (int)(minGraphOffset + dist / (numTicks - 1) * i);
            String label = null;
            // Unlabelled ticks keep a null label; with the default frequency of 2, ticks 0, 2 and
            // 4 are labelled.
            if (i % tickLabelFrequency == 0)

            {
                double v = firstTick + i * tickDistance;
                label = String.format (format, v);
            }
            ticks[i] = new AxisTick (label, pos);
        }

        return ticks;
    }

    void setTickFrequency (int freq)
    {
        this.tickLabelFrequency = freq;
    }

    public String toString ()
    {
        return "Scale min: " + minValue + " max: " + maxValue;
    }
}
