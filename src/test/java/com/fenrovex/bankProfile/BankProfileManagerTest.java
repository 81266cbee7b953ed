package com.fenrovex.bankProfile;

import static com.fenrovex.TestDatabases.query;
import static com.fenrovex.TestDatabases.run;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertThrows;

import java.util.List;

import org.junit.jupiter.api.Test;

import com.fenrovex.TestDatabases;
import com.fenrovex.profile.DataBase;
import com.fenrovex.profile.NoAvailableProfileException;
import com.fenrovex.profile.ProfileManager;
import com.fenrovex.profile.ProfilesToCleanup;

class BankProfileManagerTest {

	static {
		TestDatabases.useStandIns();
	}

	/**
	 * Column order for every seeded customer: id, number, last-used time, lock owner, group,
	 * status.
	 */
	private static final String CUSTOMER = "insert into bankcustomerinfo (rb_customer_id, rb_customer_num, lastused, computerlock, group_name, rb_customer_status) values ";

	@Test
	void checksOutTheOldestUnlockedMatchAndReleasesIt() throws Throwable {
		// In group G, C2 is the oldest unlocked row; C3 is older but locked by OTHER, and C4 is
		// the oldest of all but sits in group H.
		run(DataBase.TEST01D,
				CUSTOMER + "(1, 'C1', timestamp '2024-03-01 00:00:00', null, 'G', 'active')",
				CUSTOMER + "(2, 'C2', timestamp '2024-01-01 00:00:00', null, 'G', 'active')",
				CUSTOMER + "(3, 'C3', timestamp '2023-01-01 00:00:00', 'OTHER', 'G', 'active')",
				CUSTOMER + "(4, 'C4', timestamp '2022-01-01 00:00:00', null, 'H', 'active')",
				"insert into bankproductinfo (rb_customer_id, rb_product_name, product_status) values (2, 'Chequing', 'active'), (2, 'Savings', 'closed'), (1, 'Visa', 'active')",
				"update bankcustomerinfo set rb_product_name = 'Visa', product_status = 'active' where rb_customer_id = 1");

		BankProfileDTO profile = new ProfileManager().getBankProfile("group=G ! status=active");
		assertEquals("C2", profile.getRbCustomerNum());
		// Both of C2's products come back, the closed Savings included, so the product list is not
		// filtered by status.
		assertEquals(2, profile.getRbProductList().size());
		assertSame(profile, ProfilesToCleanup.getInstance().getBankProfileToCleanup());
		// The lock owner written is the COMPUTERNAME environment value, and one LOCK row is logged
		// in the history table.
		assertEquals(System.getenv("COMPUTERNAME"), query(DataBase.TEST01D, "select computerlock from bankcustomerinfo where rb_customer_id = 2"));
		assertEquals("1", query(DataBase.TEST01D, "select count(*) from bank_customer_lock_history where rb_customer_num = 'C2' and action = 'LOCK'"));

		BankProfileManager bpm = new BankProfileManager();
		// With C2 now locked by this machine, C1 is the only unlocked G customer, and its product
		// columns were set to Visa.
		assertEquals("C1", bpm.getBankProfile("group=G ! producttype=Visa").getRbCustomerNum());
		bpm.removeLock("C3");
		assertEquals("1", query(DataBase.TEST01D, "select count(*) from bank_customer_lock_history where rb_customer_num = 'C3' and action = 'UNLOCK'"));
		// Releasing C3 logs UNLOCK and frees it; with C1 and C2 now locked, C3 is the only match.
		assertEquals("C3", bpm.getBankProfile("group=G ! status=active").getRbCustomerNum());
		assertThrows(NoAvailableProfileException.class, () -> bpm.getBankProfile("group=G ! productstatus=frozen"));
	}

