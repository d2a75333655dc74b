/*
 * Draws a block diagram of a DSP block as a Swing component, shading disabled parts and writing
 * register settings over it. Named registers live in the resources table with a screen rectangle
 * each, and setters called from the widget change that state before a repaint. Each paint reloads
 * the image named by currentFunction and collects the rectangles of disabled registers plus the
 * areas the muxes return. It lightens and then greys those rectangles in the image's raster and
 * draws the image. Last, it writes clock or clear labels for the listed registers and a plus or
 * minus sign on the adder.
 */
package com.torrazo.dsp.fpdsp.ui;

import java.awt.Dimension;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.geom.Rectangle2D;
import java.awt.image.BufferedImage;
import java.awt.image.WritableRaster;
import java.io.IOException;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.Hashtable;
import java.util.Set;

import javax.imageio.ImageIO;
import javax.swing.JComponent;

public class DSPBlock extends JComponent {
	
	// Resources to color lighter later for disabled register
	URL DSPBlockFile = DSPBlock.class.getResource("sp_add.png");
    /**
     * Replaced on every paint; LightenSections and DeColorSections change its pixels in place.
     */
    BufferedImage DSPBlockAltered;
	
	// Current DSP Block dimensions
	int w;
	int h;
	
	// Current DSP Block operation
	Hashtable<String, DSPRegister> resources = new Hashtable<String, DSPRegister>();
	/**
	 * Doubles as an image resource name: paint loads currentFunction plus ".png".
	 */
	String currentFunction = "sp_mult";
	
	/**
	 * "Register Enables" makes paint show each register's clock; any other value shows its clear
	 * value.
	 */
	String View = "Register Clocks";
	
	dspAdder addsub = null;
	dspMux chainInMux = null;
	dspMux chainOutMux = null;
	/**
	 * When true, every clear label reads "0" regardless of the register's own value.
	 */
	boolean singleClear = false;
	/**
	 * Only these resources keys receive text labels; a name that is not a key gives paint a null
	 * register and it fails.
	 */
	String[] currentlyPossibleRegisters = {"accumulate_clock"};

	/**
	 * Exits the process if the starting image cannot be read. Rectangles are in image pixels, and
	 * the second DSPRegister argument is the starting clear value: 0 for the four registers at x
	 * 59 and 1 for the others.
	 */
	DSPBlock() {
        try{
            DSPBlockAltered = ImageIO.read(DSPBlockFile);
            w = DSPBlockAltered.getWidth(null);
            h = DSPBlockAltered.getHeight(null);
        } catch (IOException e) {
            System.out.println("Image could not be read");
            System.exit(1);
        }
		// Bounds
		resources.put("accumulate_clock", new DSPRegister(new Rectangle(59,27,33,50),0));
		resources.put("ax_clock", new DSPRegister(new Rectangle(59,115,33,50),0));
		resources.put("ay_clock", new DSPRegister(new Rectangle(59,177,33,50),0));
		resources.put("az_clock", new DSPRegister(new Rectangle(59,236,33,50),0));
		resources.put("mult_pipeline_clock", new DSPRegister(new Rectangle(155,213,33,50),1));
		resources.put("accum_pipeline_clock", new DSPRegister(new Rectangle(285,27,33,50),1));
		resources.put("accum_adder_clock", new DSPRegister(new Rectangle(334,27,33,50),1));
		resources.put("ax_chainin_pl_clock", new DSPRegister(new Rectangle(285,101,33,50),1));
		resources.put("adder_input_clock", new DSPRegister(new Rectangle(334,101,33,50),1));
		resources.put("adder_input_2_clock", new DSPRegister(new Rectangle(334,177,33,50),1));
		resources.put("output_clock", new DSPRegister(new Rectangle(531,145,33,50),1));
		
		addsub = new dspAdder(new Rectangle(443,138,32,34));


		ArrayList<Rectangle> MuxAreas = new ArrayList<Rectangle>();
		MuxAreas.add(new Rectangle(220,127,21,23));
		MuxAreas.add(new Rectangle(177,88,64,40));
		chainInMux = new dspMux(new Rectangle(241,95,32,63),MuxAreas);
		
		ArrayList<Rectangle> MuxOutAreas = new ArrayList<Rectangle>();
		MuxOutAreas.add(new Rectangle(1,1,1,1));
		MuxOutAreas.add(new Rectangle(200,273,69,82));
		chainOutMux = new dspMux(new Rectangle(200,274,61,33),MuxOutAreas);
	}

