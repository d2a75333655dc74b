/*
 * Regression checks over the function-unit library. Each test prepares the flow state, builds a
 * FunctionUnitList, and compares the XML unit templates with other sources. These sources are the
 * generic-block parameter metadata, the unit's own internal variables and declared widths,
 * sockets, ports and interfaces, the VHDL/Verilog files, the Java FU classes and the simplify
 * rules. test_Widths, test_MatchesVHDL, test_MatchesTTA and test_ValidSimplify append every
 * problem to a StringBuffer and call Tfail once at the end, so one run lists all mismatches; the
 * other tests use assertions that stop at the first failure. goodWidth/goodExpr check that an
 * expression names only declared generics, checkMovAndPrint/checkMov validate MOV operands, and
 * EntityChecker holds the parsed HDL port map and the set of not-yet-matched ports between its
 * calls.
 */
package com.torrazo.etc.cusp.test.functionunit;

import com.torrazo.entityinterfaces.IElementClass;
import com.torrazo.entityinterfaces.IModule;
import com.torrazo.entityinterfaces.IParameterStatics;
import com.torrazo.entityinterfaces.parameterext.IParameterHDLPresence;
import com.torrazo.etc.cusp.cdfg.core.CdfgVariable;
import com.torrazo.etc.cusp.common.exceptions.CuspInternalError;
import com.torrazo.etc.cusp.common.util.UsedVariableMap;
import com.torrazo.etc.cusp.flowstate.CuspFlowState;
import com.torrazo.etc.cusp.functionunit.CFU;
import com.torrazo.etc.cusp.functionunit.FUDecl;
import com.torrazo.etc.cusp.functionunit.FUEntity;
import com.torrazo.etc.cusp.functionunit.FUExtPort;
import com.torrazo.etc.cusp.functionunit.FUGeneric;
import com.torrazo.etc.cusp.functionunit.FUIfProperty;
import com.torrazo.etc.cusp.functionunit.FUInterface;
import com.torrazo.etc.cusp.functionunit.FUMethodParam;
import com.torrazo.etc.cusp.functionunit.FUMethodPart;
import com.torrazo.etc.cusp.functionunit.FUMethodResourceTemplate;
import com.torrazo.etc.cusp.functionunit.FUMethodSimplify;
import com.torrazo.etc.cusp.functionunit.FUMethodTemplate;
import com.torrazo.etc.cusp.functionunit.FUParameterTemplate;
import com.torrazo.etc.cusp.functionunit.FUSocket;
import com.torrazo.etc.cusp.functionunit.FUTemplate;
import com.torrazo.etc.cusp.functionunit.FunctionUnit;
import com.torrazo.etc.cusp.functionunit.FunctionUnitFlow;
import com.torrazo.etc.cusp.functionunit.FunctionUnitList;
import com.torrazo.etc.cusp.language.symboltable.BasicType;
import com.torrazo.etc.cusp.language.symboltable.CuspMiniEval;
import com.torrazo.etc.cusp.test.common.BaseTestCase;
import com.torrazo.etc.cusp.test.common.TestException;
import com.torrazo.etc.cusp.validators.IEnvironmentCheck;
import com.torrazo.etc.tta.FUFactory;
import com.torrazo.etc.tta.core.ParameterisedFUInstance;
import com.torrazo.etc.tta.fulib.vhd.AllEntities;
import com.torrazo.etc.tta.fulib.vhd.AllFunctionUnits;
import com.torrazo.etc.tta.model.ESocketRole;
import com.torrazo.etc.tta.model.IFUInstance;
import com.torrazo.etc.tta.model.ISocketInstance;
import com.torrazo.etc.tta.vhdl.IFUInstance_VHDL;
import com.torrazo.etc.util.Pair;

import java.io.File;
import java.io.InputStream;
import java.math.BigInteger;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;
import java.util.TreeSet;

/**
 * Each test opens with TSTART and CuspFlowState.prepareForRegtest before any unit list is built;
 * the ones that end in TPASS reach it only when no failure has been raised or recorded.
 */
public class TestFunctionUnitList extends BaseTestCase
{
  /**
   * Loads units only through the AllFunctionUnits autoload resource, with no full flow run, and
   * passes if findUnit returns a template for the mixed-case name "alt_rEG".
   */
  public void test_FUListLoading()
    throws TestException
  {
    TSTART();
    CuspFlowState.prepareForRegtest();

    File mydir = base_tmpDir();

    FunctionUnitList ful = new FunctionUnitList();
    ful.registerAutoLoadResource(AllFunctionUnits.class);
    FUTemplate reg = ful.findUnit("alt_rEG");
    TassertNotNull(reg);

    base_safeRmDir(mydir);

    TPASS();
  }

  /**
   * Ensure that the parameters of the xml agree with the parameters of the
   * specified generic block
   */
  public void testGenericBlockFactoryXml()
  {
    TSTART();
    CuspFlowState.prepareForRegtest();

    FunctionUnitFlow fuflow = new FunctionUnitFlow();
    FunctionUnitList fulist = fuflow.runFlow();
    fulist.getFUs(true);

    // For every entity the generic block's element class must exist, carry the entity's name,
    // declare exactly as many parameter statics as the entity has generics, and produce a non-null
    // module instance at the end.
    for (FUEntity entity: fulist.getAllEntities()) {
      IElementClass<IModule> generic = entity.getGenericBlockElementClass();
      assertNotNull(generic);
      // The class name is lower-cased but the entity name is not, so only an all-lower-case entity
      // name can pass; for example "alt_reg" matches "ALT_REG", but "Alt_reg" does not.
      assertEquals(entity.getName(), generic.getName().toLowerCase());
      FUGeneric[] generics = entity.getGenerics();
      Collection<IParameterStatics> statics = generic.getParameterStatics();
      assertEquals(generics.length, statics.size());
      for (FUGeneric g : generics) {
        String name = g.getName();
        // Find a parameter with the same "canonical" name
        IParameterStatics matchingP = null;
        // The search ignores case so that a generic spelled differently still gets found, and the
        // exact-spelling assertion that follows then reports the spelling difference instead of
        // "Cannot find generic".
        for (IParameterStatics p : statics) {
          if (p.getName().equalsIgnoreCase(name)) {
            matchingP = p;
            break;
          }
        }
        assertNotNull("Cannot find generic " + name, matchingP);
        assertEquals(g.getName(), matchingP.getName());
        assertEquals(g.getDefault(), matchingP.getDefaultValueString());
        // Maps the XML generic type to the Java parameter classes it may have. INTEGER accepts
        // Integer, BigInteger or AllEntities.PackageConstant, and TIME always fails the test.
        Class<?>[] expectedType = new Class<?>[0];
        switch (g.getType()) {
        case BOOLEAN : expectedType = new Class<?>[] {Boolean.class};
        break;
        case INTEGER : expectedType = new Class<?>[] {Integer.class, BigInteger.class, AllEntities.PackageConstant.class};
        break;
        case STRING  : expectedType = new Class<?>[] {String.class};
        break;
        case TIME    : fail("What is time!");
        break;
        }
        // If neither of the expected types match, fail.
        boolean match = false;
        for (Class<?> expected : expectedType) {
          // Classes are compared with ==, so only the exact class counts and a subclass of an
          // accepted type does not match.
          if (expected == matchingP.getType()) {
            match = true;
          }
        }
        // Reached only when no accepted class matched, so this assertion always fails; comparing
        // against the first accepted class makes the failure message show an expected and an
        // actual type.
        if (!match) {
          assertEquals(expectedType[0], matchingP.getType());
        }
        // Parameters without the HDL-presence extension skip this check. A parameter that has it
        // must not be absent from the child HDL while also affecting generated files.
        IParameterHDLPresence presenceExt = matchingP.getExtension(IParameterHDLPresence.class);
        // A generic that is not present on the HDL must not affect the generated files.
        if (presenceExt != null &&
            !presenceExt.isExistsOnChildHdl() &&
            presenceExt.isAffectsGeneratedFiles()) {
          fail("Entity " + generic.getName() + " generic " + name + " affects generation but is not present on the HDL\n");
        }
      }
      IModule module = generic.newInstance();
      assertNotNull(module);
    }
  }

