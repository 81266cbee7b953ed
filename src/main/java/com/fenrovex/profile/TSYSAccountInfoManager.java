/*
 * Loads the primary and supplementary account tables into two static HashMaps keyed by PAN and
 * answers lookups from them. Every public accessor first calls the synchronized loadTSYSInfos,
 * which runs both queries through a static Statement, so the first caller pays the load cost and
 * later callers read the cached maps. The connection, statement and maps are class-wide state;
 * constructing an instance only opens the connection.
 */
package com.fenrovex.profile;

import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.Statement;
import java.util.Collection;
import java.util.HashMap;
import java.util.Map;

public class TSYSAccountInfoManager {

	private static Connection conn = null;

	private static Statement stat = null;

	/**
	 * Sets the static connection and statement that loadTSYSInfos uses. A failure is printed and
	 * rethrown as RuntimeException.
	 */
	public TSYSAccountInfoManager() {
		// Each construction reassigns both static fields, so loadTSYSInfos uses the statement made
		// by the latest instance.
		conn = ConnectionHelper.getConnection(DataBase.TEST01D);
		try {
			conn.setAutoCommit(false);
			stat = conn.createStatement();
		} catch (Exception ex) {
			System.out.println("Caught Exception opening connection: "
					+ ex.getMessage());
			ex.printStackTrace();
			throw new RuntimeException(ex);
		}
	}

	public static void main(String args[]) throws Throwable {
		loadTSYSInfos();
	}
	
	private static Map<String, TSYSAccountInfo> tsysAccountInfos = new HashMap<String, TSYSAccountInfo>();
	
	public static TSYSAccountInfo getTSYSInfo(String pan) {
		loadTSYSInfos();
		// Returns null for a PAN with no primary row.
		return tsysAccountInfos.get(pan);
	}
	
	public static final Collection<TSYSAccountInfo> getAllTSYSAccountInfos() {
		loadTSYSInfos();
		// values() is a view backed by the shared map, not a copy, so removing through it removes
		// entries from the cache.
		return tsysAccountInfos.values();
	}

	public static TSYSSuppAccountInfo getTSYSSuppInfo(String pan) {
		loadTSYSInfos();
		return tsysSuppAccountInfos.get(pan);
	}
	
	public static final Collection<TSYSSuppAccountInfo> getAllTSYSSuppAccountInfos() {
		loadTSYSInfos();
		return tsysSuppAccountInfos.values();
	}

	public static void preloadData() throws Exception {
		loadTSYSInfos();
	}
	
	
	private static Map<String, TSYSSuppAccountInfo> tsysSuppAccountInfos = new HashMap<String, TSYSSuppAccountInfo>();
	
