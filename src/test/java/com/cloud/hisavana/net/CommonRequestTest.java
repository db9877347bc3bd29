/*
 * Tests the HTTP layer against SspStandIn: a POST built by CommonRequest.createPostRequest and run
 * by CommonOkHttpClient.execute, a query request through HttpRequest.request, and a request that
 * cannot be built at all. Each case passes in a fresh Result callback and then reads back the
 * status code, body and failure flag it recorded. ssp.hits shows what actually arrived at the
 * server, in the order it arrived.
 */
package com.cloud.hisavana.net;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.cloud.hisavana.net.impl.StringCallback;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import ssp.SspStandIn;

@RunWith(RobolectricTestRunner.class)
public class CommonRequestTest {
    /**
     * Records the last callback it received. code starts at -1, so a callback that never ran shows
     * up as -1 rather than as any real status.
     */
    static final class Result extends StringCallback {
        int code = -1;
        String body;
        boolean failed;

        Result() {
            super(0);
        }

        @Override
        public void onFailure(int code, String body, Throwable throwable) {
            this.code = code;
            this.body = body;
            failed = true;
        }

        @Override
        public void onSuccess(int code, String body) {
            this.code = code;
            this.body = body;
        }
    }

    @Test
    public void postCarriesJsonBodyAndHeadersAndErrorStatusFails() throws Exception {
        try (SspStandIn ssp = new SspStandIn()) {
            RequestParams params = new RequestParams();
            params.body = "{\"codeSeat\":\"seat-1\"}";
            // The header value is given with spaces around it, and the hit check below expects it
            // to arrive as plain sig, so the builder trims header values.
            params.addHeader("x-tr-signature", " sig ");
            Result ok = new Result();
            CommonOkHttpClient.execute(params, ok, CommonRequest.createPostRequest(ssp.url("/post"), params, ok));
            assertEquals(200, ok.code);
            SspStandIn.Hit hit = ssp.hits.get(0);
            assertEquals("POST", hit.method);
            assertEquals("{\"codeSeat\":\"seat-1\"}", hit.body);
            assertEquals("sig", hit.headers.get("x-tr-signature"));
            // No content type is set on params, so this JSON type comes from createPostRequest
            // itself.
            assertEquals("application/json; charset=utf-8", hit.headers.get("content-type"));

            Result bad = new Result();
            // The same params are sent again. status=500 makes SspStandIn answer 500, and that
            // status must reach onFailure with its code rather than onSuccess.
            CommonOkHttpClient.execute(params, bad, CommonRequest.createPostRequest(ssp.url("/post?status=500"), params, bad));
            assertEquals(500, bad.code);
            assertEquals(true, bad.failed);
        }
    }

    @Test
    public void getBuildsQueryAndBuildErrorReports490() throws Exception {
        try (SspStandIn ssp = new SspStandIn()) {
            RequestParams params = new RequestParams();
            params.queryParams.put("id", "7");
            Result ok = new Result();
            // queryParams travel on the URL, so the hit's parsed query holds id=7.
            HttpRequest.request(ssp.url("/track"), params, ok);
            assertEquals(200, ok.code);
            assertEquals("7", ssp.hits.get(0).query.get("id"));

            Result broken = new Result();
            // A string that is not a URL cannot be built into a request. createPostRequest returns
            // null and reports code 490 to the callback it was given.
            assertNull(CommonRequest.createPostRequest("not a url", params, broken));
            assertEquals(490, broken.code);
        }
    }
}
