/*
 * Declares three contact actions that take no arguments, return nothing and report no result.
 */
package com.valsanor.wuziqi.api2;

public interface CustomerServiceApi {

    void contactByWechat();

    void contactByQQ();

    void openCustomerService();

}
