/*
 * Supplies the rows of a chat list as one flat sequence: an optional header row, then every
 * pending message, then every message in the main list. getMessage maps a list position into that
 * sequence, and getCount, getItemViewType, getView and onClick all depend on that mapping. getView
 * picks a peer or self layout from selfSaid and the content type, reuses rows through
 * ChatViewHolder tags, and stores the row position in each clickable view's tag so onClick can
 * find the message and start a viewer activity. bindIcon keeps lastPeerIcon between calls, so the
 * fallback avatar depends on the order in which rows are bound.
 */
package net.jalrilix.phone.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.media.ThumbnailUtils;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.GridLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.rockerhieu.emojicon.EmojiconTextView;

import java.util.ArrayList;
import java.util.List;

import net.jalrilix.phone.R;
import net.jalrilix.phone.activity.ActivityChatActivity;
import net.jalrilix.phone.activity.BlogListActivity;
import net.jalrilix.phone.activity.ChattingPictureActivity;
import net.jalrilix.phone.activity.ChattingTextActivity;
import net.jalrilix.phone.activity.FriendInfoActivity;
import net.jalrilix.phone.model.ChattingMessage;
import net.jalrilix.phone.util.ImageUtils;
import net.jalrilix.phone.util.NumberUtils;
import net.jalrilix.yactivity.protocol.Activity;
import net.jalrilix.yactivity.protocol.Message_;
import net.jalrilix.yactivity.protocol.Message_Content;

public class ChatMessageAdapter extends BaseAdapter implements View.OnClickListener {
    /**
     * Pixel sizes are read once from dimension resources: avatarSize is used by bindIcon,
     * pictureSize by image bubbles, and thumbnailSize by the blog grid cells.
     */
    private final int avatarSize;
    private final int pictureSize;
    private final int thumbnailSize;
    private final Context context;
    /**
     * Both lists are stored as passed in, not copied, so the caller's later changes show up after
     * notifyDataSetChanged; pending messages come before these in position order.
     */
    private final ArrayList<ChattingMessage> messages;
    private final ArrayList<ChattingMessage> pendingMessages;
    /**
     * Only the header row reads this: 2 shows a disabled join button, and any other value shows an
     * enabled quit button.
     */
    private int mode = 0;
    /**
     * Parsed from act.act_t by the first constructor and 0 for the second; sent as key_date when a
     * blog row is opened.
     */
    private final long activityDate;
    private final ImageLoader imageLoader = ImageLoader.getInstance();
    /**
     * Written only by bindIcon, with the icon of the most recent selfSaid == 1 message bound that
     * had one.
     */
    public String lastPeerIcon = null;

    /**
     * Non-null only with the first constructor; getMessage returns it at position 0, and getView
     * and getItemViewType recognise it by identity.
     */
    public final ChattingMessage headerMessage;

    /**
     * Builds a synthetic notice message whose first image and text hold the activity's image and
     * title, so the header row reads them from headerMessage instead of keeping the Activity.
     */
    public ChatMessageAdapter(Context context,
            ArrayList<ChattingMessage> messages, ArrayList<ChattingMessage> pendings, Activity act, int mode) {
        this.context = context;
        this.messages = messages;
        this.pendingMessages = pendings;
        this.activityDate = NumberUtils.toLong(act.act_t);
        this.mode = mode;
        avatarSize = this.context.getResources().getDimensionPixelSize(
                R.dimen.avatar_dimen);
        pictureSize = this.context.getResources().getDimensionPixelSize(
                R.dimen.chatting_picture_dimen);
        thumbnailSize = this.context.getResources()
                .getDimensionPixelSize(R.dimen.thumbnail_width);
        headerMessage = new ChattingMessage();
        // Id -1 and the CT_NOTICE type are never used to detect the header, because detection is
        // by reference.
        headerMessage.id = -1;
        Message_.Builder b = new Message_.Builder();
        Message_Content.Builder c = new Message_Content.Builder();
        c.type = Message_Content.ContentType.CT_NOTICE;
        c.action = Message_Content.Action.MA_CREATE;
        c.image = new ArrayList<String>();
        c.image.add(act.image);
        c.text = act.title;
        b.content = c.build();
        headerMessage.message = b.build();

    }

