/*
 * Names the C sources of the basic parsing tests and marks, through isEmptyFile, the three for
 * which that check answers true.
 */
package com.torrazo.etc.cusp.test.parse.cusp_c_parsing.c_srcs;

public class CuspCBasicTestNames
{
	/**
	 * Matches exact names only; equals is called on the literal, so a null name gives false rather
	 * than an exception.
	 */
	public static final boolean isEmptyFile(String name)
	{
		return "test55.c".equals(name) ||
	       "test80.c".equals(name) ||
	       "test84.c".equals(name);	
	}

	/**
	 * Runs from test.c, which has no number, through test88.c with test82.c absent, so there are
	 * 87 names; up to test81.c a file's index is its number minus one, and after that its number
	 * minus two.
	 */
	public static final String[] ALL_TESTS = { 
		"test.c",
		"test2.c",
		"test3.c",
		"test4.c",
		"test5.c",
		"test6.c",
		"test7.c",
		"test8.c",
		"test9.c",
		"test10.c",
		"test11.c",
		"test12.c",
		"test13.c",
		"test14.c",
		"test15.c",
		"test16.c",
		"test17.c",
		"test18.c",
		"test19.c",
		"test20.c",
		"test21.c",
		"test22.c",
		"test23.c",
		"test24.c",
		"test25.c",
		"test26.c",
		"test27.c",
		"test28.c",
		"test29.c",
		"test30.c",
		"test31.c",
		"test32.c",
		"test33.c",
		"test34.c",
		"test35.c",
		"test36.c",
		"test37.c",
		"test38.c",
		"test39.c",
		"test40.c",
		"test41.c",
		"test42.c",
		"test43.c",
		"test44.c",
		"test45.c",
		"test46.c",
		"test47.c",
		"test48.c",
		"test49.c",
		"test50.c",
		"test51.c",
		"test52.c",
		"test53.c",
		"test54.c",
		"test55.c",
		"test56.c",
		"test57.c",
		"test58.c",
		"test59.c",
		"test60.c",
		"test61.c",
		"test62.c",
		"test63.c",
		"test64.c",
		"test65.c",
		"test66.c",
		"test67.c",
		"test68.c",
		"test69.c",
		"test70.c",
		"test71.c",
		"test72.c",
		"test73.c",
		"test74.c",
		"test75.c",
		"test76.c",
		"test77.c",
		"test78.c",
		"test79.c",
		"test80.c",
		"test81.c",
		"test83.c",
		"test84.c",
		"test85.c",
		"test86.c",
		"test87.c",
		"test88.c"
	};

}
