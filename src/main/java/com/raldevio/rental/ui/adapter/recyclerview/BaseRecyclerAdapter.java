/*
 * Generic RecyclerView adapter that builds every row from one layout id and leaves filling each
 * row to a subclass's convert. onCreateViewHolder goes through createHolder, which makes a
 * CommonViewHolder and, when isItemEnabled allows the view type, attaches click and long-click
 * handlers that report to the listener given to setListener. onBindViewHolder casts the holder
 * back to CommonViewHolder, records the position and passes the matching element of data to
 * convert.
 */
package com.raldevio.rental.ui.adapter.recyclerview;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.raldevio.rental.ui.adapter.CommonViewHolder;

import java.util.List;

/**
 * desc:   通用的适配器
 */
public abstract class BaseRecyclerAdapter<T> extends RecyclerView.Adapter {
    protected List<T> data;
    protected Context context;
    protected LayoutInflater inflater;
    protected int layoutId;
    OnItemClickListener listener;


    public BaseRecyclerAdapter(Context context, final int layoutId, List<T> data) {
        this.context = context;
        this.inflater = LayoutInflater.from(context);
        this.layoutId = layoutId;
        this.data = data;
    }

    /**
     * Returns the holder's adapter position, which is RecyclerView.NO_POSITION once the holder is
     * no longer bound; both click handlers check for that before reading data.
     */
    protected int getPosition(RecyclerView.ViewHolder holder) {
        return holder.getAdapterPosition();
    }
    public CommonViewHolder createHolder(ViewGroup parent, int viewType) {
        // The holder starts with position -1; bindHolder sets the real position each time the row
        // is bound.
        CommonViewHolder holder = CommonViewHolder.get(context,
                null,
                parent,
                layoutId,
                -1);
        bindClickListeners(parent,holder,viewType);
        return holder;
    }

    protected void bindClickListeners(ViewGroup parent, final CommonViewHolder holder, int viewType) {
        if (isItemEnabled(viewType)) {
            holder.getItemView().setOnClickListener(new ItemClickListener(this,holder,parent));
            holder.getItemView().setOnLongClickListener(new ItemLongClickListener(this,holder,parent));
        }
    }

    public void bindHolder(CommonViewHolder holder, int position) {
        holder.setPosition(position);
        // data is the list passed to the constructor, so a change to it needs a notify call before
        // positions and getItemCount agree with it again.
        convert(holder, data.get(position));
    }

    public abstract void convert(CommonViewHolder holder, T item);

    public void setListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    /**
     * Subclasses return false for view types that must not react to clicks; by default every type
     * gets both handlers.
     */
    protected boolean isItemEnabled(int viewType) {
        return true;
    }


    @Override
    public int getItemCount() {
        // data must not be null, since the row count is read straight from it.
        return data.size();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindHolder((CommonViewHolder) holder, position);
    }
}
