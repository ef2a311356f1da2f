// Data behind the Baidu SDK stand-ins (Baidu's servers are not served here):
// the rows of one kind from the data file, each split at commas, kind first.
package com.baidu.mapapi;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;

public class StubData {
	public static List<String[]> rows(String kind) {
		List<String[]> rows = new ArrayList<>();
		try {
			for (String line : Files.readAllLines(Paths.get(System.getProperty("baidu.data", "stubs/data/baidu.csv")))) {
				String[] f = line.split(",", -1);
				if (!line.startsWith("#") && f[0].equals(kind)) rows.add(f);
			}
		} catch (IOException e) {
			throw new UncheckedIOException(e);
		}
		return rows;
	}
}
