package com.torrazo.sopclibrary.conan;

import com.torrazo.entityinterfaces.message.EMessageID;
import com.torrazo.entityinterfaces.message.IMessageLogger;
import com.torrazo.librarianinterfaces.ECatalogCardTag;
import com.torrazo.librarianinterfaces.ICatalogCard;
import com.torrazo.librarianinterfaces.ICatalogCardFactory;
import com.torrazo.librarianinterfaces.ICatalogListener;
import com.torrazo.librarianinterfaces.IVersion;
import com.torrazo.sopcmodel.extensions.ICatalogCard2;
import com.torrazo.sopcmodel.util.CatalogCard;
import com.torrazo.sopcmodel.util.MessageUtils;
import com.torrazo.sopcmodel.util.Version;
import com.torrazo.utilities.AltString;
import com.torrazo.utilities.Utilities;
import com.torrazo.utilities.altNode.AltNode;
import com.google.common.base.Predicate;
import com.google.common.collect.HashMultimap;
import com.google.common.collect.Lists;
import com.google.common.collect.Multimaps;
import com.google.common.collect.SetMultimap;
import com.google.common.collect.Sets;
import com.google.common.collect.TreeMultimap;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArraySet;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * The Catalog is a database of catalog cards, each card being a description of
 * a library item (such as a plugin).
 */
public class Catalog
{

    /**
     * A suite of side car data relating to a catalog card.
     */
    public static class CardInfo
    {

        private ICatalogCard card;
        private ICatalogCard2 _card2;
        private String cardFile;
        private Analyzer.FactoryInfo factory;
        private double analysisTime;
        private boolean loaded;
        private Conan.PathInfo pathInfo;

        /*
         * Deprecated, use create()
         */
        @Deprecated
        protected CardInfo()
        {

        }

        public static CardInfo create()
        {
            return new CardInfo();
        }

        public ICatalogCard getCard()
        {
            return card;
        }

        /**
         * Sets the card. If it's a ICatalogCard2, then we also initialize the cardFile.
         * @param card
         */
        public void setCard(ICatalogCard card)
        {
            this.card = card;
            // Cleared first so that a card which is not an ICatalogCard2 does not keep the
            // previous one. cardFile is left unchanged in that case.
            this._card2 = null;
            if (this.card instanceof ICatalogCard2)
            {
                this._card2 = (ICatalogCard2)this.card;
                setCardFile(_card2.getCardFile());
            }
        }

        public String getCardFile()
        {
            return cardFile;
        }

        public void setCardFile(String cardFile)
        {
            this.cardFile = cardFile;
        }

        public Analyzer.FactoryInfo getFactoryInfo()
        {
            return factory;
        }

        public void setFactory(Analyzer.FactoryInfo factory)
        {
            this.factory = factory;
        }

        public double getAnalysisTime()
        {
            return analysisTime;
        }

        public void setAnalysisTime(double analysisTime)
        {
            this.analysisTime = analysisTime;
        }

        @Override
        public String toString()
        {
            String cr = "\n";
            String result = "";

            result += "file: " + this.cardFile + cr;
            if (this.factory != null)
            {
                result += "factory: " + this.factory.getFactory().getClass().getSimpleName() + cr;
            }
            result += "loaded: " + this.loaded + "\n";
            result += "analysisTime: " + this.analysisTime + cr;
            if (this.card != null)
            {
                result += "\n\ncard:\n" + this.card.toString();
            }
            return result;
        }

        public boolean isLoaded()
        {
            return loaded;
        }

        public void setLoaded(boolean loaded)
        {
            this.loaded = loaded;
        }

        public Conan.PathInfo getPathInfo()
        {
            return pathInfo;
        }

        public void setPathInfo(Conan.PathInfo pathInfo)
        {
            this.pathInfo = pathInfo;
        }

        /**
         * Returns the name of the catalog card factory, if known.
         * @return factory name, null if none.
         */
        public String getFactoryName()
        {
            Analyzer.FactoryInfo fi = getFactoryInfo();
            if (fi == null)
            {
                return null;
            }
            ICatalogCardFactory fa = fi.getFactory();
            if (fa == null)
            {
                return null;
            }
            return fa.getClass().getSimpleName();
        }

    }

    private List<ICatalogCard2> cards = new ArrayList<ICatalogCard2>();
    private SetMultimap<String, Integer> cardNameIndex;
    private HashMap<Class<?>, Collection<Integer>> cardTypeIndex;
    private SetMultimap<Class<?>, Integer> cardSubTypeIndex;
    private SetMultimap<IVersion, Integer> cardVersionIndex;
    private static Comparator<IVersion> versionComparator = new Comparator<IVersion>()
    {
        @Override
        public int compare(IVersion o1, IVersion o2)
        {
            return Version.compare(o1, o2);
        }

    };
    private static Comparator<Integer> integerComparator = new Comparator<Integer>()
    {
        @Override
        public int compare(Integer o1, Integer o2)
        {
            return o1.compareTo(o2);
        }

    };
    private Map<ICatalogCard, CardInfo> cardInfos = new HashMap<ICatalogCard, CardInfo>();
    private List<Catalog> outerLibraries = new ArrayList<Catalog>();
    private outercatalogListener outerListenerRelay = new outercatalogListener();
    private List<ICatalogListener> listeners;
    private List<ICatalogCard> cardOverrides = new ArrayList<ICatalogCard>();

