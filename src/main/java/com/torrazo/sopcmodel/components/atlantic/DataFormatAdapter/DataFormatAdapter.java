/*
 * Configures and generates a streaming adapter that repacks symbols between an input beat width
 * and an output beat width, optionally carrying packet boundaries, empty counts, channels and
 * errors. Setters fire change events and feed validateSelf, which refreshes descriptor enablement
 * and checks ratios, empty settings and ready latency. elaborate then shapes the in and out
 * connection points and sizes four per-channel lookahead memories that init creates, so init must
 * run before elaborate or generation. generateHDL validates, elaborates, generates only the
 * memories the configuration needs, and fills a Velocity template whose callbacks (getStates,
 * doStraightThroughMapping, getDataForMemory and others) emit per-state Verilog by simulating
 * where each output symbol comes from.
 */
package com.torrazo.sopcmodel.components.atlantic.DataFormatAdapter;

import com.torrazo.entityinterfaces.IConnectionPoint;
import com.torrazo.entityinterfaces.IModule;
import com.torrazo.entityinterfaces.IPort;
import com.torrazo.entityinterfaces.message.EMessageID;
import com.torrazo.entityinterfaces.message.IMessageLogger;
import com.torrazo.entityinterfaces.moduleext.IGenerateCallbacks;
import com.torrazo.entityinterfaces.moduleext.IQuartusSynthLink;
import com.torrazo.sopcmodel.atlantic.AtlanticSourceConnectionPoint;
import com.torrazo.sopcmodel.atlantic.AtlanticUtilities;
import com.torrazo.sopcmodel.atlantic.AtlanticValidationAsserter;
import com.torrazo.sopcmodel.beanelement.BeanElementAnnotation;
import com.torrazo.sopcmodel.beanelement.BeanElementClass;
import com.torrazo.sopcmodel.components.atlantic.AdapterRoot.AtlanticAdapterRoot;
import com.torrazo.sopcmodel.components.atlantic.AtlanticComponentUtilities;
import com.torrazo.sopcmodel.components.atlantic.AtlanticGuiStrings;
import com.torrazo.sopcmodel.components.atlantic.AtlanticVerilogHelper;
import com.torrazo.sopcmodel.components.atlantic.EUseEmpty;
import com.torrazo.sopcmodel.components.atlantic.LookaheadMultiportMemory.LookaheadMultiportMemory;
import com.torrazo.sopcmodel.extensions.IParameterDescriptorExtExposure;
import com.torrazo.sopcmodel.extensions.IParameterGroups2;
import com.torrazo.sopcmodel.util.MessageUtils;
import com.torrazo.sopcmodel.util.ParameterGroups;
import com.torrazo.utilities.AltFile;

import java.util.ArrayList;
import java.util.EnumSet;
import java.util.List;
import java.util.Vector;

import org.apache.velocity.VelocityContext;

/**
 * An adapter to convert between symbols per beat values on the Avalon-ST stream.
 */
