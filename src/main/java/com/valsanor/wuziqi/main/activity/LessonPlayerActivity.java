/*
 * Plays a lesson's video items and shows its detail tab, outline tab and purchase footer. onInit
 * builds the tabs and sets isResumeReload, so onResume calls loadData, which fetches the lesson
 * detail and, on a cached result, prepares the player and fragments and refreshes the buy footer.
 * The tab fragments and lessonModel can arrive in either order, so initFragments is called from
 * both paths and waits until both are present. Playback requests go through play(session, item),
 * which may pass through showAdAfterPlay, then play(session, item, position), which keeps
 * zero-based currentSession and currentItem, saves history and updates the next and previous
 * buttons.
 */
package com.valsanor.wuziqi.main.activity;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;

import cn.jzvd.Jzvd;

import com.flyco.tablayout.CommonTabLayout;
import com.flyco.tablayout.listener.CustomTabEntity;
import com.gyf.barlibrary.ImmersionBar;
import com.lzy.widget.HeaderViewPager;
import com.valsanor.wuziqi.R;
import com.valsanor.wuziqi.common.share.QqShareHelper;
import com.valsanor.wuziqi.api.ServiceFactory;
import com.valsanor.wuziqi.api2.GoldManager;
import com.valsanor.wuziqi.main.MainApplication;
import com.valsanor.wuziqi.main.ProElement;
import com.valsanor.wuziqi.main.fragment.LessonDetailFragment;
import com.valsanor.wuziqi.main.fragment.LessonOutlineFragment;
import com.valsanor.wuziqi.main.widget.MQVideoPlayer;
import com.valsanor.wuziqi.model.realm.LessonPlayHistoryModel;
import com.valsanor.wuziqi.model.response.AppConfigModel;
import com.valsanor.wuziqi.model.response.LessonItemModel;
import com.valsanor.wuziqi.model.response.LessonModel;
import com.valsanor.wuziqi.model.response.LessonSessionModel;
import com.valsanor.wuziqi.model.response.UserModel;
import com.valsanor.wuziqi.network.callback.ApiResultCallback;
import com.valsanor.wuziqi.network.result.ApiResult;

import java.util.ArrayList;
import java.util.List;

import m.query.annotation.MQBindElement;
import m.query.main.MQElement;
import m.query.module.alert.MQAlert;
import m.query.widget.tab.MQTabBarLayout;

public class LessonPlayerActivity extends BaseMainActivity {

    /**
     * Intent extra key written by open and read back by getId on every call.
     */
    private static final String KEY_LESSON_ID = "KEY_LESSON_ID";

    @MQBindElement(R.id.rl_ad_container_box)
    ProElement rlAdContainerBox;

    @MQBindElement(R.id.ll_vip)
    ProElement llVip;

    @MQBindElement(R.id.ll_download_file)
    ProElement llDownloadFile;

    @MQBindElement(R.id.player_main)
    ProElement playerMain;

    @MQBindElement(R.id.tv_resource)
    ProElement tvResource;

    @MQBindElement(R.id.rl_lesson_footer)
    ProElement rlLessonFooter;

    @MQBindElement(R.id.ll_resource)
    ProElement llResource;

    @MQBindElement(R.id.scrollableLayout)
    ProElement scrollableLayout;

    @MQBindElement(R.id.tab_bar_main)
    ProElement tabBarMain;

    /**
     * Both fragments are set in the tab bar's onSetItems callback and stay null until then, so
     * each use is guarded.
     */
    LessonDetailFragment lessonDetailFragment;
    LessonOutlineFragment lessonOutlineFragment;

    /**
     * Taken from playerMain in onInit; every method that touches it assumes onInit has already
     * run.
     */
    MQVideoPlayer videoPlayer;

    /**
     * Null until the first successful detail result, and replaced on each later success, such as
     * the reload after an unlock.
     */
    LessonModel lessonModel;
    GoldManager gdManager;

    /**
     * Makes only the first loadData call pass firstLoad as true to loadLessonDetail.
     */
    boolean isInit = false;

    /**
     * Set by onInit and setResumeReload; onResume consumes it with one reload and then clears it.
     */
    boolean isResumeReload = false;

