/*
 * Checked exception an Analyzer throws when an analysis fails, carrying a message.
 */
package com.vellavio.datamining.api;

public class AnalysisException extends Exception {

	private static final long serialVersionUID = 1L;

	public AnalysisException(String message) {
		super(message);
	}
}
