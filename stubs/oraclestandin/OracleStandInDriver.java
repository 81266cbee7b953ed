/*
 * Stand-in for the project's Oracle databases, which can't be reached here: a JDBC driver for
 * jdbc:oraclestandin:<H2 database> URLs (for example jdbc:oraclestandin:./target/h2/TEST01D or
 * jdbc:oraclestandin:mem:TEST01D). Every statement goes on to H2 in Oracle mode; this class only
 * supplies what Oracle does differently for the project's SQL:
 * - the lock-expiry expression of BaseProfileManager.loadDB (15 minutes ago),
 * - executeQuery on an UPDATE or DELETE runs it and returns an empty result,
 * - closing a connection commits its open work,
 * - the PL/SQL insert returning a BLOB into an out parameter (BlobReturningCall).
 * User names and passwords are not checked. On the first connection to a database in a JVM its
 * schema, sql/<name>.sql on the classpath, is run.
 */
package oraclestandin;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.sql.CallableStatement;
import java.sql.Connection;
import java.sql.Driver;
import java.sql.DriverManager;
import java.sql.DriverPropertyInfo;
import java.sql.PreparedStatement;
import java.sql.SQLException;
import java.sql.SQLFeatureNotSupportedException;
import java.sql.Statement;
import java.util.Properties;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.logging.Logger;

public class OracleStandInDriver implements Driver {

	private static final String PREFIX = "jdbc:oraclestandin:";
	private static final Set<String> started = ConcurrentHashMap.newKeySet();

	static {
		try {
			DriverManager.registerDriver(new OracleStandInDriver());
		} catch (SQLException e) {
			throw new ExceptionInInitializerError(e);
		}
	}

	@Override
	public Connection connect(String url, Properties info) throws SQLException {
		if (!acceptsURL(url)) {
			return null;
		}
		String db = url.substring(PREFIX.length());
		String name = db.substring(Math.max(db.lastIndexOf('/'), db.lastIndexOf(':')) + 1);
		Connection h2 = DriverManager.getConnection("jdbc:h2:" + db + ";MODE=Oracle;DEFAULT_NULL_ORDERING=HIGH"
				+ (db.startsWith("mem:") ? ";DB_CLOSE_DELAY=-1" : ";AUTO_SERVER=TRUE"));
		if (started.add(db)) {
			Statement stat = h2.createStatement();
			stat.execute("RUNSCRIPT FROM 'classpath:/sql/" + name + ".sql'");
			stat.close();
		}
		return (Connection) wrap(Connection.class, h2, null, null);
	}

	/**
	 * Oracle's and H2's SQL differ here: H2 would bind "- (15/1440)" into the time zone and divide
	 * the integers to 0.
	 */
	static String translate(String sql) {
		return sql.replace("systimestamp at time zone 'UTC' - (15/1440)",
				"(systimestamp at time zone 'UTC') - (15.0/1440)");
	}

	private static boolean isUpdate(String sql) {
		String verb = sql.trim().toLowerCase();
		return verb.startsWith("update") || verb.startsWith("delete");
	}

	/**
	 * Wraps an H2 connection or statement so that the calls above behave as Oracle's do. For a
	 * statement, conn is the wrapped connection it came from and sql its prepared SQL, if any.
	 */
	private static Object wrap(Class<?> type, final Object target, final Connection conn, final String sql) {
		InvocationHandler handler = new InvocationHandler() {
			@Override
			public Object invoke(Object proxy, Method method, Object[] args) throws Throwable {
				String name = method.getName();
				String argSql = args != null && args.length > 0 && args[0] instanceof String ? (String) args[0] : null;
				if (argSql != null) {
					args[0] = argSql = translate(argSql);
				}
				if (target instanceof Statement) {
					Statement stat = (Statement) target;
					String query = argSql != null ? argSql : sql;
					if (name.equals("getConnection")) {
						return conn;
					}
					if (name.equals("executeQuery") && query != null && isUpdate(query)) {
						if (argSql == null) {
							((PreparedStatement) stat).executeUpdate();
						} else {
							stat.executeUpdate(argSql);
						}
						return stat.getConnection().createStatement().executeQuery("select 1 from dual where 1=0");
					}
				} else if (name.equals("prepareCall") && BlobReturningCall.matches(argSql)) {
					return BlobReturningCall.prepare((Connection) target, (Connection) proxy, argSql);
				} else if (name.equals("close")) {
					Connection h2 = (Connection) target;
					if (!h2.isClosed() && !h2.getAutoCommit()) {
						h2.commit();
					}
				}
				Object result;
				try {
					result = method.invoke(target, args);
				} catch (InvocationTargetException e) {
					throw e.getCause();
				}
				if (result instanceof Statement && target instanceof Connection) {
					Class<?> statementType = result instanceof CallableStatement ? CallableStatement.class
							: result instanceof PreparedStatement ? PreparedStatement.class : Statement.class;
					return wrap(statementType, result, (Connection) proxy, argSql);
				}
				return result;
			}
		};
		return Proxy.newProxyInstance(OracleStandInDriver.class.getClassLoader(), new Class<?>[] { type }, handler);
	}

	@Override
	public boolean acceptsURL(String url) {
		return url != null && url.startsWith(PREFIX);
	}

	@Override
	public DriverPropertyInfo[] getPropertyInfo(String url, Properties info) {
		return new DriverPropertyInfo[0];
	}

	@Override
	public int getMajorVersion() {
		return 1;
	}

	@Override
	public int getMinorVersion() {
		return 0;
	}

	@Override
	public boolean jdbcCompliant() {
		return false;
	}

	@Override
	public Logger getParentLogger() throws SQLFeatureNotSupportedException {
		throw new SQLFeatureNotSupportedException();
	}
}
