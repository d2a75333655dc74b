package com.torrazo.toolkit.hssiconfig.gui.widgets;

import com.torrazo.ui.app.base.BasicMessageIconProvider;
import com.torrazo.ui.components.LogMessageListTransferHandler;
import com.torrazo.ui.components.LogRecordListCellRenderer;

import java.awt.Dimension;
import java.awt.EventQueue;
import java.awt.Rectangle;
import java.awt.Toolkit;
import java.awt.datatransfer.Clipboard;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.AdjustmentEvent;
import java.awt.event.AdjustmentListener;
import java.awt.event.KeyEvent;
import java.util.logging.ConsoleHandler;
import java.util.logging.Formatter;
import java.util.logging.Handler;
import java.util.logging.Level;
import java.util.logging.LogRecord;
import java.util.logging.Logger;
import java.util.logging.SimpleFormatter;

import javax.swing.BorderFactory;
import javax.swing.DefaultListModel;
import javax.swing.JList;
import javax.swing.JMenuItem;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JScrollPane;
import javax.swing.TransferHandler;
import javax.swing.border.TitledBorder;

import net.miginfocom.swing.MigLayout;

/**
 * MessageViewer is an interactive panel that displays a list of log messages.
 * Clients use the public interface to create one and then display its JPanel component
 * to a visual container. Then the client writes messages to the MessageViewer, and
 * the viewer displays them. The user can copy the messages to the clipboard.
 * Clients do not need to create any other listeners or handlers to use the MessageViewer,
 * since the viewer itself is a complete handler.
 */
public class MessageViewer {

    /**
     * Stores all internal messages for display to the user
     */
    private Logger logger;
    /**
     * Creates a scroll pane that allows the list of log messages to be scrolled vertically
     */
    private JScrollPane scrollPane;

    /**
     * Panel that holds all other components of the MessageViewer
     */
    private JPanel panel;

    /**
     * Stores list of system messages, sent to this MessageViewer.
     */
    private DefaultListModel<Object> listModel;

    /**
     * Holds the list of system messages in a scrollable panel.
     * The renderer shows an icon per message level.
     * The transfer handler lets the end-user copy some or all messages to the
     * clipboard.
     */
    private JList<Object> messageList;

    /**
     * The console handler prints out
     * messages to the console. It is attached if the MessageViewer creator
     * sets the debug flag to true in the constructor, and never removed.
     */
    private ConsoleHandler consoleHandler;
    
    /**
     * Messages passed to logUserFine are only logged if this is true.
     */
    private boolean userDebugMode;
    
    /**
     * Set to true after scrolling the list to the newest message.
     * We always want the user to see new messages as they appear,
     * until they scroll, then we want to maintain their scroll position
     */
    private boolean userScrollable;