    /**
     * Zero-based indices into lessonModel's sessions and into that session's items; play stores
     * session - 1 and item - 1, so play(2, 3, 0) leaves 1 and 2.
     */
    int currentSession = 0;
    int currentItem = 0;

    public static void open(BaseActivity sourceActivity, String id) {
        Intent intent = new Intent(sourceActivity, LessonPlayerActivity.class);
        intent.putExtra(KEY_LESSON_ID, id);
        sourceActivity.startActivityAnimate(intent);
    }

    public int getCurrentItem() {
        return currentItem;
    }

    /**
     * Returns null when the lesson, its sessions or the current session's items are missing or
     * empty; an exception such as an index out of range is swallowed and also gives null.
     */
    public String getCurrentItemId() {
        try {
            if (lessonModel != null && lessonModel.getSessions() != null && lessonModel.getSessions().size() > 0) {
                if (lessonModel.getSessions().get(currentSession).getItems() != null
                        && lessonModel.getSessions().get(currentSession).getItems().size() > 0) {

                    return lessonModel.getSessions().get(currentSession).getItems().get(currentItem).getId();
                }
            }
        } catch (Exception ignored) {

        }
        return null;
    }

    public int getCurrentSession() {
        return currentSession;
    }


    /**
     * Same guards as getCurrentItemId, but only the session list is checked, since just the
     * session id is read.
     */
    public String getCurrentSessionId() {
        try {
            if (lessonModel != null && lessonModel.getSessions() != null && lessonModel.getSessions().size() > 0) {


                return lessonModel.getSessions().get(currentSession).getId();
            }
        } catch (Exception e) {

        }
        return null;
    }

    String getId() {
        return getIntent().getStringExtra(KEY_LESSON_ID);
    }

    /**
     * Called from onSetItems and from the cached result path; whichever of them finds both
     * fragments and the lesson present hands the lesson over and resumes saved progress.
     */
    void initFragments() {

        if (lessonDetailFragment == null
                || lessonOutlineFragment == null
                || lessonModel == null)
            return;

        lessonDetailFragment.setLesson(lessonModel);
        lessonOutlineFragment.setLesson(lessonModel);

        LessonPlayHistoryModel historyModel = lessonModel.getPlayHistoryModel();

        // Session and item are saved one-based; 0 means the lesson was opened but never played.
        if (historyModel != null && historyModel.getSession() > 0 && historyModel.getItem() > 0) {
            // The saved time is in seconds; play takes milliseconds.
            play(historyModel.getSession(), historyModel.getItem(), (int) historyModel.getCurrTime() * 1000);
        }
    }

    /**
     * Shows the lesson image as the thumbnail and, when the first session has an item, loads that
     * item into the player without starting it and resets both indices to 0. It reads lessonModel
     * unguarded, so it must run after a successful load.
     */
    void initVideoPlayer() {

        if (isFinishing())
            return;

        MQElement mqElement = $.element(videoPlayer.thumbImageView);

        mqElement.adjustViewBounds(true);
        mqElement.scaleType(ImageView.ScaleType.CENTER_CROP);
        mqElement.loadImageFadeIn(lessonModel.getImage());

        if (lessonModel.getSessions() != null && lessonModel.getSessions().size() > 0) {
            if (lessonModel.getSessions().get(0).getItems() != null
                    && lessonModel.getSessions().get(0).getItems().size() > 0) {

                // Video addresses go through the application's proxy before reaching the player;
                // play does the same.
                String playUrl = MainApplication
                        .getProxy($.getContext())
                        .getProxyUrl(lessonModel.getSessions().get(0).getItems().get(0).getVideoUrl());

                videoPlayer.setUp(playUrl
                        , lessonModel.getTitle()
                        , Jzvd.SCREEN_NORMAL);

                // Redraws the outline list each time playback starts, so the item playing flags
                // set by play show up.
                videoPlayer.setOnStatePlayingListener(new MQVideoPlayer.OnStatePlayingListener() {
                    @Override
                    public void onStatePlaying() {
                        if (lessonOutlineFragment != null
                                && lessonOutlineFragment.getSessionAdapter() != null) {
                            lessonOutlineFragment.getSessionAdapter().notifyDataSetChanged();
                        }
                    }
                });

                currentSession = 0;
                currentItem = 0;

                updateSwitchPlayer();
            }
        }

        // Registered even when the lesson has no items. Both handlers work out a zero-based target
        // and add 1, because play takes one-based numbers.
        videoPlayer.setOnSwitchPlayListener(new MQVideoPlayer.OnSwitchPlayListener() {
            @Override
            public void onPlayNext() {
                int nextSession = currentSession;
                int nextItem;
                // With 3 items in session 0 and currentItem 2, 2 + 1 >= 3, so the target is
                // session 1, item 0, and play(2, 1) is called.
                if (currentItem + 1 >= lessonModel.getSessions().get(currentSession).getItems().size()) {
                    nextSession = currentSession + 1;
                    nextItem = 0;
                } else {
                    nextItem = currentItem + 1;
                }

                play(nextSession + 1, nextItem + 1);
            }

            @Override
            public void onPlayPrevious() {
                int preSession = currentSession;
                int preItem;
                // From item 0 of session 2 the target is session 1's last item; if that session
                // has 4 items, preItem is 3 and play(2, 4) is called.
                if (currentItem <= 0) {
                    preSession = currentSession - 1;
                    preItem = lessonModel.getSessions().get(preSession).getItems().size() - 1;
                } else {
                    preItem = currentItem - 1;
                }

                play(preSession + 1, preItem + 1);
            }
        });
    }

