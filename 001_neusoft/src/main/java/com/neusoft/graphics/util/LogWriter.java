/*
 * Formats log entries as the current date and time, a numeric level and a message, and writes each
 * entry to a replaceable PrintWriter. It flushes after every entry, so the output appears at once.
 */
package com.neusoft.graphics.util;

import java.io.PrintWriter;
import java.util.Date;

/**
 * LogWriter is a class which can write some log information with variety of
 * levels.
 * 
 */
public class LogWriter {

	public static final int NONE = 0;
	public static final int ERROR = 1;
	public static final int INFO = 2;
	public static final int DEBUG = 3;

	private String logName;
	private int logLevel;
	private PrintWriter printWriter;
	private String lineSeparator = System.getProperty("line.separator");

	public LogWriter(String logName, int logLevel, PrintWriter printWriter) {
		this.logName = logName;
		this.logLevel = logLevel;
		this.printWriter = printWriter;
	}

	public PrintWriter getPrintWriter() {
		return printWriter;
	}

	public void log(String message, int level) {
		String msg = new Date().toString() + " Level: " + level
				+ "; Message: " + message;
		// The separator comes before the entry and nothing follows it, so each call starts its
		// entry on a new line.
		printWriter.print(lineSeparator + msg);
		printWriter.flush();
	}

	public void log(Throwable t, String message, int level) {
		String string = new Date().toString() + " Level: " + level
				+ "; Message: " + t + " " + message;
		// Unlike the plain overload, println also adds a trailing separator, and the throwable's
		// toString comes before the message.
		printWriter.println(lineSeparator + string);
		printWriter.flush();
	}

	public void setLogLevel(int level) {
		logLevel = level;
	}

	public void setPrintWriter(PrintWriter printWriter) {
		this.printWriter = printWriter;
	}

}