  /**
   * Test that all FUs with internal variables also have an initialise method
   */
  public void testInternalVariables()
    throws TestException
  {
    TSTART();
    CuspFlowState.prepareForRegtest();

    FunctionUnitFlow fuflow = new FunctionUnitFlow();
    FunctionUnitList fulist = fuflow.runFlow();

    // Any template with internal variables must provide an "@scalar_init" method. Its instance,
    // created with two null arguments, must then resolve each internal variable name to a builtin
    // variable whose type is neither null nor VOID.
    for (FUTemplate templ : fulist.getFUs(true)) {
      if (!templ.getInternalVars().isEmpty()) {
        FUMethodTemplate initMethod = templ.findMethod("@scalar_init");
        String errMessage = "Entity %s has internal variables but no init method";
        assertNotNull(String.format(errMessage, templ.getTypeName()), initMethod);
        FunctionUnit fu = templ.instantiate(null, null);
        for (String name : templ.getInternalVars().keySet()) {
          CdfgVariable var = fu.findBuiltinVar(name);
          assertNotNull(var);
          assertNotNull(var.getType());
          // assertNotSame compares identity, so this relies on BasicType.VOID being a single
          // shared instance.
          assertNotSame(BasicType.VOID, var.getType());
        }
      }
    }
  }

