/*
 * Reads customer interaction history from a database and maps each row, by column position, into
 * string-only DTOs. The constructor opens a JDBC connection and stores it in a static field that
 * every static query method uses, so a helper must be constructed before any static method is
 * called, and building another helper swaps the connection for all callers. Each query runs while
 * holding the lock on the class object, so callers on different threads take turns on that one
 * connection. The composite methods first find interaction_customer rows by primary identifier,
 * newest first, and then use index 0's OID or INTERACTION_OID to query the interaction or event
 * tables.
 */
package com.fenrovex.dss;

import com.fenrovex.profile.ConnectionHelper;
import com.fenrovex.profile.DataBase;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.List;

import org.apache.log4j.Logger;

public class CIHValidationHelper {

	/**
	 * Shared by every static method and assigned only in the constructor, so it stays null until
	 * the first helper is built, and each later construction replaces it for every caller.
	 */
	private static Connection conn;
	private static Statement stat;
	private static Logger log = Logger.getLogger(CIHValidationHelper.class);
	
	
	
	
	/**
	 * Auto-commit is turned on: these methods only read, so each query ends its own transaction and
	 * sees rows written since. Failures after the connection opens are printed and swallowed, and
	 * the object is still built.
	 */
	public CIHValidationHelper() throws SQLException {
		// This call sits outside the try, so a failure while opening the connection propagates to
		// the caller and no helper is built.
		conn = ConnectionHelper.newConnection(DataBase.q9dsdb);
		try {
			conn.setAutoCommit(true);
			stat = conn.createStatement();
		} 
		catch (Exception ex) {
			ex.printStackTrace();
		}
	}
	
	/**
	 * The secondary identifier argument is not passed on: the customer lookup always gets null.
	 * With no customer row, get(0) throws IndexOutOfBoundsException; with no interaction rows, an
	 * empty list is returned.
	 */
	public List<InteractionDTO> retreiveInteractionAllRecords(String primaryIdentifier, String secondaryIdentifier) throws Exception
	{
		// Java monitors are reentrant, so the static methods below can take this same lock again,
		// and holding it across both queries keeps the pair in one locked span.
		synchronized(CIHValidationHelper.class) {
			List<InteractionCustomerDTO> interactionCustomers=CIHValidationHelper.getInteractionCustomer(primaryIdentifier, null);
			// Index 0 is the newest customer row because getInteractionCustomer orders by
			// CREATE_DATE descending. Its INTERACTION_OID, not its OID, is the key matched against
			// interaction.oid.
			List<InteractionDTO> interactions=CIHValidationHelper.getInteractions(interactionCustomers.get(0).getINTERACTION_OID());
			return interactions;
		}
	}
	
	/**
	 * Same two lookups as retreiveInteractionAllRecords, but returns only the newest interaction.
	 * Both get(0) calls throw IndexOutOfBoundsException when their list is empty.
	 */
	public InteractionDTO retreiveFirstInteractionRecord(String primaryIdentifier, String secondaryIdentifier) throws Exception
	{
		synchronized(CIHValidationHelper.class) {
			List<InteractionCustomerDTO> interactionCustomers=CIHValidationHelper.getInteractionCustomer(primaryIdentifier, null);
			List<InteractionDTO> allInteractions=CIHValidationHelper.getInteractions(interactionCustomers.get(0).getINTERACTION_OID());
			return allInteractions.get(0);
		}
	}
	
