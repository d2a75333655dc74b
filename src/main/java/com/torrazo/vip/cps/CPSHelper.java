/*
 * Turns the flat string parameters from a TCL GUI into a CPSParams model and derives further
 * string parameters from it, all returned as one map from key to string value.
 * computeDerivedParams fills the model and validates it, then calls computeArchitectureParams and
 * computeRearrangedPatterns and merges their maps into its own. computeArchitectureParams picks
 * the pixels and color planes in parallel for an algorithmic core and for an optional user packet
 * duplicator on each interface. It then calls setConverter to flag which format converters each
 * input and output needs. Every interface up to the maximum count gets default keys, so inactive
 * interfaces still appear in the result.
 */
package com.torrazo.vip.cps;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Has no fields; each method works only on its arguments and returns a new map, so one instance
 * can serve any number of calls.
 */
public class CPSHelper {
  
  // Sets the converter parameters
  void setConverter(Map<String,String> derivedParams, String ifName, String converterName, int inputPip, int outputPip, int inputPar, int outputPar) {
    // A change in plane width takes precedence: the cppconv keys also carry both pixel counts, so
    // no separate pipconv is flagged in that case. If both widths and both pixel counts match,
    // nothing is written and the "0" defaults set by computeArchitectureParams stay. Example:
    // planes 3 to 1 with pip 2 to 2 writes the five cppconv keys, while planes 3 to 3 with pip 2
    // to 1 writes the three pipconv keys.
    if (inputPar != outputPar) {
      derivedParams.put(ifName+"_has_"+converterName+"_cppconv", "1");
      derivedParams.put(ifName+"_"+converterName+"_cppconv_nb_planes_in", Integer.toString(inputPar));
      derivedParams.put(ifName+"_"+converterName+"_cppconv_nb_planes_out", Integer.toString(outputPar));
      derivedParams.put(ifName+"_"+converterName+"_cppconv_pip_in", Integer.toString(inputPip));
      derivedParams.put(ifName+"_"+converterName+"_cppconv_pip_out", Integer.toString(outputPip));
    } else {
      if (inputPip != outputPip) {
        derivedParams.put(ifName+"_has_"+converterName+"_pipconv", "1");
        derivedParams.put(ifName+"_"+converterName+"_pipconv_pip_in", Integer.toString(inputPip));
        derivedParams.put(ifName+"_"+converterName+"_pipconv_pip_out", Integer.toString(outputPip));
      }
    }
  }