  /**
   * Runs one pass over every template that getFUs(true) returns. For each template it checks the
   * source file name, the priority order and the environment-parameter classes. It then checks
   * each declaration's entity and every MOV operand, and compares operator methods with the
   * required-FU list. All problems are appended to failReasons and reported together by a single
   * Tfail.
   */
  public void test_Widths()
    throws TestException
  {
    TSTART();
    CuspFlowState.prepareForRegtest();

    FunctionUnitFlow fuflow = new FunctionUnitFlow();
    FunctionUnitList fulist = fuflow.runFlow();

    // The lookup at the end uses the lower-cased type name, so only lower-case entries of
    // CFU.REQUIRED_FUs can ever match a template.
    Set<String> builtinFUs = new HashSet<String>();
    for (String name : CFU.REQUIRED_FUs)
    {
      builtinFUs.add(name);
    }

    StringBuffer failReasons = new StringBuffer();

    // Starting at Integer.MAX_VALUE lets the first template always pass, and the templates must
    // then come in non-increasing priority; for example 10, 10, 5 passes, while 5 followed by 10
    // flags the second template.
    int lastPriority = Integer.MAX_VALUE;

    for (FUTemplate templ : fulist.getFUs(true))
    {
      // The "_BUILTIN" template is exempt from the conditional-method check below and counts as
      // being on the required list.
      boolean isBuiltin = templ.getTypeName().equals("_BUILTIN");

      // The expected source is the lower-cased type name plus ".xml", with one leading underscore
      // removed: "_BUILTIN" gives "builtin.xml" and "ALT_REG" gives "alt_reg.xml". The comparison
      // with getSource is exact.
      String typeName = templ.getTypeName().toLowerCase();
      String expectFileName = typeName + ".xml";
      if (typeName.startsWith("_"))
        expectFileName = expectFileName.substring(1);
      if (!templ.getSource().equals(expectFileName))
      {
        failReasons.append("FU " + templ.getTypeName() + " did not come from a correctly named file\n");
      }

      if (templ.getPriority() > lastPriority)
      {
        failReasons.append("FU " + templ.getTypeName() + " is not in the correct priority order\n");
      }
      lastPriority = templ.getPriority();


      // A parameter that names an auto class must load through the template's class loader and
      // implement IEnvironmentCheck. The cast is unchecked, so isAssignableFrom does the real type
      // test, and any exception raised while loading is reported as a missing class.
      for (FUParameterTemplate param : templ.getParameters())
      {
        String autoClassName = param.getAutoClassName();
        if (autoClassName != null)
        {
          try
          {
            @SuppressWarnings("unchecked")
            Class<IEnvironmentCheck> clazz =
              (Class<IEnvironmentCheck>) templ.getClass().getClassLoader().loadClass(autoClassName);
            if (!IEnvironmentCheck.class.isAssignableFrom(clazz))
            {
              failReasons.append("FU " + templ.getTypeName() + " specified envparam class "
                             + autoClassName + " is not an IEnvironmentParam\n");
            }
          }
          catch (Exception e)
          {
            failReasons.append("FU " + templ.getTypeName() + " specified envparam class "
                + autoClassName + " does not exist\n");
          }
        }
      }

      // For each declaration, checks its entity's generic defaults, the generics and shared clocks
      // the declaration refers to, the socket ports, the interfaces and their associations, the
      // idle sockets, and the combinational-source claims.
      FUDecl[] decls = templ.getDecls();
      for (FUDecl decl : decls)
      {
        FUEntity entity = decl.getEntity();
        FUGeneric[] generics = entity.getGenerics();
        String[] genericNames = new String[generics.length];

        for (int k=0; k<generics.length; ++k)
        {
          FUGeneric generic = generics[k];
          genericNames[k] = generic.getName();

          // Only non-STRING generics with a non-empty default are parsed, and their default must
          // be a plain int literal: "32" passes, while "WIDTH*2" or a number beyond the int range
          // is reported.
          if (generic.getType() != FUGeneric.Type.STRING
              && generic.getDefault().length() > 0)
          {
            try
            {
              Integer.parseInt(generic.getDefault());
            }
            catch (NumberFormatException e)
            {
              failReasons.append("Entity " + entity.getName() + " generic "
                  + generic.getName() + " has a bad default value\n");
            }
          }
        }

        // Every generic the declaration sets must match one of the entity's generics exactly,
        // including case; the loop stops at the first match.
        for (Pair<String, String> used : decl.getGenericsUsed())
        {
          String genericName = used.getFirst();
          boolean match = false;
          for (int l=0; !match && (l < generics.length); ++l)
          {
            match = genericName.equals(generics[l].getName());
          }

          if (!match)
          {
            failReasons.append("FU " + templ.getTypeName() +", decl " +  decl.getName() +
                " is trying to set a nonexistent generic: " + genericName + "\n");
          }

        }


        // The first element of each share-clock pair must be the exact name of one of the entity's
        // interfaces.
        for (Pair<String, String> share : decl.getShareClock())
        {
          String ifaceName = share.getFirst();
          boolean match = false;

          for (FUInterface iface : entity.getIfaces())
          {
            if (iface.getName().equals(ifaceName))
            {
              match = true;
              break;
            }
          }

          if (!match)
          {
            failReasons.append("FU " + templ.getTypeName() +", decl " +  decl.getName() +
                " is trying to share clocks on a nonexistent interface: " + ifaceName + "\n");
          }
        }

        // Collects socket ports and interface ports by name so that combinational sources can be
        // resolved below; if two ports share a name, the one added later replaces the earlier one.
        Map<String, FUExtPort> allPorts = new HashMap<String, FUExtPort>();

        FUSocket[] socks = entity.getSockets();

        String whichEntity = "FU " + templ.getTypeName() + ", entity " + entity.getName();

        for (FUSocket sock : socks)
        {
          boolean isOutput = sock.isOutput();

          String sockWidth = sock.getWidth();

          // A null socket width is not checked here; the MOV checks further on treat such a socket
          // as zero width, which can only take "void".
          if (sockWidth != null && !goodWidth(sockWidth, genericNames))
          {
            failReasons.append(whichEntity + " has a bad width: '" + sockWidth + "'\n");
          }

          // A socket allowed to idle must also be a trigger socket.
          if (sock.canIdle() && !sock.isTrigger())
          {
            failReasons.append(whichEntity
                + " socket " + sock.getSocketName() +
                " is marked idle but not trigger\n");
          }

          for (FUExtPort port : sock.getPorts())
          {
            allPorts.put(port.getName(), port);

            try
            {
              // The role text is upper-cased and looked up in ESocketRole; an unknown role makes
              // valueOf throw IllegalArgumentException, which the catch below reports.
              ESocketRole role = ESocketRole.valueOf(port.getRole().toUpperCase());

              // Only DATA ports may be wider than one bit, and they follow the socket's direction.
              // TRIGGER and ENABLE ports must be inputs, STALL and STALLNEXT must be outputs, and
              // any role not listed here appends a note and is then checked as a single-bit input.
              boolean mustBeWire = true;

              boolean expectIsOutput;
              switch (role)
              {
              case DATA:
                expectIsOutput = isOutput;
                mustBeWire = false;
                break;
              case TRIGGER:
                expectIsOutput = false;
                break;
              case STALL:
                expectIsOutput = true;
                break;
              case STALLNEXT:
                expectIsOutput = true;
                break;
              case ENABLE:
                expectIsOutput = false;
                break;
              default:
                expectIsOutput = false;
                failReasons.append("Update test please!");
              }

              if (port.isOutput() != expectIsOutput)
              {
                failReasons.append(whichEntity + " socket "
                                   + sock.getSocketName() + " port '"
                                   + port.getRole() + "' is in the wrong direction\n");
              }

              // The width is compared as the literal string "1", so an expression that evaluates
              // to one, or "01", still fails.
              if (mustBeWire && !port.getWidth().equals("1"))
              {
                failReasons.append(whichEntity + " socket "
                                   + sock.getSocketName() + " port '"
                                   + port.getRole() + "' should be a single bit wire");
              }
            }
            catch (IllegalArgumentException e)
            {
              failReasons.append(whichEntity + " socket " +
                  sock.getSocketName() + " contains a port with unknown role '" + port.getRole() + "'\n");
            }
          }
        }

        // associateWithMap maps each target interface to the set of interfaces naming it in
        // associateWith, and associateTo holds each interface's own associateTo set. The two sides
        // must agree exactly; for example, A with associateTo {B} and B with associateWith A give
        // {A:{B}} on both sides.
        Map<String, Set<String>> associateTo = new HashMap<String, Set<String>>();
        Map<String, Set<String>> associateWithMap = new HashMap<String, Set<String>>();
        Set<String> declaredSoFar = new HashSet<String>();

        for (FUInterface iface : entity.getIfaces())
        {
          String whichIface = whichEntity + ", interface " + iface.getName();
          // declaredSoFar holds only the names of earlier interfaces, so it detects a second
          // declaration with the same name.
          if (declaredSoFar.contains(iface.getName()))
            failReasons.append(whichIface + " is declared twice\n");

          for (FUExtPort port : iface.getPorts())
          {
            allPorts.put(port.getName(), port);

            String portWidth = port.getWidth();
            // Each interface port's width, and its condition when present, may refer only to the
            // entity's generic names.
            if (!goodWidth(portWidth, genericNames))
            {
              failReasons.append(whichIface + " has a bad port width: '"+ portWidth + "'\n");
            }

            String portCond = port.getCondition();
            if (portCond != null && !goodWidth(portCond, genericNames))
            {
              failReasons.append(whichIface + " has a bad port condition: '"+ portCond + "'\n");
            }
          }

          for (FUIfProperty prop : iface.getProperties())
          {
            String propValue = prop.getValue();
            if (propValue != null && !goodWidth(propValue, genericNames))
            {
              failReasons.append(whichIface + " has a bad property value: '"+ propValue + "'\n");
            }
            String propCond = prop.getCondition();
            if (propCond != null && !goodWidth(propCond, genericNames))
            {
              failReasons.append(whichIface + " has a bad property condition: '"+ propCond + "'\n");
            }
          }

          String associateWith = iface.getAssociateWith();

          if (associateWith != null)
          {
            if (!associateWithMap.containsKey(associateWith))
            {
              associateWithMap.put(associateWith, new HashSet<String>());
            }
            associateWithMap.get(associateWith).add(iface.getName());
          }

          // Because the current name is added to declaredSoFar only at the end of the iteration,
          // associateWith must name an interface declared earlier; a forward reference or a
          // reference to itself is reported.
          if (associateWith != null && !declaredSoFar.contains(associateWith))
          {
            failReasons.append(whichIface + " is trying to associate with an undeclared interface: '"
                               + associateWith + "'\n");
          }

          if (!iface.getAssociateTo().isEmpty())
            associateTo.put(iface.getName(), iface.getAssociateTo());

          declaredSoFar.add(iface.getName());
        }

        // The size check catches associateTo entries that no interface associates back to, which
        // the per-key loop over associateWithMap alone would miss.
        if (associateTo.size() != associateWithMap.size())
        {
          failReasons.append(whichEntity + " mismatching associateTo and associateWith maps\n");
        }

        for (Map.Entry<String, Set<String>> entry : associateWithMap.entrySet())
        {
          String name = entry.getKey();
          if (!entry.getValue().equals(associateTo.get(name)))
          {
            failReasons.append(whichEntity + " mismatching associateTo and associateWith maps for "
                               + name + "\n");
          }
        }

        // Each socket the declaration lists as idle must exist on the entity under the exact same
        // name and must be able to idle.
        String[] idles = decl.getIdle();
        for (int k=0; k<idles.length; ++k)
        {
          String idle = idles[k];

          FUSocket sock = null;

          for (int l=0; l<socks.length && sock == null; ++l)
          {
            if (socks[l].getSocketName().equals(idle))
            {
              sock = socks[l];
            }
          }

          if (sock == null)
          {
            failReasons.append(whichEntity + " is trying to idle nonexistent socket "
                 + idle + "\n");
          }
          else if (!sock.canIdle())
          {
            failReasons.append(whichEntity + " is trying to idle socket "
                + idle + " which can't be idled\n");
          }
        }

        // Only output ports may claim combinational sources. Each source, after dropping a
        // trailing '*' (for example "din*" becomes "din"), must be a known port and must be an
        // input.
        for (FUExtPort port : allPorts.values())
        {
          String[] comb = port.getCombinationalSources();
          if (comb != null && comb.length != 0)
          {
            if (!port.isOutput())
            {
              failReasons.append(whichEntity + " input port " + port.getName()
                  + " claims to be driven combinationally\n");
            }

            for (String sourceName : comb)
            {
              if (sourceName.endsWith("*"))
              {
                sourceName = sourceName.substring(0, sourceName.length()-1);
              }

              if (!allPorts.containsKey(sourceName))
              {
                failReasons.append(whichEntity + " port " + port.getName()
                    + " claims to be driven by nonexistant port " + sourceName + "\n");
              }
              else
              {
                FUExtPort source = allPorts.get(sourceName);
                if (source.isOutput())
                {
                  failReasons.append(whichEntity + " port " + port.getName()
                      + " claims to be driven by output port " + sourceName + "\n");
                }
              }
            }

            // A port driven directly must have exactly one source, and that source's width string
            // must equal its own; continue skips the width comparison and moves on to the next
            // port.
            if (port.getCombinatorialDirect())
            {
              if (comb.length != 1)
              {
                failReasons.append(whichEntity + " port " + port.getName()
                    + " claims to be driven directly by multiple ports\n");
                continue;
              }

              FUExtPort source = allPorts.get(comb[0]);

              if (source != null)
              {
                if (!source.getWidth().equals(port.getWidth()))
                {
                  failReasons.append(whichEntity + " port " + port.getName()
                      + " claims to be driven directly by " + comb[0] + " which has a different width\n");
                }
              }
            }
          }
        }

      }

      // fuPass records whether the "Error in XML for" header has already been written for this
      // template. failed holds operand strings already reported, so a bad operand is reported only
      // once per template. builtinMethods gathers the operator names.
      boolean fuPass = true;
      Set<String> failed = new TreeSet<String>();

      Set<String> builtinMethods = new TreeSet<String>();

      for (FUMethodTemplate method : templ.getMethods())
      {
        for (FUMethodResourceTemplate resource : method.getMethodResources())
        {
          boolean usesCond = false;

          // A non-empty output socket of a method resource is validated as a SOURCE operand, since
          // the value is read from it.
          String outSock = resource.getOutputSocket();
          if (outSock.length() > 0)
          {
            fuPass = checkMovAndPrint(templ, fuPass, failReasons, failed, method, Token.SOURCE, outSock);
          }

          FUMethodPart[] movs = resource.getMovs();
          for (int l=0; l<movs.length; ++l)
          {
            FUMethodPart mov = movs[l];
            // A resource counts as using the condition when a MOV source, or a CMOV condition, is
            // exactly "$[_COND]".
            if (mov.source.equals("$[_COND]"))
            {
              usesCond = true;
            }
            if (mov.kind == FUMethodPart.Kind.CMOV && mov.cond.equals("$[_COND]"))
            {
              usesCond = true;
            }

            // Each bit of mask stands for one Token ordinal (DEST 0, SOURCE 1, COND 2). SET checks
            // only the destination (1), MOV checks destination and source (3), and CMOV checks all
            // three (7); any other kind gives 0, so nothing is checked.
            int mask = 0;
            switch (mov.kind)
            {
            case SET: mask = 1; break;
            case MOV: mask = 3; break;
            case CMOV: mask = 7; break;
            default: break;
            }

            boolean voidData = false;

            // A destination written as "$[_FU_decl].sock" is split after the six-character prefix;
            // for example "$[_FU_ADD].A" gives decl "add" and socket "a". A matching socket with a
            // null width marks the data as void.
            if (mov.dest.contains("]."))
            {
              int closeDot = mov.dest.indexOf("].");
              String declName = mov.dest.substring(6, closeDot).toLowerCase();
              String sockName = mov.dest.substring(closeDot+2).toLowerCase();

              FUDecl decl = templ.findDecl(declName);
              FUEntity entity = decl != null ? decl.getEntity() : null;
              FUSocket sock = entity != null ? entity.findSocket(sockName) : null;

              if (sock != null)
              {
                voidData = sock.getWidth() == null;
              }
            }

            for (Token token : Token.values())
            {
              // Shift binds tighter than &, so this tests (1 << ordinal) & mask; with MOV's mask
              // 3, DEST (1) and SOURCE (2) pass, and COND (4) does not.
              if ((1 << token.ordinal() & mask) != 0)
              {
                String string = null;

                switch (token)
                {
                case DEST : string = mov.dest;
                break;
                case SOURCE : string = mov.source;
                break;
                case COND : string = mov.cond;
                break;
                }

                // A source feeding a zero-width socket must be the literal "void" and skips
                // checkMov, which would otherwise reject "void" as an unknown operand.
                if (token == Token.SOURCE && voidData)
                {
                  if (!string.equals("void"))
                  {
                    fuPass = false;
                    failReasons.append("Bad mov source: socket " + mov.dest +
                                       " is zero width so can only accept 'void'\n");
                  }
                }
                else
                {
                  fuPass = checkMovAndPrint(templ, fuPass, failReasons, failed, method, token, string);
                }
              }
            }

          }
          // usesCond is reset for each resource, so for non-builtin templates every resource of a
          // conditional method must use _COND somewhere.
          if (!isBuiltin && method.supportsConditional() && !usesCond)
          {
            failReasons.append("FU " + templ.getTypeName() +", method " + method.getMethodName() +
            " claims to be conditional but no MOV uses _COND\n");
          }
        }

        // Methods with a non-empty op are operator methods; their presence decides whether the
        // template must be on the required-FU list.
        if (method.getOp() != null && method.getOp().length() > 0)
        {
          builtinMethods.add(method.getOp());
        }

        // A reset-load value names a parameter of the template, except for the literal "0", which
        // is exempt.
        String resetParam = method.getResetLoad();
        if (resetParam != null && !resetParam.equals("0") &&
            templ.findParameter(resetParam) == null)
        {
          failReasons.append("FU " + templ.getTypeName() +", method " + method.getMethodName() +
                             " tries to set nonexistant parameter " + resetParam + "\n");
        }
      }

      // A template that provides operators but is not on the list fails the test; one on the list
      // without operators is only printed.
      boolean onBuiltinList = isBuiltin || builtinFUs.contains(typeName);

      if ((builtinMethods.size() > 0) != onBuiltinList)
      {
        if (!onBuiltinList)
        {
          String names = builtinMethods.toString();
          failReasons.append("FU " + templ.getTypeName() + " provides operator methods "
              + names + " but is not on the autoload list\n");
        }
        else
        {
          System.out.println("FU " + templ.getTypeName() + " does not provides operator methods "
                             + "but is on the autoload list");
        }
      }
    }


    if (failReasons.length() > 0)
    {
      Tfail(failReasons.toString());
    }

    TPASS();
  }

