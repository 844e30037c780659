/*
 * Shows CommentsDialog over DialogHostActivity with a car type whose store id is chosen per test,
 * then waits for the comment list to load from the backend. Store 101 yields three comments and a
 * visible content layout. Store 999 yields none, so the empty view shows and the content layout is
 * hidden. show idles the main looper once, so the dialog's view exists before any lookup.
 */
package com.valsatro.monkeyking.mvpdialog.commnetdialog;

import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.valsatro.library.bean.CartypesBean;
import com.valsatro.library.bean.SiteBean;
import com.valsatro.monkeyking.R;
import com.valsatro.monkeyking.mvpdialog.DialogHostActivity;
import com.valsatro.monkeyking.testing.BackendRule;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;


import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;
import static com.valsatro.monkeyking.testing.MainLooper.waitFor;

/** The store's comments of a car type, a sheet over the host screen. */
@RunWith(RobolectricTestRunner.class)
public class CommentsDialogTest {

    @Rule
    public BackendRule backend = new BackendRule();

    private CommentsDialog show(String siteId) {
        DialogHostActivity host = Robolectric.buildActivity(DialogHostActivity.class).setup().get();
        // Only the store's id and name are set: the id decides which comments come back, and the
        // name is what the header shows.
        SiteBean site = new SiteBean();
        site.setSite_id(siteId);
        site.setName("虹桥店");
        CartypesBean carType = new CartypesBean();
        carType.setSite(site);
        Bundle args = new Bundle();
        // The car type goes in the CAR_TYPE argument, set before showDialog so it is in place when
        // the dialog is created.
        args.putSerializable("CAR_TYPE", carType);
        CommentsDialog dialog = new CommentsDialog();
        dialog.setArguments(args);
        dialog.showDialog(host.getSupportFragmentManager());
        // Runs the pending fragment transaction, so getView is not null when the test looks up
        // views.
        shadowOf(getMainLooper()).idle();
        return dialog;
    }

    @Test
    public void listsTheStoresComments() {
        CommentsDialog dialog = show("101");
        RecyclerView list = dialog.getView().findViewById(R.id.commentDialogRv);
        // The comments load asynchronously, so the test polls until the adapter exists and holds
        // all three comments of store 101.
        waitFor(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == 3);
        assertEquals("虹桥店", ((TextView) dialog.getView().findViewById(R.id.tv_store_name)).getText().toString());
        assertEquals(View.VISIBLE, dialog.getView().findViewById(R.id.ll_content_layout).getVisibility());
    }

    @Test
    public void aStoreWithoutCommentsShowsTheEmptyView() {
        CommentsDialog dialog = show("999");
        View empty = dialog.getView().findViewById(R.id.no_data_view);
        // The empty view appears only after the reply arrives, so the test waits on it before
        // checking that the content layout is gone.
        waitFor(() -> empty.getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, dialog.getView().findViewById(R.id.ll_content_layout).getVisibility());
    }
}
