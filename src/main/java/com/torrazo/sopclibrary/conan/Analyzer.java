/*
 * Finds catalog cards by walking search paths. Each file goes to the registered card factories, or
 * is read as an XML .ipx index whose index, component, path, message and overrides children drive
 * more scanning. analyze resets the visited-path list and calls analyzeInner, which walks a
 * directory tree: each file is tried as an ipx through analyzeIpxFile, and otherwise offered to
 * every matching factory through analyzeOneFile. Path nodes call back into analyzeInner with an
 * extended tag map, so pathsChecked is state shared across that recursion. doVars expands $NAME
 * and $$NAME using the environment and projectVariables, and analyzeOneFile rewrites the FILENAME
 * variable before each factory runs. The static instantiateFactories reads jar manifests to build
 * FactoryInfo records, which a caller then registers with addFactory.
 */
package com.torrazo.sopclibrary.conan;

import com.torrazo.entityinterfaces.message.EMessageID;
import com.torrazo.entityinterfaces.message.EMessageLevel;
import com.torrazo.entityinterfaces.message.IMessage;
import com.torrazo.entityinterfaces.message.IMessageLogger;
import com.torrazo.librarianinterfaces.ECatalogCardTag;
import com.torrazo.librarianinterfaces.ICatalogCard;
import com.torrazo.librarianinterfaces.ICatalogCardFactory;
import com.torrazo.sopclibrary.conan.Catalog.CardInfo;
import com.torrazo.sopclibrary.conan.IpxUtils.IIpxFileFixer;
import com.torrazo.sopclibrary.conan.legacyjarfactory.EntityClassLoader;
import com.torrazo.sopcmodel.extensions.ICatalogCardFactoryDefaults;
import com.torrazo.sopcmodel.util.CatalogCard;
import com.torrazo.sopcmodel.util.Message;
import com.torrazo.sopcmodel.util.MessageLogger;
import com.torrazo.sopcmodel.util.MessageUtils;
import com.torrazo.utilities.AltConsole;
import com.torrazo.utilities.AltFile;
import com.torrazo.utilities.AltFileTraverser;
import com.torrazo.utilities.AltFileTraverser.ITraverserGatherer;
import com.torrazo.utilities.AltString;
import com.torrazo.utilities.AltSystem;
import com.torrazo.utilities.Utilities;
import com.torrazo.utilities.altNode.AltNode;
import com.torrazo.utilities.altNode.AltNodeException;
import com.torrazo.utilities.altNode.AltNodeXML;

import java.io.File;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLClassLoader;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Map.Entry;
import java.util.Vector;
import java.util.jar.Attributes;
import java.util.jar.Manifest;
import java.util.regex.Pattern;

import org.apache.commons.lang3.mutable.MutableInt;

public class Analyzer
{
    /**
     * Project variable key that analyzeOneFile sets to the current file's name minus the factory's
     * extension, so that $$FILENAME in a card's name or display name expands per file.
     */
    private static final String FILENAME = "FILENAME";

    /**
     * Attribute name in a manifest's per-class section that lists the factory's file extensions,
     * separated by commas.
     */
    private static final String EXTENSIONS = "Extensions";
    /**
     * Attribute name in a manifest's per-class section whose boolean value marks that class as a
     * factory to instantiate.
     */
    private static final String ICATALOG_CARD_FACTORY = "ICatalogCardFactory";
    /**
     * Attribute name in a manifest's main section that asks for an EntityClassLoader instead of a
     * URLClassLoader.
     */
    private static final String ENTITY_LOADER = "EntityLoader";
    
    /**
     * When false, analyzeIpxFile never reads .ipx files from disk, but strings passed to
     * analyzeIpxString are still parsed.
     */
    private boolean useLibraryIpx = true;
    /**
     * When true, every traversed file is first offered to analyzeIpxFile, which still reads only
     * names ending in ".ipx". When false, that happens only if the search path itself ends in
     * ".ipx".
     */
    private boolean findWildcardIpx = true;
    
    /**
     * Normally the gatherer asks to keep descending only from a directory where no file produced a
     * card or ipx; true asks to descend regardless.
     */
    boolean descendAdjacentDirectories = false;
    

    /**
     * Registered factories in registration order, which is the order analyzeOneFile offers each
     * file to them. addFactory keeps out a second entry whose class name getFactoryInfo already
     * resolves.
     */
    private List<FactoryInfo> factoryInfos = new ArrayList<>();

    /**
     * Canonical paths visited during the current analyze call, including paths reached through
     * nested ipx path nodes; a path already listed is skipped with a warning.
     */
    private List<String> pathsChecked = new ArrayList<>();

    /**
     * Values for $$NAME references in doVars. analyzeOneFile overwrites the FILENAME entry for
     * every factory it considers, and that value stays after the call.
     */
    private Map<String, String> projectVariables = new HashMap<>();

    // ------------------------------------------------------------

    protected interface IAnalyzerResults
    {
        /**
         * Receives each accepted card, whether a factory produced it or an ipx component node
         * described it.
         */
        void addCard(CardInfo cardInfo);

        /**
         * Receives each card built from a child of an ipx overrides node.
         */
        void addOverrideCard(ICatalogCard overrideCard);
    }

    // ------------------------------------------------------------

    private Analyzer()
    {
    }

    // ------------------------------------------------------------

    public static Analyzer create()
    {
        return new Analyzer();
    }

    // ------------------------------------------------------------

    public FactoryInfo addFactory(ICatalogCardFactory factory, String path, List<String> extensions)
    {
        // Builds a discoverable FactoryInfo and returns it even when registration is refused (null
        // factory or same class already present), in which case the returned record is not in
        // factoryInfos.
        FactoryInfo fi = new FactoryInfo();
        fi.factory = factory;
        fi.path = path;
        fi.extensions = extensions;
        addFactory(fi);
        return fi;
    }