	/**
	 * Returns at most 100 interaction rows whose oid equals the argument, newest first, or an
	 * empty list when none match.
	 */
	public static List<InteractionDTO> getInteractions(String Icoid) throws Exception
	{
		List<InteractionDTO> customerInteractions = new ArrayList<InteractionDTO>();
		synchronized(CIHValidationHelper.class) {
			InteractionDTO interaction=null;
			// MySQL-style LIMIT offset,count: skip 0 rows and return up to 100.
			String query="select * from interaction where oid=? order by CREATE_DATE desc LIMIT 0," +100+" ";
			PreparedStatement ps=conn.prepareStatement(query);
			// The finally closes the statement even when binding or the query throws. Under JDBC,
			// closing a statement also closes its open result set.
			try {
			ps.setString(1, Icoid);
			ResultSet rs=ps.executeQuery();
			while(rs.next())
			{
				interaction =new InteractionDTO();
				// Columns are read by position from select *, so this mapping depends on the
				// table's column order: column 1 goes to OID, and so on through column 11 to
				// PARENT_ID.
				interaction.setOID(rs.getString(1));
				interaction.setSession_id(rs.getString(2));
				interaction.setTYPE(rs.getString(3));
				interaction.setCHANNEL_ADDRESS(rs.getString(4));
				interaction.setSERVICING_POINT(rs.getString(5));
				interaction.setDATA_ORIGIN(rs.getString(6));
				interaction.setINITIATOR(rs.getString(7));
				interaction.setCREATE_DATE(rs.getString(8));
				interaction.setEXPORT_DATE(rs.getString(9));
				interaction.setCHANNEL_DETAILS(rs.getString(10));
				interaction.setPARENT_ID(rs.getString(11));
				
				customerInteractions.add(interaction);
			}
			} finally { ps.close(); }
		}
		return customerInteractions;
	}
	
	
	
	/**
	 * Returns the failure events for one interaction_customer OID, newest first, each tagged
	 * "Failure". The result is an empty list when nothing matches.
	 */
	public static List<InteractionFailureEventDTO> getInteractionHistoryFailEvents(String icOID) throws Exception
	{
		List<InteractionFailureEventDTO> failureEvents=new ArrayList<InteractionFailureEventDTO>();
		synchronized(CIHValidationHelper.class) {
			log.info("Fetching Interaction History Failed Events by icOID"+icOID);
			String query="select * from interaction_failure_event where INTERACTION_CUSTOMER_OID =? order by create_date desc";
			PreparedStatement ps=conn.prepareStatement(query);
			ps.setString(1, icOID);
			ResultSet rs=ps.executeQuery();
			while(rs.next())
			{
				InteractionFailureEventDTO failureEvent =new InteractionFailureEventDTO();
				// Positional mapping of columns 1 to 7, in the table's own column order.
				failureEvent.setOid(rs.getString(1));
				failureEvent.setInteractionCustomerID(rs.getString(2));
				failureEvent.setCreate_Date(rs.getString(3));
				failureEvent.setType(rs.getString(4));
				failureEvent.setServicing_Endpoint(rs.getString(5));
				failureEvent.setDetails(rs.getString(6));
				failureEvent.setExport_Date(rs.getString(7));
				// The constant tag tells callers which table the row came from, because the
				// success and failure DTOs carry the same fields.
				failureEvent.setEventResult("Failure");
				
				failureEvents.add(failureEvent);
				
			}
			ps.close();
		}
		return failureEvents;
		
	}
	
	/**
	 * Success-table counterpart of getInteractionHistoryFailEvents: same columns and same
	 * ordering, with each row tagged "Success".
	 */
	public static List<InteractionSuccessEventDTO> getInteractionHistorySuccessEvents(String icOID) throws Exception
	{
		List<InteractionSuccessEventDTO> successEvents = new ArrayList<InteractionSuccessEventDTO>();
		synchronized(CIHValidationHelper.class) {
			log.info("Fetching Interaction History Success Events by ICOID"+icOID);
			String query="select * from interaction_success_event where INTERACTION_CUSTOMER_OID =? order by create_date desc";
			PreparedStatement ps=conn.prepareStatement(query);
			ps.setString(1, icOID);
			ResultSet rs=ps.executeQuery();
			while(rs.next())
			{
				InteractionSuccessEventDTO successEvent =new InteractionSuccessEventDTO();
				successEvent.setOid(rs.getString(1));
				successEvent.setInteractionCustomerID(rs.getString(2));
				successEvent.setCreate_Date(rs.getString(3));
				successEvent.setType(rs.getString(4));
				successEvent.setServicing_Endpoint(rs.getString(5));
				successEvent.setDetails(rs.getString(6));
				successEvent.setExport_Date(rs.getString(7));
				successEvent.setEventResult("Success");
				
				successEvents.add(successEvent);
				
			}
			ps.close();
		}
		return successEvents;
		
	}
	
