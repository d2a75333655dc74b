package com.torrazo.sopcmodel.transforms.mm.ni.avalon;

import com.torrazo.entityinterfaces.IConnectionPoint;
import com.torrazo.sopcmodel.transforms.avalon.Utils;
import com.torrazo.sopcmodel.transforms.mm.ni.AbstractAgent;
import com.torrazo.sopcmodel.util.ElementUtils;

/**
 * Common code of the Avalon master and slave agents.
 */
public abstract class AvalonAgent extends AbstractAgent {

   public static final String USE_READRESPONSE = "USE_READRESPONSE";
   public static final String USE_WRITERESPONSE = "USE_WRITERESPONSE";

   protected AvalonAgent(IConnectionPoint point) {
      super(point);
   }

   /**
    * The agent carries read responses when the terminal has a response port, and write responses
    * when it also has a writeresponsevalid port.
    */
   protected void setResponseParameters() {
      IConnectionPoint terminal = getTerminalPoint();
      agent.setValue(USE_READRESPONSE, Utils.boolToInt(ElementUtils.hasPortRole(terminal, "response")));
      agent.setValue(USE_WRITERESPONSE, Utils.boolToInt(hasWriteResponsePort(terminal)));
   }

   /** A point returns write responses when it has both a response and a writeresponsevalid port. */
   protected boolean hasWriteResponsePort(IConnectionPoint point) {
      return ElementUtils.hasPortRole(point, "response") && ElementUtils.hasPortRole(point, "writeresponsevalid");
   }
}
