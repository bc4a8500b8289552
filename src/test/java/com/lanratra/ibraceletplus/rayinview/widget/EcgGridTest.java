/*
 * Builds an EcgGrid from an attribute set giving a blue large grid and a green small grid. It lays
 * the view out at 256×64, draws it into a bitmap and checks a pixel in column 0.
 */
package com.lanratra.ibraceletplus.rayinview.widget;

import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.View;

import com.lanratra.ibraceletplus.rayinview.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class EcgGridTest {
    @Test
    public void drawsTheLargeGridLineInTheColourItsLayoutGives() {
        // Blue for the large grid and green for the small one, so a pixel shows which grid drew
        // last at that spot.
        AttributeSet attrs = Robolectric.buildAttributeSet()
                .addAttribute(R.attr.eg_largeGridColor, "#ff0000ff")
                .addAttribute(R.attr.eg_smallGridColor, "#ff00ff00")
                .build();
        EcgGrid grid = new EcgGrid(RuntimeEnvironment.getApplication(), attrs);
        grid.measure(View.MeasureSpec.makeMeasureSpec(256, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(64, View.MeasureSpec.EXACTLY));
        grid.layout(0, 0, 256, 64);
        Bitmap bitmap = Bitmap.createBitmap(256, 64, Bitmap.Config.ARGB_8888);
        grid.draw(new Canvas(bitmap));
        // Column 0 is a 25th line, drawn in the large grid's colour over the small grid's.
        int pixel = bitmap.getPixel(0, 35);
        // Ranges rather than exact values, so blending at the line's edge does not fail the test.
        // High blue with low green means the large line covers the small one.
        assertTrue(Color.blue(pixel) > 0xc0 && Color.green(pixel) < 0x40);
    }
}
