/*
 * A named element with an integer value, read through the mapping-based Castor test.
 */
package com.torrazo.etc.cusp.test.castor;

public interface ICastorBottom {
    String getName();

    void setName(String name);

    int getVal();

    void setVal(int val);
}
