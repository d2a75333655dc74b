package com.torrazo.systemconsole.scripting;

import com.torrazo.systemconsole.core.ISystemNode;

import java.util.Map;
import java.util.Set;

/**
 * The ISystemConsoleTclExtension interface defines the methods to implement for a System Console extension.
 */
public interface ISystemConsoleTclExtension
{
    /**
     * Gets a mapping of services to service types.
     * @return          mapping of services to service types
     */
    Map<String,Class> getServiceTypes(); 
    
    /**
     * Gets a set of services that can be instantiated from the Tcl shell.
     * @return          set of services that can be instantiated
     */
    Set<ITCLInstantiableService> getInstantiableServices();
    
    /**
     * The ITCLInstantiableService interface for instantiating objects from the Tcl shell.
     */
    public interface ITCLInstantiableService
    {
        /**
         * The kind of service used. The enum values can be used for grouping services.
         */
        public enum EServiceKind
        {
            /**
             * Used for all connection-type services.
             */
            CONNECTION,
            
            /**
             * Used for all in and out instances.
             */
            INSTANCES,
            
            /**
             * Used for desktop-style services.
             */
            DESKTOP,
            
            /**
             * Used for all other services.
             */
            OTHERS
        }
        
        /**
         * Returns the service name that is to be used as the switch value on the Tcl command line.
         * @return the service name
         */
        public String getServiceName();
        
        /**
         * Returns the interface of the service.
         * @return the interface of the service
         */
        public Class<?> getInterface();

        /**
         * Gets the kind of service which is instantiated.
         * @return          the kind of service instantiated
         */
        public EServiceKind getServiceKind();

        /**
         * Gets the number of required argument values.
         * @return          the number of arguments expected for the instantiate service command, not including the service name value
         */
        public int getArgumentCount();

        /**
         * Adds a node (path value) to the node system under the given properties. The args are all arguments after the service name value.
         * @param path_node service node to contain added node
         * @param args      parsed arguments from command switches
         * @exception       RuntimeException for invalid configurations of the service name
         */
        public void addService(ISystemNode path_node, String[] args) throws RuntimeException;

        /**
         * Returns a descriptive help string indicating what service will be instantiated.
         * @return descriptive help string
         */
        public String getHelpString();
    }
}
