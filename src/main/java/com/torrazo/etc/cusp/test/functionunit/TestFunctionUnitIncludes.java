/*
 * Cross-checks function-unit XML descriptions against the C++ classes parsed from a bundled header
 * test file, collecting every mismatch as a line in a shared failure buffer. The test method runs
 * the FU flow to load the XML templates, parses the header with the EDG parser, validates each
 * module's tags, and hands each tagged module and its template to checkFUMatches. That method
 * compares template parameters, sc_port flags, method names and bus types, then builds a
 * MethodChecker per matched method, which invokes the XML type rule by reflection and compares its
 * argument and return types with the header's. Used entity names and HDL files are written out and
 * printed, and the test fails if the buffer is non-empty.
 */
package com.torrazo.etc.cusp.test.functionunit;

import com.torrazo.etc.cusp.edg.ClassStructType;
import com.torrazo.etc.cusp.edg.ClassTemplate;
import com.torrazo.etc.cusp.edg.ConstantTemplateArg;
import com.torrazo.etc.cusp.edg.ConstantTemplateParam;
import com.torrazo.etc.cusp.edg.ConstantTemplateParamCast;
import com.torrazo.etc.cusp.edg.ConstantTemplateParamMember;
import com.torrazo.etc.cusp.edg.EPNotAnIntegerError;
import com.torrazo.etc.cusp.edg.EdgParser;
import com.torrazo.etc.cusp.edg.Expr;
import com.torrazo.etc.cusp.edg.IParserLink;
import com.torrazo.etc.cusp.edg.IntConstantExpr;
import com.torrazo.etc.cusp.edg.MethodArg;
import com.torrazo.etc.cusp.edg.NontypeTemplateParam;
import com.torrazo.etc.cusp.edg.OperationExpr;
import com.torrazo.etc.cusp.edg.ParsedFile;
import com.torrazo.etc.cusp.edg.ParsedMethod;
import com.torrazo.etc.cusp.edg.PointerType;
import com.torrazo.etc.cusp.edg.RoutineType;
import com.torrazo.etc.cusp.edg.TemplateArg;
import com.torrazo.etc.cusp.edg.TemplateMemberType;
import com.torrazo.etc.cusp.edg.TemplateParam;
import com.torrazo.etc.cusp.edg.TemplateParamType;
import com.torrazo.etc.cusp.edg.Type;
import com.torrazo.etc.cusp.edg.TypeTemplateArg;
import com.torrazo.etc.cusp.edg.TyperefType;
import com.torrazo.etc.cusp.flowstate.CuspFlowState;
import com.torrazo.etc.cusp.functionunit.FUDecl;
import com.torrazo.etc.cusp.functionunit.FUEntity;
import com.torrazo.etc.cusp.functionunit.FUInterface;
import com.torrazo.etc.cusp.functionunit.FUMethod;
import com.torrazo.etc.cusp.functionunit.FUMethodParam;
import com.torrazo.etc.cusp.functionunit.FUMethodTemplate;
import com.torrazo.etc.cusp.functionunit.FUParameter;
import com.torrazo.etc.cusp.functionunit.FUParameterTemplate;
import com.torrazo.etc.cusp.functionunit.FUTemplate;
import com.torrazo.etc.cusp.functionunit.FunctionUnit;
import com.torrazo.etc.cusp.functionunit.FunctionUnitFlow;
import com.torrazo.etc.cusp.functionunit.FunctionUnitList;
import com.torrazo.etc.cusp.language.fromedg.TypeUtils;
import com.torrazo.etc.cusp.language.symboltable.BasicType;
import com.torrazo.etc.cusp.language.symboltable.CdfgFunctionType;
import com.torrazo.etc.cusp.language.symboltable.CdfgMultiType;
import com.torrazo.etc.cusp.language.symboltable.CdfgType;
import com.torrazo.etc.cusp.language.symboltable.CuspMiniEval;
import com.torrazo.etc.cusp.parse.ParseHelper;
import com.torrazo.etc.cusp.test.common.TestException;
import com.torrazo.etc.cusp.test.entity.BaseEntityTest;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintWriter;
import java.io.Writer;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;
import java.util.TreeSet;
import java.util.Vector;

/**
 * Test the FU XML descriptions against the C++ headers.
 */
