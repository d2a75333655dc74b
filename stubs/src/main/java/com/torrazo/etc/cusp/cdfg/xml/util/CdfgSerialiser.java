// Stand-in for the compiler engine's CDFG serialiser (not in the repo): a schema tree becomes a DOM document through Castor; serialising a whole graph is the engine's work.
package com.torrazo.etc.cusp.cdfg.xml.util;

import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.exolab.castor.xml.MarshalException;
import org.exolab.castor.xml.Marshaller;
import org.exolab.castor.xml.ValidationException;
import org.w3c.dom.Document;

import com.torrazo.etc.cusp.cdfg.model.ICdfg;
import com.torrazo.etc.cusp.cdfg.xml.ACdfg;

public class CdfgSerialiser
{
    public static Document convertToXml(ICdfg cdfg)
    {
        throw new UnsupportedOperationException("compiler engine stand-in: serialising a CDFG to XML");
    }

    public static Document convertToXml(ACdfg aCdfg)
    {
        try {
            Document document = DocumentBuilderFactory.newInstance().newDocumentBuilder().newDocument();
            Marshaller.marshal(aCdfg, document);
            return document;
        } catch (ParserConfigurationException e) {
            throw new RuntimeException(e);
        } catch (MarshalException e) {
            throw new RuntimeException(e);
        } catch (ValidationException e) {
            throw new RuntimeException(e);
        }
    }
}
