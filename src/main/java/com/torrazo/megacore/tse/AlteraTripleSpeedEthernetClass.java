/*
 * Catalog element class for the core. It serves fixed metadata taken from CoreInfo and creates
 * module instances through newInstance. It answers extension queries for itself and for one shared
 * info object, and supplies catalog tags. Instances are stateless apart from that info object, so
 * the catalog provider and library initialiser can each make their own.
 */
package com.torrazo.megacore.tse;

import com.torrazo.entityinterfaces.IElementClass;
import com.torrazo.entityinterfaces.IModule;
import com.torrazo.entityinterfaces.elementclassext.IElementClassCoreInfo;
import com.torrazo.entityinterfaces.elementclassext.IElementClassDocumentationInfo;
import com.torrazo.librarianinterfaces.ECatalogCardTag;
import com.torrazo.librarianinterfaces.IVersion;
import com.torrazo.megacore.tse.elementclassext.CoreInfo;
import com.torrazo.megacore.tse.elementclassext.ElementClassInfo;
import com.torrazo.sopcmodel.util.Version;

import java.util.Collection;
import java.util.Vector;

public class AlteraTripleSpeedEthernetClass
    implements IElementClass
{
    /**
     * Read once when the class loads; each getter returns these shared values.
     */
    final static String   name        = CoreInfo.ECoreInfo.ModuleName.toString();
    static final String   displayName = CoreInfo.ECoreInfo.DisplayName.toString();
    static final String   description = CoreInfo.ECoreInfo.CoreDescriptions.toString();
    static final IVersion version     = Version.create(CoreInfo.ECoreInfo.ProjectVersion.toString());
    static final String   author      = CoreInfo.ECoreInfo.Author.toString();

    public AlteraTripleSpeedEthernetClass()
    {
    }

    public AlteraTripleSpeedEthernet newInstance()
    {
        return new AlteraTripleSpeedEthernet(this);
    }

    public String getName()
    {
        return name;
    }

    public String getDisplayName()
    {
        return displayName;
    }

    public IVersion getVersion()
    {
        return version;
    }

    public String getDescription()
    {
        return description;
    }

    /**
     * A new Vector is built on each call, so changes a caller makes never reach later calls.
     */
    public Collection<String> getCategories()
    {
        Collection<String> categories = new Vector<String>();

        for(String cat : CoreInfo.ECoreInfo.Categories.toStringArray())
        {
            categories.add(cat);
        }

        return categories;
    }

    public Collection getParameterStatics()
    {
        return null;
    }

    public Collection getSourceFiles()
    {
        return null;
    }

    /**
     * Builds a complete module just to test its type. The answer depends only on which types the
     * module class extends or implements, not on its getExtension.
     */
    public boolean instanceHasExtension(Class clazz)
    {
        if (clazz.isInstance(newInstance()))
        {
            return true;
        }
        return false;
    }

    public boolean hasExtension(Class clazz)
    {
        Object o = getExtension(clazz);
        return o != null;
    }

    /**
     * One object serves both the documentation-info and core-info extensions. It is created along
     * with this class instance and given a reference to it.
     */
    private ElementClassInfo elementClassInfo = new ElementClassInfo(this);

    @SuppressWarnings("unchecked")
    public <T> T getExtension(Class<T> clazz)
    {
        // Also matches supertypes of IElementClass, so a request for Object.class returns this
        // class object.
        if (clazz.isAssignableFrom(IElementClass.class))
        {
            return (T) this;
        }
        else if (clazz.isAssignableFrom(IElementClassDocumentationInfo.class))
        {
            return clazz.cast(elementClassInfo);
        }
        else if (clazz.isAssignableFrom(IElementClassCoreInfo.class))
        {
            return clazz.cast(elementClassInfo);
        }

        return null;
    }

    public Class<?> getType()
    {
        return IElementClass.class;
    }

    public Class<?> getSubtype()
    {
        return IModule.class;
    }

    /**
     * Returns this whatever type is asked for. The cast is unchecked, so a wrong type fails with
     * ClassCastException where the caller uses the result.
     */
    @SuppressWarnings("unchecked")
	public <X> X getObject(Class<X> type)
    {
        return (X)this;
    }

    public String getTag(ECatalogCardTag key)
    {
        // Only three tags have values; every other tag yields null.
        switch(key)
        {
            case CONNECTION_TYPES:
            {
                return "avalon,avalon_streaming";
            }
            case AUTHORSHIP:
            {
                return author;
            }
            case INTERNAL_COMPONENT:
            {
                return "true";
            }
            default:
            {
                return null;
            }
        }
    }
}
