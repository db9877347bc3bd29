package com.cloud.hisavana.net;

/**
 * Content types of the SDK's request bodies; toString gives the media type.
 */
public enum ContentType {
    /**
     * The charset is part of the string, so a parsed media type carries UTF-8.
     */
    JSON("application/json; charset=utf-8");

    private final String mediaType;

    ContentType(String mediaType) {
        this.mediaType = mediaType;
    }

    @Override
    public String toString() {
        return mediaType;
    }
}
