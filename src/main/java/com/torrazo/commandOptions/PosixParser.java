package com.torrazo.commandOptions;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;

/**
 *
 * The <code>PosixParser</code> is used to parse the list of arguments (as
 * <code>String[]</code> ) based on the <code>Options</code> passed in. The
 * flatten method splits <code>--option=value</code> arguments, and expands
 * an argument which is a concatenated list of options and arguments that
 * traditionally UNIX allows.
 */

public class PosixParser extends Parser {
	
	private ArrayList tokens = new ArrayList();
	
	private Options posixOptions;
	
    private void init() {
		tokens.clear();
	}
    
    
	@Override
	protected String[] flatten(Options posixOptions, String[] arguments) {
			// Tokens are kept per instance, so results of an earlier call are dropped first.
			init();
			this.posixOptions = posixOptions;
	        for ( Iterator i = Arrays.asList( arguments ).iterator(); i.hasNext(); )
	        {
	            String currentArgument = ( String ) i.next();
	            if ( currentArgument.startsWith("--") ) {
	            	 // Only the first '=' splits: "--a=b=c" becomes "--a" and "b=c".
	            	 if (-1 != currentArgument.indexOf('=')) {
	            	 	tokens.add(currentArgument.substring(0,currentArgument.indexOf('=')));
	            	 	tokens.add(currentArgument.substring(currentArgument.indexOf('=') + 1,currentArgument.length()));
	            	 } else {
	            	 	tokens.add(currentArgument);
	            	 }
	            } else if (currentArgument.startsWith("-") && (2 < currentArgument.length())) {
	            	burstToken(currentArgument);
	            } else {
	            	tokens.add(currentArgument);
	            }
	        }
	        
	        return (String[]) tokens.toArray((Object[]) new String[0]);
	}
	
	 /**
	  * Splits "-abc" into "-a", "-b", "-c" while each letter is a known option. At an unknown
	  * letter the rest goes out as one token. After an option that takes an argument, the
	  * remaining text becomes its value, so "-fname" gives "-f" and "name".
	  */
	 protected void burstToken(String token) {
	 	int tokenLength = token.length();
	 	for (int i = 1; i < tokenLength; ++i) {
	 		String ch = String.valueOf(token.charAt(i));
	 		
	 		boolean hasOption = posixOptions.hasOption(ch);
	 		if (!hasOption) {
	 			tokens.add("-" + token.substring(i));
	 			break;
	 		}
	 		
	 		tokens.add("-" + ch);
	 		Option option = posixOptions.getOption(ch);
	 		if (option.hasArg() && (token.length() != (i + 1))) {
	 			tokens.add(token.substring(i + 1));
	 			break;
	 		}
	 	}
	 }	
}
