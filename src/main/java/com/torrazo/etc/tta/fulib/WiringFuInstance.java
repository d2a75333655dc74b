package com.torrazo.etc.tta.fulib;

import antlr.collections.AST;

import com.torrazo.etc.cusp.app.CuspProperties;
import com.torrazo.etc.cusp.cdfg.io.WireConverter;
import com.torrazo.etc.cusp.cdfg.io.WireNode;
import com.torrazo.etc.cusp.common.logging.CuspLogger;
import com.torrazo.etc.cusp.functionunit.FUEntity;
import com.torrazo.etc.tta.Vhdl;
import com.torrazo.etc.tta.core.ParameterisedFUInstance;
import com.torrazo.etc.tta.model.IFUInstance;
import com.torrazo.etc.tta.vhdl.DefaultMachine_VHDL;
import com.torrazo.etc.tta.vhdl.EntityInfo;
import com.torrazo.etc.tta.vhdl.IFUInstance_VHDL;
import com.torrazo.etc.tta.vhdl.IMachine_VHDL;
import com.torrazo.etc.tta.vhdl.SignalInfo;
import com.torrazo.etc.vhdl.VHDLGrammar;

import java.util.Map;

/**
 * Function unit that builds its output q from the bits of its inputs, as described by the
 * WIRES parameter.
 */
public class WiringFuInstance extends ParameterisedFUInstance {
  public static final String WIRING="@wiring"; // Name of the unit entity associated with this functional unit
  public static final String A="a"; // name of the input wire a
  public static final String B="b"; // name of the input wire b
  public static final String C="c"; // name of the input wire c
  public static final String D="d"; // name of the input wire d
  public static final String Q="q"; // name of the output wire q
  public static final String WIDTH_A="WIDTH_A";
  public static final String WIDTH_B="WIDTH_B";
  public static final String WIDTH_C="WIDTH_C";
  public static final String WIDTH_D="WIDTH_D";
  public static final String WIDTH_Q="WIDTH_Q";
  public static final String WIRES="WIRES";
  private static final String WIRING_BASE="_WIRING_"; // Component name contains this string
  private static final String GENERATED="generated";  // Architecture will be labelled this string
  private CuspLogger _log = CuspLogger.getLogger();
  /**
   * Cached result of needsInstantiate. It is null until first asked, then kept for the life of
   * this unit and shared by every FU_VHDL adapter it creates. Parameter changes after that are not
   * reflected.
   */
  private Boolean instantiate;
  public WiringFuInstance(FUEntity entity) {
    super(entity);
  }

  @Override
  public <T> T newAdapter(Class<T> adapterType, Object instance) {
    // Only the VHDL adapter is specialised; every other adapter type comes from the superclass.
    if (adapterType == IFUInstance_VHDL.class)
      return adapterType.cast (new FU_VHDL (this));
    else
      return super.newAdapter(adapterType, instance);
  }

  private class FU_VHDL extends ParameterisedFUInstance.FU_VHDL
  {
    public FU_VHDL (IFUInstance fu) { super (fu); }

    /**
     * Chooses between an inline signal assignment and a separate generated entity. Returns true
     * whenever the inline form cannot express the wiring.
     */
    private boolean needsInstantiate() {
      if (instantiate == null) {
        instantiate = false;

        // i runs from 1 to 3, covering inputs b, c and d. The inline form only ever reads input a,
        // so any other input with a nonzero width forces instantiation.
        for (int i=1; i<4; i++) {
          String port = Character.toString((char)('a' + i));
          String genericName = "WIDTH_" + port.toUpperCase(); 
          if (getParameterIntValue(genericName) > 0)
            instantiate = true;
        }

        // An empty WIRES value cannot be written inline, so the unit is instantiated
        if (!instantiate && getParameterValue(WIRES).length() == 0)
          instantiate = true;

        if (!instantiate) {
          // Check we want the wiring instantiated if the expression is very long (it will
          // be more readable).

          StringBuffer sb = new StringBuffer();
          appendSignalExpression(sb, "exampleSignal" );

          if (sb.length() > 80)
            instantiate = true;
        }
      }

      return instantiate;
    }

    /**
     * Each unit generates its own entity from its own WIRES value, so one component name cannot
     * serve every unit.
     */
    @Override
    public boolean isVHDLComponentNameFixed() { return false; }

    /**
     * Generate a local component name of the form machine name + <code>"_WIRING_"</code> + unit name
     */
    @Override
    public String getVHDLComponentName(Map<String,String> typeNameMap) {
      // For example, machine "m" and unit "w1" give "m_WIRING_w1".
      return getMachine().getName() + WIRING_BASE + getName();
    }