    /**
     * No header row is produced, and mode keeps its initial 0 because there is no header to style.
     */
    public ChatMessageAdapter(Context context,
            ArrayList<ChattingMessage> messages, ArrayList<ChattingMessage> pendings) {
        this.context = context;
        this.messages = messages;
        this.pendingMessages = pendings;
        this.activityDate = 0L;
        avatarSize = this.context.getResources().getDimensionPixelSize(
                R.dimen.avatar_dimen);
        pictureSize = this.context.getResources().getDimensionPixelSize(
                R.dimen.chatting_picture_dimen);
        thumbnailSize = this.context.getResources()
                .getDimensionPixelSize(R.dimen.thumbnail_width);
        headerMessage = null;
    }

    public void setMode(int mode) {
        this.mode = mode;
    }

    /**
     * Positions past the end return null. Example with a header, 2 pending and 5 messages: 0 is
     * the header, 1–2 are pending[0–1], 3–7 are messages[0–4], and 8 returns null.
     */
    public ChattingMessage getMessage(int pos) {
        if (headerMessage != null) {
            if (pos == 0)
                return headerMessage;
            pos--;
        }
        ChattingMessage message = null;
        int localSize = pendingMessages.size();
        if (pos < localSize)
            message = pendingMessages.get(pos);
        else if (pos - localSize < messages.size()) {
            message = messages.get(pos - localSize);
        }
        return message;
    }

    @Override
    public int getCount() {
        // This sum must match the ranges walked by getMessage, or the last rows would resolve to
        // null.
        return (headerMessage == null ? 0 : 1) + messages.size()
                + pendingMessages.size();
    }

    @Override
    public Object getItem(int pos) {
        return getMessage(pos);
    }

    @Override
    public long getItemId(int pos) {
        // The position is the id, so ids shift whenever messages are inserted above a row.
        return pos;
    }

    /**
     * Types come in pairs per content type, base + selfSaid: a self image (selfSaid 1) gives 4.
     * Notice and any other types fall to 11 or 12. The header is 0. These values stay within
     * getViewTypeCount only while selfSaid is 0 or 1.
     */
    @Override
    public int getItemViewType(int pos) {
        ChattingMessage message = getMessage(pos);
        if (message == headerMessage)
            return 0;
        int viewType = 0;
        switch (message.message.content.type) {
        case CT_TEXT:
            viewType = (1 + message.selfSaid);
            break;
        case CT_IMAGE:
            viewType = (3 + message.selfSaid);
            break;
        case CT_SOUND:
            viewType = (5 + message.selfSaid);
            break;
        case CT_LOCATION:
            viewType = (7 + message.selfSaid);
            break;
        case CT_BLOG:
            viewType = (9 + message.selfSaid);
            break;
        default:
            viewType = (11 + message.selfSaid);
            break;
        }
        return viewType;
    }