    public boolean isPlaying() {
        // Jzvd.STATE_PLAYING is the player's playing state, read straight from the field.
        return (videoPlayer.state == Jzvd.STATE_PLAYING);
    }

    void loadData(final boolean loading) {

        // The listener is set again on every call, before the request, so it is in place however
        // the tab bar's callbacks are timed.
        tabBarMain.toView(MQTabBarLayout.class)
                .setTabBarLayoutListener(new MQTabBarLayout.MQTabBarLayoutListener() {
                    @Override
                    public void onSetItems(List<MQTabBarLayout.MQTabBarItem> tabBarItems) {
                        // The casts depend on onInit adding the detail tab first and the outline
                        // tab second.
                        lessonDetailFragment = (LessonDetailFragment) tabBarItems.get(0).getFragment();
                        lessonOutlineFragment = (LessonOutlineFragment) tabBarItems.get(1).getFragment();
                        scrollableLayout.toView(HeaderViewPager.class)
                                .setCurrentScrollableContainer(lessonDetailFragment);

                        initFragments();
                    }

                    @Override
                    public boolean onSelectItem(int index, MQTabBarLayout.MQTabBarItem tabBarItem) {
                        return true;
                    }

                    @Override
                    public void onSelectedItem(int index, MQTabBarLayout.MQTabBarItem tabBarItem) {
                        // The header pager tracks the selected tab's fragment, so every tab
                        // fragment must implement ScrollableContainer for this cast.
                        scrollableLayout.toView(HeaderViewPager.class)
                                .setCurrentScrollableContainer((com.lzy.widget.HeaderScrollHelper.ScrollableContainer) tabBarItem.getFragment());
                    }

                    @Override
                    public void onSetItemsFinish(CommonTabLayout tabLayout) {

                    }
                });

        if (loading) $.openLoading();

        // true only for the first load of this activity
        boolean firstLoad = false;
        // Only the first call gets here; later calls, including reloads after an unlock, send
        // firstLoad as false.
        if (!isInit) {
            isInit = true;
            firstLoad = true;
        }

        ServiceFactory.of($).
                lessonApi().loadLessonDetail(getId(), firstLoad, new ApiResultCallback() {
            @Override
            public void onResult(ApiResult result) {
                if (loading) $.closeLoading();

                if (result.isSuccess()) {
                    lessonModel = result.getData(LessonModel.class);

                    // A cached result rebuilds the player and fragments; any other result only
                    // refreshes the buy footer and hands the new lesson to the outline, leaving
                    // the player and current position as they were.
                    if (result.isCached()) {
                        initVideoPlayer();
                        initFragments();
                        updateNeedBuy();
                    } else {
                        updateNeedBuy();
                        updateOutline();
                    }

                } else {
                    // On failure the server message is shown and the activity closes.
                    $.toast(result.getMessage());
                    finish();
                }
            }
        });
    }

