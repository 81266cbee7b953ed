package com.fenrovex.dss;

import static org.junit.jupiter.api.Assumptions.assumeTrue;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.net.ServerSocket;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;

import com.fenrovex.MainOutput;

/**
 * Starts the DSS stand-in (stubs/dss-mariadb.sh) on a free port for one test class, points the
 * q9dsdb.* settings at it, and gives the test its own auto-commit connection to insert rows and
 * read results back.
 */
class DssServer {
	private static Connection sql;

	static void start() throws Exception {
		assumeTrue(new File("/usr/sbin/mariadbd").exists(), "mariadb-server is not installed");
		int port;
		try (ServerSocket s = new ServerSocket(0)) { port = s.getLocalPort(); }
		String dir = Files.createTempDirectory(Paths.get("target"), "mariadb-test-").toString();
		Process p = new ProcessBuilder("bash", "stubs/dss-mariadb.sh", "" + port, dir).redirectErrorStream(true).start();
		Runtime.getRuntime().addShutdownHook(new Thread(() -> { p.destroy(); try { p.waitFor(); } catch (InterruptedException e) { } }));
		BufferedReader out = new BufferedReader(new InputStreamReader(p.getInputStream()));
		for (String line = ""; !line.equals("ready"); ) {
			if ((line = out.readLine()) == null) throw new IllegalStateException("MariaDB did not start, see " + dir);
		}
		String url = "jdbc:mysql://127.0.0.1:" + port + "/dss";
		System.setProperty("q9dsdb.url", url);
		System.setProperty("q9dsdb.user", "dss");
		System.setProperty("q9dsdb.password", "dss");
		sql = DriverManager.getConnection(url, "dss", "dss");
	}

	/** Inserts one row, the values in the table's column order. */
	static void insert(String table, Object... values) throws Exception {
		StringBuilder marks = new StringBuilder("?");
		for (int i = 1; i < values.length; i++) marks.append(",?");
		exec("insert into " + table + " values (" + marks + ")", values);
	}

	static void exec(String query, Object... args) throws Exception {
		try (PreparedStatement ps = prepare(query, args)) { ps.executeUpdate(); }
	}

	/** The first column of the first row, or null when there is no row. */
	static String one(String query, Object... args) throws Exception {
		try (PreparedStatement ps = prepare(query, args); ResultSet rs = ps.executeQuery()) {
			return rs.next() ? rs.getString(1) : null;
		}
	}

	private static PreparedStatement prepare(String query, Object... args) throws Exception {
		PreparedStatement ps = sql.prepareStatement(query);
		for (int i = 0; i < args.length; i++) ps.setObject(i + 1, args[i]);
		return ps;
	}

	/**
	 * Runs a main on a thread of its own, as a new program would, and returns what it printed. A
	 * main may close the connection ConnectionHelper keeps for its thread; the test's stays open.
	 */
	static String runMain(MainOutput.Main main) throws Throwable {
		Throwable[] failure = {null};
		Thread t = new Thread(() -> { try { main.run(); } catch (Throwable e) { failure[0] = e; } });
		String out = MainOutput.of(() -> { t.start(); t.join(); });
		if (failure[0] != null) throw failure[0];
		return out;
	}
}
