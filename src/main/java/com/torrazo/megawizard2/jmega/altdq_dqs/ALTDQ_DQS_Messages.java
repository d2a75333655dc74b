/*
 * Fixed message texts for ALTDQ_DQS, held as string constants of an interface so that other code
 * can read them by name or inherit them by implementing it. Warning texts come first, then error
 * texts, and the interface declares no methods and no state.
 */
package com.torrazo.megawizard2.jmega.altdq_dqs;

/**
 *        Messages for ALTDQ_DQS
 */
public interface ALTDQ_DQS_Messages
{
	/*
	 * Warning messages
	 */
	public static final String DQS_OUTPUT_REGISTER_HALF_RATE_USAGE_WARNING = "DQS output register must be set to DDIO when half rate components are used";
	/**
	 * The condition is both DQS input and DQS output in use together, not either one alone.
	 */
	public static final String DQS_OE_USAGE_WARNING = "DQS output enable must be used when DQS input and output paths are used";
	/**
	 * The condition combines three parts: half rate components, DQS output, and DQS input or DQS
	 * output enable (either one or both).
	 */
	public static final String DQS_OE_REGISTER_HALF_RATE_USAGE_WARNING = "DQS output enable register must be used when half rate components and DQS output are used and DQS input and/or DQS output enable is used";
	public static final String DQ_OE_USAGE_WARNING = "DQ output enable must be used when bidirectional DQs are used";
	public static final String DQ_OE_HALF_RATE_USAGE_WARNING = "DQ output enable register must be used when half rate components are used";
	public static final String DQ_OUTPUT_REGISTER_HALF_RATE_USAGE_WARNING = "DQ output register must be set to DDIO when half rate components are used";
	public static final String DQ_INPUT_REGISTER_HALF_RATE_USAGE_WARNING = "DQ input register must be set to DDIO when half rate components are used";
	public static final String DQ_INPUT_REGISTER_CLK_SOURCE_USE_CLKN_USAGE_WARNING = "DQ DDIO input clocks must be connected to DQS bus out when DDIO input register clock source is 'dqs_bus_out'";
	public static final String OCT_REGISTER_HALF_RATE_USAGE_WARNING = "OCT register must be used when half rate components are used";
	public static final String IO_CLK_DIVIDER_MASTERIN_USAGE_WARNING = "Input port 'io_clock_divider_masterin' can only be used DQS enable control block or input or bidirectional DQ is used";
	/**
	 * States the same condition as OCT_USAGE_ERROR below with its clauses swapped, so wording
	 * changes should be made to both texts.
	 */
	public static final String OCT_USAGE_WARNING = "OCT can only be used when input and output DQS or bidirectional DQ is used";
	/*
	 * Error messages
	 */
	public static final String OCT_USAGE_ERROR = "OCT can only be used when bidirectional DQ is used or input and output DQS are used";
	public static final String DQSn_USAGE_ERROR_MSG = "DQS and DQSn IO must be used with input or output DQS";
	public static final String DQ_INPUT_REG_CLK_USE_CLKN_AND_DQSN_MODE_ERROR_MSG = "Must connect DDIO clkn to DQS_BUS from complementary DQSn when DQSn is in complementary mode";
	/**
	 * Of all these texts, only this one ends with a full stop.
	 */
	public static final String IO_CLKDIV_AND_IPA_INVERT_SETTING_MUST_MATCH_ERROR_MSG = "The 'Invert Phase' setting of the IO Clock Divider and the Input Phase Alignment block must match.";

}
