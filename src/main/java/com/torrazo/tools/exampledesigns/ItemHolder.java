/*
 * Binds one item element of the input XML to a named template and holds the values that fill that
 * template's placeholders. The file name and executable flag come straight from the template,
 * while the content is the template text with this item's parameters substituted.
 */
package com.torrazo.tools.exampledesigns;

import java.util.HashMap;
import java.util.Map;

import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class ItemHolder
{
	private String name;
	private OutputFileTemplate template;
	/**
	 * Each element child of the item other than name and template, keyed by element name, plus
	 * name and template themselves.
	 */
	private Map<String,String> parameters;

	private static String ITEM = "item";
	private static String ITEM_NAME = "name";
	private static String ITEM_TEMPLATE = "template";

	private ItemHolder(String name, OutputFileTemplate template, Map<String,String> parameters) {
		this.name = name;
		this.template = template;
		this.parameters = parameters;
	}

	/**
	 * Returns null for elements not named "item" and for items whose template name is unknown,
	 * and the caller skips those.
	 */
	public static ItemHolder create(Node node, Map<String,OutputFileTemplate> templates) {
		if (ITEM.equals(node.getNodeName())) {
			String name = null;
			String template_name = null;
			OutputFileTemplate template = null;
			Map<String,String> parameters = new HashMap<String,String>();

			NodeList children = node.getChildNodes();

			for (int i=0; i<children.getLength(); i++) {
				if (children.item(i).getNodeType() == Node.ELEMENT_NODE) {
					if (ITEM_NAME.equals(children.item(i).getNodeName()))
						name = XMLUtils.getNodeTextValue(children.item(i));
					else if (ITEM_TEMPLATE.equals(children.item(i).getNodeName())) {
						template_name = XMLUtils.getNodeTextValue(children.item(i));
						template = templates.get(template_name);
					} else {
						// Any other child becomes a parameter: <version>1.0</version> stores
						// version mapped to 1.0, which later fills %VERSION%; a repeated child
						// keeps only its last value.
						parameters.put(children.item(i).getNodeName(),XMLUtils.getNodeTextValue(children.item(i)));
					}
				}
			}
			// Storing these lets templates use %NAME% and %TEMPLATE% as well.
			parameters.put(ITEM_NAME, name);
			parameters.put(ITEM_TEMPLATE, template_name);
			if (template == null)
				return null;


			return new ItemHolder(name,template,parameters);
		}
		return null;
	}

	public String getName() {
		return name;
	}

	public String getFileName() {
		return template.getFileName();
	}

	public String getFileContent() {
		return template.getFileContent(parameters);
	}

	public boolean getFileExecutable() {
		return template.getExecutable();
	}

}
