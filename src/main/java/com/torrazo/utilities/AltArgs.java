package com.torrazo.utilities;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.apache.commons.lang3.StringUtils;

/**
Argument, options and parameters class
*/
public class AltArgs {
	/**
	 * A single parsed switch/parameter/arg
	 * 
	 */
	private static class AnArg {
		String arg; // not crushed
		String name; // as given, or the long name of a known switch
		String resolvedname; // crushed name
		String value;
		boolean used;

		public AnArg() {
		}

		public String toString() {
			// Looks like "outfile=x.txt [read]".
			String result = String.format("%s=%s [%s]", resolvedname, value,
					used ? "read" : "unread");
			return result;
		}
	}

	public static class SwitchDescription {
		private String longName;
		private String shortName;
		private ESwitchKind kind;
		private boolean required;
		private boolean repeatable;
		private boolean requiresArgument;
		private boolean argumentCanBeSpaced;
		private boolean keyValueArgument; // e.g. X=y
		private String helpText;
		private String helpSet;
		private String veryShortHelpText;
		private String defaultValue;
		private List<String> choices;
		private List<String> aliases;
		private Enum<?> switchEnum;

		/**
		 * @return the choices
		 */
		public List<String> getChoices() {
			return choices;
		}

		/**
		 * @param choices
		 *          the choices to set
		 */
		public void setChoices(List<String> choices) {
			this.choices = choices;
		}

		/**
		 * 
		 * @param <T>
		 * @param ek
		 */
		public <T extends Enum<T>> void setChoices(Class<T> ek) {
			// toString() is used, not name(), so an enum with its own toString shows that text
			// among the choices.
			List<String> choices = new ArrayList<String>();
			for (T e : ek.getEnumConstants()) {
				String s = e.toString();
				choices.add(s);
			}
			setChoices(choices);
		}

		/**
		 * @return the veryShortHelpText
		 */
		public String getVeryShortHelpText() {
			return veryShortHelpText;
		}

		/**
		 * @param veryShortHelpText
		 *          the veryShortHelpText to set
		 */
		public void setVeryShortHelpText(String veryShortHelpText) {
			this.veryShortHelpText = veryShortHelpText;
		}

		/**
		 * @return the helpText
		 */
		public String getHelpText() {
			return helpText;
		}

		/**
		 * @param helpText
		 *          the helpText to set
		 */
		public void setHelpText(String helpText) {
			this.helpText = helpText;
		}

		/**
		 * @return the helpSet
		 */
		public String getHelpSet() {
			return helpSet;
		}

		/**
		 * @param helpSet
		 *          the helpSet to set
		 */
		public void setHelpSet(String helpSet) {
			this.helpSet = helpSet;
		}

		/**
		 * @return the longName
		 */
		public String getName() {
			return longName;
		}

		/**
		 * @param longName
		 *          the longName to set
		 */
		public void setName(String longName) {
			this.longName = longName;
		}

		/**
		 * @return the shortName
		 */
		public String getVeryShortName() {
			return shortName;
		}

		/**
		 * @param shortName
		 *          the shortName to set
		 */
		public void setVeryShortName(String shortName) {
			this.shortName = shortName;
		}

		/**
		 * @return the required
		 */
		public boolean isRequired() {
			return required;
		}

		/**
		 * @return the repeatable
		 */
		public boolean isRepeatable() {
			return repeatable;
		}

		/**
		 * @param repeatable
		 *          the repeatable to set
		 */
		public void setRepeatable(boolean repeatable) {
			this.repeatable = repeatable;
		}

		/**
		 * @return whether the switch can have the "=" key value style
		 */
		public boolean hasKeyValueArgument() {
			return keyValueArgument;
		}

		/**
		 * @param keyValueArgument
		 *          whether the switch can have the "=" key value style
		 */
		public void setKeyValueArgument(boolean keyValueArgument) {
			this.keyValueArgument = keyValueArgument;
		}

		/**
		 * @param required
		 *          the required to set
		 */
		public void setRequired(boolean required) {
			this.required = required;
		}

		/**
		 * @return the kind
		 */
		public ESwitchKind getKind() {
			return kind;
		}

		/**
		 * @param kind
		 *          the kind to set
		 */
		public void setKind(ESwitchKind kind) {
			this.kind = kind;
		}

		/**
		 * @param requiresArgument
		 *          the requiresArgument to set
		 */
		public void setRequiresArgument(boolean requiresArgument) {
			this.requiresArgument = requiresArgument;
		}

		/**
		 * @return the requiresArgument
		 */
		public boolean isRequiresArgument() {
			return requiresArgument;
		}

		/**
		 * @return the argumentCanBeSpaced
		 */
		public boolean isArgumentCanBeSpaced() {
			return argumentCanBeSpaced;
		}

		/**
		 * @param argumentCanBeSpaced
		 *          the argumentCanBeSpaced to set
		 */
		public void setArgumentCanBeSpaced(boolean argumentCanBeSpaced) {
			this.argumentCanBeSpaced = argumentCanBeSpaced;
		}

		/**
		 * @return the defaultValue
		 */
		public String getDefaultValue() {
			return defaultValue;
		}

