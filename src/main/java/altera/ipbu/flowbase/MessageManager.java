/*
 * Collects the wizard's current messages as a list without repeats, and hasErrors scans it for the
 * error kind. addMessage finds repeats with List.contains, which uses equals; MessageItem does not
 * override equals, so only the same object counts as a repeat.
 */
package altera.ipbu.flowbase;

import java.util.ArrayList;
import java.util.List;

/**
 * The messages the model currently raises; a message is listed once.
 */
public class MessageManager {

    private final List<MessageItem> m_messages = new ArrayList<MessageItem>();

    public void addMessage(MessageItem item) {
        if (!m_messages.contains(item)) {
            m_messages.add(item);
        }
    }

    public void removeMessage(MessageItem item) {
        m_messages.remove(item);
    }

    public List<MessageItem> getMessages() {
        // Returns a new list, so callers can change it without changing the manager.
        return new ArrayList<MessageItem>(m_messages);
    }

    public boolean hasErrors() {
        for (MessageItem item : m_messages) {
            if (item.getType() == FlowConstants.ERROR_MESSAGE) {
                return true;
            }
        }
        return false;
    }
}
