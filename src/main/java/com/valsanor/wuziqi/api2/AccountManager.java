/*
 * Declares the account operations. Asynchronous calls such as login, registration, the existence
 * check, auth loading and deletion report through an ApiResultCallback. Logout and the two login
 * checks return at once, and synchronous getters hand back the current UserModel and
 * AuthResultModel.
 */
package com.valsanor.wuziqi.api2;

import com.valsanor.wuziqi.model.response.AuthResultModel;
import com.valsanor.wuziqi.model.response.UserModel;
import com.valsanor.wuziqi.network.callback.ApiResultCallback;

public interface AccountManager {

    void deleteAccount(String account,String password,ApiResultCallback callback);

    void login(String email, String password, ApiResultCallback callback);

    void checkAccountExists(String account, ApiResultCallback callback);

    void loadValidAuth(ApiResultCallback callback);

    void register(String account, String password, String password2, String nickname, ApiResultCallback callback);

    void refreshUser(ApiResultCallback callback);

    void logout();

    boolean checkLogin();

    boolean isLoggedIn();

    UserModel getUser();

    AuthResultModel getAuthResult();

    void preparePlayHistory();
}
