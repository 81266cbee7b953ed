/*
 * Opens a JDBC connection from the TEST01D.url system property or a built-in default, counts the
 * rows of dashaccountinfo, prints the count, then closes the result set, statement and connection
 * in reverse order.
 */
package com.fenrovex.profile;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.ResultSet;
import java.sql.Statement;

public class DBTest {

	public static void main(String[] args) throws Exception {

		Connection conn = DriverManager.getConnection(
				System.getProperty("TEST01D.url", "jdbc:oracle:thin:@db3.example:3001:TEST01D"),
				"dbuser3", "<password>");
		Statement stat = conn.createStatement();
		ResultSet rs = stat
				.executeQuery("select count(*) from dashaccountinfo");
		rs.next();
		System.out.println("count=" + rs.getInt(1));

		rs.close();
		stat.close();
		conn.close();

	}
}
