/*
 * Limits the inherited memory-mapped symmetry check to the "axi", "axi4" and "axi4lite" connection
 * types, and adds queries on the AXI variant of the master and slave pair.
 */
package com.torrazo.sopcmodel.transforms.mm.ni.axi;

import com.torrazo.entityinterfaces.IConnectionPoint;
import com.torrazo.entityinterfaces.message.IMessageLogger;
import com.torrazo.sopcmodel.transforms.mm.MMSymmetryChecker;
import com.torrazo.sopcmodel.transforms.mm.ni.ISymmetryChecker;

import java.util.Arrays;
import java.util.Collection;

public class AXISymmetryChecker extends MMSymmetryChecker implements ISymmetryChecker
{
    @Override
    protected Collection<String> getConnectionTypes() {
        return Arrays.asList("axi","axi4","axi4lite");
    }

    public boolean isBothAXI3Type()
    {
        return isAXI3(getMaster()) && isAXI3(getSlave());
    }

    public boolean isBothAXI4LiteType() {
        return isAXI4Lite(getMaster()) && isAXI4Lite(getSlave());
    }

    private boolean isAXI3(IConnectionPoint point) {
        // The plain "axi" type is the one treated as AXI3.
        return "axi".equals(point.getType());
    }

    private boolean isAXI4Lite(IConnectionPoint point) {
        return "axi4lite".equals(point.getType());
    }

    /**
     * True when neither point is null, the type is one of the designated types, the check given
     * the seven address and ID roles passes, and the check with no roles fails. All four checks
     * run before they are combined, so both symmetry checks log through the logger even when an
     * earlier condition is already false.
     */
    public boolean hasOnlyAddressAndIdMismatchWidth(IMessageLogger logger) {
        boolean noPointIsNull = !eitherPointIsNull();
        boolean isAXIType = isDesignatedType();
        boolean otherPortsMatched = hasSymmetricPorts(logger,"araddr","awaddr","arid","awid","rid","wid","bid");
        boolean hasPortsMismatched = !hasSymmetricPorts(logger);
        return noPointIsNull && isAXIType && otherPortsMatched && hasPortsMismatched;
    }
}
