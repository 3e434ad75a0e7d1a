/*
 * Builds the app's service and repository implementations, each bound to the MQManager given to
 * of(). Both of() and every accessor create a new object on each call, and nothing is cached here.
 * State that must outlive a call, such as AppInfoApi's config, therefore lives in static fields of
 * the implementations. Callers pick a service by its return type, and several accessors return an
 * interface backed by a presenter class.
 */
package com.valsanor.wuziqi.api;

import com.valsanor.wuziqi.api2.AccountManager;
import com.valsanor.wuziqi.api2.CollectionRepository;
import com.valsanor.wuziqi.api2.EventTracker;
import com.valsanor.wuziqi.api2.TaskApi;
import com.valsanor.wuziqi.api2.ArticleRepository;
import com.valsanor.wuziqi.api2.GoldManager;
import com.valsanor.wuziqi.api2.MemberApi;
import com.valsanor.wuziqi.api2.ResourceApi;
import com.valsanor.wuziqi.api2.SliderApi;
import com.valsanor.wuziqi.api2.LessonApi;
import com.valsanor.wuziqi.api2.ShareApi;
import com.valsanor.wuziqi.api2.CustomerServiceApi;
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

   /**
    * Package-private and set only by of(); a factory created with new directly has null here and
    * passes that null to every service.
    */
   MQManager manager;

   /**
    * Cheap to call repeatedly; BaseApi.request calls it on every request.
    */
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

   public ArticleRepository articleRepository() {
      return new ArticleRepositoryImpl(manager);
   }

   public CollectionRepository collectionRepository() {
      return new CollectionRepositoryImpl(manager);
   }

   public CustomerServiceApi customerServiceApi() {
      return new ServiceContactPresenter(manager);
   }

   public GoldManager goldManager() {
      return new DefaultPresenter(manager);
   }

   public JsBridge jsBridge() {
      return new JsBridge(manager);
   }

   public LessonApi lessonApi() {
      return new LessonPresenter(manager);
   }

   public ShareApi shareApi() {
      return new SharePresenter(manager);
   }

   /**
    * Returns the ResourceApi implementation, while resourceApi() below returns MemberApi, so pick
    * the accessor by the type needed.
    */
   public ResourceApi orderApi() {
      return new ResourcePresenter(manager);
   }

   public SliderApi sliderApi() {
      return new SliderPresenter(manager);
   }

   public TaskApi taskApi() {
      return new TaskPresenter(manager);
   }

   public EventTracker eventTracker() {
      return new StatisticsImpl(manager);
   }

   /**
    * BaseApi.request uses this accessor for the auth step before each request.
    */
   public AccountManager accountManager() {
      return new UserPresenter(manager);
   }

   public MemberApi resourceApi() {
      return new CoinPresenter(manager);
   }
}
