/*
 * Bean implementing ICastorTop for the Castor round trip: a name plus two ICastorBottom arrays,
 * which are stored and returned by reference without copying.
 */
package com.torrazo.etc.cusp.test.castor;

public class CastorTop implements ICastorTop {
    private String _name;
    private ICastorBottom[] _subs;
    /**
     * test_readWriteInterface stores the same array in both _subs and _subs2.
     */
    private ICastorBottom[] _subs2;

    @Override
    public String getName() {
        return _name;
    }

    @Override
    public void setName(String name) {
        this._name = name;
    }

    @Override
    public ICastorBottom[] getSubs() {
        return _subs;
    }

    @Override
    public void setSubs(ICastorBottom[] subs) {
        this._subs = subs;
    }

    @Override
    public ICastorBottom[] getSubs2() {
        return _subs2;
    }

    @Override
    public void setSubs2(ICastorBottom[] subs) {
        this._subs2 = subs;
    }

}
