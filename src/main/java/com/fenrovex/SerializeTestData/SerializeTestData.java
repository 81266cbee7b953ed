package com.fenrovex.SerializeTestData;

import com.fenrovex.profile.ConnectionHelper;
import com.fenrovex.profile.DataBase;

import java.io.InputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.OutputStream;
import java.sql.CallableStatement;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.Types;
import java.util.Date;

import oracle.sql.BLOB;

import org.apache.log4j.LogManager;
import org.apache.log4j.Logger;

/**
 * Writes objects as serialized BLOBs into data_io and reads them back. All instances share one
 * static connection and two static statements, and every use of them happens under the class lock.
 */
public class SerializeTestData {

    Logger logger = LogManager.getLogger(SerializeTestData.class);


    /**
     * A single DB connection shared by all instances of this class.
     */
    private static Connection conn = null;

    public SerializeTestData() {
        this.logger.info("IN SERIALORACLE CONSTRUCTOR");
        System.out.println("IN SERIALORACLE CONSTRUCTOR");
        try {

            // The class lock makes concurrent constructors create the connection only once. Later
            // instances reuse it and never open their own.
            synchronized (SerializeTestData.class) {
                if (conn == null) {
                    logger.info("CREATING DB CONNECTION");
                    System.out.println("CREATING DB CONNECTION");
                    conn = ConnectionHelper.getPrivateConnection(DataBase.TEST01D);
                    // Auto-commit is off so that the insert and the BLOB contents written
                    // afterwards become visible together, at the single commit in serializeData.
                    conn.setAutoCommit(false);
                }
            }
        } catch (Exception ex) {
            // If getPrivateConnection throws, conn stays null, so the next constructor call tries
            // again.
            throw new RuntimeException(ex);
        }
    }
    
    /**
     * CallableStatement object that writes test data to the database.
     */
    private static CallableStatement writeDataStmt = null;
    
    /**
     * SQL statement used to write data to the database, includes the returning clause.
     */
    final static String writeDataSQL = "BEGIN "
            + "  INSERT INTO data_io(testClass_name, input_time, id, object) "
            + "  VALUES (?, systimestamp at time zone 'UTC', ?, empty_blob()) "
            + "  RETURN object INTO ?; "
            + "END;";
    
    /**
     * Serializes an object and associates the object with a specific id,
     * so you can lookup the object associated with the id using {@link #deserializeData(java.lang.String, java.lang.String) deserialize}
     * method later on.
     *
     * @param o object to save to the database
     * @param id to use when reading data of this class
     */
    public void serializeData(Object o, String id) throws Exception {
        // The statement is shared, so the lock keeps one caller's parameters from being
        // overwritten by another's between setting them and executing.
        synchronized (SerializeTestData.class) {
            
            // prepare the statement only the first time
            if (writeDataStmt == null) {
                writeDataStmt = conn.prepareCall(writeDataSQL);
            }
            
            // deserializeData matches on this exact string. A caller must pass the canonical name,
            // which for a nested class differs from getName(). A null object throws here, before
            // anything is inserted.
            writeDataStmt.setString(1, o.getClass().getCanonicalName());
            writeDataStmt.setString(2, id);
            // Receives the locator of the empty_blob() just inserted. The serialized bytes are
            // streamed into that locator after the insert runs.
            writeDataStmt.registerOutParameter(3, Types.BLOB);
            
            logger.info("ATTEMPTING TO WRITE TEST DATA INTO DATABASE");
            writeDataStmt.executeUpdate();
            
            // write the object into the database
            BLOB blob = (BLOB) writeDataStmt.getBlob(3);
            OutputStream os = blob.getBinaryOutputStream();
            try {
                ObjectOutputStream oop = new ObjectOutputStream(os);
                oop.writeObject(o);
                oop.flush();
                
                // close the streams
                oop.close();
                os.close();
            } catch (Exception ex) {
                // Closes the blob stream and rolls the insert back, so the next commit on the
                // shared connection leaves no row with an empty or partial blob.
                try {
                    os.close();
                } catch (Exception closeEx) {
                }
                conn.rollback();
                throw ex;
            }
            
            // Commits only after the streams are closed.
            conn.commit();
        }
        // Logs the name of this class, not the stored object's class.
        logger.info("DONE WRITING TEST DATA INTO DATABASE" + this.getClass().getCanonicalName());
    }

    /**
     * PreparedStatement object that reads test data from the database.
     */
    private static PreparedStatement readPS = null;
    
    /**
     * SQL statement used to read data from the database, selects using 
     * the id and the canonical name of the object.
     */
    final static String readDataSql = "Select object, input_time from data_io where id = ? and testClass_Name = ? ORDER BY input_time desc";

    /**
     * Retrieve an object form the data base associated with the id and of the
     * canonical class name.
     *
     * @param testClassName canonical name of the test class
     * @param id that was used to store the object of the test class when it was
     * used last version
     * @return the latest version if the id and class name are correct
     * @throws Exception
     */
    public synchronized Object[] deserializeData(String testClassName, String id) throws Exception {
        // Returns null when no row matches. Otherwise returns a two-element array of the object
        // and its insert time. Only the newest row counts, because rows are ordered by input_time
        // descending.
        Object[] rv = null;

        synchronized (SerializeTestData.class) {
            
            if (readPS == null) {
                readPS = conn.prepareStatement(readDataSql);
            }
            readPS.setString(1, id);
            readPS.setString(2, testClassName);
            
            
            logger.info("ATTEMPTING TO READ DATA FROM DATABASE");
            ResultSet rs = readPS.executeQuery();
            
            if(!rs.next()) {
                rs.close();
                return null; // nothing returned
            }

            InputStream is = rs.getBlob(1).getBinaryStream();
            ObjectInputStream oip = null;
            try {
                oip = new ObjectInputStream(is);
                rv = new Object[2];
                rv[0] = oip.readObject();
                // input_time was set by the database at insert, as systimestamp converted to UTC.
                rv[1] = new Date(rs.getTimestamp(2).getTime());
                logger.info("DONE READING DATA FROM DATABASE");
                oip.close();
            } catch (Exception ex) {
                logger.error("CAUGHT ERROR TRYING TO READ DATA FROM DATABASE", ex);
                
                // The exception is rethrown after logging, so the partly filled rv is never
                // returned.
                throw ex;
            } finally {
                is.close();
                rs.close();
            }
        }

        return rv;
    }

}
