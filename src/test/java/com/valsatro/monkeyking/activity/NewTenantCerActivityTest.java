/*
 * Drives the two old identity screens end to end against the test backend. Two blank JPEGs are
 * written to the bitmap folder first, so each page finds a picture to upload as it opens. Page B
 * (ID card) and page D (driving licence) are each opened with an empty scan result. The test waits
 * for each page's loading mask to hide, types the card fields, and fires the page's action. Page B
 * must start page C, and page D must close itself; the backend's user record is then checked for
 * the typed name, the licence class and both photo file names.
 */
package com.valsatro.monkeyking.activity;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.valsatro.monkeyking.R;
import com.valsatro.monkeyking.testing.BackendRule;
import com.valsatro.monkeyking.util.BitmapFileUtil;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.awt.image.BufferedImage;
import java.io.File;

import javax.imageio.ImageIO;

import dalravex.exocrengine.EXDRCardResult;
import dalravex.exocrengine.EXIDCardResult;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Old real-name check: the ID card and driving licence photos are uploaded as each screen opens (as the
 * OCR helpers open them when the card is filled in by hand), and the typed numbers go with both photos to review.
 */
@RunWith(RobolectricTestRunner.class)
public class NewTenantCerActivityTest {

    @Rule
    public BackendRule backend = new BackendRule();

    @Test
    public void bothPhotosAndTheTypedCardsAreSentForReview() throws Exception {
        // Signing in first makes the uploads and the review request belong to this phone number,
        // whose record is read back at the end.
        backend.signIn("13800000000");
        // Both files must exist before either page opens, because each page starts its upload
        // during setup.
        photo("select_idcard.jpg");
        photo("select_drcard.jpg");

        Intent id = new Intent(RuntimeEnvironment.getApplication(), NewTenantCerActivityB.class)
                .putExtra("dalravex.idcard.scanResult", new EXIDCardResult());
        NewTenantCerActivityB idPage = Robolectric.buildActivity(NewTenantCerActivityB.class, id).setup().get();
        View idMask = idPage.findViewById(R.id.act_tenant_cer_shadow_rl);
        // AsyncWait polls until the mask is GONE, which is when the test treats the ID photo
        // upload as finished and starts typing.
        AsyncWait.until(() -> idMask.getVisibility() == View.GONE);
        ((EditText) idPage.findViewById(R.id.act_tenant_cer_b_identity_name_et)).setText("李四");
        ((EditText) idPage.findViewById(R.id.act_tenant_cer_b_identity_code_et)).setText("11010119900307123X");
        // next is called directly with a null View. The only thing checked is that page C is the
        // next started activity.
        idPage.next(null);
        assertEquals(NewTenantCerActivityC.class.getName(),
                shadowOf(idPage).getNextStartedActivity().getComponent().getClassName());

        Intent dr = new Intent(RuntimeEnvironment.getApplication(), NewTenantCerActivityD.class)
                .putExtra("dalravex.idcard.scanResult", new EXDRCardResult());
        NewTenantCerActivityD page = Robolectric.buildActivity(NewTenantCerActivityD.class, dr).setup().get();
        View mask = page.findViewById(R.id.act_tenant_cer_shadow_rl);
        AsyncWait.until(() -> mask.getVisibility() == View.GONE);
        ((EditText) page.findViewById(R.id.act_tenant_cer_d_driver_code_et)).setText("11010119900307123X");
        ((TextView) page.findViewById(R.id.act_tenant_cer_d_driver_date_tv)).setText("2010-05-01");
        ((TextView) page.findViewById(R.id.act_tenant_cer_d_driver_type_tv)).setText("C1");
        page.submit(null);
        // The assertions below read backend state, so the test first waits for the page to finish
        // itself.
        AsyncWait.until(page::isFinishing);

        JsonObject user = backend.state().user("13800000000");
        assertEquals("李四", user.get("name").getAsString());
        assertEquals("C1", user.get("driver_card_class").getAsString());
        // endsWith is used because only the file name is fixed; the backend stores it under a
        // longer path.
        assertTrue(user.get("id_card").getAsString().endsWith("select_idcard.jpg"));
        assertTrue(user.get("driver_card").getAsString().endsWith("select_drcard.jpg"));
    }

    private static void photo(String name) throws Exception {
        // bitmapPath is joined to the name by plain concatenation, so it is expected to end with a
        // separator.
        File file = new File(BitmapFileUtil.bitmapPath + name);
        file.getParentFile().mkdirs();
        // A 200 by 120 blank RGB image is enough, since the test checks which file was uploaded,
        // not its content.
        ImageIO.write(new BufferedImage(200, 120, BufferedImage.TYPE_INT_RGB), "jpg", file);
    }
}