  // Computes the parameters related to the internal architecture
  public Map<String,String> computeArchitectureParams(CPSParams cpsParams) {
    
    // Find out how the input interfaces are demuxed
    boolean[] inputDemuxing = new boolean[cpsParams.getNumberOfInputs()];
    int[] outputMuxing = new int[cpsParams.getNumberOfOutputs()];
    boolean hasDuplicator = false;
    boolean hasUserPktMux = false;
    boolean hasUserPktSrc = false;
    boolean[][] userPktRouting = new boolean[cpsParams.getNumberOfInputs()][cpsParams.getNumberOfOutputs()];
    // userPktRouting[i][k] is true only when passthrough is enabled and input i routes user
    // packets to output k. If an input already routes to an earlier output and also routes to
    // output k, hasDuplicator is set. So a duplicator exists exactly when some input sends user
    // packets to two or more outputs. inputDemuxing[i] ends true when input i routes to at least
    // one output.
    for (int i = 0; i < cpsParams.getNumberOfInputs(); i++) {
      for (int k = 0; k < cpsParams.getNumberOfOutputs(); k++) {
        userPktRouting[i][k] = cpsParams.getUserPacketPassthrough() && cpsParams.getPacketRouting(i,k);
        hasDuplicator |= (inputDemuxing[i] && userPktRouting[i][k]);
        inputDemuxing[i] |= userPktRouting[i][k];
      }
      // hasUserPktMux becomes true once a duplicator has been found among the inputs up to i, some
      // earlier input routes user packets, and input i routes too; hasUserPktSrc records that some
      // input up to i routes.
      hasUserPktMux |= (hasDuplicator && hasUserPktSrc && inputDemuxing[i]);
      hasUserPktSrc |= inputDemuxing[i];
    }
    // outputMuxing[k] counts the inputs that feed output k, but is capped at 1 when there is a
    // duplicator. Example: two inputs into one output give 2 without a duplicator and 1 with one.
    // Later code only tests whether it is above 0.
    for (int k = 0; k < cpsParams.getNumberOfOutputs(); k++) {
      int muxing = 0;
      for (int i = 0; i < cpsParams.getNumberOfInputs(); i++) {
        if (userPktRouting[i][k]) {
          muxing++;
        }
      }
      if (hasDuplicator) {
        outputMuxing[k] = Math.min(muxing, 1);
      } else {
        outputMuxing[k] = muxing;
      }
    }

    // Infer the algorithmic core parallelism from the most used pixels in parallel
    // over all input and output interfaces
    int[] inputAlgCorePixelsInParallel = new int[cpsParams.getNumberOfInputs()];
    boolean[] inputAlgCoreColorPlanesAreInParallel = new boolean[cpsParams.getNumberOfInputs()];
    int[] outputAlgCorePixelsInParallel = new int[cpsParams.getNumberOfOutputs()];
    boolean[] outputAlgCoreColorPlanesAreInParallel = new boolean[cpsParams.getNumberOfOutputs()];
    int algCorePixelsInParallel = 0;
    int algCorePixelsInParallelCount = 0;
    // Collects one pixel count for each active input, then for each active output. A two-pixel
    // pattern halves any count above 1, so 4 becomes 2 and 2 becomes 1, while 1 stays 1.
    List<Integer> algoPip = new ArrayList();
    for (int i = 0; i < cpsParams.getNumberOfInputs(); i++) {
      int pip = cpsParams.getPixelsInParallel(CPSParams.InterfaceSide.INPUT, i);
      boolean twoPixPattern = cpsParams.getTwoPixelsPattern(CPSParams.InterfaceSide.INPUT, i);
      if (pip > 1 && twoPixPattern) {
        pip /= 2;
      }
      algoPip.add(pip);
    }
    for (int k = 0; k < cpsParams.getNumberOfOutputs(); k++) {
      int pip = cpsParams.getPixelsInParallel(CPSParams.InterfaceSide.OUTPUT, k);
      boolean twoPixPattern = cpsParams.getTwoPixelsPattern(CPSParams.InterfaceSide.OUTPUT, k);
      if (pip > 1 && twoPixPattern) {
        pip /= 2;
      }
      algoPip.add(pip);
    }
    // Picks the most frequent of 1, 2 and 4. The strict > keeps the smaller value on a tie, so [2,
    // 1, 4] gives 1 and [1, 2, 2] gives 2. If no entry is 1, 2 or 4, or there are no interfaces,
    // algCorePixelsInParallel stays 0.
    for (int algPip = 1; algPip <= 4; algPip *= 2) {
      int count = Collections.frequency(algoPip, algPip);
      if (count > algCorePixelsInParallelCount) {
        algCorePixelsInParallelCount = count;
        algCorePixelsInParallel = algPip;
      }
    }
    // An interface with a two-pixel pattern gets twice the core width. When the core width is 1 it
    // gets min(2, pip) instead, so a pip of 1 stays 1 rather than being raised to 2. Example: core
    // 2 with a two-pixel pattern gives 4, and core 1 with pip 4 gives 2. Color planes count as
    // parallel whenever more than one pixel is in parallel.
    for (int i = 0; i < cpsParams.getNumberOfInputs(); i++) {
      int inPip = cpsParams.getPixelsInParallel(CPSParams.InterfaceSide.INPUT, i);
      boolean twoPixPattern = cpsParams.getTwoPixelsPattern(CPSParams.InterfaceSide.INPUT, i);
      if (twoPixPattern && algCorePixelsInParallel == 1) {
        inputAlgCorePixelsInParallel[i] = Math.min(2, inPip);
      } else {
        inputAlgCorePixelsInParallel[i] = twoPixPattern ? algCorePixelsInParallel * 2 : algCorePixelsInParallel;
      }
      inputAlgCoreColorPlanesAreInParallel[i] = (inputAlgCorePixelsInParallel[i] > 1) || cpsParams.getColorPlanesAreInParallel(CPSParams.InterfaceSide.INPUT, i);
    }
    // Same rule as for inputs, applied to each active output.
    for (int k = 0; k < cpsParams.getNumberOfOutputs(); k++) {
      int outPip = cpsParams.getPixelsInParallel(CPSParams.InterfaceSide.OUTPUT, k);
      boolean twoPixPattern = cpsParams.getTwoPixelsPattern(CPSParams.InterfaceSide.OUTPUT, k);
      if (twoPixPattern && algCorePixelsInParallel == 1) {
        outputAlgCorePixelsInParallel[k] = Math.min(2, outPip);
      } else {
        outputAlgCorePixelsInParallel[k] = twoPixPattern ? algCorePixelsInParallel * 2 : algCorePixelsInParallel;
      }
      outputAlgCoreColorPlanesAreInParallel[k] = (outputAlgCorePixelsInParallel[k] > 1) || cpsParams.getColorPlanesAreInParallel(CPSParams.InterfaceSide.OUTPUT, k);
    }

    // Infer the pixels in parallel and color planes in parallel for packet data duplicator
    // if the logic is enabled
    int pktDupPixelsInParallel = 0;
    int pktDupColorPlanesInParallel = 0;
    if (hasDuplicator) {

      // Only interfaces on a user packet path count here: inputs that route somewhere and outputs
      // fed by at least one input. Each one adds both its own pip and its algorithmic pip, so an
      // input at 4 whose core side is 2 adds 4 and 2.
      int[] inputPktDupPixelsInParallel = new int[cpsParams.getNumberOfInputs()];
      boolean[] inputPktDupColorPlanesInParallel = new boolean[cpsParams.getNumberOfInputs()];
      int[] outputPktDupPixelsInParallel = new int[cpsParams.getNumberOfOutputs()];
      boolean[] outputPktDupColorPlanesInParallel = new boolean[cpsParams.getNumberOfOutputs()];
      int pktDupPixelsInParallelCount = 0;
      int pktDupColorPlanesInParallelCount = 0;
      List<Integer> pktDupPip = new ArrayList();
      List<Integer> pktDupCpp = new ArrayList();
      for (int i = 0; i < cpsParams.getNumberOfInputs(); i++) {
        if (inputDemuxing[i]) {
          int pip = cpsParams.getPixelsInParallel(CPSParams.InterfaceSide.INPUT, i);
          pktDupPip.add(pip);
          pktDupPip.add(inputAlgCorePixelsInParallel[i]);
        }
      }
      for (int k = 0; k < cpsParams.getNumberOfOutputs(); k++) {
        if (outputMuxing[k] > 0) {
          int pip = cpsParams.getPixelsInParallel(CPSParams.InterfaceSide.OUTPUT, k);
          pktDupPip.add(pip);
          pktDupPip.add(outputAlgCorePixelsInParallel[k]);
        }
      }
      // Same majority vote as for the core, with ties going to the smaller width.
      for (int dupPip = 1; dupPip <= 4; dupPip *= 2) {
        int count = Collections.frequency(pktDupPip, dupPip);
        if (count > pktDupPixelsInParallelCount) {
          pktDupPixelsInParallelCount = count;
          pktDupPixelsInParallel = dupPip;
        }
      }
      // Plane widths are gathered after the pip vote because a duplicator wider than one pixel
      // forces all planes into parallel. Otherwise an interface with sequential planes counts as
      // 1.
      for (int i = 0; i < cpsParams.getNumberOfInputs(); i++) {
        if (inputDemuxing[i]) {
          int cpp = cpsParams.getNumberOfColorPlanes(CPSParams.InterfaceSide.INPUT, i);
          boolean par = cpsParams.getColorPlanesAreInParallel(CPSParams.InterfaceSide.INPUT, i);
          pktDupCpp.add((par || pktDupPixelsInParallel > 1) ? cpp : 1);
        }
      }
      for (int k = 0; k < cpsParams.getNumberOfOutputs(); k++) {
        if (outputMuxing[k] > 0) {
          int cpp = cpsParams.getNumberOfColorPlanes(CPSParams.InterfaceSide.OUTPUT, k);
          boolean par = cpsParams.getColorPlanesAreInParallel(CPSParams.InterfaceSide.OUTPUT, k);
          pktDupCpp.add((par || pktDupPixelsInParallel > 1) ? cpp : 1);
        }
      }
      // Votes over 1 to 4 planes in steps of one, with ties going to fewer planes. A width above 4
      // is never chosen, and if no entry fits, the value stays 0.
      for (int dupPar = 1; dupPar <= 4; dupPar++) {
        int count = Collections.frequency(pktDupCpp, dupPar);
        if (count > pktDupColorPlanesInParallelCount) {
          pktDupColorPlanesInParallelCount = count;
          pktDupColorPlanesInParallel = dupPar;
        }
      }
    }

    // Initialize the derived params related with the architecture
    Map<String,String> derivedParams = new HashMap();
    // Defaults are written for every interface up to the maximum count, not only the active ones,
    // so the result always has the same keys for each interface. Active interfaces overwrite these
    // defaults below.
    for (int i = 0; i < CPSParams.getMaxNumInterfaces(CPSParams.InterfaceSide.INPUT); i++) {
      derivedParams.put("input_"+Integer.toString(i)+"_alg_color_planes_are_in_parallel", "1");
      derivedParams.put("input_"+Integer.toString(i)+"_alg_pixels_in_parallel", "1");
      derivedParams.put("input_"+Integer.toString(i)+"_has_shared_cppconv", "0");
      derivedParams.put("input_"+Integer.toString(i)+"_has_shared_pipconv", "0");
      derivedParams.put("input_"+Integer.toString(i)+"_has_alg_cppconv", "0");
      derivedParams.put("input_"+Integer.toString(i)+"_has_alg_pipconv", "0");
      derivedParams.put("input_"+Integer.toString(i)+"_has_user_pkt_cppconv", "0");
      derivedParams.put("input_"+Integer.toString(i)+"_has_user_pkt_pipconv", "0");
    }
    for (int k = 0; k < CPSParams.getMaxNumInterfaces(CPSParams.InterfaceSide.OUTPUT); k++) {
      derivedParams.put("output_"+Integer.toString(k)+"_alg_color_planes_are_in_parallel", "1");
      derivedParams.put("output_"+Integer.toString(k)+"_alg_pixels_in_parallel", "1");
      derivedParams.put("output_"+Integer.toString(k)+"_has_shared_cppconv", "0");
      derivedParams.put("output_"+Integer.toString(k)+"_has_shared_pipconv", "0");
      derivedParams.put("output_"+Integer.toString(k)+"_has_alg_cppconv", "0");
      derivedParams.put("output_"+Integer.toString(k)+"_has_alg_pipconv", "0");
      derivedParams.put("output_"+Integer.toString(k)+"_has_user_pkt_cppconv", "0");
      derivedParams.put("output_"+Integer.toString(k)+"_has_user_pkt_pipconv", "0");
    }
    // The duplicator keys appear only when a duplicator exists.
    if (hasDuplicator) {
      derivedParams.put("user_pkt_dup_planes_in_parallel", Integer.toString(pktDupColorPlanesInParallel));
      derivedParams.put("user_pkt_dup_pixels_in_parallel", Integer.toString(pktDupPixelsInParallel));
    }

    // Adjust input side
    for (int i = 0; i < cpsParams.getNumberOfInputs(); i++) {

      // Set the input algorithmic core interface values
      derivedParams.put("input_"+Integer.toString(i)+"_alg_color_planes_are_in_parallel", inputAlgCoreColorPlanesAreInParallel[i] ? "1" : "0");
      derivedParams.put("input_"+Integer.toString(i)+"_alg_pixels_in_parallel", Integer.toString(inputAlgCorePixelsInParallel[i]));

      // Set the input converters
      int inputPip = cpsParams.getPixelsInParallel(CPSParams.InterfaceSide.INPUT, i);
      int inputNumberPlanes = cpsParams.getNumberOfColorPlanes(CPSParams.InterfaceSide.INPUT, i);
      int inputPlanesPar = cpsParams.getColorPlanesAreInParallel(CPSParams.InterfaceSide.INPUT, i) ? inputNumberPlanes : 1;
      int algPlanesPar = inputAlgCoreColorPlanesAreInParallel[i] ? inputNumberPlanes : 1;
      // An input on a user packet path feeds both the core and the packet path. When both want the
      // same format, one shared converter is enough; otherwise separate alg and user_pkt
      // converters are flagged.
      if (inputDemuxing[i]) {
        if (hasDuplicator) {
          boolean pipMatch = pktDupPixelsInParallel == inputAlgCorePixelsInParallel[i];
          boolean planesMatch = pktDupColorPlanesInParallel == algPlanesPar;
          if (pipMatch && planesMatch) {
            setConverter(derivedParams, "input_"+Integer.toString(i), "shared", inputPip, pktDupPixelsInParallel, inputPlanesPar, pktDupColorPlanesInParallel);
          } else {
            setConverter(derivedParams, "input_"+Integer.toString(i), "alg", inputPip, inputAlgCorePixelsInParallel[i], inputPlanesPar, algPlanesPar);
            setConverter(derivedParams, "input_"+Integer.toString(i), "user_pkt", inputPip, pktDupPixelsInParallel, inputPlanesPar, pktDupColorPlanesInParallel);
          }
        } else {
          // Without a duplicator, a routing input reaches exactly one output, because a second one
          // would have set hasDuplicator. This loop finds that single output, and user packets are
          // converted straight to its format.
          int outputPip = 0;
          int outputNumberPlanes = 0;
          int outputPlanesPar = 0;
          for (int k = 0; k < cpsParams.getNumberOfOutputs(); k++) {
            if (userPktRouting[i][k]) {
              outputPip = cpsParams.getPixelsInParallel(CPSParams.InterfaceSide.OUTPUT, k);
              outputNumberPlanes = cpsParams.getNumberOfColorPlanes(CPSParams.InterfaceSide.OUTPUT, k);
              outputPlanesPar = cpsParams.getColorPlanesAreInParallel(CPSParams.InterfaceSide.OUTPUT, k) ? outputNumberPlanes : 1;
            }
          }
          boolean pipMatch = outputPip == inputAlgCorePixelsInParallel[i];
          boolean planesMatch = outputPlanesPar == algPlanesPar;
          if (pipMatch && planesMatch) {
            setConverter(derivedParams, "input_"+Integer.toString(i), "shared", inputPip, outputPip, inputPlanesPar, outputPlanesPar);
          } else {
            setConverter(derivedParams, "input_"+Integer.toString(i), "alg", inputPip, inputAlgCorePixelsInParallel[i], inputPlanesPar, algPlanesPar);
            setConverter(derivedParams, "input_"+Integer.toString(i), "user_pkt", inputPip, outputPip, inputPlanesPar, outputPlanesPar);
          }
        }
      } else {
        // Inputs with no user packet route feed only the core, through the shared converter.
        setConverter(derivedParams, "input_"+Integer.toString(i), "shared", inputPip, inputAlgCorePixelsInParallel[i], inputPlanesPar, algPlanesPar);
      }
    }

    // Adjust output side
    for (int k = 0; k < cpsParams.getNumberOfOutputs(); k++) {

      // Set the output algorithmic core interface values
      derivedParams.put("output_"+Integer.toString(k)+"_alg_color_planes_are_in_parallel", outputAlgCoreColorPlanesAreInParallel[k] ? "1" : "0");
      derivedParams.put("output_"+Integer.toString(k)+"_alg_pixels_in_parallel", Integer.toString(outputAlgCorePixelsInParallel[k]));

      // Set the output converters
      int outputPip = cpsParams.getPixelsInParallel(CPSParams.InterfaceSide.OUTPUT, k);
      int outputNumberPlanes = cpsParams.getNumberOfColorPlanes(CPSParams.InterfaceSide.OUTPUT, k);
      int outputPlanesPar = cpsParams.getColorPlanesAreInParallel(CPSParams.InterfaceSide.OUTPUT, k) ? outputNumberPlanes : 1;
      int algPlanesPar = outputAlgCoreColorPlanesAreInParallel[k] ? outputNumberPlanes : 1;
      // Outputs fed by user packets mirror the input side, converting from the duplicator format
      // when there is one. Without a duplicator, the packets already arrive in this output's
      // format from the input converter, so only the alg converter is flagged.
      if (outputMuxing[k] > 0) {
        if (hasDuplicator) {
          boolean pipMatch = pktDupPixelsInParallel == outputAlgCorePixelsInParallel[k];
          boolean planesMatch = pktDupColorPlanesInParallel == algPlanesPar;
          if (pipMatch && planesMatch) {
            setConverter(derivedParams, "output_"+Integer.toString(k), "shared", pktDupPixelsInParallel, outputPip, pktDupColorPlanesInParallel, outputPlanesPar);
          } else {
            setConverter(derivedParams, "output_"+Integer.toString(k), "alg", outputAlgCorePixelsInParallel[k], outputPip, algPlanesPar, outputPlanesPar);
            setConverter(derivedParams, "output_"+Integer.toString(k), "user_pkt", pktDupPixelsInParallel, outputPip, pktDupColorPlanesInParallel, outputPlanesPar);
          }
        } else {
          setConverter(derivedParams, "output_"+Integer.toString(k), "alg", outputAlgCorePixelsInParallel[k], outputPip, algPlanesPar, outputPlanesPar);
        }
      } else {
        // Outputs without user packets carry only core data, through the shared converter.
        setConverter(derivedParams, "output_"+Integer.toString(k), "shared", outputAlgCorePixelsInParallel[k], outputPip, algPlanesPar, outputPlanesPar);
        derivedParams.put("output_"+Integer.toString(k)+"_has_shared_cppconv", (outputPlanesPar != algPlanesPar) ? "1" : "0");
      }
    }
 
    return derivedParams;
  }

