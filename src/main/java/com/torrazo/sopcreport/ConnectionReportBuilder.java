/*
 * Builds a ConnectionReport from a connection. Shared element data comes first. Then, for each
 * endpoint present, the report gets the point name, a module name flattened from the walker's
 * module path, and a hierarchy name in which that flat name replaces the local module prefix.
 */
package com.torrazo.sopcreport;

import com.torrazo.entityinterfaces.IConnection;
import com.torrazo.entityinterfaces.IConnectionPoint;
import com.torrazo.entityinterfaces.IModule;
import com.torrazo.sopcmodel.ensemble.EnsembleWalker;
import com.torrazo.sopcmodel.util.ElementUtils;
import com.torrazo.utilities.AltString;

 /**
  * Builds reports describing connections between connection points
  */
public class ConnectionReportBuilder {   
    
    
    public static ConnectionReport create(IConnection co, EnsembleWalker walker) {
        ConnectionReport result = new ConnectionReport();
        init(result, co, walker);
        return result;
    }

    public static void init(ConnectionReport r, IConnection co, EnsembleWalker walker) {
        ElementReportBuilder.init(r, co);
        // Every endpoint field is reset so a reused report keeps nothing stale when the start or
        // end is missing.
        r.startModule = null;
        r.startConnectionPoint = null;
        r.start = null;
        r.end = null;
        r.endModule = null;
        r.endConnectionPoint = null;
        
        IConnectionPoint startPoint = co.getStart();
        if (startPoint != null) {
            r.startConnectionPoint = startPoint.getName();
            IModule startM = startPoint.getModule();
            r.startModule = getModuleName(startM,walker);
            r.start = getConnectionPointHierarchyName(startPoint, r.startModule);
        }
        
        IConnectionPoint endPoint = co.getEnd();
        if (endPoint != null) {
            r.endConnectionPoint = endPoint.getName();
            IModule endM = endPoint.getModule();
            r.endModule = getModuleName(endM,walker);
            r.end = getConnectionPointHierarchyName(endPoint, r.endModule);
        }

        // The two hierarchy names are joined with a slash, and a missing endpoint contributes the
        // text null.
        r.name = r.start + "/" + r.end;
    }
    
    private static String getModuleName(IModule module, EnsembleWalker walker) {
        if (module == null) {
            return null;
        }
        
        // Without a walker, or when the walker gives a blank path, the module's own name is used.
        // A path "top.sub" becomes "top_sub".
        if (walker != null) {
            String path = walker.getModulePath(module);
            if (AltString.isNotBlank(path)) {
                return path.replace('.', '_');
                
            }
        }
        
        return module.getName();
    }
    
    private static String getConnectionPointHierarchyName(IConnectionPoint point, String flatModuleName) {
        String pointName = ElementUtils.getConnectionPointFullName(point);
        
        if (flatModuleName != null) {
            IModule module = point.getModule();
            String localModuleName = module.getName();            
            // For local module "cpu", flat name "top_cpu" and point full name "cpu.data", the
            // result is "top_cpu.data". A full name without the "cpu." prefix is returned
            // unchanged.
            if (pointName.startsWith(localModuleName + '.')) {
                return flatModuleName + pointName.substring(localModuleName.length());
            }
        }
        return pointName;
    }
}
