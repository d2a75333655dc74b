package com.torrazo.etc.cusp.test.functionunit;

import com.torrazo.etc.cusp.functionunit.FUGeneric;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;

/**
 * Analyses VHDL files to extract lists of generics and ports.
 * 
 * Main assumptions are that the generic and port lines are
 * "ok"-formatted, and that the VHDL parses successfully.  Even with
 * this in mind, we are a bit slack in the VHDL we accept, such as
 * allowing an attached ");" on the generic/port line.
 *
 */
public class VhdlAnalyser extends HdlAnalyser
{
  /**
   * Parses VHDL line by line and registers each entity with addEntity. It returns null on success
   * and an error message only when reading fails. Parse problems go into the current entity's
   * errors instead.
   */
  public String
  analyseStream(InputStream istream, String streamName)
  {
    try {
      BufferedReader in = new BufferedReader(new InputStreamReader(istream));

      HdlEntity entity = null;
      boolean inGeneric = false; // Only one of these should ever be true at a time
      boolean inPort = false;
      
      for(String line; (line = in.readLine()) != null; ) {
        String l1 = line.trim();
        l1 = l1.replace('\t', ' '); // Tabs are treated as plain spaces
        String l2 = l1.toLowerCase();
        if(l2.startsWith("entity ") && l2.endsWith(" is")) {
          // "entity " is 7 characters and " is" is 3, so "entity foo is" yields "foo". The name is
          // taken from the lowercased line.
          String name = l2.substring(7, l2.length() - 3);
          entity = new HdlEntity(name, false);
          addEntity(entity);
        }
        else {
          // If the thing finishes, for whatever reason, then we have to give up on it.
          if(entity != null && (l2.equals("end;") || (l2.startsWith("end "))))
            entity = null;

          // Now see if we have a generic line (which might also be a port line)


          if(entity != null) {
            // We assume that the line has been normalized
            // Drop spaces, find three cases:
            // NAME : NL : TY
            // NAME : NL : TY := VAL
            // NAME : NL : TY ) ;
            int i;
            boolean finishedSection = false;

            // Drop comments
            i = l1.indexOf("--");
            if(i >= 0)
              l1 = l1.substring(0, i).trim();

            // Drop the closing ); if its there
            if(l1.endsWith(");")) {
              int count = 0;
              for(i = 0; i < l1.length(); i++) {
                char c = l1.charAt(i);
                if(c == '(') count++;
                else if(c == ')') count--;
              }
              // A net count of -1 means the final ")" closes the section's opening bracket. For
              // example, "a : std_logic_vector(7 downto 0));" is stripped, but "b :
              // std_logic_vector(7 downto 0);" balances to 0 and is kept.
              if(count == -1) {
                l1 = l1.substring(0, l1.length()-2).trim();
                finishedSection = true;
              }
            }

            if(l1.length() == 0) {
              ; // Nothing to do...
            }
            // Another special case is for the start of a section
            else if(l1.equalsIgnoreCase("GENERIC (") && ! inGeneric && ! inPort) {
              inGeneric = true;
            }
            else if(l1.equalsIgnoreCase("PORT (") && ! inGeneric && ! inPort) {
              inPort = true;
            }
            else if(inGeneric || inPort) {
              boolean ok = true;
              int p = 0, nameIdx, nameEndIdx, typeIdx, typeEndIdx;

              // Skip the "CONSTANT" header if present.
              if(l1.length() > 9 && l1.substring(0,9).equalsIgnoreCase("CONSTANT ")) {
                p += 9;
              }

              // Record position of name start
              nameIdx = p;

              // Name
              char c = l1.charAt(p++);
              if(!Character.isLetter(c)) {
                ok = false; // should assert in error recovery mode (bad VHDL)
              }
              
              // Find the end, trim spaces and ';'
              nameEndIdx = l1.length();
              // nameEndIdx ends up marking the end of the whole declaration, without the trailing
              // ';' and spaces. The type and default value are cut against it, not the name.
              if(nameEndIdx > 0 && l1.charAt(nameEndIdx-1) == ';') {
                nameEndIdx--;
              }
              while(nameEndIdx > 0 && Character.isWhitespace(l1.charAt(nameEndIdx-1))) {
                nameEndIdx--;
              }
              
              if(ok) {
                // Rest of name
                while(p < l1.length()) {
                  c = l1.charAt(p);
                  if(! (Character.isLetterOrDigit(c) || c == '_'))
                    break;
                  p++;
                }
              }
              String name = l1.substring(nameIdx, p);
              
              // Skip white space
              while(p < l1.length() && Character.isWhitespace(l1.charAt(p)))
                p++;
              
              // Skip ":" if present
              if(p < l1.length() && l1.charAt(p) == ':') {
                p++;
              } else {
                ok = false;
              }
              
              // Skip white space
              while(p < l1.length() && Character.isWhitespace(l1.charAt(p)))
                p++;
              
              // Port direction (if applicable)
              boolean inOut = true;
              if(inPort && ok) {
                // OUT is tested before IN. "INOUT" matches IN, then fails the whitespace check and
                // is rejected. inOut being true means an input.
                if(l1.regionMatches(true, p, "OUT", 0, 3)) {
                  inOut = false;
                  p += 3;
                }
                else if(l1.regionMatches(true, p, "IN", 0, 2)) {
                  inOut = true;
                  p += 2;
                }
                else {
                  ok = false;
                }
                // Must have one space following
                if(p >= l1.length() || !Character.isWhitespace(l1.charAt(p)))
                  ok = false;
                
                // Skip white space
                while(p < l1.length() && Character.isWhitespace(l1.charAt(p)))
                  p++;
              }
              
              // Raw type name, width
              FUGeneric.Type gType = null;
              String type = null;
              String width = null;
              if(ok) {
                typeIdx = p;
                typeEndIdx = l1.indexOf(":=", p);
                if(typeEndIdx >= 0) {
                  p = typeEndIdx+2;
                }
                else {
                  typeEndIdx = nameEndIdx;
                  // p = -1 records that there is no ":=" default, so no value is read below.
                  p = -1;
                }
                // typeEndIdx now points just after type name, not counting ":=", white space
                while(typeEndIdx > typeIdx && Character.isWhitespace(l1.charAt(typeEndIdx-1)))
                  typeEndIdx--;
                
                type = l1.substring(typeIdx, typeEndIdx);
                String type2 = type.toUpperCase();
                if(inPort) {
                  if(type2.equalsIgnoreCase("STD_LOGIC")) {
                    width = "1";
                  }
                  else if (type2.startsWith("STD_LOGIC_VECTOR(") && type2.endsWith("DOWNTO 0)")) {
                    // 17 is the length of "STD_LOGIC_VECTOR(" and 9 the length of "DOWNTO 0)". "(7
                    // downto 0)" gives "7" and then width "8". "W-1" or "W - 1" gives "W", and
                    // anything else gets "+1" appended.
                    width = type.substring(17, type.length() - 9).trim();
                    // Work out if it needs a "+1" or not.
                    boolean allNumbers = true;
                    for(i = 0; i < width.length() && allNumbers; i++)
                      allNumbers = Character.isDigit(width.charAt(i));
                    if(allNumbers) {
                      int n = Integer.parseInt(width);
                      // An upper bound of 0 leaves width null rather than "1".
                      if(n+1 == 1)
                        width = null;
                      else
                        width = Integer.toString(n+1);
                    }
                    else {
                      // Hope for the case "(W-1)" or "W-1" or "W - 1"
                      if(width.endsWith("-1"))
                        width =       stripChars(width, 2);
                      else if (width.endsWith("- 1"))
                        width =       stripChars(width, 3);
                      else
                        width = width + "+1";
                    }
                  }
                  else {
                    entity.errors.append("Unexpected type " + type + " in " + streamName + "\n");
                    ok = false;
                  }
                }
                if(inGeneric) { 
                  // POSITIVE and NATURAL generics are looked up as INTEGER. Any other name must
                  // match a FUGeneric.Type constant.
                  if(type2.equals("POSITIVE") || type2.equals("NATURAL"))
                    type2 = "INTEGER";
                  try {
                    gType = FUGeneric.Type.valueOf(type2);
                  } catch (IllegalArgumentException e) {
                    entity.errors.append("Unexpected type " + type + " in " + streamName + "\n");
                    ok = false;
                  }
                }
              }

              // Remove quotation marks around STRING-type defaults
              String value = "";
              if(ok && p > 0) {
                while(p < nameEndIdx && Character.isWhitespace(l1.charAt(p)))
                  p++;
                value = l1.substring(p, nameEndIdx);
                // Quotes are removed only for quoted generic types and only when both ends are
                // quotes. The length check stops a lone '"' from being treated as a pair.
                if(gType != null && gType.isQuoted() &&
                    value.startsWith("\"") && value.endsWith("\"") && value.length() >= 2) {
                  value = value.substring(1, value.length()-1);
                }
              }

              
              if(ok) {
                if(inGeneric) {
                  // Generic names are keyed in upper case and port names in lower case. A repeated
                  // name replaces the earlier entry.
                  entity.generics.put(name.toUpperCase(), 
                      new Generic(name.toUpperCase(), gType, value));
                }
                else {
                  entity.ports.put(name.toLowerCase(), 
                      new Port(name.toLowerCase(), inOut, width, value));
                }
              }
            }
            else {
              entity.errors.append("Unexpected line in " + streamName + ":\n");
              entity.errors.append(line + "\n");
            }


            // The reset comes after parsing, so the line carrying the closing ");" is still read
            // as a declaration.
            if(finishedSection) {
              inPort = false;
              inGeneric = false;
            }
          }
        }
      }

      in.close();
      return null;
    } catch(IOException e) {
      return "Exception " + e.toString() + "\n";
    }
  }
  
  /**
   * Removes n trailing characters, then strips enclosing brackets. "(A+B)-1" becomes "A+B".
   */
  private String stripChars(String s, int n) { 
    String result = s.substring(0, s.length() - n).trim();
    // Remove bracketting
    while(result.startsWith("(") && result.endsWith(")"))
      result = result.substring(1, result.length()-1).trim();
    return result;
  }
}