    @Override
    public void onBackPressed() {
        // When the Jzvd player consumes the back press, the activity stays open.
        if (Jzvd.backPress()) {
            return;
        }
        super.onBackPressed();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // Releases every Jzvd player when the activity is destroyed, so playback does not outlive
        // the page.
        Jzvd.releaseAllVideos();

        // Pairs with the logPageEnter call in onInit, using the same id and label.
        ServiceFactory.of($).eventTracker().logPageLeave("100", "进入视频页面");
    }

    @Override
    protected void onInit() {
        ImmersionBar.with(this).
                barColor(R.color.colorBlackCun).
                statusBarDarkFont(false).
                init();

        scrollableLayout.toView().setPadding(0, $.statusHeight(), 0, 0);
        // Later methods use videoPlayer directly, so this must be set before any data load.
        videoPlayer = playerMain.toView(MQVideoPlayer.class);
        ServiceFactory.of($).eventTracker().logPageEnter("100", "进入视频页面");

        gdManager = ServiceFactory.of($).goldManager();

        // Tab order is fixed here; onSetItems reads index 0 as the detail fragment and index 1 as
        // the outline fragment.
        ArrayList<CustomTabEntity> tabItems = new ArrayList<>();
        tabItems.add(new MQTabBarLayout.MQTabBarItem("详情", 0, 0, new LessonDetailFragment()));
        tabItems.add(new MQTabBarLayout.MQTabBarItem("目录", 0, 0, new LessonOutlineFragment()));
        tabBarMain.toView(MQTabBarLayout.class).setItems(tabItems);

        // Leaves the first data load to onResume rather than doing it here.
        isResumeReload = true;
    }

    @Override
    protected int onLayout() {
        return R.layout.activity_lesson_player;
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Pauses playback together with the activity; onResume resumes it through
        // goOnPlayOnResume.
        Jzvd.goOnPlayOnPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        Jzvd.goOnPlayOnResume();

        // Reloads only when flagged, then clears the flag, so a later resume refetches only after
        // setResumeReload(true).
        if (isResumeReload) {
            loadData(true);
            isResumeReload = false;
        }
    }

    /**
     * Hides the ad container and asks the gold manager to refresh when the lesson must be bought
     * or the config is in review mode. It reads lessonModel unguarded.
     */
    public void openAd() {
        rlAdContainerBox.visible(View.GONE);

        AppConfigModel moduleInfo = ServiceFactory.of($).appInfoApi().getConfig();
        if (lessonModel.isNeedBuy() || (moduleInfo != null && moduleInfo.isReview())) {
            gdManager.refreshGold();
        }
    }

    /**
     * Chooses the route to playback. Paid lesson with ads on: a VIP user gets nothing played and
     * anyone else goes through showAdAfterPlay. Otherwise review mode with ads on goes through
     * showAdAfterPlay, and every other case, including a null config, plays at position 0.
     */
    public void play(int session, int item) {
        AppConfigModel moduleInfo = ServiceFactory.of($).appInfoApi().getConfig();
        if (lessonModel.isNeedBuy() && moduleInfo != null && moduleInfo.isShowAd()) {

            UserModel userModel = ServiceFactory.of($).accountManager().getUser();
            if (userModel != null && userModel.isVip()) {
                return;
            } else {

                showAdAfterPlay(session, item);
            }

        } else {
            if (moduleInfo != null && moduleInfo.isReview() && moduleInfo.isShowAd()) {
                showAdAfterPlay(session, item);
            } else {
                play(session, item, 0);
            }
        }
    }

