/*
 * A vertical LinearLayout that builds its own content FrameLayout and CommonTabLayout. setItems
 * adds every tab's fragment to the content area once, in one transaction, and later switches only
 * hide one fragment and show another. currentIndex records the fragment that is shown. setItems
 * must come before setCurrentItem or any tab click, because both read tabItems. The listener can
 * veto a clicked tab and is told about every switch.
 */
package m.query.widget.tab;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.flyco.tablayout.CommonTabLayout;
import com.flyco.tablayout.listener.CustomTabEntity;
import com.flyco.tablayout.listener.OnTabSelectListener;

import java.util.ArrayList;
import java.util.List;

import m.query.main.MQElement;

/**
 * 标签栏加内容区：每个标签对应一个 fragment，显示在内容区里（切换时 hide/show）。
 * 标签栏默认在内容区下方，布局里写 android:gravity="top" 时在上方
 */
public class MQTabBarLayout extends LinearLayout {

    /**
     * The namespace used to read android:gravity straight from the AttributeSet.
     */
    private static final String ANDROID_NS = "http://schemas.android.com/apk/res/android";

    private final FrameLayout content;
    private final CommonTabLayout tabLayout;
    private List<MQTabBarItem> tabItems;
    private int currentIndex;
    private MQTabBarLayoutListener listener;

    public MQTabBarLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        content = new FrameLayout(context);
        // Fragment transactions need a container id. generateViewId gives each instance its own
        // id, so two tab bars in one activity do not share a container.
        content.setId(generateViewId());
        tabLayout = new CommonTabLayout(context);
        // A height of 0 with weight 1 lets the content take all the height the tab bar leaves.
        LayoutParams contentParams = new LayoutParams(LayoutParams.MATCH_PARENT, 0, 1);
        LayoutParams tabParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        // Only this XML constructor exists, so attrs is expected. A missing gravity reads as 0 and
        // puts the bar at the bottom. "top|center_horizontal", masked with VERTICAL_GRAVITY_MASK,
        // still equals TOP.
        int gravity = attrs.getAttributeIntValue(ANDROID_NS, "gravity", 0);
        if ((gravity & Gravity.VERTICAL_GRAVITY_MASK) == Gravity.TOP) {
            addView(tabLayout, tabParams);
            addView(content, contentParams);
        } else {
            addView(content, contentParams);
            addView(tabLayout, tabParams);
        }
        tabLayout.setOnTabSelectListener(new OnTabSelectListener() {
            @Override
            public void onTabSelect(int position) {
                // A veto puts the bar back on currentIndex and leaves the fragments untouched.
                if (listener != null && !listener.onSelectItem(position, tabItems.get(position))) {
                    tabLayout.setCurrentTab(currentIndex);
                    return;
                }
                setCurrentItem(position);
            }

            @Override
            public void onTabReselect(int position) {
            }
        });
    }

    private FragmentManager fragmentManager() {
        // Looked up on every call, not cached.
        return new MQElement(this).getActivity(FragmentActivity.class).getSupportFragmentManager();
    }

    /**
     * 设置标签（元素须为 {@link MQTabBarItem}），显示第一个。
     * 之后（当前消息处理完后）通知 listener，所以紧接着设置的 listener 也能收到 onSetItems
     */
    public void setItems(ArrayList<CustomTabEntity> items) {
        tabItems = new ArrayList<>();
        // Every item must be an MQTabBarItem, or the cast throws. The first fragment stays visible
        // and each later one is hidden in the same transaction. currentIndex is reset to 0 to
        // match.
        FragmentTransaction transaction = fragmentManager().beginTransaction();
        for (CustomTabEntity entity : items) {
            MQTabBarItem item = (MQTabBarItem) entity;
            transaction.add(content.getId(), item.getFragment());
            if (!tabItems.isEmpty()) {
                transaction.hide(item.getFragment());
            }
            tabItems.add(item);
        }
        // commitAllowingStateLoss does not throw if the activity has already saved its state, but
        // the change may then be lost when that state is restored.
        transaction.commitAllowingStateLoss();
        currentIndex = 0;
        tabLayout.setTabData(items);
        tabLayout.setCurrentTab(0);
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                // The listener and tabItems are read when the runnable runs. If setItems is called
                // twice before it runs, both posts report the newer list.
                if (listener != null) {
                    listener.onSetItems(tabItems);
                    listener.onSetItemsFinish(tabLayout);
                }
            }
        });
    }

    /**
     * 标签，setItems 之前为 null
     */
    public List<MQTabBarItem> getTabItems() {
        return tabItems;
    }

    /**
     * 切换到第 index 个标签与它的 fragment
     */
    public void setCurrentItem(int index) {
        // tabItems.get(index) is evaluated before commit, so an index out of range throws and
        // nothing is committed.
        fragmentManager().beginTransaction()
                .hide(tabItems.get(currentIndex).getFragment())
                .show(tabItems.get(index).getFragment())
                .commitAllowingStateLoss();
        currentIndex = index;
        // Keeps the bar in step when the switch comes from code; after a click the bar is already
        // on index.
        tabLayout.setCurrentTab(index);
        if (listener != null) {
            // Fires for switches made by code and by clicks, but not for the tab 0 that setItems
            // shows first.
            listener.onSelectedItem(index, tabItems.get(index));
        }
    }

    public void setTabBarLayoutListener(MQTabBarLayoutListener listener) {
        this.listener = listener;
    }

    /**
     * 一个标签：标题、选中/未选中图标和显示的 fragment
     */
    public static class MQTabBarItem implements CustomTabEntity {
        private final String title;
        private final int selectedIcon;
        private final int unselectedIcon;
        private final Fragment fragment;

        public MQTabBarItem(String title, int selectedIcon, int unselectedIcon, Fragment fragment) {
            this.title = title;
            this.selectedIcon = selectedIcon;
            this.unselectedIcon = unselectedIcon;
            this.fragment = fragment;
        }

        @Override
        public String getTabTitle() {
            return title;
        }

        @Override
        public int getTabSelectedIcon() {
            return selectedIcon;
        }

        @Override
        public int getTabUnselectedIcon() {
            return unselectedIcon;
        }

        public Fragment getFragment() {
            return fragment;
        }
    }

    public interface MQTabBarLayoutListener {
        /**
         * setItems 之后
         */
        void onSetItems(List<MQTabBarItem> items);

        /**
         * 点击标签时，返回 false 则不切换
         */
        boolean onSelectItem(int index, MQTabBarItem item);

        /**
         * 切换之后
         */
        void onSelectedItem(int index, MQTabBarItem item);

        /**
         * onSetItems 之后，标签已建好
         */
        void onSetItemsFinish(CommonTabLayout tabLayout);
    }
}
