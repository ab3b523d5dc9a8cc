/*
 * Checked exception declared by Model.apply; only the implicit no-argument constructor exists.
 */
package com.vellavio.datamining.exception;

public class OperatorException extends Exception {

	private static final long serialVersionUID = 1L;
}
