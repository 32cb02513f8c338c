/*
 * Static logging helpers. Each level method sends the line to Logcat. Only when file tracing is on
 * and a folder is set does it also append a timestamped line to a file named after the tag.
 * isLogActivate and LogFolder are protected static state shared by every caller, and both must be
 * set before anything reaches a file.
 */
package com.almevel.util;

import android.content.Context;
import android.util.Log;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.StandardOpenOption;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Logs to android.util.Log and, while isLogActivate is on, appends each line to LogFolder/<tag>.log.
 */
public abstract class AbstractTrace {

	protected static boolean isLogActivate = false;
	protected static String LogFolder;

	/** The "log" folder in the app's external files folder. */
	public static String GetApplicationLogFolder(Context context) {
		File folder = new File(context.getExternalFilesDir(null), "log");
		// The mkdirs result isn't checked, and the path is returned either way.
		folder.mkdirs();
		return folder.getPath();
	}

	private static File logFile(String tag) {
		return new File(LogFolder, tag + ".log");
	}

	private static void write(String tag, char level, String file, String function, String text) {
		// Both checks are needed. With LogFolder null, logFile would resolve the bare file name
		// against the working directory.
		if (!isLogActivate || LogFolder == null)
			return;
		// A new SimpleDateFormat is made on each call, since that class isn't built for sharing
		// between threads.
		String time = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS", Locale.ENGLISH).format(new Date());
		// With append set to true, FileWriter adds to the file and creates it when absent. A
		// failed write only goes to Logcat and never throws to the caller.
		try (FileWriter writer = new FileWriter(logFile(tag), true)) {
			// Line form: time, level letter, file, function, then the text, as in "<time> W Foo
			// bar: text".
			writer.write(time + " " + level + " " + file + " " + function + ": " + text + "\n");
		} catch (IOException e) {
			Log.w(tag, "trace not written: " + e);
		}
	}

	public static void deleteJavaLog(String tag) {
		if (LogFolder != null)
			logFile(tag).delete();
	}

	/** Appends the tag's log to the file at path, so several traces can share one file. */
	public static void extractJavaLog(String tag, String path) {
		// Nothing is extracted when the folder isn't set or the tag has no file yet, and the
		// target file is then left untouched.
		if (LogFolder == null || !logFile(tag).exists())
			return;
		try {
			// CREATE with APPEND adds to an existing target rather than replacing it, so its
			// earlier content stays first.
			Files.write(new File(path).toPath(), Files.readAllBytes(logFile(tag).toPath()),
					StandardOpenOption.CREATE, StandardOpenOption.APPEND);
		} catch (IOException e) {
			Log.w(tag, "trace not extracted: " + e);
		}
	}

	public static void e(String tag, String file, String function, String text) {
		// Logcat gets the line even when file tracing is off; write then decides whether a file
		// copy is made.
		Log.e(tag, file + " " + function + ": " + text);
		write(tag, 'E', file, function, text);
	}

	public static void w(String tag, String file, String function, String text) {
		Log.w(tag, file + " " + function + ": " + text);
		write(tag, 'W', file, function, text);
	}

	public static void i(String tag, String file, String function, String text) {
		Log.i(tag, file + " " + function + ": " + text);
		write(tag, 'I', file, function, text);
	}

	public static void d(String tag, String file, String function, String text) {
		Log.d(tag, file + " " + function + ": " + text);
		write(tag, 'D', file, function, text);
	}

	public static void v(String tag, String file, String function, String text) {
		Log.v(tag, file + " " + function + ": " + text);
		write(tag, 'V', file, function, text);
	}
}
