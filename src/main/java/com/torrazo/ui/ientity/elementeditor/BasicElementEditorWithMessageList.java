package com.torrazo.ui.ientity.elementeditor;

import com.torrazo.entityinterfaces.IElement;
import com.torrazo.entityinterfaces.message.IMessage;
import com.torrazo.sopcmodel.util.logger.BasicMessageFormatter;
import com.torrazo.ui.components.BasicRightClickSelectionBehavior;
import com.torrazo.ui.components.IComponentProvider;
import com.torrazo.ui.components.ILinearSelectionAdapter;
import com.torrazo.ui.components.ILinearSelectionBehavior;
import com.torrazo.ui.components.IMessageIconProvider;
import com.torrazo.ui.components.LogMessageListTransferHandler;
import com.torrazo.ui.components.LogRecordListCellRenderer;
import com.torrazo.ui.ientity.messages.BasicMessageFilter;
import com.torrazo.ui.ientity.messages.MessageIconProvider;
import com.torrazo.ui.ientity.messages.MessageLoggerAdapter;
import com.torrazo.ui.util.UiUtils;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.EventQueue;
import java.awt.Point;
import java.awt.datatransfer.Clipboard;
import java.awt.event.ActionEvent;
import java.awt.event.MouseEvent;
import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;
import java.util.List;
import java.util.logging.Filter;
import java.util.logging.Formatter;
import java.util.logging.LogRecord;

import javax.swing.AbstractAction;
import javax.swing.BorderFactory;
import javax.swing.DefaultListModel;
import javax.swing.Icon;
import javax.swing.JComponent;
import javax.swing.JList;
import javax.swing.JPopupMenu;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.TransferHandler;
import javax.swing.event.MouseInputAdapter;

/**
 * Basic element editor provider extended to display messages sent
 * to setMessages in a list component.
 */
public class BasicElementEditorWithMessageList extends BasicElementEditor {

    /** Filter messages. */
    private Filter filter;
    /** Formatter for messages in display list (multiline). */
    private Formatter displayFormatter;
    /** Formatter for messages in copy clipboard (one-line). */
    private Formatter copyFormatter;

    /**
     * This icon is a fallback, used only when the element class supplies none.
     */
    private Icon icon;

    /**
     * This is set by getComponent. Until then updateFinishEnabled does nothing.
     */
    private Component comp;
    
    /**
     * The default true means errors never change the Finish button.
     */
    private boolean allowErrors = true;
    /*
     * how much vertical space stuff has on top of the table
     * (0.8 = 80% of space goes to properties table).
     */
    static final double SPLIT_PANEL_DIVIDER_PROPORTION = 0.8;
    /*
     * factor for resizing into account that the divider takes up vertical
     * space between parameters area and messages area
     */
    static final double DIVIDER_OVERHEAD = 0.1;
    
    static final String CONTEXT_MENU_COPY_LABEL = "Copy";
    static final String CONTEXT_MENU_SELECT_ALL_LABEL = "Select All";
    static final String NL = "\n";
    /** name of the context menu for the message list. */
    static final String MESSAGE_LIST_CONTEXT_MENU_NAME = "message_list_context_menu";

    /**
     * Instantiate.
     *
     * @param icon Element type icon.
     * @param showDebugMessages If true, setMessages shall show debug messages.
     * @param useValueStringEditor passed on to {@link BasicElementEditor}.
     */
    public BasicElementEditorWithMessageList(
        IElement element,
        VisibilityMode visibilityMode,
        Icon icon,
        boolean showDebugMessages,
        boolean useValueStringEditor) {
        super(element, visibilityMode, useValueStringEditor);
        this.icon = icon;
        displayFormatter = new BasicMessageFormatter(true);
        copyFormatter = new BasicMessageFormatter(false);
        filter = new BasicMessageFilter(showDebugMessages);
    }
    
    /**
     * Set allowErrors. If true (default), error messages do not affect the
     * Finish button. If false, the Finish button is only enabled when the
     * messages passed to setMessages did not contain errors.
     *
     * @param allowErrors If false, Finish button is disabled while there are errors.
     */
    public void setAllowErrors(boolean allowErrors) {
        this.allowErrors = allowErrors;
    }
    
    /* (non-Javadoc)
     * @see com.torrazo.ui.ientity.elementeditor.BasicElementEditor#getIcon()
     */
    @Override
    protected Icon getIcon() {
        Icon classIcon = super.getIcon();
        if (classIcon != null) {
            return classIcon;
        }
        return icon;
    }

