/*
 * Shows frequency-domain data as a JFreeChart XY line chart inside a Swing panel. The chart starts
 * with an empty dataset; each repaint asks the DataSourceJFC for its current map of series names
 * to points and replaces the plot's dataset with one XYSeries per entry.
 */
package com.torrazo.dsp.graphs;

import java.awt.Color;
import java.awt.Dimension;
import java.util.List;
import java.util.Map;

import javax.swing.BoxLayout;
import javax.swing.JPanel;

import org.jfree.chart.ChartFactory;
import org.jfree.chart.ChartPanel;
import org.jfree.chart.JFreeChart;
import org.jfree.chart.plot.PlotOrientation;
import org.jfree.data.xy.XYSeries;
import org.jfree.data.xy.XYSeriesCollection;

public class FrequencyDomainGraphJFC extends JPanel
{
	JFreeChart chart;
	DataSourceJFC source;
	
	public FrequencyDomainGraphJFC(DataSourceJFC source)
	{
		this.source = source;
		
		// The empty collection is a placeholder until the first repaint; the trailing flags turn
		// on the legend and tooltips and leave URLs off.
		chart = ChartFactory.createXYLineChart("", "Frequency (MHz)", "Magnitude (dB)", new XYSeriesCollection(), PlotOrientation.VERTICAL, true, true, false);
	    
	    chart.getPlot().setBackgroundPaint(Color.WHITE);
	    chart.getXYPlot().setDomainGridlinesVisible(true);
	    chart.getXYPlot().setDomainGridlinePaint(Color.GRAY);
	    chart.getXYPlot().setRangeGridlinesVisible(true);
	    chart.getXYPlot().setRangeGridlinePaint(Color.GRAY);
	    
		ChartPanel CP = new ChartPanel(chart);
		this.setLayout(new BoxLayout(this, BoxLayout.X_AXIS));
		this.add(CP);
		CP.setMinimumSize(new Dimension(250, 250));
	}
	
	@Override
	public void repaint() {
		// A null source or null map keeps the previously shown dataset rather than clearing it.
		if (source!=null && source.getPoints()!=null)
			chart.getXYPlot().setDataset(createDataset());
		super.repaint();
	}

	private XYSeriesCollection createDataset() {
		Map<String,List<DataSourceJFC.Point>> points = source.getPoints();
		XYSeriesCollection data = new XYSeriesCollection();
		// Each map key becomes a series name, so it labels that line in the legend.
		for (String series : points.keySet()) {
			XYSeries xy = new XYSeries(series);
			for (DataSourceJFC.Point point : points.get(series)) {
				xy.add(point.x, point.y);
			}
			data.addSeries(xy);
		}
		return data;
	}
	
}
