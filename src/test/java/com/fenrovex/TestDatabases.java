package com.fenrovex;

import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.Statement;

import com.fenrovex.profile.ConnectionHelper;
import com.fenrovex.profile.DataBase;

/**
 * Points the Oracle databases at in-memory stand-ins for this JVM and runs test SQL on them.
 */
public class TestDatabases {

	public static void useStandIns() {
		for (String db : new String[] { "TEST01D", "PDUser", "CCSPPJX" }) {
			System.setProperty(db + ".url", "jdbc:oraclestandin:mem:" + db);
		}
	}

	/**
	 * Runs the statements on db and commits.
	 */
	public static void run(DataBase db, String... statements) throws Exception {
		Connection conn = ConnectionHelper.getPrivateConnection(db);
		Statement stat = conn.createStatement();
		for (String sql : statements) {
			stat.execute(sql);
		}
		conn.commit();
		conn.close();
	}

	/**
	 * The first column of the first row, or null when there is no row.
	 */
	public static String query(DataBase db, String sql) throws Exception {
		Connection conn = ConnectionHelper.getPrivateConnection(db);
		ResultSet rs = conn.createStatement().executeQuery(sql);
		String value = rs.next() ? rs.getString(1) : null;
		conn.close();
		return value;
	}
}