  // Computes the rearranged pattern parameter for each output interface
  public Map<String,String> computeRearrangedPatterns(CPSParams cpsParams) {
    Map<String,String> derivedParams = new HashMap();
    // For each active output, the list's text form, such as [0, 2, 1], loses its first and last
    // characters and becomes 0, 2, 1; an empty list gives an empty string. Outputs beyond the
    // active count get "0", so every output up to the maximum has a key.
    for (int k = 0; k < CPSParams.getMaxNumInterfaces(CPSParams.InterfaceSide.OUTPUT); k++) {
      if (k < cpsParams.getNumberOfOutputs()) {
        List<Integer> pattern = cpsParams.getRearrangedPattern(k);
        String patternString = pattern.toString();
        derivedParams.put("output_"+Integer.toString(k)+"_rearranged_pattern", patternString.substring(1,patternString.length()-1));
      } else {
        derivedParams.put("output_"+Integer.toString(k)+"_rearranged_pattern", "0");
      }
    }
    return derivedParams;
  }

  // Computes derived parameters from parameters set in the TCL GUI
  public Map<String,String> computeDerivedParams(Map<String,String> paramsFromTcl) {
    
    CPSParams cpsParams = new CPSParams();
    
    // Set data in cpsParams from paramsFromTcl
    cpsParams.setBitsPerSymbol(Integer.parseInt(paramsFromTcl.get("BITS_PER_SYMBOL")));
    cpsParams.setNumberOfInputs(Integer.parseInt(paramsFromTcl.get("NUMBER_OF_INPUTS")));
    cpsParams.setNumberOfOutputs(Integer.parseInt(paramsFromTcl.get("NUMBER_OF_OUTPUTS")));
    cpsParams.setUserPacketPassthrough(paramsFromTcl.get("USER_PACKET_SUPPORT").equals("PASSTHROUGH"));
    // Routing is read for every input-output pair up to the maximum counts, and any value other
    // than 1 means no route. Example: USER_PKT_0_TO_1 set to 1 routes input 0 to output 1.
    for (int input = 0; input < CPSParams.getMaxNumInterfaces(CPSParams.InterfaceSide.INPUT); input++) {
      for (int output = 0; output < CPSParams.getMaxNumInterfaces(CPSParams.InterfaceSide.OUTPUT); output++) {
        String paramName = "USER_PKT_" + input + "_TO_" + output;
        cpsParams.setPacketRouting(input, output, Integer.parseInt(paramsFromTcl.get(paramName)) == 1);
      }
    }
    for (CPSParams.InterfaceSide interfaceSide : CPSParams.InterfaceSide.values()) {
      for (int interfaceId = 0; interfaceId < CPSParams.getMaxNumInterfaces(interfaceSide); interfaceId++) {
        // Key prefixes are INPUT_n_ or OUTPUT_n_, so the pixel count of input 0 comes from
        // INPUT_0_PIXELS_IN_PARALLEL.
        String ifcName = (interfaceSide == CPSParams.InterfaceSide.INPUT ? "INPUT" : "OUTPUT") + "_" + interfaceId + "_";
        cpsParams.setHasFifo(interfaceSide, interfaceId, Integer.parseInt(paramsFromTcl.get(ifcName + "FIFO")) == 1);
        cpsParams.setFifoSize(interfaceSide, interfaceId, Integer.parseInt(paramsFromTcl.get(ifcName + "FIFO_SIZE")));
        cpsParams.setNumberOfColorPlanes(interfaceSide, interfaceId, Integer.parseInt(paramsFromTcl.get(ifcName + "NUMBER_OF_COLOR_PLANES")));
        cpsParams.setColorPlanesAreInParallel(interfaceSide, interfaceId, Integer.parseInt(paramsFromTcl.get(ifcName + "COLOR_PLANES_ARE_IN_PARALLEL")) == 1);
        cpsParams.setPixelsInParallel(interfaceSide, interfaceId, Integer.parseInt(paramsFromTcl.get(ifcName + "PIXELS_IN_PARALLEL")));
        cpsParams.setTwoPixelsPattern(interfaceSide, interfaceId, Integer.parseInt(paramsFromTcl.get(ifcName +  "TWO_PIXELS_PATTERN")) == 1);
        cpsParams.setPattern(interfaceSide, interfaceId, CPSParams.parsePattern(paramsFromTcl.get(ifcName + "PATTERN")));
      }
    }

    // Validate cpsParams
    cpsParams.validate();
 
    // Add the GUI output parameters
    Map<String,String> derivedParams = new HashMap();
    // The architecture keys, the pattern keys and these two validation keys never share a name, so
    // neither putAll below overwrites an earlier entry.
    derivedParams.put("input_validation", cpsParams.getInputValidation() ? "1" : "0");
    derivedParams.put("output_validation", cpsParams.getOutputValidation() ? "1" : "0");

    // Compute and add the derived architecture parameters
    Map<String,String> derivedArchitectureParams = computeArchitectureParams(cpsParams);

    // Compute and add the rearranged patterns
    Map<String,String> patternParams = computeRearrangedPatterns(cpsParams);

    derivedParams.putAll(derivedArchitectureParams);
    derivedParams.putAll(patternParams);

    return derivedParams;
  }

}
