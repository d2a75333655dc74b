package com.torrazo.systemconsole.designs.internal.quartus_designs;

import com.torrazo.systemconsole.core.IFileFinder;
import com.torrazo.systemconsole.internal.utilities.HPath;

import java.io.File;
import java.util.List;
import java.util.Map;

/** A file containing information derived from one or more JDI descriptions */
public interface IJdiFile {
  /**
   * One SLD agent as described by the JDI data.
   */
  interface ISldAgent {
    /** Return the hpath */
    HPath getHpath();
    /** Return the encoded id */
    int getEncodedId();
    Map<String,String> getParams();
    /** Get the index into the list of SLD agents */
    int getIndex();
  }
  File getFile();
  /** Get a property from the design file */
  <T> T getSofProperty(IFileFinder.SofProperty prop, Class<T> clazz);
  /** Get a list of the SLD agent data */
  List<LoadedJdiFile.SldInfo> getSldInfos();

  List<Integer> getVisibleAgentIds();
  /** Get a list of all SLD agents */
  List<ISldAgent> getAllSldAgents();
  HPath getAgentHpath(int agentId);

  /** Returns the full SLD id for the given path and message type */
  int getFullSldId(HPath requestPath, String messageType);
  Map<String,String> getEndpointSettings(String messageType, HPath i2i);
  HPath getEndpointHpath(String messageType, int entity_id);
}
