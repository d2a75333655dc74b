/*
 * Runs a CUSP source file through CuspFactory and checks that the Error-level messages logged
 * match the lines written under a "// EXPECT ERROR" comment in that file. findExpectedError reads
 * the expected lines first. If the factory recognises a module, the module is instantiated and its
 * first fileset is generated into a per-test temporary directory, so errors raised during
 * generation are collected. ErrorLogger.foundExpectedError then compares the logged errors in
 * order, one per expected line, with <*> as a wildcard and <sourcefile> standing for the source
 * path. ErrorLink gives FileBasedGenerateCallbacks a link that ignores registrations.
 */
package com.torrazo.etc.cusp.test.error;

import com.torrazo.entityinterfaces.IElementClass;
import com.torrazo.entityinterfaces.IModule;
import com.torrazo.entityinterfaces.message.EMessageLevel;
import com.torrazo.entityinterfaces.message.IMessage;
import com.torrazo.entityinterfaces.message.IMessageLogger;
import com.torrazo.entityinterfaces.moduleext.IModuleGenerateFileSets;
import com.torrazo.entityinterfaces.moduleext.IQuartusSynthLink;
import com.torrazo.etc.cusp.entity.CuspFactory;
import com.torrazo.etc.cusp.test.common.BaseTestCase;
import com.torrazo.etc.cusp.test.common.TestException;
import com.torrazo.etc.entitywiring.FileBasedGenerateCallbacks;
import com.torrazo.librarianinterfaces.ICatalogCard;
import com.torrazo.librarianinterfaces.ICatalogCardFactory;
import com.torrazo.librarianinterfaces.INullCatalogEntry;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.IOException;
import java.util.Collection;
import java.util.List;
import java.util.Vector;
import java.util.regex.Pattern;

/**
 * Test that the error reported by CUSP matches that expected in
 * the input source file.
 */
public class TestErrorReport extends BaseTestCase
{
  /**
   * The no-argument constructor keeps this name. The fallback in runTest only fires for a null or
   * empty name, so a default instance tests just this one file.
   */
  private String moduleName = "partially_initialized_array.cpp";
  /**
   * When non-null, this class is passed to base_extract to locate the file. When null, the
   * two-argument base_extract is used instead.
   */
  private Class<?> _clazz = null; // if we want to get a file from a jar

  public TestErrorReport() {
  }

  public TestErrorReport(String fileName, boolean ignore, Class<?> clazz) {
    this.moduleName = fileName;
    this._clazz = clazz;

    // The name carries the file name, so each suite entry is reported separately.
    super.setName("test_ErrorReport_" + this.moduleName);
  }

  protected void runTest() throws Throwable {
    // With no name, a fresh instance runs for each entry in AllErrorReportTestSuite.FILES. The
    // first failure propagates and stops the loop.
    if (moduleName == null || moduleName.equals("")) {
      // test each one in turn
      for (String moduleName : AllErrorReportTestSuite.FILES) {
        if (runTestVerbose()) System.err.println(moduleName);
        TestErrorReport F = new TestErrorReport(moduleName, false, null);
        F.runTest();
      }
      return;
    } else {
      test_ErrorReport();
    }
  }

  public void test_ErrorReport() throws TestException {
    TSTART();

    // Keying the directory on class and module name gives each source file its own working area.
    File workingDir = base_tmpDir(this.getClass().getName() + "." + this.moduleName);

    File source = null;

    if (_clazz == null) {
      source = base_extract(moduleName, workingDir);
    } else {
      source = base_extract(_clazz, moduleName, workingDir);
    }

    if (runTestVerbose()) base_enableLogging_for_CUSP();

    // Get the expected error, if any, from the source file
    String[] expect = findExpectedError(source);
    TassertTrue(expect != null, "Source file must contain an expected error");

    // Make the same call as CUSP does
    ErrorLogger logger = new ErrorLogger();
    ICatalogCardFactory factory = new CuspFactory();
    Collection<ICatalogCard> cards = factory.analyseFile(source, logger);

    // Exactly one card is required, so an empty or multi-card result fails here before next() is
    // called.
    TassertTrue(cards.size() == 1, "Factory must return exactly one card");
    ICatalogCard card = cards.iterator().next();

    // Don't try and do any more, if the factory said it was
    // unrecognisable
    if (!card.getType().equals(INullCatalogEntry.class)) {
      // Generate the module to collect the errors actually produced
      // by the compiler.

      // what class is this?
      TassertTrue(card.getType().equals(IElementClass.class),
                  "Object extracted from source file did not have expected type");
      TassertTrue(card.getSubtype().equals(IModule.class),
                  "Object extracted from source file did not have expected subtype");

      // create an instance
      IElementClass<IModule> moduleClass = (IElementClass<IModule>) card.getObject(IElementClass.class);
      TassertTrue(moduleClass != null, "Could not convert card to IElementClass");

      IModule module = moduleClass.newInstance();
      TassertTrue(module != null, "Could not instantiate module");
      TassertTrue(module.getElementClass() == moduleClass);
      module.setName("testinstance");

      String outputName = moduleClass.getName();
      File reportDir  = new File(workingDir, moduleClass.getName());
      File hdlDir     = new File(reportDir, "hdl");

      hdlDir.mkdirs();

      IModuleGenerateFileSets fs = module.getExtension(IModuleGenerateFileSets.class);

      List<IModuleGenerateFileSets.IFileSet> sets = fs.getAvailableFilesets();
      TassertTrue(sets != null, "Could not get generator interface");

      // Only the first fileset is generated. An empty list would make next() throw
      // NoSuchElementException.
      IModuleGenerateFileSets.IFileSet hdlSet = sets.iterator().next();
      TassertTrue (hdlSet != null, "Could not get generator interface");

      // This fresh logger replaces the analysis logger. For a recognised module, only generation
      // errors are compared; analysis errors count only when the card is INullCatalogEntry.
      logger = new ErrorLogger();
      FileBasedGenerateCallbacks link = new FileBasedGenerateCallbacks(new ErrorLink(),
                                                                       reportDir,
                                       hdlDir, outputName);
      hdlSet.generate(outputName, logger, link);
      link.flush();
    }

    // On a mismatch, the failure text lists every expected line followed by every collected error.
    if (!logger.foundExpectedError(expect, source)) {
      StringBuffer failReasons = new StringBuffer();

      failReasons.append("Expected error:\n");
      for (String s : expect) {
        failReasons.append(s + "\n");
      }

      failReasons.append("Got output:\n");
      for (String s : logger.getOutput()) {
        failReasons.append(s + "\n");
      }

      Tfail(failReasons.toString());
    }

    TPASS();
  }

