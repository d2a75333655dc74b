/*
 * Describes the PCI Express compiler as a catalog element class, with a fixed name, display name,
 * description and category, a version loaded on demand, and extension lookup. newInstance builds a
 * fresh module bound to this class. getExtension hands out either this object or a new
 * ElementClassInfo that wraps it. hasExtension only tests whether that lookup returns null.
 */
package com.torrazo.megacore.pcie;

import com.torrazo.entityinterfaces.IElementClass;
import com.torrazo.entityinterfaces.IModule;
import com.torrazo.entityinterfaces.elementclassext.IElementClassCoreInfo;
import com.torrazo.entityinterfaces.elementclassext.IElementClassDocumentationInfo;
import com.torrazo.librarianinterfaces.ECatalogCardTag;
import com.torrazo.librarianinterfaces.IVersion;
import com.torrazo.megacore.pcie.elementclassext.ElementClassInfo;
import com.torrazo.megawizard2.html.MegaCoreVersionInfo;

import java.io.IOException;
import java.util.Collection;
import java.util.Vector;

public class AlteraPCIECompilerClass implements IElementClass
{
    static final String name = "altera_avalon_pcie_compiler";
    
    static final String displayName = "IP Compiler for PCI Express";
    
    static final String description = "This is Altera the IP Compiler for PCI Express";
    
    static final String author = "Altera Corporation";

    /**
     * Cached version, which stays null until getVersion first loads it successfully.
     */
    private IVersion megaCoreVersionInfo = null;

    // IElementClass methods
    public AlteraPCIECompiler newInstance()
    {
        return new AlteraPCIECompiler(this);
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
        // The version is loaded from this class's class loader on first use. If loading throws
        // IOException, the trace is printed and null is returned, and the cache stays empty so the
        // next call tries again.
        if (megaCoreVersionInfo == null) {
            try
            {
                megaCoreVersionInfo = MegaCoreVersionInfo.createVersionInfo(getClass().getClassLoader());
            }
            catch (IOException e)
            {
                e.printStackTrace();
            }
        }
        return megaCoreVersionInfo;
    }

    public String getDescription()
    {
        return description;
    }

    public Collection<String> getCategories()
    {
        // A new collection is built on each call, so a caller that changes it does not affect
        // later results.
        Collection<String> categories = new Vector<String>();
        categories.add("Interface Protocols/PCI");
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

    public boolean instanceHasExtension(Class clazz)
    {
        // Builds a throwaway module with newInstance on every call and tests it against the class.
        if (clazz.isInstance(newInstance()))
            return true;
        return false;
    }
    
    public boolean hasExtension(@SuppressWarnings("rawtypes") Class clazz)
    {
        Object o = getExtension(clazz);
        return o != null;
    }

    public <T> T getExtension(Class<T> clazz)
    {
        // The check runs in the request direction. A request for IElementClass or any supertype of
        // it, such as Object, returns this object itself, so the later branches are reached only
        // for types that IElementClass does not extend.
        if (clazz.isAssignableFrom(IElementClass.class))
            return clazz.cast(this);
        
        if (clazz.isAssignableFrom(IElementClassDocumentationInfo.class))
        {
            // Each matching request builds a new ElementClassInfo, and the same wrapper type
            // serves both the documentation and the core info interfaces.
            IElementClassDocumentationInfo docInfo = 
                new ElementClassInfo(this);
            return clazz.cast(docInfo);
        }
        
        if (clazz.isAssignableFrom(IElementClassCoreInfo.class)) 
        {
            IElementClassCoreInfo classCoreInfo = 
                new ElementClassInfo(this);
            return clazz.cast(classCoreInfo);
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

    @SuppressWarnings("unchecked")
    public <X> X getObject(Class<X> type)
    {
        // Returns this object for any requested type; because the cast is unchecked, a mismatch
        // shows up only where the caller uses the result.
        return (X) this;
    }

    public String getTag(String key)
    {
        // Lookup by string key is not supported, so every key yields null.
        return null;
    }
    
    
    public String getTag(ECatalogCardTag key)
    {
        // Only authorship and connection types have values, and every other tag falls through to
        // null. A null key throws NullPointerException at the switch.
        switch (key)
        {
            case AUTHORSHIP:
                 return author;
            case CONNECTION_TYPES:
                return "avalon";
        }
        return null;
    }

}
