package com.tencent.android.tpush;

/**
 * Stand-in for the TPNS SDK's XGLocalMessage: a notification that the device shows by itself at
 * date (yyyyMMdd), hour and min; each left unset means now's.
 */
public class XGLocalMessage {
    int type;
    String title = "";
    String content = "";
    String date;
    String hour;
    String min;
    int builderId;
    int actionType;
    String url;
    int styleId;
    String ringRaw;

    public void setType(int type) {
        this.type = type;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public void setHour(String hour) {
        this.hour = hour;
    }

    public void setMin(String min) {
        this.min = min;
    }

    public void setBuilderId(int builderId) {
        this.builderId = builderId;
    }

    public void setAction_type(int actionType) {
        this.actionType = actionType;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public void setStyle_id(int styleId) {
        this.styleId = styleId;
    }

    public void setRing_raw(String ringRaw) {
        this.ringRaw = ringRaw;
    }
}
