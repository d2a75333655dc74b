/*
 * Parses one config element into a testbench name, an optional device family list and the sweep
 * generics, then expands the sweeps into every combination of their values. A non-empty tbench
 * makes the config a simulation; otherwise it is a synthesis. FUTestCreate creates one test per
 * combination, or a single test when there are no sweeps.
 */
package com.torrazo.etc.tta.fulib.quartus.test;

import com.torrazo.etc.tta.DeviceFamily;

import java.util.ArrayList;
import java.util.Hashtable;
import java.util.LinkedList;

import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

public class FUTestGenericsConfig {
	private LinkedList<String[]> sweepGenerics;
	private LinkedList<Hashtable<String, String>> testedGenericsList;
	private String tbench;
	private boolean simulation = false;
	private ArrayList<DeviceFamily> deviceFamiliesUnderTest;
	
	public FUTestGenericsConfig(Element configElement) {
		tbench = configElement.getAttribute("tbench");
		
		if (tbench != null && !tbench.equals("")) {
			//It must be a simulation
			simulation = true;
		}

		NodeList devices = configElement.getElementsByTagName("device");

		// The list stays null when there are no device children, and FUTestCreate then uses the
		// families from the setup section.
		if (devices.getLength() > 0) {
			deviceFamiliesUnderTest = new ArrayList<DeviceFamily>();			
		
			for (int k = 0; k < devices.getLength(); k++) {
				Element deviceElement = (Element) devices.item(k);
		        
		        deviceFamiliesUnderTest.add(DeviceFamily.getFamilyByName(deviceElement.getAttribute("name")));
			}
		}
		
		sweepGenerics = new LinkedList<String[]>();
		
		NodeList sweeps = configElement.getElementsByTagName("sweep");
		
		for (int k = 0; k < sweeps.getLength(); k++) {
		    Element sweepElement = (Element) sweeps.item(k);
		    
		    // Each entry holds the generic name and its comma-separated list of values.
		    sweepGenerics.add(new String[] {sweepElement.getAttribute("generic").trim(), sweepElement.getAttribute("values").trim()});
		}
		
		createTestedGenericsList();
	}
	
	/**
	 * With no sweep elements the list stays empty, so getListSize returns 0.
	 */
	private void createTestedGenericsList() {
        if (testedGenericsList == null) {
            testedGenericsList = new LinkedList<Hashtable<String, String>>();
            
            if (sweepGenerics.size() > 0) {
                sweepGeneric(0, new Hashtable<String, String>());
            }
        }
	}
	
	/**
	 * Recursively builds the Cartesian product in sweep order, with the last sweep varying
	 * fastest. For example, sweeps A="1,2" and B="x,y" add {A=1,B=x}, {A=1,B=y}, {A=2,B=x},
	 * {A=2,B=y} in that order.
	 */
	private void sweepGeneric(int index, Hashtable<String, String> overiddenGenerics) {
	    String[] generic = sweepGenerics.get(index++);
	    String[] tokens = generic[1].split(",");
	    
	    for (int i = 0; i < tokens.length; i++) {
	    	tokens[i] = tokens[i].trim();

	    	Hashtable<String, String> currOveriddenGenerics;
	    	
	    	// Every token but the last gets its own copy, so the shared prefix stays unchanged for
	    	// the later tokens; the last token can reuse the passed map because nothing reads it
	    	// afterwards.
	    	if (i < tokens.length - 1) {
	    		currOveriddenGenerics = new Hashtable<String, String>(overiddenGenerics);
	    	} else {
	    		currOveriddenGenerics = overiddenGenerics;
	    	}
	    	
	    	currOveriddenGenerics.put(generic[0], tokens[i]);
	    	
	    	if (index < sweepGenerics.size()) {
	    		sweepGeneric(index, currOveriddenGenerics);
	    	} else {
	    		testedGenericsList.add(currOveriddenGenerics);
	    	}
	    }
	}

	public Hashtable<String, String> getTestedGenerics(int configNo) {
	    return testedGenericsList.get(configNo);
	}
	
	public int getListSize() {
	    return testedGenericsList.size();
	}
	
	public String getSimTbenchName() {
	    return tbench;
	}

	public boolean getSimulation() {
		return simulation;
	}
	
	public boolean getSynthesis() {
		return !simulation;
	}
	
	public ArrayList<DeviceFamily> getDeviceFamiliesUnderTest() {
		return deviceFamiliesUnderTest;
	}
}
