/*
 * Helpers that act and read through views as a user would. waitFor steps the main looper and draws
 * the window until a condition holds, and fails after 10 s. tapRow scrolls a row into view and
 * sends a down and an up event to its centre. rows binds a fresh holder for every adapter position
 * and collects each row's text with texts. texts walks a view tree and joins the visible TextView
 * texts.
 */
package com.calnolor.versionone;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

/** What a user does and sees, for the tests and AppStart: taps, waits and a list's rows. */
final class Ui {

    /**
     * Runs the main looper, its clock 50 ms on each round, and draws the screen's window as a
     * display does, until the condition holds: for work on other threads, and for the slides of
     * drawers and pagers, which move on drawing.
     */
    static void waitFor(Activity screen, Callable<Boolean> condition) throws Exception {
        // The 1-by-1 canvas discards what is drawn. Only the draw pass matters, because it
        // advances animations that move on drawing.
        Canvas display = new Canvas(Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888));
        long end = System.currentTimeMillis() + 10000;
        do {
            // idleFor moves the looper's clock forward 50 ms and runs the tasks that fall due.
            // Posted delays and animation frames therefore advance with every round.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            screen.getWindow().getDecorView().draw(display);
            if (condition.call()) {
                return;
            }
            // The real-time sleep gives threads outside the looper a chance to finish their work.
            Thread.sleep(20);
        } while (System.currentTimeMillis() < end);
        throw new AssertionError("the app did not get there in 10 s");
    }

    /** A finger's tap on row 'position' of the list: down, then up, through the list. */
    static void tapRow(RecyclerView list, int position) {
        // Pending layout is run first, because scrollToPosition needs a laid-out list.
        shadowOf(Looper.getMainLooper()).idle();
        list.scrollToPosition(position);
        // After the scroll, the row is laid out, so findViewByPosition can find it. A position
        // past the last row leaves it null, and the next line throws.
        shadowOf(Looper.getMainLooper()).idle();
        View row = list.getLayoutManager().findViewByPosition(position);
        // The touch point is the row's centre within the list. For example, a row at y 200 that is
        // 100 pixels tall gives y 250.
        float x = row.getX() + row.getWidth() / 2f, y = row.getY() + row.getHeight() / 2f;
        long now = SystemClock.uptimeMillis();
        list.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        // The up event shares the down event's start time and comes 50 ms after it.
        list.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The texts of each row of the list, bound as the list binds them, joined by " | ". */
    static List<String> rows(RecyclerView list) {
        RecyclerView.Adapter adapter = list.getAdapter();
        List<String> rows = new ArrayList<String>();
        for (int i = 0; i < adapter.getItemCount(); i++) {
            // Each row gets a new holder, not the one shown on screen, so rows that are scrolled
            // off or never laid out are included.
            RecyclerView.ViewHolder holder = adapter.createViewHolder(list, adapter.getItemViewType(i));
            adapter.bindViewHolder(holder, i);
            rows.add(texts(holder.itemView));
        }
        return rows;
    }

    /** The shown texts under the view, joined by " | ". */
    static String texts(View view) {
        // An invisible or gone view adds nothing, and neither do its children.
        if (view.getVisibility() != View.VISIBLE) {
            return "";
        }
        if (view instanceof TextView) {
            return ((TextView) view).getText().toString();
        }
        StringBuilder texts = new StringBuilder();
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                String text = texts(((ViewGroup) view).getChildAt(i));
                // A separator goes only between non-empty texts. For example, children "A", "" and
                // "B" give "A | B".
                texts.append(texts.length() > 0 && !text.isEmpty() ? " | " : "").append(text);
            }
        }
        return texts.toString();
    }
}
