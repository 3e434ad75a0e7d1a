/*
 * Creates the list adapter by reflection and sets it on the RecyclerView. A pull-down on the
 * container or a scroll to the end of the list becomes an onRefresh or onLoadMore call on the
 * listener. The listener makes the request itself, using getPage and getPageSize, and then reports
 * back through loadData or error. Three fields shared by the scroll and refresh callbacks and
 * those methods, loadedPages, hasMore and loadingMore, decide which page getPage returns and
 * whether another load-more may start.
 */
package m.query.manager;

import android.support.v7.widget.RecyclerView;

import com.andview.refreshview.XRefreshView;

import java.util.ArrayList;
import java.util.List;

import m.query.main.MQManager;
import m.query.main.optimize.MQRecyclerViewAdapter;

/**
 * 分页刷新管理器：创建列表的适配器并设置到 RecyclerView；下拉（外层 XRefreshView）时回调 onRefresh，
 * 列表滚到底且上一页是满页时回调 onLoadMore。它自己不发起加载，调用者取 {@link #getPage()}、
 * {@link #getPageSize()} 去请求，再把结果交给 {@link #loadData(boolean, List)} 或 {@link #error(boolean)}
 */
public class MQRefreshManager<A extends MQRecyclerViewAdapter> {

    private final XRefreshView refreshView;
    private final A adapter;
    private final int pageSize;
    private final MQRefreshListener listener;

    /** 已加载的页数 */
    private int loadedPages;
    /** 上一页是满页，还有下一页 */
    private boolean hasMore;
    /** 正在加载下一页 */
    private boolean loadingMore;

    /**
     * @param refreshView 下拉刷新的容器，可为 null（只有加载更多）
     */
    public MQRefreshManager(MQManager manager, XRefreshView refreshView, RecyclerView recyclerView,
                            Class<A> adapterClass, int pageSize, MQRefreshListener listener) {
        this.refreshView = refreshView;
        this.pageSize = pageSize;
        this.listener = listener;
        try {
            // The adapter class needs a public constructor that takes exactly an MQManager. A
            // missing constructor, an abstract class or an exception thrown inside the constructor
            // all become an IllegalArgumentException that keeps the cause.
            adapter = adapterClass.getConstructor(MQManager.class).newInstance(manager);
        } catch (Exception e) {
            throw new IllegalArgumentException(adapterClass.getName() + " needs a public (MQManager) constructor", e);
        }
        recyclerView.setAdapter(adapter);

        if (refreshView != null) {
            refreshView.setEnableScrollPullDown(true);
            // Pull-up on the container stays off, so loading more is driven only by the scroll
            // listener below.
            refreshView.setEnableScrollPullUp(false);
            refreshView.setXRefreshViewListener(new XRefreshView.SimpleXRefreshListener() {
                @Override
                public void onRefresh(boolean isPullDown) {
                    // Clearing the flag first makes getPage return 1 inside onRefresh, even if a
                    // load-more was still outstanding.
                    loadingMore = false;
                    MQRefreshManager.this.listener.onRefresh(MQRefreshManager.this);
                }
            });
        }

        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView view, int dx, int dy) {
                // canScrollVertically(1) is false only when the list cannot move further down,
                // that is, when its end is visible. hasMore starts false, so nothing fires until
                // loadData has received a full page.
                if (!hasMore || loadingMore || adapter.getItemCount() == 0 || view.canScrollVertically(1)) {
                    return;
                }
                // Set before posting, so later onScrolled calls in the same fling return early
                // instead of queuing more requests, and getPage already points to the next page.
                loadingMore = true;
                // 滚动回调可能在布局过程中，加载放到之后
                view.post(new Runnable() {
                    @Override
                    public void run() {
                        MQRefreshManager.this.listener.onLoadMore(MQRefreshManager.this);
                    }
                });
            }
        });
    }

    /**
     * 要请求的页（从 1 开始）：加载更多时为下一页，其它时候（首次、刷新）为 1
     */
    public int getPage() {
        // Example: after a refresh loadedPages is 1, so a load-more asks for page 2; once that
        // page arrives loadedPages is 2 and the next load-more asks for 3.
        return loadingMore ? loadedPages + 1 : 1;
    }

    public int getPageSize() {
        return pageSize;
    }

    public A getAdapter() {
        return adapter;
    }

    /**
     * 交回一页数据：refresh 时替换列表，否则追加；不满一页（含空、null）时不再加载更多
     */
    @SuppressWarnings("unchecked")
    public void loadData(boolean refresh, List list) {
        // A new list is built, so on an append the adapter gets the old rows followed by the new
        // ones.
        List rows = new ArrayList();
        if (!refresh && adapter.getDataSource() != null) {
            rows.addAll(adapter.getDataSource());
        }
        if (list != null) {
            rows.addAll(list);
        }
        // A refresh resets the count to 1, an append adds one, and error leaves it alone.
        loadedPages = refresh ? 1 : loadedPages + 1;
        // Example with pageSize 10: 10 rows keep hasMore true, while 7 rows or null set it false
        // until a later refresh returns a full page.
        hasMore = list != null && list.size() >= pageSize;
        loadingMore = false;
        adapter.setDataSource(rows);
        if (refresh && refreshView != null) {
            refreshView.stopRefresh();
        }
    }

    /**
     * 同 loadData(true, list)
     */
    public void loadData(List list) {
        loadData(true, list);
    }

    /**
     * 加载失败：停止对应的状态，加载更多失败时下次仍请求同一页
     */
    public void error(boolean refresh) {
        if (refresh) {
            if (refreshView != null) refreshView.stopRefresh();
        } else {
            // hasMore is still true here, so the next scroll to the end calls onLoadMore again.
            loadingMore = false;
        }
    }

    public interface MQRefreshListener {
        void onRefresh(MQRefreshManager manager);

        void onLoadMore(MQRefreshManager manager);
    }
}
