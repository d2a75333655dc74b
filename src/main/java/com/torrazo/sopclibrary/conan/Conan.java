package com.torrazo.sopclibrary.conan;

import com.torrazo.entityinterfaces.message.IMessageLogger;
import com.torrazo.librarianinterfaces.ICatalogCard;
import com.torrazo.librarianinterfaces.ICatalogCardFactory;
import com.torrazo.librarianinterfaces.ICatalogCardProvider;
import com.torrazo.librarianinterfaces.ICatalogListener;
import com.torrazo.librarianinterfaces.ILibrarian;
import com.torrazo.librarianinterfaces.IModifiableLibrarian;
import com.torrazo.librarianinterfaces.IVersion;
import com.torrazo.sopclibrary.conan.legacyjarfactory.JarFactory;
import com.torrazo.sopcmodel.extensions.ICatalogCard2;
import com.torrazo.sopcmodel.extensions.ICatalogCardFactory2;
import com.torrazo.sopcmodel.extensions.IDeviceFamilyUpgradeInfo;
import com.torrazo.sopcmodel.ipupgrade.OutdatedIpInfo;
import com.torrazo.sopcmodel.util.CatalogCard;
import com.torrazo.sopcmodel.util.IExternalEnsembleValidator;
import com.torrazo.sopcmodel.util.IOutdatedIpInfo;
import com.torrazo.sopcmodel.util.MessageLogger;
import com.torrazo.sopcmodel.util.MessageUtils;
import com.torrazo.utilities.AltConsole;
import com.torrazo.utilities.AltFile;
import com.torrazo.utilities.AltString;
import com.torrazo.utilities.altNode.AltNode;
import com.torrazo.utilities.altNode.AltNodeXML;

import java.io.File;
import java.io.FileNotFoundException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.List;
import java.util.Map;

import org.apache.commons.lang3.StringUtils;

/**
 * This is the class that finds and manages plugins and other information.
 * <p>
 * Instead of having many findXXXX methods, it generalizes the concept of a
 * CatalogCard and just stores a collection of plugins there.
 */
public final class Conan implements IModifiableLibrarian {

    protected Analyzer analyzer = Analyzer.create();

    protected Catalog catalog = Catalog.create();

    /**
     * This inner class is not static, so it shares this Conan's catalog and search path.
     */
    private ConanPublicLibrarian publicLibrarian = new ConanPublicLibrarian();
    /**
     * There are two search paths. One for factories and one for client plugins.
     * This is the latter.
     */
    private List<PathInfo> searchPath = new ArrayList<PathInfo>();
    /**
     * The paths used to find code factories.
     */
    private List<String> factorySearchPath = new ArrayList<String>();

    private IpMigrationMapper migrationMapper = new IpMigrationMapper();

    private OutdatedIpInfo outdatedIpInfo = new OutdatedIpInfo();

    /**
     * A default message logger, if one is supplied.
     */
    private IMessageLogger msgLogger = null;

    /**
     * Instances are made through create().
     */
    private Conan() {
    }

    /**
     * Utility to return a non-null logger with "higher priority" than the context
     * logger. This is the logger that function-specific methods will use.
     *
     * @param methodLogger logger supplied to the calling method, possibly null
     * @return the method logger, else the default logger, else a new logger
     */
    protected IMessageLogger getALogger(IMessageLogger methodLogger) {
        // Priority order: the method's logger, then the default logger, then a fresh logger on
        // every call.
        if (methodLogger != null) {
            return methodLogger;
        }
        if (msgLogger != null) {
            return msgLogger;
        }
        return MessageLogger.create();
    }

    public static Conan create() {
        return new Conan();
    }

