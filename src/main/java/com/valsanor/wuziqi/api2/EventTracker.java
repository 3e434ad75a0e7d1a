/*
 * Declares analytics logging for daily visits, app start, named events, and page enter and leave.
 */
package com.valsanor.wuziqi.api2;

public interface EventTracker {

    void logDailyVisit();

    void logEvent(String eventId, String description);

    void logAppStart();

    void logPageEnter(String pageName, String eventName);

    void logPageLeave(String pageName, String eventName);

}