    protected void addFactory(FactoryInfo factoryInfo)
    {
        // A null factory is silently ignored, so every registered entry has a factory, which
        // toString and getFactoryInfo rely on when they call getClass.
        ICatalogCardFactory factory = factoryInfo.getFactory();
        if (factory != null)
        {
            String fName = factory.getClass().getName();

            // The first registration of a class wins. A later factory of the same class, even a
            // differently configured instance, is dropped without a message.
            FactoryInfo alreadyHere = getFactoryInfo(fName);

            if (alreadyHere == null)
            {
                this.factoryInfos.add(factoryInfo);
            }
        }
    }

    /**
     * Matches by identity (==), not equals, so only the exact instance that was registered is
     * removed.
     */
    public void removeFactory(ICatalogCardFactory factory)
    {
        FactoryInfo removeMe = null;
        for (FactoryInfo fi : factoryInfos)
        {
            if (fi.factory == factory)
            {
                removeMe = fi;
            }
        }
        if (removeMe != null)
        {
            factoryInfos.remove(removeMe);
        }
    }

    public List<FactoryInfo> getFactoryInfos()
    {
        // Returns a copy, so callers can reorder or trim the result without changing which
        // factories analyzeOneFile uses.
        List<FactoryInfo> result = new ArrayList<>();
        result.addAll(factoryInfos);
        return result;
    }

    public List<String> getPathsChecked()
    {
        // Returns the live list. analyze replaces it with a new list rather than clearing it, so a
        // reference held from an earlier run keeps that run's paths.
        return pathsChecked;
    }

    // ------------------------------------------------------------

    public int analyze(String searchPath, final IAnalyzerResults analyzerResults, final IMessageLogger logger)
    {
        // A fresh list limits duplicate detection to this one analyze call, covering the starting
        // path and every path node reached from ipx files beneath it.
        pathsChecked = new ArrayList<>();
        return analyzeInner(searchPath, analyzerResults, null, logger);
    }

    /**
     * Returns the number of entries the traverser handed to the gatherer, directories included,
     * not the number of cards found. Cards go to analyzerResults instead.
     */
    private int analyzeInner(String searchPath, final IAnalyzerResults analyzerResults, final Map<String, String> tags2, final IMessageLogger logger)
    {
        // Making the path absolute and canonical lets different spellings of the same location
        // compare equal in pathsChecked.
        searchPath = AltFile.getAbsolutePath(null, searchPath);
        searchPath = AltFile.getCanonicalPath(searchPath);
        if (pathsChecked.contains(searchPath))
        {
            // The warning names the most recently checked path alongside the repeated one.
            // Returning 0 here also stops an ipx path node that points back at an ancestor
            // directory from recursing forever.
            String recent = pathsChecked.get(pathsChecked.size() - 1);
            MessageUtils.warningF(logger, null, EMessageID.Other, ConanMessages.PATH_DUPLICATE, new Object[] {recent, searchPath});
            return 0;
        }
        pathsChecked.add(searchPath);

        // Function for directory traversal
        final MutableInt fileCount = new MutableInt();
        // With findWildcardIpx off, ipx detection depends only on the top search path. For
        // example, "lib/all.ipx" enables it and "lib" does not.
        final boolean canBeIpx = findWildcardIpx || (searchPath != null && searchPath.toLowerCase().endsWith(".ipx"));
        
        ITraverserGatherer gatherer = new ITraverserGatherer()
        {
            @Override
            public boolean oneDirectory(List<File> files, List<File> subdirectories)
            {
                // Counts, per directory, one for each file accepted as an ipx plus the cards
                // factories accepted from the other files; it decides whether to descend.
                int count = 0;

                for (File file : files)
                {
                    // Incremented before the directory check, so directory entries also count
                    // toward the total that analyzeInner reports.
                    fileCount.increment();

                    // Ignore directories per se
                    if (file.isDirectory())
                    {
                        continue;
                    }

                    // Try the file as an ipx index first
                    if (canBeIpx)
                    {
                        // A parsed ipx is not also offered to the factories; the continue below
                        // skips analyzeOneFile for it.
                        boolean foundIndexFile = analyzeIpxFile(file.getAbsolutePath(), null, analyzerResults, tags2, logger);
                        if (foundIndexFile)
                        {
                            count++;
                            continue;
                        }
                    }

                    // Passing false means factories marked non-discoverable are not offered files
                    // found by traversal.
                    count += analyzeOneFile(analyzerResults, tags2, logger, file.getAbsolutePath(), false);
                }

                // For example, a directory whose one jar yields three cards gives count 3, so
                // descent stops there unless descendAdjacentDirectories is set. A directory with
                // nothing recognised gives 0 and descent continues.
                boolean continueDescent = (count == 0);
                continueDescent |= descendAdjacentDirectories;
                return continueDescent;
            }
        };

        // Find and process plugin source files
        final double t1 = System.currentTimeMillis();
        AltFileTraverser.searchDirectory(searchPath, gatherer);
        final double t2 = System.currentTimeMillis();
        // Millisecond difference converted to seconds, e.g. 1500 ms gives 1.5, reported in the
        // ANALYZED_SEARCH_PATH message.
        final double t = (t2 - t1) / 1000.0;
        int result = fileCount.toInteger();

        MessageUtils.infoF(logger, null, EMessageID.Other, ConanMessages.ANALYZED_SEARCH_PATH, new Object[] {searchPath, result, t});

        return result;
    }

    public void analyzeIpxString(String fileContents, final IAnalyzerResults analyzerResults, final IMessageLogger logger)
    {
        // The label "(built-in)" stands in for a file name in messages and is passed to
        // AltFile.getDirectory as the base for relative paths. No tags are applied.
        analyzeIpxFile("(built-in)", fileContents, analyzerResults, null, logger);
    }

