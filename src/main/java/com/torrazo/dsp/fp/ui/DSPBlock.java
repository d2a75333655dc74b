package com.torrazo.dsp.fp.ui;

import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Rectangle;
import java.awt.image.BufferedImage;
import java.awt.image.WritableRaster;
import java.io.IOException;
import java.net.URL;
import java.util.Hashtable;
import java.util.Set;

import javax.imageio.ImageIO;
import javax.swing.JComponent;

/**
 * Swing view of the DSP block image. A disabled resource has its area grayed; Mult and Add instead
 * gray a nearby inverse area while enabled.
 */
public class DSPBlock extends JComponent { 

	BufferedImage DSPBlockAltered;
    URL DSPBlockFile = DSPBlock.class.getResource("dsp_image.jpg");

    int w , h ;
    
    // This hashtable maps a resource name to its area on the image and, if any, its inverse area
    // (The area where it grays out if used) 
    Hashtable<String, DSPResource> resources = new Hashtable<String, DSPResource>();
 
    public DSPBlock() {
        // So the original image isn't altered        
        try {
            DSPBlockAltered = ImageIO.read(DSPBlockFile);
            // These sizes feed getPreferredSize before the first paint.
            w = DSPBlockAltered.getWidth(null);
            h = DSPBlockAltered.getHeight(null);            
        } catch (IOException e) {
            System.out.println("Image could not be read");
            // An unreadable image ends the whole JVM, not just this component.
            System.exit(1);
        }
                
        // Input Register area on image
        Rectangle   subsectionLimits = new Rectangle(); 
        subsectionLimits.setFrame(41, 42, 20, 152);        
        resources.put("Input Reg", new DSPResource(subsectionLimits, true)); 
              
        // Mult Register area on image
        subsectionLimits = new Rectangle(); 
        subsectionLimits.setFrame(152, 55, 21, 97);        
        resources.put("Mult Reg", new DSPResource(subsectionLimits, true)); 

      
        // Add Register area on image
        subsectionLimits = new Rectangle(); 
        subsectionLimits.setFrame(216, 23, 21, 96);        
        resources.put("Add Reg", new DSPResource(subsectionLimits, true));         
        
        // Out Register area on image
        subsectionLimits = new Rectangle(); 
        subsectionLimits.setFrame(349, 37, 21, 96);
        resources.put("Out Reg", new DSPResource(subsectionLimits, true));   
        
        // Mult area on image
        Rectangle   actualSubsectionLimits = new Rectangle(); 
        subsectionLimits = new Rectangle(); 
        actualSubsectionLimits.setFrame(61, 135, 59, 42); 
        // The Mult inverse strip sits directly above Mult: same x and width, rows 119 to 134,
        // ending just before Mult starts at row 135.
        subsectionLimits.setFrame(actualSubsectionLimits.getX(), actualSubsectionLimits.getY() - 16, 59, 15);        
        resources.put("Mult", new DSPResource(actualSubsectionLimits, subsectionLimits, true));   
               
        // Add area on image
        actualSubsectionLimits = new Rectangle(); 
        subsectionLimits = new Rectangle(); 
        actualSubsectionLimits.setFrame(252, 39, 60, 52); 
        // The Add inverse box starts at row 92, just past Add's last row 91, and is inset 7 pixels
        // to x 259.
        subsectionLimits.setFrame(actualSubsectionLimits.getX() + 7, actualSubsectionLimits.getY() + 53, 52, 24);        
        resources.put("Add", new DSPResource(actualSubsectionLimits, subsectionLimits, true));           
    }

	/**
	 * Results match the strings setFunction accepts; with both disabled the result is the empty
	 * string.
	 */
	public String getFunction() {
		if (resources.get("Add").enabled && resources.get("Mult").enabled) {
        	return "MULT_ADD";
		} else if (!resources.get("Add").enabled && resources.get("Mult").enabled) {
        	return "MUL";			
		} else if (resources.get("Add").enabled && !resources.get("Mult").enabled) {
			return "ADD";
		} else {
			return "";
		}
	}

	/**
	 * Any other value, including null, disables both Add and Mult.
	 */
	public void setFunction(String Func) {
		// Given function, enable/disable the correct resources
		if ("ADD".equals(Func)) {
			resources.get("Add").setEnabled(true);
			resources.get("Mult").setEnabled(false);
		} else if ("MUL".equals(Func)) {
			resources.get("Add").setEnabled(false);
			resources.get("Mult").setEnabled(true);			
		} else if ("MULT_ADD".equals(Func)) {
			resources.get("Add").setEnabled(true);
			resources.get("Mult").setEnabled(true);			
		} else {
			resources.get("Add").setEnabled(false);
			resources.get("Mult").setEnabled(false);			
		}
	}

	// Converts enable/disable states of the different regions of the DSP image to boolean
	// Returns string of boolean values (1 = true/0 = false) for forced (MASK) registers
	public String getForcedRegisters() {
		// Digit order is Input, Mult, Add, Out, the order setRegisters reads. For example, only
		// Input and Out enabled gives "1001".
		StringBuffer ForcedReg = new StringBuffer("");
				
		// Logic on which register would add the force statements
		if (resources.get("Input Reg").enabled)
			ForcedReg.append("1");
		else
			ForcedReg.append("0");

		if (resources.get("Mult Reg").enabled)
			ForcedReg.append("1");
		else
			ForcedReg.append("0");

		if (resources.get("Add Reg").enabled)
			ForcedReg.append("1");
		else
			ForcedReg.append("0");

		if (resources.get("Out Reg").enabled)
			ForcedReg.append("1");
		else
			ForcedReg.append("0");

		return ForcedReg.toString();
	}
	
