/*
 * Keys for catalog card texts; each constant's toString looks up its resource string by the
 * constant.
 */
package com.torrazo.ui.ientity.components.catalogcard;

import com.torrazo.utilities.StringResource;

public enum CatalogCardStrings
{
	DOCUMENT_TYPE,
	DOCUMENT_TITLE,
	DOCUMENT_URL,
	DEFAULT_TITLE,
	DEFAULT_URL,
	ADD_DOCUMENT,
	REMOVE_DOCUMENT,
	CATALOG_CARD_ELEMENT_NAME;

	@Override
	public String toString()
	{
		return StringResource.getResourceString(this);
	}
	
}
