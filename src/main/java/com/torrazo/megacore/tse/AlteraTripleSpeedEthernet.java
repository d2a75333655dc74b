/*
 * Module instance of the core, built by its element class. It holds one parameter model and a
 * context built from that model, and hands parameter reads, writes and validation to the model.
 * getExtension returns the object for a requested interface type, trying a fixed list of types
 * first, then the context, then the element class. Change listeners go both to this object and to
 * the model. getConnectionPoints rebuilds the list from the context on each call and fires a
 * "connectionPoint" event when the result differs from the cached list.
 */
package com.torrazo.megacore.tse;

import com.torrazo.entityinterfaces.IConnectionPoint;
import com.torrazo.entityinterfaces.IElementClass;
import com.torrazo.entityinterfaces.IModule;
import com.torrazo.entityinterfaces.IParameterDescriptor;
import com.torrazo.entityinterfaces.message.IMessageLogger;
import com.torrazo.entityinterfaces.moduleext.IModuleGenerateHDL;
import com.torrazo.entityinterfaces.moduleext.IModuleSetInitialParameterValues;
import com.torrazo.entityinterfaces.moduleext.megawizard.IMegaWizard;
import com.torrazo.megacore.tse.context.Context;
import com.torrazo.megacore.tse.context.IContext;
import com.torrazo.megacore.tse.context.states.ConnectionPointCollectionComparator;
import com.torrazo.megacore.tse.elementclassext.ExtAssignments;
import com.torrazo.megacore.tse.elementclassext.SoftwareAssignments;
import com.torrazo.megacore.tse.model.EthernetParameters;
import com.torrazo.megacore.tse.model.IEthernetCoreParameter;
import com.torrazo.megacore.tse.qip.QipExtension;
import com.torrazo.megacore.tse.serializer.ElementGeneratePTF;
import com.torrazo.megacore.tse.ui.EthernetView;
import com.torrazo.sopcmodel.beanelement.BeanElement;
import com.torrazo.sopcmodel.beanelement.BeanElementAnnotation;
import com.torrazo.sopcmodel.extensions.IElementExtAssignments;
import com.torrazo.sopcmodel.extensions.IModuleProvideQipFiles;
import com.torrazo.sopcmodel.ptf.IElementGeneratePTF;
import com.torrazo.sopcmodel.util.ISoftwareAssignments;
import com.torrazo.utilities.altNode.AltNode;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.Collection;
import java.util.List;
import java.util.Vector;

