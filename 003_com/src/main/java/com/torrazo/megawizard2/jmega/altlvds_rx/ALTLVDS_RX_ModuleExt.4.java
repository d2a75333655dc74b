package com.torrazo.megawizard2.jmega.altlvds_rx;

import com.torrazo.entityinterfaces.message.EMessageID;
import com.torrazo.entityinterfaces.message.EMessageLevel;
import com.torrazo.entityinterfaces.message.IMessageLogger;
import com.torrazo.megawizard2.mwinterfaces.JRIProxyModuleExtension;
import com.torrazo.sopcmodel.util.Message;

/**
 * Module extension for the LVDS receiver that picks legal deserialization, channel, output-clock
 * divide and duty-cycle choices per device family and reports invalid factors.
 */
public class ALTLVDS_RX_ModuleExt<T extends ALTLVDS_RX_MegawizardModel> implements
		JRIProxyModuleExtension<T> {

	// The lookup tables below are filled in by the class's static initializer.
	private static final Integer[] YEAGER_FAMILY_CHANNEL_LISTS;
	private static final Integer[] ARMSTRONG_FAMILY_CHANNEL_LISTS;
	private static final Integer[] TITAN_FAMILY_CHANNEL_LISTS;
	private static final Integer[] OTHER_FAMILY_CHANNEL_LISTS;
	private static final Integer[] YEAGER_FAMILY_PARTIAL_DESER_FACTORS;
	private static final Integer[] ARMSTRONG_FAMILY_DESER_FACTORS;
	private static final Integer[] TITAN_FAMILY_DESER_FACTORS;
	private static final Integer[] AURORA_FAMILY_DESER_FACTORS;
	private static final Integer[] FLEXIBLE_DESER_FACTORS;
	private static final Integer[] DEFAULT_DESER_FACTORS;
	private static final Integer[] CYCLONEV_FAMILY_DESER_FACTORS;
	private static final Integer[] YEAGER_FAMILY_OUTCLOCK_DIVIDE_BY_FACTORS_4;
	private static final Integer[] YEAGER_FAMILY_OUTCLOCK_DIVIDE_BY_FACTORS_7;
	private static final Integer[] YEAGER_FAMILY_OUTCLOCK_DIVIDE_BY_FACTORS_8;
	private static final Integer[] YEAGER_FAMILY_OUTCLOCK_DIVIDE_BY_FACTORS_10;
	private static final Integer[] YEAGER_FAMILY_OUTCLOCK_DIVIDE_BY_FACTORS_OTHERS;

	private static final Integer[] STXII_FAMILY_OUTCLOCK_DIVIDE_BY_FACTORS_3;
	private static final Integer[] STXII_FAMILY_OUTCLOCK_DIVIDE_BY_FACTORS_5;
	private static final Integer[] STXII_FAMILY_OUTCLOCK_DIVIDE_BY_FACTORS_6;
	private static final Integer[] STXII_FAMILY_OUTCLOCK_DIVIDE_BY_FACTORS_9;

	private static final Integer[] FLEX_OUTCLOCK_DIVIDE_BY_FACTORS_4 = new Integer[3];
	private static final Integer[] FLEX_OUTCLOCK_DIVIDE_BY_FACTORS_5;
	private static final Integer[] FLEX_OUTCLOCK_DIVIDE_BY_FACTORS_6;
	private static final Integer[] FLEX_OUTCLOCK_DIVIDE_BY_FACTORS_7;
	private static final Integer[] FLEX_OUTCLOCK_DIVIDE_BY_FACTORS_8;
	private static final Integer[] FLEX_OUTCLOCK_DIVIDE_BY_FACTORS_9;
	private static final Integer[] FLEX_OUTCLOCK_DIVIDE_BY_FACTORS_10;
	private static final Integer[] FLEX_OUTCLOCK_DIVIDE_BY_FACTORS_OTHERS;
	private static Integer[] OUTCLK_DUTY_RANGE;

	private Integer[] get_deserialization_list(T module) {
		Integer[] deser_list;

		// Branch order matters: Cyclone V wins over all other tests, and Yeager-style over the
		// Aurora check.
		if (ALTLVDS_UTILITIES.mfam_family_cyclonev(module)) {
			deser_list = CYCLONEV_FAMILY_DESER_FACTORS;
		}
		else if (ALTLVDS_UTILITIES.is_yeager_style_device(module)) {
			deser_list = YEAGER_FAMILY_PARTIAL_DESER_FACTORS;
		} 
		else if (ALTLVDS_UTILITIES.is_aurora_device(module) &&
				((Boolean)module.getBooleanProperty("USE_DPA_MODE").get()).booleanValue()) {
			deser_list = AURORA_FAMILY_DESER_FACTORS;
		}
		else if (ALTLVDS_UTILITIES.is_titan_device(module)) {
			deser_list = TITAN_FAMILY_DESER_FACTORS;
		}
		else if (ALTLVDS_UTILITIES.is_armstrong_device(module)) {
			deser_list = ARMSTRONG_FAMILY_DESER_FACTORS;
		}
		else if (ALTLVDS_UTILITIES.using_flexible_lvds(module)) {
			deser_list = FLEXIBLE_DESER_FACTORS;
		}
		else {
			deser_list = DEFAULT_DESER_FACTORS;
		}
		
		return deser_list;
	}

	/**
	 * Titan is tested before Armstrong and Yeager family; anything else gets the general channel
	 * list.
	 */
	private Integer[] get_num_channel_list(T module) {
		Integer[] chan_list;

		if (ALTLVDS_UTILITIES.is_titan_device(module))
		{
			chan_list = TITAN_FAMILY_CHANNEL_LISTS;
		}
		else if (ALTLVDS_UTILITIES.is_armstrong_device(module))
		{
			chan_list = ARMSTRONG_FAMILY_CHANNEL_LISTS;
		}
		else if (ALTLVDS_UTILITIES.is_yeager_family_device(module)) {
			chan_list = YEAGER_FAMILY_CHANNEL_LISTS;
		}
		else {
			chan_list = OTHER_FAMILY_CHANNEL_LISTS;
		}

		return chan_list;
	}

	/**
	 * Returns null when neither branch applies. The factor read here selects the table; unlisted
	 * factors use the OTHERS table.
	 */
	private Integer[] get_outclock_divide_by_list(T module) {
		int desFactor = ((Integer)module.getIntProperty("DES_FACTOR_COMBO").get()).intValue();
		Integer[] outclock_divide_list = null;
		if (ALTLVDS_UTILITIES.using_flexible_lvds(module)) {
			switch (desFactor) {
			case 4:
				outclock_divide_list = FLEX_OUTCLOCK_DIVIDE_BY_FACTORS_4;
				break;
			case 5:
				outclock_divide_list = FLEX_OUTCLOCK_DIVIDE_BY_FACTORS_5;
				break;
			case 6:
				outclock_divide_list = FLEX_OUTCLOCK_DIVIDE_BY_FACTORS_6;
				break;
			case 7:
				outclock_divide_list = FLEX_OUTCLOCK_DIVIDE_BY_FACTORS_7;
				break;
			case 8:
				outclock_divide_list = FLEX_OUTCLOCK_DIVIDE_BY_FACTORS_8;
				break;
			case 9:
				outclock_divide_list = FLEX_OUTCLOCK_DIVIDE_BY_FACTORS_9;
				break;
			case 10:
				outclock_divide_list = FLEX_OUTCLOCK_DIVIDE_BY_FACTORS_10;
				break;
			default:
				outclock_divide_list = FLEX_OUTCLOCK_DIVIDE_BY_FACTORS_OTHERS;
				break;
			}
			
		}
		else if (ALTLVDS_UTILITIES.is_yeager_family_device(module) || ALTLVDS_UTILITIES.is_armstrong_device(module))
		{
			switch (desFactor) {
			// Odd factors 3, 5, 6 and 9 in this branch use the STXII tables, the rest the Yeager
			// ones.
			case 3:
				outclock_divide_list = STXII_FAMILY_OUTCLOCK_DIVIDE_BY_FACTORS_3;
				break;
			case 4:
				outclock_divide_list = YEAGER_FAMILY_OUTCLOCK_DIVIDE_BY_FACTORS_4;
				break;
			case 5:
				outclock_divide_list = STXII_FAMILY_OUTCLOCK_DIVIDE_BY_FACTORS_5;
				break;
			case 6:
				outclock_divide_list = STXII_FAMILY_OUTCLOCK_DIVIDE_BY_FACTORS_6;
				break;
			case 7:
				outclock_divide_list = YEAGER_FAMILY_OUTCLOCK_DIVIDE_BY_FACTORS_7;
				break;
			case 8:
				outclock_divide_list = YEAGER_FAMILY_OUTCLOCK_DIVIDE_BY_FACTORS_8;
				break;
			case 9:
				outclock_divide_list = STXII_FAMILY_OUTCLOCK_DIVIDE_BY_FACTORS_9;
				break;
			case 10:
				outclock_divide_list = YEAGER_FAMILY_OUTCLOCK_DIVIDE_BY_FACTORS_10;
				break;
			default:
				outclock_divide_list = YEAGER_FAMILY_OUTCLOCK_DIVIDE_BY_FACTORS_OTHERS;
				break;
			}
		}

		return outclock_divide_list;
	}

	private void add_outclock_duty_cycle_combo_info(T module, int desFactor, int outClkDiv) {
		// Writes the shared static OUTCLK_DUTY_RANGE, so every instance sees the last range
		// chosen. Only odd factors with flexible LVDS get a non-50 choice; e.g. factor 5 with
		// divide 5 gives [60] (non-Cyclone only), with divide 10 gives [50, 60]. Other odd
		// factors, such as 3, get 50.
		if (ALTLVDS_UTILITIES.using_flexible_lvds(module) && ((desFactor % 2) == 1) && outClkDiv == desFactor && !(ALTLVDS_UTILITIES.mfam_family_cyclone(module)) )
		{
			OUTCLK_DUTY_RANGE = new Integer[1];
			if (desFactor == 5)
				OUTCLK_DUTY_RANGE[0] = 60;
			else if (desFactor == 7)
				OUTCLK_DUTY_RANGE[0] = 57;
			else if (desFactor == 9)
				OUTCLK_DUTY_RANGE[0] = 56;
			else
				OUTCLK_DUTY_RANGE[0] = 50;
		}
		else 		if (ALTLVDS_UTILITIES.using_flexible_lvds(module) && ((desFactor % 2) == 1) && outClkDiv == desFactor*2)
		{
			OUTCLK_DUTY_RANGE = new Integer[2];
			OUTCLK_DUTY_RANGE[0] = 50;
			if (desFactor == 5)
				OUTCLK_DUTY_RANGE[1] = 60;
			else if (desFactor == 7)
				OUTCLK_DUTY_RANGE[1] = 57;
			else if (desFactor == 9)
				OUTCLK_DUTY_RANGE[1] = 56;
			else
				OUTCLK_DUTY_RANGE[1] = 50;
		}
		else
		{
			// Only this fallback also forces the current duty value to 50; the odd-factor branches
			// change only the offered choices.
			OUTCLK_DUTY_RANGE = new Integer[1];
			OUTCLK_DUTY_RANGE[0] = 50;
			module.getIntProperty("OUTCLK_DUTY_COMBO").set(OUTCLK_DUTY_RANGE[0]);
		}
		module.getIntProperty("OUTCLK_DUTY_COMBO").setAltValue(OUTCLK_DUTY_RANGE);
	}

	private void update_outclock_divide_by(T module) {
		int m_outclock_divide_by = ((Integer)module.getIntProperty("DIVIDE_FACTOR_COMBO").get()).intValue();
		Integer[] outclock_divide_by_list = null;
		
		outclock_divide_by_list = get_outclock_divide_by_list(module);

		// A null list (neither flexible nor a Yeager-family/Armstrong device) leaves the divide
		// factor and its choices untouched.
		if (outclock_divide_by_list != null)
		{
			boolean found = false;
			for (int i=0; i<outclock_divide_by_list.length; ++i)
			{
				if (outclock_divide_by_list[i].intValue() == m_outclock_divide_by)
				{
					found = true;
				}
			}

			if (found == false)
			{
				// A divide factor not in the list is reset: to 2 for flexible LVDS on the internal
				// PLL without basic factors, otherwise to 1.
				if (ALTLVDS_UTILITIES.is_yeager_device(module) || ALTLVDS_UTILITIES.is_aurora_device(module) || ALTLVDS_UTILITIES.is_armstrong_device(module) || (ALTLVDS_UTILITIES.using_flexible_lvds(module) && !ALTLVDS_UTILITIES.using_external_pll(module) && !ALTLVDS_UTILITIES.basic_deser_factors(module)) )
				{
					if (ALTLVDS_UTILITIES.using_flexible_lvds(module))
					{
						module.getIntProperty("DIVIDE_FACTOR_COMBO").set(2);
					}
					else
					{
						module.getIntProperty("DIVIDE_FACTOR_COMBO").set(1);
					}
				}
				else
				{
					module.getIntProperty("DIVIDE_FACTOR_COMBO").set(1);
				}
			}

			// The offered choices are refreshed even when the current value was already valid.
			module.getIntProperty("DIVIDE_FACTOR_COMBO").setAltValue(outclock_divide_by_list);
		}
	}

	private void check_deserialization_factor(T module, IMessageLogger logger) {
		int desFactor = ((Integer)module.getIntProperty("DES_FACTOR_COMBO").get()).intValue();
		boolean found = false;
		// Zero or negative factors are rejected before any table lookup.
		if (desFactor <= 0) {
			postMessage(logger, "Illegal value for the deserialization factor",
					EMessageLevel.Error);
		}
		else
		{
			Integer[] deser_list = null;
			
			deser_list = get_deserialization_list(module);

			// A null table posts no message, so the factor counts as accepted.
			if (deser_list != null)
			{
				// Flexible LVDS accepts any positive factor without consulting the table.
				if (ALTLVDS_UTILITIES.using_flexible_lvds(module)) {
					found = true;
				}
				else
				{
					for (int i=0; i<deser_list.length; ++i)
					{
						if (deser_list[i].intValue() == desFactor)
						{
							found = true;
						}
					}
					// Armstrong also accepts 3, 5 and 9 beyond its table.
					if (found == false && ALTLVDS_UTILITIES.is_armstrong_device(module))
					{
						found = ((desFactor == 3) || (desFactor == 5) || (desFactor == 9));
					}
				}
				if (found == false)
				{
					postMessage(logger, "Illegal value for the deserialization factor",
							EMessageLevel.Error);
				}
			}
		}
	}

	void postMessage(IMessageLogger logger, String messageString,
			EMessageLevel level) {
		Message m = Message.create(EMessageID.Other);
		// Any level other than Warning or Error is posted as Info.
		if (level.equals(EMessageLevel.Warning)) {
			m.setLevel(EMessageLevel.Warning);
		} else if (level.equals(EMessageLevel.Error)) {
			m.setLevel(EMessageLevel.Error);
		} else {
			m.setLevel(EMessageLevel.Info);
		}
		m.setProblemDescription(messageString);
		logger.receiveMessage(m);
	}
}
