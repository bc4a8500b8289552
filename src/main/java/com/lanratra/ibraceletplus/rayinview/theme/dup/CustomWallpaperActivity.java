/*
 * Lets the user set the watch-face time position, the contents above and below the time and the
 * font colour, all starting from values the watch reported. The user then picks an image. The
 * image is scaled to the watch's stored size and saved twice: as a PNG preview and as a raw RGB565
 * file. Both paths and the layout choices are passed to the wallpaper upload screen.
 */
package com.lanratra.ibraceletplus.rayinview.theme.dup;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.OnClick;

import com.lanratra.ibraceletplus.rayinview.BaseActivity;
import com.lanratra.ibraceletplus.rayinview.CommonAttributes;
import com.lanratra.ibraceletplus.rayinview.R;
import com.lanratra.ibraceletplus.rayinview.ota.OtaWallpaperActivity;
import com.lanratra.ibraceletplus.rayinview.util.ImageUtil;
import com.lanratra.ibraceletplus.rayinview.util.SysUtil;
import com.lanratra.ibraceletplus.rayinview.widget.DialogPicker;

import java.io.BufferedOutputStream;
import java.io.DataOutputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * One shared onClick serves the four picker labels; the update button uses its own bound handler.
 */
public class CustomWallpaperActivity extends BaseActivity implements View.OnClickListener {

    // indexed by the font colour type, in the order of R.array.wallpaper_font_color_items
    private static final int[] FONT_COLORS = {Color.WHITE, Color.BLACK, Color.RED, Color.YELLOW, Color.GREEN, Color.BLUE};

    @BindView(R.id.tvTimePos)
    TextView tvTimePos;
    @BindView(R.id.tvTimeUp)
    TextView tvTimeUp;
    @BindView(R.id.tvTimeBottom)
    TextView tvTimeBottom;
    @BindView(R.id.tvFontColor)
    TextView tvFontColor;
    @BindView(R.id.btUpdate)
    Button btUpdate;

