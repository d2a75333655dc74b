// Stand-in for MyDoggy's org.noos.xing.mydoggy.plaf.ui.cmp.ExtendedTableLayout (mydoggy-plaf), over TableLayout.
package org.noos.xing.mydoggy.plaf.ui.cmp;

import info.clearthought.layout.TableLayout;

/** A TableLayout; the flag says whether hidden components keep their cells (they do here). */
public class ExtendedTableLayout extends TableLayout {

    public ExtendedTableLayout(double[][] sizes) {
        super(sizes);
    }

    public ExtendedTableLayout(double[][] sizes, boolean takeInvisibleComponents) {
        super(sizes);
    }
}
