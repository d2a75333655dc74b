/*
 * Round-trips small object graphs through Castor XML and checks that their values survive. Each
 * test builds a fixture, checks it, marshals it to a string, unmarshals that string and checks the
 * result again, so a failure after the first check points at the round trip. The class-based tests
 * rely on Castor's default introspection and pass the target class when reading; the interface
 * test loads the ICastorTopMapping.xml resource for both writing and reading. _check and
 * _checkInterface hold the expected values, so fixtures and checks must change together.
 */
package com.torrazo.etc.cusp.test.castor;

import com.torrazo.etc.cusp.test.common.BaseTestCase;
import com.torrazo.etc.cusp.test.common.TestException;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.StringReader;
import java.io.StringWriter;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.exolab.castor.mapping.Mapping;
import org.exolab.castor.mapping.MappingException;
import org.exolab.castor.xml.MarshalException;
import org.exolab.castor.xml.Marshaller;
import org.exolab.castor.xml.Unmarshaller;
import org.exolab.castor.xml.ValidationException;
import org.w3c.dom.Document;
import org.xml.sax.InputSource;

/**
 * Test class.
 */
public class TestCastor extends BaseTestCase {
    /**
     * Runs all tests in sequence.
     */
    public void itest() throws TestException {
        // Runs the five round trips in a fixed order; its name lacks the test prefix, so JUnit 3
        // reflection does not pick it up as a separate case.
        test_readWrite();
        test_readWriteDom();
        test_readWriteMystery();
        test_readWriteInterface();
        test_readWriteDomNull();
    }

    /**
     * test_readWrite().
     */
    public void test_readWrite() throws TestException {
        if (runTestVerbose())
            System.out.println("test_readWrite");
        // check/construct
        CastorObject2[] array;
        // Two elements, sub0 then sub1, match the order and length that _check expects.
        array = new CastorObject2[2];
        array[0] = new CastorObject2();
        array[0].setField1("sub0");
        array[1] = new CastorObject2();
        array[1].setField1("sub1");

        CastorObject obj;
        obj = new CastorObject();
        obj.setField2(99);
        obj.setField1("master");
        obj.setArray(array);
        _check(obj);

        // write/read/check
        StringWriter w;
        w = new StringWriter();
        try {
            // The static marshal call needs no mapping; Castor derives the XML from the object's
            // class, and the output stays in memory.
            Marshaller.marshal(obj, w);
        } catch (MarshalException e) {
            Tfail(e);
        } catch (ValidationException e) {
            Tfail(e);
        }
        // The full XML text is kept so that the same string feeds the unmarshaller and, when
        // verbose, the console.
        String file = w.toString();
        if (runTestVerbose())
            System.out.println(">>" + file);

        StringReader r;
        r = new StringReader(file);
        try {
            // Without a mapping the target class has to be given; the instanceof check guards the
            // cast that follows.
            Object x = Unmarshaller.unmarshal(CastorObject.class, r);
            TassertTrue(x instanceof CastorObject);
            obj = (CastorObject) x;
        } catch (MarshalException e) {
            Tfail(e);
        } catch (ValidationException e) {
            Tfail(e);
        }

        // Passing here means field1, field2 and both array entries survived the trip.
        _check(obj);
        TPASS();
    }

    /**
     * test_readWriteMystery().
     */
    public void test_readWriteMystery() throws TestException {
        if (runTestVerbose())
            System.out.println("test_readWriteMystery");
        // check/construct
        CastorObject2[] array;
        array = new CastorObject2[2];
        array[0] = new CastorObject2();
        array[0].setField1("sub0");
        array[1] = new CastorObject2();
        array[1].setField1("sub1");

        // Same fixture as test_readWrite but with CastorMysteryObject, which _check accepts
        // alongside CastorObject.
        CastorMysteryObject obj;
        obj = new CastorMysteryObject();
        obj.setField2(99);
        obj.setField1("master");
        obj.setArray(array);
        _check(obj);

        // write/read/check
        StringWriter w;
        w = new StringWriter();
        try {
            Marshaller.marshal(obj, w);
        } catch (MarshalException e) {
            Tfail(e);
        } catch (ValidationException e) {
            Tfail(e);
        }
        String file = w.toString();
        if (runTestVerbose())
            System.out.println(">>" + file);

        StringReader r;
        r = new StringReader(file);
        try {
            // Reads back into CastorMysteryObject, the same class that was written.
            Object x = Unmarshaller.unmarshal(CastorMysteryObject.class, r);
            TassertTrue(x instanceof CastorMysteryObject);
            obj = (CastorMysteryObject) x;
        } catch (MarshalException e) {
            Tfail(e);
        } catch (ValidationException e) {
            Tfail(e);
        }

        _check(obj);
        TPASS();
    }

