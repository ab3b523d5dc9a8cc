/*
 * Parameters of a KNN prediction run, fixed at construction: output folder, neighbour count k and
 * drop-if-exists flag, all as text, plus the trained model.
 */
package com.vellavio.datamining.api.impl.algoconf.hadoop;

import com.vellavio.datamining.api.TrainedModel;

public class KNNPredictConfig extends AbstractHadoopAnalyticConfig 
{
	private String outputDir;
	/**
	 * Text such as "3"; nothing here checks that it is a number.
	 */
	private String k;
	private String dropIfExist;
	private TrainedModel trainedModel;

	public KNNPredictConfig(String outputDir,
			String k,
			String dropIfExist,
			TrainedModel trainedModel)
	{
		this.outputDir=outputDir;
		this.k=k;
		this.dropIfExist=dropIfExist;
		this.trainedModel=trainedModel;
	}

	public String getOutputDir()
	{
		return this.outputDir;
	}

	public String getK()
	{
		return this.k;
	}

	public String getDropIfExist()
	{
		return this.dropIfExist;
	}

	public TrainedModel getTrainedModel()
	{
		return this.trainedModel;
	}
}