  /*
   * Read the source file to extract the expected error.
   */
  private String[] findExpectedError(File source) {
    // Skips lines until one starts with "// EXPECT ERROR". It then collects each following "//"
    // line, stripped of the slashes and trimmed, and stops at the first non-comment line; a blank
    // line also stops it, since it trims to "". For example, "// EXPECT ERROR", "// bad <*> here",
    // "int x;" yields {"bad <*> here"}. The method returns null when nothing was collected or the
    // file cannot be read, which fails the assertion in the caller.
    try (BufferedReader reader = new BufferedReader(new FileReader(source))) {
      List<String> expect = new Vector<String>();
      String line;
      boolean reading = false;

      while ((line = reader.readLine()) != null) {
        line = line.trim();

        if (!reading && line.startsWith("// EXPECT ERROR")) {
          reading = true;
          continue;
        } else if (!reading) {
          continue;
        }

        // reading
        boolean comment = line.startsWith("//");
        if (!comment) {
          break;
        }

        expect.add(line.substring(2).trim());
      }

      if (expect.size() > 0) {
        return expect.toArray(new String[expect.size()]);
      }
    } catch (FileNotFoundException e) {
    } catch (IOException e) {
    }

    return null;
  }

  /**
   * Keeps only Error-level problem descriptions, in arrival order, so they can be paired by index
   * with the expected lines.
   */
  public class ErrorLogger implements IMessageLogger {
    private List<String> output = new Vector<String>();

    public void receiveMessage(IMessage message) {
      if (message.getLevel() == EMessageLevel.Error) {
        output.add(message.getProblemDescription());
      }
    }

    public boolean foundExpectedError(String[] expect, File source) {
      // The counts must match exactly, so one extra or missing error fails the comparison even if
      // every other error matches.
      if (expect.length != output.size()) {
        return false;
      }

      // Separators become '/', so a <sourcefile> placeholder compares the same way on any
      // platform.
      String sourceName = source.getPath().replace(File.separatorChar, '/');

      for (int i = 0; i < expect.length; i++) {
        String e = expect[i];

        // An expected line written with the 14-character "cusp: SEVERE: " prefix is compared
        // without it.
        if (e.startsWith("cusp: SEVERE: ")) {
          e = e.substring(14);
        }

        e = e.replace("<sourcefile>", sourceName);

        String re = "";

        boolean first = true;
        // Each literal part is quoted, and each <*> becomes ".*". The -1 limit keeps trailing
        // empty parts, so a trailing <*> still adds ".*". For example, "a<*>b.c" becomes
        // \Qa\E.*\Qb.c\E, which matches "a 12 b.c" but not "a 12 bxc".
        for (String part : e.split("<\\*>", -1)) {
          if (first) {
            first = false;
          } else {
            re += ".*";
          }
          re += Pattern.quote(part);
        }

        // Pattern.matches must cover the whole trimmed message, not just a substring.
        if (!Pattern.matches(re, output.get(i).trim())) {
          return false;
        }
      }

      return true;
    }

    public List<String> getOutput() {
      return output;
    }
  }

  /**
   * getChildTypeName answers with the child's element class name. Both register methods discard
   * their arguments.
   */
  public class ErrorLink implements IQuartusSynthLink {
    public void registerFiles(Collection<File> name) {
    }

    public void registerName(String hdlName, String instName, File file,
                             int line) {
    }

    public String getChildTypeName(IModule module) {
      return module.getElementClass().getName();
    }
  }
}
