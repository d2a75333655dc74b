/*
 * Builds HTML tooltip text that describes a parameter descriptor, and picks a starting value for a
 * parameter. The description comes from the descriptor's IDisplayDetails extension. The body is
 * assembled first, and the bold heading is then inserted in front of it.
 */
package com.torrazo.ui.ientity.elementeditor;

import com.torrazo.entityinterfaces.IParameterDescriptor;
import com.torrazo.sopcmodel.extensions.IDisplayDetails;

import java.util.List;

public class ParameterUtil {
    
    ////////////////////////////////////////////////////////////////////////////////
    
    protected static String getInfoAboutParameter(IParameterDescriptor pd) {
        String description = getDescription(pd);
        
        StringBuilder sb = new StringBuilder();
        if (description != null && description.length() > 0) {
            sb.append("<html>");
            // Descriptions under 80 characters flow freely; longer ones get a 500-wide paragraph
            // so the text wraps instead of forming one very wide line.
            if (description.length() < 80) {
                sb.append("<p>");
            } else {
                sb.append("<p width=500>");
            }
            sb.append(description);
            sb.append("</p>");
        }

        String name = pd.getName();
        String displayName = pd.getDisplayName();
        if (name == null) { name = ""; }
        if (displayName == null) { displayName = ""; }
        // With name "clk" and display name "Clock" the heading reads Clock (clk); when both are
        // equal, or both are null, only the name is shown.
        if (name.equals(displayName)) {
            sb.insert(0, "<html><b>"+name+"</b>:<br> ");
        } else {
            sb.insert(0, "<html><b>"+displayName+"</b> (" + name + "):<br> ");            
        }

        String s = sb.toString();
        if (s.length() == 0) {
            s = null;
        }
            
        return s;
    }
    
    private static String getDescription(IParameterDescriptor pd) {
        String description = null;
        
        // Returns null when the descriptor has no IDisplayDetails extension.
        IDisplayDetails details = pd.getExtension(IDisplayDetails.class);
        if (details != null) {
            description = details.getDescription();
        }
        
        return description;
    }
    
    public static Object getInitialValue(IParameterValue param) {
        Object value = null;
        List<?> ranges = param.getLegalRanges();
        // The low end of the first legal range is used when that entry is a Range.
        if (ranges != null && ranges.size() > 0) {
            Object o = ranges.get(0);
            if (o instanceof IParameterDescriptor.Range) {
                value = ((IParameterDescriptor.Range)o).getLow();
            }
        }
        // Without a usable range, Integer[] types start at 0 and String[] types at the empty
        // string; any other type stays null.
        if (value == null) {
            Class<?> type = param.getType();
            if (type == Integer[].class) {
                value = 0;
            }
            if (type == String[].class) {
                value = "";
            }
        }
        return value;
    }
    
    ////////////////////////////////////////////////////////////////////////////////
    
}
