package com.torrazo.megawizard2.jrutilities;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;

public class JRMegaUtilities {

    /**
     * The directory of a class-path location as a code source gives it (a URL path): the folder
     * itself, or the folder holding the jar. Escapes such as "%20" are decoded; no trailing '/'.
     */
    public static String getFilePath(String location) {
        String path = location;
        try {
            path = URLDecoder.decode(location.replace("+", "%2B"), "UTF-8");
        } catch (UnsupportedEncodingException e) {
            // UTF-8 is always there
        }
        File file = new File(path);
        if (file.isFile()) {
            file = file.getParentFile();
        }
        return file.getPath();
    }
}