	/**
	 * Returns the newest CHALLENGE_SENT success event for customers whose primary identifier
	 * equals userId, or null when there is none.
	 */
	public static InteractionSuccessEventDTO getOTCFromCIH(String userId) throws Exception
	{
		List<InteractionSuccessEventDTO> successEvents = new ArrayList<InteractionSuccessEventDTO>();
		synchronized(CIHValidationHelper.class) {
			log.info("Fetching Interaction History Success Events by userId"+userId);
			// Joins each customer row to its events through c.OID = e.INTERACTION_CUSTOMER_OID,
			// keeping only CHALLENGE_SENT events for that primary identifier.
			String query="select e.OID , e.INTERACTION_CUSTOMER_OID, e.CREATE_DATE, e.TYPE, e.DETAILS, c.SYSTEM_OF_RECORD, c.PRIMARY_IDENTIFIER, c.SECONDARY_IDENTIFIER from DSS.interaction_customer c, DSS.INTERACTION_SUCCESS_EVENT e where c.PRIMARY_IDENTIFIER =? and e.TYPE='CHALLENGE_SENT' and c.OID = e.INTERACTION_CUSTOMER_OID order by create_date desc";
			PreparedStatement ps=conn.prepareStatement(query);
			ps.setString(1, userId);
			ResultSet rs=ps.executeQuery();
			while(rs.next())
			{
				InteractionSuccessEventDTO successEvent =new InteractionSuccessEventDTO();
				// Only the first five selected columns are copied. The customer columns at
				// positions 6 to 8 are fetched but not stored in this DTO.
				successEvent.setOid(rs.getString(1));
				successEvent.setInteractionCustomerID(rs.getString(2));
				successEvent.setCreate_Date(rs.getString(3));
				successEvent.setType(rs.getString(4));
				successEvent.setDetails(rs.getString(5));
				successEvent.setEventResult("Success");
				
				successEvents.add(successEvent);
				
			}
			ps.close();
		}
		// The list is sorted newest first, so index 0 is the latest challenge.
		if (successEvents.size()>0)
			return successEvents.get(0);
		else
			return null;
	}
	
