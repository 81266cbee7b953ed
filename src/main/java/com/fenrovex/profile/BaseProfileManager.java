/*
 * Hands out test login profiles from a shared pool: it finds the least recently used profile that
 * matches a descriptor, then locks that profile to this machine in the database. The constructor
 * opens the connection that every instance shares through static fields. The first construction
 * also clears locks that have expired. Each lookup first calls loadDB, which rebuilds the
 * in-memory profile list from the account, token, feature, association and returns tables.
 * _getProfile parses its descriptor into search fields with setSearchParams, then narrows the
 * reloaded list stage by stage before locking the winner. Nearly every method holds the class
 * lock, because the connection, the single statement and the cached lists are shared; the write
 * methods commit their own changes.
 */
package com.fenrovex.profile;

import com.fenrovex.bankProfile.BankProductDTO;
import com.fenrovex.bankProfile.BankProfileDTO;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.Statement;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import org.apache.log4j.Logger;

public class BaseProfileManager {

	/**
	 * Shared by every instance: each constructor call replaces it with a new connection, and every
	 * method then uses that one. Auto-commit is turned off on it, so each write method ends with
	 * its own commit.
	 */
	private static Connection conn = null;
	/**
	 * Single statement reused for the unparameterized queries and updates. Running a new query on
	 * it closes the previous result set, so interleaved use from two threads would break each
	 * other's reads; the class lock keeps those uses apart.
	 */
	private static Statement stat = null;
	private static Logger log = Logger.getLogger(BaseProfileManager.class);
	/**
	 * Machine name written into computerlock and into the lock-history rows, so a lock and its
	 * audit entries can be traced to the host that took them.
	 */
	private static String computerName = System.getenv("COMPUTERNAME");
	/**
	 * Class-wide flag, so removeOldLocks runs for the first constructed instance only. It is set
	 * before the call, so a failed cleanup is not retried by later constructions.
	 */
	private static boolean ranRemoveOldLocks = false;

	/**
	 * Opens the test database connection, then runs the one-time lock cleanup. A failure while
	 * setting auto-commit or creating the statement is printed and construction continues. A
	 * failure in the cleanup is rethrown as a RuntimeException.
	 */
	public BaseProfileManager() throws Throwable {
		conn = ConnectionHelper.getConnection(DataBase.TEST01D);
		log.info("Connection obj " + conn);
		try {
			conn.setAutoCommit(false);
			stat = conn.createStatement();
		} catch (Exception ex) {
			System.out.println("Caught Exception opening connection: " + ex.getMessage());
			ex.printStackTrace();
		}
		// The class lock stops two threads that construct at the same moment from both seeing the
		// flag unset and both running the cleanup.
		synchronized (BaseProfileManager.class) {
			try {
				if (!ranRemoveOldLocks) {
					ranRemoveOldLocks = true;
					removeOldLocks();
				}
			} catch (Exception e) {
				log.error(e.getMessage());
				e.printStackTrace();
				throw new RuntimeException(e);
			}
		}
	}

	/**
	 * Built lazily by the first getBalance call on this instance and reused afterwards.
	 */
	private ProfileBalances profileBalances = null;

	/**
	 * Returns the latest recorded balance for a PAN, or null when ProfileBalances has none.
	 * _getProfile reads the value as cents and falls back to the TSYS balance on null.
	 */
	protected Integer getBalance(String pan) {
		if (profileBalances == null) {
			synchronized (BaseProfileManager.class) {
				try {
					profileBalances = new ProfileBalances(conn);
				} catch (Exception e) {
					throw new RuntimeException(e);
				}
			}
		}
		return profileBalances.getBalance(pan);
	}

	/**
	 * Static, but it uses conn, so an instance must have been constructed first. The new password
	 * and its UTC-stamped history row are written in one commit, so neither is visible without the
	 * other.
	 */
	public static void updateDashPwd(String dashUid, String dashPwd) throws Exception {
		synchronized (BaseProfileManager.class) {
			log.info("Entering dashUid=" + dashUid);
			PreparedStatement ps = conn.prepareStatement("update DashAccountInfo set dash_pwd=? where dash_uid=?");
			ps.setString(1, dashPwd);
			ps.setString(2, dashUid);
			ps.executeUpdate();
			ps.close();

			// save rolling record of old passwords
			ps = conn.prepareStatement(
					"insert into dash_password_history (dash_uid, dash_pwd, change_time) values (?,?,systimestamp at time zone 'UTC')");
			ps.setString(1, dashUid);
			ps.setString(2, dashPwd);
			ps.execute();
			ps.close();

			conn.commit();
		}
	}

	/**
	 * Moves a uid to another group; _getProfile uses it to retire DashOneTimeUse profiles. Like
	 * updateDashPwd, it needs a constructed instance so that conn is set.
	 */
	protected static void updateDashGroup(String dashUid, String newGroup) throws Exception {
		synchronized (BaseProfileManager.class) {
			log.info("Entering dashUid=" + dashUid + " newGroup=" + newGroup);
			PreparedStatement ps = conn.prepareStatement("update DashAccountInfo set group_name=? where dash_uid=?");
			ps.setString(1, newGroup);
			ps.setString(2, dashUid);
			ps.executeUpdate();
			ps.close();
			conn.commit();
		}
	}

