/*
 * A base RecyclerView adapter. A subclass supplies the row layout and onBind, and the adapter does
 * the rest. It reads the VH type argument from the subclass's generic superclass and creates
 * holders by reflection with the inflated row wrapped as an element. The manager's binder then
 * fills the holder's fields. Row count comes from the data list, and each bind attaches the item
 * click listener before handing the row to onBind.
 */
package m.query.main.optimize;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.lang.reflect.Constructor;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.List;

import m.query.main.MQElement;
import m.query.main.MQManager;

/**
 * 列表适配器：每行填充 {@link #onLayout()}，用 VH 的 (MQElement) 构造方法创建 holder，
 * 由 VH$MQBinder 绑定它的字段，再以该行数据调用 {@link #onBind}
 *
 * @param <VH> 行的 holder
 * @param <M>  行的数据
 */
public abstract class MQRecyclerViewAdapter<VH extends MQRecyclerViewAdapter.MQRecyclerViewHolder, M>
        extends RecyclerView.Adapter<VH> {

    protected MQManager $;

    /**
     * The list reference is kept, not copied, so later changes to it show only after the adapter
     * is notified.
     */
    private List<M> dataSource;

    private OnItemClickListener<M> onItemClickListener;

    /** 列表头元素，没有时为 null */
    private MQElement headerElement;

    public MQRecyclerViewAdapter(MQManager $) {
        this.$ = $;
    }

    /**
     * 行布局
     */
    public abstract int onLayout();

    /**
     * 显示第 position 行的数据
     */
    public abstract void onBind(VH holder, int position, M model);

    /**
     * 设置数据（保留该 list 的引用）并刷新列表
     */
    public void setDataSource(List<M> dataSource) {
        this.dataSource = dataSource;
        notifyDataSetChanged();
    }

    public List<M> getDataSource() {
        return dataSource;
    }

    public MQElement getHeaderElement() {
        return headerElement;
    }

    /**
     * 点击一行时回调；onBind 给整行设置的点击会覆盖它
     */
    public void setOnItemClickListener(OnItemClickListener<M> onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    @Override
    public int getItemCount() {
        return dataSource == null ? 0 : dataSource.size();
    }

    @Override
    @SuppressWarnings("unchecked")
    public VH onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflated with the parent for layout params but not attached (false), because
        // RecyclerView attaches rows itself.
        View view = LayoutInflater.from(parent.getContext()).inflate(onLayout(), parent, false);
        try {
            // getDeclaredConstructor also finds non-public constructors, and setAccessible lets
            // them be called. A non-static inner holder class has no (MQElement) constructor,
            // since its constructor also takes the outer instance, so it ends in the
            // IllegalStateException below.
            Constructor<?> constructor = holderClass().getDeclaredConstructor(MQElement.class);
            constructor.setAccessible(true);
            VH holder = (VH) constructor.newInstance($.element(view));
            // Fields are bound after the holder exists, from the same view the holder wraps.
            $.binder(view, holder);
            return holder;
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException("holder needs a (MQElement) constructor", e);
        }
    }

    @Override
    public void onBindViewHolder(VH holder, final int position) {
        // The position and model are captured when the row is bound, so a click reports the values
        // from that bind.
        final M model = dataSource.get(position);
        if (onItemClickListener != null) {
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onItemClickListener.onItemClick(position, model);
                }
            });
        }
        // Runs after the click listener is set, so a row click that onBind sets replaces it.
        onBind(holder, position, model);
    }

    /**
     * 子类声明的 VH 类型
     */
    private Class<?> holderClass() {
        // Climbs from the concrete class until its generic superclass is MQRecyclerViewAdapter
        // with type arguments. For example, class A extends MQRecyclerViewAdapter<MyHolder, User>
        // yields MyHolder. A raw subclass runs past Object and fails with a NullPointerException.
        Class<?> c = getClass();
        Type type = c.getGenericSuperclass();
        while (!(type instanceof ParameterizedType
                && ((ParameterizedType) type).getRawType() == MQRecyclerViewAdapter.class)) {
            c = c.getSuperclass();
            type = c.getGenericSuperclass();
        }
        Type vh = ((ParameterizedType) type).getActualTypeArguments()[0];
        // A parameterized holder such as Holder<User> gives its raw class Holder. If VH is still a
        // type variable, the cast throws ClassCastException, so the subclass must name a concrete
        // holder class.
        return (Class<?>) (vh instanceof ParameterizedType ? ((ParameterizedType) vh).getRawType() : vh);
    }

    public interface OnItemClickListener<M> {
        void onItemClick(int position, M model);
    }

    /**
     * 行的 holder：字段由它的 $MQBinder 绑定
     */
    public static class MQRecyclerViewHolder extends RecyclerView.ViewHolder {
        public MQRecyclerViewHolder(MQElement element) {
            // The holder's itemView is the element's underlying view.
            super(element.toView());
        }
    }
}
