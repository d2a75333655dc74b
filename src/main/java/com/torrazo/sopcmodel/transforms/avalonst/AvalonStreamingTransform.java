package com.torrazo.sopcmodel.transforms.avalonst;

import com.torrazo.entityinterfaces.IConnection;
import com.torrazo.entityinterfaces.IConnectionPoint;
import com.torrazo.entityinterfaces.IModule;
import com.torrazo.entityinterfaces.message.EMessageID;
import com.torrazo.entityinterfaces.message.IMessageLogger;
import com.torrazo.sopcmodel.atlantic.AtlanticConnectionPoint;
import com.torrazo.sopcmodel.atlantic.AtlanticUtilities;
import com.torrazo.sopcmodel.beanelement.BeanElementClass;
import com.torrazo.sopcmodel.clock.ClockConnection;
import com.torrazo.sopcmodel.ensemble.EnsembleGraph;
import com.torrazo.sopcmodel.reset.ResetConnection;
import com.torrazo.sopcmodel.transforms.SopcTransformStep;
import com.torrazo.sopcmodel.transforms.TransformUtils;
import com.torrazo.sopcmodel.transforms.avalon.Messages;
import com.torrazo.sopcmodel.transforms.avalon.Utils;
import com.torrazo.sopcmodel.transforms.interfaces.IMutableSystem;
import com.torrazo.sopcmodel.util.ElementUtils;
import com.torrazo.sopcmodel.util.MessageUtils;

import java.util.Arrays;
import java.util.Collection;
import java.util.List;

/**
 * Inserts an Avalon Streaming Adapter between any pair of Avalon Streaming
 * endpoints, whenever their characteristics don't match.
 */
public class AvalonStreamingTransform extends SopcTransformStep
{
  /**
   * Base for generated adapter names; getUniqueModuleName makes each inserted adapter's name
   * distinct within the system.
   */
  final static String ADAPTER_NAME_PREFIX = "avalon_st_adapter";

  public AvalonStreamingTransform(BeanElementClass<?> ec)
  {
    super(ec);
  }

  @Override
  public void doExecute(IMessageLogger logger)
  {
    IMutableSystem newSys = getSystem();

    Collection<IConnection> allConnections = newSys.getConnections();
    List<IConnection> avalonStreamingConnections = Utils.getAtlanticConnections(allConnections);

    // Each connection whose endpoints differ in any checked property is replaced by a
    // source-to-adapter-to-sink pair.
    for (IConnection c: avalonStreamingConnections)
      if (needsAvalonStreamingAdaptation(c, logger))
        insertAvalonStreamingAdapter(c, newSys, logger);
  }

  /**
   * Determines whether the two endpoints of a connection are incompatible.
   * 
   * @return truth value attesting that connection @param connection needs an
   *         adapter
   */
  private boolean needsAvalonStreamingAdaptation(IConnection connection, IMessageLogger logger)
  {
    IConnectionPoint src = connection.getStart();
    IConnectionPoint sink = connection.getEnd();

    // The checks run in order, and the first mismatch found decides; the logger is passed along
    // but none of the checks writes to it.
    if (hasMismatchedSymbolsPerBeatAndUseEmpty(src, sink, logger))
      return true;

    if (hasMismatchedChannel(src, sink, logger))
      return true;

    if (hasMismatchedError(src, sink, logger))
      return true;

    if (hasMismatchedTiming(src, sink, logger))
      return true;

    return false;
  }

