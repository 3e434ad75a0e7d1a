/*
 * Renders coin-reward task rows and runs the task named by each row's action string when its
 * button is tapped. onBind writes the name, description, reward line and image. It then shows
 * either the finished label or the action button. The button's listener branches on the action.
 * sign_in submits through the taskManager field and refreshes the row and the host's gold total.
 * share_article shows a hint. add_wechat copies a code and offers openWechat. share_app calls the
 * share api. store_grade opens the store rating flow and waits for its outcome.
 */
package com.valsanor.wuziqi.main.adapter;

import android.content.ActivityNotFoundException;
import android.content.ComponentName;
import android.content.Intent;
import android.view.View;

import com.valsanor.wuziqi.R;
import com.valsanor.wuziqi.api.ServiceFactory;
import com.valsanor.wuziqi.network.result.ApiResult;
import com.valsanor.wuziqi.network.callback.ApiResultCallback;
import com.valsanor.wuziqi.api2.TaskApi;
import com.valsanor.wuziqi.main.ProElement;
import com.valsanor.wuziqi.main.activity.BaseMainActivity;
import com.valsanor.wuziqi.main.activity.CoinTaskActivity;
import com.valsanor.wuziqi.model.response.TaskModel;

import m.query.annotation.MQBindElement;
import m.query.main.MQElement;
import m.query.main.MQManager;
import m.query.main.optimize.MQRecyclerViewAdapter;
import m.query.module.alert.MQAlert;

public class CoinTaskAdapter extends MQRecyclerViewAdapter<CoinTaskAdapter.TaskViewHolder, TaskModel> {

    /**
     * Created once in the constructor and shared by every row's sign_in click.
     */
    TaskApi taskManager;

    public CoinTaskAdapter(MQManager $) {
        super($);
        // Sign-in completion is sent through this api's finishTask call with the action name,
        // so this is the object doing task submission.
        taskManager = ServiceFactory.of($).taskApi();
    }

    @Override
    public int onLayout() {
        return R.layout.adapter_coin_task;
    }

