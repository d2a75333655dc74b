/*
 * Test-support base class that finds resources on the class path relative to a package, copies
 * them (single files, whole directories or directories inside a jar) into a per-test temporary
 * directory, and compares or CRC32-checksums text read from readers. The temporary directory lives
 * under the TMP environment variable, is named after the test class and the calling method, is
 * remembered in a field, and may be wiped first. _loadLibs extracts and loads the native spawner
 * library once, behind a static flag, and on Windows also extracts a starter executable whose
 * directory _getEnv later puts in front of PATH; because _getEnv caches its result statically,
 * _loadLibs must run before the first _getEnv call. Nested runnables feed text to a process, watch
 * its output for a marker string and wait for it to exit, and stringsIn gathers a class's public
 * static String constants.
 */
package com.torrazo.etc.cusp.test.common;

import com.torrazo.etc.cusp.common.CuspEnvironment;
import com.torrazo.etc.cusp.common.EnvironmentReader;
import com.torrazo.etc.cusp.test.common.spawner.Spawner;

import java.io.BufferedInputStream;
import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.io.PrintWriter;
import java.io.Reader;
import java.io.StringReader;
import java.io.Writer;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.net.URISyntaxException;
import java.net.URL;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.LinkedList;
import java.util.Properties;
import java.util.zip.CRC32;
import java.util.zip.CheckedOutputStream;
import java.util.zip.Checksum;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

public abstract class BaseTestCaseUtils extends BaseTestCaseJUnit {

	/**
	 * When true, base_tmpDir(name, true) deletes an existing directory of the same name before
	 * recreating it; _loadLibs turns it off briefly so that locating the library directory never
	 * wipes it.
	 */
	public boolean createFreshTmpDir   = true;
    
    /**
     * Twenty seconds, expressed in milliseconds.
     */
    public static final long BASE_MAX_PROCESS_MS = 20000;

    /**
     * Checksum sink used in verbose mode: bytes go to an in-memory buffer as well as into the CRC,
     * so that reading the checksum can also print exactly which bytes were summed.
     */
    private class VerboseCRCSink extends CheckedOutputStream {
        ByteArrayOutputStream _baos = null;
        public VerboseCRCSink(ByteArrayOutputStream ostream, Checksum checksum) {
            super(ostream, checksum);
            _baos = ostream;
        }
        @Override
        public Checksum getChecksum() {
            // Each call prints the current CRC value and the whole buffered text between banner
            // lines, then returns the same checksum object unchanged.
            Checksum checksum = super.getChecksum();
            System.out.println("VERBOSE CRC SINK ===========================================");
            System.out.println("VERBOSE CRC SINK Checksum = " + checksum.getValue());
            System.out.println(_baos.toString());
            System.out.println("VERBOSE CRC SINK ===========================================");
            return checksum;
        }
    }

