package app.pay.data;

/**
 * WeChat prepay data of an order (the unified_order answer). Field names are the JSON keys, the
 * ones a WeChat app-pay request is built from.
 */
public class OrderInfo {

    public String partnerid;
    public String prepayid;
    public String noncestr;
    /**
     * Seconds since the epoch.
     */
    public long timestamp;
    public String sign;

    public String getPartnerId() {
        return partnerid;
    }

    public String getPrepayId() {
        return prepayid;
    }

    public String getNonceStr() {
        return noncestr;
    }

    public long getTimeStamp() {
        return timestamp;
    }

    public String getSign() {
        return sign;
    }
}
