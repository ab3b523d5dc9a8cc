package com.vellavio.utility.hadoop;

/**
 * Where the cluster is: its file system, its command servlet and its Hadoop home folder.
 */
public class HadoopConnection {

	/** the folder of the MapReduce job jars, under the Hadoop home */
	public static final String JAR_FILE_DIRECTORY = "jar";

	private String fileSystemUri;
	private String urlPrefix;
	/**
	 * The test passes "/opt/hadoop" and expects commands starting "/opt/hadoop/bin/hadoop jar".
	 */
	private String homeDir;

	public HadoopConnection(String fileSystemUri, String urlPrefix, String homeDir) {
		this.fileSystemUri = fileSystemUri;
		this.urlPrefix = urlPrefix;
		this.homeDir = homeDir;
	}

	public String getFileSystemUri() {
		return fileSystemUri;
	}

	public String getUrlPrefix() {
		return urlPrefix;
	}

	public String getHomeDir() {
		return homeDir;
	}
}
