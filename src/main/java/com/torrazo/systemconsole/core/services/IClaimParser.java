package com.torrazo.systemconsole.core.services;

import java.util.List;

/**
 * Reads the claims given to claim_service as text.
 */
public interface IClaimParser<T extends IClaim> {
	T parseClaim(String claim) throws Exception;

	/** The claims used when none are given; null for none. */
	List<T> getDefaultClaims();

	String getParseHelp();

	/** The claim as text that parseClaim reads back. */
	String claimToString(T claim);
}
