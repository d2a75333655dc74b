package com.torrazo.etc.cusp.test.common;

/**
 * Gives TTA tests their own base type, with the itest runner they override.
 */
public class BaseTestCaseTTA extends BaseTestCase
{
    /** Runs the test's checks outside JUnit; a test that has such a runner overrides it. */
    public void itest() throws TestException
    {
    }

};
