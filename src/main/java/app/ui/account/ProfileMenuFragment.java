/*
 * Builds the account side menu and the profile header above it. onViewCreated fills menuItems with
 * id, title and icon entries, shows the session name and expiry line, wires the account-info
 * arrow, and then attaches a MenuAdapter over that list. A tap on an entry returns through
 * openMenuItem, which maps the numeric id to an action, usually starting another activity after
 * collapsing the dashboard menu on non-TV devices. Views are looked up through a per-fragment
 * cache that is emptied when the view is destroyed. A static instance slot, reachable through
 * Companion, holds whichever fragment was last registered.
 */
package app.ui.account;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.xtreampro.xtreamproiptv.activities.AboutActivity;
import com.xtreampro.xtreamproiptv.activities.AccountInfoActivity;
import com.xtreampro.xtreamproiptv.activities.AddedExternalPlayerActivity;
import com.xtreampro.xtreamproiptv.activities.AppLanguageActivity;
import com.xtreampro.xtreamproiptv.activities.BackUpActivity;
import com.xtreampro.xtreamproiptv.activities.DashboardActivity;
import com.xtreampro.xtreamproiptv.activities.EPGActivity;
import com.xtreampro.xtreamproiptv.activities.ParentalControlActivity;
import com.xtreampro.xtreamproiptv.activities.PlayerSelectionActivity;
import com.xtreampro.xtreamproiptv.activities.RecordingActivity;
import com.xtreampro.xtreamproiptv.activities.SettingActivity;
import com.xtreampro.xtreamproiptv.activities.SpeedTestActivity;
import com.xtreampro.xtreamproiptv.activities.StreamWithCatActivity;
import com.xtreampro.xtreamproiptv.activities.ThemeActivity;
import com.xtreampro.xtreamproiptv.models.CategoryModel;
import com.xtreampro.xtreamproiptv.models.MenuItemModel;
import com.xtreampro.xtreamproiptv.ndplayer.activities.MainActivity;
import com.xtreampro.xtreamproiptv.utils.AppUtils;
import com.xtreampro.xtreamproiptv.utils.DeviceUtils;
import com.xtreampro.xtreamproiptv.utils.PurchaseUtils;

import app.iptv.core.adapter.MenuAdapter;
import app.iptv.core.callback.listener.MenuItemClickListener;
import app.iptv.core.database.AppPreferences;
import app.iptv.core.database.CatchUpRepository;
import app.iptv.core.database.SessionHelper;

