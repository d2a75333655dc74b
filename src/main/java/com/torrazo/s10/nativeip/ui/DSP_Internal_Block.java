/*
 * Holds the state of one region of the DSP diagram: its parameter name, block type, click
 * rectangle, and a cyclic list of UI settings, each mapped to an atom setting. Register-type and
 * operation blocks fill that list in their constructors. Callers set the current choice from a
 * parameter value with set_ui_selection, advance it with toggle_selection and read it back with
 * get_atom_setting. Painting code asks update_diagram for the rectangles to grey out under the
 * current choice, then calls update_register_string or update_parameter_string to draw that choice
 * inside the block's rectangle.
 */
package com.torrazo.s10.nativeip.ui;

import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Rectangle;
import java.awt.geom.Rectangle2D;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.Hashtable;

/**
 * This class is a key component within the DSP Tab diagram
 * The purpose of this class is to store relevant information of a clickable position in the diagram
 * This DSP_Internal_Block is clickable if it represents register block or operation block
 *
 */

public class DSP_Internal_Block {
	/**
	 * Block type names compared against block_type_str; they decide which constructor branch fills
	 * the settings list and which draw method paints the block.
	 */
	private String register_prefix = "register";
	String operation_prefix = "operation";
	String feature_register_prefix = "fea_register";
	String registers_show_prefix = "feature_on";
	String param_str = "invalid";
	/**
	 * Index into ui_settings_list of the current choice; max_selection_int counts the settings
	 * added, and toggling wraps when the index reaches that count.
	 */
	int selection_int = 0;
	int max_selection_int = 0;
	String block_type_str = "unknown";
	Rectangle clickable_area_rec = null;
	boolean is_visible = true;
	String tools_tip_str = "";
	boolean run_tools_tip = false;
	boolean clk0_flag = false;
	String clock_value_str = "unknown";
	String feature_available_str = "invalid";


	//////////////////////////
	//// The following constructor is used if you want to create a non-clickable block
	//////////////////////////
	DSP_Internal_Block(String _block_type, String _param) {
		param_str = _param;
		block_type_str = _block_type;
	}



	//////////////////////////
	//// The following constructors are used if you want to create a clickable block
	//////////////////////////

	DSP_Internal_Block(String _feature_available, String _block_type, String _param, Rectangle _click_area) {
		param_str = _param;
		block_type_str = _block_type;
		clickable_area_rec = _click_area;
		feature_available_str = _feature_available;
		// Field initialisers run before this body, including clickable_is_true = false and the
		// list and maps declared further down, so this assignment sticks and set_ui_atom_setting
		// finds a ready list.
		clickable_is_true = true;

		// A register starts at "0" (index 0) and cycles 0, 1, 2, none; its one grey area, filed
		// under mode "all", greys its own rectangle only while "none" is chosen.
		if (block_type_str.equals(register_prefix)) {
			set_ui_atom_setting("0", "0");
			set_ui_atom_setting("1", "1");
			set_ui_atom_setting("2", "2");
			set_ui_atom_setting("none", "none");
			set_grey_area("all", "none", clickable_area_rec);
			set_tool_tips_str("Click to toggle clock source/reset selection for register: " + param_str);
        }

        // A feature register lists "none" first, so it starts at "none" and is greyed until
        // toggled to "0", then cycles through 1, 2 and back to none.
        if (block_type_str.equals(feature_register_prefix)) {
            set_ui_atom_setting("none", "none");
           
            set_ui_atom_setting("0", "0");
            set_ui_atom_setting("1", "1");
            set_ui_atom_setting("2", "2");
            
            set_grey_area("all", "none", clickable_area_rec);
            set_tool_tips_str("Click to toggle clock/reset scheme for register: " + param_str);
        }



	}

	public DSP_Internal_Block(String _block_type, String _param, Rectangle _click_area) {
		param_str = _param;
		block_type_str = _block_type;
		clickable_area_rec = _click_area;
		clickable_is_true = true;

		// An operation block cycles between "+" and "-"; any other type passed to this constructor
		// gets no settings.
		if (block_type_str.equals(operation_prefix)) {
			set_ui_atom_setting("+", "+");
			set_ui_atom_setting("-", "-");
			set_tool_tips_str("Click to toggle the operation for preadder: " + param_str);
		}
	}

	boolean clickable_is_true = false;

	void set_ui_selection(String hwtcl_setting) {
		// indexOf gives -1 for a value not in the list; the get calls then throw, while the next
		// toggle_selection moves the index to 0.
		selection_int = ui_settings_list.indexOf(hwtcl_setting);
	}

