package com.torrazo.utilities;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * <p>Provide utilities for traversing directory trees.</p>
 */
public class AltFileTraverser {

    /**
     * Find files under a path that match a file name pattern that can
     * contain path wildcards.
     *
     * @param pathPattern
     *            Style of pattern.
     * @return A collection of files matching the pattern.
     */
    public static List<File> searchDirectory(String pathPattern) {
        final List<File> result = new ArrayList<File>();

        searchDirectory(pathPattern, new ITraverserGatherer() {

            public boolean oneDirectory(List<File> matchingFiles, List<File> subdirectories) {
                result.addAll(matchingFiles);
                return true;
            }
        });

        return result;
    }

    static protected class PathAndPattern {
        private File directory;
        private String pattern;

        public PathAndPattern() {
        }

        public PathAndPattern(File baseDirectory, String pathPattern) {
            setDirectory(baseDirectory);
            setPattern(pathPattern);
        }

        public String getPattern() {
            return pattern;
        }

        public void setPattern(String pathPattern) {
            this.pattern = pathPattern;
        }

        public File getDirectory() {
            return directory;
        }

        public void setDirectory(File baseDirectory) {
            this.directory = baseDirectory;
        }

    }

    /**
     * Splits an absolute pattern at the last '/' before the first '*'. Group 1 is the literal
     * directory prefix and group 2 is the rest, which must contain a '*'. Example: "/a/b/c*.txt/d"
     * gives "/a/b/" and "c*.txt/d".
     */
    static Pattern partsPattern = Pattern.compile("([^*]*/)(.*\\*.*)", Pattern.DOTALL);

    /**
     * Find files under a path that match a file name pattern that can
     * contain path wildcards.  Invoke a call back for each directory's
     * files, so that the caller has the option of abandoning the
     * tree descent.
     *
     * @param pathPattern
     *            Style of pattern.
     * @param gatherer
     *            Callback.
     */
    public static void searchDirectory(String pathPattern, ITraverserGatherer gatherer) {
        pathPattern = AltFile.getAbsolutePath(".", pathPattern);
        pathPattern = AltFile.crushDotDot(pathPattern);
        String[] parts = AltString.match(pathPattern, partsPattern);

        if (parts != null && parts.length == 3) {
            String path = parts[1];
            String pattern = parts[2];
            searchDirectory(path, pattern, gatherer);
            return;
        }

        // With no wildcard, the path itself is reported as the one matching file. Nothing checks
        // that it exists, and the gatherer's return value is ignored.
        final List<File> files = new ArrayList<File>();
        List<File> subdirs = Collections.emptyList();
        File file = new File(pathPattern);
        files.add(file);
        gatherer.oneDirectory(files, subdirs);
    }

    /**
     * Reports one directory to the gatherer before any of its subdirectories. The subdirs list
     * handed over is built fresh from foundSubdirs, so edits the gatherer makes to it do not
     * change the descent. Only the return value can stop it.
     */
    private static void searchDirectory(String path, String pattern, ITraverserGatherer gatherer) {

        File directoryToSearch = new File(path);

        File[] files = AltFile.readDirectory(directoryToSearch);
        List<File> directoryEntries = Arrays.asList(files);

        List<File> foundFiles = new ArrayList<File>();
        List<PathAndPattern> foundSubdirs = new ArrayList<PathAndPattern>();
        examineDirectory(pattern, directoryEntries, foundFiles, foundSubdirs);

        List<File> subdirs = new ArrayList<File>();
        for (PathAndPattern pp : foundSubdirs) {
            subdirs.add(pp.getDirectory());
        }

        boolean continueDescent = gatherer.oneDirectory(foundFiles, subdirs);

        if (continueDescent) {
            // Search discovered subdirectories.
            for (PathAndPattern pp : foundSubdirs) {
                File subpath = pp.getDirectory();
                String subpattern = pp.getPattern();
                searchDirectory(subpath.getAbsolutePath(), subpattern, gatherer);
            }
        }
    }