    // Load native library for proper spawning
    private static boolean _loadedSpawnerLib = false;
    /**
     * Built lazily by _getEnv and shared by all instances; once set it is never rebuilt, so later
     * changes to _pathToStarter do not reach it.
     */
    private static String []_baseEnv = null;
    private static final String PATH = "PATH";
    /**
     * Set only on Windows by _loadLibs, to the directory holding the extracted starter executable;
     * stays null elsewhere.
     */
    private static String _pathToStarter = null;
    protected void _loadLibs() throws TestException {
        // The static flag makes every call after the first successful one return at once, so the
        // library is extracted and loaded a single time per loaded class.
        if(_loadedSpawnerLib)
        {
            return;
        }
        boolean oldCreateFresh = createFreshTmpDir;

        String qualifiedName;

        // Disabling fresh-directory creation around this call keeps base_tmpDir from deleting a
        // directory that may already hold a loaded library; the old setting is restored straight
        // afterwards.
        createFreshTmpDir=false;
        // With no directory cached yet, the name comes from the caller two stack frames up, which
        // here is _loadLibs, giving a directory such as <TMP>/com.example.MyTest._loadLibs.
        File spawnerDir = base_tmpDir();
        createFreshTmpDir = oldCreateFresh;
      
        // System.mapLibraryName turns "spawner" into the platform file name, for example
        // libspawner.so on Linux or spawner.dll on Windows, and that name is looked up in
        // Spawner's package.
        base_extract(
                Spawner.class,
                System.mapLibraryName("spawner"),
                spawnerDir);

        qualifiedName = spawnerDir.getAbsolutePath() 
                + File.separator 
                +System.mapLibraryName("spawner");

        if(runTestVerbose())
        {
            System.out.println("Loading " + System.mapLibraryName("spawner") + " from " + qualifiedName);
        }

        try {
            // System.load needs an absolute path, which is why the extracted copy's full path is
            // built above rather than relying on the library search path.
            System.load(qualifiedName);
        } catch(UnsatisfiedLinkError e2) {
            Tfail(e2.getMessage());
        }
        // The starter executable is extracted only on Windows; only here does _pathToStarter get a
        // value.
        if(CuspEnvironment.isWin32())
        {
            base_extract(
                    Spawner.class,
                    "starter.exe",
                    spawnerDir);
            _pathToStarter = spawnerDir.getAbsolutePath();
            if(runTestVerbose())
            {
                System.out.println("Setting path to starter to  " + _pathToStarter);
            }

        }
        // The flag is set only after every step above has finished, so a failure part way through
        // leaves it false.
        _loadedSpawnerLib = true;
    }
    

    public InputStream base_getResource(String name) throws TestException {
    	// Looks the resource up in the package of the runtime subclass, not of this base class.
    	return base_getResource(this.getClass(), name);
    }

    public InputStream base_getResource(Class<?> c, String name) throws TestException {
    	String packageName = c.getPackage().getName();
    	return base_getResource(packageName, name);
    }
    public InputStream base_getResource(String packageName, String name) throws TestException {
        // Package dots become slashes, so package a.b and name x.txt give the class-path resource
        // a/b/x.txt; a null stream fails the test through TassertNotNull instead of being
        // returned.
        String resourceName = packageName.replace('.', '/') + '/' + name;
        InputStream istream = this.getClass().getClassLoader()
                .getResourceAsStream(resourceName);
        TassertNotNull(istream, "Could not open resource " + resourceName);
        return istream;
    }

    public Reader base_readResource(String name) throws TestException {
        // The InputStreamReader uses the platform default charset.
        return (new InputStreamReader(base_getResource(name)));
    }

    public Reader base_readResource(Class<?> c, String name) throws TestException {
        return (new InputStreamReader(base_getResource(c, name)));
    }

    public Reader base_readResource(String packageName, String name) throws TestException {
        return (new InputStreamReader(base_getResource(packageName, name)));
    }
    
    public long base_checksumResource(String resource) throws TestException {
    	// The reader is closed in the finally block even when checksumming fails; an error from
    	// close itself is ignored.
    	Reader reader = base_readResource(resource);
    	long result;
    	try {
    		result = base_checksumReader(reader, resource);
    	}
    	finally {
    		try {
    			reader.close();
    		}
    		catch (IOException e) { }
    	}
    	return result;
    }

