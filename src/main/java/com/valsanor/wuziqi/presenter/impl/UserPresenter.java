/*
 * Manages the signed-in account, with the AuthResultModel kept in the preference store as the only
 * shared state. login writes it, loadValidAuth verifies or renews its token, renewal writes a
 * fresh UserAuthModel into it, and refreshUser updates its user. logout or a failed renewal clears
 * it. Being logged in means only that a stored auth result exists. Network calls validate input
 * first where they need to, then report through BaseApi's reply helpers, separating transport
 * failures (generic error) from API failures (server message).
 */
package com.valsanor.wuziqi.presenter.impl;

import com.valsanor.wuziqi.common.util.Validator;
import com.valsanor.wuziqi.common.net.ApiUrls;
import com.valsanor.wuziqi.api.BaseApi;
import com.valsanor.wuziqi.api.ServiceFactory;
import com.valsanor.wuziqi.api2.AccountManager;
import com.valsanor.wuziqi.main.activity.BaseActivity;
import com.valsanor.wuziqi.main.activity.LoginActivity;
import com.valsanor.wuziqi.model.realm.LessonPlayHistoryModel;
import com.valsanor.wuziqi.model.request.UserResgisterModel;
import com.valsanor.wuziqi.model.response.AuthResultModel;
import com.valsanor.wuziqi.model.response.ResponseApiModel;
import com.valsanor.wuziqi.model.response.UserAuthModel;
import com.valsanor.wuziqi.model.response.UserModel;
import com.valsanor.wuziqi.network.callback.ApiResultCallback;
import com.valsanor.wuziqi.network.result.ApiResult;

import m.query.main.MQManager;
import m.query.manager.MQHttpRequestManager;

import org.json.JSONObject;

import java.util.HashMap;

public class UserPresenter extends BaseApi implements AccountManager {

    public UserPresenter(MQManager manager) {
        super(manager);
    }

    /**
     * 保存验证
     * */
    private void saveAuthResult(AuthResultModel authResult){
        // Overwrites the whole stored auth result; the other save helpers read it, modify it and
        // pass the full object back through here.
        ServiceFactory.of(manager).preferenceStore().setAuthResult(authResult);
    }
    private void saveUserAuth(UserAuthModel userAuth){
        // A null auth is ignored, and so is any update when nothing is stored, so a renewal that
        // completes after logout cannot recreate a login.
        if(userAuth == null)
            return;
        AuthResultModel authResult = getAuthResult();
        if(authResult == null)
            return;
        authResult.setUserAuth(userAuth);
        saveAuthResult(authResult);
    }
    private void clearAuth(){
        ServiceFactory.of(manager).preferenceStore().clearAuth();
    }
    final void saveUser(UserModel user){
        // Used by ThirdUserListener; like saveUserAuth, it only patches an existing auth result
        // and never creates one.
        if(user == null)
            return;
        AuthResultModel authResult = getAuthResult();
        if(authResult == null)
            return;
        authResult.setUser(user);
        saveAuthResult(authResult);
    }


    private void fetchUserAuth(final String token, final ApiResultCallback callback){
        // Exchanges the current token for a new UserAuthModel. Success is reported without data,
        // so callers must reread the store, as renewAuth does.
        String url = manager.util().str().format(ApiUrls.FETCH_USER_AUTH,token);
        manager.get(url, new MQHttpRequestManager.MQHttpRequestListener() {
            @Override
            public void onSuccess(MQHttpRequestManager.MQHttpResult result) {
                ResponseApiModel res = ResponseApiModel.create(manager,result.getResult());
                if(!res.isSuccess()){
                    replyErrorMessage(callback, res.getMessage());
                    return;
                }
                UserAuthModel userAuth = res.getData(UserAuthModel.class);
                // If the response holds no auth data, saveUserAuth skips the write and the
                // previously stored auth stays in place.
                saveUserAuth(userAuth);
                replySuccess(callback);
            }

            @Override
            public void onFailure(MQHttpRequestManager.MQHttpResult result) {
                replyError(callback);
            }
        });
    }