    private Catalog()
    {
        cardNameIndex = HashMultimap.create();
        // HashMap and HashMultimap accept null keys. Cards with a null type or subtype are indexed
        // under null, and checkType and checkSubType treat that key as matching any requested
        // class.
        cardTypeIndex = new HashMap<Class<?>, Collection<Integer>>();
        cardSubTypeIndex = HashMultimap.create();
        // The TreeMultimap looks versions up with Version.compare, not equals, so versions that
        // compare as equal share one entry. The integer comparator keeps each entry's positions in
        // ascending order.
        cardVersionIndex = TreeMultimap.create(versionComparator, integerComparator);
        listeners = new ArrayList<ICatalogListener>();
    }

    public static Catalog create()
    {
        return new Catalog();
    }

    private void addItem(ICatalogCard2 aNewCard)
    {
        cards.add(aNewCard);
        indexOneCard(aNewCard);
        fireCatalogListeners(aNewCard, ICatalogListener.CatalogChange.ADDED);

    }

    private void indexOneCard(ICatalogCard2 aNewCard)
    {
        // Index values are positions in cards, not card identities. indexOf returns the first
        // equal element, so positions are only right while no two entries in cards are equal; the
        // contains check in addCatalogCard keeps it that way for cards added through it.
        Integer index = cards.indexOf(aNewCard);
        Integer indexM = new Integer(index);
        cardNameIndex.put(aNewCard.getName(), indexM);
        indexM = new Integer(index);
        putValueIntoSet(cardTypeIndex, aNewCard.getType(), indexM);
        indexM = new Integer(index);
        cardSubTypeIndex.put(aNewCard.getSubtype(), indexM);
        indexM = new Integer(index);
        cardVersionIndex.put(aNewCard.getVersion(), indexM);
    }

    private void putValueIntoSet(HashMap<Class<?>, Collection<Integer>> map, Class<?> type, Integer index)
    {
        Collection<Integer> set = map.get(type);
        if (set == null)
        {
            set = new CopyOnWriteArraySet<Integer>();
            map.put(type, set);
        }
        set.add(index);
    }

    private CatalogCard addItem(Object newItem, Class<?> type, Class<?> subtype, String itemName, IVersion itemVersion)
    {
        // A card without a name is a user error.
        if (itemName == null)
        {
            throw new InstantiationError(ConanMessages.UNNAMED_CARD.toString());
        }

        CatalogCard aCard = CatalogCard.create();
        aCard.setName(itemName);
        aCard.setDisplayName(itemName);
        aCard.setVersion(itemVersion);
        aCard.setDescription("");
        aCard.setType(type);
        aCard.setSubtype(type);
        aCard.setItem(newItem);
        addItem(aCard);
        return aCard;
    }

    /**
     * Adds an item of any type to the Catalog - used when retrieving an item
     * where the type and subtype in the catalog are unique. Not suitable
     * for interfaces or other generic types. Should not be used if a given
     * type and subtype are likely to have more than one Catalog item available.
     * <p>
     * Add a pre-cast and pre-verified object to the catalog.
     * The type is read from the passed object.
     *
     * @param newItem
     * @param itemName
     * @param itemVersion
     *
     * @return an unmanaged CatalogCard
     */
    @Deprecated
    protected CatalogCard addItem(Object newItem, String itemName, IVersion itemVersion)
    {
        return addItem(newItem, newItem.getClass(), null, itemName, itemVersion);
    }

    /**
     * Returns the CardInfo associated with the card.
     * @param card
     * @return null if card not associated with catalog.
     */
    public CardInfo getCatalogCardInfo(ICatalogCard card)
    {
        return cardInfos.get(card);
    }

    /**
     * Return a list of all ICatalogCards available in the Catalog.
     *
     * @return list of ICatalogCard objects
     */
    public List<ICatalogCard2> getCatalogCards()
    {
        return getCatalogCards(null, null, null, null, null);
    }

    protected Collection<CardInfo> getSekritCardInfos()
    {
        // A live view of this catalog's CardInfos; outer libraries are not included.
        return cardInfos.values();
    }

