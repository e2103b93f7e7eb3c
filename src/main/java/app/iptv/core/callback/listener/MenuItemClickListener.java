package app.iptv.core.callback.listener;

/**
 * Receives MenuAdapter taps; the id comes from MenuItemModel, not from the row's position.
 */
public interface MenuItemClickListener {
    /** Called with the tapped item's id. */
    void onItemClick(int id);
}