  /**
   * Checks a width-like expression in evaluation mode; each current caller goes through here, so
   * the replace path of goodExpr is not taken.
   */
  private boolean goodWidth(String expr, String[] generics)
  {
    return goodExpr(expr, generics, false);
  }

  /**
   * Runs the expression through CuspMiniEval with a UsedVariableMap wrapped around usedStrings,
   * then removes every generic name from that set. The result is true only when nothing is left,
   * so the expression passes only if every name the evaluation recorded is a generic.
   */
  private boolean goodExpr(String expr, String[] generics, boolean isReplace)
  {
    Set<String> usedStrings = new HashSet<String>();
    UsedVariableMap testMap = new UsedVariableMap(usedStrings);
    if (isReplace)
    {
      CuspMiniEval.replace(expr, testMap, null);
    }
    else
    {
      CuspMiniEval.eval(expr, testMap);
    }
    for (String generic : generics)
    {
      usedStrings.remove(generic);
    }
    return usedStrings.isEmpty();
  }

  /**
   * The declaration order fixes the ordinals used as bits in the MOV mask (1, 3, 7) and is also
   * used in checkMov, where every token other than DEST counts as a source.
   */
  enum Token {DEST, SOURCE, COND};

  /**
   * Returns the updated fuPass flag, which the caller must store. The first error for a template
   * writes a header line, later errors are indented beneath it, and an operand already in failed
   * is skipped, so a repeated bad string yields one message. Valid strings are not cached and are
   * checked again each time.
   */
  private boolean checkMovAndPrint(FUTemplate templ, boolean fuPass, StringBuffer failReasons,
      Set<String> failed, FUMethodTemplate method, Token token, String string)
  {
    if (!failed.contains(string))
    {
      String error = checkMov(templ, method, string, token);

      if (error != null)
      {
        if (fuPass)
        {
          failReasons.append("Error in XML for " + templ.getTypeName() + "\n");
          fuPass = false;
        }
        failReasons.append("  " + error + "\n");
        failed.add(string);
      }
    }
    return fuPass;
  }

