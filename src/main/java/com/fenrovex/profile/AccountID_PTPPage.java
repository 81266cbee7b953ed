package com.fenrovex.profile;

/**
 * A page name together with the range of account indexes it uses.
 */
class AccountID_PTPPage {
    /**
     * Package-private fields, assigned directly by code in this package.
     */
    String pageName;
    int lowerIndex;
    int upperIndex;
}
