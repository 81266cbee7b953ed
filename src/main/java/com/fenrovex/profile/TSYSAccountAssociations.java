package com.fenrovex.profile;

import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;

/**
 * Snapshot of account_prim_supp_linkages, loaded once in the constructor and never refreshed.
 */
public class TSYSAccountAssociations {

	private Connection conn;

	// All of the TSYSAccountAssociation records, keyed by the account id
	private HashMap<String, List<TSYSAccountAssociation>> tsysAccountAssociations_ByAccountID;

	// All of the TSYSAccountAssociation records, keyed by the pan
	// Note that a single item in both lists will always be associated with one another
	private HashMap<String, List<TSYSAccountAssociation>> tsysAccountAssociations_ByPan;

	/**
	 * Return all the TSYSAccountAssociations for the specified account id. If none, return null.
	 * 
	 * @param accountID
	 * @return
	 */

	public List<TSYSAccountAssociation> getTSYSAccountAssociationsForAccountID(String accountID) {
		List<TSYSAccountAssociation> l = tsysAccountAssociations_ByAccountID.get(accountID);
		if (l == null) {
			return null;
		}

		List<TSYSAccountAssociation> rv = new ArrayList<TSYSAccountAssociation>();

		for (TSYSAccountAssociation item : l) {
			rv.add(new TSYSAccountAssociation(item));
		}

		return rv;
	}

	/**
	 * Return TSYSAccountAssociations for the specified pan. If no match on this pan, then return null. This list includes the primary pan (if there is one and it has the
	 * TSYSAccountAssociation) and any associated supp pans.
	 * 
	 * @param pan
	 * @return
	 */

	public List<TSYSAccountAssociation> getTSYSAccountAssociationForPan(String pan) {
		List<TSYSAccountAssociation> l = tsysAccountAssociations_ByPan.get(pan);
		if (l == null) {
			return null;
		}

		List<TSYSAccountAssociation> rv = new ArrayList<TSYSAccountAssociation>();

		for (TSYSAccountAssociation item : l) {
			rv.add(new TSYSAccountAssociation(item));
		}

		return rv;
	}

	/**
	 * Return a COLLECTION of the (distinct, using key on account id) tsys account info in the environment.
	 * 
	 * Warning: Do NOT modify this collection.
	 * 
	 * 
	 * @return
	 */
	public Collection<List<TSYSAccountAssociation>> getAllAssociations() {
		// HashMap.values() is a live view. Changing the inner lists alters both indexes, because
		// the by-pan map shares the same list objects.
		return tsysAccountAssociations_ByAccountID.values();
	}

	public TSYSAccountAssociations(Connection conn) throws Exception {
		this.conn = conn;
		loadTSYSAccountAssociations();
	}

	private void loadTSYSAccountAssociations() throws Exception {

		Statement stat = conn.createStatement();

		tsysAccountAssociations_ByAccountID = new HashMap<String, List<TSYSAccountAssociation>>();

		// Because of the left join, loyalty_number is null when xref has no matching token. The
		// suppcard column must be non-null, since equalsIgnoreCase is called on it.
		try {
			ResultSet rs = stat.executeQuery("select accountid, customerid, suppcard, apsl.token, loyalty_number from account_prim_supp_linkages apsl left join xref on apsl.token=xref.token");
			rs.setFetchSize(1000);
			while (rs.next()) {
				TSYSAccountAssociation ass = new TSYSAccountAssociation();
				ass.setAccountID(rs.getString(1));
				ass.setCustomerID(rs.getString(2));
				ass.setSuppCard(rs.getString(3).equalsIgnoreCase("Y"));
				ass.setPan(PanTokens.getPan(rs.getString(4)));
				ass.setLoyaltyNumber(rs.getString(5));

				List<TSYSAccountAssociation> l = tsysAccountAssociations_ByAccountID.get(ass.getAccountID());
				if (l == null) {
					l = new ArrayList<TSYSAccountAssociation>();
					tsysAccountAssociations_ByAccountID.put(ass.getAccountID(), l);
				}

				l.add(ass);

			}
		} finally {
			stat.close();
		}

		// The by-pan index is built only after every row is grouped, so each pan points at its
		// account's complete list.
		tsysAccountAssociations_ByPan = new HashMap<String, List<TSYSAccountAssociation>>();

		for (List<TSYSAccountAssociation> list : tsysAccountAssociations_ByAccountID.values()) {
			for (TSYSAccountAssociation item : list) {
				// If a pan appears under more than one account, the account visited last in
				// HashMap order wins.
				tsysAccountAssociations_ByPan.put(item.getPan(), list);
			}
		}

	}

}
