package com.torrazo.megawizard2.html;

import com.torrazo.entityinterfaces.IModule;
import com.torrazo.megawizard2.MWGUIBaseClass;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.text.DateFormatSymbols;
import java.util.Locale;

import javax.swing.JEditorPane;
import javax.swing.JScrollPane;
import javax.swing.event.HyperlinkEvent;
import javax.swing.event.HyperlinkListener;

/**
 * A page of the wizard showing an HTML document, e.g. the About page of a core.
 */
public class MWHtmlViewer {

    protected JEditorPane m_htmlPane;

    private URL url;

    public URL getURL() {
        return url;
    }

    public void setURL(URL url) {
        this.url = url;
    }

    /** Shows the page at the URL (set before); a core's viewer fills in its data sources. */
    public JScrollPane initialize(String dataSource, IModule module, MWGUIBaseClass guiBaseClass) throws Exception {
        m_htmlPane = new JEditorPane();
        m_htmlPane.setEditorKit(new MWHtmlEditorKit());
        m_htmlPane.setEditable(false);
        m_htmlPane.addHyperlinkListener(new HyperlinkListener() {
            public void hyperlinkUpdate(HyperlinkEvent e) {
                MWHtmlViewer.this.hyperlinkUpdate(e);
            }
        });
        if (url != null) {
            m_htmlPane.setPage(url);
        }
        return new JScrollPane(m_htmlPane);
    }

    /** Follows an activated link in the page. */
    public void hyperlinkUpdate(HyperlinkEvent e) {
        if (e.getEventType() == HyperlinkEvent.EventType.ACTIVATED && e.getURL() != null) {
            try {
                m_htmlPane.setPage(e.getURL());
            } catch (IOException ex) {
                m_htmlPane.setText(ex.toString());
            }
        }
    }

    /** All bytes of the stream, or null when there is no stream. */
    protected byte[] getData(InputStream in) throws IOException {
        if (in == null) {
            return null;
        }
        try {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buf = new byte[4096];
            for (int n; (n = in.read(buf)) > 0;) {
                out.write(buf, 0, n);
            }
            return out.toByteArray();
        } finally {
            in.close();
        }
    }

    /** Name of the month (0 = January). */
    protected String getMonth(int month) {
        return new DateFormatSymbols(Locale.ENGLISH).getMonths()[month];
    }
}
