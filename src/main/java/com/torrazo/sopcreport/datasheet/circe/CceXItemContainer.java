package com.torrazo.sopcreport.datasheet.circe;

import java.util.ArrayList;
import java.util.List;

import smirnoff.XMLAttributeName;
import smirnoff.XMLElementListType;
import smirnoff.XMLWhiteSpace;

/**
 * An HTML element holding text and other items, in the order added, with an optional CSS class
 * and inline style.
 */
@XMLWhiteSpace(false)
public abstract class CceXItemContainer implements CceXItem {

	@XMLAttributeName("class")
	public String clazz;

	@XMLAttributeName("style")
	public String style;

	@XMLElementListType({ String.class, CceXItem.class })
	public List<Object> items = new ArrayList<Object>();

	/** Adds text; gives this container back. */
	public CceXItemContainer add(String text) {
		items.add(text);
		return this;
	}

	/** Adds an item; gives the item back, so that it can be filled. */
	public <T extends CceXItem> T add(T item) {
		items.add(item);
		return item;
	}

	public void addBr() {
		add(new CceBr());
	}

	/** Adds text in bold. */
	public CceB addB(String text) {
		return add(new CceB(text));
	}
}
