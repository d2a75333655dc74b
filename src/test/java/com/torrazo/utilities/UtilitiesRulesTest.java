/*
 * Checks shared string, XML, PTF, Tcl and resource helpers against fixed inputs. Each test calls
 * static parsers and formatters and compares the results with literals. The cases cover number
 * parsing in several radices, an XML round trip and the error for mismatched tags, braced and
 * dotted key lookup in a PTF tree, Tcl list splitting and quoting, and reading a non-ASCII
 * resource.
 */
package com.torrazo.utilities;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.torrazo.utilities.altNode.AltNode;
import com.torrazo.utilities.altNode.AltNodeException;
import com.torrazo.utilities.altNode.AltNodePTF;
import com.torrazo.utilities.altNode.AltNodeXML;

import java.math.BigInteger;
import java.util.Arrays;

import org.junit.Test;

public class UtilitiesRulesTest {

	@Test
	public void numbersParseDecimalAndHexAndRefuseText() {
		// 0xFFFFFFFF fills 32 bits and wraps to -1 as an int; spaces around a number are ignored,
		// and the empty string gives 0.
		assertEquals(-1, AltString.stringToInt("0xFFFFFFFF"));
		assertEquals(42, AltString.stringToInt(" 42 "));
		assertEquals(0, AltString.stringToInt(""));
		assertEquals(255L, AltString.stringToLong("ff", 16));
		assertEquals(new BigInteger("123456789abcdef0", 16), AltString.stringToBig("0x123456789abcdef0"));
		assertFalse(AltString.stringIsInt("12abc"));
		// With false as the last argument a minus sign is refused, so "-5" is not accepted.
		assertFalse(AltString.stringIsLong("-5", 10, false));
		assertTrue(AltString.stringToBoolean("1") && AltString.stringToBoolean("TRUE") && !AltString.stringToBoolean("0"));
		// 255 padded to 8 hex digits is 000000ff; -1 with width 4 still prints all 16 digits of
		// its 64-bit form, so the width is a minimum.
		assertEquals("000000ff", AltString.longToRadixString(255, 8, 16));
		assertEquals("ffffffffffffffff", AltString.longToRadixString(-1, 4, 16));
		// The result is the whole match followed by each group; a pattern that does not match
		// gives null.
		assertArrayEquals(new String[] { "a/b/c", "a/b", "c" }, AltString.match("a/b/c", "^(.*)/(.*?)$"));
		assertNull(AltString.match("abc", "^x(.*)$"));
	}

	@Test
	public void xmlReadsElementsAttributesAndTextAndWritesThemBack() {
		AltNode root = AltNodeXML.xmlFromString(
				"<?xml version=\"1.0\"?><boardlist><!-- c --><board typeId=\"1:2\" name=\"b&amp;c\"><info>text</info></board></boardlist>");
		assertEquals("boardlist", root.getKey());
		AltNode board = root.getChildren("board")[0];
		assertEquals("1:2", board.getValue("typeId"));
		assertEquals("b&c", board.getValueExactKey("name"));
		assertEquals("text", board.getChildren("info")[0].getXmlContent());
		AltNode again = AltNodeXML.xmlFromString(AltNodeXML.toXmlString(root));
		// Writing the tree and parsing it again gives the same text, so serialization round trips.
		assertEquals(root.toString(), again.toString());
		try {
			// A closing tag that does not match its opener raises AltNodeException.
			AltNodeXML.xmlFromString("<a><b></a>");
			throw new AssertionError("bad XML accepted");
		} catch (AltNodeException expected) {
		}
	}

	@Test
	public void ptfSectionsAndAssignments() {
		AltNode ptf = AltNodePTF.ptfFromString(
				"bonusData\n{\n  element cpu\n  {\n    datum _enabled\n    {\n      value = \"0\";\n      type = boolean;\n    }\n  }\n}\n");
		AltNode element = ptf.getChild(0).getChildren("element")[0];
		assertEquals("cpu", element.getValue());
		// datum{_enabled} selects the datum section whose value is _enabled; its "0" reads as
		// false, overriding the default true.
		assertFalse(element.getSectionNoCreate("datum{_enabled}").getValueExactKeyBoolean("value", true));
		// A dotted key steps into that section to read type.
		assertEquals("boolean", element.getValue("datum{_enabled}.type"));
	}

	@Test
	public void tclListsAndQuoting() {
		// Braces group words and lose one level, so {{d}} keeps its inner pair; inside quotes a
		// backslash escapes a quote.
		assertEquals(Arrays.asList("a", "b c", "{d}", "e\"f"), TclUtilities.splitTclList("a {b c} {{d}} \"e\\\"f\""));
		assertEquals("{x}", TclUtilities.splitTclMap("k {{x}} j y").get("k"));
		String value = "a $b [c] \"d\"";
		// Quoting a value holding $, brackets and quotes, then splitting it, gives back the single
		// original value.
		assertEquals(Arrays.asList(value), TclUtilities.splitTclList(TclUtilities.tclQuote(value)));
		// Unbalanced braces cannot be made safe for bracing, so null is returned.
		assertNull(TclUtilities.makeSafeForBraces("a}b{"));
	}

	@Test
	public void resourceWithNonAsciiTextIsReadBackIntact() {
		// The resource is decoded so that umlaut, sharp s and degree sign come back intact, with
		// the trailing newline kept.
		assertEquals("Gr\u00f6\u00dfe 5 \u00b0C\n", AltFile.readResource(UtilitiesRulesTest.class, "nonascii.txt"));
	}
}
