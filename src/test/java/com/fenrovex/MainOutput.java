package com.fenrovex;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;

/** Test helper: runs a piece of code and returns what it printed to System.out. */
public class MainOutput {

	public interface Main {
		void run() throws Throwable;
	}

	public static String of(Main main) throws Throwable {
		PrintStream old = System.out;
		ByteArrayOutputStream buf = new ByteArrayOutputStream();
		System.setOut(new PrintStream(buf, true, "UTF-8"));
		try {
			main.run();
		} finally {
			System.setOut(old);
		}
		return buf.toString("UTF-8");
	}
}
