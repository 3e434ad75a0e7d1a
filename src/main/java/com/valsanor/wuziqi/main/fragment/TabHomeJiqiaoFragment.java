/*
 * Tips tab that shows articles as a swipeable card stack with share and collect buttons. onInit
 * builds the CardStackLayoutManager first, opens a loading indicator and fetches every article of
 * the tips list. The first successful response creates the adapter and later ones append to it;
 * the container becomes visible only after a success. Each swipe resets the collect icon and
 * fetches again when three cards remain. Both buttons act on the card at manager.getTopPosition(),
 * so they depend on the adapter and manager that the load and the layout setup create.
 */
package com.valsanor.wuziqi.main.fragment;

import android.view.View;

import com.valsanor.wuziqi.R;
import com.valsanor.wuziqi.api.ServiceFactory;
import com.valsanor.wuziqi.network.result.ApiResult;
import com.valsanor.wuziqi.network.callback.ApiResultCallback;
import com.valsanor.wuziqi.api2.CollectionRepository;
import com.valsanor.wuziqi.main.ProElement;
import com.valsanor.wuziqi.main.adapter.JiqiaoAdapter;
import com.valsanor.wuziqi.model.response.ArticleModel;
import com.yuyakaido.android.cardstackview.CardStackLayoutManager;
import com.yuyakaido.android.cardstackview.CardStackView;

import java.util.List;

import m.query.annotation.MQBindElement;
import m.query.main.MQElement;

/**
 * 攻略技巧 使用 CardStackView
 */
public class TabHomeJiqiaoFragment extends BaseFragment {

    @MQBindElement(R.id.cv_main)
    ProElement cv_main;
    @MQBindElement(R.id.iv_share)
    ProElement iv_share;
    @MQBindElement(R.id.iv_collection)
    ProElement iv_collection;
    @MQBindElement(R.id.rl_jiqiao_box)
    ProElement rl_jiqiao_box;

    /**
     * Null until the first successful load; the swipe and click handlers check for null, so they
     * do nothing before data arrives.
     */
    JiqiaoAdapter jiqiaoAdapter;

    /**
     * Assigned in onInit from collectionRepository and used only for adding collections.
     */
    CollectionRepository collectionManager ;

    @Override
    public int onLayout() {
        return R.layout.fragment_tab_jiqiao;
    }

    void initNav() {
        getBaseActivity().showNavBar($.stringResId(R.string.jiqiao_title), false);
        getBaseActivity().getNavBar().hideShadow();
    }

    @Override
    public void onUserVisible() {
        super.onUserVisible();
        initNav();
    }

    /**
     * Created in initCardLayoutManager; its top position identifies the current card for share and
     * collect.
     */
    private CardStackLayoutManager manager;

    /**
     * 初始化卡片视图
     */
    private void initCardLayoutManager() {
        manager = new CardStackLayoutManager(getContext(), new com.yuyakaido.android.cardstackview.CardStackListener() {
            @Override
            public void onCardDragging(com.yuyakaido.android.cardstackview.Direction d, float ratio) {

            }

            @Override
            public void onCardSwiped(com.yuyakaido.android.cardstackview.Direction direction) {
                // A new card is now on top, so the icon goes back to the uncollected image; it
                // changes to the collected image only after a successful addCollection.
                iv_collection.image(R.mipmap.icon_jiqiao_collection);
                 // 剩余三张卡片时加载更多
                if (jiqiaoAdapter != null) {
                    // With getTopPosition() + 1 as the position, more cards load when exactly 3 remain. For
                    // example, with 10 items this fires when getTopPosition() returns 6. The check is ==, not
                    // <=, so it fires once per threshold crossing.
                    int count = jiqiaoAdapter.getItemCount();
                    int position = manager.getTopPosition() + 1;
                    if (count - position == 3) {
                        $.util().log().debug(TabHomeJiqiaoFragment.class, "initCard ");
                        initCard();
                    }
                }
                
            }

            @Override
            public void onCardRewound() {}

            @Override
            public void onCardCanceled() {

            }
        });
        // Three cards show at once, stacked from the bottom, and each card further back is offset
        // and scaled down. A max degree of 0 keeps cards from rotating while dragged, and FREEDOM
        // with both scroll directions enabled lets a card be swiped any way.
        manager.setVisibleCount(3);
        manager.setTranslationInterval(6.0f);
        manager.setScaleInterval(0.95f);
        manager.setSwipeThreshold(0.3f);
        manager.setMaxDegree(0.0f);
        manager.setStackFrom(com.yuyakaido.android.cardstackview.StackFrom.Bottom);
        manager.setDirections(com.yuyakaido.android.cardstackview.Direction.FREEDOM);
        manager.setCanScrollHorizontal(true);
        manager.setCanScrollVertical(true);
        cv_main.toView(CardStackView.class).setLayoutManager(manager);
    }

