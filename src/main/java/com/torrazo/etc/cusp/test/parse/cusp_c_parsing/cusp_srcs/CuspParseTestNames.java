/*
 * Lists the 25 source files of the parse tests, with the same names in the same order as
 * CuspConvertTestNames.ALL_TESTS, so one index picks the same file in both lists.
 */
package com.torrazo.etc.cusp.test.parse.cusp_c_parsing.cusp_srcs;

public class CuspParseTestNames
{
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
}