    /**
     * Compares two readers line by line and fails on the first differing line or when one reader
     * has more lines than the other.
     */
    public void base_compareReaders(Reader r1, String name1, Reader r2, String name2) throws TestException {
        BufferedReader br1 = new BufferedReader(r1);
        BufferedReader br2 = new BufferedReader(r2);
        String s1 = null;
        String s2 = null;
        int line = 0;
        do {
            try {
                s1 = br1.readLine();
                s2 = br2.readLine();
            }
            catch (java.io.IOException e) {
                Tfail(e);
            }
            // A mismatch is only checked while both sides still have a line; a length difference
            // is left to the assertions after the loop.
            if (s1 != null && s2 != null && !s1.equals(s2)) {
                String message = name1 + " differes from " + name2
                        + " at line " + line;
                if (runTestVerbose()) {
                    System.out.println(message);
                    System.out.println(name1 + ": >>|" + s1 + "|<<");
                    System.out.println(name2 + ": >>|" + s2 + "|<<");
                }
                TassertTrue(s1.equals(s2), message);
            }
            line++;
        } while (s1 != null && s2 != null);

        if (runTestVerbose()) {
            // Both being null means both readers ended on the same read and every line matched.
            if (s1 == s2 && s1 == null) {
                System.out.println(name1 + " and " + name2 + " match after "
                        + line + " lines");
            }
            else {
                System.out.println(name1 + ":" + line + ":" + s1);
                System.out.println(name2 + ":" + line + ":" + s2);
            }
        }
        // Example: if r1 has three lines and r2 two, the third read leaves s1 non-null and s2
        // null, so this assertion fails with "name1 longer than name2".
        TassertTrue(s1 == null, name1 + " longer than " + name2);
        TassertTrue(s2 == null, name2 + " longer than " + name1);
    }

    /**
     * Returns the CRC32 of the reader's text after it is encoded to bytes, so the value depends on
     * the platform default charset used by OutputStreamWriter.
     */
    public long base_checksumReader(Reader reader, String name) throws TestException {
        // The initial -1 remains only when reading fails and Tfail returns instead of throwing.
        long result = -1;
        try {
            if (runTestVerbose()) {
                System.out.println(">>>>===========================================<<<<<");
            }
        	CheckedOutputStream sink = base_newCRC32Sink();
            Writer sinkWriter = new OutputStreamWriter(sink);
            // Characters are copied in blocks of up to 1024 until read returns -1 at end of input.
            char buffer[] = new char[1024];
            int charsRead;
            do {
                charsRead = reader.read(buffer);
                if (charsRead != -1) {
                    sinkWriter.write(buffer, 0, charsRead);
                }
            } while (charsRead != -1);
            // The flush is required: OutputStreamWriter buffers encoded bytes, and the checksum
            // only covers bytes that have actually reached the CheckedOutputStream.
            sinkWriter.flush();
            // In verbose mode getChecksum is the overridden one and also prints the buffered text.
            result = sink.getChecksum().getValue();
            if (runTestVerbose()) {
                System.out.println("CRC32 checksum = " + result);
                System.out.println("base_checksumResource: " + name);
            }
            if (runTestVerbose()) {
                System.out.println("CRC32 checksum for " + name + 
                        " is " + result);
            }
            if (runTestVerbose()) {
                System.out.println(">>>>===========================================<<<<<");
            }
        }
        catch(IOException e1) {
            Tfail(e1);
        }
        return result;
    }

    /**
     * Returns a stream whose CRC32 is updated on every write; only in verbose mode are the written
     * bytes also kept so they can be printed.
     */
    public CheckedOutputStream base_newCRC32Sink() {
        CRC32 checker = new CRC32();

        CheckedOutputStream cos;

        if (runTestVerbose()) {
        	ByteArrayOutputStream ostream = new ByteArrayOutputStream(); 
        	cos = new VerboseCRCSink(ostream, checker);
        }
        else {
            // In quiet mode the written bytes are discarded, so checksumming large input uses no
            // extra memory.
            OutputStream null_stream = new OutputStream() {
                public void close() throws IOException {}
                public void flush() throws IOException {}
                public void write(byte[] b) throws IOException {}
                public void write(byte[] b, int off, int len) {}
                public void write(int b) {}
            };
            cos = new CheckedOutputStream(null_stream, checker);
        }
        return cos;
    }



    /**
     * Extracts from the package of the runtime subclass, saving the copy under renamedFile.
     */
    public File base_extract(String file, String renamedFile, File workingDir) throws TestException {
        return base_extract(this.getClass().getPackage().getName(), file, renamedFile, workingDir);
    }

    public File base_extract(String file, File workingDir) throws TestException {
        return base_extract(this.getClass().getPackage().getName(), file, null, workingDir);
    }

