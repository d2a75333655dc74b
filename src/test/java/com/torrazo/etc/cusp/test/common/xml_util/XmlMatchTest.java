/*
 * Checks that XmlMatch.lessThanOrEqual finds an element pairing between children even when the
 * first candidate it tries is not the right one.
 */
package com.torrazo.etc.cusp.test.common.xml_util;

import static org.junit.Assert.assertTrue;

import java.io.StringReader;

import javax.xml.parsers.DocumentBuilderFactory;

import org.junit.Test;
import org.w3c.dom.Document;
import org.xml.sax.InputSource;

public class XmlMatchTest
{
    private static Document parse(String xml) throws Exception
    {
        return DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(new InputSource(new StringReader(xml)));
    }

    @Test
    public void containmentFindsAMatchingWhenTheFirstFitIsNeededLater() throws Exception
    {
        // <a/> also fits <a x="1"/>, which <a x="1"/> alone can fill.
        Document small = parse("<r><a/><a x=\"1\"/></r>");
        Document big = parse("<r><a x=\"1\"/><a/></r>");
        // Pairing small's <a/> with big's first child leaves <a x="1"/> with only a bare <a/>,
        // which cannot hold it, so the match has to try the other pairing.
        assertTrue(XmlMatch.lessThanOrEqual(small.getDocumentElement(), big.getDocumentElement()));
    }
}