    /**
     * write the resulting expression in VHDL notation
     */
    @Override
    public String writeInlineVhdl(DefaultMachine_VHDL machine, EntityInfo info) {
      if (needsInstantiate()) {
        // Fall back to "component instantation" produced by VHDL writer
        return null;
      }
      StringBuffer sb = new StringBuffer();

      String fuName = machine.decorate(_fu.getName() + "[inst]");

      SignalInfo qPort = info.getPort (Q);
      if ( qPort == null )
      {
        _log.fine ("Wiring entity " + fuName + " is not used");
        // A non-null return means this unit is not instantiated, so an unconnected q yields a VHDL
        // comment line instead of an assignment.
        return "  -- " + fuName + " is not used by this machine";
      }
      
      SignalInfo aPort = info.getPort(A);
      String aSignalName = aPort == null ? "" : machine.decorate(aPort.getName());
      String qSignalName = machine.decorate(qPort.getName());

      sb.append("  ").append(fuName).append(": ");
      sb.append(qSignalName);
      // Ports are declared as std_logic_vector even at width 1, while a one-bit expression is a
      // single bit, so q is indexed at 0.
      if (getParameterIntValue(WIDTH_Q) == 1)
        sb.append("(0)");
      sb.append(" <= ");
      appendSignalExpression(sb, aSignalName);
      sb.append(";");
      

      return sb.toString();
    }

    /**
     * Writes an instantiation of this wiring module using the name of the component declaration
     * supplied, with default generic values.
     * @param machine The machine the instantiation is part of
     * @param entity The entity of the machine
     * @param body An ast where the port map etc will be appended
     * @param componentName The name of the component type used to instantiate the wires needed
     * @return the ast node of the instantiation
     */
    @Override
    public AST createInstantiation(IMachine_VHDL machine, AST entity, AST body, String componentName) {
      boolean useDefaults = true;
      return super.createInstantiation( machine, entity, body, componentName, useDefaults );
    }

    @Override
    protected void addPortsAndGenerics(AST compDecl) {
      VHDLGrammar g = VHDLGrammar.getGrammar();
  
      // Add entry for unit entity "name"
      g.addGenericEntry (compDecl, g.newGenericConstant( "NAME", "STRING", null, null, g.newSlice("\"" + "\"") ) );
      
      // i = -1 stands for the output q and 0..3 for inputs a..d. A zero width leaves out both the
      // generic and the port.
      for (int i=-1; i<4; i++) { // Create the defs one by one
        String port = i < 0 ? Q : Character.toString((char)('a' + i) );
        String genericName="WIDTH_" + port.toUpperCase();
        if (getParameterIntValue(genericName) > 0) {
          AST defAst = g.newSlice(getParameterValue(genericName));

          g.addGenericEntry( compDecl,
              g.newGenericConstant(genericName, "INTEGER", null, null, defAst) );

          boolean isOutput = i < 0;
          // Inputs left unconnected default to all zeros.
          AST defValue = g.newSlice("(others=>'0')");

          // Add a port for this entry

          g.addPortEntry(compDecl,
                         g.newPortEntry(port,
                                        !isOutput,
                                        isOutput,
                                        "std_logic_vector",
                                        genericName + "-1",
                                        "0",
                                        defValue) );
        }
      }

      // Add the WIRES generic
      g.addGenericEntry (compDecl, g.newGenericConstant( WIRES, "STRING", null, null, g.newSlice("\"" + "\"") ) );
    }

    @Override
    public void addComponentDeclaration(AST body, String typeName) {
      // Inline assignments need no component, so a declaration is only added when the unit is
      // instantiated.
      if (!needsInstantiate()) {
        // Fall back to "component instantation" produced by VHDL writer
        return;
      }

      super.addComponentDeclaration(body, typeName);
    }

   /**
    * Writes the definition of this function unit
    *
    * @param machine the machine the component is part of
    */
    @Override
    @SuppressWarnings("boxing")
    public void createEntity (final IMachine_VHDL  machine,
                              final AST            fileNode,
                              final String         componentName)
    {
      if (!needsInstantiate()) {
        // Fall back to "component instantation" produced by VHDL writer
        return;
      }

      VHDLGrammar vhdl = VHDLGrammar.getGrammar();

      boolean iterative = CuspProperties.getBool(Vhdl.class,
                                                 "writeChildrenFirst",
                                                 false );

      AST decoderEntity = vhdl.newEntity(componentName,
                                         new String[] { "IEEE",
                                                        "altera" },
                                         new String[] {"IEEE.std_logic_1164.all",
                                                       "IEEE.NUMERIC_STD.all",
                                                       "altera.alt_cusp181_package.all" },
                                         fileNode,
                                         iterative);

      // add the port and generic lists
      addPortsAndGenerics(decoderEntity);

      // Make a new architecture
      AST decoderBody = vhdl.newArchitecture(componentName, GENERATED, fileNode);

      String[] exprs = makeWireExpressions(null);
      // Walks from the top bit down, with msb the highest bit not yet assigned. Null slots belong
      // to the next non-null slot below them. For example, exprs {E0, null, null, E3} gives q(3)
      // <= E3 and q(2 downto 0) <= E0.
      for (int msb = exprs.length-1, lsb=exprs.length-1; lsb>=0; lsb--) { // Create the defs one by one
        if (exprs[lsb] != null) {
          AST dest;
          if (msb == lsb)
            dest = vhdl.newSlice(Q, Integer.toString(lsb));
          else
            dest = vhdl.newSlice(Q, Integer.toString(msb), Integer.toString(lsb));
          vhdl.addSignalAssign(decoderBody, dest, vhdl.newSlice(exprs[lsb]));
          msb = lsb-1;
        }
      }
    }

