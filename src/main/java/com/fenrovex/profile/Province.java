/*
 * Lists province and territory codes plus four other constants, with helpers that pick or test the
 * thirteen Canadian ones.
 */
package com.fenrovex.profile;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public enum Province
{
	AB,
	BC,
	MB,
	NB,
	NL,
	NS,
	NT,
	NU,
	ON,
	PE,
	QC,
	SK,
	YT,
	EG,
	CA,
	BLANK,
	OT;
	
	public static List<String> getCanadianProvincesAbbv(){
		ArrayList<String> cp = new ArrayList<String>();
		
		for(Province p: Province.values()){
			// Skips EG, CA, BLANK and OT, leaving the thirteen codes AB through YT in declaration
			// order.
			if(p != Province.EG && p != Province.CA && p != Province.BLANK && p != Province.OT){
				cp.add(p.toString());
			}
		}
	
		return cp;
	}
	
	public static boolean isCanadianProvince(Province prov){
		
		// Null or any of the four other constants returns false.
		if(prov==Province.AB||prov==Province.BC||prov==Province.MB||
				prov==Province.NB||prov==Province.NL||prov==Province.NS||
				prov==Province.NT||prov==Province.NU||prov==Province.ON||
				prov==Province.PE||prov==Province.QC||prov==Province.SK||
				prov==Province.YT)
			return true;
		else
			return false;
	}
	
	
	public static Province getRandomProvince(){
				
		Province[] provs = values();
		
		// Index 0 to 12 covers only the first thirteen constants, AB through YT, so this depends
		// on their declaration order.
		return provs[MiscFunctions.randomNumber(0, 12)];
	}
	
	/**
	 * Copies the first thirteen constants in declaration order, AB through YT.
	 */
	public static Province[] getCanadianProvinces(){
		Province[] cps = new Province[13];
		
		Province[] provs = values();
		
		for(int i=0;i<13;i++){
			cps[i]=provs[i];
		}
		
		return cps;
		
	}
	
	public static Province getRandomProvince(Province notProv){
		
		// Removing a constant outside the thirteen, such as OT, changes nothing, so any Canadian
		// code may be returned.
		Set<Province> set = new HashSet<Province>(Arrays.asList(getCanadianProvinces()));
		set.remove(notProv);		
		
		
		return CollectionsFunctions.getRandomValue(set);		
	}
}
