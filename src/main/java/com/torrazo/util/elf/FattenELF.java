/*
 * Command-line tool that appends extra named sections to an existing ELF file. main builds an
 * instance, processArgs takes the ELF path and then flag/value pairs, and for each pair
 * processCommand converts the value with translateArgument and calls the matching bean setter by
 * reflection. Each setter turns its value into a ByteBuffer and appends it with its section name
 * to the parallel lists names and payloads, using the byte order read by setElfFile, so the ELF
 * path is set before any other option. execute then hands both lists to the mutable ELF and writes
 * the result under the path it reports.
 */
package com.torrazo.util.elf;

import com.torrazo.systemconsole.elf.ELFProvider;
import com.torrazo.systemconsole.elf.IELF;
import com.torrazo.systemconsole.elf.IMutableELF;

import java.beans.BeanInfo;
import java.beans.Introspector;
import java.beans.PropertyDescriptor;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.lang.reflect.Method;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.channels.FileChannel;
import java.util.LinkedList;
import java.util.List;

/**
 * A simple ELF fattening tool used to decorate an ELF file with additional
 * debug content.
 *
 */
public class FattenELF {

    private static final String helpText1 = "Simple ELF 'fattening' tool used to inject additional sections into "
            + "an ELF intended for the Nios II soft-core processor. " + "The main purpose of this tool is to insert extra information "
            + "into ELF files so that downstream tools can extract that information. "
            + "The main motivation for this tool is to make the ELF file the single handoff "
            + "file that all downstream embedded tools can agree on.";

    private static final String helpText2 = "For example, the Nios II SBT build flow will use nios-elf-insert "
            + "to insert the cpu name and the sysid information into the ELF file at build time. "
            + "Later on downstream, the eclipse debugger can use nios2-elf-query to extract this "
            + "information to auto-populate all the various GUI settings with the correct default values.";

    /**
     * Byte order of the input ELF, set by setElfFile and applied to the numeric, string and file
     * payloads built afterwards; the 4-byte sysid values depend on it.
     */
    private ByteOrder endian;
    private File elfFile;

    /**
     * Specialized exception we use to stop the program.
     */
    class ShowUsageException extends Exception {

        public ShowUsageException(String str) {
            super(str);
        }

    }

    /**
     * Exit status is 1 after a usage message or any other failure, and 0 only when both parsing
     * and writing complete.
     */
    public static void main(String[] args) {
        try {
            final FattenELF program = new FattenELF();
            program.processArgs(args);
            program.execute();

        } catch (ShowUsageException e) {
            System.exit(1);

        } catch (Throwable t) {
            // A setter's own exception arrives wrapped by the reflective call.
            if (t instanceof java.lang.reflect.InvocationTargetException && t.getCause() != null) t = t.getCause();
            System.err.println(t.getClass().getSimpleName() + ": " + t.getMessage());
            System.exit(1);
        }

        System.exit(0);
    }

    /**
     * Always ends by throwing ShowUsageException, so a caller's code after printUsage never runs
     * and main exits with status 1. Each option is shown with its property name as the value
     * placeholder, e.g. "  --sidp <sysidBase>".
     */
    public void printUsage(String msg) throws ShowUsageException {
        if (msg != null) System.out.println(msg);

        System.out.println(HelpTextUtilities.formatHelpText(helpText1));
        System.out.println();
        System.out.println(HelpTextUtilities.formatHelpText(helpText2));

        System.out.println();
        System.out.println("First argument is the ELF filename");
        System.out.println("Valid additional arguments:");
        for (CmdOptions opt : CmdOptions.values())
            System.out.printf("  %s <%s>\n", opt.flag, opt.property);

        // Describe JVM memory
        final String JVM_MAX_HEAP_SIZE = "--jvm-max-heap-size";
        final String JVM_MAX_HEAP_SIZE_DESC = "	Optional. The maximum memory size to be used for allocations when \n"
                + "	running this tool. This value is specified as <size><unit> where \n"
                + "	unit can be m (or M) for multiples of megabytes or g (or G) for \n"
                + "	multiples of gigabytes. The default value is 512m.";
        System.out.println();
        System.out.println("Advanced options:");
        System.out.println("  " + JVM_MAX_HEAP_SIZE + "=<value>");
        System.out.println(JVM_MAX_HEAP_SIZE_DESC);
        throw new ShowUsageException("");
    }

