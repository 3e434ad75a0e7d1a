/*
 * Lists ArticleModel cards in a plain RecyclerView adapter. Each card shows a title, an excerpt
 * and an image and opens JiqiaoDetailActivity on tap. The adapter keeps the list reference it was
 * given, so addDatas and addSpots grow the caller's own list. getItemCount and getItem treat a
 * null list as empty. No data method calls a notify method, so the caller must refresh the view
 * after changing the data.
 */
package com.valsanor.wuziqi.main.adapter;

import android.content.Context;
import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.valsanor.wuziqi.R;
import com.valsanor.wuziqi.main.activity.JiqiaoDetailActivity;
import com.valsanor.wuziqi.model.response.ArticleModel;

import java.util.List;

import m.query.main.MQManager;
import m.query.widget.base.MQImageView;

public class JiqiaoAdapter extends RecyclerView.Adapter<JiqiaoAdapter.ViewHolder> {
    private List<ArticleModel> spots;
    private LayoutInflater inflater;
    Context mContext;
    /**
     * Stored and returned only through setType and getType; nothing else in this class reads it.
     */
    int type;


    public JiqiaoAdapter(Context context, List<ArticleModel> spots) {
        inflater = LayoutInflater.from(context);
        this.spots = spots;
        mContext = context;
    }

    /**
     * Does nothing when no list is held, so data added before setDatas is dropped.
     */
    public void addDatas(List<ArticleModel> spots) {
        if (this.spots != null) {
            this.spots.addAll(spots);
        }
    }

    public void setDatas(List<ArticleModel> spots) {
        this.spots = spots;
    }

    /**
     * Unlike addDatas it has no null check and needs a list to be set first.
     */
    public void addSpots(List<ArticleModel> spots) {
        this.spots.addAll(spots);
    }

    public void setType(int type) {
        this.type = type;
    }

    public int getType() {
        return type;
    }

    @Override
    public int getItemCount() {
        if (spots != null) {
            return spots.size();
        } else {
            return 0;
        }
    }

    public ArticleModel getItem(int position) {
        // size >= position + 1 means position < size; for a size of 3, position 2 returns an item
        // and position 3 returns null.
        if (spots != null && spots.size() >= (position + 1)) {
            return spots.get(position);
        } else {
            return null;
        }
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, int position) {
        // Reached only when getItemCount is above zero, so the list is non-null here.
        final ArticleModel articleModel = spots.get(position);
        holder.tv_title.setText(articleModel.getTitle());
        holder.tv_desp.setText(articleModel.getExcerpt());
        // A new MQManager is built around the context on each bind. It loads the image and is kept
        // by the click listener to open the detail page.
        final MQManager manager = new MQManager(mContext);
        manager.
                element(holder
                        .iv_chuan)
                .loadImageFadeIn(articleModel.
                        getImage());

        holder.action.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                JiqiaoDetailActivity.open(manager, articleModel);
            }
        });
    }

    @Override
    public JiqiaoAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Passing false inflates with the parent's layout params while leaving the attaching to
        // the RecyclerView.
        return new JiqiaoAdapter.ViewHolder(inflater.inflate(R.layout.adapter_jiqiao, parent, false));
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        TextView tv_title, tv_desp;
        MQImageView iv_chuan;
        CardView action;


        /**
         * Views are looked up once here and reused on every bind of this holder.
         */
        ViewHolder(View itemView) {
            super(itemView);
            tv_title = itemView.findViewById(R.id.tv_title);
            tv_desp = itemView.findViewById(R.id.tv_desp);
            iv_chuan = itemView.findViewById(R.id.iv_chuan);
            action = itemView.findViewById(R.id.action);
        }
    }
}
