package com.torrazo.etc.cusp.test.castor;

/**
 * Like CastorObject (whose fields it takes), a second root class for the same round trip under another element name.
 */
public class CastorMysteryObject extends CastorObject {
}