@SuppressWarnings("all")
public class TestFunctionUnitIncludes
    extends BaseEntityTest
{
    /**
     * Only the failure buffer decides the outcome: problems appended to failReasons fail the test,
     * while notes sent to System.out (unused XML FUs, name mismatches, argument type hints) are
     * informational only.
     */
    public void test_FUIncludes()
        throws TestException
    {
        TSTART();

        if (runTestVerbose()) {
            base_enableLogging_for_CUSP();
        }

        // Scratch directory named after this class; it receives the extracted header and both
        // output lists.
        File workingDir = base_tmpDir(getClass().getName());

        // Prepares the global flow state before the FU flow and parser use it.
        CuspFlowState.prepareForRegtest();

        StringBuffer failReasons = new StringBuffer();

        // XML templates are keyed by lower-cased type name, so tag values and the literal lookups
        // below must use lower case to find them.
        FunctionUnitFlow fuflow = new FunctionUnitFlow();
        FunctionUnitList fulist = fuflow.runFlow();
        Map<String, FUTemplate> xmlFus = new TreeMap<String, FUTemplate>();
        for(FUTemplate fut: fulist.getFUs(true)) {
            xmlFus.put(fut.getTypeName().toLowerCase(), fut);
        }

        String headerFileName = "allfus.cpp";
        // Copies the bundled test source into the working directory so the parser can read it from
        // disk.
        base_extract(headerFileName, workingDir);
        EdgParser parser = new EdgParser();
        try {
            // The state is pushed so the test logger installed below stays in effect only for the
            // parse; the finally block pops it even when parsing throws.
            CuspFlowState.pushState();
            BaseEntityTest.TestLogger tlogger = getTestLogger();
            CuspFlowState.setLogger(tlogger, null, null);
            boolean parseOK = parser.parseFile(new File(workingDir, headerFileName),
                    null, IParserLink.Mode.GET_ALL_FUS);
            // Anything the parser logged counts as a failure, even when parseFile returned true.
            if (tlogger.getOutput() != null) {
                failReasons.append(tlogger.getOutput()).append('\n');
            }
            if (!parseOK) {
                failReasons.append("Parser failed on test file " + headerFileName + "\n");
            }
        } finally {
            CuspFlowState.popState();
        }

        ParsedFile pf = parser.getParsedFile();

        Map<String,FUTemplate> usedFus = new HashMap<String,FUTemplate>();
        // Each module's FU tag string is a ';'-separated list of "key:value" parts; untagged
        // modules are skipped without any check.
        for(ClassStructType module : pf.getModules()) {
            String tags = module.getFuTags();
            if (tags == null || tags.length() == 0) continue;
            boolean tagsOK = true;
            for(String part: tags.split(";")) {
                int colon = part.indexOf(':');
                // A part with no colon, or one that starts with a colon (empty key), is invalid;
                // otherwise its key, upper-cased, must name a ParseHelper.Tag constant, or valueOf
                // throws and the tags are invalid.
                if (colon <= 0) {
                    tagsOK = false;
                } else {
                    try {
                        ParseHelper.Tag.valueOf(part.substring(0,colon).toUpperCase());
                    } catch (IllegalArgumentException ex) {
                        tagsOK = false;
                    }
                }
            }
            String className = module.getName();
            if (!tagsOK) {
                failReasons.append("FU '" + className + "' has  invalid tags\n");
                continue;
            }
            // Exactly one of the FU and MODE tags must be present; modules with only a MODE tag
            // pass the checks here and are not matched against XML.
            String fuName = ParseHelper.getTag(module, ParseHelper.Tag.FU);
            String mode = ParseHelper.getTag(module, ParseHelper.Tag.MODE);
            if (fuName != null && mode != null) {
                failReasons.append("FU '" + className + "' has both FU and mode tags\n");
                continue;
            }
            if (fuName == null && mode == null) {
                failReasons.append("FU '" + className + "' has neither FU nor mode tags\n");
                continue;
            }
            // A wrong base class is reported but matching still goes ahead; a missing XML
            // description is the only case that skips checkFUMatches.
            if (fuName != null) {
                boolean hasCorrectBaseClass = false;
                for(ClassStructType bc: module.getBaseClasses()) {
                    if (bc.getName().equals("ALT_CUSP_SYNTH::FU")) {
                        hasCorrectBaseClass = true;
                    }
                }
                // The sc_core port classes are accepted without the ALT_CUSP_SYNTH::FU base.
                if (className.equals("sc_core::sc_in") || className.equals("sc_core::sc_out")) {
                    hasCorrectBaseClass = true;
                }
                if (!hasCorrectBaseClass) {
                    failReasons.append("class '" + className + "' is not based on ALT_CUSP_SYNTH::FU\n");
                }
                if (!xmlFus.containsKey(fuName)) {
                    failReasons.append("FU '" + className + "' does not have an XML description\n");
                    continue;
                }
                // Results of the detailed comparison go straight into failReasons; usedFus is
                // filled afterwards whether or not that comparison found problems.
                checkFUMatches(failReasons, module, xmlFus.get(fuName));

                usedFus.put(fuName, xmlFus.get(fuName));
            }
        }

        // The wiring FU counts as used even when no header module tags it, so it never appears in
        // the unused list and its entities are still collected.
        usedFus.put("ALT_WIRING".toLowerCase(), xmlFus.get("ALT_WIRING".toLowerCase()));

        // Unused FUs are the XML keys minus the used ones and the built-in and
        // sc_in/sc_inout/sc_out entries; they are only printed, never counted as failures.
        Set<String> xmlUnusedFus = new TreeSet<String>(xmlFus.keySet());
        xmlUnusedFus.remove("_builtin");
        xmlUnusedFus.removeAll(usedFus.keySet());
        xmlUnusedFus.remove("sc_in");
        xmlUnusedFus.remove("sc_inout");
        xmlUnusedFus.remove("sc_out");

        for(String fu : xmlUnusedFus) {
            System.out.println("XML FU '" + fu + "' is not used by the header files");
        }

        // Entity names are gathered from every declaration of each used template, deduplicated and
        // sorted by the TreeSet.
        Set<String> usedEntities = new TreeSet<String>();
        for(FUTemplate fut: usedFus.values()) {
            for(FUDecl decl: fut.getDecls()) {
                usedEntities.add(decl.getEntityName());
            }
        }
        // FUs do not use any of the following:
        usedEntities.add("alt_cusp_select");
        writeFile(workingDir, "usedentities.txt", usedEntities);

        // Each used entity is looked up by name and its VHDL file list is filtered to a single
        // library; the set keeps the result sorted and without duplicates.
        Set<String> usedVhdlFiles = new TreeSet<String>();
        for(String entityname: usedEntities) {
            FUEntity entity = FUEntity.find(entityname);
            String vhdl[] = entity.getVhdlFiles();
            for(String v: vhdl) {
                // Only files in that library are listed, with the prefix up to the first slash
                // removed. For example, "com.torrazo.etc.tta.fulib.vhd/a.vhd" becomes "a.vhd".
                if (v.startsWith("com.torrazo.etc.tta.fulib.vhd/")) {
                    usedVhdlFiles.add(v.substring(v.indexOf('/')+1));
                }
            }
        }
        writeFile(workingDir, "usedvhdl.txt", usedVhdlFiles);
        System.out.println("The following HDL files may be used by the tool:");
        for(String s: usedVhdlFiles) {
            System.out.println("=> " + s);
        }

        if (failReasons.length() > 0) {
            // The count is the number of lines in the buffer, so a multi-line reason such as a
            // type-rule stack trace adds one per line.
            int errorCount = failReasons.toString().split("\n").length;
            failReasons.append("Found " + errorCount + " error(s)" +
                               "when checking XML vs headers\n");
            Tfail(failReasons.toString());
        }

        TPASS();

    }

    /**
     * Writes one set element per line; callers pass TreeSets, so the file is sorted. An
     * IOException fails the test through Tfail.
     */
    private void writeFile(File dir, String name, Set<String> entities)
        throws TestException
    {
        File file = new File(dir,name);
        try {
            Writer fw = new FileWriter(file);
            PrintWriter wr = new PrintWriter(fw);
            for(String s: entities) {
                wr.println(s);
            }
            wr.close();
            fw.close();
        } catch (IOException ex) {
            Tfail(ex);
        }
    }

    /**
     * Construct the possible alternatives (normaly one is correct)
     * that corresponds to the forms in which the method can be found
     * in the XML template. This is a combination of undecorated
     * template parameter and decorated. So we get:
     * <pre>
     * TemplateType uint
     * TemplateType uint const&
     * TemplateType sint
     * TemplateType sint const&
     * </pre>
     */
    public List<String> getDecoratedNames(ParsedMethod method,
               List<List<Map<String,String>>> types)
    {
        // Each argument type's text is compacted first: whitespace is dropped at the ends and
        // wherever it is not between two alphanumerics or between two '>' characters. For example
        // "unsigned int &" becomes "unsigned int&", while the space in "> >" survives so the two
        // closers never merge.
        RoutineType type = method.getType();
        MethodArg[] args = type.getArgs();
        String argtypes[] = new String[args.length];
        int idx = 0;
        for(MethodArg arg: args) {
            String tpname = arg.getType().toString();
            StringBuffer buf = new StringBuffer();
            int last = tpname.length()-1;
            for(int i = 0 ; i <= last ; i++) {
                char c = tpname.charAt(i);
                if (Character.isWhitespace(c)) {
                    if (i == 0 || i == last) continue;
                    char prev = tpname.charAt(i-1);
                    char next  = tpname.charAt(i+1);
                    if (Character.isLetterOrDigit(prev) &&
                        Character.isLetterOrDigit(next)) {
                        // alphanumerical whitespaces are kept
                    } else if (prev == '>' && next == '>') {
                        // special case for templates of templates
                    } else {
                        continue;
                    }
                }
                buf.append(c);
            }
            argtypes[idx++] = buf.toString();
        }
        // Starts from one alternative, the compacted header types, and each entry of types
        // multiplies it: every current alternative is rewritten once per map in that entry. Two
        // integer parameters with two maps each give four alternatives; an entry whose list is
        // empty leaves no alternatives, and the result is then empty.
        List<String[]> alternativeTypes = Collections.singletonList(argtypes);

        for(List<Map<String,String>> typesAlts: types) {
            List<String[]> newAlts = new LinkedList<String[]>();
            for(Map<String,String> altMap: typesAlts) {
                for(String alt[]: alternativeTypes) {
                    String newAlt[] = new String[alt.length];
                    int j = 0;
                    for(String tp: alt) {
                        String mapped = null;
                        // The substring drops seven characters, the space plus "const&", and trim
                        // removes any remainder. For "struct ALT_FAST_INT_TYPES<@1>::uint const&"
                        // the key becomes "struct ALT_FAST_INT_TYPES<@1>::uint", which maps to
                        // "class sc_dt::sc_uint<@1>"; its last character is '>', so no space is
                        // added and the result is "class sc_dt::sc_uint<@1>const&".
                        if (tp.endsWith("const&")) {
                            mapped = altMap.get(tp.substring(0,tp.length()-7).trim());
                            if (mapped != null) {
                                char lastChar = mapped.charAt(mapped.length()-1);
                                if (Character.isLetterOrDigit(lastChar)) {
                                    mapped += ' ';
                                }
                                mapped += "const&";
                            }
                        } else {
                            mapped = altMap.get(tp);
                        }
                        // Types with no entry in the map are carried over unchanged, so
                        // untemplated arguments appear identically in every alternative.
                        newAlt[j++] = mapped != null ? mapped : tp;
                    }
                    newAlts.add(newAlt);
                }
            }
            alternativeTypes = newAlts;
        }
        String name = method.getName();
        List<String> res = new LinkedList<String>();
        for(String alt[] : alternativeTypes) {
            StringBuffer buf = new StringBuffer();
            buf.append(name).append('(');
            for(String tp: alt) buf.append(tp).append(',');
            // With an ellipsis the trailing comma is kept before "...", giving "f(int,...)" or
            // "f(...)"; otherwise the last comma is removed, and an argument-free method yields
            // "f()".
            if (type.hasEllipsis()) {
                buf.append("...");
            } else if (alt.length > 0) {
                buf.setLength(buf.length()-1);
            }
            buf.append(')');
            res.add(buf.toString());
        }
        return res;
    }


    private void checkFUMatches(StringBuffer failReasons, ClassStructType module, FUTemplate template)
    {
        String moduleName = module.getName();
        boolean isscport = module.isScInterface();
        // The header side counts as a port when the class derives from sc_interface; either
        // direction of disagreement with the XML sc_port flag is a failure.
        if (isscport != template.isSCPort()) {
            if (isscport) {
                failReasons.append("XML for '" + moduleName +
                                   "' sets sc_port='false' when class is derived from sc_interface\n");
            } else {
                failReasons.append("XML for '" + moduleName +
                        "' sets sc_port='true' when class is not derived from sc_interface\n");
            }
        }
        // A default instance of the template supplies parameter values, method lookups and
        // declarations for the method and bus-type checks.
        FunctionUnit fu = template.instantiate(null, null);
        TemplateArg[] modTemplateParams = module.getTemplateArgs();
        ClassTemplate modTemplate = module.getTemplate();
        TemplateParam[] modTemplateParams2 = modTemplate != null ?
            modTemplate.getDefaultParams() : new TemplateParam[0];
        // XML parameters whose required value is -1 do not correspond to header template
        // arguments, so they are left out of the count and skipped when pairing.
        FUParameterTemplate[] paramsTmp = template.getParameters();
        int templateParameterCount = 0;
        for(FUParameterTemplate ptmp: paramsTmp) {
            if (ptmp.getRequired() == -1) continue;
            ++templateParameterCount;
        }
        List<List<Map<String,String>>> alternativetypes = new LinkedList<List<Map<String,String>>>();
        // Parameters are paired only when the counts agree; otherwise alternativetypes stays empty
        // and method names are later matched without integer-type substitution.
        if (modTemplateParams.length != templateParameterCount) {
            failReasons.append(moduleName + " has different number of parameters " +
               "(header " + modTemplateParams.length + ", XML " + templateParameterCount + ")\n");
        } else {
            int j = 0;
            // modi is 1-based because it must match the "<@n>" position markers that the parser
            // puts into types depending on template parameters.
            for(int modi = 1 ; modi <= modTemplateParams.length ; modi++) {
                TemplateArg param       = modTemplateParams[modi-1];
                TemplateParam tmpparam2 = modTemplateParams2[modi-1];

                while (paramsTmp[j].getRequired() == -1) ++j;
                FUParameterTemplate tmpparam = paramsTmp[j++];

                FUParameterTemplate.Kind fuparam = tmpparam.getKind();
                boolean mismatch = true;
                // A type argument must pair with a TYPE parameter and a constant argument with an
                // INTEGER parameter; any other pairing keeps mismatch true and is reported.
                if (param instanceof TypeTemplateArg) {
                    mismatch = (fuparam != FUParameterTemplate.Kind.TYPE);
                } else if (param instanceof ConstantTemplateArg) {
                    if (fuparam == FUParameterTemplate.Kind.INTEGER) {
                        mismatch = false;
                        List<Map<String,String>> altmap = new LinkedList<Map<String,String>>();
                        // For each integer parameter the header's fast-int typedefs are mapped to
                        // the concrete SystemC integer types it may resolve to, keyed by the
                        // position marker, e.g. "<@2>" for the second argument.
                        String curi = "<@" + modi + ">";
                        // The small sc_int/sc_uint forms are possible when the minimum is
                        // unchecked or at most 64, the big forms when the maximum is unchecked or
                        // above 64. A range of 1..64 gives only the small map, 1..128 gives both.
                        if (!tmpparam.checkMin() || tmpparam.getMin() <= 64) {
                            Map<String,String> smallAlt = new HashMap<String,String>(2);
                            smallAlt.put("struct ALT_FAST_INT_TYPES" + curi + "::sint", "class sc_dt::sc_int" + curi);
                            smallAlt.put("struct ALT_FAST_INT_TYPES" + curi + "::uint", "class sc_dt::sc_uint" + curi);
                            altmap.add(smallAlt);
                        }
                        if (!tmpparam.checkMax() || tmpparam.getMax() > 64) {
                            Map<String,String> bigAlt = new HashMap<String,String>(2);
                            bigAlt.put("struct ALT_FAST_INT_TYPES" + curi + "::sint", "class sc_dt::sc_bigint" + curi);
                            bigAlt.put("struct ALT_FAST_INT_TYPES" + curi + "::uint", "class sc_dt::sc_biguint" + curi);
                            altmap.add(bigAlt);
                        }
                        alternativetypes.add(altmap);
                    }
                }
                if (mismatch) {
                    failReasons.append(moduleName + " has wrong kind for parameter #" + modi + "\n");
                }
                // Defaults are compared only for non-type header parameters; an empty XML default
                // string means "no default", and the header's default expression is rendered as a
                // decimal long.
                if (tmpparam2 instanceof NontypeTemplateParam) {
                    String d1 = "<unknown>";
                    NontypeTemplateParam ntp = (NontypeTemplateParam)tmpparam2;
                    Expr default1 = ntp.getDefaultValue();
                    if (default1 == null) {
                        d1 = null;
                    } else {
                        try {
                            d1 = Long.toString(default1.getLongValue());
                        } catch (EPNotAnIntegerError ex) {
                            System.out.println(moduleName + " parameter #" + modi +
                                               " claims to be an integer but has no default value");
                        }
                    }
                    // Presence of a default must agree on both sides before the values are
                    // compared; when the header default could not be evaluated, d1 keeps
                    // "<unknown>" and that text is compared with the XML default.
                    if ((d1 == null ? 1 : 0) != (tmpparam.getDefault().length() == 0 ? 1: 0)) {
                        if (d1 == null) {
                            failReasons.append(moduleName + " has a default value for parameter #" + modi + " in XML but not header\n");
                        } else {
                            failReasons.append(moduleName + " has a default value for parameter #" + modi + " in header but not XML\n");
                        }
                    } else if (d1 != null && !d1.equals(tmpparam.getDefault())) {
                        failReasons.append(moduleName + " has different default values for parameter #" + modi + "\n");
                    }
                }
                // A differing parameter name is only printed and does not fail the test.
                if (!tmpparam2.getName().equals(tmpparam.getParamName())) {
                    System.out.println(moduleName + " has different names for parameter #" + modi +
                                       " (XML "+tmpparam.getParamName()+", header "+tmpparam2.getName()+")");
                }
            }
        }

        // XML methods are keyed by their method name, which may be a plain name or a decorated
        // "name(types)" signature.
        Map<String,FUMethodTemplate> xmlMethods = new TreeMap<String,FUMethodTemplate>();
        for(FUMethodTemplate met: template.getMethods()) {
            xmlMethods.put(met.getMethodName(), met);
        }
        Map<String,ParsedMethod> incMethods = new TreeMap<String, ParsedMethod>();
        // Only public header methods are checked, and their names must carry the module name as a
        // "Module::" prefix.
        for(ParsedMethod met: module.getMethods()) {
            if (!met.isPublic()) continue;
            String metName2 = met.getName();
            if (!metName2.startsWith(moduleName + "::")) {
                failReasons.append("header for " + moduleName +
                                   " has strangely named method " + metName2 + "\n");
                continue;
            }
            // Constructors, destructors, assignment and call operators, and methods whose synth
            // mode is neither NATIVE nor unset are not expected in the XML.
            String metName4 = metName2.substring(moduleName.length()+2);
            if (metName4.equals(moduleName) ||
                metName4.equals("~" + moduleName) ||
                metName4.equals("operator=") ||
                metName4.equals("operator()") ||
                !(met.getSynthMode() == ParsedMethod.SynthMode.NATIVE ||
                  met.getSynthMode() == null))
            {
                continue;
            }


            // Every decorated alternative is tried, so one header method can match, and be checked
            // against, several XML entries.
            for(String metName3: getDecoratedNames(met, alternativetypes)) {
                if (metName3.startsWith(moduleName + "::")) {
                    metName3 = metName3.substring(moduleName.length()+2);
                }
                FUMethodTemplate tmpmet = xmlMethods.get(metName4);
                FUMethodTemplate tmpmet2 = xmlMethods.get(metName3);
                // A decorated XML name takes precedence over the plain one, but having both for
                // the same method is itself a failure.
                if (tmpmet2 != null) {
                    if (tmpmet != null) {
                        failReasons.append(moduleName + " has both decorated and undecorated name for " + metName3 + "\n");
                    }
                    tmpmet = tmpmet2;
                } else if (tmpmet == null) {
                    failReasons.append(moduleName + " the XML does not contain a method named " +
                        metName3 + " (or " + metName4 + ")\n");
                    continue;
                }
                // Records which XML names the header covers, for the reverse check below.
                incMethods.put(tmpmet.getMethodName(), met);

                // A fresh checker per match, so its parameter map and used-parameter set start
                // empty for every method.
                MethodChecker methodChecker = new MethodChecker(moduleName, met);
                methodChecker.checkMethodMatches(failReasons, tmpmet, fu);
            }
        }
        for(FUMethodTemplate met: xmlMethods.values()) {
            String metnot = met.getNotation();
            String metname = met.getMethodName();
            // Call notation must follow the port kind: ports must not use '.', other modules must
            // not use '->'.
            if ((isscport && metnot.contains(".")) ||
                (!isscport && metnot.contains("->"))) {
                failReasons.append(moduleName + " " + metname + " has a port notation mismatch\n");
            }
            // XML methods missing from the header are only printed, and names starting with '@'
            // are exempt even from that.
            if (!incMethods.containsKey(metname) && !metname.startsWith("@")) {
                System.out.println(moduleName + " the header file does not contain a public " + metname + " method");
            }
        }

        // The expected bus types are those of all interfaces of all entities declared by the
        // instantiated FU, excluding conduit and test.
        Set<String> busTypes = new HashSet<String>();
        for(FUDecl decl: fu.getDecls()) {
            FUEntity entity = decl.getEntity();
            for(FUInterface iface: entity.getIfaces()) {
                busTypes.add(iface.getBusType());
            }
        }
        busTypes.remove("conduit");
        busTypes.remove("test");
        // The BUS tag is a ','-separated list; each listed type must be in the XML set and is
        // removed from it, so a type listed twice is reported as not in the XML the second time,
        // and whatever remains afterwards is missing from the header.
        String bustypes = ParseHelper.getTag(module, ParseHelper.Tag.BUS);
        if (bustypes != null) {
            for(String bustype: bustypes.split(",")) {
                if (busTypes.contains(bustype)) {
                    busTypes.remove(bustype);
                } else {
                    failReasons.append(moduleName + " claims to support bus type " + bustype + " which is not in the XML\n");
                }
            }
        }
        for(String bustype: busTypes) {
            failReasons.append(moduleName + " header file is missing bus type " + bustype + "\n" );
        }
    }


    /**
     * Compares one header method with one XML method template, using the instantiated FU's
     * parameter names and defaults to evaluate template-dependent widths.
     */
    class MethodChecker {
        private String moduleName;
        private ParsedMethod method;
        /**
         * FU parameter names in position order; makeMiniEval maps a 1-based template parameter
         * position to the name at index position-1. Filled by checkMethodMatches before the type
         * rule is called.
         */
        Vector<String> fuParams;
        /**
         * Parameter name to default value string, the variable bindings CuspMiniEval uses when
         * evaluating width expressions.
         */
        Map<String,String> paramMap = new HashMap<String, String>();
        /**
         * Names of FU parameters that width expressions referred to while this checker ran.
         */
        Set<String> paramsUsed = new TreeSet<String>();

        MethodChecker(String moduleName, ParsedMethod method) {
            this.moduleName = moduleName;
            this.method = method;
        }

        /**
         * Runs all per-method checks; any count or type problems are appended and checking
         * continues, and WIDTH is restored at the end when it was overridden.
         */
        void checkMethodMatches(StringBuffer failReasons,
                FUMethodTemplate template, FunctionUnit fu)
        {
            RoutineType type = method.getType();
            MethodArg[] args = type.getArgs();

            fuParams = new Vector<String>();
            for (FUParameter param : fu.getParameters()) {
                fuParams.add(param.getParamName());
                paramMap.put(param.getParamName(), param.getTemplate().getDefault());
            }

            // Temporarily set the width of the FU if the
            // argument types will make it wrong.
            // This is necessary for the type rules that depend on the FU
            String oldWidth = overrideFuWidth(fu, args);

            FUMethodParam[] xmlArgs = template.getMethodParams();
            String methodGlobalName = moduleName+"::"+method.getName();
            // A differing argument count is reported but the type rule is still called, and the
            // per-argument comparison below then checks the rule's own count.
            if (xmlArgs.length != args.length) {
                failReasons.append(methodGlobalName +
                        " has different number of arguments\n");
            }

            CdfgFunctionType typeRuleSymbol = callTypeRule(
                            failReasons, template, method,
                            methodGlobalName, fu);
            // An argument type mismatch is only printed, while a wrong return type is a failure;
            // header types that do not convert give null and are not compared.
            if (typeRuleSymbol != null) {
                List<CdfgType> argarray = typeRuleSymbol.getArgs();
                if (argarray.size() != args.length) {
                    failReasons.append(methodGlobalName + " type rule returned wrong number of arguments\n");
                } else {
                    int i = 0;
                    for(MethodArg arg: args) {
                        CdfgType incArgType = convertToBasicType(arg.getType());
                        CdfgType xmlArgType = argarray.get(i);
                        if (incArgType != null) {
                            if (!typesCompatible(incArgType,xmlArgType)) {
                                System.out.println(methodGlobalName + " type rule provided wrong type for arg #" + (i+1) + " (" +
                                        arg.toString() + " != " + xmlArgType.toString() + ")");
                            }
                        }
                        ++i;
                    }
                }
                Type retType = type.getReturnType();
                CdfgType incReturnTypeConv = convertToBasicType(retType);
                CdfgType xmlReturnType = typeRuleSymbol.getReturnType();
                if (incReturnTypeConv != null) {
                    if (!typesCompatible(incReturnTypeConv, xmlReturnType)) {
                        failReasons.append(methodGlobalName +
                            " type rule provided wrong return type (" + retType.toString() +
                            " != " + xmlReturnType.toString() + ")\n");
                    }
                }
            } else {
                failReasons.append(methodGlobalName +
                        " returned null typeRuleSymbol\n");
            }
            // Purity must agree in both directions; the message names whichever side declares the
            // method pure.
            if (method.isPure() != template.isPure()) {
                boolean methodPure = method.isPure();
                failReasons.append(methodGlobalName+" is pure in "+(methodPure ? "header" : "xml") +
                        " but is not pure in " + (methodPure ? "xml" : "header") + "\n");
            }

            // Non-returning methods must return void; the check compares the return type's text.
            boolean returnsVoid = type.getReturnType().toString().equals("void");
            if (type.isNoReturn() && !returnsVoid) {
                failReasons.append(methodGlobalName +
                        " is marked as noreturn in header but returns a value\n");
            }

            // oldWidth is non-null whenever the FU has a WIDTH parameter, so the original string
            // is written back even if overrideFuWidth changed nothing.
            if (oldWidth != null) {
                fu.findParameter("WIDTH").setString(oldWidth);
            }
        }

        /**
         * Returns true for the same type object, a VOID header type against a MULTI rule type, a
         * header integer at least as wide as the rule's (uint 32 vs uint 16 passes, uint 8 vs uint
         * 16 fails), or an unsized header fixed-point type of the same kind.
         */
        private boolean typesCompatible(CdfgType incType, CdfgType xmlType)
        {
            if (incType == xmlType) return true;
            if (xmlType == CdfgMultiType.MULTI &&
                incType == BasicType.VOID)
            {
                return true;
            }
            if (incType instanceof BasicType && xmlType instanceof BasicType) {
                BasicType incBasicType = (BasicType)incType;
                BasicType xmlBasicType = (BasicType)xmlType;
                BasicType.Kind incKind = incBasicType.getKind();
                if (incKind == xmlBasicType.getKind()) {
                    if (incKind == BasicType.Kind.UINT ||
                        incKind == BasicType.Kind.SINT)
                    {
                        if (incBasicType.getBitWidth() >= xmlBasicType.getBitWidth()) {
                            return true;
                        }
                    }
                    if (incKind.isFixed()) {
                        if (incBasicType.getBitWidth() == Integer.MAX_VALUE) {
                            // unsized fixed-point type
                            return true;
                        }
                    }
                }
            }
            return false;
        }

        /**
         * The last floating-point argument decides the width, e.g. a 32-bit float argument sets
         * WIDTH to 32; the original string is returned either way so the caller can restore it.
         * Returns null only when the FU has no WIDTH parameter.
         */
        private String overrideFuWidth(FunctionUnit fu, MethodArg[] args)
        {
            FUParameter widthParam = fu.findParameter("WIDTH");
            if (widthParam == null) return null;

            String origWidth = widthParam.getString();

            int needWidth = -1;
            for (MethodArg arg : args) {
                CdfgType argType = convertToBasicType(arg.getType());
                if (argType instanceof BasicType) {
                    BasicType basicArgType = (BasicType) argType;
                    if (basicArgType.getKind().isFloating()) {
                        needWidth = basicArgType.getBitWidth();
                    }
                }
            }

            if (needWidth >= 0) {
                widthParam.setValue(needWidth);
            }

            return origWidth;
        }


        private CdfgFunctionType callTypeRule(
                    StringBuffer failReasons,
        FUMethodTemplate template, ParsedMethod method,
        String methodGlobalName, FunctionUnit fu)
        {
            MethodArg args[] = method.getType().getArgs();

            // The helper name has the form "ClassName?methodName"; a missing '?' or one at
            // position 0 is reported and no rule is called.
            String typeRuleExpression = template.getHelperName();
            String typeRuleName = typeRuleExpression;
            int idx1 = typeRuleName.indexOf('?');
            if (idx1 <= 0) {
                failReasons.append(methodGlobalName + " has a type rule without query\n");
                return null;
            }

            CdfgFunctionType typeRuleSymbol = null;
            FUMethod fum = fu.findMethod(template.getMethodName());

            // One converted type per header argument, passed as the rule's second argument; every
            // argument is tried so that all conversion failures are reported under a single "When
            // testing" heading.
            CdfgType defaultArgs[] = new CdfgType[args.length];
            boolean fail = false;
            int i = 0;
            for(MethodArg arg: args) {
                Type tp = arg.getType();
                // A reference is unwrapped once, then any chain of typedef references is followed
                // to the underlying type.
                if (tp instanceof PointerType) {
                    PointerType pArg = (PointerType)tp;
                    if (pArg.isReference()) {
                        tp = pArg.getPointed();
                    }
                }

                while (tp instanceof TyperefType) {
                    TyperefType tArg = (TyperefType)tp;
                    tp = tArg.getPointed();
                }

                CdfgType defArg = null;

                // Template-parameter types take the FU parameter at that 1-based position: its
                // type value if it has one, else an unsigned integer as wide as the parameter's
                // value, or 16 bits when the value string is empty.
                if (tp instanceof TemplateParamType) {
                    TemplateParamType tpArg = (TemplateParamType)tp;
                    int pos = tpArg.getPosition() - 1;
                    FUParameter param = fu.getParameterAtPos(pos);
                    if (param == null) {
                        if (!fail) {
                            failReasons.append("When testing " + methodGlobalName + "\n");
                        }
                        failReasons.append("  Argument #" + (i+1) +
                                " refers to a template parameter which does not exist\n");
                        fail = true;
                        ++i;
                        continue;
                    } else {
                        defArg = param.getTypeValue();
                        if (defArg == null) {
                            int width = 16;
                            if (param.getString().length() > 0) {
                                width = param.getValue();
                            }
                            defArg = BasicType.create(BasicType.Kind.UINT, width);
                        }
                    }
                } else {
                    // For a member type such as a class's "::uint", the suffix is remembered and
                    // the parent class is examined, so the basic-type lookup below uses the full
                    // "Class::member" name.
                    String mem = "";
                    // correct integer types
                    if (tp instanceof TemplateMemberType) {
                        TemplateMemberType tmType = (TemplateMemberType)tp;
                        mem = "::" + tmType.getName();
                        tp = tmType.getParent();
                    }
                    if (tp instanceof ClassStructType) {
                        ClassStructType csArg = (ClassStructType)tp;
                        TemplateArg tmplargs[] = csArg.getTemplateArgs();
                        int  values[] = new int[tmplargs.length];
                        // Constant template arguments are evaluated with the FU defaults;
                        // non-constant positions stay 0. For example sc_uint<WIDTH> with a WIDTH
                        // default of "32" yields 32.
                        for(int j = 0 ; j < tmplargs.length ; j++) {
                            if (!(tmplargs[j] instanceof ConstantTemplateArg)) continue;
                            ConstantTemplateArg ctArg = (ConstantTemplateArg)tmplargs[j];
                            Expr constant = ctArg.getExpr();
                            Integer v = convertValue(constant);
                            if (v == null) {
                                if (!fail) {
                                    failReasons.append("When testing " + methodGlobalName + "\n");
                                }
                                failReasons.append("  Couldn't convert argument #" + (i+1) + " : " + tp.toString() + "\n");
                                fail = true;
                            } else {
                                values[j] = v;
                            }
                        }
                        // A known basic-type class takes its width from the first template
                        // argument; otherwise the general conversion, with unsized widths taken
                        // from the FU, is the fallback.
                        TypeUtils.BasicTypeInfo btInfo =
                            TypeUtils.getBasicTypeInfo(csArg.getName() + mem);
                        if (btInfo != null && values.length >= 1) {
                            defArg = BasicType.create(btInfo.kind, values[0]);
                        }
                    }
                    if (defArg == null) {
                        defArg = convertToBasicType(tp, fu);
                    }
                }

                defaultArgs[i] = defArg;
                if (defArg == null) {
                    if (!fail) {
                        failReasons.append("When testing " + methodGlobalName + "\n");
                    }
                    failReasons.append("  Couldn't convert argument #" + (i+1) +
                            " : " + tp.toString() + "\n");
                    fail = true;
                }
                ++i;
            }

            // Any unconvertible argument aborts before the reflective call, so the rule is never
            // invoked with null entries.
            if (fail) {
                return null;
            }

            try {
                // The rule must be a public static method taking a FUMethod and a CdfgType array;
                // it is invoked with a null target and its result cast to CdfgFunctionType.
                Class<?> typeRuleClass = Class.forName(typeRuleName.substring(0,idx1));
                Class<?> methodArgClass[] =
                    new Class<?> [] { FUMethod.class, defaultArgs.getClass() };
                Method typeRuleMethod =
                    typeRuleClass.getMethod(typeRuleName.substring(idx1+1), methodArgClass);
                Object methodArgs[] = new Object[] {fum, defaultArgs};
                typeRuleSymbol = (CdfgFunctionType)typeRuleMethod.invoke(null, methodArgs);
                if (typeRuleSymbol == null) {
                    failReasons.append(methodGlobalName + " type rule returned null\n");
                }
            } catch (Throwable ex) {
                String extra = "";
                if (ex instanceof InvocationTargetException) {
                    InvocationTargetException ex2 = (InvocationTargetException)ex;
                    extra = "InvocationTargetException:";
                    ex = ex2.getTargetException();
                }
                failReasons.append(methodGlobalName + " type rule " +
                    typeRuleName + "\n");
                failReasons.append("Failed with " + extra +
                    ex.getClass().getSimpleName() + ":" + ex.getMessage() + "\n");
                StackTraceElement trace[] = ex.getStackTrace();
                for(StackTraceElement elem: trace) {
                    failReasons.append("    " + elem.toString() + "\n");
                }
            }

            return typeRuleSymbol;
        }


        /**
         * Converte an expression to an integer value.
         */
        private Integer convertValue(Expr constant)
        {
            // Builds an infix expression string from the constant and evaluates it against the
            // parameter defaults; an unsupported expression or a result that is not an integer
            // gives null.
            StringBuffer sb = new StringBuffer();
            if (!makeMiniEval(sb, constant)) return null;
            String value = CuspMiniEval.eval(sb.toString(), paramMap);
            try {
                return Integer.parseInt(value);
            } catch (NumberFormatException ex) {
                return null;
            }
        }

        /**
         * Appends a fully parenthesised expression and returns false on anything unsupported.
         * Adding template parameter 1 (named WIDTH) to the constant 1 produces "(WIDTH+1)"; a
         * conditional produces "(a?b:c)".
         */
        private boolean makeMiniEval(StringBuffer sb, Expr constant)
        {
            if (constant instanceof IntConstantExpr) {
                IntConstantExpr icConstant = (IntConstantExpr)constant;
                sb.append(icConstant.getLongValue());
            } else if (constant instanceof OperationExpr) {
                OperationExpr oeConstant = (OperationExpr)constant;
                String opString = null;
                // Only these six operators are translated; any other kind makes the whole
                // conversion fail.
                switch (oeConstant.getKind()) {
                case IADD:      opString = "+"; break;
                case ISUBTRACT: opString = "-"; break;
                case IMULTIPLY: opString = "*"; break;
                case IDIVIDE:   opString = "/"; break;
                case ILT:       opString = "<"; break;
                case QUESTION:  opString = "?"; break;
                default: return false;
                }
                Expr operands[] = oeConstant.getOperands();
                sb.append("(");
                if (!makeMiniEval(sb,operands[0])) return false;
                sb.append(opString);
                if (!makeMiniEval(sb,operands[1])) return false;
                // The conditional is the one case with a third operand, appended after ':'.
                if (oeConstant.getKind() == OperationExpr.Kind.QUESTION) {
                    sb.append(":");
                    if (!makeMiniEval(sb,operands[2])) return false;
                }
                sb.append(")");
            } else if (constant instanceof ConstantTemplateParam) {
                // Template parameters become the FU parameter name at that position, which
                // CuspMiniEval resolves through paramMap; positions outside the list fail.
                ConstantTemplateParam tpConstant = (ConstantTemplateParam)constant;
                int pos = tpConstant.getPosition() - 1;
                if (pos < 0 || pos >= fuParams.size()) {
                    return false;
                }
                String paramName = fuParams.get(pos);
                paramsUsed.add(paramName);
                sb.append(paramName);
            } else if (constant instanceof ConstantTemplateParamCast) {
                ConstantTemplateParamCast tpcConstant = (ConstantTemplateParamCast)constant;
                // A cast is transparent here: only its inner value is rendered.
                return makeMiniEval(sb, tpcConstant.getValue());
            } else if (constant instanceof ConstantTemplateParamMember) {
                ConstantTemplateParamMember tpmConstant = (ConstantTemplateParamMember)constant;
                ClassStructType parent = tpmConstant.getParent();
                String name = tpmConstant.getName();
                // The only member access supported is LOG2CEIL's value, rendered as a LOG2CEIL
                // call on its first, constant, template argument.
                if (parent.getName().equals("ALT_UTIL::LOG2CEIL") &&
                    name.equals("value"))
                {
                    TemplateArg targ = parent.getTemplateArgs()[0];
                    if (targ instanceof ConstantTemplateArg) {
                        ConstantTemplateArg ctTarg = (ConstantTemplateArg)targ;
                        sb.append("LOG2CEIL(");
                        if (!makeMiniEval(sb,ctTarg.getExpr())) return false;
                        sb.append(")");
                    } else {
                        return false;
                    }
                } else {
                    return false;
                }
            } else {
                return false;
            }

            return true;
        }



        /**
         * Types whose bit width is Integer.MAX_VALUE are unsized; they are resized to the FU's
         * WIDTH, or DATA_WIDTH when WIDTH is absent, passing that width for both size arguments.
         */
        private CdfgType convertToBasicType(Type arg, FunctionUnit fu)
        {
            CdfgType rc = convertToBasicType(arg);
            if (rc instanceof BasicType) {
                BasicType basicRc = (BasicType) rc;
                if (basicRc.getBitWidth() == Integer.MAX_VALUE) {
                    int width = 0;
                    try {
                        // A parameter value that does not parse, or a lookup that throws a
                        // NullPointerException, leaves width at 0, and the type then stays
                        // unsized.
                        FUParameter widthParam = fu.findParameter("WIDTH");
                        if (widthParam == null) {
                            widthParam = fu.findParameter("DATA_WIDTH");
                        }
                        if (widthParam != null) {
                            width = widthParam.getValue();
                        }
                    } catch (NumberFormatException ex) {
                        // Ignore
                        // This should not be considered an error
                    } catch (NullPointerException ex) {
                        // Ignore
                        // This should not be considered an error
                    }
                    if (width > 0) {
                        rc = BasicType.create(basicRc.getKind(), width, width);
                    }
                }
            }
            return rc;
        }

        /**
         * Any exception from the conversion yields null, which callers treat as an unknown type:
         * skipped in comparisons, but a conversion failure in callTypeRule.
         */
        private CdfgType convertToBasicType(Type arg)
        {
            CdfgType argType = null;
            try {
                argType = TypeUtils.getType(arg, null);
            } catch (Throwable ex) {
                // We don't care about these errors so we ignore them
            }
            return argType;
        }

    }
}
