/*
 * Declares a gold refresh trigger and a readiness check.
 */
package com.valsanor.wuziqi.api2;

public interface GoldManager {
    
    void refreshGold();
    
    boolean isReady();

}
