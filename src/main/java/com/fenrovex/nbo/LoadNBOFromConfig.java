/*
 * Inserts and deletes next-best-offer rows over JDBC, building each statement from a
 * TransferObject or from a card number and customer id. Statement texts are appended to the static
 * allSql buffer. The delete methods also write to the static log writer, which only the
 * constructor creates, so an instance must be built before deleteNBO or
 * explicitDeletionNBO_OfferAndResponse run, or log.write throws and surfaces as a
 * RuntimeException. Each of the three database methods opens its own connection with auto-commit
 * off and hands it to closeAfterFailure on error. main only prints a sample insert and never
 * connects.
 */
package com.fenrovex.nbo;

import java.io.BufferedWriter;
import java.io.FileWriter;
import java.io.IOException;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.util.Date;

/**
 * Writes next-best-offer rows and removes them again, keeping a text trail of every statement in
 * allSql. Its connections go to the CCSPPJX.url setting when it is set.
 */
public class LoadNBOFromConfig {

	/**
	 * Null until the constructor runs; as a static field, each later construction replaces it.
	 */
	private static BufferedWriter log = null;
	/**
	 * Grows across all calls for the life of the class; each entry ends with ";\r\n".
	 */
	private static StringBuffer allSql = new StringBuffer();
	
	/**
	 * Prints the insert text for one sample offer without opening a connection.
	 */
	public static void main(String[] args) {
		System.out.println("loading NBO");
        TransferObject nbo = new TransferObject("SAS:new_estmt_07",
									"5446122080272985",
									"23-02-03",
									"240000",
									"P",
									"1",
									"R",
									"",
									"1",
									"",
									"E_STMT",
									"Banking",
									"A",
									"00000879764",
									"000241636");
    // The id is under 100 characters, so getFormattedNboID returns it unchanged.
    System.out.println("test :" + nbo.getFormattedNboID());
    System.out.println("trs :" + nbo);
    
    // Values are placed between quotes in the column order of expectedColumnNames.
    String sql = "INSERT INTO CCSOWNER.CTFSCUSTNEXTBESTOFFER VALUES ('" + nbo.getFormattedNboID() + "','";
    sql = sql + nbo.getCardNumber() + "',";
    // getCreateDateTime ignores the "23-02-03" given to the constructor and returns today's date
    // as MM/dd/yyyy, which matches the 'mm/dd/yyyy' mask.
    sql = sql + "to_date('" + nbo.getCreateDateTime() + "','mm/dd/yyyy'),'";
    sql = sql + nbo.getTreatmentCD() + "','";
    sql = sql + nbo.getPromoTypeCD() + "','";
    sql = sql + nbo.getRelativeValue() + "','";
    sql = sql + nbo.getIvrFlag() + "','";
    sql = sql + nbo.getPromoTypeCDOriginal() + "','";
    sql = sql + nbo.getCustomerValue() + "','";
    sql = sql + nbo.getMarketingAutomationTxt() + "','";
    sql = sql + nbo.getCustomData() + "','";
    sql = sql + nbo.getProductOfferType() + "','";
    sql = sql + nbo.getOnlineFlag() + "','";
    sql = sql + nbo.getAccountID() + "','";
    sql = sql + nbo.getCustomerID() + "')";
    System.out.println("new print, sql val: " + sql);
    // append returns the shared buffer itself, so the print shows every statement gathered so far.
    StringBuffer append = allSql.append(sql + ";\r\n");
    System.out.println("append :" + append);
	}
	
