/*
 * Checks an Ethernet module against its enclosing system and records two things on the module: the
 * system's name, and the module on the other end of each Avalon-ST connection point.
 * setEthernetCoreParameters must supply the parameters, and getDependencies must run before
 * validateWithParent, because it stores the parent that the connection walk starts from.
 * validateWithParent writes the top-level name, then builds a map from upper-cased connection
 * point names to neighbour module names and stores it through the formatter. Every path returns
 * true.
 */
package com.torrazo.megacore.tse.model.validators;

import com.torrazo.entityinterfaces.IConnectionPoint;
import com.torrazo.entityinterfaces.IElement;
import com.torrazo.entityinterfaces.IModule;
import com.torrazo.entityinterfaces.message.IMessageLogger;
import com.torrazo.entityinterfaces.moduleext.IElementValidateWithParent;
import com.torrazo.megacore.tse.model.EthernetParameterFormatter;
import com.torrazo.megacore.tse.model.EthernetParameters;
import com.torrazo.sopcmodel.atlantic.AtlanticSinkConnectionPoint;
import com.torrazo.sopcmodel.atlantic.AtlanticSourceConnectionPoint;
import com.torrazo.sopcmodel.ensemble.EnsembleWalker;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class EthernetSOPCValidateWithParent implements IElementValidateWithParent {

    private EthernetParameters parameters;
    @SuppressWarnings("unused")
    private IMessageLogger logger;
    /**
     * Stays null until getDependencies runs; EnsembleWalker.create receives whatever is stored
     * here.
     */
    private IModule parent = null;
    private EthernetParameterFormatter formatter = new EthernetParameterFormatter();

    public void setEthernetCoreParameters( EthernetParameters theModule ) {
        parameters = theModule;
    }

    public Collection<IElement> getDependencies(IModule parent) {
        this.parent = parent;
        Collection<IElement> dependencies = new ArrayList<IElement>();
        dependencies.add(parent);
        return dependencies;
    }

    public boolean validateWithParent(Collection<IElement> validatedElements, IMessageLogger logger) {
        boolean result = true;
        this.logger = logger;
        // Every element writes the same key, so with several elements the last name wins; with
        // none, sopcSystemTopLevelName is left unchanged.
        for (IElement element : validatedElements) {
            parameters.getModuleCore().setValueString("sopcSystemTopLevelName", element.getName());
        }
        result &= validateConnectionPoints(logger);
        return result;
    }

    private boolean validateConnectionPoints(IMessageLogger logger) {
        boolean result = true;
        Map<String,String>map = new HashMap<String,String>();
        // map each Avalon-ST connection point to the module on its other end
        Collection<IConnectionPoint> connectionPoints = parameters.getModuleCore().getConnectionPoints();
        EnsembleWalker walker = EnsembleWalker.create(parent);
        for (IConnectionPoint cp: connectionPoints) {
            // This matches AtlanticSinkConnectionPoint and its subclasses. Sinks are looked up
            // through their masters.
            if ( cp instanceof AtlanticSinkConnectionPoint ) {
                List<EnsembleWalker.ElementInfo> eis = walker.getMasterInfos(cp);
                if ( !eis.isEmpty() ) {
                    for (EnsembleWalker.ElementInfo ei : eis) {
                        IElement e = ei.getElement();
                        if ( e instanceof IConnectionPoint ) {
                            IConnectionPoint c = (IConnectionPoint)e;
                            // Keys are the upper-cased point names, and each put overwrites the
                            // previous one. If one point finds neighbours in modules a and then b,
                            // only b is kept.
                            map.put(cp.getName().toUpperCase(), c.getModule().getName());
                        }
                    }
                }
            } else if ( cp instanceof AtlanticSourceConnectionPoint ) {
                // Sources are looked up through their slaves, using the same subclass-matching
                // rule as sinks.
                List<EnsembleWalker.ElementInfo> eis = walker.getSlaveInfos(cp);
                if ( !eis.isEmpty() ) {
                    for (EnsembleWalker.ElementInfo ei : eis) {
                        IElement e = ei.getElement();
                        if ( e instanceof IConnectionPoint ) {
                            IConnectionPoint c = (IConnectionPoint)e;
                            map.put(cp.getName().toUpperCase(), c.getModule().getName());
                        }
                    }
                }
            }
        }
        // The value is written even when the map is empty, so it always reflects this walk.
        parameters.getModuleCore().setValueString("avalonStNeighbours", formatter.getAvalonStNeighbours(map));
        return result;
    }
}