@BeanElementAnnotation.Name("altera_triple_speed_ethernet")
@BeanElementAnnotation.DisplayName("Altera Triple Speed Ethernet")
public class AlteraTripleSpeedEthernet
    implements IModule,
               IElementGeneratePTF,
               IModuleSetInitialParameterValues
{
    public static final String DEFAULT_MODULE_NAME = "altera_ethernet";

    /**
     * Shared with the context and with every extension built from this module. addChangeListener
     * and removeChangeListener keep its listener set in step with changeListeners.
     */
    private EthernetParameters parameters;
    private String             name;
    private IElementClass      elementClass;
    /**
     * Stays null until init runs. The constructor calls init, so the list exists before any
     * listener call.
     */
    private List<PropertyChangeListener> changeListeners = null;
    private IContext           context;
    
    /**
     * Cached result of getConnectionPoints; null until the first call.
     */
    private List<IConnectionPoint> connectionPoints = null;

    public AlteraTripleSpeedEthernet(AlteraTripleSpeedEthernetClass clazz)
    {
        elementClass = clazz;
        parameters = new EthernetParameters(null);
        // The model is linked back to this module before the context is built from it.
        parameters.setModuleCore(this);
        context = new Context(parameters);
        
        init();
    }

    public void init()
    {
        changeListeners = new Vector<PropertyChangeListener>();
        setName(DEFAULT_MODULE_NAME);
    }

    /**
     * The first call always fires, since the cache is null. Later calls fire and replace the cache
     * only when the comparator reports a difference. Otherwise the cached list object is returned,
     * not the new one.
     */
    public synchronized List<IConnectionPoint> getConnectionPoints()
    {
        List<IConnectionPoint> newConnectionPoints  = getContext().getConnectionPoints();
        
        if(connectionPoints == null || !ConnectionPointCollectionComparator.collectionsSame(newConnectionPoints, connectionPoints))
        {
            // Fired before the cache is reassigned, so listeners get the previous list as the old
            // value (null on the first call).
            fireChangeEvent("connectionPoint", connectionPoints, newConnectionPoints);
            connectionPoints = newConnectionPoints;
        }
        
        return connectionPoints;
    }
    
    protected final void fireChangeEvent(String propertyName, Object oldValue, Object newValue)
    {
        // The event is skipped only when both values are non-null and equal. A null on either side
        // always fires.
        if ((null == oldValue) || (null == newValue) || !oldValue.equals(newValue))
        {
            PropertyChangeEvent pe = new PropertyChangeEvent(this,
                                                             propertyName,
                                                             oldValue,
                                                             newValue);
            // Listeners run one after another, in registration order, on the calling thread.
            for (PropertyChangeListener listener : changeListeners)
            {
                listener.propertyChange(pe);
            }
        }
    }

    public void setName(String name)
    {
        this.name = name;
    }

    public String getName()
    {
        return name;
    }

    public IModuleGenerateHDL getGenerator()
    {
        return null;
    }

    public IElementClass getElementClass()
    {
        return elementClass;
    }

    public Collection<IParameterDescriptor> getParameterDescriptors()
    {
        return parameters.getParameterDescriptors();
    }

    public void setValue(String parameterName, Object parameterValue)
    {
        parameters.setValue(parameterName, parameterValue);
    }

    public void setValueString(String parameterName, String parameterValue)
    {
        parameters.setValueString(parameterName, parameterValue);
    }

    @SuppressWarnings("unchecked")
    public <T> T getValue(String parameterName, Class<T> clazz)
    {
        return parameters.getValue(parameterName, clazz);
    }

    public String getValueString(String parameterName)
    {
        return parameters.getValueString(parameterName);
    }

    public boolean validate(IMessageLogger logger)
    {
        boolean result = true;

        // The result is whatever the parameter model reports; there are no module-level checks.
        result &= parameters.validate(logger);

        return result;
    }

    /**
     * isAssignableFrom is true when clazz equals the listed type or is one of its supertypes.
     * Order therefore matters: Object.class matches the first branch and gets a new EthernetView.
     * The view, PTF, software, ext-assignment and qip branches build a new object on each call.
     * Unmatched types fall back to the context, then the element class, and end in null.
     */
    public <T> T getExtension(Class<T> clazz)
    {
        if (clazz.isAssignableFrom(IMegaWizard.class))
        {
            // The view is initialised with this module before it is returned.
            EthernetView ethernetView = new EthernetView();
            ethernetView.init(this);
            return clazz.cast(ethernetView);
        }
        else if (clazz.isAssignableFrom(IModuleSetInitialParameterValues.class))
        {
            return clazz.cast(this);
        }
        else if(clazz.isAssignableFrom(IModule.class))
        {
            return clazz.cast(this);
        }
        else if (clazz.isAssignableFrom(BeanElement.class))
        {
            return clazz.cast(parameters);
        }
        else if (clazz.isAssignableFrom(IEthernetCoreParameter.class))
        {
            return clazz.cast(parameters);
        }
        else if (clazz.isAssignableFrom(IContext.class))
        {
            return clazz.cast(getContext());
        }
        else if (clazz.isAssignableFrom(IElementGeneratePTF.class))
        {
            IElementGeneratePTF ptfGenerator = new ElementGeneratePTF(this);
            return clazz.cast(ptfGenerator);
        }
        else if (clazz.isAssignableFrom(ISoftwareAssignments.class))
        {
            ISoftwareAssignments softwareAssignments = new SoftwareAssignments(this);
            return clazz.cast(softwareAssignments);
        }
        else if (clazz.isAssignableFrom(IElementExtAssignments.class))
        {
            ExtAssignments extAssignments = new ExtAssignments(this);
            return clazz.cast(extAssignments);
        }
        else if (clazz.isAssignableFrom(IModuleProvideQipFiles.class))
        {
        	IModuleProvideQipFiles qipExtension = new QipExtension(this);
        	return clazz.cast(qipExtension);
        }
        else if (getContext().hasExtension(clazz))
        {
            return clazz.cast(getContext().getExtension(clazz));
        }

        else if (getElementClass().hasExtension(clazz))
        {
            return clazz.cast(getElementClass().getExtension(clazz));
        }

        return null;
    }

    /**
     * Goes through getExtension, so for the branches that construct objects a throwaway instance
     * is created just to answer the question.
     */
    public boolean hasExtension(Class clazz)
    {
        return getExtension(clazz) != null;
    }

    public AltNode generatePTF(IMessageLogger receiver)
    {
        return null;
    }

    public void addChangeListener(PropertyChangeListener listener)
    {
        // Removing first means a listener added twice is held only once, both here and in the
        // parameter model.
        removeChangeListener(listener);
        changeListeners.add(listener);
        parameters.removeChangeListener(listener);
        parameters.addChangeListener(listener);
    }

    public void removeChangeListener(PropertyChangeListener listener)
    {
        changeListeners.remove(listener);
        parameters.removeChangeListener(listener);
    }

    public IContext getContext()
    {
        return context;
    }

    public void setInitialParameterValues(EToolContext tool)
    {
        IMegaWizard.EToolContext etool;
        // Every tool context other than STANDALONE maps to the other wizard context. The choice is
        // stored on the parameter model.
        if (tool == EToolContext.STANDALONE)
        {
            etool = IMegaWizard.EToolContext.STANDALONE;
        }
        else
        {
            etool = IMegaWizard.EToolContext.SOPC_BUILDER;
        }
        parameters.setToolContext(etool);
    }
}