    /**
     * Retrieves the requested ICatalogCards.
     *
     * @param itemType
     *            	the type to match, or null for any.
     * @param itemSubtype
     *            	the subtype to match, or null for any.
     * @param itemName
     *            	the name to match, or null for any; a name containing '*' is used as a regular expression.
     * @param itemVersion
     *            	the version to match, or null for any.
     * @param itemTags
     *            	the tags set on the criteria card.
     * @return List<ICatalogCard>
     */
    public List<ICatalogCard2> getCatalogCards(Class<?> itemType,
                                               Class<?> itemSubtype,
                                               String itemName,
                                               IVersion itemVersion,
                                               Map<ECatalogCardTag, String> itemTags)
    {
        CatalogCard criteria = CatalogCard.create();
        criteria.setName(itemName);
        criteria.setType(itemType);
        criteria.setSubtype(itemSubtype);
        criteria.setVersion(itemVersion);
        criteria.setTags(itemTags);
        return getCatalogCards(criteria);
    }

    /**
     * Return a List of ICatalogCards that meet the criteria, including the cards
     * of the outer libraries, sorted by name, version and subtype.
     * If any of the requested item's parameters are null, they match everything.
     * <ul><strong>Type:</strong>
     * Matches cards whose type is assignable to the requested type,
     * as well as cards with a null type.
     * </ul><ul><strong>SubType:</strong>
     * Matches cards whose subtype is assignable to the requested subtype,
     * as well as cards with a null subtype.
     * </ul><ul><strong>Name:</strong>
     * Matches the exact name. A name containing '*' is used as a regular expression,
     * for example: .*_phy_hw; the name ".*" matches everything.
     * </ul><ul><strong>Version:</strong>
     * Matches the exact version.
     * </ul><ul><strong>Tags:</strong>
     * Tags are not used for filtering.
     * </ul>
     *
     * @param criteria The item criteria expressed as a catalog card.
     * @return List of ICatalogCard objects that meet the criteria.
     */
    public List<ICatalogCard2> getCatalogCards(ICatalogCard criteria)
    {
        if (criteria == null)
        {
            criteria = CatalogCard.create();
        }

        // First collect the cards of this catalog that match the criteria
        List<ICatalogCard2> result = new ArrayList<ICatalogCard2>(cards.size());
        result.addAll(filterCards(criteria));

        // Cards of outer libraries are appended as well, filtered by the same criteria; a card
        // found in several libraries appears once for each.
        for (Catalog outerLibrary : outerLibraries)
        {
            List<ICatalogCard2> outerResult = outerLibrary.getCatalogCards(criteria);
            result.addAll(outerResult);
        }

        // Sort the combined list.
        CatalogCardSorter sorter = new CatalogCardSorter(false);
        // Sorting by name, version and subtype mixes this catalog's cards with those of the outer
        // libraries; file paths are not compared.
        Collections.sort(result, sorter);

        return result;
    }

    private class NameFilterPredicate implements Predicate<String>
    {

        private String name;
        private final Pattern namePattern;

        public NameFilterPredicate(String name)
        {
            this.name = name;
            namePattern = Pattern.compile(name);
        }

        /*
         * (non-Javadoc)
         * @see com.google.common.base.Predicate#apply(java.lang.Object)
         */
        @Override
        public boolean apply(String arg0)
        {
            Matcher nameMatcher = namePattern.matcher(arg0);
            return nameMatcher.matches();
        }

        /*
         * (non-Javadoc)
         * @see com.google.common.base.Predicate#equals(java.lang.Object)
         */
        @Override
        public boolean equals(Object arg0)
        {
            return name.equals(arg0);
        }
    }

    private List<ICatalogCard2> filterCards(ICatalogCard criteria)
    {
        // When there are no criteria, this is the catalog's own list, not a copy. getCatalogCards
        // copies it into a new list, and other callers must not modify it.
        List<ICatalogCard2> result = cards;
        Set<Integer> intersection = null; // null means no restriction yet
        boolean nonNullCriteria = false;

        String name = criteria.getName();
        // ".*" matches every name, so it is dropped as a criterion. This avoids a regex scan, and
        // when all other criteria are null too, the whole list is returned.
        if (".*".equals(name))
        {
            name = null;
        }

        if (name != null)
        {
            nonNullCriteria = true;
            intersection = checkName(intersection, name);
        }

        Class<?> type = criteria.getType();
        if (type != null)
        {
            nonNullCriteria = true;
            intersection = checkType(intersection, type);
        }

        Class<?> subType = criteria.getSubtype();
        if (subType != null)
        {
            nonNullCriteria = true;
            intersection = checkSubType(intersection, subType);
        }

        IVersion version = criteria.getVersion();
        if (version != null)
        {
            nonNullCriteria = true;
            Set<Integer> versionIndexes = cardVersionIndex.get(version);
            intersection = getIntersectionOrNull(intersection, versionIndexes);
        }

        if (!nonNullCriteria)
        {
            return result;
        }

        result = new ArrayList<ICatalogCard2>();
        if (intersection == null)
        {
            // We have no idea what you want, return empty
            return result;
        }

        // The index sets are unordered, so the positions are sorted to return the matching cards
        // in insertion order.
        Set<Integer> sortedIntersection = Sets.newTreeSet(intersection);
        for (Integer i : sortedIntersection)
        {
            result.add(cards.get(i));
        }

        return result;
    }

