/*
 * Sets up a graph of amplitude against time fed from a DataSource, with axis ranges derived from
 * the output bit width, the number of time steps and the data rate. The setters only store values,
 * and the ranges take effect when forceRedraw is called. Until setOutputResolution is called the
 * amplitude range is zero.
 */
package com.torrazo.dsp.graphs;

import java.awt.geom.Point2D;
import java.text.AttributedString;

public class TimeDomainGraph extends GraphComponent {

	public TimeDomainGraph (DataSource nco)
	{
		super (nco, true);
		setYAxisLabel (new AttributedString ("Amplitude"));
		setXAxisLabel (new AttributedString ("Time (" + "\u03BC" + "s)"));
		setNumberOfDivisions (16, 16);
	}

	@Override
	protected String getXAxisNumber (double value)
	{
		// Three decimals, then trailing zeros after the first decimal are dropped: 1.5 shows as
		// 1.5, 2 as 2.0, and 1.205 stays unchanged.
		return String.format ("%.3f", value).replaceAll ("(\\.[0-9][1-9]*)0*$", "$1");
	}

	@Override
	protected String getYAxisNumber (double value)
	{
		return String.format ("%.0f", value);
	}

	@Override
	protected void setPoints ()
	{
		Point2D.Double[][] ps = dataSource.getPoints ();
		setPoints (ps);
	}

	private long maxValue = 0;
	private int maxSteps = 1024;
	private double dataRate = 1.0;

	public void setOutputResolution (int res)
	{
		// Signed full scale for a res-bit output: 12 bits gives 2048, used as both the negative
		// and the positive Y limit.
		maxValue = (1L<<(res-1));
	}

	public void setNumberOfTimeSteps (int steps)
	{
		this.maxSteps = steps;
	}

	public void setDataRate (double dataRate)
	{
		this.dataRate = dataRate;
	}

	public void forceRedraw ()
	{
		// X spans sample indices divided by dataRate: 1024 steps at rate 1.0 give 0 to 1023.
		setValueRanges (0.0, (double)(maxSteps - 1) / dataRate, (double)-maxValue, (double)maxValue);
		super.forceRedraw ();
	}

}