	/**
	 * Looks up interaction_customer rows by primary identifier, optionally narrowed by secondary
	 * identifier, newest first. An empty list comes back when nothing matches.
	 */
	public static List<InteractionCustomerDTO> getInteractionCustomer(String primaryIdentifier, String secondaryIdentifier) throws Exception
	{
		
		List<InteractionCustomerDTO> customerInteractions = new ArrayList<InteractionCustomerDTO>();	
		synchronized(CIHValidationHelper.class) {
			log.info("Fetching customer Interactions records="+primaryIdentifier);
			InteractionCustomerDTO interaction=null;
			String query="select * from interaction_customer where PRIMARY_IDENTIFIER=?";
			String SecIdentifier="";
			
			if (secondaryIdentifier!=null)
			{
				SecIdentifier=" and SECONDARY_IDENTIFIER=?";
				System.out.println("eventName="+secondaryIdentifier);
			}
			
			// For example, with secondary "S1" the query becomes "select * from
			// interaction_customer where PRIMARY_IDENTIFIER=? and SECONDARY_IDENTIFIER=? order by
			// CREATE_DATE desc". With null, the middle clause is absent and only one placeholder
			// exists.
			String finalQuery=query+SecIdentifier+" order by CREATE_DATE desc";
			
			PreparedStatement ps=conn.prepareStatement(finalQuery);
			ps.setString(1, primaryIdentifier);
			// Placeholder 2 exists only when the secondary clause was appended, so the same null
			// test has to guard the bind.
			if (secondaryIdentifier!=null)
				ps.setString(2, secondaryIdentifier);
			ResultSet rs=ps.executeQuery();
			while(rs.next())
			{
				interaction =new InteractionCustomerDTO();
				// Columns 1 to 8 map in table order. Column 1 (OID) is the key for the event
				// tables, and column 2 (INTERACTION_OID) is the key for the interaction table.
				interaction.setOID(rs.getString(1));
				interaction.setINTERACTION_OID(rs.getString(2));
				interaction.setBANNER(rs.getString(3));
				interaction.setSYSTEM_OF_RECORD(rs.getString(4));
				interaction.setPRIMARY_IDENTIFIER(rs.getString(5));
				interaction.setSECONDARY_IDENTIFIER(rs.getString(6));
				interaction.setCREATE_DATE(rs.getString(7));
				interaction.setEXPORT_DATE(rs.getString(8));
				
				customerInteractions.add(interaction);
			}
			ps.close();
		}
		return customerInteractions;
		
	}
	
	
	/**
	 * Looks up the newest customer row for the identifier, then its success events. Any exception,
	 * including IndexOutOfBoundsException when no customer row exists, is printed, and an empty
	 * list is returned instead.
	 */
	public static List<InteractionSuccessEventDTO> getInteractionHistorySuccess(String identifier) throws Exception
	{
		
		List<InteractionSuccessEventDTO> interactionEvents=new ArrayList<InteractionSuccessEventDTO>();
		synchronized (CIHValidationHelper.class) {
			try
			{
				List<InteractionCustomerDTO> list=CIHValidationHelper.getInteractionCustomer(identifier, null);
				// This uses the customer row's OID, which matches the events'
				// INTERACTION_CUSTOMER_OID, unlike the interaction lookups, which use
				// INTERACTION_OID.
				List<InteractionSuccessEventDTO> beanSuccess=CIHValidationHelper.getInteractionHistorySuccessEvents(list.get(0).getOID());
				interactionEvents.addAll(beanSuccess);
				
			}
			catch(Exception e)
			{
				e.printStackTrace();
			}
		
		}
		return interactionEvents;
		
	}
	
	/**
	 * Failure-table twin of getInteractionHistorySuccess: it gives the same empty-list result when
	 * the lookup or the query throws.
	 */
	public static List<InteractionFailureEventDTO> getInteractionHistoryFailure(String userName) throws Exception
	{
		List<InteractionFailureEventDTO> interactionEvents=new ArrayList<InteractionFailureEventDTO>();	
		synchronized(CIHValidationHelper.class) {
			try
			{
				List<InteractionCustomerDTO> list=CIHValidationHelper.getInteractionCustomer(userName, null);
			    List<InteractionFailureEventDTO> beanFailure=CIHValidationHelper.getInteractionHistoryFailEvents(list.get(0).getOID());
				interactionEvents.addAll(beanFailure);
			}
			catch(Exception e)
			{
				e.printStackTrace();
			}
		}
		return interactionEvents;
		
	}
	