    private Set<Integer> checkName(Set<Integer> intersection, String name)
    {
        Set<Integer> nameIndexes;
        // Any '*' makes the whole name a Java regular expression, not a glob, for example
        // ".*_phy_hw". An invalid expression throws PatternSyntaxException from Pattern.compile.
        if (name.contains("*"))
        {
            // The filtered multimap is a view, so its values are copied into a set before being
            // intersected.
            nameIndexes = new HashSet<>(Multimaps.filterKeys(cardNameIndex, new NameFilterPredicate(name)).values());
        }
        else
        {
            nameIndexes = cardNameIndex.get(name);
        }

        intersection = getIntersectionOrNull(intersection, nameIndexes);
        return intersection;
    }

    private Set<Integer> checkSubType(Set<Integer> intersection, Class<?> subType)
    {
        if (intersection != null)
        {

            // Shortcuts: an empty intersection can only stay empty, and with a single candidate
            // its subtype is checked directly instead of scanning the whole subtype index.
            Integer size = intersection.size();
            if (size.equals(0))
            {
                return intersection;
            }

            if (size.equals(1))
            {
                Class<?> candidateSubtype = cards.get(intersection.iterator().next()).getSubtype();
                if (candidateSubtype == null || subType.isAssignableFrom(candidateSubtype))
                {
                    return intersection;
                }
                else
                {
                    return Sets.newHashSet();
                }
            }

        }

        Set<Integer> subTypeIndexes = Sets.newHashSet();
        for (Class<?> clazz : cardSubTypeIndex.keySet())
        {
            // The clazz == null case matches if the catalog card has a '*' / null subtype
            if (clazz == null || subType.isAssignableFrom(clazz))
            {
                subTypeIndexes.addAll(cardSubTypeIndex.get(clazz));
            }
        }

        intersection = getIntersectionOrNull(intersection, subTypeIndexes);
        return intersection;
    }

    private Set<Integer> checkType(Set<Integer> intersection, Class<?> type)
    {
        if (intersection != null)
        {
            // Same shortcuts as checkSubType: an empty set stays empty, and a single candidate is
            // tested against its own type instead of scanning every type key.
            Integer size = intersection.size();
            if (size.equals(0))
            {
                return intersection;
            }

            if (size.equals(1))
            {
                Class<?> candidateType = cards.get(intersection.iterator().next()).getType();
                if (candidateType == null || type.isAssignableFrom(candidateType))
                {
                    return intersection;
                }
                else
                {
                    return Sets.newHashSet();
                }
            }
        }

        Set<Integer> typeIndexes = Sets.newHashSet();
        for (Map.Entry<Class<?>, Collection<Integer>> entry : cardTypeIndex.entrySet())
        {
            Class<?> clazz = entry.getKey();
            // The clazz == null case matches if the catalog card has a '*' / null type
            if (clazz == null || type.isAssignableFrom(clazz))
            {
                typeIndexes.addAll(entry.getValue());
            }
        }
        intersection = getIntersectionOrNull(intersection, typeIndexes);
        return intersection;
    }

    private Set<Integer> getIntersectionOrNull(Set<Integer> intersection, Set<Integer> indexes)
    {
        Object result;
        if (intersection != null)
        {
            // Sets.intersection returns an unmodifiable live view over both sets, not a copy, and
            // each further criterion adds another view on top. The first criterion's set is
            // returned as is, which for an exact name is the multimap's own live set. The result
            // must not be modified, and it follows any later change to the indexes.
            result = Sets.intersection(intersection, indexes);
        }
        else
        {
            result = indexes;
        }
        return (Set<Integer>)result;
    }

    /**
     * Retrieves the first matching ICatalogCard.
     *
     * @see #getCatalogCards(Class, Class, String, IVersion, Map)
     *
     * @param type
     * @param subtype
     * @param name
     * @param version
     * @return The first catalog card that matches.
     */
    public ICatalogCard getCatalogCard(Class<?> type,
                                       Class<?> subtype,
                                       String name,
                                       IVersion version)
    {
        // Get all the catalog cards that match the identifying properties.
        List<ICatalogCard2> ccards = getCatalogCards(type, subtype, name, version, null);
        ICatalogCard result = null;
        if (ccards.size() > 0)
        {
            // The list is sorted ascending, so this is the lowest name, then the lowest version by
            // Version.compare, among the matches of this and all outer libraries.
            result = ccards.get(0);
        }
        return result;
    }

    /**
     * Retrieves an item from library.
     * get the first catalog card that match with the attributes presented.
     *
     * @see #getCatalogCard(Class, Class, String, IVersion)
     *
     * @param itemType the entity type.
     * @param itemSubtype the subtype that belongs to the entity type.
     * @param itemName the entity name.
     * @param itemVersion the entity version.
     * @return get the requested item.
     */
    public <T> T getItem(Class<T> itemType,
                         Class<?> itemSubtype,
                         String itemName,
                         IVersion itemVersion)
    {
        ICatalogCard p = getCatalogCard(itemType, itemSubtype, itemName, itemVersion);
        if (p != null)
        {
            Object resultO = p.getObject(itemType);
            // The cast is unchecked; a wrong type only fails with a ClassCastException where the
            // caller uses the result.
            return (T)resultO;
        }
        // the caller should confirm that he got something.
        return null;
    }

