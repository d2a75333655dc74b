package com.torrazo.sopcreport;

import com.torrazo.entityinterfaces.IConnectionPoint;
import com.torrazo.entityinterfaces.IModule;
import com.torrazo.sopcmodel.ensemble.EnsembleWalker;

import java.util.ArrayList;

/**
 * Builds the report of a module: the element fields, its dotted path in the system (its name
 * without a walker), and one report per connection point, in the module's order.
 */
public class ModuleReportBuilder {

    private ModuleReportBuilder() {
    }

    public static ModuleReport create(IModule module, EnsembleWalker walker) {
        ModuleReport mr = new ModuleReport();
        ElementReportBuilder.init(mr, module);
        mr.path = (walker == null) ? module.getName() : walker.getModulePath(module);
        mr.connectionPoints = new ArrayList<ConnectionPointReport>();
        for (IConnectionPoint cp : module.getConnectionPoints()) {
            mr.connectionPoints.add(ConnectionPointReportBuilder.create(cp, mr));
        }
        return mr;
    }
}
