/*
 * Loads balances in cents, keyed by card number, for rows maintained within the last two days,
 * into a map once at construction and answers lookups from it. The caller owns and closes the
 * connection.
 */
package com.fenrovex.profile;

import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.Statement;
import java.util.HashMap;
import java.util.Map;

public class ProfileBalances {

	private Map<String, Integer> balances = new HashMap<String, Integer>();

	public ProfileBalances(Connection conn) throws Exception {
		Statement stat = conn.createStatement();
		try {
			// sysdate - 2 means two days before now. A card number that appears twice keeps the
			// last row read, and a NULL balance is stored as 0 by getInt.
			ResultSet rs = stat.executeQuery("select pan,balance_cents from ProfileBalances where maintain_date > (sysdate - 2)");
			while (rs.next())
				balances.put(rs.getString(1), rs.getInt(2));
			rs.close();
		} finally {
			stat.close();
		}
	}

	/**
	 * Returns null for a card number that was not loaded.
	 */
	public Integer getBalance(String pan) {
		return balances.get(pan);
	}

	public static void main(String[] args) throws Exception {
		Connection conn = ConnectionHelper.getConnection(DataBase.TEST01D);
		ProfileBalances bals = new ProfileBalances(conn);
		System.out.println("size=" + bals.balances.size());
		System.out.println("value  :" + bals.getBalance("0000000000000000"));
		conn.close();
	}
}
