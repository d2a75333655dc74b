/*
 * Checks the SystemC models that a module publishes. It extracts one module from a source file
 * through CuspFactory, applies the commands and name=value settings from a test argument string,
 * generates the functional or cycle-accurate model into memory, and compares a canonical text form
 * with a golden resource. It then compiles and runs a small C++ program built around the model.
 * The argument string sets both the module settings and the golden file name, and any Error-level
 * message sent to TestLogger fails the test.
 */
package com.torrazo.etc.cusp.test.simmodel;

import com.torrazo.entityinterfaces.IElementClass;
import com.torrazo.entityinterfaces.IModule;
import com.torrazo.entityinterfaces.etcprivate.moduleext.simulation.IModuleGetCycleAccurateSystemCModel;
import com.torrazo.entityinterfaces.etcprivate.moduleext.simulation.IModuleGetFunctionalSystemCModel;
import com.torrazo.entityinterfaces.etcprivate.moduleext.simulation.IModuleGetFunctionalSystemCModel.ISystemcPortInfo;
import com.torrazo.entityinterfaces.message.EMessageLevel;
import com.torrazo.entityinterfaces.message.IMessage;
import com.torrazo.entityinterfaces.message.IMessageLogger;
import com.torrazo.entityinterfaces.moduleext.IQuartusSynthLink;
import com.torrazo.etc.cusp.entity.CuspFactory;
import com.torrazo.etc.cusp.test.common.BaseTestCase;
import com.torrazo.etc.cusp.test.common.TestException;
import com.torrazo.librarianinterfaces.ICatalogCard;
import com.torrazo.librarianinterfaces.ICatalogCardFactory;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.PrintWriter;
import java.util.Collection;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

public class TestPublishedSimModel extends BaseTestCase
{
    /**
     * Comma-separated test description: the module name first, then !commands and name=value
     * settings; the no-argument constructor keeps this default, which names the atlantic module
     * with no options.
     */
    private String testArgs="atlantic";
    
    /**
     * Chooses which model extension getSolidModel asks for and whether the golden file name gets a
     * style suffix; FUNCTIONAL holds until a !cycle command.
     */
    static enum Style
    {
        FUNCTIONAL,
        CYCLE,
    }
    


    public TestPublishedSimModel()
    {
    }
    
    /**
     * The case name holds the whole argument string, e.g. test_PublishedSimModel_justclock,!cycle,
     * so each FILES entry reports as its own test.
     */
    public TestPublishedSimModel(String fileName, boolean ignore)
    {
        this.testArgs=fileName;
        super.setName("test_PublishedSimModel_"+testArgs);
    }
    