    // ------------------------------

    boolean analyzeIpxFile(String file, String fileContents, final IAnalyzerResults analyzerResults, final Map<String, String> tags2, final IMessageLogger logger)
    {
        // Returns true only when an XML document was actually parsed. Callers use false to fall
        // back to factory analysis of the same path.
        final double t1 = System.currentTimeMillis();
        boolean didIpxFile = false;
        
        // Attempt to read ipx file to an XML structure
        AltNode ipx = null;
        // Supplied contents take priority over the file, and the useLibraryIpx flag and the ".ipx"
        // suffix check apply only to reading from disk.
        if (fileContents != null)
        {
            try
            {
                ipx = AltNodeXML.xmlFromString(fileContents);
            }
            catch (Throwable t)
            {
                // A parse failure is logged with the exception text and stack trace, and the
                // method then returns false.
                logIpxException(file, logger, t);
                ipx = null;
                file = null;
            }
        }
        else if (file != null && useLibraryIpx && file.endsWith(".ipx"))
        {
            // A missing .ipx is reported as an error and returns false. From do1IndexNode that
            // means the same path is then offered to the factories.
            if (!AltFile.isExistingFile(file))
            {
                MessageUtils.errorF(logger, null, EMessageID.Other, ConanMessages.MISSING_FILE, new Object[] {file});
            }
            else
            {
                try
                {
                    ipx = AltNodeXML.xmlFromFileOrURL(file);
                }
                catch (AltNodeException e)
                {
                    logIpxException(file, logger, e);
                    ipx = null;
                }
            }
        }

        // Did we get an ipx file
        if (ipx != null)
        {
            // Relative file and path values inside this ipx resolve against the directory that
            // holds it.
            String dirpath = AltFile.getDirectory(file);
            
            MessageUtils.infoF(logger, null, EMessageID.Other, ConanMessages.ANALYZING_IPX, new Object[] {file});

            int componentsIndexed = 0;
            int pathsIndexed = 0;
            // Children are processed in document order and any other element kind is ignored. Only
            // components and paths add to the counts in the ANALYZED_IPX message.
            for (AltNode childA : ipx.getChildren())
            {
                String childKind = childA.getKey();

                // index
                if ("index".equals(childKind))
                {
                    // Nested index file
                    do1IndexNode(analyzerResults, tags2, logger, dirpath, childA);
                }
                // component or plugin
                else if ("component".equals(childKind) || "plugin".equals(childKind))
                {
                    // Card and it's associated attributes
                    boolean gotComponent = do1ComponentNode(analyzerResults, tags2, logger, dirpath, childA);
                    // Blacklisted components return false and are not counted.
                    if (gotComponent)
                    {
                        componentsIndexed++;
                    }
                }
                // path
                else if ("path".equals(childKind))
                {
                    boolean gotPath = do1PathNode(analyzerResults, tags2, logger, dirpath, childA);
                    if (gotPath)
                    {
                        pathsIndexed++;
                    }
                }
                // message
                else if ("message".equals(childKind))
                {
                    do1MessageNode(childA, file, logger);
                }
                // overrides
                else if ("overrides".equals(childKind))
                {
                    do1OverridesNode(analyzerResults, logger, childA);
                }
            }

            final double t2 = System.currentTimeMillis();
            double ipxAnalysisTime = (t2 - t1) / 1000.0;
            MessageUtils.infoF(logger, null, EMessageID.Other, ConanMessages.ANALYZED_IPX, new Object[] {file, componentsIndexed, pathsIndexed, ipxAnalysisTime});
            didIpxFile = true;
        }
        
        return didIpxFile;
    }

    private void do1MessageNode(AltNode messageNode, String ipxFile, IMessageLogger logger)
    {
        // Without a logger the node is ignored entirely, before its level is even read.
        if (logger == null)
        {
            return;
        }
        
        String text = null;
        String levelS = messageNode.getValueExactKey("level");
        // A missing or unrecognised level attribute leaves level null, which then defaults to
        // Info.
        EMessageLevel level = Utilities.valueOf(EMessageLevel.class, levelS);
        if (level == null)
        {
            level = EMessageLevel.Info;
        }
        // If several text children exist, the last one wins. A message element with no text
        // produces nothing.
        for (AltNode a : messageNode.getChildren())
        {
            if (a.getKind() == AltNode.ANxmltext)
            {
                text = a.getValue();
            }
        }
        if (text == null)
        {
            return;
        }
        
        // Variables in the text are expanded before logging, so $$NAME and $NAME show their
        // values.
        text = doVars(text);
        Message m = MessageUtils.messageF(this, EMessageID.Other, ConanMessages.IPX_MESSAGE, level, new Object[] {ipxFile, text});
        logger.receiveMessage(m);
    }
                
    private void do1OverridesNode(final IAnalyzerResults analyzerResults, final IMessageLogger logger, AltNode overridesNode)
    {
        for (AltNode a : overridesNode.getChildren())
        {
            // Each child is converted with no tags, directory or fixer, and with a throwaway
            // MessageLogger, so conversion messages never reach the caller's logger.
            CardInfo cardInfo = IpxUtils.ipxNodeToCardInfo(null, new MessageLogger(), null, a, null);
            ICatalogCard card = cardInfo.getCard();
    
            analyzerResults.addOverrideCard(card);
        }
    }

    private static void logIpxException(String file, final IMessageLogger logger, Throwable e)
    {
        // Both the short exception text and the full stack trace go into the BAD_IPX message.
        String stacktrace = getPrintableStackTrace(e);
        String complaint = e.toString();

        MessageUtils.errorF(logger, null, EMessageID.Other, ConanMessages.BAD_IPX, new Object[] {file, complaint, stacktrace});
    }

