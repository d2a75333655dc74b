/*
 * Uses Xml.SAX2DOMHandler as the content handler of a Castor Marshaller and checks that the DOM it
 * builds has the marshalled root element and field value.
 */
package com.torrazo.etc.cusp.common.fileIO;

import static org.junit.Assert.assertEquals;

import org.exolab.castor.xml.Marshaller;
import org.junit.Test;
import org.w3c.dom.Element;

import com.torrazo.etc.cusp.test.castor.CastorObject2;

public class XmlTest
{
    @Test
    public void castorOutputBecomesADomDocument() throws Exception
    {
        CastorObject2 object = new CastorObject2();
        object.setField1("din");
        Xml.SAX2DOMHandler handler = new Xml.SAX2DOMHandler();
        Marshaller marshaller = new Marshaller(handler);
        marshaller.setSuppressXSIType(true);
        marshaller.marshal(object);

        // The document is only available after marshal has finished sending its events to the
        // handler.
        Element root = handler.getCreatedDocument().getDocumentElement();
        assertEquals("castor-object2", root.getTagName());
        assertEquals("din", root.getElementsByTagName("field1").item(0).getTextContent());
    }
}
