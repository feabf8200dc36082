/*
 * startDiverges records a Diverge with its start time and two random numbers under a lock on the
 * list, then asks for a redraw. onDraw, on the UI thread, prunes finished entries, fetches each
 * bitmap lazily from the provider, places it on a cubic Bézier curve, and keeps asking for frames
 * while any entry is alive. The list is the shared state, guarded by synchronized(diverges), and
 * provider and endPoint are volatile so a value set on one thread is seen by the drawing thread.
 */
package com.evnetor.chat;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PointF;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.View;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Random;

/**
 * 飘心：每次 startDiverges 从底部中间放出一张图片(由 DivergeViewProvider 按参数提供)，
 * 沿随机弯曲的路线飘向终点(setEndPoint)并渐渐消失。
 * startDiverges 可在任意线程调用；图片在主线程绘制时才向 provider 取。
 */
public class DivergeView extends View {

    /** 一颗心飘完的时长 */
    private static final long DURATION = 3000;

    /**
     * Every read and write of this list happens inside synchronized(diverges), because
     * startDiverges may run off the UI thread while onDraw iterates.
     */
    private final List<Diverge> diverges = new ArrayList<Diverge>();
    private final Random random = new Random();
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);
    private volatile DivergeViewProvider provider;
    private volatile PointF endPoint;

    public DivergeView(Context context) {
        super(context);
    }

    public DivergeView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public DivergeView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * 飘向的终点，未设置时为顶部中间
     */
    public void setEndPoint(PointF point) {
        endPoint = point;
    }

    public void setDivergeViewProvider(DivergeViewProvider provider) {
        this.provider = provider;
    }

    /**
     * 放出一颗心，obj 交给 provider 取图片
     */
    public void startDiverges(Object obj) {
        long now = SystemClock.uptimeMillis();
        synchronized (diverges) {
            // Pruning here as well as in onDraw keeps the list from growing while the view is not
            // drawing.
            removeFinished(now);
            diverges.add(new Diverge(obj, now, random.nextFloat(), random.nextFloat()));
        }
        // postInvalidate rather than invalidate, because this may be called from a background
        // thread.
        postInvalidate();
    }

    private void removeFinished(long now) {
        Iterator<Diverge> it = diverges.iterator();
        while (it.hasNext()) {
            // Entries reaching exactly DURATION are removed, so t in onDraw stays in [0, 1).
            if (now - it.next().startTime >= DURATION) {
                it.remove();
            }
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        DivergeViewProvider p = provider;
        int w = getWidth();
        int h = getHeight();
        // With no provider or zero size, nothing is drawn and no next frame is requested; the next
        // startDiverges call starts drawing again.
        if (p == null || w == 0 || h == 0) {
            return;
        }
        PointF end = endPoint != null ? endPoint : new PointF(w / 2f, 0);
        long now = SystemClock.uptimeMillis();
        boolean running;
        synchronized (diverges) {
            removeFinished(now);
            for (Diverge d : diverges) {
                // The bitmap is fetched once and cached; if the provider returns null the heart is
                // skipped this frame and retried on the next, while still ageing out.
                if (d.bitmap == null) {
                    d.bitmap = p.getBitmap(d.obj);
                    if (d.bitmap == null) {
                        continue;
                    }
                }
                // For example, 1500 ms after start gives t = 0.5.
                float t = (now - d.startTime) / (float) DURATION;
                float startX = w / 2f;
                float startY = h - d.bitmap.getHeight() / 2f;
                // 两个控制点在左右随机摆动，形成弯曲路线
                float c1x = w * (0.1f + 0.8f * d.r1);
                float c1y = h * 0.66f;
                float c2x = w * (0.1f + 0.8f * d.r2);
                float c2y = h * 0.33f;
                float u = 1 - t;
                // At t = 0 this is the start point and at t = 1 the end point; at t = 0.5 the four
                // weights are 0.125, 0.375, 0.375 and 0.125.
                float x = u * u * u * startX + 3 * u * u * t * c1x + 3 * u * t * t * c2x + t * t * t * end.x;
                float y = u * u * u * startY + 3 * u * u * t * c1y + 3 * u * t * t * c2y + t * t * t * end.y;
                // 开始时由小变大，之后逐渐透明
                float scale = t < 0.1f ? 0.5f + 5 * t : 1f;
                // The shared Paint is set again for each heart; at t = 0.5 alpha is 127.
                paint.setAlpha((int) (255 * (1 - t)));
                // save and restore keep each heart's translate and scale from carrying over to the
                // next one.
                canvas.save();
                canvas.translate(x, y);
                canvas.scale(scale, scale);
                // The negative half-size offsets centre the bitmap on (x, y), so scaling grows it
                // about its centre.
                canvas.drawBitmap(d.bitmap, -d.bitmap.getWidth() / 2f, -d.bitmap.getHeight() / 2f, paint);
                canvas.restore();
            }
            running = !diverges.isEmpty();
        }
        if (running) {
            // New frames are scheduled only while hearts remain, so the loop stops by itself once
            // the list is empty.
            postInvalidateOnAnimation();
        }
    }

    /**
     * 按 startDiverges 的参数提供图片
     */
    public interface DivergeViewProvider {
        Bitmap getBitmap(Object obj);
    }

    private static class Diverge {
        final Object obj;
        final long startTime;
        final float r1;
        final float r2;
        /**
         * Not final because onDraw fills it lazily under the lock.
         */
        Bitmap bitmap;

        Diverge(Object obj, long startTime, float r1, float r2) {
            this.obj = obj;
            this.startTime = startTime;
            this.r1 = r1;
            this.r2 = r2;
        }
    }
}
