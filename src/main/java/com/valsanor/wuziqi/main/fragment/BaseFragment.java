/*
 * Base for lazy-loading fragments. When the fragment's element is created, it asks the subclass
 * for its layout and animation flag. Once that main element is ready, it binds the annotated
 * fields against the inflated view and then calls onInit. The three visibility callbacks only pass
 * through to MQLazyFragment. getBaseActivity gives subclasses the host activity as a
 * BaseMainActivity.
 */
package com.valsanor.wuziqi.main.fragment;

import android.support.v4.app.FragmentActivity;

import com.valsanor.wuziqi.main.activity.BaseMainActivity;

import m.query.fragment.MQLazyFragment;
import m.query.main.MQElement;

public abstract class BaseFragment extends MQLazyFragment
{
    public abstract int onLayout();

    public abstract void onInit(MQElement element);

    /**
     * @return 动画效果
     */
    public boolean onAnimated()
    {
        return false;
    }

    @Override
    protected void onCreateElement()
    {
        // onLayout and onAnimated are read here, each time an element is created.
        super.onCreateElement();
        setMainElement(
                onLayout(),
                onAnimated(),
                new MQLazyFragmentSetElementListener()
                {
                    @Override
                    public void onFinish(MQElement element)
                    {
                        // Fields are bound before onInit, so subclasses can use their bound
                        // ProElements inside onInit.
                        $.binder(element.toView(), BaseFragment.this);
                        onInit(element);
                    }
                });
    }

    @Override
    public void onFirstUserVisible()
    {
        super.onFirstUserVisible();
    }

    @Override
    public void onUserVisible()
    {
        super.onUserVisible();
    }

    @Override
    public void onUserInvisible()
    {
        super.onUserInvisible();
    }

    /**
     * instanceof is false for null, so this returns null both when the host is a different
     * activity type and when getActivity() returns null.
     */
    public BaseMainActivity getBaseActivity()
    {
        FragmentActivity fragmentActivity = getActivity();
        if (fragmentActivity instanceof BaseMainActivity)
        {
            return (BaseMainActivity) fragmentActivity;
        }
        return null;
    }
}