    /**
     * Reports whether a resource exists beside the runtime subclass; the stream is opened only to
     * test for it and is closed at once.
     */
    public boolean base_exists(String file) throws TestException {        
        String resourceName = this.getClass().getPackage().getName().replace('.', '/') + '/' + file;
        InputStream istream = this.getClass().getClassLoader().getResourceAsStream(resourceName);
        if (istream != null) {
            try {
                istream.close();
            }
            catch (IOException e) { }
        }
        return (istream != null);
    }

    public File base_extract(Package p, String file, File workingDir) throws TestException {
    	return base_extract(p.getName(), file, null, workingDir);
    }
    
    public File base_extract(Class<?> c, String file, File workingDir) throws TestException {
    	return base_extract(c.getPackage(), file, workingDir);
    }

    /**
     * Copies one class-path resource into workingDir and returns the new file; a missing resource
     * or any I/O error fails the test.
     */
    public File base_extract_file(
            String packageName,
            String file,
            String renamedFile,
            File workingDir)
            throws TestException {
        if (runTestVerbose()) {
            System.out.println("Extract file " + file + " from " + packageName
                    + " into " + workingDir);
        }
        String resourceName = packageName.replace('.', '/') + '/' + file;
        InputStream istream = this.getClass().getClassLoader()
                .getResourceAsStream(resourceName);

        // Fall back to the shared testbench locations for TB_ / PKG_TB_ files
        if(istream == null && (file.startsWith("TB_") || file.startsWith("PKG_TB_")))
        {
            resourceName = "com/torrazo/etc/tta/fulib/entities/" + file;
            istream = this.getClass().getClassLoader().getResourceAsStream(resourceName);
        }
        if(istream == null && (file.startsWith("TB_") || file.startsWith("PKG_TB_")))
        {
            resourceName = "com/torrazo/etc/tta/fulib/vhd/test/" + file;
            istream = this.getClass().getClassLoader().getResourceAsStream(resourceName);
        }

        // On failure the message names the last location tried.
        TassertNotNull(istream, "Could not open resource " + resourceName);

        BufferedInputStream ir = new BufferedInputStream(istream);
        if (renamedFile == null) {
            renamedFile = file;
        }
        String directoryName = workingDir.getAbsolutePath();

        // Only the part after the last slash is kept, so "sub/x.cpp" is written as
        // workingDir/x.cpp and nested resources are flattened into one directory.
        while(renamedFile.contains("/")) {
            renamedFile = renamedFile.substring(renamedFile.indexOf("/") + 1);
        }

        File dest = new File(directoryName, renamedFile);
        // An existing file of the same name is deleted first, so the copy always replaces it
        // rather than adding to it.
        if(dest.exists()) {
            dest.delete();
        }

        FileOutputStream ow = null;
        try {
            dest.createNewFile();
            ow = new FileOutputStream(dest);
        }
        catch (java.io.IOException e1) {
            Tfail("Could not create temp file for " + dest + ": " + e1);
        }

        // Bytes are copied in chunks of up to 60000 until end of stream.
        byte buf[] = new byte[60000];
        int bytesRead;
        try {
            while ((bytesRead = ir.read(buf, 0, buf.length)) != -1) {
                ow.write(buf, 0, bytesRead);
            }
            ow.flush();
            ow.close();
            ir.close();
        }
        catch (IOException e1) {
            Tfail("problem extracting file: " + e1);
        }

        return dest;
    }