	/*
	 * example searchDescriptor cpc=CCC!features=A:B:C!group=SPECIAL
	 */
	protected void setSearchParams(String descriptor) throws Throwable {
		// Resets the search fields before parsing, so flags from an earlier descriptor on this
		// instance do not carry over. replaceInLast10Days and the cleanup acknowledgement are not
		// reset here.
		synchronized (BaseProfileManager.class) {
			cpcs.clear();
			features.clear();
			group = "";
			lowerCardsPerProfileCount = -1;
			upperCardsPerProfileCount = -1;
			cycleDateInOtherHalfOfMonth = false;
			notPDQ = false;
			isPDQ = false;
			hasSupp = false;
			hasNoSupp = false;
			needEN = false;
			needFR = false;
			requiresReturns = false;
			searchProv = null;
			acctID00_79 = false;
			ptpPage = null;
			hasBalance = false;
			hasNoBalance = false;

			log.info("ProfileManager descriptor=" + descriptor);
			// Tokens are separated by '!', so 'cpc=CCC!group=SPECIAL' gives two tokens. Empty
			// tokens, such as the one after a trailing '!', are skipped, and any key that is not
			// recognized throws.
			String[] tokens = descriptor.split("!");
			for (String token : tokens) {
				System.out.println("token=" + token);
				token = token.trim();
				if (token.length() == 0) {
					continue;
				}
				if (token.startsWith("cpc=")) {
					// Values inside a token are separated by ':'. This local array shadows the
					// field, which is why the loop adds to this.cpcs.
					String cpcs[] = token.substring(4).split(":");
					for (String cpc : cpcs) {
						System.out.println("cpc=" + cpc);
						this.cpcs.add(cpc);
					}
				} else if (token.startsWith("features=")) {
					String features[] = token.substring(9).split(":");
					for (String feature : features) {
						System.out.println("feature=" + feature);
						// Eight known features become boolean flags that drive dedicated filters.
						// HAS_MANY_TRANSACTIONS is rejected, and the province and account-id
						// features set their own fields. Any other feature goes through
						// AccountFeature.parse into the list, and the default account must have
						// all of them.
						if (feature.equals(AccountFeature.NOT_PDQ.toString())) {
							notPDQ = true;
						} else if (feature.equals(AccountFeature.IS_PDQ.toString())) {
							isPDQ = true;
						} else if (feature.equals(AccountFeature.HAS_SUPP.toString())) {
							hasSupp = true;
						} else if (feature.equals(AccountFeature.HAS_NO_SUPP.toString())) {
							hasNoSupp = true;
						} else if (feature.equals(AccountFeature.LANG_EN.toString())) {
							needEN = true;
						} else if (feature.equals(AccountFeature.LANG_FR.toString())) {
							needFR = true;
						} else if (feature.equals(AccountFeature.HAS_BALANCE.toString())) {
							hasBalance = true;
						} else if (feature.equals(AccountFeature.HAS_NO_BALANCE.toString())) {
							hasNoBalance = true;
						} else {
							if (feature.equals("HAS_MANY_TRANSACTIONS")) {
								throw new RuntimeException("HAS_MANY_TRANSACTIONS is not longer valid");
							}

							if (feature.equals(AccountFeature.PROV_QC.toString())) {
								searchProv = "QC";
							} else if (feature.equals(AccountFeature.PROV_ON.toString())) {
								searchProv = "ON";
							} else if (feature.equals(AccountFeature.ACCT_ID_00_79.toString())) {
								acctID00_79 = true;
							} else {
								this.features.add(AccountFeature.parse(feature));
							}
						}
					}
				} else if (token.startsWith("group=")) {
					// Group names are matched exactly later on. A few names also turn on extra
					// filters here.
					group = token.substring(6).trim();
					if (group.equals("DashPDQ")) {
						isPDQ = true;
					} else if (group.equalsIgnoreCase("DashReturns")) {
						requiresReturns = true;
					} else if (group.startsWith("DashForReplacment_ManagedSeparately")
							|| group.startsWith("DashForReplacment_Supp_ManagedSeparately")) {
						// ManagedSeparately groups need
						// setAcknowlegedReplaceInLast10DaysCleanupRequired(true) beforehand. The
						// suffix chooses which replacement history the search wants and is then
						// stripped. For example,
						// 'DashForReplacment_Supp_ManagedSeparately_not_replace_in_last_10'
						// searches group DashForReplacment_Supp_ManagedSeparately with
						// replaceInLast10Days false. A bare base name throws.
						if (!acknowlegedReplaceInLast10DaysCleanupRequired) {
							throw new RuntimeException(
									"When using DashForReplacment_ManagedSeparately accounts, cleanup is required. When account is granted, it is an indeterminate state. Was there a card requested yes/no? Must be updated after usage to ensure db is not corrupted.");
						}
						if (group.equals("DashForReplacment_ManagedSeparately_replace_in_last_10")) {
							replaceInLast10Days = true;
							group = "DashForReplacment_ManagedSeparately";
						} else if (group.equals("DashForReplacment_ManagedSeparately_not_replace_in_last_10")) {
							replaceInLast10Days = false;
							group = "DashForReplacment_ManagedSeparately";
						} else if (group.equals("DashForReplacment_Supp_ManagedSeparately_replace_in_last_10")) {
							replaceInLast10Days = true;
							group = "DashForReplacment_Supp_ManagedSeparately";
						} else if (group.equals("DashForReplacment_Supp_ManagedSeparately_not_replace_in_last_10")) {
							replaceInLast10Days = false;
							group = "DashForReplacment_Supp_ManagedSeparately";
						} else {
							throw new RuntimeException(
									"ProfileManager error: DashForReplacment_ManagedSeparately is not final group. Must choose either DashForReplacment_ManagedSeparately_replace_in_last_10 or DashForReplacment_ManagedSeparately_not_replace_in_last_10");
						}
					}
					System.out.println("group=" + group);
				} else if (token.startsWith("cards_per_profile=")) {
					// The first character is read as a single digit. One character means an exact
					// count, so '2' gives 2 to 2. A '+' as the second character opens the top, so
					// '2+' gives 2 to 99. Any other second character makes the digit an upper
					// bound, so '3-' gives 1 to 3.
					String s = token.substring(18).trim();
					lowerCardsPerProfileCount = Integer.parseInt(s.substring(0, 1));
					if (s.length() == 1) {
						upperCardsPerProfileCount = lowerCardsPerProfileCount;
					} else {
						// assume 2 characters
						if (s.substring(1, 2).equals("+")) {
							upperCardsPerProfileCount = 99;
						} else {
							upperCardsPerProfileCount = lowerCardsPerProfileCount;
							lowerCardsPerProfileCount = 1;
						}
					}
				} else if (token.startsWith("transactions=")) {
					// The group test sees only a group= token that came earlier in the descriptor,
					// because group was reset to empty at the start.
					if (group.length() > 0 && !group.equals("GenericDash")) {
						throw new RuntimeException("Requested account with transactions, but group " + group
								+ " might not have transactions");
					}
					// Boolean.parseBoolean gives true only for 'true' in any letter case. Any
					// other value leaves the cycle-date filter off unless one of the groups below
					// forces it on.
					cycleDateInOtherHalfOfMonth = Boolean.parseBoolean(token.substring(13));
				} else if (token.startsWith("ptp_page=")) {
					ptpPage = token.substring(9).trim();
					log.info("Setting ptpPage=" + ptpPage);
				} else {
					throw new RuntimeException("Invalid descriptor=" + descriptor);
				}
			}
			// These groups always get the cycle-date filter, whatever the transactions token said.
			if (group.equalsIgnoreCase("Loyalty_2_Cents") || group.equalsIgnoreCase("Loyalty_5_Cents")
					|| group.equalsIgnoreCase("Loyalty_8_Cents") || group.equalsIgnoreCase("Loyalty_10_Cents")
					|| group.equalsIgnoreCase("DashHasManyTransactions") || group.equalsIgnoreCase("DashReturns")) {
				cycleDateInOtherHalfOfMonth = true;
			}
		}
	}

	/**
	 * CPC values from the descriptor. A profile passes if any of its accounts matches any one of
	 * them.
	 */
	private List<String> cpcs = new ArrayList<String>();
	/**
	 * Features the default account must all have, checked with hasFeature.
	 */
	private List<AccountFeature> features = new ArrayList<AccountFeature>();
	private String group = "";
	/**
	 * Inclusive card-count bounds. The value -1 disables the filter, which runs only when the
	 * lower bound is above zero.
	 */
	private int lowerCardsPerProfileCount = -1;
	private int upperCardsPerProfileCount = -1;
	/**
	 * When true, keeps only profiles that are at least 10 days past their last billing cycle date.
	 */
	private boolean cycleDateInOtherHalfOfMonth = false;
	private boolean notPDQ = false;
	private boolean isPDQ = false;
	/**
	 * Province code 'QC' or 'ON', or null for no province filter.
	 */
	private String searchProv = null;
	private boolean acctID00_79 = false;
	private boolean hasSupp = false;
	private boolean hasNoSupp = false;
	private boolean needEN = false;
	private boolean needFR = false;
	private boolean hasBalance = false;
	private boolean hasNoBalance = false;
	private boolean requiresReturns = false;
	private String ptpPage = null;
	/**
	 * Chooses which side filterUidsReplacedInLast10Days keeps: recently replaced cards when true,
	 * and cards not replaced recently when false.
	 */
	private boolean replaceInLast10Days = false;
	/**
	 * Gate for the ManagedSeparately groups; setSearchParams throws while it is false.
	 */
	private boolean acknowlegedReplaceInLast10DaysCleanupRequired = false;

	/**
	 * Searches only profiles not locked by any machine in the last 15 minutes, so a uid locked
	 * within that window gives null.
	 */
	public DashProfileDTO getProfileByDashUid(String uid) throws Throwable {
		return getProfileByDashUid(uid, false);
	}
	/**
	 * The same lookup, with locked profiles included.
	 */
	public DashProfileDTO getProfileByDashUid_NoLock(String uid) throws Throwable {
		return getProfileByDashUid(uid, true);
	}
	
	/**
	 * Reloads the whole profile list from the database on each call and returns the first profile
	 * with an equal uid, or null. Nothing is locked here.
	 */
	private DashProfileDTO getProfileByDashUid(String uid, boolean ignoreLocks) throws Throwable {
		DashProfileDTO profile = null;
		synchronized (BaseProfileManager.class) {
			loadDB(ignoreLocks);
			for (DashProfileDTO p : profiles) {
				if (uid.equals(p.getDashUid())) {
					profile = p;
					break;
				}
			}
		}
		return profile;
	}
	
	/**
	 * Reloads the unlocked profiles and returns the first one whose account list holds the PAN, or
	 * null. The labelled break leaves both loops at the first hit.
	 */
	public DashProfileDTO getProfileByPan(String pan) throws Throwable {
		DashProfileDTO profile = null;
		synchronized (BaseProfileManager.class) {
			loadDB(false);
			search: for (DashProfileDTO p : profiles) {
				List<AccountInfoDTO> ais = p.getAccountInfos();
				for (AccountInfoDTO ai : ais) {
					if (ai.getPan().equals(pan)) {
						profile = p;
						break search;
					}
				}
			}
		}
		return profile;
	}