    @Override
    public void login(String user, String password, final ApiResultCallback callback){
        // Both checks run before any request, so an invalid account or password never reaches the
        // server. The account is checked first, so its message is the one reported when both are
        // invalid.
        if(!Validator.isValidAccount(user)){
            replyErrorMessage(callback, "手机号或邮箱格式不正确");
            return;
        }

        if(!Validator.isValidPassword(password)){
            replyErrorMessage(callback, "密码格式不正确");
            return;
        }

        String sign = ServiceFactory.of(manager).appInfoApi().getChannel();
        // The LOGIN template is filled with the fixed value "18" and the app channel, in that
        // order.
        String url = manager.util().str().format(ApiUrls.LOGIN, "18", sign);
        HashMap<String, String> form = new HashMap<>();
        form.put("account", user);
        form.put("password", password);

        manager.post(url, form, new MQHttpRequestManager.MQHttpRequestListener() {
            @Override
            public void onSuccess(MQHttpRequestManager.MQHttpResult result) {
                ResponseApiModel res = ResponseApiModel.create(manager,result.getResult());
                if(!res.isSuccess()){
                    replyErrorMessage(callback, res.getMessage());
                    return;
                }
                //获取成功
                AuthResultModel authResult = res.getData(AuthResultModel.class);
                // The full auth result is stored before the reply, so callers can rely on
                // isLoggedIn right away.
                saveAuthResult(authResult);
                replyObject(callback, authResult);
            }

            @Override
            public void onFailure(MQHttpRequestManager.MQHttpResult result) {
                replyError(callback);
            }
        });
    }

    @Override
    public void loadValidAuth(final ApiResultCallback callback){
        // There are three outcomes: with nothing stored it replies with a text message, an auth
        // already due is renewed without asking the server, and otherwise the token is verified
        // and renewed only if verification fails.
        final AuthResultModel authResult = ServiceFactory.of(manager).preferenceStore().getAuthResult();
        if(authResult == null){
            replyText(callback,"您还没有登录账号");
            return;
        }
        if(authResult.isAuthDue()){
            renewAuth(authResult.getUserAuth(), callback);
            return;
        }

        // authResult is the snapshot read above, so a successful verification replies with that
        // UserAuthModel even if the store changed in the meantime.
        verifyToken(authResult.getUserAuth().getToken(), new ApiResultCallback() {
            @Override
            public void onResult(ApiResult result) {
                if(result.isSuccess()){
                    replyObject(callback,authResult.getUserAuth());
                }else{
                    renewAuth(authResult.getUserAuth(), callback);
                }
            }
        });
    }


    @Override
    public void logout(){
        // Only local state is cleared; no request is sent.
        clearAuth();
    }


    void renewAuth(UserAuthModel oriUserAuth, final ApiResultCallback callback){
        // On success, fetchUserAuth has already saved the new auth, so the store is reread and its
        // UserAuthModel returned. On any failure the stored auth is cleared, making isLoggedIn
        // false, before the caller gets the expiry message.
        fetchUserAuth(oriUserAuth.getToken(), new ApiResultCallback() {
            @Override
            public void onResult(ApiResult result) {
                if(result.isSuccess()){
                    // 刷新全新的authResult
                    AuthResultModel authResult = getAuthResult();
                    UserAuthModel userAuth = authResult.getUserAuth();
                    replyObject(callback,userAuth);
                }else{
                   // 登录已过期
                   clearAuth();
                   // 重新登录
                   replyErrorMessage(callback,"账号已经过期，请重新登录！");
                }
            }
        });
    }


    public void verifyToken(String token, final ApiResultCallback callback){
        // A success means only that the server accepted the token; nothing is stored.
        String url = manager.util().str().format(ApiUrls.VERIFY_TOKEN, token);
        manager.get(url, new MQHttpRequestManager.MQHttpRequestListener() {
            @Override
            public void onSuccess(MQHttpRequestManager.MQHttpResult result) {
                ResponseApiModel res = ResponseApiModel.create(manager,result.getResult());
                if(res.isSuccess()){
                    replySuccess(callback);
                }else{
                    replyErrorMessage(callback,res.getMessage());
                }
            }

            @Override
            public void onFailure(MQHttpRequestManager.MQHttpResult result) {
                replyError(callback);
            }
        });
    }

    @Override
    public void refreshUser(final ApiResultCallback callback){
        // Starts the chain loadValidAuth, ThirdUserCallback, ThirdUserListener, at the end of
        // which the caller's callback receives a UserModel or an error.
        loadValidAuth(new ThirdUserCallback(UserPresenter.this, callback));
    }


    @Override
    public AuthResultModel getAuthResult(){
        // Read fresh from the preference store on every call; nothing is cached in this presenter.
        return ServiceFactory.of(manager).preferenceStore().getAuthResult();
    }

    @Override
    public void deleteAccount(String account, String password, final ApiResultCallback callback){
        HashMap<String, String> form = new HashMap<>();
        form.put("account", account);
        form.put("password", password);
        post(ApiUrls.DELETE_ACCOUNT, form, new ApiResultCallback() {
            @Override
            public void onResult(ApiResult result) {
                if(result.isSuccess()){
                    ResponseApiModel res = result.getData(ResponseApiModel.class);
                    // The parsed response goes to replyApiError, which decides what the callback
                    // receives; transport failures forward result.getMessage() instead.
                    replyApiError(callback,res);
                }else{
                    replyErrorMessage(callback,result.getMessage());
                }
            }
        });
    }