  /**
   * Compare symbolsPerBeat and useEmpty between connection points @param src
   * and @param sink
   * 
   * @return truth value attesting mismatch of symbolsPerBeat or useEmpty
   *         between src and sink.
   */
  private boolean hasMismatchedSymbolsPerBeatAndUseEmpty(IConnectionPoint src, IConnectionPoint sink,
          IMessageLogger logger)
  {
    int srcSymbolsPerBeat = AtlanticConnectionPoint.calculateSymbolsPerBeat(src);
    int sinkSymbolsPerBeat = AtlanticConnectionPoint.calculateSymbolsPerBeat(sink);
    boolean mismatchedSymbolsPerBeat = srcSymbolsPerBeat != sinkSymbolsPerBeat;

    boolean srcUseEmpty = ElementUtils.hasPortRole(src, "empty");
    boolean sinkUseEmpty = ElementUtils.hasPortRole(sink, "empty");
    boolean mismatchedUseEmpty = srcUseEmpty != sinkUseEmpty;

    // Either a different symbol count per beat or an empty port on only one side is enough. For
    // example, 4 vs 4 symbols where only the source has empty still needs an adapter.
    return mismatchedUseEmpty | mismatchedSymbolsPerBeat;
  }

  /**
   * Compare maxChannel and channel-signal-width between connection points src
   * and sink.
   * 
   * @return truth value attesting mismatch of maxChannel or
   *         channel-signal-width between src and sink.
   */
  private boolean hasMismatchedChannel(IConnectionPoint src, IConnectionPoint sink, IMessageLogger logger)
  {
    // Both endpoints must carry a maxChannel value, because the result is unboxed to int.
    int srcMaxChannel = ElementUtils.getValueOrNull(src, "maxChannel", int.class);
    int sinkMaxChannel = ElementUtils.getValueOrNull(sink, "maxChannel", int.class);
    boolean maxChannelMismatch = srcMaxChannel != sinkMaxChannel;

    int srcChannelWidth = ElementUtils.getPortWidthByRole(src, "channel");
    int sinkChannelWidth = ElementUtils.getPortWidthByRole(sink, "channel");
    boolean channelWidthMismatch = srcChannelWidth != sinkChannelWidth;

    // With no channel port on either side, the channel signal is absent, so a maxChannel
    // difference alone does not need an adapter.
    if (!channelWidthMismatch && srcChannelWidth == 0)
      return false;

    return maxChannelMismatch | channelWidthMismatch;
  }

  /**
   * Compare errorDescriptor and error-signal-width between connection point
   * src and sink.
   * 
   * @return truth value attesting mismatch of errorDescriptor or
   *         error-signal-width between src and sink.
   */
  private boolean hasMismatchedError(IConnectionPoint src, IConnectionPoint sink, IMessageLogger logger)
  {
    int srcErrorWidth = ElementUtils.getPortWidthByRole(src, "error");
    int sinkErrorWidth = ElementUtils.getPortWidthByRole(sink, "error");
    boolean errorWidthMismatch = srcErrorWidth != sinkErrorWidth;

    String[] srcErrorDescriptor = ElementUtils.getValueOrNull(src,
        "errorDescriptor", String[].class);
    String[] sinkErrorDescriptor = ElementUtils.getValueOrNull(sink,
        "errorDescriptor", String[].class);

    // This must run before the descriptor comparison, which returns false whenever only one side
    // defines errors and so would always ask for an adapter here.
    if (isSpecialCase(errorWidthMismatch, srcErrorDescriptor, sinkErrorDescriptor))
      return false;
    boolean descriptorMismatch = !compareErrorDescriptors(srcErrorDescriptor, sinkErrorDescriptor);
    return errorWidthMismatch | descriptorMismatch;
  }

