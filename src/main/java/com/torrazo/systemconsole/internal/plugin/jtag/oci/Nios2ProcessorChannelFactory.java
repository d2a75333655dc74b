/*
 * Creates Nios2ProcessorChannel instances for one processor, each on its own master channel taken
 * from the supplied master-channel factory, and shares the OCI client and processor properties
 * with them. The properties arrive through setProperties and must be set before getByteOrder or
 * any channel register, breakpoint count or address lookup, since those read them without a null
 * check.
 */
package com.torrazo.systemconsole.internal.plugin.jtag.oci;

import com.torrazo.systemconsole.core.ISystemNode;
import com.torrazo.systemconsole.core.services.IClaim;
import com.torrazo.systemconsole.core.services.IMasterChannel;
import com.torrazo.systemconsole.core.services.IMasterChannelFactory;
import com.torrazo.systemconsole.core.services.IProcessorChannel;
import com.torrazo.systemconsole.core.services.IProcessorChannelFactory;

import java.math.BigInteger;
import java.nio.ByteOrder;
import java.util.Collections;
import java.util.List;

public class Nios2ProcessorChannelFactory implements IProcessorChannelFactory {

	private final IMasterChannelFactory mcf;
	private final OciClient oci;
	/**
	 * Null until setProperties is called.
	 */
	private Nios2Processor.ProcessorProperties props;

	/**
	 * Default claim used when the caller passes no claims, taking the processor exclusively.
	 */
	private static final ProcessorClaim claimAll = new ProcessorClaim(ProcessorClaim.Mode.EXCLUSIVE);

	Nios2ProcessorChannelFactory(ISystemNode sldNode,
			IMasterChannelFactory mcf, OciClient oci) {
		this.mcf = mcf;
		this.oci = oci;
	}

	void setProperties(Nios2Processor.ProcessorProperties props) {
		this.props = props;
	}

	Nios2Processor.ProcessorProperties getProperties() {
		return props;
	}

	public Class<IProcessorChannel> getFlavour() {
		return IProcessorChannel.class;
	}

	public String getArchitectureName() {
		return "Nios2";
	}

	public IProcessorChannel create(List<ProcessorClaim> claims) throws Exception {
		// A null or empty list becomes the exclusive default; when several claims are given, only
		// the first is used.
		if (claims == null || claims.size() == 0) {
			claims = Collections.singletonList(claimAll);
		}
		IClaim procClaim = claims.get(0);
		// The claim starts at address 0 with 0x1_00000000, which is 2^32, one more than the
		// largest 32-bit address.
		IMasterChannelFactory.MasterClaim masterClaim = new IMasterChannelFactory.MasterClaim(mcf.createAddress(0L), BigInteger.valueOf(0x1_00000000L), IMasterChannelFactory.MasterClaim.Mode.NORMAL, procClaim);
		List<IMasterChannelFactory.MasterClaim> masterClaims = Collections.singletonList(masterClaim);
		// Each call creates a new master channel, which the new processor channel closes again in
		// its doClose.
		IMasterChannel mc = mcf.create(masterClaims);
		return new Nios2ProcessorChannel(this, oci, mc);
	}

	/**
	 * Returns an IMasterChannelFactory which is appropriate for use when wanting to
	 * load data onto the hw being controlled by this IProcessorChannelFactory
	 *
	 * This is the IMasterChannelFactory this factory was created with.
	 */
	public IMasterChannelFactory getMasterChannelForLoading() {
		return mcf;
	}

	@Override
	public ByteOrder getByteOrder() {
		return props.endian.order();
	}

}
