/*
 * Generates every available fileset of a CUSP module and compares a text dump of them with a
 * stored golden resource. The test argument is split on commas, and its first part names the .cpp
 * source. The whole argument, with ',' turned to '.' and '=' to '_', names the golden file. For
 * each fileset, the dump records its purposes, its display name, and the key of each file captured
 * in memory by TestGenerateCallbacks; file contents are included only for filesets that have a
 * display name. Any Error-level message collected by TestLogger fails the test before the golden
 * comparison.
 */
package com.torrazo.etc.cusp.test.filesets;

import com.torrazo.entityinterfaces.FileType;
import com.torrazo.entityinterfaces.IElementClass;
import com.torrazo.entityinterfaces.IModule;
import com.torrazo.entityinterfaces.message.EMessageLevel;
import com.torrazo.entityinterfaces.message.IMessage;
import com.torrazo.entityinterfaces.message.IMessageLogger;
import com.torrazo.entityinterfaces.moduleext.IGenerateCallbacks;
import com.torrazo.entityinterfaces.moduleext.IModuleGenerateFileSets;
import com.torrazo.etc.cusp.entity.CuspFactory;
import com.torrazo.etc.cusp.test.common.BaseTestCase;
import com.torrazo.etc.cusp.test.common.TestException;
import com.torrazo.librarianinterfaces.ICatalogCard;
import com.torrazo.librarianinterfaces.ICatalogCardFactory;

import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.util.Collection;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

public class TestPublishedFilesets extends BaseTestCase
{
  /**
   * The no-argument constructor keeps this argument. runTest only loops over all FILES when the
   * argument is null or empty.
   */
  private String testArgs = "atlantic";

  public TestPublishedFilesets() {
  }

  public TestPublishedFilesets(String fileName, boolean ignore) {
    this.testArgs = fileName;

    super.setName("test_PublishedFilesets_" + this.testArgs);
  }

  protected void runTest() throws Throwable {
    if (testArgs == null || testArgs.equals("")) {
      // test each one in turn
      for (String moduleName : AllPublishedFilesetsTestSuite.FILES) {
        if (runTestVerbose()) System.err.println(moduleName);
        TestPublishedFilesets F = new TestPublishedFilesets(moduleName, false);
        F.runTest();
      }
      return;
    } else {
      test_PublishedFilesets();
    }
  }

  public void test_PublishedFilesets() throws TestException {
    TSTART();
    // For example, "memory" gives memory.cpp and memory.golden.txt, while "atlantic,x=1" gives
    // atlantic.cpp and atlantic.x_1.golden.txt.
    String[] args = testArgs.split(",");

    String moduleName = args[0];

    File workingDir = base_tmpDir(this.getClass().getName() + "." + moduleName);
    File source = base_extract(moduleName +".cpp", workingDir);
    if(runTestVerbose()) base_enableLogging_for_CUSP();

    // Make the same call as CUSP does
    TestLogger logger = new TestLogger();
    ICatalogCardFactory factory = new CuspFactory();
    Collection<ICatalogCard> cards = factory.analyseFile(source, logger);

    TassertTrue(cards.size() == 1, "Factory must return exactly one card");
    ICatalogCard card = cards.iterator().next();
    // The card's name must equal the module part of the argument.
    TassertTrue(card.getName().equals(moduleName), "Object extracted from source file did not have expected name");
    TassertTrue(card.getType().equals(IElementClass.class), "Object extracted from source file did not have expected type");
    TassertTrue(card.getSubtype().equals(IModule.class), "Object extracted from source file did not have expected subtype");

    // create an instance
    IElementClass<IModule> moduleClass = (IElementClass<IModule>)card.getObject(IElementClass.class);
    TassertTrue(moduleClass != null, "Could not convert card to IElementClass");

    IModule module = moduleClass.newInstance();
    TassertTrue(module != null, "Could not instantiate module");
    TassertTrue(module.getElementClass() == moduleClass);
    module.setName("testinstance");


    IModuleGenerateFileSets gensets = module.getExtension(IModuleGenerateFileSets.class);
    List<IModuleGenerateFileSets.IFileSet> filesets = gensets.getAvailableFilesets();

    StringBuffer built = new StringBuffer();

    for(IModuleGenerateFileSets.IFileSet fileset : filesets) {
      String setName = fileset.getDisplayName();

      // A non-null display name decides both whether the name line is written and whether file
      // contents are dumped.
      boolean userSet = setName != null;

      // Each block reads "@@@@FILESET", then "@@P=" purpose lines, the optional name, "@@@@FILE"
      // lines with optional contents, and finally "@@@@END".
      built.append("@@@@FILESET\n");

      {
        Collection<IModuleGenerateFileSets.EFilesetPurpose> purposes = fileset.getPurpose();

        if(purposes != null) {
          for(IModuleGenerateFileSets.EFilesetPurpose purpose : purposes) {
            built.append("@@P=").append(purpose.name()).append("\n");
          }
        }
      }

      if(userSet) {
        built.append(setName + "\n");
      }

      // Fresh callbacks per fileset keep each set's captured files out of the next set's dump.
      TestGenerateCallbacks callbacks = new TestGenerateCallbacks();

      fileset.generate("testinstance", logger, callbacks);

      callbacks.appendGeneratedFiles(built, userSet);
      built.append("@@@@END\n");
    }

    // The same logger served both analysis and generation, so an error from either phase fails the
    // test here.
    if (logger.getOutput() != null) {
      Tfail(logger.getOutput());
    }

    String goldenBase = testArgs.replace(',', '.').replace('=', '_');
    // readStream ends every line with "\n", as the dump does, so the comparison is an exact string
    // match that ignores the golden file's own line-ending style.
    String golden = readStream(base_getResource(this.getClass(), goldenBase + ".golden.txt"));

    if (!golden.equals(built.toString())) {
      StringBuffer sb = new StringBuffer();
      sb.append("GOLDEN ========>\n");
      sb.append(golden);
      sb.append("\n");
      sb.append("BUILT ========>\n");
      sb.append(built.toString());
      Tfail(sb.toString());
    }

    TPASS();
  }