		/**
		 * @param defaultValue
		 *          the defaultValue to set
		 */
		public void setDefaultValue(String defaultValue) {
			this.defaultValue = defaultValue;
		}

		public String toString() {
			StringBuilder str = new StringBuilder();
			str.append("--" + longName + " ");
			if (required)
				str.append("required");
			else
				str.append("optional");
			str.append('\n');
			str.append(kind + " " + helpText + '\n');
			return str.toString();
		}

		/**
		 * 
		 * @param aliases
		 */
		public void setAliases(List<String> aliases) {
			this.aliases = aliases;
		}

		public List<String> getAliases() {
			return aliases;
		}

		/**
		 * set the enum of this switch
		 * 
		 * @param e
		 */
		public void setSwitchEnum(Enum<?> e) {
			this.switchEnum = e;
		}

		/**
		 * get the enum of this switch
		 * 
		 * @return the enum
		 */
		public Enum<?> getSwitchEnum() {
			return this.switchEnum;
		}

	}

	public enum ESwitchKind {
		INTEGER, FLOAT, BOOLEAN, STRING, FILE, DIRECTORY
	}

	/**
	 * the parsed positional args and/or switches/params
	 */
	private List<AnArg> switches;

	/**
	 * limited support for defining expected arguments or parameters
	 */
	private List<SwitchDescription> switchDescriptions;

	/**
	 * number of unswitched arguments
	 */
	private int undashedArgumentCount;

	/**
	 * if a switch is not explicitly defined on command line, see if it's defined
	 * as a system property
	 */
	private boolean useSystemProperties;

	/**
	 * help text for the command as a whole
	 */
	private String help;

	/**
	 * tool name
	 */
	private String toolName;

	/**
	 * suffix for usage line, if any
	 */
	private String usageToolNameSuffix;

	/**
	 * tool description
	 */
	private String toolDescription;

	/**
	 * version
	 */
	private String toolVersion;

	/**
	 * substition map
	 */
	private Map<String, String> helpSubstitutions;

	/**
	 * @return the toolVersion
	 */
	public String getToolVersion() {
		return toolVersion;
	}

	/**
	 * @param toolVersion
	 *          the toolVersion to set. If this is still the "__VERSION__"
	 *          placeholder, then call it a local build
	 */
	public void setToolVersion(String toolVersion) {
		if ("__VERSION__".equals(toolVersion))
			toolVersion = "(local-build)";
		this.toolVersion = toolVersion;
	}

	/**
	 * @return the toolName
	 */
	public String getToolName() {
		return toolName;
	}

	/**
	 * @param toolName
	 *          the toolName to set
	 */
	public void setToolName(String toolName) {
		this.toolName = toolName;
	}

	/**
	 * @return the usageToolNameSuffix
	 */
	public String getUsageToolNameSuffix() {
		return usageToolNameSuffix;
	}

	/**
	 * @param usageToolNameSuffix
	 *          the usageToolNameSuffix to set
	 */
	public void setUsageToolNameSuffix(String usageToolNameSuffix) {
		this.usageToolNameSuffix = usageToolNameSuffix;
	}

	/**
	 * @return the toolDescription
	 */
	public String getToolDescription() {
		return toolDescription;
	}

	/**
	 * @param toolDescription
	 *          the toolDescription to set
	 */
	public void setToolDescription(String toolDescription) {
		this.toolDescription = toolDescription;
	}

	/**
	 * @return the switchDescriptions
	 */
	public List<SwitchDescription> getSwitchDescriptions() {
		return switchDescriptions;
	}

	/**
	 * By default, help shows + * ? before each switch description to mark it as
	 * required/repeatable/optional. If set, the help will have no leading
	 * characters before the description.
	 */
	private boolean omitHelpSwitchPresenceSymbol = false;

	/**
	 * see {@link #omitHelpSwitchPresenceSymbol}
	 */
	public void setOmitHelpSwitchPresenceSymbol() {
		omitHelpSwitchPresenceSymbol = true;
	}

	public AltArgs(String... argv) {
		toolName = "";
		switchDescriptions = new ArrayList<SwitchDescription>();
		helpSubstitutions = new HashMap<String, String>();
		// Parsing happens here, before any switch is described. Canonical names and spaced values
		// need the descriptions, so call setArgv again after the addSwitch calls.
		setArgv(argv);
	}