	public String getFunction() {
		return currentFunction;
	}

	public void setFunction(String Func) {
		currentFunction = Func;
		
		// Any function other than sp_mult_add forces the chain-in mux back to "0".
		if(!currentFunction.equals("sp_mult_add")) {
			chainInMux.setValue("0");
		}
	}
	
	/**
	 * An unknown name makes Hashtable.get return null, so this and the register accessors below
	 * throw NullPointerException.
	 */
	public boolean getRegisterEnable(String name) {
		return resources.get(name).getEnabled();
	}
	
	public void setRegisterEnable(String name, boolean value) {
		resources.get(name).setEnabled(value);
	}
	

	/**
	 * Returns "NONE" for a disabled register, otherwise the clock number as text.
	 */
	public String getRegisterClock(String name) {
		return resources.get(name).getClock();
	}
	
	public void setRegisterClock(String name, int value) {
		resources.get(name).setClock(value);
	}
	
	public void setRegister(String name, String value) {
		resources.get(name).setValue(value);
	}
	
	@Override
	public Dimension getPreferredSize() {
		return new Dimension(w,h);
	}
	
	@Override
	public void paint (Graphics g) {
		try {

            // Reloading on each paint starts from unmodified pixels, so shading does not build up
            // across repaints.
            DSPBlockAltered = ImageIO.read(DSPBlock.class.getResource(currentFunction + ".png"));
            w = DSPBlockAltered.getWidth(null);
            h = DSPBlockAltered.getHeight(null);
            
        } catch (IOException e) {
            System.out.println("Image could not be read");
            System.exit(1);
        }
		
		Set<String> keys = resources.keySet();
		
		ArrayList<Rectangle> DisabledAreas = new ArrayList<Rectangle>();
		
		
		DSPBlockAltered.getRaster();
			
		for (String key: keys){
			DSPRegister register = resources.get(key);
			if(!register.getEnabled()) {
				DisabledAreas.add(register.getArea());
			}
		}
		
		// Chain-in mux areas are shaded only in sp_mult_add mode, while chain-out mux areas are
		// added on every paint.
		if(currentFunction.equals("sp_mult_add")) {
			DisabledAreas.addAll(chainInMux.getAreas());
		}
		DisabledAreas.addAll(chainOutMux.getAreas());
		
		// Lighten first, then grey: a pixel (200,100,50) becomes (255,180,130) and then 188 in all
		// three bands.
		LightenSections(DisabledAreas);
		DeColorSections(DisabledAreas);
		
		g.drawImage(DSPBlockAltered, 0, 0, w, h, 0, 0, w, h, null);
		
		for (String key: currentlyPossibleRegisters){
			DSPRegister register = resources.get(key);

			Font topfont = new Font("Arial", Font.PLAIN, 8);
			Font bottomFont = new Font("Arial", Font.PLAIN, 10);
			FontMetrics fm = getFontMetrics(topfont);
			String s = "";
			if(View.equals("Register Enables"))
				s = "Clock:";
			else
				s = "Clear:";
			
			Rectangle2D textsize = fm.getStringBounds(s, g);
			Rectangle area = register.getArea();
			// Centres the small caption horizontally and puts its top one and a half text heights
			// above the area's centre, so it sits over the value line; for accumulate_clock that
			// centre is (75,52).
			int xPos = (int) ((int)area.getCenterX() - textsize.getWidth()/2);
			int yPos = (int) ((int)area.getCenterY() - 3.0*textsize.getHeight()/2 + fm.getAscent());

			g.setFont(topfont);
			g.drawString(s, xPos, yPos);
			
			fm = getFontMetrics(bottomFont);
			
			// In the enables view the value is the clock or NONE; otherwise it is the clear value,
			// or "0" in single-clear mode.
			if(View.equals("Register Enables"))
				s = register.getClock();
			else
				if (singleClear == true)
					s = "0";
				else
					s = register.getClr();
				
			textsize = fm.getStringBounds(s, g);
			area = register.getArea();
			xPos = (int) ((int)area.getCenterX() - textsize.getWidth()/2);
			// Puts the text top half a text height above the centre, so the value is centred
			// vertically.
			yPos = (int) ((int)area.getCenterY() - textsize.getHeight()/2 + fm.getAscent());
			
			
			g.setFont(bottomFont);
			g.drawString(s, xPos, yPos);
		}
		
		String s = "+";
		// A true operation from the adder is shown as subtraction.
		if(addsub.getOperation())
			s = "-";
		Font bottomFont = new Font("Arial", Font.PLAIN, 20);
		FontMetrics fm = getFontMetrics(bottomFont);
		Rectangle2D textsize = fm.getStringBounds(s, g);
		Rectangle area = addsub.getArea();
		int xPos = (int) ((int)area.getCenterX() - textsize.getWidth()/2);
		// Puts the baseline a quarter of the text height plus one pixel below the centre, roughly
		// centring the large glyph in the adder box.
		int yPos = (int)((int)area.getCenterY() + 1 + textsize.getHeight()/4);
		g.setFont(bottomFont);
		g.drawString(s, xPos, yPos);
	}
	