    /**
     * Display strings loaded from resources; the int fields below are indices into them.
     */
    private String[] posItems, contentItems, colorItems;
    /**
     * Each is an array index, so stored values must stay within the matching resource array, or
     * initView fails.
     */
    private int timePos, timeAboveContent, timeBelowContent, fontColorType;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_custom_wallpaper);
        // Loaded before the indices, because initView looks them up.
        posItems = getResources().getStringArray(R.array.wallpaper_time_pos_items);
        contentItems = getResources().getStringArray(R.array.wallpaper_content_items);
        colorItems = getResources().getStringArray(R.array.wallpaper_font_color_items);

        // the layout the watch reported (DupMainActivity.onGetDeviceDialCustom)
        timePos = Integer.parseInt(iBraceletplusHelper.getRunningData("WALLPAPER_WATCH_TIME_POS-" + macid, "3"));
        // Defaults give the first content item and the first colour when the watch has not
        // reported anything.
        timeAboveContent = Integer.parseInt(iBraceletplusHelper.getRunningData("WALLPAPER_WATCH_TIME_ABOVE_CONTENT-" + macid, "0"));
        timeBelowContent = Integer.parseInt(iBraceletplusHelper.getRunningData("WALLPAPER_WATCH_TIME_BELOW_CONTENT-" + macid, "0"));
        fontColorType = Integer.parseInt(iBraceletplusHelper.getRunningData("WALLPAPER_WATCH_FONT_COLOR_TYPE-" + macid, "0"));

        // Set by hand, not bound, because all four share the activity's onClick.
        tvTimePos.setOnClickListener(this);
        tvTimeUp.setOnClickListener(this);
        tvTimeBottom.setOnClickListener(this);
        tvFontColor.setOnClickListener(this);
        initView();
    }

    /**
     * Redraws all four labels from the current indices; called at start and after each confirmed
     * pick.
     */
    private void initView() {
        tvTimePos.setText(posItems[timePos]);
        tvTimeUp.setText(contentItems[timeAboveContent]);
        tvTimeBottom.setText(contentItems[timeBelowContent]);
        tvFontColor.setText(colorItems[fontColorType]);
    }

    @Override
    public void onClick(final View v) {
        DialogPicker dialog = new DialogPicker(this);
        dialog.setOnConfirmListener(new DialogPicker.OnConfirmListener() {
            @Override
            public void getPicker(int index1, int index2, int index3) {
                // Only four views use this listener, so the final else means tvFontColor.
                if (v == tvTimePos) timePos = index1;
                else if (v == tvTimeUp) timeAboveContent = index1;
                else if (v == tvTimeBottom) timeBelowContent = index1;
                else fontColorType = index1;
                initView();
            }
        });
        // The above and below pickers share one content list; the position and colour pickers have
        // their own lists.
        dialog.showList(v == tvTimePos ? posItems : v == tvFontColor ? colorItems : contentItems);
    }

    @OnClick(R.id.btUpdate)
    void OnClickbUpdate() {
        // The chosen image comes back through onActivityResult with REQUEST_CUSTOMWALLPAPER.
        Intent intent = new Intent(Intent.ACTION_PICK);
        intent.setType("image/*");
        startActivityForResult(intent, CommonAttributes.REQUEST_CUSTOMWALLPAPER);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled pick, another request or a missing result does nothing.
        if (requestCode != CommonAttributes.REQUEST_CUSTOMWALLPAPER || resultCode != RESULT_OK || data == null) return;

        // The target size comes from the watch's stored dimensions, 240 by 240 when none is
        // stored.
        int w = Integer.parseInt(iBraceletplusHelper.getRunningData("WALLPAPER_WATCH_WIDTH-" + macid, "240"));
        int h = Integer.parseInt(iBraceletplusHelper.getRunningData("WALLPAPER_WATCH_HEIGHT-" + macid, "240"));
        try (InputStream in = getContentResolver().openInputStream(data.getData())) {
            // Stretched to exactly w by h with filtering, and the aspect ratio is not kept: a 1080
            // by 1920 photo becomes 240 by 240.
            Bitmap bitmap = Bitmap.createScaledBitmap(BitmapFactory.decodeStream(in), w, h, true);
            // The PNG is passed on as newFilename, and the raw file as filename for the upload.
            String image = SysUtil.createSDCardDir(this, "/rayinview/imgs") + "/wallpaper.png";
            ImageUtil.saveBitmap(bitmap, image);
            String bin = SysUtil.createSDCardDir(this, "/rayinview/firmware") + "/wallpaper.bin";
            writeRgb565(bitmap, bin);

            Intent intent = new Intent(this, OtaWallpaperActivity.class);
            intent.putExtra("filename", bin);
            intent.putExtra("newFilename", image);
            intent.putExtra("dialname", getString(R.string.custom_wallpaper));
            intent.putExtra("timePos", timePos);
            intent.putExtra("timeAboveContent", timeAboveContent);
            intent.putExtra("timeBelowContent", timeBelowContent);
            // The index becomes an ARGB colour here, so fontColorType 2 sends Color.RED.
            intent.putExtra("fontColor", FONT_COLORS[fontColorType]);
            startActivity(intent);
        } catch (IOException e) {
            e.printStackTrace();
            Toast.makeText(this, R.string.upgrade_new_wallpaper_failure, Toast.LENGTH_LONG).show();
        }
    }

    // wallpaper.bin: the picture at the watch's size as RGB565 pixels, row by row, high byte first
    private static void writeRgb565(Bitmap bitmap, String path) throws IOException {
        // A 240 by 240 bitmap gives 57600 pixels and a file of 115200 bytes, two per pixel.
        int w = bitmap.getWidth(), h = bitmap.getHeight();
        int[] pixels = new int[w * h];
        bitmap.getPixels(pixels, 0, w, 0, 0, w, h);
        try (DataOutputStream out = new DataOutputStream(new BufferedOutputStream(new FileOutputStream(path)))) {
            // The top 5 red, 6 green and 5 blue bits are packed and alpha is dropped: red 0xFF,
            // green 0x80, blue 0x40 give 0xF800 | 0x0400 | 0x0008 = 0xFC08.
            for (int p : pixels) out.writeShort(((p >> 8) & 0xF800) | ((p >> 5) & 0x07E0) | ((p >> 3) & 0x1F));
        }
    }
}
