/*
 * Shows a paged list of one content type, optionally limited to a category id, read from the
 * intent extras that open writes. onInit sets the title and the adapter's display mode, then
 * creates an MQRefreshManager whose refresh and load-more callbacks both go through load, and
 * starts the first page with the global loading box. load asks the article repository for the
 * refresh manager's current page and hands the rows back to the manager. On a refresh it also
 * switches between the list and the empty text.
 */
package com.valsanor.wuziqi.main.activity;

import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;

import com.valsanor.wuziqi.R;
import com.valsanor.wuziqi.api.ServiceFactory;
import com.valsanor.wuziqi.main.ProElement;
import com.valsanor.wuziqi.main.adapter.ArtcileListAdapter;
import com.valsanor.wuziqi.model.response.ArticleModel;
import com.valsanor.wuziqi.network.callback.ApiResultCallback;
import com.valsanor.wuziqi.network.result.ApiResult;

import java.util.List;

import m.query.annotation.MQBindElement;
import m.query.manager.MQRefreshManager;

/**
 * 一个分类下某种类型（ArticleModel.TYPE_*，-1 为全部类型）内容的分页列表，和 CategoryListFragment 一样加载
 */
public class ArticleListActivity extends BaseMainActivity {

    /**
     * Intent extra keys written by open and read back in onInit, getType and load.
     */
    private static final String KEY_TITLE = "KEY_TITLE";
    private static final String KEY_TYPE = "KEY_TYPE";
    private static final String KEY_ID = "KEY_ID";

    @MQBindElement(R.id.tv_empty)
    ProElement tvEmpty;
    @MQBindElement(R.id.rl_main)
    ProElement rlMain;
    @MQBindElement(R.id.rv_main)
    ProElement rvMain;

    /**
     * Page size given to the refresh manager; load reads it back through
     * refreshManager.getPageSize().
     */
    int pagesize = 10;
    MQRefreshManager<ArtcileListAdapter> refreshManager;

    /**
     * 不限分类的某种类型内容
     */
    public static void open(BaseActivity activity, int type) {
        // A null title makes onInit build one from the type name, and the empty id is what
        // loadArticlesByType receives as the category.
        open(activity, null, type, "");
    }

    public static void open(BaseActivity activity, String title, int type, String id) {
        Intent intent = new Intent(activity, ArticleListActivity.class);
        intent.putExtra(KEY_TITLE, title);
        intent.putExtra(KEY_TYPE, type);
        intent.putExtra(KEY_ID, id);
        activity.startActivityAnimate(intent);
    }

    int getType() {
        // Falls back to TYPE_ALL when the extra is missing.
        return getIntent().getIntExtra(KEY_TYPE, ArticleModel.TYPE_ALL);
    }

    @Override
    protected int onLayout() {
        // Reuses the collection layout because it has the tv_empty, rl_main and rv_main views the
        // binder looks up.
        return R.layout.activity_collection;
    }

    @Override
    protected void onInit() {
        String title = getIntent().getStringExtra(KEY_TITLE);
        // With a null title the bar reads 全部 followed by the type's name.
        showNavBar(title != null ? title : "全部" + ArticleModel.getTypeName(getType()), true);
        tvEmpty.text("暂无内容");

        rvMain.toRecycleView().setLayoutManager(new LinearLayoutManager(this));
        // Pull-to-refresh and load-more pass loading=false, so only the first load from onInit
        // opens the global loading box.
        refreshManager = $.createRefreshManager(ArtcileListAdapter.class, rvMain, pagesize, new MQRefreshManager.MQRefreshListener() {
            @Override
            public void onLoadMore(MQRefreshManager manager) {
                load(false, false);
            }

            @Override
            public void onRefresh(MQRefreshManager manager) {
                load(false, true);
            }
        });

        // 单一类型时不必每行标类型；点击统计按类型记
        int type = getType();
        // Tags are always hidden here; the per-row type label shows only when the list mixes all
        // types.
        refreshManager.getAdapter().setHideTag(true);
        refreshManager.getAdapter().setHideType(type != ArticleModel.TYPE_ALL);
        // Lesson and file get their own adapter modes; every other value, TYPE_ALL included, uses
        // the article mode.
        if (type == ArticleModel.TYPE_LESSON) {
            refreshManager.getAdapter().setType(ArtcileListAdapter.TypeLesson);
        } else if (type == ArticleModel.TYPE_FILE) {
            refreshManager.getAdapter().setType(ArtcileListAdapter.TypeFile);
        } else {
            refreshManager.getAdapter().setType(ArtcileListAdapter.TypeArticle);
        }

        // First page: open the loading box and treat the result as a refresh so the empty state
        // gets decided.
        load(true, true);
    }

    /**
     * loading controls the global loading box; refresh makes the refresh manager replace rather
     * than append, and it is the only case that toggles the empty view or shows the error text.
     */
    void load(final boolean loading, final boolean refresh) {
        if (loading) {
            $.openLoading();
        }

        // Page and size come from the refresh manager, which keeps track of which page to ask for
        // next.
        ServiceFactory.of($).articleRepository().loadArticlesByType(getIntent().getStringExtra(KEY_ID), getType(), refreshManager.getPage(), refreshManager.getPageSize(), new ApiResultCallback() {
            @Override
            public void onResult(ApiResult result) {
                // Closed before the destroyed check so the shared loading box is not left open
                // after the page has gone away.
                if (loading) {
                    $.closeLoading();
                }
                // 页面销毁后绑定的字段已清空
                if (isDestroyed()) {
                    return;
                }

                if (result.isSuccess()) {
                    // Read as a raw List and used as ArticleModel rows; on a refresh a null list
                    // counts as empty.
                    List<ArticleModel> articles = result.getData(List.class);
                    if (refresh) {
                        // Only a refresh decides emptiness; an empty load-more page leaves the
                        // existing list showing.
                        boolean empty = articles == null || articles.size() == 0;
                        rlMain.visible(empty ? View.GONE : View.VISIBLE);
                        tvEmpty.visible(empty ? View.VISIBLE : View.GONE);
                    }
                    refreshManager.loadData(refresh, articles);
                } else if (refresh) {
                    rlMain.visible(View.GONE);
                    tvEmpty.visible(View.VISIBLE);
                    String msg = result.getMessage();
                    tvEmpty.text($.util().str().isBlank(msg) ? "加载失败，请稍后再试" : msg);
                    refreshManager.error(true);
                } else {
                    // A failed load-more keeps the current rows and only reports the error to the
                    // refresh manager.
                    refreshManager.error(false);
                }
            }
        });
    }
}
