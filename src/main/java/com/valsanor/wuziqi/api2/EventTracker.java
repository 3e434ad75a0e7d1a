package com.valsanor.wuziqi.api2;

public interface EventTracker {

    void startSession();

    void logEvent(String eventId, String description);

    void flush();

    void logPageEnter(String pageName, String eventName);

    void logPageLeave(String pageName, String eventName);

}
