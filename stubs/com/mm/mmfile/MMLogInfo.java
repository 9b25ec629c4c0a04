// Stand-in for the maker's log-file library: a log line.
package com.mm.mmfile;

import java.util.List;

public class MMLogInfo {
	private final String line;

	public MMLogInfo(List<String> heads, String body) {
		line = String.join("|", heads) + "|" + body;
	}

	@Override
	public String toString() {
		return line;
	}
}