    /**
     * Add a factory location string to the factory search path. Wildcards are OK.
     * The simple name of {@link JarFactory} installs that factory directly.
     *
     * @param aFactoryLocationPattern a factory location string such as c:/foo/*.jar
     * @param msgLogger can be null
     * @return the number of factories added
     */
    public int addFactories(String aFactoryLocationPattern,
                            IMessageLogger msgLogger) {
        // A null or empty pattern adds nothing and is not recorded.
        if (StringUtils.isEmpty(aFactoryLocationPattern)) {
            return 0;
        }
        // The name "JarFactory", in any letter case, installs that factory for ".jar" files. Such
        // a call is not recorded in factorySearchPath, so toString does not list it.
        if (StringUtils.equalsIgnoreCase(aFactoryLocationPattern, JarFactory.class.getSimpleName())) {
            ICatalogCardFactory jarFactory = new JarFactory();
            addFactory(jarFactory, null, ".jar");
            return 1;
        }
        ILibrarian plugin = getPublicLibrarian();
        // The pattern is recorded before instantiation, so it appears in toString even when it
        // yields no factory.
        factorySearchPath.add(aFactoryLocationPattern);
        msgLogger = getALogger(msgLogger);
        List<Analyzer.FactoryInfo> factoryCandidates =
                Analyzer.instantiateFactories(aFactoryLocationPattern, msgLogger);
        int factoryCount = 0;
        for (Analyzer.FactoryInfo fi : factoryCandidates) {
            // hook the factory up to the public librarian, then register it with the analyzer
            ICatalogCardFactory factory = fi.getFactory();
            // Factories get the public librarian, which can search but refuses to add to the
            // catalog.
            factory.setLibrarian(plugin);
            analyzer.addFactory(fi);
            factoryCount++;
        }
        return factoryCount;
    }

    /**
     * Used to ascertain what factories have been installed.
     *
     * @return information on all factories
     */
    public List<Analyzer.FactoryInfo> getFactoryInfos() {
        return analyzer.getFactoryInfos();
    }

    /**
     * Get information about a single factory.
     *
     * @param factoryName simple class name, ie no packaging
     * @return null if factory does not exist. Else information.
     */
    public Analyzer.FactoryInfo getFactoryInfo(String factoryName) {
        return analyzer.getFactoryInfo(factoryName);
    }

    /**
     * Return the factory info of the factory that instantiated the card.
     *
     * @param card
     * @return the factory, or null if the card is not in the catalog
     */
    public Analyzer.FactoryInfo getCatalogCardFactoryInfo(ICatalogCard card) {
        Analyzer.FactoryInfo result = null;
        Catalog.CardInfo cardInfo = catalog.getCatalogCardInfo(card);
        if (cardInfo != null) {
            result = cardInfo.getFactoryInfo();
        }
        return result;
    }

    /**
     * Returns null for a card not in the catalog, as getCatalogCardFactoryInfo expects.
     */
    public Catalog.CardInfo getCardInfo(ICatalogCard card) {
        return catalog.getCatalogCardInfo(card);
    }

    /**
     * Add a factory. This is one of the extended API methods ...
     *
     * @param factory the added factory
     */
    public void addFactory(com.torrazo.sopcmodel.extensions.ICatalogCardFactory2 factory) {
        // An ICatalogCardFactory2 supplies its own extensions.
        addFactory(factory, null, factory.getFileExtensions());
    }

    @Deprecated
    public void addFactory(ICatalogCardFactory factory) {
        addFactory(factory, (String) null, (String[]) null);
    }

    @Deprecated
    public void addFactory(ICatalogCardFactory factory, String origin) {
        addFactory(factory, origin, (String[]) null);
    }

    /**
     * Add a factory to the Conan library searcher!
     *
     * @param factory         the factory
     * @param origin          if it came from a jar file, this is the simple name of the jar file
     * @param extensionsArray a list of file extensions handled by the factory, eg .car
     *                        or ".catalog". For an {@link ICatalogCardFactory2} these
     *                        come from the factory itself.
     */
    synchronized public void addFactory(ICatalogCardFactory factory, String origin, String... extensionsArray) {
        // Varargs: a single extension such as ".jar" becomes a one-element list.
        List<String> extensions = extensionsArray == null ? new ArrayList<String>() : Arrays.asList(extensionsArray);
        factory.setLibrarian(getPublicLibrarian());
        analyzer.addFactory(factory, origin, extensions);
    }

    /**
     * Scan the specified plugin search path to look for plugins.
     *
     * @return the number of catalog cards added
     */
    protected synchronized int addPluginsInner(PathInfo pathInfo,
                                               IMessageLogger msgLogger) {
        String aPluginLocationPattern = pathInfo.getPathPattern();
        IMessageLogger unNullLogger = getALogger(msgLogger);
        // Counts the net growth of the catalog rather than the cards the analyzer delivered. For
        // example, 40 cards before and 47 after gives 7.
        int s0 = catalog.getCatalogCardCount();
        Analyzer.IAnalyzerResults analyzerResults = getCardAdder(pathInfo);
        int filesChecked = analyzer.analyze(aPluginLocationPattern, analyzerResults, unNullLogger);
        // Added rather than assigned, so a path scanned more than once keeps a running total.
        pathInfo.filesChecked += filesChecked;
        int s1 = catalog.getCatalogCardCount();
        int pluginCount = s1 - s0;
        return pluginCount;
    }

