package com.torrazo.etc.tta.fulib.quartus.test;

import com.torrazo.etc.cusp.common.CuspEnvironment;
import com.torrazo.etc.cusp.common.util.JarResource;
import com.torrazo.etc.cusp.flowstate.CuspFlowState;
import com.torrazo.etc.cusp.functionunit.FUDecl;
import com.torrazo.etc.cusp.functionunit.FUEntity;
import com.torrazo.etc.cusp.functionunit.FUTemplate;
import com.torrazo.etc.cusp.functionunit.FunctionUnitFlow;
import com.torrazo.etc.cusp.functionunit.FunctionUnitList;
import com.torrazo.etc.cusp.test.common.TestException;
import com.torrazo.etc.tta.DeviceFamily;

import java.io.IOException;
import java.io.Reader;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.Hashtable;
import java.util.LinkedList;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;

/**
 * This class uses the function unit library to load all of the FUs
 * used in FU testing. It also takes the names of function unit together
 * with the corresponding device families and creates tests.
 */
public class FUTestCreate {
    //Supported os types in tests..
    public enum osTypes {linux, windows};
    
    /**
     * Each name is looked up with findUnit and added to the FU set beside the loaded FUs. A name
     * that cannot be found becomes a load-error test configuration instead of an exception.
     */
    public static String[] additionalEntities = {"_test", "testbench"};
    
    /**
     * Root configuration resource, read relative to FUTestConfiguration's class. It can pull in
     * further files through include elements.
     */
    public static String testConfigFileName = "test_configs.xml";
    
    /**
     * Loads all FUs and returns a set containing all of those Fus which have
     * entities which are loaded.
     * @return A set of FUTemplate objects.
     */
    public static Set<FUTemplate> loadFUs() {
        // Null lists mean load errors are not recorded as configurations and no FU is masked.
        return loadFUs(null, null);
    }
    
    /**
     * Read only while parsing run elements. It must be set before getTestConfigurations is called,
     * and since it is static it stays set for the rest of the run.
     */
    public static boolean isRegression = false;

    /**
     * Loads all FUs and returns a set containing all of those FUs which have
     * entities which are loaded and not on the fusNotTested list.
     * @param testConfigurations A list into which a test config will be added
     * if a load error occurs.
     * @return A set of FUTemplate objects.
     */
    public static Set<FUTemplate> loadFUs(LinkedList<FUTestConfiguration> testConfigurations, ArrayList<String> fusNotTested) {
        CuspFlowState.prepareForRegtest();

        //Dummy function unit flow which will load all the fu files.
        FunctionUnitFlow fuFlow = new FunctionUnitFlow();
        FunctionUnitList fuList = fuFlow.runFlow();
        CuspFlowState.setFuList(fuList);
        
        Set<FUTemplate> allFUs = new HashSet<FUTemplate>();
        allFUs.addAll(fuList.getFUs(true));
        
        fuList.registerAutoLoadResource(com.torrazo.etc.tta.fulib.quartus.test.FUTestConfiguration.class);
        
        for (String resourceName : additionalEntities) {
            FUTemplate fuToAdd = fuList.findUnit(resourceName);
            
            if (fuToAdd == null) {
                if (testConfigurations != null) {
                    try {
                        // The load failure is recorded as a configuration so it appears among the
                        // tests. A TestException while building that record is ignored, and the
                        // error line below is still printed.
                        testConfigurations.add(new FUTestConfiguration(resourceName, false));
                    } catch (TestException e) {
                    }
                }
                System.err.println("Failed to load entity " + resourceName);
            } else {
                allFUs.add(fuToAdd);
            }
        }

        // Masking runs after the additional entities are added, so a mask can remove one of them
        // too. Names that are not found only print a warning.
        if (fusNotTested != null) {
            for (String fu : fusNotTested) {
                FUTemplate fuToRemove = fuList.findUnit(fu);
                if (fuToRemove == null) {
                    System.err.println("Failed to find FU " + fu);
                } else {
                    allFUs.remove(fuToRemove);
                }
            }
        }
        
        return allFUs;
    }
    
