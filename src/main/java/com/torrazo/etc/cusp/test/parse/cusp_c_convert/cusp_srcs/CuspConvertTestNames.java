/*
 * Describes the conversion tests as four parallel arrays: entry i of MATCH_TESTS, PART_TESTS and
 * MATCH_MAPPED belongs to source file i of ALL_TESTS, so all four must keep the same order and
 * length, 25 entries each. The inline file-name comments label the rows, but nothing in the code
 * enforces the alignment.
 */
package com.torrazo.etc.cusp.test.parse.cusp_c_convert.cusp_srcs;

public class CuspConvertTestNames
{
	/**
	 * Source file names; a name's position here is the index used by the three arrays below.
	 */
	public static final String[] ALL_TESTS = { 
		"alt_wire.c",
		"binding.c",
		"class_method.c",
		"comma.c",
		"constructor.c",
		"empty_statement.c",
		"empty_template.c",
		"fir.c",
		"instance_method.c",
		"multi_type_template.c",
		"pipe_clean.c",
		"sam_no_stmts.c",
		"sc_module.c",
		"simple.c",
		"skel.c",
		"struct.c",
		"switch_break_continue.c",
		"switch_empty.c",
		"template.c",
		"template_cast.c",
		"type_template.c",
		"typedef_array.c",
		"union.c",
		"void_main.c",
		"while_median.c"
	};

	/**
	 * Every entry is null; the rows of six follow the grouping of the arrays below, and the last
	 * row holds the 25th entry.
	 */
	public static final String[] MATCH_TESTS = {
		null,		null,		null,		null,		null,		null,

		null,		null,		null,		null,		null,		null,

		null,		null,		null,		null,		null,		null,

		null,		null,		null,		null,		null,		null,

		null,
	};

	/**
	 * Lists the XML files tied to each source, from none up to four; names need not share the
	 * source's stem, as skel.c uses skeleton files and sc_module.c adds an unnumbered
	 * sc_module.xml.
	 */
	public static final String[][] PART_TESTS = new String[][] {
		/*alt_wire.c*/		new String[]{},
		/*binding.c*/		new String[]{"binding.1.xml", "binding.2.xml"},
		/*class_method.c*/	new String[]{},
		/*comma.c*/		new String[]{"comma.1.xml", "comma.2.xml"},
		/*constructor.c*/	new String[]{"constructor.1.xml", "constructor.2.xml"},
		/*empty_statement.c*/	new String[]{},

		/*empty_template.c*/	new String[]{},
		/*fir.c*/		new String[]{"fir.1.xml", "fir.2.xml"},
		/*instance_method.c*/	new String[]{},
		/*multi_type_template.c*/ new String[]{"multi_type_template.1.xml"},
		/*pipe_clean.c*/	new String[]{"pipe_clean.1.xml", "pipe_clean.2.xml","pipe_clean.3.xml","pipe_clean.4.xml"},
		/*sam_no_stmts.c*/	new String[]{},

		/*sc_module.c*/		new String[]{"sc_module.xml", "sc_module.1.xml"},
		/*simple.c*/		new String[]{},
		/*skel.c*/		new String[]{"skeleton.1.xml", "skeleton.2.xml"},
		/*struct.c*/		new String[]{},
		/*switch_break_continue.c*/ new String[]{"switch_break_continue.1.xml", "switch_break_continue.2.xml", "switch_break_continue.3.xml"},
		/*switch_empty.c*/	new String[]{"switch_empty.1.xml"},

		/*template.c*/		new String[]{},
		/*template_cast.c*/	new String[]{},
		/*type_template.c*/	new String[]{},
		/*typedef_array.c*/	new String[]{},
		/*union.c*/		new String[]{"union.1.xml", "union.2.xml"},
		/*void_main.c*/		new String[]{"void_main.1.xml"},
		/*while_median.c*/	new String[]{},
	};

	/**
	 * Only pipe_clean.c, sc_module.c and skel.c are false, and each of those three has more than
	 * one part file above.
	 */
	public static final boolean[] MATCH_MAPPED = new boolean[]{
		/*alt_wire.c*/true, /*binding.c*/true, /*class_method.c*/true, /*comma.c*/true, /*constructor.c*/true, /*empty_statement.c*/true,
		/*empty_template.c*/true, /*fir.c*/true, /*instance_method.c*/true, /*multi_type_template.c*/true,
		/*pipe_clean.c*/false, /*sam_no_stmts.c*/true,
		/*sc_module.c*/false, /*simple.c*/true,
		/*skel.c*/false, /*struct.c*/true,
		/*switch_break_continue.c*/true, /*switch_empty.c*/true,
		/*template.c*/true, /*template_cast.c*/true, /*type_template.c*/true, /*typedef_array.c*/true, /*union.c*/true,
		/*void_main.c*/true, /*while_median.c*/true,
	};

}
