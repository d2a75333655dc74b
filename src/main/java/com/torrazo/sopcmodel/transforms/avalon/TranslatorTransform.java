/*
 * Inserts translator modules between the masters and slaves of each non-symmetric Avalon domain
 * and the interconnect. doExecute logs through a new logger that tees to the caller's, so it can
 * count the errors from domain discovery and stop before changing anything. For each remaining
 * domain, a master or slave gets a translator when the network-interface factory for its type
 * offers one. That factory builds the module, which is then named and added to the system.
 * changePoint gives the translator's universal point the terminal's place, the terminal is wired
 * to the translator's terminal-side point, and a symmetry check warns on any mismatch. The factory
 * creator is set up first, because every later step looks up factories through it.
 */
package com.torrazo.sopcmodel.transforms.avalon;

import com.torrazo.entityinterfaces.IConnectionPoint;
import com.torrazo.entityinterfaces.IModule;
import com.torrazo.entityinterfaces.message.EMessageID;
import com.torrazo.entityinterfaces.message.IMessageLogger;
import com.torrazo.sopcmodel.beanelement.BeanElementAnnotation;
import com.torrazo.sopcmodel.beanelement.BeanElementClass;
import com.torrazo.sopcmodel.domains.AvalonDomain;
import com.torrazo.sopcmodel.ensemble.EnsembleGraph;
import com.torrazo.sopcmodel.extensions.IMemoryMappedConnectionPoint;
import com.torrazo.sopcmodel.transforms.TransformUtils;
import com.torrazo.sopcmodel.transforms.mm.MerlinTransformStep;
import com.torrazo.sopcmodel.transforms.mm.ni.INetworkInterfaceFactory;
import com.torrazo.sopcmodel.transforms.mm.ni.ITranslator;
import com.torrazo.sopcmodel.transforms.mm.ni.NetworkInterfaceFactoryCreator;
import com.torrazo.sopcmodel.util.ElementUtils;
import com.torrazo.sopcmodel.util.MessageLogger;
import com.torrazo.sopcmodel.util.MessageUtils;
import com.torrazo.utilities.AltString;

import java.util.List;

/**
 * <p>
 * TranslatorTransform inserts translators between the masters and slaves of
 * non-symmetric Avalon domains and the interconnect.
 * 
 */
 @BeanElementAnnotation.Name("merlin_translator_transform")
public class TranslatorTransform extends MerlinTransformStep
{
    /**
     * Suffix passed to concoctFabricComponentName when naming each inserted translator.
     */
    private static final String TRANSLATOR = "translator";

    private static final String DEFAULT_NAME = "translator_transform";

    /**
     * Built from the librarian at the start of every doExecute; needTranslator and the create and
     * check helpers all look up per-type factories through it.
     */
    private NetworkInterfaceFactoryCreator factoryCreator;

    /**
     * Begin base constructor band - do not modify
     */
    public TranslatorTransform(BeanElementClass<?> ec)
    {
        super(ec);
        // Every instance starts with this name; messages use the element class name instead.
        setName(DEFAULT_NAME);
    }

    private static BeanElementClass<TranslatorTransform> myElementClass = null;

    /**
     * The element class is created on the first call and shared by all later instances.
     */
    public static TranslatorTransform create()
    {
        if (myElementClass == null)
        {
            myElementClass = BeanElementClass.create(TranslatorTransform.class);
        }
        return myElementClass.newInstance();
    }

    /**
     * End base constructor band.
     */

    @Override
    public void doExecute(IMessageLogger messageLogger)
    {
        super.doExecute(messageLogger);
        // A fresh logger per run, so its error count covers only this run; everything logged to it
        // is also passed on to the caller's logger.
        MessageLogger logger = teeNewMessageLogger(messageLogger);
        instantiateFactoryCreator();
        List<AvalonDomain> domains = AvalonDomain.getDomains(getMerlinSystem(), logger);
        // An error from building the domains stops the transform before any translator is
        // inserted. Errors logged later, such as by the backpressure check, do not stop insertion.
        if (domainCreationHasErrors(logger))
        {
            return;
        }
        // An empty domain list is only reported at debug level, and the loop that follows then
        // does nothing.
        reportIfNoDomainsInSystem(domains, logger);
        insertTranslators(domains, logger);
    }

    private MessageLogger teeNewMessageLogger(IMessageLogger messageLogger)
    {
        MessageLogger logger = MessageLogger.create();
        logger.setTeeLogger(messageLogger);
        return logger;
    }

    private void instantiateFactoryCreator()
    {
        factoryCreator = new NetworkInterfaceFactoryCreator(getLibrarian());
    }

    private boolean domainCreationHasErrors(MessageLogger logger)
    {
        return logger.getErrorCount() > 0;
    }

