package com.cloud.hisavana.sdk.common.constant;

/**
 * 广告内容规则
 */
public enum Constants$AdDisplayRule {
    /**
     * 广告展示规则，0:通用创意；1:俄罗斯创意
     */
    UNIVERSAL, RU
}
