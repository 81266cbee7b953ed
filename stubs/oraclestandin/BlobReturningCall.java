/*
 * Stand-in, part of OracleStandInDriver: the PL/SQL block
 * BEGIN INSERT INTO t(...) VALUES (..., empty_blob()) RETURN col INTO ?; END;
 * that SerializeTestData and SerialOracleRequests prepare with prepareCall. The INSERT runs in H2
 * (empty_blob() as an empty binary) with the same ? parameters; the out parameter is an
 * oracle.sql.BLOB whose output stream, when closed, writes its bytes into col of the row just
 * inserted (found by all its other columns' values, as H2 returned them).
 */
package oraclestandin;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.lang.reflect.InvocationHandler;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.sql.CallableStatement;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import oracle.sql.BLOB;

class BlobReturningCall implements InvocationHandler {

	private static final Pattern FORM = Pattern.compile(
			"\\s*BEGIN\\s+(INSERT\\s+INTO\\s+(\\w+).*?)\\s+RETURN\\s+(\\w+)\\s+INTO\\s+\\?\\s*;\\s*END\\s*;\\s*",
			Pattern.CASE_INSENSITIVE | Pattern.DOTALL);

	private final Connection h2;
	private final Connection conn;
	private final String table;
	private final String column;
	private final PreparedStatement insert;
	private BLOB blob;

	static boolean matches(String sql) {
		return sql != null && FORM.matcher(sql).matches();
	}

	/**
	 * h2 is the H2 connection, conn the wrapped one the statement reports as its own.
	 */
	static CallableStatement prepare(Connection h2, Connection conn, String sql) throws SQLException {
		Matcher m = FORM.matcher(sql);
		m.matches();
		return (CallableStatement) Proxy.newProxyInstance(BlobReturningCall.class.getClassLoader(),
				new Class<?>[] { CallableStatement.class }, new BlobReturningCall(h2, conn, m.group(1), m.group(2), m.group(3)));
	}

	private BlobReturningCall(Connection h2, Connection conn, String insert, String table, String column) throws SQLException {
		this.h2 = h2;
		this.conn = conn;
		this.table = table;
		this.column = column;
		this.insert = h2.prepareStatement("SELECT * FROM FINAL TABLE (" + insert.replaceAll("(?i)empty_blob\\(\\)", "X''") + ")");
	}

	@Override
	public Object invoke(Object proxy, Method method, Object[] args) throws Throwable {
		String name = method.getName();
		if (name.equals("registerOutParameter")) {
			return null;
		}
		if (name.equals("getConnection")) {
			return conn;
		}
		if (name.equals("getBlob") || name.equals("getObject")) {
			return blob;
		}
		if (name.equals("execute") || name.equals("executeUpdate")) {
			ResultSet row = insert.executeQuery();
			row.next();
			blob = new RowBlob(row);
			return name.equals("execute") ? (Object) false : (Object) 1;
		}
		try {
			return method.invoke(insert, args);
		} catch (InvocationTargetException e) {
			throw e.getCause();
		}
	}

	/**
	 * The returned locator: only its output streams are supplied.
	 */
	private class RowBlob extends BLOB {

		private final String update;
		private final List<Object> key = new ArrayList<>();

		RowBlob(ResultSet row) throws SQLException {
			ResultSetMetaData meta = row.getMetaData();
			StringBuilder sql = new StringBuilder("UPDATE " + table + " SET " + column + " = ? WHERE 1=1");
			for (int i = 1; i <= meta.getColumnCount(); i++) {
				if (!meta.getColumnName(i).equalsIgnoreCase(column)) {
					sql.append(" AND ").append(meta.getColumnName(i)).append(" IS NOT DISTINCT FROM ?");
					key.add(row.getObject(i));
				}
			}
			update = sql.toString();
		}

		/**
		 * The blob was just inserted empty, so the bytes are its whole content.
		 */
		@Override
		public OutputStream setBinaryStream(long pos) {
			return new ByteArrayOutputStream() {
				@Override
				public void close() throws IOException {
					try (PreparedStatement stat = h2.prepareStatement(update)) {
						stat.setBytes(1, toByteArray());
						for (int i = 0; i < key.size(); i++) {
							stat.setObject(i + 2, key.get(i));
						}
						stat.executeUpdate();
					} catch (SQLException e) {
						throw new IOException(e);
					}
				}
			};
		}

		@Override
		public OutputStream getBinaryOutputStream() {
			return setBinaryStream(1);
		}
	}
}
