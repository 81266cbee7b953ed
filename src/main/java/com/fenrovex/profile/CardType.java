/*
 * Lists the card product codes, each with an English name, a French name and extra spellings, and
 * resolves free text such as a product title to its code. Lookup compares the input
 * case-insensitively against the code, both names and every extra spelling. Each stored form is
 * tried both as written and with its spaces removed. The JAXB annotations let the constants and
 * their name fields be written as XML.
 */
package com.fenrovex.profile;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;

@XmlRootElement(name = "CardType")
@XmlAccessorType(XmlAccessType.FIELD)
public enum CardType {

    OMC("OPTIONS MASTERCARD",
            "Canadian Tire Options Mastercard",
            new String[]{"Canadian Tire Options® Mastercard®",
                    "Canadian Tire Options Mastercard",
                    "MastercardMD OptionsMD de Canadian Tire",
                    "Options® MasterCard®",
                    "Options® Mastercard®",
                    "OPTIONS MASTERCARD",
                    "Carte MastercardMD OptionsMD",
                    "Options®Mastercard®",
                    "Carte Mastercard Options"}),

    OMP("GAS ADVANTAGE MASTERCARD",
            "GAS ADVANTAGE MASTERCARD",
            new String[]{"Gas Advantage Mastercard",
                    "Mastercard Avantage Essence",
                    "Carte Mastercard Avantage Essence",
                    "Gas Advantage® MasterCard®",
                    "Carte MastercardMD Avantage EssenceMD"}),

    OMR("CASH ADVANTAGE MASTERCARD",
            "CASH ADVANTAGE MASTERCARD",
            new String[]{"Cash Advantage Mastercard",
                    "Mastercard Avantage Remise",
                    "Cash Advantage® MasterCard®",
                    "Carte MastercardMD Avantage RemiseMD"}),

    OMG("OPTIONS GOLD MASTERCARD",
            "OPTIONS GOLD MASTERCARD",
            new String[]{"Gold Options® MasterCard®",
                    "Options®GoldMastercard®",
                    "Options® Gold Mastercard®",
                    "Carte MastercardMD OptionsMD Or",
                    "OPTIONS MASTERCARD GOLD"}),

    OML("OPTIONS LOW RATE MASTERCARD",
            "Canadian Tire OPTIONS LOW RATE MASTERCARD",
            new String[]{"Low-rate Options® MasterCard®",
                    "Options® Low Rate Mastercard®",
                    "Carte MastercardMD OptionsMD à taux d'intérêt réduit",
                    "OPTIONS MASTERCARD LOW RATE"}),

    OMJ("OPTIONS WORLD MASTERCARD",
            "OPTIONS WORLD MASTERCARD",
            new String[]{"Options® World Mastercard®",
                    "Options®WorldMastercard®",
                    "World® MasterCard®",
                    "Carte World MastercardMD OptionsMD"}),

    OMX("TRIANGLE MASTERCARD",
            "TRIANGLE MASTERCARD",
            new String[]{"TriangleTM Mastercard®",
                    "TriangleTMMastercard®",
                    "MastercardMD TriangleMC",
                    "Mastercard Triangle",
                    "Mastercardᴹᴰ Triangleᴹᴰ"}),

    OMY("TRIANGLE WORLD MASTERCARD",
            "TRIANGLE  WORLD MASTERCARD",
            new String[]{"TriangleTM World Mastercard®",
                    "World MastercardMD TriangleMC",
                    "Triangle™ World Mastercard®",
                    "World Mastercard Triangle"}),

    OMZ("TRIANGLE WORLD ELITE MASTERCARD",
            "TRIANGLE WORLD ELITE MASTERCARD",
            new String[]{"TriangleTM World Elite Mastercard®",
                    "TriangleTMWorldEliteMastercard®",
                    "World Elite MastercardMD TriangleMC",
                    "Triangle World Elite Mastercard",
                    "World Elite Mastercard Triangle",
                    "TRIANGLE WORLD ELITE",
                    "World Eliteᴹᴰ Mastercardᴹᴰ Triangleᴹᴰ"}),

    OVC("VISA CLASSIC",
            "VISA CLASSIC",
            new String[]{"Option® Visa Card®",
                    "Options® Visa*",
                    "Carte Visa* OptionsMD"}),

    /**
     * Empty spelling arrays mean these codes match only by code, English name or French name.
     */
    OMV("VACATION ADVANTAGE",
            "VACATION ADVANTAGE",
            new String[]{/*no value*/}),

    OMT("LINE OF CREDIT",
            "LINE OF CREDIT",
            new String[]{/*no value*/}),

    RET("RETAIL",
            "RETAIL",
            new String[]{/*no value*/}),

    OMA("SPORTCHEK MASTERCARD",
            "SPORTCHEK MASTERCARD",
            new String[]{/*no value*/});


    @XmlElement(name = "englishName")
    private String englishName;
    @XmlElement(name = "frenchName")
    private String frenchName;
    @XmlElement(name = "otherNames")
    private String[] otherNames;

    CardType(String englishName, String frenchName, String[] otherNames) {
        this.englishName = englishName;
        this.frenchName = frenchName;
        this.otherNames = otherNames;
    }

    public String getEnglishName() {
        return englishName;
    }

    public String getfrenchName() {
        return frenchName;
    }

    /**
     * The input is used as given, while each stored name is tried both as written and with its
     * spaces removed. So OPTIONSMASTERCARD and options mastercard both give OMC, but OPTIONS
     * MASTERCARD typed with two spaces matches nothing. A null or unknown input returns null.
     */
    public static CardType getCardType(String name) {
        CardType type = null;
        CardType[] types = CardType.values();
        for (CardType t : types) {
            //First check the cpc, englishName and frenchName
            if (t.getCpc().equalsIgnoreCase(name) || t.getCpc().replaceAll(" ", "").equalsIgnoreCase(name)
                    || t.getEnglishName().equalsIgnoreCase(name) || t.getEnglishName().replaceAll(" ", "").equalsIgnoreCase(name)
                    || t.getfrenchName().equalsIgnoreCase(name) || t.getfrenchName().replaceAll(" ", "").equalsIgnoreCase(name)) {
                type = t;
                // A match on the code or on either name ends the whole search at this constant.
                break;
            } else { //Check the array of other names
                for (String otherName : t.otherNames) {
                    if (otherName.equalsIgnoreCase(name) || otherName.replaceAll(" ", "").equalsIgnoreCase(name)) {
                        type = t;
                        // This break leaves only the inner loop, so the scan goes on to later
                        // constants, and a later constant that also matches replaces the result.
                        // For World Mastercard Triangle, OMY matches through its extra spellings
                        // and OMZ's World Elite Mastercard Triangle does not, so OMY is returned.
                        break;
                    }
                }
            }
        }

        return type;
    }

    /**
     * This only delegates to getCardType; an unmatched name still yields null.
     */
    public static CardType getCardTypeNoExceptions(String name) {
        CardType type = null;
        type = getCardType(name);
        return type;
    }

    public String getCpc() {
        // The code is the constant's own name, for example OMC, because the enum does not override
        // toString.
        return this.toString();
    }
    public static boolean hasPolarisLoyalty(CardType cpc) {
        // Only OMR and OMP give false; every other code, and null, gives true.
        if (cpc == OMR || cpc == OMP) {
            return false;
        }
        return true;
    }
    
    /**
     * Prints the type resolved from one sample spelling, which is OMY for the text shown.
     */
    public static void main(String[] args) throws Exception {
        final String str = "World Mastercard Triangle";
        final CardType cpc = CardType.getCardType(str);
        System.out.println(cpc);
    }
}
