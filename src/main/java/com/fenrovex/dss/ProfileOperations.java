/*
 * Reads and updates rows of registered bank profiles, dash user profiles, contact and tenured
 * contact tables, credit protector terms and Interac e-transfers through one JDBC connection that
 * all instances and static methods share. The constructor opens that connection with autocommit
 * off, and the other methods need it to have run first. Each query and update method takes the
 * class-wide lock, so calls from different threads run one at a time on the shared connection.
 * Writers save the autocommit flag, commit their changes, roll back and rethrow on any Throwable,
 * and restore the flag. UnmigrateBankProfile chains these readers and writers for each bank
 * profile of a customer, and main drives it for one customer number before closing the connection.
 */
package com.fenrovex.dss;

import com.fenrovex.profile.BaseProfileManager;
import com.fenrovex.profile.ConnectionHelper;
import com.fenrovex.profile.DataBase;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.List;

import org.apache.log4j.Logger;

public class ProfileOperations {
  /**
   * Null until the first construction, so a static method called before then fails at
   * prepareStatement with a NullPointerException.
   */
  private static Connection conn = null;
  private static Statement stat = null;
  
  /**
   * Each construction replaces the static connection and statement for every instance and for the
   * static methods. Any method here must only be called after a ProfileOperations has been
   * constructed. An error while opening is printed and thrown as a RuntimeException.
   */
  public ProfileOperations()
  {
    // The connection is fetched outside the try, so an exception thrown by getConnection reaches
    // the caller unwrapped and without the printed message.
    conn = ConnectionHelper.getConnection(DataBase.q9dsdb);
    
    try {
    	
      // Autocommit is off, so writes through this connection take effect only when a method calls
      // commit. Read committed lets each read see rows other connections committed since.
      conn.setAutoCommit(false);
      conn.setTransactionIsolation(Connection.TRANSACTION_READ_COMMITTED);
      stat = conn.createStatement();
      
    } catch (Exception ex)
    { System.out.println("Caught Exception opening connection: " + ex.getMessage()); ex.printStackTrace(); throw new RuntimeException(ex); }

  }

	private static Logger log = Logger.getLogger(BaseProfileManager.class);
	


