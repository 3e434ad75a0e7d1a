/*
 * Stores user and app values in the manager's key-value properties: last open date, auth result,
 * first open time, the rating-prompt flag and privacy consent. keyFor ties only the open date to
 * the signed-in user, which it finds by reading the stored auth result; the other keys are global.
 * Missing values come back as "", 0, false or null.
 */
package com.valsanor.wuziqi.api.impl;

import com.valsanor.wuziqi.api.BaseApi;
import com.valsanor.wuziqi.contract.store.UserStore;
import com.valsanor.wuziqi.model.response.AuthResultModel;

import m.query.main.MQManager;

/**
 * 用户相关
 */
public class PreferenceStore extends BaseApi implements UserStore {

   public PreferenceStore(MQManager manager) {
      super(manager);
   }

   @Override
   public String getLastOpenDate() {
      // With user id 42 signed in the key is "APP_PROP_OPEN_APP_DATE_42"; when signed out it is
      // the plain key, so a date saved before login is not read after it.
      String key = keyFor("APP_PROP_OPEN_APP_DATE", true);

      if (manager.propExist(key))
         return manager.prop(key, String.class);

      return "";
   }

   @Override
   public AuthResultModel getAuthResult() {
      // Must not depend on the user: keyFor with needUserId true calls this method, so a
      // user-based key here would recurse without end.
      String key = keyFor("APP_PROP_CURRENT_AUTH_RESULT", false);
      AuthResultModel model = manager.prop(key, AuthResultModel.class);

      if (null != model)
         model.set$(manager);

      return model;
   }

   @Override
   public void clearAuth() {
      String key = keyFor("APP_PROP_CURRENT_AUTH_RESULT", false);

      if (manager.propExist(key)) {
         manager.propRemove(key);
      }
   }

   @Override
   public long getFirstOpenTime() {
      Long time = manager.prop(keyFor("APP_PROP_OPEN_TIME", false), Long.class);

      if (null == time)
         return 0;

      return time;
   }

   @Override
   public void setRatingAsked(boolean asked) {
      manager.prop("APP_PROP_APP_STORE_RATING", asked);
   }

   @Override
   public void saveFirstOpenTime() {
      // Writes only when no time is stored, so the first value is kept on later calls.
      if (getFirstOpenTime() == 0) {
         manager.prop(
               keyFor("APP_PROP_OPEN_TIME", false),
               manager.util().date().time()
         );
      }
   }

   @Override
   public void setLastOpenDate(String date) {
      manager.prop(keyFor("APP_PROP_OPEN_APP_DATE", true), date);
   }

   @Override
   public void setPrivacyAgreed(boolean agreed) {
      manager.prop("APP_PROP_AGREE_USER_PRIVACY", agreed);
   }

   @Override
   public boolean isRatingAsked() {
      Boolean result = manager.prop("APP_PROP_APP_STORE_RATING", Boolean.class);

      // A missing flag counts as false.
      return null != result && result;
   }

   @Override
   public boolean isPrivacyAgreed() {
      Boolean result = manager.prop("APP_PROP_AGREE_USER_PRIVACY", Boolean.class);

      return null != result && result;
   }

   @Override
   public void setAuthResult(AuthResultModel authResult) {
      manager.prop(keyFor("APP_PROP_CURRENT_AUTH_RESULT", false), authResult);
   }

   // needUserId 为 true 时在键后追加当前用户 id
   private String keyFor(String original, boolean needUserId) {
      if (needUserId) {
         AuthResultModel auth = getAuthResult();

         if (null != auth && null != auth.getUser())
            original += "_" + auth.getUser().getId();
      }

      return original;
   }
}