	public void setArgv(String... argv) {
		if (argv == null) {
			argv = new String[0];
		}
		switches = new ArrayList<AnArg>();
		undashedArgumentCount = 0;
		// Rebuilding the args turns the system property fallback off again, so
		// useSystemProperties(true) must come after any setArgv.
		useSystemProperties = false;

		boolean forcePositional = false;
		int argc = argv.length;
		for (int argIndex = 0; argIndex < argc; argIndex++) {
			String thisSwitch = argv[argIndex];
			int switchIndex = argIndex;
			// Null and "#"-prefixed tokens are skipped entirely and do not advance the positional
			// numbering. "a #x b" gives 1=a and 2=b.
			if (thisSwitch == null || thisSwitch.startsWith("#"))
				continue;
			AnArg as = null;
			if (!forcePositional) {
				// A bare "--" is dropped and makes every later token positional, even ones
				// starting with "-" or holding "=". Null and "#" tokens are still skipped.
				if (thisSwitch.equals("--")) {
					forcePositional = true;
					continue;
				}

				// A lone "-" does not match here and falls through as a positional argument.
				if (thisSwitch.matches("^-[^-].*$")) {
					// if it starts with a single "-", convert to "--"
					thisSwitch = "-" + thisSwitch;
				}
				if (thisSwitch.matches("--.+=.*")) {
					// "--a=b"
					thisSwitch = thisSwitch.substring(2);
					// The limit of 2 keeps later "=" in the value: "--def=a=b" gives name "def"
					// and value "a=b".
					String[] nv = thisSwitch.split("=", 2);
					as = new AnArg();
					as.name = nv[0];
					as.value = nv[1];

					SwitchDescription d = findSwitchDescription(as.name);
					if (d != null) {
						// With the long name stored, a switch typed by short name or alias is
						// found by getSwitch with the long name. A lookup by the short name or
						// alias itself does not match it.
						as.name = d.getName(); // canonical long name
					}
				} else if (thisSwitch.matches("--.+")) {
					// "--foo", possibly followed by a spaced value
					as = new AnArg();
					as.name = thisSwitch.substring(2);
					// "_" marks a switch given without a value. It stays unless a spaced value is
					// consumed below.
					as.value = "_"; // actual value will be argv[n+1] if lexically OK
					as.used = false;

					SwitchDescription d = findSwitchDescription(as.name);
					if (d != null) {
						as.name = d.getName(); // canonical long name
						// A spaced value is taken only for a described switch that allows it, and
						// only when the next token does not start with "-". So in "--level -3" the
						// switch keeps "_" and "-3" becomes a switch of its own. A next token
						// starting with "#" is still taken as the value.
						if (argIndex + 1 < argc && d.isArgumentCanBeSpaced()) {
							String nextSwitch = argv[argIndex + 1];
							if (nextSwitch != null && !nextSwitch.startsWith("-")) {
								as.value = nextSwitch;
								argIndex++;
							}
						}
					}
				}
			}
			if (as == null) {
				// it's positional, named by its index (starting at 1)
				undashedArgumentCount++;
				as = new AnArg();
				as.name = "" + undashedArgumentCount;
				as.value = thisSwitch;
				as.used = false;
			}
			as.arg = argv[switchIndex];
			as.used = false;
			// Lookups compare crushed names: "Out-File", "out_file" and "OUTFILE" all become
			// "outfile".
			as.resolvedname = crushSwitchName(as.name);
			AltConsole.dprint(4, "adding arg " + as.resolvedname + "=" + as.value);
			switches.add(as);
		}
	}

	/**
	 * Easier to invoke syntax than "new()".
	 * 
	 * @return
	 */
	public static AltArgs create() {
		// Parses an empty argument list. Call setArgv once the switches are described.
		return new AltArgs();
	}

	/**
	 * Adds a named switch to the switch descriptions of the command.
	 * 
	 * @param longName
	 *          name of the switch (without dashes)
	 * @param shortName
	 *          short name of (without dashes), can be null
	 * @param kind
	 *          kind of argument
	 * @param required
	 *          true if mandatory
	 * @param requiresArgument
	 *          true if flag requires an argument
	 * @param argumentCanBeSpaced
	 *          true if the flag argument, if any, can be spaced, e.g. "--foo bar"
	 *          equivalent to "--foo=bar"
	 * @param defaultValue
	 * @return SwitchDescription so a caller can more easily add additional
	 *         parameters to the entry.
	 */
	public SwitchDescription addSwitch(String longName, String shortName,
			ESwitchKind kind, boolean required, boolean requiresArgument,
			boolean argumentCanBeSpaced, String defaultValue) {
		SwitchDescription d = new SwitchDescription();
		d.setName(longName);
		d.setVeryShortName(shortName);
		d.setKind(kind);
		d.setRequired(required);
		d.setRequiresArgument(requiresArgument);
		d.setArgumentCanBeSpaced(argumentCanBeSpaced);
		d.setDefaultValue(defaultValue);
		addSwitch(d);
		return d;
	}

	/**
	 * Adds a captured switch description.
	 * 
	 * @param d
	 */
	public void addSwitch(SwitchDescription d) {
		switchDescriptions.add(d);
	}

	/**
	 * If set, a call to {@link #getSwitch(String, String)} with an argument
	 * missing as a switch will be also looked for in System Properties.
	 * 
	 * @param useSystemProperties
	 */
	public void useSystemProperties(boolean useSystemProperties) {
		this.useSystemProperties = useSystemProperties;
	}

	/**
	 * Reports the value of a switch. Switches are defined with a leading -, -- or
	 * nothing, meaning positional.
	 * 
	 * @param switchName
	 *          the name of the switch (without dashes), may be case/dash/under
	 *          insensitive. If two switches of the same name occur, the first
	 *          occurring is recognized.
	 * @return the switch string, or null if it's not been found, is not a system
	 *         property (if those are used) and no default is described.
	 */
	public String getSwitch(String switchName) {
		String result = getSwitchPrivate(switchName, true);
		if (result == null) {
			// can't find it. See if defined in definitions and if so what is the
			// default value
			SwitchDescription d = findSwitchDescription(switchName);
			// A described default is applied here, before the caller's default in getSwitch(name,
			// default). So the caller's value only counts for undescribed switches or descriptions
			// without a default.
			if (d != null) {
				result = d.getDefaultValue();
			}
		}
		return result;
	}

