// Stand-in for the compiler engine's EDG parse tree (not in the repo): the classes found in one parsed source file.
package com.torrazo.etc.cusp.edg;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class ParsedFile {

    private final File sourceFile;
    private final List<ClassStructType> modules = new ArrayList<ClassStructType>();

    public ParsedFile(File sourceFile) {
        this.sourceFile = sourceFile;
    }

    public List<ClassStructType> getModules() {
        return modules;
    }
}
