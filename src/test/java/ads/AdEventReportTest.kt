package ads

import analytics.Tracker
import collector.CollectorStandIn
import com.cloud.hisavana.sdk.common.bean.TaNativeInfo
import com.cloud.hisavana.sdk.common.constant.TaErrorCode
import com.cloud.hisavana.sdk.data.bean.request.AdxImpBean
import com.cloud.hisavana.sdk.data.bean.response.AdsDTO
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class AdEventReportTest {
    @Test
    fun aFailedLoadOfNativeInfosIsReportedWithItsRequestErrorAndCount() {
        val app = RuntimeEnvironment.getApplication()
        adx.AdxClient.init(app)
        CollectorStandIn(0).use { collector ->
            System.setProperty(Tracker.COLLECTOR_PROPERTY, "http://127.0.0.1:${collector.port()}/upload")
            Tracker.register(app, "SSP", 8765, true)
            // These four bean fields become the seat, request, trigger and request-type params
            // checked at the end.
            val bean = AdxImpBean().apply { pmid = "seat-1"; requestId = "req-5"; triggerId = "trig-2"; requestType = 1 }
            val infos = listOf(TaNativeInfo(AdsDTO()), TaNativeInfo(AdsDTO()))
            AdEventReporter.reportLoadFailure(infos, TaErrorCode.ERROR_AD_MATERIAL_TAKE_FAILED, bean, infos.size)
            // Blocks until at least one event has arrived, with a limit of 10_000; if it times out
            // the assertion fails before any event is read.
            assertTrue(collector.await(1, 10_000))
            val event = collector.events[0]
            assertEquals("ad_ssp_return", event.getString("name"))
            val p = event.getJSONObject("params")
            // Every param is compared through toString(), so numbers and strings match alike:
            // ad_count is 2 because it comes from infos.size, and the test expects 4003 for
            // ERROR_AD_MATERIAL_TAKE_FAILED.
            assertEquals(listOf("seat-1", "req-5", "trig-2", "1", "2", "4003"),
                listOf("code_seat_id", "request_id", "trigger_id", "request_type", "ad_count", "error_code").map { p.get(it).toString() })
        }
    }
}