	/**
	 * The load-once check looks only at the primary map. If the primary query returns no rows,
	 * every call re-runs both queries. A failed load empties both maps, so the next call loads
	 * again. The statement is made here when no instance has been constructed yet.
	 */
	private synchronized static void loadTSYSInfos() {
		if(tsysAccountInfos.size() > 0)
			return;
		if(stat == null)
			new TSYSAccountInfoManager();
		ResultSet rs = null;
		
		int primCount = 0;
		int suppCount = 0;
		long tstart = System.currentTimeMillis();
		try {
			// The inner join keeps only tokens that also appear in dashtokeninfo. The left join
			// keeps accounts without an xref row and gives them a null loyalty number. The order
			// of the select list fixes the column indexes 1 to 44 read below.
			rs = stat.executeQuery
			("select tsys.token, tsys.cpc, fullname, option_set, disclosure_group, language, " +
				"tsys.account_id, tsys.customer_id, expiry_date, open_date, billing_cycle, credit_limit, " +
				"current_balance, last_update, stc_close, stc_cr_revoked, stc_chgoff, stc_secure_fraud, " +
				"address1, city, province, postal_code, home_phone, work_phone, alt1_phone, alt2_phone, " +
				"tsys.email, amt_pd_30, amt_pd_60, amt_pd_90, amt_pd_120, amt_pd_150, amt_pd_180, birth_dt, " +
				"stc_cur_pd, stc_fix_pmt, stc_crd_counseling, stc_foreclsr, stc_return_mail, coll_agency, spid, stc_client_defined, " +
				"pdq, xref.loyalty_number " +
			"from tsysaccountinfo tsys " +
			"join dashtokeninfo dti on tsys.token=dti.token " +
			"left join xref on tsys.token=xref.token "
			);
							
			rs.setFetchSize(1000);
			while(rs.next()) {
				TSYSAccountInfo tsysInfo = new TSYSAccountInfo();
				tsysInfo.setToken(rs.getString(1));
				// The PAN is resolved eagerly from the token because it is the map key used below.
				tsysInfo.setPan(PanTokens.getPan(tsysInfo.getToken()));
				tsysInfo.setCpc(rs.getString(2));
				tsysInfo.setFullname(rs.getString(3));
				tsysInfo.setOptionSet(rs.getString(4));
				tsysInfo.setDisclosureGroup(rs.getString(5));
				String lang = rs.getString(6);
				tsysInfo.setLanguage(lang);
				tsysInfo.setAccountID(rs.getString(7));
				tsysInfo.setCustomerID(rs.getString(8));
				tsysInfo.setExpiryDate(rs.getTimestamp(9));
				tsysInfo.setOpenDate(rs.getTimestamp(10));
				tsysInfo.setBillingCycle(rs.getInt(11));
				tsysInfo.setCreditLimit(rs.getInt(12));
				tsysInfo.setCurrentBalance(rs.getFloat(13));
				tsysInfo.setLastUpdate(rs.getTimestamp(14));	
				tsysInfo.setStcClose(rs.getString(15));
				tsysInfo.setStcCRRevoked(rs.getString(16));
				tsysInfo.setStcChgoff(rs.getString(17));
				tsysInfo.setStcSecureFraud(rs.getString(18));
				tsysInfo.setAddress1(rs.getString(19));
				tsysInfo.setCity(rs.getString(20));
				tsysInfo.setProvince(rs.getString(21));
				tsysInfo.setPostalCode(rs.getString(22));
				tsysInfo.setHomePhone(rs.getString(23));
				tsysInfo.setWorkPhone(rs.getString(24));
				tsysInfo.setAlt1Phone(rs.getString(25));
				tsysInfo.setAlt2Phone(rs.getString(26));
				tsysInfo.setEmail(rs.getString(27));

				// Amounts are read as strings so the String setters can turn SQL NULL into 0.
				tsysInfo.setAmtPd30(rs.getString(28));
				tsysInfo.setAmtPd60(rs.getString(29));
				tsysInfo.setAmtPd90(rs.getString(30));
				tsysInfo.setAmtPd120(rs.getString(31));
				tsysInfo.setAmtPd150(rs.getString(32));
				tsysInfo.setAmtPd180(rs.getString(33));
				
				tsysInfo.setDob(rs.getTimestamp(34));
				tsysInfo.setStcCurPd(rs.getString(35));
				tsysInfo.setStcFixPmt(rs.getString(36));
				tsysInfo.setStcCrdCounseling(rs.getString(37));
				tsysInfo.setStcForclsr(rs.getString(38));
				tsysInfo.setStcReturnMail(rs.getString(39));

				tsysInfo.setCollAgency(rs.getString(40));
				
				tsysInfo.setSpid(rs.getString(41));
				tsysInfo.setStcClientDefined(rs.getString(42));
				
				// Any non-null pdq value, whatever its content, marks the account; only SQL NULL
				// leaves the default false.
				if(rs.getString(43) != null)
					tsysInfo.setPdq(true);
				tsysInfo.setLoyaltyNumber(rs.getString(44));

				// A later row with the same PAN replaces an earlier one. primCount counts rows
				// rather than distinct keys, so two rows for one PAN give primCount=2 but one map
				// entry.
				tsysAccountInfos.put(tsysInfo.getPan(), tsysInfo);
				primCount++;
			}
			rs.close();
		
			//supp
			rs = stat.executeQuery("select tsys_s.token, email, cpc, customer_id, account_id, primary_card, lang, firstname, lastname from tsysaccountinfo_supp tsys_s");
			rs.setFetchSize(1000);
			while(rs.next()) {
				TSYSSuppAccountInfo tsysSuppInfo = new TSYSSuppAccountInfo();
				tsysSuppInfo.setToken(rs.getString(1));
				tsysSuppInfo.setEmail(rs.getString(2));
				tsysSuppInfo.setCpc(CardType.getCardType(rs.getString(3)));
				tsysSuppInfo.setCustomerId(rs.getString(4));
				tsysSuppInfo.setAccountId(rs.getString(5));
				tsysSuppInfo.setPrimaryToken(rs.getString(6));
				tsysSuppInfo.setLanguage(rs.getString(7));
				tsysSuppInfo.setFirstName(rs.getString(8));
				tsysSuppInfo.setLastName(rs.getString(9));
				
				tsysSuppAccountInfos.put(tsysSuppInfo.getPan(), tsysSuppInfo);
				suppCount++;
			}
			rs.close();

			
		} catch (Throwable t) {
			// Discards rows added before the failure, so the cache stays empty rather than
			// partial; any Throwable, including errors, is wrapped and rethrown.
			tsysAccountInfos.clear();
			tsysSuppAccountInfos.clear();
			throw new RuntimeException(t);
		} finally {
			// Closing an already closed JDBC ResultSet has no effect, and failures while closing
			// are ignored.
			try {
				if (rs != null)
					rs.close();
			} catch (Exception ex) {
			}
		}
		long tend = System.currentTimeMillis();
		// Reached only after both queries succeed, because the catch block rethrows.
		System.out.println("primCount=" + primCount + " suppCount=" + suppCount + " took " + (tend - tstart) + " msec");
	}


}