  /**
   * Columns are mapped by position, so the setters rely on the table's column order: column 2 is
   * taken as the dash profile id and column 3 as the customer number. The result holds one DTO per
   * matching row, in the order the database returns them, and is empty when no row has this
   * customer number.
   */
  public List<RegisteredBankProfileDTO> getRegistered_bank_profile(String custNum) throws Exception	{

    List<RegisteredBankProfileDTO> regBankProfileList = new ArrayList<>();

      // The class lock keeps this read from interleaving with another thread's use of the shared
      // connection.
      synchronized(ProfileOperations.class){
    	 log.info("Entering dashUid newGroup=" );
    	 
         String query = "select * FROM dss_registered_bank_profile " +
       " where customer_number = ?";
         PreparedStatement ps = conn.prepareStatement(query);
         try {
         ps.setString(1, custNum);
         ResultSet rs =ps.executeQuery();
        while(rs.next()){  	  
    	
		 RegisteredBankProfileDTO regBankProfile=new RegisteredBankProfileDTO();
		 regBankProfile.setID(rs.getString(1));
		 regBankProfile.setDASHPROFILE_ID(rs.getString(2));
		 regBankProfile.setCUSTOMER_NUMBER(rs.getString(3));
		 regBankProfile.setSTATUS(rs.getString(4));
		 regBankProfile.setCREATE_DATE(rs.getString(5));
		 regBankProfile.setUPDATE_DATE(rs.getString(6));
		 regBankProfile.setDELETE_DATE(rs.getString(7));
		 regBankProfile.setEXPORT_DATE(rs.getString(8));
		    
		regBankProfileList.add(regBankProfile);

        }	 
        } finally {
        // Closing the statement also closes its result set, and the finally does this even when
        // binding or reading throws.
        ps.close();
        }
      }     
     return regBankProfileList;     
    }

  
  /**
   * When several rows match, each overwrites the same DTO, so the last row read wins; when none
   * match, the new DTO is returned without any setter having been called.
   */
  public static DashCreditProtectorDTO getDashCreditProtectorTc(String ACCOUNT_ID, String CUSTOMER_ID)throws Exception	{
  	
  	DashCreditProtectorDTO tcDetails = new DashCreditProtectorDTO();
  
  	synchronized(ProfileOperations.class){
     String resultTable			= "DSS.DSS_DASH_CREDITPROTECTOR_TC";
  	 String sqlQuery 			= "SELECT ID,ACCOUNT_ID,CUSTOMER_ID,TERMS_VER,CPTC_VERSION,CREATE_TS,"+
  					 			  "UPDATE_TS,DELETE_TS,EXPORT_TS,CP_TYPE FROM "+ resultTable +" WHERE 1=1";
  	 
	 // The WHERE clause is built only from the non-null arguments. The placeholder order here must
	 // match the binding order below. With both arguments set, the clause reads "WHERE 1=1 and
	 // ACCOUNT_ID = ?  and CUSTOMER_ID= ?", account is bound at 1 and customer at 2; with neither,
	 // every row matches.
	 String accID="";
	 if(ACCOUNT_ID!=null){
		 accID=" and ACCOUNT_ID = ? ";
		 System.out.println("ACCOUNT_ID="+ACCOUNT_ID);
	}
	 
	 String cusID="";
	 if(CUSTOMER_ID!=null){
		 cusID=" and CUSTOMER_ID= ?";
		 System.out.println("CUSTOMER_ID="+CUSTOMER_ID);		
	}
     
     log.info("Entering dashUid newGroup=" );
     
     String finalquery = sqlQuery + accID + cusID;
     System.out.println("FINAL QUERY :" + finalquery);
     
     PreparedStatement ps = conn.prepareStatement(finalquery);
     // bind only the conditions that were added to the query
     int paramIndex = 1;
     // The post-increment moves the next slot to 2 only when an account id was bound, so a lone
     // CUSTOMER_ID is bound at 1, which matches the single placeholder in that case.
     if(ACCOUNT_ID!=null) ps.setString(paramIndex++, ACCOUNT_ID);
     if(CUSTOMER_ID!=null) ps.setString(paramIndex, CUSTOMER_ID);
     ResultSet rs =ps.executeQuery();
     
     while(rs.next()) {
  	 		tcDetails.setID(rs.getString(1));
  	 		tcDetails.setACCOUNT_ID(rs.getString(2));
  	 		tcDetails.setCUSTOMER_ID(rs.getString(3));	 
  	 		tcDetails.setTERMS_VER(rs.getString(4));
  	 		tcDetails.setCPTC_VERSION(rs.getString(5));
  	 		tcDetails.setCREATE_TS(rs.getString(6));
  	 		tcDetails.setUPDATE_TS(rs.getString(7));
  	 		tcDetails.setDELETE_TS(rs.getString(8));
  	 		tcDetails.setEXPORT_TS(rs.getString(9));
  	 		tcDetails.setCP_TYPE(rs.getString(10));
     }
     ps.close();
     
   }     
  return tcDetails;     
}
  
