package com.torrazo.sopcreport.datasheet.circe;

import com.torrazo.utilities.altNode.AltNode;
import com.torrazo.utilities.altNode.AltNodeXML;

import smirnoff.Smirnoff;
import smirnoff.XMLAttributeName;
import smirnoff.XMLElementName;

/**
 * An HTML page: a head with the title and a stylesheet, and a body to fill.
 */
@XMLElementName("html")
public class CcePage {

	@XMLElementName("head")
	public final Head head = new Head();

	@XMLElementName("body")
	public final CceBody body = new CceBody();

	public static class Head {
		@XMLElementName("meta")
		public final Meta meta = new Meta();

		@XMLElementName("title")
		public String title;

		@XMLElementName("style")
		public final CceStylesheet stylesheet = new CceStylesheet();
	}

	public static class Meta {
		@XMLAttributeName("charset")
		public final String charset = "UTF-8";
	}

	/** Adds a rule to the page's stylesheet. */
	public void css(String selector, String attributes) {
		head.stylesheet.addRule(selector, attributes);
	}

	public String toHtml() {
		AltNode node = Smirnoff.structToAltNode(this);
		String xml = AltNodeXML.toXmlString(node);
		// The page is HTML, not an XML document: its doctype replaces the XML declaration.
		if (xml.startsWith("<?xml")) {
			xml = xml.substring(xml.indexOf("?>") + 2).trim();
		}
		return "<!DOCTYPE html>\n" + xml + "\n";
	}
}
