/*
 * A single-line TextView that marks content as an ad. init applies fixed styling, with sizes
 * converted from dp to pixels through the display density, and then shows the UNIVERSAL text.
 * updateBadgeText chooses the text from the display rule and, under RU, may append a count.
 */
package com.cloud.hisavana.sdk.api.view;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.TextView;


import com.welroto.easy.files.finder.R;
import com.cloud.hisavana.sdk.common.constant.Constants$AdDisplayRule;

/**
 * @desc：广告标识，根据投放市场规则来定
 */
public class AdBadgeView extends TextView {
    public AdBadgeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        setGravity(Gravity.CENTER);
        // Caps the width at 80dp. For example, at density 2.0 this is 160 px, so long text is
        // clipped on its single line.
        setMaxWidth(Math.round(80f * getResources().getDisplayMetrics().density));
        setTextSize(9f);
        setTypeface(Typeface.create("sans-serif-regular", Typeface.NORMAL));
        // 强制单行显示，禁止换行显示
        setLines(1);
        // Uses 2.2dp of horizontal padding. For example, at density 3.0 this is 6.6, which rounds
        // to 7 px.
        int padding = Math.round(2.2f * getResources().getDisplayMetrics().density);
        setPadding(padding, 0, padding, 0);
        setTextColor(getContext().getColor(R.color.white));
        setBackgroundColor(getContext().getColor(R.color.black40));
        updateBadgeText(Constants$AdDisplayRule.UNIVERSAL,0);
    }

    /**
     * 根据规则更新 Ad 徽章文本
     *
     * @param rule   规则枚举
     * @param adCount 用于 RU 规则，大于 0 时以 "数值+" 形式追加在文本后
     */
    public final void updateBadgeText(Constants$AdDisplayRule rule, int adCount) {

        switch (rule) {
            case UNIVERSAL:
                setText(R.string.ad_badge_text);
                break;
            case RU:
                String baseText = getResources().getText(R.string.ad_badge_text).toString();
                // For example, adCount 3 gives the base text followed by " 3+". A count of 0 or
                // below leaves the base text alone.
                String finalText = adCount > 0 ? baseText + " " + adCount + "+" : baseText;
                setText(finalText);
                break;
            // Any other rule leaves the current text unchanged.
            default:
                break;
        }
    }
}
