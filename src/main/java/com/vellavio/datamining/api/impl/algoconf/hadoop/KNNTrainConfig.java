/*
 * Parameters of a KNN training run, fixed at construction: output folder and drop-if-exists flag,
 * given as text such as "Yes" or "No".
 */
package com.vellavio.datamining.api.impl.algoconf.hadoop;

public class KNNTrainConfig extends AbstractHadoopAnalyticConfig 
{
	private String outputDir;
	private String dropIfExists;

	public KNNTrainConfig(String outputDir,
			String dropIfExists)
	{
		this.outputDir=outputDir;
		this.dropIfExists=dropIfExists;
	}

	public String getOutputDir()
	{
		return this.outputDir;
	}

	public String getDropIfExists()
	{
		return this.dropIfExists;
	}
}