  /**
   * Every matching row is collected but only the first is returned, and the descending CREATE_TS
   * order makes that the newest; null comes back when nothing matches. Errors while preparing,
   * binding or reading are printed and not thrown, so after a failure the result is the first row
   * read before it, or null.
   */
  public static EtransferDetailsDTO getEtransferDetails(String ACCOUNT_ID, String CUSTOMER_ID)throws Exception	{
  	
	  List<EtransferDetailsDTO> etransfers = new ArrayList<EtransferDetailsDTO>();
  	synchronized(ProfileOperations.class){
     String resultTable			= "DSS.DSS_INTERAC_ETRANSFERS";
  	 String sqlQuery 			= "SELECT PAYMENT_ID,UAN,CREATE_TS,UPDATE_TS,STATUS,AMOUNT,CLEARING_SYSTEM_REFERENCE_NUMBER," +
	 						      "EVERLINK_REFERENCE_NUMBER FROM "+resultTable+" WHERE 1=1";
  	 
	 String accID="";
	 if(ACCOUNT_ID!=null){
		 accID=" and ACCOUNT_ID = ? ";
		 System.out.println("ACCOUNT_ID="+ACCOUNT_ID);
	}
	 
	 String cusID="";
	 if(CUSTOMER_ID!=null){
		 cusID=" and CUSTOMER_ID= ?";
		 System.out.println("CUSTOMER_ID="+CUSTOMER_ID);		
	}
     
     log.info("fetching Interac Etransfer Table details");
     
     // ORDER BY is appended after both optional conditions so that the WHERE clause stays in one
     // piece; the null rules and binding order are the same as in getDashCreditProtectorTc.
     String finalquery = sqlQuery + accID + cusID + " order by CREATE_TS desc;";
     System.out.println("Etransfer table Query :" + finalquery);    
     
     ResultSet rs = null;
     PreparedStatement ps = null;
     try{
    	 System.out.println("Start SQL COnnection");
    	 ps = conn.prepareStatement(finalquery);
    	 // bind only the conditions that were added to the query
    	 int paramIndex = 1;
    	 if(ACCOUNT_ID!=null) ps.setString(paramIndex++, ACCOUNT_ID);
    	 if(CUSTOMER_ID!=null) ps.setString(paramIndex, CUSTOMER_ID);
    	 rs =ps.executeQuery();
     
    	 while(rs.next()) { 	 		
			EtransferDetailsDTO etDetails = new EtransferDetailsDTO();
			System.out.println("setting dto");
			etDetails.setPAYMENT_ID(rs.getString(1));
			etDetails.setUAN(rs.getString(2));
			etDetails.setCREATE_TS(rs.getString(3));
			etDetails.setUPDATE_TS(rs.getString(4));
			etDetails.setSTATUS(rs.getString(5));
			etDetails.setAMOUNT(rs.getString(6));
			etDetails.setCLEARING_SYSTEM_REFERENCE_NUMBER(rs.getString(7));
			etDetails.setEVERLINK_REFERENCE_NUMBER(rs.getString(8));	
			
			etransfers.add(etDetails);
     	}
      }catch(Exception e){
    	  e.printStackTrace();
      }finally{
    	  if(ps != null) ps.close();
      }
   }
   if(etransfers.size()>0){
	   return etransfers.get(0);
   }
  return null;
}
  /**
   * The delete is issued only when the select finds a row, so commit runs only in that branch;
   * with no match nothing is written and only a log line results.
   */
  public void deleteRegistered_bank_profile(String custNum) throws Exception
  {
  
    synchronized(ProfileOperations.class) {
      // Saved so that finally can restore the mode found on entry; because the constructor turned
      // autocommit off, this normally puts back false.
      boolean autoCommit = conn.getAutoCommit();
      try
      {
        conn.setAutoCommit(false);
        
        String sql = "Select * FROM dss_registered_bank_profile WHERE CUSTOMER_NUMBER = ?";
        
        PreparedStatement ps = conn.prepareStatement(sql);
        ps.setString(1, custNum);
        ResultSet rs= ps.executeQuery();
        
        if (rs.next()){
        	String deletesql = "DELETE FROM dss_registered_bank_profile WHERE CUSTOMER_NUMBER = ?";
            PreparedStatement deletePs = conn.prepareStatement(deletesql);
            deletePs.setString(1, custNum);
            deletePs.executeUpdate();
            deletePs.close();
            conn.commit();
            log.info("Registered Bank Profile Removed for "+custNum);
        } else {
        	log.info("No Registered Bank Profile available");
        	
        }
        ps.close();
        
      }
      catch (Throwable t) {
        conn.rollback();
        t.printStackTrace();
        String msg = "Caught exception in DeleteDash_Contact_Profile: " + t.getMessage();
        log.error(msg);
        throw t;
      }
      finally
      {
        conn.setAutoCommit(autoCommit);
      }
    }
  }

