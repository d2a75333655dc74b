/*
 * Holds catalog information for a library entry in fields with setters, and supplies its object
 * lazily. create(ICatalogCard) copies the source's type, names, version, description, categories,
 * non-null tags and source files. When the source is an ICatalogCard2, it also copies tags2,
 * document links, card file and factory name. It installs a getter that asks the source card for
 * the object. getObject returns the stored item when it fits the asked class, else calls the
 * getter and keeps its result as the item if none is stored. The collection setters fill fresh
 * collections, while most getters return the live ones.
 */
package com.torrazo.sopcmodel.util;

import com.torrazo.entityinterfaces.elementclassext.IElementClassDocumentationInfo.IDocumentUrl;
import com.torrazo.entityinterfaces.message.IMessageLogger;
import com.torrazo.librarianinterfaces.ECatalogCardTag;
import com.torrazo.librarianinterfaces.ICatalogCard;
import com.torrazo.librarianinterfaces.IVersion;
import com.torrazo.sopcmodel.extensions.ICatalogCard2;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.EnumMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * A catalog card whose every part can be set. Its object is the item given to it, or what its
 * object getter makes when asked.
 */
public class CatalogCard implements ICatalogCard2
{
    /** Makes the object of a card when it is asked for. */
    public interface IObjectGetter
    {
        <T> T getObject(Class<T> klazz, IMessageLogger logger);
    }

    private Class<?> type;
    private Class<?> subtype;
    private String name;
    private IVersion version;
    private String displayName;
    private String description;
    /**
     * The collections start empty and their setters always build new ones, even from null, so
     * callers can iterate or add without a null check.
     */
    private List<String> categories = new ArrayList<String>();
    private Map<ECatalogCardTag, String> tags = new EnumMap<ECatalogCardTag, String>(ECatalogCardTag.class);
    private Map<String, String> tags2 = new LinkedHashMap<String, String>();
    private List<File> sourceFiles = new ArrayList<File>();
    private List<IDocumentUrl> documentUrls = new ArrayList<IDocumentUrl>();
    private String filePath;
    private String factoryName;
    /**
     * Set directly by setItem or, when still null, by the first non-null object the getter
     * returns; isLoaded reports whether it is set.
     */
    private Object item;
    /**
     * Used only when item is not an instance of the class asked for.
     */
    private IObjectGetter objectGetter;

    protected CatalogCard()
    {
    }

    public static CatalogCard create()
    {
        return new CatalogCard();
    }

    /** @return a new card with the catalog information of the given one; its object is asked of the given one */
    public static CatalogCard create(final ICatalogCard from)
    {
        CatalogCard card = new CatalogCard();
        card.type = from.getType();
        card.subtype = from.getSubtype();
        card.name = from.getName();
        card.version = from.getVersion();
        card.displayName = from.getDisplayName();
        card.description = from.getDescription();
        if (from.getCategories() != null)
            card.categories.addAll(from.getCategories());
        // Each tag constant is asked for in turn and only non-null values are stored, so getTag
        // returns null for the same keys as the source.
        for (ECatalogCardTag tag : ECatalogCardTag.values())
        {
            String value = from.getTag(tag);
            if (value != null)
                card.tags.put(tag, value);
        }
        if (from.getSourceFiles() != null)
            card.sourceFiles.addAll(from.getSourceFiles());
        // A plain ICatalogCard source leaves tags2 and documentUrls empty and filePath and
        // factoryName null.
        if (from instanceof ICatalogCard2)
        {
            ICatalogCard2 from2 = (ICatalogCard2) from;
            if (from2.getTags2() != null)
                for (String key : from2.getTags2())
                    card.tags2.put(key, from2.getTag2(key));
            if (from2.getDocumentUrls() != null)
                card.documentUrls.addAll(from2.getDocumentUrls());
            card.filePath = from2.getCardFile();
            card.factoryName = from2.getFactoryName();
        }
        // The getter holds the source card rather than its object, so the source is asked only
        // when getObject finds no fitting item; the logger it receives is not passed on.
        card.objectGetter = new IObjectGetter()
        {
            public <T> T getObject(Class<T> klazz, IMessageLogger logger)
            {
                return from.getObject(klazz);
            }
        };
        return card;
    }

    public Class<?> getType()
    {
        return type;
    }

    public void setType(Class<?> type)
    {
        this.type = type;
    }

    public Class<?> getSubtype()
    {
        return subtype;
    }

    public void setSubtype(Class<?> subtype)
    {
        this.subtype = subtype;
    }

    public String getName()
    {
        return name;
    }

    public void setName(String name)
    {
        this.name = name;
    }

    public IVersion getVersion()
    {
        return version;
    }

    public void setVersion(IVersion version)
    {
        this.version = version;
    }

    /** @return the display name, or the name when none is set */
    public String getDisplayName()
    {
        return (displayName != null) ? displayName : name;
    }

    public void setDisplayName(String displayName)
    {
        this.displayName = displayName;
    }