	@Test
	void addsAndUpdatesAProfileWithItsLinkedDashAccount() throws Throwable {
		BankProfileManager bpm = new BankProfileManager();
		// Group, dash id, dash password and email come back as the third, fourth, fifth and
		// seventh arguments.
		bpm.addBankProfileToDB("N1", "pw", "GA", "uid1", "dpw1", "active", "a@example.com");
		BankProfileDTO added = null;
		for (BankProfileDTO p : bpm.getAllBankProfile()) {
			if ("N1".equals(p.getRbCustomerNum())) {
				added = p;
			}
		}
		assertEquals("GA uid1 dpw1 a@example.com", added.getRbGroupName() + " " + added.getDashProfileId() + " "
				+ added.getDashProfilePwd() + " " + added.getRbCustomerEmail());

		// Links N1 to dash account 77, so getBankProfileDetails can find it by that id and the
		// dash updates have a row to change.
		run(DataBase.TEST01D, "update bankcustomerinfo set dash_account_id = 77 where rb_customer_num = 'N1'",
				"insert into dashaccountinfo (dash_account_id, dash_uid, dash_pwd) values (77, 'uid1', 'dpw1')");
		bpm.updateProfileGroupName("GB", "N1");
		bpm.updateProfileEmail("b@example.com", "N1");
		bpm.updateProfileDashUID("uid2", "N1");
		bpm.updateProfileDashPwd("dpw2", "N1");

		BankProfileDTO details = bpm.getBankProfileDetails(77);
		assertEquals("N1 GB uid2 dpw2 b@example.com", details.getRbCustomerNum() + " " + details.getRbGroupName() + " "
				+ details.getDashProfileId() + " " + details.getDashProfilePwd() + " " + details.getRbCustomerEmail());
		// The dash id and password updates reach dashaccountinfo as well.
		assertEquals("uid2/dpw2", query(DataBase.TEST01D, "select dash_uid || '/' || dash_pwd from dashaccountinfo where dash_account_id = 77"));
	}

	@Test
	void readsJointProductsOfBothOwners() throws Throwable {
		// Customer rows 1 and 2 carry numbers 100 and 200; term 10 and demand account 20 belong to
		// row 1 and are shared with row 2 as Jnt with full access.
		run(DataBase.TEST01D, "insert into cust (rowno, no_, status) values (1, 100, 'active'), (2, 200, 'active')",
				"insert into term (rowno, rowno_custterm_cust, type, sub, balance, status) values (10, 1, 'GIC', 1, 500, 'active')",
				"insert into termjnt (rowno_termjnt_term, rowno_termjnt_cust2, category, accesstype) values (10, 2, 'Jnt', 'full')",
				"insert into dmd (rowno, rowno_custdmd_cust, type, sub, balance, status) values (20, 1, 'CHQ', 2, 75.5, 'active')",
				"insert into dmdjnt (rowno_dmdjnt_dmd, rowno_dmdjnt_cust2, category, accesstype) values (20, 2, 'Jnt', 'full')");
		BankProfileManager bpm = new BankProfileManager();

		// Lookups take the customer number, 100, not the row number, and report the other owner's
		// number as secondary.
		BankTermJointProductsDTO term = bpm.getTermJointBankProfileDetails(100).get(0);
		assertEquals("GIC 200 Jnt", term.getTermType() + " " + term.getSecondaryCustomer() + " " + term.getTermJntCategory());
		BankJointProductsDTO dmd = bpm.getDmDJointBankProfileDetls(100).get(0);
		assertEquals("CHQ 75.5 200 active", dmd.getDmdType() + " " + dmd.getDmdBalance() + " " + dmd.getSecondaryCustomer() + " " + dmd.getSecondaryCustomerStatus());

		// Asked from the secondary owner's side, both shared products come back, term before
		// demand, each naming 100 as primary.
		List<BankJointProdDTO> joint = bpm.getJointBankProfileDetailsFiltered(200, bpm.parseJointCategory("Joint"),
				bpm.parseStatus(null), bpm.parseAccessType("Full"), null);
		assertEquals(2, joint.size());
		assertEquals("GIC 100", joint.get(0).getProdType() + " " + joint.get(0).getPrimaryCustomer());
		assertEquals("CHQ 100", joint.get(1).getProdType() + " " + joint.get(1).getPrimaryCustomer());

		assertEquals(1, bpm.getDmDJointBankProfileDetlsFiltered(100, "Jnt", "full", "active").size());
		assertEquals(0, bpm.getDmDJointBankProfileDetlsFiltered(100, "Jnt", "no", "active").size());
	}

	@Test
	void parsesDescriptorWords() throws Throwable {
		BankProfileManager bpm = new BankProfileManager();
		// A null category defaults to Jnt; surrounding spaces are trimmed, and unknown words give
		// null.
		assertEquals("Jnt", bpm.parseJointCategory(null));
		assertEquals("MbrTsf", bpm.parseJointCategory(" memberTransfers "));
		assertNull(bpm.parseJointCategory("spouse"));
		assertEquals("full", bpm.parseAccessType(null));
		assertNull(bpm.parseAccessType("read"));
		assertEquals("cancelled", bpm.parseStatus("cancel"));
		assertNull(bpm.parseStatus("open"));
	}
}
