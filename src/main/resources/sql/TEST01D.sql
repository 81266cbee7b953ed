-- TEST01D: the tables of the profile, bank, loyalty, misc, password, test-data and request classes.

-- BaseProfileManager, DBTest, PasswordInterface, BankProfileManager
CREATE TABLE IF NOT EXISTS dashaccountinfo (
    dash_account_id NUMBER(19),
    dash_uid VARCHAR2(100),
    dash_pwd VARCHAR2(100),
    group_name VARCHAR2(100),
    lastused TIMESTAMP,
    computerlock VARCHAR2(100),
    dash_uid_d VARCHAR2(100),
    dash_pwd_d VARCHAR2(100)
);
CREATE TABLE IF NOT EXISTS dashtokeninfo (
    token VARCHAR2(64),
    dash_account_id NUMBER(19),
    default_account VARCHAR2(1),
    supp_card VARCHAR2(1)
);
CREATE TABLE IF NOT EXISTS cvc (
    token VARCHAR2(64),
    cvc VARCHAR2(10)
);
CREATE TABLE IF NOT EXISTS dashaccountfeature (
    token VARCHAR2(64),
    feature VARCHAR2(100)
);
CREATE TABLE IF NOT EXISTS dash_password_history (
    dash_uid VARCHAR2(100),
    dash_pwd VARCHAR2(100),
    change_time TIMESTAMP
);
CREATE TABLE IF NOT EXISTS dash_uid_lock_history (
    dash_uid VARCHAR2(200),
    lock_time TIMESTAMP,
    action VARCHAR2(50),
    computer_name VARCHAR2(100)
);
CREATE TABLE IF NOT EXISTS dash_card_replaced (
    dash_uid VARCHAR2(100),
    replace_date DATE,
    entered_unknown_state DATE
);
CREATE TABLE IF NOT EXISTS accountswithoverlimit (
    token VARCHAR2(64)
);
CREATE TABLE IF NOT EXISTS accountswithreturns (
    token VARCHAR2(64)
);
CREATE TABLE IF NOT EXISTS accountid_ptppage_mapping (
    page_name VARCHAR2(100),
    lower_index NUMBER(19),
    upper_index NUMBER(19)
);

