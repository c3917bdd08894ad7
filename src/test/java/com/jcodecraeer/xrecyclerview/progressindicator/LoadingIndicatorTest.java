/*
 * Robolectric test of AVLoadingIndicatorView's animation lifecycle. The view is made grey and
 * toggled GONE then VISIBLE before any layout, then measured and laid out. The main looper is then
 * stepped frame by frame, and each draw into a fresh 30×30 canvas is read back through
 * ShadowCanvas. The assertions follow the circle radius: above 6 while pulsing, 6 once hidden, and
 * pulsing again after VISIBLE and after a change of indicator.
 */
package com.jcodecraeer.xrecyclerview.progressindicator;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.os.Looper;
import android.view.View;

import com.pelleto.huanlegou.TestSupport;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowCanvas;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class LoadingIndicatorTest {
    @BeforeClass
    public static void server() {
        TestSupport.startClass();
    }

    @Test
    public void pulsesAfterFirstLayoutStopsWhenHiddenAndRestartsWhenShown() {
        // Built as the list's load-more footer builds it: grey, hidden before any layout.
        AVLoadingIndicatorView view = new AVLoadingIndicatorView(RuntimeEnvironment.getApplication());
        view.setIndicatorColor(Color.GRAY);
        view.setVisibility(View.GONE);
        view.setVisibility(View.VISIBLE);
        view.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        // UNSPECIFIED keeps the requested size, so 30 px here is dp2px(30) at a density of 1.
        assertEquals(30, view.getMeasuredWidth());
        assertEquals(30, view.getMeasuredHeight());
        view.layout(0, 0, 30, 30);

        frames(10);
        ShadowCanvas.CirclePaintHistoryEvent circle = draw(view);
        // A centre x of 15 is the middle of the 30 px width. The colour check shows the indicator
        // draws with the view's own paint, so setIndicatorColor reached it.
        assertEquals(15f, circle.centerX, 0f);
        assertEquals(Color.GRAY, circle.paint.getColor());
        assertTrue(circle.radius > 6f);

        view.setVisibility(View.GONE);
        // GONE sends END, and the next draw already has radius 6 without any frame being stepped.
        assertEquals(6f, draw(view).radius, 0.01f);

        view.setVisibility(View.VISIBLE);
        frames(10);
        assertTrue(draw(view).radius > 6f);

        // Another indicator chosen after layout pulses too.
        view.setIndicatorId(5);
        frames(10);
        assertTrue(draw(view).radius > 6f);
    }

    /** Runs that many animation frames, so the pulse is caught midway (idling would run it out). */
    private static void frames(int count) {
        for (int i = 0; i < count; i++) {
            shadowOf(Looper.getMainLooper()).runOneTask();
        }
    }

    private static ShadowCanvas.CirclePaintHistoryEvent draw(View view) {
        Canvas canvas = new Canvas(Bitmap.createBitmap(30, 30, Bitmap.Config.ARGB_8888));
        view.draw(canvas);
        ShadowCanvas shadow = Shadow.extract(canvas);
        // Takes the last circle in the history, so with several balls this is the one drawn last.
        return shadow.getDrawnCircle(shadow.getCirclePaintHistoryCount() - 1);
    }
}
