/*
 * Bundles what an analyser reads: the cluster connection, an input path and the analysis
 * configuration, all fixed at construction.
 */
package com.vellavio.datamining.api.impl.hadoop;

import com.vellavio.datamining.api.AnalyticConfig;
import com.vellavio.datamining.api.AnalyticSource;
import com.vellavio.utility.hadoop.HadoopConnection;

/**
 * A path on the cluster's file system, with the connection and the analysis' configuration.
 */
public class HadoopAnalyticSource implements AnalyticSource {

	private HadoopConnection hadoopInfo;
	private String path;
	private AnalyticConfig analyticConfig;

	public HadoopAnalyticSource(HadoopConnection hadoopInfo, String path, AnalyticConfig analyticConfig) {
		this.hadoopInfo = hadoopInfo;
		this.path = path;
		this.analyticConfig = analyticConfig;
	}

	public HadoopConnection getHadoopInfo() {
		return hadoopInfo;
	}

	public String getPath() {
		return path;
	}

	public AnalyticConfig getAnalyticConfig() {
		return analyticConfig;
	}
}