-- TSYSAccountInfoManager, TSYSLanguageManager, TSYSAccountAssociations, BaseProfileManager, PasswordInterface
CREATE TABLE IF NOT EXISTS tsysaccountinfo (
    token VARCHAR2(64),
    cpc VARCHAR2(10),
    fullname VARCHAR2(200),
    option_set VARCHAR2(50),
    disclosure_group VARCHAR2(50),
    language VARCHAR2(20),
    account_id VARCHAR2(50),
    customer_id VARCHAR2(50),
    expiry_date DATE,
    open_date DATE,
    billing_cycle NUMBER(19),
    credit_limit NUMBER(19),
    current_balance NUMBER(15,2),
    last_update DATE,
    stc_close VARCHAR2(20),
    stc_cr_revoked VARCHAR2(20),
    stc_chgoff VARCHAR2(20),
    stc_secure_fraud VARCHAR2(20),
    address1 VARCHAR2(200),
    city VARCHAR2(100),
    province VARCHAR2(20),
    postal_code VARCHAR2(20),
    home_phone VARCHAR2(30),
    work_phone VARCHAR2(30),
    alt1_phone VARCHAR2(30),
    alt2_phone VARCHAR2(30),
    email VARCHAR2(200),
    amt_pd_30 NUMBER(15,2),
    amt_pd_60 NUMBER(15,2),
    amt_pd_90 NUMBER(15,2),
    amt_pd_120 NUMBER(15,2),
    amt_pd_150 NUMBER(15,2),
    amt_pd_180 NUMBER(15,2),
    birth_dt DATE,
    stc_cur_pd VARCHAR2(20),
    stc_fix_pmt VARCHAR2(20),
    stc_crd_counseling VARCHAR2(20),
    stc_foreclsr VARCHAR2(20),
    stc_return_mail VARCHAR2(20),
    coll_agency VARCHAR2(50),
    spid VARCHAR2(50),
    stc_client_defined VARCHAR2(50),
    pdq VARCHAR2(20)
);
CREATE TABLE IF NOT EXISTS tsysaccountinfo_copier (
    token VARCHAR2(64),
    cpc VARCHAR2(10),
    fullname VARCHAR2(200),
    option_set VARCHAR2(50),
    disclosure_group VARCHAR2(50),
    language VARCHAR2(20),
    account_id VARCHAR2(50),
    customer_id VARCHAR2(50),
    expiry_date DATE,
    open_date DATE,
    billing_cycle NUMBER(19),
    credit_limit NUMBER(19),
    current_balance NUMBER(15,2),
    last_update DATE,
    stc_close VARCHAR2(20),
    stc_cr_revoked VARCHAR2(20),
    stc_chgoff VARCHAR2(20),
    stc_secure_fraud VARCHAR2(20),
    address1 VARCHAR2(200),
    city VARCHAR2(100),
    province VARCHAR2(20),
    postal_code VARCHAR2(20),
    home_phone VARCHAR2(30),
    work_phone VARCHAR2(30),
    alt1_phone VARCHAR2(30),
    alt2_phone VARCHAR2(30),
    email VARCHAR2(200),
    amt_pd_30 NUMBER(15,2),
    amt_pd_60 NUMBER(15,2),
    amt_pd_90 NUMBER(15,2),
    amt_pd_120 NUMBER(15,2),
    amt_pd_150 NUMBER(15,2),
    amt_pd_180 NUMBER(15,2),
    birth_dt DATE,
    stc_cur_pd VARCHAR2(20),
    stc_fix_pmt VARCHAR2(20),
    stc_crd_counseling VARCHAR2(20),
    stc_foreclsr VARCHAR2(20),
    stc_return_mail VARCHAR2(20),
    coll_agency VARCHAR2(50),
    spid VARCHAR2(50),
    stc_client_defined VARCHAR2(50),
    pdq VARCHAR2(20)
);
CREATE TABLE IF NOT EXISTS tsysaccountinfo_supp (
    token VARCHAR2(64),
    email VARCHAR2(200),
    cpc VARCHAR2(10),
    customer_id VARCHAR2(50),
    account_id VARCHAR2(50),
    primary_card VARCHAR2(64),
    lang VARCHAR2(20),
    firstname VARCHAR2(100),
    lastname VARCHAR2(100)
);
CREATE TABLE IF NOT EXISTS xref (
    token VARCHAR2(64),
    loyalty_number VARCHAR2(50)
);

-- TSYSAccountAssociations, PrimarySuppLinkages
CREATE TABLE IF NOT EXISTS account_prim_supp_linkages (
    accountid VARCHAR2(50),
    customerid VARCHAR2(50),
    suppcard VARCHAR2(1),
    token VARCHAR2(64)
);

-- ProfileBalances
CREATE TABLE IF NOT EXISTS profilebalances (
    pan VARCHAR2(64),
    balance_cents NUMBER(19),
    maintain_date DATE
);

