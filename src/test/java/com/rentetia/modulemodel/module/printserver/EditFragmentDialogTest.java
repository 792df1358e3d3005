/*
 * Shows the child model edit sheet over a bare AppCompat activity with one model bean in its
 * arguments. The test checks the fields the sheet fills, taps the doubling option and confirm, and
 * reads the results back from that same bean.
 */
package com.rentetia.modulemodel.module.printserver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;
import androidx.appcompat.app.AppCompatActivity;
import com.rentetia.modulemodel.R;
import com.rentetia.modulemodel.model.bean.ChildModelInfoBean;
import java.time.Duration;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import standin.Session;

/** The child model edit sheet scales a model's X/Y/Z by the chosen factor and keeps the sizes on confirm. */
@RunWith(RobolectricTestRunner.class)
public class EditFragmentDialogTest {

    /**
     * Idles for a second first so the 600 ms tap guard has cleared, then runs what the click
     * posted.
     */
    private static void tap(View v) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        v.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static String text(Dialog d, int id) {
        return ((TextView) d.findViewById(id)).getText().toString();
    }

    @Test
    public void doublingScalesAllThreeSizesAndConfirmKeepsThem() {
        Session.startApi();
        ChildModelInfoBean model = new ChildModelInfoBean();
        model.setName("gear");
        model.setFileFormat(".stl");
        model.setX(10.0);
        model.setY(20.0);
        model.setZ(12.345);
        model.setRealX(10.0);
        model.setRealY(20.0);
        model.setRealZ(12.345);
        Bundle args = new Bundle();
        args.putSerializable("data", model);

        AppCompatActivity host = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        host.setTheme(androidx.appcompat.R.style.Theme_AppCompat_Light_NoActionBar);
        EditFragmentDialog sheet = new EditFragmentDialog();
        sheet.setArguments(args);
        // The show transaction runs, and the dialog is created, when the main looper idles, so
        // getDialog is read only after that.
        sheet.show(host.getSupportFragmentManager(), "edit");
        shadowOf(Looper.getMainLooper()).idle();
        Dialog dialog = sheet.getDialog();
        assertEquals("gear.stl", text(dialog, R.id.mModelTvName));
        assertEquals("10.0", text(dialog, R.id.m_model_et_x));
        assertEquals("1.0~100.0", ((TextView) dialog.findViewById(R.id.m_model_et_x)).getHint().toString());

        tap(dialog.findViewById(R.id.mModelTvChoosePramsDouble));
        // Doubling shows each size with two decimals: 10 x 2 = 20.00, 20 x 2 = 40.00 and 12.345 x
        // 2 = 24.69.
        assertEquals("20.00", text(dialog, R.id.m_model_et_x));
        assertEquals("40.00", text(dialog, R.id.m_model_et_y));
        assertEquals("24.69", text(dialog, R.id.m_model_et_z));

        tap(dialog.findViewById(R.id.mModelTvConfirm));
        // Confirm writes scale 2.0 and the doubled real sizes into the bean the test passed in,
        // then dismisses the sheet.
        assertEquals(2.0, model.getScale(), 0.0);
        assertEquals(20.0, model.getRealX(), 0.0);
        assertEquals(24.69, model.getRealZ(), 0.0);
        assertFalse(dialog.isShowing());
    }
}
