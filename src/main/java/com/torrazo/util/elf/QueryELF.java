package com.torrazo.util.elf;

import com.torrazo.systemconsole.elf.ELFProvider;
import com.torrazo.systemconsole.elf.IELF;
import com.torrazo.systemconsole.elf.ISection;

import java.beans.BeanInfo;
import java.beans.Introspector;
import java.beans.PropertyDescriptor;
import java.io.File;
import java.io.PrintWriter;
import java.lang.reflect.Method;
import java.nio.ByteBuffer;

/**
 * A simple ELF query tool used to extract the metadata inserted into an ELF
 * using the 'fatten' tool
 *
 */
public class QueryELF {

    private static final String helpText1 = "Simple ELF 'querying' tool used to extract metadata inserted "
            + "into an ELF intended for the Nios II soft-core processor. " + "The main purpose of this tool is so that downstream tools can extract "
            + "information from an ELF that was inserted using nios2-elf-insert. "
            + "The main motivation for this tool is to make the ELF file the single handoff "
            + "file that all downstream embedded tools can agree on.";

    private static final String helpText2 = "For example, the Nios II SBT build flow will use nios-elf-insert "
            + "to insert the cpu name and the sysid information into the ELF file at build time. "
            + "Later on downstream, the eclipse debugger can use nios2-elf-query to extract this "
            + "information to auto-populate all the various GUI settings with the correct default values.";

    /**
     * Specialized exception we use to stop the program.
     */
    class ShowUsageException extends Exception {

        public ShowUsageException(String str) {
            super(str);
        }

    }

    /**
     * Exit status is 1 after a usage message, a missing section or any other error, and 0
     * otherwise.
     */
    public static void main(String[] args) {

        final PrintWriter err = new PrintWriter(System.err);
        final PrintWriter out = new PrintWriter(System.out);

        try {

            final QueryELF program = new QueryELF(out, err);
            program.processArgs(args);
            out.flush();

        } catch (ShowUsageException e) {
            System.exit(1);

        } catch (Throwable t) {
            // Flush anything already buffered on the output and error writers before printing the
            // exception message, which goes straight to System.err.
            out.flush();
            err.flush();
            // A getter's own exception arrives wrapped by the reflective call.
            if (t instanceof java.lang.reflect.InvocationTargetException && t.getCause() != null) t = t.getCause();
            System.err.println(t.getMessage());
            System.exit(1);
        }

        System.exit(0);
    }

    public QueryELF(PrintWriter out, PrintWriter err) {
        this.out = out;
        this.err = err;
    }

    /**
     * Options after the ELF name take no value. Each one prints its value in the order given, and
     * the first missing section stops the run.
     */
    public void processArgs(String[] args) throws Exception {
        // At a minimum, there must be one argument to have any effect
        if (args.length == 0) printUsage("No arguments specified");
        if ("--help".equals(args[0])) printUsage("Usage:");

        // First argument should be ELF file name and it should exist
        File f = new File(args[0]);
        // printUsage throws, so the ELF is opened only when the file exists.
        if (!f.exists()) printUsage("Invalid ELF file: " + args[0]);

        // First argument is the ELF file name
        elf = ELFProvider.open(f);

        for (int i = 1; i < args.length; i++) {
            String cmd = args[i];

            CmdOptions opt = CmdOptions.interpretCommand(cmd);
            if (opt == null) {
                printUsage("Unexpected argument: " + cmd);
            }
            processCommand(opt);
        }

        elf.close();
    }

    public void printUsage(String msg) throws ShowUsageException {
        if (msg != null) System.out.println(msg);

        System.out.println(HelpTextUtilities.formatHelpText(helpText1));
        System.out.println();
        System.out.println(HelpTextUtilities.formatHelpText(helpText2));

        System.out.println();
        System.out.println("First argument is the ELF filename");
        System.out.println("Valid additional arguments:");
        for (CmdOptions opt : CmdOptions.values())
            System.out.printf("  %s\n", opt.flag);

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

        throw new ShowUsageException("Invalid Arguments");
    }