    /**
     * Main extraction entry point: a name without a dot is treated as a directory and extracted
     * with all its files, whether it lies in a jar or on disk; a name with a dot, or one not found
     * as a URL, is copied as a single file.
     */
    public File base_extract(
            String packageName,
            String file,
            String renamedFile,
            File workingDir)
            throws TestException {
        if (runTestVerbose()) {
            System.out.println("Extract file " + file + " from " + packageName
                    + " into " + workingDir);
        }

        File dest = null;
        File extracted_file = null;
        String resourceName = packageName.replace('.', '/') + '/' + file;
        URL url = this.getClass().getClassLoader().getResource(resourceName);

        String description = ""; 
        if (url != null) {
        	description = url.toString();
        }
        // Only dotless names that resolve to a URL take the directory path; any other name goes to
        // the single-file branch at the end.
        if (!file.contains(".")
        		&& (url != null)) {
        	System.out.println("description = " + description
        		+ "; url = " + url);
            // A "jar:" URL means the directory lies inside a jar, so the jar is opened as a zip
            // and its entries are scanned.
            if(description.subSequence(0,4).equals("jar:")) {
            	// Example: for jar:file:/tmp/t.jar!/a/b/dir, indexOf(".jar!") + 4 ends just after
            	// ".jar"; skipping the 9 characters of "jar:file:" gives /tmp/t.jar, while on
            	// Windows skipping 10 also drops the slash before the drive letter, as in
            	// C:/t.jar.
            	int endOfName = url.toString().indexOf(".jar!") + 4;
            	String zipFileName;
            	if(CuspEnvironment.isWin32()) {
            		zipFileName = url.toString().substring(10, endOfName);
            	}
            	else {
            		zipFileName = url.toString().substring(9, endOfName);
            	}
            	// Skipping the two characters "!/" leaves the directory's path inside the jar,
            	// "a/b/dir" in the example above.
            	String testName = url.toString().substring(endOfName + 2);
                ZipFile zipFile = null;
                try {
                    zipFile = new ZipFile(zipFileName);
                    Enumeration<? extends ZipEntry> e = zipFile.entries();
                    while (e.hasMoreElements()) {
                        ZipEntry zipEntry2 = e.nextElement();
                        if (!zipEntry2.isDirectory()) {
                        	// Only files below the requested directory are extracted; directory
                        	// entries were already excluded.
                        	if (zipEntry2.getName().startsWith(testName + "/")) {
                        		int end_index = zipEntry2.getName().lastIndexOf('/');
                        		// testName2 is the name of the entry's immediate parent folder:
                        		// for a/b/dir/sub/x.cpp it is "sub", and for a/b/dir/dir.cpp it is
                        		// "dir".
                        		int start_index = zipEntry2.getName().lastIndexOf('/', end_index-1);
                        		String testName2 = zipEntry2.getName().substring(start_index+1, end_index);
                        		// Removing the directory prefix gives the path relative to it,
                        		// such as "sub/x.cpp", which base_extract_file looks up under
                        		// resourceName and then flattens into workingDir.
                        		String name = zipEntry2.getName().replace(testName + "/", "");
                                extracted_file = base_extract_file(resourceName, name , renamedFile, workingDir);
                                // The returned file is the one whose name contains its parent
                                // folder's name plus ".cpp", such as dir.cpp in folder dir; if
                                // several match, the last one found wins, and if none match the
                                // result is null.
                                if(extracted_file.getName().contains(testName2 + ".cpp")){
                                    dest = extracted_file; 
                                }
                            }
                        }
                    }
                }
                catch (IOException e1) {
                    // Zip errors are only printed; the method then returns whatever dest was found
                    // before the error, possibly null.
                    e1.printStackTrace();
                }
                finally {
                    if (zipFile != null) {
                        try {
                            zipFile.close();
                        }
                        catch (IOException e2) { }
                    }
                }
                
            }
            else {
                File test;
                try {
                    // toURI decodes escaped characters such as %20; when the URL is not a valid
                    // URI the raw path is used instead.
                    test = new File(url.toURI());
                }
                catch(URISyntaxException urie) {
                    test = new File(url.getPath());
                }
                // A dotless name that resolves to an ordinary file rather than a directory is not
                // extracted, and dest stays null.
                if(test.isDirectory()) {
                    dest = extractDirectory(test, resourceName, workingDir);
                }
            }
        }
        else {
            dest = base_extract_file(packageName, file, renamedFile, workingDir);
        }

        return dest;
    }



