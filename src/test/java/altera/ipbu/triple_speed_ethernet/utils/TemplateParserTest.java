/*
 * Checks that TemplateParser.parse replaces placeholder keys from a map with their values
 * unchanged, even when the values hold backslashes and dollar signs.
 */
package altera.ipbu.triple_speed_ethernet.utils;

import static org.junit.Assert.assertEquals;

import java.util.HashMap;
import java.util.Map;

import org.junit.Test;

/** The generators fill their templates through parse: a value goes in as written. */
public class TemplateParserTest {

    @Test
    public void valuesWithBackslashesAndDollarsAreInsertedAsWritten() {
        Map<String, String> context = new HashMap<String, String>();
        context.put("<PROJECT_DIR>", "C:\\designs\\tse");
        context.put("<CLOCK>", "$clk_125");
        String result = TemplateParser.parse("cd <PROJECT_DIR>\nset clock <CLOCK>\n", context);
        // Each template line comes back ending with the platform line separator, not the \n
        // written in the template.
        String sep = System.getProperty("line.separator");
        assertEquals("cd C:\\designs\\tse" + sep + "set clock $clk_125" + sep, result);
    }
}
