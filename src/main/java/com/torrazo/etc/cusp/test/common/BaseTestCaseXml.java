/*
 * Gives tests DOM documents parsed from a reader or from a resource beside a class, turns
 * documents back into indented XML text, and runs XSL style sheets over them. Both parse paths go
 * through one private method with a namespace-aware builder, and each parser, reader or
 * transformer failure surfaces as a TestException that keeps its cause. The verbose dump depends
 * on runTestVerbose from the base class.
 */
package com.torrazo.etc.cusp.test.common;

import java.io.IOException;
import java.io.InputStream;
import java.io.PrintStream;
import java.io.Reader;
import java.io.StringWriter;

import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;
import javax.xml.transform.OutputKeys;
import javax.xml.transform.Source;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerException;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMResult;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import org.w3c.dom.Document;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;

/**
 * XML helpers for tests: reading documents, writing them out, transforming them with XSL.
 */
public abstract class BaseTestCaseXml extends BaseTestCaseExec
{
    /** Parses the XML text read from reader. */
    public Document base_getDocument(Reader reader) throws TestException
    {
        return parse(new InputSource(reader));
    }

    /** Parses the XML resource name found beside class c. */
    public Document base_getResourceDocument(Class<?> c, String name) throws TestException
    {
        InputStream in = base_getResource(c, name);
        try {
            return parse(new InputSource(in));
        } finally {
            // The stream is closed whether parsing returned or threw; a failure on close is
            // dropped so it never hides the parse result or its TestException.
            try {
                in.close();
            } catch (IOException e) {
                // the document is read already
            }
        }
    }

    private Document parse(InputSource source) throws TestException
    {
        try {
            DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
            // Without namespace awareness the nodes carry no namespace URI or local name, so
            // namespace-based lookups and style sheets would not match them.
            factory.setNamespaceAware(true);
            return factory.newDocumentBuilder().parse(source);
        } catch (ParserConfigurationException e) {
            throw new TestException(e);
        } catch (SAXException e) {
            throw new TestException("Bad XML document", e);
        } catch (IOException e) {
            throw new TestException("Can't read XML document", e);
        }
    }

    /** The document as indented XML text. */
    public String base_stringifyDom(Document document) throws TestException
    {
        try {
            // A transformer made without a style sheet copies the source unchanged, so only the
            // output properties shape the text.
            Transformer transformer = TransformerFactory.newInstance().newTransformer();
            transformer.setOutputProperty(OutputKeys.INDENT, "yes");
            StringWriter out = new StringWriter();
            transformer.transform(new DOMSource(document), new StreamResult(out));
            return out.toString();
        } catch (TransformerException e) {
            throw new TestException("Can't write XML document", e);
        }
    }

    /** In verbose runs, writes the document to out (System.out when null). */
    public void base_verboseDumpDom(Document document, PrintStream out) throws TestException
    {
        // The document is serialized only in verbose runs, so otherwise this call does no work and
        // cannot throw.
        if (runTestVerbose())
            (out == null ? System.out : out).println(base_stringifyDom(document));
    }

    /** The result of transforming document with the XSL style sheet xsl. */
    public Document base_runXsl(Document document, Source xsl) throws TestException
    {
        try {
            // The style sheet is compiled anew on each call; a compile error is a
            // TransformerConfigurationException, a kind of TransformerException, so it lands in
            // the same catch.
            Transformer transformer = TransformerFactory.newInstance().newTransformer(xsl);
            // A DOMResult without a node lets the transformer create a new Document, which the
            // cast below relies on.
            DOMResult result = new DOMResult();
            transformer.transform(new DOMSource(document), result);
            return (Document) result.getNode();
        } catch (TransformerException e) {
            throw new TestException("XSL transformation failed", e);
        }
    }

    public Document base_runXsl(Document document, Document xsl) throws TestException
    {
        return base_runXsl(document, new DOMSource(xsl));
    }
}