    /**
     * A recycled view is assumed to have the same type as the new row, which getItemViewType
     * provides, so the tag can be cast to ChatViewHolder and its fields fit the layout.
     */
    @Override
    public View getView(int pos, View view, ViewGroup parent) {
        ChattingMessage message = getMessage(pos);
        // We are in header mode, the adapter will return the header as the
        // first item.

        if (message == headerMessage && headerMessage != null) {
            // The header path needs the hosting activity to be an ActivityChatActivity, because
            // its buttons send clicks there.
            ActivityChatActivity act = (ActivityChatActivity) context;
            if (view == null) {
                view = View.inflate(context, R.layout.view_chat_header, null);
                // Activity CHAT
                view.findViewById(R.id.bt_activity_chat_header_see).setOnClickListener(act);
                // Image, title and listeners are bound only when the header view is inflated; they
                // come from headerMessage, which never changes.
                imageLoader.displayImage(ImageUtils.buildResizedUrl(headerMessage.message.content.image.get(0),
                                context.getResources().getDimensionPixelSize(R.dimen.chat_picture_minsize),
                                context.getResources().getDimensionPixelSize(R.dimen.chat_picture_minsize),
                                90),
                        (ImageView) view.findViewById(R.id.iv_activity_chat_header_image));
                ((TextView) view.findViewById(R.id.tv_activity_chat_header_name))
                        .setText(headerMessage.message.content.text);
                view.findViewById(R.id.btn_share).setOnClickListener(act);
            }
            // The join button is restyled on every call because setMode can change mode after the
            // header was inflated.
            Button btn = (Button) view.findViewById(R.id.bt_activity_chat_header_join);
            if (mode == 2) {
                btn.setText(R.string.join);
                btn.setEnabled(false);
            } else {
                btn.setText(R.string.quit);
                btn.setEnabled(true);
                btn.setOnClickListener(act);
            }
            return view;
        }

        switch (message.message.content.type) {
        case CT_TEXT:
            ChatViewHolder holder = null;
            if (view == null) {
                holder = new ChatViewHolder();
                // Text messages
                if (message.selfSaid == 0) {
                    view = View.inflate(context, R.layout.view_message_peer_text,
                            null);
                    holder.avatar = (ImageView) view.findViewById(R.id.iv_social_avatar);
                    holder.avatar.setOnClickListener(this);
                    holder.content = (EmojiconTextView) view.findViewById(R.id.tv_chatting_peer_text_content);
                    holder.content.setOnClickListener(this);
                } else {
                    view = View.inflate(context, R.layout.view_message_self_text,
                            null);
                    holder.avatar = (ImageView) view.findViewById(R.id.iv_social_avatar);
                    holder.content = (EmojiconTextView) view.findViewById(R.id.tv_chatting_peer_text_content);
                    holder.content.setOnClickListener(this);
                }
                view.setTag(holder);
            } else {
                holder = (ChatViewHolder) view.getTag();
            }
            bindIcon(message, holder);
            holder.content.setText(message.message.content.text);
            // Setup
            holder.avatar.setTag(Integer.valueOf(pos));
            holder.content.setTag(Integer.valueOf(pos));
            break;
        case CT_IMAGE:
            ChatViewHolder imageHolder = null;
            if (view == null) {
                imageHolder = new ChatViewHolder();
                // Image messages
                if (message.selfSaid == 0) {
                    view = View.inflate(context, R.layout.view_message_peer_image,
                            null);
                    imageHolder.avatar = (ImageView) view.findViewById(R.id.iv_social_avatar);
                    imageHolder.avatar.setOnClickListener(this);
                    imageHolder.picture = view.findViewById(R.id.iv_chatting_picture);
                    imageHolder.picture.setOnClickListener(this);
                } else {
                    view = View.inflate(context, R.layout.view_message_self_image,
                            null);
                    imageHolder.avatar = (ImageView) view.findViewById(R.id.iv_social_avatar);
                    imageHolder.picture = view.findViewById(R.id.iv_chatting_picture);
                    imageHolder.picture.setOnClickListener(this);
                    imageHolder.progressBar = (ProgressBar) view.findViewById(R.id.progress);
                }
                view.setTag(imageHolder);
            } else {
                imageHolder = (ChatViewHolder) view.getTag();
            }
            bindIcon(message, imageHolder);
            // Id -999 marks a picture that is still being sent, whose first image entry is a local
            // path. Other messages load a resized remote URL, and the progress bar is hidden only
            // when tempId is negative and the layout has one.
            if (message.id != -999) {
            	String url = ImageUtils.buildResizedUrl(message.message.content.image.get(0), pictureSize, pictureSize, 100);
            	imageLoader.displayImage(url, imageHolder.picture);
                if (message.tempId < 0 && imageHolder.progressBar != null) {
                    imageHolder.progressBar.setVisibility(View.GONE);
                }
            } else {
                // Pending picture: show the local bitmap while it is uploading
                Bitmap bm = ImageUtils.decodeBitmapScaled(
                        message.message.content.image.get(0), pictureSize, pictureSize);
                // Scaled decoding can still return a bitmap larger than pictureSize, so it is
                // center-cropped to a pictureSize square before display.
                if (bm.getWidth() > pictureSize || bm.getHeight() > pictureSize) {
                    bm = ThumbnailUtils.extractThumbnail(bm, pictureSize,
                            pictureSize);
                }
                imageHolder.picture.setImageBitmap(bm);
                imageHolder.picture.setMaxWidth(pictureSize);
                imageHolder.picture.setMaxHeight(pictureSize);
                imageHolder.progressBar.setVisibility(View.VISIBLE);
            }
            // Setup
            imageHolder.avatar.setTag(Integer.valueOf(pos));
            imageHolder.picture.setTag(Integer.valueOf(pos));
            break;
        case CT_SOUND:
            ChatViewHolder soundHolder = null;
            if (view == null) {
                soundHolder = new ChatViewHolder();
                // Voice messages
                if (message.selfSaid == 0) {
                    view = View.inflate(context, R.layout.view_message_peer_sound,
                            null);
                    soundHolder.avatar = (ImageView) view.findViewById(R.id.iv_social_avatar);
                    soundHolder.avatar.setOnClickListener(this);
                    // The voice button gets no listener here; its position tag is still set below.
                    soundHolder.voiceButton = view.findViewById(R.id.ib_chatting_voice);
                } else {
                    view = View.inflate(context, R.layout.view_message_self_sound,
                            null);
                    soundHolder.avatar = (ImageView) view.findViewById(R.id.iv_social_avatar);
                    soundHolder.voiceButton = view.findViewById(R.id.ib_chatting_voice);
                }
                view.setTag(soundHolder);
            } else {
                soundHolder = (ChatViewHolder) view.getTag();
            }
            bindIcon(message, soundHolder);
            // Setup
            soundHolder.avatar.setTag(Integer.valueOf(pos));
            soundHolder.voiceButton.setTag(Integer.valueOf(pos));
            break;
        case CT_LOCATION:
            ChatViewHolder locationHolder = null;
            if (view == null) {
                locationHolder = new ChatViewHolder();
                // Location messages
                if (message.selfSaid == 0) {
                    view = View.inflate(context,
                            R.layout.view_message_peer_location, null);
                    locationHolder.avatar = (ImageView) view.findViewById(R.id.iv_social_avatar);
                    locationHolder.avatar.setOnClickListener(this);
                    locationHolder.locationImage = view.findViewById(R.id.iv_chatting_location);
                } else {
                    view = View.inflate(context,
                            R.layout.view_message_self_location, null);
                    locationHolder.avatar = (ImageView) view.findViewById(R.id.iv_social_avatar);
                    locationHolder.locationImage = view.findViewById(R.id.iv_chatting_location);
                }
                view.setTag(locationHolder);
            } else {
                locationHolder = (ChatViewHolder) view.getTag();
            }
            bindIcon(message, locationHolder);
            // Setup
            locationHolder.avatar.setTag(Integer.valueOf(pos));
            locationHolder.locationImage.setTag(Integer.valueOf(pos));
            break;
        case CT_BLOG:
            ChatViewHolder blogHolder = null;
            if (view == null) {
                blogHolder = new ChatViewHolder();
                if (message.selfSaid == 0) {
                    view = View.inflate(context, R.layout.view_message_peer_blog,
                            null);
                    blogHolder.avatar = (ImageView) view.findViewById(R.id.iv_social_avatar);
                    blogHolder.avatar.setOnClickListener(this);
                    blogHolder.gridLayout = view.findViewById(R.id.linear_chatting_blog);
                    blogHolder.imageViews = new ArrayList<ImageView>();
                    blogHolder.content = view
                            .findViewById(R.id.tv_chatting_peer_text_content);
                } else {
                    view = View.inflate(context, R.layout.view_message_self_blog,
                            null);
                    blogHolder.avatar = (ImageView) view.findViewById(R.id.iv_social_avatar);
                    blogHolder.gridLayout = view.findViewById(R.id.linear_chatting_blog);
                    blogHolder.imageViews = new ArrayList<ImageView>();
                    blogHolder.content = view
                            .findViewById(R.id.tv_chatting_peer_text_content);
                }
                view.setTag(blogHolder);
            } else {
                blogHolder = (ChatViewHolder) view.getTag();
            }
            bindIcon(message, blogHolder);
            // The blog grid and text are bound by bindBlogImages; clicks on the blog body go
            // through its container view, not this holder.
            bindBlogImages(pos, message, view, blogHolder);
            // Setup
            blogHolder.avatar.setTag(Integer.valueOf(pos));
            break;
        case CT_NOTICE:
            ChatViewHolder noticeHolder = null;
            if (view == null) {
                noticeHolder = new ChatViewHolder();
                // System messages
                view = View.inflate(context, R.layout.view_message_system, null);
                noticeHolder.content = view.findViewById(R.id.tv_chatting_peer_text_content);
                view.setTag(noticeHolder);
            } else {
                noticeHolder = (ChatViewHolder) view.getTag();
            }
            // Notice rows and unknown types share the system layout and show text built by
            // getDisplayText, with no avatar.
            noticeHolder.content.setText(ChattingMessage.getDisplayText(message.message));
            noticeHolder.content.setTag(Integer.valueOf(pos));
            break;
        default:
            ChatViewHolder defaultHolder = null;
            if (view == null) {
                defaultHolder = new ChatViewHolder();
                // System messages
                view = View.inflate(context, R.layout.view_message_system, null);
                defaultHolder.content = view.findViewById(R.id.tv_chatting_peer_text_content);
                view.setTag(defaultHolder);
            } else {
                defaultHolder = (ChatViewHolder) view.getTag();
            }
            defaultHolder.content.setText(ChattingMessage.getDisplayText(message.message));
            defaultHolder.content.setTag(Integer.valueOf(pos));
            break;
        }
        return view;
    }

