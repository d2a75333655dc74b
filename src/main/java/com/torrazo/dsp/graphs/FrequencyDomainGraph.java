package com.torrazo.dsp.graphs;

import java.awt.Dimension;
import java.awt.geom.Point2D;
import java.text.AttributedString;

public class FrequencyDomainGraph extends GraphComponent
{
	/** The maximum db gain shown on the graph **/
	private double maxDB;
	
	/** The minimum db gain shown on the graph **/
	private double minDB;
	
	/** The maximum frequency **/
	private double freq;
	
	public FrequencyDomainGraph(DataSource source, double minDB, double maxDB)
	{
		super(source, false);
		
		// These are assigned before setMaximumFrequency, which reads them for the vertical range.
		this.minDB = minDB;
		this.maxDB = maxDB;

		setMinimumSize(new Dimension(250, 250));
		setYAxisLabel(new AttributedString("Magnitude (dB)"));
		setNumberOfDivisions(16, 16);
		// The horizontal axis starts at 0 to 5 until resetFrequencyUnits supplies a real maximum.
		this.setMaximumFrequency(5);
	}
	
	/**
	 * Update the range of the horizontal axis on the graph 
	 * @param maxFreq The highest frequency to be shown on the graph.
	 */
	private void setMaximumFrequency(double maxFreq) {
		// Kept so setGainRange can reapply the same horizontal range.
		freq = maxFreq;
		setValueRanges(0, maxFreq, minDB, maxDB);
	}
	
	/**
	 * Update the range of the magnitude axis on the graph 
	 * @param maxDB The maximum magnitude to be shown on the graph
	 * @param minDB The minimum magnitude to be shown on the graph
	 */
	public void setGainRange(double maxDB, double minDB) {
		// The parameters come max first, but setValueRanges takes min before max.
		this.minDB = minDB;
		this.maxDB = maxDB;
		setValueRanges(0, freq, minDB, maxDB);
	}
		
	/**
	 * Formats the points in the horizontal axis.
	 */
	@Override
	protected String getXAxisNumber(double value) {
		// Keeps three decimals, then trims trailing zeros down to one decimal digit: 2.500 gives
		// "2.5", 2.000 gives "2.0", 1.250 gives "1.25".
		return String.format("%.3f", value).replaceAll("(\\.[0-9][1-9]*)0*$", "$1");
	}
	
	/** 
	 * Format the points in the vertical axis.
	 */
	@Override
	protected String getYAxisNumber(double value) {
		return String.format("%.0f", value);
	}
	
	/**
	 * Gets the points from the DataSource and passes them to the GraphComponent to plot.
	 */
	@Override
	protected void setPoints() {
		Point2D.Double[][] ps = dataSource.getPoints();
		
		setPoints(ps);
	}
	
	
	/**
	 * Update the frequency axis label and range on the graph.
	 * @param maxFreq The highest frequency to be shown on the graph.
	 */
	public void resetFrequencyUnits(double maxFreq)
	{
		String xAxisLabelText = "Frequency (MHz)";
		AttributedString s = new AttributedString(xAxisLabelText);
		this.setXAxisLabel(s);
		this.setMaximumFrequency(maxFreq);
	}	
}