    private static String getPrintableStackTrace(Throwable e)
    {
        StringWriter sw = new StringWriter();
        PrintWriter pw = new PrintWriter(sw);
        // printStackTrace writes into the StringWriter through the PrintWriter, giving the trace
        // as a string for the message.
        e.printStackTrace(pw);
        return sw.toString();
    }

    private void do1IndexNode(final IAnalyzerResults analyzerResults, final Map<String, String> tags2, final IMessageLogger logger, String dirpath, AltNode indexA)
    {
        // An index node without a file attribute is skipped. The nested file is not recorded in
        // pathsChecked.
        String aCardFile = indexA.getValueExactKey("file");
        if (aCardFile != null)
        {
            aCardFile = doVars(aCardFile);
            // Variables are expanded before the path is joined to the ipx's directory, so a
            // variable may supply a relative or absolute fragment.
            aCardFile = AltFile.append(dirpath, aCardFile);
            // Is this file an ipx?  If yes, read it, if not, it might be a jar containing plugins
            boolean nestedIpxFile = analyzeIpxFile(aCardFile, null, analyzerResults, tags2, logger);
            if (!nestedIpxFile)
            {
                // The false flag keeps non-discoverable factories out here as well.
                analyzeOneFile(analyzerResults, tags2, logger, aCardFile, false);
            }
        }
    }

    private boolean do1ComponentNode(final IAnalyzerResults analyzerResults, final Map<String, String> tags2, final IMessageLogger logger, String dirpath, AltNode indexA)
    {
        // Turn the ipx XML for the card into a CardInfo
        CardInfo ci = ipxNodeToCardInfo(tags2, logger, dirpath, indexA);

        // A null card skips the blacklist check below and is still passed to addCard.
        ICatalogCard card = ci.getCard();
        
        // Check if the card is in the blacklist
        if (card != null &&  ConanUtils.isBlacklistedCoresInIpx(card.getName()))
        {
            // Blacklisted cores are reported only at Debug level, naming the card, and are not
            // added to the results.
            Message m = MessageUtils.messageF(this, EMessageID.Other, ConanMessages.IPX_MESSAGE, EMessageLevel.Debug, new Object[] {card.getName(), "Core ignored in Platform Designer"});
            if (logger != null)
            {
                logger.receiveMessage(m);
            }
            return false;
        }
        
        // Send the cardInfo back
        analyzerResults.addCard(ci);
        
        return true;
    }

    protected CardInfo ipxNodeToCardInfo(Map<String, String> tags2, IMessageLogger logger, String dirpath, AltNode ipxA)
    {
        // The fixer lets IpxUtils use this analyzer's state: file paths are expanded by doVars
        // against projectVariables, and factory names resolve through getFactoryInfo.
        IIpxFileFixer fixer = new IIpxFileFixer()
        {
            @Override
            public String fixFilePath(String filePath)
            {
                return doVars(filePath);
            }

            @Override
            public FactoryInfo findFactoryInfo(String factoryName)
            {
                return getFactoryInfo(factoryName);
            }
        };
        
        return IpxUtils.ipxNodeToCardInfo(tags2, logger, dirpath, ipxA, fixer);
    }

    /**
     * Returns true whenever the path attribute exists, even if every comma-separated entry is
     * blank.
     */
    private boolean do1PathNode(final IAnalyzerResults analyzerResults, Map<String, String> tags2, final IMessageLogger logger, String dirpath, AltNode pathA)
    {
        // Get the path value from the ipx
        String path = pathA.getValueExactKey("path");
        if (path == null)
        {
            return false;
        }

        // Create a copy of our tags2, so we can add more
        if (tags2 != null)
        {
            // Copying keeps tags added by this node in this node's subtree only. Sibling path
            // nodes and the caller's map are unchanged.
            tags2 = new HashMap<>(tags2);
        }

        // Walk its children looking for tag2 elements
        for (AltNode tag2 : pathA.getChildren("tag2"))
        {
            // Get the key of each in turn
            String key = tag2.getValueExactKey("key");
            // Tag entries with a blank key are skipped. A missing value attribute is still stored,
            // as a null value.
            if (AltString.aintBlank(key))
            {
                String value = tag2.getValueExactKey("value");

                // Create a new map on demand, and add the key/value pair
                if (tags2 == null)
                {
                    // Created only when needed, so a path with no tags and no inherited map still
                    // passes null down.
                    tags2 = new HashMap<>();
                }
                tags2.put(key, value);
            }
        }

        // Now start walking our paths, which might be a comma-separated list
        path = doVars(path);
        // For example, "a, ,b" splits into "a", " " and "b". The middle entry trims to empty and
        // is skipped.
        String[] searchPaths = path.split("[,]");
        for (String aSearchPath : searchPaths)
        {
            aSearchPath = aSearchPath.trim();

            if (aSearchPath.length() == 0)
            {
                // Blank string
            }
            else
            {
                // Derive a fully-rooted path from the relative path in the searchPath node, using the containing ipx dirpath
                aSearchPath = AltFile.getAbsolutePath(dirpath, aSearchPath);
                
                // Scan our directory
                analyzeInner(aSearchPath, analyzerResults, tags2, logger);
            }
        }
        
        return true;
    }

    // ------------------------------------------------------------

    // $$PROJECT_NAME-foobar
    // Group 1: anything before the variable
    // Group 2: the variable reference, double-$ for a project var and single-$ for an environment variable
    // Group 3: variable name
    // Group 4: anything after the variable
    static Pattern partsPattern = Pattern.compile("^(.*?)(\\$\\$?([a-zA-Z0-9_]+))(.*?)$", Pattern.DOTALL);
    // $${PROJECT_NAME}-foobar
    // Same groups, with the variable name in braces
    static Pattern partsPattern2 = Pattern.compile("^(.*?)(\\$\\$?\\{([a-zA-Z0-9_]+)\\})(.*?)$", Pattern.DOTALL);

