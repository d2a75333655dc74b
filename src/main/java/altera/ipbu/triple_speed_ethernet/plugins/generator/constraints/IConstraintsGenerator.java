/*
 * Defines the calls for constraint generators: set the variation and instance names, then generate
 * the text or write the file.
 */
package altera.ipbu.triple_speed_ethernet.plugins.generator.constraints;

import java.io.File;

public interface IConstraintsGenerator {
	public void generateFile(File outputFile);
	public String generate();
	public String getProperFileName(String outputFileName);
	public void setVariationName(String variationName);
	public void setInstanceName(String instName);
}