  /**
   * Determines the special case of mismatched error ports, in which a port
   * without error defined (i.e. sending or receiving endpoint, without an error
   * port) inter-operates with an adjacent anything-goes endpoint. In such a
   * case, adaptation need not occur: although the first defines no error port,
   * the second doesn't require that any be defined.
   * 
   * @param errorWidthMismatch
   *          whether or not connection points have equal defined error port
   *          widths.
   * @param srcErrorDescriptor
   *          error descriptor source connection.
   * @param sinkErrorDescriptor
   *          error descriptor sink connection.
   * @return whether or not the special case arises between the connections,
   *         given the supplied parameters.
   */
  private boolean isSpecialCase(boolean errorWidthMismatch, String[] srcErrorDescriptor, String[] sinkErrorDescriptor)
  {
    boolean d1Defined = AtlanticUtilities.isErrorDefined(srcErrorDescriptor);
    boolean d2Defined = AtlanticUtilities.isErrorDefined(sinkErrorDescriptor);
    boolean sinkHasErrorOfOther = false;
    if (d2Defined) {
      List<String> l = Arrays.asList(sinkErrorDescriptor);
      // Unlike compareErrorDescriptors, this match is case-sensitive, so only the exact lowercase
      // "other" counts.
      sinkHasErrorOfOther = l.contains("other");
    }
    // Example: a source with no descriptor, a sink with {"crc"}, and equal error widths needs no
    // adapter. If the sink lists "other" or the widths differ, the normal comparison decides.
    return (d1Defined != d2Defined && !errorWidthMismatch && !sinkHasErrorOfOther);

  }

  /**
   * Compares two error descriptor arrays, insensitive to capitalization.
   * 
   * @param d1
   *          error descriptor string array.
   * @param d2
   *          error descriptor string array.
   * @return truth value attesting equality of @param d1 and @param d2, modulo
   *         capitalization.
   */
  private boolean compareErrorDescriptors(String[] d1, String[] d2)
  {
    boolean d1Defined = AtlanticUtilities.isErrorDefined(d1);
    boolean d2Defined = AtlanticUtilities.isErrorDefined(d2);

    boolean bothErrorsDefined = (d1Defined && d2Defined);
    boolean bothErrorsUndefined = (!d1Defined && !d2Defined);

    if (bothErrorsUndefined)
      return true;
    else if (bothErrorsDefined) 
    {
      // Descriptors are compared by position, so {"crc","overflow"} matches {"CRC","overflow"} but
      // not {"overflow","crc"}.
      if (d1.length != d2.length)
        return false;

      for (int i = 0; i < d1.length; i++) 
      {
        String d1Field = d1[i].toLowerCase();
        String d2Field = d2[i].toLowerCase();

        if (!d1Field.equals(d2Field))
          return false;
      }

      return true;
    } 
    else
      return false;
  }

  /**
   * Compare (valid | ready)-signals and ready-latency between connection point
   * src and sink.
   * 
   * @return truth value attesting mismatched timing between src and sink.
   */
  private boolean hasMismatchedTiming(IConnectionPoint src, IConnectionPoint sink, IMessageLogger logger)
  {
    // readyLatency must be present on both endpoints, since it is unboxed to int.
    int srcReadyLatency = ElementUtils.getValueOrNull(src, "readyLatency", int.class);
    int sinkReadyLatency = ElementUtils.getValueOrNull(sink, "readyLatency", int.class);
    boolean mismatchedReadyLatency = srcReadyLatency != sinkReadyLatency;

    boolean srcHasReady = ElementUtils.hasPortRole(src, "ready");
    boolean sinkHasReady = ElementUtils.hasPortRole(sink, "ready");
    boolean srcHasValid = ElementUtils.hasPortRole(src, "valid");
    boolean sinkHasValid = ElementUtils.hasPortRole(sink, "valid");
    boolean mismatchedUseReady = srcHasReady != sinkHasReady;
    boolean mismatchedUseValid = srcHasValid != sinkHasValid;

    // A ready or valid port present on only one side counts as a timing mismatch, as does any
    // ready-latency difference.
    return mismatchedReadyLatency | mismatchedUseReady | mismatchedUseValid;
  }