    private void reportIfNoDomainsInSystem(List<AvalonDomain> domains, IMessageLogger logger)
    {
        if (domains.isEmpty())
        {
            MessageUtils.debugF(logger, null, EMessageID.Other, Messages.NO_DOMAINS);
        }
    }

    private void insertTranslators(List<AvalonDomain> domains, MessageLogger logger)
    {
        for (AvalonDomain domain : domains)
        {
            insertTranslatorsForDomain(domain, logger);
        }
    }

    private void insertTranslatorsForDomain(AvalonDomain domain, MessageLogger logger)
    {
        // Symmetric domains are skipped with a debug message; the backpressure check and all
        // insertion apply only to the other domains.
        if (DomainUtils.isSymmetric(domain, null))
        {
            reportNoTranslatorInsertionForSymmetricDomain(domain, logger);
            return;
        }
        // This check only logs, so an error here still lets the domain's translators be added.
        validateMasterWithoutBackpressure(domain, logger);
        for (IConnectionPoint master : domain.getMasters())
        {
            if (needTranslator(master))
            {
                insertMasterTranslator(master, domain, logger);
            }
        }
        for (IConnectionPoint slave : domain.getSlaves())
        {
            if (needTranslator(slave))
            {
                insertSlaveTranslator(slave, domain, logger);
            }
        }
    }

    private void reportNoTranslatorInsertionForSymmetricDomain(AvalonDomain domain, IMessageLogger logger)
    {
        // Names only the first master and the first slave, so the domain must have at least one of
        // each.
        String masterName = ElementUtils.getConnectionPointFullName(domain.getMasters().get(0));
        String slaveName = ElementUtils.getConnectionPointFullName(domain.getSlaves().get(0));
        String myName = this.getElementClass().getName();
        MessageUtils.debugF(logger, null, EMessageID.Other, Messages.SKIPPED_TRANSFORM_FOR_SYMMETRIC_DOMAIN, myName, masterName, slaveName);
    }

    private void validateMasterWithoutBackpressure(AvalonDomain domain, IMessageLogger logger)
    {
        // Only single-master domains are checked. A master that can neither be backpressured nor
        // has a fixed read latency gets an error naming the domain's first slave. A master without
        // a memory-mapped extension is not checked.
        if (domain.getMasters().size() == 1)
        {
            IConnectionPoint master = domain.getMasters().get(0);
            IMemoryMappedConnectionPoint mm = master.getExtension(IMemoryMappedConnectionPoint.class);
            if (mm != null)
            {
                if (!mm.canBeBackpressured() && !mm.hasFixedReadLatency())
                {
                    IConnectionPoint slave = domain.getSlaves().get(0);
                    MessageUtils.errorF(logger, master, EMessageID.ValidationRelated,
                            Messages.NEED_SYMMETRY_BETWEEN_WAITREQUESTLESS_MASTER_AND_SLAVE, ElementUtils.getConnectionPointFullName(slave));
                }
            }
        }
    }

    private boolean needTranslator(IConnectionPoint terminal)
    {
        // The decision rests only on the terminal's type: the factory for that type says whether a
        // translator exists.
        return factoryCreator.getFactoryForType((terminal.getType())).hasTranslator();
    }

    private void insertMasterTranslator(IConnectionPoint master, AvalonDomain domain, IMessageLogger logger)
    {
        // Built before the translator is added, so when changePoint uses it, it holds only the
        // connections the master had before insertion.
        EnsembleGraph graph = Utils.createGraph(getMerlinSystem());

        ITranslator builder = createMasterTranslator(master, domain, logger);
        IModule translator = builder.getModule();
        // A builder that yields no module leaves the system unchanged for this master.
        if (translator == null)
        {
            return;
        }
        translator.setName(TransformUtils.concoctFabricComponentName(getMerlinSystem(), master, TRANSLATOR));
        getMerlinSystem().addElement(translator);
        connectMasterTranslator(master, builder, translator, logger, graph);
        attachTerminalInformation(master, builder, translator);
        checkTranslatorMatchesInterface(master, translator, logger);
    }

    private ITranslator createMasterTranslator(IConnectionPoint master, AvalonDomain domain, IMessageLogger logger)
    {
        INetworkInterfaceFactory factory = factoryCreator.getFactoryForType(master.getType());
        return factory.createMasterTranslator(master, domain, logger);
    }

    private void connectMasterTranslator(IConnectionPoint master, ITranslator builder, IModule translator, IMessageLogger logger, EnsembleGraph eg)
    {
        // The translator's terminal-side point connects to the original master, and its universal
        // point takes the master's place in the interconnect. Clock and reset are attached on the
        // terminal side.
        IConnectionPoint slave = ElementUtils.getConnectionPoint(translator, builder.getTerminalConnectionPointName());
        IConnectionPoint uavMaster = ElementUtils.getConnectionPoint(translator, builder.getUniversalConnectionPointName());
        Utils.changePoint(master, uavMaster, eg, getMerlinSystem());
        getMerlinSystem().addElement(ElementUtils.connectAvalon(master, slave));
        Utils.connectMyClock(slave, getMerlinSystem(), logger);
        Utils.connectMyReset(slave, true, getMerlinSystem(), logger);
    }

