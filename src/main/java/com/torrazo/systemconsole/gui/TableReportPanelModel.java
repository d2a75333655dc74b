/*
 * Holds a report's title, table model and row sorter, offers comparators the sorter can use per
 * column, and writes the model out as CSV.
 */
package com.torrazo.systemconsole.gui;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.util.Comparator;
import java.util.Date;

import javax.swing.table.TableModel;
import javax.swing.table.TableRowSorter;

public class TableReportPanelModel {

	/**
	 * This and the next three comparators delegate to natural ordering; a null argument throws
	 * NullPointerException.
	 */
	public static class ComparatorDate implements Comparator<Date> {
		@Override
		public int compare(Date o1, Date o2) {
			return o1.compareTo(o2);
		}
	}
	
	public static class ComparatorInteger implements Comparator<Integer> {
		@Override
		public int compare(Integer o1, Integer o2) {
			return o1.compareTo(o2);
		}
	}

	public static class ComparatorDouble implements Comparator<Double> {
		@Override
		public int compare(Double o1, Double o2) {
			return o1.compareTo(o2);
		}
	}
	public static class ComparatorLong implements Comparator<Long> {
		@Override
		public int compare(Long o1, Long o2) {
			return o1.compareTo(o2);
		}
	}

	/**
	 * Compares as integers, so "10" sorts after "9". Values that are null or fail to parse sort
	 * after all numbers and tie with each other: "N/A" sorts after "9".
	 */
	public static class ComparatorStringNumber  implements  Comparator<String>{
		@Override
		public int compare(String o1, String o2) {
			int ret=0;
			Integer first=null;
			Integer second=null;
			try {
				first=Integer.parseInt( o1);
			} catch (NumberFormatException e) {
				// non-numeric values sort after numbers
			}
			try {
				second=Integer.parseInt( o2);
			} catch (NumberFormatException e) {
				// non-numeric values sort after numbers
			}
			// When neither string parses, ret stays 0, so two non-numbers tie.
			if (first != null && second != null) {
				ret=first.compareTo( second);
			} else if (first != null) {
				ret=-1;
			} else if (second != null) {
				ret=1;
			}
			return ret;
		}
		
	}

	public static final String NA = "N/A";
	public static final String onetime = "AEQ O";
	public static final String continuous = "AEQ C";
	private String title;

	String getTitle() {
		return title;
	}

	public void setTitle(String newTitle) {
		this.title = newTitle;
	}

	private TableModel tableContent = null;

	TableModel getTableContent() {
		return tableContent;
	}

	public void setTableContent(TableModel newTabelContent) {
		this.tableContent = newTabelContent;
	}

	private TableRowSorter<TableModel> tableContentSorter = null;

	TableRowSorter<TableModel> getTableContentSorter() {
		return tableContentSorter;
	}

	public void setTableContentSorter(TableRowSorter<TableModel> newTabelContentSorter) {
		this.tableContentSorter = newTabelContentSorter;
	}

	/**
	 * Writes one header row of column names, then one line per model row, with commas between
	 * fields.
	 */
	public void export_to_csv(File fileOut) throws IOException {
		// The file is overwritten and closed in the finally block even if writing fails.
		FileWriter out = new FileWriter(fileOut);
		try {
		int row_count = tableContent.getRowCount();
		int col_count = tableContent.getColumnCount();
		int i, j;
		// The loop stops one column early so the last name has no trailing comma; with 3 columns,
		// names 0 and 1 get commas and i ends at 2.
		for (i = 0; i < (col_count - 1); i++) {
			out.write(tableContent.getColumnName(i));
			out.write(',');
		}
		out.write(tableContent.getColumnName(i));
		out.write('\n');
		for (i = 0; i < row_count; i++) {
			for (j = 0; j < (col_count - 1); j++) {
				// Cells are written as their toString text without quoting; a null cell throws
				// NullPointerException.
				out.write(tableContent.getValueAt(i, j).toString());
				out.write(',');
			}
			out.write(tableContent.getValueAt(i, j).toString());
			out.write('\n');
		}
		} finally {
			out.close();
		}
	}
}