  /**
   * Returns null for an accepted operand and an error message otherwise, with the token name in
   * lower case as the direction word. A socket reference must name an existing declaration and a
   * socket on it, matched ignoring case. The direction must agree: output sockets may only be read
   * (SOURCE or COND), and input sockets may only be written (DEST).
   */
  private String checkMov(FUTemplate templ, FUMethodTemplate method, String string, Token token)
  {
    String dir = token.toString().toLowerCase();

    int closeDot = string.indexOf("].");

    boolean isSource = token != Token.DEST;

    if (string.startsWith("$[_FU_") && closeDot > 0)
    {
      String declName = string.substring(6, closeDot).toLowerCase();
      String sockName = string.substring(closeDot+2).toLowerCase();

      FUDecl decl = templ.findDecl(declName);
      if (decl == null)
      {
        return "Bad mov " + dir + ": decl " + declName + " does not exist";
      }

      FUSocket sock = null;
      FUSocket[] socks = decl.getSockets();
      // The loop does not break, so if several socket names match ignoring case, the last one is
      // used.
      for (int i=0; i<socks.length; i++)
      {
        if (socks[i].getSocketName().equalsIgnoreCase(sockName))
        {
          sock = socks[i];
        }
      }

      if (sock == null)
      {
        return "Bad mov " + dir + ": decl " + declName + " does not have a socket named "
          + sockName;
      }
      else if (sock.isOutput() != isSource)
      {
        return "Bad mov " + dir + ": socket " + sockName + " in " + declName + " is the wrong direction";
      }
      else
      {
        return null;
      }
    }
    else if (isSource && string.equals("$[_COND]"))
    {
      return null;
    }
    else if (isSource && string.equals("$[_ONE]"))
    {
      return null;
    }
    else if (isSource && string.equals("$[_ZERO]"))
    {
      return null;
    }
    else if (isSource && string.startsWith("$[_PARAM_") && string.endsWith("]"))
    {
      String paramName = string.substring(9, string.length()-1);
      boolean found = false;
      for (FUMethodParam p : method.getMethodParams())
      {
        if (p.getParamName().equalsIgnoreCase(paramName))
        {
          found = true;
        }
      }
      if (!found)
      {
        return "Bad mov " + dir + ": no parameter named " + paramName;
      }
      else
      {
        return null;
      }
    }
    else
    {
      return "Bad mov " + dir + ": " + string;
    }
  }


  /**
   * This attempts to check that the entity listed in the FU xml definition
   * file matches up with the VHDL
   */
  public void test_MatchesVHDL()
  throws TestException
  {
    TSTART();
    CuspFlowState.prepareForRegtest();

    Set<FUEntity> entities = new TreeSet<FUEntity>();

    FunctionUnitFlow fuflow = new FunctionUnitFlow();
    FunctionUnitList fulist = fuflow.runFlow();

    // Collect all of the instances
    for (FUTemplate templ : fulist.getFUs(true))
    {
      FUDecl[] decls = templ.getDecls();
      for (FUDecl decl : decls)
      {
        entities.add(decl.getEntity());
      }
    }

    StringBuffer failReasons = new StringBuffer();

    Map<String, Set<String>> fileUsedBy = new TreeMap<String, Set<String>>();

    // Check all entities
    for (FUEntity entity : entities)
    {
      String entityName = entity.getName();

      if (entity.isVhdlBuiltin() || entity.isJavaGenerator()) continue;

      String hdlName = entity.getHdlName();

      if (hdlName == null) continue;

      // An entity that breaks the naming patterns accepted by usualVHDLName is reported on stdout
      // only.
      if (!usualVHDLName(entityName, hdlName))
      {
        System.out.println("Entity " + entityName + " has unusual VHDL module name ("
            + hdlName + ")");
      }

      // Non-legacy entities whose HDL name lacks the "alt_cusp181_" prefix are printed, not
      // failed.
      if (!entity.isLegacy() && !hdlName.startsWith("alt_cusp181_"))
      {
        System.out.print("Entity " + entityName + " uses VHDL entity with non-versioned name: "
                           + hdlName + "\n");
      }

      String[] files = entity.getVhdlFiles();

      if (files == null)
        files = new String[0];

      boolean found = false;

      // Only the part after the last '/' is kept, so the same file name under different
      // directories is treated as one file in fileUsedBy.
      for (String file : files)
      {
        int lastSlash = file.lastIndexOf('/');
        if (lastSlash >= 0)
        {
          file = file.substring(lastSlash+1);
        }

        if (runTestVerbose())
          System.out.println(entity + " -> " + file);

        Set<String> users = fileUsedBy.get(file);
        if (users == null)
        {
          users = new HashSet<String>();
          fileUsedBy.put(file, users);
        }
        users.add(entity.getName());

        // The file name must equal the HDL name plus ".vhd" or ".v", ignoring case; a new
        // EntityChecker is created for each matching file, so its port state never carries over
        // between files.
        boolean vhdlMatches = file.equalsIgnoreCase(hdlName + ".vhd");
        boolean vlogMatches = file.equalsIgnoreCase(hdlName + ".v");

        if (vhdlMatches || vlogMatches)
        {
          found = true;
          EntityChecker checker = new EntityChecker(failReasons, entity, hdlName);

          if (vhdlMatches)
            checker.checkEntityMatchesVhdl(file);
          else
            checker.checkEntityMatchesVerilog(file);
        }

      }

      if (!found)
      {
        failReasons.append("Did not find " + hdlName + ".vhd or " +
                           hdlName + ".v which provides " +
                           entityName + " ( see " +
                           entity.getParent() + ")\n");
      }

    }

    // The shared package file is removed before the report, so its use by many entities is not
    // printed.
    fileUsedBy.remove("alt_cusp181_package.vhd");
    for (String file : fileUsedBy.keySet())
    {
      Set<String> users = fileUsedBy.get(file);
      if (users.size() != 1)
      {
        System.out.println(file + " is used by multiple entities: " + users);
      }
    }

    if (failReasons.length() > 0)
    {
      Tfail(failReasons.toString());
    }

    TPASS();

  }

  /**
   * Accepts two patterns, compared ignoring case. The first is an entity "alt_X" with the HDL name
   * "alt_cusp181_X", for example "alt_mul" and "alt_cusp181_mul". The second is an HDL name equal
   * to "tta_x_" followed by the entity name.
   */
  private boolean usualVHDLName(String entityName, String vhdlEntityName)
  {
    entityName = entityName.toLowerCase();
    vhdlEntityName = vhdlEntityName.toLowerCase();

    if (entityName.startsWith("alt_") &&
        vhdlEntityName.startsWith("alt_cusp181_") &&
        entityName.substring(4).equals(vhdlEntityName.substring("alt_cusp181_".length())))
    {
      return true;
    }

    if (vhdlEntityName.equals("tta_x_" + entityName))
    {
      return true;
    }

    return false;
  }

  /**
   * Compares one XML entity with one parsed HDL entity. checkEntityMatches fills ports and
   * unusedPorts, each checkSinglePort call removes the port it finds, and whatever remains at the
   * end is reported as undeclared; the checker is used for only one file.
   */
  class EntityChecker
  {
    Map<String, HdlAnalyser.Port> ports;
    Set<HdlAnalyser.Port> unusedPorts = new TreeSet<HdlAnalyser.Port>();

    private StringBuffer failReasons;
    private FUEntity entity;
    private String hdlName;

    EntityChecker(StringBuffer failReasons, FUEntity entity, String hdlName)
    {
      this.failReasons = failReasons;
      this.entity = entity;
      this.hdlName = hdlName;
    }

    public void checkEntityMatchesVerilog(String file)
    {
      checkEntityMatches(file, new VerilogAnalyser());
    }

    void checkEntityMatchesVhdl(String file)
    {
      checkEntityMatches(file, new VhdlAnalyser());
    }

