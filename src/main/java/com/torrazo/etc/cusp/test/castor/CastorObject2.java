/*
 * Bean with one string field, used as array elements in the Castor tests.
 */
package com.torrazo.etc.cusp.test.castor;

public class CastorObject2 {
    private String _field1;
    
    public String getField1() {
        return _field1;
    }

    public void setField1(String field1) {
        this._field1 = field1;
    }

}
