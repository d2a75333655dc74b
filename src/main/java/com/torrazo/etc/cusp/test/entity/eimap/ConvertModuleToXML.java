package com.torrazo.etc.cusp.test.entity.eimap;

import com.torrazo.entityinterfaces.IModule;
import com.torrazo.etc.cusp.common.fileIO.Xml;
import com.torrazo.etc.cusp.common.util.JarResource;

import java.io.File;
import java.io.Reader;

import org.exolab.castor.mapping.Mapping;
import org.exolab.castor.mapping.MappingException;
import org.exolab.castor.xml.MarshalException;
import org.exolab.castor.xml.Marshaller;
import org.exolab.castor.xml.ValidationException;
import org.w3c.dom.Document;
import org.xml.sax.InputSource;

/**
 * Convert a module to an Xml print form for comparison with a text file
 *
 */
public class ConvertModuleToXML {
    /**
     * Create the Xml form of a module.
     * @param module the module to convert
     * @param workingDir the directory for this computation.
     *        file: URLs originating from the workingDir are shown as 
     *        file:/[workingdir]/... so they aren't machine dependent.
     * @return the xml form
     */
    public static Document convertToXML(IModule module, File workingDir) {
        // The wrapper is built before the try block, so its constructor is not covered by the
        // error handling below.
        XModule xm = new XModule(module, workingDir);
        try {
            Mapping mapping = new Mapping();
            
            // The Castor mapping is read from a resource named module_mapping.xml next to this
            // class; renaming either breaks every conversion.
            Reader mappingReader = JarResource.readJarResource (ConvertModuleToXML.class, "module_mapping.xml");
            mapping.loadMapping(new InputSource(mappingReader));
            
            Xml.SAX2DOMHandler saxFacade = new Xml.SAX2DOMHandler();

            Marshaller marshaller = new Marshaller(saxFacade);
            marshaller.setMapping(mapping);
            // Dropping xsi:type and namespace attributes keeps the output plain enough to compare
            // with a text file.
            marshaller.setSuppressXSIType(true);
            marshaller.setSuppressNamespaces(true);
            
            marshaller.marshal(xm);
            // The DOM is only complete once marshal has returned.
            Document document = saxFacade.getCreatedDocument();
            
            return document;
        } catch (MappingException ex) {
            // Checked Castor failures become an Error, so callers never handle them.
            throw new Error("cannot convert module to XML document "+ex.getMessage());    
        } catch (MarshalException ex) {
            throw new Error("cannot convert module to XML document "+ex.getMessage());    
        } catch (ValidationException ex) {
            throw new Error("cannot convert module to XML document "+ex.getMessage());    
        }
    }
}
