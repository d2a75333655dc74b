package com.torrazo.sopcmodel.util;

import com.torrazo.entityinterfaces.IPort;
import com.torrazo.sopcmodel.extensions.IGetPortRoleDescriptors;
import com.torrazo.sopcmodel.extensions.IPortRoleDescriptor;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * The port roles a kind of connection point allows: for each role its direction and legal widths,
 * and whether it has an active-low form (the role with "_n" appended).
 */
public class PortRoleDescriptorContainer implements IGetPortRoleDescriptors
{
    /** Suffix of the active-low form of a role. */
    public static final String INVERTED_SUFFIX = "_n";

    /** One allowed role. */
    public static class PortRoleDescriptor implements IPortRoleDescriptor
    {
        private final String role;
        private final boolean invertible;
        private final IPort.Direction direction;
        private final int minWidth;
        private final int maxWidth;
        private final List<Integer> widths;

        PortRoleDescriptor(String role, boolean invertible, IPort.Direction direction, int minWidth,
                int maxWidth, List<Integer> widths)
        {
            this.role = role;
            this.invertible = invertible;
            this.direction = direction;
            this.minWidth = minWidth;
            this.maxWidth = maxWidth;
            this.widths = widths;
        }

        public String getRole()
        {
            return role;
        }

        /** @return the active-low form of the role, or null when it has none */
        public String getRoleInverted()
        {
            return invertible ? role + INVERTED_SUFFIX : null;
        }

        public IPort.Direction getDirection()
        {
            return direction;
        }

        /** @return true when a port of the role may have the width */
        public boolean isLegalWidth(int width)
        {
            if (widths != null)
                return widths.contains(width);
            return width >= minWidth && width <= maxWidth;
        }

        @Override
        public String toString()
        {
            return role;
        }
    }

    private final List<IPortRoleDescriptor> descriptors = new ArrayList<IPortRoleDescriptor>();

    /** Adds a role without an active-low form whose width lies from minWidth to maxWidth. */
    public void addPortDescriptorSingleRange(String role, int minWidth, int maxWidth,
            IPort.Direction direction)
    {
        descriptors.add(new PortRoleDescriptor(role, false, direction, minWidth, maxWidth, null));
    }

    /** Adds a role whose width is one of the given widths. */
    public void addPortDescriptor(String role, boolean invertible, IPort.Direction direction,
            int... widths)
    {
        List<Integer> list = new ArrayList<Integer>();
        int min = Integer.MAX_VALUE;
        int max = 0;
        for (int w : widths)
        {
            list.add(w);
            min = Math.min(min, w);
            max = Math.max(max, w);
        }
        descriptors.add(new PortRoleDescriptor(role, invertible, direction, min, max, list));
    }

    public List<IPortRoleDescriptor> getPortRoleDescriptors()
    {
        return Collections.unmodifiableList(descriptors);
    }
}
