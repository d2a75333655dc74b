/*
 * Displays a DSP block diagram as a Swing component whose appearance follows the function name
 * held in currentFunction. The constructor loads one image to set the initial size. It also
 * registers a fixed set of DSP_Internal_Block objects, giving many of them rectangles keyed by
 * function name and setting through set_grey_area. Each paint reloads "<currentFunction>.png" and
 * asks the blocks in both sets, through update_diagram, which rectangles to disable. It lightens
 * the union of those rectangles in the image's raster with greyout_effect, draws the image, and
 * then lets each block in internal_block_list draw its register and parameter strings on top.
 * setFunction only changes the name, and the new image appears at the next paint.
 */
package com.torrazo.s10.nativeip.ui;

import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.image.BufferedImage;
import java.awt.image.WritableRaster;
import java.io.IOException;
import java.net.URL;
import java.util.HashSet;

import javax.imageio.ImageIO;
import javax.swing.JComponent;

/**
 * Swing component that draws one DSP diagram image chosen by currentFunction. It greys out the
 * areas each internal block reports for that function, then lets each block draw its register and
 * parameter text on top.
 */
public class S10DSPBlock extends JComponent {

	/**
	 * Holds the image being drawn. paintComponent replaces it with a fresh read before greying, so
	 * greyout_effect's in-place changes last only until the next paint. Code that reads this field
	 * between paints sees the lightened copy.
	 */
	BufferedImage S10DSPBlockAltered;
	/**
	 * Resolved relative to this class's package. Only the constructor reads from this URL.
	 * paintComponent builds its own name from currentFunction, so this file and the default
	 * currentFunction must name the same image for the initial size to match the first drawn
	 * image.
	 */
	URL S10DSPBlockFile = com.torrazo.s10.nativeip.ui.S10DSPBlock.class.getResource("m18x18_full.png");

	/**
	 * Pixel size of the image loaded most recently. It is set in the constructor and again on
	 * every paint.
	 */
	int w, h;
	
	/**
	 * A HashSet, so blocks are visited in an unspecified order when grey areas are collected and
	 * when text is drawn.
	 */
	HashSet<DSP_Internal_Block> internal_block_list = new HashSet<DSP_Internal_Block>();
	/**
	 * paintComponent walks this set after internal_block_list, and only to collect grey areas. The
	 * constructor puts every block it builds into internal_block_list, so this set starts empty.
	 * Any block placed here must return a non-null set from update_diagram.
	 */
	HashSet<DSP_Internal_Block> internal_block_clock = new HashSet<DSP_Internal_Block>();
	/**
	 * Default diagram name. It is also the base name of the image that paintComponent loads and
	 * the function argument passed to update_diagram.
	 */
	String currentFunction="m18x18_full";

