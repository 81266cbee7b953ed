package com.fenrovex.miscfunctions;

import com.fenrovex.profile.MiscFunctions;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/** Enum on Canadian Province
*/
public enum Province{AB, BC, MB, NB, NL, NS, NT, NU, ON, PE, QC, SK, YT, EG, CA, BLANK, OT;

	public static List<String> getCanadianProvincesAbbv(){
		ArrayList<String> cp = new ArrayList<String>();
		for ( Province p : Province.values() ) {
			// Filters by identity, so a constant added to the enum is counted as a province unless
			// it is excluded here.
			if ( ( p != EG ) && ( p != CA ) && (p != BLANK) && ( p!= OT ) ) {
				cp.add( p.toString() );
			}
		}
		return cp;
	}
	
	/**  Verifies that the passed in Province is actually a canadian province
	 * @param prov
	 * @return true if the province is a Canadian Province
	 */
	public static boolean isCanadianProvince( Province prov ) {
		if ( ( prov != Province.AB ) && ( prov != Province.BC ) && ( prov != Province.MB ) && ( prov != Province.NB ) 
			 && ( prov != Province.NL ) && ( prov != Province.NS ) && ( prov != Province.NT ) &&
			( prov != Province.NU ) && ( prov != Province.ON ) && ( prov != Province.PE ) &&
			( prov != Province.QC ) && ( prov != Province.SK ) && ( prov != Province.YT ) ){
			return false;
		}
		return true;
		
	}
	
	
	public static Province getRandomProvince() {
		Province[] provs = Province.values();
		return provs[MiscFunctions.randomNumber(0, 12)];
	}
	
	/**
	 * Copies the first 13 constants in declaration order, so reordering the enum changes the
	 * result.
	 */
	public static Province[] getCanadianProvinces(){
		Province[] cps = new Province[13];
		Province[] provs = Province.values();
		for (int i = 0; i < 13; i++){
			cps[i]=provs[i];
		}
		return cps;
	}
	
	public static Province getRandomProvince(Province notProv){
		Set<Province> set = new HashSet<Province> (Arrays.asList(getCanadianProvinces()));
		set.remove(notProv);
		return getRandomValue(set);
	}
	
	/**
	 * An empty set passes an upper bound of -1 to randomNumber.
	 */
	public static <E> E getRandomValue( Set<E> st ) {
		ArrayList<E> al = new ArrayList<E>( st );
		return al.get( MiscFunctions.randomNumber( 0, al.size() - 1 ) );
	}
}
