package com.torrazo.etc.genericentity.localconnpoint;

import com.torrazo.entityinterfaces.IConnectionKit;
import com.torrazo.entityinterfaces.IElementClass;
import com.torrazo.entityinterfaces.IMutableConnectionPoint;
import com.torrazo.etc.genericentity.ExtensibleImpl;

import java.util.HashMap;
import java.util.Map;

/**
 * The connection kit used for a bus type no library kit serves: untyped start and end points. One
 * kit per type name, shared until clearAll.
 */
public class LocalConnectionKit extends ExtensibleImpl implements IConnectionKit
{
    private static final Map<String, LocalConnectionKit> kits = new HashMap<String, LocalConnectionKit>();

    private final LocalConnectionPointEC startClass;
    private final LocalConnectionPointEC endClass;

    private LocalConnectionKit(String type)
    {
        startClass = new LocalConnectionPointEC(type, true);
        endClass = new LocalConnectionPointEC(type, false);
    }

    public static synchronized IConnectionKit create(String type)
    {
        LocalConnectionKit kit = kits.get(type);
        if (kit == null)
        {
            kit = new LocalConnectionKit(type);
            kits.put(type, kit);
        }
        return kit;
    }

    /** Forgets every kit, and with them the parameter names their points were given. */
    public static synchronized void clearAll()
    {
        kits.clear();
    }

    @Override
    public IElementClass<IMutableConnectionPoint> getConnectionPoint(boolean start)
    {
        return start ? startClass : endClass;
    }
}