    /**
     * MessageViewer. Log messages appear according to the severity levels
     * of java.util.logging.Logger: INFO, WARNING, and SEVERE. In order to show
     * FINE messages, callers should set the debug flag to true,
     * and then use the Logger.fine() method.
     * @param logID name of the logger to use
     * @param debugMode set to true when fine and debug should be shown to user
     */
    public MessageViewer(String logID, boolean debugMode) {
        // start out scrolling to the newest message
        this.setUserScrollable(false);

        // Logger.getLogger returns the shared logger for this name, so viewers built with the same
        // logID share one logger, and each constructor adds another handler to it.
        logger = Logger.getLogger(logID);

        // Both the logger and the console handler are set to ALL, because a ConsoleHandler starts
        // at INFO and would otherwise drop FINE records even when the logger passes them.
        if (debugMode) {
            // do not pass messages on to the parent handlers
            logger.setUseParentHandlers(false);
            consoleHandler = new ConsoleHandler();
            consoleHandler.setLevel(Level.ALL);
            logger.setLevel(Level.ALL);
            logger.addHandler(consoleHandler);
        } else {
            // Without debug mode, FINE records from logFine are dropped by the logger before any
            // handler sees them. Parent handlers stay enabled, so records also go up the logger
            // tree.
            logger.setLevel(Level.INFO);
        }

        // create the JPanel to contain the GUI components
        panel = new JPanel(new MigLayout());
        panel.setBorder(BorderFactory.createTitledBorder(null, "Messages", TitledBorder.LEADING, TitledBorder.ABOVE_TOP));

        // store messages in list
        listModel = new DefaultListModel<Object>();
        messageList = new JList<Object>(listModel);
        messageList.setName("task_message_list");

        // this class handles copying messages to the clipboards
        messageList.setTransferHandler(new LogMessageListTransferHandler(new SimpleFormatter()));

        // keep the original message unchanged
        Formatter descFormatter = new Formatter() {

            @Override
            public String format(LogRecord record) {
                // The list shows only the raw message text, with no parameter substitution, level
                // or time. A record whose message is null shows as "null".
                return (record.getMessage() != null) ? record.getMessage() : "null";
            }
        };

        // build a renderer that has the icon provider and the text formatter
        messageList.setCellRenderer(new LogRecordListCellRenderer(new BasicMessageIconProvider(), descFormatter));

        scrollPane = new JScrollPane(messageList);
        scrollPane.setVisible(true);
        // Preferred and minimum sizes are equal, so the layout will not shrink the list below
        // 500x150 when space is tight.
        scrollPane.setPreferredSize(new Dimension(500, 150));
        scrollPane.setMinimumSize(new Dimension(500, 150));
        // Scroll-following rule: after each new message the flag is false, so the next scroll bar
        // adjustment jumps to the bottom and sets the flag. Later adjustments, including the
        // user's own drags, are left alone until the next message arrives.
        scrollPane.getVerticalScrollBar().addAdjustmentListener(new AdjustmentListener() {

            @Override
            public void adjustmentValueChanged(AdjustmentEvent e) {

                if (!isUserScrollable()) {
                    /**
                    * We want to scroll if the user has not yet done so,
                    * but as soon as the user does, we want to freeze
                    * the scroll bar so no more messages scroll out of view.
                    */
                    e.getAdjustable().setValue(e.getAdjustable().getMaximum());
                    setUserScrollable(true);
                }

            }
        });

        // span, grow and push let the scroll pane take all the panel's space in both directions.
        panel.add(scrollPane, "span, grow, push");

        // add popup menu options
        final JPopupMenu popupMenu = new JPopupMenu();
        JMenuItem menuItem;

        // Each item works out its enabled state from the list when asked, so no listener is needed
        // to keep it in step with new messages or with Clear.
        menuItem = new JMenuItem("Copy", KeyEvent.VK_C) {

            @Override
            public boolean isEnabled() {
                return !listModel.isEmpty();
            }
        };

        // This exports only the current selection; Select All has to run first to copy every
        // message.
        menuItem.addActionListener(new java.awt.event.ActionListener() {

            @Override
            public void actionPerformed(ActionEvent evt) {
                // get a transfer handler to help move messages from the list to the system clipboard
                TransferHandler handler = messageList.getTransferHandler();
                // get a java interface to the system clipboard
                Clipboard clipboard = Toolkit.getDefaultToolkit().getSystemClipboard();
                // copy the selected records
                handler.exportToClipboard(messageList, clipboard, TransferHandler.COPY);
            }
        });

        popupMenu.add(menuItem);

        menuItem = new JMenuItem("Select All", KeyEvent.VK_A) {

            @Override
            public boolean isEnabled() {
                return !listModel.isEmpty();
            }
        };

        menuItem.addActionListener(new java.awt.event.ActionListener() {

            @Override
            public void actionPerformed(ActionEvent evt) {
                int modelSize = messageList.getModel().getSize();
                //if there is data in the list, select it all:
                if (modelSize > 0) {
                    messageList.setSelectionInterval(0, modelSize - 1);
                }

            } // end of action listener

        });

        popupMenu.add(menuItem);

        menuItem = new JMenuItem("Clear") {

            @Override
            public boolean isEnabled() {
                return !listModel.isEmpty();
            }
        };

        menuItem.addActionListener(new java.awt.event.ActionListener() {

            @Override
            public void actionPerformed(ActionEvent evt) {
                // This empties only the display. The logger and its handlers are unchanged, and
                // all three menu items disable themselves once the list is empty.
                listModel.clear();
            }
        });

        popupMenu.add(menuItem);

        messageList.setComponentPopupMenu(popupMenu);

        // handle logging messages ourselves by appending them to the message list
        logger.addHandler(new Handler() {

            // Every record the logger lets through is appended, and a hidden scroll pane is made
            // visible again.
            @Override
            public void publish(LogRecord logRecord) {
                logMessage(logRecord, true);
            }

            @Override
            public void flush() {
                // ignore--message list has already been updated
            }

            @Override
            public void close() throws SecurityException {
                // no clean-up
            }
        });

        // now display all controls
        panel.setVisible(true);
    }

