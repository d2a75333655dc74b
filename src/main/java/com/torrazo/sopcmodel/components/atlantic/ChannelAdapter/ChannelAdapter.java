/*
 * Models a channel adapter module that sits between an input and an output streaming connection
 * point. Two output properties, max channel and channel signal width, are stored through setters
 * that fire change events. init runs the superclass setup, sets a default name and builds the GUI
 * parameter groups, which it registers as an extension. elaborate configures the input ports,
 * matches the output to the input, then applies this module's channel settings and returns clock,
 * reset, input and output. doStraightThroughMapping produces one assignment line for each input
 * port except channel.
 */
package com.torrazo.sopcmodel.components.atlantic.ChannelAdapter;

import com.torrazo.entityinterfaces.IConnectionPoint;
import com.torrazo.entityinterfaces.IModule;
import com.torrazo.entityinterfaces.IPort;
import com.torrazo.sopcmodel.atlantic.AtlanticSourceConnectionPoint;
import com.torrazo.sopcmodel.beanelement.BeanElementAnnotation;
import com.torrazo.sopcmodel.beanelement.BeanElementClass;
import com.torrazo.sopcmodel.components.atlantic.AdapterRoot.AtlanticAdapterRoot;
import com.torrazo.sopcmodel.components.atlantic.AtlanticGuiStrings;
import com.torrazo.sopcmodel.extensions.IParameterGroups2;
import com.torrazo.sopcmodel.util.ParameterGroups;

import java.util.EnumSet;
import java.util.List;
import java.util.Vector;

