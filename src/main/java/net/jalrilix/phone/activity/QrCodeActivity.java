/*
 * Shows the signed-in user's avatar, nickname and a QR code that encodes the user id. onCreate
 * reads the online user from DataCache and, only when both the id and the cached user exist, fills
 * the three views. The QR bitmap is built by createQrCode and kept in a field so that onDestroy
 * can recycle it.
 */
package net.jalrilix.phone.activity;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.MultiFormatWriter;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.nostra13.universalimageloader.core.ImageLoader;

import net.jalrilix.phone.R;
import net.jalrilix.phone.account.DataCache;
import net.jalrilix.phone.model.User;

public class QrCodeActivity extends BaseActivity implements View.OnClickListener {
    private ImageButton backButton;

    private ImageView avatarView;
    private TextView nameView;
    private ImageView qrView;

    private Bitmap qrBitmap;

    private final ImageLoader imageLoader = ImageLoader.getInstance();

    /**
     * ZXing encodes the text into a 300 by 300 module matrix. On a WriterException the matrix
     * stays null and the method returns null. Each set module becomes opaque black; every other
     * pixel keeps the array's default value of 0, which in ARGB_8888 is fully transparent. For
     * example, module (x=2, y=1) lands at index 1*300+2 = 302.
     */
    private final Bitmap createQrCode(String text) {
        Bitmap qr = null;
        BitMatrix matrix = null;
        try {
            matrix = new MultiFormatWriter().encode(
                    text, BarcodeFormat.QR_CODE, 300, 300);
        } catch (WriterException e) {
            // nothing, really
        }
        if (matrix != null) {
            int width = matrix.getWidth();
            int height = matrix.getHeight();
            int[] pixels = new int[width * height];
            for (int y = 0; y < height; y++) {
                for (int x = 0; x < width; x++) {
                    if (matrix.get(x, y)) {
                        pixels[y * width + x] = 0xff000000;
                    }
                }
            }
            // setPixels uses width as the stride, matching the row-major layout of the pixel array
            // above.
            qr = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
            qr.setPixels(pixels, 0, width, 0, 0, width, height);
        }
        return qr;
    }
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_back:
                finish();
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_qr_code);

        backButton = (ImageButton)findViewById(R.id.btn_back);
        backButton.setOnClickListener(this);

        avatarView = (ImageView)findViewById(R.id.image_avatar);
        nameView = (TextView)findViewById(R.id.tx_nickname);
        qrView = (ImageView)findViewById(R.id.qr_image);

        String ownerId = DataCache.getInstance(this).getOnlineUserId();
        // If there is no online user or no cached entry for that user, every view keeps its layout
        // defaults and no bitmap is created.
        if (ownerId != null) {
            User user = DataCache.getInstance(this).getUser(ownerId);
            if (user != null) {
                // The avatar is loaded asynchronously through the shared loader, and only when the
                // URI is non-empty.
                if (!TextUtils.isEmpty(user.avatar)) {
                    imageLoader.displayImage(user.avatar, avatarView);
                }
                nameView.setText(user.nickName);
                qrBitmap = createQrCode(user.userId);
                if (qrBitmap != null) {
                    qrView.setImageBitmap(qrBitmap);
                }
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // Recycling frees the bitmap's pixel memory. The isRecycled check prevents a second
        // recycle of the same bitmap.
        if (qrBitmap != null && !qrBitmap.isRecycled()) {
            qrBitmap.recycle();
        }
    }
}
