/*
 * Shared layout numbers; the indents and subgroup values are strut widths in pixels placed before
 * row contents.
 */
package altera.ipbu.rio.panels;

public class PanelConstants
{
	//Define panel constants here
	final public static int LEFT_INDENT=20;
	final public static int DESCRIPTION_GAP=30;
	final public static int UNIT_GAP=10;
	final public static int INNERBOX_CHECK_INDENT=5;
	final public static int INNERBOX_SUBGROUP=25;
	final public static int DESC_ROWS=4;
	final public static int DESC_COLUMNS=20;	
}
