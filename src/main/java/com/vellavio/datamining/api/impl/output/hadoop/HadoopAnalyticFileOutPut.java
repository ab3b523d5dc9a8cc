package com.vellavio.datamining.api.impl.output.hadoop;

import com.vellavio.datamining.api.AnalyticOutPut;

/**
 * The result of a Hadoop analysis: its result folder and the text read from it.
 */
public class HadoopAnalyticFileOutPut implements AnalyticOutPut {

	private String resultDir;
	/**
	 * Null until setLines is called; the constructor sets only the folder.
	 */
	private String lines;

	public HadoopAnalyticFileOutPut(String resultDir) {
		this.resultDir = resultDir;
	}

	public String getResultDir() {
		return resultDir;
	}

	public String getLines() {
		return lines;
	}

	public void setLines(String lines) {
		this.lines = lines;
	}
}
