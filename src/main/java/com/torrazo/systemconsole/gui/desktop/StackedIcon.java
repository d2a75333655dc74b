/*
 * Combines several icons into one by painting them in order at the same origin, so later icons
 * draw over earlier ones, while the size is taken from the first. create drops null entries but
 * needs a non-null first icon, which becomes the base.
 */
package com.torrazo.systemconsole.gui.desktop;

import java.awt.Component;
import java.awt.Graphics;
import java.util.List;

import javax.swing.Icon;

/**
 * Stacked icons
 *
 */
public class StackedIcon implements Icon {

    private final Icon[] stack;
    private final int width;
    private final int height;

    public static StackedIcon create(List<Icon> icons){
        return StackedIcon.create(icons.toArray(new Icon[icons.size()]));
    }

    public static StackedIcon create(Icon... icons){
        // An empty array or a null base is rejected because the size comes from stack[0]; later
        // nulls are allowed, e.g. (base, null, badge) gives a two-icon stack.
        if(icons.length==0 || icons[0]==null){
            throw new IllegalArgumentException("Must provide a base icon");
        }
        int n=0;
        for(Icon icon : icons){
            if(icon!=null) n++;
        }
        // The first pass counts the non-null icons so the array is sized exactly, and the second
        // pass copies them in their original order.
        Icon[] stack=new Icon[n];
        int j=0;
        for(Icon icon : icons){
            if(icon!=null) stack[j++]=icon;
        }
        return new StackedIcon(stack);
    }


    private StackedIcon(Icon[] icons){
        stack=icons;
        width=stack[0].getIconWidth();
        height=stack[0].getIconHeight();
    }


    
    public void paintIcon(Component c, Graphics g, int x, int y) {
        for(Icon icon : stack){
            icon.paintIcon(c,g,x,y);
        }
    }

    public int getIconWidth() {
        return width;
    }

    public int getIconHeight() {
        return height;
    }
}
