package com.fenrovex.profile;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;

/**
 * Turns card numbers into tokens and back. Each call reads pan_tokens of PDUser as it is then, so
 * pairs stored by other processes are seen; a card number without a token gets a new one, stored
 * and committed.
 */
public class PanTokens {

	/**
	 * The first column of the first row sql finds for value, or null.
	 */
	private static String lookup(String sql, String value) {
		try {
			PreparedStatement ps = ConnectionHelper.getConnection(DataBase.PDUser).prepareStatement(sql);
			ps.setString(1, value);
			ResultSet rs = ps.executeQuery();
			String found = rs.next() ? rs.getString(1) : null;
			rs.close();
			ps.close();
			return found;
		} catch (Exception e) {
			throw new RuntimeException(e);
		}
	}

	/**
	 * Null for an unknown token.
	 */
	public synchronized static String getPan(String token) {
		return lookup("select pan from pan_tokens where token = ?", token);
	}

	public synchronized static String getToken(String pan) {
		String token = lookup("select token from pan_tokens where pan = ?", pan);
		if (token == null && pan != null) {
			do {
				token = String.format("%08d%08d", MiscFunctions.randomNumber(0, 99999999),
						MiscFunctions.randomNumber(0, 99999999));
			} while (getPan(token) != null);
			try {
				Connection conn = ConnectionHelper.getConnection(DataBase.PDUser);
				PreparedStatement ps = conn.prepareStatement("insert into pan_tokens (pan, token) values (?, ?)");
				ps.setString(1, pan);
				ps.setString(2, token);
				ps.executeUpdate();
				ps.close();
				conn.commit();
			} catch (Exception e) {
				throw new RuntimeException(e);
			}
		}
		return token;
	}
}
