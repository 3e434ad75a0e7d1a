/*
 * Shows a contact screen for customer service. onInit sets the nav bar title, takes the customer
 * service API from ServiceFactory, and copies the QQ and WeChat contacts from the app config into
 * their labels when a config exists. Tapping either row hands off to contactByQQ or
 * contactByWechat.
 */
package com.valsanor.wuziqi.main.activity;

import com.valsanor.wuziqi.R;
import com.valsanor.wuziqi.api.ServiceFactory;
import com.valsanor.wuziqi.api2.CustomerServiceApi;
import com.valsanor.wuziqi.main.ProElement;
import com.valsanor.wuziqi.model.response.AppConfigModel;

import m.query.annotation.MQBindElement;
import m.query.main.MQElement;
import m.query.main.MQManager;

public class ServiceCustomerActivity extends BaseMainActivity {

    @MQBindElement(R.id.rl_action_connect_qqkefu)
    ProElement rl_action_connect_qqkefu;

    @MQBindElement(R.id.tv_qq)
    ProElement tv_qq;

    @MQBindElement(R.id.rl_action_weixin)
    ProElement rl_action_weixin;

    @MQBindElement(R.id.tv_weixin)
    ProElement tv_weixin;

    CustomerServiceApi customerServiceManager;

    /**
     * Needs a manager whose activity is a BaseActivity so that the animated start can be used.
     */
    public static void open(MQManager $) {
        $.getActivity(BaseActivity.class).startActivityAnimate(ServiceCustomerActivity.class);
    }

    @Override
    protected void onInit() {
        showNavBar("联系客服", true);

        customerServiceManager = ServiceFactory.of($).customerServiceApi();

        AppConfigModel config = ServiceFactory.of($).appInfoApi().getConfig();


        // With a null config both labels keep their layout text, but the rows are still clickable.
        if (config != null) {
            tv_qq.text(config.getServiceQQ());

            tv_weixin.text(config.getServiceWechat());
        }


        // Contact handling is left entirely to the customer service API, and this screen only
        // forwards the taps.
        rl_action_connect_qqkefu.click(new MQElement.MQOnClickListener() {
            @Override
            public void onClick(MQElement e) {
                customerServiceManager.contactByQQ();
            }
        });

        rl_action_weixin.click(new MQElement.MQOnClickListener() {
            @Override
            public void onClick(MQElement e) {
                customerServiceManager.contactByWechat();
            }
        });
    }

    @Override
    protected int onLayout() {
        return R.layout.activity_service_customer;
    }

}