	/**
	 * Picks the least recently used profile that matches the descriptor and locks it to this
	 * machine. After parsing and reloading, the candidates pass through stages l0 to l11. A stage
	 * whose flag is off passes its input list on unchanged, while an active stage builds a new
	 * list. An empty result from l3 onward throws NoAvailableProfileException, which also writes a
	 * NO_AVAIL_PROFILE audit row.
	 */
	protected DashProfileDTO _getProfile(String descriptor) throws Throwable {
		DashProfileDTO lrProfile = null;
		synchronized (BaseProfileManager.class) {
			System.out.println("Before setSearchParams");
			setSearchParams(descriptor);
			loadDB(false);
			log.info("After setSearchParams");
			System.out.println("After setSearchParams");
			ResultSet rs = null;
			try {
				// An empty group means GenericDash. The groups DashPD01 to DashPD03 also require
				// the default account's current PD to equal '01', '02' or '03' at stage l6.
				String grp = group.length() == 0 ? "GenericDash" : group;
				String requiredPD = null;
				if (grp.equals("DashPD01")) {
					requiredPD = "01";
				} else if (grp.equals("DashPD02")) {
					requiredPD = "02";
				} else if (grp.equals("DashPD03")) {
					requiredPD = "03";
				}
				log.info("presize=" + profiles.size());
				// l0: exact, case-sensitive match on the group name.
				List<DashProfileDTO> l0 = profiles.stream()
				.filter(profile -> profile.getGroupName().equals(grp))
				.collect(Collectors.toList());
				
				log.info("postsize l0=" + l0.size());
				List<DashProfileDTO> l1 = l0;
				log.info("postsize l1=" + l1.size());
				System.out.println("postsize l1=" + l1.size());
				List<DashProfileDTO> l1b = l1;
				// The overlimitprim group keeps only profiles whose default account PAN is in the
				// overlimit table. That table is read once per instance and then reused.
				if (grp.equals("overlimitprim")) {
					loadPansWithOverlimit();
					l1b = new ArrayList<DashProfileDTO>();
					for (DashProfileDTO profile : l1) {
						if (pansWithOverlimit.contains(profile.getDefaultAccountInfoBean().getPan())) {
							log.info("Using profile " + profile.getDashUid() + ". It has overlimit accounts.");
							l1b.add(profile);
						} else {
							log.info("Not using profile " + profile.getDashUid()
									+ ". It has no current overlimit accounts.");
						}
					}
				}
				log.info("postsize l1b=" + l1b.size());
				System.out.println("postsize l1b=" + l1b.size());
				List<DashProfileDTO> l1c = l1b;
				// Replacement groups drop uids that are in the unknown state and keep one side of
				// the 10-day replacement window.
				if (grp.equals("DashForReplacment_ManagedSeparately") || grp.contentEquals("DashForReplacment_Supp_ManagedSeparately")) {
					System.out.println("CALLING filterUidsReplacedInLast10Days");
					l1c = filterUidsReplacedInLast10Days(l1b);
				}
				log.info("postsize l1c=" + l1c.size());
				System.out.println("postsize l1c=" + l1c.size());

				List<DashProfileDTO> l2 = l1c;
				// l2: a profile passes when the CPC text of any of its accounts equals any
				// requested CPC. 'continue l2' moves to the next profile at the first match, so no
				// profile is added twice.
				if (cpcs.size() > 0) {
					l2 = new ArrayList<DashProfileDTO>();
					l2: for (DashProfileDTO profile : l1c) {
						for (String cpc : cpcs) {
							log.info("cpc=" + cpc);
							for (AccountInfoDTO account : profile.getAccountInfos()) {
								log.info("account.cpc=" + account.getCpc());
								if (account.getCpc() != null && account.getCpc().toString().equals(cpc)) {
									l2.add(profile);
									log.info("adding " + profile.getDashUid() + " lastUsed=" + profile.getLastUsed());
									continue l2;
								}
							}
						}
					}
				}
				log.info("postsize l2=" + l2.size());
				System.out.println("postsize l2=" + l2.size());

				List<DashProfileDTO> l3 = l2;
				// l3: inclusive bounds on the account count, so cards_per_profile=2+ keeps
				// profiles with 2 to 99 accounts.
				if (lowerCardsPerProfileCount > 0) {
					l3 = l2.stream()
							.filter(profile -> (profile.getAccountInfos().size() >= lowerCardsPerProfileCount
									&& profile.getAccountInfos().size() <= upperCardsPerProfileCount))
							.collect(Collectors.toList());
				}
				log.info("postsize l3=" + l3.size());
				System.out.println("postsize l3=" + l3.size());
				if (l3.size() == 0) {
					throw new NoAvailableProfileException("No profiles available for descriiptor " + descriptor);
				}
				
				List<DashProfileDTO> l4 = l3;
				// l4: reads today's day of the month, then finds the day of year of each profile's
				// last billing cycle date. A profile is kept if at least 10 days have passed since
				// that date.
				if (cycleDateInOtherHalfOfMonth) {
					int currentDay = Integer.parseInt(new SimpleDateFormat("dd").format(new Date()));
	
					l4 = new ArrayList<DashProfileDTO>();
					for (DashProfileDTO profile : l3) {
						// A fresh calendar is created for each profile, because it is moved to the
						// cycle date below.
						Calendar cal = Calendar.getInstance();
						int currentDayOfYear = cal.get(Calendar.DAY_OF_YEAR);
						int cycleDate = profile.getDefaultAccountInfoBean().getTSYSAccountInfo().getBillingCycle();
						// A cycle day on or before today falls in the current month. On the 25th,
						// cycle day 12 gives a gap of 13 and passes, while cycle day 20 gives 5
						// and is rejected.
						if (cycleDate <= currentDay) {
							cal.set(Calendar.DAY_OF_MONTH, cycleDate);
						} else {
							// A cycle day later than today means the last cycle fell in the
							// previous month. For example, on March 5 with cycle day 20 this gives
							// February 20, day of year 51 against 64, a gap of 13. A cycle day past
							// the end of that month falls on its last day. In January the December
							// date is counted back from this year's first day, so it goes negative.
							cal.add(Calendar.MONTH, -1);
							cal.set(Calendar.DAY_OF_MONTH, Math.min(cycleDate, cal.getActualMaximum(Calendar.DAY_OF_MONTH)));
						}
						int lastCycleDayOfYear = cal.get(Calendar.DAY_OF_YEAR);
						// The January case in numbers: on January 5 with cycle day 20, December 20
						// is day 354 of a 365-day year. That becomes -11, and 5 - (-11) = 16, so
						// the profile passes.
						if (lastCycleDayOfYear > currentDayOfYear) {
							lastCycleDayOfYear -= cal.getActualMaximum(Calendar.DAY_OF_YEAR);
						}
	
						// if we are currently at least 10 days into the past
						// cycle, we're good
						if (currentDayOfYear - lastCycleDayOfYear >= 10) {
							l4.add(profile);
							log.info("Good profile " + profile.getDashUid());
						} else {
							log.info("NO Good profile " + profile.getDashUid());
						}
					}
				}
				System.out.println("l4.length=" + l4.size());
				log.info("l4.length=" + l4.size());
				if (l4.size() == 0) {
					throw new NoAvailableProfileException(
							"No profiles with cycle date in other half of month available for descriiptor "
									+ descriptor);
				}

				List<DashProfileDTO> l5 = l4;
				System.out.println("features.size="+features.size());
				// l5: the default account must have every listed feature. The inner loop stops at
				// the first feature that is missing.
				if (features.size() > 0) {
					l5 = new ArrayList<DashProfileDTO>();
					for (DashProfileDTO profile : l4) {
						AccountInfoDTO ai = profile.getDefaultAccountInfoBean();
						boolean foundIt = true;
						for (AccountFeature feature : features) {
							System.out.println(
									"FEATURE=" + feature + " dash_uid=" + profile.getDashUid() + " hasFeature=" + ai.hasFeature(feature));
							if (ai.hasFeature(feature)) {
								// NOP
							} else {
								foundIt = false;
								break;
							}
						}
						if (foundIt) {
							l5.add(profile);
						}
					}
				}
				log.info("l5.length=" + l5.size());
				System.out.println("l5.length=" + l5.size());
				if (l5.size() == 0) {
					throw new NoAvailableProfileException("No profiles with features available for descriptor "
							+ descriptor);
				}

				// Only prints a marker when one particular uid is still present; selection is not
				// affected.
				for (DashProfileDTO p : l5) {
					if (p.getDashUid() != null && p.getDashUid().equals("pd01_omp_2")) {
						System.out.println("STILL HAVE pd01_omp_2");
					}
				}

				List<DashProfileDTO> l6 = l5;
				// l6: matches the default account's current PD. The PTP page check runs only
				// inside this branch, so ptp_page has no effect without a DashPD group.
				if (requiredPD != null) {
					l6 = new ArrayList<DashProfileDTO>();
					for (DashProfileDTO profile : l5) {
						String actualPD = profile.getDefaultAccountInfoBean().getTSYSAccountInfo().getStcCurPd();
						if (requiredPD.equals(actualPD)) {
							log.info("Found acct " + profile.getDashUid() + " for pd=" + actualPD);
							l6.add(profile);
						}
					}
					log.info("l6a.length=" + l6.size());

					// only applies if requiring a certain PD
					if (ptpPage != null) {
						List<DashProfileDTO> l6b = new ArrayList<DashProfileDTO>();
						for (DashProfileDTO profile : l6) {
							if (correctPTPPage(ptpPage, profile)) {
								l6b.add(profile);
							}
						}
						l6 = l6b;
					}
				}
				if (l6.size() == 0) {
					throw new NoAvailableProfileException(
							"No profiles for PD=" + requiredPD + "  descriptor=" + descriptor);
				}
				log.info("l6.length=" + l6.size());
				System.out.println("l6.length=" + l6.size());

				List<DashProfileDTO> l7 = l6;
				// l7: the TSYS balance is in currency units. A recent balance from getBalance
				// overrides it and is divided by 100, so 2550 becomes 25.50, which is above zero
				// and passes.
				if (hasBalance) {
					l7 = new ArrayList<DashProfileDTO>();
					for (DashProfileDTO profile : l6) {
						double currentBalance = profile.getDefaultAccountInfoBean().getTSYSAccountInfo()
								.getCurrentBalance();

						// get more recent balance
						Integer mostRecentBalance = getBalance(profile.getDefaultAccountInfoBean().getPan());
						if (mostRecentBalance != null) {
							currentBalance = mostRecentBalance / 100.0;
						}

						if (currentBalance > 0d) {
							log.info("Found acct " + profile.getDashUid() + " for HAS_BALANCE currentBalance="
									+ currentBalance);
							System.out.println("Found acct " + profile.getDashUid() + " for HAS_BALANCE currentBalance="
									+ currentBalance);
							l7.add(profile);
						}
					}
				}
				log.info("l7.length=" + l7.size());
				System.out.println("l7.length=" + l7.size());
				if (l7.size() == 0) {
					throw new NoAvailableProfileException("No profiles for NOT_PAID  descriptor=" + descriptor);
				}
				
				
				List<DashProfileDTO> l7b = l7;
				// l7b works in cents: a TSYS balance of 25.50 becomes 2550, with the cast dropping
				// any fraction of a cent. A recent balance replaces that value as is. Only an
				// exact zero passes.
				if (hasNoBalance) {
					l7b = new ArrayList<DashProfileDTO>();
					for (DashProfileDTO profile : l7) {
						long currentBalance = (long) (profile.getDefaultAccountInfoBean().getTSYSAccountInfo().getCurrentBalance()*100);

						// get more recent balance
						Integer mostRecentBalance = getBalance(profile.getDefaultAccountInfoBean().getPan());
						if (mostRecentBalance != null) {
							currentBalance = mostRecentBalance;
						}
						
						System.out.println("pan="+profile.getDefaultAccountInfoBean().getPan()+" currentBalance="+currentBalance);
						
						if (currentBalance == 0L) {
							log.info("Found acct " + profile.getDashUid() + " for HAS_NO_BALANCE currentBalance="
									+ currentBalance);
							System.out.println("Found acct " + profile.getDashUid() + " for HAS_NO_BALANCE currentBalance="
									+ currentBalance);
							l7b.add(profile);
						}
					}
				}
				log.info("l7b.length=" + l7b.size());
				System.out.println("l7b.length=" + l7b.size());
				if (l7b.size() == 0) {
					throw new NoAvailableProfileException("No profiles for HAS_NO_BALANCE  descriptor=" + descriptor);
				}

				List<DashProfileDTO> l8 = l7b;
				// l8: each flag adds the profiles on its own side of the PDQ test. With both flags
				// set, every profile of l7b lands in l8 exactly once.
				if (notPDQ || isPDQ) {
					System.out.println("ENTERING NOT_PDQ/IS_PDQ");
					l8 = new ArrayList<DashProfileDTO>();
					if (notPDQ) {
						for (DashProfileDTO profile : l7b) {
							boolean pdq = profile.getDefaultAccountInfoBean().getTSYSAccountInfo().istPdq();
							if (!pdq) {
								log.info("Found acct " + profile.getDashUid() + " for NOT_PDQ");
								System.out.println("Found acct " + profile.getDashUid() + " for NOT_PDQ");
								l8.add(profile);
							} else {
								log.info("Acct " + profile.getDashUid() + " is invalid. Is PDQ");
								System.out.println("Acct " + profile.getDashUid() + " is invalid. Is PDQ");
							}
						}
					}
					if (isPDQ) {
						for (DashProfileDTO profile : l7b) {
							boolean pdq = profile.getDefaultAccountInfoBean().getTSYSAccountInfo().istPdq();
							if (pdq) {
								log.info("Found acct " + profile.getDashUid() + " for IS_PDQ");
								System.out.println("Found acct " + profile.getDashUid() + " for IS_PDQ");
								l8.add(profile);
							} else {
								log.info("Acct " + profile.getDashUid() + " is invalid. NOT PDQ");
								System.out.println("Acct " + profile.getDashUid() + " is invalid. NOT PDQ");
							}
						}
					}
				}

				log.info("l8.length=" + l8.size());
				System.out.println("l8.length=" + l8.size());
				if (l8.size() == 0) {
					throw new NoAvailableProfileException("No profiles for NOT_PDQ  descriptor=" + descriptor);
				}

				List<DashProfileDTO> l9 = l8;
				// l9: a profile counts as having a supplementary card when any association of its
				// default account is a supp card. Profiles without a default account are skipped.
				// With both flags set, every remaining profile passes.
				if (hasSupp || hasNoSupp) {
					log.info("Entering hasSupp or hasNoSupp");
					l9 = new ArrayList<DashProfileDTO>();
					for (DashProfileDTO profile : l8) {
						System.out.println("uid=" + profile.getDashUid());
						if (profile.getDefaultAccountInfoBean()  == null) {
							// skip profiles without a default account
							continue;
						}
						List<TSYSAccountAssociation> associations = profile.getDefaultAccountInfoBean()
								.getTsysAccountAssociations();
						boolean profileHasSupp = false;
						for (TSYSAccountAssociation association : associations) {
							if (association.isSuppCard()) {
								profileHasSupp = true;
								break;
							}
						}

						if ((profileHasSupp && hasSupp) || (!profileHasSupp && hasNoSupp)) {
							log.info("Found acct " + profile.getDashUid() + " for "
									+ ((hasSupp) ? "hasSupp" : "hasNoSupp"));
							System.out.println("Found acct " + profile.getDashUid() + " for "
									+ ((hasSupp) ? "hasSupp" : "hasNoSupp"));
							l9.add(profile);
						} else {
							log.info("Not adding acct " + profile.getDashUid() + " for "
									+ ((hasSupp) ? "hasSupp" : "hasNoSupp"));
							System.out.println("Not adding " + profile.getDashUid() + " hasSupp="+hasSupp+" hasNoSupp="+hasNoSupp+" profileHasSupp="+profileHasSupp);
						}
					}
				}
				log.info("l9.length=" + l9.size());
				if (l9.size() == 0) {
					throw new NoAvailableProfileException(
							"No profiles for hasSupp or hasNoSupp  descriptor=" + descriptor);
				}
				
				List<DashProfileDTO> l10 = l9;
				if (needEN || needFR) {
					log.info("Entering needEN or needFR");
					l10 = new ArrayList<DashProfileDTO>();
					for (DashProfileDTO profile : l9) {
						AccountInfoDTO ai = profile.getDefaultAccountInfoBean();
						// The language comes from TSYSLanguageManager, using the PAN behind the
						// default account's token. Only its first letter is compared, and an
						// unknown language drops the profile.
						String lang = TSYSLanguageManager.getLanguage(PanTokens.getPan(ai.getToken()));

						if (lang == null || lang.length() < 1) {
							log.info("Unknown lang for " + ai.getToken() + ". Attempt to find failed.");
							continue;
						}
						lang = lang.substring(0, 1);
						System.out.println("Lang="+lang);
						if (needEN && lang.equalsIgnoreCase("E")) {
							log.info("Found acct " + profile.getDashUid() + " for needEN=" + needEN + " needFR="
									+ needFR);
							l10.add(profile);
						} 
						// Not an else: with both flags set, a profile of either language passes,
						// and no profile can match both letters.
						if (needFR && lang.equalsIgnoreCase("F")) {
							log.info("Found acct " + profile.getDashUid() + " for needEN=" + needEN + " needFR="
									+ needFR);
							l10.add(profile);
						} 
					}
				}
				log.info("l10.length=" + l10.size());
				if (l10.size() == 0) {
					throw new NoAvailableProfileException(
							"No profiles for hasSupp or hasNoSupp  descriptor=" + descriptor);
				}

				List<DashProfileDTO> l10b = l10;
				// l10b: only a primary default account with the requested province code passes;
				// supplementary default accounts are rejected.
				if (searchProv != null) {
					log.info("Entering require a specific Province");
					l10b = new ArrayList<DashProfileDTO>();
					for (DashProfileDTO profile : l10) {
						AccountInfoDTO ai = profile.getDefaultAccountInfoBean();
						boolean correctProv = false;
						if (!ai.isSuppCard()
								&& ai.getTSYSAccountInfo().getProvince().toString().equals(searchProv)) {
							correctProv = true;
						}

						if (correctProv) {
							log.info("Found acct " + profile.getDashUid() + " for searchProv=" + searchProv);
							l10b.add(profile);
						} else {
							log.info("Found acct " + profile.getDashUid() + " WRONG PROVINCE searchProv=" + searchProv);
						}
					}
				}
				log.info("l10b.length=" + l10b.size());
				if (l10b.size() == 0) {
					throw new NoAvailableProfileException(
							"No profiles for hasSupp or hasNoSupp  descriptor=" + descriptor);
				}

				List<DashProfileDTO> l10c = l10b;
				if (acctID00_79) {
					log.info("Entering acctID00_79 filter");
					l10c = new ArrayList<DashProfileDTO>();
					for (DashProfileDTO profile : l10b) {
						AccountInfoDTO ai = profile.getDefaultAccountInfoBean();
						if (!ai.isSuppCard()) {
							String accountID = ai.getTSYSAccountInfo().getAccountID();
							// Uses the two characters before the last one of the account id. An id
							// ending '1234' gives 23 and passes, while one ending '1855' gives 85
							// and is rejected. Supplementary default accounts are dropped.
							String subString = accountID.substring(accountID.length() - 3, accountID.length() - 1);
							int val = Integer.parseInt(subString);
							if (val >= 0 && val < 80) {
								log.info("Found acct " + profile.getDashUid() + " for acctID00_79=" + accountID);
								l10c.add(profile);
							} else {
								log.info("Found acct " + profile.getDashUid() + " WRONG acctID00_79=" + accountID);
							}
						}
					}
				}
				log.info("l10c.length=" + l10c.size());
				if (l10c.size() == 0) {
					throw new NoAvailableProfileException(
							"No profiles for hasSupp or hasNoSupp  descriptor=" + descriptor);
				}

				List<DashProfileDTO> l11 = l10c;
				// l11: the default account's PAN must be in the AccountsWithReturns set, which is
				// loaded once per class.
				if (requiresReturns) {
					l11 = new ArrayList<DashProfileDTO>();
					for (DashProfileDTO profile : l10c) {
						if (pansWithReturns.contains(profile.getDefaultAccountInfoBean().getPan())) {
							l11.add(profile);
						}
					}
				}
				log.info("l11.length=" + l11.size());
				for(DashProfileDTO p:l11) {
					System.out.println("l11: "+p.getDashUid());
				}
				if (l11.size() == 0) {
					throw new NoAvailableProfileException("No profiles for needEN or needFR  descriptor=" + descriptor);
				}

				// The least recently used profile wins, meaning the one with the smallest lastUsed
				// timestamp among the survivors.
				lrProfile = Collections.min(l11, Comparator.comparing(prof -> prof.getLastUsed()));
				System.out.println("lrProfile=" + lrProfile.getDashUid());

				// there might be other processes starting at the exact same
				// time, but for our purposes, this is OK
				String sql = "update dashaccountinfo set computerlock='" + computerName
						+ "', lastused=systimestamp at time zone 'UTC' where dash_account_id="
						+ lrProfile.getDashDBAccountId();
				log.info("sql=" + sql);
				stat.execute(sql);

				// audit log
				sql = "insert into dash_uid_lock_history (dash_uid, lock_time, action, computer_name) values ('"
						+ lrProfile.getDashUid() + "',systimestamp at time zone 'UTC','LOCK','" + computerName + "')";
				stat.execute(sql);

				conn.commit();

				// if DashOneTimeUse flag is set, then we must remove from pool
				if (group.equalsIgnoreCase("DashOneTimeUse")) {
					updateDashGroup(lrProfile.getDashUid(), "DashOneTimeUse_Used");
				}

				// Puts the uid into the unknown state until the caller reports the outcome with
				// updateReplaceInLast10Days_DB_DidNotReplace or
				// updateReplaceInLast10Days_DB_ReplacedToday. filterUidsReplacedInLast10Days skips
				// the uid in the meantime.
				if (grp.equals("DashForReplacment_ManagedSeparately")) {
					updateReplaceInLast10Days_DB_UnknownState(lrProfile.getDashUid());
				}

				log.info("pan=" + lrProfile.getDefaultAccountInfoBean().getPan());
				log.info("uid=" + lrProfile.getDashUid());
			} catch (NoAvailableProfileException ex) {
				logNoAvailableProfiles(descriptor);
				throw ex;
			} catch (Throwable t) {
				t.printStackTrace();
				throw t;
			} finally {
				if (rs != null)
					rs.close();
			}
		}
		return lrProfile;
	}

