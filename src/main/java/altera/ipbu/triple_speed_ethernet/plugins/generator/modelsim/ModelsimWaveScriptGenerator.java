/*
 * Fills the "template" property with the variation name under the <VARIATION_NAME> key and names
 * the result with a "_wave.do" ending, so output name "foo" becomes "foo_wave.do". The rest of the
 * generation is inherited from the Generator base.
 */
package altera.ipbu.triple_speed_ethernet.plugins.generator.modelsim;

import altera.ipbu.triple_speed_ethernet.plugins.generator.Generator;

import com.torrazo.entityinterfaces.IModule;

import java.util.Map;

//
// This is a wave macro script for modelsim.
// 
public class ModelsimWaveScriptGenerator extends Generator {
    
    private final String FILENAME_PREFIX = "";
    private final String FILENAME_SUFFIX = "_wave";
    private final String FILE_EXTENSION = ".do";

    public ModelsimWaveScriptGenerator(IModule module)
    {
        super(module);
    }

    @Override
    protected String getTemplate() 
    {
        return getProperties().getProperty("template");
    }

    @Override
    public String getProperFileName(String outputFileName)
    {
        return FILENAME_PREFIX+outputFileName+FILENAME_SUFFIX+FILE_EXTENSION;
    }
    
    @Override
    protected Map<String,String> getContextMap() {
        // Extends rather than replaces the base map, so the base placeholders still apply.
        Map<String,String> contextMap = super.getContextMap();
        contextMap.put("<VARIATION_NAME>",getVariationName());
        return contextMap;
    }
    
}