import java.util.ArrayList;
import java.util.HashMap;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class ProfileMenuFragment extends Fragment {
    @Nullable
    private static ProfileMenuFragment instance;
    public static final ProfileMenuFragment.Companion Companion = new ProfileMenuFragment.Companion();
    /**
     * Created lazily by findCachedViewById and keyed by view id. A lookup that found nothing is
     * stored as null, and because get then returns null again, that id is looked up afresh on the
     * next call.
     */
    private HashMap<Integer, View> findViewCache;
    /**
     * Entries in on-screen order. populateMenu must fill this list before setupRecyclerView passes
     * it to the adapter.
     */
    private ArrayList<MenuItemModel> menuItems = new ArrayList<>();

    public static final ProfileMenuFragment getInstance() {
        return instance;
    }

    public static final void setInstance(@Nullable ProfileMenuFragment fragment) {
        instance = fragment;
    }

    /**
     * Always appends to the end, so the order of calls in populateMenu is the display order. Ids
     * are not checked for duplicates.
     */
    private final void addMenuItem(int id, String title, Drawable icon) {
        MenuItemModel menuItem = new MenuItemModel();
        menuItem.setId(id);
        menuItem.setTitle(title);
        menuItem.setIcon(icon);
        this.menuItems.add(menuItem);
    }

    /**
     * Collapses the dashboard menu only on non-TV devices whose host is a DashboardActivity. On
     * TV, under any other host, or once the fragment is detached and getActivity is null, it does
     * nothing.
     */
    private final void closeDashboardActivity() {
        FragmentActivity it = this.getActivity();
        if (it != null) {
            if (!com.xtreampro.xtreamproiptv.utils.DeviceUtils.isTv(it) && it instanceof DashboardActivity) {
                ((DashboardActivity)it).closeMenu();
            }
        }

    }

    /**
     * The list is cleared first, so calling this again rebuilds the menu rather than adding
     * duplicates. Without a context the list is left as it was. Example: a purchased user on TV,
     * with recording hidden and no catch-up, gets ten entries in this order: playlist, refresh,
     * settings, parental control, external player, player selection, themes, language, speed test
     * and logout.
     */
    private final void populateMenu() {
        android.content.Context context = this.getContext();
        if (context != null) {
            this.menuItems.clear();
            // Local media (id 1) is offered only when the device is not a TV.
            if (!com.xtreampro.xtreamproiptv.utils.DeviceUtils.isTv(context)) {
                String title = this.getString(com.xtream.player.R.string.android_local_media);
                this.addMenuItem(1, title, ContextCompat.getDrawable(context, com.xtream.player.R.drawable.ic_folder_nav));
            }

            String label;
            Drawable icon;
            // The recording entry depends on a stored preference rather than on the device type.
            if (!AppPreferences.instance.isRecordingHidden()) {
                label = this.getString(com.xtream.player.R.string.recording);
                icon = ContextCompat.getDrawable(context, com.xtream.player.R.drawable.ic_record);
                this.addMenuItem(9, label, icon);
            }

            // Both conditions must hold. The stored playlist type must equal this string, and only
            // then, because && short-circuits, is the catch-up repository queried for category
            // "-1" with type tv_archive. These are the same id and type that case 2 of
            // openMenuItem puts into its model.
            if ("xtream code api".equals(AppPreferences.instance.getPlaylistType()) && (new CatchUpRepository(this.getContext())).hasCatchUp("-1", "tv_archive", "tv_archive")) {
                String catchUpLabel = this.getString(com.xtream.player.R.string.catch_up);
                this.addMenuItem(2, catchUpLabel, ContextCompat.getDrawable(context, com.xtream.player.R.drawable.ic_catch_up));
            }

            label = this.getString(com.xtream.player.R.string.playlist);
            icon = ContextCompat.getDrawable(context, com.xtream.player.R.drawable.ic_play_playlist_nav);
            this.addMenuItem(10, label, icon);
            label = this.getString(com.xtream.player.R.string.refresh_movie_data);
            icon = ContextCompat.getDrawable(context, com.xtream.player.R.drawable.ic_refresh);
            this.addMenuItem(3, label, icon);
            label = this.getString(com.xtream.player.R.string.settings);
            icon = ContextCompat.getDrawable(context, com.xtream.player.R.drawable.ic_data_flow);
            this.addMenuItem(4, label, icon);
            label = this.getString(com.xtream.player.R.string.parental_control);
            icon = ContextCompat.getDrawable(context, com.xtream.player.R.drawable.ic_password);
            this.addMenuItem(11, label, icon);
            label = this.getString(com.xtream.player.R.string.external_player);
            icon = ContextCompat.getDrawable(context, com.xtream.player.R.drawable.ic_play_accent);
            this.addMenuItem(12, label, icon);
            label = this.getString(com.xtream.player.R.string.player_selection);
            icon = ContextCompat.getDrawable(context, com.xtream.player.R.drawable.ic_player_setting);
            this.addMenuItem(13, label, icon);
            label = this.getString(com.xtream.player.R.string.app_themes);
            icon = ContextCompat.getDrawable(context, com.xtream.player.R.drawable.ic_theme);
            this.addMenuItem(5, label, icon);
            label = this.getString(com.xtream.player.R.string.app_language);
            icon = ContextCompat.getDrawable(context, com.xtream.player.R.drawable.ic_language);
            this.addMenuItem(8, label, icon);
            label = this.getString(com.xtream.player.R.string.speed_test);
            icon = ContextCompat.getDrawable(context, com.xtream.player.R.drawable.ic_motor);
            this.addMenuItem(15, label, icon);
            // The purchase entry (id 18) appears only while PurchaseUtils reports no purchase.
            if (!PurchaseUtils.instance.isPurchased()) {
                label = this.getString(com.xtream.player.R.string.in_app_purchase);
                icon = ContextCompat.getDrawable(context, com.xtream.player.R.drawable.ic_shopping_cart);
                this.addMenuItem(18, label, icon);
            }

            // Uses the same not-purchased check as the entry above, so these two entries appear
            // together or not at all.
            if (!PurchaseUtils.instance.isPurchased()) {
                label = this.getString(com.xtream.player.R.string.about);
                icon = ContextCompat.getDrawable(context, com.xtream.player.R.drawable.ic_information_white);
                this.addMenuItem(6, label, icon);
            }

            // Logout is added unconditionally and last, so it is always the final row.
            label = this.getString(com.xtream.player.R.string.logout);
            icon = ContextCompat.getDrawable(context, com.xtream.player.R.drawable.ic_logout_gray);
            this.addMenuItem(7, label, icon);
        }

    }

    /**
     * Asks AppUtils to refresh data of kind "all" and passes RefreshCallback as the completion
     * function. Nothing happens while the fragment is detached.
     */
    private final void refreshMovieData() {
        android.content.Context context = this.getContext();
        if (context != null) {
            AppUtils.refreshData(context, "all", new RefreshCallback(context));
        }

    }

    /**
     * Phones get a single vertical column. A TV or a large screen gets a two-column grid. Both
     * lookups of recyclerView go through the cache, so the second one returns the same view.
     */
    private final void setupRecyclerView() {
        android.content.Context context = this.getContext();
        if (context != null) {
            RecyclerView recyclerView = (RecyclerView)this.findCachedViewById(com.xtream.player.R.id.recyclerView);
            if (recyclerView != null) {
                RecyclerView.LayoutManager layoutManager;
                if (!com.xtreampro.xtreamproiptv.utils.DeviceUtils.isTv(context) && !com.xtreampro.xtreamproiptv.utils.DeviceUtils.isLargeScreen(context)) {
                    layoutManager = new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false);
                } else {
                    layoutManager = new GridLayoutManager(context, 2);
                }

                recyclerView.setLayoutManager(layoutManager);
            }

            RecyclerView menuList = (RecyclerView)this.findCachedViewById(com.xtream.player.R.id.recyclerView);
            if (menuList != null) {
                // Forwards the tapped entry's id unchanged to openMenuItem, so the ids set in
                // populateMenu decide the action.
                MenuItemClickListener listener = new MenuItemClickListener() {
                    @Override
                    public void onItemClick(int id) {
                        ProfileMenuFragment.this.openMenuItem(id);
                    }
                };
                menuList.setAdapter(new MenuAdapter(context, this.menuItems, listener));
            }
        }

    }

    /**
     * tvName shows the raw session name. The tvUsername line shows that name when it is non-empty,
     * otherwise the session username. Example: name "" and username "user1" render as the bold
     * white name label, a colon, then "user1".
     */
    private final void bindAccountInfo() {
        String name = SessionHelper.instance.getName();
        TextView nameView = (TextView)this.findCachedViewById(com.xtream.player.R.id.tvName);
        if (nameView != null) {
            nameView.setText(name);
        }

        int emptyName;
        String displayName;
        // A flag of 0 means a usable name. Both null and the empty string count as empty and fall
        // back to the username.
        if (name != null && name.length() != 0) {
            emptyName = 0;
        } else {
            emptyName = 1;
        }

        if (emptyName == 0) {
            displayName = SessionHelper.instance.getName();
        } else {
            displayName = SessionHelper.instance.getUsername();
        }

        TextView textView = (TextView)this.findCachedViewById(com.xtream.player.R.id.tvUsername);
        if (textView != null) {
            StringBuilder builder = new StringBuilder();
            builder = builder.append("<font color='#ffffff'><b>");
            String nameLabel = this.getString(com.xtream.player.R.string.name);
            // A null display value becomes "", so the text never shows the word null. fromHtml
            // turns the markup into the bold white label.
            textView.setText(DeviceUtils.fromHtml(builder.append(nameLabel).append(":</b></font> ").append(displayName == null ? "" : displayName).toString()));
        }

        // For the M3U playlist type the expiry line is hidden. It is still filled in below but
        // stays GONE.
        if ("xtream code m3u".equals(AppPreferences.instance.getPlaylistType())) {
            textView = (TextView)this.findCachedViewById(com.xtream.player.R.id.tvURL);
            if (textView != null) {
                textView.setVisibility(View.GONE);
            }
        }

        textView = (TextView)this.findCachedViewById(com.xtream.player.R.id.tvURL);
        if (textView != null) {
            StringBuilder expiryBuilder;
            expiryBuilder = (new StringBuilder()).append("<font color='#ffffff'><b>");
            String expiryLabel = this.getString(com.xtream.player.R.string.account_expiry_date);
            String expiryDate = DeviceUtils.getExpiryDate(this.getContext());
            // Unlike the name line, no colon is appended after this label. A null expiry date
            // shows only the label.
            textView.setText(DeviceUtils.fromHtml(expiryBuilder.append(expiryLabel).append("</b></font> ").append(expiryDate == null ? "" : expiryDate).toString()));
        }

    }

    /**
     * Static bridge that the arrow's anonymous click listener uses to reach the private
     * closeDashboardActivity.
     */
    public static final void closeDashboardFrom(ProfileMenuFragment fragment) {
        fragment.closeDashboardActivity();
    }

    @Override
    public void onViewCreated(@NotNull View view, @Nullable Bundle savedInstanceState) {
        // Order matters here. populateMenu runs before setupRecyclerView because the adapter is
        // built from menuItems. The other steps rely on the inflated view, which exists by now.
        // For M3U the arrow is made INVISIBLE rather than GONE, so it keeps its layout space.
        super.onViewCreated(view, savedInstanceState);
        this.populateMenu();
        this.bindAccountInfo();
        this.setupListeners();
        if ("xtream code m3u".equals(AppPreferences.instance.getPlaylistType())) {
            ImageView nextIcon = (ImageView)this.findCachedViewById(com.xtream.player.R.id.iv_next);
            if (nextIcon != null) {
                nextIcon.setVisibility(View.INVISIBLE);
            }
        }

        this.setupRecyclerView();
    }

    // The ids are the ones given to the items in populateMenu().
    public final void openMenuItem(int id) {
        // Ids with no case do nothing. Cases 1 to 4 and 7 collapse the menu before any null check.
        // The later cases collapse it only once a context or activity is confirmed.
        switch(id) {
            case 1:
                this.closeDashboardActivity();
                this.startActivity(new Intent(this.getContext(), MainActivity.class));
                break;
            case 2:
                this.closeDashboardActivity();
                // Describes the catch-up view as category "all" with id "-1" and type tv_archive,
                // passed under the "model" extra.
                CategoryModel catchUpModel = new CategoryModel();
                catchUpModel.setCategoryName(this.getString(com.xtream.player.R.string.all));
                catchUpModel.setCategoryId("-1");
                catchUpModel.setType("tv_archive");
                Intent catchUpIntent = new Intent(this.getContext(), StreamWithCatActivity.class);
                catchUpIntent.putExtra("model", catchUpModel);
                this.startActivity(catchUpIntent);
                break;
            case 3:
                this.closeDashboardActivity();
                this.refreshMovieData();
                break;
            case 4:
                this.closeDashboardActivity();
                FragmentActivity settingsActivity = this.getActivity();
                // Settings is started from the host activity, so a detached fragment starts
                // nothing, although the menu has already been asked to close.
                if (settingsActivity != null) {
                    Intent settingsIntent = new Intent(settingsActivity, SettingActivity.class);
                    settingsActivity.startActivity(settingsIntent);
                }
                break;
            case 5:
                FragmentActivity themeActivity = this.getActivity();
                if (themeActivity != null) {
                    this.closeDashboardActivity();
                    Intent themeIntent = new Intent(themeActivity, ThemeActivity.class);
                    themeActivity.startActivity(themeIntent);
                }
                break;
            case 6:
                FragmentActivity aboutActivity = this.getActivity();
                if (aboutActivity != null) {
                    this.closeDashboardActivity();
                    this.startActivity(new Intent(aboutActivity, AboutActivity.class));
                }
                break;
            case 7:
                this.closeDashboardActivity();
                android.content.Context it = this.getContext();
                if (it != null) {
                    // Logout runs only while attached. The menu is collapsed first in either case.
                    AppUtils.logout(it);
                }
                break;
            case 8:
                Context languageContext = this.getContext();
                if (languageContext != null) {
                    this.closeDashboardActivity();
                    Intent languageIntent = new Intent(languageContext, AppLanguageActivity.class);
                    languageContext.startActivity(languageIntent);
                }
                break;
            case 9:
                Context recordingContext = this.getContext();
                if (recordingContext != null) {
                    this.closeDashboardActivity();
                    Intent recordingIntent = new Intent(recordingContext, RecordingActivity.class);
                    recordingContext.startActivity(recordingIntent);
                }
                break;
            case 10:
                android.content.Context context = this.getContext();
                if (context != null) {
                    this.closeDashboardActivity();
                    CategoryModel playlistModel = new CategoryModel();
                    playlistModel.setCategoryName(this.getString(com.xtream.player.R.string.all));
                    playlistModel.setCategoryId("-1");
                    // Same model as catch-up except for the type "playlist", which
                    // StreamWithCatActivity receives under the same "model" key.
                    playlistModel.setType("playlist");
                    Intent playlistIntent = new Intent(this.getContext(), StreamWithCatActivity.class);
                    playlistIntent.putExtra("model", playlistModel);
                    context.startActivity(playlistIntent);
                }
                break;
            case 11:
                Context parentalContext = this.getContext();
                if (parentalContext != null) {
                    this.closeDashboardActivity();
                    Intent parentalIntent = new Intent(parentalContext, ParentalControlActivity.class);
                    parentalContext.startActivity(parentalIntent);
                }
                break;
            case 12:
                Context externalPlayerContext = this.getContext();
                if (externalPlayerContext != null) {
                    this.closeDashboardActivity();
                    Intent externalPlayerIntent = new Intent(externalPlayerContext, AddedExternalPlayerActivity.class);
                    externalPlayerContext.startActivity(externalPlayerIntent);
                }
                break;
            case 13:
                Context playerSelectionContext = this.getContext();
                if (playerSelectionContext != null) {
                    this.closeDashboardActivity();
                    Intent playerSelectionIntent = new Intent(playerSelectionContext, PlayerSelectionActivity.class);
                    playerSelectionContext.startActivity(playerSelectionIntent);
                }
                break;
            case 14:
                Context epgContext = this.getContext();
                if (epgContext != null) {
                    this.closeDashboardActivity();
                    Intent epgIntent = new Intent(epgContext, EPGActivity.class);
                    epgContext.startActivity(epgIntent);
                }
                break;
            case 15:
                Context speedTestContext = this.getContext();
                if (speedTestContext != null) {
                    this.closeDashboardActivity();
                    Intent speedTestIntent = new Intent(speedTestContext, SpeedTestActivity.class);
                    speedTestContext.startActivity(speedTestIntent);
                }
                break;
            case 17:
                Context backUpContext = this.getContext();
                if (backUpContext != null) {
                    this.closeDashboardActivity();
                    // The action "BackUp" is set on the intent, so BackUpActivity can read it from
                    // the intent it is started with.
                    Intent backUpIntent = (new Intent(backUpContext, BackUpActivity.class)).setAction("BackUp");
                    backUpContext.startActivity(backUpIntent);
                }
        }

    }

    /**
     * Hides the manage-profile text. The arrow collapses the dashboard menu and then opens
     * AccountInfoActivity.
     */
    public final void setupListeners() {
        TextView manageProfileView = (TextView)this.findCachedViewById(com.xtream.player.R.id.tvManageProfile);
        if (manageProfileView != null) {
            manageProfileView.setVisibility(View.GONE);
        }

        this.findCachedViewById(com.xtream.player.R.id.iv_next).setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View v) {
                ProfileMenuFragment.closeDashboardFrom(ProfileMenuFragment.this);
                ProfileMenuFragment.this.startActivity(new Intent(ProfileMenuFragment.this.getContext(), AccountInfoActivity.class));
            }
        });
    }

    @Override
    @Nullable
    public View onCreateView(@NotNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        return inflater.inflate(com.xtream.player.R.layout.fragment_profile, container, false);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Dropping cached views after super keeps references to the destroyed hierarchy out of the
        // cache. Otherwise a recreated view would receive stale views.
        this.clearFindViewByIdCache();
    }

    public void clearFindViewByIdCache() {
        if (this.findViewCache != null) {
            this.findViewCache.clear();
        }

    }

    /**
     * Returns null until onCreateView has produced a root view. Later calls are served from the
     * cache without searching the tree.
     */
    public View findCachedViewById(int id) {
        if (this.findViewCache == null) {
            this.findViewCache = new HashMap<>();
        }

        View view = this.findViewCache.get(id);
        if (view == null) {
            View root = this.getView();
            if (root == null) {
                return null;
            }

            view = root.findViewById(id);
            this.findViewCache.put(id, view);
        }

        return view;
    }

    // Runs once AppUtils has finished refreshing the data.
    private static final class RefreshCallback implements Function0<Unit> {
        private final Context context;

        RefreshCallback(Context context) {
            this.context = context;
        }

        /**
         * Returns Unit.INSTANCE, the no-value result that Function0<Unit> requires, and does
         * nothing else.
         */
        @Override
        public Unit invoke() {
            return Unit.INSTANCE;
        }
    }

    /**
     * Gives Java callers the static accessors as ProfileMenuFragment.Companion. The private
     * constructor limits it to the single instance held in the field above.
     */
    public static final class Companion {
        private Companion() {
        }

        @Nullable
        public final ProfileMenuFragment getInstance() {
            return ProfileMenuFragment.getInstance();
        }

        public final void setInstance(@Nullable ProfileMenuFragment fragment) {
            ProfileMenuFragment.setInstance(fragment);
        }

        @Nullable
        public final ProfileMenuFragment getOrCreateInstance() {
            // Each call builds a new fragment and registers it, replacing whatever the slot held
            // before. It then returns the slot's contents.
            ProfileMenuFragment fragment = new ProfileMenuFragment();
            this.setInstance(fragment);
            return getInstance();
        }
    }
}