    /**
     * One model is kept for the life of the editor. setMessages can fill it before the component
     * is built, and the list shows those records once it is.
     */
    private DefaultListModel listModel = new DefaultListModel();
    /**
     * The Finish button is cached after the first successful lookup.
     */
    Component finishButton;

    /**
     * {@inheritDoc}
     */
    @Override
    public JComponent getComponent() {
        JComponent c = super.getComponent();
        //the default BasicElementEditor's preferred size.
        Dimension topSize = c.getPreferredSize();

        JSplitPane panel = new JSplitPane(JSplitPane.VERTICAL_SPLIT);
        // A proportional location only takes effect once the pane has a size. The resize weight
        // below keeps the same 80/20 share on later resizes.
        panel.setDividerLocation(SPLIT_PANEL_DIVIDER_PROPORTION);
        panel.setResizeWeight(SPLIT_PANEL_DIVIDER_PROPORTION);
        panel.add(c, JSplitPane.TOP);


        IMessageIconProvider iconProvider = new MessageIconProvider();

        // The list is created with the shared model, so records added later appear without
        // rebuilding.
        final JList messageList = getListWithContextMenu(listModel);
        messageList.setCellRenderer(new LogRecordListCellRenderer(iconProvider, getDisplayFormatter()));

        // Copy uses the one-line formatter, while cells are drawn with the multiline one.
        messageList.setTransferHandler(new LogMessageListTransferHandler(getCopyFormatter()));
        UiUtils.addDragSelectionListener(messageList);

        // The message area is four rows high.
        messageList.setVisibleRowCount(4);
        JScrollPane scrollPane = new JScrollPane(messageList);
        scrollPane.setName("messages_container");
        scrollPane.setBorder(BorderFactory.createCompoundBorder(
                BorderFactory.createEmptyBorder(5, 2, 0, 2), scrollPane.getBorder()));
        
        //make the messages list not to stretch beyond the size of the message area
        Dimension size = scrollPane.getPreferredSize();
        // The width is pinned to the panel so long messages do not widen the editor.
        size.width = panel.getPreferredSize().width;
        scrollPane.setPreferredSize(size);        

        panel.add(scrollPane,
                JSplitPane.BOTTOM);
        comp = panel;

        Dimension totalSize = comp.getPreferredSize();
        // Height is grown so the top keeps about its preferred size after the split. For example,
        // a top height of 400 gives 400 / (0.8 - 0.1) = 571.
        totalSize.height = (int) (topSize.height / (SPLIT_PANEL_DIVIDER_PROPORTION - DIVIDER_OVERHEAD));
        comp.setPreferredSize(totalSize);
        return panel;
    }

    private JList getListWithContextMenu(DefaultListModel model) {
        final JList list = new JList(model);
        list.addMouseListener(new MouseInputAdapter() {
            public void mousePressed(final MouseEvent e) {
                super.mousePressed(e);
                // Only the right button opens the menu. The click first adjusts the selection, so
                // Copy acts on the row under the pointer.
                if (e.getButton() == MouseEvent.BUTTON3) {
                    getRightClickSelectionBehavior(list).onMouseEvent(e);
                    // A new popup is built on every right press.
                    JPopupMenu popup = new JPopupMenu();
                    popup.setName(MESSAGE_LIST_CONTEXT_MENU_NAME);
                    popup.add(new AbstractAction(CONTEXT_MENU_COPY_LABEL) {
                        public void actionPerformed(ActionEvent event) {
                            Clipboard clipboard = list.getToolkit().getSystemClipboard();
                            TransferHandler transferHandler = list.getTransferHandler();
                            // Copy goes through the list's transfer handler. Without one, the
                            // action does nothing.
                            if (transferHandler != null) {
                                transferHandler.exportToClipboard(list, clipboard, TransferHandler.COPY);
                            }
                        }
                    });

                    popup.add(new AbstractAction(CONTEXT_MENU_SELECT_ALL_LABEL) {
                        public void actionPerformed(ActionEvent event) {
                            // The size is read when the action fires, but the selection is applied
                            // later on the event queue.
                            final int size = list.getModel().getSize();
                            EventQueue.invokeLater(new Runnable() {
                                public void run() {
                                    list.setSelectionInterval(0, size - 1);
                                }
                            });
                        }
                    });
                    popup.show(e.getComponent(), e.getX(), e.getY());
                }
            }
        });
        return list;
    }//getListWithContextMenu()