	public void setAdderSubtract(String value) {
		// Only the exact string "false" selects addition; any other value, including null, selects
		// subtraction.
		if ("false".equals(value))
			addsub.setOperation(false);
		else
			addsub.setOperation(true);
	}
	
	public String getAdderSubtract() {
		if (addsub.getOperation())
			return "true";
		else
			return "false";
	}
	
	
	
	/**
	 * Sets the first three bands of each pixel in the areas to their integer average, leaving any
	 * further band untouched.
	 */
	private void DeColorSections(ArrayList<Rectangle> disabledAreas) {
		WritableRaster subsection = DSPBlockAltered.getRaster();

        // The set makes each pixel count once where rectangles overlap. Both edges are included,
        // so a 33 by 50 rectangle covers 34 by 51 pixels.
        HashSet<Point> points = new HashSet<Point>();
        for (Rectangle rectangle : disabledAreas) {
            for (int x = (int)rectangle.getMinX(); x <= (int)rectangle.getMaxX(); x++) {
            	for (int y = (int)rectangle.getMinY(); y <= (int)rectangle.getMaxY(); y++) {
            		points.add(new Point(x,y));
            	}
            }
        }
		
        for(Point point : points) {
        	int average = 0;
            for(int layer = 0; layer < 3; layer++) {
            	int val = subsection.getSample((int)point.getX(), (int)point.getY(), layer);
            	average += val;
            }
            average /= 3;
            for(int layer = 0; layer < 3; layer++) {
            	subsection.setSample((int)point.getX(), (int)point.getY(), layer, average);
            }
        }
        DSPBlockAltered.setData(subsection);
	}

	/**
	 * Adds 80 to each of the first three bands, capped at 255: 190 becomes 255 and 100 becomes
	 * 180.
	 */
	private void LightenSections(ArrayList<Rectangle> disabledAreas) {
		WritableRaster subsection = DSPBlockAltered.getRaster();
        // Collecting points in a set keeps overlapping rectangles from lightening a pixel twice.
        HashSet<Point> points = new HashSet<Point>();
        for (Rectangle rectangle : disabledAreas) {
            for (int x = (int)rectangle.getMinX(); x <= (int)rectangle.getMaxX(); x++) {
            	for (int y = (int)rectangle.getMinY(); y <= (int)rectangle.getMaxY(); y++) {
            		points.add(new Point(x,y));
            	}
            }
        }

        for(Point point : points) {
            for(int layer = 0; layer < 3; layer++) {
            	int val = subsection.getSample((int)point.getX(), (int)point.getY(), layer);
            	int newVal = 80 + val;
            	newVal=Math.min(255, newVal);
            	newVal=Math.max(0, newVal);
            	subsection.setSample((int)point.getX(), (int)point.getY(), layer, newVal);
            }
        }
        DSPBlockAltered.setData(subsection);
	}

	/**
	 * The array is stored as given, not copied, and paint reads it on each call.
	 */
	public void setCurrentlyPossibleRegisters(String[] _currentlyPossibleRegisters) {
		currentlyPossibleRegisters = _currentlyPossibleRegisters;
	}

	public String getView() {
		return View;
	}

	public void setView(String _view) {
		View = _view;
	}
	
	/**
	 * Only "true" turns single-clear mode on; anything else turns it off.
	 */
	public void setSingleClear(String clearmode) {
		if("true".equals(clearmode))
			singleClear = true;
		else
			singleClear = false;
	}
}