	/**
	 * Overlimit PANs; null until the first overlimitprim search on this instance.
	 */
	private List<String> pansWithOverlimit = null;

	/**
	 * Loads the overlimit token table once per instance and converts each token to its PAN. Later
	 * calls return at once.
	 */
	private void loadPansWithOverlimit() {
		synchronized (BaseProfileManager.class) {
			if (pansWithOverlimit != null) {
				return;
			}
			pansWithOverlimit = new ArrayList<String>();
			ResultSet rs = null;
			try {
				rs = stat.executeQuery("select token from accountswithoverlimit");
				while (rs.next()) {
					pansWithOverlimit.add(PanTokens.getPan(rs.getString(1)));
				}
			} catch (Exception ex) {
				log.error("Caught exception", ex);
				throw new RuntimeException(ex);
			} finally {
				try {
					if (rs != null) {
						rs.close();
					}
				} catch (Exception ex) {
				}
			}
		}
	}

	/**
	 * Marks a uid as granted with an unknown replacement outcome. It sets entered_unknown_state to
	 * now on the uid's row, or inserts a new row when the uid has none.
	 */
	protected void updateReplaceInLast10Days_DB_UnknownState(String dashUid) {
		try {
			PreparedStatement ps = conn.prepareStatement("update dash_card_replaced set entered_unknown_state=sysdate where dash_uid=?");
			ps.setString(1, dashUid);
			int updateCount = ps.executeUpdate();
			ps.close();
			if (updateCount == 0) {
				ps = conn.prepareStatement("insert into dash_card_replaced(dash_uid,replace_date,entered_unknown_state) values(?,'',sysdate)");
				ps.setString(1, dashUid);
				ps.execute();
				ps.close();
				conn.commit();
			}
			conn.commit();
		} catch (Exception ex) {
			log.error("Caught exception", ex);
			throw new RuntimeException(ex);
		}
	}
	
