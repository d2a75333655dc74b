/*
 * Turns a file or directory path into one or more Quartus design nodes, choosing among project,
 * settings, jdi, SOF and zip files. create(File, ISystemNode) resolves the path, replaces a
 * directory by its single .qpf, prefers SOF files that carry embedded debug files, and falls back
 * from a bare SOF to a .jdi or .qsf beside it. Each candidate becomes an IFileFinder, which
 * checkFatSofAlternative may swap for a FatSofFileFinder reading everything from one SOF. Each
 * finder then goes through create(IFileFinder, ...), which runs elaborateQuartusDesign as a
 * mutator task: it reuses a child design with the same path or adds a new one under a unique
 * display name. A SofKeeper shared within one call holds the parsed SOFs.
 */
package com.torrazo.systemconsole.designs.internal.quartus_designs;

import com.torrazo.systemconsole.core.IFileFinder;
import com.torrazo.systemconsole.core.IInterfaceContext;
import com.torrazo.systemconsole.core.ISystemConsole;
import com.torrazo.systemconsole.core.ISystemExecutor;
import com.torrazo.systemconsole.core.ISystemFilesystem;
import com.torrazo.systemconsole.core.ISystemNode;
import com.torrazo.systemconsole.designs.core.IDesign;
import com.torrazo.systemconsole.designs.core.IDesignFactory;
import com.torrazo.systemconsole.designs.internal.hybrid.DeviceLinker;
import com.torrazo.systemconsole.designs.internal.sof.LoadedSofFile;
import com.torrazo.systemconsole.internal.core.SystemExecutor;
import com.torrazo.systemconsole.internal.core.TaskPriority;
import com.torrazo.systemconsole.internal.utilities.ServiceManager;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.Callable;
import java.util.concurrent.atomic.AtomicReference;
import java.util.logging.Logger;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Factory for Quartus designs.
 * This factory recognizes qpf, qsf, jdi, sof and zip files, and directories containing them.
 */
public class QuartusDesignFactory implements IDesignFactory {
	/**
	 * Overwritten on every elaboration from the parent's Logger interface, so the last call
	 * decides which logger is used; it may be null, and every use is guarded.
	 */
	Logger logger;
    /**
     * Suffix matched against embedded debug file names and passed to finders to look for sopcinfo
     * files.
     */
    private static final String SOPCINFO = ".sopcinfo";

