/*
 * Declares membership calls: loading plans, status, the list or one member's info, and buying,
 * upgrading, renewing or cancelling, each delivering its result asynchronously through an
 * ApiResultCallback.
 */
package com.valsanor.wuziqi.api2;

import com.valsanor.wuziqi.network.callback.ApiResultCallback;

public interface MemberApi {

    void loadMemberPlans(ApiResultCallback callback);

    void buyMember(String papType, ApiResultCallback callback);

    void upgradeMember(String memberId, ApiResultCallback callback);

    void renewMember(String memberId, ApiResultCallback callback);

    void cancelMember(String memberId, ApiResultCallback callback);

    void loadMemberStatus(ApiResultCallback callback);

    void loadMemberList(ApiResultCallback callback);

    void loadMemberInfo(String memberId, ApiResultCallback callback);

}
