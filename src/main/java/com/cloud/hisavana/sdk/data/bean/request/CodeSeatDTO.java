/*
 * Describes the code seat an ad request asks for as private fields with plain accessors and no
 * checks, so a zero or negative count, width or height passes through unchanged.
 */
package com.cloud.hisavana.sdk.data.bean.request;

/**
 * The code seat an ad request asks for.
 */
public class CodeSeatDTO {
    /**
     * AdxRequestBody starts with new CodeSeatDTO(), and its copy method puts back an empty one
     * when the copied JSON had none, so a fresh instance has a null id, every number at 0 and
     * every flag false until its setters run.
     */
    private String id;
    private int type;
    /**
     * Gson writes this as 0 when it was never set, because an int cannot be left out the way a
     * null String is.
     */
    private int adCount;
    private int width;
    private int height;
    private String gameName;
    private String gameScene;
    private String extInfo;
    private int adPriority;
    private boolean offlineAdEnable;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public int getAdCount() {
        return adCount;
    }

    public void setAdCount(int adCount) {
        this.adCount = adCount;
    }

    public int getWidth() {
        return width;
    }

    public void setWidth(int width) {
        this.width = width;
    }

    public int getHeight() {
        return height;
    }

    public void setHeight(int height) {
        this.height = height;
    }

    public String getGameName() {
        return gameName;
    }

    public void setGameName(String gameName) {
        this.gameName = gameName;
    }

    public String getGameScene() {
        return gameScene;
    }

    public void setGameScene(String gameScene) {
        this.gameScene = gameScene;
    }

    public String getExtInfo() {
        return extInfo;
    }

    public void setExtInfo(String extInfo) {
        this.extInfo = extInfo;
    }

    public int getAdPriority() {
        return adPriority;
    }

    public void setAdPriority(int adPriority) {
        this.adPriority = adPriority;
    }

    public boolean isOfflineAdEnable() {
        return offlineAdEnable;
    }

    public void setOfflineAdEnable(boolean offlineAdEnable) {
        this.offlineAdEnable = offlineAdEnable;
    }

}
