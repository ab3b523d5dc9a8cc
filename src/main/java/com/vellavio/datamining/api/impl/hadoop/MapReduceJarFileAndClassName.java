package com.vellavio.datamining.api.impl.hadoop;

/**
 * The MapReduce job jars on the cluster: each array holds the jar file, then the classes of its steps.
 */
public class MapReduceJarFileAndClassName {

	/** jar, train class, predict class */
	public static final String[] KNN = { "vellavio-knn.jar", "com.vellavio.mapreduce.knn.KNNTrain",
			"com.vellavio.mapreduce.knn.KNNPredict" };

	/** jar, first step (group purchases by user), second step (count product pairs) */
	public static final String[] ProductRecommendation = { "vellavio-productrecommendation.jar",
			"com.vellavio.mapreduce.productrecommendation.UserPurchases",
			"com.vellavio.mapreduce.productrecommendation.ProductPairs" };
}