    /**
     * Returns an AltNode representation of the Catalog.
     * @return AltNode representation.
     */
    public AltNode toAltNode()
    {
        AltNode a = new AltNode(getClass().getName());
        AltNode.Builder b = new AltNode.Builder(a);
        // Includes outer library cards, in sorted order; missing fields are written as null.
        List<ICatalogCard2> plugins = getCatalogCards();
        b.addAssignment("pluginCount", plugins.size());
        for (ICatalogCard aPlugin : plugins)
        {
            String aPluginName = null;
            String typeString = null;
            String subtypeString = null;
            String versionString = null;
            if (aPlugin != null)
            {
                aPluginName = aPlugin.getName();
                Class<?> type = aPlugin.getType();
                if (type != null)
                {
                    typeString = type.getName();
                }
                IVersion version = aPlugin.getVersion();
                if (version != null)
                {
                    versionString = version.toString();
                }
                Class<?> subtype = aPlugin.getSubtype();
                if (subtype != null)
                {
                    subtypeString = subtype.getName();
                }
            }

            b.beginSection("plugin", aPluginName);
            b.addAssignment("type", typeString);
            b.addAssignment("subtype", subtypeString);
            b.addAssignment("version", versionString);
            b.addAssignment("name", aPluginName);
            b.endSection();
        }
        return a;
    }

    /*
     * (non-Javadoc)
     * @see java.lang.Object#toString()
     */
    @Override
    public String toString()
    {
        AltNode a = toAltNode();
        return a.toString();
    }

    static IVersion getVersion(ICatalogCard card)
    {
        IVersion result = null;
        try
        {
            // Any failure to read the version counts as no version
            result = card.getVersion();
        }
        catch (Throwable t)
        {
            result = null;
        }
        return result;
    }

    /**
     * Sorts catalog cards by name, then version, then subtype and, optionally,
     * by file. Comparing files is useful when looking for duplicate cards.
     */
    protected static class CatalogCardSorter implements Comparator<ICatalogCard>
    {

        boolean comparePaths = false;

        /**
         *
         * @param comparePaths true=compare file path as well
         */
        public CatalogCardSorter(boolean comparePaths)
        {
            this.comparePaths = comparePaths;
        }

        /**
         * Compares name, version, subtype and, optionally, file of two catalog cards.
         * Null names and files sort last.
         * @param p1
         * @param p2
         * @return
         */
        @Override
        public int compare(ICatalogCard p1, ICatalogCard p2)
        {
            int result = 0;

            String p1Name = p1.getName();
            String p2Name = p2.getName();

            if (p1Name == null && p2Name == null)
            {
                result = 0;
            }
            else if (p1Name == null)
            {
                result = 1;
            }
            else if (p2Name == null)
            {
                result = -1;
            }
            else
            {
                result = p1Name.compareTo(p2Name);
            }

            if (result != 0)
            {
                return result;
            }

            IVersion p1Version = getVersion(p1);
            IVersion p2Version = getVersion(p2);
            // getVersion turns any failure into a null version, so a card that throws still sorts.
            result = Version.compare(p1Version, p2Version);

            if (result != 0)
            {
                return result;
            }

            // classToName maps a null subtype to "", which sorts before any class name.
            String p1ClassName = classToName(p1.getSubtype());
            String p2ClassName = classToName(p2.getSubtype());
            result = p1ClassName.compareTo(p2ClassName);

            if (result != 0)
            {
                return result;
            }

            // Names, versions and subtypes are equal here
            if (comparePaths && (p1 instanceof ICatalogCard2) && (p2 instanceof ICatalogCard2))
            {
                String p1File = ((ICatalogCard2)p1).getCardFile();
                String p2File = ((ICatalogCard2)p2).getCardFile();

                if (p1File == null && p2File == null)
                {
                    result = 0;
                }
                else if (p1File == null)
                {
                    result = 1;
                }
                else if (p2File == null)
                {
                    result = -1;
                }
                else
                {
                    result = p1File.compareTo(p2File);
                }

                if (result != 0)
                {
                    return result;
                }
            }
            return result;
        }

    }

    protected static String classToName(Class<?> k)
    {
        String result = "";
        if (k != null)
        {
            result = k.getName();
        }
        return result;
    }

    public void addOuterLibrary(Catalog outerLibrary)
    {
        outerLibraries.add(outerLibrary);
        // The relay forwards changes in the outer library to this catalog's own listeners.
        outerLibrary.addCatalogListener(outerListenerRelay);
        fireCatalogListeners();
    }