    /**
     * Every CmdOptions property needs a getter here; InternalError is thrown when none matches.
     */
    void processCommand(CmdOptions opt) throws Exception {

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

        if (optProp == null) throw new InternalError("Invalid command property");

        Method m = optProp.getReadMethod();

        // invoke property value method and display result
        emitValue(m.invoke(this));
    }

    /**
     * An Integer prints as eight zero-padded hex digits, e.g. 31 as 0000001f. A ByteBuffer is
     * written out from its position to its limit, which leaves it with nothing remaining; its
     * bytes go to standard output as they are, after the text printed before them.
     */
    void emitValue(Object o) throws Exception {

        if (o instanceof Integer) {
            out.printf("%08x\n", o);
        } else if (o instanceof ByteBuffer) {
            ByteBuffer buff = (ByteBuffer)o;
            out.flush();
            byte[] bytes = new byte[buff.remaining()];
            buff.get(bytes);
            System.out.write(bytes);
            System.out.flush();
        } else {
            out.println(o.toString());
        }
    }

    /**
     * Gets a section from the ELF.
     * @return ISection
     * @throws Exception if the section is not present
     */
    public ISection getSection(CmdOptions opt) throws Exception {

        ISection s = elf.getSection(opt.section);

        // A section that was never inserted is an error rather than an empty result.
        if (s == null)
            throw new Exception(String.format("Section %s not found!", opt.section));

        return s;
    }

    public ByteBuffer getJdiFile() throws Exception {
        ISection s = getSection(CmdOptions.JDI_FILE);
        return s.getPayload();
    }

    public ByteBuffer getJarFile() throws Exception {
        ISection s = getSection(CmdOptions.JAR_FILE);
        return s.getPayload();
    }

    public ByteBuffer getSofFile() throws Exception {
        ISection s = getSection(CmdOptions.SOF_FILE);
        return s.getPayload();
    }

    public ByteBuffer getSopcinfoFile() throws Exception {
        ISection s = getSection(CmdOptions.SOPCINFO_FILE);
        return s.getPayload();
    }

    /**
     * getInt sign-extends into the long, and masking yields the unsigned value. For example, bytes
     * ff ff ff ff are read as -1 and print as 4294967295.
     */
    final long MASK32 = (1L << 32) - 1L;
    protected final PrintWriter out;
    protected final PrintWriter err;
    IELF elf;

    /**
     * The base prints as hex with a 0x prefix and no padding; hash and time print in decimal.
     */
    public String getSysidBase() throws Exception {
        ISection s = getSection(CmdOptions.SYSID_BASE);
        ByteBuffer b = s.getPayload();
        // Reads four bytes from the payload's current position. A shorter section makes getInt
        // throw BufferUnderflowException.
        long value = b.getInt() & MASK32;
        return String.format("0x%x", value);
    }

    public String getSysidHash() throws Exception {
        ISection s = getSection(CmdOptions.SYSID_HASH);
        ByteBuffer b = s.getPayload();
        long value = b.getInt() & MASK32;

        return String.format("%d", value);
    }

    public String getSysidTime() throws Exception {
        ISection s = getSection(CmdOptions.SYSID_TIME);
        ByteBuffer b = s.getPayload();
        long value = b.getInt() & MASK32;

        return String.format("%d", value);
    }

    /**
     * The remaining getters return the value as decoded by the ELF object, not the raw section
     * bytes.
     */
    public String getCpuName() throws Exception {
        return elf.getCpuName();
    }

    public Boolean getQsysFabricModeEnabled() throws Exception {
        return elf.getQsysFabricModeEnabled();
    }

    public String getThreadModel() throws Exception {
        return elf.getThreadModel();
    }

    public String getStderrDev() throws Exception {
        return elf.getStderrDev();
    }

    public String getStdoutDev() throws Exception {
        return elf.getStdoutDev();
    }

    public String getStdinDev() throws Exception {
        return elf.getStdinDev();
    }

    public Boolean getSimulationEnabled() throws Exception {
        return elf.getSimulationEnabled();
    }

    public Boolean getProfilingEnabled() throws Exception {
        return elf.getProfilingEnabled();
    }

    public String getQuartusProjectDir() throws Exception {
        return elf.getQuartusProjectDir();
    }

    public String getSopcSystemName() throws Exception {
        return elf.getSopcSystemName();
    }

}
