package com.torrazo.toolkit.hssiconfig.gui.widgets;

import java.math.BigInteger;
import java.util.Comparator;

/**
 * Orders values by their toString text. "N/A" sorts last, runs of digits compare by numeric value,
 * and other runs compare ignoring case. A null value throws NullPointerException.
 */
public class ObjectComparator implements Comparator<Object> 
{
    /**
     * {@inheritDoc}
     */
    @Override
    public int compare(Object object1, Object object2) 
    {
        String string1 = object1.toString();
        String string2 = object2.toString();
        
        // We always want to sort "N/A" values last
        if (string1.equals("N/A"))
        {
            if (string2.equals("N/A"))
            {
                return 0;
            }
            else
            {
                return 1;
            }
        }
        else if (string2.equals("N/A"))
        {
            return -1;
        }
 
        // A ':' anywhere marks the string as a timestamp, and then '-' is not read as a minus
        // sign. For example, "10-3" splits into "10" and "-3" normally, but into "10", "-" and "3"
        // in a timestamp.
        final boolean isTimestamp1 = string1.contains(":");
        final boolean isTimestamp2 = string2.contains(":");
        final int string1Length = string1.length();
        final int string2Length = string2.length();   
        int offset1 = 0; 
        int offset2 = 0;

        while (offset1 < string1Length && offset2 < string2Length) 
        {
            String token1 = getToken(string1, string1Length, offset1, isTimestamp1);
            offset1 += token1.length();
            String token2 = getToken(string2, string2Length, offset2, isTimestamp2);
            offset2 += token2.length();
            
            final int result;
            // Numeric comparison applies only when both tokens start like numbers. A number
            // against text compares as text, so "10" against "abc" uses compareToIgnoreCase.
            if (isDigit(token1.charAt(0), isTimestamp1) && isDigit(token2.charAt(0), isTimestamp2)) 
            {
                result = numericCompare(token1, token2);
            } 
            else 
            {
                result = token1.compareToIgnoreCase(token2);
                
            }
            if (result != 0) 
            {
                return result;
            }
        }
  
        // When every compared token ties, the shorter string sorts first, so "Ch2" comes before
        // "Ch2a" and "7" before "007". "ab" and "AB" compare equal.
        return string1Length - string2Length;
    }
    
    /**
     * Compares two number strings based on their numeric value.
     * @param string1 String representation of the first number
     * @param string2 String representation of the second number
     * @return A negative integer if string1 is less than string2.<br>
     * Zero if string 1 equals string 2<br>
     * A positive integer is string1 is greater than string2
     */
    private static final int numericCompare(String string1, String string2)
    {  
        try
        {
            BigInteger int1 = new BigInteger(string1);
            BigInteger int2 = new BigInteger(string2); 
            return int1.compareTo(int2);
        } 
        catch (NumberFormatException e)
        {
            // Not a parseable number (e.g. a lone minus sign);
            // treat the tokens as equal.
            return 0;
        }
    }
    
    /**
     * Determines whether a character may be included in a string that represents a number.
     * @param ch The character to evaluate
     * @param isTimestamp {@code true} if the string represents a timestamp.
     * @return {@code true} if {@code ch} is a digit, or if it is a minus sign (for negative numbers) 
     * and {@code isTimestamp} is {@code false}.
     */
    private static final boolean isDigit(char ch, boolean isTimestamp)
    {
        // A minus sign can only start a number token. Continuing a number uses plain isDigit, so
        // "5-3" splits into "5" and "-3".
        return isDigit(ch) || (!isTimestamp && ch == '-');
    }
    
    /**
     * Determines whether a character is a digit.
     * @param ch The character to evaluate
     * @return {@code true} if {@code ch} is a digit.
     */
    private static final boolean isDigit(char ch)
    {
        return ch >= '0' && ch <= '9';
    }
    
    /**
     * Gets the next token from {@code string}, where isDigit(ch) produces the same
     * value for each character in the token.  This allows the
     * {@code compare} method to compare numbers by value.  For example,
     * {@code compare("Channel_2", "Channel_10")} should indicate that "Channel_2" is
     * less than "Channel_10"; this does not work if "10" is treated digit-by-digit, since
     * {@code '2'} > {@code '1'}. This method returns "Channel_" and "10" for
     * "Channel_10", compared to "Channel_" and "2" for "Channel_2",
     * so {@code compare} evaluates 2 < 10.
     * @param string The source string
     * @param stringLength The length of the source string (passed to optimize performance)
     * @param offset The starting offset to retrieve the token
     * @param isTimestamp {@code true} if the string represents a timestamp.
     * @return The next token
     */
    private static final String getToken(String string, int stringLength, int offset, boolean isTimestamp)
    {
        final StringBuilder token = new StringBuilder();
        // The caller guarantees offset < stringLength. Every token has at least one character, so
        // the compare loop always advances.
        char c = string.charAt(offset);
        token.append(c);
        offset++;
        if (isDigit(c, isTimestamp))
        {
            // Base case; continue while the characters are all digits
            for ( ; offset < stringLength; offset++)
            {
                c = string.charAt(offset);
                if (isDigit(c)) 
                {
                    token.append(c);
                }
                else
                {
                    break;
                }
            }
        }
        else
        {
            // Base case; continue while the characters are all non-digits
            // we include the minus sign in this test.  If we are processing
            // non-digits and we encounter a minus sign, it might start a
            // negative number.  We need to terminate the current token,
            // and start a new one for the negative number.
            for ( ; offset < stringLength; offset++)
            {
                c = string.charAt(offset);
                if (isDigit(c, isTimestamp))
                {
                    break;
                }
                else
                {
                    token.append(c);
                }
            }
            
        }
        return token.toString();
    }
}
