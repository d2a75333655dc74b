/*
 * Builds a Nios II processor node under an SLD node and publishes its memory, processor,
 * channel-factory and master-channel services on it. One OciClient is shared by the Avalon agent,
 * the processor channel factory and the scanner, so all of them reach the same debug session.
 * After the node is attached, a rescan runs on the node's executor: Nios2Scanner opens the OCI
 * client, reads ProcessorProperties and pushes them into the channel factory and the agent's
 * endianness. Rescan requests from the SLD node reach the same scanner through the listener
 * interface.
 */
package com.torrazo.systemconsole.internal.plugin.jtag.oci;

import com.torrazo.systemconsole.core.IAddress;
import com.torrazo.systemconsole.core.IHideGroup;
import com.torrazo.systemconsole.core.ISystemExecutor;
import com.torrazo.systemconsole.core.ISystemNode;
import com.torrazo.systemconsole.core.services.IDebugMarker;
import com.torrazo.systemconsole.core.services.IHpathWrangler;
import com.torrazo.systemconsole.core.services.IMasterChannelFactory;
import com.torrazo.systemconsole.core.services.IMemoryService;
import com.torrazo.systemconsole.core.services.IProcessor;
import com.torrazo.systemconsole.core.services.IProcessorChannelFactory;
import com.torrazo.systemconsole.core.services.IProcessorService;
import com.torrazo.systemconsole.internal.core.Address32;
import com.torrazo.systemconsole.internal.core.DebugMarker;
import com.torrazo.systemconsole.internal.core.HideGroup;
import com.torrazo.systemconsole.internal.core.SystemNode;
import com.torrazo.systemconsole.internal.core.services.Processor;
import com.torrazo.systemconsole.internal.core.services.RescanSource;
import com.torrazo.systemconsole.internal.marker.MarkerBuilder;
import com.torrazo.systemconsole.internal.plugin.jtag.ExecutorMasterChannelFactory;
import com.torrazo.systemconsole.internal.plugin.jtag.JNILock;
import com.torrazo.systemconsole.internal.plugin.jtag.LegacyMemoryService;
import com.torrazo.systemconsole.internal.plugin.jtag.RegexpHpathWrangler;
import com.torrazo.systemconsole.internal.utilities.AnnotationParser;
import com.torrazo.systemconsole.internal.utilities.DiscoveryScanner;
import com.torrazo.systemconsole.jtag.IJtagDevice;

import java.util.Collections;
import java.util.List;

/**
 * Nios2 processor implementation.
 */
public class Nios2Processor extends Processor implements RescanSource.IRescanListener {
	public static final String ARCHITECTURE_NAME = "Nios2";
	
	private final IProcessorService ps;
	private final Nios2ProcessorChannelFactory pcf;
	private final IMemoryService ms;
	private final ExecutorMasterChannelFactory mcf;
	private final Nios2Scanner scanner;

	/**
	 * Create a Nios2 processor node.
	 * @param sldNode
	 * @param instance
	 */
    public static ISystemNode create(ISystemNode sldNode, int instance) {
        return create(sldNode, instance, false);
    }
	/**
	 * Create a Nios2 processor node.
	 * @param sldNode
	 * @param instance
	 * @param internalNios2
	 */
    public static ISystemNode create(ISystemNode sldNode, int instance, boolean internalNios2) {
    	    // Names follow the instance number: instance 3 gives nios2_3, or internal_nios2_3 when
    	    // internalNios2 is set.
    	    String name = String.format("nios2_%d", instance);
    	    if (internalNios2) {
    	        name = String.format("internal_nios2_%d", instance);
    	    }
	    ISystemNode procNode = new SystemNode(name);
            Nios2Processor proc = new Nios2Processor(sldNode, procNode, internalNios2);
			procNode.putInterface(IMemoryService.class, proc.ms);
			procNode.putInterface(IProcessorService.class, proc.ps);
			procNode.putInterface(IProcessorChannelFactory.class, proc.pcf);
			// Each factory interface is paired with a marker under its service name.
			MarkerBuilder.putMarker(procNode, AnnotationParser.getServiceName(IProcessorChannelFactory.class));
			procNode.putInterface(com.torrazo.systemconsole.core.services.IProcessor.class, proc);
			procNode.putInterface(IMasterChannelFactory.class, proc.mcf);
			MarkerBuilder.putMarker(procNode, AnnotationParser.getServiceName(IMasterChannelFactory.class));
                // Internal processors join the internal hide group.
                if (internalNios2) {
                         procNode.putInterface(IHideGroup.class, new HideGroup("internal"));
                }
			IJtagDevice device = sldNode.getInterface(IJtagDevice.class);
			if (device != null) {
			    // The constructor registers a separate listener that forwards freeze changes to
			    // the master channel factory.
			    IJtagDevice.FreezeListener fl = new IJtagDevice.FreezeListener() {
					@Override
					public void setFrozen(boolean frozen) {
						// Do nothing.
					}
			    };
				device.addFreezeListener(fl);
			}
			IDebugMarker marker = DebugMarker.create("*", null, null);
			procNode.putInterface(IDebugMarker.class, marker);
			// Matches a hierarchy path ending at the virtual JTAG instance; the \1 backreference
			// requires the same prefix before _nios2_oci and _jtag_debug_module_wrapper.
			IHpathWrangler wrangler = new RegexpHpathWrangler("\\|(\\w+)_nios2_oci:.+\\|\\1_jtag_debug_module_wrapper:.+\\|sld_virtual_jtag_basic:.+\\|sld_virtual_jtag_impl:sld_virtual_jtag_impl_inst$",
					"");
			procNode.putInterface(IHpathWrangler.class, wrangler);

			// The node is attached and the rescan listener registered before the first rescan is
			// requested, so later SLD rescans reach this processor too.
			sldNode.addChild(procNode);
			RescanSource.attachListener(sldNode, proc);
			proc.scanner.rescanRequest();
			
			return procNode;
	}

