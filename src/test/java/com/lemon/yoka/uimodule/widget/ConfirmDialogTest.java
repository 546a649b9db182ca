package com.lemon.yoka.uimodule.widget;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.app.Application;
import android.os.Looper;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.lemon.yoka.uimodule.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ConfirmDialogTest {

    @Test
    public void showsItsTextsAndReportsWhichButtonWasTapped() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        final List<Integer> taps = new ArrayList<>();
        ConfirmDialog dialog = new ConfirmDialog(activity);
        dialog.setTitle2("Delete");
        dialog.setContent("Delete this photo?");
        dialog.setOkText("Delete it");
        dialog.setOnOkClickListener((d, which) -> taps.add(which));
        dialog.setOnCancelClickListener((d, which) -> taps.add(which));
        dialog.show();
        Shadows.shadowOf(Looper.getMainLooper()).idle();

        TextView title = dialog.findViewById(R.id.textview_confirm_dialog_title);
        assertEquals(View.VISIBLE, title.getVisibility());
        assertEquals("Delete", title.getText().toString());
        assertEquals("Delete this photo?", ((TextView) dialog.findViewById(R.id.textview_confirm_dialog_content)).getText().toString());
        assertEquals("Delete it", ((Button) dialog.findViewById(R.id.btn_confirm_dialog_ok)).getText().toString());
        assertEquals(activity.getString(R.string.str_cancel), ((Button) dialog.findViewById(R.id.btn_confirm_dialog_cancel)).getText().toString());

        dialog.clickOk();
        dialog.clickCancel();
        assertEquals(2, taps.size());
        assertEquals(0, (int) taps.get(0));
        assertEquals(1, (int) taps.get(1));
    }
}