    /**
     * Create the analyzer results that put found cards into the catalog.
     *
     * @param pathInfo path to record on each card, possibly null
     * @return the results receiver
     */
    private Analyzer.IAnalyzerResults getCardAdder(final PathInfo pathInfo) {
        // pathInfo may be null, in which case cards are added without path information.
        Analyzer.IAnalyzerResults analyzerResults = new Analyzer.IAnalyzerResults() {

            public void addCard(Catalog.CardInfo cardInfo) {
                if (pathInfo != null) {
                    cardInfo.setPathInfo(pathInfo);
                }
                catalog.addCatalogCard(cardInfo);
            }

            public void addOverrideCard(ICatalogCard card) {
                if (card != null) {
                    // Null override cards are dropped.
                    catalog.addCardOverride(card);
                }
            }

        };
        return analyzerResults;
    }

    /**
     * Wrapper that keeps track of performance information.
     */
    synchronized protected int addPlugins(PathInfo ap,
                                          IMessageLogger msgLogger) {
        // Times one path search in seconds. For example, t1 = 1000 ms and t2 = 3500 ms gives 2.5
        // s. Marking the path as searched here is what stops addAllPlugins and findCatalogCard
        // from scanning it again.
        double t1 = System.currentTimeMillis();
        int result = addPluginsInner(ap, msgLogger);
        double t2 = System.currentTimeMillis();
        ap.pluginsFound = result;
        ap.beenSearched = true;
        ap.timeSpentSearching = (t2 - t1) / 1000.0;
        return result;
    }

    /**
     * Add the plugins of every path not yet searched. This is a potentially
     * time-consuming operation.
     */
    protected int addAllPlugins(IMessageLogger msgLogger) {
        msgLogger = getALogger(msgLogger);
        int result = 0;
        int pathCount = searchPath.size();
        int pathIndex = 0;
        // Progress runs from 0 to the path count. The value is bumped before each path, so the
        // last path reports pathCount.
        MessageUtils.progressRange(msgLogger, 0, pathCount);
        for (PathInfo ap : searchPath) {
            pathIndex++;
            MessageUtils.progressValue(msgLogger, pathIndex);
            // Paths already searched are skipped, so repeated calls only scan paths added since
            // the last one.
            if (!ap.beenSearched) {
                // This is the catalog total so far, not a count for this path; it is shown in the
                // progress message.
                int pluginCount = catalog.getCatalogCardCount();
                MessageUtils.progressF(msgLogger, ConanMessages.ANALYZING_DIRECTORY,
                        new Object[]{pluginCount, ap.originalPathPattern, ap.description});
                result += addPlugins(ap, msgLogger);
            }
        }
        // Listeners are notified only when at least one card was added.
        if (result > 0) {
            /*
             * New cards were found, so tell the listeners.
             */
            catalog.fireCatalogListeners(null, ICatalogListener.CatalogChange.UPDATED);
        }
        return result;
    }

    /**
     * Add a plugin path. This is a pattern of files; an existing directory is
     * scanned for the files it contains.
     *
     * @param aPluginLocationPattern
     */
    public void addPluginPath(String aPluginLocationPattern, String description) {
        if (aPluginLocationPattern == null) {
            return;
        }
        // Ensures description is never null; addPluginPath(PathInfo) calls description.length().
        description = StringUtils.trimToEmpty(description);
        String sanitizedPLP = aPluginLocationPattern;
        sanitizedPLP = AltFile.goodSlash(sanitizedPLP);
        // A relative pattern is resolved against ".".
        sanitizedPLP = AltFile.getAbsolutePath(".", sanitizedPLP);

        /*
         * An existing directory is taken as a request to *scan* the directory
         * for plugins, so a wildcard is appended.
         */
        if (AltFile.isExistingDirectory(sanitizedPLP)) {
            sanitizedPLP = AltFile.ensureTrailingSlash(sanitizedPLP);
            sanitizedPLP += "*";
        }
        PathInfo ap = new PathInfo();
        ap.pathPattern = sanitizedPLP;
        ap.originalPathPattern = aPluginLocationPattern; // eg ".././mycatalog/proj1/plug*.xyz" for diagnostic purposes
        ap.description = description;
        addPluginPath(ap);
    }

