/*
 * Provides no documentation links; getDocumentUrls answers null rather than an empty list.
 */
package com.torrazo.megacore.pcie.elementclassext;

import com.torrazo.entityinterfaces.elementclassext.IElementClassDocumentationInfo;

import java.util.List;

public class ElementClassDocumentationInfo implements
		IElementClassDocumentationInfo {

	@Override
	public List<IDocumentUrl> getDocumentUrls() {
		return null;
	}

}
