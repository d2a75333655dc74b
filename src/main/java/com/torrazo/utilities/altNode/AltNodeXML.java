package com.torrazo.utilities.altNode;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.StringReader;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

import javax.xml.XMLConstants;
import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;
import javax.xml.transform.stream.StreamSource;
import javax.xml.validation.Schema;
import javax.xml.validation.SchemaFactory;
import javax.xml.validation.Validator;

import org.xml.sax.Attributes;
import org.xml.sax.ErrorHandler;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;
import org.xml.sax.SAXParseException;
import org.xml.sax.ext.DefaultHandler2;

/**
 * Reads XML into AltNode trees and writes them back. An element is a section keyed by its tag;
 * its attributes are assignment children (in document order; the attribute "_value" is the
 * section's own value), its text an xmltext child and its
 * comments comment children, all in document order. Text that is only white space is dropped.
 * Reading returns the document element.
 */
public class AltNodeXML
{
	/**
	 * Chooses the elements to read: an element whose path ("/root/child/...") is not accepted is
	 * skipped with everything inside it.
	 */
	public interface IAltNodeXMLFilter
	{
		boolean accept(String path);
	}

	/** The attribute a section's own value (as in "slave 0 { ... }") is written in. */
	private static final String SECTION_VALUE = "_value";

	private AltNodeXML() {}

	public static AltNode xmlFromString(String xml)
	{
		if (xml == null)
			throw new AltNodeException("no XML text");
		return parse(new InputSource(new StringReader(xml)), "string", null);
	}

	/**
	 * Reads a file, or a URL when the name is not an existing file.
	 */
	public static AltNode xmlFromFileOrURL(String fileOrUrl)
	{
		if (fileOrUrl == null)
			throw new AltNodeException("no file name");
		InputStream is = null;
		try {
			File f = new File(fileOrUrl);
			if (f.isFile())
				is = new FileInputStream(f);
			else
				is = new URL(fileOrUrl).openStream();
			return xmlFromInputStream(is, fileOrUrl);
		} catch (IOException e) {
			throw new AltNodeException("cannot read " + fileOrUrl + ": " + e.getMessage(), e);
		} finally {
			if (is != null) {
				try {
					is.close();
				} catch (IOException e) {
				}
			}
		}
	}

	/**
	 * @param sourceName names the source in error messages
	 */
	public static AltNode xmlFromInputStream(InputStream is, String sourceName)
	{
		return xmlFromInputStream(is, sourceName, null);
	}

	public static AltNode xmlFromInputStream(InputStream is, String sourceName, IAltNodeXMLFilter filter)
	{
		if (is == null)
			throw new AltNodeException("no input for " + sourceName);
		return parse(new InputSource(is), sourceName, filter);
	}

	private static AltNode parse(InputSource source, String sourceName, IAltNodeXMLFilter filter)
	{
		try {
			SAXParserFactory factory = SAXParserFactory.newInstance();
			factory.setNamespaceAware(false);
			SAXParser parser = factory.newSAXParser();
			TreeHandler handler = new TreeHandler(filter);
			parser.setProperty("http://xml.org/sax/properties/lexical-handler", handler);
			parser.parse(source, handler);
			if (handler.root == null)
				throw new AltNodeException(sourceName + ": no document element");
			return handler.root;
		} catch (SAXParseException e) {
			throw new AltNodeException(sourceName + ":" + e.getLineNumber() + ": " + e.getMessage(), e);
		} catch (SAXException e) {
			throw new AltNodeException(sourceName + ": " + e.getMessage(), e);
		} catch (IOException e) {
			throw new AltNodeException(sourceName + ": " + e.getMessage(), e);
		} catch (javax.xml.parsers.ParserConfigurationException e) {
			throw new AltNodeException(sourceName + ": " + e.getMessage(), e);
		}
	}

	private static class TreeHandler extends DefaultHandler2
	{
		private final IAltNodeXMLFilter filter;
		private final List<AltNode> stack = new ArrayList<AltNode>();
		private final StringBuilder path = new StringBuilder();
		private final StringBuilder text = new StringBuilder();
		private AltNode root;
		private int skipDepth = 0;

		TreeHandler(IAltNodeXMLFilter filter)
		{
			this.filter = filter;
		}

		private void flushText()
		{
			if (text.length() > 0 && !stack.isEmpty() && text.toString().trim().length() > 0) {
				stack.get(stack.size() - 1).addChild(new AltNode(null, text.toString(), AltNode.ANxmltext));
			}
			text.setLength(0);
		}

		@Override
		public void startElement(String uri, String localName, String qName, Attributes attributes)
		{
			if (skipDepth > 0) {
				skipDepth++;
				return;
			}
			String childPath = path + "/" + qName;
			if (filter != null && !filter.accept(childPath)) {
				flushText();
				skipDepth = 1;
				return;
			}
			flushText();
			AltNode node = new AltNode(qName, "", AltNode.ANsection);
			for (int i = 0; i < attributes.getLength(); i++) {
				if (SECTION_VALUE.equals(attributes.getQName(i)))
					node.setValue(attributes.getValue(i));
				else
					node.addChild(new AltNode(attributes.getQName(i), attributes.getValue(i), AltNode.ANassignment));
			}
			if (stack.isEmpty())
				root = node;
			else
				stack.get(stack.size() - 1).addChild(node);
			stack.add(node);
			path.append("/").append(qName);
		}