    /**
     * Runs the check directly instead of through JUnit's lookup of a method by the case name,
     * because the names built above match no method. With an empty testArgs it walks every FILES
     * entry in a fresh instance, and an exception from any one ends the loop.
     */
    @Override
    protected void runTest() throws Throwable
    {
        if ((testArgs!=null) && (!testArgs.equals("")))
        {
            this.test_PublishedModule();
        }
        else
        {
            for (String moduleName : AllPublishedSimModelTestSuite.FILES)
            {
                if (this.runTestVerbose())
                    System.err.println(moduleName);
                TestPublishedSimModel F=new TestPublishedSimModel(moduleName,false);
                F.runTest();
            }
        }
    }
    
    
    public void test_PublishedModule() throws TestException
    {
        this.TSTART();
        
        // args[0] is the module name and the stem of the extracted .cpp source; the remaining
        // entries are handled left to right below.
        String[] args=this.testArgs.split(",");
        
        // Pull the module out of the file 
        
        String moduleName=args[0];
        // Each module gets its own working directory, named after this class and the module, which
        // later also receives the generated test program.
        File workingDir=this.base_tmpDir(this.getClass().getName()+"."+moduleName);
        File source=this.base_extract(moduleName+".cpp",workingDir);
        
        // Set up the test rig
        
        if (this.runTestVerbose())
            this.base_enableLogging_for_CUSP();
        
        // Collects errors from extraction and from every model generation; it is checked once,
        // after the final model is built.
        TestLogger logger=new TestLogger();
        
        // Extract it using the factory interface
        
        ICatalogCardFactory factory=new CuspFactory();
        // The factory must give exactly one card whose name matches the module and whose type and
        // subtype name an IModule element class; these checks are what back the unchecked cast
        // below.
        Collection<ICatalogCard> cards=factory.analyseFile(source,logger);
        this.TassertTrue(cards.size()==1,"Factory must return exactly one card");
        ICatalogCard card=cards.iterator().next();
        this.TassertTrue(card.getName().equals(moduleName),"Object extracted from source file did not have expected name");
        this.TassertTrue(card.getType().equals(IElementClass.class),"Object extracted from source file did not have expected type");
        this.TassertTrue(card.getSubtype().equals(IModule.class),"Object extracted from source file did not have expected subtype");
        @SuppressWarnings("unchecked")
		IElementClass<IModule> moduleClass=(IElementClass<IModule>)card.getObject(IElementClass.class);
        this.TassertTrue(moduleClass!=null,"Could not convert card to IElementClass");
        // The new instance must point back to the same element class, and it gets a fixed instance
        // name before any settings or generation.
        IModule module=moduleClass.newInstance();
        this.TassertTrue(module!=null,"Could not instantiate module");
        this.TassertTrue(module.getElementClass()==moduleClass);
        module.setName("testinstance");
        
        // The rest of the test description holds commands (!cycle, !get, !same)
        // and instance values as name=value
        
        Style style=Style.FUNCTIONAL;
        SolidPublishedModel model=null;
        
        // Arguments act in order: !cycle switches the style for every later model request, !get
        // snapshots a model with the current settings, and !same builds another and requires
        // identical text. !same relies on an earlier !get having set model, and a setting placed
        // between them fails the test if it changes the generated text.
        for (int i=1; i<args.length; i++)
        {
            String arg=args[i];
            
            if (arg.startsWith("!"))
            {
                if (arg.equals("!cycle"))
                {
                    style=Style.CYCLE;
                }
                else if (arg.equals("!get"))
                {
                    model=this.getSolidModel(module,style,logger);
                }
                else if (arg.equals("!same"))
                {
                    SolidPublishedModel newModel=this.getSolidModel(module,style,logger);
                    this.TassertTrue(model.toString().equals(newModel.toString()),"Models returned must be the same");
                }
                else
                    this.Tfail("Unrecognised command "+arg);
            }
            else
            {
                // Set the value directly on the module instance
            
                String[] argPart=arg.split("=");
                // Splitting on "=" means a value that itself holds "=" fails here, e.g. a=b=c
                // gives three parts; any exception from setValueString also fails the test.
                this.TassertTrue(argPart.length==2,"Test arguments must be name=value");
                try
                {
                    module.setValueString(argPart[0],argPart[1]);
                }
                catch (Exception e)
                {
                    this.Tfail(e);
                }
            }
        }
        
        // Get a solid version of the model
        
        model=this.getSolidModel(module,style,logger);
        
        // Any Error-level message logged so far fails the test, with all such messages joined;
        // messages at other levels were only printed.
        if (logger.getOutput()!=null)
            this.Tfail(logger.getOutput());
        
        // Load what GOLDEN output we're expecting- the filename is all our parameters, but
        // swapping = and , for _ and . and stripping the !whatever
        
        String goldenBase=testArgs.replace(',','.').replace('=','_').replaceAll("\\.!(\\w+)","");
        
        // Golden name trace: "justclock,!cycle" becomes "justclock.!cycle", the pattern removes
        // ".!cycle", and the cycle style appends ".cycle", giving justclock.cycle.golden.cpp;
        // "m,x=1" would give m.x_1.golden.cpp.
        if (style!=Style.FUNCTIONAL)
            goldenBase+="."+style.toString().toLowerCase();
        
        // The golden file is a resource loaded relative to this class; readStream turns each line
        // ending into \n so it can be compared with the built text.
        String golden=this.readStream(this.base_getResource(this.getClass(),goldenBase+".golden.cpp"));
        
        // Compare the two
        
        String modelAsString=model.getGoldenString(style==Style.CYCLE);
        
        // On a mismatch both texts go into the failure message, golden first, each under a marker
        // line; the cycle style compares the trimmed body and the functional style the full body.
        if (!golden.equals(modelAsString))
        {
            StringBuffer sb=new StringBuffer();
            sb.append("GOLDEN ========>\n");
            sb.append(golden);
            sb.append("\n");
            sb.append("BUILT ========>\n");
            sb.append(modelAsString);
            this.Tfail(sb.toString());
        }
        
        // Write out a test program, compile it, run it and check for a sensible outcome
        
        String testCppName=moduleName+"_test.cpp";
        
        // The program includes each model header in angle brackets, then the body, then a main
        // that returns 0, so running it only shows that the model compiles and links.
        File testFile=new File(workingDir,testCppName);
        
        try
        {
            PrintWriter pw=new PrintWriter(new FileWriter(testFile));
            
            pw.println("// This file was written to test that the simulation model compiles correctly");
            
            for (String header : model.getHeaders())
            {
                pw.println("#include <"+header+">");
            }
            
            pw.println();
            pw.println(model.getBody());
            pw.println();
            pw.println("// We're only really interested in whether it compiles, so add a");
            pw.println("// trivial main() so that it will always run if it compiles OK");
            pw.println("int main(int argc, char ** argv)");
            pw.println("{");
            pw.println("  return 0;");
            pw.println("}");
            pw.close();
        }
        catch (IOException e)
        {
            this.Tfail(e);
        }
        
        this.base_testCCompileRun(workingDir,testCppName,0,new String[0]);
        
        // Done!
        
        this.TPASS();
    }
    
    
    // Slurp the stream and close it
    
