package ads

// The AdTask mode that is not built (the rest is src/main/java/ads/AdTask.kt): any type but 0
// drops the ad from the video measurement list, through the obfuscated com.cloud.hisavana.sdk.y_2
// logger and a VideoMeasureManager the tree lacks (no ad video view is measured in this build).

import com.cloud.hisavana.sdk.manager.VideoMeasureManager
import com.cloud.hisavana.sdk.y_2

class AdTask {
    override fun run() {
        if (type != 0) {
            // This is the manager's own list, so a removal here is seen by its measurement.
            val measureList = VideoMeasureManager.b
            // Only the first entry that belongs to this ad is removed
            val match = if (ad != null) measureList.firstOrNull { it.a == ad } else null
            // A null ad or no match leaves the list unchanged, but the size check below still runs
            // and stops measurement when the list is empty.
            if (match != null) {
                measureList.remove(match)
            }
            y_2.f().d(
                3,
                "VideoMeasureManager",
                "current measure list size is ${measureList.size}"
            )
            // The size is read after the removal, so measurement stops once no ad is left to
            // measure.
            if (measureList.size <= 0) {
                VideoMeasureManager.stopMeasure()
            }
        }
    }
}
