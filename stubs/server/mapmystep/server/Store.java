/*
 * Part of the server stand-in (see StubServer): the in-memory store. Tables of rows,
 * each row a column-to-value map, loaded at start from the plain data file and grown
 * by the requests (users, carts, answers, attempts, votes, questions asked).
 */
package mapmystep.server;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.Reader;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class Store {
	private final Map<String, List<Map<String, String>>> tables = new LinkedHashMap<>();

	/**
	 * Reads the data file: a line "table NAME", then a line of column names separated
	 * by "|", then one line per row, up to a blank line. Lines starting with # are comments.
	 */
	public synchronized void load(Reader in) throws IOException {
		BufferedReader r = new BufferedReader(in);
		String table = null;
		String[] columns = null;
		for (String line; (line = r.readLine()) != null;) {
			if (line.startsWith("#")) {
				continue;
			}
			if (line.trim().isEmpty()) {
				table = null;
			} else if (line.startsWith("table ")) {
				table = line.substring(6).trim();
				columns = null;
				rows(table);
			} else if (table != null && columns == null) {
				columns = line.split("\\|", -1);
			} else if (table != null) {
				String[] values = line.split("\\|", -1);
				Map<String, String> row = new LinkedHashMap<>();
				for (int i = 0; i < columns.length; i++) {
					row.put(columns[i].trim(), i < values.length ? values[i].trim() : "");
				}
				rows(table).add(row);
			}
		}
	}

	/** The live list of a table's rows (created empty when absent). */
	public synchronized List<Map<String, String>> rows(String table) {
		return tables.computeIfAbsent(table, t -> new ArrayList<>());
	}

	/** Rows whose columns equal the given values: find("users", "uname", u, "password", p). */
	public synchronized List<Map<String, String>> find(String table, String... columnValues) {
		List<Map<String, String>> found = new ArrayList<>();
		for (Map<String, String> row : rows(table)) {
			boolean match = true;
			for (int i = 0; i < columnValues.length; i += 2) {
				match &= columnValues[i + 1] != null
						&& columnValues[i + 1].equals(row.getOrDefault(columnValues[i], ""));
			}
			if (match) {
				found.add(row);
			}
		}
		return found;
	}

	/** The first matching row, or null. */
	public synchronized Map<String, String> one(String table, String... columnValues) {
		List<Map<String, String>> found = find(table, columnValues);
		return found.isEmpty() ? null : found.get(0);
	}

	/** Adds a row with the given columns and values and returns it. */
	public synchronized Map<String, String> insert(String table, String... columnValues) {
		Map<String, String> row = new LinkedHashMap<>();
		for (int i = 0; i < columnValues.length; i += 2) {
			row.put(columnValues[i], columnValues[i + 1] == null ? "" : columnValues[i + 1]);
		}
		rows(table).add(row);
		return row;
	}

	/** One more than the largest number in a column of a table. */
	public synchronized String nextId(String table, String column) {
		long max = 0;
		for (Map<String, String> row : rows(table)) {
			try {
				max = Math.max(max, Long.parseLong(row.getOrDefault(column, "0")));
			} catch (NumberFormatException e) {
				// not a number: ignored
			}
		}
		return String.valueOf(max + 1);
	}
}