    private void attachTerminalInformation(IConnectionPoint terminal, ITranslator builder, IModule translator)
    {
        IConnectionPoint universalPoint = ElementUtils.getConnectionPoint(translator, builder.getUniversalConnectionPointName());
        // Maps the translator's universal point to the original terminal in the system's link
        // point map.
        getMerlinSystem().setLinkPointMap(universalPoint, terminal);
    }

    private void insertSlaveTranslator(IConnectionPoint slave, AvalonDomain domain, IMessageLogger logger)
    {
        EnsembleGraph graph = Utils.createGraph(getMerlinSystem());

        ITranslator builder = createSlaveTranslator(slave, domain, logger);
        IModule translator = builder.getModule();
        if (translator == null)
        {
            return;
        }
        translator.setName(TransformUtils.concoctFabricComponentName(getMerlinSystem(), slave, TRANSLATOR));
        getMerlinSystem().addElement(translator);
        connectSlaveTranslator(slave, builder, translator, logger, graph);
        attachTerminalInformation(slave, builder, translator);
        checkTranslatorMatchesInterface(slave, translator, logger);
    }

    private ITranslator createSlaveTranslator(IConnectionPoint slave, AvalonDomain domain, IMessageLogger logger)
    {
        INetworkInterfaceFactory factory = factoryCreator.getFactoryForType(slave.getType());
        return factory.createSlaveTranslator(slave, domain, logger);
    }

    private void connectSlaveTranslator(IConnectionPoint slave, ITranslator builder, IModule translator, IMessageLogger logger, EnsembleGraph eg)
    {
        // Mirrors connectMasterTranslator: here the translator's terminal-side point is a master
        // that drives the original slave.
        IConnectionPoint master = ElementUtils.getConnectionPoint(translator, builder.getTerminalConnectionPointName());
        IConnectionPoint uavSlave = ElementUtils.getConnectionPoint(translator, builder.getUniversalConnectionPointName());
        Utils.changePoint(slave, uavSlave, eg, getMerlinSystem());
        getMerlinSystem().addElement(ElementUtils.connectAvalon(master, slave));
        Utils.connectMyClock(master, getMerlinSystem(), logger);
        // Example: a slave with associatedReset set gets the reset on the translator's
        // terminal-side master. A slave without one gets it on the universal slave point instead.
        if (hasReset(slave))
        {
            Utils.connectMyReset(master, true, getMerlinSystem(), logger);
        }
        else
        {
            Utils.connectMyReset(uavSlave, true, getMerlinSystem(), logger);
        }
    }

    private void checkTranslatorMatchesInterface(IConnectionPoint terminalPoint, IModule translator, IMessageLogger logger)
    {
        // Masters are start points and slaves are not. The flag picks which anti point to compare
        // and the checker's argument order, always master side first.
        boolean isMaster = terminalPoint.isStart();

        IConnectionPoint translatorPoint = null;
        if (isMaster)
        {
            translatorPoint = ElementUtils.getConnectionPoint(translator, "avalon_anti_master_0");
        }
        else
        {
            translatorPoint = ElementUtils.getConnectionPoint(translator, "avalon_anti_slave_0");
        }
        if (translatorPoint == null)
        {
            // The translator has no matching point to check against
            return;
        }
        boolean symmetric = true;
        INetworkInterfaceFactory factory = factoryCreator.getFactoryForType(terminalPoint.getType());
        if (isMaster)
        {
            symmetric = factory.createSymmetryChecker().isSymmetric(terminalPoint, translatorPoint, null);
        }
        else
        {
            symmetric = factory.createSymmetryChecker().isSymmetric(translatorPoint, terminalPoint, null);
        }
        // A mismatch is only a warning; the translator stays in the system.
        if (!symmetric)
        {
            reportFailedSymmetry(terminalPoint, translator, logger);
        }
    }

    private void reportFailedSymmetry(IConnectionPoint terminalPoint, IModule translator, IMessageLogger logger)
    {
        String translatorName = translator.getName();
        String pointName = ElementUtils.getConnectionPointFullName(terminalPoint);
        MessageUtils.warningF(logger, null, EMessageID.Other, Messages.FAILED_POST_TRANSFORM_SYMMETRY_CHECK, translatorName, pointName);
    }

    private boolean hasReset(IConnectionPoint point)
    {
        // A null or blank associatedReset value counts as having no reset.
        String resetName = ElementUtils.getValueOrNull(point, "associatedReset", String.class);
        return AltString.isNotBlank(resetName);
    }
}
