/*
 * Wraps a module's element class and exposes its name, display name, connection-types tag,
 * documentation URLs and superset ports. The working directory is passed down into each
 * XDocumentUrl so that its file URLs can be rewritten to be machine-independent.
 */
package com.torrazo.etc.cusp.test.entity.eimap;

import com.torrazo.entityinterfaces.IElementClass;
import com.torrazo.entityinterfaces.IModule;
import com.torrazo.entityinterfaces.IPort;
import com.torrazo.entityinterfaces.elementclassext.IElementClassDocumentationInfo;
import com.torrazo.entityinterfaces.moduleclassext.IModuleClassSuperset;
import com.torrazo.librarianinterfaces.ECatalogCardTag;

import java.io.File;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.List;

/**
 * Wrapper class for a module's element class.
 */
public class XElementClass {
    /**
     * The Java Element class
     */
    private IElementClass<IModule> element;
    /** The working directory in force */
    final File workingDir;

    /**
     * Constructor.
     *
     * @param element the Java IElementClass to wrap
     */
    XElementClass(IElementClass<IModule> element, File workingDir) {
        this.element = element;
        this.workingDir = workingDir;
    }

    public String getName() {
        return element.getName();
    }

    public String getDisplayName() {
        return element.getDisplayName();
    }

    public String getTagConnectionTypes () {
        return element.getTag(ECatalogCardTag.CONNECTION_TYPES);
    }

    /**
     * Returns an empty list when the class has no documentation extension or the extension lists
     * no URLs. Otherwise it returns one XDocumentUrl per URL, in the extension's order.
     */
    public List<XDocumentUrl> getDocumentUrls () {
        IElementClassDocumentationInfo docInfo = element.getExtension (IElementClassDocumentationInfo.class);
        if (docInfo == null) {
            return Collections.emptyList ();
        }
        List<IElementClassDocumentationInfo.IDocumentUrl> iUrls = docInfo.getDocumentUrls ();
        if (iUrls == null || iUrls.isEmpty ()) {
            return Collections.emptyList ();
        }

        List<XDocumentUrl> urls = new ArrayList<XDocumentUrl>();
        for (IElementClassDocumentationInfo.IDocumentUrl url : iUrls) {
            urls.add(new XDocumentUrl(url, workingDir ));
        }
        return urls;
    }

    /**
     * Yields at most one XSuperset. The list is empty when there is no superset extension or its
     * ports are null or empty; otherwise it holds a single entry carrying all the ports.
     */
    public List<XSuperset> getSuperset () {
        IModuleClassSuperset superExt = element.getExtension (IModuleClassSuperset.class);
        // The extension is checked for null first, because calling getSupersetPorts on a class
        // without the extension would throw.
        Collection<IPort> ports = superExt != null?superExt.getSupersetPorts (): null;
        if (ports == null || ports.isEmpty ()) {
            return Collections.emptyList ();
        }
        return Collections.singletonList (new XSuperset(ports));
    }
}
