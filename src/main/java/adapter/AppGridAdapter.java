package adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.ArrayList;

import mobi.almenex.claptofindmyphone.tool.R;
import model.AdItem;

/**
 * The feed's apps in a GridView, each showing its name; the grid's own item listener handles
 * taps. The two flags are kept as the caller gives them: every item is shown the same way.
 */
public class AppGridAdapter extends BaseAdapter {
    /**
     * Only the context and the list are stored; the two boolean arguments change nothing in how
     * items are shown.
     */
    private final Context context;
    private final ArrayList<AdItem> ads;

    public AppGridAdapter(Context context, ArrayList<AdItem> ads, boolean first, boolean second) {
        this.context = context;
        this.ads = ads;
    }

    @Override
    public int getCount() {
        return ads.size();
    }

    @Override
    public Object getItem(int position) {
        return ads.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The id is the position, so ids follow positions and do not stay with an item when the
        // list changes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A recycled row is reused as it is and only its name is rewritten, so anything else a row
        // shows must also be set here.
        View item = convertView != null ? convertView : LayoutInflater.from(context).inflate(R.layout.ad_item, parent, false);
        ((TextView) item.findViewById(R.id.ad_name)).setText(ads.get(position).getName());
        return item;
    }
}