    // ------------------------------

    protected String doVars(String s)
    {
        // Recursively replace any $NAME or ${NAME} items in a string
        String[] parts = AltString.match(s, partsPattern);
        // The unbraced form is tried first. $${NAME} cannot match it because a brace is not a name
        // character, so the braced pattern handles it instead.
        if (parts == null)
        {
            parts = AltString.match(s, partsPattern2);
        }
        
        // Worked example: "lib/$$FILENAME.jar" with FILENAME set to "foo" gives before "lib/",
        // middle "$$FILENAME", name "FILENAME" and after ".jar", and returns "lib/foo.jar". Names
        // are greedy, so "$$FILENAME_x" looks up "FILENAME_x".
        if (parts != null)
        {
            String before = parts[1];
            String middleUnchanged = parts[2];
            String aVar = parts[3];
            String after = parts[4];
            
            String middle = middleUnchanged;
            
            // - $$NAME looks up a project variable
            // - $NAME looks up an environment variable
            // - Unknown names are left as is
            String aVarValue = null;
            // Character 1 is '$' only for the double-dollar forms. "${A}" has '{' there and is
            // read from the environment.
            if (middleUnchanged.charAt(1) == '$')
            {
                aVarValue = projectVariables.get(aVar);
            }
            else
            {
                aVarValue = AltSystem.getenv(aVar);
            }
            // An unknown name keeps its original reference, braces included. For example, an unset
            // $NOPE stays literally "$NOPE".
            if (aVarValue != null)
            {
                middle = aVarValue;
            }

            // After and before might also have variables, recurse them too
            before = doVars(before);
            after = doVars(after);
            
            s = before + middle + after;
        }

        return s;
    }

    // ------------------------------------------------------------

    public void setProjectVariable(String key, String value)
    {
        // Entries set here can be overwritten: analyzeOneFile writes the FILENAME key on every
        // call.
        projectVariables.put(key, value);
    }

    public String getProjectVariable(String key)
    {
        return projectVariables.get(key);
    }

    // ------------------------------------------------------------

    protected int analyzeOneFile(final IAnalyzerResults analyzerResults, final Map<String, String> tags2, final IMessageLogger logger, String filePath, boolean allDiscoverable)
    {
        // The absolute form is used for the extension match and for the object name stamped on
        // messages.
        File file = new File(filePath).getAbsoluteFile();

        // Counts cards accepted across all factories, so one file claimed by two factories can add
        // cards from both.
        int result = 0;

        for (FactoryInfo fi : factoryInfos)
        {
            // Skip over any factory that's not discoverable-- unless indexing an ipx file
            if (!fi.isDiscoverable() && !allDiscoverable)
            {
                continue;
            }

            // File name without the factory's extension
            String fileName = file.getName();
            // Strips the first listed extension that matches, case-sensitively. For example,
            // "counter.jar" with [".jar"] gives "counter", but "COUNTER.JAR" stays whole.
            for (String ext : fi.getExtensions())
            {
                if (fileName.endsWith(ext))
                {
                    fileName = fileName.substring(0, fileName.length() - ext.length());
                    break;
                }
            }
            // Set for each factory whether or not it claims the file, before the claim check
            // below.
            setProjectVariable(FILENAME, fileName);
            
            ICatalogCardFactory f = fi.factory;

            List<String> extensions = fi.getExtensions();
            boolean us = false;
            // The claim test ignores case, unlike the FILENAME stripping above. An empty extension
            // string, which a manifest without an Extensions attribute produces, matches every
            // file.
            String filePathLower = file.getAbsolutePath().toLowerCase();
            for (String extension : extensions)
            {
                extension = extension.toLowerCase();
                us |= filePathLower.endsWith(extension);
            }
            if (us)
            {
                File parent = file.getParentFile();
                String fileName1 = file.getName();
                String parentName = parent == null ? "?" : parent.getName();
                // The progress message shows only the parent directory name and the file name,
                // with "?" when there is no parent.
                MessageUtils.progressF(logger, ConanMessages.ANALYZING_FILE, new Object[] {parentName, fileName1});
                
                Collection<ICatalogCard> cards = null;
                double t1 = System.currentTimeMillis();
                try
                {
                    // Wraps the caller's logger so that messages without an object name are copied
                    // and given the analysed file's absolute path.
                    IMessageLogger fileBlamingLogger = new IMessageLogger()
                    {
                        @Override
                        public void receiveMessage(IMessage message)
                        {
                            if (AltString.isBlank(message.getObjectName()))
                            {
                                Message m = Message.create(message);
                                m.setObjectName(file.getAbsolutePath());
                                message = m;
                            }

                            logger.receiveMessage(message);
                        }
                    };

                    cards = f.analyseFile(file, fileBlamingLogger);
                }
                catch (Throwable t)
                {
                    // Any failure inside the factory is reported with the factory's jar path, or
                    // its class name when no path is set. Analysis then continues with no cards
                    // from that factory.
                    String factoryOrigin = fi.path;
                    if (AltString.isBlank(factoryOrigin))
                    {
                        factoryOrigin = fi.getName();
                    }

                    MessageUtils.errorF(logger, null, EMessageID.ValidationRelated, ConanMessages.FACTORY_ERROR, new Object[] {factoryOrigin, filePath, t.toString()});
                }
                
                double t2 = System.currentTimeMillis();
                double cardsAnalysisTime = (t2 - t1) / 1000.0;
                
                // Save what we learned
                double cardAnalysisTime = 0;
                // analysisTime accumulates per factory across every file it claims. The per-card
                // share below is split evenly, e.g. 0.3 s over three cards is 0.1 s each.
                fi.analysisTime += cardsAnalysisTime;

                if (cards == null)
                {
                    cards = Collections.emptyList();
                }
                
                List<CardInfo> cardInfos = new ArrayList<>();

                int cardCount = cards.size();
                
                // Count the plugins found by this factory
                fi.pluginsFound += cardCount;
                if (cardCount > 0)
                {
                    cardAnalysisTime = cardsAnalysisTime / cardCount;
                }
                
                // Add cards to
                //  analyzerResults
                //  cardInfos
                CardInfo cardInfo = null;

                //
                // Change tags and add filePath and factoryName to the card
                //
                List<ICatalogCard> cards2 = new ArrayList<>();
                for (ICatalogCard card : cards)
                {
                    CatalogCard card2;
                    if (card instanceof CatalogCard)
                    {
                        // Cards that are already CatalogCard are changed in place, so the
                        // factory's own objects get the path, factory name and tags.
                        card2 = (CatalogCard) card;
                    }
                    else
                    {
                        // Other card types are copied into a CatalogCard so they can take tags and
                        // paths. The getter keeps the element object coming from the factory's
                        // card and ignores the logger argument.
                        card2 = CatalogCard.create(card);
                        // The copy takes the catalog information only; its object (the element
                        // class) is still the factory's card's.
                        final ICatalogCard factoryCard = card;
                        card2.setObjectGetter(new CatalogCard.IObjectGetter()
                        {
                            public <T> T getObject(Class<T> klazz, IMessageLogger objectLogger)
                            {
                                return factoryCard.getObject(klazz);
                            }
                        });
                    }

                    // Applies tags collected from enclosing ipx path nodes, if any.
                    IpxUtils.applyTags2ToCard(tags2, card2);

                    card2.setFilePath(filePath);
                    card2.setFactoryName(fi.getName());

                    cards2.add(card2);

                    String name = card2.getName();
                    // Names are expanded after FILENAME was set for this factory, so a $$FILENAME
                    // reference yields the current file's stripped name.
                    name = doVars(name);
                    card2.setName(name);

                    String displayName = card2.getDisplayName();
                    displayName = doVars(displayName);
                    card2.setDisplayName(displayName);
                }
                cards = cards2;


                // For all cards
                for (ICatalogCard card : cards)
                {
                    try
                    {
                        // Check for null card, and card type
                        if (card != null)
                        {
                            Class<?> cardType = card.getType();
                            if (cardType != null)
                            {
                                // Catch strange and crashy nulls
                                if (cardType.getName().toLowerCase().contains("null"))
                                {
                                    AltConsole.dprint(5, " skipped null card " + card.getName());
                                }
                                else
                                {
                                    AltConsole.dprint(5, " found " + card.getName());

                                    // Add new available card
                                    cardInfo = Catalog.CardInfo.create();
                                    cardInfo.setCard(card);
                                    cardInfo.setCardFile(filePath);
                                    cardInfo.setFactory(fi);

                                    cardInfo.setAnalysisTime(cardAnalysisTime);
                                    cardInfo.setLoaded(true);
                                    cardInfos.add(cardInfo);

                                    // Send card back
                                    analyzerResults.addCard(cardInfo);
                                    // Counting happens after addCard, so a card whose addCard call
                                    // throws is not counted.
                                    result++;
                                }
                            }
                        }
                    }
                    catch (Throwable e)
                    {
                        // Avoid any error with card type derivation
                    }
                }
            }
        }

        return result;
    }