  /**
   * Looks the profile up by id and maps 15 columns by position, following the table's column
   * order. If several rows share the id the last wins; if none do, the DTO is returned without any
   * setter having been called.
   */
  public Dash_UserProfileDTO getDash_userprofile(String dashProfile_ID) throws Exception
  {
  
    
    Dash_UserProfileDTO userProfile = new Dash_UserProfileDTO();
    
      synchronized(ProfileOperations.class){
       	 log.info("Entering dashUid newGroup=" );
    	 
         String query = "select * FROM dss_dash_userprofile where id = ?";
         PreparedStatement ps = conn.prepareStatement(query);
         ps.setString(1, dashProfile_ID);
         ResultSet rs =ps.executeQuery();
         while(rs.next()){
        	 userProfile.setID(rs.getString(1));
        	 userProfile.setUSER_NAME(rs.getString(2));
        	 userProfile.setSTATE(rs.getString(3));
        	 userProfile.setTERM_VERSION(rs.getString(4));
        	 userProfile.setDEFAULT_REGISTERED_CARD_ID(rs.getString(5));
        	 userProfile.setCREATE_TS(rs.getString(6));
        	 userProfile.setUPDATE_TS(rs.getString(7));
        	 userProfile.setDELETE_TS(rs.getString(8));
        	 userProfile.setEXPORT_TS(rs.getString(9));
        	 userProfile.setENROLLMENT_CHANNEL(rs.getString(10));
        	 userProfile.setDISABLED_DATE(rs.getString(11));
        	 userProfile.setDISABLED_REASON(rs.getString(12));
        	 userProfile.setCOMBINED_KEY(rs.getString(13));
        	 userProfile.setDEFAULT_OTC(rs.getString(14));
        	 userProfile.setDEFAULT_OTC_HASH(rs.getString(15));
         }
         ps.close();
      }
    
    
    return userProfile;
  } 
    
  
  /**
   * When no row has this id, defaultCardID stays null and the update still runs but changes
   * nothing. commit runs on both branches, so the transaction opened by the select ends either
   * way.
   */
  public void updateDash_userprofile_State(String dashProfile_ID, String state) throws Exception
  {
  
    synchronized(ProfileOperations.class) {
      boolean autoCommit = conn.getAutoCommit();
      try
      {
        conn.setAutoCommit(false);

        String fetchdefaultRegisteredCard = "Select DEFAULT_REGISTERED_CARD_ID from  DSS.dss_dash_userprofile where ID= ?";
        PreparedStatement ps = conn.prepareStatement(fetchdefaultRegisteredCard);
        ps.setString(1, dashProfile_ID);
        ResultSet rs = ps.executeQuery();
          String defaultCardID = null;
          // If the id matches more than one row, the value from the last row read is kept.
          while(rs.next())
          {
            defaultCardID=rs.getString(1);
          }
        ps.close();
        // the state is only changed for profiles without a default registered card
        if (defaultCardID == null)
        {
	        System.out.println("Setting State "+state);
	        String sql = "UPDATE DSS.dss_dash_userprofile SET STATE=? WHERE id=?;";
	        
	        PreparedStatement updatePs = conn.prepareStatement(sql);
	        updatePs.setString(1, state);
	        updatePs.setString(2, dashProfile_ID);
	        updatePs.executeUpdate();
	        updatePs.close();
        }
        conn.commit();
      }
      catch (Throwable t) {
        conn.rollback();
        t.printStackTrace();
        String msg = "Caught exception in updateDash_userprofile_State: " + t.getMessage();
        log.error(msg);
        throw t;
      }
      finally {
        conn.setAutoCommit(autoCommit);
      }
    }
  }
  
  /**
   * No default-card check is made here, and every row with this USER_NAME receives the new state.
   */
  public void updateDash_userprofile_State_ByUserName(String Username, String state) throws Exception
  {
  
    synchronized(ProfileOperations.class) {
      boolean autoCommit = conn.getAutoCommit();
      try
      {
        conn.setAutoCommit(false);
        
        String sql = "UPDATE DSS.dss_dash_userprofile SET STATE=? WHERE USER_NAME=?;";
        PreparedStatement ps = conn.prepareStatement(sql);
        ps.setString(1, state);
        ps.setString(2, Username);
        ps.executeUpdate();
        ps.close();
        conn.commit();
      }
      catch (Throwable t) {
        conn.rollback();
        t.printStackTrace();
        String msg = "Caught exception in updateDash_userprofile_State: " + t.getMessage();
        log.error(msg);
        throw t;
      }
      finally {
        conn.setAutoCommit(autoCommit);
      }
    }
  }
  
