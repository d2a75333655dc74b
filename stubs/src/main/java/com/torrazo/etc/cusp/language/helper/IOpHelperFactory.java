// Stand-in for the compiler engine's op helper factory interface (not in the repo): gives the helper named by an anchor.
package com.torrazo.etc.cusp.language.helper;

public interface IOpHelperFactory {

    IOpHelper getHelper(String anchor);
}
