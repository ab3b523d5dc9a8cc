package com.vellavio.datamining.api;

/**
 * The parameters of an analysis.
 */
public interface AnalyticConfig {
}
