/*
 * Replaces placeholder keys in template text, either in a string or from a template file to an
 * output file. The static parse splits a string into lines and runs replace over them until a pass
 * changes nothing. The file methods use the template file, output file and context map that the
 * three setters must supply first. replaceKeys replaces keys on every line, and
 * replaceKeysRipRevisionHeader first drops the lines before a run of ten or more '#'.
 * parseTemplate substitutes a "$<name>" marker that ends a line. Read and write errors are
 * printed, not thrown.
 */
package altera.ipbu.triple_speed_ethernet.utils;

import java.io.BufferedOutputStream;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.IOException;
import java.io.PrintStream;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class TemplateParser
{
    /**
     * Read by the file methods, which return without creating the output when it does not exist.
     */
    private File              fTemplate;
    private File              fOutput;
    /**
     * In replaceKeys and replaceKeysRipRevisionHeader the keys are regular expressions; in
     * parseTemplate they are bare names without "$<" and ">".
     */
    private Map<String,String> mContext;
    
    /** Variable match pattern "$<var>" */
    private Pattern           variablePattern = Pattern.compile("(?s).*\\$<(\\w+)>");

    /**
     * Multi-line string replacement
     */
    static public String parse(String template, Map<String,String> contextMap)
    {
        // check if the contextMap is empty
        if (contextMap == null)
            return template;
        // A null or empty map returns the template untouched, skipping the newline handling below.
        if (contextMap.size() == 0)
            return template;

        final String NEWLINE = System.getProperty("line.separator");
        final String NEWLINE2 = "\n";
        final String NEWLINE3 = "\r";
        // Carriage returns are removed so that CRLF text splits on "\n" into the same lines as LF
        // text.
        template = template.replaceAll(NEWLINE3, "");

        // Since NEWLINE3 is always removed, it is not enough to split by
        // the NEWLINE, need to split by NEWLINE2 and add NEWLINE later.
        String[] strings = template.split(NEWLINE2);
        // String.split drops trailing empty strings, so blank lines at the end of the template are
        // lost, while an empty template yields one empty line.
        List<String> manyString = new ArrayList<String>();
        for (String oneString : strings)
            manyString.add(oneString);

        TemplateParser parser = new TemplateParser();
        List<String> results = new ArrayList<String>();
        boolean again = true;
        // Repeated passes let a value that contains another key be expanded in turn; the loop ends
        // only when a full pass leaves every line unchanged.
        while (again)
        {
            results = parser.replace(manyString,contextMap);
            again = !(results.equals(manyString)); // until nothing changes.
            manyString = results;
        }
        // assume it may print to a file, with \n ending. So whenever
        // needs NEWLINE
        // add NEWLINE at the end, otherwise the gui and saved file the
        // output after replacement
        // will have extra NEWLINE
        String result = "";
        // The platform line separator follows every line, the last included, so "a\nb" becomes
        // "a", separator, "b", separator.
        for (String oneResult : results)
            result += oneResult + NEWLINE;
        return result;
    }
    
    /**
     * Individual line replacement for multi-line string replacement
     */
    public List<String> replace(List<String> manyString, Map<String, String> contextMap)
    {
        List<String> results = new ArrayList<String>();
        // Keys act as regular expressions; values are inserted literally, '$' and '\' included.
        // Keys apply in the map's iteration order, so a later key can match text inserted by an
        // earlier key's value.
        for (String oneString : manyString)
        {
            Iterator keys = contextMap.keySet().iterator();
            while(keys.hasNext()) 
            {
                String strKey = keys.next().toString();
                // The contains check is literal, so a key counts only when its text appears
                // exactly, even though replaceAll then reads it as a regex.
                if (oneString.contains(strKey)) {
                    oneString = oneString.replaceAll(strKey, Matcher.quoteReplacement(contextMap.get(strKey)));
                }
            } 
            results.add(oneString);
        }
        return results;
    }

    public void setTemplate(File fTemplate) 
    {
        this.fTemplate = fTemplate;
    }

    public void setOutput(File fOutput) 
    {
        this.fOutput = fOutput;
    }

    public void setContext(Map<String,String> mStringContext) 
    {
        this.mContext = mStringContext;
    }
    
    /**
     * Replace keys
     * 
     * @return The number of replaces done.
     */
    public int replaceKeys()
    {
        // Counts key-and-line hits, not occurrences: a key found twice on one line adds one, and a
        // line hit by three keys adds three.
        int count = 0;
        
        if (!fTemplate.exists()) {
            return count;
        }
        BufferedReader reader = null;
        PrintStream writer = null;
        try {
            reader = new BufferedReader(new FileReader(fTemplate));
            writer = new PrintStream(new BufferedOutputStream(new FileOutputStream(fOutput)));
            
            // Each output line is written with println, so line endings become the platform
            // separator whatever the template used.
            String line = reader.readLine();
            
            while (line != null)
            {
                Iterator keys = mContext.keySet().iterator();
                while(keys.hasNext()) 
                {
                    String strKey = keys.next().toString();
                    if (line.contains(strKey)) {
                        line = line.replaceAll(strKey, Matcher.quoteReplacement(mContext.get(strKey)));
                        ++count;
                    }
                } 
                
                writer.println(line);
                
                line = reader.readLine();
            }
        }
        catch (FileNotFoundException exception)
        {
            // After an I/O error the count reached so far is returned, and the output keeps the
            // lines written before the failure.
            exception.printStackTrace();
        }
        catch (IOException exception) {
            exception.printStackTrace();
        }
        finally {
            if (reader != null) {
                try {
                    reader.close();
                }
                catch (IOException exception) {
                    exception.printStackTrace();
                }
            }
            if (writer != null) {
                writer.close();
            }
        }
        return count;
    }
    
    /**
     * Rip the "revision header" 
     * Removed the header lines from template
     * Replace keys
     * @return The number of replaces done.
     */
    public int replaceKeysRipRevisionHeader()
    {
        int count = 0;
        
        if (!fTemplate.exists()) {
            return count;
        }
        BufferedReader reader = null;
        PrintStream writer = null;
        String line;
        // Lines before the first line containing ten or more '#' are dropped.
        boolean ripRevisionHeader = true;
        // Matches any line with ten '#' in a row anywhere, for example "// ##########".
        Pattern pattern = Pattern.compile(".*#{10,}.*");
        try {
            reader = new BufferedReader(new FileReader(fTemplate));
            writer = new PrintStream(new BufferedOutputStream(new FileOutputStream(fOutput)));
            
            line = reader.readLine();
            while (line != null)
            {
                // The marker line turns the flag off before the write below, so that line is kept
                // and gets key replacement; with no marker line the output is empty.
                if ( ripRevisionHeader ) {
                    final Matcher matcher = pattern.matcher(line);  
                    if ( matcher.matches() ) {
                        ripRevisionHeader = false;
                    }
                }
                
                if ( !ripRevisionHeader )
                {
                    Iterator keys = mContext.keySet().iterator();
                    while(keys.hasNext()) 
                    {
                        String strKey = keys.next().toString();
                        if (line.contains(strKey)) {
                            line = line.replaceAll(strKey, Matcher.quoteReplacement(mContext.get(strKey)));
                            ++count;
                        }
                    }
                    
                    writer.println(line);
                }
                
                line = reader.readLine();
            }
        }
        catch (FileNotFoundException exception) {
            exception.printStackTrace();
        }
        catch (IOException exception) {
            exception.printStackTrace();
        }
        finally {
            if (reader != null) {
                try {
                    reader.close();
                }
                catch (IOException exception) {
                    exception.printStackTrace();
                }
            }
            if (writer != null) {
                writer.close();
            }
        }
        return count;
    }
    
    /**
     * The template should not have header anymore.
     */
    public void parseTemplate()
    {
        if (!fTemplate.exists()) {
            return ;
        }
        BufferedReader reader = null;
        PrintStream writer = null;
        String line;
        String newLine;
        try {
            reader = new BufferedReader(new FileReader(fTemplate));
            writer = new PrintStream(new BufferedOutputStream(new FileOutputStream(fOutput)));
            
            line = reader.readLine();
            while (line != null)
            {
                // matches needs the whole line to fit, so the marker must end the line; the greedy
                // .* picks the last "$<name>" when there are several.
                Matcher matcher = getVariablePattern().matcher(line);
                if ( matcher.matches() ){
                    String strKey   = matcher.group(1);
                    if ( mContext.containsKey(strKey) ) {
                        String strValue = mContext.get(strKey);
                        // The match spans the whole line, so the line becomes only the value: "set
                        // x $<NAME>" with NAME mapped to "foo" becomes "foo". Unknown names leave
                        // the line as it is.
                        newLine = matcher.replaceAll(Matcher.quoteReplacement(strValue));
                        line = newLine;
                    }
                }
                
                writer.println(line);
                
                line = reader.readLine();
            }
        }
        catch (FileNotFoundException exception) {
            exception.printStackTrace();
        }
        catch (IOException exception) {
            exception.printStackTrace();
        }
        finally {
            if (reader != null) {
                try {
                    reader.close();
                }
                catch (IOException exception) {
                    exception.printStackTrace();
                }
            }
            if (writer != null) {
                writer.close();
            }
        }
    }

    private Pattern getVariablePattern() {
        return variablePattern;
    }
    
    /**
     * True only for a line ending in "$<", word characters and ">", the same test that
     * parseTemplate uses.
     */
    public boolean isVariablePatternMatches(String line) {
        Matcher matcher = getVariablePattern().matcher(line);
        return matcher.matches();
    }
    
    public static void main(String[] args) {
    
    }
}
