// Stand-in for the maker's log-file library; with no log server, upload leaves the log in cacheDir/upload/.
package com.mm.mmfile;

import java.io.*;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.List;
import java.util.zip.GZIPOutputStream;

public class MMFileHelper {
	private static MMFileConfig sConfig;
	private static List<String> sBusinesses;

	public static int install(MMFileConfig config, String[] businesses) {
		sConfig = config;
		sBusinesses = Arrays.asList(businesses);
		return 0;
	}

	private static File current(String business) {
		return new File(sConfig.logDir, sConfig.filePrefix + business);
	}

	public static synchronized void write(String business, String body) {
		if (!sBusinesses.contains(business)) {
			return;
		}
		File file = current(business);
		String head = file.exists() ? "" : sConfig.commonInfo + "\n";
		try (FileWriter writer = new FileWriter(file, StandardCharsets.UTF_8, true)) {
			writer.write(head + body + "\n");
		} catch (IOException e) {
			throw new RuntimeException(e);
		}
	}

	public static synchronized void forceUploadMMFile(String business) {
		File file = current(business);
		if (!file.exists()) {
			return;
		}
		File out = new File(sConfig.cacheDir, "upload/" + sConfig.filePrefix + business + "_" + System.currentTimeMillis());
		out.getParentFile().mkdirs();
		try (OutputStream os = sConfig.isCompress ? new GZIPOutputStream(new FileOutputStream(out + ".gz"))
				: new FileOutputStream(out)) {
			Files.copy(file.toPath(), os);
		} catch (IOException e) {
			throw new RuntimeException(e);
		}
		file.delete();
	}
}
