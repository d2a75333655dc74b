/*
 * Turns a stream of SAX1 DocumentHandler events into a DOM tree. startDocument makes the empty
 * document and the insertion point; each startElement appends an element there and descends into
 * it, endElement climbs back to its parent, and text and processing instructions are appended
 * where the cursor stands. Events must arrive in document order, starting with startDocument.
 */
package com.torrazo.etc.cusp.common.fileIO;

import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.xml.sax.AttributeList;
import org.xml.sax.DocumentHandler;
import org.xml.sax.Locator;
import org.xml.sax.SAXException;

/**
 * XML helpers.
 */
public class Xml
{
    /**
     * Builds a DOM document from the SAX events it receives (for writers such as Castor's
     * Marshaller that report their output as SAX events).
     */
    @SuppressWarnings("deprecation")
    public static class SAX2DOMHandler implements DocumentHandler
    {
        private Document document;
        /**
         * The node new children go under: the document at top level, then the innermost open
         * element; null before startDocument and after endDocument.
         */
        private Node current;

        /** The document built; complete once endDocument has been received. */
        public Document getCreatedDocument()
        {
            return document;
        }

        public void setDocumentLocator(Locator locator)
        {
        }

        public void startDocument() throws SAXException
        {
            try {
                document = DocumentBuilderFactory.newInstance().newDocumentBuilder().newDocument();
            } catch (ParserConfigurationException e) {
                throw new SAXException(e);
            }
            current = document;
        }

        public void endDocument()
        {
            current = null;
        }

        public void startElement(String name, AttributeList attributes)
        {
            Element element = document.createElement(name);
            for (int i = 0; i < attributes.getLength(); i++)
                element.setAttribute(attributes.getName(i), attributes.getValue(i));
            current.appendChild(element);
            current = element;
        }

        public void endElement(String name)
        {
            // Climbs one level; the name is not compared with the open element.
            current = current.getParentNode();
        }

        public void characters(char[] ch, int start, int length)
        {
            // Each call adds its own text node, so text delivered in chunks becomes several
            // adjacent nodes.
            current.appendChild(document.createTextNode(new String(ch, start, length)));
        }

        public void ignorableWhitespace(char[] ch, int start, int length)
        {
        }

        public void processingInstruction(String target, String data)
        {
            current.appendChild(document.createProcessingInstruction(target, data));
        }
    }
}
