/*
 * Builds the editor for an element's DOCUMENTATION value: a table with editable title and URL
 * columns, plus buttons to add and remove documents. The table rows are copies rebuilt from the
 * element's array, and cell edits reach the element through the two wranglers. The add and remove
 * buttons write a whole new array back to the element. getComponents creates the model and table,
 * so it must run before update.
 */
package com.torrazo.ui.ientity.components.catalogcard;

import com.torrazo.entityinterfaces.IElement;
import com.torrazo.entityinterfaces.elementclassext.IElementClassDocumentationInfo.IDocumentUrl;
import com.torrazo.sopcmodel.util.DocumentUrl;
import com.torrazo.ui.components.columntable.ColumnTableModel;
import com.torrazo.ui.components.columntable.TableColumnInfo;
import com.torrazo.ui.components.columntable.listtable.ListColumnTable;
import com.torrazo.ui.components.columntable.listtable.ListTableColumnInfo;
import com.torrazo.ui.components.columntable.listtable.ListTableModel;
import com.torrazo.ui.ientity.elementeditor.IParameterUi;
import com.torrazo.ui.util.UiUtils;

import java.awt.Dimension;
import java.awt.EventQueue;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

import net.miginfocom.swing.MigLayout;

public class DocumentationParameterUi implements IParameterUi
{
	/**
	 * Set in getComponents, never in the constructor.
	 */
	private IElement element;
	private ListColumnTable<DocumentUrl> table;
	private ListTableModel<DocumentUrl> model;

	public DocumentationParameterUi(IElement element)
	{
		this.element = element;
	}

