-- CCSPPJX: card-services tables of OfferManager and LoadNBOFromConfig.
CREATE SCHEMA IF NOT EXISTS ccsowner;
CREATE SCHEMA IF NOT EXISTS decision_manager;

-- LoadNBOFromConfig, OfferManager
CREATE TABLE IF NOT EXISTS ccsowner.ctfscustnextbestoffer (
    id VARCHAR2(100),
    cardnumber VARCHAR2(64),
    createdatetime DATE,
    treatmentcd VARCHAR2(100),
    promotypecd VARCHAR2(100),
    relativevalue VARCHAR2(100),
    ivrflag VARCHAR2(10),
    promotypecdoriginal VARCHAR2(100),
    customervalue VARCHAR2(100),
    marketingautomationtxt VARCHAR2(400),
    customdata VARCHAR2(400),
    productoffertype VARCHAR2(100),
    onlineflag VARCHAR2(10),
    accountid VARCHAR2(50),
    customerid VARCHAR2(50)
);
CREATE SYNONYM IF NOT EXISTS ctfscustnextbestoffer FOR ccsowner.ctfscustnextbestoffer;

-- OfferManager, LoadNBOFromConfig
CREATE TABLE IF NOT EXISTS ctfscustnextbestofferresponse (
    id VARCHAR2(100),
    accountid VARCHAR2(50),
    treatmentcode VARCHAR2(100),
    responsedate DATE,
    response VARCHAR2(100),
    reason VARCHAR2(400),
    promotypecode VARCHAR2(100),
    extracteddate DATE,
    marketingautomationtxt VARCHAR2(400),
    customerid VARCHAR2(50),
    onlineflag VARCHAR2(10),
    channel VARCHAR2(100),
    customdata VARCHAR2(400),
    offerfulfillmentdate DATE
);

-- LoadNBOFromConfig
CREATE TABLE IF NOT EXISTS csccactivitydetails (
    activityid NUMBER(19),
    cardnumber VARCHAR2(64)
);
CREATE TABLE IF NOT EXISTS csccactivity (
    id NUMBER(19),
    accountid VARCHAR2(50)
);
CREATE TABLE IF NOT EXISTS decision_manager.marketing_offer_response (
    customer_id VARCHAR2(50),
    response_date DATE
);
