/*
 * Copies each entry of the archive at zipFilePath into a file under targetDir and keeps each
 * entry's relative path. Set both paths in the constructor, then call extract.
 */
package com.obvono.cakefactory.main;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Enumeration;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

/**
 * Extracts every entry of one zip archive into a folder; throws on a broken archive.
 */
class ZipExtractor {
	private final String zipFilePath;
	private final String targetDir;

	ZipExtractor(String zipFilePath, String targetDir) {
		this.zipFilePath = zipFilePath;
		this.targetDir = targetDir;
	}

	void extract() throws IOException {
		File root = new File(targetDir);
		ZipFile zip = new ZipFile(zipFilePath);
		try {
			Enumeration<? extends ZipEntry> entries = zip.entries();
			while (entries.hasMoreElements()) {
				ZipEntry entry = entries.nextElement();
				// The entry name is resolved against root, so "a/b.txt" lands at
				// targetDir/a/b.txt.
				File out = new File(root, entry.getName());
				if (entry.isDirectory()) {
					out.mkdirs();
					continue;
				}
				// Parent folders are made first because an archive may list a file without its
				// directory entry, or before it.
				out.getParentFile().mkdirs();
				InputStream in = zip.getInputStream(entry);
				OutputStream os = new FileOutputStream(out);
				try {
					byte[] buffer = new byte[8192];
					// Copies in 8 KB chunks and stops at the first read that returns no bytes.
					for (int n; (n = in.read(buffer)) > 0; ) {
						os.write(buffer, 0, n);
					}
				} finally {
					// Both streams close even when a write fails, and the ZipFile closes in the
					// outer finally.
					os.close();
					in.close();
				}
			}
		} finally {
			zip.close();
		}
	}
}
