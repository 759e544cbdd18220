/*
 * View holder for both RecyclerView and convertView-style lists that caches child views by id and
 * offers chained setters for text, images, visibility, colors and listeners. The static get()
 * inflates a new row or recovers the holder kept in a recycled view's tag. Every setter goes
 * through getView(), so each child view is looked up with findViewById once per row. Images load
 * through Glide with the no_image placeholder.
 */
package com.raldevio.rental.ui.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;
import com.raldevio.rental.R;
import com.raldevio.rental.utils.ui.RoundedCornersTransform;

public class CommonViewHolder extends RecyclerView.ViewHolder {

    private Context context;
    private View itemView;
    private int position;
    private int layoutId;
    /**
     * Cache from view id to child view, filled lazily by getView(); an id that is not found is
     * stored as null and searched for again on the next call.
     */
    private SparseArray<View> views;

    public CommonViewHolder(Context context, final View itemView, ViewGroup parent, int position) {
        super(itemView);
        this.context = context;
        this.itemView = itemView;
        this.position = position;
        this.views = new SparseArray<View>();
        // Storing the holder as the tag is what lets get() recover it from a recycled convertView.
        this.itemView.setTag(this);
    }

    public static CommonViewHolder get(Context context, View convertView, ViewGroup parent, int layoutId, int position) {
        CommonViewHolder holder;
        // A null convertView means there is no row to reuse, so a fresh one is inflated with
        // attachToRoot false; the parent supplies layout params only.
        if (convertView == null) {
            View itemView = LayoutInflater.from(context).inflate(layoutId, parent, false);
            holder = new CommonViewHolder(context, itemView, parent, position);
            holder.layoutId = layoutId;
        } else {
            // Reuse assumes the convertView was built by this class. Only the position is updated,
            // while layoutId keeps its value from the first inflation.
            holder = (CommonViewHolder) convertView.getTag();
            holder.position = position;
        }
        return holder;
    }

    public View getItemView() {
        return itemView;
    }

    /**
     * The unchecked cast trusts the caller's expected type, so asking for the wrong type fails
     * with ClassCastException where the result is assigned.
     */
    @SuppressWarnings("unchecked")

    public <T extends View> T getView(int viewId) {
        View view = this.views.get(viewId);
        if (view == null) {
            view = this.itemView.findViewById(viewId);
            this.views.put(viewId, view);
        }
        return (T) view;
    }

    public CommonViewHolder setImageResource(int viewId, int resId) {
        ImageView view = getView(viewId);
        view.setImageResource(resId);
        return this;
    }

    @SuppressLint("NewApi")
    public CommonViewHolder setBackground(int viewId, Drawable background) {
        View view = getView(viewId);
        // View.setBackground was added in API 16, and the NewApi lint check is suppressed for it.
        view.setBackground(background);
        return this;
    }

    public CommonViewHolder setOnClickListener(int viewId, View.OnClickListener listener) {
        View view = getView(viewId);
        view.setOnClickListener(listener);
        return this;
    }

    public CommonViewHolder setText(int viewId, String value) {
        TextView view = getView(viewId);
        view.setText(value);
        return this;
    }

    public CommonViewHolder setVisible(int viewId, boolean visible) {
        View view = getView(viewId);
        // False uses GONE, so the view also gives up its layout space.
        view.setVisibility(visible ? View.VISIBLE : View.GONE);
        return this;
    }

    public CommonViewHolder setBackgroundColor(int viewId, int color) {
        View view = getView(viewId);
        view.setBackgroundColor(color);
        return this;
    }

    public CommonViewHolder loadImage(int viewId, String url) {
        ImageView imageView = this.getView(viewId);
        // centerCrop scales the image to fill the view and crops the overflow, while the
        // placeholder shows during loading.
        Glide.with(this.context).load(url).placeholder(R.drawable.no_image).centerCrop().into(imageView);
        return this;
    }

    public CommonViewHolder setInvisible(int viewId, boolean visible) {
        View view = getView(viewId);
        // The flag is inverted compared with setVisible: true hides the view but keeps its space
        // (INVISIBLE), and false shows it.
        view.setVisibility(visible ? View.INVISIBLE : View.VISIBLE);
        return this;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    public CommonViewHolder setShapeColor(int viewId, int color) {
        View view = this.getView(viewId);
        // mutate() gives this view its own drawable state, so recoloring one row does not tint
        // other views sharing the background. The background must be a GradientDrawable, and color
        // must be a color resource id, not a resolved color value.
        GradientDrawable drawable = (GradientDrawable) view.getBackground().mutate();
        drawable.setColor(ContextCompat.getColor(this.context, color));
        return this;
    }

    /**
     * Loads the image from the url with rounded corners.
     */
    public CommonViewHolder loadRoundedImage(int viewId, String url) {
        ImageView imageView = this.getView(viewId);
        RoundedCornersTransform transform = new RoundedCornersTransform(this.context, 10);
        // Unlike loadImage, no centerCrop is applied; only the rounded-corners transform runs.
        Glide.with(this.context).load(url).placeholder(R.drawable.no_image).transform(new BitmapTransformation[]{transform}).into(imageView);
        return this;
    }

    public CommonViewHolder setClickable(int viewId, boolean clickable) {
        View view = this.getView(viewId);
        view.setClickable(clickable);
        return this;
    }

    public CommonViewHolder setBackgroundResource(int id, int drawable) {
        View view = this.getView(id);
        view.setBackgroundResource(drawable);
        return this;
    }

    public CommonViewHolder setTextColor(int id, int color) {
        TextView view = this.getView(id);
        // Takes a resolved color value, unlike setShapeColor, which takes a resource id.
        view.setTextColor(color);
        return this;
    }

    public CommonViewHolder setTextSize(int id, int dp) {
        TextView view = this.getView(id);
        // The single-argument TextView.setTextSize treats the number as scaled pixels (sp).
        view.setTextSize(dp);
        return this;
    }
}
