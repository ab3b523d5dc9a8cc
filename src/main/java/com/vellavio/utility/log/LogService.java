/*
 * Eager singleton sending debug text to the java.util.logging logger com.vellavio at FINE, which
 * shows only if that level is enabled.
 */
package com.vellavio.utility.log;

import java.util.logging.Logger;

public class LogService {

	private static final LogService instance = new LogService();
	private final Logger logger = Logger.getLogger("com.vellavio");

	public static LogService getInstance() {
		return instance;
	}

	public void logDebug(String message) {
		logger.fine(message);
	}
}
