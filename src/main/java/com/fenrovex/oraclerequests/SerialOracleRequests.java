/*
 * Passes serialized Java objects between processes through two Oracle tables. A producer calls
 * writeRequest to insert a row into external_requests with a time-based id, a priority and a BLOB
 * holding the object. A consumer calls readRequest to take the first unstarted row in its
 * SERVER_TYPE's priority band and stamp its start_time, then calls writeResponse to store the
 * reply under the same id in external_responses and mark the request complete. The producer polls
 * readResponse with that id until a reply appears or its timeout passes. Each instance owns one
 * connection with auto-commit off and keeps lazily prepared statements in unsynchronized fields.
 */
package com.fenrovex.oraclerequests;

import com.fenrovex.profile.MiscFunctions;

import java.io.InputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.OutputStream;
import java.sql.CallableStatement;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;

import oracle.sql.BLOB;

import org.apache.log4j.Logger;

/**
 * Provides a simple serialized persistent queueing ability between multiple computers using an Oracle database table
 */

public class SerialOracleRequests {
	
	/**
	 * Each value picks a priority band in getReadRequestSQL; TSYS_TEST and ADM_TEST both read the
	 * 50–59 band.
	 */
	public static enum SERVER_TYPE {TSYS, TSYS_TEST, ADM, ADM_TEST, CHORDIANT, TELUS};

	private static Logger log = Logger.getLogger(SerialOracleRequests.class);
	
	private Connection conn = null;
	private SERVER_TYPE serverType = null;

	/**
	 * Inserts the row with an empty BLOB and returns its locator through the third parameter, so
	 * the object can be streamed into the row afterwards within the same transaction.
	 */
	static final String writeRequestSQL = 
		"BEGIN " +
			"  INSERT INTO external_requests(id, priority, insert_time, request) " +
			"  VALUES (?, ?, systimestamp at time zone 'UTC', empty_blob()) " +
			"  RETURN request INTO ?; " +
		"END;";
	
	/**
	 * Auto-commit is off, so every write method here must commit or roll back itself; any
	 * connection failure is rethrown unchecked. With a null type, as from the no-arg constructor,
	 * writes still work but readRequest fails, because switching on a null enum throws
	 * NullPointerException.
	 */
	public SerialOracleRequests(SERVER_TYPE _serverType)
	{
		this.serverType = _serverType;
		try{
			conn = DriverManager.getConnection(System.getProperty("TEST01D.url", "jdbc:oracle:thin:@oracle-db.example:4155/TEST01D_SVC"), "TEST_OWNER", "PASSWORD_PLACEHOLDER");
			conn.setAutoCommit(false);
		}
		catch (Exception ex){ throw new RuntimeException(ex); }
	}

	public SerialOracleRequests(){ this(null); }
	
	private CallableStatement writeReqStmt = null;
	/**
	 * Static, so it is shared by all instances; it holds the last id handed out so that two calls
	 * in the same millisecond get different ids.
	 */
	private static long lastId = -1;
	/**
	 * The id is the current time in milliseconds; a second call within the same millisecond T
	 * sleeps 10 ms and takes roughly T+10. The priority must fall in a band that some reader
	 * selects (0–9, 10–19, 20–29, 50–59 or 60–69), or the row is never read.
	 */
	public long writeRequest(Object obj, int priority) throws Exception{
		long id = System.currentTimeMillis();
		if(id == lastId){
			MiscFunctions.sleep(10);
			id = System.currentTimeMillis();
		}
		lastId = id;
		String className = obj.getClass().getName();
		
		// Prepared once per instance and reused; all three parameters are rebound on every call.
		if(writeReqStmt == null) writeReqStmt = conn.prepareCall(writeRequestSQL);
		log.info("Entering writeRequest priority=" + priority + " id=" + id + " className=" + className + " obj=" + obj);
		writeReqStmt.setLong(1, id);
		writeReqStmt.setInt(2, priority);
		writeReqStmt.registerOutParameter(3, oracle.jdbc.OracleTypes.BLOB);
		writeReqStmt.executeUpdate();

		// The row is inserted but not yet committed at this point, so rolling back on a
		// serialization failure removes it before the exception is rethrown.
		try {
			BLOB blob = (BLOB)writeReqStmt.getBlob(3);
			OutputStream os = blob.setBinaryStream(1);
			ObjectOutputStream oop = new ObjectOutputStream(os);
			oop.writeObject(obj);
			oop.flush();
			oop.close();
			os.close();
		} catch (Exception ex) {
			conn.rollback();
			throw ex;
		}

		// Readers see the row only after this commit, which happens once the object has been fully
		// written into the BLOB.
		conn.commit();
		
		log.info("Exiting writeRequest id=" + id);
		System.out.println("Done serializing: " + className );
		return id;
		
	}
	
