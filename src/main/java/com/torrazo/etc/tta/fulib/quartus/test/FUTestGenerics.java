/*
 * Collects the test settings for one entity from one or more test elements: partition and
 * incremental flags, fixed overridden and inserted generics, and named configs. FUTestCreate
 * builds it from the first test element for an entity and passes each later one to loadXML, so the
 * settings accumulate. Callers look configs up by test name, and getOveriddenGenerics combines the
 * fixed overrides with one swept combination from the chosen config.
 */
package com.torrazo.etc.tta.fulib.quartus.test;

import java.util.Hashtable;

import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

public class FUTestGenerics {
	private Hashtable<String, FUTestGenericsConfig> configs;
	private Hashtable<String, String> overiddenGenerics;
	private Hashtable<String, String[]> insertedGenerics;
    /**
     * Both flags default to true and change only when an element gives the attribute explicitly.
     */
    private boolean usePartition = true;
    private boolean useIncrCompilation = true;
	
	public FUTestGenerics(Element testElement) {
		configs = new Hashtable<String, FUTestGenericsConfig>();
		overiddenGenerics = new Hashtable<String, String>();
		insertedGenerics = new Hashtable<String, String[]>();
		
		loadXML(testElement);
	}

	/**
	 * Merges an element into the current state. A later element or child with the same name
	 * replaces the earlier entry, and any attribute value other than true (case ignored) parses as
	 * false.
	 */
	public void loadXML(Element testElement) {
		String partitionValue = testElement.getAttribute("partition");
		
		if (partitionValue != null && !partitionValue.equals("")) {
			usePartition = Boolean.parseBoolean(partitionValue);
		}
		
        String incrementalValue = testElement.getAttribute("incremental");

        if (incrementalValue != null && !incrementalValue.equals("")) {
            useIncrCompilation = Boolean.parseBoolean(incrementalValue);
        }
		
        NodeList insertedList = testElement.getElementsByTagName("inserted");
        
        for (int i = 0; i < insertedList.getLength(); i++) {
            Element insertedElement = (Element) insertedList.item(i);
        
            // Each inserted generic is stored with its value at index 0 and its type at index 1.
            insertedGenerics.put(insertedElement.getAttribute("name"), new String[] {insertedElement.getAttribute("value"), insertedElement.getAttribute("type")});
        }

		NodeList overiddenList = testElement.getElementsByTagName("overidden");
		
		for (int i = 0; i < overiddenList.getLength(); i++) {
            Element overiddenElement = (Element) overiddenList.item(i);
        
            overiddenGenerics.put(overiddenElement.getAttribute("name"), overiddenElement.getAttribute("value"));
		}
		
        NodeList configsList = testElement.getElementsByTagName("config");
        
        for (int i = 0; i < configsList.getLength(); i++) {
            Element configElement = (Element) configsList.item(i);
            
            String enableString = configElement.getAttribute("enable");
            boolean enable = true;
            
            // A config without an enable attribute is kept, while enable="false" stops it being
            // added here, so it does not appear in getConfigs.
            if (!enableString.equals("")) {
    			enable = Boolean.parseBoolean(enableString);
    		}
            
            if (enable) {
    			configs.put(configElement.getAttribute("name"), new FUTestGenericsConfig(configElement));
            }
        }
	}
	
	public Hashtable<String, FUTestGenericsConfig> getConfigs() {
		return configs;
	}
	
	/**
	 * Starts from a copy of the fixed overrides, then puts the swept values of combination
	 * configNo on top, so a swept generic wins over a fixed one with the same name; a negative
	 * configNo, as used for configs with no sweeps, returns only the fixed set.
	 */
	public Hashtable<String, String> getOveriddenGenerics(String testName, int configNo) {
	    Hashtable<String, String> allGenerics = new Hashtable<String, String>(overiddenGenerics);	    
	    
	    if (configNo >=0) {
	        allGenerics.putAll(configs.get(testName).getTestedGenerics(configNo));
	    }
	    
	    return allGenerics;	    
	}
	
    public Hashtable<String, String[]> getInsertedGenerics() {
        return new Hashtable<String, String[]>(insertedGenerics);
    }

	public boolean usePartition() {
		return usePartition;
	}

    public boolean useIncrCompilation() {
        return useIncrCompilation;
    }

	public String getSimTbenchName(String testName) {
		FUTestGenericsConfig config = configs.get(testName);
		
		if (config == null) {
			return null;
		}
		
		return configs.get(testName).getSimTbenchName();
	}
	
	public boolean getSimulation(String testName) {
		FUTestGenericsConfig config = configs.get(testName);
		
		if (config == null) {
			return false;
		}
		
		return configs.get(testName).getSimulation();
	}
	
    public boolean getSynthesis(String testName) {
        FUTestGenericsConfig config = configs.get(testName);
        
        // An unknown test name counts as synthesis, while getSimulation reports false for it, so
        // the two answers stay opposite.
        if (config == null) {
            return true;
        }
        
        return configs.get(testName).getSynthesis();
    }
}
