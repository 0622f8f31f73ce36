/*
 * ArrayAdapter that shows category rows with a title and a thumbnail, caching the child views in a
 * CategoryViewHolder stored as the row's tag. A row is inflated only when no recycled view is
 * passed in. A tap on the thumbnail opens SubCategoryActivity with the category's id, name and
 * image URL as extras.
 */
package com.solnevan.whatsappweb.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.CardView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.a.a.e_2;
import com.solnevan.whatsappweb.AdLoader;
import com.solnevan.whatsappweb.R;
import com.solnevan.whatsappweb.activity.SubCategoryActivity;
import com.solnevan.whatsappweb.model.Notice;
import com.solnevan.whatsappweb.view.RoundedImageView;

import java.util.ArrayList;

public class CategoryAdapter extends ArrayAdapter<Notice> {

    ArrayList<Notice> categories = new ArrayList<>();
    Context context;
    int itemLayout;

    public CategoryAdapter(Context context, int resource, ArrayList<Notice> objects) {
        super(context, resource, objects);
        itemLayout = resource;
        this.context = context;
        this.categories = objects;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        CategoryViewHolder holder = null;

        if (convertView == null) {
            // The context is cast to Activity for its inflater, so the adapter must be built with
            // an Activity context.
            LayoutInflater inflater = ((Activity) context).getLayoutInflater();
            convertView = inflater.inflate(itemLayout, parent, false);
            holder = new CategoryViewHolder();

            holder.cardView = (CardView) convertView.findViewById(R.id.card_view_audio);
            holder.title = (TextView) convertView.findViewById(R.id.txt_name);
            holder.thumbnail = (RoundedImageView) convertView.findViewById(R.id.img_thumbnail);
            holder.mainLayout = (LinearLayout) convertView.findViewById(R.id.main);

            // Ads are attached only when a row is first inflated, not each time it is reused.
            AdLoader.attachAds(context, holder.mainLayout);

            // The tag lets a recycled convertView skip the findViewById lookups.
            convertView.setTag(holder);
        } else {
            holder = (CategoryViewHolder) convertView.getTag();
        }

        Notice category = categories.get(position);

        holder.title.setText(category.getTitle());
        e_2.b(context).a(category.getImageUrl()).a().a(R.drawable.no_thumb).a(holder.thumbnail);

        // Only the thumbnail is clickable. The listener is set on every call, so a reused row
        // opens the category now at its position, not the one it first showed.
        holder.thumbnail.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, SubCategoryActivity.class);
                intent.putExtra("categoryid", categories.get(position).getCategoryId());
                intent.putExtra("categoryname", categories.get(position).getTitle());
                intent.putExtra("image", categories.get(position).getImageUrl());
                context.startActivity(intent);
            }
        });

        return convertView;
    }

    static class CategoryViewHolder {

        CardView cardView;
        TextView title;
        RoundedImageView thumbnail;
        LinearLayout mainLayout;
    }
}
