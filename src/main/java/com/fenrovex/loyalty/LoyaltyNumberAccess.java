/*
 * Finds the loyalty number for a supplementary card. The primary card is looked up in
 * PrimarySuppLinkages, which is loaded once and shared, and its token is then matched in
 * tokenloyaltymap over a private connection.
 */
package com.fenrovex.loyalty;

import com.fenrovex.miscfunctions.PrimarySuppLinkages;
import com.fenrovex.profile.ConnectionHelper;
import com.fenrovex.profile.DataBase;
import com.fenrovex.profile.PanTokens;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;

public class LoyaltyNumberAccess  {
	private static PrimarySuppLinkages linkages = null;
	/**
	 * Synchronized so that concurrent first calls create and preload the linkages only once; later
	 * calls reuse them.
	 */
	private static synchronized void loadData() {
		if (linkages == null) {
			linkages = new PrimarySuppLinkages();
			linkages.preloadData();
		}
	}
	public String getLoyaltyNumberForSupp(String suppPan) {
		loadData();
		String primaryPan = linkages.getPrimaryPan(suppPan);
		// A card with no known primary returns null without touching the database.
		if (primaryPan == null) return null;
		Connection conn = null;
		PreparedStatement stat = null;
		ResultSet rs   = null;
		String loyaltyNumber = null;
		try{
				conn = ConnectionHelper.getPrivateConnection(DataBase.TEST01D);
				stat = conn.prepareStatement("select loyalty_number from tokenloyaltymap where token=?");
				stat.setString(1, PanTokens.getToken(primaryPan));
				rs = stat.executeQuery();
				if (rs.next()) {
					loyaltyNumber= rs.getString(1);
				}
				
				rs.close();
				stat.close();
				// The query only reads, so the connection is closed without a commit.
				conn.close();
				return loyaltyNumber;
		}catch(Exception ex){
				throw new RuntimeException(ex);
		}
	}
	public static void main(String[] args) {
		LoyaltyNumberAccess lna = new LoyaltyNumberAccess();
		System.out.println("loyaltyNumber=" + lna.getLoyaltyNumberForSupp("5446141503425574"));
	}
}
