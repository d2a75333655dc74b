/*
 * Checks a published hardware module end to end. It loads the module from a source file through
 * the CUSP card factory, builds an instance and applies the settings from the test argument
 * string. It then validates the instance's connection points, checks its ports against the class's
 * superset ports, and compares its XML form with golden resource files. Finally it generates VHDL
 * and checks the generated entity's ports and generics against the module. The argument string in
 * testArgs drives the whole run, and an empty string fans out into one run per entry of
 * PublishedModuleTestSuite.FILES.
 */
package com.torrazo.etc.cusp.test.entity;

import com.torrazo.entityinterfaces.IConnectionPoint;
import com.torrazo.entityinterfaces.IElement;
import com.torrazo.entityinterfaces.IElementClass;
import com.torrazo.entityinterfaces.IModule;
import com.torrazo.entityinterfaces.IParameterDescriptor;
import com.torrazo.entityinterfaces.IPort;
import com.torrazo.entityinterfaces.moduleclassext.IModuleClassSuperset;
import com.torrazo.entityinterfaces.moduleext.IElementValidateWithParent;
import com.torrazo.entityinterfaces.moduleext.IModuleGenerateFileSets;
import com.torrazo.entityinterfaces.moduleext.IModuleSystem2;
import com.torrazo.etc.cusp.entity.CuspCardProvider;
import com.torrazo.etc.cusp.entity.CuspFactory;
import com.torrazo.etc.cusp.language.symboltable.CuspMiniEval;
import com.torrazo.etc.cusp.test.common.TestException;
import com.torrazo.etc.cusp.test.common.xml_util.XmlMatch;
import com.torrazo.etc.cusp.test.entity.eimap.ConvertModuleToXML;
import com.torrazo.etc.cusp.test.functionunit.HdlAnalyser;
import com.torrazo.etc.cusp.test.functionunit.VhdlAnalyser;
import com.torrazo.etc.entitywiring.FileBasedGenerateCallbacks;
import com.torrazo.etc.entitywiring.mockentities.MockLibrarian;
import com.torrazo.etc.entitywiring.mockentities.SystemReader;
import com.torrazo.etc.genericentity.localconnpoint.LocalConnectionKit;
import com.torrazo.librarianinterfaces.ICatalogCard;
import com.torrazo.librarianinterfaces.ICatalogCardFactory;
import com.torrazo.librarianinterfaces.ICatalogCardProvider;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileReader;
import java.util.Arrays;
import java.util.Collection;
import java.util.LinkedList;
import java.util.List;
import java.util.ListIterator;
import java.util.Map;
import java.util.TreeMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;

public class TestPublishedIModule extends BaseEntityTest {

    /**
     * test arguments. 
     *  module name followed by test descriptors
     *  <p>
     *  Flags start with a ! sign
     *  An argument starting with @ describes connections to a parent
     *  key=value pairs set module parameter values
     *  
     */
    private String testArgs;

    /**
     * Test the functionality of a published IModule extracted from CUSP.
     * A module name and test description may be passed. If the test
     * description is empty this test will be expanded into a set of tests
     * taken from PublishedModuleTestSuite.
     * 
     */
    public TestPublishedIModule () {
        // Default run: the first comma-separated item is the module name, and each later item is a
        // test descriptor, here a single parameter value.
        testArgs = "avalonmaster,ownclock=0";
    }
    
    /**
     * The test name carries the full argument string, for example
     * test_PublishedModule_avalonmaster,ownclock=0, so each module run in the suite loop reports
     * under its own name.
     */
    public TestPublishedIModule (String fileName, boolean ignore) {
        testArgs = fileName;
        setName("test_PublishedModule_" + testArgs);
    }

    /**
     * Non-empty arguments run one module. Null or empty arguments build a fresh instance per suite
     * entry and call its runTest directly, so all modules run in sequence inside this one test.
     */
    @Override
    protected void runTest () throws Throwable {
        if ((testArgs != null) && !testArgs.equals(""))
            test_PublishedModule();
        else {
            for (String moduleName: PublishedModuleTestSuite.FILES) {
                if (runTestVerbose()) {
                    System.err.println(moduleName);
                }
                TestPublishedIModule test = new TestPublishedIModule(moduleName, false);
                test.runTest();
            }
        }
    }

