/*
 * Reads Verilog source line by line and records each module's name, header port list, port
 * declarations with widths, and parameters into HdlEntity objects passed to addEntity. A small
 * state machine follows the expected layout: a line starting with 'module ', a line holding only
 * '(', one port name per line, a line holding ');', then the declarations. Header port names stay
 * in one set until a matching input or output declaration consumes them, and leftovers and
 * duplicates are written into the entity's error text. The method returns null unless reading
 * throws IOException.
 */
package com.torrazo.etc.cusp.test.functionunit;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.HashSet;
import java.util.Set;

public class VerilogAnalyser extends HdlAnalyser
{

    /**
     * Kind of declaration recognised inside a module body.
     */
    public enum TagKind {
        INPUT, OUTPUT, PARAMETER
    };

    /**
     * Parser position: MODULE_1ST follows the module line and waits for '(', MODULE reads header
     * port names, and INSIDE reads declarations; OTHER is only the start state.
     */
    enum State {
        OTHER,
        MODULE_1ST,
        MODULE,
        INSIDE
    };
    
    @Override
    public String analyseStream(InputStream istream, String where)
    {
        try
        {
            BufferedReader pin = 
                new BufferedReader(new InputStreamReader(istream));
            String line;
            HdlEntity currentEntity = null;
            State state = State.OTHER;
            // One set spans the whole stream, so header names from an earlier module are still in
            // it when a later module starts.
            Set<String>portNames = new HashSet<String>();
            // In a do-while, continue jumps to the null test, so blank lines move on to the next
            // line and a null line ends the loop.
            do
            {                
                line = pin.readLine();
                if (line == null)
                    continue;
                String trimLine = line.trim().replace('\t',' ');
                String lowerLine = trimLine.toLowerCase();
                // This test sees the line before '//' comments are removed. The entity name is the
                // whole lowercased remainder, so 'module Adder' gives 'adder'; anything else on
                // that line, such as '(', becomes part of the name.
                if (lowerLine.startsWith("module "))
                {
                    String entityName = lowerLine.substring(7, 
                        lowerLine.length());
                    currentEntity = new HdlEntity(entityName,true);
                    addEntity(currentEntity);
                    state = State.MODULE_1ST;
                }
                else if (currentEntity != null)
                {                    
                    // Comments are stripped only once a module has started; lines before the first
                    // module are ignored entirely.
                    int commentIndex = trimLine.indexOf("//");
                    if (commentIndex >= 0)
                    {
                        trimLine = trimLine.substring(0, commentIndex).trim();
                    }

                    if (trimLine.length() == 0)
                        continue; // blank or comment-only line
                    boolean badLine = false;
                    // In MODULE_1ST, any line other than '(' reaches the final else and is
                    // reported as unexpected.
                    if (trimLine.equalsIgnoreCase("(") && (state == State.MODULE_1ST))
                    {
                        state = State.MODULE;                                            
                    }
                    else if (trimLine.equals(");") && (state == State.MODULE))
                    {
                        state = State.INSIDE;
                    }
                    else if (state == State.MODULE)
                    {
                        // Header entries are lowercased and lose one trailing comma, so 'Clk,'
                        // becomes 'clk'.
                        String portName = trimLine.toLowerCase();
                        if (portName.endsWith(","))
                            portName = portName.substring(0,portName.length()-1);
                        if (portNames.contains(portName))
                        {
                            currentEntity.errors.append("Duplicate port name "+portName+" in "+where+"\n");
                        }
                        else
                        {
                            portNames.add(portName);
                        }
                    }
                    else if (state == State.INSIDE)
                    {
                        // ptr tracks the scan position and ok turns false at the first mismatch. A
                        // line with ok false is dropped without an error, so a malformed port
                        // declaration shows up only as an undefined port at the end.
                        int ptr = 0;
                        TagKind tag;
                        boolean ok = true;
                        // Keywords match case-insensitively at the start of the line; lines
                        // starting with anything else, such as wire or reg, are skipped.
                        if (trimLine.regionMatches(true, 0,"INPUT",0,5))
                        {
                            tag = TagKind.INPUT;
                            ptr = 5;
                        }
                        else if (trimLine.regionMatches(true,ptr,"OUTPUT",0,6))
                        {
                            tag = TagKind.OUTPUT;
                            ptr = 6;
                        }
                        else if (trimLine.regionMatches(true,ptr,"PARAMETER",0,9))
                        {
                            tag = TagKind.PARAMETER;
                            ptr = 9;
                        } else
                            continue;
                        // The declaration must end with ';', which end then excludes, and the
                        // keyword must be followed by whitespace, so 'inputx a;' is rejected.
                        int end = trimLine.length();
                        if ((end >0) && (trimLine.charAt(end-1) == ';'))
                            end--;
                        else 
                            ok = false;
                        if ((ptr >= end) || !Character.isWhitespace(trimLine.charAt(ptr)))
                            ok = false;
                        while (ok && (ptr<end) && Character.isWhitespace(trimLine.charAt(ptr)))
                            ptr++;
                        
                        // Next comes an optional bit-range (converted to a width),
                        // followed by the name.
                        String width = "1";
                        // Only ranges ending exactly in ':0]' are accepted, and width becomes an
                        // expression for msb+1: '[WIDTH-1:0]' gives WIDTH, '[(N+2) - 1:0]' gives
                        // N+2 and '[7:0]' gives 7+1. Without a range, width stays 1.
                        if ((tag != TagKind.PARAMETER) && (ptr<end) && (trimLine.charAt(ptr) == '['))
                        {
                            ptr++;
                            int colonIndex = trimLine.indexOf(":0]", ptr);
                            if (colonIndex<0)
                                ok = false;
                            else
                            {
                                width = stripChars(trimLine.substring(ptr, colonIndex),0);
                                if (width.endsWith("-1"))
                                {
                                    width = stripChars(width,2);
                                } else if (width.endsWith("- 1"))
                                {
                                    width = stripChars(width,3);                                    
                                } else
                                {
                                    width += "+1";
                                }
                                ptr = colonIndex+3;
                            }
                            while (ok && (ptr<end) && Character.isWhitespace(trimLine.charAt(ptr)))
                                ptr++;
                        }
                        // A name must start with a letter and continues over letters, digits and
                        // '_'.
                        int nameStart = ptr;
                        if (ok)
                        {
                            if (!Character.isLetter(trimLine.charAt(ptr++)))
                                ok = false;
                        }
                        if (ok)
                        {
                            while (ptr < trimLine.length())
                            {
                                char c = trimLine.charAt(ptr);
                                if (!Character.isLetterOrDigit(c) && (c != '_'))
                                    break;
                                ptr++;
                            };
                        }
                        String id = trimLine.substring(nameStart, ptr); 
                        while (ok && (ptr<end) && Character.isWhitespace(trimLine.charAt(ptr)))
                            ptr++;
                        // A port line must end right after the name, and a parameter needs '='
                        // next; the value after '=' is never read.
                        if (tag != TagKind.PARAMETER)
                        {
                            if (ptr!= end)
                                ok = false;
                        } else
                        {
                            if ((ptr>=end) || (trimLine.charAt(ptr) != '='))
                            {
                                ok = false;
                            }
                        }
                        // defValue is never changed, so generics and ports are stored with an
                        // empty default.
                        String defValue = "";
                        if (ok)
                        {
                            if (tag == TagKind.PARAMETER)
                            {
                                // Parameters are keyed and named in upper case, and null is passed
                                // as the second Generic argument.
                                currentEntity.generics.put(id.toUpperCase(),
                                    new Generic(id.toUpperCase(),null,defValue));
                            } else
                            {
                                String portName = id.toLowerCase();
                                // A declaration is kept only if its name is still in the header
                                // set. Removing the name marks it as defined, so an unlisted name
                                // or a second declaration of the same name is dropped silently.
                                if (portNames.contains(portName))
                                {
                                    currentEntity.ports.put(portName, new Port(
                                        (id.toLowerCase()), (tag == TagKind.INPUT),
                                        width, defValue));
                                    portNames.remove(portName);
                                }
                            }
                        }
                    }
                    else
                    {
                        badLine = true;
                    }
                    if (badLine)
                    {
                        // The raw, untrimmed line is recorded after a line naming the source.
                        currentEntity.errors.append("Unexpected line in " + where + ":\n");
                        currentEntity.errors.append(line + "\n");
                    }
                }
            } while (line != null);
            pin.close();
            // Names still in the set had no matching declaration and are reported against the last
            // entity; with no module, the set is empty and nothing runs.
            for (String unusedPortName : portNames)
            {
                currentEntity.errors.append("No definition of port "+unusedPortName+" in "+where+"\n");
            }
            return null;
        }
        catch (IOException e)
        {
            return "Exception "+e.toString()+"\n";
        }
    }

    /**
     * Drops the last n characters and trims, then removes enclosing parentheses as long as the
     * result starts with '(' and ends with ')'; for example, ' ((N)) ' with n of 0 gives N.
     */
    private String stripChars(String msb, int n)
    {
        String width;
        width = msb.substring(0, msb.length()-n).trim();
        while (width.startsWith("(") && width.endsWith(")"))
        {
            width = width.substring(1,width.length()-1).trim();
        }
        return width;
    }

}
