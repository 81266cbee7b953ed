package com.fenrovex.profile;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.Statement;
import java.util.HashMap;
import java.util.Map;

/**
 * Turns card numbers into tokens and back. The pairs live in pan_tokens of PDUser and are loaded
 * once into two maps; a card number without a token gets a new one, stored and committed.
 */
public class PanTokens {

	private static Map<String, String> pansByToken = null;
	private static Map<String, String> tokensByPan = null;

	private synchronized static void loadTokens() {
		if (pansByToken == null) {
			try {
				Map<String, String> byToken = new HashMap<String, String>();
				Map<String, String> byPan = new HashMap<String, String>();
				Statement stat = ConnectionHelper.getConnection(DataBase.PDUser).createStatement();
				ResultSet rs = stat.executeQuery("select pan, token from pan_tokens");
				while (rs.next()) {
					byPan.put(rs.getString(1), rs.getString(2));
					byToken.put(rs.getString(2), rs.getString(1));
				}
				rs.close();
				stat.close();
				tokensByPan = byPan;
				pansByToken = byToken;
			} catch (Exception e) {
				throw new RuntimeException(e);
			}
		}
	}

	/**
	 * Null for an unknown token.
	 */
	public synchronized static String getPan(String token) {
		loadTokens();
		return pansByToken.get(token);
	}

	public synchronized static String getToken(String pan) {
		loadTokens();
		String token = tokensByPan.get(pan);
		if (token == null && pan != null) {
			do {
				token = String.format("%08d%08d", MiscFunctions.randomNumber(0, 99999999),
						MiscFunctions.randomNumber(0, 99999999));
			} while (pansByToken.containsKey(token));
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
			tokensByPan.put(pan, token);
			pansByToken.put(token, pan);
		}
		return token;
	}
}
