/*
 * Keeps typed text messages in the auto_whiteboard table of the TEST01D database, each stamped
 * with its insert time in epoch milliseconds. addMsg writes a row, removeNewestMsg reads the
 * latest row of one type and then deletes by that timestamp, and cleanOldMsgs purges rows older
 * than 48 hours. Each of these three methods opens and closes its own private connection, so calls
 * share nothing but the table. Failures are printed, logged at info level and rethrown to the
 * caller.
 */
package com.fenrovex.miscfunctions;

import com.fenrovex.profile.ConnectionHelper;
import com.fenrovex.profile.DataBase;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.Statement;
import java.util.Date;

import org.apache.log4j.LogManager;
import org.apache.log4j.Logger;

/** 
* Auto-whiteboard messages are stored on Test01d.
* A client calls this in order to get the latest message of a certian type and clean up all old messages.
*/
public class AutoWhiteboard {

	protected static Logger logger = LogManager.getLogger(AutoWhiteboard.class);

	public static void addMsg(String msgType, String msg)
			throws Exception {
		try {
			Connection conn = ConnectionHelper
					.getPrivateConnection(DataBase.TEST01D);
			PreparedStatement stat = conn.prepareStatement(
					"insert into auto_whiteboard (msg_type,msg_date,msg) values (?,?,?)");
			// msg_date holds milliseconds since the epoch, the value removeNewestMsg sorts on and
			// cleanOldMsgs compares against.
			long dateL = new Date().getTime();
			stat.setString(1, msgType);
			stat.setLong(2, dateL);
			stat.setString(3, msg);
			stat.executeUpdate();
			stat.close();
			conn.close();
		} catch (Throwable t) {
			// Throwable can be rethrown under "throws Exception" because t is effectively final,
			// so Java checks the rethrow against what the try body can throw.
			t.printStackTrace();
			logger.info(t);
			throw t;
		}
	}

	public static AutoWhiteboardDTO removeNewestMsg(String msgType)
			throws Exception {
		AutoWhiteboardDTO dto = new AutoWhiteboardDTO();
		Connection conn = null;
		try {
			conn = ConnectionHelper
					.getPrivateConnection(DataBase.TEST01D);
			Statement stat = conn.createStatement();
			// Newest first, so the single row read below is the latest message of msgType.
			PreparedStatement query = conn.prepareStatement(
					"select msg_type, msg_date, msg from auto_whiteboard where msg_type=? order by msg_date desc");
			query.setString(1, msgType);
			ResultSet rs = query.executeQuery();
			// Only the first row is used; when no row matches, the getters throw and the catch
			// rethrows.
			rs.next();
			dto.setMsgType(rs.getString(1));
			dto.setMsgDate(rs.getLong(2));
			dto.setMsg(rs.getString(3));
			rs.close();
			query.close();
			// The row is matched by timestamp alone, e.g. msg_date 1700000000000 gives "delete
			// from auto_whiteboard where msg_date=1700000000000".
			String sql = "delete from auto_whiteboard where msg_date="
					+ dto.getMsgDate();
			stat.executeUpdate(sql);
			// The commit makes the delete durable before the connection is closed.
			conn.commit();
			stat.close();
			conn.close();
			return dto;
		} catch (Throwable t) {
			t.printStackTrace();
			logger.info(t);
			// Close errors are swallowed so that the original throwable is the one rethrown.
			if (conn != null) try { conn.close(); } catch (Exception closeEx) {}
			throw t;
		}
	}

	public static void cleanOldMsgs() // clean all messages over 48 hrs old
			throws Exception {
		try {
			Connection conn = ConnectionHelper
					.getPrivateConnection(DataBase.TEST01D);
			Statement stat = conn.createStatement();
			// 172800000 = 48 × 60 × 60 × 1000 milliseconds; rows whose msg_date is below this
			// cutoff are deleted.
			long dateL = new Date().getTime() - 172800000L; // 48 hrs ago
			String sql = "delete from auto_whiteboard where msg_date < "
					+ dateL;
			stat.executeUpdate(sql);
			stat.close();
			conn.close();
		} catch (Throwable t) {
			t.printStackTrace();
			logger.info(t);
			throw t;
		}
	}

	/**
	 * Takes, removes and prints the newest message of type "t1".
	 */
	public static void main(String[] args) throws Throwable {
		AutoWhiteboardDTO dto = removeNewestMsg("t1");
		System.out.println(dto);
	}
}