    /**
     * Recursively copies the files of an on-disk directory into workingDir, mirroring its
     * subdirectories, and returns the top-level file named after the directory with ".cpp", or
     * null.
     */
    private File extractDirectory(File test, String resourceName, File workingDir) throws TestException{
        String []names = test.list();
        File dest = null;
        // An empty or unreadable directory returns null before workingDir is created.
        if(names == null || names.length == 0) {
            return null;
        }
        else {
            // mkdirs also creates missing parent directories, which the recursive calls below
            // depend on for nested target folders.
            workingDir.mkdirs();
            for(String name:names) {
                File subFile = new File(test, name);
                if(subFile.isDirectory()) {
                    // Skip subdirectories whose names contain a dot
                    if(name.indexOf('.') < 0) {
                        // The recursive result is ignored, so only a .cpp file directly inside the
                        // top directory can become the returned file.
                        extractDirectory(subFile, resourceName + "/" + name, new File(workingDir, name));
                    }
                }
                else {
                    File extracted_file = base_extract_file(resourceName, name, null, workingDir);
                    // Example: for a directory named fir, a file fir.cpp is chosen; if several
                    // names contain "fir.cpp", the last one in list order wins.
                    if(extracted_file.getName().contains(test.getName() + ".cpp")) {
                        dest = extracted_file;
                    }
                }
            }
        }

        return dest;
    }

    /**
     * Finds a method name on the current call stack by creating an exception and reading its stack
     * trace.
     */
    private String _getCallingMethodName(int level)
    {
        Exception e = new Exception();
        StackTraceElement []stackTrace = e.getStackTrace();
        if(stackTrace == null || stackTrace.length < level) {
            return "_unknown_";
        }
        // Frame 0 is this method and frame 1 the base_tmpDir that called it, so level 2 is the
        // caller of base_tmpDir.
        String methodName = stackTrace[level].getMethodName();
        // Calls made through base_runVHDLTB are named after that method's caller, so each test
        // gets its own directory rather than all sharing one.
        if(methodName.equals("base_runVHDLTB")) {
            methodName = stackTrace[level+1].getMethodName();
        }

        return methodName;
    }

    private File workingDir;
    /**
     * Once any base_tmpDir variant has set workingDir, later calls return that same directory,
     * whichever method makes them.
     */
    public File base_tmpDir() throws TestException {
        if(workingDir != null) { 
            return workingDir;
        }
        // Example: a call from method testAdd of class com.example.MyTest gives the directory name
        // com.example.MyTest.testAdd.
        String dirName = this.getClass().getName()
                + "."
                + _getCallingMethodName(2);
        return base_tmpDir(dirName);
    }

    public File base_tmpDirRoot() throws TestException {
        String tmpDirName;
        // The TMP environment variable is required; the test fails if it is unset.
        TassertTrue((tmpDirName = EnvironmentReader.getEnvVar("TMP")) != null);

        File tmpDir = new File(tmpDirName);
        // mkdir only creates the last path element; its result is ignored because an existing
        // directory is fine.
        tmpDir.mkdir();
        return tmpDir;

    }

    public File base_tmpDir(String dirName) throws TestException
    {
        return base_tmpDir(dirName, true);
    }

    /**
     * Points the cached working directory at TMP/dirName, first deleting an existing one when both
     * createFreshTmpDir and clear are true, and asserts that a directory exists afterwards.
     */
    public File base_tmpDir(String dirName, boolean clear) throws TestException {

        // The field is replaced on every call, so later calls to base_tmpDir() with no argument
        // return this directory.
        workingDir = new File(base_tmpDirRoot(), dirName);
        if (runTestVerbose()) {
            System.out.println("TMPDIR: " + workingDir.getAbsolutePath());
        }

        if (createFreshTmpDir && workingDir.exists() && clear) {
            base_safeRmDir(workingDir);
        }

        if (!workingDir.exists()) {
            TassertTrue(workingDir.mkdir());
        }
        TassertTrue(workingDir.isDirectory());

        return workingDir;
    }

