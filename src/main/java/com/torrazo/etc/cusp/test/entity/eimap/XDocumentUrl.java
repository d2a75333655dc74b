/*
 * Wraps a documentation URL, lower-casing its type and rewriting file URLs under the working
 * directory into a machine-independent form.
 */
package com.torrazo.etc.cusp.test.entity.eimap;

import com.torrazo.entityinterfaces.elementclassext.IElementClassDocumentationInfo;

import java.io.File;
import java.net.MalformedURLException;

/**
 * Wrapper for documentation URLs
 */
public class XDocumentUrl {
    /** The Java document URL */
    private IElementClassDocumentationInfo.IDocumentUrl docUrl;
    /** The working directory */
    final File workingDir;
    
    /**
     * Construct an XDocumentUrl wrapper
     * @param docUrl the Java document URL
     */
    XDocumentUrl (IElementClassDocumentationInfo.IDocumentUrl docUrl, File workingDir) {
        this.docUrl = docUrl;
        this.workingDir = workingDir;
    }

    public String getTitle () {
        return docUrl.getTitle ();
    }

    public String getType () {
        return docUrl.getType ().toString ().toLowerCase ();
    }

    /**
     * If the working directory's URL is "file:/tmp/w/", then "file:/tmp/w/doc/a.html" becomes
     * "file:/[workingdir]/doc/a.html". Any other URL is returned unchanged, as is every URL when
     * the working directory cannot be turned into a URL.
     */
    public String getUrl () {
        String url = docUrl.getUrl ();
        if (url.startsWith("file:")) {
            try {
                String wdPrefix = workingDir.toURL ().toString ();
                if (url.startsWith (wdPrefix)) {
                    url = "file:/[workingdir]/" + url.substring (wdPrefix.length ());
                }
            } catch (MalformedURLException e) {
            }
        }
        return url;
    }
}
