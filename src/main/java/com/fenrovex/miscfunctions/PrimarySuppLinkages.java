package com.fenrovex.miscfunctions;

import com.fenrovex.profile.ConnectionHelper;
import com.fenrovex.profile.DataBase;
import com.fenrovex.profile.PanTokens;

import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.Statement;
import java.util.HashMap;
import java.util.Map;

/**
 * A singleton map of pans to their primary pans.
 * Reads data from Account_Prim_Supp_Linkages on test01d.
 * 
 */
public class PrimarySuppLinkages {
	
	private static volatile Map<String, String> acctIDPanMap = null;			// Map of pan (primary and supp) to accountID
	private static Map<String, String> acctIDPrimaryPanMap = null;	// Map of accountID to primary pan
	
	
	
	/**   Loads the static data if it isnt already loaded, sync'd to force a single load
	 */
	private static void loadData(){
		// The maps are filled locally and set only once the load is complete, so no caller sees a
		// half-filled map and a failed load is tried again on the next call. Once acctIDPanMap is
		// set the data is never reloaded for the life of the class.
		if ( acctIDPanMap == null) {
			synchronized(PrimarySuppLinkages.class ) {
				if ( acctIDPanMap == null ) {
					Map<String, String> panMap = new HashMap<String, String>();
					Map<String, String> primaryPanMap = new HashMap<String, String>();
					Connection conn = null;
					Statement stat = null;
					try {
						conn = ConnectionHelper.getPrivateConnection( DataBase.TEST01D );
						stat = conn.createStatement();
						ResultSet rs = stat.executeQuery( "select accountid, suppcard, token from account_prim_supp_linkages" );
						while ( rs.next() ) {
							String acctID = rs.getString( 1 );
							String suppCard = rs.getString( 2 );
							String token = rs.getString( 3 );
							String pan = PanTokens.getPan( token );
							// A row with suppcard "N" is the account's primary card. If one
							// account has several, the last row read wins.
							if ( suppCard.equals( "N" ) ) {
								primaryPanMap.put(acctID, pan);
							}
							// Every pan, primary or supplementary, points to its account.
							panMap.put( pan, acctID );
						}
						rs.close();
						stat.close();
						conn.close();
						acctIDPrimaryPanMap = primaryPanMap;
						acctIDPanMap = panMap;
					} catch (Exception ex) {
						if (conn != null) try { conn.close(); } catch (Exception closeEx) {}
						throw new RuntimeException( ex );
					}
				}
			}
		}
	}
	
	/**
	 * Given a card number, returns the primary card number in that account.
	 * Will return null if the card passed in isnt found in the table
	 * @param suppPan
	 * @return primary pan of the passed in pan's account
	 */
	public String getPrimaryPan( String suppPan ) {
		loadData();
		String acctID = acctIDPanMap.get( suppPan );
		if ( acctID == null ) {
			return null;
		}
		return acctIDPrimaryPanMap.get( acctID );
	}

	/**
	 * Preloads the data, so that it can be quickly pulled when needed
	 */
	public void preloadData(){
		loadData();
	}
}
