/*
 * Reads next-best-offer rows by card number and their response rows by account ID, and deletes
 * response rows, all over one database connection held in static fields. The constructor must run
 * first: it opens that connection with auto-commit off, so deletes persist only through the commit
 * in each remove method. Each remove method first queries through a fetch method to decide whether
 * to delete. Each remove method and each response fetch holds a lock on BaseProfileManager.class
 * for its whole run.
 */
package com.fenrovex.profile;

import com.fenrovex.bankProfile.BankProfileManager;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.List;

import org.apache.log4j.Logger;

/**
 * 
 * Fetch Offers and Offer Responses
 * 
 * 
 */
public class OfferManager {

	/**
	 * These fields are static, so every OfferManager instance shares one connection and statement,
	 * and constructing another instance replaces both for all existing instances.
	 */
	private static Connection conn = null;
	private static Statement stat = null;

	public OfferManager() {

		// connect to the DB
		conn = ConnectionHelper.getConnection(DataBase.CCSPPJX);
		try {
			// With auto-commit off, deletes stay uncommitted until a remove method calls commit,
			// and a failure can roll them back.
			conn.setAutoCommit(false);
			stat = conn.createStatement();
		} catch (Exception ex) {
			System.out.println("Caught Exception opening connection: " + ex.getMessage());
			ex.printStackTrace();
			throw new RuntimeException(ex);
		}

	}

	private static Logger log = Logger.getLogger(BankProfileManager.class);

	/**
	 * Deletes every response row whose account ID matches the first offer found for the card
	 * number. Other offers' account IDs are ignored, so for offers on accounts A then B only A's
	 * responses go. With no offers the delete is skipped but commit still runs.
	 */
	public void removeOfferResponse(String pan) throws SQLException {

		// Uses the same lock as the other remove and response-fetch methods, so this
		// check-then-delete cannot interleave with them on the shared connection.
		synchronized (BaseProfileManager.class) {
			try {

				List<CustNextBestOfferDTO> offers = fetchOffers(pan);
				if (offers.size() > 0) {
					String sql = "DELETE FROM ctfscustnextbestofferresponse where ACCOUNTID=?";
					log.info("Remove NBO Employment Offer Response with sql=" + sql);
					PreparedStatement ps = conn.prepareStatement(sql);
					ps.setString(1, offers.get(0).getAccountID());
					ps.executeQuery();
					ps.close();

				}

				conn.commit();

				System.out.println("Deleted NBO Employment Offer for " + pan);

				log.info("Deleted NBO Employment Offer Response for " + pan);

			} catch (Throwable t) {
				// Any failure, including one from the offer lookup, rolls back uncommitted work
				// and is rethrown wrapped in a RuntimeException; only a failing rollback escapes
				// as SQLException.
				conn.rollback();
				t.printStackTrace();
				throw new RuntimeException(t);
			}
		}

	}

	/**
	 * Deletes only this account's responses whose CUSTOMDATA is CP_COMP_AWARENESS or
	 * CP_LD_AWARENESS, and other responses for the account stay. When no such rows exist the
	 * delete is skipped and commit still runs.
	 */
	public void removeCPAwarnessResponse(String accountID) throws SQLException {

		synchronized (BaseProfileManager.class) {
			try {

				// The nested fetch locks the same class again, and Java monitors are reentrant, so
				// the lock this thread already holds does not block it.
				List<CustnextBestOfferResponseDTO> fetchCPAwarnessResponses = fetchCPAwarnessResponses(accountID);
				if (fetchCPAwarnessResponses.size() > 0) {
					String sql = ("DELETE from ctfscustnextbestofferresponse where ACCOUNTID=? and " + "(CUSTOMDATA ='CP_COMP_AWARENESS' or CUSTOMDATA='CP_LD_AWARENESS')");
					log.info("Remove CP Awarness Response with sql=" + sql);
					PreparedStatement ps = conn.prepareStatement(sql);
					ps.setString(1, accountID);
					ps.executeQuery();
					ps.close();

				}

				conn.commit();

				System.out.println("Deleted CP Awarness Response for " + accountID);

				log.info("Deleted CP Awarness Response Response for " + accountID);

			} catch (Throwable t) {
				conn.rollback();
				t.printStackTrace();
				throw new RuntimeException(t);
			}
		}

	}