@BeanElementAnnotation.Name("data_format_adapter")
@BeanElementAnnotation.Description("MISSING DESCRIPTION")
public class DataFormatAdapter extends AtlanticAdapterRoot
      implements IModule
{
   // Provide getters, setters and backing variables for the parameters; also put info
   // in to the instantiator GUI.

   static final String outSymbolsPerBeatName = "outSymbolsPerBeat";
   /**
    * Descriptor and change-event name of the empty-port choice; it holds the same string as
    * OUT_USE_EMPTY_PARAMETER_NAME, so either constant finds the same descriptor.
    */
   static final String outUseEmptyPortName = "outUseEmptyPort";

   /**
    * Symbols per output beat, annotated to the range 1 to 32; it must stay at least 1 because
    * getDataForMemory, getWriteenForMemory and the ratio checks use it as a modulus.
    */
   private int outSymbolsPerBeat;

   @BeanElementAnnotation.DisplayName("Data Symbols per Beat")
   @BeanElementAnnotation.Description("MISSING DESCRIPTION")
   @BeanElementAnnotation.IntRange(dflt = 1, low = 1, high = 32)
   public void setOutSymbolsPerBeat(int num)
   {
      // The old value is read before assignment so listeners receive both the previous and the new
      // count.
      int oldValue = getOutSymbolsPerBeat();
      outSymbolsPerBeat = num;
      fireChangeEvent(outSymbolsPerBeatName, oldValue, getOutSymbolsPerBeat());
   }

   public int getOutSymbolsPerBeat()
   {
      return outSymbolsPerBeat;
   }

   /**
    * Deprecated hidden flag; includeEmptyOutput reads it only in AUTO mode with packets and
    * exactly one output symbol per beat, where setting it adds the output empty port.
    */
   private boolean outUseEmpty = false;

   @BeanElementAnnotation.Visible(false)
   @BeanElementAnnotation.DisplayName("Output Use Empty")
   @BeanElementAnnotation.Status(IParameterDescriptorExtExposure.EParameterStatus.DEPRECATED)
   @Deprecated
   public void setOutUseEmpty(boolean useEmpty)
   {
      boolean oldValue = this.outUseEmpty;
      this.outUseEmpty = useEmpty;
      this.fireChangeEvent(
            "outUseEmpty",
            oldValue,
            useEmpty);
   }

   @Deprecated
   public boolean getOutUseEmpty()
   {
      return this.outUseEmpty;
   }

   /**
    * Overridden only to attach the display name and the 0 to 255 range, with storage left in the
    * root. Each of the four memories gets this value plus one entries, one per channel, so 255
    * gives a depth of 256.
    */
   @Override
   @BeanElementAnnotation.DisplayName("Max Channel")
   @BeanElementAnnotation.Description("MISSING DESCRIPTION")
   @BeanElementAnnotation.IntRange(dflt = 0, low = 0, high = 255)
   public void setInMaxChannel(int num)
   {
      super.setInMaxChannel(num);
   }

   @Override
   public int getInMaxChannel()
   {
      return super.getInMaxChannel();
   }

   /**
    * Per-channel memories sized in elaborate and generated as submodules only when their predicate
    * holds: stateRam is as wide as the state counter, dataRam one input symbol, sopRam one bit,
    * errorRam the input error width.
    */
   LookaheadMultiportMemory stateRam;
   LookaheadMultiportMemory dataRam;
   LookaheadMultiportMemory sopRam;
   LookaheadMultiportMemory errorRam;

   /**
    * AUTO lets includeEmptyOutput decide from packets and output width; any other value is
    * honoured only when packets are in use, and only YES adds the port.
    */
   private EUseEmpty outUseEmptyPort = EUseEmpty.AUTO;
   
   
   public static final String OUT_USE_EMPTY_PARAMETER_NAME = "outUseEmptyPort";
   
   @BeanElementAnnotation.DisplayName("Include Empty Signal")
   @BeanElementAnnotation.Description("MISSING DESCRIPTION")
   public void setOutUseEmptyPort(
         EUseEmpty useEmptyPort)
   {
      final EUseEmpty old = this.outUseEmptyPort;
      this.outUseEmptyPort = useEmptyPort;
      fireChangeEvent(
            OUT_USE_EMPTY_PARAMETER_NAME,
            old,
            useEmptyPort);
   }

   public EUseEmpty getOutUseEmptyPort()
   {
      return this.outUseEmptyPort;
   }

   /**
    * Refreshes which empty-related descriptors are editable; validateSelf calls it first so the
    * GUI follows the current packet and width settings. The deprecated flag is enabled only for
    * packetized streams with one output symbol, the one case where includeEmptyOutput consults it
    * in AUTO mode.
    */
   private void updateParameterDescriptors()
   {
      boolean enabled = false;
      final boolean isPacketized = this.getInUsePackets();
      if (isPacketized && this.getOutSymbolsPerBeat() == 1)
      {
         enabled = true;
      }
      this.getParameterDescriptor("outUseEmpty").setEnabled(enabled);

      // The empty-port choice matters only with packets, since includeEmptyOutput returns false
      // for every choice otherwise.
      this.getParameterDescriptor(OUT_USE_EMPTY_PARAMETER_NAME).setEnabled(isPacketized);
   }

   public DataFormatAdapter(BeanElementClass<?> elementClass)
   {
      super(elementClass);
   }

   /**
    * Builds an instance through the bean element class of this type rather than through the
    * constructor directly.
    */
   public static DataFormatAdapter create()
   {
      return BeanElementClass.create(
            DataFormatAdapter.class).newInstance();
   }

   @Override
   public void init()
   {
      // Root initialization runs first. The memories are created here because elaborate and the
      // generators dereference them; their width of 1 is replaced in elaborate once the stream
      // settings are known, and only the state memory is set to clear on reset.
      super.init();
      this.setName(DataFormatAdapterStrings.DEFAULT_INSTANCE_NAME.toString());
      // Set default values for the parameters and initialize some fields.

      stateRam = LookaheadMultiportMemory.create();
      stateRam.setClearOnReset(true);
      stateRam.setNumReadPorts(1);
      stateRam.setDataWidth(1);

      dataRam = LookaheadMultiportMemory.create();
      dataRam.setClearOnReset(false);
      dataRam.setNumReadPorts(1);
      dataRam.setDataWidth(1);

      sopRam = LookaheadMultiportMemory.create();
      sopRam.setClearOnReset(false);
      sopRam.setNumReadPorts(1);
      sopRam.setDataWidth(1);

      errorRam = LookaheadMultiportMemory.create();
      errorRam.setClearOnReset(false);
      errorRam.setNumReadPorts(1);
      errorRam.setDataWidth(1);

      this.outUseEmptyPort = EUseEmpty.AUTO;

      initGui();
   }

   /**
    * Arranges descriptors into Input Interface, Output Interface and Common groups and registers
    * them as the IParameterGroups2 extension. Lookups are by string, so the names used here must
    * match the property names exactly.
    */
   private void initGui()
   {
      ParameterGroups groups = new ParameterGroups();

      // Group name should be Input Interface.
      ParameterGroups.ParameterGroup group =
            groups.addOrGetGroup(AtlanticGuiStrings.INPUT_INTERFACE_NAME.toString());
      group.addParameter(getParameterDescriptor("inSymbolsPerBeat"));
      group.addParameter(getParameterDescriptor("inUseEmptyPort"));

      // Group name should be Output Interface.
      group =
            groups.addOrGetGroup(AtlanticGuiStrings.OUTPUT_INTERFACE_NAME.toString());
      group.addParameter(getParameterDescriptor(outSymbolsPerBeatName));
      group.addParameter(getParameterDescriptor(outUseEmptyPortName));

      // Group name should be Common.
      group = groups.addOrGetGroup(AtlanticGuiStrings.COMMON_PANEL_NAME.toString());
      // The root adds its shared controls selected for the DataFormat adapter type.
      super.addCommonUi(group, EnumSet.of(AtlanticAdapterRoot.Type.DataFormat));

      this.addExtension(groups, IParameterGroups2.class);
   }

   /**
    * Rebuilds the connection points from the current parameters and returns clock, reset, input
    * and output in that order. The output starts as a match of the input and then only its symbols
    * per beat is overridden. Memory depth is max channel plus one, e.g. max channel 3 gives four
    * entries per memory.
    */
   @Override
   public List<IConnectionPoint> elaborate()
   {
      // Create a list of IConnectionPoints that this component has. We can get the
      // in and out connection points from the superclass.
      List<IConnectionPoint> list = new Vector<IConnectionPoint>();

      AtlanticSourceConnectionPoint out = getOutConnectionPoint();
      out.matchConnectionPoint(getInConnectionPoint());

      out.setSymbolsPerBeat(this.outSymbolsPerBeat);


      if (includeEmptyInput())
      {
         getInConnectionPoint().ensureGetPortByRole("empty"); // if empty port doesn't
         // exist, add it
      }
      else
      {
         getInConnectionPoint().removePortByRole("empty"); // if exists, remove it
      }

      if (includeEmptyOutput())
      {
         getOutConnectionPoint().ensureGetPortByRole("empty"); // if empty port doesn't
         // exist, add it
      }
      else
      {
         getOutConnectionPoint().removePortByRole("empty"); // if exists, remove it
      }

      // Runs after the empty port decisions so a newly added or removed empty port is reflected in
      // directions, widths and the in_ and out_ names.
      out.setPortDirectionsAndWidths();
      out.setPortNamesByPrefix("out_");

      getInConnectionPoint().setPortDirectionsAndWidths();
      getInConnectionPoint().setPortNamesByPrefix("in_");

      stateRam.setDepth(getInMaxChannel() + 1);
      stateRam.setName(getName() + "_state_ram");
      // Widths follow the stream settings: the state memory takes getStateWidth bits, the data
      // memory one input symbol, the error memory the input error width.
      stateRam.setDataWidth(this.getStateWidth());

      dataRam.setDepth(getInMaxChannel() + 1);
      dataRam.setName(getName() + "_data_ram");
      dataRam.setDataWidth(this.getInBitsPerSymbol());

      sopRam.setDepth(getInMaxChannel() + 1);
      sopRam.setName(getName() + "_sop_ram");
      sopRam.setDataWidth(1);

      errorRam.setDepth(getInMaxChannel() + 1);
      errorRam.setName(getName() + "_error_ram");
      errorRam.setDataWidth(this.getInErrorWidth());

      // Make sure the source connection point exports VHDL types.
      ensureVhdlType(out);
      ensureVhdlType(getInConnectionPoint());

      list.add(getClkConnectionPoint());
      list.add(getResetConnectionPoint());
      list.add(getInConnectionPoint());
      list.add(out);

      return (list);
   }

   /**
    * Decides whether the output gets an empty port. In AUTO mode it is required with packets and
    * more than one output symbol, and optional with one symbol when the deprecated flag is set;
    * e.g. packets with 4 output symbols gives true, packets with 1 symbol and the flag clear gives
    * false. Without packets the result is false in both branches.
    */
   private boolean includeEmptyOutput()
   {
      boolean isPacketized = this.getInUsePackets();

      if (outUseEmptyPort == EUseEmpty.AUTO)
      {
         boolean required = (isPacketized && getOutSymbolsPerBeat() > 1);
         boolean optional = (isPacketized
               && getOutSymbolsPerBeat() == 1 && this.getOutUseEmpty());

         return required || optional;
      }
      else
      {
         // Outside AUTO, packets must be on and the choice must be YES.
         return isPacketized && outUseEmptyPort == EUseEmpty.YES;
      }

   }

   /**
    * Order matters: descriptors are refreshed first, then the root's checks, then the packet and
    * ready-latency checks. All of them record into the same asserter, whose isValid gives the
    * combined result.
    */
   @Override
   public boolean validateSelf(IMessageLogger ml)
   {
      AtlanticValidationAsserter v = new AtlanticValidationAsserter(ml, this);

      updateParameterDescriptors();

      final boolean superValidSelf = super.validateSelf(ml);
      v.validAssert(superValidSelf);

      validatePacketConfiguration(v);
      validateReadyLatency(v);

      return v.isValid();
   }

   /**
    * Any difference between input and output symbols per beat is an error when the input has a
    * ready latency above 0; equal widths accept any latency.
    */
   private void validateReadyLatency(AtlanticValidationAsserter v)
   {
      final boolean doesSymbolAdaptation =
            this.getInSymbolsPerBeat() != this.getOutSymbolsPerBeat();
      final int readyLatency = this.getInReadyLatency();
      if (doesSymbolAdaptation && readyLatency > 0)
      {
         v.validAssert(false,
                       DataFormatAdapterStrings.UNSUPPORTED_READY_LATENCY);
      }
   }

   /*
    * Validate the combination of packet usage, inSymbolsPerBeat, outSymbolsPerBeat
    * and empty signal settings.
    */

   private void validatePacketConfiguration(AtlanticValidationAsserter v)
   {
      // Without packets none of the ratio or empty rules apply.
      if (this.getInUsePackets() == false)
      {
         return;
      }

      // The symbols per beat values must divide each other evenly, and adapting from
      // narrow to wide requires an empty signal on the output.
      if (this.getInSymbolsPerBeat() < this.getOutSymbolsPerBeat())
      {
         // The larger count must be a multiple of the smaller: in 2, out 6 passes since 6 % 2 is
         // 0, while in 4, out 6 fails with 6 % 4 = 2.
         boolean integerRatio =
               this.getOutSymbolsPerBeat() % this.getInSymbolsPerBeat() == 0;
         v.validAssert(
            integerRatio,
            DataFormatAdapterStrings.ERROR_RATIO_REQUIRED);
      }
      else
      {
         // Same rule for wide to narrow; equal widths always pass since n % n is 0.
         boolean integerRatio =
               this.getInSymbolsPerBeat() % this.getOutSymbolsPerBeat() == 0;

         v.validAssert(
            integerRatio,
            DataFormatAdapterStrings.ERROR_RATIO_REQUIRED);
      }

      final boolean spbMismatch =
            this.getInSymbolsPerBeat() != this.getOutSymbolsPerBeat();
      // Both sides use the same decisions as elaborate, so the checks match the ports actually
      // built.
      final boolean inputHasEmpty = this.includeEmptyInput();
      final boolean outputHasEmpty = this.includeEmptyOutput();

      // Losing useful empty information is an error when adapting, otherwise a warning.
      if (inputHasEmpty && !outputHasEmpty && outSymbolsPerBeat > 1)
      {
         // Reached only when the output has more than one symbol; e.g. packets from in 4 with
         // empty to out 1 in AUTO mode report nothing here, since that output has no empty and one
         // symbol.
         if (spbMismatch)
         {
            v.validAssert(
               false,
               DataFormatAdapterStrings.UNSUPPORTED_ADAPTATION_EMPTY_MISMATCH);
         }
         else
         {
            MessageUtils.warningF(
                  v.getMessageLogger(),
                  this,
                  EMessageID.ValidationRelated,
                  DataFormatAdapterStrings.LOST_EMPTY_INFORMATION);
         }
      }


      // With packets already required above, AUTO mode with out above 1 always includes the output
      // empty, so this error fires only when the choice is neither AUTO nor YES, e.g. in 1, out 4
      // with the port turned off.
      final boolean narrowToWide =
            this.getInSymbolsPerBeat() < this.getOutSymbolsPerBeat();

      if (narrowToWide)
      {
         if (!outputHasEmpty)
         {
            v.validAssert(
               false,
               DataFormatAdapterStrings.UNSUPPORTED_ADAPTATION_NARROW_TO_WIDE);
         }
      }
   }

   @Override
   public <E> E getExtension(Class<E> clazz)
   {
      return super.getExtension(clazz);
   }

   /**
    * Other extension classes are answered by the root.
    */
   @Override
   public boolean hasExtension(Class clazz)
   {
      // The parameter groups extension is always exposed.
      if (clazz == IParameterGroups2.class)
         return true;

      return super.hasExtension(clazz);
   }

   // Return the name of the Velocity template that generates the HDL.

   @Override
   protected String getTemplate()
   {
      return "DataFormatAdapter.vsl";
   }

   /**
    * Sets the module name, stops without output if validation fails, and elaborates so the ports
    * exist before the template reads them. Each submemory is generated under the output name plus
    * a suffix into the same report and output directories; these suffixes and predicates must stay
    * in step with generateVerilogFiles and getGeneratedModules. The template then writes
    * outputName.v, with this object as m and a Verilog helper as v, and a simulation model
    * follows.
    */
   @Override
   public void generateHDL(String outputName, IMessageLogger logger, IQuartusSynthLink reporter)
   {
      this.setModuleName(outputName);

      // Validate the component and abort if any errors occur.
      if (!this.validate(logger))
         return;

      // Call the elaborate method to initialize ports.
      this.elaborate();

      // State and data memories come as a pair whenever the widths differ in either direction.
      if (generateDataStateRam())
      {
         stateRam.setDestinationPaths(this.getHdlReportDir(),
                                      this.getHdlOutputDir());
         stateRam.getGenerator().generateHDL(outputName + "_state_ram",
                                                        logger,
                                                        reporter);
         dataRam.setDestinationPaths(this.getHdlReportDir(),
                                     this.getHdlOutputDir());
         dataRam.getGenerator().generateHDL(outputName + "_data_ram",
                                                       logger,
                                                       reporter);
      }
      if (generateSopRam())
      {
         sopRam.setDestinationPaths(this.getHdlReportDir(),
                                    this.getHdlOutputDir());
         sopRam.getGenerator().generateHDL(
                  outputName + "_sop_ram", logger, reporter);
      }
      if (generateErrorRam())
      {
         errorRam.setDestinationPaths(this.getHdlReportDir(),
                                      this.getHdlOutputDir());
         errorRam.getGenerator().generateHDL(
                  outputName + "_error_ram", logger, reporter);
      }

      // Pick up the template file as a resource, and perform the Velocity
      // substitution. This works only after elaboration.
      VelocityContext context = new VelocityContext();
      context.put("m", this);
      context.put("v", new AtlanticVerilogHelper());
      // The template is read as a resource next to this class, named by getTemplate.
      final String template = AltFile.readResource(this.getClass(), this.getTemplate());
      super.generateWithVelocity(this.getHdlOutputDir() + "/" + outputName + ".v",
                                       template,
                                       context,
                                       logger, reporter);

      AtlanticComponentUtilities
            .generateSimulationModel(this, outputName, logger, reporter);
   }

   /**
    * Start-of-packet storage is needed only for narrow to wide with packets, where
    * getNarrowToWideWithPacketsStates writes it when a new wide word starts from input, e.g. in 1,
    * out 4 with packets.
    */
   private boolean generateSopRam()
   {
      return this.getInUsePackets()
             && (this.getInSymbolsPerBeat() < this.getOutSymbolsPerBeat());
   }

   /**
    * Error storage is needed only for narrow to wide with a nonzero input error width; wide to
    * narrow and equal widths skip it.
    */
   private boolean generateErrorRam()
   {
      return this.getInErrorWidth() > 0
             && (this.getInSymbolsPerBeat() < this.getOutSymbolsPerBeat());
   }

   /**
    * Any width difference needs the state and data memories; equal widths generate neither, e.g.
    * in 4, out 4 gives only the top module.
    */
   private boolean generateDataStateRam()
   {
      return (this.getInSymbolsPerBeat() != this.getOutSymbolsPerBeat());
   }

   /**
    * Emits the top module through the root, then the same submemories under the same suffixes and
    * predicates as generateHDL.
    */
   @Override
   public void generateVerilogFiles(String outputName,
                                    IMessageLogger logger,
                                    IGenerateCallbacks link)
   {
      super.generateVerilogFiles(outputName, logger, link);

      if (generateDataStateRam())
      {
         stateRam
               .generateVerilogFiles(outputName + "_state_ram", logger, link);
         dataRam
               .generateVerilogFiles(outputName + "_data_ram", logger, link);
      }
      if (generateSopRam())
      {
         sopRam
               .generateVerilogFiles(outputName + "_sop_ram", logger, link);
      }
      if (generateErrorRam())
      {
         errorRam
               .generateVerilogFiles(outputName + "_error_ram", logger, link);
      }
   }

   /**
    * Lists modules in generation order: the top name, then state and data, sop and error as their
    * predicates allow; e.g. in 1, out 4 with packets and error width 2 gives five names.
    */
   @Override
   public List<String> getGeneratedModules(String outputName)
   {
      List<String> l = new Vector<String>();
      l.add(outputName);
      if (generateDataStateRam())
      {
         l.add(outputName + "_state_ram");
         l.add(outputName + "_data_ram");
      }
      if (generateSopRam())
         l.add(outputName + "_sop_ram");
      if (generateErrorRam())
         l.add(outputName + "_error_ram");

      return l;
   }

   /**
    * Highest state index: the larger of out minus one and in minus one, but at least 1. In 4, out
    * 1 gives 3; in 1, out 1 gives 1 rather than 0, so the generated state loops cover at least two
    * states and two memory slots.
    */
   public int getMaxState()
   {
      int x = this.getOutSymbolsPerBeat() - 1;
      if ((this.getInSymbolsPerBeat() - 1) > x)
         x = this.getInSymbolsPerBeat() - 1;

      x = Math.max(x, 1);

      return x;
   }

   /**
    * Bits for the state counter as computed by bitsToRepresent for getMaxState; elaborate uses it
    * as the state memory width.
    */
   public int getStateWidth()
   {
      return (AtlanticUtilities.bitsToRepresent(getMaxState()));
   }

   /**
    * Builds Verilog assignments joining ports of the same role on both sides. Ready flows
    * backward, so the input ready port is assigned from the output ready port, while every other
    * shared role is assigned from input to output. Roles present on only one side, such as an
    * empty port removed from the output, are skipped, and names carry the prefixes set in
    * elaborate, so elaborate must run first.
    */
   public String doStraightThroughMapping()
   {
      String r = "";

      AtlanticSourceConnectionPoint out = getOutConnectionPoint();
      for (IPort p : getInConnectionPoint().getPorts())
      {
         final String role = p.getRole();
         IPort outPort = out.findPortByRole(role);
         if (outPort != null)
         {
            String outName = outPort.getName();
            if ("ready".equals(role))
            {
               r = r + "      " + p.getName() + " = " + outName + ";\n";
            }
            else
            {
               r = r + "      " + outName + " = " + p.getName() + ";\n";
            }
         }
      }

      return r;
   }

   /**
    * Picks which input symbol index feeds a memory in a state. The result comes from (out - state
    * + mem) % out, clamped to in - 1, then mirrored as in - r - 1; e.g. in 2, out 4, state 1, mem
    * 0: (4 - 1 + 0) % 4 = 3, clamped to 1, mirrored to 0.
    */
   public int getDataForMemory(int state,
                               int mem)
   {
      int r =
            (state * this.getOutSymbolsPerBeat() + mem)
                  % this.getInSymbolsPerBeat();
      r =
            (this.getOutSymbolsPerBeat() - state + mem)
                  % this.getOutSymbolsPerBeat();

      if (r >= this.getInSymbolsPerBeat())
         r = this.getInSymbolsPerBeat() - 1;

      r = this.getInSymbolsPerBeat() - r - 1;

      return r;
   }

   /**
    * Returns 1 when the memory is written in the state, using the same (out - state + mem) % out
    * position as getDataForMemory: positions inside the input width write. E.g. in 2, out 4, state
    * 1: mem 0 gives 3, so 0; mem 3 gives 2, so 0; mem 2 gives 1, so 1.
    */
   public int getWriteenForMemory(int state,
                                  int mem)
   {
      int r =
            (state * this.getOutSymbolsPerBeat() + mem)
                  % this.getInSymbolsPerBeat();

      r =
            (this.getOutSymbolsPerBeat() - state + mem)
                  % this.getOutSymbolsPerBeat();

      if (r >= this.getInSymbolsPerBeat())
         return 0;

      return 1;
   }

   /**
    * Narrow to wide uses the packet variant when packets are on, otherwise the plain one; wide to
    * narrow and equal widths both use getWideToNarrowStates.
    */
   public String getStates()
   {
      if (getInSymbolsPerBeat() < getOutSymbolsPerBeat())
      {
         if (getInUsePackets())
            return getNarrowToWideWithPacketsStates();
         else
            return getNarrowToWideStates();
      }
      else
         return getWideToNarrowStates();
   }

   /**
    * Emits one Verilog case per state by simulating which source feeds each output symbol. hasData
    * marks memory slots holding carried input symbols, and indata counts input symbols already
    * sent from the current input word. Each state looks ahead over twice the output width: the
    * first half fills the current output, the second checks whether the current input word also
    * covers the next output; if not, unsent input symbols go to memory, indata restarts at 0 and
    * the input is accepted.
    */
   public String getWideToNarrowStates()
   {
      String r = "";

      Vector<Boolean> hasData = new Vector<Boolean>();

      for (int mem = 0; mem <= getMaxState(); mem++)
         hasData.add(mem, false);

      int lastDataDest = getOutSymbolsPerBeat() - 1;

      Vector<String> dataSource = new Vector<String>();

      for (int dest = 0; dest < (lastDataDest + 1) * 2; dest++)
         dataSource.add(dest, "");

      int indata = 0;

      // E.g. in 4, out 2, maxState 3: state 0 sends a_data0 and a_data1 and its lookahead is
      // filled by a_data2 and a_data3, so the input is held; state 1 sends a_data2 and a_data3,
      // finds nothing for the lookahead and asserts a_ready; states 2 and 3 repeat this pattern.
      for (int state = 0; state <= getMaxState(); state++)
      {
         r = r + "         " + state + " : begin\n";

         for (int dest = 0; dest < (lastDataDest + 1) * 2; dest++)
            dataSource.set(dest, "");

         boolean enoughDataForNextOutput = true;
         int indataTmp = indata;

         for (int dest = 0; dest < (lastDataDest + 1) * 2; dest++)
         {
            dataSource.set(dest, "");

            boolean usedMem = false;
            boolean filled = false;
            // Memory slots are read in index order before any input symbol, so carried data keeps
            // its order; only slots below maxState are read.
            for (int mem = 0; mem <= getMaxState() - 1; mem++)
            {
               if (!hasData.get(mem))
                  continue;

               dataSource.set(dest, "mem_readdata" + mem);

               usedMem = true;
               hasData.set(mem, false);
               filled = true;

               break;
            }

            if (!usedMem && indataTmp < getInSymbolsPerBeat())
            {
               dataSource.set(dest, "a_data" + indataTmp);

               // Only positions in the current output advance indata; lookahead positions advance
               // indataTmp alone, so they test availability without consuming symbols.
               if (dest <= lastDataDest)
                  indata++;

               indataTmp++;
               filled = true;
            }

            if (!filled)
               enoughDataForNextOutput = false;
         }

         // Output index 0 maps to the most significant symbol range: with out 2, position 0 drives
         // symbol 1 and position 1 drives symbol 0.
         for (int out = 0; out < getOutSymbolsPerBeat(); out++)
         {
            int outsymbol = getOutSymbolsPerBeat() - out - 1;

            r = r + "            b_data" +
                  AtlanticVerilogHelper.range(getInBitsPerSymbol(), outsymbol) +
                  " = " + dataSource.get(out) + ";\n";
         }

         ArrayList<Integer> writeEnables = new ArrayList<Integer>();
         for (int i = 0; i <= getMaxState(); i++)
            writeEnables.add(0);

         // Stores input symbols from indata onward into slots from 0 upward; in the in 4, out 2
         // case indata is already 4, so nothing is stored.
         if (!enoughDataForNextOutput)
         {
            int mem = 0;
            for (int indataTmp1 = indata; indataTmp1 < getInSymbolsPerBeat(); indataTmp1++, mem++)
            {
               r = r + "            mem_writedata" + mem + " = a_data" +
                     indataTmp1 + ";\n";
               writeEnables.set(mem, 1);
               hasData.set(mem, true);
            }

            indata = 0;
         }

         // Start of packet is passed only on state 0; every other state drives 0.
         if (state == 0)
            r = r + "            b_startofpacket = a_startofpacket;\n";
         else
            r = r + "            b_startofpacket = 0;\n";

         r = r + "            if (out_ready || ~out_valid) begin\n";

         if (!enoughDataForNextOutput)
            r = r + "            a_ready = 1;\n";

         r = r + "               if (a_valid) begin\n";

         r = r + "                  b_valid = 1;\n";

         if (state == getMaxState())
            r = r + "                  new_state = 0;\n";
         else
            r = r + "                  new_state = state+1'b1;\n";

         for (int mem = 0; mem <= getMaxState(); mem++)
            if (writeEnables.get(mem) == 1)
               r = r + "                  mem_write" + mem + " = 1;\n";

         // used is the count of input symbols consumed once this output is sent, remaining how
         // many are left; an end of packet whose empty count covers them ends the packet on this
         // beat. E.g. in 4, out 2, state 0: used = 0 + 2, remaining 2, so a_empty 3 gives b_empty
         // 1 and a return to state 0; in state 1 remaining is 0 and b_empty equals a_empty.
         int used =
               ((state * getOutSymbolsPerBeat()) % getInSymbolsPerBeat()) +
                     getOutSymbolsPerBeat();

         int remaining = getInSymbolsPerBeat() - used;

         r = r + "                     if (a_endofpacket && (a_empty >= " +
               remaining + ") ) begin\n";
         r = r + "                        new_state = 0;\n";
         r = r + "                        b_empty = a_empty - " + remaining +
               ";\n";
         r = r + "                        b_endofpacket = 1;\n";
         r = r + "                        a_ready = 1;\n";

         r = r + "                     end\n";

         r = r + "                  end\n";
         r = r + "               end\n";

         r = r + "            end\n";

         // indata wraps modulo the input width so the next state continues within the same input
         // word or starts a new one.
         indata = indata % getInSymbolsPerBeat();
      }

      return r;
   }

   /**
    * Emits the narrow-to-wide cases without packets by replaying, state by state, how memory slots
    * and input symbols fill the output. Positions run over out plus maxState entries: the first
    * out form the output word, the rest are leftovers kept for the next state. When the word can
    * be filled it is sent and the leftovers stored; otherwise every filled position is stored by
    * index and the input is accepted.
    */
   public String getNarrowToWideStates()
   {
      String r = "";

      Vector<Boolean> hasData = new Vector<Boolean>();

      for (int mem = 0; mem <= getMaxState(); mem++)
         hasData.add(mem, false);

      int lastDataDest = getMaxState() + getOutSymbolsPerBeat() - 1;

      Vector<String> dataSource = new Vector<String>();

      for (int dest = 0; dest <= lastDataDest; dest++)
         dataSource.add(dest, "");

      // E.g. in 1, out 4, maxState 3: state 0 finds only a_data0 and stores it in slot 0; states 1
      // and 2 move memory up a slot and add a_data0; state 3 reads slots 0 to 2 plus a_data0,
      // sends the full word with slot 0 as the top symbol, and stores nothing.
      for (int state = 0; state <= getMaxState(); state++)
      {
         r = r + "         " + state + " : begin\n";

         for (int dest = 0; dest <= lastDataDest; dest++)
            dataSource.set(dest, "");

         boolean outputFilledByMemoryAlone = true;
         boolean enoughDataForOutput = true;
         int indata = 0;

         for (int dest = 0; dest <= lastDataDest; dest++)
         {
            dataSource.set(dest, "");

            boolean usedMem = false;
            boolean filled = false;
            for (int mem = 0; mem <= getMaxState() - 1; mem++)
            {
               if (!hasData.get(mem))
                  continue;

               dataSource.set(dest, "mem_readdata" + mem);
               usedMem = true;
               hasData.set(mem, false);
               filled = true;

               break;
            }

            if (!usedMem)
            {
               if (dest < getOutSymbolsPerBeat())
               {
                  outputFilledByMemoryAlone = false;
               }

               // Input is taken once the output already needs it, or for the single position right
               // after a memory-filled output, each time the next input symbol until the input
               // width runs out.
               if ((!outputFilledByMemoryAlone || dest <= getOutSymbolsPerBeat()) &&
                     indata < getInSymbolsPerBeat())
               {
                  dataSource.set(dest, "a_data" + indata);
                  indata++;
                  filled = true;
               }
            }

            if (dest < getOutSymbolsPerBeat() && !filled)
               enoughDataForOutput = false;
         }

         if (enoughDataForOutput)
         {
            ArrayList<Integer> writeEnables = new ArrayList<Integer>();
            for (int i = 0; i <= getMaxState(); i++)
               writeEnables.add(0);

            int dest = 0;
            for (int out = 0; out < getOutSymbolsPerBeat(); out++)
            {
               final int outsymbol =
                     getOutSymbolsPerBeat() - out - 1;

               r = r + "            b_data" +
                     AtlanticVerilogHelper.range(getInBitsPerSymbol(), outsymbol) +
                     " = " + dataSource.get(out) + ";\n";

               dest++;
            }

            for (int mem = 0; mem <= getMaxState(); mem++)
            {
               if (dest <= lastDataDest && !dataSource.get(dest).equals(""))
               {
                  r = r + "            mem_writedata" + mem + " = " +
                        dataSource.get(dest) + ";\n";

                  writeEnables.set(mem, 1);
                  hasData.set(mem, true);
               }

               dest++;
            }

            r = r + "            if (out_ready || ~out_valid) begin\n";

            // When the output came entirely from memory, the state advances on output ready alone
            // without taking input.
            if (!outputFilledByMemoryAlone)
            {
               r = r + "               a_ready = 1;\n";
               r = r + "               if (a_valid) \n";
            }

            r = r + "               begin\n";

            if (state == getMaxState())
               r = r + "               new_state = 0;\n";
            else
               r = r + "               new_state = state+1'b1;\n";

            r = r + "                  b_valid = 1;\n";

            for (int mem = 0; mem <= getMaxState(); mem++)
            {
               if (writeEnables.get(mem) == 1)
                  r = r + "                  mem_write" + mem + " = 1;\n";

               dest++;
            }

            r = r + "               end\n";

            r = r + "            end\n";
         }
         else
         {
            // Stores every filled position into the slot of the same index, e.g. state 1 of in 1,
            // out 4 writes slot 0 from mem_readdata0 and slot 1 from a_data0.
            if (!outputFilledByMemoryAlone)
            {
               indata = 0;
               for (int mem = 0; mem <= getMaxState(); mem++)
               {
                  int dest = mem;

                  if (!dataSource.get(dest).equals(""))
                  {
                     r = r + "            mem_writedata" + mem + " = " +
                           dataSource.get(dest) + ";\n";

                     hasData.set(mem, true);
                  }
               }

               r = r + "            a_ready = 1;\n";
               r = r + "            if (a_valid) begin\n";

               if (state == getMaxState())
                  r = r + "               new_state = 0;\n";
               else
                  r = r + "               new_state = state+1'b1;\n";

               indata = 0;
               for (int mem = 0; mem <= getMaxState(); mem++)
               {
                  int dest = mem;

                  if (!dataSource.get(dest).equals(""))
                  {
                     r = r + "               mem_write" + mem + " = 1;\n";
                     hasData.set(mem, true);
                     indata++;
                  }
               }
            }

            r = r + "            end\n";
         }

         r = r + "         end\n";
      }

      return r;
   }

   /**
    * Packet-aware variant of the narrow-to-wide cases using the same fill simulation. It always
    * accepts input and gates on a_valid, and in states that can't fill the word it also drives the
    * partial output so an end of packet can emit it early. empty counts output symbols not filled
    * in this state and is added to the input empty count at end of packet.
    */
   public String getNarrowToWideWithPacketsStates()
   {
      int empty = getOutSymbolsPerBeat();

      String r = "";

      Vector<Boolean> hasData = new Vector<Boolean>();

      for (int mem = 0; mem <= getMaxState(); mem++)
         hasData.add(mem, false);

      int lastDataDest = getMaxState() + getOutSymbolsPerBeat() - 1;

      Vector<String> dataSource = new Vector<String>();

      for (int dest = 0; dest <= lastDataDest; dest++)
         dataSource.add(dest, "");

      for (int state = 0; state <= getMaxState(); state++)
      {
         empty = getOutSymbolsPerBeat();

         r = r + "         " + state + " : begin\n";

         for (int dest = 0; dest <= lastDataDest; dest++)
            dataSource.set(dest, "");

         boolean outputFilledByMemoryAlone = true;
         boolean enoughDataForOutput = true;

         int indata = 0;

         for (int dest = 0; dest <= lastDataDest; dest++)
         {
            dataSource.set(dest, "");

            boolean usedMem = false;
            boolean filled = false;
            for (int mem = 0; mem <= getMaxState() - 1; mem++)
            {
               if (!hasData.get(mem))
                  continue;

               dataSource.set(dest, "mem_readdata" + mem);
               usedMem = true;
               hasData.set(mem, false);
               filled = true;

               break;
            }

            if (!usedMem)
            {
               if (dest < getOutSymbolsPerBeat())
               {
                  outputFilledByMemoryAlone = false;
               }

               if ((!outputFilledByMemoryAlone || dest <= getOutSymbolsPerBeat()) &&
                     indata < getInSymbolsPerBeat())
               {
                  dataSource.set(dest, "a_data" + indata);
                  indata++;
                  filled = true;
               }
            }

            if (dest < getOutSymbolsPerBeat() && !filled)
               enoughDataForOutput = false;
         }
         ArrayList<Integer> writeEnables = new ArrayList<Integer>();
         for (int i = 0; i <= getMaxState(); i++)
            writeEnables.add(0);

         // writeSop marks a state whose slot 0 takes a_data0, i.e. a new wide word starting from
         // input, so that state raises the sop memory write enable.
         boolean writeSop = false;
         if (enoughDataForOutput)
         {

            int dest = 0;
            for (int out = 0; out < getOutSymbolsPerBeat(); out++)
            {
               final int outsymbol =
                     getOutSymbolsPerBeat() - out - 1;

               r = r + "               b_data" +
                     AtlanticVerilogHelper.range(getInBitsPerSymbol(), outsymbol) +
                     " = " + dataSource.get(out) + ";\n";

               dest++;
               // Each emitted output symbol lowers empty; a full word leaves it at 0.
               empty--;
            }

            for (int mem = 0; mem <= getMaxState(); mem++)
            {
               if (dest <= lastDataDest && !dataSource.get(dest).equals(""))
               {
                  r = r + "               mem_writedata" + mem + " = " +
                        dataSource.get(dest) + ";\n";

                  writeEnables.set(mem, 1);
                  hasData.set(mem, true);
               }

               dest++;
            }

            if (empty < 0)
               empty = empty + getOutSymbolsPerBeat();
         }
         else
         {
            // E.g. in 1, out 4, state 0: slot 0 takes a_data0, which also drives the top output
            // symbol, writeSop is set and empty drops to 3, so an end of packet here gives b_empty
            // = a_empty + 3.
            indata = 0;
            for (int mem = 0; mem <= getMaxState(); mem++)
            {
               int dest = mem;

               if (!dataSource.get(dest).equals(""))
               {
                  r = r + "               mem_writedata" + mem + " = " +
                        dataSource.get(dest) + ";\n";

                  if (mem == 0 && dataSource.get(dest).equals("a_data0"))
                     writeSop = true;

                  if (mem < getOutSymbolsPerBeat())
                  {
                     final int outsymbol =
                           getOutSymbolsPerBeat() - mem - 1;

                     r = r + "               b_data" +
                           AtlanticVerilogHelper.range(getInBitsPerSymbol(), outsymbol) +
                           " = " + dataSource.get(dest) + ";\n";

                     empty--;
                  }

                  writeEnables.set(mem, 1);
                  hasData.set(mem, true);
               }
            }
         }

         // Clamped so the emitted empty offset is never negative.
         if (empty < 0)
            empty = 0;

         r = r + "               if (out_ready || ~out_valid) begin\n";
         r = r + "                  a_ready = 1;\n";
         r = r + "                  if (a_valid) \n";
         r = r + "                  begin\n";

         if (state == getMaxState())
            r = r + "                     new_state = 0;\n";
         else
            r = r + "                     new_state = state+1'b1;\n";

         // A full word is marked valid on each accepted beat; a partial one only records its
         // memory writes and becomes valid on end of packet.
         if (enoughDataForOutput)
         {
            r = r + "                     b_valid = 1;\n";
         }
         else
         {

            for (int mem = 0; mem <= getMaxState(); mem++)
               if (writeEnables.get(mem) == 1)
                  r = r + "                     mem_write" + mem + " = 1;\n";

            if (writeSop)
               r = r + "                      sop_mem_writeenable = 1;\n";
         }

         r = r + "                     if (a_endofpacket) begin\n";
         r = r + "                        b_empty = a_empty+" + empty + ";\n";
         r = r + "                        b_valid = 1;\n";
         // Only state 0 forwards the input start of packet when the packet ends there.
         if (state == 0)
            r = r + "                        b_startofpacket = a_startofpacket;\n";
         // End of packet returns to state 0 from any state.
         r = r + "                        new_state = 0;\n";
         r = r + "                     end\n";
         r = r + "                  end\n";
         r = r + "               end\n";
         r = r + "            end\n";
      }

      return r;
   }

   /**
    * Replays the narrow-to-wide fill simulation without emitting text and reports whether the
    * given state's output word comes from memory alone, needing no input; states above maxState
    * give false. E.g. in 3, out 2, maxState 2: state 2 reads slots 0 and 1, so it returns true;
    * for in 1, out 4 every state needs a_data0, so all give false.
    */
   public boolean getStateFilledByOutputAlone(int theState)
   {
      if (theState > getMaxState())
         return false;

      Vector<Boolean> hasData = new Vector<Boolean>();

      for (int mem = 0; mem <= getMaxState(); mem++)
         hasData.add(mem, false);

      int lastDataDest = getMaxState() + getOutSymbolsPerBeat() - 1;

      Vector<String> dataSource = new Vector<String>();

      for (int dest = 0; dest <= lastDataDest; dest++)
         dataSource.add(dest, "");

      for (int state = 0; state <= getMaxState(); state++)
      {
         for (int dest = 0; dest <= lastDataDest; dest++)
            dataSource.set(dest, "");

         boolean outputFilledByMemoryAlone = true;
         boolean enoughDataForOutput = true;
         int indata = 0;

         for (int dest = 0; dest <= lastDataDest; dest++)
         {
            dataSource.set(dest, "");

            boolean usedMem = false;
            boolean filled = false;
            for (int mem = 0; mem <= getMaxState() - 1; mem++)
            {
               if (!hasData.get(mem))
                  continue;

               dataSource.set(dest, "mem_readdata" + mem);
               usedMem = true;
               hasData.set(mem, false);
               filled = true;

               break;
            }

            if (!usedMem)
            {
               if (dest < getOutSymbolsPerBeat())
               {
                  outputFilledByMemoryAlone = false;
               }

               if ((!outputFilledByMemoryAlone || dest <= getOutSymbolsPerBeat()) &&
                     indata < getInSymbolsPerBeat())
               {
                  dataSource.set(dest, "a_data" + indata);
                  indata++;
                  filled = true;
               }
            }

            if (dest < getOutSymbolsPerBeat() && !filled)
               enoughDataForOutput = false;
         }

         if (enoughDataForOutput)
         {
            int dest = 0;
            for (int out = 0; out < getOutSymbolsPerBeat(); out++)
            {
               dest++;
            }

            for (int mem = 0; mem <= getMaxState(); mem++)
            {
               if (dest <= lastDataDest && !dataSource.get(dest).equals(""))
               {
                  hasData.set(mem, true);
               }

               dest++;
            }
         }
         else
         {

            // In a state that can't fill the output, positions are kept in memory only when input
            // was used.
            indata = 0;
            for (int mem = 0; mem <= getMaxState(); mem++)
            {
               int dest = mem;

               if (!dataSource.get(dest).equals(""))
               {
                  if (!outputFilledByMemoryAlone)
                     hasData.set(mem, true);

                  indata++;
               }
            }
         }

         // Returns at the first matching state; earlier states still have to run to rebuild memory
         // occupancy.
         if (outputFilledByMemoryAlone && state == theState)
            return true;
      }

      return false;

   }

}
