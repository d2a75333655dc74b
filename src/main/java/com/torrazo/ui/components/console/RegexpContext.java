package com.torrazo.ui.components.console;

import java.awt.Color;
import java.awt.Font;
import java.util.HashMap;
import java.util.Map;
import java.util.regex.Pattern;

import javax.swing.text.Style;
import javax.swing.text.StyleConstants;
import javax.swing.text.StyleContext;

/**
 * The styles of a console and, per style, an optional regular expression: text of a line in that
 * style is split by the expression's matches, and the text of each match takes the style given for
 * its first matching capturing group (group 0 when it has none).
 * <p>
 * Styles made here: "default" (monospaced), the console's "stdin", "stdout", "stderr" and
 * "completion".
 */
public class RegexpContext extends StyleContext
{
    private static final long serialVersionUID = 1L;

    public static final String DEFAULT_STYLE_NAME = "default";

    private final Map<Style, Pattern> patterns = new HashMap<Style, Pattern>();
    private final Map<Pattern, Style[]> groupStyles = new HashMap<Pattern, Style[]>();

    public RegexpContext()
    {
        Style dflt = addStyle(DEFAULT_STYLE_NAME, null);
        StyleConstants.setFontFamily(dflt, Font.MONOSPACED);
        StyleConstants.setFontSize(dflt, 12);
        StyleConstants.setForeground(dflt, Color.BLACK);
        StyleConstants.setForeground(addStyle(ConsoleDocument.STDIN_STYLE, dflt), new Color(0, 0, 160));
        addStyle(ConsoleDocument.STDOUT_STYLE, dflt);
        StyleConstants.setForeground(addStyle(ConsoleDocument.STDERR_STYLE, dflt), new Color(200, 0, 0));
        StyleConstants.setBackground(addStyle(ConsoleDocument.COMPLETION_STYLE, dflt), new Color(255, 255, 210));
    }

    public Style getDefaultStyle()
    {
        return getStyle(DEFAULT_STYLE_NAME);
    }

    /**
     * Sets the expression of a style.
     *
     * @param styleName the style of the lines the expression applies to
     * @param regex the expression
     * @param groupStyleNames the style of each capturing group's text; the first is for group 0
     */
    public void setPattern(String styleName, String regex, String... groupStyleNames)
    {
        Pattern p = Pattern.compile(regex);
        Style[] styles = new Style[groupStyleNames.length];
        for (int i = 0; i < styles.length; i++)
        {
            styles[i] = getStyle(groupStyleNames[i]);
        }
        patterns.put(getStyle(styleName), p);
        groupStyles.put(p, styles);
    }

    /** @return the expression of the style, or null */
    public Pattern getPattern(Style style)
    {
        return patterns.get(style);
    }

    /** @return the style of the group's text; the default style if none was given */
    public Style getStyleForCapturingGroup(Pattern pattern, int group)
    {
        Style[] styles = groupStyles.get(pattern);
        if (styles != null && group < styles.length && styles[group] != null)
        {
            return styles[group];
        }
        return getDefaultStyle();
    }
}
