package com.fenrovex.miscfunctions;

import com.fenrovex.profile.ConnectionHelper;
import com.fenrovex.profile.DataBase;

import java.sql.Connection;
import java.sql.PreparedStatement;

import org.apache.log4j.Logger;

/**
 * Provides a mechanism to write out to the ProcessingLog table.
 * The caller can add details to the note to further specify the type
 *
 */
public class ProcessingLog {

	private static Logger log = Logger.getLogger( ProcessingLog.class );
	
	// Standard messages to select among
	public enum LOG_TYPE {STARTING, COMPLETED_SUCCESSFULLY, COMPLETED_WITH_ERRORS, CAUGHT_EXCEPTION, INFO, WORK_REQUIRED }
	
	/**
	 * Writes a note to the Processing log, with a generated log message based on the log type.
	 * @param process 
	 * @param logType
	 */
	public static void writeNote( String process, LOG_TYPE logType ) {
		writeNote( process, logType, null );
	}
	
	/**
	 * Writes a note to the Processing log, with a generated log message based on the log type.
	 * @param process 
	 * @param logType
	 * @param extraNote appended to the log type when not empty
	 */
	public static void writeNote( String process, LOG_TYPE logType, String extraNote ) {
		Connection conn = null;
		PreparedStatement stat = null;
		try {
			conn = ConnectionHelper.getPrivateConnection( DataBase.TEST01D );
			String note = logType.toString();
			// A null or empty extraNote leaves just the enum name, e.g. "INFO". Otherwise they are
			// joined with one space, e.g. "INFO batch 3".
			if ( extraNote != null && extraNote.length() > 0 ) {
				note = note + " " + extraNote;
			}
			// event_dt is taken by the database in UTC, not from this JVM's clock.
			String sql = "insert into processing_log (event_dt,process, lognote) values(systimestamp at time zone 'UTC',?,?)";
			stat = conn.prepareStatement( sql );
			stat.setString( 1, process );
			stat.setString( 2, note );
			stat.execute();
			conn.commit();
		} catch ( Exception ex ) {
			log.error( "Failed writing ProcessingLog " + ex.getMessage(), ex );
		} finally {
			try {
				if ( stat != null ) {
					stat.close();
				}
				if ( conn != null ) {
					conn.close();
					conn = null;
				}
			} catch ( Exception ex ) {}
		}
	}

}