    /**
     * Deletes one file or empty directory and reports failure only in verbose mode.
     */
    private boolean _deleteFile(File file) {
        boolean success = file.delete();
        if (!success && runTestVerbose()) {
            System.err.println("Failed to delete: " + file.getAbsolutePath());
        }
        return success;
    }

    /**
     * Deletes a file or a whole directory tree on a best-effort basis: failures are gathered and
     * reported once, never thrown.
     */
    public void base_safeRmDir(File workingDir) {
        boolean success = true;
        if (!workingDir.exists()) {
            return;
        }
        if (workingDir.isDirectory()) {
            // Contents must be deleted first, because File.delete fails on a non-empty directory.
            success &= _clear(workingDir);
        }
        success &= _deleteFile(workingDir);
        if (!success) {

            System.err.println("Failed to clear " + workingDir + " but continuing anyway");
        }
    }

    /**
     * Deletes everything below workingDir depth-first and returns false if any single deletion
     * failed, while still trying all the rest.
     */
    private boolean _clear(File workingDir) {
        boolean success = true;
        File [] contents = workingDir.listFiles();

        if(contents == null || contents.length == 0)
        {
            return success;
        }

        for (int i = 0; i < contents.length; i++) {
            final File toBeDeleted = contents[i];
            if (toBeDeleted.isDirectory()) {
                success &= _clear(toBeDeleted);
            }
            success &= _deleteFile(toBeDeleted);
        }
        return success;
    }



    /**
     * Runnable that feeds a fixed string to a writer line by line, typically a process's standard
     * input.
     */
    public class StreamWriter implements Runnable {        
        private OutputStreamWriter _writer;
        private String _forInputToProcess;
        
        public StreamWriter(OutputStreamWriter writer, String forInputToProcess) {
            _writer = writer;
            _forInputToProcess = forInputToProcess;
        }
        
        public void run() {
            BufferedReader forInput = new BufferedReader(new StringReader(_forInputToProcess)); 
            // Autoflush makes each println reach the writer at once, and println ends lines with
            // the platform separator, whatever the separators in the original string.
            PrintWriter out = new PrintWriter(_writer, true);
            try {
                // Read errors from the in-memory string, or write errors, end the loop silently.
                for (String lineOfText = forInput.readLine(); lineOfText != null; lineOfText = forInput.readLine()){
                    if (runTestVerbose()) System.out.println(lineOfText);
                    out.println(lineOfText);
                }
            }
            catch (IOException e) {
            }            
        }
    }

    /**
     * Runnable that drains a reader until end of stream, optionally copies each line to a writer,
     * keeps all output in memory and counts lines containing a marker string.
     */
    public class StreamWatcher implements Runnable {
        private BufferedReader _ir;
        private PrintWriter _ow;
        private String _watchFor;
        private StringBuffer _output;
        /**
         * Counts matching lines, not occurrences: a line containing the marker twice adds one.
         */
        private int _watchForMatched;
        private boolean _finished;
        
        public StreamWatcher(Reader r, Writer w, String watchFor) {
            _watchFor = watchFor;
            _watchForMatched = 0;
            _finished = false;
            _ir = new BufferedReader(r);
            _ow = null;
            if (w != null) {
                _ow = new PrintWriter(w, true);
            }
            _output = new StringBuffer();
        }
        
        public void run() {
            try {
                String lineoftext;
                if (runTestVerbose()) {
                    System.out.println("JAVA: - process output START");
                }
                while ((lineoftext = _ir.readLine()) != null) {
                    if (_ow != null) {
                        _ow.println(lineoftext);
                    }
                    if (_output != null) {
                        _output.append(lineoftext);
                        _output.append("\n");
                    }
                    if (_watchFor != null) {
                        if (lineoftext.indexOf(_watchFor) != -1) {
                            _watchForMatched++;
                            // A timestamp line follows each matching line in the stored output, so
                            // getOutput shows when each match was seen.
                            _output.append("@@@ Matched at " + System.currentTimeMillis() + "\n");
                        }
                    }
                }
                if (runTestVerbose()) {
                    System.out.println("JAVA: - process output END");
                }
            }
            catch (IOException e1) { }
            // Set even when reading ended with an IOException, so isFinished means the watcher has
            // stopped rather than that all output was read.
            _finished = true;
        }
        
