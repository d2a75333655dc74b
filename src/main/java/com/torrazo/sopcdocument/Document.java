/*
 * Builds and fills an Ensemble, the model of a system, by looking up module and connection kinds
 * through a librarian and adding the resulting instances to it. Callers obtain an instance through
 * create, which wires in the library, a ConnectionManager, a Qsys ensemble and a logger that is
 * always non-null. Module creation runs from instantiateModule through moduleInstancePlease to
 * moduleClassPlease, where the versionUpgrade policy decides which catalog card is searched for.
 * When a module kind cannot be resolved, a MissingModule placeholder carrying the loading messages
 * is created instead. Connections likewise fall back to a MissingConnection whose raw start and
 * end strings are recorded.
 */
package com.torrazo.sopcdocument;

import com.torrazo.entityinterfaces.IConnection;
import com.torrazo.entityinterfaces.IConnectionPoint;
import com.torrazo.entityinterfaces.IElementClass;
import com.torrazo.entityinterfaces.IModule;
import com.torrazo.entityinterfaces.message.EMessageID;
import com.torrazo.entityinterfaces.message.IMessage;
import com.torrazo.entityinterfaces.message.IMessageLogger;
import com.torrazo.librarianinterfaces.ICatalogCard;
import com.torrazo.librarianinterfaces.ILibrarian;
import com.torrazo.librarianinterfaces.IVersion;
import com.torrazo.sopcmodel.beanelement.MissingConnectionPoint;
import com.torrazo.sopcmodel.connections.ConnectionManager;
import com.torrazo.sopcmodel.ensemble.Ensemble;
import com.torrazo.sopcmodel.extensions.ICatalogCard2;
import com.torrazo.sopcmodel.missing.MissingConnection;
import com.torrazo.sopcmodel.missing.MissingModule;
import com.torrazo.sopcmodel.util.IExternalEnsembleValidator;
import com.torrazo.sopcmodel.util.MessageLogger;
import com.torrazo.sopcmodel.util.MessageUtils;
import com.torrazo.sopcmodel.util.SOPCModelError;
import com.torrazo.sopcmodel.util.Version;
import com.torrazo.utilities.AltString;

public class Document
{
    
    /**
     * Policy read by moduleClassPlease to decide whether the requested version or a version-free
     * lookup is used when searching the library.
     */
    public enum VersionCompatability
    {
        EXACT_VERSION,           // get a module if and only if it exactly matches
        PREFER_TO_KEEP_VERSION,  // get the same module if possible, or upgrade the version if not
        HIGHEST_VERSION          // always get the highest version number available  
    }
    
    /**
     * Default policy, used by every module lookup until setVersionUpgrade replaces it.
     */
    private VersionCompatability versionUpgrade = VersionCompatability.PREFER_TO_KEEP_VERSION;

    public static Document create(String ensembleName, ILibrarian library, IMessageLogger logger)
    {
        Document x = new Document();
        x.library = library;
        x.connectionManager = new ConnectionManager(library);
        // The external validator comes from a librarian extension, so it is only installed when a
        // library is supplied.
        x.ensemble = Ensemble.createQsys();
        if (library != null)
        {
            IExternalEnsembleValidator intervalidator = library.getExtension(IExternalEnsembleValidator.class);
            x.ensemble.setExternalValidator(intervalidator);
        }
        if (logger == null)
        {  // we must supply a default logger that ignores everything
            logger = new IMessageLogger ()
            {

                @Override
                public void receiveMessage(IMessage message)
                {
                    
                }};
        }
        x.logger = logger;
        return x;
    }
    
    /**
     * Unlike the public instantiateModule, this path takes no version and creates no placeholder;
     * on failure it returns null and adds nothing to the ensemble.
     */
    public IModule addModule(String kind, String name)
    {
        IModule m = instantiateModule(kind);
        if(m != null)
        {
            m.setName(name);
             ensemble.addElement(m);
        }
        return m;
    }

    private IModule instantiateModule(String moduleKind)
    {
        // get module class object for module
        ICatalogCard cc = library == null ? null : library.findCatalogCard(IElementClass.class, IModule.class, moduleKind, null, null);
        if(cc == null)
        {
            toss(DocumentMessages.CantInstantiateModule, moduleKind);
            return null;
        }
        IElementClass<IModule> ec = (IElementClass<IModule>)cc.getObject(IElementClass.class);
        // get instance
        return ec.newInstance();
    }
    