		@Override
		public void endElement(String uri, String localName, String qName)
		{
			if (skipDepth > 0) {
				skipDepth--;
				return;
			}
			flushText();
			stack.remove(stack.size() - 1);
			path.setLength(path.lastIndexOf("/"));
		}

		@Override
		public void characters(char[] ch, int start, int length)
		{
			if (skipDepth == 0)
				text.append(ch, start, length);
		}

		@Override
		public void comment(char[] ch, int start, int length)
		{
			if (skipDepth > 0 || stack.isEmpty())
				return;
			flushText();
			stack.get(stack.size() - 1).addChild(new AltNode(null, new String(ch, start, length), AltNode.ANcomment));
		}
	}

	/**
	 * Writes the node as an XML document. Sections become elements, assignment children their
	 * attributes, xmltext children text and comment children comments. Nodes marked for XML white
	 * space get their child elements on indented lines.
	 */
	public static String toXmlString(AltNode node)
	{
		StringBuilder sb = new StringBuilder();
		sb.append("<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n");
		writeNode(sb, node, 0, true);
		sb.append("\n");
		return sb.toString();
	}

	private static void indent(StringBuilder sb, int level)
	{
		for (int i = 0; i < level; i++)
			sb.append(" ");
	}

	private static void writeNode(StringBuilder sb, AltNode node, int level, boolean pretty)
	{
		switch (node.getKind()) {
		case AltNode.ANcomment:
			sb.append("<!--").append(node.getValue()).append("-->");
			return;
		case AltNode.ANxmltext:
			sb.append(escape(node.getValue(), false));
			return;
		case AltNode.ANassignment:
			// An assignment written as content (not as an attribute) becomes a small element.
			sb.append("<").append(node.getKey()).append(">").append(escape(node.getValue(), false))
				.append("</").append(node.getKey()).append(">");
			return;
		default:
			break;
		}
		String tag = node.getKey();
		sb.append("<").append(tag);
		if (node.getValue().length() > 0)
			sb.append(" ").append(SECTION_VALUE).append("=\"").append(escape(node.getValue(), true)).append("\"");
		List<AltNode> content = new ArrayList<AltNode>();
		boolean onlyText = true;
		for (AltNode child : node.getChildren()) {
			if (child.getKind() == AltNode.ANassignment) {
				sb.append(" ").append(child.getKey()).append("=\"").append(escape(child.getValue(), true)).append("\"");
			} else {
				content.add(child);
				if (child.getKind() != AltNode.ANxmltext)
					onlyText = false;
			}
		}
		if (content.isEmpty()) {
			sb.append(" />");
			return;
		}
		sb.append(">");
		boolean indentChildren = pretty && node.isXmlWhiteSpace() && !onlyText;
		for (AltNode child : content) {
			if (indentChildren) {
				sb.append("\n");
				indent(sb, level + 1);
			}
			writeNode(sb, child, level + 1, indentChildren);
		}
		if (indentChildren) {
			sb.append("\n");
			indent(sb, level);
		}
		sb.append("</").append(tag).append(">");
	}

	private static String escape(String s, boolean attribute)
	{
		StringBuilder sb = new StringBuilder(s.length());
		for (int i = 0; i < s.length(); i++) {
			char c = s.charAt(i);
			switch (c) {
			case '&': sb.append("&amp;"); break;
			case '<': sb.append("&lt;"); break;
			case '>': sb.append("&gt;"); break;
			case '"': sb.append(attribute ? "&quot;" : "\""); break;
			case '\n': sb.append(attribute ? "&#10;" : "\n"); break;
			case '\r': sb.append(attribute ? "&#13;" : "\r"); break;
			case '\t': sb.append(attribute ? "&#9;" : "\t"); break;
			default: sb.append(c);
			}
		}
		return sb.toString();
	}

	/**
	 * Checks XML text against an XML Schema (given as its text).
	 * @return the problems found, one message each, or null if the text is valid (or no schema is given)
	 */
	public static String[] validateXmlAgainstSchema(String xml, String schemaText)
	{
		if (schemaText == null)
			return null;
		final List<String> errors = new ArrayList<String>();
		ErrorHandler handler = new ErrorHandler() {
			public void warning(SAXParseException e) {
			}

			public void error(SAXParseException e) {
				errors.add("line " + e.getLineNumber() + ": " + e.getMessage());
			}

			public void fatalError(SAXParseException e) {
				errors.add("line " + e.getLineNumber() + ": " + e.getMessage());
			}
		};
		try {
			SchemaFactory sf = SchemaFactory.newInstance(XMLConstants.W3C_XML_SCHEMA_NS_URI);
			Schema schema = sf.newSchema(new StreamSource(
					new ByteArrayInputStream(schemaText.getBytes(StandardCharsets.UTF_8))));
			Validator validator = schema.newValidator();
			validator.setErrorHandler(handler);
			validator.validate(new StreamSource(new StringReader(xml == null ? "" : xml)));
		} catch (SAXException e) {
			if (errors.isEmpty())
				errors.add(e.getMessage());
		} catch (IOException e) {
			errors.add(e.getMessage());
		}
		return errors.isEmpty() ? null : errors.toArray(new String[errors.size()]);
	}
}