	/**
	 * Outcome report for a card that was not replaced. It clears the unknown state and keeps the
	 * stored replace date, so the uid is eligible again for whichever search its date fits.
	 */
	public void updateReplaceInLast10Days_DB_DidNotReplace(String dashUid) {
		try {
			PreparedStatement ps = conn.prepareStatement("update dash_card_replaced set entered_unknown_state='' where dash_uid=?");
			ps.setString(1, dashUid);
			ps.executeUpdate();
			ps.close();
			conn.commit();
		} catch (Exception ex) {
			log.error("Caught exception", ex);
			throw new RuntimeException(ex);
		}
	}

	/**
	 * Outcome report for a card replaced today. It clears the unknown state and sets replace_date
	 * to now, inserting the row if it is missing, so the uid then falls in the recently-replaced
	 * search.
	 */
	public void updateReplaceInLast10Days_DB_ReplacedToday(String dashUid) {
		try {
			PreparedStatement ps = conn.prepareStatement("update dash_card_replaced set entered_unknown_state='', replace_date=sysdate where dash_uid=?");
			ps.setString(1, dashUid);
			int updateCount = ps.executeUpdate();
			ps.close();
			if (updateCount == 0) {
				ps = conn.prepareStatement("insert into dash_card_replaced(dash_uid,replace_date,entered_unknown_state) values(?,sysdate,'')");
				ps.setString(1, dashUid);
				ps.execute();
				ps.close();
				conn.commit();
			}
			conn.commit();
		} catch (Exception ex) {
			log.error("Caught exception", ex);
			throw new RuntimeException(ex);
		}
	}

	/**
	 * A uid whose entered_unknown_state is set is dropped by both searches until its outcome is
	 * reported. For example, run on the 20th: the replace search keeps dates after the 11th, the
	 * other keeps dates before the 9th or none, and dates in between fall in neither list.
	 */
	private List<DashProfileDTO> filterUidsReplacedInLast10Days(List<DashProfileDTO> list1) {
		List<DashProfileDTO> list2 = null;
		synchronized (BaseProfileManager.class) {
			list2 = new ArrayList<DashProfileDTO>();
			ResultSet rs = null;
			try {
				Map<String,Date> map = new HashMap<String,Date>();
				// Replace dates of the uids whose outcome is known. A uid missing from this map
				// counts as never replaced.
				rs = stat.executeQuery("select dash_uid, replace_date from dash_card_replaced where entered_unknown_state is null");
				while (rs.next()) {
					String uid = rs.getString(1);
					Date replaceDate = rs.getDate(2);
					map.put(uid, replaceDate);
				}
				HashSet<String> unknownState = new HashSet<String>();
				// Running this query on the shared statement closes the previous result set, which
				// has been fully read by this point.
				rs = stat.executeQuery("select dash_uid from dash_card_replaced where entered_unknown_state is not null");
				while (rs.next()) {
					unknownState.add(rs.getString(1));
				}
				for(DashProfileDTO profile:list1) {
					if (unknownState.contains(profile.getDashUid())) {
						continue;
					}
					Date replaceDate = map.get(profile.getDashUid());
					Date cutoff = null;
					// Cutoffs are taken from the current moment, time of day included.
					Calendar cal = Calendar.getInstance();
					if (replaceInLast10Days) {
						// we only want cards replacedInLast10Days
						cal.add(Calendar.DAY_OF_MONTH, -9);
						cutoff = cal.getTime();
						if (replaceDate != null && replaceDate.after(cutoff)) {
							list2.add(profile);
						}
					} else {
						// we only want cards which have NOT been replacedInLast10Days
						cal.add(Calendar.DAY_OF_MONTH, -11);
						cutoff = cal.getTime();
						if (replaceDate == null || replaceDate.before(cutoff)) {
							list2.add(profile);
						}
					}
				}
			} catch (Exception ex) {
				log.error("Caught exception", ex);
				throw new RuntimeException(ex);
			} finally {
				try {
					if (rs != null) {
						rs.close();
					}
				} catch (Exception ex) {
				}
			}
		}
		return list2;
	}
	
	