    // ------------------------------------------------------------

    private static boolean factoryJarWantsEntityClassLoader(File factoryJarOrDir)
    {
        // Manifest main attribute example
        //EntityLoader: true
        if (factoryJarOrDir != null && factoryJarOrDir.exists())
        {
            // Only the manifest's main section is read here. A missing file or manifest means a
            // URLClassLoader is used.
            Manifest mf = AltFile.getManifest(factoryJarOrDir);
            if (mf == null)
            {
                return false;
            }

            Attributes mainAttributes = mf.getMainAttributes();
            String wantEntityLoaderS = mainAttributes.getValue(ENTITY_LOADER);

            return AltString.stringToBoolean(wantEntityLoaderS);
        }

        return false;
    }
    
    /**
     * Reads the manifest's per-entry sections, keyed by class name, and keeps those whose
     * ICatalogCardFactory attribute is true. Extensions are split on commas with surrounding
     * spaces, e.g. " .jar , .zip " becomes [".jar", ".zip"]. A missing attribute gives [""], which
     * matches any file in analyzeOneFile.
     */
    private static Map<String, String[]> examineFactoryJar(File factoryJarOrDir)
    {
        Map<String, String[]> result = new HashMap<>();

        // Manifest entry example
        //Extensions: StandardExtensions
        //ICatalogCardFactory: true (or TRUE or True ...)
        if (factoryJarOrDir != null && factoryJarOrDir.exists())
        {
            Manifest mf = AltFile.getManifest(factoryJarOrDir);
            if (mf == null)
            {
                return result;
            }

            Map<String, Attributes> map = mf.getEntries();
            for (Entry<String, Attributes> entry : map.entrySet())
            {
                String factoryClassName = entry.getKey();
                Attributes attrs = entry.getValue();
                
                // Reject an entry that is not an ICatalogCardFactory
                String factoryAttributeS = attrs.getValue(ICATALOG_CARD_FACTORY);
                boolean isFactory = AltString.stringToBoolean(factoryAttributeS);
                if (isFactory)
                {
                    String extensions = attrs.getValue(EXTENSIONS);
                    if (extensions == null)
                    {
                        extensions = "";
                    }
                    String[] szExtensions = extensions.trim().split("\\s*,\\s*");

                    result.put(factoryClassName, szExtensions);
                }
                
            }
            
            return result;
        }

        return result;
    }

    // ------------------------------

