// Stand-in for the compiler engine's extract_from_xml helper (not in the repo): the extraction is not rebuilt.
package com.torrazo.etc.cusp.analysis.consteval;

public class ExtractFromXml {

    public static VariantNumber extract(VariantNumber xml, VariantNumber path, VariantNumber defaultValue) {
        throw new UnsupportedOperationException("compiler engine stand-in: extract_from_xml");
    }
}
