package com.torrazo.systemconsole.internal.plugin.jtag;

import com.torrazo.systemconsole.core.services.IHpathWrangler;

import java.util.Collections;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Works out a child's hierarchy path by regular expression: the arguments are pairs of a pattern
 * and its replacement, tried in order. The first pattern that matches the parent's path and
 * changes it gives the child's path.
 */
public class RegexpHpathWrangler implements IHpathWrangler {
    private final Pattern[] patterns;
    private final String[] replacements;

    public RegexpHpathWrangler(String... patternsAndReplacements) {
        if (patternsAndReplacements.length % 2 != 0) {
            throw new IllegalArgumentException("Patterns and replacements must come in pairs");
        }
        int n = patternsAndReplacements.length / 2;
        patterns = new Pattern[n];
        replacements = new String[n];
        for (int i = 0; i < n; i++) {
            patterns[i] = Pattern.compile(patternsAndReplacements[2 * i]);
            replacements[i] = patternsAndReplacements[2 * i + 1];
        }
    }

    @Override
    public Map<Key, String> getChildInfo(String parentHpath) {
        if (parentHpath == null) {
            return null;
        }
        for (int i = 0; i < patterns.length; i++) {
            Matcher m = patterns[i].matcher(parentHpath);
            if (m.find()) {
                String result = m.replaceAll(replacements[i]);
                if (!result.equals(parentHpath)) {
                    return Collections.singletonMap(Key.HPATH, result);
                }
            }
        }
        return null;
    }
}
