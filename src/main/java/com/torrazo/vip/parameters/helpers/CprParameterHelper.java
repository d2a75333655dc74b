/*
 * Turns a CPR parameter tree into ports and derived defines, leaving the port layout to a
 * CprPortMapper built from the CPR_PORTS element. The constructor passes the tree and its schema
 * to the base class, builds the mapper, and checks the mapper against the bits per sample. It
 * throws IllegalParametersException if any collected status has severity 4. getPorts and
 * getDerivedParams both go through the mapper, so they rely on the constructor having completed.
 */
package com.torrazo.vip.parameters.helpers;

import com.torrazo.vip.imagestream.ISDataType;
import com.torrazo.vip.parameters.defines.DefineMap;
import com.torrazo.vip.parameters.helpers.components.CprPortMapper;
import com.torrazo.vip.parameters.tree.IllegalParametersException;
import com.torrazo.vip.parameters.tree.ParameterTreeUtils;
import com.torrazo.vip.parameters.tree.Status;
import com.torrazo.vip.ports.ISDataPort;
import com.torrazo.vip.ports.Port;
import com.torrazo.vip.ports.PortName;
import com.torrazo.vip.util.Bindable;

import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

import org.jdom.Element;

public class CprParameterHelper extends AbstractParameterHelper{

    public static final String CPR_NAME = "CPR_NAME";
    public static final String CPR_BPS  = "CPR_BPS";
    public static final String CPR_PORTS = "CPR_PORTS";
    public static final String CPR_DOUT0_USER_PACKETS_DIN0 = "CPR_DOUT0_USER_PACKETS_DIN0";
    public static final String CPR_DOUT0_USER_PACKETS_DIN1 = "CPR_DOUT0_USER_PACKETS_DIN1";
    public static final String CPR_DOUT1_USER_PACKETS_DIN0 = "CPR_DOUT1_USER_PACKETS_DIN0";
    public static final String CPR_DOUT1_USER_PACKETS_DIN1 = "CPR_DOUT1_USER_PACKETS_DIN1";
    public static final int CHANNELS_IN_PARALLEL = 3;
    public static final int CHANNELS_IN_SEQUENCE = 4;
    public static final String CPR_INPUT_2_PIXELS = "CPR_INPUT_2_PIXELS";

    /**
     * Set only by calculateDerivedParams, which the constructor calls; every later method depends
     * on it being non-null.
     */
    private CprPortMapper portMapper;


    /**
     * Builds the port mapper from the CPR_PORTS child and returns the statuses from validating it
     * against CPR_BPS. The returned list is never null, though it may be empty.
     */
    private List<Status> calculateDerivedParams(){
        // init port map.
        portMapper = new CprPortMapper(parameters.getChild(CPR_PORTS));
        List<Status>    statusBack = new LinkedList<Status>();

        // validate the port mapping for the bits per sample.
        int bps = ParameterTreeUtils.getIntParameter(parameters, CPR_BPS);
        statusBack.addAll(portMapper.validate(bps));

        return statusBack;
    }

    /**
     * Constructor for this <code>ParameterHelper</code>.
     * @param parameters The parameter tree to read
     * @throws IllegalParametersException if any status is an error
     */
    public CprParameterHelper(Element parameters) throws IllegalParametersException {
        super(parameters,
              CprParameterHelper.class.getClassLoader().getResource("xml/colourPatternRearrangerParams.xsd"));
        // status is made non-null here so the statuses below can be added and the scan can iterate
        // it.
        if (status == null){
            status = new LinkedList<Status>();
        }
        // calculate derived params now.
        List<Status> returnStatus = calculateDerivedParams();
        if (returnStatus != null){
            status.addAll(returnStatus);
        }
        // is there any status errors.
        Iterator<Status> iter = status.iterator();
        // The whole list is scanned, including any statuses from the base class. The first entry
        // with severity 4 aborts construction, and the exception carries every collected status,
        // not just that one.
        while(iter.hasNext()){
            Status  thisStatus  = iter.next();
            if (thisStatus.getSeverity() == 4){
                throw new IllegalParametersException(status);
            }
        }
    }

    /**
     * Returns a list of ports as generated from the parameters.
     * @return a non-null, possibly empty list of <code>Port</code> objects.
     */
    @Override
    public List<Port> getPorts(){
        LinkedList<Port>    rval        = new LinkedList<Port>();
        // bps is read again from the tree on each call rather than cached.
        int                 bps         = ParameterTreeUtils.getIntParameter(parameters, CPR_BPS);
        // create unbound variables.
        Bindable<Integer>   width       = new Bindable<Integer>("X");
        Bindable<Integer>   height      = new Bindable<Integer>("X");

        // create ports of unbound widths.
        for (CprPortMapper.InputPort inputPort : portMapper.getInputPorts()){
            rval.add(new ISDataPort(new PortName(inputPort.getName()),
                                    bps,
                                    Port.Direction.IN,
                                    new ISDataType(inputPort.getPortDescriptor(),
                                                   bps,
                                                   width,
                                                   height,
                                                   false)));
        }
        // create ports of unbound widths.
        for (CprPortMapper.OutputPort outPort : portMapper.getOutputPorts()){
            rval.add(new ISDataPort(new PortName(outPort.getName()),
                                    bps,
                                    Port.Direction.OUT,
                                    new ISDataType(outPort.getPortDescriptor(),
                                                   bps,
                                                   width,
                                                   height,
                                                   false)));
        }

        return rval;
    }

    /**
     *
     * @return String
     */
    @Override
    public String getTLA(){
        return "CPR";
    }

    @Override
    public List<Status>  getStatus(){
        // Adds an end-of-life notice, built anew on each call, to the list from the base class.
        List<Status>    rval    = super.getStatus();
        rval.add(new Status(   CPR_NAME,
                               1,
                               "The Color Plane Sequencer will no longer be available after 16.1, " +
                               "Color Plane Sequencer II will be rolled out in or before 17.0."));
        return  rval;
    }

    /**
     * gets the derived parameter map.
     * @return the derived parameter map.
     */
    @Override
    public DefineMap getDerivedParams() {
        DefineMap rval = super.getDerivedParams();

        // CPR_NAME comes from getInstanceName, not from the parameter tree.
        rval.put(CPR_NAME, getInstanceName());
        rval.put(CPR_BPS, ParameterTreeUtils.getIntParameter(parameters, CPR_BPS));
        // CPR_INPUT_2_PIXELS is put as 1 only when the parameter is true; otherwise the key is
        // absent from the map.
        if (ParameterTreeUtils.getBooleanParameter(parameters, CPR_INPUT_2_PIXELS))
            rval.put(CPR_INPUT_2_PIXELS, 1);

        // The mapper writes its own defines into the same map after the basic entries are in
        // place.
        portMapper.generateHardware(rval);
        return rval;
    }
}
