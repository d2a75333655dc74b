package com.torrazo.hdlwriter.internal;

import com.torrazo.entityinterface.moduleext.IModuleVhdlIncludes;
import com.torrazo.entityinterfaces.FileType;
import com.torrazo.entityinterfaces.IConnection;
import com.torrazo.entityinterfaces.IConnectionPoint;
import com.torrazo.entityinterfaces.IModule;
import com.torrazo.entityinterfaces.IPort;
import com.torrazo.entityinterfaces.etcprivate.IModuleSystemComment;
import com.torrazo.entityinterfaces.message.IMessageLogger;
import com.torrazo.entityinterfaces.moduleext.IGenerateCallbacks;
import com.torrazo.entityinterfaces.moduleext.IModuleGenerateFileSets;
import com.torrazo.entityinterfaces.moduleext.IModuleGenerateFileSets2;
import com.torrazo.entityinterfaces.moduleext.IModuleSystem2;
import com.torrazo.hdlwriter.EntityHdlOptions;
import com.torrazo.hdlwriter.EntityWritingException;
import com.torrazo.utilities.NameDecorator;

import java.io.IOException;
import java.io.OutputStream;
import java.io.PrintStream;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class OldEntityWriterInternal
   extends EntityWriterInternalBase
{
   private final WiringManager wiring;

   private IModule systemModule;

   /**
    * LinkedHashMaps keep insertion order, so declarations and instances come out in the order
    * modules were added, and the output is repeatable.
    */
   Map<String, String> inlinedModules = new LinkedHashMap<String, String>();               // map from module name -> inline text
   Map<String, InstanceInfo> instantiated = new LinkedHashMap<String, InstanceInfo>();     // info about modules we will instantiate
   Map<ComponentKey, List<IModule>> components = new LinkedHashMap<ComponentKey, List<IModule>>();   // components to declare
   Map<String, IModule> variations = new LinkedHashMap<String, IModule>();

   List<String> ignoreModules = new LinkedList<String>();

   ModuleReducer moduleReducer;

   /**
    * Public constructor
    * 
    * @param options
    * @param link
    * @param logger
    */
   public OldEntityWriterInternal( EntityHdlOptions options, IGenerateCallbacks link, IMessageLogger logger )
   {
      super( options, link, logger );
      this.wiring = new WiringManager( nameDec );

      moduleReducer =  new ModuleReducer(wiring);
   }

   /**
    * Package-private factory for tests, writing synthesis VHDL without callbacks
    * 
    * @param logger
    */
   static OldEntityWriterInternal createForTest( IMessageLogger logger )
   {
      EntityHdlOptions options = new EntityHdlOptions( IModuleGenerateFileSets.EFilesetPurpose.SYNTH_VHDL );
      return new OldEntityWriterInternal( options, null, logger );
   }

   @Override
   void writeHDLInternal( String name, IModule newSystemModule, IModuleSystem2 system, OutputStream out )
      throws EntityWritingException, IOException
   {
      // Keep the caller's stream here, because out may be replaced by a callback stream further
      // down and the null test must see what the caller passed.
      final OutputStream outputStream = out;
      this.systemModule = newSystemModule;

      IModuleVhdlIncludes vhdlIncludes = (IModuleVhdlIncludes) newSystemModule.getExtension(IModuleVhdlIncludes.class);
      if (vhdlIncludes != null )
         addVhdlIncludes( vhdlIncludes );

      // Make this module's border ports connection points
      List<IConnectionPoint> borderPoints = newSystemModule.getConnectionPoints();
      // Border ports are exported before any connection is wired.
      exportTopLevelPorts( borderPoints, system.getBorderConnectionPointMap() );

      // Add connections between any two modules
      Collection<IConnection> conns = system.getConnections();
      // Copied so that adding inverter modules below never changes the system's own module list.
      List<IModule> modules = new ArrayList<IModule>( system.getModules() );

      for( IConnection connection : conns )
      {
         addConnection( connection );
      }

      Set<IModule> removedModules = new HashSet<IModule>();

      // remove any modules which are reduced to wiring or constants
      for( IModule child : modules )
      {
         // A reduced module is recorded by name for writeHDL, which looks modules up by name, and
         // by identity for the passes below.
         if( moduleReducer.reduceModuleToWiresOrConstants(child) )
         {
            // we can only store string names in ignoreModules
            ignoreModules.add( child.getName() );
            removedModules.add(child);
         }
      }

      // Create inverters where necessary in signals that have multiple readers
      // /!\ adds modules to 'modules' so don't cache sizes
      Set<EPortPriority> invertablePorts = writerTool.getInvertablePorts();
      // Inverters are added after the reduction pass, so they are never reduced away, but they are
      // still instantiated or inlined like any other module.
      modules.addAll( wiring.addInvertedCopiesOfSignalsIfNeeded( invertablePorts ) );

      // On devices which need internal copies of signals, introduce copy to avoid multiple readers on
      // output signals
      if ( !writerTool.canReadFromOutputs() ) {
         // Runs after inverters are added, so the copies also cover signals the inverters read.
         wiring.addInternalCopiesOfSignalsIfNeeded();
      }

      // add data used to instatiate the modules.
      for( IModule child : modules )
      {
         // Every module must be added before fragment ports are gathered in the next pass.
         if (!removedModules.contains(child))
            addModule( child );
      }

      for( IModule child : modules )
      {
         if( !removedModules.contains( child ) )
         {
            wiring.gatherFragmentPorts( child, writerTool  );
         }
      }

      // Only after all fragment ports are gathered can a signal be known to be dangling.
      wiring.removeDanglingSignals();

      // does this need structured port arrays (vector of records)
      boolean indirectBug = !isVhdlPurpose();
      boolean hasStructure = wiring.lookForSignalsWithStructure(indirectBug);

      // Needs the components map that addModule filled above.
      if ( needsComponentDeclaration() ) {
         createVariationFilesIfNecessary( name );
      }

      FileType fileType = writerTool.getFileType( hasStructure );
      String leafName = name + typeToExt.get(fileType);

      //if no output stream was supplied, create a file through the callbacks.
      if (outputStream == null)
      {
         // With no caller stream, the file is created through the callbacks under the leaf name,
         // for example "top" plus the extension for the file type.
         out = link.getOutputStream(leafName, fileType, IGenerateCallbacks.FileCategory.FILESET);
      }
      
      // Be sure to wrap the output stream with the encryption stream if encryption is required
      // We do it here so that it wraps callback-injected as well as a newly created stream
      OutputStream wrappedOutputStream = isEncryptionRequired() ? encryptOutputStream(out) : out;

      try
      {
         IModuleSystemParamExprs exprsExt = null;
         if(system instanceof IModuleSystemParamExprs)
         {
            exprsExt = (IModuleSystemParamExprs)system;
         }
         writeHDL( name, leafName, modules, exprsExt, wrappedOutputStream );
      }
      finally
      {
         // Closed even when writeHDL throws, or returns early without closing its own PrintStream.
         wrappedOutputStream.close();
      }

      // Files for variations (otherwise identical components with different names) must be
      // written separately, because we do not have more than one architecture per entity.

      for( Map.Entry<String, IModule> entry : variations.entrySet() )
      {
         // Each variation gets a fresh writer, because this writer's maps already describe the
         // top-level entity.
         OldEntityWriterInternal writer = new OldEntityWriterInternal( options, link, logger );
         writeVariation( writer, entry.getKey(), entry.getValue(), null, false );
      }
   }

   private void addModule( IModule child )
   {
      IModuleVhdlIncludes vhdlIncludes = null;
      if( child.hasExtension(IModuleVhdlIncludes.class) )
      {
         vhdlIncludes = (IModuleVhdlIncludes) child.getExtension(IModuleVhdlIncludes.class);
      }

      String inlineText = moduleReducer.getinlineStringForModuleIfPossible(writerTool, child);

      // An inlined module gets no instance entry and no component declaration, only its text.
      if( inlineText != null )
      {
         inlinedModules.put( child.getName(), inlineText );
         if ( vhdlIncludes != null )
            addVhdlIncludes( vhdlIncludes );
      }
      else
      {
         IGenerateCallbacks.IInstantiationInfo info =
            link.triggerChildInstantiation( child, writerTool.getFileType( false ) );

         String childModuleName;
         boolean useHdlParams;

         // The newer info supplies the HDL-parameter flag; the older form always uses HDL
         // parameters.
         if ( info instanceof IModuleGenerateFileSets2.IInstantiationInfo2 )
         {
            IModuleGenerateFileSets2.IInstantiationInfo2 info2 =
               (IModuleGenerateFileSets2.IInstantiationInfo2) info;
            childModuleName = info2.getName();
            useHdlParams = info2.getUseHdlParams();
         }
         else
         {
            childModuleName = info.getChildModuleName();
            useHdlParams = true;
         }

         // VHDL includes are added only when the instance will pass HDL parameters.
         if( useHdlParams && vhdlIncludes != null )
            addVhdlIncludes( vhdlIncludes );

         ComponentKey key = ComponentKey.create(childModuleName, child);
         String safeInstanceName = nameDec.getSafeName( child.getName(), "inst");
         instantiated.put( child.getName(), new InstanceInfo( key, safeInstanceName, null, useHdlParams ));

         // Children sharing a key share one component declaration; the first child in the list
         // serves as its sample.
         if ( writerTool.needComponentDeclaration() )
         {
            List<IModule> sameDec = components.get(key);
            if (sameDec == null) {
               sameDec = new ArrayList<IModule>();
               components.put( key, sameDec );
            }
            sameDec.add( child );
         }
      }
   }

   /**
    * Identify IP core names which are not unique across this project, and create "variations"
    * for each name conflict.
    */
   private void createVariationFilesIfNecessary( String outputName )
   {
      Map<String, Collection<ComponentKey>> keysByName = new HashMap<String, Collection<ComponentKey>>();
      for( ComponentKey key : components.keySet() )
      {
         Collection<ComponentKey> keys = keysByName.get( key.getName() );
         if( keys == null )
         {
            keys = new ArrayList<ComponentKey>();
            keysByName.put( key.getName(), keys );
         }
         keys.add( key );
      }

      NameDecorator dec = new NameDecorator();

      for( Collection<ComponentKey> keys : keysByName.values() )
      {
         // Only names claimed by two or more distinct keys conflict, and then every one of those
         // keys is renamed, the first included.
         if( keys.size() >= 2 )
         {
            for( ComponentKey key : keys )
            {
               List<IModule> sampleChildren = components.get(key);
               IModule firstChild = sampleChildren.get(0);

               // The name is built from the output name and the first child, e.g. "top" and "u0"
               // give "top_u0". One decorator is used for the whole pass, so the names made here
               // do not clash with each other.
               String variationName = dec.getSafeName( outputName + "_" + firstChild.getName(), null );

               // The key is taken out before setVariationName and put back afterwards, so the map
               // never holds it while its state changes. Re-adding moves it to the end of the
               // declaration order.
               components.remove( key );
               key.setVariationName( variationName );
               components.put( key, sampleChildren );

               for( IModule child : sampleChildren )
               {
                  // every instance using that variation should be updated too
                  instantiated.get( child.getName() ).setKey( key );
               }

               variations.put( variationName, firstChild );
            }
         }
      }
   }

   private void writeHDL( String name, String leafName, Collection<IModule> childModules,
         IModuleSystemParamExprs exprsExt,
      OutputStream os )

   {
      PrintStream out;
      try
      {
         out = new PrintStream( os, false, "UTF8" );
      }
      catch( UnsupportedEncodingException ex )
      {
         // Nothing is written in this case; the caller's finally still closes the stream.
         return;   // only happens if utf8 unsupported
      }

      out.println( writerTool.getCommentPrefix() + " " + leafName);
      out.println();

      // Write out the header
      String headerComment = options.getHeaderComment();
      writeHeaderComment(out, headerComment);
      out.println();

      writerTool.writeHeader( vhdlLibraries, vhdlPackages, out );
      ComponentKey key = ComponentKey.create( name, systemModule );
      writerTool.writeEntityDeclaration( key, systemModule, out );
      writerTool.startArchitecture( name, out );

      // header stuff
      if ( writerTool.needComponentDeclaration() )
      {
         // Declare the ip blocks
         for( Map.Entry<ComponentKey, List<IModule>> componentEntry : components.entrySet() )
         {
            ComponentKey key2 = componentEntry.getKey();
            List<IModule> sameComponents = componentEntry.getValue();
            // Each component is declared once, using the first module that shares its key.
            IModule module = sameComponents.get(0);
            String instanceName = module.getName();
            InstanceInfo instance = instantiated.get(instanceName);
            module = this.getVisibleChild( module, instance );

            writerTool.writeComponentDeclaration( key2, module, out );
         }
      }

      wiring.writeGroupDefinitions( writerTool, out );
      // To avoid accidentally repeating a net or port name in an earlier
      // lexical scope (inside the entity), write signal declarations into
      // the discarding stream first. The declarations will then go in the correct lexical
      // scope, and we can be sure no collisions have been missed.
      wiring.writeAllSignalDeclarations( writerTool, discard );
      wiring.writeAllSignalDeclarations( writerTool, out );

      writerTool.startBeginBody( systemModule, nameDec, out );
      IModuleSystemComment commentMap = (IModuleSystemComment) systemModule.getExtension(IModuleSystemComment.class);

      // Instances in the entity being written
      for( IModule child : childModules )
      {
         String instanceName = child.getName();
         // Modules reduced to wiring or constants produce no instance text.
         if( ignoreModules.contains( instanceName ) )
         {
            continue;
         }

         // The comment is written before inlined text as well as before instances.
         if( commentMap != null )
         {
            String comment = commentMap.getComment(child);
            this.writerTool.writeComment(comment, out);
         }

         if ( inlinedModules.containsKey(instanceName) )
         {
            out.println( inlinedModules.get(instanceName) );
            continue;
         }
         InstanceInfo instance = instantiated.get(instanceName);

         // Parameter expressions are available only when the system implements the extension.
         Map<String, String> paramExprs = exprsExt != null ? exprsExt.getParameterExpressions( instanceName )
            : null;

         String childModuleName = instance.getKey().getName();

         String safeInstanceName = instance.getSafeInstanceName();
         IModule ch2 = this.getVisibleChild( child, instance );
         boolean isVariation = false;
         ComponentKey componentKey = instance.getKey();
         if(componentKey != null)
         {
            isVariation = componentKey.isVariation();
         }
         this.writerTool.writeInstantiation( ch2, safeInstanceName, childModuleName,
            null, paramExprs, wiring, out, isVariation );
      }

      // Signal assignments follow all instances inside the architecture body.
      wiring.writeAllSignalAssignments( writerTool, out );

      writerTool.endArchitecture( name, out );
      // Closing the PrintStream also closes the stream underneath it.
      out.close();
   }

   /**
    * Interpret entwine connection as RTL signals, and add to the wiring manager
    */
   private void addConnection( IConnection connection )
      throws EntityWritingException
   {
      IConnectionPoint start = connection.getStart();
      IConnectionPoint end = connection.getEnd();

      if( start == null  || end == null )
      {
         // A missing end shows as "?" in the message, so both ends can be reported in one
         // exception.
         String connectionname = connection.getName() == null ? "" : connection.getName();
         //lets add some nice info
         String startname = start == null ? "?" : start.getModule().getName()+":"+start.getName();
         String endname = end == null ? "?" : end.getModule().getName()+":"+end.getName();
         throw new EntityWritingException( String.format( "Connection %s is not connected %s -> %s", connectionname, startname, endname ) );
      }

      // A primitive connection names its ports directly through its startrole and endrole values,
      // rather than matching every role.
      if( connection.getType().equalsIgnoreCase( "primitive" ) )
      {
         String startRole = connection.getValueString("startrole");
         IPort startPort = findPortMatchingRole(startRole, start);

         String endRole = connection.getValueString("endrole");
         IPort endPort = findPortMatchingRole(endRole, end );

         try
         {
            wiring.addSignal(startPort, endPort, start.isStart());
         }
         catch( Throwable t )
         {
            String s = portToPortString( start, end, startPort, endPort );
            s += t.getMessage();
            throw new EntityWritingError( s );
         }
      }
      else
      {
         // match according to role tags
         Set<IPort> matchedPorts = new HashSet<IPort>();

         boolean preferStart = start.isStart();
         for( Map.Entry<String, IPort> entry : getPortsByRole(start).entrySet() )
         {
            IPort startPort = entry.getValue();

            // A null port means the role is shared by several ports; getPortsByRole has already
            // reported that, so the role is skipped here.
            if (startPort == null)
            {
               continue;
            }

            String role = entry.getKey();
            IPort endPort = findPortMatchingRole( role, end );

            // A role missing on the far end produces a warning, not a failure, and that role is
            // left unwired.
            if( endPort == null )
            {
               String portName = getMessagePrinterFriendlyPortName( startPort );
               warningF( Msgs.NO_PORT_WITH_ROLE, systemModule, portName, role );
               continue;
            }

            matchedPorts.add(endPort);

            try
            {
               wiring.addSignal(startPort, endPort, preferStart);
            }
            catch( Throwable t )
            {
               String s = portToPortString( start, end, startPort, endPort );
               s += t.getMessage();
               throw new EntityWritingError( s );
            }
         }

         // look for ports from this module that weren't covered by the above calls to addSignal
         for( Map.Entry<String, IPort> entry : getPortsByRole( end ).entrySet() )
         {
            IPort endPort = entry.getValue();
            if (endPort == null)
            {
               continue;
            }

            String role = entry.getKey();

            if( !matchedPorts.contains( endPort) )
            {
               String portName = getMessagePrinterFriendlyPortName( endPort );
               warningF( Msgs.NO_PORT_WITH_ROLE, systemModule, portName, role );
            }
         }
      }
   }

   /*
    * Exports the top-level ports of this module: for each exported internal connection point,
    * and each port on it, forwards that port to the port with the same role on the
    * corresponding external connection point.
    */
   void exportTopLevelPorts(
         Collection<IConnectionPoint> borderPoints,
         Map<IConnectionPoint, IConnectionPoint> exportedConnectionPoints )
         throws EntityWritingException
   {
      Map<String, IConnectionPoint> borderPointNames = new HashMap<String, IConnectionPoint>();

      for( IConnectionPoint borderPoint : borderPoints )
      {
         // Border points are matched by name; if two share a name, the later one replaces the
         // earlier.
         borderPointNames.put( borderPoint.getName(), borderPoint );
      }

      for( Map.Entry<IConnectionPoint, IConnectionPoint> entry : exportedConnectionPoints.entrySet() )
      {
         IConnectionPoint internalPoint = entry.getKey();

         IConnectionPoint externalPoint = entry.getValue();
         IConnectionPoint moduleBorderPoint = borderPointNames.get( externalPoint.getName() );

         if( moduleBorderPoint == null )
         {
            errorF( Msgs.BORDER_POINT_NOT_ON_BORDER, systemModule, externalPoint.getName() );
         }

         // roles shared by several ports map to null and are skipped
         for( Map.Entry<String, IPort> entry2 : getPortsByRole( internalPoint ).entrySet() )
         {
            IPort internalPort = entry2.getValue();

            if( internalPort == null )
            {
               continue;
            }

            String role = entry2.getKey();
            IPort externalPort = findPortMatchingRole( role, externalPoint );

            // Roles that the external point does not have are left unexported, with no message.
            if( externalPort != null )
            {
               wiring.exportPort( internalPort, externalPort);
            }
         }
      }
   }

   /**
    * @return the port of c with the given role, or null if none exists
    */
   IPort findPortMatchingRole( String roleUnion, IConnectionPoint c )
      throws EntityWritingException
   {
      Map<String, IPort> portsByRole = getPortsByRole( c );
      IPort port = portsByRole.get( roleUnion );
      // A role mapped to null is present but shared by several ports, so it throws. A role that is
      // absent returns null.
      if( port == null && portsByRole.containsKey( roleUnion ) )
      {
         throw new EntityWritingException( "Multiple ports with the same role" );
      }
      return port;
   }

   /**
    * @return mapping from port roles to ports for connection point c.
    *   Roles shared by several ports map to null and are reported as errors.
    */
   private Map<String, IPort> getPortsByRole( IConnectionPoint c )
   {
      Map<String, IPort> portsByRole = wiring.getPortRoleMapping(c).portsByRole;
      // The scan runs on every call, so a shared role is reported each time the same point is
      // looked up.
      for( Map.Entry<String, IPort> entry : portsByRole.entrySet() )
      {
         if (entry.getValue() == null)
         {
            String pointName = getMessagePrinterFriendlyCpName(c);
             String role = entry.getKey();
            errorF( Msgs.MULTI_PORT_SAME_ROLE, systemModule, pointName, role );
         }
      }
      return portsByRole;
   }
}
