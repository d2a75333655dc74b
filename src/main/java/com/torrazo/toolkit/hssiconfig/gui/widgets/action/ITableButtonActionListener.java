/*
 * Like ActionListener, but actionPerformed may throw checked exceptions.
 */
package com.torrazo.toolkit.hssiconfig.gui.widgets.action;

import java.awt.event.ActionEvent;

public interface ITableButtonActionListener {
    void actionPerformed(final ActionEvent event) throws Exception;
}