    /**
     * session and item are one-based. Out-of-range numbers do nothing beyond clearing every item's
     * playing flag; a locked item shows a toast and stops there. Playback starts at position
     * (milliseconds).
     */
    public void play(int session, int item, int position) {

        // No player work is done once the activity is finishing.
        if (isFinishing())
            return;

        // Clears every playing flag first, so at most the chosen item is flagged afterwards.
        for (LessonSessionModel sessionModel : lessonModel.getSessions()) {
            for (LessonItemModel itemModel : sessionModel.getItems()) {
                itemModel.setPlaying(false);
            }
        }

        // With 3 sessions, session 3 passes and reads index 2, while session 4 skips everything
        // below.
        if (lessonModel.getSessions() != null && lessonModel.getSessions().size() >= session) {
            if (lessonModel.getSessions().get(session - 1).getItems() != null
                    && lessonModel.getSessions().get(session - 1).getItems().size() >= item) {


                LessonItemModel itemModel = lessonModel.getSessions().get(session - 1).getItems().get(item - 1);

                if (itemModel.isNeedLocked()) {
                    $.toast("本节课需要解锁后才可以继续观看！");
                    return;
                }

                // The indices are stored before updateSwitchPlayer, which reads them to set the
                // next and previous buttons.
                currentSession = session - 1;
                currentItem = item - 1;

                updateSwitchPlayer();

                itemModel.setPlaying(true);
                // 刷新列表
                if (lessonOutlineFragment != null) {
                    RecyclerView.Adapter sessionRecyclerAdapter = lessonOutlineFragment.getSessionAdapter();
                    if (sessionRecyclerAdapter != null) {
                        sessionRecyclerAdapter.notifyDataSetChanged();
                    }
                }

                String playUrl = MainApplication
                        .getProxy($.getContext()).getProxyUrl(itemModel.getVideoUrl());
                videoPlayer.setUp(playUrl
                        , itemModel.getName()
                        , Jzvd.SCREEN_NORMAL);

                // Set before startVideo so the player starts from the requested position, 0 for a
                // fresh start.
                videoPlayer.seekToInAdvance = position;
                videoPlayer.startVideo();

                // 设置已经播放
                ServiceFactory.of($).articleRepository().addHit(getId());

                // 产生历史记录
                final LessonPlayHistoryModel historyModel = lessonModel.getPlayHistoryModel();

                // History keeps the one-based session and item, matching what initFragments reads
                // back to resume.
                if (historyModel != null) {
                    historyModel.saveSession(session);
                    historyModel.saveItem(item);
                    historyModel.saveImage(lessonModel.getImage());
                    historyModel.saveTitle(lessonModel.getTitle());
                    historyModel.saveItemTitle(itemModel.getName());
                    historyModel.savePlayTime($.util().date().time());
                }

                scrollableLayout.toView(HeaderViewPager.class).scrollTo(0, 0);
            }
        }
    }

    public void setResumeReload(boolean resumeReload) {
        isResumeReload = resumeReload;
    }

    /**
     * Runs openAd first and then always plays from the start; it has no separate ad callback.
     */
    void showAdAfterPlay(final int session, final int item) {
        openAd();
        play(session, item, 0);
    }

    /**
     * Shows the download row only when the lesson's extra file text is not blank. A click copies
     * the text to the clipboard and offers to send it with the QQ share helper, with a toast if
     * sending fails.
     */
    void showDownloadFile() {
        final String file = lessonModel.getExtend().getFile();
        if ($.util().str().isBlank(file)) {
            llDownloadFile.visible(View.GONE);
        } else {
            llDownloadFile.visible(View.VISIBLE);
            llDownloadFile.click(new MQElement.MQOnClickListener() {

                @Override
                public void onClick(MQElement mqElement) {
                    $.clipboardText(file);

                    $.confirm("提示："
                            , "下载地址已经复制，您现在要发送到QQ吗？"
                            , "发送到QQ"
                            , "一会儿再说"
                            , new MQAlert.MQOnClickListener() {
                                @Override
                                public void onClick() {

                                    if (!QqShareHelper.sendToQq($.getContext(), file)) {
                                        $.toast("发送失败，请确认是否安装QQ应用。");
                                    }
                                }
                            }, new MQAlert.MQOnClickListener() {
                                @Override
                                public void onClick() {

                                }
                            });
                }
            });
        }
    }


