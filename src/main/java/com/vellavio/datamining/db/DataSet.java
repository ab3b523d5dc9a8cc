/*
 * Marker interface for data a Model takes and returns; declares no methods.
 */
package com.vellavio.datamining.db;

public interface DataSet {
}