    /**
     * Check fields of given object.
     */
    private void _checkInterface(ICastorTop top) throws TestException {
        // Expects exactly two entries with the name and value pairs sub0/0 and sub1/1 at those
        // indices; getSubs2 is not examined, so the shared array under subs2 is written but never
        // compared.
        TassertNotNull(top);
        TassertTrue("master".equals(top.getName()));
        ICastorBottom[] subs = top.getSubs();
        TassertNotNull(subs);
        TassertTrue(subs.length == 2);
        TassertNotNull(subs[0]);
        TassertNotNull(subs[1]);
        TassertTrue("sub0".equals(subs[0].getName()));
        TassertTrue(subs[0].getVal() == 0);
        TassertTrue("sub1".equals(subs[1].getName()));
        TassertTrue(subs[1].getVal() == 1);
    }

    /**
     * test_readWriteInterface().
     */
    public void test_readWriteInterface() throws TestException {
        if (runTestVerbose())
            System.out.println("test_readWriteInterface");
        // check/construct
        ICastorBottom[] array;
        array = new ICastorBottom[2];
        array[0] = new CastorBottom();
        array[0].setName("sub0");
        // The values 0 and 1 match what _checkInterface compares at each index.
        array[0].setVal(0);
        array[1] = new CastorBottom();
        array[1].setName("sub1");
        array[1].setVal(1);

        ICastorTop obj;
        obj = new CastorTop();
        obj.setName("master");
        obj.setSubs(array);
        obj.setSubs2(array); // same array shared by both fields
        _checkInterface(obj);

        // write/read/check
        StringWriter w;
        w = new StringWriter();
        // Starts as null so the finally block can call _closeReader even when the reader was never
        // opened.
        InputStreamReader mappingReader = null;
        try {
            Mapping mapping;
            mapping = new Mapping();
            // The mapping file comes from the test resources; a Marshaller instance is used
            // instead of the static call so that setMapping can be applied before marshal.
            mappingReader = new InputStreamReader(base_getResource("ICastorTopMapping.xml"));
            mapping.loadMapping(new InputSource(mappingReader));

            Marshaller marshaller;
            marshaller = new Marshaller(w);
            marshaller.setMapping(mapping);
            // Writes to w, which was given in the constructor.
            marshaller.marshal(obj);
        } catch (IOException e) {
            Tfail(e);
        } catch (MappingException e) {
            Tfail(e);
        } catch (MarshalException e) {
            Tfail(e);
        } catch (ValidationException e) {
            Tfail(e);
        } finally {
            _closeReader(mappingReader);
        }
        String file = w.toString();
        if (runTestVerbose())
            System.out.println(">>" + file);

        StringReader r;
        r = new StringReader(file);
        // A second reader is opened because the first one was closed in the earlier finally block.
        InputStreamReader readMappingReader = null;
        try {
            Mapping mapping;
            mapping = new Mapping();
            readMappingReader = new InputStreamReader(base_getResource("ICastorTopMapping.xml"));
            mapping.loadMapping(new InputSource(readMappingReader));
            Unmarshaller unmarshaller;
            unmarshaller = new Unmarshaller();
            unmarshaller.setMapping(mapping);

            // With a mapping set, unmarshal takes only the reader; the root type comes from the
            // mapping and is then asserted to be ICastorTop.
            Object x = unmarshaller.unmarshal(r);
            TassertTrue(x instanceof ICastorTop);
            obj = (ICastorTop) x;
        } catch (MarshalException e) {
            Tfail(e);
        } catch (MappingException e) {
            Tfail(e);
        } catch (ValidationException e) {
            Tfail(e);
        } finally {
            _closeReader(readMappingReader);
        }

        _checkInterface(obj);
        TPASS();
    }

    /**
     * Closes the given reader, if any.
     */
    private void _closeReader(InputStreamReader reader) throws TestException {
        // Null means the reader was never opened; a failure while closing fails the test through
        // Tfail.
        if (reader == null)
            return;
        try {
            reader.close();
        } catch (IOException e) {
            Tfail(e);
        }
    }

