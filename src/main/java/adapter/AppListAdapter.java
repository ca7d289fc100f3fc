/*
 * Binds each AdItem of a list to a row inflated from ad_item. onCreateViewHolder builds a holder
 * that looks up the name view once. onBindViewHolder fills that view and sets a click listener
 * that opens the item's link with ACTION_VIEW. The list is read at bind time, so its size and
 * contents must match what the RecyclerView was last told.
 */
package adapter;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

import mobi.almenex.claptofindmyphone.tool.R;
import model.AdItem;

/**
 * The feed's apps in a RecyclerView: each shows its name, and a tap opens its link.
 */
public class AppListAdapter extends RecyclerView.Adapter<AppListAdapter.ItemHolder> {
    private final Context context;
    private final ArrayList<AdItem> ads;

    public AppListAdapter(Context context, ArrayList<AdItem> ads) {
        this.context = context;
        this.ads = ads;
    }

    static class ItemHolder extends RecyclerView.ViewHolder {
        final TextView name;

        ItemHolder(View itemView) {
            super(itemView);
            name = itemView.findViewById(R.id.ad_name);
        }
    }

    @Override
    public ItemHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView adds the row to the parent itself.
        return new ItemHolder(LayoutInflater.from(context).inflate(R.layout.ad_item, parent, false));
    }

    @Override
    public void onBindViewHolder(ItemHolder holder, int position) {
        final AdItem ad = ads.get(position);
        holder.name.setText(ad.getName());
        // The listener is set again on every bind, since a recycled row still carries the listener
        // of the item it showed before.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(ad.getLink())));
            }
        });
    }

    @Override
    public int getItemCount() {
        return ads.size();
    }
}