    // Function to create grayed box in image (represents a forced off/disabled Resource)
    // Simply increases RGB values of pixels in region by 100 each
    public void lightenSection(Rectangle sectionLimits)
    {
        // Raster of the working image that gets altered
        WritableRaster subsection = DSPBlockAltered.getRaster();            

        // Simply increases RGB values of pixels in region by 100 each (max 255)
        for (int x = (int)sectionLimits.getMinX(); x < (int)sectionLimits.getMaxX(); x++)
            for (int y = (int)sectionLimits.getMinY(); y < (int)sectionLimits.getMaxY(); y++)
                for (int layer = 0; layer < 3; layer++)
                { 
                    // Upper bounds are exclusive, so this covers width by height pixels. Only bands
                    // 0 to 2 change.
                    int val = subsection.getSample(x, y, layer);
                    // For example, 50 becomes 150, and 200 is capped at 255.
                    int newVal = 100 + val;
                    newVal = Math.min(255, newVal);
                    newVal = Math.max(0, newVal);
                    subsection.setSample(x, y, layer, newVal);
                }                 

        // Write the altered raster back into the image
        DSPBlockAltered.setData(subsection);
    }

    // Function to create grayed box in image (represents a forced off/disabled Resource)
    // De-colors the pixels of the image in a region by averaging the RGB values of each
    public void deColorSection(Rectangle subsectionLimits)
    {
        // Raster of the working image that gets altered
        WritableRaster subsection = DSPBlockAltered.getRaster();            
    
        // De-colors the pixels of the image in a region by averaging the RGB values of each
        for (int x = (int)subsectionLimits.getMinX(); x < (int)subsectionLimits.getMaxX(); x++)
            for (int y = (int)subsectionLimits.getMinY(); y < (int)subsectionLimits.getMaxY(); y++)  
            {
                int average = 0;  
                for (int layer = 0; layer < 3; layer++)        
                { 
                    int val = subsection.getSample(x, y, layer);
                    average += val;
                }

                // Integer division truncates: samples 255, 150 and 100 sum to 505 and give 168.
                // The same value in all three bands makes the pixel gray.
                average = average / 3;
        
                for (int layer = 0; layer < 3; layer++)
                { 
                    subsection.setSample(x, y, layer, average);
                }
            }

        // Write the altered raster back into the image
        DSPBlockAltered.setData(subsection);
    }

    @Override
	public Dimension getPreferredSize() {
    	return (new Dimension(w, h));
    }
    
    @Override
    public void paint(Graphics g) {
    	
        try {
            // Reloading on every paint starts from unaltered pixels, so re-enabled regions show
            // color again and lightening never stacks across repaints.
            DSPBlockAltered = ImageIO.read(DSPBlockFile);
            w = DSPBlockAltered.getWidth(null);
            h = DSPBlockAltered.getHeight(null);  
        } catch (IOException e) {
            System.out.println("Image could not be read");
            System.exit(1);
        }    	
    	
       Set<String> keys = resources.keySet();   
       for(String key: keys){  
    	   DSPResource dspResource = resources.get(key);
    	   // Disabled resources gray their own area; enabled ones gray their inverse area if they
    	   // have one.
    	   if (dspResource.enabled == false)
    	   {
      			lightenSection(dspResource.area);
      			// Decoloring after lightening averages the lightened samples, giving a light gray.
      			deColorSection(dspResource.area);		
    	   }
    	   else if (dspResource.inverseArea != null)
    	   {
      			lightenSection(dspResource.inverseArea);
      			deColorSection(dspResource.inverseArea);		
    	   }    		   
       }        
    	
        // Draw the image onto the Graphics Object passed in
        g.drawImage(DSPBlockAltered, 0, 0, w, h, 0, 0, w, h, null);
    }
    
    // Sets the register graphics (forced on/off) to the passed in boolean string (aka "1110" forces on first 3 registers)
    public void setRegisters(String regs) {
    	  // regs needs at least four characters; any character other than '1' disables that
    	  // register.
    	  if (regs.charAt(0) == '1') {
    		  resources.get("Input Reg").setEnabled(true);
    	  } else {
      		  resources.get("Input Reg").setEnabled(false);
    	  }
    	  if (regs.charAt(1) == '1') {
    		  resources.get("Mult Reg").setEnabled(true);
    	  } else {
      		  resources.get("Mult Reg").setEnabled(false);
    	  }
    	  if (regs.charAt(2) == '1') {
    		  resources.get("Add Reg").setEnabled(true);
    	  } else {
      		  resources.get("Add Reg").setEnabled(false);
    	  }
    	  if (regs.charAt(3) == '1') {
    		  resources.get("Out Reg").setEnabled(true);
    	  } else {
      		  resources.get("Out Reg").setEnabled(false);
    	  }    	  
    }
}