    void checkEntityMatches(String file, HdlAnalyser analyser)
    {
      // Saves the buffer length so that the "See entity" pointer is added only if this entity
      // caused new failures.
      int initialFailLen = failReasons.length();

      String entityName = entity.getName();

      String resourceBase = "com/torrazo/etc/tta/fulib/vhd";

      // The HDL file is read as a class-path resource under the fulib vhd package path; if it is
      // missing, the check stops after a single message.
      InputStream istream =
        getClass().getClassLoader().getResourceAsStream(resourceBase + "/" + file);

      if (istream == null)
      {
        failReasons.append("Unable to open " + file + "\n");
        return;
      }

      // Scan through the file looking for the entity declaration
      String errors = analyser.analyseStream(istream, file);

      if (errors != null)
      {
        failReasons.append(errors);
        return;
      }

      // Each early return below leaves ports and unusedPorts unfilled, so no port checks run for a
      // file that failed to parse or lacks the entity.
      HdlAnalyser.HdlEntity vEntity = analyser.findEntity(hdlName);

      if (vEntity == null)
      {
        failReasons.append("WARNING: File " + file + " did not include a defintion of " +
                           hdlName + "\n");
        return;
      }

      if (vEntity.getErrors() != null)
      {
        failReasons.append(vEntity.getErrors());
        return;
      }

      // Get the list of generics and ports
      Map<String, HdlAnalyser.Generic> generics = vEntity.getGenerics();
      this.ports = vEntity.getPorts();

      boolean needContext = false;

      Set<String> unusedGenerics = new TreeSet<String>();
      unusedGenerics.addAll(generics.keySet());

      unusedPorts.addAll(ports.values());

      // Start checking stuff
      FUGeneric[] eGenerics = entity.getGenerics();
      // Only generics with emit set are looked up, by upper-cased name. VHDL generics must have
      // the same type. For Verilog the type is not compared, and a different default on a
      // non-special generic is only printed.
      for (FUGeneric eGeneric : eGenerics)
      {
        String egName = eGeneric.getName().toUpperCase();
        if (eGeneric.getEmit())
        {
          HdlAnalyser.Generic generic = generics.get(egName);

          if (generic == null)
          {
            failReasons.append("HDL entity " + hdlName + " does not include generic " + egName +
                               " which is in " + entityName + "\n");
          }
          else
          {
            if ((generic.type != eGeneric.getType()) && !vEntity.isVerilog())
            {
              failReasons.append("HDL entity " + hdlName + ", generic " + egName + " has a different type to that in " +
                                 entityName + "\n");
            }
            else if (!eGeneric.isSpecial() && !generic.defValue.equals(eGeneric.getDefault()) &&
                     vEntity.isVerilog())
            {
              System.out.println("HDL entity " + hdlName + ", generic " + egName +
                  " has a different default value to XML " + entityName);
            }
            unusedGenerics.remove(egName);
          }
        }
      }

      // Leftover HDL generics fail only for VHDL; extra Verilog parameters are allowed.
      if (!vEntity.isVerilog())
      {
        for (String name : unusedGenerics)
        {
          failReasons.append("HDL entity " + hdlName + " includes generic " + name +
                             " which is not in XML entity " + entityName + "\n");
        }
      }

      // Runs twice, once for "clock" and once for "reset". A clocked entity needs both as
      // single-bit inputs whose default is not high, while an unclocked entity that has either
      // port only prints a note and asks for the context line.
      for (int i=0; i<2; ++i)
      {
        //Loop for clock & reset.

        String name = i == 0 ? "clock" : "reset";
        if (!entity.hasClock())
        {
          @SuppressWarnings("hiding")
          HdlAnalyser.Port port = ports.get(name);
          if (port != null)
          {
            System.out.println("HDL entity " + hdlName + " is unclocked but has a " + name + " port");
            needContext = true;
          }
        }
        else
        {
          checkSinglePort(name, name, true, "1", false, vEntity.isVerilog());
        }
      }

      // The reset-request port is checked as a single-bit output.
      String resetReqName = entity.getResetReq();
      if (resetReqName != null && resetReqName.length() > 0)
      {
        checkSinglePort("resetreq", resetReqName, false, "1", false, vEntity.isVerilog());
      }

      // Ports exported from interfaces
      FUInterface[] ifaces = entity.getIfaces();

      // Interface clock and reset ports are single-bit inputs, and an interface with an external
      // clock must also name an external reset. Every exported port must exist in the HDL and be
      // given a non-empty role by the XML.
      for (int i=0; i<ifaces.length; ++i)
      {
        FUInterface iface = ifaces[i];

        String clockName = iface.getClock();
        if (clockName != null && clockName.length() > 0)
        {
          checkSinglePort("iface clock", clockName, true, "1", false, vEntity.isVerilog());
        }

        String resetName = iface.getReset();
        if (resetName != null && resetName.length() > 0)
        {
          checkSinglePort("iface reset", resetName, true, "1", false, vEntity.isVerilog());
        }
        else
        {
          if (clockName != null && clockName.length() > 0)
          {
            failReasons.append("An interface on " + entityName + " has external clock but no external reset\n");
          }
        }

        FUExtPort[] ePorts = iface.getPorts();

        for (int j=0; j<ePorts.length; ++j)
        {
          FUExtPort ePort = ePorts[j];
          checkSinglePort("exported", ePort, null, vEntity.isVerilog());

          if (ePorts[j].getRole().length() == 0)
          {
            failReasons.append("ERROR: HDL entity " + hdlName + " port " + ePort.getName() +
                               " is not assigned a role by the XML\n");

          }
        }
      }

      // Sockets
      FUSocket[] socks = entity.getSockets();
      boolean hasTriggered = false;
      // Socket ports are checked with the socket's count expression, so a counted socket can match
      // several numbered HDL ports.
      for (int i=0; i<socks.length; ++i)
      {
        FUSocket sock = socks[i];
        for (FUExtPort ePort : sock.getPorts())
        {
          checkSinglePort(ePort.getRole(), ePort, sock.getCountExpr(), vEntity.isVerilog());
        }
        if (sock.isTrigger())
        {
          hasTriggered = true;
        }
      }

      if (hasTriggered && !entity.hasClock())
      {
        failReasons.append("ERROR: VHDL entity " + hdlName + " has triggered sockets but no clock\n");
      }

      // unused
      FUExtPort[] eUnused = entity.getUnused();
      // Ports the XML lists as unused must still exist in the HDL, and checking them removes them
      // from unusedPorts.
      for (FUExtPort ePort : eUnused)
        checkSinglePort("unused", ePort, null, vEntity.isVerilog());

      // Any HDL port still here was not matched by a clock, reset, interface, socket or unused
      // declaration.
      for (HdlAnalyser.Port port : unusedPorts)
      {
        failReasons.append("VHDL entity " + hdlName + " has undeclared port " + port.name + "\n");
      }

      if (needContext)
      {
        System.out.println("    See entity " + entityName.toUpperCase() +
                           " in " + entity.getParent() + ".xml and " + file);
      }

      if (failReasons.length() != initialFailLen)
      {
        failReasons.append("    See entity " + entityName.toUpperCase() +
                           " in " + entity.getParent() + ".xml and " + file + "\n");
      }
    }

    /**
     * Without a count expression, the XML port name is checked directly. With one, every HDL port
     * whose name is the lower-cased XML name followed only by digits is checked; for example
     * "data" covers data0, data1 and data itself, but not datax.
     */
    private void checkSinglePort(String role,
        FUExtPort ePort,
        String countExpr,
        boolean isVerilog)
    {
      String portName = ePort.getName();
      if (countExpr != null && countExpr.length() > 0)
      {
        String baseName = portName.toLowerCase();
        for (String vhdlPortName : ports.keySet())
        {
          if (isSuffixedName(baseName, vhdlPortName))
          {
            checkSinglePort(role, vhdlPortName, !ePort.isOutput(), ePort.getWidth(),
                            ePort.isDefaultHigh(), isVerilog);
          }
        }
      }
      else
      {
        checkSinglePort(role, portName, !ePort.isOutput(), ePort.getWidth(),
                        ePort.isDefaultHigh(), isVerilog);
      }
    }

    /**
     * Matching is case-sensitive, so it relies on the HDL port keys being lower case; the loop
     * accepts zero or more trailing digits.
     */
    private boolean isSuffixedName(String baseName, String vhdlPortName)
    {
      if (!vhdlPortName.startsWith(baseName))
        return false;

      for (int i=baseName.length(); i<vhdlPortName.length(); i++)
      {
        if (!Character.isDigit(vhdlPortName.charAt(i)))
          return false;
      }
      return true;
    }

