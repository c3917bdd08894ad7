/*
 * Starts the local backend once for the class, then boots MainActivity under Robolectric and waits
 * for the home list to fill. It then lays the window out at a fixed 1080x1920 size and walks the
 * view tree depth-first, printing every shown, on-screen, non-empty text. Only when the native
 * graphics mode property is set is the same laid-out window also drawn into a bitmap and saved as
 * a PNG.
 */
package com.pelleto.huanlegou;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.pelleto.huanlegou.activity.home.MainActivity;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.FileOutputStream;

/**
 * The start command (not a test; see README): the backend stand-in on 127.0.0.1, then MainActivity
 * under Robolectric; prints the texts on screen and, with -Drobolectric.graphicsMode=NATIVE where
 * that runtime loads, writes target/start.png.
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {
    @BeforeClass
    public static void server() {
        TestSupport.startClass();
    }

    @Test
    public void start() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        final RecyclerView list = main.findViewById(R.id.recyclerview);
        // The adapter also counts the refresh header and load-more footer rows, so more than two
        // items means at least one goods row has arrived.
        TestSupport.idleUntil(() -> list.getAdapter() != null && list.getAdapter().getItemCount() > 2);
        View screen = main.getWindow().getDecorView();
        // Measuring and laying out by hand gives every view concrete bounds at a phone-sized
        // frame; collect relies on those bounds through getGlobalVisibleRect, and the bitmap below
        // uses the same 1080x1920 size.
        screen.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        screen.layout(0, 0, 1080, 1920);
        StringBuilder texts = new StringBuilder();
        collect(screen, texts);
        System.out.println("On screen:" + texts);
        // Drawing to pixels needs the native graphics runtime; in any other mode this block is
        // skipped and only the text dump runs.
        if ("NATIVE".equals(System.getProperty("robolectric.graphicsMode"))) {
            Bitmap bitmap = Bitmap.createBitmap(1080, 1920, Bitmap.Config.ARGB_8888);
            screen.draw(new Canvas(bitmap));
            try (FileOutputStream out = new FileOutputStream("target/start.png")) {
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
            System.out.println("Screen written to target/start.png");
        }
    }

    private static void collect(View view, StringBuilder texts) {
        // A view that is not shown, or lies wholly outside the laid-out window, ends the
        // recursion, so texts inside a hidden parent are never printed either.
        if (!view.isShown() || !view.getGlobalVisibleRect(new Rect())) {
            return;
        }
        // Empty texts are left out; children are visited in index order, so labels print roughly
        // in layout order.
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            texts.append("\n  ").append(((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), texts);
            }
        }
    }
}
