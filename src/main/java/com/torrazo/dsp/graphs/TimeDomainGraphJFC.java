/*
 * Shows the series from a DataSourceJFC as a step chart with whole sample numbers on the X axis.
 * On each repaint it reads the source's current map of named point lists, builds a new dataset
 * with one series per map key and swaps it into the plot before painting. The chart therefore
 * shows the source's latest data whenever the source has some.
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
import org.jfree.chart.axis.NumberAxis;
import org.jfree.chart.plot.PlotOrientation;
import org.jfree.chart.plot.XYPlot;
import org.jfree.data.xy.XYSeries;
import org.jfree.data.xy.XYSeriesCollection;

public class TimeDomainGraphJFC extends JPanel{
    JFreeChart chart;
    DataSourceJFC source;

    public TimeDomainGraphJFC(DataSourceJFC source) {
        this.source = source;

        // Starts with an empty dataset; the legend and tooltips are on and URLs are off.
        chart = ChartFactory.createXYStepChart("", "Samples", "Amplitude", new XYSeriesCollection(),
                PlotOrientation.VERTICAL, true, true, false);

        XYPlot plot = (XYPlot) chart.getPlot();
        plot.setBackgroundPaint(Color.white);
        plot.setDomainGridlinesVisible(true);
        plot.setDomainGridlinePaint(Color.GRAY);
        plot.setRangeGridlinesVisible(true);
        plot.setRangeGridlinePaint(Color.GRAY);

        NumberAxis xAxis = new NumberAxis();
        // Integer tick units keep sample indices from getting fractional labels.
        xAxis.setStandardTickUnits(NumberAxis.createIntegerTickUnits());
        xAxis.setLabel("Samples");
        plot.setDomainAxis(xAxis);

        ChartPanel CP = new ChartPanel(chart);

        this.setLayout(new BoxLayout(this, BoxLayout.X_AXIS));
        this.add(CP);
        CP.setMinimumSize(new Dimension(250, 250));
    }

    @Override
    public void repaint() {
        // With no source or no points, the previous dataset stays in place and only the paint is
        // requested.
        if (source != null && source.getPoints() != null) {
            chart.getXYPlot().setDataset(createDataset());
        }
        super.repaint();
    }

    private XYSeriesCollection createDataset() {
        // Series order follows the map's iteration order; the one-argument XYSeries constructor
        // sorts points by x as they are added.
        Map<String, List<DataSourceJFC.Point>> points = source.getPoints();
        XYSeriesCollection data = new XYSeriesCollection();

        for (String series : points.keySet()) {
            XYSeries xy = new XYSeries(series);
            for (DataSourceJFC.Point point : points.get(series)){
                xy.add(point.x, point.y);
            }
            data.addSeries(xy);
        }
        return data;
    }
}