    public void removeOuterLibrary(Catalog outerLibrary)
    {
        outerLibrary.removeCatalogListener(outerListenerRelay);
        outerLibraries.remove(outerLibrary);
        fireCatalogListeners();
    }

    public void addCatalogListener(ICatalogListener catalogListener)
    {
        listeners.add(catalogListener);
    }

    public void removeCatalogListener(ICatalogListener catalogListener)
    {
        listeners.remove(catalogListener);
    }

    public void fireCatalogListeners(ICatalogCard who, ICatalogListener.CatalogChange what)
    {
        for (ICatalogListener catalogListener : listeners)
        {
            catalogListener.entityUpdated(who, what);
        }
    }

    public void fireCatalogListeners()
    {
        for (ICatalogListener catalogListener : listeners)
        {
            catalogListener.catalogUpdated();
        }
    }

    /**
     * Relays events from outer libraries to this catalog's listeners, so they also see changes in
     * nested catalogs.
     */
    protected class outercatalogListener implements ICatalogListener
    {

        @Override
        public void entityUpdated(ICatalogCard who, ICatalogListener.CatalogChange what)
        {
            fireCatalogListeners(who, what);
        }

        @Override
        public void catalogUpdated()
        {
            fireCatalogListeners();
        }

    }

    /**
     * Add a card to the catalog, leaving factory info empty.  Use this
     * method when a card "appears" in the catalog but does not
     * arrive from a factory.
     * @param card
     */
    public void addCatalogCard(ICatalogCard card)
    {
        addCatalogCard(card, /* file */null, /* factory */null, /* logger */null, /* time */0.0);
    }

    private static boolean classIsDuallyVisible(Class<?> k)
    {
        if (k == null)
        {
            return true;
        }
        Class<?> kPrime = null;
        // Look the class up again by name; it may not be found.
        try
        {
            String kName = k.getName();
            kPrime = Class.forName(kName);
        }
        catch (Throwable e)
        {
            // ignore, a class that can't be found counts as visible
        }

        // false only when a class of the same name is found and is a different Class object, that
        // is, one defined by another class loader. Class.forName resolves through the class loader
        // of Catalog. A null class, or one that can't be found, counts as visible.
        if (kPrime != null && k != kPrime)
        {
            return false;
        }
        return true;

    }

    /**
     *
     * @param card
     * @param file
     * @param factoryInfo
     * @param logger
     * @param analysisTime
     * @return the new CardInfo, or null if the card is already in the catalog
     */
    protected CardInfo addCatalogCard(ICatalogCard card, String file, Analyzer.FactoryInfo factoryInfo, IMessageLogger logger,
                                      double analysisTime)
    {
        // contains uses equals; an equal card is rejected with a warning and null is returned.
        if (cards.contains(card))
        {
        	MessageUtils.warningF(logger, null, EMessageID.Other, ConanMessages.DUPLICATE_CARD);
            return null;
        }

        Class<?> type = card.getType();
        Class<?> subtype = card.getSubtype();

        // Warn when the type or subtype can't be resolved to the same class by name.
        if (type != null)
        {
            if (!classIsDuallyVisible(type))
            {
            	MessageUtils.warningF(logger, null, EMessageID.Other, ConanMessages.INVISIBLE_TYPE, card.getName(), type.getSimpleName());
            }
        }

        if (subtype != null)
        {
            if (!classIsDuallyVisible(subtype))
            {
            	MessageUtils.warningF(logger, null, EMessageID.Other, ConanMessages.INVISIBLE_SUBTYPE, card.getName(), subtype.getSimpleName());
            }
        }

        CardInfo cardInfo = new CardInfo();
        cardInfo.setCard(card);
        // This must come after setCard: setCard copies the card's own file into cardFile, and this
        // replaces it with the file passed in, even when that is null.
        cardInfo.setCardFile(file);
        cardInfo.setFactory(factoryInfo);
        cardInfo.setAnalysisTime(analysisTime);
        addCatalogCard(cardInfo);
        return cardInfo;
    }

    /**
     * Add the specified CardInfo to the catalog, after applying
     * any overrides.
     * @param cardInfo
     */
    public void addCatalogCard(CardInfo cardInfo)
    {
        // Cards that are not ICatalogCard2 are copied into a CatalogCard, so every stored card
        // carries the factory name and file path from its CardInfo.
        ICatalogCard2 card;
        ICatalogCard card1 = cardInfo.getCard();
        if (card1 instanceof ICatalogCard2)
        {
            card = (ICatalogCard2)card1;
        }
        else
        {
            CatalogCard cc = CatalogCard.create(card1);
            cc.setFactoryName(cardInfo.getFactoryName());
            cc.setFilePath(cardInfo.getCardFile());
            card = cc;
        }

        // Apply if available.
        ICatalogCard override = getCardOverride(card);
        if (override != null)
        {
            card = applyCardOverride(card, override);
            // setCard replaces cardFile with the overridden card's own getCardFile() value and
            // switches the card that cardInfos is keyed by. The put below therefore has to use
            // this final card.
            cardInfo.setCard(card);
        }

        cardInfos.put(card, cardInfo);
        addItem(card);
    }

