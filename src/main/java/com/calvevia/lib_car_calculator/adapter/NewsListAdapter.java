/*
 * Shows news items in a RecyclerView, one inflated row per item with a title, a description and up
 * to three images loaded by Glide. The caller supplies items through setListDatas or appends with
 * addListDatas, and both redraw the whole list. The adapter keeps a reference to the supplied list
 * rather than a copy, so appended items go into the caller's list. Row taps go to an optional
 * listener with the item and its bound position.
 */
package com.calvevia.lib_car_calculator.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.calvevia.lib_car_calculator.R;
import com.calvevia.lib_car_calculator.bean.NewListEntity;

import java.util.List;

public class NewsListAdapter extends RecyclerView.Adapter<NewsListAdapter.NewsViewHolder> {


    private LayoutInflater inflater;
    private Context mContext;

    /**
     * Null until setListDatas receives a non-null list; getItemCount reports 0 meanwhile, so no
     * row is bound against it.
     */
    private List<NewListEntity.NewsListBean> datas;

    public NewsListAdapter(Context context) {
        mContext = context;
        inflater = LayoutInflater.from(context);
    }

    /**
     * A null argument keeps the previous list but still triggers a full redraw.
     */
    public void setListDatas(List<NewListEntity.NewsListBean> datas) {
        if (datas != null) {
            this.datas = datas;
        }
        notifyDataSetChanged();
    }

    /**
     * Appends in place only when a list was set earlier and the new one is non-empty; otherwise
     * the items are not kept, yet the redraw still happens.
     */
    public void addListDatas(List<NewListEntity.NewsListBean> list) {
        if (datas != null && list != null && list.size() > 0) {
            datas.addAll(list);
        }
        notifyDataSetChanged();
    }

    @Override
    public NewsViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new NewsViewHolder(inflater.inflate(R.layout.adapter_news_list, parent, false));
    }

    @Override
    public void onBindViewHolder(NewsViewHolder holder, final int position) {
        holder.tvTitleAdapter.setText(datas.get(position).getTitle());
        holder.tvAuthorAdapter.setText(datas.get(position).getDescription());

        // Image views are filled in index order. If fewer than three images exist, the exception
        // at the first missing index ends the block. The views are cleared first, so one that gets
        // no image here shows none, not a recycled row's picture.
        Glide.with(mContext).clear(holder.ivImageAdapter);
        Glide.with(mContext).clear(holder.ivImageAdapter1);
        Glide.with(mContext).clear(holder.ivImageAdapter2);
        if (datas.get(position).getImagesList() != null && datas.get(position).getImagesList().size() > 0) {
            if (!TextUtils.isEmpty(datas.get(position).getImagesList().toString())) {
                try {
                    Glide.with(mContext).load(datas.get(position).getImagesList().get(0).getImgPath()).into(holder.ivImageAdapter);
                    Glide.with(mContext).load(datas.get(position).getImagesList().get(1).getImgPath()).into(holder.ivImageAdapter1);
                    Glide.with(mContext).load(datas.get(position).getImagesList().get(2).getImgPath()).into(holder.ivImageAdapter2);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }

        //点击
        holder.newlistAdapter.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onItemClickListener != null) {
                    onItemClickListener.onItemClick(datas.get(position), position);
                }
            }
        });

    }

    @Override
    public int getItemCount() {
        if (datas == null) {
            return 0;
        }
        return datas.size();
    }


    /**
     * Looks up every child view once per inflated row, so binding only sets content.
     */
    static class NewsViewHolder extends RecyclerView.ViewHolder {

        private RelativeLayout newlistAdapter;
        private TextView tvTitleAdapter;
        private ImageView ivImageAdapter;
        private TextView tvAuthorAdapter;
        private ImageView ivImageAdapter1;
        private ImageView ivImageAdapter2;


        public NewsViewHolder(View itemView) {
            super(itemView);
            newlistAdapter = itemView.findViewById(R.id.newlist_adapter);
            tvTitleAdapter = itemView.findViewById(R.id.tv_title_adapter);
            ivImageAdapter = itemView.findViewById(R.id.iv_image_adapter);
            tvAuthorAdapter = itemView.findViewById(R.id.tv_author_adapter);
            ivImageAdapter1 = itemView.findViewById(R.id.iv_image_adapter1);
            ivImageAdapter2 = itemView.findViewById(R.id.iv_image_adapter2);
        }
    }

    public interface OnItemClickListener {
        void onItemClick(NewListEntity.NewsListBean datas, int position);
    }

    /**
     * Optional; it may be set or replaced at any time, since onClick reads it on each tap.
     */
    private OnItemClickListener onItemClickListener;

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }


}
