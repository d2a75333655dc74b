/*
 * Turns console claim strings into claims on this service's channels and back: a claim names
 * either every address or one non-negative address with an access mode. parseClaim checks the
 * string against a pattern, maps the optional mode word onto Mode and builds the claim;
 * claimToString writes it back using Mode's short names.
 */
package com.torrazo.toolkit.hssiconfig.driver;

import com.torrazo.systemconsole.core.ISystemPlugin;
import com.torrazo.systemconsole.core.services.IChannelFactory;
import com.torrazo.systemconsole.core.services.IClaim;
import com.torrazo.systemconsole.core.services.IClaimParser;
import com.torrazo.utilities.AltString;

import java.util.Collections;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

@ISystemPlugin.Service(name = "hssiconfig", isLegacy = false, isScriptable = true, secondaryInterfaces = {
		IHssiConfigChannel.class, HssiConfigChannelDecorator.class, IHssiConfigChannelFactory.ChannelClaim.class,
		IHssiConfigChannelFactory.ChannelClaimParser.class })
public interface IHssiConfigChannelFactory extends IChannelFactory<IHssiConfigChannel, IHssiConfigChannelFactory.ChannelClaim>
{
	static class ChannelClaim implements IClaim
	{
		/**
		 * Only the no-argument constructor sets this; the other constructor rejects negative
		 * addresses, so a real address never equals it.
		 */
		public static final int ALL_ADDRESSES = -1; // Claim every instances

		private final int address;
		private Mode mode;

		/** Factory claim is intended for ChannelFactory */
		public ChannelClaim()
		{
			// Mode stays null here, so an all-address claim carries no access mode.
			address = ALL_ADDRESSES;
		}

		/** Claim is intended for individual Channel */
		public ChannelClaim(int address, Mode mode)
		{
			if (address < 0)
				throw new IllegalArgumentException();
			this.address = address;
			this.mode = mode;
		}

		public boolean isCompatible(IClaim other)
		{
			return false;
		}

		public int getAddress()
		{
			return address;
		}

		public Mode getMode()
		{
			return mode;
		}
	}

	static class ChannelClaimParser implements IClaimParser<ChannelClaim>
	{

		/**
		 * Parses a claim string: an address or "*", optionally followed by an
		 * access mode.
		 */
		@Override
		public ChannelClaim parseClaim(String string)
		{
			// Group 1 is a word or "*", group 3 an optional mode word after one whitespace
			// character: "5 rw" gives "5" and "rw", while "5" alone leaves group 3 null.
			final String ADDRESS_REGEX = "(\\w+|\\*)(\\s(\\w+))?";

			Pattern p = Pattern.compile(ADDRESS_REGEX);
			Matcher m = p.matcher(string);

			if (!m.matches()) {
				throw new IllegalArgumentException("String does not match the format: " + getParseHelp());
			}

			// Any mode word after "*" is ignored, so "* exc" also yields an all-address claim.
			if ("*".equals(m.group(1))) {
				return new ChannelClaim();
			} else {
				int addr = AltString.stringToInt(m.group(1));

				String hdnStr = m.group(3);
				Mode mode = null;

				// Mode words match case-insensitively; an absent word defaults to NORMAL, and an
				// unknown one such as "ro" is rejected.
				if ("exclusive".equalsIgnoreCase(hdnStr) || "exc".equalsIgnoreCase(hdnStr)) {
					mode = Mode.EXCLUSIVE;
				} else if (hdnStr == null || "normal".equalsIgnoreCase(hdnStr)
						|| "readwrite".equalsIgnoreCase(hdnStr) || "rw".equalsIgnoreCase(hdnStr)) {
					mode = Mode.NORMAL;
				} else {
					throw new IllegalArgumentException("\"" + hdnStr + "\" "
							+ "is not recognized as a valid access mode");
				}

				return new ChannelClaim(addr, mode);
			}
		}

		@Override
		public String claimToString(ChannelClaim claim)
		{
			// Modes print through Mode.toString, so a claim parsed from "5 exclusive" becomes "5
			// EXC".
			if (claim.getAddress() == ChannelClaim.ALL_ADDRESSES)
				return "*";
			if (claim.getMode() == null)
				return String.valueOf(claim.getAddress());
			return claim.getAddress() + " " + claim.getMode();
		}

		public List<ChannelClaim> getDefaultClaims()
		{
			return Collections.emptyList();
		}

		public String getParseHelp()
		{
			return null;
		}

	}

	enum Mode
	{
		NORMAL("RW"), EXCLUSIVE("EXC");
		private final String name;

		private Mode(String name)
		{
			this.name = name;
		}

		@Override
		public String toString()
		{
			return name;
		}
	}

}