	/**
	 * Reports the value of a switch that hasn't been looked up yet. Switches are
	 * defined with a leading -, -- or nothing, meaning positional. Normally, one
	 * won't need this.
	 * 
	 * @param switchName
	 *          the name of the switch (without dashes), may be case/dash/under
	 *          insensitive.
	 * @return the unused switch string, or null if it's not been found
	 */
	public String getUnusedSwitch(String switchName) {
		return getSwitchPrivate(switchName, false);
	}

	/**
	 * See {@link #getSwitch(String)}.
	 * 
	 * @param switchName the switch name, case/dash/under/space insensitive
	 * @param okIfUsed if true and if it's already been, that's ok
	 */
	private String getSwitchPrivate(String switchName, boolean okIfUsed) {
		String crushedName = crushSwitchName(switchName);
		for (int i = 0; i < switches.size(); i++) {
			AnArg as = switches.get(i);
			// The first matching entry wins. With okIfUsed false, entries already read are
			// skipped, so repeated calls walk through a repeated switch. For "--d=a --d=b" they
			// return "a", then "b", then nothing from the command line.
			if (as.resolvedname.equals(crushedName) && (!as.used || okIfUsed)) {
				as.used = true;
				return as.value;
			}
		}
		String result = null;
		if (useSystemProperties) {
			// The property is looked up by the name as passed, not crushed, so a property
			// "out_file" matches getSwitch("out_file") but not getSwitch("outFile").
			result = System.getProperty(switchName, null);
		}
		return result;
	}

	/**
	 * Reports the value of a switch. Switches are defined with a leading -, -- or
	 * nothing, meaning positional. See {@link #getSwitch(String)}
	 * 
	 * @param e
	 *          an enum whose name() is used as a switch name (case and
	 *          dash/under/space insensitive).
	 * @return the switch string, or null if it's not been found and no default is
	 *         provided. See {@link #getSwitch(String)}.
	 */
	public String getSwitch(Enum<?> e) {
		return getSwitch(e, null);
	}

	/**
	 * Reports the value of a switch. Switches are defined with a leading -, -- or
	 * nothing, meaning positional. See {@link #getSwitch(String)}
	 * 
	 * @param e
	 *          an enum whose name() is used as a switch name (case and
	 *          dash/under/space insensitive).
	 * @param defaultValue
	 *          the return value if the switch does not exist in the command or
	 *          environment
	 * 
	 * @return the switch string, which may be the empty string, or null if it's
	 *         not been found and no default is provided. See
	 *         {@link #getSwitch(String, String)}.
	 */
	public String getSwitch(Enum<?> e, String defaultValue) {
		// A null enum yields null even when a default is given.
		if (e == null)
			return null;
		String eS = e.name();
		return getSwitch(eS, defaultValue);
	}

	/**
	 * Reports the value of a switch. Switches are defined with a leading -, -- or
	 * nothing, meaning positional. See {@link #getSwitch(String)}
	 * 
	 * @param switchName
	 *          the name of the switch (without dashes), may be case/dash/under
	 *          insensitive. If two switches of the same name occur, the first
	 *          occurring is recognized.
	 * @param defaultValue
	 *          the return value if the switch does not exist in the command or
	 *          environment
	 * 
	 * @return the switch string, which may be the empty string, or null if it's
	 *         not been found and no default is provided. See
	 *         {@link #getSwitch(String)}.
	 */
	public String getSwitch(String switchName, String defaultValue) {
		String result = getSwitch(switchName);
		if (result == null) {
			result = defaultValue;
		}
		return result;
	}

	/**
	 * Reports the value of a switch and the default value if not specified If no
	 * such switch, return default. See {@link #getSwitch(String)}
	 * 
	 * @param switchName
	 *          the name of the switch, case insensitive and spaces or underscores
	 *          or dashes in it ignored
	 * @param defaultValue
	 *          the return value if the switch does not exist in the command or
	 *          environment
	 * @return the value as an integer or the default value if it doesn't exist
	 *         on the command line.
	 */
	public int getSwitchInt(String switchName, int defaultValue) {
		// The default travels as text (8 becomes "8") and is parsed by the same call as
		// command-line values.
		String resultString = getSwitch(switchName, defaultValue + "");
		return AltString.stringToInt(resultString);
	}

	/**
	 * like {@link #getSwitchInt(String, int)}, but there is no default value
	 * @param switchName
	 * @return result
	 */
	public int getSwitchInt(String switchName) {
		String resultString = getSwitch(switchName, null);
		return AltString.stringToInt(resultString);
	}
	
	/**
	 * Reports the value of a switch and the default value if not specified. See
	 * {@link #getSwitchInt(String, int)}
	 * 
	 * @param switchName
	 *          the name of the switch, case insensitive and spaces or underscores
	 *          or dashes in it ignored
	 * @param defaultValue
	 *          the return value if the switch does not exist in the command or
	 *          environment
	 * @return the value as a boolean
	 */
	public boolean getSwitchBoolean(String switchName, boolean defaultValue) {
		// The default is passed as "1" or "0" and goes through the same boolean parsing as
		// command-line text.
		String resultString = getSwitch(switchName, defaultValue ? "1" : "0");
		return AltString.stringToBoolean(resultString);
	}