    private String readStream(InputStream stream) throws TestException
    {
        // Reads line by line and appends \n after each line, so any line-ending style and a
        // missing final newline both come out as \n-terminated lines; the stream is closed on
        // every path and close errors are ignored.
        try
        {
            BufferedReader in = new BufferedReader(new InputStreamReader(stream));
            StringBuffer sb=new StringBuffer();
            String line;
            while((line = in.readLine()) != null)
            {
                sb.append(line).append("\n");
            }
            return sb.toString();
        }
        catch (IOException e)
        {
            this.Tfail(e);
        }
        finally
        {
            if(stream != null)
            {
                try
                {
                    stream.close();
                }
                catch (Exception e)
                {
                }
            }
        }
        
        return null;
    }
    
    
    private SolidPublishedModel getSolidModel(IModule module,Style style,TestLogger logger) throws TestException
    {
        List<String> headers=null;
        
        // Sink the sim file output in memory
        
        ByteArrayOutputStream bos=new ByteArrayOutputStream();
        
        // Get the model
        
        Map<String,ISystemcPortInfo> portMap=Collections.<String,ISystemcPortInfo>emptyMap();
        
        switch (style)
        {
            case FUNCTIONAL:
                // Get me an object to talk to the module
				IModuleGetFunctionalSystemCModel moduleGfm=module.getExtension(IModuleGetFunctionalSystemCModel.class);
                this.TassertTrue(moduleGfm!=null,"Could not get IModuleGetFunctionalSystemCModel extension");
                headers=moduleGfm.getHeaders();
                moduleGfm.generateSystemC(bos,logger);
                portMap=moduleGfm.getSystemcPortInfo();
                break;
            case CYCLE:
				IModuleGetCycleAccurateSystemCModel moduleGcm=module.getExtension(IModuleGetCycleAccurateSystemCModel.class);
                this.TassertTrue(moduleGcm!=null,"Could not get IModuleGetCycleAccurateSystemCModel extension");
                headers=moduleGcm.getHeaders();
                moduleGcm.generateSystemC(bos,logger);
                break;
        }
        
        // Make sure the output ends with a trailing \n
        
        if ((bos.size()>0) && (bos.toByteArray()[bos.size()-1]!='\n'))
            bos.write('\n');
        
        // Return the model
        
        return new SolidPublishedModel(headers,bos.toString(),portMap);
    }
    
    /**
     * Echoes every message's description to standard output but keeps only Error-level ones;
     * output stays null until the first error, so a null from getOutput means no errors were
     * logged.
     */
    public class TestLogger implements IMessageLogger
    {
        private StringBuffer output=null;
        
        @Override
        public void receiveMessage(IMessage message)
        {
            System.out.println(message.getProblemDescription());
            if (message.getLevel()==EMessageLevel.Error)
            {
                if (output==null)
                    output=new StringBuffer();
                
                output.append(message.getProblemDescription()).append("\n");
            }
        }
        
        
        public String getOutput()
        {
            return (output!=null)?output.toString():null;
        }
        
    }
    
    /**
     * Link stub that discards name and file registrations and reports a child module's type as its
     * element class name.
     */
    public class TestLink implements IQuartusSynthLink
    {

        @Override
        public void registerName(String hdlName, String instName, File file,int line)
        {
        }

        @Override
        public void registerFiles(Collection<File> name)
        {
        }
        
        
        @Override
        public String getChildTypeName(IModule module)
        {
            return module.getElementClass().getName();
        }
    }
    
    
    // Something more canonical
    
