/*
 * Event object carrying one int code that tells receivers which data to refresh; the codes are the
 * constants 1 to 5 declared here.
 */
package com.pelleto.huanlegou.model;

/**
 * EventBus 刷新数据对象.
 */
public class EventBusData {

    public static final int EVENTDATA_USERINFO = 1;
    public static final int EVENTDATA_MONEYINFO = 2;
    public static final int EVENTDATA_ORDERINFO=3;
    public static final int EVENTDATA_ORDERINFO_NODIALOG = 4;//不显示弹窗
    public static final int EVENTDATA_PRODUCTLSIT=5;

    /**
     * The code is fixed at construction; there is no setter.
     */
    public EventBusData(int eventData) {
        this.eventData = eventData;
    }

    private int eventData;

    public int getEventData() {
        return eventData;
    }
}