	/**
	 * Opens log.txt in the working directory and truncates it (append is false), then writes the
	 * start time with no line break; on IOException, log keeps its previous value.
	 */
	public LoadNBOFromConfig(){
		try {
			log = new BufferedWriter(new FileWriter("log.txt", false));
			log.write("Starting at " + new Date());
		
		} catch (IOException e) {
			e.printStackTrace();
		}
	}
	
	
	/** Inserts the given NBO into the CTFSCUSTNEXTBESTOFFER table
	 * @param nbo
	 */
	public static void addNBO( TransferObject nbo  ) {
		Connection conn = null;
		
		try {
			PreparedStatement stmt = null;
			   // The URL comes from the CCSPPJX.url system property when it is set, otherwise from
			   // the default given here.
			   conn =  DriverManager.getConnection(System.getProperty("CCSPPJX.url", "jdbc:oracle:thin:@//db01.example:4260/SERVICE"),"<db-user>", "<db-password>");
		       // With auto-commit off, closeAfterFailure can roll the insert back when a later
		       // step fails.
		       conn.setAutoCommit(false);
		       
		       // Fifteen placeholders, one per entry of expectedColumnNames; the third goes
		       // through to_date.
		       String sql = "INSERT INTO CCSOWNER.CTFSCUSTNEXTBESTOFFER VALUES (?,?,";
		       sql = sql + "to_date(?,'mm/dd/yyyy'),?,?,?,?,?,?,?,?,?,?,?,?)";
		       System.out.println("new print, sql val: " + sql);
		       // The text recorded here keeps the ? markers, not the bound values.
		       allSql.append(sql + ";\r\n");
		       stmt = conn.prepareStatement( sql );
		       stmt.setString( 1, nbo.getFormattedNboID() );
		       stmt.setString( 2, nbo.getCardNumber() );
		       stmt.setString( 3, nbo.getCreateDateTime() );
		       stmt.setString( 4, nbo.getTreatmentCD() );
		       stmt.setString( 5, nbo.getPromoTypeCD() );
		       stmt.setString( 6, nbo.getRelativeValue() );
		       stmt.setString( 7, nbo.getIvrFlag() );
		       stmt.setString( 8, nbo.getPromoTypeCDOriginal() );
		       stmt.setString( 9, nbo.getCustomerValue() );
		       stmt.setString( 10, nbo.getMarketingAutomationTxt() );
		       stmt.setString( 11, nbo.getCustomData() );
		       stmt.setString( 12, nbo.getProductOfferType() );
		       stmt.setString( 13, nbo.getOnlineFlag() );
		       stmt.setString( 14, nbo.getAccountID() );
		       stmt.setString( 15, nbo.getCustomerID() );
		   	   int count = stmt.executeUpdate();
			   System.out.println("Insert count=" + count + "\r\n");
			   conn.close();
			   
		}
		catch (Exception ex) {
			// Releases the connection first, then rethrows unchecked so callers need no throws
			// clause.
			closeAfterFailure(conn, ex);
			throw new RuntimeException( ex );
		}
	}
	
    

	

	/** Deletes all NBOs for a given pan, optionally moving back the response dates
	 * @param pan
	 * @param custID
	 * @param updateRespDate
	 */
	public static void deleteNBO(String pan, String custID, boolean updateRespDate) 
	{
		Connection conn = null;
		try {
			// Left-pads the id with zeros to nine characters, e.g. "241636" becomes "000241636";
			// longer ids stay as they are, and a null id ends in a RuntimeException.
			while ( custID.length() < 9 ) {
				custID = "0" + custID;
			}
			PreparedStatement stmt = null;

			// delete from nbo table and update response history dates of customers
			
			conn =  DriverManager.getConnection(System.getProperty("CCSPPJX.url", "jdbc:oracle:thin:@//db01.example:4260/SERVICE"),"<db-user>", "<db-password>");
		       conn.setAutoCommit(false);
		       // Moves RESPONSEDATE back 65 days for response rows tied to the card through
		       // activity details, activity and account, with matching treatment code. It must run
		       // before the delete below, because its subquery joins through the
		       // CTFSCUSTNEXTBESTOFFER rows that the delete removes.
		       String sql = "UPDATE CTFSCUSTNEXTBESTOFFERRESPONSE R ";
		       sql = sql + "SET R.RESPONSEDATE = R.RESPONSEDATE - 65 " ;
		       sql = sql + "WHERE ";
		       sql = sql + "( (R.ID) In (select distinct E.ID ";
		       sql = sql + "from CTFSCUSTNEXTBESTOFFER O, ";
		       sql = sql + "CSCCACTIVITYDETAILS D, ";
		       sql = sql + "CSCCACTIVITY C, ";
		       sql = sql + "CTFSCUSTNEXTBESTOFFERRESPONSE E ";
		       sql = sql + "WHERE (O.cardnumber in ( ?";
		       sql = sql +  ")) ";
		       sql = sql + "and O.cardnumber = D.cardnumber ";
		       sql = sql + "and D.activityid = C.id ";
		       sql = sql + "and C.accountid = E.accountid ";
		       sql = sql + "and O.treatmentcd = E.treatmentcode) ";
		       sql = sql + ")";
		       if ( updateRespDate ) {
		    	   log.write("Executing query " +  sql + "\r\n");
			       allSql.append(sql + ";\r\n");
			       stmt = conn.prepareStatement( sql );
			       stmt.setString( 1, pan );
		    	   stmt.execute();
		    	   stmt.close();
		       }

			   
			   // Runs whatever updateRespDate is, removing every offer row for the card.
			   sql = "delete from CTFSCUSTNEXTBESTOFFER where cardnumber=?";
			   log.write("Executing query " +  sql + "\r\n");
		       allSql.append(sql + ";\r\n");
		       stmt = conn.prepareStatement( sql );
		       stmt.setString( 1, pan );
			   int count = stmt.executeUpdate();
			   log.write("Delete count=" + count + "\r\n");

			   // The first connection is closed before the second opens, so only one is held at a
			   // time.
			   conn.close();
			   stmt = null;
     		   
			   // response dates in the dss database are updated on a separate connection
			   conn = DriverManager.getConnection(System.getProperty("CCSPPJX.url", "jdbc:oracle:thin:@//db01.example:4260/SERVICE"),"<dss-user>", "<dss-password>");
			   conn.setAutoCommit(false);
			   // Shifts RESPONSE_DATE back 65 days for every row of the padded customer id, e.g.
			   // '000241636'.
			   sql =   "UPDATE DECISION_MANAGER.MARKETING_OFFER_RESPONSE \r\n";
			   sql = sql + "  SET RESPONSE_DATE = RESPONSE_DATE - 65 \r\n";
			   sql = sql + "  WHERE customer_id=?";
			   if ( updateRespDate ) {
		    	   log.write("Executing query " +  sql + "\r\n");
			       allSql.append(sql + ";\r\n");
			       stmt = conn.prepareStatement( sql );
			       stmt.setString( 1, custID );
		    	   stmt.execute();
		    	   stmt.close();
		       }
			   // Flushes so the text reaches log.txt while the writer stays open for later calls.
			   log.flush();
			   conn.close();

		} catch ( Exception ex ) {
			closeAfterFailure(conn, ex);
			throw new RuntimeException( ex );
		}
		
	}

