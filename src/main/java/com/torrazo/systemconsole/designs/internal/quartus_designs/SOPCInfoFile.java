/*
 * Loads a .sopcinfo XML report into design nodes. findHpathsForSopcinfos pairs each report file
 * with the hierarchy paths that the JDI file's SLD entries give for it. parseSopcinfoFile then
 * parses the report, picks up any .debuginfo and .regmap files found through the finder, and
 * creates one SOPCInfoFile node per path, handing each to the loader. A null path list makes it
 * guess a path from module paths; an empty list makes it guess too, but with linking disabled.
 * Every node shares one read-only SOPCParameters and has its own badge list, which is filled after
 * import.
 */
package com.torrazo.systemconsole.designs.internal.quartus_designs;

import com.torrazo.sopcreport.EnsembleReport;
import com.torrazo.sopcreport.ModuleReport;
import com.torrazo.systemconsole.core.IFileFinder;
import com.torrazo.systemconsole.core.ISystemNode;
import com.torrazo.systemconsole.core.ISystemPlugin;
import com.torrazo.systemconsole.designs.internal.cmsis_svd.LoadedCmsisSvd;
import com.torrazo.systemconsole.internal.core.SystemNode;
import com.torrazo.systemconsole.internal.core.SystemNodeBadge;
import com.torrazo.systemconsole.internal.core.SystemNodeBadger;
import com.torrazo.systemconsole.internal.utilities.HPath;
import com.torrazo.utilities.AltString;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.logging.Level;

/** The sopcinfo file
 *
 */
@ISystemPlugin.Service(name="sopcinfo_file")
public class SOPCInfoFile extends DesignFileSystemNode
{
    /**
     * Hierarchy path of this design instance; null when none was given or could be guessed.
     */
    private final HPath hpath;
    private final SopcInfoBadgeFactory badgeFactory;

    /**
     * The node is named after the file, opened through a finder built from that file, and has no
     * hierarchy path.
     */
    SOPCInfoFile(File file)
    {
        this(file.getName(), file, new FileFinder(file), null);
    }

    private SOPCInfoFile(String name, File file, IFileFinder ff, HPath hpath)
    {
        super(name, file, ff);
        // Registers this object as its own SOPCInfoFile interface, so lookups by that class find
        // it.
        putInterface(SOPCInfoFile.class, this);
        badgeFactory = new SopcInfoBadgeFactory();
        // The factory is registered once here; parseSopcinfoFile adds badges to it later, after
        // import, and they still show because getBadges reads the live list.
        SystemNodeBadger.addBadgeFactory(this, badgeFactory );
        this.hpath = hpath;
    }

    /**
     * Holds one per-node list of badges; getBadges returns a read-only view of it whatever node is
     * passed in.
     */
    static class SopcInfoBadgeFactory implements SystemNodeBadger.IBadgeFactory
    {
        private final List<SystemNodeBadger.ISystemNodeBadge> badges = new ArrayList<SystemNodeBadger.ISystemNodeBadge>();

        @Override
        public List<SystemNodeBadger.ISystemNodeBadge> getBadges(ISystemNode node) {
            return Collections.unmodifiableList(badges);
        }

        public void addBadge(Level level, String message)
        {
            badges.add(new SystemNodeBadge(level, message, new SystemNodeBadger.ISystemNodeBadge.Flag[0]));
        }
    }

    @Override
    List<Class<?>> getCopyClasses()
    {
        // Interface keys treated as copyable for this node: the file node itself and its
        // parameters.
        return Arrays.asList(SOPCInfoFile.class, SOPCParameters.class);
    }

    /** Returns the sopcinfo file
     *
     * @return the file
     */
    public File getSOPCInfo()
    {
        return getFile();
    }

    public HPath getHpath()
    {
        return hpath;
    }


    /**
     * Parses this node's own file into a report, closing the stream whether parsing succeeds or
     * throws.
     */
    public EnsembleReport createReport() throws IOException
    {
        InputStream is = openFile();
        try
        {
            return createReport(is);
        }
        finally
        {
            is.close();
        }
    }

    private static EnsembleReport createReport(File file, IFileFinder ff) throws IOException
    {
        InputStream is = ff.openFile(file);
        try
        {
            return createReport(is);
        }
        finally
        {
            is.close();
        }
    }

    /**
     * Reads the whole stream as characters in the platform default charset, 4096 chars at a time,
     * then parses the text as XML in one go; the caller owns and closes the stream.
     */
    private static EnsembleReport createReport(InputStream is) throws IOException
    {
        InputStreamReader reader = new InputStreamReader(is);
        BufferedReader br = new BufferedReader(reader);
        StringBuilder contents = new StringBuilder();
        char[] buffer = new char[4096];
        for (;;)
        {
            int n = br.read(buffer);
            // read returns -1 at end of stream; a count of 0 also ends the loop.
            if (n <= 0)
                break;
            contents.append(buffer, 0, n);

        }
        return EnsembleReport.fromXml(contents.toString());
    }

