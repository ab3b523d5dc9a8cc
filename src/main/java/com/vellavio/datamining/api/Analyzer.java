/*
 * Runs one analysis on a source, returning its output or throwing AnalysisException.
 */
package com.vellavio.datamining.api;

public interface Analyzer {

	AnalyticOutPut doAnalysis(AnalyticSource source) throws AnalysisException;
}