    /**
     * Test function of an existing plugin: its connection points, ports,
     * generics, golden XML representation and generated VHDL.
     * 
     * @throws TestException 
     */
    public void test_PublishedModule () throws TestException {
        TSTART();
        
        if (runTestVerbose()) {
            base_enableLogging_for_CUSP();
        }

        // The connection kit is cleared before any module is built, so each run, including each
        // pass of the suite loop, starts from the same kit state.
        LocalConnectionKit.clearAll();
        
        // split out module name and settings
        LinkedList<String> args = new LinkedList<String>(Arrays.asList(testArgs.split(",")));
        String moduleName = args.removeFirst();
        File workingDir = base_tmpDir(this.getClass().getName() + "." + moduleName);
        
        // pull source file from jar 
        File source;
        // A name ending in "enc" is already a full file name: "mod.enc" is extracted as is and the
        // expected card name becomes "mod", the text before the first dot. Other names get ".cpp"
        // appended. Encrypted inputs also skip the VHDL analysis at the end.
        boolean encryptedInputFile = moduleName.endsWith("enc");
        if (encryptedInputFile) {
            source = base_extract(moduleName, workingDir);
            moduleName = moduleName.substring(0, moduleName.indexOf("."));
        } else {
            source = base_extract(moduleName + ".cpp", workingDir);
        }

        // load CUSP factory and create a module
        TestLogger logger = getTestLogger();
        // The provider is attached to the librarian and initialised before the factory analyses
        // the file, so the factory sees a librarian that already has the CUSP provider registered.
        MockLibrarian librarian = new MockLibrarian();
        ICatalogCardProvider cuspProvider = new CuspCardProvider();
        cuspProvider.setLibrarian(librarian);
        cuspProvider.initialise(librarian.createAdder());
        ICatalogCardFactory factory = new CuspFactory();
        factory.setLibrarian(librarian);
        // The source must yield exactly one card, and it must be an IElementClass of subtype
        // IModule whose name matches the module name worked out above.
        Collection<ICatalogCard> cards = factory.analyseFile(source, logger);
        TassertTrue(cards.size() == 1, "Factory must return exactly one card");
        ICatalogCard card = cards.iterator().next();
        TassertTrue(card.getType().equals(IElementClass.class),
                    "Object extracted from source file did not have expected type");
        TassertTrue(card.getSubtype().equals(IModule.class),
                    "Object extracted from source file did not have expected subtype");
        TassertTrue(card.getName().equals(moduleName), "Object extracted from source file did not have expected name"
                                                       + " Card Name " + card.getName()
                                                       + " Module Name " + moduleName);
        @SuppressWarnings ("unchecked")
        IElementClass<IModule> moduleClass = (IElementClass<IModule>) card.getObject(IElementClass.class);
        TassertTrue(moduleClass != null, "Could not convert card to IElementClass");
        IModule module = moduleClass.newInstance();
        TassertTrue(module != null, "Could not instantiate module");
        // The instance must report the very class object that created it (identity, not equality).
        TassertTrue(module.getElementClass() == moduleClass);
        module.setName("testinstance");
        
        // rest of the args apply connection points and parameter values
        List<IConnectionPoint> cps = null;
        String[] parentInfo = null; // parent name followed by start-end connection pairs
        // Each remaining argument is consumed once. Items added by !readoptions go in at the head
        // of the remaining list, so they run next, in source-file order, before any arguments that
        // followed !readoptions.
        while ( ! args.isEmpty() ) {
            String arg = args.removeFirst();
            if (arg.startsWith("@")) {
                // "@top/a-b/c-d" gives [top, a-b, c-d]. Only the last @ argument is kept, and the
                // loop further down reads from index 1, skipping the parent name.
                parentInfo = arg.substring(1).split("/");
            } else if (arg.startsWith("!")) {
                if (arg.equals("!getcp")) {
                    cps = module.getConnectionPoints();
                } else if (arg.equals("!same")) {
                    List<IConnectionPoint> xcps = module.getConnectionPoints();
                    // Passes only if the module returns the same list object as at the earlier
                    // !getcp. Without a prior !getcp, cps is null here.
                    TassertTrue(cps == xcps, "Connection points returned must be the same");
                } else if (arg.equals("!readoptions")) {
                    // read extra options from the source file.
                    // Format:  // @@@TEST: <option>
                    ListIterator<String> insertion = args.listIterator();
                    try {
                        // A source line such as "  // @@@TEST: !same  " yields "!same", with
                        // surrounding spaces trimmed by the lazy group and the trailing \s*.
                        Pattern pattern = Pattern.compile("^\\s*//\\s*@@@TEST:\\s*(.*?)\\s*$");
                        BufferedReader sourceReader = new BufferedReader(new FileReader(source));
                        String sourceLine;
                        while ((sourceLine = sourceReader.readLine()) != null) {
                            Matcher matcher = pattern.matcher(sourceLine);
                            if (matcher.matches()) {
                                insertion.add(matcher.group(1));
                            }
                        }
                        sourceReader.close();
                    } catch (Exception e) {
                        throw new TestException(e);
                    }
                } else {
                    Tfail("Unrecognised command " + arg);
                }
            } else {
                // Exactly one '=' is required: "a=b=c" splits into three parts and "a=" into one
                // (split drops trailing empty strings), so both fail the assertion.
                String[] argPart = arg.split("=");
                TassertTrue(argPart.length == 2, "Test arguments must be name=value");
                try {
                    module.setValueString(argPart[0], argPart[1]);
                } catch (Exception e) {
                    Tfail(e);
                }
            }
        }
        
        // Will the module accept a connection back to its parent ?
        if (parentInfo != null) {
            TestParentModule parent = null; 

            // Apply remaining arguments as additional connections to parent
            parent = new TestParentModule(module);
            for (int i = 1; i < parentInfo.length; ++i) {
                String[] instPart = parentInfo[i].split("-");
                TassertTrue(instPart.length == 2, "Parent connection arguments must be start-end");
                IConnectionPoint start = parent.getTestConnectionPoint(instPart[0], false);
                TassertNotNull(start, "Connection point " + instPart[0] + " could not be found/created");
                IConnectionPoint end = parent.getTestConnectionPoint(instPart[1], true);
                TassertNotNull(end, "Connection point " + instPart[1] + " could not be found/created");
                parent.addTestConnection(start, end);
            }

            // validate against the parent
            IElementValidateWithParent vwp = module
                    .getExtension(IElementValidateWithParent.class);
            TassertNotNull(vwp);
            // Dependencies are computed from the parent first and then passed back in, so
            // validation sees exactly what the module reported it depends on.
            Collection<IElement> deps = vwp.getDependencies(parent);
            boolean ok = vwp.validateWithParent(deps, logger);
            TassertTrue(ok, "validation with parent failed");
        }

        // make sure all connection points on the module will validate
        cps = module.getConnectionPoints();
        for (IConnectionPoint cp: cps) {
            if (!cp.validate(logger)) {
                Tfail("Connection point " + cp.getName() + " did not validate");
            }
        }
        
        // Any logger output at all fails the test, not only error messages.
        if (logger.getOutput() != null) {
            Tfail(logger.getOutput());
        }

        // A second call must return the identical list object, not just an equal one.
        List<IConnectionPoint> cpsCopy = module.getConnectionPoints();
        if (cps != cpsCopy) {
            Tfail("Different connection points returned on second call to getConnectionPoints");
        }

        // Port problems are gathered here instead of failing at the first one, so a single failure
        // lists every mismatch.
        String failReasons = "";

        // Need a copy of ports and their roles
        Map<String, IPort> proposedPorts = new TreeMap<String, IPort>();
        for (IConnectionPoint cp: cps) {
            for (IPort port: cp.getPorts()) {
                String key = port.getName().toLowerCase();
                IPort previousPort = proposedPorts.get(key);
                if (previousPort == null) {
                    proposedPorts.put(key, port);
                } else {
                    if ( ! previousPort.equals(port)) {
                        failReasons += "Two different ports with the same name :" + key + "\n";
                    }
                }
            }
        }

        // Need a copy of generics so they can be checked against the VHDL
        Map<String, IParameterDescriptor> proposedGenerics = new TreeMap<String, IParameterDescriptor>();
        // Holds each parameter's current string value, used below to evaluate the superset ports'
        // width expressions.
        Map<String, String> genericMap = new TreeMap<String, String>();
        for (IParameterDescriptor param: module.getParameterDescriptors()) {
            String paramName = param.getName();
            proposedGenerics.put(paramName, param);
            genericMap.put(param.getName(), module.getValueString(param.getName()));
        }

        // The superset check is skipped when the class has no superset extension or it returns
        // null. supersetPorts then stays empty, and the VHDL width fallback below never applies.
        IModuleClassSuperset mcs = moduleClass.getExtension(IModuleClassSuperset.class);
        Collection<IPort> superset = (mcs != null) ? mcs.getSupersetPorts() : null;
        Map<String, IPort> supersetPorts = new TreeMap<String, IPort>();
        if (superset != null) {
            for (IPort port: superset) {
                supersetPorts.put(port.getName(), port);
            }
            // Thats the superset copied, now check against the proposed ports
            for (IPort port: proposedPorts.values()) {
                // The superset is keyed by the port's own name, not the lower-cased key used in
                // proposedPorts, so a case difference counts as "not in the superset".
                IPort superPort = supersetPorts.get(port.getName());
                if (superPort == null) {
                    failReasons += "Port is not in the superset :" + port.getName() + "\n";
                    continue;
                }
                if ( ! port.getRole().equals(superPort.getRole())) {
                    failReasons += "Superset port has different role :" + port.getName() + "\n";
                }
                if (port.getDirection() != superPort.getDirection()) {
                    failReasons += "Superset port has different direction :" + port.getName() + "\n";
                }
                // Widths are compared as strings: the port's integer width against the superset
                // expression evaluated with the current generic values. The failure message shows
                // the unevaluated expression.
                String width = Integer.toString(port.getWidth());
                String superWidth = superPort.getVhdlWidthExpression();
                String superWidthEval = CuspMiniEval.eval(superWidth, genericMap);
                
                if ( ! width.equals(superWidthEval)) {
                    failReasons += "Superset port has different width :" + port.getName() + " (" + width + " != "
                                   + superWidth + ")\n";
                }

                if (port.getLowerBound() != superPort.getLowerBound()) {
                    failReasons += "Superset port has different lower bound :" + port.getName() + "\n";
                }
                if (port.getVhdlType() != superPort.getVhdlType()) {
                    failReasons += "Superset port has different VHDL type :" + port.getName() + "\n";
                }
            }
        }

        if (failReasons.length() > 0) {
            Tfail(failReasons.toString());
        }

        // Check the EIMap is the same as a previously verified copy
        Document tUnitDom = ConvertModuleToXML.convertToXML(module, workingDir);
        // The golden file name comes from the arguments. "avalonmaster,ownclock=0" becomes
        // "avalonmaster.ownclock_0", and "mod,@top/a-b,!getcp" becomes "mod,top,!getcp", then
        // "mod.top.!getcp", then "mod.top" once the flag is removed.
        String goldenBase =
            testArgs.replaceFirst("@(\\w+)/[^,]+", "$1").replace(',', '.').replace('=', '_').replaceAll("\\.!(\\w+)",
                                                                                                        "");
        // Angle-bracketed words in the name are rewritten: "<x>" becomes "x_" and "</x>" becomes
        // "_x".
        goldenBase = goldenBase.replaceAll("\\<(\\w+)\\>", "$1_").replaceAll("\\<\\/(\\w+)\\>", "_$1");
        Document tUnitDomGolden = base_getResourceDocument(this.getClass(), goldenBase + ".golden.xml");
        if (runTestVerbose()) {
            System.out.println("GOLDEN ==============>");
        }
        base_verboseDumpDom(tUnitDomGolden, null);
        if (runTestVerbose()) {
            System.out.println("BUILT  ==============>");
        }
        base_verboseDumpDom(tUnitDom, null);

        // the golden tree must be found exactly once in the built document
        int matches = XmlMatch.countTrees(tUnitDom, tUnitDomGolden.getDocumentElement());
        if (matches != 1) {
            StringBuffer sb = new StringBuffer();
            sb.append("GOLDEN ========>\n");
            sb.append(base_stringifyDom(tUnitDomGolden));
            sb.append("\n");
            sb.append("BUILT ========>\n");
            sb.append(base_stringifyDom(tUnitDom));
            Tfail(sb.toString());
        }

        // check IModuleSystem2 extension is unchanged
        if (base_exists(goldenBase + ".golden_system.xml")) {
            assertTrue(module.hasExtension(IModuleSystem2.class));
            IModuleSystem2 sys2 = module.getExtension(IModuleSystem2.class);
            assertNotNull(sys2);
            File xmlSystem = new File(workingDir, module.getName() + ".xml");
            SystemReader.writeXml(xmlSystem, module, sys2);
            Document goldenSystemDom = base_getResourceDocument(this.getClass(), goldenBase + ".golden_system.xml");
            Document testSystem = null;
            try {
	             DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
	             DocumentBuilder db = dbf.newDocumentBuilder();
	             testSystem = db.parse(xmlSystem);
			} catch (Exception e) {
				// A parse failure ends the test here, so testSystem is non-null when matching
				// starts.
				fail(e.getMessage());
			}

	         int sysmatches = XmlMatch.countTrees(testSystem, goldenSystemDom.getDocumentElement());
	         if (sysmatches != 1) {
	             StringBuffer sb = new StringBuffer();
	             sb.append("IModuleSystem2 contents does not match golden file\n");
	             sb.append("GOLDEN ========>\n");
	             sb.append(base_stringifyDom(goldenSystemDom));
	             sb.append("\n");
	             sb.append("BUILT ========>\n");
	             sb.append(base_stringifyDom(testSystem));
	             Tfail(sb.toString());
	         }        	
        }
        

        // generate the VHDL file and verify ports and generics are present and correct
        String outputName = moduleClass.getName() + "_decorated";

        File reportDir = new File(workingDir, moduleClass.getName());
        File hdlDir = new File(reportDir, "hdl");
        IModuleGenerateFileSets filesets = module.getExtension(IModuleGenerateFileSets.class);
        TassertTrue(filesets != null, "Could not get fileset interface");
        List<IModuleGenerateFileSets.IFileSet> sets = filesets.getAvailableFilesets();
        // Only the first available fileset is generated, and an empty list would make next()
        // throw.
        IModuleGenerateFileSets.IFileSet hdlSet = sets.iterator().next();
        FileBasedGenerateCallbacks link = new FileBasedGenerateCallbacks(new TestLink(), reportDir, hdlDir, outputName);
        hdlSet.generate(outputName, logger, link);
        // Generated output is flushed before the logger is checked and before the VHDL file is
        // read back.
        link.flush();
        if (logger.getOutput() != null) {
            Tfail(logger.getOutput());
        }

        // Encrypted inputs stop after generation; their VHDL output is not analysed.
        if ( ! encryptedInputFile ) {
        	
	        File outputFile = new File(hdlDir, outputName + ".vhd");
	        HdlAnalyser analyser = new VhdlAnalyser();
	        try {
	            FileInputStream outputStream = new FileInputStream(outputFile);
	            String errors;
	            try {
	                // A null result means the file analysed without errors. The stream is closed
	                // whether analysis succeeds or throws.
	                errors = analyser.analyseStream(outputStream, outputFile.getName());
	            } finally {
	                outputStream.close();
	            }
	            if (errors != null) {
	                Tfail(errors);
	            }
	            HdlAnalyser.HdlEntity entity = analyser.findEntity(outputName);
	            if (entity == null) {
	                Tfail("Entity " + outputName + " not found in output file");
	            }
	            if (entity.getErrors() != null) {
	                failReasons += entity.getErrors();
	            }
	            Map<String, HdlAnalyser.Port> generatedPorts = entity.getPorts();
	            // Every module port, looked up by its lower-cased name, must appear in the VHDL
	            // entity with the same direction and an accepted width.
	            for (String portName: proposedPorts.keySet()) {
	                if ( ! generatedPorts.containsKey(portName))  {
	                    failReasons += "Port " + portName + " is missing from the VHDL\n";
	                } else {
	                    IPort proposedPort = proposedPorts.get(portName);
	                    HdlAnalyser.Port generatedPort = generatedPorts.get(portName);
	                    if (generatedPort.getDirection() != proposedPort.getDirection()) {
	                        failReasons += "Port " + portName + " is described as having the wrong direction\n";
	                    }
	                    // Two widths are accepted: the integer width as text, or the superset
	                    // port's unevaluated VHDL width expression when that port exists.
	                    if (!generatedPort.getWidth().equals(Integer.toString(proposedPort.getWidth())) ) {
	                        // a width matching the superset port's VHDL width expression is also accepted
	                        IPort proposedSuperPort = supersetPorts.get(proposedPort.getName());
	                        if (proposedSuperPort == null || !generatedPort.getWidth().equals(proposedSuperPort.getVhdlWidthExpression())) {
	                            failReasons += "Port " + portName + " is described as having the wrong width\n";
	                        }
	                    }
	                }
	            }
	
	            // Unlike the other checks, ports found only in the VHDL are printed but do not add
	            // to failReasons.
	            for (String portName: generatedPorts.keySet()) {
	                if ( ! proposedPorts.containsKey(portName)) {
	                    // reported only, not treated as a failure
	                    System.out.print("Port " + portName + " is on the VHDL but missing from EntityInterfaces\n");
	                }
	            }
	
	            Map<String, HdlAnalyser.Generic> generatedGenerics = entity.getGenerics();
	            // Generics must match in both directions by exact name. A generic missing on
	            // either side fails.
	            for (String genericName : proposedGenerics.keySet()) {
	                if ( ! generatedGenerics.containsKey(genericName)) {
	                    failReasons += "Generic " + genericName + " is missing from the VHDL\n";
	                }
	            }
	
	            for (String genericName : generatedGenerics.keySet()) {
	                if ( ! proposedGenerics.containsKey(genericName)) {
	                    failReasons += "Generic " + genericName + " is on the VHDL but missing from EntityInterfaces\n";
	                }
	            }
	
	            if (failReasons.length() > 0) {
	                Tfail(failReasons.toString());
	            }
	        } catch (Exception e) {
	            Tfail(e);
	        }
        }

        // Reached only after all checks have passed, or for encrypted inputs after generation.
        TPASS();
    }

    

}