  /**
   * Reads the text from a stream, line by line, and returns it with each
   * line ended by a newline.  The stream is closed afterwards.
   *
   * @param stream the input stream
   * @return the string
   */
  private String readStream(InputStream stream) throws TestException {
    try {
      BufferedReader in  = new BufferedReader(new InputStreamReader(stream));

      StringBuffer sb = new StringBuffer();

      String line;

      while ((line = in.readLine()) != null) {
        sb.append(line).append("\n");
      }

      return sb.toString();
    } catch (IOException e) {
      Tfail(e);
      return null;
    } finally {
      // The stream is closed even when reading failed.
      if (stream != null) {
        try { stream.close(); } catch (Exception e) {}
      }
    }
  }

  public class TestGenerateCallbacks implements IGenerateCallbacks {
    /**
     * A TreeMap sorts the keys, so the dump order does not depend on the order in which files were
     * generated.
     */
    Map<String, ByteArrayOutputStream> streams = new TreeMap<String, ByteArrayOutputStream>();

    public OutputStream getOutputStream(String leafName, FileType type, FileCategory category) throws IOException {
      // Report output is swallowed and never appears in the dump.
      if (category == FileCategory.REPORT) {
        return new OutputStream() {
          public void write(int b) throws IOException {}
        };
      }

      // Use OTHER when no type is given
      if (type == null) {
        type = FileType.OTHER;
      }

      // The key is category, quoted leaf name, then type; for leaf top.v this is C "top.v" T,
      // where C and T are the category and type names. A repeated request for the same key gets
      // the same buffer, so its writes accumulate.
      String key = category.toString() + " \"" + leafName + "\" " + type.toString();
      ByteArrayOutputStream os = streams.get(key);
      if (os == null) {
        os = new ByteArrayOutputStream();
        streams.put(key, os);
      }

      return os;
    }

    public void registerFiles(Collection<File> name) {
    }

    public void registerName(String hdlName, String instName, File file,
                             int line) {
    }

    /**
     * The child module is named after its element class name.
     */
    public IGenerateCallbacks.IInstantiationInfo triggerChildInstantiation(IModule module, FileType language) {
      final String name = module.getElementClass().getName();
      return new IGenerateCallbacks.IInstantiationInfo() {
        public String getChildModuleName() {
          return name;
        }
      };
    }

    public void appendGeneratedFiles(StringBuffer built, boolean includeContents) throws TestException {
      for (Map.Entry<String, ByteArrayOutputStream> entry : streams.entrySet()) {
        String key = entry.getKey();
        built.append("@@@@FILE " + key + "\n");

        if (!includeContents) {
          continue;
        }

        ByteArrayOutputStream data = entry.getValue();
        ByteArrayInputStream is = new ByteArrayInputStream(data.toByteArray());
        BufferedReader reader = new BufferedReader(new InputStreamReader(is));

        try {
          String line;
          while ((line = reader.readLine()) != null) {
            built.append(line + "\n");
          }
        } catch (IOException e) {
          Tfail(e);
        }
      }
    }
  }

  /**
   * Prints every message to standard output but keeps only Error-level ones. output stays null
   * until the first error, so a null from getOutput means no error arrived.
   */
  private class TestLogger implements IMessageLogger {
    private StringBuffer output = null;

    public void receiveMessage(IMessage message) {
      System.out.println(message.getProblemDescription());
      if (message.getLevel() != EMessageLevel.Error) {
        return;
      }
      if (output == null) {
        output = new StringBuffer();
      }
      output.append(message.getProblemDescription()).append("\n");
    }

    public String getOutput() {
      return output != null ? output.toString() : null;
    }
  }
}
