// Stand-in for the compiler engine's TTA toolkit (not in the repo): makes FU instances for FU entities, of the entity's own Java class where it names one.
package com.torrazo.etc.tta;

import com.torrazo.etc.cusp.functionunit.FUEntity;
import com.torrazo.etc.tta.core.ParameterisedFUInstance;
import com.torrazo.etc.tta.fulib.vhd.AllEntities;
import com.torrazo.etc.tta.model.IFUInstance;

import java.util.Collection;

public class FUFactory
{
    private static final FUFactory factory = new FUFactory();

    public static FUFactory getFactory()
    {
        return factory;
    }

    public static IFUInstance newFU(String typeName)
    {
        return factory.newFu(typeName);
    }

    /** The names of the FU entity types the library knows. */
    public Collection<String> getFUtypes()
    {
        return AllEntities.getAllEntities();
    }

    /**
     * A new instance of the named FU entity: of the class the entity names (which has a public
     * constructor taking the entity), else a plain parameterised instance.
     */
    public IFUInstance newFu(String typeName)
    {
        FUEntity entity = FUEntity.find(typeName);
        if (entity == null)
            throw new IllegalArgumentException("Unknown FU type " + typeName);
        String className = entity.getTtaClassName();
        if (className.length() == 0)
            return new ParameterisedFUInstance(entity);
        try
        {
            return (IFUInstance) Class.forName(className).getConstructor(FUEntity.class).newInstance(entity);
        }
        catch (Exception e)
        {
            throw new IllegalStateException("Cannot make FU " + typeName + " of class " + className, e);
        }
    }
}
