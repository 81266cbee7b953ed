/*
 * Reads one-time codes and temporary passwords out of recent emails fetched through _GmailAccess,
 * retrying up to three times with a pause between tries. getCode selects the code markers, then
 * each attempt in _getCode fetches the latest message from the past day, looks for an English or a
 * French marker and takes the eight characters after it. getTempPassword instead asks for messages
 * by subject and tries a longer list of markers on the content with line breaks removed. The last
 * message read by _getCode stays in gmailBean, where getLastGmailMessage returns it.
 */
package com.fenrovex.email;

import com.fenrovex.profile.MiscFunctions;

import java.util.Calendar;
import java.util.Date;

import org.apache.log4j.Logger;

public class EmailCodeRetreiver {
	private static Logger log = Logger.getLogger(EmailCodeRetreiver.class);
	public GmailMessageBean getLastMessage(String email) throws Exception {
		_GmailAccess gmail = new _GmailAccess();
		
		// The window handed to the gmail helper runs from one day before now up to now.
		Calendar cal = Calendar.getInstance();
		cal.add(Calendar.MINUTE, 0);
		Date d2 = cal.getTime();
		
		cal.add(Calendar.DATE, -1);
		Date d1 = cal.getTime();
		gmail.setCutoffTimes(d1, d2);
		
		return gmail.getLastMessage(email);
	}
	public GmailMessageBean getLastMessage(String email, String subjects[]) throws Exception {
		_GmailAccess gmail = new _GmailAccess();
		return gmail.getLastMessage(email, subjects);
	}
	/**
	 * Each pair holds an English marker first and a French one second, and _getCode tries index 0
	 * before index 1.
	 */
	private String[] otcSearchStrings = new String[] {"Your one time code is ", "Votre code unique est "};
	private String[] uidSearchStrings = new String[] {"Your Username is ", "Votre nom d’utilisateur est "};
	public void setCodeTypeOTC() {
		searchStrings = otcSearchStrings;
	}
	public void setCodeTypeUid() {
		searchStrings = uidSearchStrings;		
	}
	
	/**
	 * Looks for the one time code in the latest email, trying up to three times.
	 * Returns null if no code was found or an error occurred.
	 */
	public String getCode(String eMail) throws Exception{
		log.info("email=" + eMail);
		String otc = null;
		try {
			// searchStrings starts as an empty array, so it has to be set here before _getCode
			// reads index 0.
			setCodeTypeOTC();
			for (int i=0;i<3;i++) {
				otc = _getCode(eMail);
				if (otc != null) {
					return otc;
				} else if (i==2) {
					log.info("Unable to get the OTC");
				} else {
					log.info("Unable to get the OTC on, will try again in 10 seconds");
					MiscFunctions.sleep(10 * 1000);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		} 
		return otc;
	}
	
	private String _getCode(String eMail) throws Exception{
		// Overwrites gmailBean on every attempt, with null when no message is found.
		gmailBean = getLastMessage(eMail);
		if (gmailBean == null) {
			log.info("Unable to find email");
			return null;
		}
		log.info("email date=" + gmailBean.getDate() );
		String searchS = searchStrings[0];
		
		int index = gmailBean.getContent().indexOf(searchS);
		if (index < 0) {
			searchS = searchStrings[1];
			index = gmailBean.getContent().indexOf(searchS);
			if (index < 0) {
				return null;
			}
		}
		index += searchS.length();
		// The code is exactly the eight characters after the marker; if fewer remain, substring
		// throws and getCode ends with null.
		String otc = gmailBean.getContent().substring(index, index + 8);
		return otc;
	}
	private  GmailMessageBean gmailBean = null;
	public GmailMessageBean getLastGmailMessage() {
		return gmailBean;
	}
	
	/**
	 * Unlike getCode, this catches no exceptions, so they reach the caller; a null result means
	 * all three attempts found nothing.
	 */
	public String getTempPassword(String eMail) throws Exception{
		String pwd = null;
		int sleepTime = 5000;
		for (int i=0;i<3;i++) {
			pwd = _getTempPassword(eMail);
			if (pwd != null) break;
			if (i==2) {
				log.info("Unable to get the Temp Password");
			} else {
				log.info("Unable to get the Temp Password on, will try again in " + (sleepTime/1000) + " seconds");
				MiscFunctions.sleep(sleepTime);
			}
		}
		log.info("Returning tempPwd=" + pwd);
		return pwd;
	}
	String[] searchStrings=new String[0];

	private String _getTempPassword(String eMail) throws Exception {
		
		GmailMessageBean bean = getLastMessage(eMail,  new String[]{"Your Temporary Password", "Votre Mot de Passe Temporaire"});
		if (bean == null) {
			return null;
		}

		log.info("email date=" + bean.getDate() );
		// Order matters, because a marker that is a prefix of another has to come later. For "Your
		// Temporary Password is <strong>Ab3dEf9h", the marker ending in a space would yield
		// "<strong>", but the earlier marker ending in "<strong>" matches first and yields
		// "Ab3dEf9h".
		String[] emailSearchStrings = new String[]{
				
				"Copy your <strong>temporary password</strong> ",
				"Copiez votre mot de passe temporaire ci-contre ",
		
				"Your Temporary Password is <strong>", 
				"Votre mot de passe temporaire est <strong>",
					
				"Your Temporary Password is ",
				"Votre mot de passe temporaire est ",
					
				"Your Temporary Password is<strong>", 
				"Votre mot de passe temporaire est<strong>", 

				"Your Temporary Password is", 
				"Votre mot de passe temporaire est"};
		int index = -1;
		// Line breaks are removed so that a marker split across lines in the body still matches.
		String content = bean.getContent().replaceAll("\n", "").replaceAll("\r", "");
		for (String searchS : emailSearchStrings) {
			index = content.indexOf(searchS);
			if (index >= 0) {
				index += searchS.length();
				break;
			}
		}

		log.info("index="+index);
		System.out.println("index="+index);
		System.out.println(content);
		if (index < 0) {
			return null;
		}
		String pwd = content.substring(index, index + 8);
		System.out.println("pwd=" + pwd);
		return pwd;
	}
	public static void main(String[] args) throws Exception{
		String OTC = "";
		EmailCodeRetreiver r = new EmailCodeRetreiver();
		String otc = r.getCode("qa.inbox@mail.example");
		OTC = otc.replace("</", "");
		System.out.println("otc=" + OTC);
	}
}
