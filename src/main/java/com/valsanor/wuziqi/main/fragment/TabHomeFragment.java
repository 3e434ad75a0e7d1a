/*
 * Home tab fragment that sets the nav bar title with a shadow each time the tab becomes visible.
 * On init it configures a pull-down-only refresh view around the home content and reloads that
 * content once. Pulling down reloads the HomeContentView in content and stops the refresh
 * indicator 500 ms later. loadTopics requests one page through refreshManager and hands back the
 * result or the error with the refresh flag it was given.
 */
package com.valsanor.wuziqi.main.fragment;

import com.andview.refreshview.XRefreshView;
import com.valsanor.wuziqi.R;
import com.valsanor.wuziqi.api.ServiceFactory;
import com.valsanor.wuziqi.network.result.ApiResult;
import com.valsanor.wuziqi.network.callback.ApiResultCallback;
import com.valsanor.wuziqi.main.ProElement;
import com.valsanor.wuziqi.main.adapter.ArtcileListAdapter;
import com.valsanor.wuziqi.main.view.HomeContentView;
import com.valsanor.wuziqi.model.response.ArticleModel;

import java.util.List;

import m.query.annotation.MQBindElement;
import m.query.main.MQElement;
import m.query.manager.MQRefreshManager;
import m.query.utils.ThreadUtils;
import m.query.widget.refresh.MQRefreshViewHeader;

/**
 * 首页
 */
public class TabHomeFragment extends BaseTabFragment {

    @MQBindElement(R.id.rl_home_list)
    ProElement rl_home_list;
    @MQBindElement(R.id.content)
    ProElement content;

    /**
     * Supplies the page and page size for loadTopics and receives its results; loadTopics
     * dereferences it, so it must be set before that method runs.
     */
    MQRefreshManager<ArtcileListAdapter> refreshManager;

    @Override
    public int onLayout() {
        return R.layout.fragment_tab_home;
    }

    void initNav() {
        getBaseActivity().showNavBar("首页", false);
        getBaseActivity().getNavBar().showShadow();
    }

    void loadTopics(final boolean refresh) {
        // A refresh first reloads the header's HomeContentView, so the header and the first page
        // are fetched together; load-more leaves the header as it is.
        if (refresh)
            refreshManager.getAdapter().getHeaderElement().toView(HomeContentView.class).reload();
        ServiceFactory.of($).articleRepository().loadArticles(ArticleModel.HOME_LIST_ID, refreshManager.getPage(), refreshManager.getPageSize(), new ApiResultCallback() {
            @Override
            public void onResult(ApiResult result) {
                if (result.isSuccess()) {
                    List list = result.getData(List.class);
                    // The same refresh flag goes to both loadData and error, so the manager
                    // handles the response in the mode the request was made in.
                    refreshManager.loadData(refresh, list);
                } else {
                    refreshManager.error(refresh);
                }
            }
        });
    }

    @Override
    public void onUserVisible() {
        super.onUserVisible();
        initNav();
    }

    @Override
    public void onInit(MQElement element) {
        // 初始化加载
        XRefreshView rv = rl_home_list.toView(XRefreshView.class);
        rv.setCustomHeaderView(new MQRefreshViewHeader($.getContext()));
        rv.setPinnedContent(true);
        rv.setPinnedTime(500);
        // Only pull-down is enabled, so this view offers no pull-up load-more.
        rv.setEnableScrollPullUp(false);
        rv.setEnableScrollPullDown(true);
        rv.setXRefreshViewListener(new XRefreshView.SimpleXRefreshListener() {
            @Override
            public void onRefresh(boolean isPullDown) {
                super.onRefresh(isPullDown);
                content.toView(HomeContentView.class).reload();
                $.util().thread().delayed(500, new ThreadUtils.MQThreadDelayedListener() {
                    @Override
                    public void onFinish() {
                        rl_home_list.refreshStop();
                    }
                });
            }
        });
        content.toView(HomeContentView.class).reload();
    }

}
