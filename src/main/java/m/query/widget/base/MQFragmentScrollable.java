/*
 * A ViewPager whose pages come from a list of fragments and a parallel list of titles.
 * setFragments replaces the adapter and then jumps to the given page.
 */
package m.query.widget.base;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;

import java.util.List;

import m.query.main.MQElement;

/**
 * 左右滑动切换 fragment 的 ViewPager
 */
public class MQFragmentScrollable extends ViewPager {

    public MQFragmentScrollable(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * 设置各页（页 i 为 fragments[i]，标题 titles[i]，fragment 由所在 activity 的 FragmentManager 管理）并显示第 index 页
     */
    public void setFragments(final List<Fragment> fragments, final List<String> titles, int index) {
        // The fragment manager comes from the FragmentActivity that MQElement finds for this view,
        // so the pages belong to that activity's manager and not to a parent fragment.
        FragmentActivity activity = new MQElement(this).getActivity(FragmentActivity.class);
        setAdapter(new FragmentPagerAdapter(activity.getSupportFragmentManager()) {
            @Override
            public Fragment getItem(int position) {
                // The lists are kept by reference, so the adapter reads whatever they hold at the
                // moment it asks.
                return fragments.get(position);
            }

            @Override
            public int getCount() {
                // The page count comes from fragments alone, so titles needs an entry for every
                // position or getPageTitle throws.
                return fragments.size();
            }

            @Override
            public CharSequence getPageTitle(int position) {
                return titles.get(position);
            }
        });
        setCurrentItem(index);
    }
}
