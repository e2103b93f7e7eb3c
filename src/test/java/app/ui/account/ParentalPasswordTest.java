/*
 * Robolectric tests of the parental-password form, reached through the menu. Each submits old, new
 * and confirm passwords, then reads the error each field shows, the latest toast and the stored
 * password, which starts as "1234" before every test.
 */
package app.ui.account;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.widget.EditText;

import com.xtream.player.R;
import com.xtreampro.xtreamproiptv.activities.ParentalControlActivity;

import app.iptv.core.database.ParentalPasswordStore;

import java.util.Arrays;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class ParentalPasswordTest {
    /**
     * The order matches the submit arguments and the reported errors: old, new, confirm.
     */
    private static final int[] FIELDS = {R.id.etOldPassword, R.id.etNewPassword, R.id.etConfirmPassword};
    private final ParentalPasswordStore store = new ParentalPasswordStore(RuntimeEnvironment.getApplication());
    private Activity form;

    @Before
    public void openFromTheMenu() throws Exception {
        // The larger program sets the first password.
        store.getWritableDatabase().execSQL("INSERT INTO parental_password (password) VALUES (?)", new Object[]{"1234"});
        Activity dashboard = Launcher.start();
        // The click only records the intent, so the form activity is built from it explicitly.
        Launcher.menuRow(dashboard, "Parental control").performClick();
        form = Robolectric.buildActivity(ParentalControlActivity.class,
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()).setup().get();
    }

    /** Submits the three fields and returns the error that each then shows. */
    private String submit(String... passwords) {
        for (int i = 0; i < FIELDS.length; i++) {
            EditText field = form.findViewById(FIELDS[i]);
            field.setText(passwords[i]);
            // Clears earlier errors so each result reflects only this submission.
            field.setError(null);
        }
        form.findViewById(R.id.btn_positive).performClick();
        String[] errors = new String[FIELDS.length];
        for (int i = 0; i < FIELDS.length; i++) {
            CharSequence error = ((EditText) form.findViewById(FIELDS[i])).getError();
            errors[i] = error == null ? null : error.toString();
        }
        // For example "[null, Required, null]", with null where a field shows no error.
        return Arrays.toString(errors);
    }

    @Test
    public void theRightOldPasswordStoresTheNewOne() {
        assertEquals("[null, null, null]", submit("1234", "5678", "5678"));
        assertEquals("Password updated", ShadowToast.getTextOfLatestToast());
        assertEquals("5678", store.getPassword(""));
    }

    @Test
    public void aBlankFieldIsRequiredWhereItIsBlank() {
        // Only the blank field gets "Required"; the others stay null.
        assertEquals("[Required, null, null]", submit("", "5678", "5678"));
        assertEquals("[null, Required, null]", submit("1234", "", "5678"));
        assertEquals("[null, null, Required]", submit("1234", "5678", ""));
    }

    @Test
    public void aMismatchOrAWrongOldPasswordChangesNothing() {
        // A confirm value that differs from the new one flags the confirm field, and a wrong old
        // password flags the old field.
        assertEquals("[null, null, Mismatch]", submit("1234", "5678", "9999"));
        assertEquals("[Invalid password, null, null]", submit("0000", "5678", "5678"));
        // Neither case shows a toast, and the stored password stays "1234".
        assertNull(ShadowToast.getTextOfLatestToast());
        assertEquals("1234", store.getPassword(""));
    }
}