    public static List<FactoryInfo> instantiateFactories(String factoryPathPattern, IMessageLogger logger)
    {
        // Candidates that fail to load are left out of the result; each failure is only reported.
        List<FactoryInfo> result = new Vector<>();
        
        // Search for all candidate jar files and manifests
        List<File> factoryJarPathCandidates = AltFileTraverser.searchDirectory(factoryPathPattern);

        // Attempt to instantiate all classes in these jars that we can that are plausible IPX plugins factories
        // For all; new jar / dir files
        for (File aFactoryJarPath : factoryJarPathCandidates)
        {
            // Handle loose jar or loose dir
            if (aFactoryJarPath.getName().endsWith("MANIFEST.MF"))
            {
                // e.g.
                // jars/manifold/META-INF/MANIFEST.MF
                // Collapse to the directory containing META-INF, here jars/manifold.
                File metaMfDir = aFactoryJarPath.getParentFile();
                File classesDir = null;
                if (metaMfDir != null)
                {
                    classesDir = metaMfDir.getParentFile();
                }
                aFactoryJarPath = classesDir;
            }
            File file = aFactoryJarPath;
            
            // Get the factories and extensions
            Map<String, String[]> factoriesAndExtensions = examineFactoryJar(file);
            
            // Do any factories
            if (factoriesAndExtensions.size() > 0)
            {
                // A separate class loader is built for every jar or directory that declares at
                // least one factory, and all factories in it share that loader.
                boolean wantEntityLoader = factoryJarWantsEntityClassLoader(file);

                // Construct the class loader
                ClassLoader loader;

                // Entity class loader if the manifest asks for one
                if (wantEntityLoader)
                {
                    loader = EntityClassLoader.create(file);
                }
                // Otherwise a plain URL class loader
                else
                {
                    // If the URL cannot be built, loader stays null, and each factory class from
                    // this jar then fails in the loop below and is reported as a loading warning.
                    loader = null;
                    try
                    {
                        // The URL is built from the file's URI, so directories end in a slash.
                        String aFactoryJarFileUrl = aFactoryJarPath.toURI().toString();

                        URL url = new URL(aFactoryJarFileUrl);

                        List<URL> urlsL = new ArrayList<>();
                        urlsL.add(url);
                        URL[] urls = urlsL.toArray(new URL[]{});

                        // This class loader delegates to the loader of this class
                        loader = new URLClassLoader(urls, Analyzer.class.getClassLoader());
                    }
                    catch (MalformedURLException e)
                    {
                        e.printStackTrace();
                    }
                }

                // Add each candidate
                for (Entry<String, String[]> entry : factoriesAndExtensions.entrySet())
                {
                    String factoryClass = entry.getKey();
                    String[] extensions = entry.getValue();
                    try
                    {
                        Class<?> c = loader.loadClass(factoryClass);

                        // Needs an accessible no-argument constructor. A missing class, a failing
                        // constructor or a class that is not a factory all land in the catch
                        // below.
                        ICatalogCardFactory ccf = (ICatalogCardFactory) c.newInstance();

                        // Create a factory info
                        FactoryInfo fi = new FactoryInfo();
                        // The record starts discoverable and is not registered; the caller must
                        // pass it to addFactory to use it.
                        fi.factory = ccf;
                        fi.path = aFactoryJarPath.getAbsolutePath();
                        fi.pathPattern = factoryPathPattern;

                        fi.extensions = Arrays.asList(extensions);
                        result.add(fi);
                    }
                    catch (Throwable t)
                    {
                        // On failure the whole environment map is printed to the debug console at
                        // level 3 before the warning goes to the logger.
                        Map<String, String> env = AltSystem.getenv();

                        AltConsole.dprint(3, "" + env);
                        AltConsole.dprint(3, "Could not load factory " + factoryClass + ", " + t.getMessage());

                        // Report the failure
                        MessageUtils.warningF(logger, null, EMessageID.Other, ConanMessages.LOADING_ERROR, new Object[] {factoryClass, t.toString() + t.getMessage() + "\n" + getPrintableStackTrace(t)});
                    }
                }
            }
        }

        return result;
    }

    /**
     * 
     * @return Whether to read .ipx files from disk
     */
    public boolean getUseLibraryIpx()
    {
        return useLibraryIpx;
    }

    /**
     * 
     * @param useLibraryIpx Whether to read .ipx files from disk
     */
    public void setUseLibraryIpx(boolean useLibraryIpx)
    {
        this.useLibraryIpx = useLibraryIpx;
    }

    @Override
    public String toString()
    {
        // One header line with the factory count, then one line per factory as class name, "@" jar
        // path and extensions in braces.
        String result = "";

        int fCount = 0;
        if (factoryInfos != null)
        {
            fCount = factoryInfos.size();
        }
        result += "factories: " + fCount + "\n";

        if (fCount > 0)
        {
            for (FactoryInfo fi : factoryInfos)
            {
                ICatalogCardFactory f = fi.factory;
                String extensionsS = AltString.join(fi.getExtensions(), " ");
                String fPath = fi.path;
                String fName = f.getClass().getName();
                result += fName + "@" + fPath + " {" + extensionsS + "}\n";
            }
        }

        return result;
    }

    // ------------------------------------------------------------

    public static class FactoryInfo
    {
        /**
         * These fields are package-visible and are set directly by Analyzer, bypassing the
         * setters.
         */
        ICatalogCardFactory factory;
        List<String> extensions;
        String pathPattern;
        String path;

        /**
         * Starts true from the constructor. When false, analyzeOneFile never offers this factory a
         * file.
         */
        private boolean discoverable;

        // Directories or file names found and processed under the path
        private int filesChecked;
        /**
         * The cache counters are only read and written through their accessors; nothing in
         * Analyzer updates them.
         */
        int cacheFilesChecked;

        // Plugins found under the path
        int pluginsFound;
        int cachePluginsFound;

        // Time spent scanning
        double analysisTime;
        double cacheAnalysisTime;

        // ------------------------------------------------------------

