/*
 * Holds the data for one account: the card number and its token, the moaUid/moaPwd pair, the
 * product type, feature tags, notes and transaction flags. The number and the token each fill
 * themselves in lazily from the other through PanTokens the first time they are read. The number
 * then drives the account detail lookups through TSYSAccountInfoManager. The text form comes from
 * BeanFunctions, which calls every getter.
 */
package com.fenrovex.profile;

import java.util.Date;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class AccountInfoDTO {
    private String pan = "";
    private String token = "";
    private String testGroup = "";
    private String moaUid = "";
    private String moaPwd = "";
    private String cvc;
    private CardType cpc;
    /**
     * setFeature can replace this with null; addFeature and hasFeature both handle that case.
     */
    private Set<AccountFeature> features = new HashSet<AccountFeature>();
    private String conditioningNotes = "";
    private boolean suppCard;
    /**
     * Has three states: null means unset, which is distinct from an explicit false.
     */
    private Boolean dashDefaultAccount = null;
    private Date lastRecordedTransactionDate;
    private boolean hasCurrentTransactions = false;
    private List<TSYSAccountAssociation> tsysAccountAssociations = null;

    public List<TSYSAccountAssociation> getTsysAccountAssociations() {
        return tsysAccountAssociations;
    }

    public void setTsysAccountAssociations(List<TSYSAccountAssociation> tsysAccountAssociations) {
        this.tsysAccountAssociations = tsysAccountAssociations;
    }

    public void setSuppCard(boolean suppCard) {
        this.suppCard = suppCard;
    }

    public boolean isSuppCard() {
        return suppCard;
    }

    public CardType getCpc() {
        return cpc;
    }

    public void setCpc(CardType cpc) {
        this.cpc = cpc;
    }

    public String getMoaUid() {
        return moaUid;
    }

    public void setMoaUid(String moaUid) {
        this.moaUid = moaUid;
    }

    public String getMoaPwd() {
        return moaPwd;
    }

    public void setMoaPwd(String moaPwd) {
        this.moaPwd = moaPwd;
    }

    public Boolean getDashDefaultAccount() {
        return dashDefaultAccount;
    }

    public void setDashDefaultAccount(Boolean dashDefaultAccount) {
        this.dashDefaultAccount = dashDefaultAccount;
    }

    public String getPan() {
        // When pan is empty and a token is known, the number is fetched from PanTokens once and
        // kept in the field, so later calls skip the lookup. When both are empty, the empty string
        // is returned.
        if (pan.length() == 0 && token.length() > 0) {
            pan = PanTokens.getPan(token);
        }
        return pan;
    }

    /**
     * A new number leaves any token already derived from the old one in place, because getToken
     * only derives a token while the token is empty.
     */
    public void setPan(String pan) {
        this.pan = pan;
    }

    public String getToken() {
        // This mirrors getPan: the token is looked up from the number once, then cached in the
        // field.
        if (token.length() == 0 && pan.length() > 0) {
            token = PanTokens.getToken(pan);
        }
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public void setTestGroup(String testGroup) {
        this.testGroup = testGroup;
    }

    public String getTestGroup() {
        return testGroup;
    }

    public String getConditioningNotes() {
        return conditioningNotes;
    }

    public void setConditioningNotes(String conditioningNotes) {
        this.conditioningNotes = conditioningNotes;
    }

    public String getCvc() {
        return cvc;
    }

    public void setCvc(String cvc) {
        this.cvc = cvc;
    }

    public final TSYSAccountInfo getTSYSAccountInfo() {
        // This goes through getPan, so reading it may first trigger the PanTokens lookup.
        return TSYSAccountInfoManager.getTSYSInfo(getPan());
    }

    public final TSYSSuppAccountInfo getTSYSSuppAccountInfo() {
        return TSYSAccountInfoManager.getTSYSSuppInfo(getPan());
    }

    @Override
    public String toString() {
        // BeanFunctions invokes every getter, so printing this object also runs the lazy
        // number/token derivation and both TSYSAccountInfoManager lookups.
        return BeanFunctions.serializeBeanForDisplay(this);
    }

    public void setFeature(Set<AccountFeature> features) {
        this.features = features;
    }

    public void addFeature(AccountFeature feature) {
        // This recreates the set if setFeature left null here.
        if (features == null) {
            features = new HashSet<>();
        }
        features.add(feature);
    }
    
    public void addFeature(String feature) {
        // parse returns null for a name that matches no constant, and that null is added to the
        // set as it is.
        AccountFeature accFeat = AccountFeature.parse(feature);
        addFeature(accFeat);
    }

    public boolean hasFeature(AccountFeature feature) {
        // After setFeature(null), this reports false instead of failing.
        if (features == null) {
            return false;
        }
        return features.contains(feature);
    }

    /**
     * @return the lastRecordedTransactionDate
     */
    public Date getLastRecordedTransactionDate() {
        return lastRecordedTransactionDate;
    }

    /**
     * @param lastRecordedTransactionDate the lastRecordedTransactionDate to set
     */
    public void setLastRecordedTransactionDate(Date lastRecordedTransactionDate) {
        this.lastRecordedTransactionDate = lastRecordedTransactionDate;
    }

    /**
     * @return the hasCurrentTransactions
     */
    public boolean isHasCurrentTransactions() {
        return hasCurrentTransactions;
    }

    /**
     * @param hasCurrentTransactions the hasCurrentTransactions to set
     */
    public void setHasCurrentTransactions(boolean hasCurrentTransactions) {
        this.hasCurrentTransactions = hasCurrentTransactions;
    }
}