    /**
     * When the gold manager is not ready, openAd runs; otherwise, for a free lesson outside review
     * mode, the ad container is hidden. The footer then follows the lesson: a paid lesson shows
     * the price, VIP and unlock actions and the download row, while a free one shows the footer
     * only when there is a download file.
     */
    void updateNeedBuy() {
        if (!gdManager.isReady()) {
            openAd();
        } else if (!lessonModel.isNeedBuy()) {

            AppConfigModel moduleInfo = ServiceFactory.of($).appInfoApi().getConfig();
            if (moduleInfo == null || !moduleInfo.isReview()) {
                rlAdContainerBox.visible(View.GONE);
            }
        }


        if (lessonModel.isNeedBuy()) {
            // The price text comes from the lesson's consume-resource value, followed by a fixed
            // label.
            tvResource.text(lessonModel.getConsumeResource() + " 资源币解锁课程");
            llVip.click(new MQElement.MQOnClickListener() {
                @Override
                public void onClick(MQElement mqElement) {
                    ServiceFactory.of($).eventTracker().logEvent("102", "点击视频页面VIP充值");
                    CoinChangeActivity.open(LessonPlayerActivity.this);
                }
            });

            llResource.click(new MQElement.MQOnClickListener() {
                @Override
                public void onClick(MQElement mqElement) {
                    ServiceFactory.of($).eventTracker().logEvent("103", "点击视频页面解锁");
                    // 需要购买
                    if (lessonModel.isNeedBuy()) {
                        $.confirm("确定要消耗" + lessonModel.getConsumeResource() + "资源币解锁课程吗？"
                                , new MQAlert.MQOnClickListener() {
                                    @Override
                                    public void onClick() {
                                        // Nothing is requested unless checkLogin returns true.
                                        if (ServiceFactory.of($).accountManager().checkLogin()) {
                                            $.openLoading();

                                            ServiceFactory
                                                    .of($).
                                                    resourceApi().
                                                    loadMemberInfo(lessonModel.getId(), new ApiResultCallback() {
                                                        @Override
                                                        public void onResult(ApiResult result) {
                                                            // On success the page reloads without a spinner so
                                                            // the unlocked state redraws; the message is shown
                                                            // and the loading closed whether or not it
                                                            // succeeded.
                                                            if (result.isSuccess()) {
                                                                ServiceFactory.of($).eventTracker().logEvent("108", "成功消耗资源币解锁课程");
                                                                loadData(false);
                                                            }

                                                            $.toast(result.getMessage());
                                                            $.closeLoading();
                                                        }
                                                    });
                                        }
                                    }
                                }, new MQAlert.MQOnClickListener() {
                                    @Override
                                    public void onClick() {

                                    }
                                });
                    }
                }
            });

            showDownloadFile();

            rlLessonFooter.visible(View.VISIBLE);
            llResource.visible(View.VISIBLE);

        } else {
            // An exception while reading the extra file is printed and the footer keeps its
            // current visibility.
            try {

                if ($.util().str().isNotBlank(lessonModel.getExtend().getFile())) {
                    rlLessonFooter.visible(View.VISIBLE);
                    showDownloadFile();
                    llResource.visible(View.GONE);
                } else {
                    rlLessonFooter.visible(View.GONE);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    void updateOutline() {
        // Hands the lesson to the outline only when both the fragment and the lesson exist.
        if (lessonOutlineFragment != null) {

            if (lessonModel != null)
                lessonOutlineFragment.setLesson(lessonModel);
        }
    }

    /**
     * Disables previous only at session 0, item 0, and disables next only at the last item of the
     * last session. With 2 sessions whose second has 3 items, next turns off at (1, 2). It needs
     * videoPlayer to be set, so it must not run before onInit.
     */
    void updateSwitchPlayer() {

        $.util().log().debug(LessonPlayerActivity.class, "updateSwitchPlayer");
        if (lessonModel == null) return;

        if (currentSession == 0 && currentItem == 0) {
            videoPlayer.setHasPrevious(false);
            $.util().log().debug(LessonPlayerActivity.class, "setHasPrevious false");
        } else {
            videoPlayer.setHasPrevious(true);
            $.util().log().debug(LessonPlayerActivity.class, "setHasPrevious true");
        }

        if (currentSession == lessonModel.getSessions().size() - 1
                && currentItem == lessonModel.getSessions().get(currentSession).getItems().size() - 1) {
            videoPlayer.setHasNext(false);
            $.util().log().debug(LessonPlayerActivity.class, "setHasNext false");
        } else {
            videoPlayer.setHasNext(true);
            $.util().log().debug(LessonPlayerActivity.class, "setHasNext true");
        }
    }
}
