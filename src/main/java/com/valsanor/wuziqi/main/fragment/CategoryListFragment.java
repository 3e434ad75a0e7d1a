/*
 * Shows a paged list of articles for one category. instance stores the category id in the fragment
 * arguments. onInit reads the id back, falls back to a fixed category when it is 0, sets a
 * vertical layout on the RecyclerView, and creates a refresh manager with page size 10.
 * Pull-to-refresh and load-more both call load without the blocking spinner. The first load shows
 * the spinner and counts as a refresh. load asks the refresh manager for the page and page size,
 * then passes the result to loadData or error along with the same refresh flag.
 */
package com.valsanor.wuziqi.main.fragment;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;

import com.valsanor.wuziqi.R;
import com.valsanor.wuziqi.api.ServiceFactory;
import com.valsanor.wuziqi.api2.ArticleRepository;
import com.valsanor.wuziqi.network.result.ApiResult;
import com.valsanor.wuziqi.network.callback.ApiResultCallback;
import com.valsanor.wuziqi.main.ProElement;
import com.valsanor.wuziqi.main.adapter.ArtcileListAdapter;
import com.valsanor.wuziqi.model.response.ArticleModel;

import java.util.List;

import m.query.annotation.MQBindElement;
import m.query.main.MQElement;
import m.query.manager.MQRefreshManager;

public class CategoryListFragment extends BaseTabFragment {


  @MQBindElement(R.id.rv_list)
  ProElement rvList;
  /**
   * Handed to createRefreshManager; load reads the size back through getPageSize rather than using
   * this field.
   */
  int pagesize = 10;
  int categoryId;

  ArticleRepository articleManager;

  /**
   * Factory that sets categoryId and keeps it in the arguments Bundle, so a fragment that the
   * system recreates reads it back in onInit.
   */
  public static CategoryListFragment instance(int categoryId) {
    CategoryListFragment fragment = new CategoryListFragment();
    fragment.categoryId = categoryId;
    Bundle args = new Bundle();
    args.putInt("categoryId", categoryId);
    fragment.setArguments(args);
    return fragment;
  }

  MQRefreshManager<ArtcileListAdapter> refreshManager;

  /**
   * loading controls the blocking spinner; refresh tells the refresh manager whether the result
   * comes from a refresh or from loading the next page.
   */
  void load(final boolean loading, final boolean refresh) {

    if (loading) {
      $.openLoading();
    }

    // The id becomes a String by concatenation, so 12 is sent as "12".
    articleManager.loadArticlesByType(""+categoryId, ArticleModel.TYPE_ALL, refreshManager.getPage(), refreshManager.getPageSize(), new ApiResultCallback() {
      @Override
      public void onResult(ApiResult result) {
        // The spinner is closed before the success check, so it is closed on failure too.
        if (loading) {
          $.closeLoading();
        }

        if (result.isSuccess()) {
          List articles = result.getData(List.class);
          refreshManager.loadData(refresh, articles);
        } else {
          refreshManager.error(refresh);
        }
      }
    });



  }

  @Override
  public int onLayout() {
    return R.layout.fragment_category_list;
  }

  @Override
  public void onInit(MQElement element) {

    // Arguments are null when the fragment was made with the plain constructor; the field then
    // keeps its current value.
    if (getArguments() != null) {
      categoryId = getArguments().getInt("categoryId");
    }
    // 0 is both the int default and getInt's result for a missing key, so a plain constructor or
    // instance(0) both fall back to CATE_ID_PS.
    if (categoryId == 0) {
      categoryId = Integer.parseInt(ArticleModel.CATE_ID_PS);
    }

    articleManager = ServiceFactory.of($).articleRepository();

    //设置列表
    LinearLayoutManager layoutManager = new LinearLayoutManager($.getContext());
    rvList.toRecycleView().setLayoutManager(layoutManager);

    //加载刷新管理器
    refreshManager = $.createRefreshManager(ArtcileListAdapter.class, rvList, pagesize,
        new MQRefreshManager.MQRefreshListener() {
          @Override
          public void onLoadMore(MQRefreshManager refreshManager) {
            load(false, false);
          }

          @Override
          public void onRefresh(MQRefreshManager refreshManager) {
            load(false, true);
          }
        });

    //隐藏类型与标签
    refreshManager.getAdapter().setHideType(true);
    refreshManager.getAdapter().setHideTag(true);

    // The first load shows the spinner and is treated as a refresh.
    load(true, true);
  }
}
