package com.vellavio.datamining.api;

/**
 * What an analysis returns.
 */
public interface AnalyticOutPut {
}
