// Stand-in for the compiler engine's schema-bound CDFG root (not in the repo): a Castor bean with the graph's name and id, marshalled to and from XML.
package com.torrazo.etc.cusp.cdfg.xml;

import java.io.Reader;
import java.io.Writer;

import org.exolab.castor.xml.MarshalException;
import org.exolab.castor.xml.Marshaller;
import org.exolab.castor.xml.Unmarshaller;
import org.exolab.castor.xml.ValidationException;

public class ACdfg
{
    private String name;
    private String id;

    public String getName()
    {
        return name;
    }

    public void setName(String name)
    {
        this.name = name;
    }

    public String getId()
    {
        return id;
    }

    public void setId(String id)
    {
        this.id = id;
    }

    public void marshal(Writer out) throws MarshalException, ValidationException
    {
        Marshaller.marshal(this, out);
    }

    public static ACdfg unmarshal(Reader reader) throws MarshalException, ValidationException
    {
        return (ACdfg) Unmarshaller.unmarshal(ACdfg.class, reader);
    }
}
