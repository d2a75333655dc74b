package com.torrazo.megacore.pcie.ui;

import javax.swing.table.JTableHeader;
import javax.swing.table.TableColumnModel;

/**
 * Header of the wizard's tables (BARs, address translation). The header is not reordered by
 * dragging: the columns keep the order the wizard's table models define.
 */
public class GroupableTableHeader extends JTableHeader {

    private static final long serialVersionUID = 1L;

    public GroupableTableHeader(TableColumnModel model) {
        super(model);
        setReorderingAllowed(false);
    }
}
