/*
 * Caches the child views of one chat row and is stored as the row's tag; each content type fills
 * only the fields its layout uses, and the rest stay null.
 */
package net.jalrilix.phone.adapter;

import android.widget.GridLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.github.siyamed.shapeimageview.BubbleImageView;

import java.util.ArrayList;

final class ChatViewHolder {

    ImageView avatar = null;
    TextView content = null;

    BubbleImageView picture = null;

    GridLayout gridLayout = null;
    ArrayList<ImageView> imageViews = null;

    ImageButton voiceButton = null;
    TextView label = null;

    ImageView locationImage = null;
    ProgressBar progressBar = null;
}
