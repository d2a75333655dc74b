/*
 * Provides a dockable message panel that shows records published to a given java.util.logging
 * Logger in a scrolling list. initialize builds the list, its cell renderer and popup menu, and
 * attaches a Handler to the logger; every published record goes through logMessage, which appends
 * it on the event dispatch thread and scrolls it into view. Double-clicking a record runs any
 * Runnable found among its parameters, and the popup offers copy, select-all and clear over the
 * same list model.
 */
package com.torrazo.systemconsole.gui.desktop;

import com.torrazo.systemconsole.core.ISystemConsole;
import com.torrazo.ui.app.IDesktopEditor;
import com.torrazo.ui.app.IEditor;
import com.torrazo.ui.app.base.BasicMessageIconProvider;
import com.torrazo.ui.components.LogMessageListTransferHandler;
import com.torrazo.ui.components.LogRecordListCellRenderer;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.EventQueue;
import java.awt.Rectangle;
import java.awt.Toolkit;
import java.awt.datatransfer.Clipboard;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.logging.Formatter;
import java.util.logging.Handler;
import java.util.logging.Level;
import java.util.logging.LogRecord;
import java.util.logging.Logger;
import java.util.logging.SimpleFormatter;

import javax.swing.BorderFactory;
import javax.swing.DefaultListModel;
import javax.swing.JComponent;
import javax.swing.JList;
import javax.swing.JMenuItem;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JScrollPane;
import javax.swing.TransferHandler;

/**
 * Logger Viewer
 *
 */
public class LoggerViewer  extends AbstractSystemConsoleTool {

    
    /**
     * Supplied by the constructor; the handler is only added in initialize, so records logged
     * before then never reach this viewer through it.
     */
    private Logger logger;
  
    private JScrollPane scrollPane;
    private JPanel panel;

    /**
     * Holds the LogRecord objects themselves; the cell renderer and transfer handler turn them
     * into text.
     */
    private DefaultListModel listModel;
    private JList messageList;

    /**
     * Logger Viewer constructor
     *
     * @param logger The logger as a Java logger
     */
    public LoggerViewer(Logger logger){
        super("Messages");
        this.logger=logger;
    }

    public IDesktopEditor.DockArea getPreferredDockArea(){
        return IDesktopEditor.DockArea.SOUTH;
    }

