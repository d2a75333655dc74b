package com.torrazo.etc.genericentity;

import com.torrazo.entityinterfaces.IConnectionPoint;
import com.torrazo.entityinterfaces.IModule;
import com.torrazo.entityinterfaces.IMutableConnectionPoint;
import com.torrazo.entityinterfaces.message.IMessageLogger;
import com.torrazo.etc.genericentity.Mutable.IModuleValidator;
import com.torrazo.etc.genericentity.Mutable.IMutableModule;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * A module: parameters plus connection points, in the order they were added. A mutable point
 * added here is told it belongs to this module. Its added validators run after the parameter checks.
 */
public class ModuleImpl extends ElementImpl<IModule> implements IMutableModule {
    private final List<IConnectionPoint> connectionPoints = new ArrayList<IConnectionPoint>();
    private final List<IModuleValidator> validators = new ArrayList<IModuleValidator>();

    @Override
    public void addConnectionPoint(IConnectionPoint cp) {
        connectionPoints.add(cp);
        if (cp instanceof IMutableConnectionPoint)
            ((IMutableConnectionPoint) cp).setModule(this);
    }

    @Override
    public void removeConnectionPoint(IConnectionPoint cp) {
        connectionPoints.remove(cp);
    }

    @Override
    public List<IConnectionPoint> getConnectionPoints() {
        return Collections.unmodifiableList(connectionPoints);
    }

    @Override
    public void addValidator(IModuleValidator validator) {
        validators.add(validator);
        validator.init(this);
    }

    /** The parameter checks, then every validator, each run even after one fails. */
    @Override
    public boolean validate(IMessageLogger logger) {
        boolean valid = super.validate(logger);
        for (IModuleValidator validator : validators)
            valid &= validator.validate(this, logger);
        return valid;
    }
}