    /**
     * Adapts the JList selection calls to the shared right-click selection behavior.
     */
    private ILinearSelectionBehavior getRightClickSelectionBehavior(final JList list) {
        return new BasicRightClickSelectionBehavior(
            new ILinearSelectionAdapter() {
                public int[] getSelectedIndices() {
                    return list.getSelectedIndices();
                }

                public int locationToIndex(Point point) {
                    return list.locationToIndex(point);
                }

                public void setSelectedIndices(int[] indices) throws NoncontiguousSelectionsUnsupportedException {
                    list.setSelectedIndices(indices);
                }

                public void setSelectedIndices(int start, int end) {
                    list.setSelectionInterval(start, end);
                }
            });
    }//getRightClickSelectionBehavior()

    /**
     * Retrieving the listModel.
     *
     * @return the DefaultListModel holding the displayed log records.
     */
    protected DefaultListModel getListModel() {
        return listModel;
    }

    /**
     * Get display formatter. Default formatter generates
     * multiline format intended for display components.
     *
     * @return Formatter
     */
    public Formatter getDisplayFormatter() {
        return displayFormatter;
    }

    /**
     * Set display formatter. Default formatter generates
     * multiline format intended for display components.
     *
     * @param formatter Formatter.
     */
    public void setDisplayFormatter(Formatter formatter) {
        this.displayFormatter = formatter;
    }

    /**
     * Get copy formatter. Default formatter generates
     * one-line format intended for flavor copy clipboard.
     *
     * @return Formatter.
     */
    public Formatter getCopyFormatter() {
        return copyFormatter;
    }

    /**
     * Set copy formatter. Default formatter generates
     * one-line format intended for flavor copy clipboard.
     *
     * @param formatter Formatter.
     */
    public void setCopyFormatter(Formatter formatter) {
        this.copyFormatter = formatter;
    }

    /**
     * Get filter. By default, it filters out debug messages
     * unless debug messages were requested on construction.
     *
     * @return Filter.
     */
    public Filter getFilter() {
        return filter;
    }

    /**
     * Set filter. By default, it filters out debug messages
     * unless debug messages were requested on construction.
     *
     * @param filter Filter.
     */
    public void setFilter(Filter filter) {
        this.filter = filter;
    }

    /**
     * Shows the messages in the list, sorted by descending severity.
     *
     * @see com.torrazo.ui.ientity.elementeditor.BasicElementEditor#setMessages(java.util.List)
     */
    //the list is updated on the event dispatch thread.
    protected void setMessages(final List<IMessage> messages) {
        // All work runs on the event dispatch thread. The caller's list is sorted in place there,
        // so it must be mutable and is reordered.
        EventQueue.invokeLater(new Runnable() {
            public void run() {
                final Comparator<IMessage> comparator = new Comparator<IMessage>() {
                    @Override
                    public int compare(IMessage o1, IMessage o2) {
                        // Higher severity comes first. The sort is stable, so equal levels keep
                        // their incoming order.
                        return (o2.getLevel().getSeverity() - o1.getLevel().getSeverity());
                    }
                };
                Collections.sort(messages, comparator);
                getListModel().clear();
                boolean anyErrors = false;
                for (Iterator<IMessage> it = messages.iterator(); it.hasNext();) {
                    IMessage message = it.next();
                    // Errors are counted before filtering, so an error hidden by the filter still
                    // disables Finish.
                    switch (message.getLevel()) {
                    case Error:
                    case ToDoError:
                        anyErrors = true;
                        break;
                    default:
                        break;
                    }

                    LogRecord record = MessageLoggerAdapter.createLogRecord(message, false);
                    // With a null filter, no messages are shown.
                    if (getFilter() != null && getFilter().isLoggable(record)) {
                        getListModel().addElement(record);
                    }
                }
                updateFinishEnabled(anyErrors);
            }
        });
    }

    /**
     * This does nothing when errors are allowed or the component has not been built yet.
     */
    protected void updateFinishEnabled(boolean anyErrors) {
        if (allowErrors) {
            return;
        }
        if (comp == null) {
            return;
        }

        if (finishButton == null) {
            // The "ok" component is looked up by name. If it is not found, the lookup is retried
            // on the next call.
            IComponentProvider provider = UiUtils.getComponentProvider(comp);
            if (provider != null) {
                Component ok = provider.getComponent("ok");
                if (ok != null) {
                    finishButton = ok;
                }
            }
        }
        if (finishButton != null) {
            finishButton.setEnabled(anyErrors == false);
        }
    }
}//class BasicElementEditorWithMessageList
