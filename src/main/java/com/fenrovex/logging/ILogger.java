/*
 * Declares logging at four levels, plus an error variant that also takes an exception.
 */
package com.fenrovex.logging;

public interface ILogger {
	
	public void debug(String msg);
	public void info(String msg);
	public void warn(String msg);
	public void error(String msg);
	public void error(String msg, Exception e);
	
}
