package com.torrazo.systemconsole.core.services;

import com.torrazo.systemconsole.core.ISystemPlugin;

import java.nio.ByteOrder;

/**
 * A soft processor's debug service: makes channels that stop, start, step and inspect it.
 */
@ISystemPlugin.Service(name = "processor", isLegacy = false, isScriptable = true,
		secondaryInterfaces = { IProcessorChannel.class, IProcessorChannelFactory.ProcessorClaim.class })
public interface IProcessorChannelFactory extends IChannelFactory<IProcessorChannel, IProcessorChannelFactory.ProcessorClaim> {

	/** A claim on the processor; an exclusive claim admits no other. */
	class ProcessorClaim implements IClaim {
		public enum Mode {
			NORMAL,
			EXCLUSIVE
		}

		private final Mode mode;

		public ProcessorClaim(Mode mode) {
			this.mode = mode;
		}

		public Mode getMode() {
			return mode;
		}

		@Override
		public boolean isCompatible(IClaim other) {
			if (!(other instanceof ProcessorClaim)) {
				return true;
			}
			return mode != Mode.EXCLUSIVE && ((ProcessorClaim) other).mode != Mode.EXCLUSIVE;
		}
	}

	String getArchitectureName();

	/** The master to load programs into the processor's memory through. */
	IMasterChannelFactory getMasterChannelForLoading();

	ByteOrder getByteOrder();
}
