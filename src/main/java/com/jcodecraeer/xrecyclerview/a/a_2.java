package com.jcodecraeer.xrecyclerview.a;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import com.jcodecraeer.xrecyclerview.a.a.aa;
import com.jcodecraeer.xrecyclerview.a.a.ab;
import com.jcodecraeer.xrecyclerview.a.a.ac;
import com.jcodecraeer.xrecyclerview.a.a.b;
import com.jcodecraeer.xrecyclerview.a.a.d;
import com.jcodecraeer.xrecyclerview.a.a.e;
import com.jcodecraeer.xrecyclerview.a.a.f;
import com.jcodecraeer.xrecyclerview.a.a.g;
import com.jcodecraeer.xrecyclerview.a.a.h;
import com.jcodecraeer.xrecyclerview.a.a.i;
import com.jcodecraeer.xrecyclerview.a.a.j;
import com.jcodecraeer.xrecyclerview.a.a.k;
import com.jcodecraeer.xrecyclerview.a.a.l;
import com.jcodecraeer.xrecyclerview.a.a.m;
import com.jcodecraeer.xrecyclerview.a.a.n;
import com.jcodecraeer.xrecyclerview.a.a.o;
import com.jcodecraeer.xrecyclerview.a.a.p;
import com.jcodecraeer.xrecyclerview.a.a.q;
import com.jcodecraeer.xrecyclerview.a.a.r;
import com.jcodecraeer.xrecyclerview.a.a.s;
import com.jcodecraeer.xrecyclerview.a.a.t;
import com.jcodecraeer.xrecyclerview.a.a.u;
import com.jcodecraeer.xrecyclerview.a.a.v;
import com.jcodecraeer.xrecyclerview.a.a.w;
import com.jcodecraeer.xrecyclerview.a.a.x;
import com.jcodecraeer.xrecyclerview.a.a.y;
import com.jcodecraeer.xrecyclerview.a.a.z;
import com.jcodecraeer.xrecyclerview.c;

/**
 * Draws one of 28 indicator animations, picked by id 0–27, in a square that defaults to 30 dp.
 */
public class a_2 extends View {

    Paint c_3;
    s d_3;
    int a;
    int b;

    private boolean e;

    private void a(AttributeSet attrs, int defStyle) {
        //Load defined attributes
        final TypedArray array = getContext().obtainStyledAttributes(
                attrs, c.d.AVLoadingIndicatorView);

        // Without the attribute the indicator id is 0. A -0x1 colour is 0xFFFFFFFF, opaque white.
        a = array.getInt(c.d.AVLoadingIndicatorView_indicator, 0);

        b = array.getColor(c.d.AVLoadingIndicatorView_indicator_color, -0x1);

        // Every value is read before recycle(), since the TypedArray must not be used after it.
        array.recycle();

        c_3 = new Paint();
        c_3.setColor(b);
        c_3.setStyle(Paint.Style.FILL);
        c_3.setAntiAlias(true);

        // Runs after the id is read, because b() picks the indicator by it.
        b();
    }

    /**
     * Replaces the indicator for the current id. An id outside 0–27 matches no case and keeps
     * whatever d_3 already holds.
     */
    private void b() {
        switch (a) {
            // indicator types 0~27
            case 0:
                d_3 = new g();
                break;
            case 1:
                d_3 = new f();
                break;
            case 2:
                d_3 = new b();
                break;
            case 3:
                d_3 = new d();
                break;
            case 4:
                d_3 = new ab();
                break;
            case 5:
                d_3 = new com.jcodecraeer.xrecyclerview.a.a.c();
                break;
            case 6:
                d_3 = new h();
                break;
            case 7:
                d_3 = new j();
                break;
            case 8:
                d_3 = new t();
                break;
            case 9:
                d_3 = new r();
                break;
            case 10:
                d_3 = new q();
                break;
            case 11:
                d_3 = new p();
                break;
            case 12:
                d_3 = new k();
                break;
            case 13:
                d_3 = new u();
                break;
            case 14:
                d_3 = new v();
                break;
            case 15:
                d_3 = new l();
                break;
            case 16:
                d_3 = new i();
                break;
            case 17:
                d_3 = new com.jcodecraeer.xrecyclerview.a.a.a_2();
                break;
            case 18:
                d_3 = new w();
                break;
            case 19:
                d_3 = new x();
                break;
            case 20:
                d_3 = new m();
                break;
            case 21:
                d_3 = new n();
                break;
            case 22:
                d_3 = new o();
                break;
            case 23:
                d_3 = new y();
                break;
            case 24:
                d_3 = new ac();
                break;
            case 25:
                d_3 = new z();
                break;
            case 26:
                d_3 = new e();
                break;
            case 27:
                d_3 = new aa();
                break;

        }
        // Every newly chosen indicator is given this view before it is used.
        d_3.a(this);
    }

    void a() {
        d_3.f();
    }

    void a(Canvas canvas) {
        d_3.a(canvas, c_3);
    }

    /**
     * Null attrs leave every attribute at its default: indicator 0 and colour -0x1.
     */
    public a_2(Context context) {
        super(context);
        a(null, 0);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // The indicator gets START on attach and CANCEL on detach, so it only runs while in a
        // window.
        d_3.a(s.a_2.START);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        d_3.a(s.a_2.CANCEL);
    }


    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        a(canvas);
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);

        // The flag limits a() to the first layout. Later relayouts do not call it again.
        if (!e) {
            e = true;
            a();
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Asks for 30 dp in each dimension, then lets the parent's spec override it.
        setMeasuredDimension(
                a(a(30), widthMeasureSpec),
                a(a(30), heightMeasureSpec));
    }

    /**
     * The product is truncated after the multiply. At density 1.5, 30 dp gives 45 px.
     */
    private int a(int dp) {
        return (int) (getContext().getResources().getDisplayMetrics().density * dp);
    }

    private int a(int size, int measureSpec) {
        int specMode = MeasureSpec.getMode(measureSpec);
        int specSize = MeasureSpec.getSize(measureSpec);

        // With UNSPECIFIED, neither branch runs and the requested size is kept.
        if (specMode == MeasureSpec.EXACTLY) {
            // We were told how big to be
            size = specSize;
        } else if (specMode == MeasureSpec.AT_MOST) {
            // Use the smaller of our size and the provided one
            size = Math.min(size, specSize);
        }
        return size;
    }

    public void setIndicatorColor(int color) {
        this.b = color;
        c_3.setColor(b);
        // The paint is shared with the indicator, so a redraw is enough to show the new colour.
        invalidate();
    }

    public void setIndicatorId(int id) {
        this.a = id;
        // This swaps the indicator right away: the old one's animation is cancelled, and once the
        // view has been laid out the new one's starts. Unlike the colour setter, it does not call
        // invalidate().
        d_3.a(s.a_2.CANCEL);
        b();
        if (e) a();
    }

    @Override
    public void setVisibility(int v) {
        // Only a real change passes, so repeated calls with the same value send no extra START or
        // END. VISIBLE sends START; GONE and INVISIBLE send END.
        if (getVisibility() != v) {
            super.setVisibility(v);
            if (v == GONE || v == INVISIBLE) {
                d_3.a(s.a_2.END);
            } else {
                d_3.a(s.a_2.START);
            }
        }
    }
}