    public void addPluginPath(String aPluginLocationPattern,
                              Enum<?> description) {
        // Here description must be non-null, unlike the String overload, which accepts null.
        String s = description.toString();
        addPluginPath(aPluginLocationPattern, s);
    }

    public List<PathInfo> getPluginPaths() {
        // A new list is returned, so callers cannot reorder or shorten searchPath. The PathInfo
        // objects themselves are shared.
        List<PathInfo> result = new ArrayList<PathInfo>();
        result.addAll(searchPath);
        return result;
    }

    public List<ICatalogCard> getCatalogCards(ICatalogCard criteria) {
        // Every unsearched path is scanned before the query.
        addAllPlugins(null);
        // The cast goes through List<?> because the two list types do not convert directly; no new
        // list is made.
        return (List<ICatalogCard>) (List<?>) catalog.getCatalogCards(criteria);
    }

    public void addCatalogCard(ICatalogCard card) {
        catalog.addCatalogCard(card);
    }

    public void addItem(ICatalogCard item) {
        addCatalogCard(item);
    }

    public void removeCatalogCard(ICatalogCard card) {
        catalog.removeCatalogCard(card);
    }

    /**
     * Add a plugin path into the list of places to search.
     *
     * @param ap
     */
    private void addPluginPath(PathInfo ap) {
        // Statistics are reset, so a PathInfo added again is searched again. searchPath is a list,
        // so a duplicate pattern is kept and scanned twice.
        ap.beenSearched = false;
        ap.timeSpentSearching = 0.0;
        ap.pluginsFound = 0;
        searchPath.add(ap);
        String msg = "adding search path " + AltString.quote(ap.originalPathPattern) + " as "
                + AltString.quote(ap.pathPattern);
        if (ap.description.length() > 0) {
            msg += " because " + ap.description;
        }
        AltConsole.dprint(3, msg);
    }

    /**
     * Utility method to return the first unsearched path
     *
     * @return null means none remain
     */
    protected PathInfo getFirstUnsearchedPath() {
        // Paths are returned in the order they were added, so earlier paths are always searched
        // first.
        for (PathInfo ap : searchPath) {
            if (!ap.beenSearched) {
                return ap;
            }
        }
        return null;
    }

    /**
     * This is a specialized plugin. You can search any time but you can't add
     * plugins.
     */
    class ConanPublicLibrarian implements ILibrarian {

        public void setProjectSearchPath(Collection<File> path) {
            // IllegalAccessError is an Error, so callers that catch Exception do not catch it.
            throw new IllegalAccessError();
            // because setProjectSearchPath does not make sense here
        }

        public Collection<File> getProjectSearchPath() {
            throw new IllegalAccessError();
            // because getProjectSearchPath does not make sense here
        }

        public void startCataloging(IMessageLogger msgLogger) {
            throw new IllegalAccessError(); // because startCataloging does not make sense here
        }

        /**
         * Without a version every path is scanned before choosing, so the pick comes from the
         * whole catalog. With a version, paths are scanned one at a time in search-path order
         * until a match appears, and later paths stay unscanned. The loop always ends: each pass
         * either finds a card or marks one more path as searched.
         */
        public synchronized ICatalogCard2 findCatalogCard(Class<?> type, Class<?> subtype, String name,
                                                          IVersion version, IMessageLogger msgLogger) {
            ICatalogCard2 result = null;
            /*
             * Without a version, all paths are searched before picking a card.
             */
            if (version == null) {
                addAllPlugins(msgLogger);
            }

            // otherwise incrementally add plugins until a match turns up
            while (true) {
                List<ICatalogCard2> cards = Conan.this.getCatalog().getCatalogCards(type, subtype, name, version, null);
                if (cards.size() >= 1) {
                    // Only the first card of the catalog's list is returned; any further matches
                    // are ignored.
                    result = cards.get(0);
                    break;
                }
                // do we have any paths left?
                PathInfo ap = getFirstUnsearchedPath();
                if (ap == null) {
                    break;
                }
                // add that path
                addPlugins(ap, msgLogger);
            }

            return result;
        }

