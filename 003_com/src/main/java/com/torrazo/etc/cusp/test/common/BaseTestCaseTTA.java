package com.torrazo.etc.cusp.test.common;

/**
 * Adds nothing to BaseTestCase; gives TTA tests their own base type.
 */
public class BaseTestCaseTTA extends BaseTestCase
{


};