    public void processArgs(String[] args) throws Exception {
        // At a minimum, there must be one argument to have any effect
        if (args.length == 0) printUsage("No argments specified...");
        // Because printUsage throws, args[0] is read here only when at least one argument exists.
        if ("--help".equals(args[0])) printUsage("Usage:");

        // First argument should be ELF file
        setElfFile(new File(args[0]));

        // Options start at index 1 and are read as pairs, the flag at i and its value at the next
        // index, so "a.elf --sidp 0x1000 --cpu_name cpu0" makes two setter calls.
        for (int i = 1; i < args.length; i++) {
            String cmd = args[i];
            CmdOptions opt = CmdOptions.interpretCommand(cmd);
            if (opt == null) printUsage("Unexpected argument: " + cmd);

            // After we've process a wellknown argument, look for paired value
            i++;
            String arg = args[i];
            // Options are applied in command-line order, so sections are added in that order; a
            // repeated flag adds its section again.
            processCommand(opt, arg);
        }

    }

    /**
     * Runs after processArgs, which sets elfFile and fills names and payloads.
     */
    public void execute() throws Exception {
        // Make an estimate for a byte buffer.
        long sizeEstimate = elfFile.length();
        // remaining() counts a payload's full size because every setter leaves its buffer at
        // position 0; e.g. a 10000-byte ELF plus a 4-byte sysid and a 1-byte flag estimates 10005.
        for (ByteBuffer b : payloads) {
            sizeEstimate += b.remaining();
        }

        // Get the mutable ELF that we can add additional content to.
        IMutableELF melf = ELFProvider.edit(elfFile, sizeEstimate);

        // Write out all of the sections
        melf.addSections(names, payloads);

        // Now write out our output file.
        File fold = melf.getFile();
        File fnew = new File(fold.getCanonicalPath());

        // Backup original ELF
        File fbackup = new File(fnew.getCanonicalPath() + ".orig");
        // The original is moved aside to the same name plus ".orig" before writing, clearing any
        // earlier backup first.
        if (fbackup.exists()) fbackup.delete();
        fold.renameTo(fbackup);

        // Write out new ELF incorporating additional sections
        melf.writeTo(fnew);
        melf.close();

        // Delete backup
        fbackup.delete();
    }

    /**
     * Introspector derives property names from the setter names, e.g. setSysidBase gives
     * sysidBase, which must equal opt.property; a constant with no matching property raises
     * InternalError. Exceptions thrown inside the setter reach main wrapped in
     * InvocationTargetException.
     */
    void processCommand(CmdOptions opt, String arg) throws Exception {

        // iterate over properties in this class for triple binding of bean property,
        // command line argument, and elf section name
        BeanInfo bi = Introspector.getBeanInfo(getClass());

        PropertyDescriptor optProp = null;
        // Find bean property corresponding to command
        for (PropertyDescriptor pd : bi.getPropertyDescriptors()) {
            if (opt.property.equals(pd.getName())) {
                optProp = pd;
                break;
            }
        }

        if (optProp == null) throw new InternalError("Invalid command property: " + opt + " set to: " + arg);

        Method m = optProp.getWriteMethod();

        // translate value according to data type
        Object useValue = translateArgument(opt, arg);

        // Invoke writer method with translated value
        m.invoke(this, useValue);
    }