    /**
     * Appends a VHDL expression using the wire information supplied in the names of the input
     * signals supplied.
     * @param sb A StringBuffer to write the expression into.
     * @param signalName The name of the signal to use as input
     */
    private void appendSignalExpression(StringBuffer sb, String signalName) {
      // Bits are concatenated most significant first, as VHDL concatenation expects.
      String[] exprs = makeWireExpressions(new WireNode.VhdlInput[] { new WireNode.VhdlInput(signalName, true) });

      int count = 0;
      for (int lsb = exprs.length-1; lsb>=0; lsb--) {
        if (exprs[lsb] != null) {
          sb.append(exprs[lsb]).append(" & ");
          count++;
        }
      }

      // Drop the trailing " & "; a single expression needs no surrounding parentheses
      sb.setLength(sb.length() - 3);
      // The test reads the whole buffer, so parentheses are only removed when sb was empty on
      // entry. In writeInlineVhdl the buffer already holds the assignment prefix.
      if (count == 1 && sb.charAt(0) == '(' && sb.charAt(sb.length()-1) == ')') {
        sb.delete(0, 1);
        sb.setLength(sb.length() - 1);
      }
    }

    /**
     * Returns one slot per bit of q, indexed by bit number. A slot holds the expression starting
     * at that bit, or null when a lower slot covers that bit.
     */
    private String[] makeWireExpressions(WireNode.VhdlInput[] inputNames) {
      int qWidth = getParameterIntValue(WIDTH_Q);

      String wireParam = getParameterValue(WIRES);
      String[] wireExpressions = wireParam.split(",");

      WireNode[] wires = new WireNode[qWidth];

      // Convert expressions to wireNodes
      for (int i=0; i < wireExpressions.length && i < qWidth; i++) {
        // The first listed expression drives the top bit. With width 3, "e0,e1,e2" puts e0 at bit
        // 2 and e2 at bit 0. Expressions beyond the width are dropped.
        wires[qWidth - 1 - i] = WireConverter.toWireNode(wireExpressions[i]);
      }

      if (wireExpressions.length != qWidth) {
        _log.warning("The number of expressions supplied to " + getName()
                     + " (" + wireExpressions.length + ") does not match"
                     + " the number of bits in the output "
                     + qWidth);
        
        // Only does work when there are fewer expressions than bits, tying the unfilled low bits
        // to 0. For example, width 4 with 3 expressions sets bit 0 to false. With too many
        // expressions the start index is negative and nothing is filled.
        for (int i = qWidth -1 - wireExpressions.length; i >= 0; i--)
          wires[i] = WireNode.createImmed(false); 
      }

      WireNode.mergeAdjacent(wires);

      String[] exprs = new String[qWidth];

      // Convert nodes back into expression string
      for (int lsb = qWidth - 1; lsb>=0; lsb--) {
        if (wires[lsb] != null) {
          StringBuffer sb = new StringBuffer();
          wires[lsb].appendVHDLString(sb, inputNames);

          String expr = sb.toString();

          exprs[lsb] = expr;
        }
      }

      // After merging, see if asking for same wires - try to simplify these using buses
      for (int lsb = 0; lsb<qWidth; lsb++) {
        if (wires[lsb] != null && wires[lsb].isWire()) { // Look for the start of possible merge
          int msb;
          // Group at most 8 adjacent bits with the same expression
          for (msb = lsb+1; msb < qWidth && msb < lsb + 8 && wires[msb] != null && wires[msb].isWire() && exprs[lsb].equals(exprs[msb]); msb++);

          // Identical wires become one concatenation at the group's lowest bit. For example, bits
          // 0..2 all "x" give exprs[0] = "x&x&x", with null at bits 1 and 2.
          if (msb - lsb > 1) {
            StringBuffer sb = new StringBuffer(exprs[lsb]);
            for (int i = lsb + 1; i<msb; i++) {
              sb.append('&').append(exprs[i]);

              wires[i] = null; // Don't generate this
              exprs[i] = null;
            }
            exprs[lsb] = sb.toString();
          }
          // Resumes the outer loop at msb. With no group, msb is lsb+1 and the next bit is
          // checked.
          lsb = msb - 1;
        }
      }

      return exprs;
    }
  }
}
