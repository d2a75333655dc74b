package com.torrazo.etc.cusp.app;

import com.torrazo.entityinterfaces.FileType;
import com.torrazo.entityinterfaces.IModule;
import com.torrazo.entityinterfaces.etcprivate.IGetCreatedFiles;
import com.torrazo.entityinterfaces.moduleext.IGenerateCallbacks;
import com.torrazo.entityinterfaces.moduleext.IGetFixedHdlName;
import com.torrazo.etc.entitywiring.FileBasedGenerateCallbacks;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Queue;
import java.util.Set;

/**
 * The callbacks the command-line flow hands to a fileset while it generates. Fileset files go to
 * the output directory, report files to the report directory. Each distinct child instance asked
 * for is given a unique HDL name and queued, so the flow can generate it afterwards.
 * <p>
 * In examples mode the files are held in memory until writeOutputStreams, which writes them all
 * into the output directory and leaves existing files alone unless forced.
 */
class GenerateCallbacks implements IGenerateCallbacks, IGetCreatedFiles
{
    private final File outputDir;
    private final File reportDir;
    private final boolean examples;

    private final Map<File, FileType> createdFiles = new LinkedHashMap<File, FileType>();
    private final List<File> registeredFiles = new ArrayList<File>();
    private final Map<File, ByteArrayOutputStream> heldStreams = new LinkedHashMap<File, ByteArrayOutputStream>();

    private final Queue<InstanceToDo> todo = new LinkedList<InstanceToDo>();
    private final Map<InstanceToDo, String> names = new HashMap<InstanceToDo, String>();
    private final Set<String> usedNames = new HashSet<String>();
    private int id = 0;

    /**
     * @param moduleName name of the top module, which no child may take
     * @param outputDir directory for fileset files (all files in examples mode)
     * @param reportDir directory for report files
     * @param examples hold the files until writeOutputStreams
     */
    GenerateCallbacks(String moduleName, File outputDir, File reportDir, boolean examples)
    {
        this.outputDir = outputDir;
        this.reportDir = reportDir != null ? reportDir : outputDir;
        this.examples = examples;
        if (moduleName != null)
        {
            usedNames.add(moduleName);
        }
    }

    /** The next queued child, or null when all have been handed out. */
    InstanceToDo getNextChildToDo()
    {
        return todo.poll();
    }

    @Override
    public IGenerateCallbacks.IInstantiationInfo triggerChildInstantiation(IModule module, FileType language)
    {
        InstanceToDo itd = new InstanceToDo(module);
        String name = names.get(itd);
        if (name == null)
        {
            // a second variant of one entity gets a numeric suffix: fifo, fifo_0, ...
            String baseName = itd.getEntityName();
            name = baseName;
            while (usedNames.contains(name))
            {
                name = baseName + "_" + (id++);
            }
            usedNames.add(name);
            names.put(itd, name);
            todo.add(itd);
        }

        IGetFixedHdlName fixedName = module.getExtension(IGetFixedHdlName.class);
        if (fixedName != null && fixedName.getFixedHdlName() != null)
        {
            name = fixedName.getFixedHdlName();
        }
        return new FileBasedGenerateCallbacks.InstInfo(name, module);
    }

    @Override
    public void registerFiles(Collection<File> files)
    {
        registeredFiles.addAll(files);
    }

    @Override
    public void registerName(String hdlName, String instName, File file, int line)
    {
        // Nothing to do
    }

    @Override
    public OutputStream getOutputStream(String leafName, FileType type, FileCategory category) throws IOException
    {
        File dir = category == FileCategory.FILESET ? outputDir : reportDir;
        File file = new File(dir, leafName);
        if (category == FileCategory.FILESET)
        {
            createdFiles.put(file, type != null ? type : FileType.OTHER);
        }
        if (examples)
        {
            ByteArrayOutputStream os = new ByteArrayOutputStream();
            heldStreams.put(file, os);
            return os;
        }
        file.getParentFile().mkdirs();
        return new FileOutputStream(file);
    }

    /**
     * Writes the files held in examples mode. A file that already exists is kept, with a
     * message, unless force is set.
     */
    void writeOutputStreams(boolean force)
    {
        for (Map.Entry<File, ByteArrayOutputStream> entry : heldStreams.entrySet())
        {
            File file = entry.getKey();
            if (file.exists() && !force)
            {
                System.err.println("File " + file + " already exists, not overwritten (use --force)");
                continue;
            }
            file.getParentFile().mkdirs();
            try
            {
                FileOutputStream fos = new FileOutputStream(file);
                try
                {
                    entry.getValue().writeTo(fos);
                }
                finally
                {
                    fos.close();
                }
                System.out.println("Wrote " + file);
            }
            catch (IOException e)
            {
                System.err.println("Unable to write " + file + ": " + e.getMessage());
            }
        }
        heldStreams.clear();
    }

    @Override
    public Map<File, FileType> getCreatedFiles()
    {
        return Collections.unmodifiableMap(createdFiles);
    }

    public List<File> getRegisteredFiles()
    {
        return Collections.unmodifiableList(registeredFiles);
    }
}
