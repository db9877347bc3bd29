/*
 * Records touch-down and touch-up coordinates on the owning NativeBaseView and, after a single tap
 * on an ad not flagged as a normal click, stores the click tracker's result.
 */
package com.cloud.hisavana.sdk

import android.view.MotionEvent
import android.view.View

import com.cloud.hisavana.sdk.data.bean.response.AdsDTO

class AdTouchListener(@JvmField val owner: NativeBaseView, @JvmField val adBean: AdsDTO) : View.OnTouchListener {
    override fun onTouch(v: View?, event: MotionEvent?): Boolean {
        val nativeBaseView = owner
        val adBean = adBean
        if (event != null) {
            val gestureDetector = nativeBaseView.gestureDetector
            // Every event goes to the gesture detector first, so its listener's isSingleTap is
            // current when ACTION_UP is checked.
            gestureDetector.value.onTouchEvent(event)
            val action: Int = event.action
            when (action) {
                MotionEvent.ACTION_DOWN -> {
                    nativeBaseView.downX = event.x
                    nativeBaseView.downY = event.y
                }
                MotionEvent.ACTION_UP -> {
                    nativeBaseView.upX = event.x
                    nativeBaseView.upY = event.y
                    if (gestureDetector.value.listener.isSingleTap) {
                        if (!adBean.isAdmNormalClick) {
                            // A missing clickTracker yields 0F.
                            nativeBaseView.clickResult = nativeBaseView.clickTracker?.trackClick(nativeBaseView.downX, nativeBaseView.downY, nativeBaseView.upX, nativeBaseView.upY) ?: 0F
                        }
                    }
                }
                else -> {}
            }


        }
        // Returning false leaves the event unconsumed, so the view's own touch handling still
        // runs.
        return false
    }
}
