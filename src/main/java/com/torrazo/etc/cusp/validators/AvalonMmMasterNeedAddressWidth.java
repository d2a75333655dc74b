/*
 * Computes how many address bits an Avalon-MM master needs so that the highest byte address of any
 * slave it drives fits. getDependencies scans the parent system for connections that start at the
 * master's connection point and returns them interleaved with their end points, and it sets the
 * shared ok flag. calculateValue relies on both that flag and that layout, so getDependencies must
 * run first on the same instance.
 */
package com.torrazo.etc.cusp.validators;

import com.torrazo.entityinterfaces.IConnection;
import com.torrazo.entityinterfaces.IConnectionPoint;
import com.torrazo.entityinterfaces.IElement;
import com.torrazo.entityinterfaces.IModule;
import com.torrazo.entityinterfaces.IPort;
import com.torrazo.entityinterfaces.moduleext.IModuleSystem;
import com.torrazo.etc.cusp.entity.CuspModule;

import java.math.BigInteger;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Works out the address width an Avalon-MM master needs to reach every slave it is connected to.
 */
public class AvalonMmMasterNeedAddressWidth implements IEnvironmentCheck
{
  /**
   * Set by getDependencies and read by calculateValue; each getDependencies call overwrites it.
   */
  boolean ok;


  public List<IElement> getDependencies(IConnectionPoint localConnPoint, CuspModule module, IModule parent)
  {
    ok = false;
    IModuleSystem parentSystem = parent.getExtension(IModuleSystem.class);
    if(parentSystem == null) {
      return Collections.emptyList();
    }

    // pairs of (connection, slave end point) for every connection starting at this master
    List<IElement> dependencies = new ArrayList<IElement>();
    for(IConnection conn : parentSystem.getConnections()) {
      IConnectionPoint start = conn.getStart();
      // Identity comparison, so only the very same connection point object counts as this master.
      if(start == localConnPoint)
      {
        dependencies.add(conn);
        dependencies.add(conn.getEnd());
      }
    }


    if(dependencies.isEmpty())
    {
      return Collections.emptyList();
    }
    ok = true;
    return dependencies;
  }
  public String calculateValue(IConnectionPoint localConnPoint, List<IElement> dependencies)
  {
    // Without a successful scan, or with broken (connection, end point) pairing, the fixed
    // fallback string is returned.
    if(!ok || dependencies.isEmpty() || dependencies.size() % 2 != 0)
      return "62";
    try {
      long maxAddr = 0;
      for(int i = 0; i < dependencies.size(); i += 2)
      {
        IConnection conn = (IConnection) dependencies.get(i);
        long baseAddr = conn.getValue("baseAddress", BigInteger.class).longValue();
        IConnectionPoint end = conn.getEnd();
        long addrSpan = end.getValue("addressSpan", BigInteger.class).longValue();

        int dataWidth = -1;

        // Data width is the widest readdata or writedata port on the slave; a slave with neither
        // is rejected below.
        for(IPort port : end.getPorts())
        {
          String role = port.getRole();
          if(role.equals("readdata") || role.equals("writedata"))
          {
            int width = port.getWidth();
            if(width > dataWidth)
              dataWidth = width;
          }
        }

        if(dataWidth == -1)
          throw new Exception("Invalid Avalon slave");
        // Rounds up to whole bytes, e.g. 32 bits gives 4 and 12 bits gives 2.
        int byteWidth = (dataWidth+7)/8;

        // The span is in slave words, so it is scaled to bytes: base 4096, span 256, 4 bytes gives
        // 5120, and then 5119 needs 13 bits.
        long endAddr = baseAddr + (addrSpan * byteWidth);
        if(maxAddr < endAddr)
          maxAddr = endAddr;
      }
      // Counts the bits needed to reach every address below maxAddr, e.g. 4096 gives 12 and 4097
      // gives 13. A maxAddr of 0 or 1 gives 0.
      int bits = 0;
      maxAddr -= 1;
      while(maxAddr > 0)
      {
        ++bits;
        maxAddr >>= 1;
      }
      return Integer.toString(bits);
    }
    catch(Exception e) {
      // Any exception, including a failed cast or a missing parameter value, gives the same
      // fallback as an invalid scan.
      return "62";
    }
  }
}
