/*
 * Carries sixteen price strings, one per paid product: four tip families (VIP, PREMIUM, HTFT,
 * CORRECTSCORE), each with month, three-month, six-month and year terms, in the same order as
 * EInAppType 2 to 17. Every field starts null and is filled only through its setter. Nothing here
 * formats, checks or converts a price, so whatever text is set is exactly what the getter returns.
 */
package com.jx.jxbetworld.data;

public class UserAppDto {
    /**
     * Comma-separated product numbers, in the form UserDto.isAnyPurchased parses, for example
     * "1,9".
     */
    private String userAppIds;
    /**
     * VIP family prices, month to year, pairing with EInAppType values 2 to 5.
     */
    private String VIPPriceMonth;
    private String VIPPriceThreeMonth;
    private String VIPPriceSixMonth;
    private String VIPPriceYear;
    /**
     * PREMIUM family, pairing with values 6 to 9; in the store tests, a yearly PREMIUM purchase
     * shows up as product 9.
     */
    private String PREMIUMPriceMonth;
    private String PREMIUMPriceThreeMonth;
    private String PREMIUMPriceSixMonth;
    private String PREMIUMPriceYear;
    /**
     * HTFT family, values 10 to 13.
     */
    private String HTFTPriceMonth;
    private String HTFTPriceThreeMonth;
    private String HTFTPriceSixMonth;
    private String HTFTPriceYear;
    /**
     * CORRECTSCORE family, values 14 to 17.
     */
    private String CORRECTSCOREPriceMonth;
    private String CORRECTSCOREPriceThreeMonth;
    private String CORRECTSCOREPriceSixMonth;
    private String CORRECTSCOREPriceYear;

    public void setUserAppIds(String userAppIds) { this.userAppIds = userAppIds; }

    /**
     * The getters and setters below come in pairs, one pair per price field in field order; a
     * price that was never set reads back null.
     */
    public String getVIPPriceMonth() { return VIPPriceMonth; }
    public void setVIPPriceMonth(String VIPPriceMonth) { this.VIPPriceMonth = VIPPriceMonth; }

    public String getVIPPriceThreeMonth() { return VIPPriceThreeMonth; }
    public void setVIPPriceThreeMonth(String VIPPriceThreeMonth) { this.VIPPriceThreeMonth = VIPPriceThreeMonth; }

    public String getVIPPriceSixMonth() { return VIPPriceSixMonth; }
    public void setVIPPriceSixMonth(String VIPPriceSixMonth) { this.VIPPriceSixMonth = VIPPriceSixMonth; }

    public String getVIPPriceYear() { return VIPPriceYear; }
    public void setVIPPriceYear(String VIPPriceYear) { this.VIPPriceYear = VIPPriceYear; }

    public String getPREMIUMPriceMonth() { return PREMIUMPriceMonth; }
    public void setPREMIUMPriceMonth(String PREMIUMPriceMonth) { this.PREMIUMPriceMonth = PREMIUMPriceMonth; }

    public String getPREMIUMPriceThreeMonth() { return PREMIUMPriceThreeMonth; }
    public void setPREMIUMPriceThreeMonth(String PREMIUMPriceThreeMonth) { this.PREMIUMPriceThreeMonth = PREMIUMPriceThreeMonth; }

    public String getPREMIUMPriceSixMonth() { return PREMIUMPriceSixMonth; }
    public void setPREMIUMPriceSixMonth(String PREMIUMPriceSixMonth) { this.PREMIUMPriceSixMonth = PREMIUMPriceSixMonth; }

    public String getPREMIUMPriceYear() { return PREMIUMPriceYear; }
    public void setPREMIUMPriceYear(String PREMIUMPriceYear) { this.PREMIUMPriceYear = PREMIUMPriceYear; }

    public String getHTFTPriceMonth() { return HTFTPriceMonth; }
    public void setHTFTPriceMonth(String HTFTPriceMonth) { this.HTFTPriceMonth = HTFTPriceMonth; }

    public String getHTFTPriceThreeMonth() { return HTFTPriceThreeMonth; }
    public void setHTFTPriceThreeMonth(String HTFTPriceThreeMonth) { this.HTFTPriceThreeMonth = HTFTPriceThreeMonth; }

    public String getHTFTPriceSixMonth() { return HTFTPriceSixMonth; }
    public void setHTFTPriceSixMonth(String HTFTPriceSixMonth) { this.HTFTPriceSixMonth = HTFTPriceSixMonth; }

    public String getHTFTPriceYear() { return HTFTPriceYear; }
    public void setHTFTPriceYear(String HTFTPriceYear) { this.HTFTPriceYear = HTFTPriceYear; }

    public String getCORRECTSCOREPriceMonth() { return CORRECTSCOREPriceMonth; }
    public void setCORRECTSCOREPriceMonth(String CORRECTSCOREPriceMonth) { this.CORRECTSCOREPriceMonth = CORRECTSCOREPriceMonth; }

    public String getCORRECTSCOREPriceThreeMonth() { return CORRECTSCOREPriceThreeMonth; }
    public void setCORRECTSCOREPriceThreeMonth(String CORRECTSCOREPriceThreeMonth) { this.CORRECTSCOREPriceThreeMonth = CORRECTSCOREPriceThreeMonth; }

    public String getCORRECTSCOREPriceSixMonth() { return CORRECTSCOREPriceSixMonth; }
    public void setCORRECTSCOREPriceSixMonth(String CORRECTSCOREPriceSixMonth) { this.CORRECTSCOREPriceSixMonth = CORRECTSCOREPriceSixMonth; }

    public String getCORRECTSCOREPriceYear() { return CORRECTSCOREPriceYear; }
    public void setCORRECTSCOREPriceYear(String CORRECTSCOREPriceYear) { this.CORRECTSCOREPriceYear = CORRECTSCOREPriceYear; }
}
