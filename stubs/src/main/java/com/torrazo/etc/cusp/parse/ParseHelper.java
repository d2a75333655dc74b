// Stand-in for the compiler engine's parse helpers (not in the repo): reads the FU tags of a class and applies pragmas as properties.
package com.torrazo.etc.cusp.parse;

import com.torrazo.etc.cusp.app.CuspProperties;
import com.torrazo.etc.cusp.edg.ClassStructType;
import com.torrazo.etc.cusp.edg.TemplateParam;

import java.util.List;
import java.util.Map;

public class ParseHelper {

    /** The tags of a class's FU pragma, written "tag:value;...". */
    public enum Tag {
        FU, MODE, BUS
    }

    /** A module found by the parser, with its template parameters. */
    public static class ParsedModule {
        private final ClassStructType module;
        private final List<TemplateParam> params;

        public ParsedModule(ClassStructType module, List<TemplateParam> params) {
            this.module = module;
            this.params = params;
        }

        public ClassStructType getModule() {
            return module;
        }

        public List<TemplateParam> getParams() {
            return params;
        }
    }

    /** Returns the value of the tag in the class's FU tags, or null. */
    public static String getTag(ClassStructType module, Tag tag) {
        String tags = module.getFuTags();
        if (tags == null) {
            return null;
        }
        for (String part : tags.split(";")) {
            int colon = part.indexOf(':');
            if (colon > 0 && part.substring(0, colon).trim().equalsIgnoreCase(tag.name())) {
                return part.substring(colon + 1).trim();
            }
        }
        return null;
    }

    public static void setPragmaProperties(Map<String, String> pragmas) {
        if (pragmas != null) {
            CuspProperties.applyProperties(pragmas);
        }
    }
}