    /**
     * Builds the error text from the enum constant's name followed by the quoted culprit, for
     * example the module kind that could not be found.
     */
    private static void toss(Enum<?> problem, String culpritName)
    {
        SOPCModelError.toss(problem.toString() + " " + AltString.quote(culpritName));
    }

    /**
     * Private so that create is the only way to build a Document with its collaborators wired in.
     */
    private Document()
    {
        library = null;
        ensemble = null;
    }
    //==================================================
    // Data
    
    private  ILibrarian library;
        
    private ConnectionManager connectionManager;
    
    private Ensemble ensemble;
    
    private IMessageLogger logger;
    
    //==================================================
    // Getters
    
    public Ensemble getEnsemble() {return ensemble; }
    public ILibrarian getLibrary() { return library; }
    public IMessageLogger getLogger() { return logger; }
    
    //==================================================
    // Module Related
    
    /** Instantiate one module from its kind and add it to the ensemble.
     * 
     * @param name    name of instance to create
     * @param kind    kind of module to create
     */
    public IModule instantiateModule(String kind, String name, IVersion version, boolean enabled)
    {
        // The static overload substitutes a MissingModule when lookup fails, so the module is
        // still added and enabled even when its kind is unknown to the library.
        IModule result = instantiateModule(library, kind, name, version, getVersionUpgrade(), logger);
        return addModule(result, enabled);
    }

    protected IModule addModule(IModule module, boolean enabled)
    {
        if (module != null)
        {
            // The element must already be in the ensemble before setEnabled is applied to it.
            ensemble.addElement(module);
            ensemble.setEnabled(module, enabled);
        }
        return module;
    }
    
    protected IModule instantiateModule(String kind, String name, IVersion version)
    {
        return instantiateModule(kind, name, version, true);
    }
    
    /**
     * Runs the same class lookup under the current policy without creating an instance or touching
     * the ensemble, although lookup messages may still reach the logger.
     */
    public boolean couldInstantiateModule(String kind, String name, IVersion version)
    {
        IElementClass<IModule> m = moduleClassPlease(library, kind, version, getVersionUpgrade(), logger);
        return m != null;
    }

    /** Instantiate one connection from its kind and add it to the ensemble.
     * 
     * If kind is null then nothing is instantiated. If the instantiation fails then
     * a MissingConnection is created instead.
     */
    public IConnection instantiateConnection(String kind, String startString, String endString)
    {
        // missingConnectionOk is true here, so a failed lookup yields a MissingConnection and only
        // a null kind produces a null result.
        IConnection result = instantiateConnection(connectionManager, ensemble, kind, startString, endString, logger, true);
        if (result != null)
        {
            ensemble.addElement(result);
        }
        return result;
    }
    
    
    protected void instantiateInterface(String name, String internalString)
    {
        // Splits the internal reference string into a module name and a connection point name,
        // then exports that point on the ensemble border under the given name.
        MissingConnectionPoint internal = MissingConnectionPoint.create(internalString);
        String internalModule = internal.getMissingModuleName();
        String internalPoint = internal.getMissingConnectionPointName();
        ensemble.setBorderConnectionPoint(name, internalModule, internalPoint);
    }

    //--------------------------------------------------
    // Static Library Related
    //--------------------------------------------------

    protected static IModule moduleInstancePlease(ILibrarian library, String name, IVersion version, 
        VersionCompatability versionUpgrade, IMessageLogger logger)
    {
        IElementClass<?> ec = moduleClassPlease(library, name, version, versionUpgrade, logger);
        if(ec == null)
        {
            return null;
        }
        // newInstance is called on each request, so every call yields a fresh module.
        return (IModule)ec.newInstance();
    }

    /** Return the module class related to the specified kind.
     */
    private static IElementClass<IModule> moduleClassPlease(ILibrarian library, String kind, IVersion version, 
        VersionCompatability versionUpgrade, IMessageLogger logger)
    {
        IElementClass<IModule> ec = null;
        ICatalogCard card = null;
        if (library != null)
        {
            switch (versionUpgrade)
            {
                case EXACT_VERSION:
                {
                    // The exact requested version is searched for, and if it is absent the card
                    // stays null.
                    card = library.findCatalogCard(IElementClass.class, IModule.class, kind, version, null);
                } break;
                case HIGHEST_VERSION:
                {
                    card = library.findCatalogCard(IElementClass.class, IModule.class, kind, null, null);
                }break;
                case PREFER_TO_KEEP_VERSION:
                {
                    // The requested version is tried first, and if it is absent the search is
                    // repeated with a null version, the same query HIGHEST_VERSION uses, so a
                    // module requested as 1.0 may come back in a different version.
                    card = library.findCatalogCard(IElementClass.class, IModule.class, kind, version, null);
                    if (card == null)
                    {
                        card = library.findCatalogCard(IElementClass.class, IModule.class, kind, null, null);
                    }
                }
                default:
                {
                }
            }
        }
        if(card != null)
        {
            // ICatalogCard2 is only used when there is a logger to pass, so that messages raised
            // while loading the class reach that logger; otherwise the plain getObject is used.
            if(card instanceof ICatalogCard2 && logger != null)
            {
                ICatalogCard2 card2 = (ICatalogCard2)card;
                ec = (IElementClass<IModule>)card2.getObject(IElementClass.class, logger);
            }
            else
            {
                ec = (IElementClass<IModule>)card.getObject(IElementClass.class);
            }
        }
        return ec;
    }