    /**
     * Transform value from String (command line) into value suitable to property
     * @param opt associated CmdOptions for arg
     * @param arg value for arg
     * @return Object for passing to Method.invoke()
     */
    Object translateArgument(CmdOptions opt, String arg) {
        if (opt.type.equals(CmdOptions.OptionType.STRING)) return arg;
        // Hex text is lowercased, parsed as a long and then narrowed, so any 32-bit unsigned value
        // fits and "0XFFFFFFFF" becomes -1. Decimal text goes through Integer.parseInt and must
        // fit a signed int, so "4294967295" throws NumberFormatException.
        if (opt.type.equals(CmdOptions.OptionType.INTEGER)) {
            arg = arg.toLowerCase();
            if (arg.startsWith("0x")) {
                arg = arg.substring(2);
                return (int)Long.parseLong(arg, 16);
            }
            return Integer.parseInt(arg, 10);
        }
        // Same prefix handling as INTEGER, but both radixes use Long.parseLong and nothing is
        // narrowed.
        if (opt.type.equals(CmdOptions.OptionType.LONG)) {
            arg = arg.toLowerCase();
            if (arg.startsWith("0x")) {
                arg = arg.substring(2);
                return Long.parseLong(arg, 16);
            }
            return Long.parseLong(arg, 10);
        }
        if (opt.type.equals(CmdOptions.OptionType.FILE)) {
            return new File(arg);
        }
        // Boolean.parseBoolean gives true only for "true" in any letter case; other text such as
        // "1" or "yes" gives false.
        if (opt.type.equals(CmdOptions.OptionType.BOOLEAN)) return Boolean.parseBoolean(arg);
        throw new IllegalArgumentException("Unsupported argument type");
    }

    /**
     * Adds JDI file payload to output ELF
     * @param f JDI file
     */
    public void setJdiFile(File f) throws IOException {

        ByteBuffer payload = fileToBuffer(f);

        payloads.add(payload);
        names.add(CmdOptions.JDI_FILE.section);
    }

    /**
     * Opens the ELF once just to read its byte order into endian, then closes it; a missing path
     * throws IOException before anything is stored.
     */
    public void setElfFile(File f) throws IOException {
        if (!f.exists()) throw new IOException("File doesn't exist: " + f);

        elfFile = f;
        IELF elf = ELFProvider.open(f);
        endian = elf.getByteOrder();
        elf.close();
    }

    /**
     * Adds sysid payload to output ELF
     * @param base Value for sysid.base
     */
    public void setSysidBase(int base) {
        // Stores the value as four bytes in the ELF's order, e.g. 0x1000 becomes 00 10 00 00 in a
        // little-endian ELF; rewind returns the position to 0 so the whole value counts as
        // remaining.
        names.add(CmdOptions.SYSID_BASE.section);

        ByteBuffer buff = ByteBuffer.allocate(4);
        buff.order(endian);
        buff.putInt(base);
        buff.rewind();

        payloads.add(buff);
    }

    public void setSysidHash(long hash) {
        names.add(CmdOptions.SYSID_HASH.section);
        ByteBuffer buff = ByteBuffer.allocate(4);
        buff.order(endian);
        // Only the low 32 bits of the hash are kept, so 0x100000002 is stored as 2 in the 4-byte
        // section.
        int hashInt = (int)hash;
        buff.putInt(hashInt);
        buff.rewind();

        payloads.add(buff);
    }

    public void setSysidTime(int time) {
        names.add(CmdOptions.SYSID_TIME.section);
        ByteBuffer buff = ByteBuffer.allocate(4);
        buff.order(endian);
        buff.putInt(time);
        buff.rewind();

        payloads.add(buff);
    }

    public void setQsysFabricModeEnabled(boolean qsysMode) {
        addSection(CmdOptions.QSYS.section, booleanToBuffer(qsysMode));
    }

    public void setCpuName(String cpu) {
        names.add(CmdOptions.CPU.section);
        // The bytes come from the platform default charset; wrap leaves the position at 0, so no
        // rewind is needed, and the byte order does not change the stored bytes.
        ByteBuffer buff = ByteBuffer.wrap(cpu.getBytes());
        buff.order(endian);
        payloads.add(buff);
    }