  /**
   * Inserts an Avalon Streaming-adapter between @param: connection.getStart()
   * and @param: connection.getEnd().
   */
  private void insertAvalonStreamingAdapter(IConnection connection, IMutableSystem newSys, IMessageLogger logger)
  {
    String name = TransformUtils.getUniqueModuleName(newSys, ADAPTER_NAME_PREFIX);
    IModule stAdapter = Utils.addModule("altera_avalon_st_adapter", getLibrarian(), name, newSys, logger);
    IConnectionPoint adapterIn = ElementUtils.getConnectionPoint(stAdapter, "in_0");
    IConnectionPoint adapterOut = ElementUtils.getConnectionPoint(stAdapter, "out_0");

    setInputSideParameters(stAdapter, connection.getStart(), logger);
    setOutputSideParameters(stAdapter, connection.getEnd(), logger);
    // Validation runs only after both sides' parameters are set, so it sees the full
    // configuration.
    stAdapter.validate(logger);

    // The new connections are added before clock and reset wiring because those steps build their
    // graph from the current system and hop from the adapter's points along these connections.
    newSys.addElement(Utils.connectAtlantic(connection.getStart(), adapterIn));
    newSys.addElement(Utils.connectAtlantic(adapterOut, connection.getEnd()));
    newSys.removeElement(connection);

    // The input side's neighbour is tried first, then the output side's. The error is raised only
    // if neither yields a clock source, but a failed hop logs a missing-connection error even when
    // the fallback succeeds.
    if (!connectMyClock(adapterIn, newSys, logger))
      if (!connectMyClock(adapterOut, newSys, logger))
        MessageUtils.errorF(logger, adapterIn, EMessageID.Other, Messages.NO_ASSOCIATED_CLOCK,
            ElementUtils.getConnectionPointFullName(connection.getStart()));

    // Reset uses the same input-then-output fallback. A missing neighbour here fails without its
    // own message.
    if (!connectMyReset(adapterIn, newSys, logger))
      if (!connectMyReset(adapterOut, newSys, logger))
        MessageUtils.errorF(logger, adapterIn, EMessageID.Other, Messages.NO_ASSOCIATED_RESET,
            ElementUtils.getConnectionPointFullName(adapterIn), ElementUtils.getConnectionPointFullName(connection
                .getStart()));
  }

  private int booleanToInt(boolean state)
  {
    return state ? 1 : 0;
  }

  private void setInputSideParameters(IModule adapter, IConnectionPoint start, IMessageLogger logger)
  {
    adapter.setValue("inBitsPerSymbol", ElementUtils.getValueOrNull(start, "dataBitsPerSymbol",
        int.class));
    // Packets are used only when the source has both startofpacket and endofpacket; a port with
    // only one of them gives 0.
    adapter.setValue("inUsePackets", booleanToInt(
    // start of packet required
        ElementUtils.hasPortRole(start, "startofpacket")
            // end of packet required
            & ElementUtils.hasPortRole(start, "endofpacket")));
    adapter.setValue("inDataWidth", ElementUtils.getPortWidthByRole(start, "data"));

    int channelWidth = ElementUtils.getPortWidthByRole(start, "channel");
    adapter.setValue("inChannelWidth", channelWidth);
    // maxChannel is read only when a channel port exists; otherwise 0 is written regardless of the
    // endpoint's setting.
    if (channelWidth > 0) 
      adapter.setValue("inMaxChannel", ElementUtils.getValueOrNull(start, "maxChannel",
        int.class));
    else
      adapter.setValue("inMaxChannel", 0);

    int errorWidth = ElementUtils.getPortWidthByRole(start, "error");
    adapter.setValue("inErrorWidth", errorWidth);
    // When there is no error port, inErrorDescriptor is not set at all and keeps whatever value
    // the adapter already has.
    if (errorWidth > 0)
      adapter.setValue("inErrorDescriptor", ElementUtils.getValueOrNull(start, "errorDescriptor",
          String[].class));

    adapter.setValue("inUseEmptyPort", booleanToInt(ElementUtils.hasPortRole(start, "empty")));
    adapter.setValue("inUseValid", booleanToInt(ElementUtils.hasPortRole(start, "valid")));
    adapter.setValue("inUseReady", booleanToInt(ElementUtils.hasPortRole(start, "ready")));
    adapter.setValue("inReadyLatency", ElementUtils.getValueOrNull(start, "readyLatency",
        int.class));
  }

