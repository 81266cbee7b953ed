package com.fenrovex.profile;

import java.util.Collection;
import java.util.HashMap;

public class TSYSLanguageManager {

	private static HashMap<String, String> languageMap = null;

	
	/**
	 * Built once, from primary accounts first and then supplementary ones, so a supplementary
	 * entry replaces a primary entry with the same PAN. Only the first character of each language
	 * is kept. A null or empty language throws, and the next call builds the map again.
	 */
	private synchronized static void loadLanguages() {
		if(languageMap == null) {
			HashMap<String, String> map = new HashMap<String, String>();
			Collection<TSYSAccountInfo> tsysInfos = TSYSAccountInfoManager.getAllTSYSAccountInfos();
			for(TSYSAccountInfo tsysInfo: tsysInfos)
				map.put(tsysInfo.getPan(), tsysInfo.getLanguage().substring(0, 1));
				
			for(TSYSSuppAccountInfo suppInfo: TSYSAccountInfoManager.getAllTSYSSuppAccountInfos()) {
				System.out.println("pan="+ suppInfo.getPan());
				map.put(suppInfo.getPan(), suppInfo.getLanguage().substring(0, 1));
			}
			languageMap = map;
		}
	}
	

	public static String getLanguage(String pan) {
		loadLanguages();
		// Returns null for a PAN that is not in either cache.
		return languageMap.get(pan);
	}
}