    /**
     * Loads the test configurations from the given file and the files it
     * includes, filling in the given lists and regex map.
     * @param fileName The name of the configuration resource.
     * @return The tests keyed by entity name.
     */
    public static Hashtable<String, FUTestGenerics> loadTestConfigs(String fileName, ArrayList<String> entitesNotTestedList, ArrayList<String> deviceFamiliesUnderTestList, ArrayList<String> fusNotTestedList, Map<String, ArrayList<String>> entityRegexMap) {
        Hashtable<String, FUTestGenerics> tests = new Hashtable<String, FUTestGenerics>();
        // Every included file shares these lists and this map, so all files accumulate into one
        // result.
        loadTestConfigs(fileName, entitesNotTestedList, deviceFamiliesUnderTestList, fusNotTestedList, entityRegexMap, tests);
        return tests;
    }
                
    private static void loadTestConfigs(String fileName, ArrayList<String> entitesNotTestedList, ArrayList<String> deviceFamiliesUnderTestList, ArrayList<String> fusNotTestedList, Map<String, ArrayList<String>> entityRegexMap, Map<String, FUTestGenerics> tests) {
        Reader configFile = null;
        Reader includeFile = null;
        
        try {
            configFile = JarResource.readJarResource(FUTestConfiguration.class, fileName);
            
            //If errors occur when reading the config
            //additional protection will be required.
            DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
            
            DocumentBuilder d = null;

            try {
                // With external entities disabled, the XML cannot pull in other files through DTD
                // entities. Other files are brought in only by include elements.
                dbf.setFeature("http://xml.org/sax/features/external-general-entities", false);
                dbf.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
                d = dbf.newDocumentBuilder();
            } catch (ParserConfigurationException e) {
                System.err.println("Failed to create doc builder: " + e);
            }
        
            Document doc = null;
            
            try {
                doc = d.parse(new InputSource(configFile));
            } catch (SAXException e) {
                throw new RuntimeException("Failed to load file " + fileName + " due to error: " + e, e);
            } catch (IOException e) {
                throw new RuntimeException("Failed to load file " + fileName + " due to error: " + e, e);
            }
        
            Element config = doc.getDocumentElement();
        
            String topLevelTag = config.getTagName();
        
            // A wrong top-level tag only warns, and parsing continues.
            if (!topLevelTag.equalsIgnoreCase("test_configs")) {
                System.err.println("XML file top level tag is incorrect: " + topLevelTag);
            }

            // getElementsByTagName searches all descendants, not only direct children. The same
            // holds for the device, mask, run, test and include searches below.
            NodeList setupList = config.getElementsByTagName("setup");
            
            for (int j = 0; j < setupList.getLength(); j++) {
                Element setupElement = (Element) setupList.item(j);
                
                //FIXME: thsi needs to be on a per test basis! It may
                //be a default but not for all of the tests..
                NodeList deviceList = setupElement.getElementsByTagName("device");
                
                for (int i = 0; i < deviceList.getLength(); i++) {
                    Element deviceElement = (Element) deviceList.item(i);
                    
                    // There is no duplicate check. A family listed twice, even in two included
                    // files, produces its tests twice.
                    deviceFamiliesUnderTestList.add(deviceElement.getAttribute("name"));
                }
                
                NodeList maskList = setupElement.getElementsByTagName("mask");
                
                for (int i = 0; i < maskList.getLength(); i++) {
                    Element maskElement = (Element) maskList.item(i);
                    
                    String entityName = maskElement.getAttribute("entity");
                    
                    // getAttribute returns "" for an absent attribute, so one mask element may
                    // mask an entity, an FU, or both.
                    if (entityName != null && !entityName.equals("")) {
                        entitesNotTestedList.add(entityName);
                    }

                    String fuName = maskElement.getAttribute("fu");

                    if (fuName != null && !fuName.equals("")) {
                        fusNotTestedList.add(fuName);
                    }
                }
                
                NodeList regexList = setupElement.getElementsByTagName("run");
                
                for (int i = 0; i < regexList.getLength(); i++) {
                    Element regexElement = (Element) regexList.item(i);
                    
                    // Outside regression every run element counts. In regression an absent
                    // regression attribute keeps the run, and any value other than "true" in any
                    // case drops it; for example "yes" drops it.
                    if (isRegression) {
	                    String regressionValue = regexElement.getAttribute("regression");
	                    
	                    if (!regressionValue.equals("") && !Boolean.parseBoolean(regressionValue)) {
	                        //Only entities that need to be run in regression are tested.
	                        continue;
	                    }
                    }

                    String os = regexElement.getAttribute("os");
                       
                    //A default of linux is assumed.
                    if (os.equals("")) {
                        os = osTypes.linux.toString();
                    }
                    
                    ArrayList<String> entityRegexList = entityRegexMap.get(os);
                    
                    if (entityRegexList == null) {
                        entityRegexList = new ArrayList<String>();
                        entityRegexMap.put(os, entityRegexList);
                    }
                    
                    entityRegexList.add(regexElement.getAttribute("regex"));
                }
            }
            
            NodeList testsList = config.getElementsByTagName("test");
        
            for (int i = 0; i < testsList.getLength(); i++) {
                Element testElement = (Element) testsList.item(i);
                
                String entity = testElement.getAttribute("entity");
                
                // The same entity in several test elements, across files too, merges into one
                // FUTestGenerics. A later element overwrites earlier attributes and same-named
                // entries.
                FUTestGenerics entityTests = tests.get(entity);
                
                if (entityTests == null) {
                    entityTests = new FUTestGenerics(testElement);
                } else {
                    entityTests.loadXML(testElement);
                }
                
                tests.put(entity, entityTests);
            }
            
            // Includes are read after this file's tests, so an included file's settings for the
            // same entity win.
            NodeList includeList = config.getElementsByTagName("include");
        
            for (int i = 0; i < includeList.getLength(); i++) {
                Element includeElement = (Element) includeList.item(i);
                
                loadTestConfigs(includeElement.getAttribute("filename"), entitesNotTestedList, deviceFamiliesUnderTestList, fusNotTestedList, entityRegexMap, tests);
            }
        } finally {
            if (configFile != null) {
                try {
                    configFile.close();
                } catch (IOException e) {
                }
            }
            
            if (includeFile != null) {
                try {
                    includeFile.close();
                } catch (IOException e) {
                }
            }
        }
    }

