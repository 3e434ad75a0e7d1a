package com.valsanor.wuziqi.api2;

public interface SignInApi {

    void fetchTasks();

    void refreshTasks();

    void claimReward();

}