	/**
	 * Returns the design nodes for the Quartus design(s) found at the given path.
	 * 
	 * @param designId   Could point to a qpf, qsf, jdi, sof or zip file, or to a directory,
	 *                   in which case the child files are searched. 
	 */
	@Override
	public List<ISystemNode> create(File designId, ISystemNode parent) throws Exception {
        // Canonicalising resolves relative parts and links before the extension checks and the
        // neighbour lookups work on the path.
        designId = designId.getCanonicalFile();

        SofKeeper keeper = new SofKeeper();
        // Holds the first diagnostic recorded along the way; the catch block rethrows it in place
        // of any later exception.
        AtomicReference<Exception> firstException = new AtomicReference<Exception>();

        try {
            // A directory with exactly one .qpf is replaced by that file. With none or several, an
            // error is recorded but designId stays a directory, so the SOF scan below still gets a
            // chance.
            if (designId.isDirectory()) {
                File[] qpfs = designId.listFiles(new FileFinder.ExtensionFileFilter(".qpf"));
                if (qpfs == null || qpfs.length == 0) {
                    firstException.compareAndSet(null,
                            new Exception(designId.getPath() + " does not contain any Quartus project files"));
                } else if (qpfs.length > 1) {
                    firstException.compareAndSet(null,
                            new Exception(designId.getPath() + " contains multiple Quartus project files"));
                } else
                    designId = qpfs[0];
            }

            // Each SOF in the directory that carries debug files becomes its own node. If none
            // qualifies, control reaches the final throw, and the catch reports the recorded .qpf
            // error instead.
            if (designId.isDirectory()) {
                File[] sofs = designId.listFiles(new FileFinder.ExtensionFileFilter(".sof"));
                if (sofs != null) {
                    List<ISystemNode> nodes = new ArrayList<ISystemNode>();
                    for (File sof : sofs) {
                        if (keeper.isFatSof(sof)) {
                            // getLastSof returns the SOF just accepted by isFatSof, so the finder
                            // pairs the file with its own parsed contents.
                            nodes.add(create(new FatSofFileFinder(sof, keeper.getLastSof()), parent, null));
                        }
                    }
                    if (!nodes.isEmpty())
                        return nodes;
                }
            }

            if (designId.isFile()) {
                List<String> initialWarnings = new ArrayList<String>();
                File directory = designId.getParentFile();
                if (fileHasExt(designId, "sof")) {
                    if (keeper.isFatSof(designId)) {
                        return Collections.singletonList(create(
                                new FatSofFileFinder(designId, keeper.getLastSof()),
                                parent, null));
                    }
                    // No debug info in the sof. Manifest an error but
                    // also try to load the .jdi and .qsf files it if exists. 

                    firstException.compareAndSet(null,
                            new Exception(designId.getPath() + " does not contain debug information"));
                    // Neighbours are tried in order: for "x/top.sof", "x/top.jdi" and then
                    // "x/top.qsf". If neither exists, the recorded error is thrown.
                    File f = neighbourFile(designId, "jdi", "qsf");
                    if (f == null) {
                        throw firstException.get();

                    } else {
                        initialWarnings.add(String.format("%s does not contain debug information, loaded %s instead", 
                                designId.getName(), f.getName()));
                        designId = f;
                    }
                }

                if (fileHasExt(designId, "jdi")) {
                    File qsf = neighbourFile(designId, "qsf");
                    // qsf is null when no settings file sits beside the jdi.
                    IFileFinder finder = new FileFinder(directory, qsf, designId);
                    finder = checkFatSofAlternative(keeper, finder, initialWarnings);
                    return Collections.singletonList(create(finder, parent, initialWarnings));
                }

                if (fileHasExt(designId, "qsf")) {
                    IFileFinder finder = new FileFinder(directory, designId, null);
                    finder = checkFatSofAlternative(keeper, finder, initialWarnings);
                    return Collections.singletonList(create(finder, parent, initialWarnings));
                }

                if (fileHasExt(designId, "qpf")) {
                    // Each PROJECT_REVISION names a .qsf in the project directory. Revisions whose
                    // .qsf is missing are skipped, and if none yields a node, control falls
                    // through to the final throw.
                    List<String> revisions = readRevisions(new FileInputStream(designId));
                    List<ISystemNode> nodes = new ArrayList<ISystemNode>();
                    for (String revision : revisions) {
                        File qsf = new File(directory, revision + ".qsf");
                        if (!qsf.isFile()) { continue; }
                        IFileFinder finder = new FileFinder(directory, qsf, null);
                        // A null warning list means no substitution warning is recorded for qpf
                        // revisions.
                        finder = checkFatSofAlternative(keeper, finder, null);
                        nodes.add(create(finder, parent, null));
                    }
                    if (!nodes.isEmpty()) {
                        return nodes;
                    }
                }

                if (fileHasExt(designId, "zip")) {
                    ZipFileFinder finder = new ZipFileFinder(designId);
                    return Collections.singletonList(create(
                            finder,
                            parent,
                            finder.getWarnings()
                            ));
                }
            }

            // Reached for unknown extensions, missing files and qpf projects with no loadable
            // revision.
            throw new Exception(designId.getPath() + " can not be loaded as a design");

        } catch (Exception e) {
            // The first recorded diagnostic wins. For example, a directory with two .qpf files and
            // no SOF with debug files reports "contains multiple Quartus project files", not "can
            // not be loaded as a design".
            if (firstException.get() != null) {
                throw firstException.get();
            }
            throw e;
        }
	}