    @Override
    public void initialize(IEditor<ISystemConsole> editor){
        super.initialize(editor);
        this.panel=new JPanel(new BorderLayout());
        panel.setBorder(BorderFactory.createEmptyBorder(5,5,5,5));
        listModel=new DefaultListModel();
        messageList=new JList(listModel);
        messageList.setName("task_message_list");
        // JList then uses 100 pixels as the width of each cell instead of measuring every record
        // through the renderer.
        messageList.setFixedCellWidth(100);
        // Copy and export format records with a SimpleFormatter, while the visible cells use the
        // message-only formatter defined below.
        messageList.setTransferHandler(new LogMessageListTransferHandler(new SimpleFormatter()));
        // Shows the raw message string without parameter substitution, and the word null for a
        // record that has no message.
        Formatter formatter=new Formatter(){
            @Override
            public String format(LogRecord record){
                return (record.getMessage()!=null)? record.getMessage() : "null";
            }
        };
        messageList.setCellRenderer(new LogRecordListCellRenderer(new BasicMessageIconProvider(),formatter));
        scrollPane=new JScrollPane(messageList);
        scrollPane.setVisible(true);
        scrollPane.setPreferredSize(new Dimension(500,200));

        panel.add(scrollPane,BorderLayout.CENTER);

        messageList.addMouseListener(new MouseAdapter(){
            @Override
            public void mouseClicked(MouseEvent e){
                // A double click runs every Runnable in the selected record's parameters, in array
                // order; parameters of other types are ignored, and with no selection nothing
                // happens.
                if(e.getClickCount()==2){
                    LogRecord record=(LogRecord)messageList.getSelectedValue();
                    if(record==null){
                        return;
                    }
                    Object[] parameters=record.getParameters();
                    if(parameters!=null){
                        for(Object o : record.getParameters()){
                            if(o instanceof Runnable){
                                // Each Runnable is guarded on its own, so one that throws is
                                // logged at SEVERE and the remaining ones still run.
                                try{
                                    ((Runnable) o).run();
                                }catch(Throwable t){
                                    log(Level.SEVERE,t.getMessage(),t);
                                }
                            }
                        }
                    }
                }
            }
        });

        JPopupMenu popupMenu=new JPopupMenu();

        {
            // isEnabled is overridden so the item reads the model each time it is queried, instead
            // of being switched on and off by listeners.
            JMenuItem menuItem = new JMenuItem("Copy", KeyEvent.VK_C) {
                @Override
                public boolean isEnabled() {
                    return !listModel.isEmpty();
                }
            };
            menuItem.addActionListener(new ActionListener() {
                public void actionPerformed(ActionEvent e) {
                    TransferHandler th=messageList.getTransferHandler();
                    Clipboard clipboard=Toolkit.getDefaultToolkit().getSystemClipboard();
                    // Uses the transfer handler installed above, so the copied text comes from the
                    // SimpleFormatter rather than the displayed message text.
                    th.exportToClipboard(messageList,clipboard,TransferHandler.COPY);
                }
            });
            popupMenu.add(menuItem);
        }

        {
            JMenuItem menuItem = new JMenuItem("Select All", KeyEvent.VK_A) {
                @Override
                public boolean isEnabled() {
                    return !listModel.isEmpty();
                }
            };
            menuItem.addActionListener(new ActionListener() {
                public void actionPerformed(ActionEvent e) {
                    int size=messageList.getModel().getSize();
                    // For 3 records this selects indices 0 to 2; the size check keeps
                    // setSelectionInterval(0,-1) from running on an empty list.
                    if(size>0) messageList.setSelectionInterval(0,size-1);
                }
            });
            popupMenu.add(menuItem);
        }

        {
            JMenuItem menuItem = new JMenuItem("Clear") {
                @Override
                public boolean isEnabled() {
                    return !listModel.isEmpty();
                }
            };
            menuItem.addActionListener(new ActionListener() {
                public void actionPerformed(ActionEvent e) {
                    // Only the displayed records are removed; the handler stays attached to the
                    // logger, so new records keep arriving afterwards.
                    listModel.clear();
                }
            });
            popupMenu.add(menuItem);
        }

        messageList.setComponentPopupMenu(popupMenu);

        // Every record the logger publishes is forwarded with showMessageList true; the handler
        // buffers nothing, so flush and close have no work to do.
        logger.addHandler(new Handler(){
            public void publish(LogRecord record){
                logMessage(record,true);
            }

            public void flush(){}

            public void close() throws SecurityException{}
        });
        panel.setVisible(true);
    }

    public JComponent getComponent(){
        return panel;
    }

    /**
     * Displays the specified message in the message list
     *
     * @param message The message as a log record
     * @param showMessageList Used to show the message list
     */
    public void logMessage(final LogRecord message, final boolean showMessageList){
        // Deferring to the event queue lets publish be called from any thread while the list model
        // and components are only touched on the dispatch thread.
        EventQueue.invokeLater(new Runnable(){
            public void run(){
                boolean messageListIsVisible = scrollPane.isVisible();

                // Runs only when a reveal is requested and the scroll pane is hidden; it is made
                // visible and the panel's bounds are recomputed from the panel's current size.
                if (showMessageList && !messageListIsVisible){
                    // Resize panel for more room
                    java.awt.Rectangle bounds = panel.getBounds();
                    scrollPane.setVisible(true);
                    Dimension size = panel.getSize();
                    bounds.x += (bounds.width - size.width) / 2;
                    bounds.y += (bounds.height - size.height) / 2;
                    bounds.width = size.width;
                    bounds.height = size.height;
                    panel.setBounds(bounds);
                }
                // Add message after resizing
                listModel.addElement(message);

                
                // Scroll to last element of list.
                int n=listModel.getSize()-1;
                // n is the index of the record just added, e.g. 4 after the fifth record, so the
                // view follows every new record even if the user has scrolled up.
                Rectangle rect=messageList.getCellBounds(n, n);
                messageList.scrollRectToVisible(rect);
            }
        });
    }
}
