/*
 * Robolectric tests of FaceCoverView that read its package-visible fields and paints directly. The
 * tests cover four things: styled attributes against defaults, how measure specs set the size and
 * ring geometry, which pixels the mask, track and progress colour over a black canvas, and the
 * visible flag following visibility changes.
 */
package com.AI.FaceVerify.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.View;
import android.view.View.MeasureSpec;

import com.AI.FaceVerify.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

/**
 * Native graphics mode makes draw() write real pixels, so getPixel can read the colours back.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class FaceCoverViewTest {
    private final Context context = RuntimeEnvironment.getApplication();

    @Test
    public void createTakesAttributesOrDefaults() {
        AttributeSet attrs = Robolectric.buildAttributeSet()
                .addAttribute(R.attr.circle_margin, "20px")
                .addAttribute(R.attr.tip_text_color, "#FF0000")
                .addAttribute(R.attr.tip_text_size, "30px")
                .build();
        FaceCoverView styled = new FaceCoverView(context, attrs);
        // The px attribute values are expected to pass through unscaled: 20px margin, 30px text
        // size.
        assertEquals(20, styled.getMargin());
        assertEquals(Color.RED, styled.textPaint.getColor());
        assertEquals(30f, styled.textPaint.getTextSize(), 0f);

        FaceCoverView plain = new FaceCoverView(context);
        // Without attributes the expected defaults are a margin of 10, white text, 12sp text and a
        // 3dp track. The 0.5 tolerance allows the sp and dp values to be rounded to whole pixels.
        assertEquals(10, plain.getMargin());
        assertEquals(Color.WHITE, plain.textPaint.getColor());
        assertEquals(12 * context.getResources().getDisplayMetrics().scaledDensity, plain.textPaint.getTextSize(), 0.5f);
        assertEquals(3 * context.getResources().getDisplayMetrics().density, plain.trackPaint.getStrokeWidth(), 0.5f);
        assertEquals(context.getColor(R.color.half_grey), plain.trackPaint.getColor());
        assertTrue(plain.getKeepScreenOn());
    }

    @Test
    public void measureTakesExactSizesAndKeepsTheLastOtherwise() {
        FaceCoverView view = new FaceCoverView(context);
        int unspecified = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
        // With no size constraint the view is expected to fall back to 400 px wide.
        view.measure(unspecified, unspecified);
        assertEquals(400, view.getMeasuredWidth());

        view.measure(exactly(300), exactly(200));
        assertEquals(200, view.getMeasuredHeight());
        // The centre is half of each exact size: 300/2 = 150 and 200/2 = 100.
        assertEquals(150, view.center.x);
        assertEquals(100, view.center.y);
        assertEquals(140, view.arcRadius);
        // The arc bounds reach half a stroke beyond the radius, so the left edge is 150 - 140 -
        // strokeWidth/2.
        assertEquals(150 - 140 - view.strokeWidth / 2, view.arcBounds.left, 0f);
        assertEquals(100 + 140 + view.strokeWidth / 2, view.arcBounds.bottom, 0f);

        int atMost = MeasureSpec.makeMeasureSpec(500, MeasureSpec.AT_MOST);
        // AT_MOST specs of 500 do not change the stored size, which stays at the last exact 300 by
        // 200.
        view.measure(atMost, atMost);
        assertEquals(300, view.width);
        assertEquals(200, view.height);
    }

    @Test
    public void drawMasksOutsideTheCircleAndDrawsTrackAndProgress() {
        // centre (100, 100); the ring lies on arcBounds, 91.5 px out: nine o'clock is (8, 100), three o'clock (191, 100)
        Bitmap bitmap = draw(50, 180);
        assertEquals(Color.BLACK, bitmap.getPixel(100, 100));
        // The point (100, 30) is 70 px from the centre, outside the clip radius of 50, so it gets
        // the mask.
        int mask = bitmap.getPixel(100, 30);
        assertMasked(mask);
        int track = bitmap.getPixel(8, 100);
        assertNotEquals(mask, track);
        // With progress at 180 the three o'clock point is expected to differ from both the bare
        // track and the mask.
        assertNotEquals(track, bitmap.getPixel(191, 100));
        assertNotEquals(mask, bitmap.getPixel(191, 100));

        // A clip radius of 0 leaves no clear circle, so even the centre is masked.
        assertMasked(draw(0, 0).getPixel(100, 100));
    }

    @Test
    public void visibleFollowsTheVisibility() {
        // The activity is set up and the view set as its content, so it is attached when
        // visibility changes reach it.
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        FaceCoverView view = new FaceCoverView(activity);
        activity.setContentView(view);
        assertTrue(view.visible);
        view.setVisibility(View.GONE);
        assertFalse(view.visible);
        view.setVisibility(View.VISIBLE);
        assertTrue(view.visible);
    }

    private static int exactly(int size) {
        return MeasureSpec.makeMeasureSpec(size, MeasureSpec.EXACTLY);
    }

    /**
     * Each call builds a fresh 200 by 200 view. It sets clipRadius and progress after layout and
     * draws onto an opaque black bitmap, so any translucent mask shows up as a measurable blend.
     */
    private Bitmap draw(float clipRadius, float progress) {
        FaceCoverView view = new FaceCoverView(context);
        view.measure(exactly(200), exactly(200));
        view.layout(0, 0, 200, 200);
        view.clipRadius = clipRadius;
        view.progress = progress;
        Bitmap bitmap = Bitmap.createBitmap(200, 200, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        canvas.drawColor(Color.BLACK);
        view.draw(canvas);
        return bitmap;
    }

    private static void assertMasked(int pixel) {
        // half_white over black
        assertEquals(0x80, Color.red(pixel), 2);
        assertEquals(0x80, Color.blue(pixel), 2);
    }
}