@BeanElementAnnotation.Name("channel_adapter")
@BeanElementAnnotation.Description("MISSING DESCRIPTION")
public class ChannelAdapter
	extends AtlanticAdapterRoot
	implements IModule {
	/*
	 * Properties
	 */
	// Output max channel
	private int outMaxChannel;
	static final String OUT_MAX_CHANNEL_PARAMETER_NAME = "outMaxChannel";
	@BeanElementAnnotation.DisplayName("Max Channel")
	@BeanElementAnnotation.Description("MISSING DESCRIPTION")
	@BeanElementAnnotation.IntRange(low = 0, high = Integer.MAX_VALUE, dflt = 0)
	public void setOutMaxChannel(final int num) {
		// The old value is read before the field is overwritten so the change event carries both
		// values; the setter itself stores any int, and the 0 to Integer.MAX_VALUE range is only
		// declared by the annotation.
		final int oldValue = getOutMaxChannel();
		outMaxChannel = num;
		fireChangeEvent(OUT_MAX_CHANNEL_PARAMETER_NAME, oldValue, getOutMaxChannel());
	}

	public int getOutMaxChannel() {
		return outMaxChannel;
	}

	// Output channel signal width
	private int outChannelWidth;
	static final String OUT_CHANNEL_WIDTH_PARAMETER_NAME = "outChannelWidth";
	@BeanElementAnnotation.DisplayName("Channel Signal Width (bits)")
	@BeanElementAnnotation.Description("MISSING DESCRIPTION")
	@BeanElementAnnotation.IntRange(low = 0, high = 255, dflt = 0)
	public void setOutChannelWidth(final int num) {
		// Same pattern as setOutMaxChannel; the 0 to 255 bit range exists only in the IntRange
		// annotation, not as a check here.
		final int oldValue = getOutChannelWidth();
		outChannelWidth = num;
		fireChangeEvent(OUT_CHANNEL_WIDTH_PARAMETER_NAME, oldValue,
				getOutChannelWidth());
	}

	public int getOutChannelWidth() {
		return outChannelWidth;
	}

	/**
	 * Constructor
	 */
	public ChannelAdapter(final BeanElementClass<?> elementClass) {
		super(elementClass);
	}

	/**
	 * Static Factory
	 */
	public static ChannelAdapter create() {
		return BeanElementClass.create(ChannelAdapter.class).newInstance();
	}

	/**
	 * Initialisation
	 */
	static final String IN_CHANNEL_WIDTH_PARAMETER_NAME = "inChannelWidth";
	static final String IN_MAX_CHANNEL_PARAMETER_NAME = "inMaxChannel";

	@Override
	public void init() {
		// super.init runs first; initGui then looks up descriptors by name, including the in*
		// names, which this class declares only as strings and never stores.
		super.init();
		setName(ChannelAdapterGuiStrings.DEFAULT_INSTANCE_NAME.toString());
		initGui();
	}

	private void initGui() {
		ParameterGroups groups = new ParameterGroups();
		ParameterGroups.ParameterGroup group =
			groups.addOrGetGroup(AtlanticGuiStrings.INPUT_INTERFACE_NAME
					     .toString());
		group.addParameter(getParameterDescriptor(IN_CHANNEL_WIDTH_PARAMETER_NAME));
		group.addParameter(getParameterDescriptor(IN_MAX_CHANNEL_PARAMETER_NAME));

		group = groups.addOrGetGroup(AtlanticGuiStrings.OUTPUT_INTERFACE_NAME
					     .toString());
		group.addParameter(getParameterDescriptor(OUT_CHANNEL_WIDTH_PARAMETER_NAME));
		group.addParameter(getParameterDescriptor(OUT_MAX_CHANNEL_PARAMETER_NAME));

		group = groups.addOrGetGroup(AtlanticGuiStrings.COMMON_PANEL_NAME
					     .toString());
		// Restricts the common panel to the Channel type of shared settings.
		addCommonUi(group, EnumSet.of(Type.Channel));

		// Registers the groups as the IParameterGroups2 extension, which hasExtension also reports
		// as present.
		addExtension(groups, IParameterGroups2.class);
	}

	/*
	 * IModule
	 */
	// Elaborate component
	@Override
	public List<IConnectionPoint> elaborate() {
		final AtlanticSourceConnectionPoint out;
		final List<IConnectionPoint> list =
		    new Vector<>();
		// The empty port exists only when includeEmptyInput is true and is removed otherwise, so
		// repeated elaboration follows the current setting.
		if (includeEmptyInput()) {
			getInConnectionPoint().ensureGetPortByRole("empty");
		} else {
			getInConnectionPoint().removePortByRole("empty");
		}
		getInConnectionPoint().setPortDirectionsAndWidths();
		getInConnectionPoint().setPortNamesByPrefix("in_");
		out = getOutConnectionPoint();
		// Match output to input symbols.
		out.matchConnectionPoint(getInConnectionPoint());

		// After the output is matched to the input, max channel and channel port width are set
		// from this module's properties, and the channel port is requested by role with that
		// width.
		out.setMaxChannel(getOutMaxChannel());
		out.ensureGetSetPortWidthByRole("channel",
				getOutChannelWidth());
		out.setPortDirectionsAndWidths();
		out.setPortNamesByPrefix("out_");
		// VHDL types are ensured on both points only after their names and widths are set.
		ensureVhdlType(getOutConnectionPoint());
		ensureVhdlType(getInConnectionPoint());

		// Returned order is clock, reset, input, output.
		list.add(getClkConnectionPoint());
		list.add(getResetConnectionPoint());
		list.add(getInConnectionPoint());
		list.add(out);
		return list;
	}

	@Override
	protected String getTemplate() {
		return "ChannelAdapter.vsl";
	}

	public String doStraightThroughMapping(){
		String r = "";
		AtlanticSourceConnectionPoint out = getOutConnectionPoint();
		for (IPort p : getInConnectionPoint().getPorts() ) {
			String role = p.getRole();
			// Channel is left out; ready is assigned from the output side, every other role drives
			// the output. For roles data and ready this gives "out_data = in_data;" and "in_ready
			// = out_ready;", each indented six spaces.
			if (!"channel".equals(role)){
				String outName = out.findPortByRole(role).getName();
				if ("ready".equals(role))
					r += "      " + p.getName() + " = " +  outName + ";\n";
				else
					r += "      " + outName  + " = " + p.getName() + ";\n";
			}
		}
		return r;
	}

	// Return content for language extension type.
	@Override
	public <E> E getExtension(final Class<E> clazz) {
	    return super.getExtension(clazz);
	}

    @Override
    public boolean hasExtension(@SuppressWarnings("rawtypes") Class clazz) {
        // Compares Class objects by identity, so only IParameterGroups2 itself matches, not a
        // subtype.
        if(clazz == IParameterGroups2.class)
            return true;
        return super.hasExtension(clazz);
    }

}