    /**
     * Runs for each row shown, and sets a fresh click listener on btnDo each time, so a listener
     * always belongs to the task bound last to this holder.
     */
    @Override
    public void onBind(TaskViewHolder holder, int position, final TaskModel taskModel) {
        holder.tvName.text(taskModel.getName());
        holder.tvDescription.text(taskModel.getDescription());

        // 金币奖励数量
        String gold = "奖励  " + taskModel.getCoin() + "金币";
        // Example: coin 10, rewardNumber 3, complete 2 gives "奖励  10金币/次  已完成2次"; with
        // rewardNumber 1 or 0 only "奖励  10金币/次" is shown.
        if (taskModel.getRewardNumber() > 1) {
            gold += "/次  已完成" + (taskModel.getComplete()) + "次";
        } else {
            gold += "/次";
        }
        holder.tvDetail.text(gold);

        // The no-op listener replaces any listener this holder kept from an unfinished task it
        // showed earlier.
        if (taskModel.isFinish()) {
            holder.tvFinish.visible(View.VISIBLE);
            holder.btnDo.visible(View.GONE);
            holder.btnDo.click(new MQElement.MQOnClickListener() {
                @Override
                public void onClick(MQElement element) {
                    // 不做任何操作
                }
            });
        } else {
            holder.btnDo.visible(View.VISIBLE);
            holder.tvFinish.visible(View.GONE);
            holder.btnDo.click(new MQElement.MQOnClickListener() {
                @Override
                public void onClick(MQElement element) {
                    // Each action is compared with equals against one fixed string; an action
                    // matching no branch makes the tap do nothing.
                    if (taskModel.getAction().equals("sign_in")) {
                        // The event is only tracked when the list is hosted in CoinTaskActivity,
                        // but the success branch below casts to that activity unconditionally.
                        if ($.getActivity() instanceof CoinTaskActivity) {
                            ServiceFactory.of($).eventTracker().logEvent("503", "点击任务页面签到");
                        }
                        // Loading is opened before the request and closed first in the callback,
                        // whether the result succeeded or not.
                        $.openLoading();
                        taskManager.finishTask(taskModel.getAction(), new ApiResultCallback() {
                            @Override
                            public void onResult(ApiResult apiResult) {
                                $.closeLoading();
                                if (apiResult.isSuccess()) {
                                    // Marking the model finished and calling notifyDataSetChanged
                                    // re-runs onBind, which then shows tvFinish and hides btnDo
                                    // for this row.
                                    taskModel.setFinish(true);
                                    notifyDataSetChanged();
                                    $.getActivity(CoinTaskActivity.class).updateUserGold();
                                    $.toast("签到成功，" + taskModel.getCoin() + "金币奉上！");
                                } else {
                                    // On failure the row stays unfinished and the server message
                                    // is shown, so the user can tap again.
                                    $.toast(apiResult.getMessage());
                                }
                            }
                        });
                    } else if (taskModel.getAction().equals("share_article")) {
                        ServiceFactory.of($).eventTracker().logEvent("504", "点击任务页面分享内容");
                        // No request is made here; the reward comes from sharing on the detail
                        // pages described in the message.
                        $.alert("温馨提示：", "请在攻略、视频或者秘籍详情页，点击分享按钮，成功分享到朋友圈即可获取金币奖励！");
                    } else if (taskModel.getAction().equals("add_wechat")) {
                        // The code is taken from the current user and copied before the dialog
                        // opens, so it is on the clipboard whichever button is chosen.
                        String wechat = ServiceFactory.of($).accountManager().getUser().getAddWechatCode();
                        $.clipboardText(wechat);

                        $.confirm("激活码" + wechat + "已复制，请在打开微信添加微信客服好友，粘贴发送激活码即可！是否立刻跳转到微信？", new MQAlert.MQOnClickListener() {
                            @Override
                            public void onClick() {
                                openWechat();
                            }
                        }, new MQAlert.MQOnClickListener() {
                            @Override
                            public void onClick() {

                            }
                        });
                    } else if (taskModel.getAction().equals("share_app")) {
                        ServiceFactory.of($).eventTracker().logEvent("505", "点击任务页面分享APP");

                        // The result message is toasted for success and failure alike.
                        ServiceFactory.of($).shareApi().shareApp(new ApiResultCallback() {
                            @Override
                            public void onResult(ApiResult result) {
                                $.toast(result.getMessage());
                            }
                        });
                    } else if (taskModel.getAction().equals("store_grade")) {
                        ServiceFactory.of($).eventTracker().logEvent("506", "点击任务页面应用评分");

                        // 进入应用商店
                        $.getActivity(BaseMainActivity.class).goAppStoreRating();

                        // 评分结果
                        $.getActivity(BaseMainActivity.class).setOnAppStoreRatingListener(new BaseMainActivity.OnAppStoreRatingListener() {
                            // On success the host's gold total and new-user tasks are reloaded;
                            // onFail only logs an event.
                            @Override
                            public void onSuccess() {

                                ServiceFactory.of($).eventTracker().logEvent("507", "应用评分任务成功");

                                $.getActivity(CoinTaskActivity.class).updateUserGold();
                                $.getActivity(CoinTaskActivity.class).updateNewUserTask();
                            }

                            @Override
                            public void onFail() {
                                ServiceFactory.of($).eventTracker().logEvent("508", "应用评分任务失败");
                            }
                        });
                    }
                }
            });
        }

        // Runs for finished and unfinished rows alike.
        holder.ivTaskImage.loadImageFadeIn(taskModel.getImage());
    }

    /**
     * Its six fields are assigned by CoinTaskAdapter$TaskViewHolder$MQBinder using the ids in
     * these annotations, and nulled on unbind.
     */
    public static class TaskViewHolder extends MQRecyclerViewAdapter.MQRecyclerViewHolder {

        public TaskViewHolder(MQElement element) {
            super(element);
        }

        @MQBindElement(R.id.iv_task_image)
        ProElement ivTaskImage;

        @MQBindElement(R.id.tv_name)
        ProElement tvName;

        @MQBindElement(R.id.tv_detail)
        ProElement tvDetail;

        @MQBindElement(R.id.tv_description)
        ProElement tvDescription;

        @MQBindElement(R.id.btn_do)
        ProElement btnDo;

        @MQBindElement(R.id.tv_finish)
        ProElement tvFinish;
    }

    /**
     * Starts the launcher activity of the named package with an explicit component. NEW_TASK lets
     * it start from the activity context as its own task. If that activity is not installed,
     * startActivity throws ActivityNotFoundException and the user gets a toast instead.
     */
    private void openWechat() {
        try {
            Intent intent = new Intent(Intent.ACTION_MAIN);
            ComponentName cmp = new ComponentName("com.tencent.mm",
                    "com.tencent.mm.ui.LauncherUI");
            intent.addCategory(Intent.CATEGORY_LAUNCHER);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.setComponent(cmp);
            $.getActivity().startActivity(intent);
        } catch (ActivityNotFoundException e) {
            $.toast("检查到您手机没有安装微信，请安装后使用该功能");
        }
    }
}
