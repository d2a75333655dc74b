/*
 * Builds a connection element class for tests. The constructor records a type name and turns each
 * entry of an optional name-to-value map into a String parameter template. newInstance creates a
 * ConnectionImpl bound to this class and that type, and gives it one parameter descriptor per
 * stored template. The catalog name and the connection type both come from the same string.
 */
package com.torrazo.etc.entitywiring.mockentities;

import com.torrazo.entityinterfaces.IConnection;
import com.torrazo.entityinterfaces.IElementClass;
import com.torrazo.etc.genericentity.ConnectionImpl;
import com.torrazo.etc.genericentity.ElementClassImpl;
import com.torrazo.etc.genericentity.Mutable.IMutableConnection;
import com.torrazo.etc.genericentity.Mutable.IMutableElementClass;
import com.torrazo.etc.genericentity.Mutable.IMutableParameterStatics;
import com.torrazo.etc.genericentity.parameters.ParameterStaticsFactorySingleton;

import java.text.ParseException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Map;

public class MockConnectionElementClass extends ElementClassImpl<IConnection> implements
    IMutableElementClass<IConnection>
{
    private String type;
    /**
     * This stays null when the constructor gets a null map, and newInstance checks for that. An
     * empty map gives an empty list instead.
     */
    private Collection<IMutableParameterStatics> params;
    public MockConnectionElementClass(String type,Map<String, String> parameters)
    {
        this.type = type;
        setType(IElementClass.class);
        setSubtype(IConnection.class);

        setName(type);
        if (parameters != null)
        {
            params = new ArrayList<IMutableParameterStatics>();
            for(Map.Entry<String,String> entry : parameters.entrySet())
            {
                try
                {
                    // The key is used for both name arguments and the value is the parameter's
                    // initial text. An entry that throws ParseException is printed and left out,
                    // so the list can hold fewer entries than the map.
                    params.add(ParameterStaticsFactorySingleton.createParameter(
                            String.class, 
                            entry.getKey(), 
                            entry.getKey(), 
                            entry.getValue()));
                }
                catch (ParseException e)
                {
                    e.printStackTrace();
                }
            }
        }
    }

    @Override
    public IConnection newInstance()
    {
        IMutableConnection connection = new ConnectionImpl();
        connection.setElementClass(this);
        connection.setType(type);
        if (params != null)
        {
            for(IMutableParameterStatics param : params)
            {
                connection.addParameter(param.createParameterDescriptor());
            }
        }
        return connection;
    }
}
