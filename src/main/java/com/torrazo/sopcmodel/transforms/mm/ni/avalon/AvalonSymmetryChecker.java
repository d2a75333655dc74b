package com.torrazo.sopcmodel.transforms.mm.ni.avalon;

import com.torrazo.entityinterfaces.IConnectionPoint;
import com.torrazo.entityinterfaces.IElementClass;
import com.torrazo.entityinterfaces.IParameterDescriptor;
import com.torrazo.entityinterfaces.IPort;
import com.torrazo.entityinterfaces.message.EMessageID;
import com.torrazo.entityinterfaces.message.IMessageLogger;
import com.torrazo.sopcmodel.avalon.TimingUnits;
import com.torrazo.sopcmodel.extensions.IGetPortRoleDescriptors;
import com.torrazo.sopcmodel.extensions.IPortRoleDescriptor;
import com.torrazo.sopcmodel.transforms.avalon.Messages;
import com.torrazo.sopcmodel.transforms.avalon.Utils;
import com.torrazo.sopcmodel.transforms.mm.MMSymmetryChecker;
import com.torrazo.sopcmodel.transforms.mm.ni.ISymmetryChecker;
import com.torrazo.sopcmodel.util.ElementUtils;
import com.torrazo.sopcmodel.util.MessageUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.List;

/**
 * Encapsulates some syntactic information regarding Avalon connections and
 * translators.
 * 
 */
