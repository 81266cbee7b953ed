/*
 * Names the profile groups as enum constants and maps a text label back to one of them.
 */
package com.fenrovex.profile;

public enum DashProfileGroup {
	GenericDash, 
	GenericDashMarch, 
	GenericDashSupp, 
	DashWithLowHistory, 
	DashOneEPP, 
	DashNoPADPay,
	DashUntenured,
	DashNoEmail,
	DashWithLowHistory_GoodEmail,
	DashWithLowHistorySupp,
	AllCPC,
	DashDisabledMinor,
	DashWithSupp,
	GenericDashMOA,
	DashWithNotification,
	DashPD01,
	DashPD02,
	DashPD03,
	DashPD04,
	multiprimeallsupp,
	Dash_DISABLED_RMPD,
	DashPD_Unknown, 
	DashMultidayPD01,
	DashUpdatableEmail,
	DashWithSuppNonTenured,
	DashWithEStatements,
	DashTenuredAndNonTenured,
	DashDCI151DCI1107,	
	DCI769_Transaction_History,
	DCI466_ExtendedTransactionSummaryComponentImplementation,
	l,
	DashForEnrol,
	DashForEnrol_BadStatus,
	DashForEnrol_NoEmail,
	NeverChangedEmail,
	DCI2277_CreateOTCPageAcceptCodeSentToContactMethod_SuppProfile_English,
	DashCR,
	DCI2072_TenuredForStatementPreferences,
	DashLoginFunc,
	DashLoginFunc_0_Bal,
	DCI1326_DCI3623_CheckTempPasswordHasNotExpired_AC2_Part1;
	
	/**
	 * Scans every constant and returns the one whose name matches grp exactly and
	 * case-sensitively. So "DashCR" yields DashCR, while "dashcr" or an unknown label yields null
	 * instead of the exception valueOf would throw.
	 */
	public static DashProfileGroup parse(String grp){
		DashProfileGroup group = null;
		for(DashProfileGroup g: DashProfileGroup.values())
		{
			if(g.toString().equals(grp)){
				group = g;
				break;
			}
		}
		
		return group;
	}
}
