/*
 * Static Swing helpers for desktop UI code. They place dialogs beside or centred on an owner and
 * keep them on screen, build text dialogs that close on Escape, and run work on the event dispatch
 * thread, logging any failure. They also read the clipboard as text, write images to files, and
 * set the look and feel and default fonts at startup. The IEditor overloads turn the editor's
 * component into its enclosing Window or bounds, then call the Window or Rectangle overloads,
 * which fall back to the whole screen when there is no owner. The initializeUi methods replace
 * UIManager defaults, and the new values reach components created or updated after the call.
 */
package com.torrazo.ui.util;

import com.torrazo.ui.app.IEditor;
import com.torrazo.ui.components.IComponentProvider;
import com.torrazo.ui.components.ListDragSelectionListener;
import com.torrazo.ui.util.weblauncher.WebBrowserLauncher;
import com.torrazo.utilities.AltString;
import com.torrazo.utilities.AltSystem;
import com.torrazo.utilities.Utilities;
import com.torrazo.utilities.log.LogUtils;

import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.EventQueue;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.Insets;
import java.awt.Rectangle;
import java.awt.Toolkit;
import java.awt.Window;
import java.awt.datatransfer.DataFlavor;
import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;
import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.text.MessageFormat;
import java.util.Arrays;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.logging.Logger;

import javax.imageio.ImageIO;
import javax.swing.AbstractAction;
import javax.swing.AbstractButton;
import javax.swing.Action;
import javax.swing.Icon;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JTable;
import javax.swing.KeyStroke;
import javax.swing.ListSelectionModel;
import javax.swing.LookAndFeel;
import javax.swing.ToolTipManager;
import javax.swing.UIManager;
import javax.swing.WindowConstants;
import javax.swing.plaf.FontUIResource;

import net.miginfocom.swing.MigLayout;

public class UiUtils {

    /**
     * getBounds returns null for a null editor or one without a component, so the dialog is then
     * centred on the screen.
     */
    public static void centerDialog(IEditor<?> owner, Window dialog) {
        Rectangle bounds = getBounds(owner);
        centerDialog(bounds, dialog);
    }

    /**
     * Worked example: an owner at (100,100) sized 800x600 and a dialog of 200x100 give x =
     * 100+400-100 = 400 and y = 100+300-50 = 350, before clamping to the screen.
     */
    public static void centerDialog(Rectangle ownerBounds, Window dialog) {
        if (ownerBounds == null) {
            Dimension screensize = Toolkit.getDefaultToolkit().getScreenSize();
            ownerBounds = new Rectangle(screensize);
        }
        Rectangle dialogBounds = dialog.getBounds();
        dialogBounds.x =  ownerBounds.x + ownerBounds.width / 2 - dialogBounds.width / 2;
        dialogBounds.y =  ownerBounds.y + ownerBounds.height / 2 - dialogBounds.height / 2;
        ensureBoundsAreOnScreen(dialogBounds);
        dialog.setBounds(dialogBounds);
    }

    public static void placeDialogOnRight(IEditor<?> owner, Window dialog) {
        Rectangle bounds = getBounds(owner);
        placeDialogOnRight(bounds, dialog);
    }

    /**
     * The dialog's left edge meets the owner's right edge. If that runs past the screen, the clamp
     * pulls it back left over the owner: with a 1920-wide screen, an owner at x=1200 of width 700
     * and a 300-wide dialog, x goes from 1900 to 1620.
     */
    public static void placeDialogOnRight(Rectangle ownerBounds, Window dialog) {
        if (ownerBounds == null) {
            Dimension screensize = Toolkit.getDefaultToolkit().getScreenSize();
            ownerBounds = new Rectangle(screensize);
        }
        Rectangle dialogBounds = dialog.getBounds();
        dialogBounds.x = ownerBounds.x + ownerBounds.width;
        dialogBounds.y =  ownerBounds.y + ownerBounds.height / 2 - dialogBounds.height / 2;
        ensureBoundsAreOnScreen(dialogBounds);
        dialog.setBounds(dialogBounds);
    }