	/**
	 * Removes all response rows of the customer and all offer rows of the card on one connection,
	 * with no date shifting.
	 */
	public static void explicitDeletionNBO_OfferAndResponse(String pan, String custID) {
		Connection conn = null;
		
		try {

			// Same nine-character zero padding as in deleteNBO.
			while ( custID.length() < 9 ) {
				custID = "0" + custID;
			}
			
			PreparedStatement stmt = null;
			   conn =  DriverManager.getConnection(System.getProperty("CCSPPJX.url", "jdbc:oracle:thin:@//db01.example:4260/SERVICE"),"<db-user>", "<db-password>");
		       conn.setAutoCommit(false);
			   String sql = "delete from CTFSCUSTNEXTBESTOFFERRESPONSE where CUSTOMERID=?";
			   log.write("Executing query " +  sql + "\r\n");
			   stmt = conn.prepareStatement( sql );
			   stmt.setString( 1, custID );
		   	   stmt.execute();
		   	   stmt.close();
 			   sql = "delete from CTFSCUSTNEXTBESTOFFER where cardnumber=?";
 			   log.write("Executing query " +  sql + "\r\n");
 			   stmt = conn.prepareStatement( sql );
 			   stmt.setString( 1, pan );
			   int count = stmt.executeUpdate();
			   log.write("Delete count=" + count + "\r\n");
			   log.flush();
			   conn.close();
 		} catch ( Exception ex ) {
			closeAfterFailure(conn, ex);
			throw new RuntimeException( ex );
		}
		
	}
	

	
	/**
	 * Rolls back and closes the connection of a failed call; closing alone would commit the
	 * statements that ran before the failure. A second failure here is added to the first.
	 */
	private static void closeAfterFailure(Connection conn, Exception ex) {
		try {
			if (conn != null) {
				conn.rollback();
				conn.close();
			}
		} catch (Exception e) {
			ex.addSuppressed(e);
		}
	}

	/**
	 * Fifteen names, in the order of the placeholders in addNBO and of the values main
	 * concatenates.
	 */
	public static final String expectedColumnNames[] = {"ID","Cardnumber","CreateDateTime","TreatmentCD","PromoTypeCD","RelativeValue","IVRFlag","promotypecdoriginal","CustomerValue","marketingautomationtxt","CUSTOMDATA","productoffertype","OnlineFlag","ACCOUNTID","CUSTOMERID"};

}
