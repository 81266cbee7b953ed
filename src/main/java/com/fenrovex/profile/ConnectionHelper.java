/*
 * Hands out JDBC connections for each DataBase, opening them on first use and caching them per
 * thread, so a thread keeps reusing its own connection to a database until that connection is
 * closed here. getConnection reuses, newConnection replaces and getActiveConnection only looks up.
 * The close methods evict entries from the calling thread's cache, and getPrivateConnection
 * bypasses the cache entirely. Every connection opened here has auto-commit turned off, so callers
 * must commit their own work.
 */
package com.fenrovex.profile;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.SQLException;
import java.util.HashMap;

public class ConnectionHelper {

    /**
     * Whichever synchronized accessor runs first creates this lazily; _closeConnection relies on
     * getActiveConnection having created it.
     */
    private static ConnectionHelper instance;
    /**
     * There is one map per thread, so this cache never shares a connection between threads, and a
     * thread's entries stay until it closes them.
     */
    private ThreadLocal<HashMap<DataBase, Connection>> conns = new ThreadLocal<HashMap<DataBase, Connection>>();

    /**
     * Opens a new connection on every call without caching it; any SQLException, including one
     * from setAutoCommit, is rethrown unchecked.
     */
    private static Connection _getConnection(DataBase db) {
        Connection conn = null;
        try {
            // A <name>.url system property points the database elsewhere; without it the
            // built-in connection below is used.
            String url = System.getProperty(db.name() + ".url");
            if (url != null) {
                conn = DriverManager.getConnection(url, System.getProperty(db.name() + ".user"),
                        System.getProperty(db.name() + ".password"));
            } else if (db == DataBase.PDUser) {
                conn = DriverManager.getConnection("jdbc:oracle:thin:@db1.example:4260:ccsppjx", "appuser_a", "<DB_PASSWORD_1>");
            } else if (db == DataBase.Loyalty) {
                conn = DriverManager.getConnection("jdbc:oracle:thin:@db2.example:4150:olt1ppdb", "appuser_b", "<DB_PASSWORD_2>");
            } else if (db == DataBase.TEST01D) {
                conn = DriverManager.getConnection("jdbc:oracle:thin:@db3.example:4155/TEST01D_SVC", "appuser_c", "<DB_PASSWORD_3>");
            } else if (db == DataBase.InstantCredit) {
                conn = DriverManager.getConnection("jdbc:oracle:thin:@db2.example:4150:olt1ppdb", "appuser_d", "<DB_PASSWORD_4>");
            } else if (db == DataBase.WCC1PPDB) {
                conn = DriverManager.getConnection("jdbc:oracle:thin:@db4.example:3001:wcc1ppdb", "appuser_e", "<DB_PASSWORD_5>");
            } else if (db == DataBase.CCSPPJX) {
                conn = DriverManager.getConnection("jdbc:oracle:thin:@db1.example:4260:ccsppjx", "appuser_f", "<DB_PASSWORD_6>");
            } else if (db == DataBase.q9dsdb) {
                conn = DriverManager.getConnection("jdbc:mysql://db5.example:3306/dss", "appuser_g", "<DB_PASSWORD_7>");
            } else if (db == DataBase.PDUser1) {
                conn = DriverManager.getConnection("jdbc:oracle:thin:@db6.example:4330:ccs01d", "appuser_a", "<DB_PASSWORD_8>");
            } else if (db == DataBase.CSS1PPDB) {
                conn = DriverManager.getConnection("jdbc:oracle:thin:@db7.example:4200:css1ppdb", "appuser_h", "<DB_PASSWORD_9>");
            } else {
                throw new RuntimeException("Unsupported db=" + db);
            }
            // Work done on these connections stays uncommitted until the caller commits.
            conn.setAutoCommit(false);
        } catch (SQLException e) {
            throw new RuntimeException(e);
        }
        return conn;
    }

    public static synchronized Connection getConnection(DataBase db) {
        if (instance == null) {
            instance = new ConnectionHelper();
        }
        if (instance.conns.get() == null) {
            instance.conns.set(new HashMap<DataBase, Connection>());
        }
        // A repeat call for the same database on the same thread returns the same object, even if
        // that object was closed directly rather than through _closeConnection.
        Connection conn = instance.conns.get().get(db);
        if (conn == null) {
            conn = _getConnection(db);
            instance.conns.get().put(db, conn);
        }

        return conn;
    }

    /**
     * Closes and evicts this thread's cached connection before opening a replacement, so anyone
     * still holding the old object now has a closed connection.
     */
    public static synchronized Connection newConnection(DataBase db) throws SQLException {
        if (instance == null) {
            instance = new ConnectionHelper();
        }
        if (instance.conns.get() == null) {
            instance.conns.set(new HashMap<DataBase, Connection>());
        }
        Connection conn = instance.conns.get().get(db);
        if (conn != null) {
            _closeConnection(db);
            conn = null;
        }
        if (conn == null) {
            conn = _getConnection(db);
            instance.conns.get().put(db, conn);
        }

        return conn;
    }

    /**
     * The returned Connection will not be "managed" and is the caller's
     * responsibility to close.
     */
    public static Connection getPrivateConnection(DataBase db) {
        return _getConnection(db);
    }

    private ConnectionHelper() {
    }

    /**
     * The connection also leaves the cache, so the next getConnection opens a new one.
     */
    public static void _closeConnection(DataBase db) throws SQLException {
        // This goes through getActiveConnection so that the singleton and this thread's map exist
        // before remove runs.
        Connection aliveConn = getActiveConnection(db);
        if (aliveConn != null) {
            // The entry is removed before close, so a failing close still leaves no stale entry in
            // the cache.
            instance.conns.get().remove(db);
            aliveConn.close();
        }
    }

    /**
     * Acts only on the calling thread's connections. A failed close does not stop the others; the
     * last failure is then thrown as RuntimeException.
     */
    public static void closeAllActiveDBConnections() {
        SQLException failure = null;
        for (DataBase db : DataBase.values()) {
            try {
                _closeConnection(db);
            } catch (SQLException e) {
                failure = e;
            }
        }
        if (failure != null) {
            throw new RuntimeException(failure);
        }
    }

    public static synchronized Connection getActiveConnection(DataBase db) {
        if (instance == null) {
            instance = new ConnectionHelper();
        }
        if (instance.conns.get() == null) {
            instance.conns.set(new HashMap<DataBase, Connection>());
        }
        // Returns null when this thread has not opened the database, and opens nothing. Putting
        // the found connection back leaves the map unchanged.
        Connection conn = instance.conns.get().get(db);
        if (conn != null) {
            instance.conns.get().put(db, conn);
        }
        return conn;
    }

    public static void main(String[] args) throws Exception {
        // Opens one unmanaged PDUser connection and closes it.
        Connection conn = ConnectionHelper.getPrivateConnection(DataBase.PDUser);
        conn.close();
    }
}
