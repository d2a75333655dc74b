package com.torrazo.etc.cusp.test.castor;

/**
 * Root object of the TestCastor round trips; its get/set pairs let Castor's default introspection write and read it.
 */
public class CastorObject {
    private String _field1;
    private int _field2;
    private CastorObject2[] _array;

    public String getField1() {
        return _field1;
    }

    public void setField1(String field1) {
        this._field1 = field1;
    }

    public int getField2() {
        return _field2;
    }

    public void setField2(int field2) {
        this._field2 = field2;
    }

    public CastorObject2[] getArray() {
        return _array;
    }

    public void setArray(CastorObject2[] array) {
        this._array = array;
    }

}
