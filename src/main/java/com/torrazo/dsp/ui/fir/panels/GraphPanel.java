package com.torrazo.dsp.ui.fir.panels;

import com.torrazo.dsp.graphs.DataSourceJFC;
import com.torrazo.dsp.graphs.DataSourceJFC.Point;
import com.torrazo.dsp.graphs.FrequencyDomainGraphJFC;
import com.torrazo.dsp.graphs.PhaseGraphJFC;
import com.torrazo.dsp.graphs.TimeDomainGraphJFC;
import com.torrazo.dsp.ui.fir.FIRParameters;
import com.torrazo.dsp.ui.fir.LimitedDFT;
import com.torrazo.dsp.ui.fir.Messages;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.swing.BorderFactory;
import javax.swing.BoxLayout;
import javax.swing.JTabbedPane;

import org.apache.commons.math3.complex.Complex;

/**
 * Shows the graphs of the coefficients of a particular FIR bank. Three graphs
 * are shown; frequency response, phase response and impulse response of the coefficients.
 */
@SuppressWarnings("serial")
public class GraphPanel extends BankDisplayPanel {

	private JTabbedPane tabsPnl;
	private FrequencyDomainGraphJFC freqGraph;
	private PhaseGraphJFC phaseGraph;
	private TimeDomainGraphJFC timeGraph;
	
	public GraphPanel(BankContainerPanel parent, FIRParameters params){
		super(parent, params);
	}

	@Override
	protected void init() {	
		// Creates a tabbed pane for the graphs.
		tabsPnl = new JTabbedPane();
		
		// Populates each graph object with a data source that is called whenever
		// the graph needs to be redrawn.
		buildGraphs();
		
		// Put each graph in a tab in the tabbed pane.
		tabsPnl.add(Messages.getString("CoefficientWidget.TAB_MAGNITUDE"), freqGraph);
		tabsPnl.add(Messages.getString("CoefficientWidget.TAB_PHASE"), phaseGraph);
		tabsPnl.add(Messages.getString("CoefficientWidget.TAB_IMPULSE"), timeGraph);

		setLayout(new BoxLayout(this, BoxLayout.LINE_AXIS));
		setBorder(BorderFactory.createEmptyBorder(2, 2, 2, 2));
		add(tabsPnl);
	}
	