    private void initCard() {
        ServiceFactory.of($).articleRepository().loadAllArticles(ArticleModel.JIQIAO_LIST_ID, new ApiResultCallback() {
            @Override
            public void onResult(ApiResult result) {
                // The loading indicator closes on every response, success or failure, so a failed
                // first load still removes it but leaves the container hidden.
                $.closeLoading();
                if (result.isSuccess()) {
                    List list = result.getData(List.class);
                    // The first success creates the adapter and attaches it to the card view;
                    // later calls from onCardSwiped append the returned list to the existing cards
                    // instead.
                    if (jiqiaoAdapter == null) {
                        jiqiaoAdapter = new JiqiaoAdapter($.getContext(), list);
                        cv_main.toView(CardStackView.class).setAdapter(jiqiaoAdapter);
                    } else {
                        jiqiaoAdapter.addDatas(list);
                        jiqiaoAdapter.notifyDataSetChanged();
                        $.util().log().debug(TabHomeJiqiaoFragment.class, "addDatas");
                    }
                    rl_jiqiao_box.visible(View.VISIBLE);
                }
            }
        });
    }

    @Override
    public void onInit(MQElement element) {
        // 初始化管理者
        collectionManager = ServiceFactory.of($).collectionRepository();
        initNav();
        // The layout manager is set before initCard, so it is in place when the callback attaches
        // the adapter, and manager is already non-null for the swipe check.
        initCardLayoutManager();// 先初始化视图
        // 加载数据
        getBaseActivity().openLoading();
        initCard();
        // 分享
        iv_share.click(new MQElement.MQOnClickListener() {
            @Override
            public void onClick(MQElement element) {
                if (jiqiaoAdapter != null && manager != null) {
                    // Shares the card that is currently on top; a null item from getItem skips the
                    // call, and the share result is ignored.
                    int position = manager.getTopPosition();
                    final ArticleModel curr = jiqiaoAdapter.getItem(position);
                    if (curr != null) {
                        ServiceFactory.of($).shareApi().shareArticle(curr, new ApiResultCallback() {
                            @Override
                            public void onResult(ApiResult result) {}
                        });
                    }
                }
            }
        });
        // 收藏
        iv_collection.click(new MQElement.MQOnClickListener() {
            @Override
            public void onClick(MQElement element) {
                if (jiqiaoAdapter != null && manager != null) {
                    int position = manager.getTopPosition();
                    final ArticleModel curr = jiqiaoAdapter.getItem(position);
                    if (curr != null) {
                    // 发送访问日志
                        ServiceFactory.of($).eventTracker().logEvent("301","点击攻略页面收藏" );
                        collectionManager.addCollection(curr, new ApiResultCallback() {

                            @Override
                            public void onResult(ApiResult result) {
                                if (result.isSuccess()) {
                                    // The model is marked collected and the icon swapped only on
                                    // success; a failed request leaves both unchanged and shows no
                                    // message.
                                    curr.setCollected(true);
                                    iv_collection.image(R.mipmap.icon_jiqiao_collection_yes);
                                    $.toast("技巧收藏成功");
                                }
                            }
                        });

                    }
                }
            }
        });
       
    }

}