    @Override
    public boolean checkLogin() {
        // Unlike isLoggedIn, this has side effects: when no auth is stored it opens LoginActivity
        // and shows a toast before returning false, so use isLoggedIn for a silent check.
        if(isLoggedIn())
            return true;
        //如果没有登录，就跳转到登录界面
        LoginActivity.open(manager.getActivity(BaseActivity.class));
        manager.toast("您还没有登录账号，请先去登录！");
        return false;
    }

    @Override
    public boolean isLoggedIn(){
        return getAuthResult() != null;
    }

    /**
     * 准备本地播放记录：让记录归属当前登录用户（未登录时不改动）
     */
    @Override
    public void preparePlayHistory(){
        UserModel user = getUser();
        // Without a user or a user id, the history is assigned to "0"; for example, a user whose
        // id is "42" gets "42".
        LessonPlayHistoryModel.assignTo(user != null && user.getId() != null ? user.getId() : "0");
    }

    @Override
    public UserModel getUser(){
        AuthResultModel authResult = getAuthResult();
        return authResult != null ? authResult.getUser() : null;
    }

    @Override
    public void checkAccountExists(String account, final ApiResultCallback callback){
        // An invalid account gets an immediate error reply and no request is made; a valid one is
        // sent in the CHECK_ACCOUNT URL together with the fixed value "18".
        if(Validator.isValidAccount(account)){
            String url = manager.util().str().format(ApiUrls.CHECK_ACCOUNT, account,
                    "18");
            manager.get(url, new MQHttpRequestManager.MQHttpRequestListener() {
                @Override
                public void onSuccess(MQHttpRequestManager.MQHttpResult result) {
                    ResponseApiModel res = ResponseApiModel.create(manager,
                            result.getResult());
                    if(res.isSuccess()){
                        JSONObject jsonData = manager.util().json().parse(res.getData());
                        try{
                            // The data is parsed as JSON, and exist equal to 1 means the account
                            // exists: {"exist":1} gives true and {"exist":0} gives false. If
                            // reading the field throws, the reply is the server message instead.
                            boolean exist = jsonData.getInt("exist") == 1;
                            replyObject(callback, exist);
                        }catch(Exception e){
                            replyErrorMessage(callback, res.getMessage());
                        }
                    }else{
                        replyErrorMessage(callback, res.getMessage());
                    }
                }

                @Override
                public void onFailure(MQHttpRequestManager.MQHttpResult result) {
                    replyError(callback);
                }
            });
        }else{
            replyErrorMessage(callback,"请输入正确的手机号码或邮箱");
        }
    }



    @Override
    public void register(String account, String password,
                              String password2, String nickname,
                              final ApiResultCallback callback){
        long time = ServiceFactory.of(manager).preferenceStore().getFirstOpenTime();
        // A stored first-open time of 0 means none was recorded, so the current time from the date
        // utility goes into the REGISTER URL instead.
        if(time == 0)
            time = manager.util().date().time();
        String url = manager.util().str().format(ApiUrls.REGISTER, time);
        UserResgisterModel model = new UserResgisterModel(manager);
        model.setNickname(nickname);
        model.setUsername(account);
        model.setPassword(password);
        // The checks run after the URL and body model are built but before any request, in the
        // order account, nickname, password, then match, so only the first failing rule is
        // reported. The password rule reads the raw argument, not the model.
        if(!Validator.isValidAccount(model.getUsername())){
            replyErrorMessage(callback,"请输入正确的手机号码或者邮箱");
            return;
        }
        if(manager.util().str().isBlank(model.getNickname())){
            replyErrorMessage(callback,"请设置昵称");
            return;
        }
        if(!Validator.isValidPassword(password)){
            replyErrorMessage(callback,"密码长度必须大于6位");
            return;
        }
        if(!password.equals(password2)){
            replyErrorMessage(callback,"两次输入的密码不一致");
            return;
        }
        manager.post(url, model.toBody(), new MQHttpRequestManager.MQHttpRequestListener() {
            @Override
            public void onSuccess(MQHttpRequestManager.MQHttpResult result) {
                ResponseApiModel res = ResponseApiModel.create(manager, result.getResult());
                if(!res.isSuccess()){
                    replyErrorMessage(callback, res.getMessage());
                    return ;
                }
                // Success replies with the server message and stores no auth result, so this call
                // does not log the user in.
                replyData(callback,res.getMessage());
            }

            @Override
            public void onFailure(MQHttpRequestManager.MQHttpResult result) {
                replyError(callback);
            }
        });
    }
}