    public void setThreadModel(String type) {
        names.add(CmdOptions.THREAD_MODEL.section);
        ByteBuffer buff = ByteBuffer.wrap(type.getBytes());
        buff.order(endian);
        payloads.add(buff);
    }

    public void setStderrDev(String value) {
        names.add(CmdOptions.STDERR_DEV.section);
        ByteBuffer buff = ByteBuffer.wrap(value.getBytes());
        buff.order(endian);
        payloads.add(buff);
    }

    public void setStdoutDev(String value) {
        names.add(CmdOptions.STDOUT_DEV.section);
        ByteBuffer buff = ByteBuffer.wrap(value.getBytes());
        buff.order(endian);
        payloads.add(buff);
    }

    public void setStdinDev(String value) {
        names.add(CmdOptions.STDIN_DEV.section);
        ByteBuffer buff = ByteBuffer.wrap(value.getBytes());
        buff.order(endian);
        payloads.add(buff);
    }

    public void setSofFile(File f) throws IOException {
        ByteBuffer payload = fileToBuffer(f);
        payloads.add(payload);
        names.add(CmdOptions.SOF_FILE.section);
    }

    public void setJarFile(File f) throws IOException {
        ByteBuffer payload = fileToBuffer(f);
        payloads.add(payload);
        names.add(CmdOptions.JAR_FILE.section);
    }

    public void setSopcinfoFile(File f) throws IOException {
        ByteBuffer payload = fileToBuffer(f);
        payloads.add(payload);
        names.add(CmdOptions.SOPCINFO_FILE.section);
    }

    public void setQuartusProjectDir(String path) throws IOException {
        addSection(CmdOptions.QUARTUS_PROJECT_DIR.section, stringToBuffer(path));
    }

    public void setSopcSystemName(String name) {
        addSection(CmdOptions.SOPC_SYSTEM_NAME.section, stringToBuffer(name));
    }

    public void setSimulationEnabled(boolean b) {
        addSection(CmdOptions.SIMULATION_ENABLED.section, booleanToBuffer(b));
    }

    public void setProfilingEnabled(boolean b) {
        addSection(CmdOptions.PROFILING_ENABLED.section, booleanToBuffer(b));
    }

    /**
     * One byte, 1 for true and 0 for false, so byte order plays no part.
     */
    protected ByteBuffer booleanToBuffer(boolean b) {
        byte bb = b ? (byte) 1 : (byte) 0;
        ByteBuffer buff = ByteBuffer.allocate(1);
        buff.put(bb);
        buff.rewind();
        return buff;
    }

    protected ByteBuffer stringToBuffer(String s) {
        ByteBuffer buff = ByteBuffer.wrap(s.getBytes());
        buff.order(endian);
        return buff;
    }

    /**
     * Appends name and payload together so that index n of names always labels index n of
     * payloads.
     */
    protected void addSection(String name, ByteBuffer payload) {
        payloads.add(payload);
        names.add(name);
    }

    /**
     * Reads the whole file into a buffer.
     * @param f file to load
     * @return ByteBuffer
     * @throws IOException
     */
    ByteBuffer fileToBuffer(File f) throws IOException {
        // A missing file raises IllegalArgumentException rather than IOException.
        if (!f.exists())
        {
            final String msg = String.format("File %s doesn't exist!", f.toString());
            throw new IllegalArgumentException(msg);
        }

        // Read in file to a buffer
        FileInputStream fis = new FileInputStream(f);
        FileChannel fc = fis.getChannel();

        // The buffer is sized from the file length narrowed to int and filled by one read; rewind
        // makes reading start at byte 0.
        ByteBuffer buff = ByteBuffer.allocate((int)f.length());
        buff.order(endian);
        fc.read(buff);
        fc.close();
        buff.rewind();

        return buff;
    }

    /**
     * Parallel lists filled by the setters in call order and passed together to addSections in
     * execute.
     */
    private List<ByteBuffer> payloads = new LinkedList<ByteBuffer>();
    private List<String> names = new LinkedList<String>();
}