	/**
	 * Filters only on the non-null arguments and returns the newest matching event, or null when
	 * nothing matches; a failing query is printed and thrown. Any eventResult other than "Success",
	 * ignoring case, reads the failure table; a null eventResult throws NullPointerException.
	 */
	public static InteractionEventsDTO retrieveLastIHBy_ID_Type_System(String eventType, String eventResult, String primaryIdentifier, String secondaryIdentifier) throws SQLException
	{
		
		List<InteractionEventsDTO> interactions=new ArrayList<InteractionEventsDTO>();
		synchronized(CIHValidationHelper.class) {
			String resultTable="DSS.interaction_failure_event";
			System.out.println("eventResult="+eventResult);
			if (eventResult.equalsIgnoreCase("Success"))
			{
				resultTable="DSS.INTERACTION_SUCCESS_EVENT";
			}
			// The text ends at "where", so each optional filter below starts with a space and ends
			// with "and", and the join condition always closes the chain.
			String sqlQuery="select e.OID , e.INTERACTION_CUSTOMER_OID, e.CREATE_DATE, e.TYPE, e.DETAILS, c.SYSTEM_OF_RECORD, c.PRIMARY_IDENTIFIER, c.SECONDARY_IDENTIFIER from DSS.interaction_customer c, "+resultTable+" e where";
			
			// bind values in the order their placeholders appear in the query
			List<String> params=new ArrayList<String>();
			
			String primIdentifier="";
			if (primaryIdentifier!=null)
			{
				primIdentifier=" c.PRIMARY_IDENTIFIER =? and";
				params.add(primaryIdentifier);
				System.out.println("identifier="+primaryIdentifier);
			}
			
			String type="";
			if (eventType!=null)	
			{
				type=" e.TYPE=? and";
				params.add(eventType);
				System.out.println("eventName="+type);
			}
			
			String secIdentifier="";
			if (secondaryIdentifier!=null)
			{
				secIdentifier=" c.SECONDARY_IDENTIFIER=? and";
				params.add(secondaryIdentifier);
				System.out.println("secondaryIdentifier="+secondaryIdentifier);
			}
	
	
			
			// For example, with primary "u1", type "T" and secondary null, the condition reads
			// "c.PRIMARY_IDENTIFIER =? and e.TYPE=? and c.OID = e.INTERACTION_CUSTOMER_OID" and
			// params is [u1, T]. With all three null, only the join condition remains.
			String finalquery =sqlQuery+primIdentifier+type+secIdentifier+" c.OID = e.INTERACTION_CUSTOMER_OID order by create_date desc;";
			System.out.println("final Query is "+ finalquery);
			
			ResultSet rs= null;
			PreparedStatement ps=null;
			try
			{
				System.out.println("Start SQL COnnection");			
				ps=conn.prepareStatement(finalquery);
				// JDBC parameters are 1-based, so list index i binds to placeholder i+1.
				for (int i=0; i<params.size(); i++)
					ps.setString(i+1, params.get(i));
				rs=ps.executeQuery();
			
			
			while(rs.next())
			{
				InteractionEventsDTO interaction=new InteractionEventsDTO();
				interaction.setOid(rs.getString(1));
				interaction.setInteractionCustomerID(rs.getString(2));
				interaction.setCreate_Date(rs.getString(3));
				interaction.setType(rs.getString(4));
				interaction.setDetails(rs.getString(5));
	
				interaction.setSystem_Of_Record(rs.getString(6));
				interaction.setPrimary_Identifier(rs.getString(7));
				interaction.setSecondary_Identifier(rs.getString(8));
				
				interactions.add(interaction);	
			}
			}
			
			catch(Exception e)
			{
				e.printStackTrace();
				// The exception is printed and then rethrown unchanged, and the finally still
				// closes the statement.
				throw e;
			}
			finally
			{
				if (ps!=null)
					ps.close();
			}
		}
		// Rows are sorted by create_date descending, so index 0 is the most recent match.
		if (interactions.size()>0)
			return interactions.get(0);
		else
			return null;
	}
	
	/**
	 * Reads the newest CHALLENGE_SENT details for "sampleuser" and prints the 8 characters after
	 * the first "CODE_SENT:" as an int. For example, "x CODE_SENT:00123456 y" gives split[1] =
	 * "00123456 y", then "00123456", which prints as 123456.
	 */
	public static void main(String[] args) throws Exception
	{
		// Construction comes first because it sets the static connection that getOTCFromCIH uses.
		CIHValidationHelper helper = new CIHValidationHelper();
		
		InteractionSuccessEventDTO otcFromCIH = helper.getOTCFromCIH("sampleuser");
		// A null result, a missing marker, or fewer than 8 characters after the marker throws, and
		// so do non-digit characters.
		String details = otcFromCIH.getDetails();
		String[] split = details.split("CODE_SENT:");
		String substring = split[1].substring(0, 8);
		int parseInt = Integer.parseInt(substring);
		System.out.println("lastfinal otc :"+parseInt);
	}
}