	// 0 is highest, 9 is lowest
	private String getReadRequestSQL(){
		String rv = null;
		switch(serverType){
		case TSYS:
			rv = "SELECT id, request FROM external_requests where start_time is null and priority >= 0 and priority <=9 ORDER BY priority, id";
			break;
		case TSYS_TEST:
			rv = "SELECT id, request FROM external_requests where start_time is null and priority >= 50 and priority <=59 ORDER BY priority, id";
			break;
		case ADM:
			rv = "SELECT id, request FROM external_requests where start_time is null and priority >= 10 and priority <=19 ORDER BY priority, id";											
			break;
		case ADM_TEST:
			rv = "SELECT id, request FROM external_requests where start_time is null and priority >= 50 and priority <=59 ORDER BY priority, id";
			break;
		case CHORDIANT:
			rv = "SELECT id, request FROM external_requests where start_time is null and priority >= 20 and priority <=29 ORDER BY priority, id";
			break;
		case TELUS:
			rv = "SELECT id, request FROM external_requests where start_time is null and priority >= 60 and priority <=69 ORDER BY priority, id";
			System.out.println("Requ Type Telus " + rv);
			break;
		}
		return rv;
	}
	private PreparedStatement readPS = null;
	private PreparedStatement updatePS = null;
	
	static final String writeResponseSQL = 
		"BEGIN " +
		"  INSERT INTO external_responses(id, obj_name, obj_value) " +
		"  VALUES (?, ?, empty_blob()) " +
		"  RETURN obj_value INTO ?; " +
		"END;";
	
	/**
	 * Returns an array of Object with two entries: the id of the request and the object in the request
	 */
	
	public Object[] readRequest() throws Exception{
		
		if(readPS == null) readPS = conn.prepareStatement(getReadRequestSQL());
		if(updatePS == null) updatePS = conn.prepareStatement(SerialOracleRequests.updateReadReqSQL);
		
		ResultSet rs = readPS.executeQuery();
		// Returns null when no unstarted request exists in the band.
		if (!rs.next()){ return null; }
		Object[] rv = new Object[2];
		rv[0] = rs.getLong(1);
		InputStream is = rs.getBlob(2).getBinaryStream();
		ObjectInputStream oip = new ObjectInputStream(is);
		// A row whose object cannot be deserialized is still marked as started below, so it is not
		// offered again; the caller gets null, just as for an empty queue.
		boolean readFailed = false;
		try{
			rv[1] = oip.readObject();
		} catch(Exception ex){ 
			readFailed = true;
            log.error("Unable to readObject", ex);
		}
		oip.close();
		is.close();

		// Setting start_time takes the row out of the read query's results.
		updatePS.setLong(1, (Long) rv[0]);
		updatePS.executeUpdate();
		
		conn.commit();
		
		log.info("Done readRequest id=" + rv[0] + " obj=" + rv[1]);
		if(readFailed) return null;
		return rv;
	}


    /**
     * Returns an array of Object with two entries: the id of the request and the object in the request
     * @param id of the request
     */
    public Object[] readOnlyRequest(String id) throws Exception{
        // Looks a request up by id without touching start_time; the statement is prepared per call
        // and closed before each return.
        PreparedStatement ps = conn.prepareStatement("SELECT id, request FROM external_requests where id=?");
        ps.setString(1,id);
        ResultSet rs = ps.executeQuery();
        if (!rs.next()){ ps.close(); return null; }
        Object[] rv = new Object[2];
        rv[0] = rs.getLong(1);
        InputStream is = rs.getBlob(2).getBinaryStream();
        ObjectInputStream oip = new ObjectInputStream(is);
        rv[1] = oip.readObject();
        oip.close();
        is.close();
        ps.close();
        return rv;
    }