  /**
   * The output side sets no bits-per-symbol or packet parameters; those come only from the input
   * side.
   */
  private void setOutputSideParameters(IModule adapter, IConnectionPoint end, IMessageLogger logger)
  {
    adapter.setValue("outDataWidth", ElementUtils.getPortWidthByRole(end, "data"));

    int channelWidth = ElementUtils.getPortWidthByRole(end, "channel");
    adapter.setValue("outChannelWidth", channelWidth);
    if (channelWidth > 0)
      adapter.setValue("outMaxChannel", ElementUtils.getValueOrNull(end, "maxChannel",
          int.class));
    else
      adapter.setValue("outMaxChannel", 0);

    int errorWidth = ElementUtils.getPortWidthByRole(end, "error");
    adapter.setValue("outErrorWidth", errorWidth);
    if (errorWidth > 0)
      adapter.setValue("outErrorDescriptor", ElementUtils.getValueOrNull(end, "errorDescriptor",
          String[].class));

    adapter.setValue("outUseEmptyPort", booleanToInt(ElementUtils.hasPortRole(end, "empty")));
    adapter.setValue("outUseValid", booleanToInt(ElementUtils.hasPortRole(end, "valid")));
    adapter.setValue("outUseReady", booleanToInt(ElementUtils.hasPortRole(end, "ready")));
    adapter.setValue("outReadyLatency", ElementUtils.getValueOrNull(end, "readyLatency",
        int.class));
  }

  /**
   * Connect my clock source for the given connectionPoint.
   * 
   * @param me
   *          the connection point you're focusing on.
   * @param newSys
   *          the new system.
   * @param logger
   *          the logger.
   * @return true if the clock was connected.
   */
  private static boolean connectMyClock(IConnectionPoint me, IMutableSystem newSys, IMessageLogger logger)
  {
    IConnectionPoint myClock = ElementUtils.getAssociatedClock(me);
    IConnectionPoint clkSrc = getNeighboursClockSource(me, newSys, logger);
    if (clkSrc == null)
      return false;
    // The neighbour's clock source is connected to the clock associated with this adapter point,
    // not to the neighbour's own clock.
    ClockConnection c = ElementUtils.connectClock(clkSrc, myClock);
    newSys.addElement(c);
    return true;
  }

  private static IConnectionPoint getNeighboursClockSource(IConnectionPoint origin, IMutableSystem newSys,
          IMessageLogger logger)
  {
    EnsembleGraph eg = Utils.createGraph(newSys);
    IConnectionPoint dest = Utils.hop(origin, eg);

    // Callers treat a null result as "no clock source found".
    if (dest == null)
    {
      // Report the missing connection; callers treat null as no clock source.
      String originName = ElementUtils.getConnectionPointFullName(origin);
      MessageUtils.errorF(logger, origin, EMessageID.MissingConnection, Messages.MISSING_CONNECTION, originName);
      return null;
    }
    
    return Utils.getClockSource(dest, eg, logger);
  }

  private static boolean connectMyReset(IConnectionPoint me, IMutableSystem newSys, IMessageLogger logger)
  {
    IConnectionPoint myReset = Utils.getAssociatedReset(me);
    EnsembleGraph eg = Utils.createGraph(newSys);
    IConnectionPoint neighbour = Utils.hop(me, eg);
    if (neighbour == null)
      return false;

    List<IConnectionPoint> resetSources = Utils.getSourcesForAssociatedReset(neighbour, eg);
    // A null list and an empty list are treated the same, as no reset found. Otherwise every
    // source found is connected to the adapter's reset.
    if (resetSources == null)
      return false;
    else if (resetSources.isEmpty())
      return false;
    else
      for (IConnectionPoint resetSource : resetSources)
      {
        ResetConnection c = ElementUtils.connectReset(resetSource, myReset);
        newSys.addElement(c);
      }

    return true;
  }

}
