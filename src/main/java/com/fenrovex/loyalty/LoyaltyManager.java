/*
 * Hands out test loyalty accounts from two tables: ghost accounts, which are marked used once
 * handed out, and grouped accounts, which rotate by last use. Each lookup opens its own private
 * connection, selects a row, updates it, commits and closes. On failure it rolls back, closes the
 * connection and rethrows the error wrapped in a RuntimeException, so callers get either a result
 * or an unchecked exception.
 */
package com.fenrovex.loyalty;

import com.fenrovex.profile.ConnectionHelper;
import com.fenrovex.profile.DataBase;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.Statement;

public class LoyaltyManager{
	
	public static String getPendingAccount(){
			Connection conn = null;
			Statement stat = null;
			ResultSet rs   = null;
			String loyaltyNumber = null;
			try{
					conn = ConnectionHelper.getPrivateConnection(DataBase.TEST01D);
					stat = conn.createStatement();
					// With no ORDER BY, which unused row comes first is up to the database;
					// setting used_date below keeps that row out of later calls.
					rs = stat.executeQuery("select loyalty_number from ghostaccounts where used_date is null");
					if (rs.next()){
						loyaltyNumber = rs.getString(1);
						PreparedStatement update = conn.prepareStatement("update ghostaccounts set used_date=sysdate where loyalty_number=?");
						update.setString(1, loyaltyNumber);
						update.executeUpdate();
						update.close();
					}
					rs.close();
					stat.close();
					conn.commit();
					conn.close();
					return loyaltyNumber;
			}catch(Exception ex){
					// Errors while rolling back or closing are swallowed, so the exception that is
					// rethrown is the original one.
					if (conn != null) try { conn.rollback(); conn.close(); } catch (Exception closeEx) {}
					throw new RuntimeException(ex);
			}
	}

	
	public static LostStolenLoyalty_DTO getLostAccount(){
		String[] cards = getAccounts("Lost");
		LostStolenLoyalty_DTO dto = null;
		// getAccounts returns either null or a two-element array; cards[1] may still be null when
		// old_loyalty_number is NULL.
		if (cards != null && cards.length == 2) {
			dto = new LostStolenLoyalty_DTO();
			dto.setNewAccountNumber(cards[0]);
			dto.setOldAccountNumber(cards[1]);
		}
		return dto;
	}
	
	public static MergedAccounts_DTO getMergedAccount(){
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
	private static String[] getAccounts(String group){
		Connection conn = null;
		PreparedStatement stat = null;
		ResultSet rs   = null;
		String[] cards = null;
		try{
			conn = ConnectionHelper.getPrivateConnection(DataBase.TEST01D);
			// Ascending last_used picks the least recently used account, and the update stamps it
			// with the current UTC time. With accounts A used earlier and B used later, one call
			// returns A and moves it behind B, so the next call returns B.
			stat = conn.prepareStatement("select loyalty_number, old_loyalty_number from loyaltyaccounts where group_name=? order by last_used");
			stat.setString(1, group);
			rs = stat.executeQuery();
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
			stat.close();
			conn.commit();
			conn.close();
			return cards;
	}catch(Exception ex){
			if (conn != null) try { conn.rollback(); conn.close(); } catch (Exception closeEx) {}
			throw new RuntimeException(ex);
	}
	}	
		
	public static String getActiveAccountWithTransactions() {
	 	String ln = null;
		// Only the loyalty_number column is used here, and the old number is ignored.
		String[] cards = getAccounts("HasTransactions");
		if (cards != null && cards[0] != null)
			ln = cards[0];
		return ln;
	}
	
	public static String getActiveAccountWithoutTransactions() {
	 	String ln = null;
		String[] cards = getAccounts("NoTransactions");
		if (cards != null && cards[0] != null)
			ln = cards[0];
		return ln;
	}
	
	public static void main(String[] args) {
		String card = getActiveAccountWithoutTransactions();
		System.out.println("card=" + card);
	}

}
