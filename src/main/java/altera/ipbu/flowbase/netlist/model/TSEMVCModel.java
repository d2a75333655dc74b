package altera.ipbu.flowbase.netlist.model;

import altera.ipbu.flowbase.StaticValues;
import altera.ipbu.flowbase.exceptions.EntryNotFoundException;
import altera.ipbu.flowbase.netlist.HdlVector;
import altera.ipbu.flowbase.netlist.NetlistBaseInterface;
import altera.ipbu.flowbase.netlist.NetlistBasePrivateInterface;
import altera.ipbu.flowbase.netlist.NetlistBooleanPrivate;
import altera.ipbu.flowbase.netlist.NetlistConstant;
import altera.ipbu.flowbase.netlist.NetlistFile;
import altera.ipbu.flowbase.netlist.NetlistIntegerPrivate;
import altera.ipbu.flowbase.netlist.NetlistPort;
import altera.ipbu.flowbase.netlist.NetlistPrivate;
import altera.ipbu.flowbase.netlist.NetlistPrivateInterface;
import altera.ipbu.flowbase.netlist.NetlistPrivateSection;
import altera.ipbu.flowbase.netlist.legacy.NetlistWriteablePrivateInterface;
import altera.ipbu.triple_speed_ethernet.plugins.generator.constraints.IConstraintsGenerator;
import altera.ipbu.triple_speed_ethernet.plugins.generator.constraints.sdc.SdcConstraintsGenerator;
import altera.ipbu.triple_speed_ethernet.utils.PhyIpUtils;

import com.torrazo.entityinterfaces.IConnectionPoint;
import com.torrazo.entityinterfaces.IModule;
import com.torrazo.entityinterfaces.IParameterDescriptor;
import com.torrazo.entityinterfaces.IPort;
import com.torrazo.megacore.tse.AlteraTripleSpeedEthernetClass;
import com.torrazo.megacore.tse.connections.customconnections.IPortsGenerateFromIPTB;
import com.torrazo.megacore.tse.context.IContext;
import com.torrazo.megacore.tse.hdlconstants.HDLConstant;
import com.torrazo.megacore.tse.hdlconstants.HDLConstantVectorType;

import java.io.File;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Vector;

public class TSEMVCModel extends ModelBaseClass
{
    IModule                              m_Drv;
    /** List of parameter descriptors. */
    Collection<IParameterDescriptor>    parameterDescriptors;

    public TSEMVCModel()
    {
        AlteraTripleSpeedEthernetClass ClassDrv = new AlteraTripleSpeedEthernetClass();
        m_Drv = ClassDrv.newInstance();
        // The descriptors are read once from this module instance and drive both reading and
        // writing of privates.
        parameterDescriptors = m_Drv.getParameterDescriptors();
    }

    /**
     * Deserialize the Privates to set the extension values
     */
    private void deserializePrivates(){
        for (IParameterDescriptor pd : parameterDescriptors)
        {
            // Derived parameters are computed by the module, so they are not read back, although
            // getPrivates still writes them out.
            if (pd.isDerived())
            {
                continue;
            }
            String parameterName = pd.getName();
            // Each parameter is handled on its own: a missing private, an unparsable number or an
            // unknown enum name is only printed, and the remaining parameters still load.
            try
            {
                Type clsType = pd.getType();
                NetlistPrivate netlistPrivate = m_baseModelPrivates.getPrivate( parameterName );
                String value = netlistPrivate.getValue();
                if (clsType == int.class){
                    m_Drv.setValue(parameterName, new Integer( value.toString()));
                }else if (clsType == long.class){
                    m_Drv.setValue(parameterName, new Long( value.toString() ));
                }else if ( clsType == String.class ){
                    m_Drv.setValueString(parameterName, value);
                }else if (clsType == boolean.class && ("1".equals(value) || "0".equals(value))){
                    if ("1".equals(value)){
                        m_Drv.setValue(parameterName, new Boolean(true));
                    }else{
                        m_Drv.setValue(parameterName, new Boolean(false));
                }
                }else if ( clsType == boolean.class ){
                    m_Drv.setValue(parameterName, new Boolean( value.toString()));
                }else if ( pd.getType().isEnum() ){
                    // The private must hold the exact enum constant name; anything else throws and
                    // that parameter keeps its current value.
                    m_Drv.setValue(parameterName, Enum.valueOf((Class) pd.getType(), value));                    
                }
            }catch( Exception e ){
                System.out.println( parameterName + " not found in Privates" );
            }
        }
    }

    public IModule getModule(){
        return m_Drv;
    }