	@Override
	public List<JComponent> getComponents()
	{
		List<DocumentUrl> documents = new ArrayList<DocumentUrl>();
		List<TableColumnInfo<List<DocumentUrl>, DocumentUrl>> infos = new ArrayList<TableColumnInfo<List<DocumentUrl>, DocumentUrl>>();
		infos.add(new ListTableColumnInfo("title", CatalogCardStrings.DOCUMENT_TITLE.toString(), 125, true, null, new TitleDataWrangler(element)));
		infos.add(new ListTableColumnInfo("url", CatalogCardStrings.DOCUMENT_URL.toString(), 250, true, null, new UrlDataWrangler(element)));
		// Each rebuild makes a new DocumentUrl from every IDocumentUrl in the element, so a row is
		// a separate object from the element's entry and changes reach the element only through
		// setValue.
		model = new ListTableModel<DocumentUrl>(documents, infos)
		{

			@Override
			protected List<DocumentUrl> createTableEntries()
			{
				List<DocumentUrl> entries = new ArrayList<DocumentUrl>();

				IDocumentUrl[] values = element
						.getValue(CatalogCardField.DOCUMENTATION.name(), IDocumentUrl[].class);
				for (IDocumentUrl entry : values)
				{
					DocumentUrl docUrl = new DocumentUrl(entry.getTitle(), entry.getUrl(), entry
							.getType());
					entries.add(docUrl);
				}

				return entries;
			}

		};
		table = new ListColumnTable<DocumentUrl>(model);
		table.setName("document_table");
		Dimension size = table.getPreferredSize();
		// Shows five rows plus two pixels for borders; for example a row height of 16 gives 82
		// pixels.
		size.height = (table.getRowHeight() * 5) + 2;
		JScrollPane scrollpane = new JScrollPane(table);
		scrollpane.setPreferredSize(size);

		List<JComponent> components = new ArrayList<JComponent>();
		JPanel panel = new JPanel(new MigLayout("wrap,insets 0"));
		panel.add(scrollpane);

		JButton addButton = new JButton(CatalogCardStrings.ADD_DOCUMENT.toString());
		addButton.setName("add_document");
		addButton.addActionListener(new ActionListener()
		{
			public void actionPerformed(ActionEvent e)
			{
				IDocumentUrl[] values = element.getValue(
						CatalogCardField.DOCUMENTATION.name(), IDocumentUrl[].class);
				// Copies the current array with one more slot and fills the last slot with a
				// default title, a default URL and type DATASHEET; the table itself is not touched
				// here.
				IDocumentUrl[] updatedValues = Arrays.copyOf(values, values.length + 1);
				updatedValues[updatedValues.length - 1] = new DocumentUrl(CatalogCardStrings.DEFAULT_TITLE
						.toString(), CatalogCardStrings.DEFAULT_URL.toString(), IDocumentUrl.EDocType.DATASHEET);
				element.setValue(CatalogCardField.DOCUMENTATION.name(), updatedValues);
				// The new entry's index equals the old length; for example three existing
				// documents put the new one at row 3.
				final int addedRow = updatedValues.length - 1;

				// Cue the Swing manager to select the new row and scroll to it
				// after the current listener completes.
				EventQueue.invokeLater(new Runnable()
				{
					public void run()
					{
						EventQueue.invokeLater(new Runnable()
						{
							public void run()
							{
								UiUtils.selectAndScrollToTableRow(table, addedRow);
							}
						});
					}
				});
			}
		});

		final JButton remove = new JButton(CatalogCardStrings.REMOVE_DOCUMENT.toString());
		remove.setName("remove_document");
		// Stays disabled until the selection listener below sees a selected row.
		remove.setEnabled(false);
		remove.addActionListener(new ActionListener()
		{
			@SuppressWarnings("unchecked")
			public void actionPerformed(ActionEvent e)
			{
				ColumnTableModel<List<DocumentUrl>, DocumentUrl> tableModel = table
						.getColumnTableModel();
				List<DocumentUrl> entries = tableModel.getTableEntries();
				int[] selectedRows = table.getSelectedRows();
				// Rows are sorted, then removed from the highest index down, so each removal
				// leaves the indexes still to be removed unchanged; for example rows {1, 3} remove
				// 3 first, then 1.
				Arrays.sort(selectedRows);

				for (int i = selectedRows.length - 1; i >= 0; i--)
				{
					int row = selectedRows[i];
					entries.remove(row);
				}
				// The row to reselect is the table's selected row, clamped to the last remaining
				// index; for example with three entries and row 2 removed, the size drops to 2 and
				// the row becomes 1. If every entry is removed, the row becomes -1.
				int row = table.getSelectedRow();
				if (row >= entries.size())
				{
					row = entries.size() - 1;
				}

				// Writes the shortened list back to the element as a new array.
				IDocumentUrl[] updatedValues = entries.toArray(new IDocumentUrl[0]);
				element.setValue(CatalogCardField.DOCUMENTATION.name(), updatedValues);
				final int selectedRow = row;

				// Cue the Swing manager to schedule the selectAndScrollToTableRow event 
				// after the current listener completes. Note this is done through a 
				// nested closure.
				EventQueue.invokeLater(new Runnable()
				{
					public void run()
					{
						EventQueue.invokeLater(new Runnable()
						{
							public void run()
							{
								// A row of -1 means there is nothing left to select, so the
								// selection step is skipped.
								if (selectedRow != -1)
								{
									UiUtils.selectAndScrollToTableRow(table, selectedRow);
								}
							}
						});
					}
				});
			}
		});

		// reduce the margin for these two buttons
		UiUtils.setNarrowMargin(addButton);
		UiUtils.setNarrowMargin(remove);

		table.getSelectionModel().addListSelectionListener(new ListSelectionListener()
		{
			@Override
			public void valueChanged(ListSelectionEvent e)
			{
				// Any selected row enables remove, and an empty selection disables it.
				boolean selected = table.getSelectedRow() != -1;
				remove.setEnabled(selected);
			}
		});

		// clean up at the end of any editing sessions.
		table.addFocusListener(new FocusAdapter()
		{
			public void focusLost(FocusEvent event)
			{
				// Stopping the editor on focus loss passes the typed value to the column's
				// wrangler, which writes it to the element.
				if (table.isEditing()) table.getCellEditor().stopCellEditing();
			}
		});

		// "split" keeps both buttons on one row under the table, which the panel's wrap setting
		// places on its own line.
		panel.add(addButton, "split");
		panel.add(remove);

		components.add(panel);
		return components;
	}

	@Override
	public void update()
	{
		// Rebuilds the rows from the element's current DOCUMENTATION value, so it depends on the
		// model created in getComponents.
		model.rebuildTablePlease();
	}

	@Override
	public void updateRanges()
	{
	}

}