	/**
	 * Reads the default diagram to set the initial size, then registers every internal block.
	 * Registration order does not decide painting order, because both collections are hash sets.
	 * Any rectangle that update_diagram hands back reaches greyout_effect as raster pixel
	 * coordinates, so it must fit inside the image of the current function.
	 */
	S10DSPBlock(){


		//Read the DSP diagram, initialize the windows size
		try{
			// If reading fails with IOException, the catch prints a message and ends the whole JVM
			// with System.exit(1), not just this component.
			S10DSPBlockAltered = ImageIO.read(S10DSPBlockFile);

			// A null observer is enough here because a BufferedImage already has its size.
			w = S10DSPBlockAltered.getWidth(null);
			h = S10DSPBlockAltered.getHeight(null);
		}catch(IOException e){
			System.out.println("Image could not be read");
			System.exit(1);
		}		
		
		//After reading the image, add the internal block registers
		internal_block_list.add(new DSP_Internal_Block("feature_on","register","ax_clock",new Rectangle(201,406,35,35)));
		// Six registers in this list get feature_off: ay_scan_in_clock, by_clock,
		// input_pipeline_clock, second_pipeline_clock, input_systolic_clock and output_clock. The
		// rest get feature_on.
		internal_block_list.add(new DSP_Internal_Block("feature_off","register","ay_scan_in_clock",new Rectangle(201,292,35,35)));
		internal_block_list.add(new DSP_Internal_Block("feature_on","register","bx_clock",new Rectangle(201,717,35,35)));
		internal_block_list.add(new DSP_Internal_Block("feature_off","register","by_clock",new Rectangle(201,600,35,35)));
		internal_block_list.add(new DSP_Internal_Block("feature_on","register","az_clock",new Rectangle(201,348,35,35)));
		internal_block_list.add(new DSP_Internal_Block("feature_on","register","bz_clock",new Rectangle(201,658,35,35)));
		internal_block_list.add(new DSP_Internal_Block("feature_on","register","accumulate_clock",new Rectangle(201,118,35,35)));
		internal_block_list.add(new DSP_Internal_Block("feature_on","register","accum_pipeline_clock",new Rectangle(296,109,33,50)));
		internal_block_list.add(new DSP_Internal_Block("feature_on","register","coef_sel_b_clock",new Rectangle(201,773,35,35)));
		internal_block_list.add(new DSP_Internal_Block("feature_on","register","coef_sel_a_clock",new Rectangle(201,460,35,35)));
		internal_block_list.add(new DSP_Internal_Block("feature_on","register","sub_clock",new Rectangle(201,233,35,35)));
		internal_block_list.add(new DSP_Internal_Block("feature_on","register","negate_clock",new Rectangle(201,177,35,35)));
		internal_block_list.add(new DSP_Internal_Block("feature_on","register","accum_2nd_pipeline_clock",new Rectangle(373,109,33,50)));
		internal_block_list.add(new DSP_Internal_Block("feature_on","register","load_const_clock",new Rectangle(201,61,35,35)));
		internal_block_list.add(new DSP_Internal_Block("feature_on","register","load_const_2nd_pipeline_clock",new Rectangle(372,55,33,50)));
		internal_block_list.add(new DSP_Internal_Block("feature_on","register","load_const_pipeline_clock",new Rectangle(295,55,33,50)));
		// This rectangle is 36 wide and 800 tall, covering x 295..330 and y 154..953, far taller
		// than the other register rectangles. The next one covers the same rows at x 372..408.
		internal_block_list.add(new DSP_Internal_Block("feature_off","register","input_pipeline_clock",new Rectangle(295,154,36,800)));
		internal_block_list.add(new DSP_Internal_Block("feature_off","register","second_pipeline_clock",new Rectangle(372,154,37,800)));
		internal_block_list.add(new DSP_Internal_Block("feature_off","register","input_systolic_clock",new Rectangle(597,341,33,50)));
		internal_block_list.add(new DSP_Internal_Block("feature_off","register","output_clock",new Rectangle(1105,479,33,50)));
		// Operation blocks use the three-argument constructor with the kind "operation". They get
		// no tooltip, settings or grey areas here.
		internal_block_list.add(new DSP_Internal_Block("operation","preadder_subtract_a",new Rectangle(483,335,33,33)));
		internal_block_list.add(new DSP_Internal_Block("operation","preadder_subtract_b",new Rectangle(483,649,33,33)));
		
		//After reading the image, add the internal block muxes
		
		DSP_Internal_Block operand_source_may_DIB = new DSP_Internal_Block("mux","operand_source_may",new Rectangle(529,264,33,80));
		// Mux blocks follow one pattern: a tooltip text, the two setting values the block can
		// take, grey rectangles keyed by diagram name and setting, and then the add to
		// internal_block_list. This block lists five diagram names, m18x18_full, m18x18_full_top,
		// m18x18_sumof2, m18x18_systolic and m27x27, with the same eight rectangles for each.
		operand_source_may_DIB.set_tool_tips_str("Click to toggle whether sign Preadder/Input(ay)");
		// Every set_ui_atom_setting call in this constructor passes the same string as both
		// arguments.
		operand_source_may_DIB.set_ui_atom_setting("input", "input");
		operand_source_may_DIB.set_ui_atom_setting("preadder", "preadder");
		// The second argument reuses the setting values registered with set_ui_atom_setting just
		// above. If Rectangle(1,1,1,1) is reported, it greys the single pixel at x 1, y 1. Repeated
		// equal copies, as in the next call but one, merge in paintComponent's set and shade only
		// once.
		operand_source_may_DIB.set_grey_area("m18x18_full","input",new Rectangle(1,1,1,1));
		// Rectangle(78,325,214,53) covers x 78..291 and y 325..377, a 214 by 53 area of 11342
		// pixels that is lightened whenever update_diagram reports it.
		operand_source_may_DIB.set_grey_area("m18x18_full","input",new Rectangle(78,325,214,53));
		operand_source_may_DIB.set_grey_area("m18x18_full","input",new Rectangle(1,1,1,1));
		// The two preadder rectangles overlap. (474,285,75,23) spans x 474..548, y 285..307, and
		// (468,287,16,60) spans x 468..483, y 287..346, so they share x 474..483, y 287..307. Only
		// equal rectangles merge in the set, and greyout_effect works one rectangle at a time on
		// the same raster. When both are reported, the shared pixels are lightened twice: bands
		// 30, 60, 90 become 140 and then 220.
		operand_source_may_DIB.set_grey_area("m18x18_full","preadder",new Rectangle(474,285,75,23));
		operand_source_may_DIB.set_grey_area("m18x18_full","preadder",new Rectangle(468,287,16,60));
		operand_source_may_DIB.set_grey_area("m18x18_full","input",new Rectangle(407,344,71,17));
		operand_source_may_DIB.set_grey_area("m18x18_full","input",new Rectangle(333,325,40,45));
		operand_source_may_DIB.set_grey_area("m18x18_full","input",new Rectangle(477,325,63,50));
		// The m18x18_full_top entries repeat the m18x18_full rectangles and settings exactly. A
		// geometry change for one diagram has to be copied to every function name that shares it.
		operand_source_may_DIB.set_grey_area("m18x18_full_top","input",new Rectangle(1,1,1,1));
		operand_source_may_DIB.set_grey_area("m18x18_full_top","input",new Rectangle(78,325,214,53));
		operand_source_may_DIB.set_grey_area("m18x18_full_top","input",new Rectangle(1,1,1,1));
		operand_source_may_DIB.set_grey_area("m18x18_full_top","preadder",new Rectangle(474,285,75,23));
		operand_source_may_DIB.set_grey_area("m18x18_full_top","preadder",new Rectangle(468,287,16,60));
		operand_source_may_DIB.set_grey_area("m18x18_full_top","input",new Rectangle(407,344,71,17));
		operand_source_may_DIB.set_grey_area("m18x18_full_top","input",new Rectangle(333,325,40,45));
		operand_source_may_DIB.set_grey_area("m18x18_full_top","input",new Rectangle(477,325,63,50));
		operand_source_may_DIB.set_grey_area("m18x18_sumof2","input",new Rectangle(1,1,1,1));
		operand_source_may_DIB.set_grey_area("m18x18_sumof2","input",new Rectangle(78,325,214,53));
		operand_source_may_DIB.set_grey_area("m18x18_sumof2","input",new Rectangle(1,1,1,1));
		operand_source_may_DIB.set_grey_area("m18x18_sumof2","preadder",new Rectangle(474,285,75,23));
		operand_source_may_DIB.set_grey_area("m18x18_sumof2","preadder",new Rectangle(468,287,16,60));
		operand_source_may_DIB.set_grey_area("m18x18_sumof2","input",new Rectangle(407,344,71,17));
		operand_source_may_DIB.set_grey_area("m18x18_sumof2","input",new Rectangle(333,325,40,45));
		operand_source_may_DIB.set_grey_area("m18x18_sumof2","input",new Rectangle(477,325,63,50));
		operand_source_may_DIB.set_grey_area("m18x18_systolic","input",new Rectangle(1,1,1,1));
		operand_source_may_DIB.set_grey_area("m18x18_systolic","input",new Rectangle(78,325,214,53));
		operand_source_may_DIB.set_grey_area("m18x18_systolic","input",new Rectangle(1,1,1,1));
		operand_source_may_DIB.set_grey_area("m18x18_systolic","preadder",new Rectangle(474,285,75,23));
		operand_source_may_DIB.set_grey_area("m18x18_systolic","preadder",new Rectangle(468,287,16,60));
		operand_source_may_DIB.set_grey_area("m18x18_systolic","input",new Rectangle(407,344,71,17));
		operand_source_may_DIB.set_grey_area("m18x18_systolic","input",new Rectangle(333,325,40,45));
		operand_source_may_DIB.set_grey_area("m18x18_systolic","input",new Rectangle(477,325,63,50));
		// m27x27 also gets this block's entries, although the mby block below has no m27x27 or
		// m18x18_full_top entries.
		operand_source_may_DIB.set_grey_area("m27x27","input",new Rectangle(1,1,1,1));
		operand_source_may_DIB.set_grey_area("m27x27","input",new Rectangle(78,325,214,53));
		operand_source_may_DIB.set_grey_area("m27x27","input",new Rectangle(1,1,1,1));
		operand_source_may_DIB.set_grey_area("m27x27","preadder",new Rectangle(474,285,75,23));
		operand_source_may_DIB.set_grey_area("m27x27","preadder",new Rectangle(468,287,16,60));
		operand_source_may_DIB.set_grey_area("m27x27","input",new Rectangle(407,344,71,17));
		operand_source_may_DIB.set_grey_area("m27x27","input",new Rectangle(333,325,40,45));
		operand_source_may_DIB.set_grey_area("m27x27","input",new Rectangle(477,325,63,50));
		internal_block_list.add(operand_source_may_DIB);
		
		// This block lists grey areas for only m18x18_full, m18x18_sumof2 and m18x18_systolic.
		// What update_diagram returns for other function names is decided in DSP_Internal_Block,
		// and paintComponent needs a non-null set either way.
		DSP_Internal_Block operand_source_mby_DIB = new DSP_Internal_Block("mux","operand_source_mby", new Rectangle(529,600,55,80));
		operand_source_mby_DIB.set_tool_tips_str("Click to toggle whether sign Preadder/Input(by)");
		operand_source_mby_DIB.set_ui_atom_setting("input", "input");
		operand_source_mby_DIB.set_ui_atom_setting("preadder", "preadder");
		operand_source_mby_DIB.set_grey_area("m18x18_full","input",new Rectangle(1,1,1,1));
		operand_source_mby_DIB.set_grey_area("m18x18_full","input",new Rectangle(80,650,214,50));
		// Here both settings get a Rectangle(1,1,1,1) entry. In the may block above, only "input"
		// has one.
		operand_source_mby_DIB.set_grey_area("m18x18_full","preadder",new Rectangle(1,1,1,1));
		// (469,600,79,35) spans x 469..547, y 600..634, and (468,600,15,60) spans x 468..482, y
		// 600..659. The shared region x 469..482, y 600..634 is lightened twice when both are
		// reported.
		operand_source_mby_DIB.set_grey_area("m18x18_full","preadder",new Rectangle(469,600,79,35));
		operand_source_mby_DIB.set_grey_area("m18x18_full","preadder",new Rectangle(468,600,15,60));
		operand_source_mby_DIB.set_grey_area("m18x18_full","input",new Rectangle(407,670,71,17));
		operand_source_mby_DIB.set_grey_area("m18x18_full","input",new Rectangle(333,650,40,45));
		operand_source_mby_DIB.set_grey_area("m18x18_full","input",new Rectangle(477,650,63,45));
		operand_source_mby_DIB.set_grey_area("m18x18_sumof2","input",new Rectangle(1,1,1,1));
		operand_source_mby_DIB.set_grey_area("m18x18_sumof2","input",new Rectangle(80,650,214,50));
		operand_source_mby_DIB.set_grey_area("m18x18_sumof2","preadder",new Rectangle(1,1,1,1));
		operand_source_mby_DIB.set_grey_area("m18x18_sumof2","preadder",new Rectangle(469,600,79,35));
		operand_source_mby_DIB.set_grey_area("m18x18_sumof2","preadder",new Rectangle(468,600,15,60));
		operand_source_mby_DIB.set_grey_area("m18x18_sumof2","input",new Rectangle(407,670,71,17));
		operand_source_mby_DIB.set_grey_area("m18x18_sumof2","input",new Rectangle(333,650,40,45));
		operand_source_mby_DIB.set_grey_area("m18x18_sumof2","input",new Rectangle(477,650,63,45));
		operand_source_mby_DIB.set_grey_area("m18x18_systolic","input",new Rectangle(1,1,1,1));
		operand_source_mby_DIB.set_grey_area("m18x18_systolic","input",new Rectangle(80,650,214,50));
		operand_source_mby_DIB.set_grey_area("m18x18_systolic","preadder",new Rectangle(1,1,1,1));
		operand_source_mby_DIB.set_grey_area("m18x18_systolic","preadder",new Rectangle(469,600,79,35));
		operand_source_mby_DIB.set_grey_area("m18x18_systolic","preadder",new Rectangle(468,600,15,60));
		operand_source_mby_DIB.set_grey_area("m18x18_systolic","input",new Rectangle(407,670,71,17));
		operand_source_mby_DIB.set_grey_area("m18x18_systolic","input",new Rectangle(333,650,40,45));
		operand_source_mby_DIB.set_grey_area("m18x18_systolic","input",new Rectangle(477,650,63,45));
		internal_block_list.add(operand_source_mby_DIB);
		
		DSP_Internal_Block clock0_show_DIB = new DSP_Internal_Block("clk_set","clock0_show");
		clock0_show_DIB.set_ui_atom_setting("true","true");
		clock0_show_DIB.set_ui_atom_setting("false","false");
		// The clk_set blocks pass "all" where the other blocks pass a diagram name, and they are
		// built without a rectangle. They are added to internal_block_list, so besides their grey
		// areas, their update_register_string and update_parameter_string also run on each paint.
		clock0_show_DIB.set_grey_area("all","false",new Rectangle(878,611,50,10));
		internal_block_list.add(clock0_show_DIB);
		
		DSP_Internal_Block clock1_show_DIB = new DSP_Internal_Block("clk_set","clock1_show");
		clock1_show_DIB.set_ui_atom_setting("false","false");
		clock1_show_DIB.set_ui_atom_setting("true","true");
		// Rectangle(878,672,50,10) greys x 878..927 and y 672..681. The three clock rows sit at y
		// 611, 672 and 720, and each is 10 pixels tall.
		clock1_show_DIB.set_grey_area("all","false",new Rectangle(878,672,50,10));
		internal_block_list.add(clock1_show_DIB);
		
		DSP_Internal_Block clock2_show_DIB = new DSP_Internal_Block("clk_set","clock2_show");
		clock2_show_DIB.set_ui_atom_setting("false","false");
		clock2_show_DIB.set_ui_atom_setting("true","true");
		clock2_show_DIB.set_grey_area("all","false",new Rectangle(878,720,50,10));
		internal_block_list.add(clock2_show_DIB);
		
		 // operand_source_max lists the same five diagram names as operand_source_may. Each
		 // setting's areas are split into a left strip near x 75, a small box at x 333 and a wider
		 // part from x 407.
		 DSP_Internal_Block operand_source_max_DIB = new DSP_Internal_Block("mux","operand_source_max",new Rectangle(529,385,40,80));
		operand_source_max_DIB.set_tool_tips_str("Click to toggle whether sign Coef/Input(ax)");
		operand_source_max_DIB.set_ui_atom_setting("input", "input");
		operand_source_max_DIB.set_ui_atom_setting("coef", "coef");
		operand_source_max_DIB.set_grey_area("m18x18_full","input",new Rectangle(1,1,1,1));
		operand_source_max_DIB.set_grey_area("m18x18_full","input",new Rectangle(75,458,216,50));
		operand_source_max_DIB.set_grey_area("m18x18_full","coef",new Rectangle(1,1,1,1));
		// (75,403,216,50) covers x 75..290, y 403..452. Its input counterpart (75,458,216,50)
		// starts at y 458, so rows 453..457 lie between the two settings' strips and are greyed by
		// neither.
		operand_source_max_DIB.set_grey_area("m18x18_full","coef",new Rectangle(75,403,216,50));
		operand_source_max_DIB.set_grey_area("m18x18_full","coef",new Rectangle(333,403,40,45));
		operand_source_max_DIB.set_grey_area("m18x18_full","coef",new Rectangle(407,403,140,20));
		// (407,445,130,62) covers x 407..536, y 445..506, which stays clear of the coef strip
		// (407,403,140,20) at y 403..422.
		operand_source_max_DIB.set_grey_area("m18x18_full","input",new Rectangle(407,445,130,62));
		operand_source_max_DIB.set_grey_area("m18x18_full","input",new Rectangle(333,458,40,45));
		operand_source_max_DIB.set_grey_area("m18x18_full_top","input",new Rectangle(1,1,1,1));
		operand_source_max_DIB.set_grey_area("m18x18_full_top","input",new Rectangle(75,458,216,50));
		// The setting values in this block are case-sensitive strings, matched as written against
		// those given to set_ui_atom_setting.
		operand_source_max_DIB.set_grey_area("m18x18_full_top","Coef",new Rectangle(1,1,1,1));
		operand_source_max_DIB.set_grey_area("m18x18_full_top","coef",new Rectangle(75,403,216,50));
		operand_source_max_DIB.set_grey_area("m18x18_full_top","coef",new Rectangle(333,403,40,45));
		operand_source_max_DIB.set_grey_area("m18x18_full_top","coef",new Rectangle(407,403,140,20));
		operand_source_max_DIB.set_grey_area("m18x18_full_top","input",new Rectangle(407,445,130,62));
		operand_source_max_DIB.set_grey_area("m18x18_full_top","input",new Rectangle(333,458,40,45));
		operand_source_max_DIB.set_grey_area("m18x18_sumof2","input",new Rectangle(1,1,1,1));
		operand_source_max_DIB.set_grey_area("m18x18_sumof2","input",new Rectangle(75,458,216,50));
		operand_source_max_DIB.set_grey_area("m18x18_sumof2","coef",new Rectangle(1,1,1,1));
		operand_source_max_DIB.set_grey_area("m18x18_sumof2","coef",new Rectangle(75,403,216,50));
		operand_source_max_DIB.set_grey_area("m18x18_sumof2","coef",new Rectangle(333,403,40,45));
		operand_source_max_DIB.set_grey_area("m18x18_sumof2","coef",new Rectangle(407,403,140,20));
		operand_source_max_DIB.set_grey_area("m18x18_sumof2","input",new Rectangle(407,445,130,62));
		operand_source_max_DIB.set_grey_area("m18x18_sumof2","input",new Rectangle(333,458,40,45));
		operand_source_max_DIB.set_grey_area("m18x18_systolic","input",new Rectangle(1,1,1,1));
		operand_source_max_DIB.set_grey_area("m18x18_systolic","input",new Rectangle(75,458,216,50));
		operand_source_max_DIB.set_grey_area("m18x18_systolic","coef",new Rectangle(1,1,1,1));
		operand_source_max_DIB.set_grey_area("m18x18_systolic","coef",new Rectangle(75,403,216,50));
		operand_source_max_DIB.set_grey_area("m18x18_systolic","coef",new Rectangle(333,403,40,45));
		operand_source_max_DIB.set_grey_area("m18x18_systolic","coef",new Rectangle(407,403,140,20));
		operand_source_max_DIB.set_grey_area("m18x18_systolic","input",new Rectangle(407,445,130,62));
		operand_source_max_DIB.set_grey_area("m18x18_systolic","input",new Rectangle(333,458,40,45));
		operand_source_max_DIB.set_grey_area("m27x27","input",new Rectangle(1,1,1,1));
		operand_source_max_DIB.set_grey_area("m27x27","input",new Rectangle(75,458,216,50));
		operand_source_max_DIB.set_grey_area("m27x27","coef",new Rectangle(1,1,1,1));
		operand_source_max_DIB.set_grey_area("m27x27","coef",new Rectangle(75,403,216,50));
		operand_source_max_DIB.set_grey_area("m27x27","coef",new Rectangle(333,403,40,45));
		operand_source_max_DIB.set_grey_area("m27x27","coef",new Rectangle(407,403,140,20));
		operand_source_max_DIB.set_grey_area("m27x27","input",new Rectangle(407,445,130,62));
		operand_source_max_DIB.set_grey_area("m27x27","input",new Rectangle(333,458,40,45));
		internal_block_list.add(operand_source_max_DIB);

		// Like mby, operand_source_mbx lists only m18x18_full, m18x18_sumof2 and m18x18_systolic.
		// Its left input strip is 65 rows tall, y 773..837, where the coef strip is 50.
		DSP_Internal_Block operand_source_mbx_DIB = new DSP_Internal_Block("mux","operand_source_mbx",new Rectangle(529,700,48,80));
		operand_source_mbx_DIB.set_tool_tips_str("Click to toggle whether sign Coef/Input(bx)");
		operand_source_mbx_DIB.set_ui_atom_setting("input", "input");
		operand_source_mbx_DIB.set_ui_atom_setting("coef", "coef");
		operand_source_mbx_DIB.set_grey_area("m18x18_full","input",new Rectangle(1,1,1,1));
		operand_source_mbx_DIB.set_grey_area("m18x18_full","input",new Rectangle(75,773,216,65));
		operand_source_mbx_DIB.set_grey_area("m18x18_full","coef",new Rectangle(1,1,1,1));
		operand_source_mbx_DIB.set_grey_area("m18x18_full","coef",new Rectangle(75,715,216,50));
		operand_source_mbx_DIB.set_grey_area("m18x18_full","coef",new Rectangle(333,715,40,45));
		operand_source_mbx_DIB.set_grey_area("m18x18_full","coef",new Rectangle(407,715,140,20));
		// (407,760,130,72) covers y 760..831 and (407,715,140,20) covers y 715..734, so the input
		// and coef areas here are disjoint as well.
		operand_source_mbx_DIB.set_grey_area("m18x18_full","input",new Rectangle(407,760,130,72));
		operand_source_mbx_DIB.set_grey_area("m18x18_full","input",new Rectangle(333,773,40,45));
		operand_source_mbx_DIB.set_grey_area("m18x18_sumof2","input",new Rectangle(1,1,1,1));
		operand_source_mbx_DIB.set_grey_area("m18x18_sumof2","input",new Rectangle(75,773,216,65));
		operand_source_mbx_DIB.set_grey_area("m18x18_sumof2","coef",new Rectangle(1,1,1,1));
		operand_source_mbx_DIB.set_grey_area("m18x18_sumof2","coef",new Rectangle(75,715,216,50));
		operand_source_mbx_DIB.set_grey_area("m18x18_sumof2","coef",new Rectangle(333,715,40,45));
		operand_source_mbx_DIB.set_grey_area("m18x18_sumof2","coef",new Rectangle(407,715,140,20));
		operand_source_mbx_DIB.set_grey_area("m18x18_sumof2","input",new Rectangle(407,760,130,72));
		operand_source_mbx_DIB.set_grey_area("m18x18_sumof2","input",new Rectangle(333,773,40,45));
		operand_source_mbx_DIB.set_grey_area("m18x18_systolic","input",new Rectangle(1,1,1,1));
		operand_source_mbx_DIB.set_grey_area("m18x18_systolic","input",new Rectangle(75,773,216,65));
		operand_source_mbx_DIB.set_grey_area("m18x18_systolic","coef",new Rectangle(1,1,1,1));
		operand_source_mbx_DIB.set_grey_area("m18x18_systolic","coef",new Rectangle(75,715,216,50));
		operand_source_mbx_DIB.set_grey_area("m18x18_systolic","coef",new Rectangle(333,715,40,45));
		operand_source_mbx_DIB.set_grey_area("m18x18_systolic","coef",new Rectangle(407,715,140,20));
		operand_source_mbx_DIB.set_grey_area("m18x18_systolic","input",new Rectangle(407,760,130,72));
		operand_source_mbx_DIB.set_grey_area("m18x18_systolic","input",new Rectangle(333,773,40,45));
		internal_block_list.add(operand_source_mbx_DIB);
		
		
		//After reading the image, add the internal block inputs
		DSP_Internal_Block enable_accumulate_DIB = new DSP_Internal_Block("in","enable_accumulate",new Rectangle(80,96,100,33));
		// Blocks of kind "in" carry "true" and "false" settings. In enable_accumulate only "false"
		// holds real rectangles, and "true" has just the single pixel Rectangle(1,1,1,1). Its
		// diagram names are m18x18_sumof2, m18x18_plus36, m18x18_systolic and m27x27, with no
		// m18x18_full entry.
		enable_accumulate_DIB.set_tool_tips_str("Click to toggle whether to use the Accumulate");
		enable_accumulate_DIB.set_ui_atom_setting("true", "true");
		enable_accumulate_DIB.set_ui_atom_setting("false", "false");
		enable_accumulate_DIB.set_grey_area("m18x18_sumof2","true",new Rectangle(1,1,1,1));
		// (79,113,850,33) spans x 79..928, (920,113,150,33) spans x 920..1069, and
		// (1065,113,20,65) spans x 1065..1084, y 113..177. The shared pixels at x 920..928 and at
		// x 1065..1069, both in y 113..145, are lightened twice.
		enable_accumulate_DIB.set_grey_area("m18x18_sumof2","false",new Rectangle(79,113,850,33));
		enable_accumulate_DIB.set_grey_area("m18x18_sumof2","false",new Rectangle(1065,113,20,65));
		enable_accumulate_DIB.set_grey_area("m18x18_sumof2","false",new Rectangle(920,113,150,33));
		enable_accumulate_DIB.set_grey_area("m18x18_plus36","true",new Rectangle(1,1,1,1));
		enable_accumulate_DIB.set_grey_area("m18x18_plus36","false",new Rectangle(79,113,850,33));
		enable_accumulate_DIB.set_grey_area("m18x18_plus36","false",new Rectangle(1065,113,20,65));
		enable_accumulate_DIB.set_grey_area("m18x18_plus36","false",new Rectangle(920,113,150,33));
		enable_accumulate_DIB.set_grey_area("m18x18_systolic","true",new Rectangle(1,1,1,1));
		enable_accumulate_DIB.set_grey_area("m18x18_systolic","false",new Rectangle(79,113,850,33));
		enable_accumulate_DIB.set_grey_area("m18x18_systolic","false",new Rectangle(1065,113,20,65));
		enable_accumulate_DIB.set_grey_area("m18x18_systolic","false",new Rectangle(920,113,150,33));
		enable_accumulate_DIB.set_grey_area("m27x27","true",new Rectangle(1,1,1,1));
		enable_accumulate_DIB.set_grey_area("m27x27","false",new Rectangle(79,113,850,33));
		enable_accumulate_DIB.set_grey_area("m27x27","false",new Rectangle(1065,113,20,65));
		enable_accumulate_DIB.set_grey_area("m27x27","false",new Rectangle(920,113,150,33));
		internal_block_list.add(enable_accumulate_DIB);
		
		// The same rectangle may be listed again for a function and setting. Equal rectangles
		// merge when painting, so repeats do not darken or lighten further.
		DSP_Internal_Block enable_sub_DIB = new DSP_Internal_Block("in","enable_sub", new Rectangle(80,229,100,20));
		// enable_sub lists m18x18_sumof2, m18x18_plus36 and m18x18_systolic, with no m27x27
		// entries, unlike enable_accumulate and enable_negate.
		enable_sub_DIB.set_tool_tips_str("Click to toggle whether to use the Sub");
		enable_sub_DIB.set_ui_atom_setting("true", "true");
		enable_sub_DIB.set_ui_atom_setting("false", "false");
		enable_sub_DIB.set_grey_area("m18x18_sumof2","true",new Rectangle(1,1,1,1));
		enable_sub_DIB.set_grey_area("m18x18_sumof2","false",new Rectangle(79,229,218,33));
		enable_sub_DIB.set_grey_area("m18x18_sumof2","true",new Rectangle(1,1,1,1));
		enable_sub_DIB.set_grey_area("m18x18_sumof2","false",new Rectangle(332,229,35,33));
		enable_sub_DIB.set_grey_area("m18x18_sumof2","false",new Rectangle(409,229,370,33));
		// (780,229,20,238) is a vertical strip over x 780..799, y 229..466, beside the horizontal
		// strip (409,229,370,33) that ends at x 778.
		enable_sub_DIB.set_grey_area("m18x18_sumof2","false",new Rectangle(780,229,20,238));
		enable_sub_DIB.set_grey_area("m18x18_plus36","true",new Rectangle(1,1,1,1));
		enable_sub_DIB.set_grey_area("m18x18_plus36","false",new Rectangle(79,229,218,33));
		enable_sub_DIB.set_grey_area("m18x18_plus36","true",new Rectangle(1,1,1,1));
		enable_sub_DIB.set_grey_area("m18x18_plus36","false",new Rectangle(332,229,35,33));
		enable_sub_DIB.set_grey_area("m18x18_plus36","false",new Rectangle(409,229,370,33));
		enable_sub_DIB.set_grey_area("m18x18_plus36","false",new Rectangle(780,229,20,238));
		enable_sub_DIB.set_grey_area("m18x18_systolic","true",new Rectangle(1,1,1,1));
		enable_sub_DIB.set_grey_area("m18x18_systolic","false",new Rectangle(79,229,218,33));
		enable_sub_DIB.set_grey_area("m18x18_systolic","true",new Rectangle(1,1,1,1));
		enable_sub_DIB.set_grey_area("m18x18_systolic","false",new Rectangle(332,229,35,33));
		enable_sub_DIB.set_grey_area("m18x18_systolic","false",new Rectangle(409,229,370,33));
		enable_sub_DIB.set_grey_area("m18x18_systolic","false",new Rectangle(780,229,20,238));
		internal_block_list.add(enable_sub_DIB);
		
		DSP_Internal_Block enable_negate_DIB = new DSP_Internal_Block("in","enable_negate",new Rectangle(80,158,100,33));
		// The grey areas start at y 170 while the block's own rectangle starts at y 158. The two
		// are independent values and need not line up.
		enable_negate_DIB.set_tool_tips_str("Click to toggle whether to use the Negate");
		enable_negate_DIB.set_ui_atom_setting("true", "true");
		enable_negate_DIB.set_ui_atom_setting("false", "false");
		enable_negate_DIB.set_grey_area("m18x18_sumof2","true",new Rectangle(1,1,1,1));
		enable_negate_DIB.set_grey_area("m18x18_sumof2","false",new Rectangle(79,170,218,33));
		enable_negate_DIB.set_grey_area("m18x18_sumof2","false",new Rectangle(332,170,35,33));
		// (409,170,475,33) spans x 409..883 and (880,170,20,305) spans x 880..899, y 170..474. The
		// corner x 880..883, y 170..202 is lightened twice.
		enable_negate_DIB.set_grey_area("m18x18_sumof2","false",new Rectangle(409,170,475,33));
		enable_negate_DIB.set_grey_area("m18x18_sumof2","false",new Rectangle(880,170,20,305));
		enable_negate_DIB.set_grey_area("m18x18_plus36","true",new Rectangle(1,1,1,1));
		enable_negate_DIB.set_grey_area("m18x18_plus36","false",new Rectangle(79,170,218,33));
		enable_negate_DIB.set_grey_area("m18x18_plus36","false",new Rectangle(332,170,35,33));
		enable_negate_DIB.set_grey_area("m18x18_plus36","false",new Rectangle(409,170,475,33));
		enable_negate_DIB.set_grey_area("m18x18_plus36","false",new Rectangle(880,170,20,305));
		enable_negate_DIB.set_grey_area("m18x18_systolic","true",new Rectangle(1,1,1,1));
		enable_negate_DIB.set_grey_area("m18x18_systolic","false",new Rectangle(79,170,218,33));
		enable_negate_DIB.set_grey_area("m18x18_systolic","false",new Rectangle(332,170,35,33));
		enable_negate_DIB.set_grey_area("m18x18_systolic","false",new Rectangle(409,170,475,33));
		enable_negate_DIB.set_grey_area("m18x18_systolic","false",new Rectangle(880,170,20,305));
		enable_negate_DIB.set_grey_area("m27x27","true",new Rectangle(1,1,1,1));
		enable_negate_DIB.set_grey_area("m27x27","false",new Rectangle(79,170,218,33));
		enable_negate_DIB.set_grey_area("m27x27","false",new Rectangle(332,170,35,33));
		enable_negate_DIB.set_grey_area("m27x27","false",new Rectangle(409,170,475,33));
		enable_negate_DIB.set_grey_area("m27x27","false",new Rectangle(880,170,20,305));
		internal_block_list.add(enable_negate_DIB);
		
		DSP_Internal_Block enable_loadconst_DIB = new DSP_Internal_Block("in","enable_loadconst",new Rectangle(84,40,50,33));
		enable_loadconst_DIB.set_tool_tips_str("Click to toggle whether to use the Loadconst");
		enable_loadconst_DIB.set_ui_atom_setting("true", "true");
		enable_loadconst_DIB.set_ui_atom_setting("false", "false");
		enable_loadconst_DIB.set_grey_area("m18x18_sumof2","true",new Rectangle(1,1,1,1));
		enable_loadconst_DIB.set_grey_area("m18x18_sumof2","false",new Rectangle(79,55,850,33));
		// (930,55,300,33) reaches x 1229, so every diagram listed for this block must be at least
		// 1230 pixels wide whenever this area is reported. (1200,55,20,115) shares x 1200..1219, y
		// 55..87 with it, so those pixels are lightened twice.
		enable_loadconst_DIB.set_grey_area("m18x18_sumof2","false",new Rectangle(930,55,300,33));
		enable_loadconst_DIB.set_grey_area("m18x18_sumof2","false",new Rectangle(1200,55,20,115));
		enable_loadconst_DIB.set_grey_area("m18x18_plus36","true",new Rectangle(1,1,1,1));
		enable_loadconst_DIB.set_grey_area("m18x18_plus36","false",new Rectangle(79,55,850,33));
		enable_loadconst_DIB.set_grey_area("m18x18_plus36","false",new Rectangle(930,55,300,33));
		enable_loadconst_DIB.set_grey_area("m18x18_plus36","false",new Rectangle(1200,55,20,115));
		enable_loadconst_DIB.set_grey_area("m18x18_systolic","true",new Rectangle(1,1,1,1));
		enable_loadconst_DIB.set_grey_area("m18x18_systolic","false",new Rectangle(79,55,850,33));
		enable_loadconst_DIB.set_grey_area("m18x18_systolic","false",new Rectangle(930,55,300,33));
		enable_loadconst_DIB.set_grey_area("m18x18_systolic","false",new Rectangle(1200,55,20,115));
		enable_loadconst_DIB.set_grey_area("m27x27","true",new Rectangle(1,1,1,1));
		enable_loadconst_DIB.set_grey_area("m27x27","false",new Rectangle(79,55,850,33));
		enable_loadconst_DIB.set_grey_area("m27x27","false",new Rectangle(930,55,300,33));
		enable_loadconst_DIB.set_grey_area("m27x27","false",new Rectangle(1200,55,20,115));
		internal_block_list.add(enable_loadconst_DIB);
		
		DSP_Internal_Block DelayScanoutAy_DIB = new DSP_Internal_Block("in","delay_scan_out_ay",new Rectangle(95,511,33,33));
		// The grey area (71,511,58,100) covers x 71..128, y 511..610, larger than the block's own
		// 33 by 33 rectangle. This block has no m27x27 entries.
		DelayScanoutAy_DIB.set_tool_tips_str("Click to toggle whether to use the delay_scan_out_ay");
		DelayScanoutAy_DIB.set_ui_atom_setting("true", "true");
		DelayScanoutAy_DIB.set_ui_atom_setting("false", "false");
		DelayScanoutAy_DIB.set_grey_area("m18x18_full","true",new Rectangle(1,1,1,1));
		DelayScanoutAy_DIB.set_grey_area("m18x18_full","false",new Rectangle(71,511,58,100));
		DelayScanoutAy_DIB.set_grey_area("m18x18_full_top","true",new Rectangle(1,1,1,1));
		DelayScanoutAy_DIB.set_grey_area("m18x18_full_top","false",new Rectangle(71,511,58,100));
		DelayScanoutAy_DIB.set_grey_area("m18x18_sumof2","true",new Rectangle(1,1,1,1));
		DelayScanoutAy_DIB.set_grey_area("m18x18_sumof2","false",new Rectangle(71,511,58,100));
		DelayScanoutAy_DIB.set_grey_area("m18x18_systolic","true",new Rectangle(1,1,1,1));
		DelayScanoutAy_DIB.set_grey_area("m18x18_systolic","false",new Rectangle(71,511,58,100));
		internal_block_list.add(DelayScanoutAy_DIB);

		DSP_Internal_Block DelayScanoutBy_DIB = new DSP_Internal_Block("in","delay_scan_out_by",new Rectangle(80,850,33,33));
		// The grey rectangle (84,848,40,33) is offset from the block's own (80,850,33,33). It
		// covers x 84..123, y 848..880.
		DelayScanoutBy_DIB.set_tool_tips_str("Click to toggle whether to use the delay_scan_out_by");
		DelayScanoutBy_DIB.set_ui_atom_setting("true", "true");
		DelayScanoutBy_DIB.set_ui_atom_setting("false", "false");
		DelayScanoutBy_DIB.set_grey_area("m18x18_full","true",new Rectangle(1,1,1,1));
		DelayScanoutBy_DIB.set_grey_area("m18x18_full","false",new Rectangle(84,848,40,33));
		DelayScanoutBy_DIB.set_grey_area("m18x18_sumof2","true",new Rectangle(1,1,1,1));
		DelayScanoutBy_DIB.set_grey_area("m18x18_sumof2","false",new Rectangle(84,848,40,33));
		DelayScanoutBy_DIB.set_grey_area("m18x18_systolic","true",new Rectangle(1,1,1,1));
		DelayScanoutBy_DIB.set_grey_area("m18x18_systolic","false",new Rectangle(84,848,40,33));
		internal_block_list.add(DelayScanoutBy_DIB);

		DSP_Internal_Block AyUseScanIn_DIB = new DSP_Internal_Block("in","ay_use_scan_in",new Rectangle(135,258,58,43));
		// Here "true" also has a real rectangle, (80,295,70,25), covering x 80..149, y 295..319,
		// so some area is greyed under either setting. For m18x18_full and m18x18_full_top,
		// "false" is the single strip (138,22,20,281) over y 22..302.
		AyUseScanIn_DIB.set_tool_tips_str("Click to toggle whether to use the ay_use_scan_in");
		AyUseScanIn_DIB.set_ui_atom_setting("true", "true");
		AyUseScanIn_DIB.set_ui_atom_setting("false", "false");
		AyUseScanIn_DIB.set_grey_area("m18x18_full","true",new Rectangle(1,1,1,1));
		AyUseScanIn_DIB.set_grey_area("m18x18_full","false",new Rectangle(138,22,20,281));
		AyUseScanIn_DIB.set_grey_area("m18x18_full","true",new Rectangle(80,295,70,25));
		AyUseScanIn_DIB.set_grey_area("m18x18_full_top","true",new Rectangle(1,1,1,1));
		AyUseScanIn_DIB.set_grey_area("m18x18_full_top","false",new Rectangle(138,22,20,281));
		AyUseScanIn_DIB.set_grey_area("m18x18_full_top","true",new Rectangle(80,295,70,25));
		AyUseScanIn_DIB.set_grey_area("m18x18_sumof2","true",new Rectangle(1,1,1,1));
		AyUseScanIn_DIB.set_grey_area("m18x18_sumof2","true",new Rectangle(80,295,70,25));
		// For m18x18_sumof2, m18x18_systolic and m27x27, the "false" strip is split into five
		// pieces covering y 22..54, 79..125, 138..184, 197..241 and 257..289. The rows between the
		// pieces stay unlightened.
		AyUseScanIn_DIB.set_grey_area("m18x18_sumof2","false",new Rectangle(138,22,20,33));
		AyUseScanIn_DIB.set_grey_area("m18x18_sumof2","false",new Rectangle(138,79,20,47));
		AyUseScanIn_DIB.set_grey_area("m18x18_sumof2","false",new Rectangle(138,138,20,47));
		AyUseScanIn_DIB.set_grey_area("m18x18_sumof2","false",new Rectangle(138,197,20,45));
		AyUseScanIn_DIB.set_grey_area("m18x18_sumof2","false",new Rectangle(138,257,20,33));
		AyUseScanIn_DIB.set_grey_area("m18x18_systolic","true",new Rectangle(1,1,1,1));
		AyUseScanIn_DIB.set_grey_area("m18x18_systolic","false",new Rectangle(138,22,20,33));
		AyUseScanIn_DIB.set_grey_area("m18x18_systolic","false",new Rectangle(138,79,20,47));
		AyUseScanIn_DIB.set_grey_area("m18x18_systolic","false",new Rectangle(138,138,20,47));
		AyUseScanIn_DIB.set_grey_area("m18x18_systolic","false",new Rectangle(138,197,20,45));
		AyUseScanIn_DIB.set_grey_area("m18x18_systolic","false",new Rectangle(138,257,20,33));
		AyUseScanIn_DIB.set_grey_area("m18x18_systolic","true",new Rectangle(80,295,70,25));
		AyUseScanIn_DIB.set_grey_area("m27x27","true",new Rectangle(1,1,1,1));
		AyUseScanIn_DIB.set_grey_area("m27x27","false",new Rectangle(138,22,20,33));
		AyUseScanIn_DIB.set_grey_area("m27x27","false",new Rectangle(138,79,20,47));
		AyUseScanIn_DIB.set_grey_area("m27x27","false",new Rectangle(138,138,20,47));
		AyUseScanIn_DIB.set_grey_area("m27x27","false",new Rectangle(138,197,20,45));
		AyUseScanIn_DIB.set_grey_area("m27x27","false",new Rectangle(138,257,20,33));
		AyUseScanIn_DIB.set_grey_area("m27x27","true",new Rectangle(80,295,70,25));
		internal_block_list.add(AyUseScanIn_DIB);

		DSP_Internal_Block ByUseScanIn_DIB = new DSP_Internal_Block("in","by_use_scan_in",new Rectangle(135,560,58,70));
		// This block has the same shape as ay_use_scan_in. "true" greys (80,620,65,20), covering x
		// 80..144, y 620..639, and "false" greys the strip (138,514,10,80), covering x 138..147, y
		// 514..593. It lists only m18x18_full, m18x18_sumof2 and m18x18_systolic.
		ByUseScanIn_DIB.set_tool_tips_str("Click to toggle whether to use the by_use_scan_in");
		ByUseScanIn_DIB.set_ui_atom_setting("true", "true");
		ByUseScanIn_DIB.set_ui_atom_setting("false", "false");
		ByUseScanIn_DIB.set_grey_area("m18x18_full","true",new Rectangle(1,1,1,1));
		ByUseScanIn_DIB.set_grey_area("m18x18_full","false",new Rectangle(138,514,10,80));
		ByUseScanIn_DIB.set_grey_area("m18x18_full","true",new Rectangle(80,620,65,20));
		ByUseScanIn_DIB.set_grey_area("m18x18_sumof2","true",new Rectangle(1,1,1,1));
		ByUseScanIn_DIB.set_grey_area("m18x18_sumof2","false",new Rectangle(138,514,10,80));
		ByUseScanIn_DIB.set_grey_area("m18x18_sumof2","true",new Rectangle(80,620,65,20));
		ByUseScanIn_DIB.set_grey_area("m18x18_systolic","true",new Rectangle(1,1,1,1));
		ByUseScanIn_DIB.set_grey_area("m18x18_systolic","false",new Rectangle(138,514,10,80));
		ByUseScanIn_DIB.set_grey_area("m18x18_systolic","true",new Rectangle(80,620,65,20));
		internal_block_list.add(ByUseScanIn_DIB);

		DSP_Internal_Block EnableDoubleAccum_DIB = new DSP_Internal_Block("in","enable_double_accum",new Rectangle(1200, 372, 61,33));
		// The grey rectangle (1200,372,33,33) is narrower than the block's 61-wide rectangle and
		// covers x 1200..1232. Each listed diagram must then be at least 1233 pixels wide.
		EnableDoubleAccum_DIB.set_tool_tips_str("Click to toggle whether to use the Double Accum");
		EnableDoubleAccum_DIB.set_ui_atom_setting("false","false");
		EnableDoubleAccum_DIB.set_ui_atom_setting("true","true");
		EnableDoubleAccum_DIB.set_grey_area("m18x18_sumof2","true",new Rectangle(1,1,1,1));
		EnableDoubleAccum_DIB.set_grey_area("m18x18_sumof2","false",new Rectangle(1200,372,33,33));
		EnableDoubleAccum_DIB.set_grey_area("m18x18_plus36","true",new Rectangle(1,1,1,1));
		EnableDoubleAccum_DIB.set_grey_area("m18x18_plus36","false",new Rectangle(1200,372,33,33));
		EnableDoubleAccum_DIB.set_grey_area("m18x18_systolic","true",new Rectangle(1,1,1,1));
		EnableDoubleAccum_DIB.set_grey_area("m18x18_systolic","false",new Rectangle(1200,372,33,33));
		EnableDoubleAccum_DIB.set_grey_area("m27x27","true",new Rectangle(1,1,1,1));
		EnableDoubleAccum_DIB.set_grey_area("m27x27","false",new Rectangle(1200,372,33,33));
		internal_block_list.add(EnableDoubleAccum_DIB);

		DSP_Internal_Block EnableChainin_DIB = new DSP_Internal_Block("in","enable_chainin",new Rectangle(910,20,20,33));
		// The grey column over x 903..935 comes in three pieces, covering y 20..61, 75..121 and
		// 137..461, around the block's own rectangle at x 910..929.
		EnableChainin_DIB.set_tool_tips_str("Click to toggle whether to enable the chainin");
		EnableChainin_DIB.set_ui_atom_setting("true","true");
		EnableChainin_DIB.set_ui_atom_setting("false","false");
		EnableChainin_DIB.set_grey_area("m18x18_sumof2","true",new Rectangle(1,1,1,1));
		EnableChainin_DIB.set_grey_area("m18x18_sumof2","false",new Rectangle(903,20,33,42));
		EnableChainin_DIB.set_grey_area("m18x18_sumof2","false",new Rectangle(903,75,33,47));
		EnableChainin_DIB.set_grey_area("m18x18_sumof2","false",new Rectangle(903,137,33,325));
		EnableChainin_DIB.set_grey_area("m18x18_plus36","true",new Rectangle(1,1,1,1));
		EnableChainin_DIB.set_grey_area("m18x18_plus36","false",new Rectangle(903,20,33,42));
		EnableChainin_DIB.set_grey_area("m18x18_plus36","false",new Rectangle(903,75,33,47));
		EnableChainin_DIB.set_grey_area("m18x18_plus36","false",new Rectangle(903,137,33,325));
		EnableChainin_DIB.set_grey_area("m18x18_systolic","true",new Rectangle(1,1,1,1));
		EnableChainin_DIB.set_grey_area("m18x18_systolic","false",new Rectangle(903,20,33,42));
		EnableChainin_DIB.set_grey_area("m18x18_systolic","false",new Rectangle(903,75,33,47));
		EnableChainin_DIB.set_grey_area("m18x18_systolic","false",new Rectangle(903,137,33,325));
		EnableChainin_DIB.set_grey_area("m27x27","true",new Rectangle(1,1,1,1));
		EnableChainin_DIB.set_grey_area("m27x27","false",new Rectangle(903,20,33,42));
		EnableChainin_DIB.set_grey_area("m27x27","false",new Rectangle(903,75,33,47));
		EnableChainin_DIB.set_grey_area("m27x27","false",new Rectangle(903,137,33,325));
		internal_block_list.add(EnableChainin_DIB);

		DSP_Internal_Block ChainOutEnable_DIB = new DSP_Internal_Block("in", "chainout_enable",new Rectangle(1210,595,23,45));
		// Here the "false" grey rectangle is identical to the block's own rectangle, x 1210..1232,
		// y 595..639.
		ChainOutEnable_DIB.set_tool_tips_str("Click to toggle whether to use the Chainout Enable");
		ChainOutEnable_DIB.set_ui_atom_setting("false","false");
		ChainOutEnable_DIB.set_ui_atom_setting("true","true");
		ChainOutEnable_DIB.set_grey_area("m18x18_sumof2","true",new Rectangle(1,1,1,1));
		ChainOutEnable_DIB.set_grey_area("m18x18_sumof2","false",new Rectangle(1210,595,23,45));
		ChainOutEnable_DIB.set_grey_area("m18x18_plus36","true",new Rectangle(1,1,1,1));
		ChainOutEnable_DIB.set_grey_area("m18x18_plus36","false",new Rectangle(1210,595,23,45));
		ChainOutEnable_DIB.set_grey_area("m18x18_systolic","true",new Rectangle(1,1,1,1));
		ChainOutEnable_DIB.set_grey_area("m18x18_systolic","false",new Rectangle(1210,595,23,45));
		ChainOutEnable_DIB.set_grey_area("m27x27","true",new Rectangle(1,1,1,1));
		ChainOutEnable_DIB.set_grey_area("m27x27","false",new Rectangle(1210,595,23,45));
		internal_block_list.add(ChainOutEnable_DIB);

		DSP_Internal_Block ScanOutEnable_DIB = new DSP_Internal_Block("in", "enable_scanout",new Rectangle(94,938,20,33));
		// The grey rectangle covers y 938..973, three rows taller than the block's rectangle. Each
		// of the five diagrams listed must be at least 974 pixels tall.
		ScanOutEnable_DIB.set_tool_tips_str("Click to toggle whether to use the scanout Enable");
		ScanOutEnable_DIB.set_ui_atom_setting("true","true");
		ScanOutEnable_DIB.set_ui_atom_setting("false","false");
		ScanOutEnable_DIB.set_grey_area("m18x18_full","true",new Rectangle(1,1,1,1));
		ScanOutEnable_DIB.set_grey_area("m18x18_full","false",new Rectangle(94,938,20,36));
		ScanOutEnable_DIB.set_grey_area("m18x18_full_top","true",new Rectangle(1,1,1,1));
		ScanOutEnable_DIB.set_grey_area("m18x18_full_top","false",new Rectangle(94,938,20,36));
		ScanOutEnable_DIB.set_grey_area("m18x18_sumof2","true",new Rectangle(1,1,1,1));
		ScanOutEnable_DIB.set_grey_area("m18x18_sumof2","false",new Rectangle(94,938,20,36));
		ScanOutEnable_DIB.set_grey_area("m18x18_systolic","true",new Rectangle(1,1,1,1));
		ScanOutEnable_DIB.set_grey_area("m18x18_systolic","false",new Rectangle(94,938,20,36));
		ScanOutEnable_DIB.set_grey_area("m27x27","true",new Rectangle(1,1,1,1));
		ScanOutEnable_DIB.set_grey_area("m27x27","false",new Rectangle(94,938,20,36));
		internal_block_list.add(ScanOutEnable_DIB);

		DSP_Internal_Block Enable_Clr0_DIB = new DSP_Internal_Block("in", "enable_clr0",new Rectangle(878,784,55,10));
		// This "in" block also uses the function name "all", as the clk_set blocks do.
		Enable_Clr0_DIB.set_tool_tips_str("Click to toggle whether to use the CLR[0]");
		Enable_Clr0_DIB.set_ui_atom_setting("true","true");
		Enable_Clr0_DIB.set_ui_atom_setting("false","false");
		Enable_Clr0_DIB.set_grey_area("all","true",new Rectangle(1,1,1,1));
		Enable_Clr0_DIB.set_grey_area("all","false",new Rectangle(878,784,55,10));
		internal_block_list.add(Enable_Clr0_DIB);

		DSP_Internal_Block Enable_Clr1_DIB = new DSP_Internal_Block("in", "enable_clr1",new Rectangle(878,807,55,10));
		Enable_Clr1_DIB.set_tool_tips_str("Click to toggle whether to use the CLR[1]");
		Enable_Clr1_DIB.set_ui_atom_setting("true","true");
		Enable_Clr1_DIB.set_ui_atom_setting("false","false");
		Enable_Clr1_DIB.set_grey_area("all","true",new Rectangle(1,1,1,1));
		Enable_Clr1_DIB.set_grey_area("all","false",new Rectangle(878,807,55,10));
		internal_block_list.add(Enable_Clr1_DIB);

		DSP_Internal_Block EnableClkena0_DIB = new DSP_Internal_Block("in", "enable_clkena0",new Rectangle(878,635,50,10));
		// The clkena0..2 and clr0..1 rows sit at y 635, 688, 741, 784 and 807, all from x 878, and
		// they interleave with the clock rows at y 611, 672 and 720.
		EnableClkena0_DIB.set_tool_tips_str("Click to toggle whether to use the Clkena0");
		EnableClkena0_DIB.set_ui_atom_setting("true","true");
		EnableClkena0_DIB.set_ui_atom_setting("false","false");
		EnableClkena0_DIB.set_grey_area("all","true",new Rectangle(1,1,1,1));
		EnableClkena0_DIB.set_grey_area("all","false",new Rectangle(878,635,50,10));
		internal_block_list.add(EnableClkena0_DIB);

		DSP_Internal_Block EnableClkena1_DIB = new DSP_Internal_Block("in", "enable_clkena1",new Rectangle(878,688,50,10));
		EnableClkena1_DIB.set_tool_tips_str("Click to toggle whether to use the Clkena1");
		EnableClkena1_DIB.set_ui_atom_setting("true","true");
		EnableClkena1_DIB.set_ui_atom_setting("false","false");
		EnableClkena1_DIB.set_grey_area("all","true",new Rectangle(1,1,1,1));
		EnableClkena1_DIB.set_grey_area("all","false",new Rectangle(878,688,50,10));
		internal_block_list.add(EnableClkena1_DIB);

		DSP_Internal_Block EnableClkena2_DIB = new DSP_Internal_Block("in", "enable_clkena2",new Rectangle(878,741,50,10));
		EnableClkena2_DIB.set_tool_tips_str("Click to toggle whether to use the Clkena2");
		EnableClkena2_DIB.set_ui_atom_setting("true","true");
		EnableClkena2_DIB.set_ui_atom_setting("false","false");
		EnableClkena2_DIB.set_grey_area("all","true",new Rectangle(1,1,1,1));
		EnableClkena2_DIB.set_grey_area("all","false",new Rectangle(878,741,50,10));
		internal_block_list.add(EnableClkena2_DIB);
	}