public class AvalonSymmetryChecker extends MMSymmetryChecker implements
        ISymmetryChecker
{

    @Override
    protected Collection<String> getConnectionTypes()
    {
        return Arrays.asList(new String[]{"avalon"});
    }

    @Override
    public boolean isSymmetric(IConnectionPoint masterPoint, IConnectionPoint slavePoint,
            IMessageLogger logger)
    {
        // Parameter checks, and the info messages they log, run only when the base symmetry check
        // passes.
        if (!super.isSymmetric(masterPoint, slavePoint, logger))
        {
            return false;
        }

        return hasSymmetricParameters(logger);
    }

    /** Timing parameters that, if different, will cause the Avalon-MM
     to interrupt network interconnect connection an insert a UAV translator.
     */
    private final static String
            TIMING_PARAMS[] =
              {
                    "setupTime", "holdTime",
                    "writeWaitTime", "readWaitTime"
              };

    /** Params that, if different, will cause the Avalon
     to interrupt network interconnect connection an insert a UAV translator.
     */
    private final static String
            AV_PARAMS[] =
              {
                    "readLatency", "linewrapBursts",
                    "addressUnits", "burstcountUnits",
                    "registerIncomingSignals"
              };

    private boolean hasSymmetricParameters(IMessageLogger logger)
    {
        // Results are combined with &= instead of returning early, so every mismatching parameter
        // gets its own message, not only the first one.
        boolean matched = true;
        //check the Avalon parameters
        matched &= hasSymmetricAvalonParameters(logger);

        //Is there the same burst on burst boundaries option?
        matched &= hasMatchedBurstOnBurstBoundaries(logger);

        // When either side of a connection is using 'waitrequest' (or 
        // its inversion, 'waitrequest_n') handshaking, then timing
        // attributes don't matter.
        boolean masterHasWaitrequest =
                ElementUtils.getPortByRole(this.getMaster(), new String[]
                { "waitrequest", "waitrequest_n" }) != null;
        boolean slaveHasWaitrequest =
                ElementUtils.getPortByRole(this.getSlave(), new String[]
                { "waitrequest", "waitrequest_n" }) != null;
        // Timing units and timing values are compared only when neither side has waitrequest or
        // waitrequest_n. If either side has one, timing is skipped.
        if ((!masterHasWaitrequest) && (!slaveHasWaitrequest))
        {
            matched &= hasSymmetricTimingUnit(logger);
            matched &= hasSymmetricTiming(logger);
        }
        //check for consistency in constant burst behaviour
        if(Utils.isBursting(this.getMaster()) && Utils.isBursting(this.getSlave()))
        {
            // Constant burst behaviour is compared only when both sides burst.
            matched &= hasMatchingConstantBurst(logger);
        }
        return matched;
    }

    /**
     * Check all the AvalonMM specific parameters and see if both sides of the connection match.
     * @param logger Logger for errors and warnings
     * @return true if the parameters matched, and false otherwise
     */
    private boolean hasSymmetricAvalonParameters(IMessageLogger logger){
        boolean matched = true;

        for (String avParam : AV_PARAMS)
        {

            // The parameter type is taken from the slave's descriptor and used to read both sides.
            IParameterDescriptor pd = ElementUtils.getParameterDescriptor(this.getSlave(), avParam);
            Object masterValue = ElementUtils.getValueOrNull(this.getMaster(), avParam, pd.getType());
            Object slaveValue = ElementUtils.getValueOrNull(this.getSlave(), avParam, pd.getType());

            // A parameter the master lacks is skipped. A slave null against a non-null master
            // value is a mismatch, because equals(null) is false.
            if(masterValue == null)
            {
                continue;
            }

            boolean isSame = masterValue.equals(slaveValue);

            matched &= isSame;

            if(!isSame){
                infoInsertInterconnectForIntParameterDiff(logger, avParam);
            }
        }

        return matched;
    }

    private void infoInsertInterconnectForIntParameterDiff(IMessageLogger logger, String param)
    {
        // Logged as info, with master name, slave name and parameter name as arguments. A mismatch
        // here leads to a translator being inserted and is not an error.
        MessageUtils.infoF(logger, null, EMessageID.GenerationRelated,
                Messages.REASON_INTERCONNECT_DIFFERENT_PARAMETER,
                new Object[]{
                        ElementUtils.getConnectionPointFullName(this.getMaster()),
                        ElementUtils.getConnectionPointFullName(this.getSlave()),
                        param
                }
        );

    }

    /**
     * Check that the burstOnBurstBoundariesOnly parameter is compatible on both sides of the connection.
     *
     * @param logger Logger for publishing messages
     * @return True if the parameters were compatible, false otherwise
     */
    private boolean hasMatchedBurstOnBurstBoundaries(IMessageLogger logger)
    {

        boolean masterBurstOnBoundaries = ElementUtils.getValueOrNull(this.getMaster(), "burstOnBurstBoundariesOnly", boolean.class);
        boolean slaveBurstOnBoundaries = ElementUtils.getValueOrNull(this.getSlave(), "burstOnBurstBoundariesOnly", boolean.class);

        // When both have the same value, or when the master has a value
        // of true, then accept the connection.
        boolean hasMatchingBurstOnBoundary = masterBurstOnBoundaries == slaveBurstOnBoundaries || (masterBurstOnBoundaries);

        if(!hasMatchingBurstOnBoundary){
            infoInsertInterconnectForIntParameterDiff(logger, "burstOnBurstBoundariesOnly");
        }

        return hasMatchingBurstOnBoundary;
    }

    private boolean hasSymmetricTiming(IMessageLogger logger)
    {
        boolean matched = true;
        for (String timingParam : TIMING_PARAMS)
        {

            int mValue = ElementUtils.getValueOrNull(this.getMaster(), timingParam, int.class);
            int sValue = ElementUtils.getValueOrNull(this.getSlave(), timingParam, int.class);

            // Timing values are compared as ints, with no conversion between units. This is why
            // timingUnits is checked alongside them.
            boolean isSame = mValue == sValue;
            matched &= isSame;
            if(!isSame){
                infoInsertInterconnectForIntParameterDiff(logger, timingParam);
            }

        }

        return matched;
    }

    private boolean hasSymmetricTimingUnit(IMessageLogger logger)
    {
        boolean matched = true;


        TimingUnits mUnits = ElementUtils.getValueOrNull(this.getMaster(), "timingUnits", TimingUnits.class);
        TimingUnits sUnits = ElementUtils.getValueOrNull(this.getSlave(), "timingUnits", TimingUnits.class);

        // Units are compared by identity, so two nulls count as the same unit.
        boolean isSameTimingUnit = mUnits == sUnits;
        matched = isSameTimingUnit;

        if(!isSameTimingUnit){
            infoInsertInterconnectForIntParameterDiff(logger, "timingUnits");
        }

        return matched;
    }

    /**
     * The property for constantBurstBehaviour can affect the behaviour of the connection operationally, rather than just electrically,
     * So the connections need to be from master => slave with the same value, or from higher => lower
     * The UAV translator can also handle true=>false
     * @param logger Logger for errors
     * @return True if the interconnects match
     */
    private boolean hasMatchingConstantBurst(IMessageLogger logger){

        boolean masterConstantBurst = ElementUtils.getValueOrNull(this.getMaster(), "constantBurstBehavior", boolean.class);
        boolean slaveConstantBurst = ElementUtils.getValueOrNull(this.getSlave(), "constantBurstBehavior", boolean.class);

        // This reduces to master || !slave, so only master false with slave true is rejected.
        boolean hasMatchingConstantBurst = masterConstantBurst == slaveConstantBurst || (masterConstantBurst && !slaveConstantBurst);

        if(!hasMatchingConstantBurst){
            infoInsertInterconnectForIntParameterDiff(logger, "constantBurstBehavior");
        }

        return hasMatchingConstantBurst;
    }

    /**
     * Avalon Master and Slave protocol are different.
     * In particular: endofpacket, flush, readyfordata, dataavailable
     * ports are not having any symmetry in Avalon Slave. Thus standard implementation
     * is not applicable here, to be more specific - number of signals is not
     * equal.
     */
    @Override
    protected boolean hasSymmetricPorts(IMessageLogger logger, String ... excludedRoles)
    {
        boolean portsMatch = true;
        Collection<IPort> mPorts = this.getMaster().getPorts();
        Collection<IPort> sPorts = this.getSlave().getPorts();

        //exclude list doesn't contain Avalon related ports
        boolean excludeUnsupportedRoles = true;
        // The flag is always true, so the Avalon-specific roles are always removed before ports
        // are counted.
        if(excludeUnsupportedRoles)
        {
            mPorts = removeExcludedRoles(mPorts, MASTER_EXCLUDED_ROLES);
            sPorts = removeExcludedRoles(sPorts, SLAVE_EXCLUDED_ROLES);
        }

        // Role descriptors come from the master's element class and are used to resolve the
        // slave's roles too.
        IElementClass<?> ec = this.getMaster().getElementClass();
        IGetPortRoleDescriptors igprd =
                ec.getExtension(IGetPortRoleDescriptors.class);
       
        // A count mismatch fails the check but logs nothing. The loop still runs so that width
        // differences get logged.
        portsMatch &= (mPorts.size() == sPorts.size());
        
        for (IPort mPort : mPorts)
        {
            String aRole = mPort.getRole();
            
            int mWidth = mPort.getWidth();
            
            String activeRole = getActiveRole(aRole, igprd);
            String negatedRole = getNegatedRole(aRole, igprd);
            
            // The slave width is looked up under the active role first, then under the inverted
            // role if that gives 0. For example, a 1-bit master 'waitrequest' matches a 1-bit
            // slave 'waitrequest_n'.
            int sWidth = 0;
            if (activeRole != null)
            {
                sWidth = ElementUtils.getPortWidthByRole(getSlave(), activeRole);
            }
            if (sWidth == 0 && negatedRole != null)
            {
                sWidth = ElementUtils.getPortWidthByRole(getSlave(), negatedRole);
            }

            
            portsMatch &= (mWidth == sWidth);
          
            if (mWidth != sWidth)
            {
                infoInsertInterconnectForWidthDiff(logger, aRole, mWidth, sWidth);
            }
        }

        return portsMatch;
    }


    private static final List<String> MASTER_EXCLUDED_ROLES = Arrays.asList(new String[]{"endofpacket", "flush"});
    /**
     * The slave list includes the inverted forms of readyfordata and dataavailable. The master
     * list has no inverted roles.
     */
    private static final List<String> SLAVE_EXCLUDED_ROLES = Arrays.asList(new String[]{"readyfordata", "dataavailable", "readyfordata_n", "dataavailable_n", "endofpacket"});

    private Collection<IPort> removeExcludedRoles(Collection<IPort> ports, List<String> excludedRoles)
    {
        // The method iterates the original collection and removes from a copy, so the loop never
        // modifies what it is iterating. remove() drops one equal element per call.
        Collection<IPort> newPorts = new ArrayList<>(ports);
        for (IPort p : ports)
        {
            String role = p.getRole();
            if(excludedRoles.contains(role))
            {
                newPorts.remove(p);
            }
        }
        return newPorts;
    }

    private String getNegatedRole(String role, IGetPortRoleDescriptors igprd)
    {
        for (IPortRoleDescriptor prd : igprd.getPortRoleDescriptors())
        {
            if(isDescriptorForRole(role, prd))
            {
                // Returns null when no descriptor matches, so no inverted lookup is tried.
                return prd.getRoleInverted();
            }
        }
        return null;
    }

    private String getActiveRole(String role, IGetPortRoleDescriptors igprd)
    {
        for (IPortRoleDescriptor prd : igprd.getPortRoleDescriptors())
        {
            if(isDescriptorForRole(role, prd))
            {
                return prd.getRole();
            }
        }
        // An unknown role falls back to itself, so the slave is still searched under the same
        // name.
        return role;
    }

    private boolean isDescriptorForRole(String role, IPortRoleDescriptor prd)
    {
        // Mostly the original role will be an active role
        String prdRole = prd.getRole();

        // Sometimes the role will match inverted role
        String invertedPrdRole = prd.getRoleInverted();

        // A role matches a descriptor by either its active or its inverted name, so both forms
        // resolve to the same descriptor.
        if(!role.equals(prdRole) && !role.equals(invertedPrdRole))  return false;
        return true;
    }

}
