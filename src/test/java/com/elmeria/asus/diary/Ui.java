package com.elmeria.asus.diary;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Checkable;
import android.widget.EditText;
import android.widget.TextView;

import com.shawnlin.numberpicker.NumberPicker;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

/** What the tests do as a user does: start screens, type, tap, read rows and dialogs. */
final class Ui {
    private Ui() {
    }

    static <T extends Activity> T start(Class<T> screen, Intent intent) {
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    /** Starts the screen that {@code from} asked for last, checking that it is {@code screen}. */
    static <T extends Activity> T follow(Activity from, Class<T> screen) {
        Intent next = shadowOf(from).getNextStartedActivity();
        assertEquals(screen.getName(), next.getComponent().getClassName());
        return start(screen, next);
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
    }

    static void tap(View parent, int id) {
        parent.findViewById(id).performClick();
        idle();
    }

    static void tap(Activity screen, int id) {
        tap(screen.getWindow().getDecorView(), id);
    }

    static void type(View parent, int id, String text) {
        ((EditText) parent.findViewById(id)).setText(text);
    }

    static void type(Activity screen, int id, String text) {
        type(screen.getWindow().getDecorView(), id, text);
    }

    static String text(View parent, int id) {
        return ((TextView) parent.findViewById(id)).getText().toString();
    }

    static String text(Activity screen, int id) {
        return text(screen.getWindow().getDecorView(), id);
    }

    static View dialog() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        return dialog.getWindow().getDecorView();
    }

    /** The title of the latest dialog, an android.support.v7.app.AlertDialog. */
    static String dialogTitle() {
        return text(dialog(), android.support.v7.appcompat.R.id.alertTitle);
    }

    static void answerYes() {
        ((android.support.v7.app.AlertDialog) ShadowDialog.getLatestDialog())
                .getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
    }

    /** A finger put down on a view, lifted or dragged away without a click. */
    static void touch(View view) {
        view.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 1, 1, 0));
    }

    /** A finger on a row's switch: the touch, then the toggle. */
    static void flip(View row, int id) {
        View toggle = row.findViewById(id);
        touch(toggle);
        toggle.performClick();
        idle();
    }

    /** What RecyclerView does when it recycles a row's holder to show another position. */
    @SuppressWarnings("unchecked")
    static void rebind(View row, int position) {
        RecyclerView list = (RecyclerView) row.getParent();
        list.getAdapter().bindViewHolder(list.getChildViewHolder(row), position);
    }

    static boolean checked(View row, int id) {
        return ((Checkable) row.findViewById(id)).isChecked();
    }

    /** The row views a RecyclerView shows, once laid out. */
    static View row(Activity screen, int recyclerId, int position) {
        idle();
        RecyclerView list = screen.findViewById(recyclerId);
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 4000);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    /** Turns a picker's wheel to {@code value}, as a finger would, so that its listener hears it. */
    static void pick(Activity screen, int id, int value) {
        NumberPicker picker = screen.findViewById(id);
        idle();
        picker.smoothScrollToPosition(value);
        for (int frame = 0; frame < 500 && picker.getValue() != value; frame++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16));
            picker.computeScroll();
        }
        assertEquals(value, picker.getValue());
    }

    static int rowCount(Activity screen, int recyclerId) {
        RecyclerView list = screen.findViewById(recyclerId);
        return list.getAdapter().getItemCount();
    }
}
