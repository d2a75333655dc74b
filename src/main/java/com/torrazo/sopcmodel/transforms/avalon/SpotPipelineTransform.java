/*
 * Collects the element names of interconnect assignments named PIPELINE_ASSIGNMENT whose value
 * reads as true. For each streaming (AtlanticConnection) connection whose full name is among them,
 * it adds a pipeline stage module and sets the stage's widths from the connection's source. It
 * then splices the stage into the connection and gives it clock and reset.
 */
package com.torrazo.sopcmodel.transforms.avalon;

import com.torrazo.entityinterfaces.IAssignment;
import com.torrazo.entityinterfaces.IConnection;
import com.torrazo.entityinterfaces.IConnectionPoint;
import com.torrazo.entityinterfaces.IModule;
import com.torrazo.entityinterfaces.message.IMessageLogger;
import com.torrazo.sopcmodel.atlantic.AtlanticConnection;
import com.torrazo.sopcmodel.beanelement.BeanElementAnnotation;
import com.torrazo.sopcmodel.beanelement.BeanElementClass;
import com.torrazo.sopcmodel.transforms.TransformUtils;
import com.torrazo.sopcmodel.transforms.mm.MerlinTransformStep;
import com.torrazo.sopcmodel.util.ConnectionUtils;
import com.torrazo.sopcmodel.util.ElementUtils;
import com.torrazo.utilities.AltString;

import java.util.LinkedHashSet;
import java.util.Set;

/**
 * Puts a pipeline stage into each interconnect streaming connection the user names: an
 * interconnect assignment PIPELINE_ASSIGNMENT whose element is the connection's full name and
 * whose value is true. PipelineTransform leaves these connections to this step.
 */
@BeanElementAnnotation.Name("merlin_spot_pipeline_transform")
public class SpotPipelineTransform extends MerlinTransformStep {

   public static final String PIPELINE_ASSIGNMENT = "qsys_mm.insertPipeline";
   private static final String PIPELINE_STAGE = "altera_avalon_st_pipeline_stage";

   public SpotPipelineTransform(BeanElementClass<?> ec) {
      super(ec);
   }

   @Override
   public void doExecute(IMessageLogger logger) {
      super.doExecute(logger);
      // Insertion-ordered set, so repeated assignments for one connection still insert only one
      // stage.
      Set<String> names = new LinkedHashSet<String>();
      for (IAssignment a : getMerlinSystem().getInterconnectAssignments())
         if (PIPELINE_ASSIGNMENT.equals(a.getAssignmentName()) && AltString.stringToBoolean(a.getAssignmentValue()))
            names.add(a.getElementIdentifier());
      // With no named connection, the connections are not scanned.
      if (names.isEmpty())
         return;
      for (IConnection c : getMerlinSystem().getConnections())
         if (c instanceof AtlanticConnection && names.contains(ConnectionUtils.getConnectionFullName(c)))
            insertPipeline(c, logger);
   }

   private void insertPipeline(IConnection connection, IMessageLogger logger) {
      IConnectionPoint start = connection.getStart();
      // Named after the source module with pipeline, and made unique in the system.
      String name = TransformUtils.getUniqueModuleName(getMerlinSystem(), start.getModule().getName(), "pipeline");
      IModule stage = Utils.addModule(PIPELINE_STAGE, getLibrarian(), name, getMerlinSystem(), logger);
      if (stage == null)
         return;
      // BITS_PER_SYMBOL takes the width of the source's data-role port and CHANNEL_WIDTH the
      // source's channel width, so the stage matches what the connection carries. USE_PACKETS is
      // fixed at 1.
      stage.setValue("BITS_PER_SYMBOL", ElementUtils.getPortWidthByRole(start, "data"));
      stage.setValue("CHANNEL_WIDTH", Utils.getChannelWidth(start));
      stage.setValue("USE_PACKETS", 1);
      IConnectionPoint src = ElementUtils.getConnectionPoint(stage, "source0");
      IConnectionPoint sink = ElementUtils.getConnectionPoint(stage, "sink0");
      // The original connection is rerouted through the stage's sink0 and source0 points.
      getMerlinSystem().makeSTAdapterConnections(connection, sink, src);
      // Clock and reset for the stage are connected through its source point.
      Utils.connectMyClock(src, getMerlinSystem(), logger);
      Utils.connectMyReset(src, getMerlinSystem(), logger);
   }
}