	/**
	 * Rebuilt by each loadDB call. getAllProfiles hands this list out, and a later load replaces
	 * the field with a new list rather than changing the old one.
	 */
	private List<DashProfileDTO> profiles = null;
	/**
	 * PTP page ranges keyed by account-id digits, loaded once per instance by loadStaticData.
	 */
	private List<AccountID_PTPPage> accountID_PTPPageList = null;
	
	/**
	 * Preloads TSYS account data on every call, then reads the PTP page mapping the first time
	 * only. correctPTPPage relies on that mapping.
	 */
	private void loadStaticData() throws Exception {
		synchronized(BaseProfileManager.class) {
			new TSYSAccountInfoManager();
			TSYSAccountInfoManager.preloadData();
			
			// we need to find correct ptp page
			if (accountID_PTPPageList == null) {
				accountID_PTPPageList = new ArrayList<AccountID_PTPPage>();
				ResultSet rs = stat.executeQuery(
						"select page_name, lower_index, upper_index from accountid_ptppage_mapping");
				rs.setFetchSize(1000);
				while(rs.next()) {					
					AccountID_PTPPage acctPTP = new AccountID_PTPPage();
					acctPTP.pageName = rs.getString(1);
					acctPTP.lowerIndex = rs.getInt(2);
					acctPTP.upperIndex = rs.getInt(3);
					accountID_PTPPageList.add(acctPTP);
				}
				rs.close();
			}
		}
	}
	
	/**
	 * Maps each token to its set of features; rebuilt by each loadDB call.
	 */
	private HashMap<String,HashSet<AccountFeature>> featuresMap = null;
	/**
	 * Class-wide cache, built once and reused by every later load.
	 */
	private static TSYSAccountAssociations tsysAccountAssociations = null;
	/**
	 * Class-wide set of PANs, read from AccountsWithReturns once.
	 */
	private static HashSet<String> pansWithReturns = null;
	
	/**
	 * Rebuilds the profile list from the joined query, which returns one row per token with its
	 * dash account. Rows are grouped by uid with a linear search over the profiles built so far.
	 * The first row for a uid fills in the profile-level fields, and each row adds one account
	 * with its CPC, features and associations. Without ignoreLocks, profiles locked within the
	 * last 15 minutes are left out.
	 */
	private void loadDB(boolean ignoreLocks) throws Throwable {
		synchronized (BaseProfileManager.class) {
			loadStaticData();
			
			ResultSet rs = null;
			
			profiles = new ArrayList<DashProfileDTO>();
			try {	
				if (tsysAccountAssociations == null) {
					tsysAccountAssociations = new TSYSAccountAssociations(conn);
				}
				if (pansWithReturns == null) {
					pansWithReturns = new HashSet<String>();
					rs = stat.executeQuery(
							"select * from AccountsWithReturns");
					while(rs.next()) {
						// The first column holds a token, which is stored as its PAN.
						pansWithReturns.add(PanTokens.getPan(rs.getString(1)));
					}
					rs.close();
				}
				
				
				rs = stat.executeQuery("select token, feature from dashaccountfeature");
				featuresMap = new HashMap<String,HashSet<AccountFeature>>();
				while(rs.next()) {
					String token = rs.getString(1);
					String feature = rs.getString(2);
					HashSet<AccountFeature> featureSet = featuresMap.get(token);
					if (featureSet == null) {
						featureSet = new HashSet<AccountFeature>();
						featuresMap.put(token, featureSet);
					}
					featureSet.add(AccountFeature.parse(feature));
				}
				rs.close();
				
				String sqlQuery = "select lastused, dash_uid, dash_uid_d, dash_pwd, dash_pwd_d, group_name, dai.dash_account_id, dti.token, dti.supp_card, cvc, default_account from dashaccountinfo dai inner join dashtokeninfo dti on dai.dash_account_id = dti.dash_account_id left join cvc on cvc.token=dti.token ";
				if (!ignoreLocks) {
					// 15/1440 of a day is 15 minutes, the same window that removeOldLocks clears.
					sqlQuery += "where computerlock is null or lastused < (systimestamp at time zone 'UTC' - (15/1440))";
				}
				// Ordering by lastused makes the least recently used profiles appear first.
				sqlQuery += "order by lastused";
				rs = stat.executeQuery(sqlQuery);
				rs.setFetchSize(1000);
				long start = new Date().getTime();
				while (rs.next()) {
					DashProfileDTO profile = null;
					String dashUid = rs.getString(2);
					for(DashProfileDTO p:profiles) {
						if (p.getDashUid() != null && p.getDashUid().equals(dashUid)) {
							profile = p;
							break;
						}
					}
					if (profile == null) {
						profile = new DashProfileDTO();
						profiles.add(profile);
						profile.setLastUsed(rs.getTimestamp(1));
						profile.setDashUid(rs.getString(2));
						profile.setDashUid_d(rs.getString(3));
						profile.setDashPwd(rs.getString(4));
						profile.setDashPwd_d(rs.getString(5));
						profile.setGroupName(rs.getString(6));
						profile.setDashDBAccountId(rs.getInt(7));
					}

					AccountInfoDTO account = new AccountInfoDTO();
					account.setToken(rs.getString(8));
					// Only 'Y' marks a supplementary card or the default account; any other value
					// counts as no.
					account.setSuppCard(rs.getString(9).equals("Y"));
					account.setCvc(rs.getString(10));
					if (rs.getString(11).equals("Y")) {
						account.setDashDefaultAccount(true);
					} else {
						account.setDashDefaultAccount(false);
					}
					profile.addToSet(account);

					// Primary accounts map their TSYS CPC through CardType, while supplementary
					// ones take the CPC as stored. An account with no TSYS record gets no CPC.
					if (!account.isSuppCard()) {
						TSYSAccountInfo tsysInfo = account.getTSYSAccountInfo();
						if (tsysInfo != null) {
							account.setCpc(CardType.getCardType(tsysInfo.getCpc()));
						}
					} else {
						TSYSSuppAccountInfo suppInfo = account.getTSYSSuppAccountInfo();
						if (suppInfo != null) {
							account.setCpc(suppInfo.getCpc());
						} else {
							System.out.println(profile.getDashUid() + " has no suppInfo");
						}
					}
					
					HashSet<AccountFeature> featureSet = featuresMap.get(account.getToken());
					if (featureSet != null) {
						for(AccountFeature feature : featureSet) {
							account.addFeature(feature);
						}
					}
					
					if (account.isSuppCard()) {
						TSYSSuppAccountInfo suppInfo = account.getTSYSSuppAccountInfo();
						if (suppInfo != null) {
							// Associations are looked up by the TSYS account id, which comes from
							// a different record for supplementary cards and for primary cards.
							account.setTsysAccountAssociations(tsysAccountAssociations.getTSYSAccountAssociationsForAccountID(suppInfo.getAccountId()));
						}
					} else {
						TSYSAccountInfo acctInfo = account.getTSYSAccountInfo();
						if (acctInfo != null) {
							account.setTsysAccountAssociations(tsysAccountAssociations.getTSYSAccountAssociationsForAccountID(acctInfo.getAccountID()));
						}
					}
				}
				
				// The accounts of a multi-account profile are sorted by PAN in ascending order.
				for(DashProfileDTO p:profiles) {
					if (p.getAccountInfos().size() > 1) {
						Collections.sort(p.getAccountInfos(), new Comparator<AccountInfoDTO>() {
							@Override
							public int compare(AccountInfoDTO o1, AccountInfoDTO o2) {
								return (o1.getPan().compareTo(o2.getPan()));
							}
						});
					}
				}
				
				long end = new Date().getTime();
				System.out.println("took "+(end-start)+" msec count="+profiles.size());
				log.info("took "+(end-start)+" msec count="+profiles.size());
			} catch (Throwable t) {
				t.printStackTrace();
				throw t;
			} finally {
				if (rs != null)
					rs.close();
			}
		}
	}

	/**
	 * Returns a new list of the unlocked profiles whose group is among the given names.
	 */
	public List<DashProfileDTO> getAllProfiles(List<String> groups) throws Throwable {
		List<DashProfileDTO> l1 = null;
		synchronized (BaseProfileManager.class) {
			loadDB(false);
			System.out.println("presize=" + profiles.size());
			l1 = profiles.stream()
			.filter(profile -> groups.contains(profile.getGroupName()))
			.collect(Collectors.toList());
			System.out.println("postsize l1=" + l1.size());

		}
		// make a copy and return
		return new ArrayList<DashProfileDTO>(l1);
	}

