package com.torrazo.systemconsole.core.services;

import com.torrazo.systemconsole.core.IAddress;
import com.torrazo.systemconsole.core.ISystemPlugin;

import java.math.BigInteger;
import java.util.Set;

/**
 * A memory-mapped master: makes channels that read and write the address ranges they claim.
 */
@ISystemPlugin.Service(name = "master", isLegacy = false, isScriptable = true,
		secondaryInterfaces = { IMasterChannel.class, IMasterChannelFactory.MasterClaim.class })
public interface IMasterChannelFactory extends IChannelFactory<IMasterChannel, IMasterChannelFactory.MasterClaim> {

	enum EndianFlavour {
		LITTLE_ENDIAN(java.nio.ByteOrder.LITTLE_ENDIAN),
		BIG_ENDIAN(java.nio.ByteOrder.BIG_ENDIAN);

		private final java.nio.ByteOrder order;

		EndianFlavour(java.nio.ByteOrder order) {
			this.order = order;
		}

		/** The byte order of data read through the master. */
		public java.nio.ByteOrder order() {
			return order;
		}
	}

	/** A claim on an address range. */
	class MasterClaim implements IClaim {
		public enum Mode {
			NORMAL,
			READ_ONLY,
			EXCLUSIVE
		}

		private final IAddress start;
		private final BigInteger span;
		private final Mode mode;
		private final IClaim parent;

		public MasterClaim(IAddress start, BigInteger span, Mode mode) {
			this(start, span, mode, null);
		}

		/** A claim made on behalf of another (a processor's claim on its data master). */
		public MasterClaim(IAddress start, BigInteger span, Mode mode, IClaim parent) {
			this.start = start;
			this.span = span;
			this.mode = mode;
			this.parent = parent;
		}

		/** The claim this one is made for, or null. */
		public IClaim getParentClaim() {
			return parent;
		}

		public IAddress getStartAddress() {
			return start;
		}

		public BigInteger getSpan() {
			return span;
		}

		public Mode getMode() {
			return mode;
		}

		/** Whether both claims can hold at once: they do not overlap, or neither is exclusive. */
		@Override
		public boolean isCompatible(IClaim claim) {
			if (!(claim instanceof MasterClaim)) {
				return true;
			}
			MasterClaim other = (MasterClaim) claim;
			if (parent != null && other.parent != null && !parent.isCompatible(other.parent)) {
				return false;
			}
			BigInteger aEnd = start.getValue().add(span);
			BigInteger bEnd = other.start.getValue().add(other.span);
			boolean overlap = start.getValue().compareTo(bEnd) < 0 && other.start.getValue().compareTo(aEnd) < 0;
			return !overlap || (mode != Mode.EXCLUSIVE && other.mode != Mode.EXCLUSIVE);
		}

		@Override
		public String toString() {
			return String.format("%s 0x%s +0x%s", mode, start.getValue().toString(16), span.toString(16));
		}
	}

	IAddress createAddress(long address);

	EndianFlavour getEndianFlavour();

	Set<IMemoryService.TransferSize> getSupportedTransferSizes();
}