    private ICatalogCard2 applyCardOverride(ICatalogCard card, ICatalogCard overrideIface)
    {
        // Fields are copied from the override only when it sets them; null or empty values keep
        // the card's own value.
        CatalogCard newCard = CatalogCard.create(card);
        CatalogCard override = CatalogCard.create(overrideIface);
        if (override.getDisplayName() != null)
        {
            newCard.setDisplayName(override.getDisplayName());
        }
        if (override.getDescription() != null)
        {
            newCard.setDescription(override.getDescription());
        }
        List<String> overrideCategories = override.getCategories();
        // A category list holding a single blank entry counts as empty and leaves the card's
        // categories unchanged.
        if (overrideCategories.size() > 0
                && (overrideCategories.size() != 1 || !AltString.isBlank(overrideCategories.get(0))))
        {
            newCard.setCategories(overrideCategories);
        }
        if (override.getTags().size() > 0)
        {
            newCard.setTags(override.getTags());
        }
        if (override.getSourceFiles() != null)
        {
            newCard.setSourceFiles((Collection)override.getSourceFiles());
        }

        // Tags2 are merged key by key: override values replace the card's, and a blank override
        // value removes that key.
        Map<String, String> tags2 = new HashMap<String, String>();
        for (String key : newCard.getTags2())
        {
            String value = newCard.getTag2(key);
            tags2.put(key, value);
        }
        for (String key : override.getTags2())
        {
            String value = override.getTag2(key);
            if (AltString.isBlank(value))
            {
                tags2.remove(key);
            }
            else
            {
                tags2.put(key, value);
            }
        }
        newCard.setTags2(tags2);

        if (override.getFilePath() != null)
        {
            newCard.setFilePath(override.getFilePath());
        }
        if (override.getDocumentUrls().size() > 0)
        {
            newCard.setDocumentUrls(override.getDocumentUrls());
        }
        return newCard;
    }

    private ICatalogCard getCardOverride(ICatalogCard card)
    {
        ICatalogCard result = null;
        for (ICatalogCard override : cardOverrides)
        {
            boolean nameCorrect = nameOverrideMatches(override.getName(), card.getName());
            String versionCheck = override.getVersion().getShortString();
            // A version whose short string is "0" matches every card version. ensureOverrideValid
            // sets that version on overrides added without one, so override.getVersion() is never
            // null here.
            boolean versionWildcard = "0".equals(versionCheck.toString());
            boolean versionCorrect = versionWildcard || card.getVersion() != null
                    && versionCheck.equals(card.getVersion().getShortString());
            // Types are compared by identity, so classes with the same name from different loaders
            // do not match. A null type or subtype on the override matches anything.
            boolean typesCorrect =
                    (override.getType() == card.getType() || override.getType() == null)
                            && (override.getSubtype() == card.getSubtype() || override.getSubtype() == null);
            if (nameCorrect && typesCorrect && versionCorrect)
            {
                // Overrides are tried in the order they were added, and the first match wins;
                // later matching overrides are ignored.
                result = override;
                break;
            }
        }
        return result;
    }

    /**
     * If pattern has any glob characters (* ?), embed it in a regexp and test whether the name matches.
     * Else do a straight String.equals().
     * @param pattern
     * @param name
     * @return
     */
    public static boolean nameOverrideMatches(String pattern, String name)
    {
        if (pattern.contains("*") || pattern.contains("?"))
        {
            // Pattern.quote wraps the whole pattern in \Q...\E. Each glob character closes the
            // quote, inserts a regex wildcard and reopens it; "*" becomes ".*" and "?" becomes
            // ".?", so "?" matches zero or one character. For example "foo*" becomes
            // \Qfoo\E.*\Q\E, which matches "foobar". matches() must cover the whole name.
            String newPattern = Pattern.quote(pattern)
                    .replaceAll("\\*", "\\\\E.*\\\\Q").replaceAll("\\?", "\\\\E.?\\\\Q");
            return name.matches(newPattern);
        }
        return pattern.equals(name);
    }

    public void removeCatalogCards(Collection<ICatalogCard> _cards)
    {
        if (_cards.isEmpty())
        {
            // Small optimization.
            return;
        }
        // Removing from the key set also removes the map entries.
        cardInfos.keySet().removeAll(_cards);
        cards.removeAll(_cards);
        // Reindex
        cardNameIndex.clear();
        cardTypeIndex.clear();
        cardSubTypeIndex.clear();
        cardVersionIndex.clear();
        for (ICatalogCard2 oneCard : cards)
        {
            indexOneCard(oneCard);
        }

        for (ICatalogCard card : _cards)
        {
            // Listeners run after the indexes are rebuilt, so a listener that queries the catalog
            // sees the new state.
            fireCatalogListeners(card, ICatalogListener.CatalogChange.REMOVED);
        }
    }