        public List<ICatalogCard> analyse(File file,
                                          boolean addToLibrary, IMessageLogger msgLogger) {
            // The public librarian only allows read-only analysis; asking to add to the library
            // raises an Error.
            if (addToLibrary) {
                throw new IllegalAccessError("plugins may not modify catalog");
            }
            return Conan.this.analyse(file, addToLibrary, msgLogger);
        }

        public List<ICatalogCard> getCatalog(Class<?> type) {
            IMessageLogger msgLogger = getALogger(null);
            addAllPlugins(msgLogger);
            return (List<ICatalogCard>) (List<?>) catalog.getCatalogCards(type, null, null, null, null);
        }

        public void addCatalogListener(ICatalogListener listener) {
            catalog.addCatalogListener(listener);
        }

        public void removeCatalogListener(ICatalogListener listener) {
            catalog.removeCatalogListener(listener);
        }

        @SuppressWarnings("rawtypes")
        public boolean hasExtension(Class extension) {
            // Both extension types are answered by the single outdatedIpInfo object.
            if (extension == IExternalEnsembleValidator.class || extension == IOutdatedIpInfo.class) {
                return true;
            }
            return false;
        }

        @SuppressWarnings("unchecked")
        public <T> T getExtension(Class<T> extension) {
            // This cast is unchecked, so any type mismatch shows up in the caller's assignment,
            // not here.
            if (extension == IExternalEnsembleValidator.class || extension == IOutdatedIpInfo.class) {
                return (T) outdatedIpInfo;
            }
            return null;
        }

    }

    protected Analyzer getAnalyzer() {
        return analyzer;
    }

    protected Catalog getCatalog() {
        return catalog;
    }

    public ConanPublicLibrarian getPublicLibrarian() {
        return publicLibrarian;
    }

    /**
     * Keeps every card it receives, and also catalogs each one when a catalog was given. Override
     * cards are ignored.
     */
    private static class CardCollector implements Analyzer.IAnalyzerResults {
        private List<Catalog.CardInfo> cardInfos = new ArrayList<Catalog.CardInfo>();

        private Catalog catalog;

        public CardCollector(Catalog catalog) {
            this.catalog = catalog;
        }

        public List<Catalog.CardInfo> getCardInfos() {
            return cardInfos;
        }

        public void addCard(Catalog.CardInfo cardInfo) {
            cardInfos.add(cardInfo);
            if (catalog != null) {
                catalog.addCatalogCard(cardInfo);
            }
        }

        public void addOverrideCard(ICatalogCard card) {
        }
    }

    /**
     * Get the default message logger. This is used when you do not supply a message
     * logger as an argument.
     *
     * @return null if none specified.
     */
    public IMessageLogger getLogger() {
        return msgLogger;
    }

    /**
     * Provide a default message logger. This is used as the originator
     * context-dependent logger when the local call does not provide one. It can be
     * null.
     *
     * @param msgLogger message logger, possibly null
     */
    public void setLogger(IMessageLogger msgLogger) {
        this.msgLogger = msgLogger;
    }

    /**
     * Clears both the search path and the catalog, so every card found so far is dropped,
     * including cards added directly. Paths are then added in the collection's iteration order,
     * which decides search order.
     */
    public void setProjectSearchPath(Collection<File> path) {
        AltConsole.dprint(3,
                "setProjectSearchPath is not recommended, because it is unordered.");
        searchPath.clear();
        catalog.clear();
        if (path != null) {
            for (File file : path) {
                String originalFile = file.toString();
                addVintageLibrarianPath(originalFile);
            }
        }
    }

