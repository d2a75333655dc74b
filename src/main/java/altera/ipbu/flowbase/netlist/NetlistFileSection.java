/*
 * Keeps the generated files of a variation in the order they were added. addFile accepts only use
 * codes 1 and 2 and builds each NetlistFile with the project location and a type taken from its
 * extension.
 */
package altera.ipbu.flowbase.netlist;

import altera.ipbu.flowbase.exceptions.NetlistInvalidTypeException;
import altera.ipbu.flowbase.netlist.legacy.NetlistWriteableFileInterface;

import java.util.ArrayList;
import java.util.List;

/**
 * The files of a generated variation, in the order they were added.
 */
public class NetlistFileSection implements NetlistWriteableFileInterface {

    private final List<NetlistFile> m_files = new ArrayList<NetlistFile>();

    public void addFile(String fileName, int type) throws NetlistInvalidTypeException {
        // A refused code throws before anything is added, so the list stays unchanged; getFiles
        // returns a fresh array each call.
        if (type < 1 || type > 2) {
            throw new NetlistInvalidTypeException("Invalid file type " + type + " for " + fileName);
        }
        m_files.add(new NetlistFile(fileName, type));
    }

    public NetlistFile[] getFiles() {
        return m_files.toArray(new NetlistFile[0]);
    }
}
