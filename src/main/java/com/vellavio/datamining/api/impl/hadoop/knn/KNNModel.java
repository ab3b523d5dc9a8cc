/*
 * Holds what a KNN training run leaves for prediction: the Hadoop source, the training output, and
 * the class labels. KNNPredictAnalyser reads the output's result directory and the labels from it
 * when it builds its command.
 */
package com.vellavio.datamining.api.impl.hadoop.knn;

import com.vellavio.datamining.api.impl.hadoop.HadoopAnalyticSource;
import com.vellavio.datamining.api.impl.output.hadoop.HadoopAnalyticFileOutPut;
import com.vellavio.datamining.db.DataSet;
import com.vellavio.datamining.exception.OperatorException;
import com.vellavio.datamining.operator.ConsumerProducer;
import com.vellavio.datamining.operator.Model;

import java.util.List;

public class KNNModel implements Model {

	private HadoopAnalyticSource analyticSource;
	/**
	 * The files in its result directory are listed on the predict command as the training files.
	 */
	private HadoopAnalyticFileOutPut segmentOutput;
	/**
	 * Class labels, appended to the predict command in this order after the count of labels.
	 */
	private List<String> classes;
	
	public List<String> getClasses() {
		return classes;
	}

	public void setClasses(List<String> classes) {
		this.classes = classes;
	}

	public HadoopAnalyticFileOutPut getSegmentOutput() {
		return segmentOutput;
	}

	public void setSegmentOutput(HadoopAnalyticFileOutPut segmentOutput) {
		this.segmentOutput = segmentOutput;
	}

	public HadoopAnalyticSource getAnalyticSource() {
		return analyticSource;
	}

	public void setAnalyticSource(HadoopAnalyticSource analyticSource) {
		this.analyticSource = analyticSource;
	}

	@Override
	public DataSet apply(DataSet testSet) throws OperatorException {
		return null;
	}

	private static final long serialVersionUID = -301223747944444627L;

	public ConsumerProducer copy() {
		return null;
	}

	public String getSource() {
		return null;
	}

	public void setSource(String sourceName) {
		
	}
}