    /**
     * Parses SOF files for one create call. keepSofs retains every parsed SOF, including those
     * without debug files, while lastSof changes only when a SOF with debug files is accepted.
     */
    static class SofKeeper {
        private final List<LoadedSofFile> keepSofs = new ArrayList<LoadedSofFile>();
        private LoadedSofFile lastSof;

        boolean isFatSof(File sof) {
            try {
                // A null result or an IOException counts as "not a SOF with debug files" rather
                // than as an error.
                LoadedSofFile info = LoadedSofFile.read(sof, true);
                if (info == null) return false;
                keepSofs.add(info);
                if (info.getDebugFileNames().isEmpty()) return false;
                lastSof = info;
                return true;
            } catch (IOException ex) {
                return false;
            }
        }

        LoadedSofFile getLastSof() {
            return lastSof;
        }
    }

    /**
     * Checks the file for a matching extension, based on its suffix in the file name.
     * 
     * @param needExt    Lower case extension, e.g. "sof".
     */
    static boolean fileHasExt(File file, String needExt) {
        // Only '/' is treated as a separator, the dot must come after it, and a dot at index 0
        // does not count. "a/b.SOF" gives slash 1, dot 3 and ext "sof", so it matches; "a.b/c"
        // gives dot 1 before slash 3, so it does not.
        String path = file.getPath();
        int slash = path.lastIndexOf('/');
        int dot = path.lastIndexOf('.');
        if (dot > 0 && dot >= slash) {
            String ext = path.substring(dot + 1).toLowerCase();
            return needExt.equals(ext);
        }
        return false;
    }

    /**
     * Finds a file with same path and name but one of the other extensions.
     */
    static File neighbourFile(File file, String... exts) {
        // Everything after the last dot is replaced with each extension in turn, and the first
        // name that is an existing file is returned.
        final String path = file.getPath();
        int dot = path.lastIndexOf('.');
        final String pref = path.substring(0, dot + 1);
        for (String ext : exts) {
            File f = new File(pref + ext);
            if (f.isFile()) {
                return f;
            }
        }
        return null;
    }

    static List<String> readRevisions(InputStream in) throws IOException {
        List<String> projects = new ArrayList<String>();
        BufferedReader reader = null;
        try {
            reader = new BufferedReader(new InputStreamReader(in));
            // The whole line must match: exact spacing around '=', a non-empty quoted name and
            // optional trailing whitespace. PROJECT_REVISION = "top" yields "top", but leading
            // whitespace makes the line skipped.
            Pattern pattern = Pattern.compile("PROJECT_REVISION = \"([^\"]+)\"\\s*");
            String line;
            while ((line = reader.readLine()) != null) {
                Matcher matcher = pattern.matcher(line);
                if (!matcher.matches()) { continue; }
                String name = matcher.group(1);
                projects.add(name);
            }
        } finally {
            if (reader != null) {
                // Closing the reader also closes the stream passed in, so callers need not close
                // it; errors on close are ignored.
                try { reader.close(); } catch (Exception ex) { }
            }
        }
        return projects;
    }

    /**
     * Checks if the file finder can provide a Fat SOF file, instead of the file that it was
     * originally instructed to use. If it finds a valid file, then returns another file finder
     * that will use just that SOF, ignoring all other files.
     * 
     * @param initialWarnings    If not null, then places a warning when the selected Fat SOF is used
     *               instead of the original selected file.
     */
    private IFileFinder checkFatSofAlternative(SofKeeper keeper, IFileFinder finder, List<String> initialWarnings)
            throws IOException 
    {
        // Substitution is considered only when the finder reports exactly one SOF; with zero or
        // several, the original finder is kept.
        List<File> sofs = finder.listFiles(".sof", true);
        if (sofs.size() != 1) { return finder; }
        
        File sofFile = sofs.get(0);

        if (!keeper.isFatSof(sofFile)) { return finder; }
        // isFatSof just accepted this file, so lastSof is the parsed form of sofFile.
        LoadedSofFile sof = keeper.getLastSof();

        if (!hasSopcinfo(sof.getDebugFileNames()) && !finder.listFiles(SOPCINFO, false).isEmpty()) {
            // No sopcinfo in the SOF but a sopcinfo file was found on disk,
            // so this SOF is ignored.
            if (initialWarnings != null) {
                initialWarnings.add(String.format("%s contains partial debug information, using jdi file instead",
                        sofFile.getName()));
            }
            return finder;
        }

        // The original project id is captured before the finder is replaced so the warning can
        // name it.
        File origFile = finder.getProjectId();
        finder = new FatSofFileFinder(sofFile, sof);
        if (initialWarnings != null) {
            initialWarnings.add(String.format("%s contains debug information, using it instead of %s",
                    sofFile.getName(), origFile.getName()));
        }
        return finder;
    }

