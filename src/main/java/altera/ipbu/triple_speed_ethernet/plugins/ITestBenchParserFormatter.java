/*
 * Contract for objects that render a block of text through getFormattedString.
 */
package altera.ipbu.triple_speed_ethernet.plugins;

public interface ITestBenchParserFormatter {
	public String getFormattedString();

}
