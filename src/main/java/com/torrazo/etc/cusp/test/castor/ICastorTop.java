/*
 * A named root holding two ICastorBottom arrays; TestCastor marshals it through an XML mapping
 * file.
 */
package com.torrazo.etc.cusp.test.castor;

public interface ICastorTop {
    String getName();

    void setName(String name);

    ICastorBottom[] getSubs();

    void setSubs(ICastorBottom[] subs);

    ICastorBottom[] getSubs2();

    void setSubs2(ICastorBottom[] subs);
}
