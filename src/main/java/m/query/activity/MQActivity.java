/*
 * Base activity whose manager is bound to the activity itself. Results and permission answers go
 * to the system first and then to one registered listener of each kind, and the bound fields are
 * released in onDestroy.
 */
package m.query.activity;

import android.content.Intent;
import android.support.v4.app.FragmentActivity;

import m.query.main.MQManager;
import m.query.manager.MQBinderManager;

/**
 * activity 基类：提供 $，把 onActivityResult / onRequestPermissionsResult 转给注册的监听
 */
public class MQActivity extends FragmentActivity {

    /**
     * Initialized together with the instance, so the manager's context is this activity.
     */
    protected MQManager $ = new MQManager(this);

    /**
     * Only one listener of each kind is kept; a later set replaces the earlier one.
     */
    private MQOnActivityResult activityResult;

    private MQOnActivityRequestPermissionsResult requestPermissionsResult;

    /** 由 $.activityAnimateType 设置，供打开下一个页面时选择动画，0 为默认 */
    private int activityAnimateType;

    public void setActivityResult(MQOnActivityResult listener) {
        this.activityResult = listener;
    }

    public void setActivityRequestPermissionsResult(MQOnActivityRequestPermissionsResult listener) {
        this.requestPermissionsResult = listener;
    }

    public int getActivityAnimateType() {
        return activityAnimateType;
    }

    public void setActivityAnimateType(int type) {
        this.activityAnimateType = type;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // super runs first so fragments still receive their results before the listener is called.
        super.onActivityResult(requestCode, resultCode, data);
        if (activityResult != null) {
            activityResult.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestPermissionsResult != null) {
            requestPermissionsResult.onActivityRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    /**
     * 销毁时解除绑定，绑定的字段变为 null
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Runs after super.onDestroy, so the fields are cleared only once the activity's own
        // teardown is done.
        MQBinderManager.unBind(this);
    }

    public interface MQOnActivityResult {
        void onActivityResult(int requestCode, int resultCode, Intent data);
    }

    public interface MQOnActivityRequestPermissionsResult {
        void onActivityRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults);
    }
}
