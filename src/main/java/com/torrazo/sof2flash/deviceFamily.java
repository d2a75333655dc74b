package com.torrazo.sof2flash;

/**
 * The device families sof2flash knows, by the family name a SOF file carries (section type 2).
 * toString gives that name; INVALID stands for any other family.
 */
public enum deviceFamily
{
	CYCLONE("Cyclone"),
	CYCLONE_II("Cyclone II"),
	CYCLONE_III("Cyclone III"),
	CYCLONE_IV("Cyclone IV E"),
	CYCLONE_IV_GX("Cyclone IV GX"),
	CYCLONE_V("Cyclone V"),
	STRATIX("Stratix"),
	STRATIX_II("Stratix II"),
	STRATIX_III("Stratix III"),
	STRATIX_IV("Stratix IV"),
	STRATIX_V("Stratix V"),
	ARRIA_GX("Arria GX"),
	ARRIA_II_GX("Arria II GX"),
	ARRIA_II_GZ("Arria II GZ"),
	ARRIA_V("Arria V"),
	ARRIA_10("ARRIA 10"),
	INVALID("Invalid");

	private final String familyName;

	deviceFamily(String familyName)
	{
		this.familyName = familyName;
	}

	@Override
	public String toString()
	{
		return familyName;
	}
}