    /**
     * Affects only later lookups; modules already in the ensemble keep the version they were
     * created with.
     */
    public void setVersionUpgrade (VersionCompatability versionUpgrade)
    {
        this.versionUpgrade = versionUpgrade;
    }
    
    /**
     * Create an IConnection instance of the given kind. If none can be created and
     * missingConnectionOk is set, a MissingConnection is returned instead.
     */
    public static IConnection instantiateConnection(ConnectionManager manager, Ensemble ensemble, String kind, String startString, String endString, IMessageLogger logger, boolean missingConnectionOk)
    {
        // A null kind means no connection is wanted, so no connection points are parsed and
        // nothing is created.
        if(kind == null)
        {
            return null;
        }
        // Both endpoint strings are parsed into placeholder connection points, and only the start
        // one is flagged as the start.
        MissingConnectionPoint start = MissingConnectionPoint.create(startString);
        start.setStart(true);
        IConnectionPoint end = MissingConnectionPoint.create(endString);
        // The manager returns null for a kind it cannot create, which is what triggers the
        // fallback below.
        Object connection = manager.createConnection(kind);
        if(connection == null && missingConnectionOk)
        {
            // The placeholder keeps the unresolved kind and the raw endpoint strings so they can
            // be reported or written back later.
            connection = MissingConnection.create();
            MissingConnection mc = (MissingConnection)connection;
            mc.setConnectionStart(startString);
            mc.setConnectionEnd(endString);
            mc.setConnectionKind(kind);
            MessageUtils.warningF(logger, connection, EMessageID.Other, DocumentMessages.MissingConnection, kind);
        }
        // When creation fails and missingConnectionOk is false, the connection stays null and null
        // is returned without attaching endpoints.
        if(connection != null)
        {
            ((IConnection)connection).setStart(start);
            ((IConnection)connection).setEnd(end);
        }
        return (IConnection)connection;
    }

    public static IModule instantiateModule(ILibrarian library, String kind, String name, IVersion version, 
        VersionCompatability versionUpgrade, IMessageLogger logger)
    {        
	    // A private logger collects messages raised during lookup while teeing them to the
	    // caller's logger, so they are reported and can also be attached to a placeholder.
	    MessageLogger moduleLogger = MessageLogger.create();
            
	    moduleLogger.setTeeLogger(logger);
        IModule module = moduleInstancePlease(library, kind, version, versionUpgrade, moduleLogger);
        if(module == null)
        {
            // The placeholder records name, kind and requested version, so the unresolved module
            // keeps its identity inside the ensemble.
            MissingModule mm = MissingModule.create();
            mm.setName(name);
            mm.setModuleKind(kind);
            mm.setModuleVersion(version);
            module = mm;
            MessageUtils.warningF(logger, module, EMessageID.Other, DocumentMessages.MissingModule, kind);
            ((MissingModule)module).setLoadingErrors(moduleLogger.getMessages());
        }
        else
        {
            module.setName(name);
            IElementClass<?> mEc = module.getElementClass();
            IVersion got = mEc.getVersion();
            // A non-zero compare means the library supplied a different version, for example 2.0
            // in place of a requested 1.0 under PREFER_TO_KEEP_VERSION, which is reported as a
            // warning rather than an error.
            if (Version.compare(version, got) != 0)
            {
                String ecName = mEc.getName();
                MessageUtils.warningF(logger, module, EMessageID.Other, DocumentMessages.DIFFERENT_VERSION, ecName, got, version);
            }
        }

        return module;
    }

    public VersionCompatability getVersionUpgrade()
    {
        return this.versionUpgrade;
    }
}
