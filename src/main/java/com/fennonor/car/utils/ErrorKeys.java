package com.fennonor.car.utils;

/**
 * Keys used for the error report.
 */
public interface ErrorKeys {

	/**
	 * Keys under which the stack trace, file path and message of an error report are stored.
	 */
	public String STACKTRACE = "CarGenius.stacktrace";
	public String FILE_PATH = "CarGenius.filePath";
	public String MESSAGE = "CarGenius.message";
	
}