    static void parseSopcinfoFile( SopcInfoLoader loader
                                 , File                sopcinfo
                                 , IFileFinder         ff
                                 , IJdiFile            jdi
                                 , List<HPath>         hpaths
                                 ) throws Exception
    {
        // jdi is checked before any file is read.
        if (jdi == null)
            throw new NullPointerException();
        EnsembleReport er = createReport(sopcinfo, ff);
        // One parameter set built from the top-level report is shared by every node created below.
        SOPCParameters parameters = new SOPCParameters(er);

        /* look for possible debugging info */
        EnsembleReport ler = null;
        ISystemNode    debuginfoNode = null;
        // A missing or unreadable .debuginfo file is not an error: any exception leaves ler null
        // and adds no node.
        try
        {
            File lateFile = findMatchingFile(ff, sopcinfo, ".debuginfo");
            if (lateFile != null)
            {
                ler = createReport(lateFile, ff);
                if (ler != null)
                    debuginfoNode = new SystemNode(lateFile.getName());
            }
        }
        catch (Exception e)
        {
            ler = null;
        }

        /* Look for possible CMSIS-SVD file */
        LoadedCmsisSvd cmsis = null;
        ISystemNode cmsisNode = null;
        String cmsisWarning = null;
        // Only a failure while parsing the register map becomes a warning, shown as a badge on
        // each created node; failures while locating or opening the file are dropped.
        try
        {
            File cmsisFile = findMatchingFile(ff, sopcinfo, ".regmap");
            if (cmsisFile != null)
            {
                InputStream cmsisStream = ff.openFile(cmsisFile);
                try
                {
                    cmsis = LoadedCmsisSvd.loadFile(cmsisStream);
                    cmsisNode = new SystemNode(cmsisFile.getName());
                }
                catch (Exception e)
                {
                    cmsisWarning = "Problem reading .regmap file:" + e.getMessage();
                }
                finally
                {
                    cmsisStream.close();
                }
            }
        }
        catch (Exception e){}

        boolean sopcFabric = er.isSopcFabric();

        boolean linkPointsValid = true;
        // Null and empty lists both lead to guessing, but an empty list also disables linking.
        // Example: a guess with three results keeps only the first and disables linking; a guess
        // with none gives one node with a null path.
        if (hpaths == null || hpaths.isEmpty())
        {
            if (hpaths != null)
                linkPointsValid = false;
            hpaths = calculateHpath(jdi, er.getModules(), sopcFabric);
            if (hpaths.size() != 1)
            {
                if (hpaths.size() > 1)
                {
                    linkPointsValid = false;
                    hpaths = Collections.singletonList(hpaths.get(0));
                }
                else if (hpaths.isEmpty())
                {
                    hpaths = Collections.singletonList(null);
                }
            }
        }

        // With several paths, node names gain a counter, e.g. top.sopcinfo#1 and top.sopcinfo#2; a
        // single node keeps the plain file name.
        int n = 1;
        for (HPath hpath : hpaths)
        {
            String name = sopcinfo.getName();
            if (hpaths.size() > 1)
                name = String.format("%s#%d", name, n++);
            SOPCInfoFile sif = new SOPCInfoFile(name, sopcinfo, ff, hpath);
            sif.putInterface(SOPCParameters.class, parameters);
            

            // Badges are added after import so they reflect its result; the same report, debug
            // report and register map go to every path.
            boolean deepConnectionsMissing = loader.importSopcinfoFile(sopcFabric, hpath, linkPointsValid, sif, er, ler, cmsis, jdi);
            if (!linkPointsValid)
            {
                sif.badgeFactory.addBadge(Level.SEVERE, "Multiple instances, linking disabled");
            }
            if (deepConnectionsMissing)
            {
                sif.badgeFactory.addBadge(Level.WARNING, "Debug connections are missing (sopcinfo file may be broken)");
            }
            if (cmsisWarning!= null)
            {
                sif.badgeFactory.addBadge(Level.WARNING, cmsisWarning);
            }
        }
        // Companion file nodes are added once, after all instance nodes, not once per path.
        if (debuginfoNode != null)
        {
            loader.addDesignFileNode(debuginfoNode);
        }
        if (cmsisNode != null)
        {
            loader.addDesignFileNode(cmsisNode);
        }
    }

