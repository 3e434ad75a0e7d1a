/*
 * Fragment that builds its content only when the user first sees it, and reports visibility
 * changes. onCreateView returns an empty FrameLayout. checkUserVisible runs on resume, pause,
 * hide/show and visible-hint changes, and works out visibility from those. On the first visible
 * state it calls onCreateElement, where the subclass fills the frame through setMainElement. Each
 * later change calls onUserVisible or onUserInvisible. Child lazy fragments are checked again
 * after every change.
 */
package m.query.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.view.animation.AnimationUtils;

import java.util.ArrayList;

import m.query.main.MQElement;
import m.query.main.MQManager;
import m.query.manager.MQBinderManager;

/**
 * 懒加载 fragment：第一次对用户可见时才调用 onCreateElement，在里面用 setMainElement 设置内容；
 * 对用户可见（已 resume、未隐藏、在 ViewPager 里是当前页，父 fragment 也可见）时，
 * 第一次调用 onFirstUserVisible，之后每次调用 onUserVisible，不可见时调用 onUserInvisible
 */
public abstract class MQLazyFragment extends Fragment {

    protected MQManager $ = new MQManager(this);

    /**
     * Saved in onCreateView for setMainElement; setMainElement works only after onCreateView.
     */
    private LayoutInflater inflater;
    private ViewGroup container;
    private FrameLayout rootView;
    private View mainView;
    /**
     * Reset for each new view, so a recreated view gets its content again the next time it becomes
     * visible.
     */
    private boolean elementCreated;

    /**
     * Mirrors onResume/onPause, because the hidden flag and the visible hint alone do not say
     * whether the fragment is in the foreground.
     */
    private boolean resumed;
    /**
     * Last reported state: callbacks fire only when this changes.
     */
    private boolean userVisible;
    /**
     * Not reset with the view, so onFirstUserVisible fires once for the whole life of the
     * fragment.
     */
    private boolean firstVisibleDone;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        this.inflater = inflater;
        this.container = container;
        this.mainView = null;
        // Together with the null mainView, this makes the new empty frame get filled once more.
        this.elementCreated = false;
        rootView = new FrameLayout(inflater.getContext());
        rootView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        return rootView;
    }

    /**
     * 界面第一次对用户可见时调用一次，子类在这里调用 setMainElement
     */
    protected void onCreateElement() {
    }

    /**
     * 把布局作为 fragment 的内容，然后把包装根 view 的元素交给 listener
     *
     * @param animated 是否淡入显示
     */
    public void setMainElement(int layoutResId, boolean animated, MQLazyFragmentSetElementListener listener) {
        // container is passed only for layout parameters; attachToRoot is false because the view
        // goes into rootView next.
        mainView = inflater.inflate(layoutResId, container, false);
        rootView.addView(mainView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        if (animated) {
            mainView.startAnimation(AnimationUtils.loadAnimation(getActivity(), android.R.anim.fade_in));
        }
        // The listener receives the inflated layout root, wrapped with the registered element
        // class.
        listener.onFinish($.element(mainView));
    }

    @Override
    public void onResume() {
        super.onResume();
        resumed = true;
        checkUserVisible();
    }

    @Override
    public void onPause() {
        super.onPause();
        resumed = false;
        checkUserVisible();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        checkUserVisible();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        checkUserVisible();
    }

    /**
     * 销毁界面时解除绑定，绑定的字段变为 null
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        MQBinderManager.unBind(this);
    }

    private boolean isUserVisibleNow() {
        // Not visible before onResume, after onPause, or when there is no view.
        if (!resumed || getView() == null) {
            return false;
        }
        // Walks up through the parents: any hidden fragment or false visible hint on the way makes
        // this fragment invisible too.
        for (Fragment f = this; f != null; f = f.getParentFragment()) {
            if (f.isHidden() || !f.getUserVisibleHint()) {
                return false;
            }
        }
        return true;
    }

    /**
     * 可见状态改变时回调，并让子 fragment 重新检查（它们收不到父 fragment 的隐藏变化）
     */
    private void checkUserVisible() {
        boolean visible = isUserVisibleNow();
        // Equal states return early, so resume after resume or repeated hints do not fire
        // callbacks twice.
        if (visible == userVisible) {
            return;
        }
        userVisible = visible;
        if (visible) {
            // onCreateElement runs before onFirstUserVisible, so the first-visible callback can
            // use the content it created.
            if (!elementCreated) {
                elementCreated = true;
                onCreateElement();
            }
            if (!firstVisibleDone) {
                firstVisibleDone = true;
                onFirstUserVisible();
            } else {
                onUserVisible();
            }
        } else {
            onUserInvisible();
        }
        // Children are checked only while attached, because getChildFragmentManager needs an
        // attached fragment.
        if (isAdded()) {
            // Iterates over a copy, so a child that changes the fragment list in its callbacks
            // does not break the loop.
            for (Fragment child : new ArrayList<>(getChildFragmentManager().getFragments())) {
                if (child instanceof MQLazyFragment) {
                    ((MQLazyFragment) child).checkUserVisible();
                }
            }
        }
    }

    /**
     * 第一次对用户可见
     */
    public void onFirstUserVisible() {
    }

    /**
     * 之后每次重新对用户可见
     */
    public void onUserVisible() {
    }

    /**
     * 对用户不可见
     */
    public void onUserInvisible() {
    }

    public interface MQLazyFragmentSetElementListener {
        void onFinish(MQElement element);
    }
}