	/**
	 * Appends in call order, which fixes the toggle order; a repeated ui_setting is listed twice
	 * but keeps only its last atom value, and it still raises the count.
	 */
	void set_ui_atom_setting(String ui_setting, String atom_setting) {
		ui_settings_list.add(ui_setting);
		ui_to_atom_hash.put(ui_setting, atom_setting);
		max_selection_int += 1;
	}

	void set_visible(boolean visible_flag) {
		is_visible = visible_flag;
	}

	boolean get_visible() {
		return is_visible;
	}

	String get_atom_setting() {
		String ui_settings = ui_settings_list.get(selection_int);
		return ui_to_atom_hash.get(ui_settings);
	}

	/**
	 * Example with four settings: index 3 becomes 4, which reaches max_selection_int, so it wraps
	 * to 0.
	 */
	void toggle_selection() {
		selection_int += 1;
		if (selection_int >= max_selection_int) {
			selection_int = 0;
		}
	}

	/**
	 * Sets run_tools_tip, so get_tools_tip_used reports that a tooltip exists; nothing here ever
	 * clears it.
	 */
	void set_tool_tips_str(String provide_string) {
		tools_tip_str = provide_string;
		run_tools_tip = true;
	}

	String get_tool_tips_str() {
		return tools_tip_str;
	}

	boolean get_tools_tip_used() {
		return run_tools_tip;
	}

	/**
	 * clock_value_str stays "unknown" until this is called, and clk0_flag is never reset here.
	 */
	void set_clk0_flag(String clock_value) {
		clk0_flag = true;
		clock_value_str = clock_value;
	}

	ArrayList<String> ui_settings_list = new ArrayList<String>();
	Hashtable<String, String> ui_to_atom_hash = new Hashtable<String, String>();
    /**
     * Maps a diagram mode, or "all", to a set of one-entry tables, each linking a UI setting to
     * the rectangle greyed while that setting is chosen.
     */
    Hashtable<String, HashSet<Hashtable<String, Rectangle>>> grey_area_per_mode_hash = new Hashtable<String, HashSet<Hashtable<String, Rectangle>>>();
	Hashtable<String, Hashtable<String, String>> string_display_info_hash = new Hashtable<String, Hashtable<String, String>>();
	Hashtable<String, HashSet<Hashtable<String, Rectangle>>> string_area_per_mode_hash = new Hashtable<String, HashSet<Hashtable<String, Rectangle>>>();
    Hashtable<String, HashSet<Hashtable<String, Rectangle>>> string_area_per_setting_hash = new Hashtable<String, HashSet<Hashtable<String, Rectangle>>>();

	Hashtable<String, String> register_values = new Hashtable<String, String>();

	/**
	 * Hashtable equality is by content, so registering the same setting and rectangle twice under
	 * one mode keeps one entry in the set; a table must not change after insertion, or the set
	 * loses track of it.
	 */
	void set_grey_area(String mode, String settings, Rectangle area) {
		HashSet<Hashtable<String, Rectangle>> area_per_settings_list;
		if (grey_area_per_mode_hash.containsKey(mode)) {
			area_per_settings_list = grey_area_per_mode_hash.get(mode);
		} else {
			area_per_settings_list = new HashSet<Hashtable<String, Rectangle>>();
		}
		Hashtable<String, Rectangle> area_per_settings_hash = new Hashtable<String, Rectangle>();
		area_per_settings_hash.put(settings, area);
		area_per_settings_hash.put(settings, area);
		area_per_settings_list.add(area_per_settings_hash);
		grey_area_per_mode_hash.put(mode, area_per_settings_list);
	}

	/**
	 * Same layout as set_grey_area, but it writes into string_area_per_mode_hash, which
	 * update_diagram does not read.
	 */
	void set_reg_string_area(String mode, String settings, Rectangle area) {
		HashSet<Hashtable<String, Rectangle>> area_per_settings_list;
		if (string_area_per_mode_hash.containsKey(mode)) {
			area_per_settings_list = string_area_per_mode_hash.get(mode);
		} else {
			area_per_settings_list = new HashSet<Hashtable<String, Rectangle>>();
		}
		Hashtable<String, Rectangle> area_per_settings_hash = new Hashtable<String, Rectangle>();
		area_per_settings_hash.put(settings, area);
		area_per_settings_list.add(area_per_settings_hash);
		string_area_per_mode_hash.put(mode, area_per_settings_list);
	}