    /**
     * Creates an array of tests to be run for each function uncit in a specific
     * device family and for each specific configuration.
     * @param fuRegex A regular expression that matches only the function
     * units to be tested.
     *
     * @throws TestException An error has occurred while loading the function
     * units and creating tests.
     */
    public static FUTestConfiguration[] getTestConfigurations(String fuRegex) throws TestException {
        ArrayList<String> entitesNotTestedList = new ArrayList<String>();
        ArrayList<String> deviceFamiliesUnderTestList = new ArrayList<String>();
        ArrayList<String> fusNotTestedList = new ArrayList<String>();
        Map<String, ArrayList<String>> entityRegexMap = new Hashtable<String, ArrayList<String>>();
        
        Hashtable<String, FUTestGenerics> tests = loadTestConfigs(testConfigFileName, entitesNotTestedList, deviceFamiliesUnderTestList, fusNotTestedList, entityRegexMap);

        // Only the regexes for the running platform apply.
        ArrayList<String> entityRegexList = entityRegexMap.get(CuspEnvironment.isWin32() ? osTypes.windows.toString() : osTypes.linux.toString());
        
        if (entityRegexList == null) {
            System.err.println("No tests for this os!");
            entityRegexList = new ArrayList<String>();
        }
        
        LinkedList<FUTestConfiguration> testConfigurations = new LinkedList<FUTestConfiguration>();
        
        // The mask list must be filled first, which is why the configs load before the FUs.
        // Load-error configurations go into the list first, so they lead the result.
        Set<FUTemplate> allFUs = FUTestCreate.loadFUs(testConfigurations, fusNotTestedList);
        
        ArrayList<DeviceFamily> deviceFamiliesUnderTest = new ArrayList<DeviceFamily>();

        for (String deviceFamilyName : deviceFamiliesUnderTestList) {
            deviceFamiliesUnderTest.add(DeviceFamily.getFamilyByName(deviceFamilyName));
        }
        
        // The TreeMap orders entities by name and keeps a single entity per name. When several
        // decls share a name, the last one put wins; because the FUs come from a HashSet, which
        // one that is can vary.
        Map<String, FUEntity> cuspEntities = new TreeMap<String, FUEntity>();
        
        //Filters by fu name - seperates from fu files as additional entities may
        //be created by above code.
        for (FUTemplate fu : allFUs) {
            // String.matches must match the whole type name; ".*" selects all FUs.
            if (fu.getTypeName().matches(fuRegex)) {
                for (FUDecl decl : fu.getDecls()) {
                    FUEntity entity = decl.getEntity();
                    
                    cuspEntities.put(entity.getName(), entity);
                }
            }
        }
        
        for (FUEntity entity : cuspEntities.values()) {
            if (entitesNotTestedList.contains(entity.getName())) {
                continue;
            }
            
            // Entities with neither VHDL files nor a Java generator get no tests.
            if (entity.getVhdlFiles().length > 0 || entity.isJavaGenerator()) {
                //This entity has architecture files and should be tested.

                String name = entity.getName();
                
                //Check to see if a test should be run..
                boolean test = false;
                
                for (String regex : entityRegexList) {
                    // The regex must match the whole name, so "add" selects "add" but not "adder".
                    if (name.matches(regex)) {
                        test = true;
                    }
                }
                
                if (!test) {
                    continue;
                }
                
                //See if any additional testing is required..
                FUTestGenerics entityTest = tests.get(name);
                
                boolean defaultTest = true;
                
                if (entityTest != null) {
                    Hashtable<String, FUTestGenericsConfig> testConfigs = entityTest.getConfigs();
                    
                    // An entity whose test elements left no enabled configs falls back to the
                    // default tests. It still passes entityTest for its partition and generic
                    // settings.
                    if (testConfigs.size() > 0) {
                        defaultTest = false;
                        
                        for (String testName : testConfigs.keySet()) {
                            FUTestGenericsConfig testConfig = testConfigs.get(testName);
                            
                            int size = testConfig.getListSize();
                            // A config with no sweeps gives one run with index -1, which means
                            // only entity-level overrides apply. Otherwise there is one run per
                            // sweep combination, indexed from 0 to size-1.
                            boolean defaultConfig = size < 1;
                            
                            if (defaultConfig) {
                                size = 1;
                            }
                            
                            for (int configNo = 0; configNo < size; configNo++) {
                                if (testConfig.getSynthesis()) {
                                	ArrayList<DeviceFamily> testDeviceFamilies = testConfig.getDeviceFamiliesUnderTest();
                                	
                                	// A device list given in the config replaces the setup device
                                	// list.
                                	if (testDeviceFamilies == null) {
                                    	testDeviceFamilies = deviceFamiliesUnderTest;
                                	}

                                	for (DeviceFamily familyId : testDeviceFamilies) {
	                                    testConfigurations.add(new FUTestConfiguration(entity, familyId, entityTest, testName, defaultConfig ? -1 : configNo));
                                	}
                                } else {
                                    // Simulation configs run once, with no device family.
                                    testConfigurations.add(new FUTestConfiguration(entity, null, entityTest, testName, defaultConfig ? -1 : configNo));
                                }
                            }
                        }
                    }
                }
                
                if (defaultTest) {
                    for (DeviceFamily familyId : deviceFamiliesUnderTest) {
                        // There is one default test per setup device family. If no family is
                        // listed, this entity gets no tests.
                        testConfigurations.add(new FUTestConfiguration(entity, familyId, entityTest));
                    }
                }
            }
        }

        return testConfigurations.toArray(new FUTestConfiguration[testConfigurations.size()]);
    }
}