    public void addVintageLibrarianPath(String aPath) {
        String libraryIpx = "library.ipx";
        String s = aPath;
        s = AltFile.getAbsolutePath(null, s);
        s = AltFile.goodSlash(s);
        String pathPattern = null;
        if (AltFile.isExistingDirectory(s)) {
            s = AltFile.ensureTrailingSlash(s);
            if (AltFile.isExistingFile(s + libraryIpx)) {
                pathPattern = s + libraryIpx;
            } else if (AltFile.isExistingFile(s + ".recurs")) {
                pathPattern = s + "**/*";
            } else if (AltFile.isExistingFile(s + "recurs")) {
                pathPattern = s + "**/*";
            } else {
                pathPattern = s + "*";
            }
        } else if (s.contains("*") || AltFile.isExistingFile(s)) {
            pathPattern = s;
        } else {
            s = AltFile.ensureTrailingSlash(s);
            pathPattern = s + "*";
        }
        PathInfo ap = new PathInfo();
        ap.pathPattern = pathPattern;
        ap.description = "ILibrarian.setProjectSearchPath()";
        ap.originalPathPattern = aPath;
        addPluginPath(ap);
    }

    /**
     * Returns the patterns as originally given, not the expanded ones. These may include wildcards
     * and paths added through addPluginPath.
     */
    public Collection<File> getProjectSearchPath() {
        List<File> result = new ArrayList<File>();
        for (PathInfo s : searchPath) {
            File file = new File(s.originalPathPattern);
            result.add(file);
        }
        return result;
    }

    /**
     * Duplicates are pruned only after every path has been searched, so cards repeated across
     * different paths are seen together.
     */
    public synchronized void startCataloging(IMessageLogger msgLogger) {
        addAllPlugins(msgLogger);
        getCatalog().pruneDuplicates();
    }

    public ICatalogCard2 findCatalogCard(Class<?> type, Class<?> subtype,
                                         String name, IVersion version, IMessageLogger msgLogger) {
        return publicLibrarian.findCatalogCard(type, subtype, name, version, msgLogger);
    }

    public List<ICatalogCard> analyse(File file, boolean addToLibrary,
                                      IMessageLogger msgLogger) {
        msgLogger = getALogger(msgLogger);
        String filePath = AltFile.getAbsolutePath(file);
        // Without addToLibrary the cards are only collected and the catalog is left unchanged.
        Catalog innerCatalog = addToLibrary ? getCatalog() : null;
        CardCollector cardCollector = new CardCollector(innerCatalog);
        analyzer.analyzeOneFile(cardCollector, null, msgLogger, filePath, true);
        List<Catalog.CardInfo> cardInfos = cardCollector.getCardInfos();
        List<ICatalogCard> result = new ArrayList<ICatalogCard>();
        for (Catalog.CardInfo cardInfo : cardInfos) {
            ICatalogCard card = cardInfo.getCard();
            // Each result carries the file it came from and the simple name of its factory; every
            // card info needs a factory info here.
            CatalogCard card2 = CatalogCard.create(card);
            card2.setFilePath(cardInfo.getCardFile());
            card2.setFactoryName(cardInfo.getFactoryInfo().getSimpleName());
            result.add(card2);
        }
        return result;
    }

    public List<ICatalogCard> getCatalog(Class<?> type) {
        return publicLibrarian.getCatalog(type);
    }

    public List<ICatalogCard> getCatalog(Class<?> type, Class<?> pluginSubtype) {
        // The criteria card selects by type and subtype; every path is searched first.
        CatalogCard criteria = CatalogCard.create();
        criteria.setType(type);
        criteria.setSubtype(pluginSubtype);
        return getCatalogCards(criteria);
    }

    public void addCatalogListener(ICatalogListener listener) {
        publicLibrarian.addCatalogListener(listener);
    }

    public void removeCatalogListener(ICatalogListener listener) {
        publicLibrarian.removeCatalogListener(listener);
    }

    public boolean hasExtension(Class clazz) {
        return publicLibrarian.hasExtension(clazz);
    }

    public <T> T getExtension(Class<T> clazz) {
        return publicLibrarian.getExtension(clazz);
    }

    /**
     * Contains information about a plugin search path.
     */
    public static class PathInfo {
        /**
         * Path pattern to search for plugins.
         */
        protected String pathPattern = null;
        /**
         * Why we are searching this - for diagnostic purposes.
         */
        String description = null;

        /**
         * Path before adding wildcards. For diagnostic (error reporting) purposes.
         */
        protected String originalPathPattern = null;

        /**
         * If we have searched this already (it helps if we do not have to do it
         * again)
         */
        protected boolean beenSearched = false;
        /**
         * How many plugins found on the path.
         */
        protected int pluginsFound = 0;

        /**
         * How much time we spent searching it, in seconds.
         */
        protected double timeSpentSearching = 0.0;

