/*
 * Serves as both an element class and its own catalog card, keeping the name, display name,
 * description, version, per-tag text, categories, source files and parameter statics the card
 * calls ask for. The type defaults to IElementClass and the subtype stays null until set. Lists
 * grow in the order items are added and are handed out as read-only views. Subclasses supply
 * newInstance, which instanceHasExtension calls to answer from a fresh instance, and getObject
 * looks at this object before its extensions.
 */
package com.torrazo.etc.genericentity;

import com.torrazo.entityinterfaces.IElement;
import com.torrazo.entityinterfaces.IElementClass;
import com.torrazo.entityinterfaces.IParameterStatics;
import com.torrazo.etc.genericentity.Mutable.IMutableElementClass;
import com.torrazo.librarianinterfaces.ECatalogCardTag;
import com.torrazo.librarianinterfaces.IVersion;

import java.io.File;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.EnumMap;
import java.util.List;
import java.util.Map;

/**
 * An element class that is its own catalog card. Its type is IElementClass unless set otherwise;
 * subclasses say how an instance is made.
 */
public abstract class ElementClassImpl<T extends IElement> extends ExtensibleImpl implements IMutableElementClass<T>
{
    private Class<?> type = IElementClass.class;
    private Class<?> subtype;
    private String name;
    private String displayName;
    private String description;
    private IVersion version;
    /**
     * One value per tag; setTag replaces any earlier value, and getTag gives null for a tag never
     * set. A null tag key makes the EnumMap throw NullPointerException.
     */
    private final Map<ECatalogCardTag, String> tags = new EnumMap<ECatalogCardTag, String>(ECatalogCardTag.class);
    /**
     * No check for duplicates: adding the same category twice lists it twice.
     */
    private final List<String> categories = new ArrayList<String>();
    private final List<File> sourceFiles = new ArrayList<File>();
    private final List<IParameterStatics> parameterStatics = new ArrayList<IParameterStatics>();

    @Override
    public abstract T newInstance();

    @Override
    public Class<?> getType()
    {
        return type;
    }

    @Override
    public void setType(Class<?> type)
    {
        this.type = type;
    }

    @Override
    public Class<?> getSubtype()
    {
        return subtype;
    }

    @Override
    public void setSubtype(Class<?> subtype)
    {
        this.subtype = subtype;
    }

    @Override
    public String getName()
    {
        return name;
    }

    @Override
    public void setName(String name)
    {
        this.name = name;
    }

    /** The display name, or the name when none is set. */
    @Override
    public String getDisplayName()
    {
        // Example: after setName("socket") alone this gives "socket"; setting the display name
        // back to null restores that fallback.
        return displayName != null ? displayName : name;
    }

    @Override
    public void setDisplayName(String displayName)
    {
        this.displayName = displayName;
    }

    @Override
    public String getDescription()
    {
        return description;
    }

    @Override
    public void setDescription(String description)
    {
        this.description = description;
    }

    @Override
    public IVersion getVersion()
    {
        return version;
    }

    @Override
    public void setVersion(IVersion version)
    {
        this.version = version;
    }

    @Override
    public String getTag(ECatalogCardTag key)
    {
        return tags.get(key);
    }

    @Override
    public void setTag(ECatalogCardTag key, String value)
    {
        tags.put(key, value);
    }

    @Override
    public Collection<String> getCategories()
    {
        // A view, not a copy, so later additions show through it while callers cannot add or
        // remove.
        return Collections.unmodifiableList(categories);
    }

    @Override
    public void addCategory(String category)
    {
        categories.add(category);
    }

    @Override
    public Collection<File> getSourceFiles()
    {
        return Collections.unmodifiableList(sourceFiles);
    }

    @Override
    public void addSourceFile(File file)
    {
        sourceFiles.add(file);
    }

    @Override
    public Collection<IParameterStatics> getParameterStatics()
    {
        return Collections.unmodifiableList(parameterStatics);
    }

    @Override
    public void addParameterStatic(IParameterStatics parameter)
    {
        parameterStatics.add(parameter);
    }

    /** Whether the instances this class makes carry the extension; answered by making one. */
    @Override
    public boolean instanceHasExtension(Class<?> clazz)
    {
        // Each call makes a new instance through the subclass and drops it after the check, so
        // this costs one construction per call.
        return newInstance().hasExtension(clazz);
    }

    /** This class itself, when it is of the type asked for; else the registered extension. */
    @Override
    public <O> O getObject(Class<O> clazz)
    {
        // Example: asking for ElementClassImpl or any interface it implements returns this object;
        // any other class goes to getExtension.
        if (clazz.isInstance(this))
            return clazz.cast(this);
        return getExtension(clazz);
    }

    @Override
    public String toString()
    {
        return name;
    }
}