	/**
	 * Creates new graphs and adds a point source to each one.
	 */
	private void buildGraphs() {
		// Magnitude graph
		freqGraph = new FrequencyDomainGraphJFC(new DataSourceJFC(){

			@Override
			public Map<String, List<Point>> getPoints() {
				// The bank is read at paint time, so a repaint alone is enough to show another
				// bank.
				int currentBank = parent.getCurrentBank();
				double unscaledDFT[] = new LimitedDFT(params.getCoeffValues(currentBank, false)).getAllGain(); 
				double scaledDFT[] = new LimitedDFT(params.getCoeffValues(currentBank, true)).getAllGain();
				double maxFreq = params.getNyquistFrequency();
				List<Point> scaled = new ArrayList<Point>();
				List<Point> unscaled = new ArrayList<Point>();
				// Both arrays are indexed by the same i, so the scaled result needs at least as
				// many bins. With Nyquist 50 and 100 bins, x runs 0, 0.5, ... 49.5, stopping one
				// step short of Nyquist.
				for(int i = 0; i < unscaledDFT.length; i++){
					double x = (maxFreq / unscaledDFT.length) * i;
					unscaled.add(new Point(x, unscaledDFT[i]));
					scaled.add(new Point(x, scaledDFT[i]));
				}
				Map<String, List<Point>> data= new HashMap<String, List<Point>>();
				// Unscaled values are labelled floating point and scaled values fixed point. The
				// two legend strings must differ, or the map keeps only one series.
				data.put(Messages.getString("CoefficientWidget.LEGEND_FLOATING_POINT"), unscaled);
				data.put(Messages.getString("CoefficientWidget.LEGEND_FIXED_POINT"), scaled);
				return data;
			}});
		
		// Phase response graph.
		phaseGraph = new PhaseGraphJFC(new DataSourceJFC() {

			@Override
			public Map<String, List<Point>> getPoints() {
				int currentBank = parent.getCurrentBank();
				double unscaledDFT[] = new LimitedDFT(params.getCoeffValues(currentBank, false)).getAllPhase(); 
				double scaledDFT[] = new LimitedDFT(params.getCoeffValues(currentBank, true)).getAllPhase();
				double maxFreq = params.getNyquistFrequency();
				List<Point> scaled = new ArrayList<Point>();
				List<Point> unscaled = new ArrayList<Point>();
				for(int i = 0; i < unscaledDFT.length; i++){
					double x = (maxFreq / unscaledDFT.length) * i;
					unscaled.add(new Point(x, unscaledDFT[i]));
					scaled.add(new Point(x, scaledDFT[i]));
				}
				Map<String, List<Point>> data= new HashMap<String, List<Point>>();
				data.put(Messages.getString("CoefficientWidget.LEGEND_FLOATING_POINT"), unscaled);
				data.put(Messages.getString("CoefficientWidget.LEGEND_FIXED_POINT"), scaled);
				return data;
			}});
		
		// Impulse response graph
		timeGraph = new TimeDomainGraphJFC(new DataSourceJFC() {

			@Override
			public Map<String, List<Point>> getPoints() {
				Complex wave[] = params.getImpulseResponse(parent.getCurrentBank());
				int numPoints = params.getNumberOfTimeSteps();
				List<Point> impulse = new ArrayList<Point>();
				List<Point> responseReal = new ArrayList<Point>();
				List<Point> responseImag = new ArrayList<Point>();
			
				// The extra leading point puts two points at x = 0, and the unit pulse sits at x =
				// 1. With 5 time steps the series is (0,0), (0,0), (1,1), (2,0), (3,0), (4,0).
				impulse.add(new Point(0,0));
				for(int i = 0; i < numPoints; i++){
					int y = 0;
					if(i == 1){
						y = 1;
					}
					impulse.add(new Point(i, y));
				}
				
				// The response to the impulse is delayed by the filter latency.
				int i = 0;
				// All latency + 1 padding points are placed at x = 0 while i still advances. With
				// latency 3, wave[0] is plotted at x = 4.
				while(i < params.getLatency() + 1){
					responseReal.add(new Point(0,0));
					responseImag.add(new Point(0,0));
					i++;
				}
				
				for(int j = 0; j < wave.length; j++){
					double x = i;
					Complex y = wave[j];
					responseReal.add(new Point(x,y.getReal()));
					responseImag.add(new Point(x, y.getImaginary()));
					i++;
				}
				
				// Pads zeros up to x = numPoints - 1. If the wave already reaches that far,
				// nothing is added and the response runs past the impulse series.
				while(i < numPoints){
					responseReal.add(new Point(i, 0));
					responseImag.add(new Point(i, 0));
					i++;
				}
				
				Map<String, List<Point>> data= new HashMap<String, List<Point>>();
				data.put(Messages.getString("CoefficientWidget.LEGEND_IMPULSE"), impulse);
				// For real coefficients only the real part is plotted, and the imaginary series is
				// dropped.
				if(params.usingComplexCoeffs()){
					data.put(Messages.getString("CoefficientWidget.LEGEND_IMPULSE_RESPONSE_REAL"), responseReal);
					data.put(Messages.getString("CoefficientWidget.LEGEND_IMPULSE_RESPONSE_IMAG"), responseImag);
				}
				else{
					data.put(Messages.getString("CoefficientWidget.LEGEND_IMPULSE_RESPONSE"), responseReal);
				}
				return data;
			}});
	}

	/**
	 * When the bank is changed then simply redraw the graphs.
	 */
	@Override
	protected void fireBankChanged(int newIndex) {
		refresh();		
	}

	/**
	 * When the underlying parameters data is changed from another
	 * source then redraw the graphs.
	 */
	@Override
	protected void refresh() {
		freqGraph.repaint();
		phaseGraph.repaint();
		timeGraph.repaint();		
	}
}
