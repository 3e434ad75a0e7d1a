package com.valsanor.wuziqi.api2;

import com.valsanor.wuziqi.model.response.AuthResultModel;
import com.valsanor.wuziqi.model.response.UserModel;
import com.valsanor.wuziqi.network.callback.ApiResultCallback;

public interface AccountManager {

    void register(String email,String password,ApiResultCallback callback);

    void login(String email, String password, ApiResultCallback callback);

    void bindPhone(String phone, ApiResultCallback callback);

    void loadProfile(ApiResultCallback callback);

    void updateProfile(String name, String avatar, String sex, String remark, ApiResultCallback callback);

    void refreshToken(ApiResultCallback callback);

    void logout();

    boolean isLoggedIn();

    boolean isVerified();

    UserModel getUser();

    AuthResultModel getAuthResult();

    void preparePlayHistory();
}
