package com.torrazo.etc.cusp.test.castor;

/**
 * The ICastorBottom the tests build and the mapping reads back.
 */
public class CastorBottom implements ICastorBottom {
    private String _name;
    private int _val;

    @Override
    public String getName() {
        return _name;
    }

    @Override
    public void setName(String name) {
        this._name = name;
    }

    @Override
    public int getVal() {
        return _val;
    }

    @Override
    public void setVal(int val) {
        this._val = val;
    }

}