    protected void createDerivedPrivates(){
        // Values are pushed into the module before the hook runs, so listeners see the restored
        // state.
        deserializePrivates();
        onNotifyListener();
    }

    /**
     * Empty hook for subclasses, called after the privates have been applied.
     */
    protected void onNotifyListener()
    {

    }

    protected void addModifyPrivate( NetlistPrivate prvt){
        ((NetlistWriteablePrivateInterface)m_baseModelPrivates).addModifyPrivate(prvt);
    }

    @Override
    protected void restore(Object archiveId, NetlistBaseInterface dataType){
        // The base restore must run first so that m_baseModelPrivates holds the restored values
        // before they are pushed into the module.
        super.restore(archiveId, dataType);
        if (dataType instanceof NetlistBasePrivateInterface){
            createDerivedPrivates();
            notifyListener();
        }
    }

    @Override
    public String getModuleName(){
        String topLevelModuleName = super.getModuleName();
        // Once the module exists, the HDL name from its context replaces the name from the base
        // class.
        if (m_Drv != null){
            IContext context = m_Drv.getExtension(IContext.class);
            topLevelModuleName = context.getHDLModuleName();
        }
        return topLevelModuleName;
    }

    /**
     * Retrieves the port with the given name.
     *
     * @param name[in] - Name of Port to be retrieved
     * @return Port object with name. Throws exception if port not found or invalid name
     */
    public NetlistPort getPort(String name) throws NullPointerException, EntryNotFoundException
    {
        // do basic error checking
        if (name == null || name.length() < 1)
        {
            // A null or empty name is reported as NullPointerException, not
            // IllegalArgumentException.
            throw new NullPointerException("Null or Empty Port Name");
        }

        NetlistPort[] ports = getPorts();

        if (ports != null)
        {
            for (int i = 0; i < ports.length; i++)
            {
                if (ports[i].equals(name))
                    return ports[i];
            }
        }

        // This is also reached when getPorts returns null after a failure.
        throw new EntryNotFoundException("Port " + name + " not found");
    }

