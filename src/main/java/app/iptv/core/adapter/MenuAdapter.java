/*
 * Binds a list of menu models to rows inflated from item_menu, filling each row's icon and title
 * and wiring a tap that reports the item's id to the listener. onCreateViewHolder builds rows,
 * onBindViewHolder fills them by position, and getItemCount reads the same list, so rows and count
 * stay in step.
 */
package app.iptv.core.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.xtream.player.R;
import com.xtreampro.xtreamproiptv.models.MenuItemModel;

import app.iptv.core.callback.listener.MenuItemClickListener;

import java.util.ArrayList;

/** One row per menu item, its icon and title; a tap hands the item's id to the listener. */
public final class MenuAdapter extends RecyclerView.Adapter<MenuAdapter.ViewHolder> {
    private final Context context;
    private final ArrayList<MenuItemModel> items;
    private final MenuItemClickListener listener;

    /**
     * The list is kept as passed, so a later change to it shows only once the adapter is notified.
     */
    public MenuAdapter(Context context, ArrayList<MenuItemModel> items, MenuItemClickListener listener) {
        this.context = context;
        this.items = items;
        this.listener = listener;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView adds the row itself; the parent still
        // supplies the layout params.
        return new ViewHolder(LayoutInflater.from(this.context).inflate(R.layout.item_menu, parent, false));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        MenuItemModel item = this.items.get(position);
        holder.icon.setImageDrawable(item.getIcon());
        holder.title.setText(item.getTitle());
        // The lambda captures the item bound at this position, and a rebound holder gets a new
        // listener, so a recycled row reports its current id.
        holder.itemView.setOnClickListener(v -> this.listener.onItemClick(item.getId()));
    }

    @Override
    public int getItemCount() {
        return this.items.size();
    }

    static final class ViewHolder extends RecyclerView.ViewHolder {
        final ImageView icon;
        final TextView title;

        ViewHolder(View itemView) {
            super(itemView);
            this.icon = itemView.findViewById(R.id.ivIcon);
            this.title = itemView.findViewById(R.id.tvTitle);
        }
    }
}
