/*
 * Lists the fields of a catalog card, each with its value type and an optional display hint for
 * its editor. getDisplayHint joins the hint name and hint value, and toString returns a resource
 * string looked up by the constant.
 */
package com.torrazo.ui.ientity.components.catalogcard;

import com.torrazo.entityinterfaces.elementclassext.IElementClassDocumentationInfo;
import com.torrazo.librarianinterfaces.IVersion;
import com.torrazo.sopcmodel.util.EDisplayHint;
import com.torrazo.utilities.StringResource;

public enum CatalogCardField
{
	NAME(String.class, EDisplayHint.TEXT, "a-zA-Z0-9_"), 
	DISPLAY_NAME(String.class), 
	VERSION(IVersion.class),
	CATEGORY(String.class, EDisplayHint.EDITABLE),
	DESCRIPTION(String.class),
	AUTHOR(String.class),
	ICON(String.class, EDisplayHint.FILE, "jpg,gif,png"),
	DOCUMENTATION(IElementClassDocumentationInfo.IDocumentUrl[].class);
	
	private Class<?> kind;
	EDisplayHint hint;
	private String hintValue;

	CatalogCardField(Class<?> kind)
	{
		this(kind, null, null);
	}

	CatalogCardField(Class<?> kind, EDisplayHint hint)
	{
		this(kind, hint, null);
	}

	/**
	 * The hint and hint value may be null, and the shorter constructors pass null for whichever is
	 * missing.
	 */
	CatalogCardField(Class<?> kind, EDisplayHint hint, String hintValue)
	{
		this.kind = kind;
		this.hint = hint;
		this.hintValue = hintValue;
	}
	
	public Class<?> getKind()
	{
		return this.kind;
	}
	
	/**
	 * Returns the hint name, with ":" and the hint value added when that value is non-empty, or
	 * null when no hint is set; for example NAME gives "TEXT:a-zA-Z0-9_", CATEGORY gives
	 * "EDITABLE" and DISPLAY_NAME gives null.
	 */
	public String getDisplayHint()
	{
		String displayHint = null;
		if (this.hint != null)
		{
			displayHint = this.hint.name();
			if (this.hintValue != null && this.hintValue.length() > 0)
			{
				displayHint = displayHint + ":" + this.hintValue;
			}
		}
		return displayHint;
	}

	@Override
	public String toString()
	{
		return StringResource.getResourceString(this);
	}
}
