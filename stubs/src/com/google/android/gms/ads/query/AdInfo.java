// Stand-in for play-services-ads (not served here): a bid, the query info it answers and its ad string.
package com.google.android.gms.ads.query;

public class AdInfo {
    private final QueryInfo queryInfo;
    private final String adString;

    public AdInfo(QueryInfo queryInfo, String adString) {
        this.queryInfo = queryInfo;
        this.adString = adString;
    }

    public String getAdString() {
        return adString;
    }
}
