/*
 * Parses PTF text into a tree of AltNode objects with a recursive reader. ptfFromString creates a
 * file root and hands the text to a Reader, whose readBody loops over entries and adds comment,
 * assignment and section nodes to the current parent, recursing once for each section body. Every
 * Reader method shares one cursor and one line counter, so error messages name the line the reader
 * has reached.
 */
package com.torrazo.utilities.altNode;

/**
 * Reads PTF text into an AltNode tree. PTF holds sections {@code KEY [VALUE] { ... }},
 * assignments {@code KEY = "VALUE";} (or an unquoted value) and comments from "#" to the end of
 * the line. The result is a file node whose children are the top-level entries.
 */
public class AltNodePTF
{
	private AltNodePTF() {}

	public static AltNode ptfFromString(String ptf)
	{
		AltNode root = new AltNode("", "", AltNode.ANfile);
		// A null input gives an empty file node instead of throwing.
		if (ptf == null)
			return root;
		Reader r = new Reader(ptf);
		r.readBody(root, false);
		return root;
	}

	private static class Reader
	{
		private final String s;
		private int i = 0;
		/**
		 * Counts newlines passed so far, starting at 1; skipSpace, readQuoted and the
		 * section-value loop each advance it.
		 */
		private int line = 1;

		Reader(String s)
		{
			this.s = s;
		}

		private AltNodeException error(String what)
		{
			return new AltNodeException("PTF line " + line + ": " + what);
		}

		private void skipSpace()
		{
			while (i < s.length() && Character.isWhitespace(s.charAt(i))) {
				if (s.charAt(i) == '\n')
					line++;
				i++;
			}
		}

		private boolean isDelimiter(char c)
		{
			// '#' ends a word, so "a#b" reads as the word "a" followed by a comment.
			return Character.isWhitespace(c) || c == '=' || c == '{' || c == '}' || c == ';' || c == '#';
		}

		private String readWord()
		{
			int start = i;
			while (i < s.length() && !isDelimiter(s.charAt(i)))
				i++;
			return s.substring(start, i);
		}

		private String readQuoted()
		{
			StringBuilder sb = new StringBuilder();
			i++; // opening quote
			while (i < s.length()) {
				char c = s.charAt(i++);
				if (c == '"')
					return sb.toString();
				// A backslash keeps the next character literally, so \" puts a quote into the
				// value.
				if (c == '\\' && i < s.length()) {
					sb.append(s.charAt(i++));
					continue;
				}
				if (c == '\n')
					line++;
				sb.append(c);
			}
			throw error("unterminated string");
		}

		/**
		 * Reads entries into parent until "}" (when nested) or the end of the text.
		 */
		void readBody(AltNode parent, boolean nested)
		{
			while (true) {
				skipSpace();
				if (i >= s.length()) {
					if (nested)
						throw error("missing \"}\" for section " + parent.getKey());
					return;
				}
				char c = s.charAt(i);
				if (c == '}') {
					if (!nested)
						throw error("unexpected \"}\"");
					i++;
					return;
				}
				if (c == '#') {
					int end = s.indexOf('\n', i);
					if (end < 0)
						end = s.length();
					parent.addChild(new AltNode(null, s.substring(i + 1, end), AltNode.ANcomment));
					// The cursor stops on the newline rather than after it, so the next skipSpace
					// counts that line.
					i = end;
					continue;
				}
				if (c == ';') {
					i++;
					continue;
				}
				String key = readWord();
				if (key.isEmpty())
					throw error("unexpected \"" + c + "\"");
				skipSpace();
				if (i < s.length() && s.charAt(i) == '=') {
					i++;
					skipSpace();
					String value;
					if (i < s.length() && s.charAt(i) == '"') {
						value = readQuoted();
					} else {
						// An unquoted value runs to the first ';' or to an earlier '}'. For
						// example, in "{ A = 3 }" the value is "3", and the brace is left for
						// readBody to close the section.
						int end = s.indexOf(';', i);
						int brace = s.indexOf('}', i);
						if (end < 0 || (brace >= 0 && brace < end))
							end = (brace >= 0) ? brace : s.length();
						value = s.substring(i, end).trim();
						i = end;
					}
					skipSpace();
					if (i < s.length() && s.charAt(i) == ';')
						i++;
					parent.addChild(new AltNode(key, value, AltNode.ANassignment));
				} else {
					int brace = s.indexOf('{', i);
					if (brace < 0)
						throw error("section " + key + " has no \"{\"");
					// For example, "MODULE  cpu\n {" gives key "MODULE" and value "cpu".
					String value = s.substring(i, brace).trim().replaceAll("\\s+", " ");
					// Newlines in the skipped value text are counted here, because skipSpace never
					// passes over them.
					for (int k = i; k < brace; k++) {
						if (s.charAt(k) == '\n')
							line++;
					}
					i = brace + 1;
					AltNode section = new AltNode(key, value, AltNode.ANsection);
					parent.addChild(section);
					readBody(section, true);
				}
			}
		}
	}
}