	static final String updateReadReqSQL = 
		"UPDATE external_requests SET start_time=systimestamp at time zone 'UTC' WHERE id=?";
	static final String updateCompletedReqSQL = 
		"UPDATE external_requests SET completion_time=systimestamp at time zone 'UTC', status='SUCCESS' WHERE id=?";
	private CallableStatement writeRespStmt = null;
	private PreparedStatement updateCompletedStmt = null;

	static final String readResponseSQL = "SELECT obj_value FROM external_responses WHERE id = ?";
	/**
	 * Stores the reply's class name and serialized object under the request id, then sets
	 * completion_time and status SUCCESS in the same transaction; on any failure both are rolled
	 * back and the exception is rethrown.
	 */
	public long writeResponse(long id, Object obj) throws Exception{
		try {
			String className = obj.getClass().getName();
			
			// Both statements are prepared together, so checking only writeRespStmt is enough.
			if(writeRespStmt == null){
				writeRespStmt = conn.prepareCall(writeResponseSQL);
				updateCompletedStmt = conn.prepareStatement(updateCompletedReqSQL);
			}
	
			writeRespStmt.setLong(1, id);
			writeRespStmt.setString(2, className);
			writeRespStmt.registerOutParameter(3, oracle.jdbc.OracleTypes.BLOB);
			writeRespStmt.executeUpdate();
	
			BLOB blob = (BLOB) writeRespStmt.getBlob(3);
			OutputStream os = blob.setBinaryStream(1);
			ObjectOutputStream oop = new ObjectOutputStream(os);
			oop.writeObject(obj);
			oop.flush();
			oop.close();
			os.close();
			
			updateCompletedStmt.setLong(1, id);
			updateCompletedStmt.execute();
	
			conn.commit();
			log.info("Done writeResponse id=" + id + " className=" + className + " obj=" + obj);
			System.out.println("Done serializing: " + className );
		}catch (Exception e){
			e.printStackTrace();
			conn.rollback();
			throw e;
		}
		return id;
	}
	
	private PreparedStatement readRespPS = null;
	/**
	 * Does a single non-blocking check and returns null when no response row exists yet.
	 */
	public Object readResponse(long id) throws Exception{
		if(readRespPS == null) readRespPS = conn.prepareStatement(readResponseSQL);
		readRespPS.setLong(1, id);
		System.out.println("id=" + id );
		log.info("Checking for response id=" + id);
		ResultSet rs = readRespPS.executeQuery();
		if (!rs.next()){ 
			log.info("Did not find response id=" + id);
			return null; 
		}
		log.info("Found response id=" + id);
		InputStream is = rs.getBlob(1).getBinaryStream();
		ObjectInputStream oip = new ObjectInputStream(is);
		Object resp = oip.readObject();
		System.out.println("read " + resp.getClass().getName());
		log.info("Response className=" + resp.getClass().getName() + " obj=" + resp);
		oip.close();
		is.close();
		return resp;
	}
	/**
	 * Polls once a second until a response exists or the deadline passes; for example, a 3000 ms
	 * timeout checks at about 0, 1, 2 and 3 seconds before throwing CTFSRemoteCallTimeout. A zero
	 * or negative timeout checks only once.
	 */
	public Object readResponse(long id, long timeoutMSec) throws Exception{
		long cutoffTime = System.currentTimeMillis() + timeoutMSec;
		Object resp = readResponse(id);
		while(resp == null && System.currentTimeMillis() < cutoffTime){
			MiscFunctions.sleep(1000);
			resp = readResponse(id);
		}
		if(resp == null) throw new CTFSRemoteCallTimeout("Timeout waiting for response to id=" + id);
		return resp;
	}
	
	/**
	 * Closes only the connection; a failure is printed, not thrown.
	 */
	public void close(){
		if(conn != null) try {
			conn.close();
		} catch (SQLException e) {
			e.printStackTrace();
		}
	}
}
