/*
 * Command-line entry point that reads "--output" and "--script" value pairs from the arguments and
 * passes both paths to InputXMLParser.parse. "--help" prints usage and ends the run at once, and a
 * missing path prints an error and stops before parsing.
 */
package com.torrazo.tools.exampledesigns;

import java.io.File;

public class ExampleDesignApp {

  private static String OUTPUT = "output";
  private static String SCRIPT = "script";

  private static String HELP = "Usage:";
  private static String OUTPUT_HELP = "Output directory where the folders and the files will be created";
  private static String SCRIPT_HELP = "Path to input xml script";

  private static String EMPTY = "";
  private static String OUTPUT_ERROR = "No output directory specified!";
  private static String SCRIPT_ERROR = "No input xml script specified!";
  
  /**
   * Built from OUTPUT and SCRIPT, so the help lists "--output" and "--script" and follows any
   * rename of those names.
   */
  private static String PROGRAM_HELP = HELP + "\n\t--help:   print help\n\t--" + OUTPUT + ":   " + OUTPUT_HELP + "\n\t--" + SCRIPT + ":   " + SCRIPT_HELP;

  public static void main(String[] argv)
  {
    String output = EMPTY;
    String script = EMPTY;

    // A flag with no following argument is ignored, a repeated flag keeps its last value, and
    // unknown arguments are skipped.
    for (int i = 0; i < argv.length; i++) {
      if (argv[i].equals("--help")) {
        System.out.println(PROGRAM_HELP);
        return;
      } else if (argv[i].equals("--" + OUTPUT) && i + 1 < argv.length) {
        // ++i consumes the value so it is not read again as a flag; "--output out --script s.xml"
        // sets output to "out".
        output = argv[++i];
      } else if (argv[i].equals("--" + SCRIPT) && i + 1 < argv.length) {
        script = argv[++i];
      }
    }

    if (output.equals(EMPTY)) {
      System.err.println(OUTPUT_ERROR);
      return;
    }
    if (script.equals(EMPTY)) {
      System.err.println(SCRIPT_ERROR);
      return;
    }
    InputXMLParser.parse(new File(script), new File(output));
  }
}
