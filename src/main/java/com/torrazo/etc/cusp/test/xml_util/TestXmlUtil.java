package com.torrazo.etc.cusp.test.xml_util;

import com.torrazo.etc.cusp.test.common.BaseTestCase;
import com.torrazo.etc.cusp.test.common.TestException;
import com.torrazo.etc.cusp.test.common.xml_util.XmlMatch;

import org.w3c.dom.Document;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * Tests for our XML utilities...
 *
 * Although this does test the parsing infrastructure, it does not test *all*
 * the relevant issues: for example, the most common construction is the tag
 * itself, which is assumed valid.
 */
public class TestXmlUtil extends BaseTestCase {

    /**
     * Test our xml_matching (whole-matching only)
     */
    public void test_XmlMatch() throws TestException {
        TSTART();

        // match src1.xml against itself
        Document d1 = base_getResourceDocument(this.getClass(), "src1.xml"), d2, d3, d4;
        // The TAG2, TAG3 and TAG4 counts asserted below fix what these resource files must
        // contain. Editing a file changes the expected match counts.
        d2 = base_getResourceDocument(this.getClass(), "src2.xml");
        d3 = base_getResourceDocument(this.getClass(), "src3.xml");
        d4 = base_getResourceDocument(this.getClass(), "src4.xml");

        // Separators are printed only in verbose runs, so they bracket each document dump.
        if (runTestVerbose()) {
            System.out.println("=======================================");
        }

        base_verboseDumpDom(d1, null);

        if (runTestVerbose()) {
            System.out.println("=======================================");
        }

        base_verboseDumpDom(d2, null);

        if (runTestVerbose()) {
            System.out.println("=======================================");
        }

        base_verboseDumpDom(d3, null);

        if (runTestVerbose()) {
            System.out.println("=======================================");
        }

        base_verboseDumpDom(d4, null);

        if (runTestVerbose()) {
            System.out.println("=======================================");
        }

        // this should match
        TassertTrue(XmlMatch.exactMatch(d1, d1));

        // this should *not* match
        TassertFalse(XmlMatch.exactMatch(d1, d2), "");

        // or this...
        TassertFalse(XmlMatch.exactMatch(d1, d3), "");

        // these two match each other, but not their clones
        TassertTrue(XmlMatch.countTrees(d1, d1.getFirstChild()) == 1);
        // The root trees of d2 and d3 do not occur in d1. This agrees with exactMatch(d1, d2) and
        // exactMatch(d1, d3) being false.
        TassertTrue(XmlMatch.countTrees(d1, d2.getFirstChild()) == 0);
        TassertTrue(XmlMatch.countTrees(d1, d3.getFirstChild()) == 0);

        NodeList nl;
        // This node comes from d3, which holds exactly one TAG2, so countTrees(d3, searchNode) is
        // 1 because the node matches itself.
        Node searchNode = d3.getElementsByTagName("TAG2").item(0);

        // for searches, match everything that matches
        nl = d1.getElementsByTagName("TAG2");
        TassertTrue(nl.getLength() == 0);
        nl = d2.getElementsByTagName("TAG2");
        // d2 has three TAG2 elements, but countTrees(d2, searchNode) is expected to be 2. So an
        // element with that tag counts only when its whole subtree matches.
        TassertTrue(nl.getLength() == 3);
        nl = d3.getElementsByTagName("TAG2");
        TassertTrue(nl.getLength() == 1);
        nl = d4.getElementsByTagName("TAG2");
        TassertTrue(nl.getLength() == 0);


        // this does not appear in d1, which has no matching TAG2
        TassertTrue(XmlMatch.countTrees(d1, searchNode) == 0);

        // Expected below: the d4 TAG3 subtree occurs 0, 1, 0 and 1 times in d1 to d4. exactMatch
        // between the two search nodes is false in either order.
        if (runTestVerbose()) {
            System.err.println("=======================================");
        }

        // this appears in d2, which has multiple matching TAG2
        // NOTE: This appears twice!
        TassertTrue(XmlMatch.countTrees(d2, searchNode) == 2);

        // this appears in d3, which has one matching TAG2
        TassertTrue(XmlMatch.countTrees(d3, searchNode) == 1);

        // this does not appear in d4, which has no matching TAG2
        TassertTrue(XmlMatch.countTrees(d4, searchNode) == 0);


        // this should match, of course
        TassertTrue(XmlMatch.exactMatch(searchNode, searchNode));


        // compare another node
        Node searchNode2 = d4.getElementsByTagName("TAG3").item(0);

        // this does not appear in d1, which has no matching tag TAG3
        TassertTrue(XmlMatch.countTrees(d1, searchNode2) == 0);

        // this does appear in d2, which has a matching tag TAG3
        TassertTrue(XmlMatch.countTrees(d2, searchNode2) == 1);

        // this does not appear in d3, which has no matching tag TAG3
        TassertTrue(XmlMatch.countTrees(d3, searchNode2) == 0);

        // this does appear in d4, which has a matching tag TAG3
        TassertTrue(XmlMatch.countTrees(d4, searchNode2) == 1);


        // this should match, of course
        TassertTrue(XmlMatch.exactMatch(searchNode2, searchNode2));

        // this should *not* match
        TassertFalse(XmlMatch.exactMatch(searchNode2, searchNode), "");

        // or this
        TassertFalse(XmlMatch.exactMatch(searchNode, searchNode2), "");

        TPASS();
    }