    /** Given a xxx.sopcinfo, look for a file xxx.<something> in the appropriate location.
     *  Return null if hard to find
     * @param ff
     * @param file
     * @param ext
     * @return the matching file, or null
     */
    private static File findMatchingFile(IFileFinder ff, File file, String ext)
    {
        // Only names ending in .sopcinfo, in any case, are matched. An exact path match comes
        // first, e.g. out/top.sopcinfo with .regmap looks for out/top.regmap among the listed
        // files. After that a leaf-name match is tried, and it is kept only if exactly one listed
        // file has that name, so two top.regmap files in different folders give null.
        String name = file.getPath();
        if (!name.toLowerCase().endsWith(".sopcinfo"))
        {
            return null;
        }
        List<File> matches = ff.listFiles(ext, false);
        if ((matches == null) || matches.isEmpty())
            return null;
        /* Try for relative match */
        String expect = name.replaceFirst("(?i).sopcinfo$", ext);
        for (File match : matches)
        {
            if (expect.equals(match.getPath()))
                return match;
        }
        /* Try for leaf match */
        /* TODO could try  to find something best matching,
         * with segments in common but that's probably showing
         * off too much */
        String leafExpect = file.getName().replaceFirst("(?i).sopcinfo$", ext);
        List<File> leafMatches = new ArrayList<File>();
        for (File match : matches)
        {
            if (leafExpect.equals(match.getName()))
            {
                leafMatches.add(match);
            }
        }
        if (leafMatches.size()==1)
        {
            return leafMatches.get(0);
        }
        return null;
    }

    /**
     * Maps each module name to its path in the design and lets LegacyHpathGuesser search the JDI
     * file for them; the result may hold zero, one or many candidates.
     */
    private static List<HPath> calculateHpath(IJdiFile jdi, List<ModuleReport> modules, boolean sopcFabric)
    {
        Map<String,String> modulePaths = new HashMap<String,String>();
        for (ModuleReport m : modules)
        {
            modulePaths.put(m.getName(), getModulePath(m, sopcFabric));
        }
        return LegacyHpathGuesser.guessHpath(jdi, modulePaths);
    }

    /**
     * Builds the file-to-paths map for parseSopcinfoFile. Files are keyed by lowercased name
     * without .sopcinfo, e.g. Top.SOPCINFO becomes top, and each SLD entry's QSYS_NAME is matched
     * against that key in any case; each match adds that entry's hierarchy path to the file's
     * list. When SLD entries exist, files that no entry names are left out.
     */
    static Map<File,List<HPath>> findHpathsForSopcinfos(IJdiFile jdi, List<File> sopcinfos, List<String> warnings)
    {
        if (sopcinfos == null)
            return Collections.emptyMap();
        boolean newStyle = false;
        Map<String,File> qsysNameToFile = new LinkedHashMap<String,File>();
        for (File file : sopcinfos)
        {
            qsysNameToFile.put(file.getName().toLowerCase().replaceFirst("\\.sopcinfo$", ""), file);
        }
        Map<File,List<HPath>> infosToLoad = new LinkedHashMap<File,List<HPath>>();
        if (jdi != null)
        {
            for (LoadedJdiFile.SldInfo sldInfo : jdi.getSldInfos())
            {
                newStyle = true;
                Map<String,String> values = sldInfo.getValues();
                String qsysName = values.get("QSYS_NAME");
                String hasSopcinfo = values.get("HAS_SOPCINFO");
                // Entries lacking either value are skipped silently; a HAS_SOPCINFO of 0 adds a
                // warning instead of a path.
                if (qsysName == null || hasSopcinfo == null)
                    continue;
                if (AltString.stringToInt(hasSopcinfo) == 0)
                    // Can't load missing sopcinfo
                {
                    warnings.add(String.format("%s.sopcinfo not found, debug agents within this component may not function correctly", qsysName));
                    continue;
                }
                File qsysFile = qsysNameToFile.get(qsysName.toLowerCase());
                if (qsysFile == null)
                    continue;

                List<HPath> hpaths = infosToLoad.get(qsysFile);
                if (hpaths == null)
                {
                    hpaths = new ArrayList<HPath>();
                    infosToLoad.put(qsysFile, hpaths);
                }
                hpaths.add(sldInfo.getHpath());
            }
        }
        // With no SLD entries, or no JDI file, loading is old style: a single file gets a null
        // list, so parseSopcinfoFile guesses its path, and several files each get an empty list,
        // so it guesses but disables linking.
        if (!newStyle && sopcinfos.size() >= 1)
        {
            String message;
            if (sopcinfos.size() == 1)
            {
                File sopcinfo = sopcinfos.get(0);
                message = "Old style JDI file, legacy loading SOPCINFO file "+sopcinfo.toString();
                infosToLoad.put(sopcinfo, null);
            }
            else
            {
                message = "Old style JDI file, unable to handle multiple SOPCINFO files";
                for (File sopcinfo : sopcinfos)
                {
                    infosToLoad.put(sopcinfo, Collections.<HPath>emptyList());
                }
            }
            warnings.add(message);
        }
        return infosToLoad;
    }

    /**
     * Builds the name LegacyHpathGuesser looks for. In SOPC fabric mode this is the_ plus the
     * module name. Otherwise it is the module's dotted path with dots turned to pipes, e.g.
     * sys.cpu becomes sys|cpu, or the plain name when there is no path.
     */
    static String getModulePath(ModuleReport m, boolean sopcFabric)
    {
        if (sopcFabric)
            return "the_"+m.getName();
        String path = m.getPath();
        if (path != null)
            return path.replace('.', '|');
        return m.getName();
    }

}
