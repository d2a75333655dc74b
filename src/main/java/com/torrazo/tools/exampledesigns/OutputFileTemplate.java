/*
 * Holds one template element from the input XML: a name, an output file name, content with %KEY%
 * placeholders, and an executable flag. create builds the template from the element's children,
 * and getFileContent fills the placeholders from an item's parameters.
 */
package com.torrazo.tools.exampledesigns;

import java.util.Map;
import java.util.regex.Matcher;

import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class OutputFileTemplate
{
	private String templateName;
	private String fileName;
	private String fileContent;
	private Boolean executable;

	private static String PERCENTAGE = "%";
	private static String TEMPLATE = "template";
	private static String TEMPLATE_NAME = "name";
	private static String FILE_NAME = "filename";
	private static String FILE_CONTENT = "data";
	private static String FILE_EXECUTABLE = "executable";

	private OutputFileTemplate(String name, String fileName, String content, Boolean executable) {
		this.templateName = name;
		this.fileName = fileName;
		this.fileContent = content;
		this.executable = executable;
	}

	public static OutputFileTemplate create(Node node) {
		if (TEMPLATE.equals(node.getNodeName())) {
			String name = null;
			String fileName = null;
			String fileContent = null;
			// The executable flag is set by the mere presence of an executable child element; that
			// element's text is ignored.
			Boolean fileExecutable = false;

			NodeList children = node.getChildNodes();

			for (int i=0; i<children.getLength(); i++) {
				if (children.item(i).getNodeType() == Node.ELEMENT_NODE) {
					if (TEMPLATE_NAME.equals(children.item(i).getNodeName())) {
						name = XMLUtils.getNodeTextValue(children.item(i));
					} else if (FILE_NAME.equals(children.item(i).getNodeName())) {
						fileName = XMLUtils.getNodeTextValue(children.item(i));
					} else if (FILE_CONTENT.equals(children.item(i).getNodeName())) {
						// Content comes from the CDATA helper, unlike the other fields, which use
						// the plain text helper.
						fileContent = XMLUtils.getNodeCDATAValue(children.item(i));
					} else if (FILE_EXECUTABLE.equals(children.item(i).getNodeName())) {
						fileExecutable = true;
					}
				}
			}
			// Missing children leave their fields null; the template is still returned.
			return new OutputFileTemplate(name,fileName,fileContent,fileExecutable);
		}
		return null;
	}

	public String getName() {
		return templateName;
	}

	public String getFileName() {
		return fileName;
	}

	public boolean getExecutable() {
		return executable;
	}

	public String getFileContent(Map<String,String> resolveList) {
		String result = fileContent;

		// Convert all keys to upper case and add % before and after.
		for (String name : resolveList.keySet()) {
			String value = resolveList.get(name);
			// The key is upper-cased and used as a regular expression, so the key version replaces
			// every %VERSION%; quoteReplacement keeps $ and \ in the value literal.
			result = result.replaceAll(PERCENTAGE + name.toUpperCase() + PERCENTAGE, value == null ? null : Matcher.quoteReplacement(value));
		}

		// Only non-executable files get platform line separators; executable ones keep \n line
		// endings.
		if (!getExecutable())
			result = result.replace("\n",System.getProperty("line.separator"));

		return result;
	}
}