    /**
     * Test our xml_matching (partial/contains matches only)
     */
    public void test_XmlContains() throws TestException {
        TSTART();

        // match src1.xml against itself
        Document d1, d2, d3, d4, d5, d6, d7, d8;
        // d5 to d8 are loaded only here. d5 supplies the TAG4 pattern, and d7 and d8 supply the
        // TAG3 patterns.
        d1 = base_getResourceDocument(this.getClass(), "src1.xml");
        d2 = base_getResourceDocument(this.getClass(), "src2.xml");
        d3 = base_getResourceDocument(this.getClass(), "src3.xml");
        d4 = base_getResourceDocument(this.getClass(), "src4.xml");
        d5 = base_getResourceDocument(this.getClass(), "src5.xml");
        d6 = base_getResourceDocument(this.getClass(), "src6.xml");
        d7 = base_getResourceDocument(this.getClass(), "src7.xml");
        d8 = base_getResourceDocument(this.getClass(), "src8.xml");

        if (runTestVerbose()) {
            System.out.println("=======================================");
        }

        base_verboseDumpDom(d1, null);

        if (runTestVerbose()) {
            System.out.println("=======================================");
        }

        base_verboseDumpDom(d2, null);

        if (runTestVerbose()) {
            System.out.println("=======================================");
        }

        base_verboseDumpDom(d3, null);

        if (runTestVerbose()) {
            System.out.println("=======================================");
        }

        base_verboseDumpDom(d4, null);


        if (runTestVerbose()) {
            System.out.println("=======================================");
        }

        base_verboseDumpDom(d5, null);

        if (runTestVerbose()) {
            System.out.println("=======================================");
        }

        base_verboseDumpDom(d6, null);

        if (runTestVerbose()) {
            System.out.println("=======================================");
        }

        base_verboseDumpDom(d7, null);

        if (runTestVerbose()) {
            System.out.println("=======================================");
        }

        base_verboseDumpDom(d8, null);

        if (runTestVerbose()) {
            System.out.println("=======================================");
        }

        // this should match it's own tree
        TassertTrue(XmlMatch.lessThanOrEqual(d1, d1));

        // this should match only first level
        TassertTrue(XmlMatch.lessThanOrEqual(d6, d1));

        // this should *not* match
        TassertFalse(XmlMatch.lessThanOrEqual(d1, d6), "");

        // self-match...
        TassertTrue(XmlMatch.lessThanOrEqual(d6, d6));

        // this should *not* match
        TassertFalse(XmlMatch.lessThanOrEqual(d6, d2), "");

        // this should *not* match
        TassertFalse(XmlMatch.lessThanOrEqual(d6, d3), "");



        // these two match each other, but not their clones
        TassertTrue(XmlMatch.countPartialTrees(d1, d1.getFirstChild()) == 1);
        // Expected to be 1 since d6 is contained in d1, as lessThanOrEqual(d6, d1) shows above.
        // The reverse order fails, so the first argument is the pattern and the second is the tree
        // that holds it.
        TassertTrue(XmlMatch.countPartialTrees(d1, d6.getFirstChild()) == 1);
        TassertTrue(XmlMatch.countPartialTrees(d1, d2.getFirstChild()) == 0);
        TassertTrue(XmlMatch.countPartialTrees(d1, d3.getFirstChild()) == 0);


        NodeList nl;
        // d5 holds exactly one TAG4, so this node's count in d5 is 1.
        Node searchNode = d5.getElementsByTagName("TAG4").item(0);

        // for searches, match everything that matches
        nl = d1.getElementsByTagName("TAG4");
        TassertTrue(nl.getLength() == 0);
        nl = d2.getElementsByTagName("TAG4");
        // d2 has two TAG4 and its partial count is 2, so both contain the d5 pattern. d4 has one
        // and counts 1, while d1, d3 and d6 have none and count 0.
        TassertTrue(nl.getLength() == 2);
        nl = d3.getElementsByTagName("TAG4");
        TassertTrue(nl.getLength() == 0);
        nl = d4.getElementsByTagName("TAG4");
        TassertTrue(nl.getLength() == 1);
        nl = d5.getElementsByTagName("TAG4");
        TassertTrue(nl.getLength() == 1);
        nl = d6.getElementsByTagName("TAG4");
        TassertTrue(nl.getLength() == 0);

        // this does not appear in d1, which has no matching TAG4
        TassertTrue(XmlMatch.countPartialTrees(d1, searchNode) == 0);

        if (runTestVerbose()) {
            System.err.println("=======================================");
        }

        // this appears twice in d2, which has two matching TAG4
        TassertTrue(XmlMatch.countPartialTrees(d2, searchNode) == 2);

        // this does not appear in d3, which has no matching TAG4
        TassertTrue(XmlMatch.countPartialTrees(d3, searchNode) == 0);

        // this does appear in d4, which has one matching TAG4
        TassertTrue(XmlMatch.countPartialTrees(d4, searchNode) == 1);

        // this does appear in d5, which has one matching TAG4
        TassertTrue(XmlMatch.countPartialTrees(d5, searchNode) == 1);

        // this does not appear in d6, which has no TAG4
        TassertTrue(XmlMatch.countPartialTrees(d6, searchNode) == 0);

        if (runTestVerbose()) {
            System.err.println("=======================================");
        }


        // at a glance, this looks like it should not match TAG2,
        // although the structure below *does* match
        searchNode = d7.getElementsByTagName("TAG3").item(0);
        // this appears twice in d2
        TassertTrue(XmlMatch.countPartialTrees(d2, searchNode) == 2);

        // As with d7, the TAG3 subtree from d8 is expected twice in d2.
        if (runTestVerbose()) {
            System.err.println("=======================================");
        }

        // this one does match
        searchNode = d8.getElementsByTagName("TAG3").item(0);
        // this appears twice in d2
        TassertTrue(XmlMatch.countPartialTrees(d2, searchNode) == 2);

        TPASS();
    }

}
