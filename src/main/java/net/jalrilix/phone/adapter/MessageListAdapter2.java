/*
 * Binds Message_ timeline entries to blog rows showing the author's avatar, the blog text, a
 * relative publish time and a variable number of images. Each row's BlogViewHolder keeps a pool of
 * ImageViews inside its container. bindImages adds views when a blog has more images than the pool
 * holds, and hides the extra views when it has fewer, so the pool only grows and is never shrunk.
 * Relative times are measured from the referenceTime fixed at construction. The image crop bound
 * is a width read from default SharedPreferences.
 */
package net.jalrilix.phone.adapter;

import android.content.Context;
import android.content.res.Resources;
import android.preference.PreferenceManager;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;

import net.jalrilix.phone.R;
import net.jalrilix.phone.util.ImageUtils;
import net.jalrilix.phone.util.TimeUtils;
import net.jalrilix.yactivity.protocol.Blog;
import net.jalrilix.yactivity.protocol.Message_;

public class MessageListAdapter2
    extends BaseAdapter {
    private final ImageLoader imageLoader = ImageLoader.getInstance();
    /** 依赖的`Context`对象 */
    private final Context context;
    /** 依赖的`Resources`对象。 */
    private Resources resources;
    /** 用户动态时间轴数据项数组 */
    private final ArrayList<Message_> messages;
    /** 格式化时间时的参考时间点 */
    private final long referenceTime;
    /** 正常展示情况下图片的宽度 */
    private final int screenWidth;


    public MessageListAdapter2(Context context, ArrayList<Message_> messages,
                               long referenceTime) {
        this.context = context;
        resources = context.getResources();
        this.messages = messages;
        this.referenceTime = referenceTime;
        // Falls back to 720 when the key is absent; the value bounds both the width and the height
        // of each cropped image URL.
        screenWidth = PreferenceManager.getDefaultSharedPreferences(context).getInt("key_screen_width", 720);
    }


    /**
     * Creates a full-width, wrap-content image view with a 6-pixel top margin and appends it to
     * the container. CENTER_INSIDE together with adjustViewBounds keeps the image's aspect ratio
     * while fitting the view.
     */
    private ImageView createImageView(LinearLayout container) {
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        lp.setMargins(0, 6, 0, 0);
        lp.gravity = Gravity.CENTER;
        ImageView imageView = new ImageView(context);
        imageView.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
        imageView.setAdjustViewBounds(true);
        container.addView(imageView, lp);
        return imageView;
    }


    private void bindImages(Blog blog, BlogViewHolder holder) {
        // A null image list counts as zero images, so every pooled view gets hidden.
        int targetLength = blog.image == null ? 0 : blog.image.size();
        int currentLength = holder.imageViews.size();
        // Grows the pool to the target size; for example, a pool of 2 views and a blog with 5
        // images adds 3 views.
        for (int i = currentLength; i < targetLength; i++) {
            holder.imageViews.add(createImageView(holder.container));
        }
        // Hides surplus views instead of removing them; for example, a pool of 5 and 2 images
        // hides indices 2 to 4.
        for (int j = targetLength; j < currentLength; j++) {
            holder.imageViews.get(j).setVisibility(View.GONE);
        }

        for (int i = 0; i < targetLength; i++) {
            // Views hidden for an earlier, shorter blog are reused here.
            holder.imageViews.get(i).setVisibility(View.VISIBLE);
            // When no size can be parsed, the view keeps whatever width and height its layout
            // params already hold, which may come from an earlier image.
            int size[] = ImageUtils.parseImageSize(blog.image.get(i));
            if (size != null) {
                ViewGroup.LayoutParams lp = holder.imageViews.get(i).getLayoutParams();
                lp.width = size[0];
                lp.height = size[1];
            }
            imageLoader.displayImage(
                    ImageUtils.buildCroppedUrl(blog.image.get(i), screenWidth, screenWidth,
                            90), holder.imageViews.get(i));
        }
    }


    /**
     * 获取指定位置的消息对象。
     * @param position 消息在列表中的位置。
     * @return 位置处的消息对象。
     */
    public Message_ getMessage(int position) {
        return messages.get(position);
    }


    @Override
    public int getCount() {
        return messages.size();
    }


    @Override
    public Object getItem(int position) {
        return getMessage(position);
    }


    @Override
    public long getItemId(int position) {
        return position;
    }


    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view;
        BlogViewHolder holder;
        // Fetched before the row is set up; the message is read directly from the list, so the
        // position must be in range.
        Message_ message = getMessage(position);

        if (convertView == null) {
            holder = new BlogViewHolder();

            view = View.inflate(context, R.layout.item_blog, null);

            holder.icon = (ImageView) view.findViewById(R.id.blog_icon);

            holder.container = (LinearLayout) view.findViewById(R.id.blog_container);

            holder.title = (TextView) view.findViewById(R.id.blog_post_title);

            holder.time = (TextView) view.findViewById(R.id.blog_post_time);

            view.setTag(holder);
        } else {
            view = convertView;
            holder = (BlogViewHolder)(view.getTag());
        }

        // Display blogger icon.
        int pixels = resources.getDimensionPixelOffset(R.dimen.activity_icon_size);
        imageLoader.displayImage(
                ImageUtils.buildResizedUrl(message.icon, pixels, pixels, 90), holder.icon);
        // Display blog data.
        bindImages(message.content.blog, holder);
        // Display blog text.
        holder.title.setText(message.content.blog.content);
        // Display time.
        if (message.publish_t != null ) {
            // publish_t is boxed and may be null; when it is, the time text is cleared so a
            // recycled row does not show a stale time.
            holder.time.setText(TimeUtils.formatRelativeTime(referenceTime, message.publish_t.longValue()));
        } else {
            holder.time.setText(null);
        }

        return view;
    }
}
