/*
 * Writes an HDL wrapper module around an existing module by handing the work to EntityWriter, with
 * one entry point per EntityWriter method used. Each generator builds a GenerateCallbacks that
 * reports the wrapped module's HDL name for every child instantiation, plus EntityHdlOptions
 * holding the language and a header comment. Any exception is printed, logged as a generation
 * error through the message logger, and turned into a null or false result. The four-argument-name
 * overload of generateWrapper first resolves that name from the module's IGetFixedHdlName
 * extension and then calls the other overload.
 */
package com.torrazo.hdlwriter;

import com.torrazo.entityinterfaces.FileType;
import com.torrazo.entityinterfaces.IModule;
import com.torrazo.entityinterfaces.message.EMessageID;
import com.torrazo.entityinterfaces.message.IMessageLogger;
import com.torrazo.entityinterfaces.moduleext.IGenerateCallbacks;
import com.torrazo.entityinterfaces.moduleext.IGetFixedHdlName;
import com.torrazo.entityinterfaces.moduleext.IModuleGenerateFileSets.EFilesetPurpose;
import com.torrazo.hdlwriter.internal.EntityWriter;
import com.torrazo.hdlwriter.internal.HeaderComments;
import com.torrazo.sopcmodel.util.MessageUtils;
import com.torrazo.utilities.AltString;
import com.torrazo.version.AlteraVersion;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.util.Collection;

/**
 * Application of EntityWriter.writeVariation.
 */
public class WrapperGenerator {

    public static IModule generateWrapper(
            OutputStream out,
            IModule moduleToWrap,
            String wrapperModuleName,
            EFilesetPurpose hdlLanguage,
            String optionalHeaderCommentOrNull,
            IMessageLogger logger) {
        // The wrapped name comes from the extension when the module has one; a missing extension
        // and a null name both lead to the error below.
        IGetFixedHdlName fixedNameExt = moduleToWrap.getExtension(IGetFixedHdlName.class);
        String fixedName = fixedNameExt != null ? fixedNameExt.getFixedHdlName() : null;
        // Without a fixed name the wrapper could not name its child, so an error is logged and
        // null returned before anything is written to the stream.
        if (fixedName == null) {
            String msg = "Wrapper generation only supported around modules with fixed HDL names";
            MessageUtils.errorF(logger, moduleToWrap, EMessageID.GenerationRelated, "%s", msg);
            return null;
        }
        return generateWrapper(
                out,
                moduleToWrap,
                wrapperModuleName,
                fixedName,
                hdlLanguage,
                optionalHeaderCommentOrNull,
                logger);
    }

    public static IModule generateWrapper(
            OutputStream out,
            IModule module,
            String wrapperModuleName,
            String wrappedModuleName,
            EFilesetPurpose hdlLanguage,
            String optionalHeaderCommentOrNull,
            IMessageLogger logger) {
        
        // Catching Exception also covers runtime exceptions thrown while writing, so callers see
        // only a null result plus a logged error.
        try {
            // Callbacks the EntityWriter uses to communicate with generation
            // infrastructure.
            IGenerateCallbacks link = new GenerateCallbacks(wrappedModuleName);
        
            EntityHdlOptions options = makeEntityHdlOptions(hdlLanguage, optionalHeaderCommentOrNull);

            // The module returned by writeVariation is passed straight back to the caller.
            return EntityWriter.writeVariation(
                    wrapperModuleName,
                    module,
                    options,
                    link,
                    logger,
                    out,
                    true);
            
        } catch (Exception e) {
            handleException(module, logger, e);
            return null;
        }
    }

    /**
     * Same setup as generateWrapper but uses EntityWriter.writeWrapper, which returns nothing, so
     * success is reported as a boolean instead of a module.
     */
    public static boolean generateWrapperWithExternalParameters(
            OutputStream out,
            IModule module,
            String wrapperModuleName,
            String wrappedModuleName,
            EFilesetPurpose hdlLanguage,
            String optionalHeaderCommentOrNull,
            IMessageLogger logger) {
        
        try {
            // Callbacks the EntityWriter uses to communicate with generation
            // infrastructure.
            IGenerateCallbacks link = new GenerateCallbacks(wrappedModuleName);
        
            EntityHdlOptions options = makeEntityHdlOptions(hdlLanguage, optionalHeaderCommentOrNull);

            EntityWriter.writeWrapper(
                    wrapperModuleName,
                    module,
                    options,
                    link,
                    logger,
                    out);
            // True only means writeWrapper returned without throwing.
            return true;
            
        } catch (Exception e) {
            handleException(module, logger, e);
            return false;
        }
    }