    /**
     * Three cases. If the message has an icon, show it at avatar size, and for selfSaid == 1 also
     * remember it. If a selfSaid == 1 message has no icon, reuse the remembered one. Otherwise
     * cancel any load and clear the image.
     */
    private final void bindIcon(final ChattingMessage message,
            ChatViewHolder holder) {
        String icon = message.message.icon;
        if (!TextUtils.isEmpty(icon)) {
        	String url = ImageUtils.buildResizedUrl(icon, avatarSize, avatarSize, 90);
        	imageLoader.displayImage(url, holder.avatar);
            if (message.selfSaid == 1) {
                lastPeerIcon = icon;
            }
        } else if (message.selfSaid == 1 && !TextUtils.isEmpty(lastPeerIcon)) {
        	String url = ImageUtils.buildResizedUrl(lastPeerIcon, avatarSize, avatarSize, 90);
        	imageLoader.displayImage(url, holder.avatar);
        } else {
            // Cancelling is needed on recycled rows, or a load started for the view's previous
            // message could finish later and show the wrong avatar.
            imageLoader.cancelDisplayTask(holder.avatar);
            holder.avatar.setImageDrawable(null);
        }
    }

    /**
     * holder.imageViews grows to the largest image count this row has shown and never shrinks; the
     * grid is emptied and only the first imagesSize views are added back, each with fresh column
     * and row specs.
     */
    private final void bindBlogImages(int pos, ChattingMessage message,
            View view, ChatViewHolder blogHolder) {
        List<String> images = message.message.content.blog.image;
        int imagesSize = images.size();
        int viewsSize = blogHolder.imageViews.size();
        View container = view.findViewById(R.id.ll_item_chatting_blog);
        // Add all images as the children of the grid layout
        blogHolder.gridLayout.removeAllViews();
        ImageView imageView = null;
        // self is true when selfSaid is 0, so the right-aligning shift below applies only to
        // selfSaid == 1 rows.
        boolean self = (message.selfSaid == 0) ? true : false;
        // add
        for (int i = viewsSize; i < imagesSize; i++) {
            imageView = createGridImage(blogHolder);
            imageView.setClickable(false);
            blogHolder.imageViews.add(imageView);
        }
        // hide the unused ones
        for (int i = imagesSize; i < viewsSize; i++) {
            imageView = blogHolder.imageViews.get(i);
            imageView.setVisibility(View.GONE);
        }

        for (int i = 0; i < imagesSize; i++) {
            imageView = blogHolder.imageViews.get(i);
            // set column index
            int columnIndex = i % blogHolder.gridLayout.getColumnCount();
            if (!self
                    && imagesSize < blogHolder.gridLayout.getColumnCount()) {
                columnIndex = blogHolder.gridLayout.getColumnCount()
                        - imagesSize + columnIndex;
            }

            // The params object created by createGridImage is reused and passed back to addView,
            // so each cell's specs are replaced on every bind.
            GridLayout.LayoutParams layoutParams = (GridLayout.LayoutParams) imageView
                    .getLayoutParams();
            layoutParams.columnSpec = GridLayout.spec(columnIndex);
            layoutParams.rowSpec = GridLayout.spec(i
                    / blogHolder.gridLayout.getColumnCount());
            imageView.setVisibility(View.VISIBLE);
            String url = ImageUtils.buildCroppedUrl(images.get(i), thumbnailSize, thumbnailSize, 90);
            imageLoader.displayImage(url, imageView);
            // The tag is set, but the cell is not clickable; the container carries the tag onClick
            // uses.
            imageView.setTag(Integer.valueOf(pos));
            blogHolder.gridLayout.addView(imageView, layoutParams);
        }

        blogHolder.content.setText(message.message.content.blog.content);
        container.setOnClickListener(this);
        container.setTag(Integer.valueOf(pos));
    }