	private Nios2Processor(ISystemNode sldNode, ISystemNode procNode, boolean internalNios2) {
		super(procNode);
		// One OciClient backs the agent, the channel factory and the scanner.
		OciClient oci = new OciClient(sldNode, internalNios2);
        Nios2AvalonAgent agent = new Nios2AvalonAgent(oci);
		mcf = new ExecutorMasterChannelFactory(agent);
		ms = new LegacyMemoryService(procNode);
		// The SLD node's executor is used only by the scanner, which is built last.
		ISystemExecutor exec = sldNode.getInterface(ISystemExecutor.class);
		pcf = new Nios2ProcessorChannelFactory(sldNode, mcf, oci);		
		ps = new LegacyProcessorService(procNode, pcf);
		
		IJtagDevice device = sldNode.getInterface(IJtagDevice.class);
		if (device != null) {
		    // Freezing the JTAG device freezes the master channel factory too.
		    IJtagDevice.FreezeListener fl = new IJtagDevice.FreezeListener() {
				@Override
				public void setFrozen(boolean frozen) {
					mcf.setFrozen(frozen);
				}
		    };
			device.addFreezeListener(fl);
		}

		scanner = new Nios2Scanner(exec, oci, agent);
	}

	@Override
	public String getArchitectureName() {
		return ARCHITECTURE_NAME;
	}

	@Override
	public IMemoryService getMemoryServiceForLoading() {
		return ms;
	}

	@Override
	public List<IProcessorService> getServices() {
		// Returns an immutable one-element list holding the single processor service.
		return Collections.singletonList(ps);
	}

	@Override
	public void rescanRequest() {
		scanner.rescanRequest();
	}

	/**
	 * Scanner for discovering processor properties.  
	 */
	class Nios2Scanner extends DiscoveryScanner<ProcessorProperties> {
		private final OciClient oci;
		private final Nios2AvalonAgent agent;

		public Nios2Scanner(ISystemExecutor exec, OciClient oci, Nios2AvalonAgent agent) {
			super(exec, "Nios II");
			this.oci = oci;
			this.agent = agent;
		}

		@Override
		protected ProcessorProperties doRescan() {
			// Any failure while opening or reading leaves props null; once open has succeeded,
			// close still runs in finally.
			ProcessorProperties props = null;
			try {
				oci.open();
				try {
					props = new ProcessorProperties(oci);
				} finally {
					oci.close();
				}
			} catch (Exception e) {
				// we swallow the exception
			}
			return props;
		}

		@Override
		protected void updateResults(ProcessorProperties props) {
			// A null result keeps whatever properties were set earlier.
			if (props != null) {
				pcf.setProperties(props);
				agent.setEndian(props.endian);
			}
		}
	}

	static class ProcessorProperties {
		final IMasterChannelFactory.EndianFlavour endian;
		final IAddress resetAddress;
		final IAddress exceptionAddress;
		final int icacheSize;
		final int dcacheSize;
		final int hwBreakCount;
		final int hwWatchCount;
		ProcessorProperties(OciClient oci) {
			// Reads from the native client while holding the JNILock monitor. Only endianness is
			// queried; the addresses, cache sizes and break and watch counts are fixed at zero.
			synchronized (JNILock.getInstance()) {
                Nios2Debug client = oci.getClient();
			    endian = client.isBigEndian() ? IMasterChannelFactory.EndianFlavour.BIG_ENDIAN : IMasterChannelFactory.EndianFlavour.LITTLE_ENDIAN;
			    resetAddress = new Address32(0L);
			    exceptionAddress = new Address32(0L);
			    icacheSize = 0;
			    dcacheSize = 0;
			    hwBreakCount = 0;
			    hwWatchCount = 0;
			}
		}
	}
	
}
