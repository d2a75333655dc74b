package com.torrazo.dsp.nco;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * This is a data class containing the files to put into the generated fileset,
 * as well as the libraries that must be scanned for dependencies.
 */
class FilesetContents {
    /**
     * A set, so a library unit requested by several generators is listed once. HashSet order is
     * unspecified, so the library_files order can vary between runs.
     */
    private Set<String> libraryFileList = new HashSet<String>();
    private List<GeneratedFile> fileList = new ArrayList<GeneratedFile>();

    void addFile(String identifier, String name, String contents) {
        fileList.add(new GeneratedFile(identifier, name, contents));
    }

    /**
     * Callers get a read-only view that still reflects files added later.
     */
    List<GeneratedFile> getFileList() {
        return Collections.unmodifiableList(fileList);
    }

    Set<String> getLibraryFileList() {
        return Collections.unmodifiableSet(libraryFileList);
    }

    /**
     * The same id used twice keeps only the last name and contents in the map, yet appears twice
     * in "contents".
     */
    Map<String, String> getMapForHwTcl() {
        // Helper for the HW.tcl get generation callback. Each file contains three parts:
        // 1. the list of files to generate in "contents"
        // 2. the overriding file name in "*_name" for each content file
        // 3. the contents of the file in "*_contents"

        StringBuilder contents = new StringBuilder();
        Map<String, String> map = new HashMap<String, String>();
        for (GeneratedFile file : fileList) {
            // The separator goes only between entries, e.g. "sin_table cos_table", and an empty
            // list yields an empty string.
            if (contents.length() > 0) {
                contents.append(' ');
            }
            String id = file.getId();
            contents.append(id);

            map.put(id + "_name", file.getName());
            map.put(id + "_contents", file.getContents());
        }
        map.put("contents", contents.toString());
        // The builder is reused for the library list, so it is cleared first to keep file ids out
        // of it.
        contents.setLength(0);
        for (String libraryFile : libraryFileList) {
            if (contents.length() > 0) {
                contents.append(' ');
            }
            contents.append(libraryFile);
        }
        map.put("library_files", contents.toString());
        return map;
    }

    static class GeneratedFile {
        private String id;
        private String name;
        private String contents;

        GeneratedFile(String id, String name, String contents) {
            this.id = id;
            this.name = name;
            this.contents = contents;
        }

        String getId() {
            return id;
        }

        String getName() {
            return name;
        }

        String getContents() {
            return contents;
        }

        @Override
        public String toString() {
            return getId() + ": " + getName();
        }
    }

    @Override
    public String toString() {
        return fileList.toString();
    }

    /**
     * Takes a bare module name, e.g. "asj_gal" is stored as "asj_gal.v".
     */
    public void addLibraryUnit(String module) {
        libraryFileList.add(module + ".v");
    }
}