	/**
	 * check that a switch is what it ought to be. Every variable you need to
	 * validate will have a {@link #getSwitch(String)} call on it.
	 * 
	 * @param switchName
	 * @param mustBePresent
	 * @param mustBeInteger
	 * @return true if valid
	 */
	public boolean validateSwitch(String switchName, boolean mustBePresent,
			boolean mustBeInteger) {
		boolean result = true;
		// This marks the switch as read, and a described default counts as present.
		String switchValue = getSwitch(switchName);
		if (mustBePresent) {
			result &= switchValue != null;
		}
		if (mustBeInteger && switchValue != null) {
			result &= AltString.stringIsInt(switchValue);
		}
		return result;
	}

	/**
	 * reports the arguments not yet read by a getSwitch call, as a ", "
	 * delimited string.
	 * 
	 * @return null if all is used. Otherwise a ", " delimited list
	 */

	public String getUnusedArguments() {
		// Gives null rather than an empty string when every argument has been read.
		String result = null;
		String[] array = getUnusedArgumentsAsArray();
		if (array.length > 0) {
			result = AltString.join(array, ", ");
		}
		return result;
	}

	/**
	 * 
	 * @return an array of the unused arguments (never null), may be empty
	 */
	public String[] getUnusedArgumentsAsArray() {
		List<String> result = new ArrayList<String>();
		int switchCount = switches.size();
		for (int i = 0; i < switchCount; i++) {
			AnArg aSwitch = switches.get(i);
			if (!aSwitch.used) {
				result.add(aSwitch.arg); // most fidelity to command
			}
		}
		return result.toArray(new String[0]);
	}

	/**
	 * @return all used and unused
	 */
	public int getSwitchCount() {
		return switches.size();
	}

	/**
	 * @param switchIndex
	 *          0..getSwitchCount()
	 * @return switch name, possibly positional number
	 */
	public String getSwitchName(int switchIndex) {
		AnArg a = switches.get(switchIndex);
		return a.name;
	}

	/**
	 * @param switchIndex
	 *          0..getSwitchCount()
	 * @return switch name, crushed
	 */
	public String getSwitchCrushedName(int switchIndex) {
		AnArg a = switches.get(switchIndex);
		return a.resolvedname;
	}

	/**
	 * @param switchIndex
	 *          0..getSwitchCount()
	 * @return switch value, possible empty or null
	 */
	public String getSwitchValue(int switchIndex) {
		AnArg a = switches.get(switchIndex);
		return a.value;
	}

	/**
	 * 
	 * @return array of positional arguments/parameters, which are named 1, 2, 3,
	 *         etc.
	 */
	public String[] getPositionalArguments() {
		String[] posArgs = new String[undashedArgumentCount];
		for (int i = 0; i < undashedArgumentCount; i++) {
			// Reading positionals through getSwitch marks them all as read.
			posArgs[i] = getSwitch(Integer.toString(i + 1));
		}
		return posArgs;
	}

	/**
	 * switch/argument names may be case, dash, under- and space insensitive
	 * 
	 * @param s
	 *          switch name
	 * @return the crushed name or null if null was passed in
	 */
	protected static String crushSwitchName(String s) {
		if (s == null)
			return null;
		// Dashes, underscores and spaces are removed, then the rest is lowercased: "max-Line
		// Count" becomes "maxlinecount".
		s = s.replaceAll("[-_ ]", "");
		s = s.toLowerCase();
		return s;
	}

	/**
	 * sets the general help text of the tool
	 * 
	 * @param help
	 */
	public void addHelp(String help) {
		this.help = help;
	}

	/**
	 * 
	 * @param list
	 * @param s
	 *          string, maybe null
	 */
	private static void crushAndAdd(List<String> list, String s) {
		if (s != null) {
			s = crushSwitchName(s);
			list.add(s);
		}
	}

	/**
	 * 
	 * @param switchName
	 *          long name, short name, or alias, different case, all OK
	 * @return the canonical SwitchDescription, or null if none matches
	 */
	public SwitchDescription findSwitchDescription(String switchName) {
		if (switchName == null)
			return null;
		switchName = crushSwitchName(switchName);
		// Descriptions are scanned in the order added. The first whose crushed long name, short
		// name or alias matches wins, so overlapping names resolve to the earlier one.
		for (SwitchDescription d : switchDescriptions) {

			// find canonical names
			List<String> nameAndShortNameAndAliases = new ArrayList<String>();
			crushAndAdd(nameAndShortNameAndAliases, d.getName());
			crushAndAdd(nameAndShortNameAndAliases, d.getVeryShortName());
			List<String> aliases = d.getAliases();
			if (aliases != null) {
				for (String alias : aliases) {
					crushAndAdd(nameAndShortNameAndAliases, alias);
				}
			}
			if (nameAndShortNameAndAliases.contains(switchName)) {
				return d;
			}
		}
		return null;
	}