    /**
     * Each cell is 8 px larger than thumbnailSize and uses CENTER scaling, so the bg_image color
     * shows around a cropped thumbnail of thumbnailSize.
     */
    private ImageView createGridImage(ChatViewHolder blogHolder) {
        ImageView imageView;
        imageView = new ImageView(context);
        GridLayout.LayoutParams layoutParams = new GridLayout.LayoutParams();
        layoutParams.width = thumbnailSize + 8;
        layoutParams.height = thumbnailSize + 8;
        imageView.setBackgroundColor(context.getResources().getColor(
                R.color.bg_image));
        imageView.setFocusable(false);
        imageView.setFocusableInTouchMode(false);
        imageView.setScaleType(ImageView.ScaleType.CENTER);
        imageView.setLayoutParams(layoutParams);
        return imageView;
    }

    /**
     * The count has to be greater than the largest value getItemViewType can return, which is 12.
     */
    @Override
    public int getViewTypeCount() {
        // Twelve content view types (1 to 12), plus type 0 kept for the header.
        return 1 + 12;
    }

    @Override
    public void onClick(View v) {
        // The tag is the Integer position set when the row was bound, and the view id picks the
        // destination. Text opens the text viewer with content.text, a picture opens the first
        // image, the blog container opens the blog list with anotherId, sender, message id and
        // activityDate, and an avatar opens the sender's profile.
        ChattingMessage message = getMessage((Integer) v.getTag());
        switch (v.getId()) {
        default:
            break;
        case R.id.tv_chatting_peer_text_content:
            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.addCategory(Intent.CATEGORY_DEFAULT);
            intent.setClass(context, ChattingTextActivity.class);
            intent.putExtra("key_text",
                    message.message.content.text);
            context.startActivity(intent);
            break;
        case R.id.iv_chatting_picture:
            intent = new Intent(Intent.ACTION_VIEW);
            intent.addCategory(Intent.CATEGORY_DEFAULT);
            intent.setClass(context, ChattingPictureActivity.class);
            intent.putExtra("key_url",
                    message.message.content.image.get(0));
            context.startActivity(intent);
            break;
        case R.id.ll_item_chatting_blog:
            intent = new Intent(Intent.ACTION_VIEW);
            intent.addCategory(Intent.CATEGORY_DEFAULT);
            intent.setClass(context, BlogListActivity.class);
            intent.putExtra("key_id", message.anotherId);
            intent.putExtra("key_user_id", message.message.fromid);
            intent.putExtra("key_message_id", message.message.msgid);
            intent.putExtra("key_date", activityDate);
            context.startActivity(intent);
            break;
        case R.id.iv_social_avatar:
            intent = new Intent(Intent.ACTION_VIEW);
            intent.addCategory(Intent.CATEGORY_DEFAULT);
            intent.setClass(context, FriendInfoActivity.class);
            intent.putExtra("key_user_id",
                    message.message.fromid);
            context.startActivity(intent);
            break;
        }
    }

}