	/**
	 * Returns the stored name. After setFunction this name runs ahead of the image on screen until
	 * the next paint.
	 */
	public String getFunction() {
		return currentFunction;
	}
	
	/**
	 * Only stores the name. No image is loaded or checked, and no repaint is requested. The next
	 * paintComponent loads "<Func>.png" and passes this name to every update_diagram call, so it
	 * must name an existing image resource next to this class.
	 */
	public void setFunction(String Func) {
		// A null Func is stored as given. String concatenation then makes the next paint look up
		// "null.png".
		currentFunction=Func;
	}
	
	/**
	 * Reports the size of the image loaded most recently. Before the first paint this is the
	 * constructor's image. After setFunction it changes only once paintComponent has loaded the
	 * new image, so layout can see the old size until then.
	 */
	@Override
	public Dimension getPreferredSize(){
		return new Dimension(w,h);
	}

	/**
	 * Paints in a fixed order: reload the unaltered image, gather rectangles, lighten them, draw
	 * the image, then draw each block's text. Greying must come before drawImage so the drawn copy
	 * already holds the grey pixels. The text must come after it, because the image fills the
	 * whole w by h area and would cover anything drawn earlier.
	 */
	@Override
	public void paintComponent(Graphics g){
		//update the mode first.
		try{
			// The image is reloaded on every paint because greyout_effect lightens its pixels in
			// place. Without the reload, each repaint would lighten already grey areas again, and
			// areas that are no longer disabled would stay grey. The resource name is
			// currentFunction plus ".png", resolved next to this class. A name with no such
			// resource gives a null URL, and ImageIO.read rejects a null URL with
			// IllegalArgumentException, which this catch does not handle.
			S10DSPBlockAltered = ImageIO.read(S10DSPBlock.class.getResource(currentFunction+".png"));
			// ImageIO.read returns null when no registered reader handles the resource, and these
			// size reads would then throw NullPointerException. The new w and h feed
			// getPreferredSize, but nothing here asks the layout to query it again.
			w = S10DSPBlockAltered.getWidth(null);
			h = S10DSPBlockAltered.getHeight(null);
		}catch(IOException e){
			System.out.println("Image could not be read");
			// As in the constructor, an unreadable image ends the JVM, here in the middle of
			// painting.
			System.exit(1);
		}
		
		//update the entire drawing first
		HashSet <Rectangle> DisabledAreas = new HashSet<Rectangle>();
		// Each block is asked for the rectangles it disables under currentFunction. Equal
		// Rectangles from different blocks, such as the Rectangle(1,1,1,1) that many blocks
		// register, collapse into one set entry.
		for (DSP_Internal_Block internal_block: internal_block_list){
			HashSet <Rectangle>  individual_disablearea = internal_block.update_diagram(currentFunction);
			// update_diagram must return a set for the current function, which may be empty. A
			// null return would throw NullPointerException on isEmpty.
			if (!individual_disablearea.isEmpty()){
				DisabledAreas.addAll(individual_disablearea);
			}
		}

		// Blocks in internal_block_clock contribute grey areas only. The string loop below walks
		// internal_block_list alone, so these blocks' strings are not updated.
		for (DSP_Internal_Block internal_block: internal_block_clock){
			HashSet <Rectangle>  individual_disablearea = internal_block.update_diagram(currentFunction);
			if (!individual_disablearea.isEmpty()){
				DisabledAreas.addAll(individual_disablearea);
			}
		}
		
		//blend the disabled area
		greyout_effect(DisabledAreas,S10DSPBlockAltered);
		
		//draw the diagram + gray out the disabled parameter leads
		g.drawImage(S10DSPBlockAltered,0,0,w,h,0,0,w,h,null);
		
		//update the parameter / registers setting
		for(DSP_Internal_Block internal_block: internal_block_list){	
			// Both calls receive the component's Graphics directly, so any color or font a block
			// sets stays in effect for the blocks drawn after it.
			internal_block.update_register_string(g);
			internal_block.update_parameter_string(g);
		}
		
	}

