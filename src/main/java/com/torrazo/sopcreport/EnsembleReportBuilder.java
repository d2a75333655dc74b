package com.torrazo.sopcreport;

import com.torrazo.entityinterfaces.IConnection;
import com.torrazo.entityinterfaces.IElement;
import com.torrazo.entityinterfaces.IModule;
import com.torrazo.entityinterfaces.moduleext.IModuleSystem2;
import com.torrazo.sopclibrary.conan.Conan;
import com.torrazo.sopcmodel.ensemble.Ensemble;
import com.torrazo.sopcmodel.ensemble.EnsembleWalker;
import com.torrazo.utilities.AltString;
import com.torrazo.utilities.Utilities;
import com.torrazo.version.AlteraVersion;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Pattern;

/**
 * Builds the report for a whole system: modules, connections, plugins and name remapping.
 */
public class EnsembleReportBuilder {  
    
    /**
     * report constructor.
     * 
     * @param module
     *            module or ensemble to walk for modules and connections
     * @return newly created report
     */
    public static EnsembleReport create(IModule module) {
        return create(module, null, false);
    }

    /**
     * report constructor with includeDebugVisibleModules set to true.
     *
     * @param module
     *            module or ensemble to walk for modules and connections
     * @return newly created report
     */
    public static EnsembleReport createWithDebugVisibleModules(IModule module) {
        return create(module, null, true);
    }
    
    /**
     * report constructor using catalog data to describe plug-ins
     * 
     * @param module
     *            module or ensemble to walk for modules and connections
     * @param conan
     *            catalog browser used for lookup
     * @return newly created report
     */
    public static EnsembleReport create(IModule module, Conan conan) {
        return create(module, conan, false);
    }

    /**
     * private constructor with extra option
     */
    private static EnsembleReport create(IModule module, Conan conan, boolean includeDebugVisibleModules) {
        EnsembleReport r = new EnsembleReport();
        init(r, module, conan, includeDebugVisibleModules);
        return r;
    }
    
    /*
     * Initialize the module or ensemble report
     * @param r report to be filled in
     * 
     * @param module module or ensemble to walk for modules and connections
     * 
     * @param conan catalog browser to use to look up catalog files that
     * provided report-worthy modules (plug-ins) in the ensemble.
     */
    private static void init(EnsembleReport r, IModule module, Conan conan, boolean includeDebugVisibleModules) {
        ElementReportBuilder.init(r, module);   
        r.reportVersion = AlteraVersion.getAlteraVersion();
        // Only an Ensemble has an identifier. Every other module reports an empty string.
        r.uniqueIdentifier = "";
        if (module instanceof Ensemble) {
            r.uniqueIdentifier = ((Ensemble)module).getUniqueIdentifier();
        }
                
        List<IModule> iModules = new ArrayList<IModule>();
        List<IConnection> iConnections = new ArrayList<IConnection>();
        
        EnsembleWalker ew = EnsembleWalker.create(module);
        // This must be set before getModules is called so that the module list honours it. The
        // same walker is passed to the module and connection builders.
        ew.setIncludeDebugVisibleModules(includeDebugVisibleModules);
        
        // Only a module with IModuleSystem2 is walked. Any other module is reported alone, with no
        // connections.
        IModuleSystem2 system = module.getExtension(IModuleSystem2.class);
        if (system != null) {           
            List<IModule> modules = ew.getModules();
            iModules.addAll(modules);
            
            iConnections.addAll(ew.getDeepConnections());
        } else {
            iModules.add(module);
        }
        
        r.modules = new ArrayList<ModuleReport>();
        r.connections = new ArrayList<ConnectionReport>();
        
        for (IModule iModule : iModules) {
            ModuleReport mr = ModuleReportBuilder.create(iModule, ew);
            r.modules.add(mr);
        }
        
        for (IConnection iConnection : iConnections) {
            ConnectionReport mr = ConnectionReportBuilder.create(iConnection, ew);
            r.connections.add(mr);
        }
        
        // Modules come before connections, and plugin counting keeps first-seen order, so plugin
        // order follows this list.
        List<IElement> iElements = new ArrayList<IElement>();
        iElements.addAll(iModules);
        iElements.addAll(iConnections);
        
        r.plugins = PluginReportBuilder.getPluginReports(iElements, conan);
        
        // This runs only after r.modules is complete, because replaceWithLongerPath looks modules
        // up in r.
        remapModuleNameRefs(r);
        
        // The fabric is always reported as QSYS
        r.fabric = Ensemble.EFabricMode.QSYS.name();
        r.doYourInternalPointers();
    }
    
    /**
     * Walks over parameters and fixes up paths so that connection point references can be safely joined with their
     * modules.
     */
    private static void remapModuleNameRefs(EnsembleReport r) {
        // Path "top.sub.cpu" gives prefix "top_sub_". A path with no dot, or whose only dot is at
        // index 0, gives "".
        for (ModuleReport mr : r.getModules()) {
            String path = mr.getPath();
            
            path = Utilities.nonNull(path);
            
            int lastDot = path.lastIndexOf('.');
            
            String prefix = "";
            if (lastDot > 0) {
                prefix = path.substring(0, lastDot + 1);
            }
            prefix = prefix.replaceAll("\\.", "_");
            
            for (ParameterReport pr : mr.getParameters()) {
                String v = pr.getValue();
                v = replaceWithLongerPath(r, prefix, v);
                pr.value = v;
            }
            
            List<AssignmentReport> mrAssignments = mr.getAssignments();
            remapAssignmentModuleNameRefs(r, prefix, mrAssignments);
            
            for (ConnectionPointReport cpr : mr.getConnectionPoints()) {
                List<AssignmentReport> cprAssignments = cpr.getAssignments();
                remapAssignmentModuleNameRefs(r, prefix, cprAssignments);
            }      
        }
    }

    private static void remapAssignmentModuleNameRefs(EnsembleReport r, String prefix, List<AssignmentReport> reports) {
        for (AssignmentReport ar : reports) {
            String v = ar.getValue();
            ar.value = replaceWithLongerPath(r, prefix, v);
        }
    }
    
    // splits "module.point" into the module name and the ".point" suffix
    static Pattern partsPattern = Pattern.compile("^([^.]*)([.][^.]*)$", Pattern.DOTALL);
    
    /**
     * The value is rewritten only if the prefixed module exists. With prefix "top_sub_", "cpu.s1"
     * becomes "top_sub_cpu.s1" when module "top_sub_cpu" is in the report, and is otherwise
     * unchanged.
     */
    private static String replaceWithLongerPath(EnsembleReport r, String pathToThisModule, String value) {        
        String[] parts = AltString.match(value, partsPattern);
        if (parts != null) {
            String localModuleName = parts[1];
            String connectionPointName = parts[2];
            
            String globalModuleName = pathToThisModule + localModuleName;
            ModuleReport siblingModule = r.findModule(globalModuleName);
            if (siblingModule != null) {
                value = globalModuleName + connectionPointName;
            }
        }
        return value;
    }
    
}