	/**
	 * Collects the rectangles filed for the current setting under the given mode and under "all",
	 * with repeats removed by the set. Example: a register block at "none" yields its own click
	 * area, and at "0" it yields an empty set. A hidden block always yields an empty set.
	 */
	HashSet<Rectangle> update_diagram(String mode) {
		HashSet<Rectangle> DisabledAreas = new HashSet<Rectangle>();
		if (is_visible) {
			String ui_settings = ui_settings_list.get(selection_int);
			if (grey_area_per_mode_hash.containsKey(mode)) {
				HashSet<Hashtable<String, Rectangle>> area_per_settings_list = grey_area_per_mode_hash.get(mode);
				for (var area_per_settings_hash : area_per_settings_list) {
					if (area_per_settings_hash.containsKey(ui_settings)) {
						DisabledAreas.add(area_per_settings_hash.get(ui_settings));
					}
				}
			}
			if (grey_area_per_mode_hash.containsKey("all")) {
				HashSet<Hashtable<String, Rectangle>> area_per_settings_list = grey_area_per_mode_hash.get("all");
				for (var area_per_settings_hash : area_per_settings_list) {
					if (area_per_settings_hash.containsKey(ui_settings)) {
						DisabledAreas.add(area_per_settings_hash.get(ui_settings));
					}
				}
			}
		}
		return DisabledAreas;
	}

	/**
	 * Draws two lines centred on the click area, "CLK:" in 8 point above centre and the current
	 * setting in 10 point at centre, and leaves the Graphics font at 10 point.
	 */
	void update_register_string(Graphics g_draw) {

		if(!is_visible)	return;
		if (!(block_type_str.equals(register_prefix) || block_type_str.equals(feature_register_prefix)))	return;
		Font topfont = new Font("Arial", Font.PLAIN, 8);
		Font bottomFont = new Font("Arial", Font.PLAIN, 10);
		// Update Top String
		FontMetrics top_fm = g_draw.getFontMetrics(topfont);
		String top_string = "CLK:";
		Rectangle2D top_textsize = top_fm.getStringBounds(top_string, g_draw);
		// The centre is truncated to int before half the text width is subtracted, and the result
		// is truncated again.
		int top_xPos = (int) ((int) clickable_area_rec.getCenterX() - (top_textsize.getWidth() / 2));
		// drawString takes a baseline, so adding the ascent turns a box top into a baseline; here
		// the box top is 1.5 text heights above centre. Example: centre y 100, height 10 and
		// ascent 8 give 100 - 15 + 8 = 93.
		int top_yPos = (int) ((int) clickable_area_rec.getCenterY() - (3 * top_textsize.getHeight() / 2) + top_fm.getAscent());
		g_draw.setFont(topfont);
		g_draw.drawString(top_string, top_xPos, top_yPos);

		// Update Bottom String
		FontMetrics bottom_fm = g_draw.getFontMetrics(bottomFont);
		String bottom_string = ui_settings_list.get(selection_int);
		Rectangle2D bottom_textsize = bottom_fm.getStringBounds(bottom_string, g_draw);
		int bottom_xPos = (int) ((int) clickable_area_rec.getCenterX() - (bottom_textsize.getWidth() / 2));
		// The value's box top sits half its height above centre, so the value is centred
		// vertically, just below the label.
		int bottom_yPos = (int) ((int) clickable_area_rec.getCenterY() - (bottom_textsize.getHeight() / 2) + bottom_fm.getAscent());
		g_draw.setFont(bottomFont);
		g_draw.drawString(bottom_string, bottom_xPos, bottom_yPos);
	}

	//////////////////////////
	//// Getters
	//////////////////////////
	String get_param_name() {
		return param_str;
	}

	String get_block_type() {
		return block_type_str;
	}

	Rectangle get_click_area() {
		return clickable_area_rec;
	}

	String get_feature_available() {
		return feature_available_str;
	}

	String get_clock_value() {
		return clock_value_str;
	}


	//////////////////
	/// Update string , will draw only single string into the middle of block for each DSP, note that this function is not for register
	/////////
	void update_parameter_string(Graphics g_draw) {
		if (!is_visible)	return;
		if (!block_type_str.equals(operation_prefix))	return;

		// Draws the current operation symbol in 20 point with its baseline at centre + 1 + a
		// quarter of the text height; for example, centre 50 and height 24 give 57. The Graphics
		// font is left at 20 point.
		String str_font_val = ui_settings_list.get(selection_int);

		Font str_Font = new Font("Arial", Font.PLAIN, 20);
		FontMetrics fm = g_draw.getFontMetrics(str_Font);
		Rectangle2D textsize = fm.getStringBounds(str_font_val, g_draw);
		int str_Font_xPos = (int) ((int) clickable_area_rec.getCenterX() - (textsize.getWidth() / 2));
		int str_Font_yPos = (int) ((int) clickable_area_rec.getCenterY() + 1 + (textsize.getHeight() / 4));

		g_draw.setFont(str_Font);
		g_draw.drawString(str_font_val, str_Font_xPos, str_Font_yPos);
	}

}