    public String getDescription()
    {
        return description;
    }

    public void setDescription(String description)
    {
        this.description = description;
    }

    public List<String> getCategories()
    {
        return categories;
    }

    public void setCategories(List<String> categories)
    {
        // Copying means later changes to the caller's list do not reach the card.
        this.categories = new ArrayList<String>();
        if (categories != null)
            this.categories.addAll(categories);
    }

    public void setCategories(String[] categories)
    {
        setCategories(categories == null ? null : Arrays.asList(categories));
    }

    public String getTag(ECatalogCardTag key)
    {
        return tags.get(key);
    }

    public void setTag(ECatalogCardTag key, String value)
    {
        // A null value removes the key, so a tag set to null cannot be told apart from one never
        // set.
        if (value == null)
            tags.remove(key);
        else
            tags.put(key, value);
    }

    public Map<ECatalogCardTag, String> getTags()
    {
        return tags;
    }

    public void setTags(Map<ECatalogCardTag, String> tags)
    {
        this.tags = new EnumMap<ECatalogCardTag, String>(ECatalogCardTag.class);
        if (tags != null)
            this.tags.putAll(tags);
    }

    public String getTag2(String key)
    {
        return tags2.get(key);
    }

    public List<String> getTags2()
    {
        // Returns a copy of the keys in insertion order, so changing it leaves the card untouched.
        return new ArrayList<String>(tags2.keySet());
    }

    public void setTag2(String key, String value)
    {
        if (value == null)
            tags2.remove(key);
        else
            tags2.put(key, value);
    }

    /** Sets one of the common tags to "true" or "false". */
    public void setTag2(ElementUtils.ECommonTags key, boolean value)
    {
        // For COMPONENT_EDITABLE and false this stores key "COMPONENT_EDITABLE" with value
        // "false".
        setTag2(key.name(), Boolean.toString(value));
    }

    public void setTags2(Map<String, String> tags2)
    {
        this.tags2 = new LinkedHashMap<String, String>();
        if (tags2 != null)
            this.tags2.putAll(tags2);
    }

    public Collection<File> getSourceFiles()
    {
        return sourceFiles;
    }

    /** @param sourceFiles paths (or files) of the card's source files */
    public void setSourceFiles(Collection<?> sourceFiles)
    {
        this.sourceFiles = new ArrayList<File>();
        // An entry that is not a File becomes new File(entry.toString()), so the string "src/a.v"
        // yields a File for that relative path.
        if (sourceFiles != null)
            for (Object f : sourceFiles)
                this.sourceFiles.add((f instanceof File) ? (File) f : new File(f.toString()));
    }

    public List<IDocumentUrl> getDocumentUrls()
    {
        return documentUrls;
    }

    public void setDocumentUrls(List<IDocumentUrl> documentUrls)
    {
        this.documentUrls = new ArrayList<IDocumentUrl>();
        if (documentUrls != null)
            this.documentUrls.addAll(documentUrls);
    }

    public void addDocumentUrl(String title, IDocumentUrl.EDocType type, String url)
    {
        // The DocumentUrl constructor takes title, url, type, while this method receives title,
        // type, url.
        documentUrls.add(new DocumentUrl(title, url, type));
    }

    /** @return the path of the file the card was made from */
    public String getFilePath()
    {
        return filePath;
    }

    public void setFilePath(String filePath)
    {
        this.filePath = filePath;
    }

    /**
     * Reads the same field as getFilePath under the ICatalogCard2 name; create(from) copies it
     * from a source card this way.
     */
    public String getCardFile()
    {
        return filePath;
    }

    public String getFactoryName()
    {
        return factoryName;
    }

    public void setFactoryName(String factoryName)
    {
        this.factoryName = factoryName;
    }

    /** Sets the object of the card. */
    public void setItem(Object item)
    {
        this.item = item;
    }

    public void setObjectGetter(IObjectGetter objectGetter)
    {
        this.objectGetter = objectGetter;
    }

    public boolean isLoaded()
    {
        // A card made by create(from) starts unloaded and becomes loaded after the getter first
        // returns a non-null object.
        return item != null;
    }

    public <T> T getObject(Class<T> clazz)
    {
        return getObject(clazz, null);
    }

    /**
     * @return the card's item when it is of the class; else what the object getter makes (which
     *         becomes the item); else null
     */
    public <T> T getObject(Class<T> clazz, IMessageLogger logger)
    {
        // isInstance is false for a null item, so a card without an item always goes to the
        // getter.
        if (clazz.isInstance(item))
            return clazz.cast(item);
        if (objectGetter != null)
        {
            T object = objectGetter.getObject(clazz, logger);
            // An item of another class is not replaced, so asking for a second class calls the
            // getter every time.
            if (object != null && item == null)
                item = object;
            return object;
        }
        return null;
    }

    @Override
    public String toString()
    {
        return name + " " + Version.toString(version);
    }
}