        public int getWatchForMatched() {
            return _watchForMatched;
        }
        
        public boolean isFinished() {
            return _finished;
        }
        
        public String getOutput() {
            return _output.toString();
        }
    }

    /**
     * Thread that blocks until the process exits, so callers can poll isFinished instead of
     * blocking on waitFor themselves.
     */
    public class WaitForProcess extends Thread {
        private Process _p;
        private boolean _finished;

        public WaitForProcess(Process p) {
            _p = p;
            _finished = false;
        }
        
        public void run() {
            try {
                _p.waitFor();
            }
            catch (InterruptedException e1)  { }
            // Also set when the wait is interrupted, even though the process may still be running.
            _finished = true; 
        }
        
        public boolean isFinished() {
            return _finished;
        }
    }

    /**
     * Returns the environment as "NAME=value" strings, the format Runtime.exec expects for an
     * environment array.
     */
    protected String [] _getEnv() {
        //
        // The environment, with PATH pointing to the starter executable
        // when one was extracted, is built once and then cached.
        //
        if(_baseEnv == null)
        {
            Properties props = EnvironmentReader.getEnvVars();

            ArrayList<String> contents = new ArrayList<String>(props.size());
            Enumeration<?> names = props.propertyNames();
            while(names.hasMoreElements()) {
                String envName = (String) names.nextElement();
                String envValue = props.getProperty(envName);
                // The PATH name is matched exactly and case-sensitively; the starter directory is
                // joined with ';', the Windows path separator, as the starter is extracted only on
                // Windows.
                if(_pathToStarter != null && BaseTestCaseUtils.PATH.equals(envName))
                {
                    envValue = _pathToStarter + ';' + envValue;
                }
                contents.add(envName + '=' + envValue);
            }

            _baseEnv = contents.toArray(new String[contents.size()]);
        }
        return _baseEnv;
    }
    
    /**
     * Static cache from class to its string constants, created on first use and shared by all
     * instances.
     */
    private static Hashtable<Class<?>, String []> _classToStringArray;
    /**
     * Wraps stringsIn so that a reflection access error fails the test instead of being thrown;
     * the null return is reached only if Tfail returns.
     */
    public String [] base_stringsIn(Class<?> c) throws TestException {    	
        try {
            return stringsIn(c);
        }
        catch (IllegalAccessException e) {
            Tfail(e);    
            return null;
        }
     }

    /**
     * Each class is scanned once; later calls return the same cached array, so callers that change
     * it change what every later caller receives.
     */
    public static String [] stringsIn(Class<?> c) throws IllegalAccessException {
    	if (_classToStringArray == null) {
    		_classToStringArray = new Hashtable<Class<?>, String[]>();
    	}
    	
    	String [] strings = _classToStringArray.get(c);
    	if (strings == null) {
    		strings = _createStringArrayFor(c);
    		_classToStringArray.put(c, strings);
    	}
    	
    	return strings;
    }

    private static String [] _createStringArrayFor(Class<?> c) throws IllegalAccessException {
        LinkedList<String> stringList = new LinkedList<String>();
        // getDeclaredFields covers only fields declared in c itself, not inherited ones, and
        // returns them in no guaranteed order, so the array's order is not guaranteed.
        Field fields[]  = c.getDeclaredFields();
        for(int i = 0; i < fields.length; i++) {
            Field field = fields[i];
            int modifier = field.getModifiers();
            if (Modifier.isStatic(modifier) && Modifier.isPublic(modifier)
                    && field.getType() == String.class) {
                // The argument is ignored for static fields, so passing null reads each constant's
                // value, which may itself be null.
                String string = (String) field.get((String)null);
                stringList.add(string);
            }
        }
        return stringList.toArray(new String[0]);        
    }

}
