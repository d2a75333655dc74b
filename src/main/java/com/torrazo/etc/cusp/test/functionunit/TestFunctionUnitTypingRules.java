/*
 * Checks that function-unit methods produced by the function-unit flow name a well-formed typing
 * rule, and that rules backed by reflection have acceptable signatures. The single test runs the
 * flow and instantiates each template. It splits each method's helper name at its first '?' into a
 * class and a method, looks the rule up through OpHelperFactory, and inspects the reflected
 * method's parameter and return types. Problems accumulate as text lines and fail the test
 * together at the end, while public rule-class methods that no function unit refers to are only
 * printed.
 */
package com.torrazo.etc.cusp.test.functionunit;

import com.torrazo.etc.cusp.analysis.consteval.VariantNumber;
import com.torrazo.etc.cusp.cdfg.model.ICdfgOp;
import com.torrazo.etc.cusp.flowstate.CuspFlowState;
import com.torrazo.etc.cusp.functionunit.FUMethod;
import com.torrazo.etc.cusp.functionunit.FUTemplate;
import com.torrazo.etc.cusp.functionunit.FunctionUnit;
import com.torrazo.etc.cusp.functionunit.FunctionUnitFlow;
import com.torrazo.etc.cusp.functionunit.FunctionUnitList;
import com.torrazo.etc.cusp.functionunit.ReflectingHelperFactory;
import com.torrazo.etc.cusp.language.helper.IOpHelper;
import com.torrazo.etc.cusp.language.helper.OpHelperFactory;
import com.torrazo.etc.cusp.language.symboltable.CdfgFunctionType;
import com.torrazo.etc.cusp.language.symboltable.CdfgType;
import com.torrazo.etc.cusp.test.common.BaseTestCase;
import com.torrazo.etc.cusp.test.common.TestException;

import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedList;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;

public class TestFunctionUnitTypingRules extends BaseTestCase
{

