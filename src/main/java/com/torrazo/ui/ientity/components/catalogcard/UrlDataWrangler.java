/*
 * Serves the URL column of the documentation table by reading and editing a row's URL. After each
 * edit it writes every row back to the element as its DOCUMENTATION value.
 */
package com.torrazo.ui.ientity.components.catalogcard;

import com.torrazo.entityinterfaces.IElement;
import com.torrazo.entityinterfaces.elementclassext.IElementClassDocumentationInfo;
import com.torrazo.sopcmodel.util.DocumentUrl;
import com.torrazo.ui.components.columntable.ColumnTableModel;
import com.torrazo.ui.components.columntable.IDataWrangler;

import java.util.List;

class UrlDataWrangler implements IDataWrangler<List<DocumentUrl>, DocumentUrl>
{
	private IElement element;

	public UrlDataWrangler(IElement element)
	{
		this.element = element;
	}

	public Object getValue(ColumnTableModel<List<DocumentUrl>, DocumentUrl> model, DocumentUrl entry)
	{
		return entry.getUrl();
	}

	public boolean isEditable(ColumnTableModel<List<DocumentUrl>, DocumentUrl> model, DocumentUrl entry)
	{
		return true;
	}

	/**
	 * A null value is stored as an empty URL. The edited entry is one of the model's rows, so
	 * converting the model's entries to a new array and setting it on the element replaces the
	 * element's whole list with the current rows.
	 */
	public void setValue(ColumnTableModel<List<DocumentUrl>, DocumentUrl> model, int row,
			int column, DocumentUrl entry, Object value)
	{
		String url = value == null ? "" : value.toString();
		entry.setUrl(url);

		IElementClassDocumentationInfo.IDocumentUrl[] entries = model.getTableEntries().toArray(
				new IElementClassDocumentationInfo.IDocumentUrl[0]);
		element.setValue(CatalogCardField.DOCUMENTATION.name(), entries);
	}

}