-- BankProfileManager, BaseProfileManager
CREATE TABLE IF NOT EXISTS bankcustomerinfo (
    rb_customer_id NUMBER(19),
    rb_customer_num VARCHAR2(100),
    rb_customer_pwd VARCHAR2(100),
    lastused TIMESTAMP,
    computerlock VARCHAR2(100),
    group_name VARCHAR2(100),
    dash_account_id NUMBER(19),
    dash_profile_id VARCHAR2(100),
    dash_profile_pwd VARCHAR2(100),
    rb_customer_status VARCHAR2(50),
    customer_email VARCHAR2(200)
);
CREATE TABLE IF NOT EXISTS bankproductinfo (
    rb_customer_id NUMBER(19),
    rb_product_name VARCHAR2(100),
    rb_product_nickname VARCHAR2(100),
    product_balance NUMBER(15,2),
    product_available_balance NUMBER(15,2),
    product_id VARCHAR2(100),
    product_status VARCHAR2(50),
    product_type VARCHAR2(50)
);
CREATE TABLE IF NOT EXISTS bank_customer_lock_history (
    rb_customer_num VARCHAR2(100),
    lock_time TIMESTAMP,
    action VARCHAR2(50),
    computer_name VARCHAR2(100)
);
CREATE TABLE IF NOT EXISTS cust (
    rowno NUMBER(19),
    no_ NUMBER(19),
    status VARCHAR2(50)
);
CREATE TABLE IF NOT EXISTS term (
    rowno NUMBER(19),
    rowno_custterm_cust NUMBER(19),
    type VARCHAR2(50),
    sub NUMBER(19),
    balance NUMBER(15,2),
    status VARCHAR2(50)
);
CREATE TABLE IF NOT EXISTS termjnt (
    rowno_termjnt_term NUMBER(19),
    rowno_termjnt_cust2 NUMBER(19),
    category VARCHAR2(50),
    accesstype VARCHAR2(50),
    signer VARCHAR2(50),
    deposit VARCHAR2(50),
    inquiry VARCHAR2(50),
    billpymt VARCHAR2(50)
);
CREATE TABLE IF NOT EXISTS dmd (
    rowno NUMBER(19),
    rowno_custdmd_cust NUMBER(19),
    type VARCHAR2(50),
    sub NUMBER(19),
    balance NUMBER(15,2),
    status VARCHAR2(50)
);
CREATE TABLE IF NOT EXISTS dmdjnt (
    rowno_dmdjnt_dmd NUMBER(19),
    rowno_dmdjnt_cust2 NUMBER(19),
    category VARCHAR2(50),
    accesstype VARCHAR2(50),
    signer VARCHAR2(50),
    deposit VARCHAR2(50),
    inquiry VARCHAR2(50),
    billpymt VARCHAR2(50)
);

-- LoyaltyManager, LoyaltyProfileManager, LoadGhostAccounts, LoyaltyNumberAccess
CREATE TABLE IF NOT EXISTS ghostaccounts (
    loyalty_number VARCHAR2(50),
    load_date DATE,
    used_date DATE
);
CREATE TABLE IF NOT EXISTS loyaltyaccounts (
    loyalty_number VARCHAR2(50),
    old_loyalty_number VARCHAR2(50),
    group_name VARCHAR2(100),
    last_used TIMESTAMP
);
CREATE TABLE IF NOT EXISTS tokenloyaltymap (
    token VARCHAR2(64),
    loyalty_number VARCHAR2(50)
);

-- AutoWhiteboard
CREATE TABLE IF NOT EXISTS auto_whiteboard (
    msg_type VARCHAR2(100),
    msg_date NUMBER(19),
    msg VARCHAR2(4000)
);

-- ProcessingLog
CREATE TABLE IF NOT EXISTS processing_log (
    event_dt TIMESTAMP,
    process VARCHAR2(200),
    lognote VARCHAR2(4000)
);

-- SerializeTestData
CREATE TABLE IF NOT EXISTS data_io (
    testclass_name VARCHAR2(400),
    input_time TIMESTAMP,
    id VARCHAR2(200),
    object BLOB
);

-- SerialOracleRequests
CREATE TABLE IF NOT EXISTS external_requests (
    id NUMBER(19),
    priority NUMBER(19),
    insert_time TIMESTAMP,
    request BLOB,
    start_time TIMESTAMP,
    completion_time TIMESTAMP,
    status VARCHAR2(50)
);
CREATE TABLE IF NOT EXISTS external_responses (
    id NUMBER(19),
    obj_name VARCHAR2(400),
    obj_value BLOB
);
