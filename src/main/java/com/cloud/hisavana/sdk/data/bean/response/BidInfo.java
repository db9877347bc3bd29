package com.cloud.hisavana.sdk.data.bean.response;

import com.cloud.hisavana.sdk.common.constant.Constants$CURRENCY;

/**
 * A bidding load's price for its first ad, handed to the listener's onBidSucceeded.
 */
public class BidInfo {
    /**
     * Plain fields with no defaults: price reads 0 and currency null until assigned.
     */
    public double price;
    public String codeSeatId;
    public long adCreativeId;
    public String biddingToken;
    public Constants$CURRENCY currency;
}
