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

@SuppressWarnings("serial")
public class PhaseGraphJFC extends JPanel {

    /** The chart component. */
    JFreeChart chart;

    DataSourceJFC source;
    
    /**
     * Constructs a frequency/phase graph that graphs frequency vs. phase
     * based on the given source.
     * 
     * @param source The {@link com.torrazo.dsp.graphs.DataSourceJFC} provider of
     *               graphed data.
     */
    public PhaseGraphJFC(DataSourceJFC source) {
        // The chart starts with an empty dataset. Data is loaded on every repaint.
        this.source = source;
        
        chart = ChartFactory.createXYLineChart(
            "", // title
            "Frequency (MHz)", // x-axis label
            "Phase", // y-axis label
            new XYSeriesCollection(), // data
            PlotOrientation.VERTICAL,
            true, // create legend 
            true, // generate tooltips
            false // generate URLs
        );
        chart.getPlot().setBackgroundPaint(Color.WHITE);
        chart.getXYPlot().setDomainGridlinesVisible(true);
        chart.getXYPlot().setDomainGridlinePaint(Color.GRAY);
        chart.getXYPlot().setRangeGridlinesVisible(true);
        chart.getXYPlot().setRangeGridlinePaint(Color.GRAY);

        ChartPanel chartPanel = new ChartPanel(chart);
        setLayout(new BoxLayout(this, BoxLayout.X_AXIS));
        add(chartPanel);

        chartPanel.setMinimumSize(new Dimension(250, 250));
    }
    
    /**
     * {@inheritDoc}
     */
    @Override
    public void repaint() {
        // source stays null until this constructor body assigns it, so the check also covers any
        // earlier call.
        if (source != null &&
                source.getPoints() != null) {
            // The whole dataset is rebuilt from the source on each repaint, so repaint is how new
            // data reaches the chart.
            chart.getXYPlot().setDataset(createDataset());
        }
        super.repaint();
    }

    /**
     * Creates a data series from the points of the designated
     * {@code DataSourceJFC}.
     * 
     * @return an {@code XYSeriesCollection} of the points of the data source.
     */
    private XYSeriesCollection createDataset() {
        Map<String, List<DataSourceJFC.Point>> points = source.getPoints();
        XYSeriesCollection data = new XYSeriesCollection();
        // One series per map key, named by the key. The series order follows the map's iteration
        // order.
        for (String series: points.keySet()) {
            XYSeries xy = new XYSeries(series);
            for (DataSourceJFC.Point point: points.get(series)) {
                xy.add(point.x, point.y);
            }
            data.addSeries(xy);
        }
        return data;
    }
}
