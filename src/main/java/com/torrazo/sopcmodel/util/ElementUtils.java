package com.torrazo.sopcmodel.util;

import com.torrazo.entityinterfaces.FileType;
import com.torrazo.entityinterfaces.IConnection;
import com.torrazo.entityinterfaces.IConnectionPoint;
import com.torrazo.entityinterfaces.IElement;
import com.torrazo.entityinterfaces.IElementClass;
import com.torrazo.entityinterfaces.IModule;
import com.torrazo.entityinterfaces.IParameterDescriptor;
import com.torrazo.entityinterfaces.IPort;
import com.torrazo.entityinterfaces.message.IMessageLogger;
import com.torrazo.entityinterfaces.moduleext.EFileKind;
import com.torrazo.entityinterfaces.parameterext.IParameterHDLPresence;
import com.torrazo.entityinterfaces.parameterext.IParameterHDLType;
import com.torrazo.entityinterfaces.parameterext.IParameterRequestSystemInfo;
import com.torrazo.librarianinterfaces.ICatalogCard;
import com.torrazo.librarianinterfaces.ILibrarian;
import com.torrazo.sopcmodel.avalon.AvalonConnection;
import com.torrazo.sopcmodel.clock.ClockConnection;
import com.torrazo.sopcmodel.extensions.IElementExtAssignments;
import com.torrazo.sopcmodel.reset.ResetConnection;

import java.math.BigInteger;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Helpers for elements, connection points and ports.
 */
public class ElementUtils
{
    /** Free-form catalog card tags (ICatalogCard2 tags2) used by many components. */
    public enum ECommonTags
    {
        /** "false" when the user may not edit the component */
        COMPONENT_EDITABLE,
        /** "true" when the component is hidden from the system editor's library */
        COMPONENT_HIDE_FROM_SOPC,
    }

    /** Parameter of a connection point that names its clock input. */
    public static final String ASSOCIATED_CLOCK = "associatedClock";
    /** Parameter of a connection point that names its reset input. */
    public static final String ASSOCIATED_RESET = "associatedReset";
    /** Parameter of a memory-mapped connection that holds the slave's base address. */
    public static final String BASE_ADDRESS = "baseAddress";

    /** Port roles that carry data. */
    private static final String[] DATA_ROLES = { "data", "writedata", "readdata", "wdata", "rdata" };

    private ElementUtils()
    {
    }

    /** @return the connection point of the module with the given name, or null */
    public static IConnectionPoint getConnectionPoint(IModule module, String name)
    {
        if (module == null || name == null)
            return null;
        List<IConnectionPoint> points = module.getConnectionPoints();
        if (points == null)
            return null;
        for (IConnectionPoint cp : points)
            if (name.equals(cp.getName()))
                return cp;
        return null;
    }

    /** @return "module.point", or the point's name when it has no module */
    public static String getConnectionPointFullName(IConnectionPoint cp)
    {
        if (cp == null)
            return null;
        IModule module = cp.getModule();
        return (module != null) ? module.getName() + "." + cp.getName() : cp.getName();
    }

    /** @return "module_point", a name that can be used in HDL */
    public static String getHdlFriendlyConnectionPointName(IConnectionPoint cp)
    {
        IModule module = cp.getModule();
        String name = (module != null) ? module.getName() + "_" + cp.getName() : cp.getName();
        return name.replaceAll("[^A-Za-z0-9_]", "_");
    }

    /** @return the name of the element's class (its kind), or null */
    public static String getKindName(IElement element)
    {
        if (element == null || element.getElementClass() == null)
            return null;
        return element.getElementClass().getName();
    }

    /** @return the first port of the point with the role, or null */
    public static IPort getPortByRole(IConnectionPoint cp, String role)
    {
        if (cp == null || role == null || cp.getPorts() == null)
            return null;
        for (IPort port : cp.getPorts())
            if (role.equals(port.getRole()))
                return port;
        return null;
    }

    /** @return the first port of the point with any of the roles (tried in order), or null */
    public static IPort getPortByRole(IConnectionPoint cp, String[] roles)
    {
        for (String role : roles)
        {
            IPort port = getPortByRole(cp, role);
            if (port != null)
                return port;
        }
        return null;
    }

    public static boolean hasPortRole(IConnectionPoint cp, String role)
    {
        return getPortByRole(cp, role) != null;
    }

    /** @return the width of the point's port with the role, or 0 when it has none */
    public static int getPortWidthByRole(IConnectionPoint cp, String role)
    {
        IPort port = getPortByRole(cp, role);
        return (port != null) ? port.getWidth() : 0;
    }

    /** @return the width of the widest data port (data, writedata, readdata, wdata, rdata) */
    public static int getDataWidth(IConnectionPoint cp)
    {
        int width = 0;
        for (String role : DATA_ROLES)
            width = Math.max(width, getPortWidthByRole(cp, role));
        return width;
    }

    /** @return the point named by the point's "associatedClock" parameter, or null */
    public static IConnectionPoint getAssociatedClock(IConnectionPoint cp)
    {
        return getAssociatedPoint(cp, ASSOCIATED_CLOCK);
    }

    /** @return the point named by the point's "associatedReset" parameter, or null */
    public static IConnectionPoint getAssociatedReset(IConnectionPoint cp)
    {
        return getAssociatedPoint(cp, ASSOCIATED_RESET);
    }

    private static IConnectionPoint getAssociatedPoint(IConnectionPoint cp, String parameter)
    {
        if (cp == null || getParameterDescriptor(cp, parameter) == null)
            return null;
        String name = cp.getValueString(parameter);
        if (name == null || name.length() == 0)
            return null;
        return getConnectionPoint(cp.getModule(), name);
    }

