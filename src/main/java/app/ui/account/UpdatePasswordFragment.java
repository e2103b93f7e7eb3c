/*
 * Lets the user change the stored parental-control password. The layout has old, new and confirm
 * fields and a positive button relabelled as update, and the negative button is hidden. A click
 * runs updatePassword, which checks the fields in a fixed order. It either writes the new value
 * through ParentalPasswordStore and shows a toast, or flags a single field with an error, a shake
 * and focus. Views are read through a per-fragment id cache that is cleared when the view is
 * destroyed.
 */
package app.ui.account;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;

import androidx.fragment.app.Fragment;

import com.xtreampro.xtreamproiptv.utils.FocusAnimationListener;
import com.xtreampro.xtreamproiptv.utils.ShakeAnimationHelper;
import com.xtreampro.xtreamproiptv.utils.ToastHelper;

import app.iptv.core.database.ParentalPasswordStore;

import java.util.HashMap;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class UpdatePasswordFragment extends Fragment {
    public static final UpdatePasswordFragment.Companion Companion = new UpdatePasswordFragment.Companion();
    private HashMap<Integer, View> findViewCache;

    /**
     * Does nothing when detached and skips a null field. Otherwise it sets the error text, plays
     * the shake animation, then requests focus both normally and from touch, so the field gets
     * focus in touch mode too.
     */
    private final void showError(EditText editText, String errorMessage) {
        Context context = this.getContext();
        if (context != null) {
            if (editText != null) {
                editText.setError(errorMessage);
            }

            if (editText != null) {
                editText.startAnimation(ShakeAnimationHelper.instance.createShakeAnimation(context));
            }

            if (editText != null) {
                editText.requestFocus();
            }

            if (editText != null) {
                editText.requestFocusFromTouch();
            }
        }

    }

    /**
     * At most one error is shown per attempt. The checks run in order: old and new non-empty,
     * confirm non-empty, new equals confirm, old matches the stored password. Example: new "abcd"
     * with confirm "abce" flags the confirm field as a mismatch before the store is ever opened.
     */
    private final void updatePassword() {
        EditText oldField = (EditText)this.findCachedViewById(com.xtream.player.R.id.etOldPassword);
        String oldPassword = String.valueOf(oldField != null ? oldField.getText() : null);
        EditText newField = (EditText)this.findCachedViewById(com.xtream.player.R.id.etNewPassword);
        String newPassword = String.valueOf(newField != null ? newField.getText() : null);
        EditText confirmField = (EditText)this.findCachedViewById(com.xtream.player.R.id.etConfirmPassword);
        String confirmPassword = String.valueOf(confirmField != null ? confirmField.getText() : null);
        EditText errorField;
        String errorMessage;
        // If the old or the new password is empty, the error goes on the blank field, the old
        // one first.
        if (!TextUtils.isEmpty(oldPassword) && !TextUtils.isEmpty(newPassword)) {
            if (!TextUtils.isEmpty(confirmPassword)) {
                if (!newPassword.equals(confirmPassword)) {
                    errorField = (EditText)this.findCachedViewById(com.xtream.player.R.id.etConfirmPassword);
                    errorMessage = this.getString(com.xtream.player.R.string.mismatch);
                } else {
                    ParentalPasswordStore store = new ParentalPasswordStore(this.getContext());
                    // Only after the new value is confirmed is the old entry compared with the
                    // password returned by the store. A difference flags the old field as invalid.
                    if (!oldPassword.equals(store.getPassword(""))) {
                        errorField = (EditText)this.findCachedViewById(com.xtream.player.R.id.etOldPassword);
                        errorMessage = this.getString(com.xtream.player.R.string.invalid_password);
                    } else {
                        // A result above zero counts as success. Zero or less shows a generic
                        // error toast. Both paths return early, so showError is skipped and no
                        // field is flagged.
                        if (store.updatePassword(newPassword) > 0) {
                            ToastHelper.instance.showSuccess(this.getString(com.xtream.player.R.string.password_update_success_message));
                        } else {
                            ToastHelper.instance.showError("Something went wrong, Please try again");
                        }

                        return;
                    }
                }
            } else {
                errorField = (EditText)this.findCachedViewById(com.xtream.player.R.id.etConfirmPassword);
                errorMessage = this.getString(com.xtream.player.R.string.required);
            }
        } else {
            // When both fields are empty, the old-password field is the one flagged.
            errorField = (EditText)this.findCachedViewById(TextUtils.isEmpty(oldPassword) ? com.xtream.player.R.id.etOldPassword : com.xtream.player.R.id.etNewPassword);
            errorMessage = this.getString(com.xtream.player.R.string.required);
        }

        this.showError(errorField, errorMessage);
    }

    /**
     * Static bridge that the button's anonymous click listener uses to reach the private
     * updatePassword.
     */
    public static final void updatePasswordFrom(UpdatePasswordFragment fragment) {
        fragment.updatePassword();
    }

    @Override
    public void onViewCreated(@NotNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        Button positiveButton = (Button)this.findCachedViewById(com.xtream.player.R.id.btn_positive);
        if (positiveButton != null) {
            positiveButton.setText(this.getString(com.xtream.player.R.string.update));
        }

        Context context = this.getContext();
        if (context != null) {
            // The focus animation is attached only while a context exists.
            Button focusButton = (Button)this.findCachedViewById(com.xtream.player.R.id.btn_positive);
            focusButton.setOnFocusChangeListener(new FocusAnimationListener(focusButton, context));
        }

        positiveButton = (Button)this.findCachedViewById(com.xtream.player.R.id.btn_positive);
        if (positiveButton != null) {
            positiveButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public final void onClick(View v) {
                    UpdatePasswordFragment.updatePasswordFrom(UpdatePasswordFragment.this);
                }
            });
        }

        Button negativeButton = (Button)this.findCachedViewById(com.xtream.player.R.id.btn_negative);
        if (negativeButton != null) {
            // With the negative button gone, update is the only action on screen.
            negativeButton.setVisibility(View.GONE);
        }

    }

    @Override
    @Nullable
    public View onCreateView(@NotNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager attaches the view to the container.
        return inflater.inflate(com.xtream.player.R.layout.fragment_update_parental_password_fragment, container, false);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clearing after super stops a recreated view from receiving cached views of the old
        // hierarchy.
        this.clearFindViewByIdCache();
    }

    public void clearFindViewByIdCache() {
        if (this.findViewCache != null) {
            this.findViewCache.clear();
        }

    }

    /**
     * Returns null before a root view exists. Later lookups of the same id come from the cache.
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

    public static final class Companion {
        private Companion() {
        }

        @NotNull
        public final UpdatePasswordFragment getCreate() {
            return new UpdatePasswordFragment();
        }
    }
}
