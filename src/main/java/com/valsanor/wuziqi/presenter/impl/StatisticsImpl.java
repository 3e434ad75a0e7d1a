/*
 * Reports app start, events, page timing and a once-per-day visit to StatService, gating most
 * calls on AppFlags.STATISTICS_ENABLED.
 */
package com.valsanor.wuziqi.presenter.impl;

import com.baidu.mobstat.StatService;

import com.valsanor.wuziqi.app.config.AppFlags;
import com.valsanor.wuziqi.api.BaseApi;
import com.valsanor.wuziqi.api.ServiceFactory;
import com.valsanor.wuziqi.api2.EventTracker;
import com.valsanor.wuziqi.contract.store.UserStore;

import m.query.main.MQManager;

public class StatisticsImpl extends BaseApi implements EventTracker {
    public StatisticsImpl(MQManager manager) {
        super(manager);
    }

    @Override
    public void logAppStart() {
        String channel = ServiceFactory.of(manager).appInfoApi().getChannel();
        // Start-up always runs setOn, start and event "1"; only the channel setting depends on the
        // flag and a non-null channel.
        StatService.setOn(manager.getContext(), 1);
        if (AppFlags.STATISTICS_ENABLED && channel != null) {
            StatService.setAppChannel(manager.getContext(), channel, true);
        }
        StatService.start(manager.getContext());
        StatService.onEvent(manager.getContext(), "1", "");
    }

    @Override
    public void logEvent(String event, String label) {
        if (AppFlags.STATISTICS_ENABLED) {
            StatService.onEvent(manager.getContext(), event, label);
        }
    }

    @Override
    public void logDailyVisit() {
        UserStore preferenceStore = ServiceFactory.of(manager).preferenceStore();
        String date = preferenceStore.getLastOpenDate();
        // Dates compare as yyyy-MM-dd strings, so only the calendar day matters, not the time.
        String today = manager.util().date().toString(manager.util().date().now(), "yyyy-MM-dd");
        if (manager.util().str().isNotBlank(date)) {
            // A visit earlier today returns before writing, so the events and stored date are
            // recorded at most once per day.
            if (date.equals(today)) {
                return;
            } else {
                logEvent("2", "");
                logEvent("4", "老用户进入首页");
            }
        } else {
            // A blank stored date means no earlier visit was recorded, so the new-user label is
            // logged.
            logEvent("2", "");
            logEvent("3", "新用户进入首页");
        }
        // Written even when statistics are disabled, because logEvent checks the flag itself;
        // enabling it later will not replay today's visit.
        preferenceStore.setLastOpenDate(today);
    }

    @Override
    public void logPageEnter(String pageName, String attr) {
        if (AppFlags.STATISTICS_ENABLED) {
            StatService.onEventStart(manager.getContext(), pageName, attr);
        }
    }

    @Override
    public void logPageLeave(String pageName, String attr) {
        if (AppFlags.STATISTICS_ENABLED) {
            StatService.onEventEnd(manager.getContext(), pageName, attr);
        }
    }
}
