/*
 * Crash handler that records an uncaught exception's stack trace through DataSave and then passes
 * the crash on. It forwards to whatever default handler was in place when getInstance() first
 * built the instance.
 */
package com.common.exception;

import com.pellevo.hospital.ui.utile.DataSave;

import java.io.PrintWriter;
import java.io.StringWriter;

/** Saves the crash text under DataSave.EXCEPTION, then hands the crash to the previous handler. */
public class AppException implements Thread.UncaughtExceptionHandler {

	private static AppException instance;
	private final Thread.UncaughtExceptionHandler previous;

	private AppException() {
		previous = Thread.getDefaultUncaughtExceptionHandler();
	}

	public static AppException getInstance() {
		if (instance == null)
			instance = new AppException();
		return instance;
	}

	@Override
	public void uncaughtException(Thread thread, Throwable ex) {
		StringWriter text = new StringWriter();
		ex.printStackTrace(new PrintWriter(text));
		DataSave.saveObjToData(text.toString(), DataSave.EXCEPTION);
		// With no earlier handler, the crash stops here once it has been saved.
		if (previous != null)
			previous.uncaughtException(thread, ex);
	}
}