    public void removeCatalogCard(ICatalogCard card)
    {
        cardInfos.remove(card);
        cards.remove(card);
        // Reindex
        cardNameIndex.clear();
        cardTypeIndex.clear();
        cardSubTypeIndex.clear();
        cardVersionIndex.clear();
        for (ICatalogCard2 oneCard : cards)
        {
            indexOneCard(oneCard);
        }
        fireCatalogListeners(card, ICatalogListener.CatalogChange.REMOVED);
    }

    /**
     * Removes all cards of this Catalog.
     */
    public void clear()
    {
        // No listeners are notified.
        cards.clear();
        cardInfos.clear();
        cardNameIndex.clear();
        cardTypeIndex.clear();
        cardSubTypeIndex.clear();
        cardVersionIndex.clear();
    }

    protected void clearFileCards()
    {
        // Cards are collected first and removed afterwards, because removing while iterating over
        // cards would break the iteration.
        List<ICatalogCard> cardsToRemove = new ArrayList<ICatalogCard>();
        for (ICatalogCard card : cards)
        {
            // The file is null if the card was not loaded from a file.
            CardInfo ci = getCatalogCardInfo(card);
            // The file is null for cards added without one, such as those added through
            // addCatalogCard(ICatalogCard).
            String f = ci.getCardFile();
            if (f != null)
            {
                cardsToRemove.add(card);
            }
        }
        removeCatalogCards(cardsToRemove);
    }

    public int getCatalogCardCount()
    {
        return cards.size();
    }

    private static boolean pruneIdenticalCardsInMultipleFiles(CardInfo cardInfo)
    {
        String file = cardInfo.getCardFile();
        file = Utilities.nonNull(file);

        // A null file is treated as "", so it never counts as a jar.
        if (file.endsWith(".jar"))
        {
            // Identical cards from jars are pruned even when they come from different files.
            return true;
        }

        return false;
    }

    /**
     * If more than one card has the same name, version, type, subtype and file
     * (or comes from a jar), remove all but the last of them in sorted order.
     * <p>
     * Don't call this method unless you know what you are doing.
     *
     * @return Number of entries removed.
     */
    public int pruneDuplicates()
    {
        int duplicateCount = 0;

        // First build a sorted list of everything by name
        List<ICatalogCard> duplicates = new ArrayList<ICatalogCard>();
        List<ICatalogCard2> ccards = getDuplicateSortedCatalogCards();

        // Now a pass thru the list, comparing each card with the previous one.
        ICatalogCard lastCard = null;
        CardInfo lastCardInfo = null;
        for (ICatalogCard card : ccards)
        {
            CardInfo cardInfo = getCatalogCardInfo(card);
            // The earlier of two duplicates is removed.
            if (lastCard != null
                    && AltString.equals(card.getName(), lastCard.getName())
                    && Version.equals(card.getVersion(), lastCard.getVersion())
                    && card.getType() == lastCard.getType()
                    && card.getSubtype() == lastCard.getSubtype()
                    && (pruneIdenticalCardsInMultipleFiles(cardInfo)
                            || (lastCardInfo != null && AltString.equals(cardInfo
                                    .getCardFile(), lastCardInfo.getCardFile()))))
            {
                duplicates.add(lastCard);
            }
            lastCard = card;
            lastCardInfo = cardInfo;
        }

        removeCatalogCards(duplicates);
        duplicateCount = duplicates.size();

        return duplicateCount;
    }

    /**
     * Return a sorted list of all of the cards in the Catalog.  Cards are sorted by
     * name, then version, then subtype, then file.
     * <p>
     * Don't call this method unless you know what you are doing.
     *
     * @return sorted list of ICatalogCard objects
     */
    private List<ICatalogCard2> getDuplicateSortedCatalogCards()
    {
        List<ICatalogCard2> toSort = Lists.newArrayList(cards);
        Collections.sort(toSort, new CatalogCardSorter(/* comparePaths */true));
        return toSort;
    }

    /**
     * Add a card override.
     * If a name or version is not provided then a zero-length string or zero
     * is used for the name and version respectively; a zero version matches all versions.
     * A null type or subtype matches all types or subtypes.
     * @param card
     */
    public void addCardOverride(ICatalogCard card)
    {
        card = ensureOverrideValid(card);
        cardOverrides.add(card);
    }

    private static ICatalogCard ensureOverrideValid(ICatalogCard card)
    {
        CatalogCard newCard = null;
        // The card is copied only when something has to be filled in; otherwise the caller's card
        // is stored unchanged.
        if (card.getName() == null)
        {
            newCard = CatalogCard.create(card);
            newCard.setName("");
        }
        if (card.getVersion() == null)
        {
            if (newCard == null)
            {
                newCard = CatalogCard.create(card);
            }
            // The "0" version is what getCardOverride treats as matching any version.
            newCard.setVersion(Version.create("0"));
        }
        if (newCard != null)
        {
            card = newCard;
        }
        return card;
    }

}