    public class SolidPublishedModel
    {
        /**
         * Canonical snapshot of one generated model, compared as text through getGoldenString.
         */
        private List<String> headers;
        private String body;
        private Map<String,ISystemcPortInfo> portMap;
        
        public SolidPublishedModel(List<String> headers,String body,Map<String,ISystemcPortInfo> portMap)
        {
            this.headers=headers;
            this.body=body;
            this.portMap=portMap;
        }
        
        public List<String> getHeaders()
        {
            return headers;
        }
        
        
        
        public String getBody()
        {
            return body;
        }
        
        public Map<String,ISystemcPortInfo> getPortMap()
        {
            return portMap;
        }
        
        
        /**
         * Uses the untrimmed form, which is what !same compares.
         */
        @Override
        public String toString()
        {
            return this.getGoldenString(false);
        }
        
        
        /**
         * Lays out the header list in List.toString form, then the body, trimmed when tidy is set,
         * then the port map, between @@@@ marker lines. The body is appended with no separator, so
         * it relies on the final \n that getSolidModel adds to non-empty output.
         */
        private String getGoldenString(boolean tidy)
        {
            StringBuffer sb=new StringBuffer();
            
            sb.append("@@@@HEADERS\n");
            sb.append(headers+"\n");
            sb.append("@@@@BODY\n");
            
            String testBody=this.body;
            
            if (tidy)
                testBody=TestPublishedSimModel.this.trimModelBody(body);
            
            sb.append(testBody);
            sb.append("@@@@PORTMAP\n");
            
            // Sort the portmap for the golden
            
            portMap=new TreeMap<String,ISystemcPortInfo>(portMap);
            // The field is replaced by a key-sorted TreeMap copy so port lines come out in a
            // stable order, one "key"=>"systemcName" line per port.
            for (String key : portMap.keySet())
            {
                sb.append("\"").append(key).append("\"=>\"").append(portMap.get(key).getSystemcName()).append("\"\n");
            }
            
            sb.append("@@@@END\n");
            return sb.toString();
        }
    }
    
    
    // Trims the body of the model to just the public parts of the SC_MODULE declaration
    
    public String trimModelBody(String body)
    {
        // Works one line at a time and decides what to keep when each \n arrives; text after the
        // last \n is never judged. Example: "SC_MODULE(m) {\n int a;\nprivate:\n int b;\n};\n"
        // keeps the SC_MODULE line, int a, the private: label and "};", and drops int b.
        StringBuffer sb = new StringBuffer();
        StringBuffer line = new StringBuffer();
        boolean inModule = false;
        boolean inPublic = false;
        int braceCount = 0;

        boolean lastLine = false;
        int len = body.length();
        for(int i = 0; i < len; i++)
        {
            char c = body.charAt(i);
            if(c != '\n')
            {
                line.append(c);
            }
            else
            {
                
                String l = line.toString();
                
                // Opening the module also opens public mode, so members before any access label
                // are kept.
                if(l.startsWith("SC_MODULE("))
                {
                    inPublic = true;
                    inModule = true;
                }

                // A label must begin the raw line at column 0; an indented public: or private: is
                // not recognised.
                if(l.startsWith("public:"))
                {
                    inPublic = true;
                }

                // Order matters: a public: line is kept because the flag is set before this check,
                // and a private: line that ends a public run is kept because the flag is cleared
                // only after it.
                if(inModule && inPublic)
                {
                    sb.append(line);
                    sb.append('\n');
                }

                if(l.startsWith("private:"))
                {
                    inPublic = false;
                }

                // lastLine was set while this line was read, by the brace that brought the depth
                // back to zero. The line is kept once, here if the public check skipped it, and
                // the module then ends, so later lines are dropped until another SC_MODULE( line.
                if(lastLine)
                {
                    // Keep the closing line of the module even after a private section
                    if(inModule && !inPublic)
                    {
                        sb.append(line);
                        sb.append('\n');
                    }

                    lastLine = false;
                    inModule = false;
                }
                
                line.setLength(0);
            }
            
            // The character has already been added to the current line, so a change in depth
            // belongs to the line being read.
            if(c == '{')
            {
                ++braceCount;
            }
            
            if(c == '}')
            {
                // A '}' at depth zero is ignored, which keeps the count from going negative.
                if(braceCount > 0)
                {
                    --braceCount;
                    // Depth zero after a close means an outermost block just ended, e.g. the
                    // module's "};"; any top-level block counts, not only the module.
                    if(braceCount == 0)
                    {
                        lastLine = true;
                    }
                }
            }
        }
        
        return sb.toString();
    }
}
