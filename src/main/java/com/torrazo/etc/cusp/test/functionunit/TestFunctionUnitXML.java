/*
 * Validates each function-unit XML resource named in AllFunctionUnits.names against the fu.xsd
 * schema that sits beside FunctionUnitFlow. A custom resource resolver supplies IEntity.xsd from
 * IEntityParser's package when schema loading asks for it, wrapped in a minimal LSInput. One
 * Validator is reused for every file. An error handler writes errors into the shared failure
 * buffer and marks where each file's output starts, so that a header line can be inserted in front
 * of that output afterwards. The test fails once at the end, with all messages and an error count.
 */
package com.torrazo.etc.cusp.test.functionunit;

import com.torrazo.etc.cusp.flowstate.CuspFlowState;
import com.torrazo.etc.cusp.functionunit.FunctionUnitFlow;
import com.torrazo.etc.cusp.test.common.BaseTestCase;
import com.torrazo.etc.cusp.test.common.TestException;
import com.torrazo.etc.genericentity.xml.IEntityParser;
import com.torrazo.etc.tta.fulib.vhd.AllFunctionUnits;

import java.io.IOException;
import java.io.InputStream;
import java.io.Reader;
import java.net.URL;

import javax.xml.transform.stream.StreamSource;
import javax.xml.validation.Schema;
import javax.xml.validation.SchemaFactory;
import javax.xml.validation.Validator;

import org.w3c.dom.ls.LSInput;
import org.w3c.dom.ls.LSResourceResolver;
import org.xml.sax.ErrorHandler;
import org.xml.sax.SAXException;
import org.xml.sax.SAXParseException;

public class TestFunctionUnitXML extends BaseTestCase
{
    public void test_XmlMatchesSchema() throws TestException
    {
        TSTART();
        CuspFlowState.prepareForRegtest();
        StringBuffer failReasons = new StringBuffer();
        int failedFiles = 0;

        // The URI selects the W3C XML Schema language, and the resolver is set before newSchema so
        // that schema files requested during compilation go through it.
        SchemaFactory schemaFactory = 
          SchemaFactory.newInstance("http://www.w3.org/2001/XMLSchema");
        schemaFactory.setResourceResolver(new TestResourceResolver());
        URL fuSchemaURL = 
                    FunctionUnitFlow.class.getResource("fu.xsd");
        Schema schema = null;
        try
        {
            schema = schemaFactory.newSchema(fuSchemaURL);
        }
        catch (SAXException e1)
        {
            // Tfail is called when fu.xsd cannot be compiled.
            Tfail("Unable to load schema: "+e1.toString());
        }
        Validator validator = schema.newValidator();
        MyErrorHandler errorHandler = new MyErrorHandler(failReasons);
        
        // Each name maps to a resource name.xml, looked up relative to AllFunctionUnits's package;
        // a missing resource adds a failure line of its own with no header.
        for (String name : AllFunctionUnits.names)
        {
            String resourceName = name + ".xml";
            InputStream resourceStream = 
                AllFunctionUnits.class.getResourceAsStream(resourceName);
            if (resourceStream == null)
            {
                failReasons.append("Resource not found: "+name + "\n");
            }
            else
            {

                // The handler is set again after reset so that every file reports through it, and
                // mark records the buffer length so that addContext can later tell whether this
                // file added anything.
                validator.reset();
                validator.setErrorHandler(errorHandler);
                errorHandler.mark();
                try
                {
                    validator.validate(new StreamSource(resourceStream));
                }
                catch (SAXException e)
                {
                    // A parse exception has already been recorded by the error handler.
                    if (!(e instanceof SAXParseException))
                    {
                        failReasons.append("Resource " + name + 
                            " did not validate: " + e.toString()+"\n");
                    }
                }
                catch (IOException e)
                {
                    // IO failures are appended after the mark, so they also receive this file's
                    // header.
                    failReasons.append("IO exception accessing resource " +
                        name + "\n");
                }
                finally
                {
                    // Close errors are ignored because the validation outcome is already recorded.
                    try
                    {
                        resourceStream.close();
                    }
                    catch (IOException e)
                    {
                    }
                }
                // If anything was appended since the mark, the header goes in front of it and the
                // file counts as failed; for example, a file with two schema errors ends up as
                // three lines, header first.
                if (errorHandler.addContext("Validating resource " + name + "\n"))
                {
                    failedFiles++;
                }
            }
        }
        if (failReasons.length() > 0)
        {
            // Each failed file added exactly one header line, so subtracting failedFiles from the
            // line count leaves the messages: 7 lines from 2 failed files give 5 errors.
            // Missing-resource lines count as errors because they have no header.
            int errorCount = failReasons.toString().split("\n").length-failedFiles;
            failReasons.append(errorCount+" errors\n");
            System.err.println(errorCount+" errors\n");
            Tfail(failReasons.toString());
        }
        TPASS();
    }

