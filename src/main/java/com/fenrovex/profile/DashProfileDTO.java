/*
 * Holds one profile's string fields, group name, two integer ids, a last-used date and a list of
 * AccountInfoDTO entries, mostly through plain getters and setters. The list is filled only
 * through addToSet. The lookup methods read that list to pick a random entry, the first default
 * entry, a random entry other than a given PAN, an entry by card type plus last four PAN digits,
 * or every entry of one card type.
 */
package com.fenrovex.profile;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class DashProfileDTO {

	public int getDashDBAccountId()
	{
		return dashDBAccountId;
	}

	public void setDashDBAccountId(int dashDBAccountId)

	{
		this.dashDBAccountId = dashDBAccountId;
	}

	public String getGroupName()
	{
		return groupName;
	}

	public void setGroupName(String groupName)
	{
		this.groupName = groupName;
	}

	public String getDashUid()
	{
		return dashUid;
	}

	public void setDashUid(String dashUid)
	{
		this.dashUid = dashUid;
	}

	public String getDashPwd()
	{
		return dashPwd;
	}

	public void setDashPwd(String dashPwd)
	{
		this.dashPwd = dashPwd;
	}

	public String getDashUid_d()
	{
		return dashUid_d;
	}

	public void setDashUid_d(String dashUid_d)
	{
		this.dashUid_d = dashUid_d;
	}

	public String getDashPwd_d()
	{
		return dashPwd_d;
	}

	public void setDashPwd_d(String dashPwd_d)
	{
		this.dashPwd_d = dashPwd_d;
		}

	public Date getLastUsed()
	{
		return lastUsed;
	}

	public void setLastUsed(Date lastUsed)
	{
		this.lastUsed = lastUsed;
	}

	private String			dashUid;
	private String			dashPwd;
	private String			dashUid_d;
	private String			dashPwd_d;
	/**
	 * Stays null until the first addToSet call creates it; no setter replaces it.
	 */
	private List<AccountInfoDTO>	accountInfos;
	private String			groupName;
	private int				dashDBAccountId;
	private int				associateProfileId;

	public List<AccountInfoDTO> getAccountInfos() {
		return accountInfos;
	}

	public AccountInfoDTO getRandomAccountInfoBean() {
		return accountInfos
				.get(MiscFunctions.randomNumber(0, accountInfos.size() - 1));
	}

	public AccountInfoDTO getDefaultAccountInfoBean() {
		AccountInfoDTO bean = null;
		for (AccountInfoDTO b : getAccountInfos()) {
			if (b.getDashDefaultAccount()) {
				bean = b;
				break;
			}
		}
		return bean;
	}
	

	/**
	 * Works on a copy, so the stored list keeps every entry. The loop keeps the last index whose
	 * PAN equals notBean's: with PANs A, B, C and notBean B, the copy shrinks to A, C before the
	 * random pick.
	 */
	public AccountInfoDTO getRandomAccountInfoBean(AccountInfoDTO notBean) {
		List<AccountInfoDTO> infos = new ArrayList<AccountInfoDTO>(accountInfos);
		int index = -1;
		for (int i = 0; i < infos.size(); i++) {
			if (infos.get(i).getPan().equals(notBean.getPan())) {
				index = i;
			}
		}

		infos.remove(index);

		return infos.get(MiscFunctions.randomNumber(0, infos.size() - 1));
	}

	public AccountInfoDTO getAccountInfoBean(CardType cpc, String lastFour) {
		AccountInfoDTO bean = null;

		// Keeps only the last four characters, so "4500123498765432" becomes "5432"; an empty
		// string is left as is.
		if (lastFour.length() > 0) {
			lastFour = lastFour.substring(lastFour.length() - 4);
		}

		for (AccountInfoDTO b : accountInfos) {

			// The first entry matching both card type and PAN suffix wins; null is returned when
			// none match.
			if (b.getCpc() == cpc
					&& b.getPan().substring(b.getPan().length() - 4)
							.equals(lastFour)) {
				bean = b;
				break;
			}
		}
		return bean;
	}

	/**
	 * Creates the list on first use; duplicates are appended, not merged.
	 */
	public void addToSet(AccountInfoDTO bean) {
		if (accountInfos == null) {
			accountInfos = new ArrayList<>();
		}

		accountInfos.add(bean);
	}

	public void addToSet(List<AccountInfoDTO> beans) {
		if (accountInfos == null) {
			accountInfos = new ArrayList<>();
		}

		accountInfos.addAll(beans);
	}

	@Override
	public String toString() {
		return BeanFunctions.serializeBeanForDisplay(this);
	}
	
	public List<AccountInfoDTO> getAccountsByCPC(CardType cpc){
		List<AccountInfoDTO> cpcList = new ArrayList<>();
		for(AccountInfoDTO acc: accountInfos) {
			if (acc.getCpc().equals(cpc)) {
				cpcList.add(acc);
			}
		}
		return cpcList;
	}

	public int getAssociateProfileId()
	{
		return associateProfileId;
	}

	public void setAssociateProfileId(int associateProfileId)
	{
		this.associateProfileId = associateProfileId;
	}

	private Date lastUsed;

}
