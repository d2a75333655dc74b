package com.torrazo.megawizard2.html;

import com.torrazo.entityinterfaces.IElementClass;
import com.torrazo.entityinterfaces.elementclassext.IElementClassDocumentationInfo;

import java.io.File;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.URL;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.List;

/**
 * The documents of a core, from the DOCUMENT sections of its wizard PTF (TITLE, TYPE = a name of
 * EDocType, URL). A relative URL is taken within the core's installation folder.
 */
public class MegaCoreDocumentationInfo implements IElementClassDocumentationInfo {

    private final List<IDocumentUrl> documents = new ArrayList<IDocumentUrl>();

    public MegaCoreDocumentationInfo(URL wizardPtf, File coreInstallationDir) throws IOException {
        PtfFile ptf = PtfFile.read(wizardPtf);
        collect(ptf, coreInstallationDir);
    }

    private void collect(PtfFile section, File dir) {
        for (PtfFile sub : section.sections) {
            if (sub.kind.equalsIgnoreCase("DOCUMENT")) {
                final String title = sub.get("TITLE") != null ? sub.get("TITLE") : sub.name;
                final IDocumentUrl.EDocType type = sub.get("TYPE") != null ? IDocumentUrl.EDocType.valueOf(sub.get("TYPE"))
                        : IDocumentUrl.EDocType.OTHER;
                String url = sub.get("URL") != null ? sub.get("URL") : "";
                if (dir != null && url.indexOf(':') < 0) {
                    url = new File(dir, url).toURI().toString();
                }
                final String location = url;
                documents.add(new IDocumentUrl() {
                    public String getTitle() {
                        return title;
                    }

                    public EDocType getType() {
                        return type;
                    }

                    public String getUrl() {
                        return location;
                    }
                });
            } else {
                collect(sub, dir);
            }
        }
    }

    public List<IDocumentUrl> getDocumentUrls() {
        return documents;
    }

    /**
     * The folder the core is installed in: the folder above the one holding the jar of the element
     * class, or null when the class is not loaded from a jar.
     */
    public static File getCoreInstallationPath(IElementClass elementClass) {
        try {
            URL location = elementClass.getClass().getProtectionDomain().getCodeSource().getLocation();
            String path = URLDecoder.decode(location.getFile().replace("+", "%2B"), "UTF-8");
            if (!path.endsWith(".jar")) {
                return null;
            }
            File jar = new File(path);
            return jar.getParentFile() == null ? null : jar.getParentFile().getParentFile();
        } catch (UnsupportedEncodingException e) {
            return null;
        } catch (NullPointerException e) {
            return null;
        }
    }
}
