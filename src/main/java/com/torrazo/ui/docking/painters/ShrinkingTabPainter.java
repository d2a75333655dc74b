package com.torrazo.ui.docking.painters;

import java.awt.Dimension;

import javax.swing.border.Border;

import bibliothek.extension.gui.dock.theme.eclipse.stack.EclipseTabPane;
import bibliothek.extension.gui.dock.theme.eclipse.stack.tab.BorderedComponent;
import bibliothek.extension.gui.dock.theme.eclipse.stack.tab.InvisibleTab;
import bibliothek.extension.gui.dock.theme.eclipse.stack.tab.InvisibleTabPane;
import bibliothek.extension.gui.dock.theme.eclipse.stack.tab.RectGradientPainter;
import bibliothek.extension.gui.dock.theme.eclipse.stack.tab.TabComponent;
import bibliothek.extension.gui.dock.theme.eclipse.stack.tab.TabPainter;
import bibliothek.extension.gui.dock.theme.eclipse.stack.tab.TabPanePainter;
import bibliothek.gui.DockController;
import bibliothek.gui.Dockable;

/**
 * The eclipse theme's gradient tabs, but a tab may shrink to a few characters' width when the
 * stack is narrow, so that all tabs stay in one row instead of moving into a menu.
 */
public class ShrinkingTabPainter implements TabPainter {

    /** Narrowest width a tab shrinks to. */
    private static final int MIN_TAB_WIDTH = 40;

    private final TabPainter delegate = RectGradientPainter.FACTORY;

    public TabPanePainter createDecorationPainter(EclipseTabPane pane) {
        return delegate.createDecorationPainter(pane);
    }

    public TabComponent createTabComponent(EclipseTabPane pane, Dockable dockable) {
        return new RectGradientPainter(pane, dockable) {
            @Override
            public Dimension getMinimumSize() {
                Dimension size = super.getMinimumSize();
                return new Dimension(Math.min(size.width, MIN_TAB_WIDTH), size.height);
            }
        };
    }

    public InvisibleTab createInvisibleTab(InvisibleTabPane pane, Dockable dockable) {
        return delegate.createInvisibleTab(pane, dockable);
    }

    public Border getFullBorder(BorderedComponent target, DockController controller, Dockable dockable) {
        return delegate.getFullBorder(target, controller, dockable);
    }
}