    /**
     * Looks the port up by its lower-cased name, then checks direction, width and (for VHDL only)
     * the default value. Widths are compared as strings ignoring case, so "WIDTH" matches "width"
     * but "8" does not match "7+1", and a null HDL width always fails. A default counts as high
     * only when it is exactly "'1'". A port that is found is removed from unusedPorts whatever the
     * outcome.
     */
    private void checkSinglePort(String role,
                                 String portName, boolean isInput,
                                 String width, boolean isDefaultHigh,
                                 boolean isVerilog)
    {
      HdlAnalyser.Port port = ports.get(portName.toLowerCase());

      if (port == null)
      {
        failReasons.append("ERROR: VHDL entity " + hdlName + " does not include " + role +
                           " port " + portName + "\n");
      }
      else
      {
        if (port.input != isInput)
        {
          failReasons.append("ERROR: VHDL entity " + hdlName + " port " + port.name + " is not an " + (isInput ? "input" : "output") + "\n");
        }
        if (port.width == null || !port.width.equalsIgnoreCase(width))
        {
          String problem = width.equals("1") ? "is not a single wire" : "has different width";
          problem += " (" + width + " vs. " + port.width + ")";
          failReasons.append("ERROR: VHDL entity " + hdlName + " port " + port.name + " " + problem + "\n");
        }

        if ((port.defValue.equals("'1'") != isDefaultHigh) && !isVerilog)
        {
          failReasons.append("ERROR: VHDL entity " + hdlName + " port " + port.name +
                             " has the wrong default value\n");
        }

        unusedPorts.remove(port);
      }
    }

  }

  /**
   * This attempts to check that the entity loaded from tta matches
   * the entity loaded from the xml definition.
   */
  public void test_MatchesTTA()
  throws TestException
  {
    TSTART();
    CuspFlowState.prepareForRegtest();

    Map<String, FUEntity> cuspEntities = new TreeMap<String, FUEntity>();

    FunctionUnitFlow fuflow = new FunctionUnitFlow();
    FunctionUnitList fulist = fuflow.runFlow();

    // Collect all of the instances
    for (FUTemplate templ : fulist.getFUs(true))
    {
      FUDecl[] decls = templ.getDecls();

      for (FUDecl decl : decls)
      {
        FUEntity entity = decl.getEntity();

        cuspEntities.put(entity.getName(), entity);
      }
    }

    FUFactory factory = FUFactory.getFactory();

    StringBuffer failReasons = new StringBuffer();

    // Check all entities
    for (FUEntity entity : cuspEntities.values())
    {
      String name = entity.getName();

      String ttaClassName = entity.getTtaClassName();

      if (ttaClassName.length() != 0)
      {
        Class<?> clazz = null;

        try
        {
          // Error is caught as well as ClassNotFoundException, so a class whose loading or static
          // initialisation fails is reported, with its cause when there is one.
          clazz = Class.forName(ttaClassName);
        }
        catch (ClassNotFoundException e)
        {
          failReasons.append("XML definition of entity "
                             + name + " indicates a java class but none found\n");
        }
        catch (Error e)
        {
          failReasons.append("Unable to create java class " + ttaClassName + "(needed for entity "
                             + name + ")\n");
          failReasons.append("Error: " + e.toString() + "\n");
          if (e.getCause() != e && e.getCause() != null)
          {
            failReasons.append("Cause: " + e.getCause().toString() + "\n");
          }
        }

        if (clazz == null)
          continue;

        boolean foundConstructor = false;

        try
        {
          // getConstructor finds only public constructors, so a non-public FUEntity constructor is
          // reported as missing.
          clazz.getConstructor(FUEntity.class);
          foundConstructor = true;
        }
        catch (SecurityException e)
        {
          // Reported below
        }
        catch (NoSuchMethodException e)
        {
          // Reported below
        }

        if (!foundConstructor)
        {
          failReasons.append("Java class for entity " + name + " does not have a suitable constructor\n");
        }
      }

      for (FUGeneric generic : entity.getGenerics())
      {
        if (!generic.getEmit() && generic.getAffects())
        {
          failReasons.append("Entity " + name + " generic "
                             + generic.getName() + " affects generation but is not present on the HDL\n");
        }
      }

      IFUInstance fu = factory.newFu(name);

      // The exact-class test means even a subclass of ParameterisedFUInstance must be the class
      // named in the XML; the instanceof test below instead lets such subclasses skip the full
      // comparison.
      if (fu.getClass() != ParameterisedFUInstance.class)
      {
        String actualClassName = fu.getClass().getCanonicalName();
        if (!actualClassName.equals(ttaClassName))
        {
          failReasons.append("Java class " + actualClassName
                             + " is not mentioned in the XML for entity "
                             + name +"\n");
        }
      }

      if (!(fu instanceof ParameterisedFUInstance))
      {
        System.out.println("Java class for entity " + entity.getName() +
                           " is not based on ParameterisedFUInstance");
        checkFuMatchesEntity(failReasons, entity, fu);
      }
    }

    cuspEntities.put("n1mux", null);
    cuspEntities.put("basicdecoder", null);
    cuspEntities.put("@compresseddecoder", null);


    if (failReasons.length() > 0)
    {
      Tfail(failReasons.toString());
    }

    TPASS();
  }

