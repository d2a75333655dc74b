package com.torrazo.sopcmodel.extensions;

import javax.swing.Icon;

/**
 * An element with an icon of its own.
 */
public interface IGetIcon
{
    Icon getIcon();
}