    /**
     * Edits the rectangle in place against the default screen's size. Width and height are shrunk
     * before the right and bottom checks, so moving x or y back can never make them negative. For
     * example, a 2500-wide rectangle on a 1920 screen becomes 1920 wide with x = 0.
     */
    public static void ensureBoundsAreOnScreen(Rectangle dialogBounds) {
        Dimension screensize = Toolkit.getDefaultToolkit().getScreenSize();
        if (dialogBounds.x < 0) {
            dialogBounds.x = 0;
        }
        if (dialogBounds.width > screensize.width) {
            dialogBounds.width = screensize.width;
        }
        if (dialogBounds.height > screensize.height) {
            dialogBounds.height = screensize.height;
        }
        if (dialogBounds.x + dialogBounds.width > screensize.width) {
            dialogBounds.x = screensize.width - dialogBounds.width;
        }
        if (dialogBounds.y < 0) {
            dialogBounds.y = 0;
        }
        if (dialogBounds.y + dialogBounds.height > screensize.height) {
            dialogBounds.y = screensize.height - dialogBounds.height;
        }
    }

    /**
     * Component.getBounds returns a copy, so the clamped rectangle has to be written back with
     * setBounds.
     */
    public static void ensureBoundsAreOnScreen(Window window) {
        Rectangle bounds = window.getBounds();
        ensureBoundsAreOnScreen(bounds);
        window.setBounds(bounds);
    }

    public static void showModalTextDialog(IEditor<?> owner, String dialogTitle, String contents) {
        showTextDialog(owner, dialogTitle, contents, true);
    }

    public static void showTextDialog(IEditor<?> owner, String dialogTitle, String contents) {
        showTextDialog(owner, dialogTitle, contents, false);
    }

    /**
     * Only JFrame and JDialog owners are kept. Any other Window, or null, yields a dialog with no
     * owner, and the cast on null only picks the JDialog constructor overload.
     */
    public static JDialog createDialog(Window owner, String dialogTitle, boolean modal) {
        JDialog dialog;
        if (owner instanceof JFrame) {
            dialog = new JDialog((JFrame) owner, dialogTitle, modal);
        } else if (owner instanceof JDialog) {
            dialog = new JDialog((JDialog) owner, dialogTitle, modal);
        } else {
            dialog = new JDialog((JDialog) null, dialogTitle, modal);
        }
        return dialog;
    }

    /**
     * The owner must not be null, because getComponent is called on it directly. A component that
     * is not inside a window gives a dialog with no owner.
     */
    public static JDialog createDialog(IEditor<?> owner, String dialogTitle, boolean modal) {
        Window window = getWindow(owner.getComponent());
        return createDialog(window, dialogTitle, modal);
    }

    public static void showTextDialog(IEditor<?> owner, String dialogTitle, String contents, boolean modal) {
        Window window = getWindow(owner.getComponent());
        showTextDialog(window, dialogTitle, contents, modal);
    }

    /**
     * A null owner centres the dialog on the screen. Centring happens after createTextDialog has
     * packed the dialog, because it reads the dialog's packed size.
     */
    public static void showTextDialog(Window owner, String dialogTitle, String contents, boolean modal) {
        JDialog dialog = createTextDialog(owner, dialogTitle, contents, modal);
        centerDialog(owner == null ? null :owner.getBounds(), dialog);
        dialog.setVisible(true);
    }

    public static JDialog createTextDialog(Window owner, String dialogTitle, String contents, boolean modal) {
        return createTextDialog(owner, dialogTitle, contents, modal, new HashMap<String, Icon>());
    }

    /**
     * The owner rules match createDialog. The dialog disposes itself when closed from its title
     * bar, but the Close button and Escape only hide it, which also returns control from
     * setVisible for a modal dialog.
     */
    public static JDialog createTextDialog(Window owner, String dialogTitle, String contents,
                                           boolean modal, Map<String, Icon> imageMap) {
        JDialog dialog;
        if (owner instanceof JFrame) {
            dialog = new JDialog((JFrame) owner, dialogTitle);
        } else if (owner instanceof JDialog) {
            dialog = new JDialog((JDialog) owner, dialogTitle);
        } else {
            dialog = new JDialog((JDialog) null, dialogTitle);
        }

        JPanel panel = new JPanel(new MigLayout("wrap 1,fill"));
        dialog.getContentPane().add(panel);
        dialog.setModal(modal);
        dialog.setDefaultCloseOperation(WindowConstants.DISPOSE_ON_CLOSE);

        TextPanel textArea = new TextPanel(contents, imageMap);
        panel.add(textArea, "growx,growy");

        final JDialog finalDialog = dialog;
        Action dismissAction = new AbstractAction(UiUtilStrings.CLOSE.toString()) {
            @Override
            public void actionPerformed(ActionEvent e) {
                finalDialog.setVisible(false);
            }
        };

        // Only modal dialogs get a Close button. getRootPane works here only because the panel was
        // added to the dialog's content pane first, and it would return null otherwise.
        if (modal) {
            JButton closeButton = new JButton(dismissAction);
            closeButton.setName("close");
            panel.add(closeButton,"right");
            closeButton.getRootPane().setDefaultButton(closeButton);
        }

        // Binding on the panel with WHEN_IN_FOCUSED_WINDOW makes Escape close the dialog whichever
        // child has focus, modal or not.
        panel.getInputMap(JComponent.WHEN_IN_FOCUSED_WINDOW).put(KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE, 0), "dismiss_window");
        panel.getActionMap().put("dismiss_window", dismissAction);

