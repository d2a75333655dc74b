/*
 * Locates a Quartus project's files by extension. When a JDI file was given, listFiles returns it
 * directly for .jdi and .sld. Otherwise it scans candidate directories, computed once on first
 * use, and can narrow the result to the file named after the project. The candidates, in order,
 * are the PROJECT_OUTPUT_DIRECTORY from the .qsf settings, the existing searchPath subdirectories,
 * and the project directory itself. getProjectId returns the JDI file if set, else the .qsf file,
 * else the directory.
 */
package com.torrazo.systemconsole.designs.internal.quartus_designs;

import com.torrazo.systemconsole.core.IFileFinder;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileFilter;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/** Quartus doesn't really reference files, it references project names. This class searches for the most
 * likely candidate files.
 */
class FileFinder implements IFileFinder {
  FileFinder(File quartusDir) {
    this(quartusDir, null, null);
  }
  
  FileFinder(File quartusDir, File qsfFile, File jdiFile) {
    this.quartusDir = quartusDir;
    this.qsfFile = qsfFile;
    this.jdiFile = jdiFile;
  }
  
  @Override
  public File getProjectId() {
    if (jdiFile != null) return jdiFile;
    if (qsfFile != null) return qsfFile;
    return quartusDir;
  }
  
  private void findPossibleDirs() {
    // Cached in dirs after the first call. A null quartusDir leaves the set empty, so listFiles
    // then finds nothing beyond a given JDI file.
    if (dirs != null) return;
    dirs = new LinkedHashSet<File>();
    if (quartusDir == null) return;
    if (qsfFile != null) {
      File buildDir = findProjectOutputDirectory();
      if (buildDir != null) {
        dirs.add(buildDir);
      }
    }
    for (String path : searchPath) {
      File dir = new File(quartusDir, path);
      if (dir.isDirectory()) {
        dirs.add(dir);
      }
    }
    dirs.add(quartusDir);
  }
  
  File findProjectOutputDirectory() {
    Map<String,String> settings = loadSettings(qsfFile);
    String pod = settings.get("PROJECT_OUTPUT_DIRECTORY");
    if (pod != null && pod.length() > 0) {
      // The setting is resolved against quartusDir, not against the current directory.
      return new File(quartusDir, pod);
    }
    return null;
  }

  static Map<String,String> loadSettings(File qsfFile) {
    // A missing settings file yields an empty map rather than an error.
    if (!qsfFile.exists()) return Collections.emptyMap();
    Map<String,String> settings = new LinkedHashMap<String,String>();
    BufferedReader reader = null;
    try {
      reader = new BufferedReader(new InputStreamReader(new FileInputStream(qsfFile)));
      // Only whole lines of the form set_global_assignment -name KEY VALUE are kept; other
      // commands are skipped.
      Pattern pattern = Pattern.compile("set_global_assignment -name (\\S+) (.+)");
      String line;
      while ((line = reader.readLine()) != null) {
        Matcher matcher = pattern.matcher(line);
        if (!matcher.matches()) continue;
        String value = matcher.group(2);
        if (value.charAt(0) == '"') {
          // Strips the first and last characters when the value starts with a quote, so
          // "output_files" becomes output_files; a later line with the same key overwrites an
          // earlier one.
          value = value.substring(1, value.length() - 1);
        }
        settings.put(matcher.group(1), value);
      }
    } catch (IOException e) {
      // empty or bad file
    } finally {
      if (reader != null) try { reader.close(); } catch (Exception e) {}
    }
    // Settings read before an IOException are still returned.
    return settings;
  }
  
  @Override
  public List<File> listFiles(String ext, boolean singleton) {
    // The extension is compared exactly, and the given JDI file answers the request without
    // scanning any directory.
    if (jdiExts.contains(ext) && jdiFile != null) {
      return Collections.singletonList(jdiFile);
    }
    List<File> allFiles = new ArrayList<File>();
    FileFilter filter = new ExtensionFileFilter(ext);
    findPossibleDirs();
    for (File dir : dirs) {
      File[] files = dir.listFiles(filter);
      if (files != null) {
        allFiles.addAll(Arrays.asList(files));
      }
    }
    File baseFile = qsfFile != null ? qsfFile : jdiFile;
    if (singleton && baseFile != null) {
      // Example: top.qsf and ext .sof give expect top.sof. Without an exact name match, every file
      // found is returned.
      String baseLeaf = baseFile.getName().replaceFirst("\\.\\w+$", "");
      String expect = baseLeaf + ext;
      for (File file : allFiles) {
        if (expect.equals(file.getName())) {
          return Collections.singletonList(file);
        }
      }
    }
    return allFiles;
  }
  
  static class ExtensionFileFilter implements FileFilter {
    public ExtensionFileFilter(String ext) {
      this.ext = ext;
    }
    
    @Override
    public boolean accept(File pathname) {
      // Only the file name is lowercased, so ext must be lower case to match.
      return pathname.getName().toLowerCase().endsWith(ext);
    }
    
    private final String ext;
  }
  
  @Override
  public InputStream openFile(File file) throws FileNotFoundException {
    return new FileInputStream(file);
  }
  
  @Override
  public Map<SofProperty, Object> getSofProperties() {
    return null;
  }
  
  private final File quartusDir;
  private final File qsfFile;
  private final File jdiFile;
  private static final List<String> searchPath = Collections.unmodifiableList(Arrays.asList(
      "db/ip/altera_instrumentation_fabric",
      "db/ip/alt_sld_fab"
  ));
  private static final Set<String> jdiExts = new HashSet<String>(Arrays.asList(
      ".jdi",
      ".sld"
  ));
  private Set<File> dirs;
}