        public FactoryInfo()
        {
            setDiscoverable(true);
        }

        // ------------------------------------------------------------

        public String getName()
        {
            // Falls back to the text "null" when no factory is set, so it can be used in messages
            // without a check.
            if (this.factory != null)
            {
                return this.factory.getClass().getName();
            }
            return "null";
        }

        public String getSimpleName()
        {
            if (this.factory != null)
            {
                return this.factory.getClass().getSimpleName();
            }
            return "null";
        }

        public List<String> getExtensions()
        {
            // A missing list gives a fresh empty list, so adding to the result stores nothing.
            // Lists from instantiateFactories come from Arrays.asList and have a fixed size.
            if (extensions == null)
            {
                return new ArrayList<>();
            }
            return extensions;
        }

        public ICatalogCardFactory getFactory()
        {
            return factory;
        }

        public String getFactoryFile()
        {
            if (path == null)
            {
                return "";
            }
            return path;
        }

        public String getPathPattern()
        {
            if (pathPattern == null)
            {
                return "";
            }
            return pathPattern;
        }

        public double getAnalysisTime()
        {
            return analysisTime;
        }

        public int getPluginsFound()
        {
            return pluginsFound;
        }

        // ------------------------------------------------------------

        @Override
        public String toString()
        {
            String result = "";

            ICatalogCardFactory f = factory;

            String simpleName = (f == null ? "" : f.getClass().getSimpleName());

            // %20s right-aligns the simple name in 20 columns. Counts show live and cached values
            // side by side, e.g. "Foo 2/c0 files, 5/c0 found, in 0.400s/c0.000s", followed by the
            // extensions joined by commas.
            result = String.format("%20s %d/c%d files, %d/c%d found, in %.3fs/c%.3fs", simpleName, filesChecked, cacheFilesChecked, pluginsFound, cachePluginsFound, analysisTime, cacheAnalysisTime);
            result += " {" + AltString.join(getExtensions(), ",") + "}";
            result += "\n";

            return result;
        }

        protected void setAnalysisTime(double analysisTime)
        {
            this.analysisTime = analysisTime;
        }

        protected void setExtensions(List<String> extensions)
        {
            this.extensions = extensions;
        }

        protected void setExtensions(String... extensions)
        {
            // Arrays.asList produces a fixed-size list, so later adds to getExtensions would
            // throw.
            this.extensions = Arrays.asList(extensions);
        }

        protected void setFactory(ICatalogCardFactory factory)
        {
            this.factory = factory;
        }

        protected void setPath(String path)
        {
            this.path = path;
        }

        protected void setPathPattern(String pathPattern)
        {
            this.pathPattern = pathPattern;
        }

        protected void setPluginsFound(int pluginsFound)
        {
            this.pluginsFound = pluginsFound;
        }

        public double getCacheAnalysisTime()
        {
            return cacheAnalysisTime;
        }

        public void setCacheAnalysisTime(double elapsedTime)
        {
            this.cacheAnalysisTime = elapsedTime;
        }

        public int getCachePluginsFound()
        {
            return cachePluginsFound;
        }

        public void setCachePluginsFound(int cachePluginsFound)
        {
            this.cachePluginsFound = cachePluginsFound;
        }

        public int getCacheFilesChecked()
        {
            return cacheFilesChecked;
        }

        public void setCacheFilesChecked(int cacheFilesChecked)
        {
            this.cacheFilesChecked = cacheFilesChecked;
        }

        public int getFilesChecked()
        {
            return filesChecked;
        }

        public void setFilesChecked(int filesChecked)
        {
            this.filesChecked = filesChecked;
        }

        public boolean isDiscoverable()
        {
            return discoverable;
        }

        public void setDiscoverable(boolean discoverable)
        {
            this.discoverable = discoverable;
        }

        public boolean setTagDefault(ECatalogCardTag tag, Object b)
        {
            // Only factories implementing ICatalogCardFactoryDefaults accept tag defaults; for
            // others this returns false and changes nothing.
            if (factory instanceof ICatalogCardFactoryDefaults)
            {
                return ((ICatalogCardFactoryDefaults) factory).setTagDefault(tag, b);
            }
            else
            {
                return false;
            }
        }
    }

    // ------------------------------------------------------------

    protected FactoryInfo getFactoryInfo(String factoryName)
    {
        // A null name returns null without scanning.
        if (factoryName == null)
        {
            return null;
        }

        // Scan exact match names
        List<FactoryInfo> factoryInfos1 = getFactoryInfos();
        for (FactoryInfo fi : factoryInfos1)
        {
            ICatalogCardFactory f = fi.getFactory();
            String s = f.getClass().getName();
            if (factoryName.equals(s))
            {
                return fi;
            }
        }

        // Scan lower case matches to simple names
        factoryName = factoryName.toLowerCase();
        for (FactoryInfo fi : factoryInfos1)
        {
            ICatalogCardFactory f = fi.getFactory();
            String s = f.getClass().getSimpleName().toLowerCase();
            if (factoryName.equals(s))
            {
                return fi;
            }
        }

        return null;
    }


    public boolean isDescendAdjacentDirectories()
    {
        return descendAdjacentDirectories;
    }

    /**
     * Read by the traversal gatherer on each directory. Changing it during an analyze call affects
     * the directories that remain.
     */
    public void setDescendAdjacentDirectories(boolean descendAdjacentDirectories)
    {
        this.descendAdjacentDirectories = descendAdjacentDirectories;
    }

    public boolean isFindWildcardIpx()
    {
        return findWildcardIpx;
    }

    /**
     * Read once per analyzeInner call when it computes canBeIpx, so a change applies to the next
     * search path scanned.
     */
    public void setFindWildcardIpx(boolean findWildcardIpx)
    {
        this.findWildcardIpx = findWildcardIpx;
    }
}