    /**
     * A gatherer handles all files that match a pattern for one directory
     * during tree traversal.
     */
    public static interface ITraverserGatherer {
        /**
         * Process one directory's files.
         *
         * @param matchingFiles
         *            Pertinent files. The caller can modify this list.
         * @param subdirectories
         *            Subdirectories of directory being examined. The caller can modify this list.
         * @return true to continue tree descent
         */
        boolean oneDirectory(List<File> matchingFiles, List<File> subdirectories);
    }

    /**
     * Matches the first segment of pathPattern against each entry name. Entries matched by a final
     * segment, or by a segment followed only by '/', go to matchingFilesOut. Otherwise each match
     * is queued with the remaining segments. Entries are not checked for being directories here.
     */
    protected static void examineDirectory(String pathPattern, List<File> directoryContents,
        List<File> matchingFilesOut, List<PathAndPattern> directoriesToExploreOut) {

        // On win32 the pattern is lowercased and compiled case-insensitively, so entry names need
        // no lowercasing.
        boolean caseSensitive = true;

        if ("win32".equals(Utilities.getShortOS()))
            caseSensitive = false;

        if (!caseSensitive)
            pathPattern = pathPattern.toLowerCase();

        pathPattern = AltFile.goodSlash(pathPattern);

        // Limit 2 splits off only the first segment: "a/b/c" gives "a" and "b/c", "a/" gives "a"
        // and "", and "a" gives just "a".
        String[] pathPatternParts = pathPattern.split("/", 2);

        boolean seekingDirs = pathPatternParts.length == 2;

        String front = pathPatternParts[0];
        String back = seekingDirs ? pathPatternParts[1] : null;

        boolean seekingJustOneDir = back == null || back.length() == 0;

        if (front.equals("**")) {

            // For each subdirectory, emit a PathAndPattern that searches the subdirectory and ALSO
            // emit a PathAndPattern that searches the subdirectory via the front=back approach.

            for (File directoryItem : directoryContents) {
                directoriesToExploreOut.add(new PathAndPattern(directoryItem, pathPattern));
            }

            // Because front = back, examine the directory as "/pathPattern" instead of "/**/pathPattern".
            // If you think about "/**/pathPattern" without relying on "/**" being the same as "/" plus
            // "**", it's pretty obvious that the approach taken actually works.

            examineDirectory(back != null ? back : "*", directoryContents, matchingFilesOut, directoriesToExploreOut);

            return; // all done.
        }

        // '.' must be escaped before '*' becomes ".*", or the dot just produced would be escaped
        // too. Example: "*.txt" becomes ".*\.txt". No other character is translated, so the rest
        // keep their regex meaning.
        front = front.replaceAll("\\.", "\\\\.");
        front = front.replaceAll("\\*", ".*");

        Pattern frontPattern = null;
        boolean matchAll = false;

        if (front.equals(".*") || front.equals("*")) {
            matchAll = true;
            frontPattern = null;
        } else {
            int patternFlags = 0;
            if (!caseSensitive) {
                patternFlags |= Pattern.CASE_INSENSITIVE;
            }
            frontPattern = Pattern.compile(front, patternFlags);
        }

        for (File directoryItem : directoryContents) {
            String directoryItemForMatching = directoryItem.getName();

            boolean matches = false;
            if (matchAll) {
                matches = true;
            } else if (frontPattern != null) {
                Matcher frontMatcher = frontPattern.matcher(directoryItemForMatching);
                // matches() requires the whole name to fit, not just part of it.
                matches = frontMatcher.matches();
            }

            if (matches) {
                if (!seekingDirs || seekingJustOneDir) {
                    matchingFilesOut.add(directoryItem);
                } else {
                    PathAndPattern bp = new PathAndPattern();
                    bp.setDirectory(directoryItem);
                    bp.setPattern(back);
                    directoriesToExploreOut.add(bp);
                }
            }
        }
    }
}
