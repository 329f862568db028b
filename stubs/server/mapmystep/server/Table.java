/*
 * Part of the server stand-in (see StubServer): a table reply, written as the .NET
 * DataSet shape the app walks by position (schema, then diffgram > NewDataSet > rows).
 * Every column is written in every row.
 */
package mapmystep.server;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class Table {
	final String[] columns;
	final List<String[]> rows = new ArrayList<>();
	private boolean emptyDataSet;

	public Table(String... columns) {
		this.columns = columns;
	}

	/** Adds a row of values in column order. */
	public Table add(String... values) {
		rows.add(values);
		return this;
	}

	/** Adds a row taking each column's value from a stored row (absent ones empty). */
	public Table add(Map<String, String> row) {
		String[] values = new String[columns.length];
		for (int i = 0; i < columns.length; i++) {
			values[i] = row.getOrDefault(columns[i], "");
		}
		return add(values);
	}

	public Table addAll(List<Map<String, String>> stored) {
		for (Map<String, String> row : stored) {
			add(row);
		}
		return this;
	}

	/**
	 * With no rows, .NET writes an empty diffgram (callers reading its first child get
	 * an index error, their "no data" branch); after this call an empty NewDataSet is
	 * written instead (zero rows, no error).
	 */
	public Table emptyDataSet() {
		emptyDataSet = true;
		return this;
	}

	String xml() {
		StringBuilder sb = new StringBuilder("<xs:schema xmlns:xs=\"http://www.w3.org/2001/XMLSchema\"/>")
				.append("<diffgr:diffgram xmlns:diffgr=\"urn:schemas-microsoft-com:xml-diffgram-v1\">");
		if (rows.isEmpty() && !emptyDataSet) {
			return sb.append("</diffgr:diffgram>").toString();
		}
		sb.append("<NewDataSet xmlns=\"\">");
		for (String[] row : rows) {
			sb.append("<Table>");
			for (int i = 0; i < columns.length; i++) {
				String v = i < row.length && row[i] != null ? row[i] : "";
				sb.append('<').append(columns[i]).append('>').append(StubServer.escape(v))
						.append("</").append(columns[i]).append('>');
			}
			sb.append("</Table>");
		}
		return sb.append("</NewDataSet></diffgr:diffgram>").toString();
	}
}
