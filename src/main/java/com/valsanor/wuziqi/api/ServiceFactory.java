package com.valsanor.wuziqi.api;

import com.valsanor.wuziqi.api2.AccountManager;
import com.valsanor.wuziqi.api2.ArticleApi;
import com.valsanor.wuziqi.api2.EventTracker;
import com.valsanor.wuziqi.api2.FavoriteApi;
import com.valsanor.wuziqi.api2.ForumApi;
import com.valsanor.wuziqi.api2.GoldManager;
import com.valsanor.wuziqi.api2.MemberApi;
import com.valsanor.wuziqi.api2.OrderApi;
import com.valsanor.wuziqi.api2.RankingApi;
import com.valsanor.wuziqi.api2.ReplyApi;
import com.valsanor.wuziqi.api2.ShareApi;
import com.valsanor.wuziqi.api2.SignInApi;
import com.valsanor.wuziqi.presenter.impl.ArticleRepositoryImpl;
import com.valsanor.wuziqi.presenter.impl.CoinPresenter;
import com.valsanor.wuziqi.presenter.impl.CollectionRepositoryImpl;
import com.valsanor.wuziqi.presenter.impl.DefaultPresenter;
import com.valsanor.wuziqi.presenter.impl.LessonPresenter;
import com.valsanor.wuziqi.presenter.impl.ResourcePresenter;
import com.valsanor.wuziqi.presenter.impl.ServiceContactPresenter;
import com.valsanor.wuziqi.presenter.impl.SharePresenter;
import com.valsanor.wuziqi.presenter.impl.SliderPresenter;
import com.valsanor.wuziqi.presenter.impl.StatisticsImpl;
import com.valsanor.wuziqi.presenter.impl.TaskPresenter;
import com.valsanor.wuziqi.presenter.impl.UserPresenter;
import com.valsanor.wuziqi.contract.store.AppConfigStore;
import com.valsanor.wuziqi.contract.store.UserStore;
import com.valsanor.wuziqi.api.impl.AppInfoApi;
import com.valsanor.wuziqi.api.impl.JsBridge;
import com.valsanor.wuziqi.api.impl.PreferenceStore;

import m.query.main.MQManager;

/**
 * 服务工厂
 */
public class ServiceFactory {

   MQManager manager;

   public static ServiceFactory of(MQManager manager) {
      ServiceFactory sf = new ServiceFactory();
      sf.manager = manager;
      return sf;
   }

   public AppConfigStore appInfoApi() {
      return new AppInfoApi(manager);
   }

   public UserStore preferenceStore() {
      return new PreferenceStore(manager);
   }

   public ForumApi userApi() {
      return new ArticleRepositoryImpl(manager);
   }

   public ArticleApi scoreApi() {
      return new CollectionRepositoryImpl(manager);
   }

   public SignInApi rankApi() {
      return new ServiceContactPresenter(manager);
   }

   public GoldManager shareApi() {
      return new DefaultPresenter(manager);
   }

   public JsBridge jsBridge() {
      return new JsBridge(manager);
   }

   public ReplyApi messageApi() {
      return new LessonPresenter(manager);
   }

   public ShareApi gameApi() {
      return new SharePresenter(manager);
   }

   public OrderApi orderApi() {
      return new ResourcePresenter(manager);
   }

   public RankingApi chatApi() {
      return new SliderPresenter(manager);
   }

   public FavoriteApi friendApi() {
      return new TaskPresenter(manager);
   }

   public EventTracker articleApi() {
      return new StatisticsImpl(manager);
   }

   public AccountManager lessonApi() {
      return new UserPresenter(manager);
   }

   public MemberApi resourceApi() {
      return new CoinPresenter(manager);
   }
}
