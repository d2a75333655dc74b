package com.torrazo.megawizard2.symbol;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/** The block symbol the wizard draws for the module: a box with its ports and a memo inside. */
public class JRRegularSymbolOutline {

    private JRMemo m_memo = new JRMemo(new ArrayList<String>());

    public JRMemo getMemo() {
        return m_memo;
    }

    public void setMemo(JRMemo memo) {
        m_memo = memo;
    }

    /** Lines of text printed inside the symbol. */
    public static class JRMemo {
        private final List<String> m_lines;

        public JRMemo(List<String> lines) {
            m_lines = new ArrayList<String>(lines);
        }

        public List<String> getLines() {
            return Collections.unmodifiableList(m_lines);
        }
    }
}
