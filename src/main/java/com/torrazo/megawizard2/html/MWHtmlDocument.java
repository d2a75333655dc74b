package com.torrazo.megawizard2.html;

import java.util.ArrayList;
import java.util.List;

import javax.swing.text.MutableAttributeSet;
import javax.swing.text.html.HTML;
import javax.swing.text.html.HTMLDocument;
import javax.swing.text.html.HTMLEditorKit;
import javax.swing.text.html.StyleSheet;

/**
 * An HTML page whose elements may name a data source (attribute data_source, e.g.
 * "MEGACORE/version"). While the page is read each such element gets the id "wiz" + n, where n is
 * the index of its data source in getDataList(), so a viewer can put the data in its place.
 */
public class MWHtmlDocument extends HTMLDocument {

    private static final long serialVersionUID = 1L;

    public static final String DATASOURCE_KEY = "data_source";

    private final List<String> dataList = new ArrayList<String>();

    public MWHtmlDocument(StyleSheet styles) {
        super(styles);
    }

    /** The data sources of the page, in the order their elements appear. */
    public List<String> getDataList() {
        return dataList;
    }

    public HTMLEditorKit.ParserCallback getReader(int pos) {
        return new DataSourceReader(pos);
    }

    private class DataSourceReader extends HTMLReader {

        DataSourceReader(int offset) {
            super(offset);
        }

        private void mark(MutableAttributeSet a) {
            Object source = a.getAttribute(DATASOURCE_KEY);
            if (source == null) {
                for (java.util.Enumeration<?> e = a.getAttributeNames(); e.hasMoreElements();) {
                    Object name = e.nextElement();
                    if (DATASOURCE_KEY.equalsIgnoreCase(name.toString())) {
                        source = a.getAttribute(name);
                    }
                }
            }
            if (source != null) {
                a.addAttribute(HTML.Attribute.ID, "wiz" + dataList.size());
                dataList.add(source.toString());
            }
        }

        public void handleStartTag(HTML.Tag t, MutableAttributeSet a, int pos) {
            mark(a);
            super.handleStartTag(t, a, pos);
        }

        public void handleSimpleTag(HTML.Tag t, MutableAttributeSet a, int pos) {
            mark(a);
            super.handleSimpleTag(t, a, pos);
        }
    }
}