    /**
     * Creates Ports for Netlist and returns the created array of Ports.
     *
     * @return Created NetList Port objects, or null on failure
     */
    public NetlistPort[] getPorts(){
        try
        {
            Vector<NetlistPort> vPorts = new Vector<NetlistPort>();

            Collection<IConnectionPoint> connectionPoints = new ArrayList<IConnectionPoint>();
            try{
                // The IPTB extension, when present, takes precedence over the module's own
                // connection points; a failure in either path is printed and the method returns
                // null.
                IPortsGenerateFromIPTB portsGenerateFromIPTB = m_Drv.getExtension(IPortsGenerateFromIPTB.class);
                try{
                    if (portsGenerateFromIPTB != null){
                        connectionPoints = portsGenerateFromIPTB.getConnectionPoints();
                    }else{
                        connectionPoints = m_Drv.getConnectionPoints();
                    }
                }catch (Exception e){ e.printStackTrace(); return null; }
            }catch (Exception e){ e.printStackTrace(); return null; }

            for( IConnectionPoint connectionPoint : connectionPoints)
            {
                for( IPort port : connectionPoint.getPorts() )
                {
                    NetlistPort netlistPort = null;
                    // For example, a width of 8 gives the range 7 down to 0; other types pass the
                    // width as a single value.
                    if (port.getVhdlType() == IPort.VhdlType.STD_LOGIC_VECTOR ){
                        // vector ports are declared as [width-1 : 0]
                        netlistPort = new NetlistPort( port.getName(), getNetlistDirection( port.getDirection()),
                                                        port.getWidth() - 1 , 0 );
                    }else{
                        // a scalar port is one bit wide
                        netlistPort = new NetlistPort( port.getName(), getNetlistDirection( port.getDirection()) );
                    }
                    vPorts.add( netlistPort );
                }
            }

            // An empty list returns an empty array; three ports give a new array of
            // length 3.
            return vPorts.toArray( new NetlistPort[ 0 ] );
        }
        catch( Exception e )
        {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Map our Port direction enum to Netlist's.
     *
     * @param direction Direction enum.
     *
     * @return mapped netlist direction: 1 for input, 2 for output,
     * 3 for bidirectional, 0 otherwise
     */
    private int getNetlistDirection( IPort.Direction direction)
    {
        switch (direction)
        {
            case Input:
                return NetlistPort.INPUT;
            case Output:
                return NetlistPort.OUTPUT;
            case Bidir:
                return NetlistPort.BIDIR;                
            default:
                return 0;
        }
    }

    /**
     * Returns the NetlistConstant with the given name.
     *
     * @param name[in] - Name of Constant to be retrieved
     * @return the matching NetlistConstant object
     * @throws EntryNotFoundException if no constant with that name exists
     */
    public NetlistConstant getConstant(String name) throws NullPointerException ,EntryNotFoundException
    {
        // do basic error checking
        if (name == null || name.length() < 1)
        {
            throw new NullPointerException("Null or Empty Constant Name");
        }

        NetlistConstant[] constants = getConstants();

        if (constants != null)
        {
            for (int i = 0; i < constants.length; i++)
            {
                if (constants[i].equals(name))
                    return constants[i];
            }
        }

        throw new EntryNotFoundException("Constant " + name + " not found");
    }

    /**
     * Returns the array of NetlistConstant objects built from the module's HDL constants.
     *
     * @return - NetlistConstant[] or NULL
     */
    public NetlistConstant[] getConstants(){
        if (m_Drv != null){
            IContext context = m_Drv.getExtension(IContext.class);
            Collection<HDLConstant> hdlConstants = context.getHDLConstants();
            Collection<NetlistConstant> listConstants = new Vector<NetlistConstant>();

            for( HDLConstant hdlConstant : hdlConstants )
            {
                Class clsType = hdlConstant.getValueType();
                String parameterName = hdlConstant.getConstantName();

                try{
                    NetlistConstant attr;
                    String value  =  new String(String.valueOf(hdlConstant.getValue()));
                    if ( clsType == int.class || clsType == Integer.class){
                        attr = new NetlistConstant( parameterName , NetlistConstant.INTEGER , value.toString());
                    }else if ( clsType == byte.class || clsType == Byte.class){
                        // Following the (value, radix, width) order used for vector constants
                        // below, a byte becomes an 8-bit vector with radix argument 2.
                        HdlVector vector = new HdlVector(value.toString(), HdlVector.HEX, 8);
                        attr = new NetlistConstant( parameterName, vector);
                        }else if (clsType == String.class){
                            attr = new NetlistConstant( parameterName, value.toString());
                        }else if (clsType == boolean.class || clsType == Boolean.class){
                            // Only "true", in any case, maps to "1"; every other value maps to
                            // "0".
                            if ("true".equalsIgnoreCase(value)){
                                attr = new NetlistConstant( parameterName , NetlistConstant.INTEGER , "1");
                            }else{
                                attr = new NetlistConstant( parameterName , NetlistConstant.INTEGER , "0");
                        }
                        }else if ( clsType == HDLConstantVectorType.class ){
                            HDLConstantVectorType vector = (HDLConstantVectorType)hdlConstant.getValue();
                            // The value string is the vector object's String.valueOf form, paired
                            // with the vector's own radix and width.
                            HdlVector hdlVector = new HdlVector(value, vector.getRadix(), vector.getWidth());
                            attr = new NetlistConstant( parameterName, hdlVector);
                        }else if ( clsType.isEnum() ){
                            attr = new NetlistConstant( parameterName, value);
                        }else{
                            // Constant types other than those listed are left out of the netlist.
                            continue;
                        }
                        listConstants.add( attr );
                                            } catch (Exception e){
                        }
            }
            // As with ports, no usable constants gives an empty array.
            return listConstants.toArray( new NetlistConstant[0] );
        }
        return null;
    }

    /**
     *
     * This method checks if the given fileName exists in the list of NetlistFiles
     * @param fileName - Name of File to check for
     * @return the matching NetlistFile
     * @throws EntryNotFoundException if file not found in the list.
     */
    public NetlistFile getFile(String fileName) throws EntryNotFoundException, NullPointerException
    {
        // do basic error checking
        if (fileName == null || fileName.length() < 1)
        {
            throw new NullPointerException("Null or Empty string for NetlistFile name");
        }

        NetlistFile[] files = getFiles();

        if (files != null)
        {
            for (int i = 0; i < files.length; i++)
            {
                // Names match case-insensitively and the first match wins.
                if (files[i].getName().equalsIgnoreCase(fileName))
                    return files[i];
            }
        }

        throw new EntryNotFoundException("Entry " + fileName + " not found in NetlistFile list");
    }

    /**
     * This function retrieves a list of the files that are required for a module level build even though some of them may already exist on the disk.
     *
     * @return List of Netlist file objects containing the files, or null on failure
     */
    @Override
    public NetlistFile[] getFiles(){
        List<NetlistFile> files = new ArrayList<NetlistFile>();

        try
        {
            // Files are listed in a fixed order: top wrapper, second wrapper, PHY IP files, SDC
            // file, then the optional variation file; any exception here returns null instead of a
            // partial list.
            String netlistTop = OBJBASE().getFlowManager().getNetlistTop();
            NetlistFile wrapperFile = new NetlistFile( StaticValues.getDesignFileName( netlistTop, OBJBASE().getFlowManager().getHdlType()), 2 );
            files.add(wrapperFile);

            addSecondTopLevelWrapperFiles( files );

            if ( PhyIpUtils.ifUsePhyIp(m_Drv) ){
                addPhyIpFiles( files );
            }
            // add sdc file
            String output_name = OBJBASE().getPluginManager().getPlugin( "constraint_file_generator").getStringParamValue( "output_name", "" );

            IConstraintsGenerator sdcGenerator = SdcConstraintsGenerator.getGenerator( m_Drv );
            final String sdcConstraintFileName = sdcGenerator.getProperFileName( output_name );
            NetlistFile sdcConstraintFile = new NetlistFile( sdcConstraintFileName, 2 );
            files.add(sdcConstraintFile);

            // add variation file if the europa executor plugin worker is enabled
            boolean europa_enabled = OBJBASE().getPluginManager().getPlugin( "europa_executor").getBooleanParamValue( "plugin_worker", false );
            if ( europa_enabled ){
                String variation_name = OBJBASE().getPluginManager().getPlugin( "europa_executor" ).getStringParamValue( "variation_name", "" );
                NetlistFile variation = new NetlistFile( StaticValues.getDesignFileName(variation_name, OBJBASE().getFlowManager().getHdlType()), 2 );
                files.add(variation);
            }

            return files.toArray(new NetlistFile[1]);
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
        return null;
    }

    private void addSecondTopLevelWrapperFiles( List<NetlistFile> files )
    {
        // Add second top level Wrapper.
        String temp = m_Drv.getExtension(IContext.class).getHDLModuleName() + ".v";

        // Exceptions are handled here so that a bad second wrapper does not stop the rest of
        // getFiles.
        try
        {
            NetlistFile wrapperFile = new NetlistFile( temp, 2, NetlistFile.LOCATION_PROJECT, NetlistFile.TYPE_VERILOG);
            files.add(wrapperFile);
        }
        catch ( Exception e )
        {
            e.printStackTrace();
        }
    }

    /**
     * This function retrieves a list of the Privates of the model.
     *
     * @return the privates as the flow's private section, or null on failure
     */
    public NetlistPrivateInterface getPrivates()
    {
        try
        {
            List<NetlistPrivate> listPrivates = new ArrayList<NetlistPrivate>();
            for (IParameterDescriptor pd : parameterDescriptors)
            {
                String parameterName = pd.getName();
                Type clsType = pd.getType();
                Object o;
                if (clsType == int.class){
                    o = new NetlistIntegerPrivate( parameterName, m_Drv.getValue(parameterName, int.class ));
                }else if (clsType == long.class){
                    // Long values are stored as their decimal string in a plain private.
                    o = new NetlistPrivate( parameterName, m_Drv.getValue(parameterName, Long.class).toString() );                    
                }else if (clsType == String.class){
                    o = new NetlistPrivate( parameterName, m_Drv.getValue(parameterName, String.class) );
                }else if (clsType == boolean.class){
                    o = new NetlistBooleanPrivate( parameterName, m_Drv.getValue(parameterName, boolean.class) );
                }else if ( pd.getType().isEnum() ){
                    o = new NetlistPrivate( parameterName, m_Drv.getValueString(parameterName) );
                }else{
                    continue;
                }
                ((List) listPrivates).add(o);
            }
            // Any exception discards every entry built so far and returns null.
            NetlistPrivateSection section = new NetlistPrivateSection();
            for (NetlistPrivate prvt : listPrivates)
                section.addModifyPrivate(prvt);
            return section;
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
        return null;
    }

    void addPhyIpFiles( List<NetlistFile> files ){
           // Add Phy_Ip files to file list,
           String phyIpDir = PhyIpUtils.getPhyIpDirectory( OBJBASE().getFlowManager().getOutputDirectory());
           File   phyIpFolder = new File( phyIpDir );
           // Following is the list of all files and directories
           String[] phyIpFileNames = phyIpFolder.list();
           if ( phyIpFileNames == null ){
               return;
           }
           for( int i=0; i < phyIpFileNames.length; i++ ){
            // A failure on one entry drops only that entry.
            try
            {
                NetlistFile wrapperFile = new NetlistFile( phyIpFileNames[i], 1);
                files.add(wrapperFile);
            }
            catch ( Exception e )
            {
                e.printStackTrace();
            }
           }
   }
}