	/**
	 * Returns one DTO per offer row for the card number, in result-set order, or an empty list
	 * when none match. It takes no lock, unlike the response methods.
	 */
	public List<CustNextBestOfferDTO> fetchOffers(String pan) {

		CustNextBestOfferDTO offer = null;
		List<CustNextBestOfferDTO> nextOffers = new ArrayList<CustNextBestOfferDTO>();
		try {

			String sql = "select * from ctfscustnextbestoffer where cardnumber =?";
			log.info("Fetch next best offers with sql=" + sql);

			PreparedStatement ps = conn.prepareStatement(sql);
			ps.setString(1, pan);
			ResultSet rs = ps.executeQuery();
			while (rs.next()) {

				offer = new CustNextBestOfferDTO();
				// Columns are read by position, so this mapping relies on the table's column order
				// under select *; reordering the columns would put values into the wrong fields.
				offer.setId(rs.getString(1));
				offer.setCardNumber(rs.getString(2));
				offer.setCreateDateTime(rs.getString(3));
				offer.setTreatmentCD(rs.getString(4));
				offer.setPromoTypeCD(rs.getString(5));
				offer.setRelativeValue(rs.getString(6));
				offer.setIvrFlag(rs.getString(7));
				offer.setPromoTypeCDOriginal(rs.getString(8));
				offer.setCustomerValue(rs.getString(9));
				offer.setMarketingAutomationTXT(rs.getString(10));
				offer.setCustomData(rs.getString(11));
				offer.setProductOfferType(rs.getString(12));
				offer.setOnlineFlag(rs.getString(13));
				offer.setAccountID(rs.getString(14));
				offer.setCustomerID(rs.getString(15));

				System.out.println("offer found:" + offer);

				nextOffers.add(offer);
			}
			rs.close();
			ps.close();

			return nextOffers;
		} catch (Exception e) {
			e.printStackTrace();
			throw new RuntimeException(e);
		}

	}

	/**
	 * Runs one query per offer's account ID and collects every response into a single flat list.
	 * If two offers share an account ID, that account's responses are added once per offer: two
	 * offers on account A with three responses yield six entries.
	 */
	public List<CustnextBestOfferResponseDTO> fetchOfferResponses(String pan) {
		List<CustnextBestOfferResponseDTO> offerResponses = new ArrayList<CustnextBestOfferResponseDTO>();
		synchronized (BaseProfileManager.class) {
			try {

				List<CustNextBestOfferDTO> offers = fetchOffers(pan);
				for (CustNextBestOfferDTO offer : offers) {

					// get offer response using account ID
					String sql2 = "select * from ctfscustnextbestofferresponse where ACCOUNTID=?";
					log.info("Fetch NBO Employment Offer Response with sql=" + sql2);
					CustnextBestOfferResponseDTO resp = null;
					PreparedStatement ps = conn.prepareStatement(sql2);
					ps.setString(1, offer.getAccountID());
					ResultSet rs1 = ps.executeQuery();
					while (rs1.next()) {
						resp = new CustnextBestOfferResponseDTO();
						String id = rs1.getString(1);
						resp.setId(id);
						String accountID = rs1.getString(2);
						resp.setAccountID(accountID);
						String treatmentCode = rs1.getString(3);
						resp.setTreatmentCode(treatmentCode);
						String responseDate = rs1.getString(4);
						resp.setResponseDate(responseDate);
						String response = rs1.getString(5);
						resp.setResponse(response);
						String reason = rs1.getString(6);
						resp.setReason(reason);
						String promoTypeCode = rs1.getString(7);
						resp.setPromoTypeCode(promoTypeCode);
						String extractedDate = rs1.getString(8);
						resp.setExtractedDate(extractedDate);
						String marketingAutomationTXT = rs1.getString(9);
						resp.setMarketingAutomationTXT(marketingAutomationTXT);
						String customerID = rs1.getString(10);
						resp.setCustomerID(customerID);
						String onlineFlag = rs1.getString(11);
						resp.setOnlineFlag(onlineFlag);
						String channel = rs1.getString(12);
						resp.setChennal(channel);
						String customData = rs1.getString(13);
						resp.setCustomeData(customData);
						String offerFulfilmentDate = rs1.getString(14);
						resp.setOfferfulfillmentDate(offerFulfilmentDate);
						offerResponses.add(resp);

					}
					rs1.close();
					ps.close();
					System.out.println("Fetched NBO Employment Offer Response " + offerResponses);
					log.info("Fetched NBO Employment Offer Response for " + pan);

				}
			} catch (Throwable t) {
				t.printStackTrace();
				throw new RuntimeException(t);
			}
		}
		return offerResponses;
	}