	/**
	 * Returns the field itself, with unlocked profiles only.
	 */
	public List<DashProfileDTO> getAllProfiles() throws Throwable {
		synchronized(BaseProfileManager.class) {
			loadDB(false);
		}
		return profiles;
	}
	/**
	 * Returns the field itself, with locked profiles included.
	 */
	public List<DashProfileDTO> getAllProfilesIgnoreLocks() throws Throwable {
		synchronized(BaseProfileManager.class) {
			loadDB(true);
		}
		return profiles;
	}
	
	/**
	 * Takes the two characters before the last one of the account id. Returns true if any mapping
	 * row for the page, compared without regard to case, has a range that contains that number;
	 * for example, digits 23 match a row of 0 to 39. Needs the mapping loaded by an earlier
	 * loadDB.
	 */
	private boolean correctPTPPage(String expectedPTPPage, DashProfileDTO profile) {
		boolean rv = false;
		synchronized (BaseProfileManager.class) {
			String acctID = profile.getDefaultAccountInfoBean().getTSYSAccountInfo().getAccountID();
			int acctMapInt = Integer.parseInt(acctID.substring(acctID.length() - 3, acctID.length() - 1));
			System.out.println("acctID=" + acctID + " acctMapInt=" + acctMapInt);
			for (AccountID_PTPPage accountIDPTP : accountID_PTPPageList) {
				if (accountIDPTP.pageName.equalsIgnoreCase(expectedPTPPage)) {
					if (acctMapInt >= accountIDPTP.lowerIndex && acctMapInt <= accountIDPTP.upperIndex) {
						rv = true;
					}
				}
			}
		}
		return rv;
	}

	/**
	 * Clears the computer locks that loadDB already treats as expired (lastused more than 15
	 * minutes old) and commits.
	 */
	private void removeOldLocks() throws Throwable {
		// Called only from the constructor, while the class lock is held.
		PreparedStatement ps = conn.prepareStatement(
				"update dashaccountinfo set computerlock='' where computerlock is not null and lastused < (systimestamp at time zone 'UTC' - (15/1440))");
		log.info("removeOldLocks cleared " + ps.executeUpdate());
		ps.close();
		conn.commit();
	}

	/**
	 * Releases a uid's lock and records an UNLOCK audit row with this machine's name; both are
	 * committed together. lastused is left as the lock set it.
	 */
	public void removeLock(String dashUid) {
		synchronized (BaseProfileManager.class) {
			try {

				// there might be other processes starting at the exact same
				// time, but for our purposes, this is OK
				String sql = "update dashaccountinfo set computerlock='' where dash_uid=?";
				log.info("removeLocks with sql="+sql);
				PreparedStatement ps = conn.prepareStatement(sql);
				ps.setString(1, dashUid);
				ps.execute();
				ps.close();
				
				// audit log
				sql = "insert into dash_uid_lock_history (dash_uid, lock_time, action, computer_name) values (?,systimestamp at time zone 'UTC','UNLOCK',?)";
				ps = conn.prepareStatement(sql);
				ps.setString(1, dashUid);
				ps.setString(2, computerName);
				ps.execute();
				ps.close();

				conn.commit();
			} catch (Throwable t) {
				t.printStackTrace();
				throw new RuntimeException(t);
			}
		}
	}
	
	/**
	 * The same release, selecting the row by dash_account_id.
	 */
	public void removeLockWithDashAccountID(String dashAcctId) {
		synchronized (BaseProfileManager.class) {
			try {

				// there might be other processes starting at the exact same
				// time, but for our purposes, this is OK
				String sql = "update dashaccountinfo set computerlock='' where dash_account_id=?";
				log.info("removeLocks with sql="+sql);
				PreparedStatement ps = conn.prepareStatement(sql);
				ps.setString(1, dashAcctId);
				ps.execute();
				ps.close();
				
				// audit log
				sql = "insert into dash_uid_lock_history (dash_uid, lock_time, action, computer_name) values (?,systimestamp at time zone 'UTC','UNLOCK',?)";
				ps = conn.prepareStatement(sql);
				ps.setString(1, dashAcctId);
				ps.setString(2, computerName);
				ps.execute();
				ps.close();

				conn.commit();
			} catch (Throwable t) {
				t.printStackTrace();
				throw new RuntimeException(t);
			}
		}
	}
	
	/**
	 * Resets lastused to now, so a lock held longer than 15 minutes is not treated as expired by
	 * loadDB or removeOldLocks.
	 */
	public void refreshLock(int dashAccountID) {
		synchronized (BaseProfileManager.class) {
			try {

				// there might be other processes starting at the exact same
				// time, but for our purposes, this is OK
				String sql = "update dashaccountinfo set lastused=systimestamp at time zone 'UTC' where dash_account_id="+dashAccountID;
				log.info("refreshLocks with sql="+sql);
				stat.execute(sql);
				conn.commit();
			} catch (Throwable t) {
				t.printStackTrace();
				throw new RuntimeException(t);
			}
		}
	}

	/**
	 * Writes a NO_AVAIL_PROFILE history row. Its dash_uid column holds 'group=' followed by the
	 * group from the last setSearchParams, such as 'group=DashPD01'.
	 */
	public void logNoAvailableProfiles(String dashUid) {
		synchronized (BaseProfileManager.class) {
			try {

				// audit log
				String sql = "insert into dash_uid_lock_history (dash_uid, lock_time, action, computer_name) values (?,systimestamp at time zone 'UTC','NO_AVAIL_PROFILE',?)";
				PreparedStatement ps = conn.prepareStatement(sql);
				ps.setString(1, "group=" + group);
				ps.setString(2, computerName);
				ps.execute();
				ps.close();

				conn.commit();
			} catch (Throwable t) {
				t.printStackTrace();
				throw new RuntimeException(t);
			}
		}
	}

	/**
	 * Stores the dev-side uid and password against a profile, found by its uid.
	 */
	public void updateProfileDevUid(String qaUid, String devUid, String devPwd) throws Throwable {
		synchronized (BaseProfileManager.class) {
			String sql = "UPDATE DashAccountInfo SET dash_uid_d=?, dash_pwd_d=? WHERE dash_uid=?";
			PreparedStatement ps = conn.prepareStatement(sql);
			ps.setString(1, devUid);
			ps.setString(2, devPwd);
			ps.setString(3, qaUid);
			ps.executeUpdate();
			conn.commit();
			ps.close();
		}
	}

	public void addCardToProfileInDB(String dashUid, String pan) throws Exception {
		synchronized (BaseProfileManager.class) {
			// The previous auto-commit setting is saved and restored in finally, so the token
			// insert is committed or rolled back on its own.
			boolean autoCommit = conn.getAutoCommit();
			try {
				conn.setAutoCommit(false);

				// lookup dash_account_id associated with dashUid
				String sql = "select dash_account_id from dashaccountinfo where dash_uid=?";
				PreparedStatement ps = conn.prepareStatement(sql);
				ps.setString(1, dashUid);
				ResultSet rs = ps.executeQuery();
				// A uid with no row leaves nothing to read, so getInt throws and the insert is
				// never attempted.
				rs.next();
				int accountId = rs.getInt(1);
				rs.close();
				ps.close();

				// Cards added here are never the default account and never supplementary.
				sql = "insert into dashtokeninfo (token, dash_account_id, default_account, supp_card) values(?,?,'N','N')";
				ps = conn.prepareStatement(sql);
				String token = PanTokens.getToken(pan);
				ps.setString(1, token);
				ps.setInt(2, accountId);
				System.out.println("inserting token=" + token + " dash_account_id=" + accountId);
				int rows = ps.executeUpdate();
				if (rows != 1) {
					throw new RuntimeException(
							"Invalid number of rows updated in addProfileToDB dashtokeninfo rows=" + rows);
				}
				ps.close();

				conn.commit();
			} catch (Throwable t) {
				conn.rollback();
				t.printStackTrace();
				String msg = "Caught exception in addProfileToDB: " + t.getMessage();
				log.error(msg);
				throw t;
			} finally {
				conn.setAutoCommit(autoCommit);
			}
		}
	}

