/*
 * Puts the layout elements a MyFragment uses into its fields, and clears them again. bind looks up
 * each id through source.findView, starting from root and passing the MQManager along, then casts
 * the result to ProElement before storing it. unBind sets the same thirty fields back to null.
 * MyFragment's click handlers and refresh methods read these fields. updateUserInfo() takes a null
 * tvUserName to mean that bind has not run yet or unBind already has.
 */
package com.valsanor.wuziqi.main.fragment;

import com.valsanor.wuziqi.R;
import com.valsanor.wuziqi.main.ProElement;

import m.query.main.MQManager;
import m.query.manager.MQBinderManager;

public class MyFragment$MQBinder<T extends MyFragment> implements MQBinderManager.MQBinder<T> {

    @Override
    public void bind(MQManager $, MQBinderManager.MQBinderSource source, Object root, T t) {
        t.rlShareApp = (ProElement) source.findView($, root, R.id.rl_share_app);
        t.rlStoreReview = (ProElement) source.findView($, root, R.id.rl_store_review);
        t.ivVip = (ProElement) source.findView($, root, R.id.iv_vip);
        t.tvVip = (ProElement) source.findView($, root, R.id.tv_vip);
        t.llVip = (ProElement) source.findView($, root, R.id.ll_vip);
        t.rlClearCache = (ProElement) source.findView($, root, R.id.rl_clear_cache);
        t.tvAppCache = (ProElement) source.findView($, root, R.id.tv_app_cache);
        t.llClearCacheBox = (ProElement) source.findView($, root, R.id.ll_clear_cache_box);
        t.llLogoutBox = (ProElement) source.findView($, root, R.id.ll_logout_box);
        t.tvAppVersion = (ProElement) source.findView($, root, R.id.tv_app_version);
        t.llResourceCoinBox = (ProElement) source.findView($, root, R.id.ll_resource_coin_box);
        t.rlUserInfo = (ProElement) source.findView($, root, R.id.rl_user_info);
        t.ivAvatar = (ProElement) source.findView($, root, R.id.iv_avatar);
        t.tvUserName = (ProElement) source.findView($, root, R.id.tv_user_name);
        t.tvUserDescript = (ProElement) source.findView($, root, R.id.tv_user_descript);
        t.rlLogOut = (ProElement) source.findView($, root, R.id.rl_log_out);
        t.llActionTask = (ProElement) source.findView($, root, R.id.ll_action_task);
        t.llActionChange = (ProElement) source.findView($, root, R.id.ll_action_change);
        t.llActionCoinRecharge = (ProElement) source.findView($, root, R.id.ll_action_coin_recharge);
        t.rlActionLessonPlayHistory = (ProElement) source.findView($, root, R.id.rl_action_lesson_play_history);
        t.llActionBox = (ProElement) source.findView($, root, R.id.ll_action_box);
        t.tvMyGoldNum = (ProElement) source.findView($, root, R.id.tv_my_gold_num);
        t.ll_delete_account_box = (ProElement) source.findView($, root, R.id.ll_delete_account_box);
        t.llActionCollection = (ProElement) source.findView($, root, R.id.ll_action_collection);
        t.tvMyScore = (ProElement) source.findView($, root, R.id.tv_my_score);
        t.rlActionKefu = (ProElement) source.findView($, root, R.id.rl_action_kefu);
        t.rlActionMyresource = (ProElement) source.findView($, root, R.id.rl_action_myresource);
        t.rlActionCollect = (ProElement) source.findView($, root, R.id.rl_action_collect);
        t.rlActionMyGold = (ProElement) source.findView($, root, R.id.rl_action_my_gold);
        t.rl_delete_account = (ProElement) source.findView($, root, R.id.rl_delete_account);
    }

    @Override
    public void unBind(T t) {
        t.rlShareApp = null;
        t.rlStoreReview = null;
        t.ivVip = null;
        t.tvVip = null;
        t.llVip = null;
        t.rlClearCache = null;
        t.tvAppCache = null;
        t.llClearCacheBox = null;
        t.llLogoutBox = null;
        t.tvAppVersion = null;
        t.llResourceCoinBox = null;
        t.rlUserInfo = null;
        t.ivAvatar = null;
        t.tvUserName = null;
        t.tvUserDescript = null;
        t.rlLogOut = null;
        t.llActionTask = null;
        t.llActionChange = null;
        t.llActionCoinRecharge = null;
        t.rlActionLessonPlayHistory = null;
        t.llActionBox = null;
        t.tvMyGoldNum = null;
        t.ll_delete_account_box = null;
        t.llActionCollection = null;
        t.tvMyScore = null;
        t.rlActionKefu = null;
        t.rlActionMyresource = null;
        t.rlActionCollect = null;
        t.rlActionMyGold = null;
        t.rl_delete_account = null;
    }
}
