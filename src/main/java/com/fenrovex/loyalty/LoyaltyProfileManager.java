/*
 * Offers the same account lookups as LoyaltyManager but through one connection and statement held
 * in static fields, with auto-commit off. getPendingAccount and getAccounts are static
 * synchronized, so on that shared connection one thread's select, update and commit cannot
 * interleave with another's. Each success ends with an explicit commit. Failures are rethrown
 * wrapped in a RuntimeException.
 */
package com.fenrovex.loyalty;

import com.fenrovex.profile.ConnectionHelper;
import com.fenrovex.profile.DataBase;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;

/**
 * conn and stat are static but set by the constructor. A static method called before any instance
 * exists creates one first, and each new instance replaces the shared connection.
 */
public class LoyaltyProfileManager {
	private static Connection conn = null;
	private static Statement stat = null;
	/**
	 * Turning auto-commit off makes each select and its update take effect together at the
	 * method's explicit commit. If setup fails, the error is rethrown unchecked.
	 */
	public LoyaltyProfileManager() {
		conn = ConnectionHelper.getConnection(DataBase.TEST01D);
		try {
			conn.setAutoCommit(false);
			stat = conn.createStatement();
		} catch (Exception ex) {
			System.out.println("Caught Exception opening connection: " + ex.getMessage());
			ex.printStackTrace();
			throw new RuntimeException(ex);
		}
	}

	public synchronized static String getPendingAccount() {
		ResultSet rs   = null;
		String loyaltyNumber = null;
		// The new instance is discarded; constructing it only fills the static conn and stat.
		if (stat == null) new LoyaltyProfileManager();
		try{
			rs = stat.executeQuery("select loyalty_number from ghostaccounts where used_date is null");
			if (rs.next()){
				loyaltyNumber = rs.getString(1);
				PreparedStatement update = conn.prepareStatement("update ghostaccounts set used_date=sysdate where loyalty_number=?");
				update.setString(1, loyaltyNumber);
				update.executeUpdate();
				update.close();
			}
			rs.close();
			conn.commit();
			return loyaltyNumber;
		}catch(Exception ex){
			throw new RuntimeException(ex);
		}
	}


	public static LostStolenLoyalty_DTO getLostAccount() throws SQLException{
		String[] cards = getAccounts("Lost");
		LostStolenLoyalty_DTO dto = null;
		if (cards != null && cards.length == 2) {
			dto = new LostStolenLoyalty_DTO();
			dto.setNewAccountNumber(cards[0]);
			dto.setOldAccountNumber(cards[1]);
		}
		return dto;
	}

	public static MergedAccounts_DTO getMergedAccount() throws SQLException {
		String[] cards = getAccounts("Merge");
		MergedAccounts_DTO dto = null;
		if (cards != null && cards.length == 2) {
			dto = new MergedAccounts_DTO();
			dto.setLoyaltyNumber(cards[0]);
			dto.setVictimLoyaltyNumber(cards[1]);
		}
		return dto;
	}

	//array of new and old, if any
	private synchronized static String[] getAccounts(String group) throws SQLException{
		ResultSet rs   = null;
		String[] cards = null;
		if (stat == null) new LoyaltyProfileManager();
		try{
			// A fresh query is prepared on the shared connection for each call and closed
			// afterwards, so only conn and stat persist between calls.
			PreparedStatement query = conn.prepareStatement("select loyalty_number, old_loyalty_number from loyaltyaccounts where group_name=? order by last_used");
			query.setString(1, group);
			rs = query.executeQuery();
			// Picks the least recently used row of the group and stamps it with the current UTC
			// time, so repeated calls cycle through the group.
			if (rs.next()) {
				cards = new String[2];
				cards[0] = rs.getString(1);
				cards[1] = rs.getString(2);
				PreparedStatement update = conn.prepareStatement("update loyaltyaccounts set last_used=systimestamp at time zone 'UTC' where loyalty_number=?");
				update.setString(1, cards[0]);
				update.executeUpdate();
				update.close();
			}
			rs.close();
			query.close();
			conn.commit();
			return cards;
		}catch(Exception ex){
			throw new RuntimeException(ex);
		}
	}	

	public static String getActiveAccountWithTransactions() throws SQLException {
		String ln = null;
		String[] cards = getAccounts("HasTransactions");
		if (cards != null && cards[0] != null)
			ln = cards[0];
		return ln;
	}

	public static String getActiveAccountWithoutTransactions() throws SQLException {
		String ln = null;
		String[] cards = getAccounts("NoTransactions");
		if (cards != null && cards[0] != null)
			ln = cards[0];
		return ln;
	}

	/**
	 * Two calls in a row show the rotation: with more than one Merge row the second result differs
	 * from the first, and with one row it repeats.
	 */
	public static void main(String[] args) throws SQLException {
		new LoyaltyProfileManager();
		MergedAccounts_DTO card = getMergedAccount();
		System.out.println("card=" + card);
		MergedAccounts_DTO card2 = getMergedAccount();
		System.out.println("card=" + card2);
	}

}
