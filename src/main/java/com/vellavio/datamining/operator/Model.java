/*
 * Serializable model that turns a test DataSet into a result DataSet or throws OperatorException.
 */
package com.vellavio.datamining.operator;

import com.vellavio.datamining.db.DataSet;
import com.vellavio.datamining.exception.OperatorException;

import java.io.Serializable;

public interface Model extends Serializable {

	DataSet apply(DataSet testSet) throws OperatorException;
}
