/*
 * Enumerates the characteristics an account can be tagged with, and maps a feature's text name
 * back to its constant.
 */
package com.fenrovex.profile;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlRootElement;

@XmlRootElement(name = "AccountFeature")
@XmlAccessorType(XmlAccessType.FIELD)
public enum AccountFeature {
    HAS_TRANSACTIONS,
    HAS_DEFERRED_TRANSACTIONS,
    HAS_1001_TRANSACTIONS,
    HAS_999_TRANSACTIONS,
    PAID_FULL_EARLY,
    NOT_PDQ,
    IS_PDQ,
    NOTIFY_ME,
    PROV_QC,
    PROV_ON,
    ACCT_ID_00_79,
    HAS_EMAIL,
    NO_EMAIL,
    HAS_ESTATEMENT,
    HAS_SUPP,
    HAS_NO_SUPP,
    HAS_BALANCE,
    HAS_NO_BALANCE,
    LANG_EN,
    LANG_FR,
    NEGATIVE_LOYALTY_BALANCE,
    LOYALTY_10_CENTS,
    LOYALTY_8_CENTS,
    LOYALTY_5_CENTS,
    PRIMARY_HAS_ESTATEMENTS,
    DCI466_ExtendedTransactionSummaryComponentImplementation,
    DCI151_EmploymentInformation_SaveChanges_MultiCardUser,
    DefaultPrimary_NonDefaultSupp,
    Multimix,
    tempTest1,
    tempTest2;
    
    /**
     * Compares the text against each constant's toString, which here is the declared name, so
     * matching is exact and case-sensitive. Names are unique, so at most one constant can match
     * even though the loop does not break. The result is null when nothing matches, including for
     * a null argument.
     */
    public static AccountFeature parse(String feature) {
        AccountFeature rv = null;
        for (AccountFeature f : AccountFeature.values()) {
            if (f.toString().equals(feature)) {
                rv = f;
            }
        }
        return rv;
    }
}