        /**
         * How many files were checked on this path.
         */
        protected int filesChecked = 0;

        public boolean getBeenSearched() {
            return beenSearched;
        }

        public String getDescription() {
            return description;
        }

        public String getOriginalPathPatthern() {
            return originalPathPattern;
        }

        public String getPathPattern() {
            return pathPattern;
        }

        public int getPluginsFound() {
            return pluginsFound;
        }

        public double getTimeSpentSearching() {
            return timeSpentSearching;
        }

        @Override
        public String toString() {
            String result = "";
            result += filesChecked + " in ";
            result += pathPattern;
            result += " (from: " + originalPathPattern;
            if (beenSearched) {
                result += ", because " + description
                        + ", found " + pluginsFound + " in " + timeSpentSearching + "s)";
            } else {
                result += ", not yet searched)";
            }
            return result;
        }

        /**
         * Equality uses only pathPattern, so paths with different originals or descriptions but
         * the same pattern are equal. hashCode matches, with 0 for a null pattern.
         */
        @Override
        public boolean equals(Object that) {
            if (!(that instanceof PathInfo)) {
                return false;
            }
            String thisPattern = getPathPattern();
            String thatPattern = ((PathInfo) that).getPathPattern();
            if (thisPattern == null) {
                return thatPattern == null;
            }
            return thisPattern.equals(thatPattern);
        }

        @Override
        public int hashCode() {
            if (getPathPattern() == null) {
                return 0;
            }
            return getPathPattern().hashCode();
        }

        public int getFilesChecked() {
            return filesChecked;
        }

        public void setFilesChecked(int filesChecked) {
            this.filesChecked = filesChecked;
        }

    }

    @Override
    public String toString() {
        StringBuilder result = new StringBuilder();
        result.append("# factory paths\n");
        List<Analyzer.FactoryInfo> factoryInfos = getFactoryInfos();
        int factoryCount = factoryInfos.size();
        if (factorySearchPath != null) {
            for (String s : factorySearchPath) {
                result.append("#     " + s + "\n");
            }
        }
        result.append("#     (" + factoryCount + " " + AltString.plural(factoryCount, "factory", "factories") + " found)\n");
        result.append("# search paths\n");
        if (searchPath != null) {
            for (PathInfo ap : searchPath) {
                // An unsearched path shows "?"; %3s right-aligns the value in three places, giving
                // "[  7] " or "[  ?] ".
                String countS = "" + (ap.beenSearched ? ap.pluginsFound : "?");
                countS = String.format("[%3s] ", countS);
                result.append("# " + countS + ap.pathPattern + " (" + ap.originalPathPattern + " because " + ap.description + ") ");
                if (ap.beenSearched) {
                    result.append(ap.pluginsFound + " found in " + ap.timeSpentSearching + "s");
                }
                result.append("\n");
            }
        }
        if (catalog != null) {
            result.append("#  catalog: " + catalog.getCatalogCardCount() + "\n");
        }
        return result.toString();
    }

    /**
     * Normal alternative to add the factory
     * @param factoryJar path to the factory jar file
     * @param msgLogger can be null
     */
    public void addFactory(File factoryJar, IMessageLogger msgLogger) {
        // An absolute path never equals the JarFactory name, so this always goes through factory
        // instantiation.
        String factoryLocation = factoryJar.getAbsolutePath();
        addFactories(factoryLocation, msgLogger);
    }

    public void addFactory(ICatalogCardFactory factory, Collection<String> extensions, IMessageLogger msgLogger) {
        analyzer.addFactory(factory, null, new ArrayList<String>(extensions));
    }

    public void removeFactory(ICatalogCardFactory factory) {
        analyzer.removeFactory(factory);
    }
    
    public void setDescendAdjacentDirectories(boolean descendAdjacentDirectories) {
    	analyzer.setDescendAdjacentDirectories(descendAdjacentDirectories);
    }
    
    public void setFindWildcardIpx(boolean findWildcardIpx) {
    	analyzer.setFindWildcardIpx(findWildcardIpx);
    }

    public void setProjectVariable(String key, String value) {
        analyzer.setProjectVariable(key, value);
    }

    public String getProjectVariable(String key) {
        return analyzer.getProjectVariable(key);
    }

    @Deprecated
    public void setQuartusRootDir(File fQuartusRootDir) throws FileNotFoundException, IllegalArgumentException {
    }

