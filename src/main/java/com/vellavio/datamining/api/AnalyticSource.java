package com.vellavio.datamining.api;

/**
 * The data an analysis reads, with its configuration.
 */
public interface AnalyticSource {

	/**
	 * The configuration travels with the data, so doAnalysis needs only this one argument.
	 */
	AnalyticConfig getAnalyticConfig();
}