	/**
	 * Lightens every pixel inside each rectangle to a grey level, writing straight into bImage's
	 * raster. The loops treat getMaxX and getMaxY as exclusive, so a rectangle covers width by
	 * height pixels. For example, Rectangle(878,611,50,10) touches x 878..927 and y 611..620.
	 * Each rectangle must therefore satisfy x >= 0, y >= 0, x+width <= image width and y+height <=
	 * image height, or getSample may throw ArrayIndexOutOfBoundsException. The raster needs at
	 * least three bands. Any band after the third, such as alpha, is left unchanged.
	 */
	void greyout_effect(HashSet<Rectangle> disabledAreas,BufferedImage bImage){


		// getRaster returns the image's own raster, so each setSample below changes bImage
		// directly.
		WritableRaster subsection=bImage.getRaster();

		HashSet<Point> available_points_in_band = new HashSet<Point>();

		//Create the fake mask for graying out the disabled sub-section.
		for(Rectangle rectangle:disabledAreas){
			// getMaxX is x + width as a double, cast back to int. For Rectangle(1,1,1,1) the loops
			// run once, at x 1, y 1. A zero or negative width or height gives no iterations.
			for(int x=(int) rectangle.getMinX();x<(int)rectangle.getMaxX();x++){
				for(int y=(int) rectangle.getMinY();y<(int)rectangle.getMaxY();y++){
					Point point=new Point(x,y);
					int average = 0;
					for (int layer=0;layer<3;layer++){
						// The three samples are summed here and averaged only afterwards. With
						// 8-bit bands the sum lies in 0..765.
						int val = subsection.getSample((int)point.getX(),(int)point.getY(),layer);
						average += val;
					}
					//replace the pixel with its lightened grey value, clamped to 0..255
					int newVal=80+(average/3);
					// The clamp caps the 300 above at 255. For 8-bit samples the result lies in
					// 80..255, so every greyed pixel is at least 80 and bright pixels saturate at
					// 255.
					newVal=Math.min(255,newVal);
					newVal=Math.max(0, newVal);

					for (int layer=0;layer<3;layer++){
						// Writing one value to the first three bands turns the pixel grey and
						// drops its colour. A pixel reached by a second rectangle therefore starts
						// from that grey.
						subsection.setSample((int)point.getX(),(int)point.getY(),layer,newVal);
					}

				}
			}
		}

		// Copies the raster into bImage. Because subsection is bImage's own raster, the samples
		// written above are already in the image.
		bImage.setData(subsection);

	}
}
