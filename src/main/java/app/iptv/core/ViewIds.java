package app.iptv.core;

import com.xtream.player.R;

/** The view ids that the account screens look up, each the id of R. */
public final class ViewIds {
    public static final int tvName = R.id.tvName;
    public static final int tvUsername = R.id.tvUsername;
    public static final int tvURL = R.id.tvURL;
    public static final int iv_next = R.id.iv_next;
    public static final int tvManageProfile = R.id.tvManageProfile;
    public static final int recyclerView = R.id.recyclerView;
    public static final int etOldPassword = R.id.etOldPassword;
    public static final int etNewPassword = R.id.etNewPassword;
    public static final int etConfirmPassword = R.id.etConfirmPassword;
    public static final int btn_positive = R.id.btn_positive;
    public static final int btn_negative = R.id.btn_negative;

    private ViewIds() {
    }
}
