/*
 * Opens the history screen against the test backend and checks what each tab shows. A referral row
 * appears after another user registers with the signed-in user's code, and each tab toasts
 * "Nothing to show" when there is no history. The error toast appears when the server can't be
 * reached or answers with errors.
 */
package com.pridevik.easycash;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;

import com.pridevik.easycash.activities.HistoryActivity;
import com.pridevik.easycash.model.UserStatus;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

public class HistoryActivityTest extends BaseTest {

    private static HistoryActivity open() {
        return Robolectric.buildActivity(HistoryActivity.class).setup().get();
    }

    @Test
    public void referralsTabListsEachReferral() throws Exception {
        String code = signedIn("friend@example.com", 0);
        // Registering with the friend's code credits the friend, which creates the one referral
        // row.
        api().register(new UserStatus("new@example.com", code)).execute();

        HistoryActivity history = open();

        waitFor(() -> !rows(history, 1).isEmpty());
        assertEquals("1 | new@example.com | 10 | Success", rows(history, 1).get(0));
    }

    @Test
    public void userWithNoHistorySeesNothingToShowInBothTabs() throws Exception {
        signedIn("ann@example.com", 0);
        open();
        // Two toasts, one per tab, are awaited before checking that neither is the error.
        waitFor(() -> ShadowToast.shownToastCount() == 2);
        assertTrue(ShadowToast.showedToast("Nothing to show"));
        assertFalse(ShadowToast.showedToast("Something went wrong :(, Please try again later"));
    }

    @Test
    public void unreachableServerShowsError() throws Exception {
        backend.stop();
        open();
        waitFor(() -> ShadowToast.showedToast("Something went wrong :(, Please try again later"));
    }

    @Test
    public void serverErrorShowsErrorInBothTabs() throws Exception {
        serverAnswersErrors();
        open();
        waitFor(() -> ShadowToast.shownToastCount() == 2);
        assertEquals("Something went wrong :(, Please try again later", ShadowToast.getTextOfLatestToast());
        // After the errors, every dialog shown while loading must have been dismissed.
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            assertFalse(dialog.isShowing());
        }
    }
}