    private static class ConanTLAdder implements ICatalogCardProvider.Adder {
        
        private Conan conan;


        public ConanTLAdder(Conan conan) {
            this.conan = conan;
        }

        /**
         * The cookie is not used.
         */
        public void add(ICatalogCard card, String cookie) {
            conan.addCatalogCard(card);
        }

    }
    /**
     * Hook a card provider up to the public librarian and pass it an adder that
     * puts its cards into this catalog.
     * 
     * @param cardProvider
     */
    public void addCatalogCardProvider(ICatalogCardProvider cardProvider) {
        ICatalogCardProvider.Adder myAdder = new ConanTLAdder(this);
        // The librarian is set before initialise, so the provider can search while initialising.
        // Its cards go straight into this catalog.
        cardProvider.setLibrarian(publicLibrarian);
        cardProvider.initialise(myAdder);
    }
    @Deprecated
    public void removeCatalogCardProvider(ICatalogCardProvider cardProvider) {
    }
    /**
     * Analyze an ipx string. The base directory is only needed if there are
     * relative paths.
     *
     * @param baseDirectory    ipx string base directory
     * @param ipxString        text of an ipx file
     * @param msgLogger 
     */
    public void analyzeIpxString(String baseDirectory, String ipxString, IMessageLogger msgLogger) {
        // Cards from an ipx string carry no path information.
        Analyzer.IAnalyzerResults results = getCardAdder(null);
        analyzer.analyzeIpxFile(baseDirectory, ipxString, results, null, msgLogger);
    }

    /**
     * This is the .ipx mechanism for adding a manual card override.
     * 
     * @param text
     */
    public void addCardOverrides(String text) {
        final String COMPONENT_NAME = "component";
        AltNode root = AltNodeXML.xmlFromString(text);
        // Only "component" children of the root become overrides; other children are skipped.
        for (AltNode component : root.getChildren()) {
            if (!COMPONENT_NAME.equals(component.getKey())) {
                continue;
            }
            // no catalog card library or file path is available here, and the logger is anonymous
            Catalog.CardInfo cardInfo = IpxUtils.ipxNodeToCardInfo(null, new MessageLogger(), null, component, null);
            ICatalogCard card = cardInfo.getCard();
            catalog.addCardOverride(card);
        }
    }

    public List<String> getPathsChecked() {
        return analyzer.getPathsChecked();
    }
    
    public synchronized void mapUpgradeableFrom(IMessageLogger logger) {
        // all the cards are parsed each time mapping is needed
        Map<ICatalogCard2, List<IDeviceFamilyUpgradeInfo.IUpgradeableFromSource>> sourcesInfo =
                ConanUtils.parseUpgradeableFromInfo(getCatalog().getCatalogCards());
        migrationMapper.mapUpgradeableFrom(sourcesInfo, logger);
    }
    
    public ICatalogCard getUpgradeableCard(ICatalogCard catalogCard, String deviceFamily) {
        return migrationMapper.getUpgradeableCard(catalogCard, deviceFamily);
    }
    
    public ICatalogCard getUpgradeableCard(String ipName, String version, String deviceFamily) {
        return migrationMapper.getUpgradeableCard(ipName, version, deviceFamily);
    }

    public void readOutdatedIpsFromGlobalFolder(String globalFolder) {
        File folder = new File(globalFolder);
        // A missing path or a plain file reads nothing.
        if (!folder.isDirectory()) {
            return;
        }
        File[] files = folder.listFiles();
        for (File file : files) {
            // Only ".odip" files directly in the folder are read, matching the suffix
            // case-sensitively; subdirectories are not descended.
            if (file.isDirectory() || !file.getName().endsWith(".odip")) {
                continue;
            }
            outdatedIpInfo.addOdipFile(file);
        }
    }

    public void addOutdatedIpFile(String odipFilePathStr) {
        File odipFile = new File(odipFilePathStr);
        outdatedIpInfo.addOdipFile(odipFile);
    }

    public void readOutdatedIpsFromCatalog() {
        List<File> odipFiles = ConanUtils.collectOutdatedIpFiles(getCatalog().getCatalogCards());
        for (File odipFile : odipFiles) {
            outdatedIpInfo.addOdipFile(odipFile);
        }
    }

}
