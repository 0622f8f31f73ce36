/*
 * RecyclerView adapter for a list of Profile rows, each with a title, an icon and an optional
 * native ad slot. buildViewHolder inflates sub_cat_list_row and creates the PreferenceStore that
 * bindItem later reads for the ad unit id. bindItem fills the row and sets a click that opens
 * JoinGroupActivity with the row's id, title, icon URL and group link. The field holds the
 * caller's list itself, so getItemCount reports that list's current size.
 */
package com.solnevan.whatsappweb.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.a.a.e_2;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.NativeExpressAdView;
import com.solnevan.whatsappweb.AdLoader;
import com.solnevan.whatsappweb.R;
import com.solnevan.whatsappweb.activity.JoinGroupActivity;
import com.solnevan.whatsappweb.model.Profile;
import com.solnevan.whatsappweb.preferences.PreferenceKeys;
import com.solnevan.whatsappweb.preferences.PreferenceStore;
import com.solnevan.whatsappweb.view.RoundedImageView;

import java.util.ArrayList;

public class GroupAdapter extends RecyclerView.Adapter {


    Context context;
    ArrayList<Profile> subCategories = new ArrayList<>();
    private PreferenceStore adProvider;

    public GroupAdapter(Context context, ArrayList<Profile> list) {
        this.context = context;
        subCategories = list;
    }

    @Override
    public int getItemCount() {

        return subCategories.size();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, final int viewType) {
        return buildViewHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, final int position) {
        // Each holder comes from buildViewHolder, so the cast to SubCategoryViewHolder holds.
        final SubCategoryViewHolder subCategoryViewHolder = (SubCategoryViewHolder) viewHolder;
        bindItem(subCategoryViewHolder, position);
    }

    public void bindItem(SubCategoryViewHolder subCategoryViewHolder, final int position) {

        subCategoryViewHolder.title.setText(subCategories.get(position).getTitle());
        // Runs on every bind, whereas CategoryAdapter attaches ads only when a row is inflated.
        AdLoader.attachAds(context, subCategoryViewHolder.mainLayout);
        e_2
                .b(context)
                .a(subCategories.get(position).getIconUrl())
                .a()
                .a(R.drawable.no_thumb)
                .c()
                .a(subCategoryViewHolder.thumbnail);

        // every tenth row (except the first) also shows a native ad
        if (position % 10 == 0 && position!= 0)
        {
            final NativeExpressAdView adViewNative=new NativeExpressAdView(context);
            adViewNative.setAdSize(new AdSize(AdSize.FULL_WIDTH, 80));
            // adProvider is assigned in buildViewHolder, which RecyclerView runs before binding
            // that holder, so it is set here.
            adViewNative.setAdUnitId(adProvider.getString(PreferenceKeys.listViewAdsKey));
            // Emptied first so a recycled row never holds two ads; rows that don't qualify hide
            // the slot, which also hides an ad left from an earlier position.
            subCategoryViewHolder.adView.removeAllViews();
            subCategoryViewHolder.adView.addView(adViewNative);
            AdRequest request = new AdRequest.Builder()
                    .b(context.getResources().getString(R.string.testingID))
                    .a();

            adViewNative.loadAd(request);
            subCategoryViewHolder.adView.setVisibility(View.VISIBLE);
        }
        else {
            subCategoryViewHolder.adView.setVisibility(View.GONE);
        }

        // Replaced on every bind, so the captured position is the row's current one.
        subCategoryViewHolder.cardView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, JoinGroupActivity.class);
                intent.putExtra("categoryid", subCategories.get(position).getCategoryId());
                intent.putExtra("categoryname", subCategories.get(position).getTitle());
                intent.putExtra("image", subCategories.get(position).getIconUrl());
                intent.putExtra("grouplink", subCategories.get(position).getUrl());
                context.startActivity(intent);
            }
        });
    }

    public SubCategoryViewHolder buildViewHolder(ViewGroup parent, int viewType) {

        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.sub_cat_list_row, parent, false);
        // Each new holder replaces this field with a fresh PreferenceStore; bindItem uses
        // whichever one is current.
        adProvider=new PreferenceStore(context);
        return new SubCategoryViewHolder(view);
    }


    public static class SubCategoryViewHolder extends RecyclerView.ViewHolder {

        public CardView cardView;
        public TextView title;
        public RoundedImageView thumbnail;
        NativeExpressAdView adView;
        LinearLayout mainLayout;

        public SubCategoryViewHolder(View itemView) {
            super(itemView);
            thumbnail = (RoundedImageView) itemView.findViewById(R.id.img_thumbnail);
            title = (TextView) itemView.findViewById(R.id.txt_name);
            cardView = (CardView) itemView.findViewById(R.id.card_view_audio);
            adView=(NativeExpressAdView) itemView.findViewById(R.id.subCatNative_adView);
            mainLayout = (LinearLayout) itemView.findViewById(R.id.main);

        }
    }
}
