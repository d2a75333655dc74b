/*
 * read sets up a StreamTokenizer and parse builds the tree: each nested parse consumes tokens up
 * to its own closing brace and returns to its parent. find, getList and get then query the tree;
 * the root has empty kind and name.
 */
package com.torrazo.megawizard2.html;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.StreamTokenizer;
import java.net.URL;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * A PTF file read into sections: a section holds assignments (NAME = "value";) and named
 * sub-sections (KIND name { ... } or KIND { ... }). A name assigned several times keeps every
 * value.
 */
class PtfFile {

    final String kind;

    final String name;

    final Map<String, List<String>> values = new LinkedHashMap<String, List<String>>();

    final List<PtfFile> sections = new ArrayList<PtfFile>();

    private PtfFile(String kind, String name) {
        this.kind = kind;
        this.name = name;
    }

    static PtfFile read(URL url) throws IOException {
        PtfFile root = new PtfFile("", "");
        if (url == null) {
            return root;
        }
        BufferedReader in = new BufferedReader(new InputStreamReader(url.openStream(), "UTF-8"));
        try {
            StreamTokenizer st = new StreamTokenizer(in);
            st.resetSyntax();
            // Every printable character is part of a word except the four punctuation marks,
            // double-quoted strings and #, which starts a comment to the end of the line; space
            // and control characters separate tokens.
            st.wordChars('!', '~');
            st.ordinaryChar('{');
            st.ordinaryChar('}');
            st.ordinaryChar('=');
            st.ordinaryChar(';');
            st.quoteChar('"');
            st.whitespaceChars(0, ' ');
            st.commentChar('#');
            root.parse(st);
        } finally {
            in.close();
        }
        return root;
    }

    private void parse(StreamTokenizer st) throws IOException {
        List<String> words = new ArrayList<String>();
        for (int t = st.nextToken(); t != StreamTokenizer.TT_EOF; t = st.nextToken()) {
            // A closing brace ends this section's parse and returns to the caller.
            if (t == '}') {
                return;
            } else if (t == '{') {
                // The first two words before a brace become kind and name, later ones are dropped;
                // e.g. MODULE m { gives kind MODULE, name m, and CORE_INFO { gives an empty name.
                PtfFile section = new PtfFile(words.isEmpty() ? "" : words.get(0), words.size() > 1 ? words.get(1) : "");
                sections.add(section);
                section.parse(st);
                words.clear();
            } else if (t == '=') {
                // The key is the last word before '=', e.g. A B = "x"; stores x under B.
                String key = words.isEmpty() ? "" : words.get(words.size() - 1);
                StringBuilder value = new StringBuilder();
                // Tokens up to ';' are joined without separators, e.g. V = 1, 2; gives "1,2"; a
                // '}' also ends the value and the section.
                for (t = st.nextToken(); t != ';' && t != StreamTokenizer.TT_EOF && t != '}'; t = st.nextToken()) {
                    value.append(st.sval);
                }
                List<String> list = values.get(key);
                if (list == null) {
                    list = new ArrayList<String>();
                    values.put(key, list);
                }
                list.add(value.toString());
                words.clear();
                if (t == '}') {
                    return;
                }
            } else if (t != ';') {
                words.add(st.sval);
            }
        }
    }

    /** The first section of the kind (searched through the whole tree), or null. */
    PtfFile find(String sectionKind) {
        for (PtfFile section : sections) {
            if (section.kind.equalsIgnoreCase(sectionKind)) {
                return section;
            }
            PtfFile found = section.find(sectionKind);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /** Every value of the name, each split at commas. */
    List<String> getList(String key) {
        List<String> result = new ArrayList<String>();
        List<String> list = values.get(key);
        if (list != null) {
            for (String value : list) {
                // e.g. values "a, b" and "c" under one name give [a, b, c]; blank parts are
                // dropped and an absent name gives an empty list.
                for (String part : value.split(",")) {
                    if (part.trim().length() > 0) {
                        result.add(part.trim());
                    }
                }
            }
        }
        return result;
    }

    String get(String key) {
        List<String> list = values.get(key);
        return list == null || list.isEmpty() ? null : list.get(0);
    }
}
