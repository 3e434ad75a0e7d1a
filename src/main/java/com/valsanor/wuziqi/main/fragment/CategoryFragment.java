/*
 * A tab screen that shows the subcategories of a fixed navigation category as tabs over a pager,
 * with one CategoryListFragment per tab. onInit gets the article repository, starts the
 * subcategory request and sets the nav bar title. On success, the callback builds the tab names
 * and the page fragments in the same order, gives both to the pager starting at index 0, and then
 * links the SlidingTabLayout to it. On failure it shows the server's message as a toast.
 */
package com.valsanor.wuziqi.main.fragment;

import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;

import com.flyco.tablayout.SlidingTabLayout;
import com.valsanor.wuziqi.R;
import com.valsanor.wuziqi.api.ServiceFactory;
import com.valsanor.wuziqi.api2.ArticleRepository;
import com.valsanor.wuziqi.network.result.ApiResult;
import com.valsanor.wuziqi.network.callback.ApiResultCallback;
import com.valsanor.wuziqi.main.ProElement;
import com.valsanor.wuziqi.model.response.CategoryModel;
import com.valsanor.wuziqi.model.response.ArticleModel;

import java.util.ArrayList;
import java.util.List;

import m.query.annotation.MQBindElement;
import m.query.main.MQElement;
import m.query.widget.base.MQFragmentScrollable;

public class CategoryFragment extends BaseTabFragment {


  private List<Fragment> mFragments = new ArrayList<>();

  @MQBindElement(R.id.tl_main)
  ProElement tlMain;
  @MQBindElement(R.id.vp_main)
  ProElement vpMain;

  ArticleRepository articleManager;

  MyFragment myFragment;

  private List<CategoryModel> mCategorys;


  void initNav() {
    getBaseActivity().showNavBar("PS做图教程", false);

    getBaseActivity().getNavBar().hideShadow();
  }

  void loadCategorys() {

    $.openLoading();

    // The category id constant is a String, so it is parsed here; parseInt throws
    // NumberFormatException if it is not numeric.
    articleManager.loadSubCategories(Integer.parseInt(ArticleModel.CATE_ID_PS_NAV), new ApiResultCallback() {
      @Override
      public void onResult(ApiResult result) {
        // The loading spinner is closed before the success check, so it also closes on failure.
        $.closeLoading();
        if (result.isSuccess()) {
          // The raw List is read as CategoryModel items by the loop below.
          mCategorys = result.getData(List.class);
          List<String> names = new ArrayList<>();
          // names and mFragments are filled together, so tab i is labelled with the name of the
          // category shown on page i.
          for (CategoryModel model : mCategorys) {
            names.add(model.getName());
            mFragments.add(CategoryListFragment.instance(model.getId()));
          }
          vpMain.toView(MQFragmentScrollable.class).setFragments(mFragments, names, 0);

          //绑定 tablayout 与 viewpager
          tlMain.toView(SlidingTabLayout.class)
              .setViewPager(vpMain.toView(ViewPager.class));

        }else{
          $.toast(result.getMessage());
        }
      }
    });


  }


  @Override
  public int onLayout() {
    return R.layout.fragment_category;
  }

  @Override
  public void onInit(MQElement element) {
    articleManager = ServiceFactory.of($).articleRepository();
    loadCategorys();

    // initNav runs right after the request starts, so the title shows while the subcategories are
    // still loading.
    initNav();
  }

  @Override
  public void onUserVisible() {
    super.onUserVisible();

    // The nav bar belongs to the host activity, so its title and hidden shadow are set again each
    // time this tab becomes visible.
    initNav();
  }
}
