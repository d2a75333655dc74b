/*
 * An empty subclass of BaseTestCase that adds no members of its own.
 */
package com.torrazo.etc.cusp.test.synth;

import com.torrazo.etc.cusp.test.common.BaseTestCase;

public class BaseTestCaseSynth
	extends BaseTestCase
{
}
