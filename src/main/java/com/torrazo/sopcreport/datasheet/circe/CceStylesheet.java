/*
 * Collects CSS rules as selector and declaration-string pairs and renders them as the text body of
 * a style element. addRule appends rules in call order, and the @XML toString turns the list into
 * that text.
 */
package com.torrazo.sopcreport.datasheet.circe;

import java.util.ArrayList;
import java.util.List;

import smirnoff.XML;
import smirnoff.XMLAttributeName;
import smirnoff.XMLElementName;
import smirnoff.XMLWhiteSpace;

/**
 * Wrapper for a CSS style element made of selector/attribute rules.
 */
@XMLElementName("style")
@XMLWhiteSpace(true)
public class CceStylesheet  implements CceXItem {

	private List<StylesheetRule> rules = new ArrayList<StylesheetRule>();

	public CceStylesheet() {
		super();
	}
    @XMLAttributeName("type")
	public final String type = "text/css";

	public void addRule(String selector,  String attributes) {
		StylesheetRule ssr = new StylesheetRule();
		ssr.setSelector(selector);
		ssr.setAttributes(attributes);
		rules.add(ssr);
	}

	public static class StylesheetRule {
		private String selector;
		private String attributes;
		public String getSelector() {
			return selector;
		}
		public void setSelector(String selector) {
			this.selector = selector;
		}
		public String getAttributes() {
			return attributes;
		}
		public void setAttributes(String attributes) {
			this.attributes = attributes;
		}
	}

	@Override
	@XML
	public String toString() {
		String s = "";
		// No rules gives an empty string. Each rule starts on its own line.
		for (StylesheetRule r : rules) {
			String selector = r.getSelector();
			String attributes = r.getAttributes();
			s += "\n" + selector;
			s += " {";
			// The split trims the spaces around each semicolon, and Java drops trailing empty
			// pieces. For example, selector "td" with "color: red; width: 5px;" renders as "\ntd {
			// color: red ; width: 5px ;}".
			String[] brokenAttributes = attributes.split("\\s*;\\s*");
			for(String brokenAttribute : brokenAttributes) {
				s += " " + brokenAttribute + " ;";
			}
			s += "}";
		}
		return s;
	}

}