	public void addSwitchHelp(String theSwitch, String theHelp) {
		SwitchDescription d = findSwitchDescription(theSwitch);
		// An unknown switch gets a minimal description: optional, STRING, no short name, no
		// required or spaced argument, no default.
		if (d == null) {
			d = addSwitch(theSwitch, null, ESwitchKind.STRING, false, false, false,
					null);
		}
		d.setHelpText(theHelp);
	}

	/**
	 * Prints the help if --help was given.
	 * 
	 * @return true if --help was given.
	 */
	public boolean helpIfHelp() {
		boolean result = false;
		// Reading "help" marks it as used, so it is not listed among unused arguments.
		if (getSwitchBoolean("help", false)) {
			result = true;
			String h = createHelp(this);
			if (AltString.aintBlank(h)) {
				AltConsole.print(h);
			}
		}
		return result;
	}

	/**
	 * 
	 * @return the tool's general help text
	 */
	public String getHelp() {
		return help;
	}

	/**
	 * add another help substitution
	 * 
	 * @param replaceThis
	 *          regex string
	 * @param withThis
	 */
	public void setHelpSubstitution(String replaceThis, String withThis) {
		helpSubstitutions.put(replaceThis, withThis);
	}

	/**
	 * 
	 * @return help text of switches that are in this helpSet
	 */
	public String getHelpText(String helpSets) {
		return createHelp(this, helpSets, omitHelpSwitchPresenceSymbol);
	}

	/**
	 * @return help text of switches that are in the empty or "main" helpSet
	 */
	public String getHelpText() {
		return getHelpText(null);
	}

	private static String getKindString(SwitchDescription sd) {
		ESwitchKind kind = sd.getKind();
		String kindS = null;
		if (kind != null) {
			switch (kind) {
				case BOOLEAN:
					// A boolean that defaults to false shows no value part, leaving a plain
					// "--name". A true default shows "true|false".
					if (AltString.stringToBoolean(sd.getDefaultValue())) {
						kindS = "true|false"; // don't include if false by default
					}
					break;
				case FILE:
					kindS = "file";
					break;
				case DIRECTORY:
					kindS = "directory";
					break;
				case INTEGER:
					kindS = "integer";
					break;
				case FLOAT:
					kindS = "value";
					break;
				case STRING:
					kindS = "value";
					break;
			}
		}
		List<String> choices = sd.getChoices();
		// Choices replace the kind text: choices a, b, c give "a|b|c".
		if (choices != null) {
			kindS = AltString.join(choices, "|");
		}
		return kindS;
	}

	/**
	 * for debugging
	 */
	public String toString() {
		StringBuilder str = new StringBuilder();
		if (switches != null) {
			int switchCount = switches.size();
			str.append("switch count: " + switchCount + '\n');
			for (AnArg a : switches) {
				str.append(a.toString() + '\n');
			}
		} else {
			str.append("switch count: 0\n");
		}

		return str.toString();
	}

	// ==================== wrap text
	/**
	 * Wraps each line separately; each leading "=" of a line indents it by two
	 * more columns
	 * 
	 * @param s
	 * @param leftColumn
	 *          0 for left edge
	 * @param rightColumn
	 *          79 or 72 is typical
	 * @return
	 */
	protected static String wrapString(String s, int leftColumn, int rightColumn) {
		StringBuilder str = new StringBuilder();
		// Every section, the last included, is followed by "\n". A blank section prints as an
		// empty line.
		String[] sections = s.split("\\n");
		for (String section : sections) {
			int sectionLeftColumn = leftColumn;
			// Each leading "=" adds two columns: "==note" wrapped from column 5 prints "note"
			// indented by 9.
			while (section.startsWith("=")) {
				sectionLeftColumn += 2;
				section = section.substring(1);
			}
			section = wrapStringNoCr(section, sectionLeftColumn, rightColumn);
			str.append(section + '\n');
		}
		return str.toString();
	}

	/**
	 * Wraps one single and long string. No input cr is allowed. See
	 * {@link #wrapString} for cr-delimited paragraphs
	 * 
	 * @param s
	 *          string to wrap, may be empty or null
	 * @param leftColumn
	 *          0 for left edge
	 * @param rightColumn
	 *          79 or 72 is typical
	 * @return
	 */
	public static String wrapStringNoCr(String s, int leftColumn, int rightColumn) {
		if (AltString.isBlank(s))
			return "";
		StringBuilder str = new StringBuilder();
		// Columns 5 and 72 leave 67 characters of text per line after a 5-space indent.
		int width = rightColumn - leftColumn;
		String indent = AltString.repeat(leftColumn, " ");
		int sLen = s.length();
		while (sLen > 0) {
			if (sLen <= width) {
				// The last line gets no trailing newline.
				str.append(indent + s);
				break;
			}
			int breakPoint;
			// go back to first space
			for (breakPoint = width; breakPoint > 0; breakPoint--) {
				char c = s.charAt(breakPoint);
				if (c == ' ')
					break;
			}
			// With no space after the first character within reach, the word is cut hard at width.
			if (breakPoint == 0) {
				breakPoint = width;
			}
			str.append(indent + s.substring(0, breakPoint) + '\n');
			s = s.substring(breakPoint);
			// The space at the break is not printed, and all leading spaces of the rest are
			// dropped.
			while (!s.isEmpty() && s.charAt(0) == ' ') {
				s = s.substring(1);
			}
			sLen = s.length();
		}
		return str.toString();
	}