    /**
     * test_readWriteDom().
     */
    public void test_readWriteDom() throws TestException {
        if (runTestVerbose())
            System.out.println("test_readWriteDom");
        // Same fixture and string round trip as test_readWrite, checked with _check before and
        // after.
        CastorObject2[] array;
        array = new CastorObject2[2];
        array[0] = new CastorObject2();
        array[0].setField1("sub0");
        array[1] = new CastorObject2();
        array[1].setField1("sub1");

        CastorObject obj;
        obj = new CastorObject();
        obj.setField2(99);
        obj.setField1("master");
        obj.setArray(array);
        _check(obj);

        StringWriter w;
        w = new StringWriter();
        try {
            Marshaller.marshal(obj, w);
        } catch (MarshalException e) {
            Tfail(e);
        } catch (ValidationException e) {
            Tfail(e);
        }
        String file = w.toString();
        if (runTestVerbose())
            System.out.println(">>" + file);

        StringReader r;
        r = new StringReader(file);
        try {
            Object x = Unmarshaller.unmarshal(CastorObject.class, r);
            TassertTrue(x instanceof CastorObject);
            obj = (CastorObject) x;
        } catch (MarshalException e) {
            Tfail(e);
        } catch (ValidationException e) {
            Tfail(e);
        }

        _check(obj);
        TPASS();
    }

    /**
     * test_readWriteDomNull().
     */
    public void test_readWriteDomNull() throws TestException {
        if (runTestVerbose())
            System.out.println("test_readWriteDomNull");
        CastorObject2[] array;
        array = new CastorObject2[2];
        array[0] = new CastorObject2();
        array[0].setField1("sub0");
        array[1] = new CastorObject2();
        array[1].setField1("sub1");

        CastorObject obj;
        obj = new CastorObject();
        // setField1 is never called, so field1 stays null; for that reason _check, which requires
        // master, is not used on this object.
        obj.setField2(99);
        obj.setArray(array);

        StringWriter w;
        w = new StringWriter();

        DocumentBuilderFactory dbf;
        // A JAXP DocumentBuilder from the default factory supplies an empty Document as a second
        // marshal target.
        dbf = DocumentBuilderFactory.newInstance();
        DocumentBuilder d = null;
        try {
            d = dbf.newDocumentBuilder();
        } catch (ParserConfigurationException e1) {
            Tfail(e1);
        }

        Document dom;
        dom = d.newDocument();
        try {
            // The same object is marshalled to the string and into the DOM; the DOM is not read
            // afterward, so that step passes whenever marshal returns normally.
            Marshaller.marshal(obj, w);
            Marshaller.marshal(obj, dom);
        } catch (MarshalException e) {
            Tfail(e);
        } catch (ValidationException e) {
            Tfail(e);
        }

        String file = w.toString();
        if (runTestVerbose())
            System.out.println(">>" + file);

        StringReader r;
        r = new StringReader(file);
        try {
            // The read-back object is only type-checked, with no field assertions.
            Object x = Unmarshaller.unmarshal(CastorObject.class, r);
            TassertTrue(x instanceof CastorObject);
            obj = (CastorObject) x;
        } catch (MarshalException e) {
            Tfail(e);
        } catch (ValidationException e) {
            Tfail(e);
        }

        TPASS();
    }

    /**
     * Check fields of given object.
     */
    private void _check(Object objX) throws TestException {
        TassertNotNull(objX);
        // Only these two classes are accepted; the two ifs read the same three properties from
        // whichever type objX is.
        TassertTrue(objX instanceof CastorMysteryObject || objX instanceof CastorObject);
        Object[] objectArray = null;
        if (objX instanceof CastorObject) {
            CastorObject obj = (CastorObject) objX;
            TassertTrue("master".equals(obj.getField1()));
            TassertTrue(99 == obj.getField2());
            objectArray = obj.getArray();
        }
        if (objX instanceof CastorMysteryObject) {
            CastorMysteryObject obj = (CastorMysteryObject) objX;
            TassertTrue("master".equals(obj.getField1()));
            TassertTrue(99 == obj.getField2());
            objectArray = obj.getArray();
        }
        TassertNotNull(objectArray);
        // Asserts the runtime array type, so an array rebuilt as a plain Object[] fails here even
        // if its elements are right.
        TassertTrue(objectArray instanceof CastorObject2[]);
        CastorObject2[] array = (CastorObject2[]) objectArray;
        // Length and order are fixed: index 0 must hold sub0 and index 1 must hold sub1.
        TassertTrue(array.length == 2);
        TassertNotNull(array[0]);
        TassertTrue("sub0".equals(array[0].getField1()));
        TassertNotNull(array[1]);
        TassertTrue("sub1".equals(array[1].getField1()));
    }

} // end class TestCastor
