/*
 * Keeps bank customer profiles in a database, using one JDBC connection and one statement held in
 * static fields that each constructor call replaces. getBankProfile reserves a customer: it reads
 * a "!"-separated descriptor, picks the least recently used unlocked bankcustomerinfo row that
 * matches, and stamps it with this machine's name. It then writes a LOCK history row; removeLock
 * clears the stamp and writes an UNLOCK row. Other methods insert profiles, update single columns
 * by customer number, and read joint-holder product rows from the cust, term and dmd tables into
 * DTOs. Each method's database calls run under the BankProfileManager class lock, and the methods
 * commit or roll back explicitly.
 */
package com.fenrovex.bankProfile;

import com.fenrovex.profile.ConnectionHelper;
import com.fenrovex.profile.DataBase;
import com.fenrovex.profile.NoAvailableProfileException;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.List;

import org.apache.log4j.Logger;

public class BankProfileManager {

	/**
	 * Each construction opens a new TEST01D connection and overwrites the shared static conn and
	 * stat, so every existing instance switches to it as well. If setting auto-commit or creating
	 * the statement fails, the error is printed and rethrown.
	 */
	public BankProfileManager() throws Throwable {
		conn = ConnectionHelper.getConnection(DataBase.TEST01D);
		System.out.println("Connection obj BankProfileManager" + conn);
		try {
			// With auto-commit off, nothing is saved until a method calls commit, so each commit
			// and rollback below marks the end of one unit of work.
			conn.setAutoCommit(false);
			// This one Statement runs the unparameterized queries in addBankProfileToDB,
			// getAllBankProfile, getTermJointBankProfileDetails, getDmDJointBankProfileDetls and
			// getBankProfileDetails.
			stat = conn.createStatement();
		} catch (Exception ex) {
			System.out.println("Caught Exception opening connection: " + ex.getMessage());
			ex.printStackTrace();
			throw ex;
		}
	} // BankProfileManager

	private static Logger log = Logger.getLogger(BankProfileManager.class);
	/**
	 * Read once when the class loads and stored as the lock owner in computerlock and in the
	 * history rows; System.getenv returns null when the variable is not set.
	 */
	private static String computerName = System.getenv("COMPUTERNAME");

	/**
	 * Shared by every instance; a Statement holds at most one open ResultSet, so running a query
	 * on stat closes any rows still being read, and the class lock keeps two methods from doing
	 * that to each other.
	 */
	public static Connection conn = null;
	public static Statement stat = null;

	/**
	 * Clears computerlock on the rows with this customer number and adds an UNLOCK history row,
	 * then commits both together. If the history insert fails, the rollback also undoes the
	 * cleared lock. A failure is rethrown wrapped in RuntimeException, and any rollback error is
	 * attached to it as suppressed.
	 */
	public void removeLock(String rbCustomerNum) {
		synchronized (BankProfileManager.class) {
			try {

				// Delete the lock from the profile record or it won't be
				// usable
				String sql = "update bankcustomerinfo set computerlock='' where rb_customer_num=?";
				log.info("removeLocks with sql=" + sql + " rb_customer_num=" + rbCustomerNum);

				PreparedStatement ps = conn.prepareStatement(sql);
				ps.setString(1, rbCustomerNum);
				ps.execute();
				ps.close();

				// now add an audit record to the Bank LOCK history table
				sql = "insert into bank_customer_lock_history (rb_customer_num, lock_time, action, computer_name) values (?,systimestamp at time zone 'UTC','UNLOCK',?)";
				// ps is reused for the second statement after the first has been closed.
				ps = conn.prepareStatement(sql);
				ps.setString(1, rbCustomerNum);
				ps.setString(2, computerName);
				ps.execute();
				ps.close();
				// This single commit covers both the update and the history insert.
				conn.commit();

			} catch (Throwable t) {
				t.printStackTrace();
				try {
					conn.rollback();
				} catch (Exception r) {
					t.addSuppressed(r);
				}
				throw new RuntimeException(t);
			}
		}
	} // removeLock

	/**
	 * Inserts a bankcustomerinfo row whose id is one more than the current maximum and sets
	 * lastused to the current UTC time. The max read and the insert run inside the class lock and
	 * one transaction, so two calls through the shared connection cannot compute the same id. On
	 * any failure the work is rolled back and the original throwable is rethrown; the finally
	 * block restores the earlier auto-commit setting and closes ps.
	 */
	public void addBankProfileToDB(String rb_Customer_Num, String rb_Customer_Pwd, String groupName,
			String dash_profile_id, String dash_profile_pwd, String rb_customer_status, String customer_email)
			throws Exception {
		synchronized (BankProfileManager.class) {
			// Saved so that the finally block can restore it, whichever way the method ends.
			boolean autoCommit = conn.getAutoCommit();
			PreparedStatement ps = null;

			try {

				conn.setAutoCommit(false);

				// first get the max rb_customer_id from bankcustomerinfo
				String sql = "select max(rb_customer_id) from bankcustomerinfo";
				ResultSet rs = stat.executeQuery(sql);
				// An aggregate query with no GROUP BY returns exactly one row, even on an empty
				// table, so next() needs no check.
				rs.next();
				// On an empty table max() is SQL NULL, which getInt reads as 0, so the first id is
				// 1; a current max of 41 gives 42.
				int rbCustomerId = rs.getInt(1);
				rbCustomerId++;
				rs.close();

				sql = "insert into bankcustomerinfo (rb_customer_id, rb_Customer_Num, rb_Customer_Pwd, lastused, group_name, dash_profile_id, dash_profile_pwd,rb_customer_status,customer_email) values(?,?,?,systimestamp at time zone 'UTC', ?,?,?,?,?)";
				ps = conn.prepareStatement(sql);
				ps.setInt(1, rbCustomerId);
				ps.setString(2, rb_Customer_Num);

				ps.setString(3, rb_Customer_Pwd);

				ps.setString(4, groupName);
				ps.setString(5, dash_profile_id);
				ps.setString(6, dash_profile_pwd);
				ps.setString(7, rb_customer_status);
				ps.setString(8, customer_email);

				int rows = ps.executeUpdate();
				// Exactly one inserted row is expected; any other count throws, and the catch then
				// rolls back the transaction.
				if (rows != 1) {
					throw new RuntimeException(
							"Invalid number of rows updated in " + "addBankProfileToDB bankcustomerinfo " + "rows=" + rows);
				}

				ps.close();
				conn.commit();
			} catch (Throwable t) {
				// The rollback runs before logging. If the rollback itself throws, that exception
				// replaces t, and the finally block still runs.
				conn.rollback();
				t.printStackTrace();
				String msg = "Caught exception in addProfileToDB: " + t.getMessage();
				log.error(msg);
				throw t;
			} // catch
			finally {
				// Restoring this after the commit or rollback leaves the shared connection in the
				// auto-commit state it had before the call.
				conn.setAutoCommit(autoCommit);
				if (ps != null) {
					ps.close();
				}
			} // finally
		} // syncronized
	} // addBankProfileToDB

