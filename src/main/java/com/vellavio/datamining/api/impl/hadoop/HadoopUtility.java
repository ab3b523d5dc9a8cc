/*
 * Static helpers for the cluster file system and its command servlet. Each file-system helper
 * opens a FileSystem from the connection's URI with a default Configuration; the listing helpers
 * return bare path strings that readHadoopFileTOString opens again on the same file system, while
 * runServlet only sends an HTTP GET.
 */
package com.vellavio.datamining.api.impl.hadoop;

import com.vellavio.utility.hadoop.HadoopConnection;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URI;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.apache.hadoop.conf.Configuration;
import org.apache.hadoop.fs.FileStatus;
import org.apache.hadoop.fs.FileSystem;
import org.apache.hadoop.fs.Path;

/**
 * The cluster's file system, reached through the connection's URI, and its command servlet.
 */
public class HadoopUtility {

	/**
	 * FileSystem.get may hand back a cached instance shared per scheme and authority, so it is not
	 * closed here.
	 */
	private static FileSystem getFileSystem(HadoopConnection hadoopConnection) throws IOException {
		return FileSystem.get(URI.create(hadoopConnection.getFileSystemUri()), new Configuration());
	}

	public static boolean fileExists(String path, HadoopConnection hadoopConnection) throws IOException {
		return getFileSystem(hadoopConnection).exists(new Path(path));
	}

	/**
	 * Returns false when nothing was deleted, such as for a missing path; a non-empty folder with
	 * recursive false makes Hadoop throw instead.
	 */
	public static boolean removeFiles(String path, HadoopConnection hadoopConnection, boolean recursive)
			throws IOException {
		return getFileSystem(hadoopConnection).delete(new Path(path), recursive);
	}

	/**
	 * @return the path if it is a file, else the folder and every folder below it
	 */
	public static List<String> getDirs(String path, HadoopConnection hadoopConnection) throws IOException {
		// Pre-order: for train holding a.csv and sub/b.csv it gives train, then train/sub, each as
		// the URI's path part only.
		List<String> dirs = new ArrayList<String>();
		addDirs(getFileSystem(hadoopConnection), new Path(path), dirs);
		return dirs;
	}

	private static void addDirs(FileSystem fs, Path path, List<String> dirs) throws IOException {
		dirs.add(path.toUri().getPath());
		if (fs.getFileStatus(path).isDirectory()) {
			for (FileStatus status : fs.listStatus(path)) {
				if (status.isDirectory()) {
					addDirs(fs, status.getPath(), dirs);
				}
			}
		}
	}

	/**
	 * @return the path if it is a file, else the folder's files but those starting with "_" or ".", sorted
	 */
	public static List<String> getMapReduceResultFileNames(String path, HadoopConnection hadoopConnection)
			throws IOException {
		// Skips subfolders and names such as Hadoop's _SUCCESS marker; sorting the full paths
		// keeps part-r-00000 before part-r-00001.
		List<String> files = new ArrayList<String>();
		for (FileStatus status : getFileSystem(hadoopConnection).listStatus(new Path(path))) {
			String name = status.getPath().getName();
			if (status.isFile() && !name.startsWith("_") && !name.startsWith(".")) {
				files.add(status.getPath().toUri().getPath());
			}
		}
		Collections.sort(files);
		return files;
	}

	/**
	 * Joins whole files as UTF-8 in list order with no separator, so lines stay apart only if each
	 * file ends in a newline.
	 */
	public static String readHadoopFileTOString(List<String> files, HadoopConnection hadoopConnection)
			throws IOException {
		FileSystem fs = getFileSystem(hadoopConnection);
		StringBuilder text = new StringBuilder();
		for (String file : files) {
			try (InputStream in = fs.open(new Path(file))) {
				text.append(new String(in.readAllBytes(), StandardCharsets.UTF_8));
			}
		}
		return text.toString();
	}

	/**
	 * Sends a command line to the cluster's command servlet.
	 * 
	 * @return whether the servlet answered 200
	 */
	public static boolean runServlet(String urlPrefix, String command) throws IOException {
		// The command becomes one URL-encoded query parameter; any other status, such as 500,
		// gives false rather than an exception, and the response body is never read.
		URL url = new URL(urlPrefix + "?command=" + URLEncoder.encode(command, StandardCharsets.UTF_8));
		HttpURLConnection connection = (HttpURLConnection) url.openConnection();
		try {
			return connection.getResponseCode() == 200;
		} finally {
			connection.disconnect();
		}
	}
}