    @SuppressWarnings("unused")
    public void test_FUTypeRules() throws TestException
    {
        // Methods listed here are skipped entirely and so need no typing rule; each key is a unit
        // type name, a dot and a method name, for example ALT_PC.goto on a unit whose type name is
        // ALT_PC.
        LinkedList<String> no_types = new LinkedList<String>();
        no_types.add("ALT_AU.=");
        no_types.add("ALT_REG.=");
        no_types.add("ALT_IMMED.value");
        no_types.add("ALT_PC.goto");
        no_types.add("ALT_PC.hold");
        no_types.add("ALT_PC.halt");
        no_types.add("ALT_PC.goto_if");
        no_types.add("ALT_PC.call");
        no_types.add("ALT_PC.return");
        no_types.add("ALT_LOADABLE_PC.goto");
        no_types.add("ALT_LOADABLE_PC.hold");
        no_types.add("ALT_LOADABLE_PC.halt");
        no_types.add("ALT_LOADABLE_PC.goto_if");
        no_types.add("ALT_LOADABLE_PC.call");
        no_types.add("ALT_LOADABLE_PC.return");
        no_types.add("ALT_SELECT.wire_a");
        no_types.add("ALT_WIRING.wire_a");
        no_types.add("ALT_WIRING.wire_ab");
        no_types.add("ALT_WIRING.wire_abc");
        no_types.add("ALT_WIRING.wire_abcd");
        
        TSTART();
        CuspFlowState.prepareForRegtest();

        // Every problem is appended as one newline-terminated line, so a single run reports all
        // bad methods instead of stopping at the first.
        StringBuffer failReasons = new StringBuffer();
        FunctionUnitFlow functionUnitFlow = new FunctionUnitFlow();
        FunctionUnitList fuList = functionUnitFlow.runFlow();

        // Maps each rule class name to the rule method names that some function-unit method refers
        // to; the second pass uses it to find public methods that are never referred to.
        Map<String, Set<String>> allRules = new HashMap<String, Set<String>>();
        try
        {
            for (FUTemplate fut : fuList.getFUs(true))
            {
                // Each template is instantiated with two null arguments only so that its method
                // list can be read from the resulting unit.
                FunctionUnit fu = fut.instantiate(null, null);
                for (FUMethod method : fu.getMethods())
                {
                    String rule = method.getHelperName();
                    String _methodName = method.getMethodName();
                    // The skip key is built from the instance's type name, while the failure
                    // messages below use the template's type name.
                    if (no_types.contains(fu.getTypeName()+"."+_methodName))
                        continue;
                    // A null or empty helper name is not skipped: it falls to the else branch and
                    // is reported as a missing typing rule.
                    if ((rule != null) && (rule.length() != 0))
                    {
                        // Splits at the first '?': a helper name such as pkg.Rules?binaryOp gives
                        // class pkg.Rules and method binaryOp, while a name without '?' is
                        // recorded as malformed and that method is checked no further.
                        int colonPos = rule.indexOf("?");
                        if (colonPos < 0)
                        {
                            failReasons
                                .append("Expected className?methodName in XML for method "
                                    + _methodName + " on " + fut.getTypeName()
                                    + " but got: #" + rule + "'\n");
                            continue;
                        }
                        String n_class = rule.substring(0, colonPos);
                        String n_method = rule.substring(colonPos + 1, rule
                            .length());
                        // Rule names are collected before the helper lookup, so a rule whose
                        // helper cannot be found still counts as used in the unused-method report.
                        Set<String> classRules = allRules.get(n_class);
                        if (classRules == null)
                        {
                            classRules = new HashSet<String>();
                            allRules.put(n_class, classRules);
                        }
                        classRules.add(n_method);

                        // A helper that is not a ReflectingHelper passes once it is found; only
                        // reflection-backed helpers expose a method whose signature can be
                        // checked.
                        IOpHelper helper = OpHelperFactory.getHelper(rule);
                        if (helper == null)
                        {
                            failReasons.append("Can't find op helper for "
                                + fut.getTypeName() + "::" + _methodName
                                + " (rule " + rule + ")\n");
                            continue;
                        }
                        if (helper instanceof ReflectingHelperFactory.ReflectingHelper)
                        {
                            Method ruleMethod = 
                                ((ReflectingHelperFactory.ReflectingHelper) helper).getRuleMethod();
                            boolean badType = false;
                            // Accepted shapes are ICdfgOp, FUMethod, FunctionUnit and String as
                            // single values, and CdfgType and VariantNumber only as arrays; for
                            // example, a plain CdfgType parameter or a String[] sets badType.
                            for (Class<?> param : ruleMethod
                                .getParameterTypes())
                            {
                                // Arrays are unwrapped to their component type, and isArray is
                                // kept so that the checks below can tell String from String[].
                                boolean isArray = param.isArray();
                                if (isArray)
                                    param = param.getComponentType();
  
                                if ((param == ICdfgOp.class) && !isArray)
                                    continue;
                                if ((param == FUMethod.class) && !isArray)
                                    continue;
                                if ((param == FunctionUnit.class) && !isArray)
                                    continue;
                                if ((param == CdfgType.class) && isArray)
                                    continue;
                                if ((param == String.class) && !isArray)
                                    continue;
                                if ((param == VariantNumber.class) && isArray)
                                    continue;
                                badType = true;
                            }
                            // However many parameters are bad, each rule gets only one message.
                            if (badType)
                            {
                                failReasons.append("Typing rule "+rule+" has bad argument types\n");
                            }
                            // The comparison is by identity, so the return type must be exactly
                            // CdfgFunctionType and not a subclass.
                            if (ruleMethod.getReturnType() !=
                                CdfgFunctionType.class)
                            {
                                failReasons.append("Typing rule "+rule+" has bad return type\n");
                            }
                        }
                    }
                    else
                    {
                        failReasons.append("No typing rule for method "
                            + _methodName + " on " + fut.getTypeName() + "\n");
                    }
                }
            }
            // Second pass: for each rule class seen, list its public declared methods that no
            // function-unit method names; getDeclaredMethods leaves out inherited methods.
            for (String className : allRules.keySet())
            {
                Set<String> classRules = allRules.get(className);
                // Class.forName throws if a class named in a rule cannot be loaded, and this ends
                // the second pass through the catch below.
                Class<?> ruleClass = Class.forName(className);
                Method[] methods = ruleClass.getDeclaredMethods();
                // Keying by name in a TreeMap prints the names sorted, and each set of overloads
                // sharing a name appears once.
                Map<String, Method> unusedMethods = new TreeMap<String, Method>();
                for (Method method : methods)                
                {
                    if (Modifier.isPublic(method.getModifiers()) &&
                        !classRules.contains(method.getName()))
                    {
                        unusedMethods.put(method.getName(), method);
                    }
                }
                // Unused methods are only printed and never added to failReasons, so they do not
                // fail the test.
                if (!unusedMethods.isEmpty())
                {
                    System.out
                        .println("In class "
                            + className
                            + " the following methods are not used as typing rules");
                    for (String name : unusedMethods.keySet())
                    {
                        System.out.println("    "+name);
                    }
                }
            }
        }
        catch (Exception e)
        {
            // An exception from instantiation, helper lookup or class loading ends the remaining
            // checks and adds only this line; the exception's own text is lost, but reasons found
            // earlier are kept.
            failReasons.append("Major error encountered\n");
        }
        if (failReasons.length() > 0)
        {
            // All collected reasons reach Tfail as one string.
            Tfail(failReasons.toString());
        }
        TPASS();
    }

}