	/**
	 * create help text for switches defined by this object
	 */
	public static String createHelp(AltArgs aa) {
		// Lists only the "main" help set.
		return createHelp(aa, null, aa.omitHelpSwitchPresenceSymbol);
	}

	/**
	 * 
	 * @param sd
	 * @param helpSets
	 * @return true if this switch is to be added, or false if it should be
	 *         excluded
	 */
	private static boolean switchInSet(SwitchDescription sd, String helpSets) {
		Set<String> helpSetsL = new HashSet<String>();
		// "main" is always included, so switches with no help set appear in every listing.
		helpSetsL.add("main");
		if (helpSets != null) {
			for (String helpSet : helpSets.split(",")) {
				// Crushing strips spaces, so "main, debug" works like "main,debug".
				helpSet = crushSwitchName(helpSet);
				helpSetsL.add(helpSet);
			}
		}
		String helpSet = sd.getHelpSet();
		if (AltString.isBlank(helpSet)) {
			helpSet = "main";
		} else {
			// Crushing removes underscores, so a help set "_x" is requested as "x". Those switches
			// are marked UNSUPPORTED further down.
			helpSet = crushSwitchName(helpSet);
		}
		return helpSetsL.contains(helpSet);
	}

	/**
	 * do regex substitutions of options
	 * 
	 * @param s
	 *          string that may have substitutions
	 * @param substitutions
	 * @return substituted help string (or unchanged if no subs exist)
	 */
	private static String doSubsitutions(String s,
			Map<String, String> substitutions) {
		if (s != null && substitutions != null) {
			// Keys are regexes applied in HashMap order, which is unspecified, so overlapping
			// substitutions may apply in any order. Replacement text follows String.replaceAll
			// rules, where "$" and "\" are special.
			for (Map.Entry<String, String> e : substitutions.entrySet()) {
				String s1 = e.getKey();
				String s2 = e.getValue();
				if (s1 != null && s2 != null) {
					s = s.replaceAll(s1, s2);
				}
			}
		}
		return s;
	}