  /**
   * DELETE_TS is written as the given text. An id that matches no row updates nothing, but commit
   * still runs.
   */
  public void updateDash_userprofile_DeleteTS(String dashProfile_ID, String deleteTS) throws Exception{
	    synchronized(ProfileOperations.class) {
	      boolean autoCommit = conn.getAutoCommit();
	      try
	      {
	        conn.setAutoCommit(false);
	        
	        String sql = "UPDATE dss_dash_userprofile SET DELETE_TS=? WHERE id=?";
	        PreparedStatement ps = conn.prepareStatement(sql);
	        
	        ps.setString(1, deleteTS);
	        ps.setString(2, dashProfile_ID);
	        ps.executeUpdate();
	        ps.close();
	        conn.commit();
	      }
	      catch (Throwable t) {
	        conn.rollback();
	        t.printStackTrace();
	        String msg = "Caught exception in updateDash_userprofile_DeleteTS: " + t.getMessage();
	        log.error(msg);
	        throw t;
	      }
	      finally {
	        conn.setAutoCommit(autoCommit);
	      }
	    }
  }
  
  
  /**
   * The update is keyed by DASHPROFILE_ID, so every bank profile row linked to the dash profile
   * gets the status, not a single row picked by its own ID.
   */
  public void updateRegistered_bank_profile_Status(String dashProfile_ID, String status) throws Exception{
	    synchronized(ProfileOperations.class) {
	      boolean autoCommit = conn.getAutoCommit();
	      try
	      {
	        conn.setAutoCommit(false);
	        
	        String sql = "UPDATE dss_registered_bank_profile SET STATUS=? WHERE DASHPROFILE_ID=?;";

	        PreparedStatement ps = conn.prepareStatement(sql);
	        ps.setString(1, status);
	        ps.setString(2, dashProfile_ID);
	        ps.executeUpdate();
	        ps.close();
	        conn.commit();
	      }
	      catch (Throwable t) {
	        conn.rollback();
	        t.printStackTrace();
	        String msg = "Caught exception in updateRegistered_bank_profile_Status: " + t.getMessage();
	        log.error(msg);
	        throw t;
	      }
	      finally {
	        conn.setAutoCommit(autoCommit);
	      }
	    }
  }
  
  /**
   * Same pattern as the status update, writing DELETE_DATE to every bank profile row linked to the
   * dash profile.
   */
  public void updateRegistered_bank_profile_Delete_Date(String dashProfile_ID,String delete_Date) throws Exception{
	    synchronized(ProfileOperations.class) {
	      boolean autoCommit = conn.getAutoCommit();
	      try
	      {
	        conn.setAutoCommit(false);
	              
	        String sql = "UPDATE dss_registered_bank_profile SET DELETE_DATE=? WHERE DASHPROFILE_ID=?";
	        PreparedStatement ps = conn.prepareStatement(sql);
	        
	        ps.setString(1, delete_Date);
	        ps.setString(2, dashProfile_ID);
	        ps.executeUpdate();
	        ps.close();
	        conn.commit();
	      }
	      catch (Throwable t) {
	        conn.rollback();
	        t.printStackTrace();
	        String msg = "Caught exception in updateRegistered_bank_profile_Delete_Date: " + t.getMessage();
	        log.error(msg);
	        throw t;
	      }
	      finally {
	        conn.setAutoCommit(autoCommit);
	      }
	    }
}
  
  /**
   * Check-then-delete as in deleteRegistered_bank_profile, keyed on profile_id, so all contact
   * rows for the profile are removed in one statement.
   */
  public void deleteDash_Contact_Profile(String dashProfile_ID) throws Exception
  {
  
    synchronized(ProfileOperations.class) {
      boolean autoCommit = conn.getAutoCommit();
      try
      {
        conn.setAutoCommit(false);
        
        String sql = "Select * FROM dss_dash_contact_profile WHERE profile_id = ?";
        
        PreparedStatement ps = conn.prepareStatement(sql);
        ps.setString(1, dashProfile_ID);
        ResultSet rs= ps.executeQuery();
        
        if (rs.next()){
        	String deletesql = "DELETE FROM dss_dash_contact_profile WHERE profile_id = ?";
            PreparedStatement deletePs = conn.prepareStatement(deletesql);
            deletePs.setString(1, dashProfile_ID);
            deletePs.executeUpdate();
            deletePs.close();
            conn.commit();
        } else {
        	log.info("No Contact Profile available");
        	
        }
        ps.close();
      }
      catch (Throwable t) {
        conn.rollback();
        t.printStackTrace();
        String msg = "Caught exception in DeleteDash_Contact_Profile: " + t.getMessage();
        log.error(msg);
        throw t;
      }
      finally
      {
        conn.setAutoCommit(autoCommit);
      }
    }
  }
  
/**
 * Same check-then-delete pattern on the tenured contact table; commit runs only when at least one
 * row exists for the profile.
 */
public void deleteDSS_bank_tenured_contact(String dashProfile_ID) throws Exception{
		
		synchronized(ProfileOperations.class) {
			boolean autoCommit = conn.getAutoCommit();
			try
			{
				conn.setAutoCommit(false);
				
				String sql = "Select * FROM dss_bank_tenured_contact WHERE profile_id = ?";
				PreparedStatement ps = conn.prepareStatement(sql);
				ps.setString(1, dashProfile_ID);
				ResultSet rs = ps.executeQuery();
				
				if (rs.next()){
					String deletesql = "DELETE FROM dss_bank_tenured_contact WHERE profile_id = ?";
					PreparedStatement deletePs = conn.prepareStatement(deletesql);
					deletePs.setString(1, dashProfile_ID);
					deletePs.executeUpdate();
					deletePs.close();
					conn.commit();
				} else {
					log.info("No Tenured Contact Found");
					
				}
				ps.close();
			}
			catch (Throwable t) {
				conn.rollback();
				t.printStackTrace();
				String msg = "Caught exception in DeleteDash_Contact_Profile: " + t.getMessage();
				log.error(msg);
				throw t;
			}
			finally
			{
				conn.setAutoCommit(autoCommit);
			}
		}
  }
  