        // Packing here sizes the dialog, so callers can centre it from its real bounds.
        dialog.pack();
        return dialog;
    }

    public static void invokeAndWait(Runnable runnable) {
        invokeAndWait(runnable, null);
    }

    /**
     * Runs the task inline when already on the dispatch thread, because EventQueue.invokeAndWait
     * throws if called from that thread. Every exception is caught and logged, as SEVERE text plus
     * a FINEST stack trace, and none is rethrown, so the caller cannot tell whether the task ran.
     * Off the dispatch thread, exceptions from the task arrive wrapped in
     * InvocationTargetException.
     */
    public static void invokeAndWait(Runnable runnable, Logger logger) {
        try {
            if (EventQueue.isDispatchThread()) {
                runnable.run();
            } else {
                EventQueue.invokeAndWait(runnable);
            }
        }
        catch (Exception e) {
            if (logger == null) {
                logger = LogUtils.getDebugLogger();
            }
            String format = UiUtilStrings.INTERNAL_ERROR_FORMAT.toString();
            String text = MessageFormat.format(format, e);
            logger.severe(text);
            String stacktrace = getStackTrace(e);
            logger.finest(stacktrace);
        }
    }

    public static String getStackTrace(Throwable e) {
        StringWriter writer = new StringWriter();
        PrintWriter printWriter = new PrintWriter( writer );
        e.printStackTrace( printWriter );
        return writer.toString();
    }

    /**
     * Turns each newline into <br> behind an <html> prefix, so a Swing label or tooltip shows the
     * trace on several lines.
     */
    public static String getHtmlStackTrace(Throwable e) {
        String trace = getStackTrace(e);
        trace = "<html>"+trace.replaceAll("\n","<br>");
        return trace;
    }

    public static void addDragSelectionListener(JList list) {
        ListDragSelectionListener mouse = new ListDragSelectionListener();
        list.addMouseListener(mouse);
        list.addMouseMotionListener(mouse);
    }

    /**
     * KeyStroke parsing accepts forms such as "F" or "control S" and takes their key code, e.g.
     * "F" gives VK_F. Null or unparsable text gives 0, the undefined key code, meaning no
     * mnemonic.
     */
    public static int createMnemonic(String mnemonic) {
        KeyStroke ks = KeyStroke.getKeyStroke(mnemonic);
        if (ks != null) {
            return ks.getKeyCode();
        } else {
            return 0;
        }
    }

    /**
     * Arial is used only when the default language is en, fr, it, de or es. Any other language,
     * e.g. "ja", gets the logical SansSerif font, which the JDK maps to fonts covering more
     * scripts.
     */
    public static String getDefaultSansSerifFontName(){
        Locale locale = Locale.getDefault();
        String language = locale.getLanguage();
        List<String> romanLanguages = Arrays.asList("en","fr","it","de","es");
        boolean useGenericSansSerifFont = false;
        if(!romanLanguages.contains(language)){
            useGenericSansSerifFont = true;
        }
        String fontName = "Arial";
        if(useGenericSansSerifFont) fontName = "SansSerif";
        return fontName;
    }

    /**
     * The walk starts at the parent and climbs to the first Window. It returns null for a
     * component that has not yet been added to a window.
     */
    public static Window getWindow(JComponent component) {
        if (component == null) {
            return null;
        }
        Container ancestor = component.getParent();
        while (ancestor != null && !(ancestor instanceof Window)) {
            ancestor = ancestor.getParent();
        }
        if (ancestor != null && ancestor instanceof Window) {
            return (Window) ancestor;
        }
        return null;
    }


    /**
     * Prefers the enclosing window's bounds. Without a window, it uses the component's own bounds,
     * which are in its parent's coordinates, and it returns null when the editor or its component
     * is null.
     */
    public static Rectangle getBounds(IEditor<?> editor) {
        if (editor == null) {
            return null;
        }
        Rectangle bounds = null;
        JComponent comp = editor.getComponent();
        if (comp != null) {
            Window window = UiUtils.getWindow(comp);
            if (window != null) {
                bounds = window.getBounds();
            } else {
                bounds = comp.getBounds();
            }
        }
        return bounds;
    }


    /**
     * Only the left and right insets change, to 7 pixels each; top and bottom keep the look and
     * feel's values.
     */
    public static void setNarrowMargin(AbstractButton button) {
        Insets margin = button.getMargin();
        margin.left = 7;
        margin.right = 7;
        button.setMargin(margin);
    }
    
    public static void setMargins(AbstractButton button, int size) {
        Insets margin = button.getMargin();
        margin.left = size;
        margin.right = size;
        margin.top = size;
        margin.bottom = size;
        button.setMargin(margin);
    }

    /**
     * Replaces the selection with the single given row, then scrolls so that row's first cell,
     * including its spacing, is visible.
     */
    public static void selectAndScrollToTableRow(JTable table, int row) {
        ListSelectionModel model = table.getSelectionModel();
        model.setSelectionInterval(row, row);
        Rectangle rect = table.getCellRect(row, 0, true);
        table.scrollRectToVisible(rect);
    }

    public static void ensureSafeAsciiCaseConversion() {
        String lower = "abcdefghijklmnopqrstuvwxyz";
        String upper = "ABCDEFGHIJKLMNOPQRSTUVWXYZ";
        boolean goodToUpper = lower.toUpperCase().equals(upper);
        boolean goodToLower = upper.toLowerCase().equals(lower);
        if (!goodToUpper || !goodToLower) {
            Locale.setDefault(Locale.ENGLISH);
        }
    }

    /**
     * The given component itself is checked first, then each ancestor, and null is returned when
     * none implements IComponentProvider.
     */
    public static IComponentProvider getComponentProvider(Component comp){
        while (comp != null) {
            if (comp instanceof IComponentProvider) {
                return (IComponentProvider) comp;
            } else {
                comp = comp.getParent();
            }
        }
        return null;
    }

    /**
     * Safe to call from any thread, since the work is queued on the dispatch thread and runs
     * later. Setting always-on-top and clearing it at once lifts the window above others without
     * leaving it pinned.
     */
    public static void bringToFront(final Window window) {
        if (window == null) {
            return;
        }
        EventQueue.invokeLater(new Runnable() {
            public void run() {
                window.toFront();
                window.setAlwaysOnTop(true);
                window.setAlwaysOnTop(false);
            }
        });
    }

    /**
     * The image must be fully loaded. An unloaded image reports -1 for its size, which makes the
     * BufferedImage constructor throw, and that exception is not caught. Missing parent folders
     * are created first.
     */
    public static boolean writeImage(Image image, String path) {
        BufferedImage b = new BufferedImage(image.getWidth(null), image.getHeight(null), BufferedImage.TYPE_INT_ARGB);
        Graphics g = b.createGraphics();
        g.drawImage(image, 0, 0, null);
        try {
            File file = new File(path);
            File dir = file.getAbsoluteFile().getParentFile();
            if (dir != null) {
                dir.mkdirs();
            }
            // The greedy pattern removes everything up to the last dot, so "shot.png" gives the
            // format "png". A name without a dot is passed whole as the format.
            String suffix = file.getName().replaceAll(".*\\.","");
            ImageIO.write(b,suffix,file);
            return true;
        }
        catch (IOException e) {
            LogUtils.getDebugLogger().severe("Couldn't write image file: "+path);
            LogUtils.getDebugLogger().finest(UiUtils.getStackTrace(e));
            return false;
        }
    }

    /**
     * The read happens on the dispatch thread and blocks until it finishes. Any failure, such as
     * clipboard content that is not text, returns the exception's stack trace in place of the
     * clipboard text.
     */
    public static String getClipboardAsText() {
        final Utilities.Mutable<String> string = new Utilities.Mutable<String>();
        invokeAndWait(new Runnable() {
            public void run() {
                String s;
                try {
                    s = (String) Toolkit.getDefaultToolkit().getSystemClipboard().getData(DataFlavor.stringFlavor);
                } catch (Exception e) {
                    s = getStackTrace(e);
                }
                string.set(s);
            }
        });
        return string.get();
    }

    public static void openUrl(String url) {
        WebBrowserLauncher.openUrl(url);
    }

    /**
     * The base size comes from the current TextPane font, or 11 when it has none. A non-empty
     * QSYS_FONTSIZE overrides it with a floor of 11, so "9" becomes 11 and "14" stays 14.
     */
    public static void initializeUi() {
        int fontsize = 11;
        Font defaultFont = UIManager.getDefaults().getFont("TextPane.font");
        fontsize = (defaultFont != null) ? defaultFont.getSize() : fontsize;
        String qsysSize = AltSystem.getenv("QSYS_FONTSIZE");
        if (qsysSize != null && !qsysSize.isEmpty()) {
            int size = AltString.stringToInt(qsysSize);
            if (size < 11)
                size = 11;
            fontsize = size;
        }
        initializeUi(fontsize);
    }

    /**
     * The GTK system look and feel is swapped for the cross-platform one. If setting it fails, the
     * current look and feel stays. Fonts and the non-bold setting change only when the active look
     * and feel is Metal, and sizes of zero or below fall back to 11. Tooltips stay up for 25
     * seconds.
     */
    public static void initializeUi(int fontSize) {
        String lookAndFeel = UIManager.getSystemLookAndFeelClassName();

        if (lookAndFeel.equals("com.sun.java.swing.plaf.gtk.GTKLookAndFeel"))
            lookAndFeel = UIManager.getCrossPlatformLookAndFeelClassName();

        try {
            UIManager.setLookAndFeel(lookAndFeel);
        } catch (Exception ignore) {
        }

        LookAndFeel laf = UIManager.getLookAndFeel();
        if ("Metal".equals(laf.getID())) {
            if (fontSize <= 0) {
                fontSize = 11;
            }

            UIManager.put("swing.boldMetal", Boolean.FALSE);
            setDefaultSwingFont(fontSize);
        }

        ToolTipManager.sharedInstance().setDismissDelay(25000);
    }

    /**
     * Sets "defaultFont" for look and feels that read that key. It then replaces every default
     * currently holding a FontUIResource with one shared plain font, so bold defaults become plain
     * too. Using a UIResource lets a later look-and-feel change replace these fonts again.
     */
    private static void setDefaultSwingFont(int fontSize) {
        String fontName = getDefaultSansSerifFontName();
        String plainFontDescription = fontName + "-" + "PLAIN" + "-" + fontSize;
        Font plainFont = Font.decode(plainFontDescription);
        UIManager.getLookAndFeelDefaults().put("defaultFont", plainFont);

        FontUIResource fontResource =new FontUIResource(fontName, Font.PLAIN, fontSize);

        Enumeration keys = UIManager.getDefaults().keys();
        while (keys.hasMoreElements()) {
            Object key = keys.nextElement();
            Object value = UIManager.get(key);
            if (value != null && value instanceof FontUIResource) {
                UIManager.put(key, fontResource);
            }
        }
    }

    /**
     * Color 0 is opaque black as an RGB value; the offsets are in pixels.
     */
    public static final int DEFAULT_MESSAGE_COLOR = 0;
    public static final int DEFAULT_MESSAGE_X_OFFSET = 20;
    public static final int DEFAULT_MESSAGE_Y_OFFSET = 30;

    public static void paintMessage (Graphics g, JComponent component, String message) {
        paintMessage(g, component, message, DEFAULT_MESSAGE_COLOR,
                DEFAULT_MESSAGE_X_OFFSET, DEFAULT_MESSAGE_Y_OFFSET);
    }

    /**
     * Null or empty messages draw nothing. The text's baseline starts at the given offsets from
     * the component's bounds origin, which is in its parent's coordinates. Color(int) ignores the
     * top byte, so the colour is always opaque.
     */
    public static void paintMessage (Graphics g, JComponent component, String message,
                                     int colorRGB, int emptyMessageXOffset, int emptyMessageYOffset) {
        if ((message != null) && (message.length() > 0)) {
            Rectangle bounds = component.getBounds();
            Color color = new Color (colorRGB);
            g.setColor(color);
            g.drawString(message, bounds.x + emptyMessageXOffset,
                    bounds.y + emptyMessageYOffset);
        }
    }

}