	/**
	 * Columns are read by position from select *, so this mapping depends on the physical column
	 * order of BankcustomerInfo. On an error, the rows collected so far are returned. The class lock
	 * keeps other methods off the shared statement while the rows are read.
	 */
	public List<BankProfileDTO> getAllBankProfile() {
		List<BankProfileDTO> profiledto = new ArrayList<>();
		BankProfileDTO bprofile;
		String query = "select * from BankcustomerInfo";
		ResultSet rs = null;

		try {
			synchronized (BankProfileManager.class) {
			rs = stat.executeQuery(query);
			while (rs.next()) {
				bprofile = new BankProfileDTO();
				// Only positions 1, 2, 3, 6, 8, 9 and 11 are mapped; columns 4, 5, 7, 10 and any
				// beyond 11 are read past.
				String rb_customer_id = rs.getString(1);
				bprofile.setRbCustomerId(rb_customer_id);

				String rb_customer_Num = rs.getString(2);
				bprofile.setRbCustomerNum(rb_customer_Num);

				String rb_customer_pwd = rs.getString(3);
				bprofile.setRbCustomerPwd(rb_customer_pwd);

				String groupname = rs.getString(6);
				bprofile.setRbGroupName(groupname);

				String dashProfileId = rs.getString(8);
				bprofile.setDashProfileId(dashProfileId);

				String dashProfilePwd = rs.getString(9);
				bprofile.setDashProfilePwd(dashProfilePwd);
				
				String emailID = rs.getString(11);
				bprofile.setRbCustomerEmail(emailID);

				System.out.println("DB Parameters");
				System.out.println("Customer Id is " + rb_customer_id);

				profiledto.add(bprofile);
			}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		// The list is empty when the table has no rows or when the query fails before the first
		// row.
		return profiledto;
	} // getAllBankProfile

	/**
	 * Reserves one customer profile. It builds a filter from the descriptor, selects the matching
	 * unlocked customer with the oldest lastused together with its product rows, sets that
	 * customer's computerlock to this machine's name and lastused to now, writes a LOCK history
	 * row, and commits. When no row matches it throws NoAvailableProfileException. An Exception
	 * from any step is rolled back and rethrown.
	 */
	public BankProfileDTO getBankProfile(String descriptor) throws Throwable {
		BankProfileDTO bprofile = new BankProfileDTO();
		synchronized (BankProfileManager.class) {
			String sqlQuery = "select bci.rb_customer_id, bci.rb_Customer_Num, bci.rb_Customer_Pwd, bci.lastused, bci.group_name, bci.dash_profile_id,"
					+ " bci.dash_profile_pwd, bci.rb_customer_status, bpi.rb_product_name, bpi.rb_product_nickname, bpi.product_balance,bpi.product_available_balance,"
					+ " bpi.product_id, bpi.product_status, bpi.product_type , bci.customer_email FROM BANKCUSTOMERINFO bci left join BANKPRODUCTINFO bpi on bci.rb_customer_id=bpi.rb_customer_id where ";

			String group_name = "";
			String customer_status = "";
			String product_type = "";
			String product_status = "";

			log.info("ProfileManager descriptor=" + descriptor);
			// Tokens are key=value pairs split on "!"; for example, "group=Retail ! status=active"
			// gives "group=Retail " and " status=active", which the loop trims. Keys it does not
			// recognize are ignored.
			String tokens[] = descriptor.split("!");

			for (String token : tokens) {
				System.out.println("token=" + token);
				token = token.trim();
				// This branch also covers consecutive "!" separators, for which split yields empty
				// strings.
				if (token.length() == 0) {
					// Extra spaces.
				} else if (token.startsWith("group=")) {
					// Each branch strips its key prefix (6, 7, 12 or 14 characters), keeps the
					// value in an instance field, and sets a local SQL fragment with a ?
					// placeholder.
					group = token.substring(6).trim();
					// Only this fragment has no leading AND, while the other three start with AND.
					// The WHERE text built below therefore forms a valid condition only when the
					// descriptor contains group=.
					group_name = "group_name = ? ";
					System.out.println("group=" + group);
				} else if (token.startsWith("status=")) {
					status = token.substring(7).trim();
					customer_status = "AND RB_CUSTOMER_STATUS = ? ";
					System.out.println("status=" + status);
				} else if (token.startsWith("producttype=")) {
					// The producttype value is compared with rb_product_name, not with the
					// product_type column.
					productType = token.substring(12).trim();
					product_type = "AND rb_product_name = ? ";
					System.out.println("Product Type=" + product_type);
				} else if (token.startsWith("productstatus=")) {
					productStatus = token.substring(14).trim();
					product_status = "AND PRODUCT_STATUS = ?";
					System.out.println("Product Type=" + product_status);
				}
			} // for token

			// Parameters are added in the same fixed order as the fragments are joined below, so
			// each ? gets the right value whatever the token order in the descriptor. A repeated
			// key keeps its last value. A value left in a field by an earlier call is bound only
			// if this call set its fragment.
			List<String> params = new ArrayList<>();
			if (group_name.length() > 0) {
				params.add(group);
			}
			if (customer_status.length() > 0) {
				params.add(status);
			}
			if (product_type.length() > 0) {
				params.add(productType);
			}
			if (product_status.length() > 0) {
				params.add(productStatus);
			}

			// Only rows with a null computerlock are candidates. The innermost select orders them
			// by LASTUSED, and rownum <= 1 on that ordered result keeps only the first, so at most
			// one customer id reaches the outer join.
			String query = sqlQuery
					+ "bci.rb_customer_id in ( SELECT a.RB_CUSTOMER_ID FROM (SELECT b.*, rownum b_rownum FROM (SELECT c.* FROM bankcustomerinfo c where "
					+ group_name + customer_status + product_type + product_status
					+ " AND computerlock is null ORDER BY c.LASTUSED)b WHERE rownum <= 1) a WHERE b_rownum >= 1)";

			System.out.println("Complete Query is " + query);
			ResultSet rs = null;
			try {
				List<BankProductDTO> productDetails = new ArrayList<>();
				System.out.println("Start SQL COnnection");
				PreparedStatement qps = conn.prepareStatement(query);
				for (int i = 0; i < params.size(); i++) {
					qps.setString(i + 1, params.get(i));
				}
				rs = qps.executeQuery();
				// The left join returns one row per product, or one row with null product columns
				// when the customer has none. The customer fields are rewritten with the same
				// values on each row, and one BankProductDTO is added per row, so a customer with
				// no products still gets one DTO with null fields.
				while (rs.next()) {
					String rb_customer_id = rs.getString(1);
					bprofile.setRbCustomerId(rb_customer_id);

					String rb_customer_Num = rs.getString(2);
					bprofile.setRbCustomerNum(rb_customer_Num);

					String rb_customer_pwd = rs.getString(3);
					bprofile.setRbCustomerPwd(rb_customer_pwd);

					// Columns 4 (lastused), 8 (rb_customer_status) and 13 (product_id) are
					// selected but not mapped.
					String groupname = rs.getString(5);
					bprofile.setRbGroupName(groupname);

					String dashProfileId = rs.getString(6);
					bprofile.setDashProfileId(dashProfileId);

					String dashProfilePwd = rs.getString(7);
					bprofile.setDashProfilePwd(dashProfilePwd);
					
					String emailID = rs.getString(16);
					bprofile.setRbCustomerEmail(emailID);

					BankProductDTO prod = new BankProductDTO();

					String rb_product_name = rs.getString(9);
					prod.setProductName(rb_product_name);

					String rb_product_nickname = rs.getString(10);
					prod.setProductNickName(rb_product_nickname);

					String productBalance = rs.getString(11);
					prod.setProductBalance(productBalance);

					String availBalance = rs.getString(12);
					prod.setProductAvailableBalance(availBalance);

					String prodStatus = rs.getString(14);
					prod.setProductStatus(prodStatus);

					String prodType = rs.getString(15);
					prod.setProductType(prodType);
					System.out.println("DB Parameters");
					System.out.println("Customer Id is " + rb_customer_id);
					System.out.println("Customer Number " + rb_customer_Num + " Customer Product Name " + rb_product_name
							+ " Email id " + emailID );
					productDetails.add(prod);
					// The same list object is set on every row, so after the loop the profile
					// holds every product row read.
					bprofile.setRbProductList(productDetails);

				}
				rs.close();
				qps.close();

				System.out.println("Customer Details " + bprofile);
				if (bprofile.getRbCustomerNum() == null) {
					// then a profile was not found
					throw new NoAvailableProfileException("No Customer Number available");
				}
				// the next statement updates the database with lastused date
				// and
				// compuername to prevent anyone else from using the same
				// Profile/client
				String sql = "update bankcustomerinfo set computerlock=?"
						+ ", lastused=systimestamp at time zone 'UTC' where " + "rb_Customer_Id=?";
				log.info("sql=" + sql);
				// The lock update and the history insert below share one transaction and are
				// committed together, so a failed insert leaves neither in place.
				PreparedStatement ups = conn.prepareStatement(sql);
				ups.setString(1, computerName);
				ups.setString(2, bprofile.getRbCustomerId());
				ups.execute();
				ups.close();

				// now record that a lock was added for the customer Id
				// selected:
				sql = "insert into bank_customer_lock_history (rb_Customer_Num, lock_time, action, computer_name) values (?,systimestamp at time zone 'UTC','LOCK',?)";
				// The LOCK row is keyed by customer number, the same key removeLock uses for its
				// UNLOCK row.
				PreparedStatement ips = conn.prepareStatement(sql);
				ips.setString(1, bprofile.getRbCustomerNum());
				ips.setString(2, computerName);
				ips.execute();
				ips.close();
				conn.commit();

				System.out.println("sql=" + sql);
				log.info("sql=" + sql);
				log.info("sql=" + bprofile.getRbCustomerNum());

			} catch (Exception e) {
				// A lock update left pending by a failed history insert is undone here.
				conn.rollback();
				e.getLocalizedMessage();
				e.printStackTrace();
				throw e;
			}
		}

		return bprofile;
	} // getBankProfile

	/**
	 * Lists every joint holder on this customer's term products. cust joins term through the
	 * customer's rowno, term joins termjnt through the term's rowno, and a second cust alias, c2,
	 * supplies the joint holder. customerNum is an int and goes straight into the SQL text. A
	 * query failure is rethrown wrapped in RuntimeException, and the outer catch prints it and
	 * rethrows it as is.
	 */
	public List<BankTermJointProductsDTO> getTermJointBankProfileDetails(int customerNum) {
		BankTermJointProductsDTO productDetails;
		List<BankTermJointProductsDTO> prodList = new ArrayList<>();
		try {
			synchronized (BankProfileManager.class) {
				String sqlQuery = "select cust.no_,cust.status,term.type,term.sub,term.balance,term.status,c2.no_,c2.status,termjnt.category,termjnt.accessType,termjnt.signer,termjnt.deposit,termjnt.inquiry,termjnt.billpymt\n"
						+ "from cust,term,termjnt,cust c2 where cust.rowno = term.rowno_custterm_cust and term.rowno = termjnt.rowno_termjnt_term and c2.rowno = termjnt.rowno_termjnt_cust2 and cust.no_="
						+ customerNum + " order by cust.no_ desc";
				System.out.println("Complete Query is " + sqlQuery);
				ResultSet rs = null;
				try {
					System.out.println("Start SQL COnnection");
					// The result set is not closed here; the shared stat closes it when the next
					// query runs on it.
					rs = stat.executeQuery(sqlQuery);
					while (rs.next()) {
						productDetails = new BankTermJointProductsDTO();
						// getInt and getDouble return 0 for SQL NULL, so a missing number, sub or
						// balance looks the same as zero.
						int primaryCustomer = rs.getInt(1);
						productDetails.setPrimaryCustomer(primaryCustomer);

						String customerStatus = rs.getString(2);
						productDetails.setCustomerStatus(customerStatus);

						String termType = rs.getString(3);
						productDetails.setTermType(termType);

						int termSub = rs.getInt(4);
						productDetails.setTermSub(termSub);

						Double termBalance = rs.getDouble(5);
						productDetails.setTermBalance(termBalance);

						String termStatus = rs.getString(6);
						productDetails.setTermStatus(termStatus);

						int secondaryCustomer = rs.getInt(7);
						productDetails.setSecondaryCustomer(secondaryCustomer);

						String secondaryCustomerStatus = rs.getString(8);
						productDetails.setSecondaryCustomerStatus(secondaryCustomerStatus);

						String termJntCategory = rs.getString(9);
						productDetails.setTermJntCategory(termJntCategory);

						String termJntAccess = rs.getString(10);
						productDetails.setTermJntAccess(termJntAccess);

						String termJntSigner = rs.getString(11);
						productDetails.setTermJntSigner(termJntSigner);

						String termJntDeposit = rs.getString(12);
						productDetails.setTermJntDeposit(termJntDeposit);

						String termJntInquiry = rs.getString(13);
						productDetails.setTermJntInquiry(termJntInquiry);

						String termJntBillpymt = rs.getString(14);
						productDetails.setTermJntBillpymt(termJntBillpymt);

						System.out.println("Product Details " + productDetails);
						prodList.add(productDetails);

					}
					System.out.println("Customer Details " + prodList);
				} catch (Exception e) {
					e.getLocalizedMessage();
					e.printStackTrace();
					throw new RuntimeException(e);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
			throw e;
		}
		return prodList;
	} // getTermJointBankProfileDetails

	/**
	 * Uses the same join shape as getTermJointBankProfileDetails but over dmd and dmdjnt, ordered
	 * by joint category, and reads the joint holder's status last, as column 14. Unlike the term
	 * version, errors are printed and swallowed, so a failed query returns the rows gathered
	 * before it, often an empty list.
	 */
	public List<BankJointProductsDTO> getDmDJointBankProfileDetls(int customerNum) {
		BankJointProductsDTO productDetails;
		List<BankJointProductsDTO> prodList = new ArrayList<>();
		try {
			synchronized (BankProfileManager.class) {
				String sqlQuery = "select cust.NO_,cust.STATUS,dmd.TYPE,dmd.SUB,dmd.BALANCE,dmd.STATUS,c2.NO_,dmdjnt.category,dmdjnt.accessType,dmdjnt.signer,dmdjnt.deposit,dmdjnt.inquiry,dmdjnt.billpymt,c2.STATUS from cust,dmd,dmdjnt,cust c2 where cust.rowno = dmd.rowno_custdmd_cust "
						+ "and dmd.rowno = dmdjnt.rowno_dmdjnt_dmd and c2.rowno = dmdjnt.rowno_dmdjnt_cust2 and cust.no_="
						+ customerNum + " order by dmdjnt.category";
				System.out.println("Complete Query is " + sqlQuery);
				ResultSet rs = null;
				try {
					System.out.println("Start SQL COnnection");
					rs = stat.executeQuery(sqlQuery);
					while (rs.next()) {
						productDetails = new BankJointProductsDTO();
						int primaryCustomer = rs.getInt(1);
						productDetails.setPrimaryCustomer(primaryCustomer);

						String customerStatus = rs.getString(2);
						productDetails.setCustomerStatus(customerStatus);

						String dmdType = rs.getString(3);
						productDetails.setDmdType(dmdType);

						int dmdSub = rs.getInt(4);
						productDetails.setDmdSub(dmdSub);

						Double dmdBalance = rs.getDouble(5);
						productDetails.setDmdBalance(dmdBalance);

						String dmdStatus = rs.getString(6);
						productDetails.setDmdStatus(dmdStatus);

						int secondaryCustomer = rs.getInt(7);
						productDetails.setSecondaryCustomer(secondaryCustomer);

						String dmdJntCategory = rs.getString(8);
						productDetails.setDmdJntCategory(dmdJntCategory);

						String dmdJntAccess = rs.getString(9);
						productDetails.setDmdJntAccess(dmdJntAccess);

						String dmdJntSigner = rs.getString(10);
						productDetails.setDmdJntSigner(dmdJntSigner);

						String dmdJntDeposit = rs.getString(11);
						productDetails.setDmdJntDeposit(dmdJntDeposit);

						String dmdJntInquiry = rs.getString(12);
						productDetails.setDmdJntInquiry(dmdJntInquiry);

						String dmdJntBillpymt = rs.getString(13);
						productDetails.setDmdJntBillpymt(dmdJntBillpymt);

						String secondaryCustomerStatus = rs.getString(14);
						productDetails.setSecondaryCustomerStatus(secondaryCustomerStatus);

						System.out.println("Product Details " + productDetails);
						prodList.add(productDetails);

					}
					System.out.println("Customer Details " + prodList);
				} catch (Exception e) {
					e.getLocalizedMessage();
					e.printStackTrace();
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return prodList;
	} // getDmDJointBankProfileDetls

	// get profile group name and change it.
	public void updateProfileGroupName(String newGroupName, String customerNum) throws Exception {
		// Sets group_name on every row with this customer number and commits at once. A number
		// that matches no row changes nothing and raises no error.
		synchronized (BankProfileManager.class) {
			log.info("Entering new group name=" + newGroupName);
			PreparedStatement ps = conn
					.prepareStatement("update bankCustomerInfo set group_name = ? where rb_customer_num=?");
			ps.setString(1, newGroupName);
			ps.setString(2, customerNum);
			ps.executeUpdate();
			ps.close();
			conn.commit();
		} // synch
	} // updateProfileGroupName
	
	// get profile Email change it.
		public void updateProfileEmail(String newEmail, String customerNum) throws Exception {
			// Same pattern as updateProfileGroupName, writing customer_email. The commit inside
			// the lock makes the change visible to other connections before the method returns.
			synchronized (BankProfileManager.class) {
				log.info("Entering new Email=" + newEmail);
				PreparedStatement ps = conn
						.prepareStatement("update bankCustomerInfo set customer_email = ? where rb_customer_num=?");
				ps.setString(1, newEmail);
				ps.setString(2, customerNum);
				ps.executeUpdate();
				ps.close();
				conn.commit();
			} // synch
		} // updateProfileEmail
	
	// get profile UID and change it.
		public void updateProfileDashUID(String username, String customerNum) throws Exception {
			// Runs in three lock sections, releasing the lock between them. First it updates
			// dash_profile_id and commits, then it looks up DASH_ACCOUNT_ID for the customer, then
			// it copies the username into the linked dashaccountinfo row and commits again. If the
			// last step fails, the first update stays committed.
			String dash_account_id = "";
			synchronized (BankProfileManager.class) {
				log.info("Entering new username=" + username);
				PreparedStatement ps = conn
						.prepareStatement("update bankCustomerInfo set dash_profile_id = ? where rb_customer_num=?");
				ps.setString(1, username);
				ps.setString(2, customerNum);
				ps.executeUpdate();
				ps.close();
				conn.commit();
			} // synch
			synchronized (BankProfileManager.class) {
				log.info("Checking for Linked DashAccount with customer number " + customerNum);
				PreparedStatement ps = conn
						.prepareStatement("select DASH_ACCOUNT_ID from bankcustomerinfo where rb_customer_num = ?");
				ps.setString(1, customerNum);
				ResultSet rs = ps.executeQuery();
				// If several rows share the customer number, the last one read wins.
				while (rs.next()) {
					dash_account_id = rs.getString(1);
				}
				rs.close();
				ps.close();

			}
			// getString returns null for a SQL NULL DASH_ACCOUNT_ID, which skips the
			// linked-account update.
			if (dash_account_id != null) {
				synchronized (BankProfileManager.class) {
					log.info("Changing UserName for Linked DashAccount with customer number to " + username);
					PreparedStatement ps = conn
							.prepareStatement("update dashaccountinfo set dash_uid = ? where DASH_ACCOUNT_ID=?");
					ps.setString(1, username);
					ps.setString(2, dash_account_id);
					ps.executeUpdate();
					ps.close();
					conn.commit();
				}
			}
		} // updateProfileDashUID

	// get profile Dash Password
	public void updateProfileDashPwd(String dashpwd, String customerNum) throws Exception {
		// Follows the same three steps as updateProfileDashUID but writes dash_profile_pwd and
		// dashaccountinfo.dash_pwd. The log lines record only the customer number.
		String dash_account_id = "";
		synchronized (BankProfileManager.class) {
			log.info("Entering new dashpwd for customer number " + customerNum);
			PreparedStatement ps = conn
					.prepareStatement("update bankCustomerInfo set dash_profile_pwd = ? where rb_customer_num=?");
			ps.setString(1, dashpwd);
			ps.setString(2, customerNum);
			ps.executeUpdate();
			ps.close();
			conn.commit();
		} // synch
		synchronized (BankProfileManager.class) {
			log.info("Checking for Linked DashAccount with customer number " + customerNum);
			PreparedStatement ps = conn
					.prepareStatement("select DASH_ACCOUNT_ID from bankcustomerinfo where rb_customer_num = ?");
			ps.setString(1, customerNum);
			ResultSet rs = ps.executeQuery();
			while (rs.next()) {
				dash_account_id = rs.getString(1);
			}
			rs.close();
			ps.close();
		}
		if (dash_account_id != null) {
			synchronized (BankProfileManager.class) {
				log.info("Changing password for Linked DashAccount with customer number " + customerNum);
				PreparedStatement ps = conn
						.prepareStatement("update dashaccountinfo set dash_pwd = ? where DASH_ACCOUNT_ID=?");
				ps.setString(1, dashpwd);
				ps.setString(2, dash_account_id);
				ps.executeUpdate();
				ps.close();
				conn.commit();
			}
		}
	} // updateProfileDashPwd
	
	
	/**
	 * Reads a customer and its products by DASH_ACCOUNT_ID, using the same columns and mapping as
	 * getBankProfile. It does not filter on computerlock and does not lock or update lastused, so
	 * it also returns profiles that are reserved. Errors are printed and swallowed; a failure or a
	 * missing match returns the DTO as far as it was filled.
	 */
	public BankProfileDTO getBankProfileDetails(int dashDBAccountId) {
		BankProfileDTO bprofile = new BankProfileDTO();
		try {
			String sqlQuery = "select bci.rb_customer_id, bci.rb_Customer_Num, bci.rb_Customer_Pwd, bci.lastused, bci.group_name, bci.dash_profile_id,"
					+ " bci.dash_profile_pwd, bci.rb_customer_status, bpi.rb_product_name, bpi.rb_product_nickname, bpi.product_balance,bpi.product_available_balance,"
					+ " bpi.product_id, bpi.product_status, bpi.product_type , bci.customer_email "
					+ "FROM BANKCUSTOMERINFO bci left join BANKPRODUCTINFO bpi on bci.rb_customer_id=bpi.rb_customer_id " + "where bci.DASH_ACCOUNT_ID = "
					+ dashDBAccountId;

			System.out.println("Bank Profile Query : " + sqlQuery);
			synchronized (BankProfileManager.class) {
			// Only the query and the row reading need the class lock, because they use the shared
			// stat; building the query string above needs none.
			ResultSet rs = stat.executeQuery(sqlQuery);
			List<BankProductDTO> productDetails = new ArrayList<>();
			while (rs.next()) {
				String rb_customer_id = rs.getString(1);
				bprofile.setRbCustomerId(rb_customer_id);

				String rb_customer_Num = rs.getString(2);
				bprofile.setRbCustomerNum(rb_customer_Num);

				String rb_customer_pwd = rs.getString(3);
				bprofile.setRbCustomerPwd(rb_customer_pwd);

				String groupname = rs.getString(5);
				bprofile.setRbGroupName(groupname);

				String dashProfileId = rs.getString(6);
				bprofile.setDashProfileId(dashProfileId);

				String dashProfilePwd = rs.getString(7);
				bprofile.setDashProfilePwd(dashProfilePwd);

				String emailID = rs.getString(16);
				bprofile.setRbCustomerEmail(emailID);

				BankProductDTO prod = new BankProductDTO();

				String rb_product_name = rs.getString(9);
				prod.setProductName(rb_product_name);

				String rb_product_nickname = rs.getString(10);
				prod.setProductNickName(rb_product_nickname);

				String productBalance = rs.getString(11);
				prod.setProductBalance(productBalance);

				String availBalance = rs.getString(12);
				prod.setProductAvailableBalance(availBalance);

				String prodStatus = rs.getString(14);
				prod.setProductStatus(prodStatus);

				String prodType = rs.getString(15);
				prod.setProductType(prodType);
				System.out.println("DB Parameters");
				System.out.println("Customer Id is " + rb_customer_id);
				System.out.println("Customer Number " + rb_customer_Num + " Customer Product Name " + rb_product_name
						+ " Email id " + emailID );
				productDetails.add(prod);
				// As in getBankProfile, each row of the left join adds one product and sets the
				// same list again.
				bprofile.setRbProductList(productDetails);

			}
			}
			System.out.println("Customer Details " + bprofile);
			
		} catch (Exception e) {
			e.printStackTrace();
		}

		return bprofile;
	}

	/**
	 * These four fields hold the descriptor values parsed by getBankProfile. They are written and
	 * read only inside its class lock, and they keep their values between calls on the same
	 * instance.
	 */
	private String group = "";
	private String status = "";
	private String productType = "";
	private String productStatus = "";
	
	/**
	 * Only constructs an instance, which opens the connection and prints it; nothing else runs.
	 */
	public static void main(String args[]) throws Throwable {
		new BankProfileManager();
	} // main
	
	/**
	 * Maps a category spelling to a short code after trimming, ignoring case; for example, "
	 * joints " becomes "Jnt" and "Executor" becomes "Exc". Null input defaults to "Jnt", and
	 * unrecognized text returns null. The checks are separate ifs, but no spelling appears in two
	 * groups, so at most one assignment happens.
	 */
	public String parseJointCategory(String category) {
		String jointCategory = null;
		if(category==null){
			return "Jnt";
		}
		category = category.trim();
		if (category.equalsIgnoreCase("Joint") || category.equalsIgnoreCase("Jnt") || category.equalsIgnoreCase("Joints")) {
			jointCategory = "Jnt";
		}
		if (category.equalsIgnoreCase("Poa") || category.equalsIgnoreCase("Poas")) {
			jointCategory = "Poa";
		}
		if (category.equalsIgnoreCase("MbrTsf") || category.equalsIgnoreCase("MemberTransfer") || category.equalsIgnoreCase("MemberTransfers")) {
			jointCategory = "MbrTsf";
		}
		if (category.equalsIgnoreCase("Trustee") || category.equalsIgnoreCase("Tru") || category.equalsIgnoreCase("Trus") || category.equalsIgnoreCase("Trust")) {
			jointCategory = "Tru";
		}
		if (category.equalsIgnoreCase("Exec") || category.equalsIgnoreCase("Exc") || category.equalsIgnoreCase("Executor")) {
			jointCategory = "Exc";
		}
		return jointCategory;
	}
	
	/**
	 * Maps Full, No and Partial, in any case, to lowercase "full", "no" and "partial". Null
	 * defaults to "full", and any other text, such as "none", returns null.
	 */
	public String parseAccessType(String access) {
		String accessType = null;
		if(access==null){
			return "full";
		}
		access = access.trim();
		if (access.equalsIgnoreCase("Full")) {
			accessType = "full";
		}
		if (access.equalsIgnoreCase("No")) {
			accessType = "no";
		}
		if (access.equalsIgnoreCase("Partial")) {
			accessType = "partial";
		}
		return accessType;
	}
	
	/**
	 * Maps six known status words to lowercase, with "cancel" also becoming "cancelled". Null
	 * defaults to "active", and unknown text such as "open" returns null.
	 */
	public String parseStatus(String status) {
		String prodStatus = null;
		if(status==null){
			return "active";
		}
		status = status.trim();
		if (status.equalsIgnoreCase("active")) {
			prodStatus = "active";
		}
		if (status.equalsIgnoreCase("closed")) {
			prodStatus = "closed";
		}
		if (status.equalsIgnoreCase("inactive")) {
			prodStatus = "inactive";
		}
		if (status.equalsIgnoreCase("dormant")) {
			prodStatus = "dormant";
		}
		if (status.equalsIgnoreCase("frozen")) {
			prodStatus = "frozen";
		}
		if (status.equalsIgnoreCase("cancelled") || status.equalsIgnoreCase("cancel")) {
			prodStatus = "cancelled";
		}
		return prodStatus;
	}
	
	/**
	 * Runs two parameterized queries, term products first and then dmd products, and adds both to
	 * one list, so term rows come first. customerNum is matched against the joint holder c2.NO_,
	 * whose status must be 'active'. primCustStatus, which defaults to "active", filters the
	 * primary customer; category, access type and product status must equal the values passed. An
	 * error in either query is printed and swallowed, so a dmd failure still returns all the term
	 * rows.
	 */
	public List<BankJointProdDTO> getJointBankProfileDetailsFiltered(int customerNum, String jointCategory, String prodStatus, String accessType, String primCustStatus) {
		if(primCustStatus == null){
			primCustStatus = "active";
		}
		BankJointProdDTO productDetails;
		List<BankJointProdDTO> prodList = new ArrayList<>();
		try {
			synchronized (BankProfileManager.class) {
				String termsqlQuery = "select cust.no_,cust.status,term.type,term.status,term.sub,term.balance,c2.no_,c2.status,termjnt.category,termjnt.accessType,termjnt.deposit\n" + 
						"from cust,term,termjnt,cust c2 where cust.rowno = term.rowno_custterm_cust and term.rowno = termjnt.rowno_termjnt_term and c2.rowno = termjnt.rowno_termjnt_cust2 and cust.status= ?"
						+" and c2.NO_=?"+" and c2.status='active' and "
						+ "termjnt.category = ? and  termjnt.accessType=? and term.STATUS=? order by cust.no_ desc";
				System.out.println("Complete Query for term Prod is " + termsqlQuery);
				ResultSet rs = null;
				try {
					System.out.println("Start SQL COnnection for term Products");
					PreparedStatement termPs = conn.prepareStatement(termsqlQuery);
					termPs.setString(1, primCustStatus);
					termPs.setInt(2, customerNum);
					termPs.setString(3, jointCategory);
					termPs.setString(4, accessType);
					termPs.setString(5, prodStatus);
					rs = termPs.executeQuery();
					while (rs.next()) {
						productDetails = new BankJointProdDTO();
						// These queries put product status before sub and balance, unlike
						// getTermJointBankProfileDetails. Both queries here select columns in the
						// same order, so the same mapping serves each.
						int primaryCustomer = rs.getInt(1);
						productDetails.setPrimaryCustomer(primaryCustomer);

						String customerStatus = rs.getString(2);
						productDetails.setCustomerStatus(customerStatus);

						String prodType = rs.getString(3);
						productDetails.setProdType(prodType);

						String prodStatus1 = rs.getString(4);
						productDetails.setProdStatus(prodStatus1);
						
						int prodSub = rs.getInt(5);
						productDetails.setProdSub(prodSub);

						Double prodBalance = rs.getDouble(6);
						productDetails.setProdBalance(prodBalance);
						
						int secondaryCustomer = rs.getInt(7);
						productDetails.setSecondaryCustomer(secondaryCustomer);

						String secondaryCustomerStatus = rs.getString(8);
						productDetails.setSecondaryCustomerStatus(secondaryCustomerStatus);

						String JntCategory = rs.getString(9);
						productDetails.setJntCategory(JntCategory);

						String JntAccess = rs.getString(10);
						productDetails.setJntAccess(JntAccess);

						String JntDeposit = rs.getString(11);
						productDetails.setJntDeposit(JntDeposit);
						
						System.out.println("Details for term prods" + productDetails);
						prodList.add(productDetails);

					}
					rs.close();
					termPs.close();
					String dmdsqlQuery = "select cust.NO_,cust.STATUS,dmd.TYPE,dmd.STATUS,dmd.SUB,dmd.BALANCE,c2.NO_,c2.STATUS,dmdjnt.category,dmdjnt.accessType,dmdjnt.deposit\n" + 
							"from cust,dmd,dmdjnt,cust c2 where cust.rowno = dmd.rowno_custdmd_cust and dmd.rowno = dmdjnt.rowno_dmdjnt_dmd and c2.rowno = dmdjnt.rowno_dmdjnt_cust2 and cust.status= ?"
							+" and c2.NO_=?"+" and c2.STATUS='active' and "
							+ "dmdjnt.category = ? and  dmdjnt.accessType=? and dmd.STATUS=? order by cust.no_ desc";
					System.out.println("Complete Query for dmd Prod is " + dmdsqlQuery);
					System.out.println("Start SQL COnnection for dmd Products");
					PreparedStatement dmdPs = conn.prepareStatement(dmdsqlQuery);
					dmdPs.setString(1, primCustStatus);
					dmdPs.setInt(2, customerNum);
					dmdPs.setString(3, jointCategory);
					dmdPs.setString(4, accessType);
					dmdPs.setString(5, prodStatus);
					// rs is reused for the dmd results, after the term result set and statement
					// have been closed.
					rs = dmdPs.executeQuery();
					while (rs.next()) {
						System.out.println("creating productDTO");
						
						productDetails = new BankJointProdDTO();
						int primaryCustomer = rs.getInt(1);
						productDetails.setPrimaryCustomer(primaryCustomer);

						String customerStatus = rs.getString(2);
						productDetails.setCustomerStatus(customerStatus);

						String prodType = rs.getString(3);
						productDetails.setProdType(prodType);
						System.out.println("prodType" + prodType);
						
						String prodStatus1 = rs.getString(4);
						productDetails.setProdStatus(prodStatus1);
						
						int prodSub = rs.getInt(5);
						productDetails.setProdSub(prodSub);
						System.out.println("prodSub" + prodSub);

						Double prodBalance = rs.getDouble(6);
						productDetails.setProdBalance(prodBalance);

						int secondaryCustomer = rs.getInt(7);
						productDetails.setSecondaryCustomer(secondaryCustomer);

						String secondaryCustomerStatus = rs.getString(8);
						productDetails.setSecondaryCustomerStatus(secondaryCustomerStatus);

						String JntCategory = rs.getString(9);
						productDetails.setJntCategory(JntCategory);

						String JntAccess = rs.getString(10);
						System.out.println("JntAccess" + JntAccess);
						productDetails.setJntAccess(JntAccess);

						String JntDeposit = rs.getString(11);
						productDetails.setJntDeposit(JntDeposit);
						
						System.out.println("Details for dmd prods" + productDetails);
						prodList.add(productDetails);

					}
					rs.close();
					dmdPs.close();
					} 
						catch (Exception e) {
							e.getLocalizedMessage();
							e.printStackTrace();
					}							
				}
		}catch (Exception e) {
			e.printStackTrace();
		}
		return prodList;
	} // getJointBankProfileDetailsFiltered
	
	/**
	 * Uses the same query and mapping as getDmDJointBankProfileDetls, with three added bound
	 * filters: joint category, access type and dmd status. customerNum matches the primary
	 * customer and is written into the SQL as an int. Errors are printed and swallowed, so a
	 * failure returns the rows read before it.
	 */
	public List<BankJointProductsDTO> getDmDJointBankProfileDetlsFiltered(int customerNum, String jointCategory, String accessType, String prodStatus) {
		BankJointProductsDTO productDetails;
		List<BankJointProductsDTO> prodList = new ArrayList<>();
		try {
			synchronized (BankProfileManager.class) {
				String sqlQuery = "select cust.NO_,cust.STATUS,dmd.TYPE,dmd.SUB,dmd.BALANCE,dmd.STATUS,c2.NO_,dmdjnt.category,dmdjnt.accessType,dmdjnt.signer,dmdjnt.deposit,dmdjnt.inquiry,dmdjnt.billpymt,c2.STATUS from cust,dmd,dmdjnt,cust c2 where cust.rowno = dmd.rowno_custdmd_cust "
						+ "and dmd.rowno = dmdjnt.rowno_dmdjnt_dmd and c2.rowno = dmdjnt.rowno_dmdjnt_cust2 and cust.no_="
						+ customerNum +" and dmdjnt.category = ? and  dmdjnt.accessType=? and dmd.STATUS=? order by dmdjnt.category";
				System.out.println("Complete Query is " + sqlQuery);
				ResultSet rs = null;
				try {
					System.out.println("Start SQL COnnection");
					PreparedStatement ps = conn.prepareStatement(sqlQuery);
					ps.setString(1, jointCategory);
					ps.setString(2, accessType);
					ps.setString(3, prodStatus);
					rs = ps.executeQuery();
					while (rs.next()) {
						productDetails = new BankJointProductsDTO();
						int primaryCustomer = rs.getInt(1);
						productDetails.setPrimaryCustomer(primaryCustomer);

						String customerStatus = rs.getString(2);
						productDetails.setCustomerStatus(customerStatus);

						String dmdType = rs.getString(3);
						productDetails.setDmdType(dmdType);

						int dmdSub = rs.getInt(4);
						productDetails.setDmdSub(dmdSub);

						Double dmdBalance = rs.getDouble(5);
						productDetails.setDmdBalance(dmdBalance);

						String dmdStatus = rs.getString(6);
						productDetails.setDmdStatus(dmdStatus);

						int secondaryCustomer = rs.getInt(7);
						productDetails.setSecondaryCustomer(secondaryCustomer);

						String dmdJntCategory = rs.getString(8);
						productDetails.setDmdJntCategory(dmdJntCategory);

						String dmdJntAccess = rs.getString(9);
						productDetails.setDmdJntAccess(dmdJntAccess);

						String dmdJntSigner = rs.getString(10);
						productDetails.setDmdJntSigner(dmdJntSigner);

						String dmdJntDeposit = rs.getString(11);
						productDetails.setDmdJntDeposit(dmdJntDeposit);

						String dmdJntInquiry = rs.getString(12);
						productDetails.setDmdJntInquiry(dmdJntInquiry);

						String dmdJntBillpymt = rs.getString(13);
						productDetails.setDmdJntBillpymt(dmdJntBillpymt);

						String secondaryCustomerStatus = rs.getString(14);
						productDetails.setSecondaryCustomerStatus(secondaryCustomerStatus);

						System.out.println("Product Details " + productDetails);
						prodList.add(productDetails);

					}
					rs.close();
					ps.close();
					System.out.println("Customer Details " + prodList);
				} catch (Exception e) {
					e.getLocalizedMessage();
					e.printStackTrace();
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return prodList;
	} // getDmDJointBankProfileDetlsFiltered

} // class
