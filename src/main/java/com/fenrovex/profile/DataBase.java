/*
 * Names each database that ConnectionHelper can open connections to.
 */
package com.fenrovex.profile;

public enum DataBase {
    Loyalty,
    PDUser,
    TEST01D,
    InstantCredit,
    WCC1PPDB,
    CCSPPJX,
    q9dsdb, PDUser1,
    CSS1PPDB;
}