	/**
	 * create help text for switches defined by this object
	 * 
	 * @param helpSets
	 *          null or blank for just "main", else comma OR delimited of things
	 *          like "main", "custom", "debugging". Switches are always case and
	 *          hyphen insensitive. Final set is generated by "OR" such that a
	 *          switch in this AltArgs is shown if it's in one of the provided
	 *          sets.
	 */
	private static String createHelp(AltArgs aa, String helpSets,
			boolean omitHelpSwitchPresenceSymbol) {
		StringBuilder help = new StringBuilder();

		List<SwitchDescription> switchDescriptions = aa.getSwitchDescriptions();
		String toolName = aa.getToolName();
		StringBuilder usage = new StringBuilder("Usage: " + toolName);
		if (aa.getUsageToolNameSuffix() != null) {
			usage.append(" " + aa.getUsageToolNameSuffix());
		}
		{
			for (SwitchDescription sd : switchDescriptions) {
				if (!switchInSet(sd, helpSets))
					continue;
				// Only required switches of the selected sets appear on the usage line, in their
				// short form.
				if (!sd.isRequired())
					continue;
				String tinyAssn = getTinyAssn(sd, false);
				usage.append(' ' + tinyAssn);
			}
		}
		if (AltString.aintBlank(aa.getToolDescription())) {
			usage.append("\n" + aa.getToolDescription());
		}
		List<String> col1 = new ArrayList<String>();
		List<String> col2 = new ArrayList<String>();
		col1.add("OPTION");
		// The two spaces line the header up with the two-character presence symbol on each row.
		col2.add((omitHelpSwitchPresenceSymbol ? "" : "  ") + "DESCRIPTION");
		{
			for (SwitchDescription sd : switchDescriptions) {
				if (!switchInSet(sd, helpSets))
					continue;
				String tinyAssn = getTinyAssn(sd, true);
				String s = "";
				{
					String shortName = sd.getVeryShortName();
					if (!AltString.isBlank(shortName)) {
						s += "-" + shortName + ", ";
					}
					s += tinyAssn;
				}
				String h = "";
				if (!omitHelpSwitchPresenceSymbol) {
					boolean r = sd.isRequired();
					boolean p = sd.isRepeatable();
					// "+ " means required and repeatable, "  " required, "* " repeatable and "? "
					// optional.
					if (r && p) {
						h = "+ ";
					} else if (r) {
						h = "  ";
					} else if (p) {
						h = "* ";
					} else {
						h = "? ";
					}
				}
				h += doSubsitutions(sd.getVeryShortHelpText(), aa.helpSubstitutions);
				String[] segmentList = s.split("\\|");
				StringBuilder currentLine = new StringBuilder(segmentList[0]);
				// long choice lists are split over several option lines
				int maxWidth = 60;
				for (int i = 1; i < segmentList.length; i++) {
					String segment = segmentList[i];
					// Option text is split at "|" and refilled to under 60 characters, which also
					// breaks "true|false" and choice lists. Each continued line ends in "|", and
					// only the first line carries the description.
					if (currentLine.length() + segment.length() + 1 < maxWidth) {
						currentLine.append('|');
						currentLine.append(segment);
					} else {
						currentLine.append('|');
						col1.add(currentLine.toString());
						col2.add(h);
						h = "";
						currentLine.setLength(0);
						currentLine.append(segment);
					}
				}
				col1.add(currentLine.toString());
				col2.add(h);
			}
		}
		String cr = ("\n");
		help.append(cr + usage + cr + cr);
		int col1Width = getColWidth(col1);
		for (int i = 0; i < col1.size(); i++) {
			String s1 = col1.get(i);
			String s2 = col2.get(i);
			help.append("   ");
			help.append(s1);
			// Padding to the widest option plus one keeps at least one space between the columns.
			help.append(AltString.repeat(col1Width + 1 - s1.length(), " "));
			help.append(s2);
			help.append(cr);
		}
		help.append(cr);
		// Tool "mytool" with version "1.2" gives "MYTOOL v1.2", underlined by 11 dashes.
		// Concatenating with "" turns a null tool name into "null" instead of throwing.
		String n = "" + aa.getToolName();
		n = n.toUpperCase();
		{
			String v = aa.getToolVersion();
			if (AltString.aintBlank(v)) {
				n += " v" + v;
			}
		}
		help.append(n + cr);
		help.append(StringUtils.repeat('-', n.length()) + cr);
		{
			String aaHelp = aa.getHelp();
			aaHelp = doSubsitutions(aaHelp, aa.helpSubstitutions);
			// The general help is wrapped as one paragraph from column 0 to 72, without the "="
			// indents used for switch texts.
			help.append(wrapStringNoCr(aaHelp, 0, 72) + cr + cr);
		}
		{
			for (SwitchDescription sd : switchDescriptions) {
				if (!switchInSet(sd, helpSets))
					continue;
				help.append(getTinyAssn(sd, true) + cr);
				String sdh = "";
				// The raw help set is tested here, so only a set written with a leading "_" is
				// marked UNSUPPORTED.
				if (sd.getHelpSet() != null && sd.getHelpSet().startsWith("_")) {
					sdh += "UNSUPPORTED. ";
				}
				if (sd.isRequired()) {
					sdh += "Required. ";
				} else {
					sdh += "Optional. ";
				}
				if (sd.isRepeatable()) {
					sdh += "Repeatable. ";
				}
				String sdht = sd.getHelpText();
				if (AltString.isBlank(sdht)) {
					sdht = sd.getVeryShortHelpText();
				}
				if (AltString.aintBlank(sdht)) {
					boolean going = true;
					// The greedy leading group finds the last <b>…</b> pair first. Each pass
					// uppercases one pair's content and drops its tags: "use <b>fast</b> mode"
					// becomes "use FAST mode". Tags left without a partner become "_" below.
					while (going) {
						String[] match = AltString.match(sdht, "^(.*)\\<b\\>(.*)</b\\>(.*)$");
						if (match == null) {
							going = false;
							continue;
						}
						sdht = match[1] + match[2].toUpperCase() + match[3];
					}
					sdht = sdht.replaceAll("\\</?b\\>", "_");
					sdh += sdht;
				}
				sdh = doSubsitutions(sdh, aa.helpSubstitutions);
				// Switch text is indented 5 columns and wrapped at 72, each line separately.
				sdh = wrapString(sdh, 5, 72);
				help.append(sdh + cr);
			}
		}
		return help.toString();
	}

	/**
	 * 
	 * @param sd
	 * @param ordinal
	 * @return
	 */
	private static String getTinyAssn(SwitchDescription sd, boolean ordinal) {
		String sName = sd.getName();
		String sKindS = getKindString(sd);
		// positional arguments are named by their number
		boolean isPositional = AltString.stringIsInt(sName);
		boolean requiresArg = sd.isRequiresArgument();
		String tinyAssn;
		// Positional forms: in ordinal form with a kind, the ordinal text and the kind share the
		// angle brackets. Outside ordinal form, a kind shows alone. Without a kind, the ordinal
		// text shows in both forms.
		if (isPositional) {
			tinyAssn = "<";
			int pos = AltString.stringToInt(sName);
			String ord = pos + AltString.ordinalSuffix(pos) + " arg";
			if (ordinal) {
				tinyAssn += ord;
			}
			if (sKindS != null) {
				if (ordinal) {
					tinyAssn += " ";
				}
				tinyAssn += sKindS;
			} else {
				if (!ordinal) {
					tinyAssn += ord;
				}
			}
			tinyAssn += ">";
		} else {
			// long name with double dash
			tinyAssn = "--" + sName;
			if (sKindS != null) {
				String switchArg = "=<" + sKindS + ">";
				if (!requiresArg) {
					switchArg = "[" + switchArg + "]";
				}
				tinyAssn += switchArg;
			}
		}
		return tinyAssn;
	}

	/**
	 * get the max width of list
	 * 
	 * @param ls
	 * @return max length
	 */
	static int getColWidth(List<String> ls) {
		int result = 0;
		for (String s : ls) {
			int w = s.length();
			result = Math.max(result, w);
		}
		return result;
	}
}
