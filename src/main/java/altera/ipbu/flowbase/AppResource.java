package altera.ipbu.flowbase;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.net.URLDecoder;
import java.util.jar.JarEntry;
import java.util.jar.JarFile;

/**
 * Resources of a core: entries of its jar file, or of the class path when no jar is open.
 */
public class AppResource {

    private JarFile m_jarFile;

    /**
     * Opens the jar; when the file is not there, the installation's jar as the core's wizard finds it: the jar this
     * code runs from, else MEGACORE_ROOT. Null when neither is a jar file.
     */
    public JarFile getJarFileObject(String fileName) throws IOException {
        File file = new File(fileName);
        if (!file.isFile()) {
            file = new File(URLDecoder.decode(AppResource.class.getProtectionDomain().getCodeSource().getLocation().getFile().replace("+", "%2B"), "UTF-8"));
        }
        if (!file.isFile() && System.getenv("MEGACORE_ROOT") != null) {
            file = new File(System.getenv("MEGACORE_ROOT"));
        }
        if (!file.isFile()) {
            return null;
        }
        m_jarFile = new JarFile(file);
        return m_jarFile;
    }

    /** The bytes of the entry, from the open jar or the class path; null when there is none. */
    public byte[] getResourceFromJar(String entryName) throws IOException {
        InputStream in = null;
        if (m_jarFile != null) {
            JarEntry entry = m_jarFile.getJarEntry(entryName);
            if (entry != null) {
                in = m_jarFile.getInputStream(entry);
            }
        }
        if (in == null) {
            in = AppResource.class.getClassLoader().getResourceAsStream(entryName);
        }
        if (in == null) {
            return null;
        }
        try {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buf = new byte[8192];
            for (int n; (n = in.read(buf)) > 0;) {
                out.write(buf, 0, n);
            }
            return out.toByteArray();
        } finally {
            in.close();
        }
    }
}