    private boolean hasSopcinfo(List<String> fileNames) {
        for (String name : fileNames) {
            if (name.toLowerCase().endsWith(SOPCINFO)) { return true; }
        }
        return false;
    }

    /**
     * Serves every file from a single SOF: the SOF itself is read from disk, and every other file
     * comes from the debug entries embedded in it. The SOF file serves as the project id.
     */
    public static class FatSofFileFinder implements IFileFinder {
        private final File sofFile;
        private final LoadedSofFile sof;

        public FatSofFileFinder(File sofFile, LoadedSofFile sof) { 
            if (sof == null) { throw new NullPointerException(); }
            this.sofFile = sofFile;
            this.sof = sof;
        }

        @Override
        public File getProjectId() {
            return sofFile;
        }

        @Override
        public List<File> listFiles(String ext, boolean justOne) {
            // justOne is ignored. ".sof" returns the SOF itself, and other extensions match
            // embedded names by a case-insensitive suffix, so ext is expected in lower case.
            if (".sof".equals(ext)) {
                return Collections.singletonList(sofFile);
            }
            List<File> res = new ArrayList<File>();
            for (String name : sof.getDebugFileNames()) {
                if (name.toLowerCase().endsWith(ext)) {
                    // These File objects wrap embedded names rather than disk paths; openFile maps
                    // them back to SOF entries.
                    res.add(new File(name));
                }
            }
            return res;
        }

        @Override
        public InputStream openFile(File file) throws IOException {
            if (file.equals(sofFile)) {
                return new FileInputStream(sofFile);
            }
            // File may hold the platform separator, so backslashes become '/' before the embedded
            // entry is looked up.
            return sof.openDebugFile(file.getPath().replace('\\', '/'));
        }

        @Override
        public Map<SofProperty, Object> getSofProperties() {
            return sof.getSofProperties();
        }
    }

	/**
	 * Elaborates the design described by the file finder as a mutator task.
	 * 
	 * @param fileFinder   Finds names of files and opens those files.
	 * @param parent       node to which loaded children will be added
     * @param initialWarnings    Optional list of warnings from the loading stage.
	 */
	@Override
	public ISystemNode create (final IFileFinder fileFinder, final ISystemNode parent,
            final List<String> initialWarnings)
            throws Exception 
	{
	    // Elaboration changes the parent's children, so it is submitted at MUTATOR priority
	    // through addTaskIfNecessary.
	    final ISystemExecutor exec = parent.getInterface(ISystemExecutor.class);
		return SystemExecutor.addTaskIfNecessary(exec, TaskPriority.MUTATOR,
                new Callable<ISystemNode>() {
			public ISystemNode call() throws Exception {
				return elaborateQuartusDesign(fileFinder, parent, initialWarnings);
			}
		});
	}