	/**
	 * Creates a dash account and its first token row in one transaction.
	 */
	public void addProfileToDB(String dashUid, String dashPwd, String groupName, String pan, boolean defaultCard,
			boolean suppCard) throws Exception {
		synchronized (BaseProfileManager.class) {
			boolean autoCommit = conn.getAutoCommit();
			try {
				conn.setAutoCommit(false);
				// The new id is the highest existing id plus one. With an empty table the max is
				// null, getInt gives 0, and the first id is 1.
				String sql = "select max(dash_account_id) from dashaccountinfo";
				ResultSet rs = stat.executeQuery(sql);

				rs.next();
				int accountId = rs.getInt(1);
				accountId++;
				rs.close();

				sql = "insert into dashaccountinfo (dash_account_id, dash_uid, dash_pwd, lastused, group_name) values(?,?,?,systimestamp at time zone 'UTC', ?)";

				PreparedStatement ps = conn.prepareStatement(sql);
				ps.setInt(1, accountId);
				ps.setString(2, dashUid);
				ps.setString(3, dashPwd);
				ps.setString(4, groupName);
				int rows = ps.executeUpdate();
				if (rows != 1) {
					throw new RuntimeException(
							"Invalid number of rows updated in addProfileToDB dashaccountinfo rows=" + rows);
				}
				ps.close();

				sql = "insert into dashtokeninfo (token, dash_account_id, default_account, supp_card) values(?,?,?,?)";
				ps = conn.prepareStatement(sql);
				String token = PanTokens.getToken(pan);
				ps.setString(1, token);
				ps.setInt(2, accountId);
				ps.setString(3, defaultCard ? "Y" : "N"); // default_account
				ps.setString(4, suppCard ? "Y" : "N"); // supp_card
				rows = ps.executeUpdate();
				if (rows != 1) {
					throw new RuntimeException(
							"Invalid number of rows updated in addProfileToDB dashtokeninfo rows=" + rows);
				}
				ps.close();

				conn.commit();
			} catch (Throwable t) {
				conn.rollback();
				t.printStackTrace();
				String msg = "Caught exception in addProfileToDB: " + t.getMessage();
				log.error(msg);
				throw t;
			} finally {
				conn.setAutoCommit(autoCommit);
			}
		}
	}
	
	/**
	 * The same update as updateDashGroup, as an instance method.
	 */
	public void updateProfileGroupName(String newGroupName, String dashUid) throws Exception {
		synchronized (BaseProfileManager.class) {
			log.info("Entering new group name=" + newGroupName);
			PreparedStatement ps = conn.prepareStatement ("update DashAccountInfo set group_name=? where dash_uid=?");
			ps.setString(1, newGroupName);
			ps.setString(2, dashUid);
			ps.executeUpdate();
			ps.close();
			conn.commit();
		}
	}
		
	/**
	 * Sets the email on the TSYS account row for a token.
	 */
	public void updateEmail(String email, String Token) throws Exception {
		synchronized (BaseProfileManager.class) {
			log.info("Entering new EMAILID =" + email);
			PreparedStatement ps = conn.prepareStatement ("update tsysaccountinfo set EMAIL=? where TOKEN =?");
			ps.setString(1, email);
			ps.setString(2, Token);
			ps.executeUpdate();
			ps.close();
			conn.commit();
		}
	}
	
	/**
	 * Renames a uid.
	 */
	public void updateDashUid(String newUid, String dashUid) throws Exception {
		synchronized (BaseProfileManager.class) {
			log.info("Entering new UID =" + newUid);
			PreparedStatement ps = conn.prepareStatement ("update DashAccountInfo set dash_uid=? where dash_uid=?");
			ps.setString(1, newUid);
			ps.setString(2, dashUid);
			ps.executeUpdate();
			ps.close();
			conn.commit();
		}
	}
	
	/**
	 * Moves a profile from a lost or stolen card's token to the new card's token. First it stops
	 * if the new token is already in DashTokenInfo, and stops if the old token appears in more
	 * than one row. Next it copies the old TSYS account record under the new token when none
	 * exists. Last it repoints the token row and commits.
	 */
	public void updatePanForLostStolen(boolean primary, String oldPan, String newPan) throws Exception {
		log.info("Updating pan from "+oldPan+" to "+newPan);
		// Both tokens are computed before the class lock is taken.
		String oToken = PanTokens.getToken(oldPan);
		String nToken = PanTokens.getToken(newPan);
		
		synchronized (BaseProfileManager.class) {
			PreparedStatement ps = conn.prepareStatement("select token from DashTokenInfo where token=?");
			ps.setString(1, nToken);
			ResultSet rs = ps.executeQuery();
			if (rs.next()) {
				String note = "FAILURE oPan=" + oldPan + " newPan=" + newPan + " already exists, cannot create, something is wrong.";
				log.info(note);
				rs.close();
				ps.close();
				return;
			}
			log.info("nToken "+nToken+" does not exist in db yet. Will create shortly.");


			PreparedStatement ps2 = conn.prepareStatement("select count(*) from dashtokeninfo where token=? group by token");
			ps2.setString(1, oToken);
			ResultSet rs2 = ps2.executeQuery();
			rs2.next();
			if (rs2.getInt(1) > 1) {
				String note = "FAILURE oToken=" + oToken + " has " + rs2.getInt(1) + " entries, something is wrong.";
				log.info(note);
				rs.close();
				ps.close();
				rs2.close();
				ps2.close();
				return;
			}
			rs2.close();
			ps2.close();
			rs.close();
			ps.close();

			// if the new pan already exists in TSYS db, it does not need to be copied
			ps = conn.prepareStatement("select token from TSYSAccountInfo where token=?");
			ps.setString(1, nToken);
			rs = ps.executeQuery();
			if (rs.next()) {
				log.info("nToken already exists in TSYSAccountInfo, does not need to be added");
			} else {
				String note = "nToken " + nToken + " nPan="+newPan+" does not exist in TSYSAccountInfo, adding";
				log.info(note);
				// copy the old token's TSYS record under the new token
				stat.executeUpdate("delete from tsysaccountinfo_copier");
				PreparedStatement copyPs = conn.prepareStatement(
						"insert into tsysaccountinfo_copier (select * from tsysaccountinfo where token=?)");
				copyPs.setString(1, oToken);
				copyPs.execute();
				copyPs.close();
				copyPs = conn.prepareStatement("update tsysaccountinfo_copier set token=? where token=?");
				copyPs.setString(1, nToken);
				copyPs.setString(2, oToken);
				copyPs.executeUpdate();
				copyPs.close();
				copyPs = conn.prepareStatement(
						"insert into tsysaccountinfo (select * from tsysaccountinfo_copier where token=?)");
				copyPs.setString(1, nToken);
				copyPs.execute();
				copyPs.close();
			}

			PreparedStatement updPs = conn.prepareStatement("update dashtokeninfo set token=? where token=?");
			updPs.setString(1, nToken);
			updPs.setString(2, oToken);
			updPs.executeUpdate();
			updPs.close();
			String note = "Updated oToken "+oToken+" oPan="+oldPan+" to "+nToken+" nPan "+newPan+" primary="+primary;
			log.info(note);
			rs.close();
			ps.close();

			conn.commit();
		}
	}
	
	// This method is created to get details of Account linked to DashID
	// This method will return the Bank Profile for DashID
	protected BankProfileDTO getLinkedBankProfile(int dashDBAccountId) {
		BankProfileDTO bprofile = new BankProfileDTO();
		try {
			
			String sqlQuery = "select bci.rb_customer_id, bci.rb_Customer_Num, bci.rb_Customer_Pwd, bci.lastused, bci.group_name, bci.dash_profile_id, bci.dash_profile_pwd, bci.rb_customer_status, bpi.rb_product_name, bpi.rb_product_nickname, bpi.product_balance,bpi.product_available_balance, bpi.product_id, bpi.product_status, bpi.product_type , bci.customer_email FROM BANKCUSTOMERINFO bci left join BANKPRODUCTINFO bpi on bci.rb_customer_id=bpi.rb_customer_id where bci.DASH_ACCOUNT_ID = " + dashDBAccountId;
			System.out.println("Bank Profile Query : " + sqlQuery);
            ResultSet rs = stat.executeQuery(sqlQuery);
            
			List<BankProductDTO> productDetails = new ArrayList<BankProductDTO>();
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
				BankProductDTO prod= new BankProductDTO();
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
				System.out.println("Customer Id is "+rb_customer_id);
				System.out.println("Customer Number "+rb_customer_Num+" Customer Product Name "+rb_product_name+" Email id "+emailID);
				// add multiple product details
				productDetails.add(prod);
				bprofile.setRbProductList(productDetails);
				
			}
			System.out.println("Customer Details "+bprofile);
		} catch (Exception e) {
			e.printStackTrace();
			throw new RuntimeException(e);
		}
		return bprofile;
		
	}
	 
	/**
	 * Manual run: builds a manager, locks a profile for one group, then prints it.
	 */
	public static void main(String[] args) throws Throwable {
		BaseProfileManager pm = new BaseProfileManager();
		DashProfileDTO profile = pm._getProfile("group=CC_Prim_NotEnrolled(ROC_FR)");
		System.out.println("dtls :"+profile);
		System.out.println("Group :"+profile.getGroupName()+" Pan :"+profile.getDefaultAccountInfoBean().getPan()+" CVC :"+profile.getDefaultAccountInfoBean().getCvc());
	}

	/**
	 * Must be called with true before requesting any ManagedSeparately group, because
	 * setSearchParams rejects those groups otherwise. The value persists across searches on this
	 * instance.
	 */
	public void setAcknowlegedReplaceInLast10DaysCleanupRequired(boolean acknowlegedReplaceInLast10DaysCleanupRequired) {
		this.acknowlegedReplaceInLast10DaysCleanupRequired = acknowlegedReplaceInLast10DaysCleanupRequired;
	}
}