    /**
     * Answers only the system id IEntity.xsd, serving it from IEntityParser's package; returning
     * null for any other id leaves resolution to the factory's default behaviour.
     */
    public class TestResourceResolver implements LSResourceResolver
    {
        public LSInput resolveResource(String type, String namespaceURI,
            String publicId, String systemId, String baseURI)
        {
            if (systemId.equals("IEntity.xsd"))
            {
                try
                {
                    LSInput lsi = new TestLSInput();
                    lsi.setSystemId(systemId);
                    lsi.setByteStream(IEntityParser.class.getResourceAsStream("IEntity.xsd"));
                    return lsi;
                }
                catch (Exception e)
                {
                    // Any failure while building the input is raised as an Error instead of being
                    // returned as null.
                    throw new Error("Unable to open schema file");
                }
            }
            return null;
        }
        
    }
    /**
     * Minimal LSInput that carries only a system id and a byte stream; because the character
     * stream and string data are both null, the parser reads the byte stream, and the other
     * setters discard their values.
     */
    public static class TestLSInput implements LSInput
    {
        private String systemId;
        private InputStream byteStream;

        public String getBaseURI()
        {
            return null;
        }

        public InputStream getByteStream()
        {
            return byteStream;
        }

        public boolean getCertifiedText()
        {
            return false;
        }

        public Reader getCharacterStream()
        {
            return null;
        }

        public String getEncoding()
        {
            return null;
        }

        public String getPublicId()
        {
            return null;
        }

        public String getStringData()
        {
            return null;
        }

        public String getSystemId()
        {
            return systemId;
        }

        public void setBaseURI(String baseURI)
        {

        }

        public void setByteStream(InputStream byteStream)
        {
            this.byteStream = byteStream;
        }

        public void setCertifiedText(boolean certifiedText)
        {

        }

        public void setCharacterStream(Reader characterStream)
        {

        }

        public void setEncoding(String encoding)
        {

        }

        public void setPublicId(String publicId)
        {

        }

        public void setStringData(String stringData)
        {

        }

        public void setSystemId(String systemId)
        {
            this.systemId = systemId;
        }

    }
    /**
     * Appends errors and fatal errors to the shared failure buffer and only prints warnings. mark
     * must be called before each validation and addContext after it, because addContext compares
     * the buffer with the length that mark recorded.
     */
    class MyErrorHandler implements ErrorHandler
    {

        private StringBuffer sb;
        private int markLength;

        public MyErrorHandler(StringBuffer failReasons)
        {
            this.sb = failReasons;
        }

        /**
         * Inserts the header at the marked position so that it precedes this file's messages, and
         * returns whether any were added; for example, with the mark at 120 and the buffer grown
         * to 180, the header goes in at 120 and true is returned.
         */
        public boolean addContext(String string)
        {
            if (sb.length()!=markLength)
                {
                    sb.insert(markLength, string);
                    return true;
                }
            return false;
        }

        public void mark()
        {
            this.markLength = sb.length();
        }

        /**
         * Warnings are only printed and never fail the test.
         */
        public void warning(SAXParseException exception) throws SAXException
        {
           System.out.println("  Warning: "+exception.toString());
        }

        /**
         * Returning normally after recording lets validation continue, so one file can contribute
         * several lines.
         */
        public void error(SAXParseException exception) throws SAXException
        {
            System.out.println("  Error: "+exception.toString());
            sb.append(exception.toString()+"\n");
        }

        public void fatalError(SAXParseException exception)
            throws SAXException
        {
            System.out.println("  Fatal error: "+exception.toString());
            sb.append(exception.toString()+"\n");
         }
    }
}
