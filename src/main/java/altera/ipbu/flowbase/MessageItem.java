package altera.ipbu.flowbase;

/**
 * A message of the wizard: short text, description, kind (FlowConstants) and the parameter it is
 * about.
 */
public class MessageItem {

    private final String m_message;
    private final String m_description;
    private final int m_type;
    private final String m_source;

    public MessageItem(String message, String description, int type, String source) {
        m_message = message;
        m_description = description;
        m_type = type;
        m_source = source;
    }

    public String getMessage() {
        return m_message;
    }

    public String getDescription() {
        return m_description;
    }

    public int getType() {
        return m_type;
    }

    public String getSource() {
        return m_source;
    }

    public String toString() {
        return m_message;
    }
}
