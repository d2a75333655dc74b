/*
 * Base for generators that fill a text template with values read from a module. generate hands
 * getTemplate's text and getContextMap's placeholder map to TemplateParser, and generateFile
 * writes that result through TextFileWriter. Subclasses override getTemplate, which is empty here,
 * and extend getContextMap. Properties are loaded lazily from a resource named after the runtime
 * class. Static helpers build paths under QUARTUS_ROOTDIR and read whole text files.
 */
package altera.ipbu.triple_speed_ethernet.plugins.generator;

import altera.ipbu.triple_speed_ethernet.utils.TemplateParser;
import altera.ipbu.triple_speed_ethernet.utils.TextFileWriter;

import com.torrazo.entityinterfaces.IModule;
import com.torrazo.entityinterfaces.moduleext.IDeviceFamily;
import com.torrazo.entityinterfaces.moduleext.megawizard.IMegaWizard;
import com.torrazo.megacore.tse.model.IEthernetCoreParameter;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.io.InputStream;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;
import java.util.Properties;

public abstract class Generator {
	
    /**
     * Null until the first getProperties call, then cached for later calls.
     */
    private Properties properties;
    private final String PROPERTIES_FILE_EXTENSION = ".properties";
    private IModule module = null;
    private String variationName = "";

	protected Generator(IModule module) {
		this.setModule(module);
	}

	public Properties getProperties() {
		if (properties == null) {	
		    try {
                // The resource is named after the concrete subclass and found relative to its
                // package, so a subclass Foo reads Foo.properties.
                InputStream inStream = getClass().getResourceAsStream(getClass().getSimpleName() + PROPERTIES_FILE_EXTENSION);
				// The object is assigned before loading, so after an IOException the empty or
				// partly filled object is still cached and returned.
				properties = new Properties();
			    try {
			        properties.load(inStream);
			    } finally {
			        // The null check lets close be skipped when no resource stream was opened.
			        if (inStream != null) {
			            inStream.close();
			        }
			    }
		    } catch (IOException e) {
                e.printStackTrace();
            }
		}
	    return properties;
	}
	
	public void generateFile(File outputFile){
		TextFileWriter.write(this.generate(), outputFile);
	}

	public String generate() {
		// Placeholder keys include their angle brackets, for example "<DATE_TIME>".
		return TemplateParser.parse(this.getTemplate(), this.getContextMap());
	}
	
	protected String getTemplate() {
		return "";
	}
	
	protected Map<String, String> getContextMap() {
	    Map<String, String> contextMap = new HashMap<String, String>();
	    // The timestamp is taken on each call, so every generate run records its own time.
	    contextMap.put("<DATE_TIME>", new Date().toString());
	    // Any tool context other than STANDALONE, null included, yields "SOPC Builder" here and
	    // "1" for <IS_SOPC>.
	    contextMap.put("<TOOLCONTEXT>", IMegaWizard.EToolContext.STANDALONE.equals(toolContext())?"standalone":"SOPC Builder");
	    contextMap.put("<IS_SOPC>", IMegaWizard.EToolContext.STANDALONE.equals(toolContext())?"0":"1" );
	    return contextMap;
	}
	
	//Subclasses may override this to produce specific file names.
	public String getProperFileName(String outputFileName) {
		return outputFileName;
	}
	
    public boolean isUseMac(){
        // Each flag accessor reads one named module value and unboxes it to a primitive boolean.
        return getModule().getValue("useMAC", boolean.class).booleanValue();
    }

    public boolean isUsePcs(){
        return getModule().getValue("usePCS", boolean.class).booleanValue();
    }

    public boolean isMacLite(){
        return getModule().getValue("enable_maclite", boolean.class).booleanValue();
    }
    
    public boolean isMacLiteGige(){
        return getModule().getValue("maclite_gige", boolean.class).booleanValue();
    }

    public boolean isUsePma(){
        return getModule().getValue("ifPCSuseEmbeddedSerdes", boolean.class).booleanValue();
    }
	public boolean isSgmii() {
        return getModule().getValue("enable_sgmii", boolean.class).booleanValue();
	}
	
	public boolean isUseLvds() {
		return getModule().getValue("useLvds", boolean.class).booleanValue();
	}
	
    public IEthernetCoreParameter.MIIInterface getInterface() {
        return getModule().getValue("ifGMII", IEthernetCoreParameter.MIIInterface.class);
    }

    public int dataWidth() {
        // The result is whatever integer the module holds under "enable_ena".
        return getModule().getValue("enable_ena", int.class);
    }
    
    public boolean isEnableHalfDuplexLogic(){
    	return getModule().getValue("enable_hd_logic", boolean.class).booleanValue();
    }
    
    public boolean isEnableFifoless(){
    	return getModule().getValue("enable_fifoless", boolean.class).booleanValue();
    }
    
    public IMegaWizard.EToolContext toolContext() {
        return getModule().getValue("toolContext", IMegaWizard.EToolContext.class);
    }
    
    public IDeviceFamily.EDeviceFamily getDeviceFamily() {
        return getModule().getValue("deviceFamily", IDeviceFamily.EDeviceFamily.class);
    }

    public IEthernetCoreParameter getParameters(){
    	return getModule().getExtension(IEthernetCoreParameter.class);
    }

    //accessors for instances
	public IModule getModule() {
		return module;
	}

	public void setModule(IModule module) {
		this.module = module;
	}
	
	public String getVariationName() {
		return variationName;
	}

	public void setVariationName(String variationName) {
		this.variationName = variationName;
	}

    protected static String getCoreDirectory() {
        // The path is QUARTUS_ROOTDIR, then "..", then ip/altera/triple_speed_ethernet, joined
        // with the platform separator; the lib and constraints helpers extend it.
        return System.getenv("QUARTUS_ROOTDIR") + File.separator + ".." + File.separator + "ip" + File.separator + "altera" + File.separator + "triple_speed_ethernet";
    }

    protected static String getLibDirectory() {
        return getCoreDirectory() + File.separator + "lib";
    }
    
    protected static String getConstraintsDirectory() {
        return getLibDirectory() + File.separator + "constraints";
    }

    protected static String readTextFile(String fullPathFilename) throws IOException {
        StringBuffer sb = new StringBuffer(1024);
        // FileReader decodes the file with the platform default charset.
        BufferedReader reader = new BufferedReader(new FileReader(fullPathFilename));

        char[] chars = new char[1024];
        int numRead = 0;
        // The file is read in chunks of up to 1024 characters until read returns -1, and only
        // numRead characters from each chunk are appended.
        while ((numRead = reader.read(chars)) > -1) {
            sb.append(chars, 0, numRead);
        }

        reader.close();

        return sb.toString();
    }

}