	/**
	 * Uses the same column-by-position mapping as fetchOfferResponses, but queries by the given
	 * account ID and keeps only the two CP awareness CUSTOMDATA values. Returns an empty list when
	 * none exist.
	 */
	public List<CustnextBestOfferResponseDTO> fetchCPAwarnessResponses(String accountIDNum) {
		List<CustnextBestOfferResponseDTO> offerResponses = new ArrayList<CustnextBestOfferResponseDTO>();
		synchronized (BaseProfileManager.class) {
			try {

				// get offer response using account ID
				String sql2 = "select * from ctfscustnextbestofferresponse where ACCOUNTID=?"
						+ " and (CUSTOMDATA ='CP_COMP_AWARENESS' or CUSTOMDATA='CP_LD_AWARENESS')";
				log.info("Fetch CP Awarness Response with sql=" + sql2);
				CustnextBestOfferResponseDTO resp = null;
				PreparedStatement ps = conn.prepareStatement(sql2);
				ps.setString(1, accountIDNum);
				ResultSet rs1 = ps.executeQuery();
				while (rs1.next()) {
					resp = new CustnextBestOfferResponseDTO();
					String id = rs1.getString(1);
					resp.setId(id);
					String accountID = rs1.getString(2);
					resp.setAccountID(accountID);
					String treatmentCode = rs1.getString(3);
					resp.setTreatmentCode(treatmentCode);
					String responseDate = rs1.getString(4);
					resp.setResponseDate(responseDate);
					String response = rs1.getString(5);
					resp.setResponse(response);
					String reason = rs1.getString(6);
					resp.setReason(reason);
					String promoTypeCode = rs1.getString(7);
					resp.setPromoTypeCode(promoTypeCode);
					String extractedDate = rs1.getString(8);
					resp.setExtractedDate(extractedDate);
					String marketingAutomationTXT = rs1.getString(9);
					resp.setMarketingAutomationTXT(marketingAutomationTXT);
					String customerID = rs1.getString(10);
					resp.setCustomerID(customerID);
					String onlineFlag = rs1.getString(11);
					resp.setOnlineFlag(onlineFlag);
					String channel = rs1.getString(12);
					resp.setChennal(channel);
					String customData = rs1.getString(13);
					resp.setCustomeData(customData);
					String offerFulfilmentDate = rs1.getString(14);
					resp.setOfferfulfillmentDate(offerFulfilmentDate);
					offerResponses.add(resp);

				}
				rs1.close();
				ps.close();
				System.out.println("Fetched CP Awarness Response " + offerResponses);
				log.info("Fetched CP Awarness Response for " + accountIDNum);

			} catch (Throwable t) {
				t.printStackTrace();
				throw new RuntimeException(t);
			}
		}
		return offerResponses;
	}

	/**
	 * Runs the offer response removal for a fixed card number, then closes every connection the
	 * helper reports as active.
	 */
	public static void main(String[] args) throws SQLException {

		OfferManager om = new OfferManager();
		om.removeOfferResponse("0000000000000000");
		ConnectionHelper.closeAllActiveDBConnections();

	}
}