  /**
   * For each registered bank profile of the customer, this disables the user profile (only when it
   * has no default card), removes contact and tenured contact rows, and disables the bank profile.
   * Each step commits on its own. The first failure stops the loop with earlier steps already
   * committed; the pending work is rolled back and the exception is printed and thrown.
   */
  public void UnmigrateBankProfile(String custNumber) throws Exception{
	  // The class lock is reentrant, so the nested calls below take it again without blocking, and
	  // no other thread can use the connection until the whole customer has been processed.
	  synchronized(ProfileOperations.class) {
		  try{
			  
			  log.info("Starting to Unmigrate Customer :"+custNumber);
			  // Each entry's DASHPROFILE_ID is the key for all four steps in the loop.
			  List<RegisteredBankProfileDTO> regBankProfileList = getRegistered_bank_profile(custNumber);
			  
			  for(RegisteredBankProfileDTO regBankProfile : regBankProfileList){
				  
				  log.info("Setting Dash User Profile State : DISABLED");
				  // When the profile has a default registered card, its state stays as it is, but
				  // the remaining steps still run.
				  updateDash_userprofile_State(regBankProfile.getDASHPROFILE_ID(), "DISABLED");
				  log.info("Updating Dash User Profile Delete_TS");
				  
				  log.info("Removing Contact Profile Record");
				  deleteDash_Contact_Profile(regBankProfile.getDASHPROFILE_ID());
				  
				 log.info("Removing Tenured Contact Record");
				 deleteDSS_bank_tenured_contact(regBankProfile.getDASHPROFILE_ID());
				  
				  log.info("Setting Registered Bank Profile Status : DISABLED");
				  updateRegistered_bank_profile_Status(regBankProfile.getDASHPROFILE_ID(), "DISABLED");
				  
				  log.info("Updating Registered Bank Profile Delete_Date");
			  }
			  
			  log.info("Successfully Unmigrated Bank Customer :"+custNumber); 
			  
		  }catch(Exception e){
			  // Each inner writer has already rolled back its own pending work before rethrowing,
			  // so this rollback only affects what the connection still holds open; steps that
			  // committed stay in place.
			  conn.rollback();
			  e.printStackTrace();
			  throw e;
		  }
	  }
  }
  
  
  
  /**
   * The connection is opened first because every operation below needs it, and the finally closes
   * it through the helper even when unmigration throws. A customer with no registered bank profile
   * is only reported and not processed.
   */
  public static void main(String[] args) throws Exception
  {
	  ProfileOperations ops = new ProfileOperations();
	  try {
	  String custNum = "162636";
	  List<RegisteredBankProfileDTO> registeredBankProfiles = ops.getRegistered_bank_profile(custNum);
	  // UnmigrateBankProfile reads the same list again inside its lock; this first read only
	  // decides which branch runs.
	  if(registeredBankProfiles.size()>0){
		  System.out.println("In If Block ");
		  ops.UnmigrateBankProfile(custNum);
	  }else{
		  System.out.println("Bank Customer "+custNum+" was never migrated");
		  log.info("Bank Customer "+custNum+" was never Migrated"); 
	  }
	  } finally {
	  ConnectionHelper._closeConnection(DataBase.q9dsdb);
	  }

  }

}
