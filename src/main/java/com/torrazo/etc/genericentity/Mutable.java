/*
 * Each nested interface here adds setters to the read-only entity interface it extends.
 * ElementImpl and ModuleImpl implement the element and module views, MessageImpl the message view,
 * and ParameterValue the parameter value view. A parameter's value is reached through
 * getParameterValue on its descriptor; the element writes there and decides whether to fire events
 * from the setters' boolean results. A module validates its parameters first and then calls each
 * added IModuleValidator.
 */
package com.torrazo.etc.genericentity;

import com.torrazo.entityinterfaces.IConnection;
import com.torrazo.entityinterfaces.IConnectionPoint;
import com.torrazo.entityinterfaces.IElement;
import com.torrazo.entityinterfaces.IElementClass;
import com.torrazo.entityinterfaces.IModule;
import com.torrazo.entityinterfaces.IParameterDescriptor;
import com.torrazo.entityinterfaces.IParameterStatics;
import com.torrazo.entityinterfaces.message.EMessageID;
import com.torrazo.entityinterfaces.message.EMessageLevel;
import com.torrazo.entityinterfaces.message.IMessage;
import com.torrazo.entityinterfaces.message.IMessageLogger;
import com.torrazo.entityinterfaces.moduleext.IModuleSystem2;
import com.torrazo.entityinterfaces.parameterext.IParameterHDLPresence;
import com.torrazo.etc.genericentity.parameters.factory.IStringableFactory;
import com.torrazo.librarianinterfaces.ECatalogCardTag;
import com.torrazo.librarianinterfaces.IVersion;

import java.io.File;
import java.text.ParseException;
import java.util.Collection;
import java.util.List;
import java.util.Map;

/**
 * The writable views of the generic entity objects: what builders of element classes, modules,
 * connections and parameters may change.
 */
public interface Mutable
{
    /**
     * ParameterValue casts the bounds to Comparable and compares them with the value, so any bound
     * set here must be comparable with the parameter's values.
     */
    @SuppressWarnings("rawtypes")
    interface IMutableParameterRange extends IParameterDescriptor.Range
    {
        void setLow(Object low);

        void setHigh(Object high);
    }

    interface IMutableParameterStatics extends IParameterStatics, IParameterHDLPresence
    {
        /**
         * ParameterValue uses this factory both to parse text into a value and to turn a value
         * back into text.
         */
        IStringableFactory getFactory();

        void setName(String name);

        void setDisplayName(String displayName);

        void setType(Class<?> type);

        void setDefaultValue(Object defaultValue);

        void setDefaultValueString(String defaultValue) throws ParseException;

        /**
         * ParameterValue reads this list on every isValid call, so changing it changes which
         * stored values count as valid without touching the values.
         */
        List<IParameterDescriptor.Range> getLegalRanges();

        void setLegalRanges(List<IParameterDescriptor.Range> ranges);

        /** Adds the range low..high; a null bound leaves that side open. */
        void addLegalRange(String low, String high) throws ParseException;

        void setExistsOnChildHdl(boolean exists);

        void setAffectsGeneratedFiles(boolean affects);

        /** A new descriptor carrying these statics, its value set to the default. */
        IMutableParameterDescriptor createParameterDescriptor();
    }

    /**
     * A descriptor is both a set of statics and the holder of a current value.
     */
    interface IMutableParameterDescriptor extends IParameterDescriptor, IMutableParameterStatics
    {
        /** The current value of a parameter. Setters return whether the value changed. */
        interface IMutableParameterValue
        {
            /**
             * ElementImpl fires a change event only when one of these setters returns true.
             */
            boolean setValue(Object value);

            boolean setValueString(String str);

            Object getValue();

            String getValueString();

            /**
             * ParameterValue returns false here for a null value, whatever the ranges are.
             */
            boolean isValid();
        }

        /**
         * ElementImpl fetches this object once per get or set and does all of that call's reads
         * and writes on it.
         */
        IMutableParameterValue getParameterValue();

        void setIsDerived(boolean isDerived);

        void setIsEnabled(boolean isEnabled);

        void setIsRelatedToError(boolean isRelatedToError);

        void setIsVisible(boolean isVisible);

        void setUnits(EUnits units);
    }

    /**
     * ElementImpl stores each added parameter under its descriptor's name.
     */
    interface IMutableElement extends IElement
    {
        void addParameter(IMutableParameterDescriptor parameter);

        Collection<IMutableParameterDescriptor> getMutableParameterDescriptors();
    }

    interface IMutableModule extends IModule, IMutableElement
    {
        /**
         * Narrows the element class to one whose instances are modules.
         */
        void setElementClass(IElementClass<IModule> elementClass);

        void addConnectionPoint(IConnectionPoint cp);

        void removeConnectionPoint(IConnectionPoint cp);

        /** Adds a check that validate runs after the parameter checks. */
        void addValidator(IModuleValidator validator);
    }

    interface IMutableModuleSystem extends IMutableModule, IModuleSystem2
    {
        void addModule(IModule module);

        void removeModule(IModule module);

        void addConnection(IConnection connection);

        void removeConnection(IConnection connection);

        /**
         * Removal takes the same internal and external pair that was added.
         */
        void addExternalConnectionPointMap(IConnectionPoint internal, IConnectionPoint external);

        void removeExternalConnectionPointMap(IConnectionPoint internal, IConnectionPoint external);

        /** Exports a child's point on the system under a new name, and returns the exported point. */
        IConnectionPoint externaliseConnectionPoint(IConnectionPoint source, String exportName,
                IConnectionPoint externalClock, Map<String, String> portRoleNameMap);

        void addComment(IModule module, String comment);
    }

    interface IMutableConnection extends IConnection, IMutableElement
    {
        /**
         * Narrows the element class to one whose instances are connections.
         */
        void setElementClass(IElementClass<IConnection> elementClass);

        void setType(String type);
    }

    interface IMutableElementClass<T extends IElement> extends IElementClass<T>
    {
        void setType(Class<?> type);

        void setSubtype(Class<?> subtype);

        void setName(String name);

        void setDisplayName(String displayName);

        void setDescription(String description);

        void setVersion(IVersion version);

        void setTag(ECatalogCardTag key, String value);

        void addCategory(String category);

        void addSourceFile(File file);

        void addParameterStatic(IParameterStatics parameter);
    }

    /**
     * ElementImpl.validate sets every field through these setters except the suggestion.
     */
    interface IMutableMessage extends IMessage
    {
        void setLevel(EMessageLevel level);

        void setMessageID(EMessageID id);

        void setObject(Object object);

        void setObjectName(String name);

        void setProblemDescription(String description);

        void setSuggestion(String suggestion);
    }

    /** A check a module runs as part of its validation. */
    interface IModuleValidator
    {
        /** Called when the validator is added to the module it checks. */
        void init(IMutableModule module);

        /**
         * ModuleImpl passes the module itself and the logger it was given, which may be null
         * because ElementImpl.validate accepts a null logger; the result is ANDed into the
         * module's own result.
         */
        boolean validate(IMutableElement element, IMessageLogger logger);
    }
}