    /**
     * Generates a wrapper module that wraps a module around, allowing the
     * wrapper to pass through parameters.
     * 
     * @param out Stream to write to. 
     * @param wrappedModule module to wrap around 
     * @param wrapperModuleName HDL name to give the wrapper module 
     * @param wrappedModuleName HDL name of the module being wrapped 
     * @param hdlLanguage language to write the HDL description 
     */
    public static IModule generateWrapperWithParameterPassthrough(
            OutputStream out,
            IModule wrappedModule,
            String wrapperModuleName,
            String wrappedModuleName,
            EFilesetPurpose hdlLanguage,
            String optionalHeaderCommentOrNull,
            IMessageLogger logger) {
        
        try {
            // Callbacks the EntityWriter uses to communicate with generation
            // infrastructure.
            IGenerateCallbacks link = new GenerateCallbacks(wrappedModuleName);
        
            EntityHdlOptions options = makeEntityHdlOptions(hdlLanguage, optionalHeaderCommentOrNull);

            // Unlike generateWrapper, this calls writeVariationWithParameters and returns its
            // module unchanged.
            return EntityWriter.writeVariationWithParameters(
                    wrapperModuleName,
                    wrappedModule,
                    options,
                    link,
                    logger,
                    out);
        } catch (Exception e) {
            handleException(wrappedModule, logger, e);
            return null;
        }
    }

    /**
     * Shared by all three generators, so each failure gives both a stack trace on standard error
     * and a logged generation error against the module.
     */
    private static void handleException(IModule module, IMessageLogger logger, Exception e) {
        e.printStackTrace();
        String message = e.getMessage();
        // Exceptions without a message still produce a readable error, e.g. a NullPointerException
        // with no message is logged as "Threw NullPointerException".
        if (message == null) {
            message = "Threw " + e.getClass().getSimpleName();
        }
        // The message is passed as the argument to "%s", so percent signs inside it are not taken
        // as format directives.
        MessageUtils.errorF(logger, module, EMessageID.GenerationRelated, "%s", message);
    }

    private static EntityHdlOptions makeEntityHdlOptions(EFilesetPurpose hdlLanguage,
            String optionalHeaderCommentOrNull) {
        EntityHdlOptions options = new EntityHdlOptions(hdlLanguage);

        // A null, empty or whitespace-only comment counts as absent, so the default header is used
        // instead.
        if (AltString.isNotBlank(optionalHeaderCommentOrNull)) {
            options.setHeaderComment(optionalHeaderCommentOrNull);
        } else {
            String comment = getDefaultHeaderCommentString();
            options.setHeaderComment(comment);
        }
        
        return options;
    }

    /**
     * Returns a string to be used as the header comment (unless the user explicitly
     * overrides this).
     */
    public static String getDefaultHeaderCommentString() {
        // The version string is substituted into the default header format, so each default header
        // records the tool version that wrote it.
        String version = AlteraVersion.getAlteraVersion();
        return String.format(HeaderComments.DEFAULT_HEADER_FORMAT.toString(), version);
    }

    /**
     * Minimal callbacks for writing a single wrapper file: they only answer which module the
     * wrapper instantiates and ignore or reject every other request.
     */
    private static class GenerateCallbacks implements IGenerateCallbacks {

        protected String wrappeeName;
        
        public GenerateCallbacks(String wrappeeName) {
            this.wrappeeName = wrappeeName;
        }

        @Override
        public IInstantiationInfo triggerChildInstantiation(IModule module, FileType language) {
            // The module and language arguments are ignored; every child instantiation is named
            // after the wrapped module given at construction.
            return new IInstantiationInfo() {
                @Override
                public String getChildModuleName() {
                    return wrappeeName;
                }
            };
        }

        /**
         * File registration is discarded because the wrapper's only output is the caller's stream.
         */
        public void registerFiles(Collection<File> files) {
            // Do nothing
        }

        /**
         * Any EntityWriter path that asks for an extra output file fails here, so output can only
         * go to the stream passed in.
         */
        @Override
        public OutputStream getOutputStream(String leafName, FileType type, FileCategory category) throws IOException {
            // Not supported
            throw new UnsupportedOperationException();
        }

        /**
         * Name registrations are dropped, so no name or line mapping is recorded for the wrapper.
         */
        public void registerName(String hdlName, String instName, File file, int line) {
            // Do nothing
            
        }
        
    }
}