	/**
	 * Adds a design node for the finder's project to the parent, or rescans
	 * the already loaded one for changes.
	 * 
	 * @param ff   Finds names of files and opens those files.
	 */
	private ISystemNode 
	elaborateQuartusDesign (IFileFinder ff, ISystemNode parent, List<String> initialWarnings) throws Exception
			 {
		ISystemConsole sys    = parent.getInterface(ISystemConsole.class);
		logger             = parent.getInterface(Logger.class);
		File designPath       = ff.getProjectId();
		if (designPath == null) {
			throw new NullPointerException();
		}
		if (logger!=null) logger.fine("QuartusDesignFactory elaborating "+designPath.toString());
		QuartusDesign quartusDesign=null;
		List<QuartusDesign> existingDesigns = new ArrayList<QuartusDesign>();
		// Gathers every Quartus design under the parent, both to reuse one whose path equals
		// designPath and to recompute display names.
		for (ISystemNode node:parent.getChildren()) {
			IDesign design = node.getInterface(IDesign.class,IInterfaceContext.Route.THIS);
			if (design instanceof QuartusDesign) {
				QuartusDesign qd = (QuartusDesign)design;
				existingDesigns.add(qd);
				if (qd.getQuartusDesignPath().equals(designPath)) quartusDesign=qd;
			}
		}
		if (quartusDesign!=null) {
			if (logger!=null) logger.fine(designPath.toString()+" is already loaded at "+quartusDesign.getPath()+".  Rescanning for changes.");
		} else {
			// The new design joins the list before renaming, so its name is set together with any
			// clashing ones. If no ISystemFilesystem is found, the exception comes after the child
			// was already added.
			quartusDesign = new QuartusDesign(null, designPath, ff);
			existingDesigns.add(quartusDesign);
			renameDesignsWithUniqueNames (existingDesigns, designPath.getName());
			parent.addChild(quartusDesign);
			ISystemFilesystem fs = parent.getInterface(ISystemFilesystem.class);
			if (fs==null) throw new IllegalStateException("Cannot find ISystemFilesystem");
			ServiceManager.addServiceInstanceLink(fs, quartusDesign.getNode(), IDesign.class);
		}
        // Warnings are replaced on every call, rescans included; null or empty becomes an empty
        // list.
        quartusDesign.setInitialWarnings(
            initialWarnings == null || initialWarnings.isEmpty() ? Collections.<String>emptyList(): initialWarnings);
		// Listeners are notified only when refresh reports a change.
		if (quartusDesign.refresh(sys, logger)) DeviceLinker.fireDesignChanged(parent);
		return quartusDesign.getNode();
	}
    
    
    /**
     * Designs whose leaf names match case-insensitively share a clash group. A group of one gets
     * the bare leaf name, and the caller guarantees the group is never empty. Otherwise trailing
     * path segments are added, starting at two, until all names differ: /x/a/top.qpf and
     * /y/a/top.qpf both give "a|top.qpf" at 2, but "x|a|top.qpf" and "y|a|top.qpf" at 3.
     */
    static void renameDesignsWithUniqueNames (List<QuartusDesign> existingDesigns, String leafName) {
        List<QuartusDesign> designs = new ArrayList<QuartusDesign>(existingDesigns.size());
		for (QuartusDesign design:existingDesigns) if (leafName.equalsIgnoreCase(design.getQuartusDesignPath().getName())) designs.add(design);
        if (designs.size() < 2) {    
        	designs.get(0).setName(leafName);
        	return;
        }
        Set<String> names = new HashSet<String>();
        int segments=2;
		// Names are compared case-sensitively in the set. If they are still not unique after 255
		// segments, the loop ends with 256 and the names stay as they fell.
		for (; segments<256; ++segments) {
		    names.clear();
	        for (QuartusDesign design:designs) names.add(pickSegments(design.getQuartusDesignPath(),segments));
		    if (names.size()==designs.size()) break;
		}
		for (QuartusDesign design:designs) design.setName(pickSegments(design.getQuartusDesignPath(),segments));
    }
    
    static String pickSegments(File file,int segments) {
        // Separators become '|', then the loop steps back over that many separators.
        // "|x|a|top.qpf" with 2 finds index 4, then 2, giving "a|top.qpf". With fewer separators,
        // index reaches -1 and the whole path is returned.
        String path = file.getPath().replace(File.separatorChar,'|');
        int index = Integer.MAX_VALUE;
        while (segments-- > 0 && index >= 0) index = path.lastIndexOf('|', index - 1);
        return path.substring(index + 1);
    }
}