    /** @return the element's parameter with the name, or null */
    public static IParameterDescriptor getParameterDescriptor(IElement element, String name)
    {
        if (element == null || name == null)
            return null;
        for (IParameterDescriptor pd : element.getParameterDescriptors())
            if (name.equals(pd.getName()))
                return pd;
        return null;
    }

    /** @return the parameter's value as the type, or null when the element has no such parameter */
    public static <T> T getValueOrNull(IElement element, String name, Class<T> clazz)
    {
        if (getParameterDescriptor(element, name) == null)
            return null;
        return element.getValue(name, clazz);
    }

    /** Sets the parameter's value. */
    public static void setValue(IElement element, String name, Object value)
    {
        element.setValue(name, value);
    }

    /**
     * Sets the element's parameters from their string forms.
     *
     * @return the values whose names are not parameters of the element
     */
    public static Map<String, String> setParameters(IElement element, Map<String, String> values)
    {
        Map<String, String> unused = new LinkedHashMap<String, String>();
        for (Map.Entry<String, String> e : values.entrySet())
        {
            if (getParameterDescriptor(element, e.getKey()) != null)
                element.setValueString(e.getKey(), e.getValue());
            else
                unused.put(e.getKey(), e.getValue());
        }
        return unused;
    }

    /** Copies every parameter the destination also has, by string form, except derived ones. */
    public static void copyElementParameters(IElement source, IElement destination)
    {
        for (IParameterDescriptor pd : source.getParameterDescriptors())
        {
            IParameterDescriptor dst = getParameterDescriptor(destination, pd.getName());
            if (dst != null && !dst.isDerived())
                destination.setValueString(pd.getName(), source.getValueString(pd.getName()));
        }
    }

    /** @return the base address of a memory-mapped connection, or null when it has none */
    public static BigInteger getConnectionBaseAddress(IConnection connection)
    {
        return getValueOrNull(connection, BASE_ADDRESS, BigInteger.class);
    }

    /** @return a new clock connection from the clock output to the clock input */
    public static ClockConnection connectClock(IConnectionPoint start, IConnectionPoint end)
    {
        return connect(ClockConnection.create(), start, end);
    }

    /** @return a new reset connection from the reset output to the reset input */
    public static ResetConnection connectReset(IConnectionPoint start, IConnectionPoint end)
    {
        return connect(ResetConnection.create(), start, end);
    }

    /** @return a new Avalon memory-mapped connection from the master to the slave */
    public static AvalonConnection connectAvalon(IConnectionPoint master, IConnectionPoint slave)
    {
        return connect(AvalonConnection.create(), master, slave);
    }

    private static <C extends IConnection> C connect(C connection, IConnectionPoint start, IConnectionPoint end)
    {
        connection.setStart(start);
        connection.setEnd(end);
        return connection;
    }

    /** @return the point's (IElementExtAssignments) assignments; empty when it has none */
    public static Map<String, String> getElementAssignments(IConnectionPoint cp)
    {
        IElementExtAssignments ext = (cp == null) ? null : cp.getExtension(IElementExtAssignments.class);
        Map<String, String> map = (ext != null) ? ext.getExtAssignments() : null;
        return (map != null) ? map : Collections.<String, String> emptyMap();
    }

    /** @return the kind of system information the parameter asks for, or null */
    public static IParameterRequestSystemInfo.ESystemInfoType getSystemInfoType(IParameterDescriptor pd)
    {
        IParameterRequestSystemInfo ext = pd.getExtension(IParameterRequestSystemInfo.class);
        return (ext != null) ? ext.getSystemInfoType() : null;
    }

    /** @return true unless the parameter says it is not a generic of the HDL */
    public static boolean getExistsOnHdl(IParameterDescriptor pd)
    {
        IParameterHDLPresence ext = pd.getExtension(IParameterHDLPresence.class);
        return (ext == null) || ext.isExistsOnChildHdl();
    }

    /** @return the HDL type of the parameter, or null when it gives none */
    public static IParameterHDLType.VHDLGenericType getVhdlType(IParameterDescriptor pd)
    {
        IParameterHDLType ext = pd.getExtension(IParameterHDLType.class);
        return (ext != null) ? ext.getParameterHDLType() : null;
    }

    /** @return the file kind of the same name as the file type */
    public static EFileKind fileTypeToKind(FileType fileType)
    {
        return (fileType == null) ? null : EFileKind.valueOf(fileType.name());
    }

    /** @return the module element class of the name found by the librarian, or null */
    @SuppressWarnings("unchecked")
    public static IElementClass<IModule> getModuleElementClass(String name, ILibrarian librarian,
            IMessageLogger logger)
    {
        ICatalogCard card = librarian.findCatalogCard(IElementClass.class, IModule.class, name, null, logger);
        if (card == null)
            return null;
        return (IElementClass<IModule>) card.getObject(IElementClass.class);
    }

    /**
     * @return a card with the element class's catalog information, made by the named factory from
     *         the card file; its object is the element class itself
     */
    public static CatalogCard createCatalogCard(final IElementClass<?> elementClass, String factoryName,
            String cardFile)
    {
        CatalogCard card = CatalogCard.create(elementClass);
        card.setFactoryName(factoryName);
        card.setFilePath(cardFile);
        card.setItem(elementClass);
        return card;
    }

    /** @return the ports of all the module's connection points by name */
    static Map<String, IPort> getPortsByName(IModule module)
    {
        Map<String, IPort> ports = new HashMap<String, IPort>();
        for (IConnectionPoint cp : module.getConnectionPoints())
            for (IPort port : cp.getPorts())
                ports.put(port.getName(), port);
        return ports;
    }
}