    /**
     * Sets whether messages passed to logUserFine are shown.
     * @param userDebug
     */
    public void setUserDebugMode(boolean userDebug) {
        userDebugMode = userDebug;
    }

    /**
     * Displays the initialized panel to a container client
     * @return visible (or visibly controlled) MessageViewer
     */
    public JPanel getComponent() {
        return panel;
    }

    /**
     * Provides access to log for alternative MessageViewer clients.
     * @return internal log
     */
    public Logger getLogger() {
        return logger;
    }

    /**
     * Logged into message list at info-level.
     * @param message
     */
    public void logInfo(String message) {
        logger.log(Level.INFO, message);
    }

    /**
     * Logged into message list at warning-level.
     * @param message
     */
    public void logWarning(String message) {
        logger.log(Level.WARNING, message);
    }

    /**
     * Logged into message list at severe-level.
     * @param message
     */
    public void logSevere(String message) {
        logger.log(Level.SEVERE, message);
    }

    /**
     * Logged at fine-level; only appears if the debug flag
     * was set in the constructor.
     * @param message
     */
    public void logFine(String message) {
        logger.log(Level.FINE, message);
    }

    /**
     * Logs a fine message to the user, but only if the debug flag
     * was set by the user to be true. This is NOT a duplicate of
     * logFine().
     */
    public void logUserFine(String message) {
        if (userDebugMode) {
            // This logs at INFO, not FINE, so it is shown even when debug mode is off in the
            // constructor. It is gated only by userDebugMode and marked by the "(debug)" prefix.
            logger.log(Level.INFO, "(debug)   " + message);
        }
    }

    /**
     * Allows methods outside of MessageViewer to write warning or message
     */
    public void logMessage(final LogRecord message, final boolean showMessageList) {

        // this may be called by another thread, so update swing on the event thread
        EventQueue.invokeLater(new Runnable() {

            @Override
            public void run() {

                boolean messageListIsVisible = scrollPane.isVisible();

                if (showMessageList && !messageListIsVisible) {
                    Rectangle originalBounds = panel.getBounds();

                    scrollPane.setVisible(true);

                    // keep the panel centered on its previous bounds
                    Dimension newSize = panel.getSize();
                    // Shifting by half the size change keeps the centre fixed. For example, if the
                    // width grows from 500 to 600, x moves by (500 - 600) / 2 = -50.
                    originalBounds.x = originalBounds.x + ((originalBounds.width - newSize.width) / 2);
                    originalBounds.y = originalBounds.y + ((originalBounds.height - newSize.height) / 2);
                    originalBounds.width = newSize.width;
                    originalBounds.height = newSize.height;

                    panel.setBounds(originalBounds);
                }

                // scroll to the new message on the next scroll bar adjustment
                MessageViewer.this.setUserScrollable(false);
                // The flag is cleared before the row is added, so the scroll bar change caused by
                // the new row is the one that scrolls to the bottom.
                listModel.addElement(message);

            }
        });
    }

    /**
     * The flag is written by the constructor, the scroll listener and the runnable queued by
     * logMessage. The listener and the runnable both run on the event thread.
     */
    private void setUserScrollable(boolean value) {
        userScrollable = value;
    }

    private boolean isUserScrollable() {
        return userScrollable;
    }
}
