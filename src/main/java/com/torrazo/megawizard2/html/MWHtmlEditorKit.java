/*
 * Lets a JEditorPane load pages into MWHtmlDocuments, so data_source elements get their ids.
 */
package com.torrazo.megawizard2.html;

import javax.swing.text.Document;
import javax.swing.text.html.HTMLEditorKit;
import javax.swing.text.html.StyleSheet;

/**
 * HTML editor kit whose documents are MWHtmlDocuments.
 */
public class MWHtmlEditorKit extends HTMLEditorKit {

    private static final long serialVersionUID = 1L;

    public Document createDefaultDocument() {
        StyleSheet styles = new StyleSheet();
        styles.addStyleSheet(getStyleSheet());
        MWHtmlDocument doc = new MWHtmlDocument(styles);
        doc.setParser(getParser());
        // Priority -1 loads synchronously, so setPage returns with the page read and getDataList
        // complete.
        doc.setAsynchronousLoadPriority(-1);
        doc.setTokenThreshold(100);
        return doc;
    }
}
