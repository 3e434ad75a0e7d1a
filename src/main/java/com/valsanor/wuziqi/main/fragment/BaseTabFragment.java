/*
 * Tab fragment base that asks the host activity to run confirmGoAppStoreRating each time
 * onUserVisible fires.
 */
package com.valsanor.wuziqi.main.fragment;

public abstract class BaseTabFragment extends BaseFragment
{
    @Override
    public void onUserVisible()
    {
        super.onUserVisible();

        getBaseActivity().confirmGoAppStoreRating();

    }
}