  /**
   * Compares one factory-built FU with its XML entity: sockets by name, direction and width, clock
   * presence, reset request, the enable and stall port names of trigger sockets, component and
   * architecture names, HDL resource files and the named Java class. All problems go to the shared
   * buffer.
   */
  public void checkFuMatchesEntity(StringBuffer failReasons, FUEntity entity, IFUInstance fu)
  {
    String name = entity.getName();

    Set<String> generics = new HashSet<String>();
    for (FUGeneric generic : entity.getGenerics())
      if (generic.getEmit())
        generics.add(generic.getName());

    ISocketInstance[] existing = fu.getSockets();

    Set<ISocketInstance> usedSockets = new HashSet<ISocketInstance>();

    for (FUSocket sock : entity.getSockets())
    {
      String sockName = sock.getSocketName();
      ISocketInstance exist = findExistingSocket(existing, sockName);

      if (exist == null)
        failReasons.append("Definition of FU " + name + " does not match Java definition: no socket called "
                           + sockName + " in Java\n");
      else
      {
        usedSockets.add(exist);

        // The XML records output and the Java side records input, so the directions agree only
        // when exactly one of these two flags is set.
        if (!sock.isOutput() != exist.isInput())
          failReasons.append("Definition of FU " + name + " socket " + sockName +
              " does not match internal FU: wrong direction\n");

        String sockWidth = sock.getWidth();

        // A width made only of digits must equal the Java width, and a text that fails to parse
        // leaves -1 for the comparison. Any other width must be the name of a single emitted
        // generic and, except on "@wiring", must use a thin vector; "WIDTH" passes when WIDTH is
        // emitted, while "WIDTH+1" does not.
        boolean fixedWidth = isFixedWidth(sockWidth);

        if (fixedWidth)
        {
          int sockWidthInt = -1;
          try
          {
            sockWidthInt = Integer.parseInt(sockWidth);
          }
          catch (NumberFormatException e)
          {
          }
          if (sockWidthInt != exist.getWidth())
          {
            failReasons.append("Definition of FU " + name + " socket " + sockName +
                " does not match internal FU: wrong width\n");
          }
        }
        else
        {
          if (!exist.getUseThinVector() &&
              !name.equals("@wiring"))
          {
            failReasons.append("Definition of FU " + name + " socket " + sockName +
                " does not match internal FU: parameterised width is not thin vector\n");
          }
          if (!generics.contains(sockWidth))
          {
            failReasons.append("Definition of FU " + name + " socket " + sockName +
                " uses a generic (" + sockWidth + ")which does not exist\n");
          }
        }
      }
    }

    // Java sockets that no XML socket matched by name are reported as missing from the XML.
    for (ISocketInstance inst : existing)
    {
      if (!usedSockets.contains(inst))
      {
        failReasons.append("XML Definition of FU " + name + " does not match Java: no socket called "
                           + inst.getName() + " in XML\n");
      }
    }

    IFUInstance_VHDL vfu = fu.getAdapter(IFUInstance_VHDL.class);

    // The entity counts as clocked on the Java side exactly when the VHDL adapter returns a clock
    // signal name.
    if (entity.hasClock() != (vfu.getSignalNameForClock() != null))
    {
      failReasons.append("Definition of FU " + name +
                         " does not match internal FU: different hasclock properties\n");
    }

    // A missing reset-request name on the Java side is treated as the empty string before the
    // comparison.
    String existResetReq = vfu.getSignalNameForResetReq();
    if (existResetReq == null)
      existResetReq = "";
    if (!entity.getResetReq().equals(existResetReq))
    {
      failReasons.append("Definition of FU " + name +
                         " does not match internal FU: different reset requests\n");
    }

    for (FUSocket sock : entity.getSockets())
    {
      String sockName = sock.getSocketName();
      ISocketInstance exist = findExistingSocket(existing, sockName);

      if (exist != null)
      {
        if (sock.isTrigger())
        {
          // Trigger sockets must have the same enable port name as the Java ENABLE role. Stall
          // names are compared with null on either side treated as the empty string.
          String existEnable = vfu.getPortNameForRole(exist, ESocketRole.ENABLE);
          if (existEnable == null || !sock.getEnableName().equals(existEnable))
            failReasons.append("Definition of FU " + name + " socket " + sockName +
                " does not match internal FU: different enable names ('" +
                sock.getEnableName()+ "' & '" + existEnable + "')\n");
          String existStall  = vfu.getPortNameForRole(exist, ESocketRole.STALL);
          if (existStall == null)
            existStall = "";
          String sockStallName = sock.getStallName();
          if (sockStallName == null)
            sockStallName = "";
          if (existStall != null && !sockStallName.equals(existStall))
            failReasons.append("Definition of FU " + name + " socket " + sockName +
                " does not match internal FU: different stall names ('" +
                sockStallName+ "' & '" + existStall + "')\n");
        }
      }
    }

    try
    {
      // The machine is set to null before the component name is requested, and a
      // NullPointerException from that call is swallowed, leaving the name unchecked;
      // "alt_tapped_delay" is exempt from the name match.
      fu.setMachine(null);
      if (!entity.getHdlName().equalsIgnoreCase(vfu.getVHDLComponentName(null)) &&
          !entity.getHdlName().equals("alt_tapped_delay"))
      {
        failReasons.append("Definition of FU " + name
            +" does not match internal FU: different entity names\n");
      }
    }
    catch (NullPointerException e)
    {
      // Ignore...
    }

    String archName = vfu.getVHDLArchitectureName();
    if (archName == null)
      archName = "";

    if (!entity.getVhdlArch().equals(archName))
      failReasons.append("Definition of FU " + name
          + " does not match internal FU: different architecture names\n");

    // XML files starting with '#' are rewritten to the fulib vhd package path, so "#foo.vhd"
    // becomes "com.torrazo.etc.tta.fulib.vhd/foo.vhd". Each Java resource is then removed from the
    // set when found, and anything left on either side is reported.
    Set<String> resources = new HashSet<String>();
    for (String file : entity.getVhdlFiles())
    {
      if (file.startsWith("#"))
        file = "com.torrazo.etc.tta.fulib.vhd/" + file.substring(1);
      resources.add(file);
    }

    String[] vfuResources = vfu.getResources();

    for (String res : vfuResources)
    {
      if (!resources.contains(res))
        failReasons.append("Defintion of FU " + name
            + " does not match internal FU: file '" + res +
            "' present in internal only\n");
      else
        resources.remove(res);
    }

    for (String res : resources)
    {
      failReasons.append("Definition of FU " + name
          + " does not match internal FU: file'" + res +
          "' present in XML only\n");
    }

    // Java classes for entities that are not VHDL-builtin are only reported on stdout.
    boolean needed = entity.isVhdlBuiltin();

    if (!needed)
    {
      // FU may or may not work without builtin
      System.out.println("Java definition of FU " + name + " may not be needed");
    }

    String ttaClassName = entity.getTtaClassName();
    if (!fu.getClass().getCanonicalName().equals(ttaClassName))
    {
      // A class-name mismatch fails the test when the XML names a class or the entity is
      // VHDL-builtin; otherwise it is only printed.
      if (ttaClassName.length() > 0 || entity.isVhdlBuiltin())
      {
        failReasons.append("XML definition of entity " + entity.getName()
                           + " indicates wrong Java class\n");
      }
      else
      {
        System.out.println("XML definition of entity " + entity.getName()
                           + " indicates wrong Java class");
      }
    }
  }

  /**
   * Returns the first socket whose name matches exactly, including case, or null when none does.
   */
  private static ISocketInstance findExistingSocket(ISocketInstance[] existing, String name)
  {
    ISocketInstance exist = null;
    for (int j=0; j<existing.length && exist == null; ++j)
      if (existing[j].getName().equals(name))
        exist = existing[j];
    return exist;
  }

  /**
   * True when every character is a decimal digit; any letter or operator marks the width as
   * parameterised.
   */
  private static boolean isFixedWidth(String width)
  {
    for (int i=0; i<width.length(); ++i)
    {
      if (!Character.isDigit(width.charAt(i)))
      {
        return false;
      }
    }
    return true;
  }

  /**
   * Checks only the simplify rules of the "_BUILTIN" template. Each rule needs a condition and a
   * replace token that refer only to the method's parameters, matched case-sensitively, and a
   * replace expression that builds without CuspInternalError. Each message begins with a newline,
   * so every problem starts on its own line.
   */
  public void test_ValidSimplify()
    throws TestException
  {
    TSTART();
    CuspFlowState.prepareForRegtest();

    FunctionUnitFlow fuflow = new FunctionUnitFlow();
    FunctionUnitList fulist = fuflow.runFlow();

    StringBuffer failReasons = new StringBuffer();

    FUTemplate templ = fulist.findUnit("_BUILTIN");

      for (FUMethodTemplate method : templ.getMethods())
      {
        String name = method.getMethodName();

        // Parameter names go into a HashSet, so a simplify variable must match the parameter's
        // spelling exactly.
        Set<String> paramSet = new HashSet<String>();
        String where ;
        for (FUMethodParam param : method.getMethodParams())
          paramSet.add(param.getParamName());

        if (method.getMethodSimplifyList() != null)
        {
          for (FUMethodSimplify simpl : method.getMethodSimplifyList())
          {
            where = "\nFU _BUILTIN, method " + name + ", simplify";

            try
            {
              FUMethodSimplify.SimplifyToken condToken = simpl.getCondition();
              if (condToken == null)
                failReasons.append(where + " does not specify a simplify condition attribute");
              else
              for (String varName : condToken.getVariables())
              {
                if (!paramSet.contains(varName))
                  failReasons.append(where + " variables in the condition attribute does " +
                      "not match method parameters");
              }
            }
            catch (CuspInternalError e)
            {
              failReasons.append(where + " has an error in its condition expression");
            }

            try
            {
              FUMethodSimplify.SimplifyToken simplToken = simpl.getReplace();
              if (simplToken == null)
                failReasons.append(where + "does not specify a simplify replace attribute");
              else
              for (String varName : simplToken.getVariables())
              {
                if (!paramSet.contains(varName))
                  failReasons.append(where + " variables in the condition attribute does " +
                      "not match method parameters");
              }
            }
            catch (CuspInternalError e)
            {
              failReasons.append(where + " has an error in its condition expression");
            }
            try
            {
              // The return value is not needed; the call only checks that building the replace
              // expression tree does not throw CuspInternalError.
              simpl.getReplaceExpression();
            }
            catch (CuspInternalError e)
            {
              failReasons.append(where + "replace attribute expression has syntax errors" +
                                   " - could not be converted to expression tree");
            }
          }
        }
      }

      if (failReasons.length() > 0)
        Tfail(failReasons.toString());

    TPASS();
  }

}
