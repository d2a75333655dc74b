package com.torrazo.megawizard2.theme;

import javax.swing.UIManager;

/**
 * Look of the wizards: the wizard look (Swing's cross-platform look) or the platform's own.
 */
public class JRMWThemeManager {

    private static boolean navigationPanel = true;

    public static void initializeLookAndFeel(boolean mwLookAndFeel, boolean mwNavigationPanel) {
        navigationPanel = mwNavigationPanel;
        try {
            UIManager.setLookAndFeel(mwLookAndFeel ? UIManager.getCrossPlatformLookAndFeelClassName()
                    : UIManager.getSystemLookAndFeelClassName());
        } catch (Exception e) {
            // keep the current look
        }
    }

    public static boolean hasNavigationPanel() {
        return navigationPanel;
    }
}
