package com.torrazo.ui.quartus.quickini;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintWriter;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * A .ini file of [section] headers and name=value lines. Names are matched without regard to
 * case, sections exactly; lines starting with ';' or '#' are comments. The file is read when the
 * object is made and written back on each set; a file that does not exist reads as empty.
 */
public class QuickIni {

    private final File file;
    private final Map<String, Map<String, String[]>> sections = new LinkedHashMap<String, Map<String, String[]>>();

    public QuickIni(String path) {
        file = new File(path);
        section("");
        load();
    }

    private void load() {
        if (!file.isFile()) {
            return;
        }
        try {
            BufferedReader in = new BufferedReader(new FileReader(file));
            try {
                Map<String, String[]> section = section("");
                String line;
                while ((line = in.readLine()) != null) {
                    String t = line.trim();
                    if (t.length() == 0 || t.startsWith(";") || t.startsWith("#")) {
                        continue;
                    }
                    if (t.startsWith("[") && t.endsWith("]")) {
                        section = section(t.substring(1, t.length() - 1).trim());
                        continue;
                    }
                    int eq = t.indexOf('=');
                    if (eq > 0) {
                        String name = t.substring(0, eq).trim();
                        section.put(name.toLowerCase(), new String[] { name, t.substring(eq + 1).trim() });
                    }
                }
            } finally {
                in.close();
            }
        } catch (IOException e) {
            // an unreadable file reads as empty
        }
    }

    private Map<String, String[]> section(String name) {
        Map<String, String[]> s = sections.get(name);
        if (s == null) {
            s = new LinkedHashMap<String, String[]>();
            sections.put(name, s);
        }
        return s;
    }

    /** @return the value, or defaultValue if the section has no such name */
    public String getStringProperty(String sectionName, String propertyName, String defaultValue) {
        Map<String, String[]> s = sections.get(sectionName);
        String[] entry = s == null ? null : s.get(propertyName.toLowerCase());
        return entry == null ? defaultValue : entry[1];
    }

    /** Sets the value and writes the file. */
    public void setStringProperty(String sectionName, String propertyName, String value) {
        section(sectionName).put(propertyName.toLowerCase(), new String[] { propertyName, value });
        save();
    }

    private void save() {
        try {
            PrintWriter out = new PrintWriter(new FileWriter(file));
            try {
                for (Map.Entry<String, Map<String, String[]>> s : sections.entrySet()) {
                    if (s.getValue().isEmpty()) {
                        continue;
                    }
                    if (s.getKey().length() > 0) {
                        out.println("[" + s.getKey() + "]");
                    }
                    for (String[] entry : s.getValue().values()) {
                        out.println(entry[0] + "=" + entry[1]);
                    }
                    out.println();
                }
            } finally {
                out.close();
            }
        } catch (IOException e) {
            throw new RuntimeException("Cannot write " + file + ": " + e.getMessage(), e);
        }
    }
}
