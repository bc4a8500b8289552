/*
 * Flattens a list of dated media groups into one RecyclerView sequence in which each group gives a
 * header row followed by one row per URI. getItemCount, getItemViewType and the two find methods
 * walk the groups in the same way, so they must stay in step. Example: groups of 2 and 3 URIs give
 * 7 rows, with a header at 0, items at 1-2, a header at 3 and items at 4-6. Item rows load a
 * rounded Glide thumbnail, or a fixed music cover in audio mode. A click opens MediaViewerActivity
 * as image, video or audio depending on the MIME type the ContentResolver reports.
 */
package com.lanratra.ibraceletplus.rayinview.media;

import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DecodeFormat;
import com.bumptech.glide.request.RequestOptions;
import com.lanratra.ibraceletplus.rayinview.R;

import java.util.List;

public class GroupedImageAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    public static final int TYPE_HEADER = 0;
    private static final int TYPE_ITEM = 1;

    /**
     * Media kinds for mediaType; in this class only MEDIA_TYPE_AUDIO changes behaviour.
     */
    private static final int MEDIA_TYPE_IMAGE = 1;
    private static final int MEDIA_TYPE_VIDEO = 2;
    private static final int MEDIA_TYPE_AUDIO = 3;

    /**
     * Static, so every holder decodes its thumbnail at the same 120 by 120 pixel size.
     */
    private static int coverWidth = 120, coverHeight = 120;
    private List<ImageGroup> groups;
    /**
     * Starts as MEDIA_TYPE_IMAGE, so URIs are loaded directly unless setMediaType changes it.
     */
    private int mediaType = 1;

    public GroupedImageAdapter(List<ImageGroup> groups) {
        this.groups = groups;
    }

    @Override
    public int getItemCount() {
        // Recomputed on each call by walking every group; an empty group list gives 0 rows.
        int count = 0;
        for (ImageGroup group : groups) {
            count += 1 + group.getImages().size(); // Header + images
        }
        return count;
    }

    @Override
    public int getItemViewType(int position) {
        // currentPosition is the start offset of the current group. With groups of 2 and 3,
        // position 3 misses group A (0 is not 3, and 3 is not below 1 + 2), moves to offset 3 and
        // matches B's header.
        int currentPosition = 0;
        for (ImageGroup group : groups) {
            if (position == currentPosition) {
                return TYPE_HEADER;
            }
            currentPosition++;
            if (position < currentPosition + group.getImages().size()) {
                return TYPE_ITEM;
            }
            currentPosition += group.getImages().size();
        }
        // Reached only for positions at or past getItemCount.
        throw new IllegalArgumentException("Invalid position");
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        View view;
        if (viewType == TYPE_HEADER) {
            view = inflater.inflate(R.layout.item_header, parent, false);
            return new HeaderViewHolder(view);
        } else {
            view = inflater.inflate(R.layout.item_image, parent, false);
            return new ImageViewHolder(view);
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The holder class was chosen in onCreateViewHolder from getItemViewType, so header
        // holders always receive header positions here.
        if (holder instanceof HeaderViewHolder) {
            ImageGroup group = findGroupByPosition(position);
            ((HeaderViewHolder) holder).bind(group.getDate());
        } else if (holder instanceof ImageViewHolder) {
            Uri image = findImageByPosition(position);
            ((ImageViewHolder) holder).bind(image, mediaType);
        }
    }

    /**
     * Returns only for header positions; any other position runs past every group and throws.
     */
    private ImageGroup findGroupByPosition(int position) {
        int currentPosition = 0;
        for (ImageGroup group : groups) {
            if (position == currentPosition) {
                return group;
            }
            currentPosition += 1 + group.getImages().size();
        }
        throw new IllegalArgumentException("Invalid position");
    }

    /**
     * Subtracts the group's start offset plus one for its header. Example with groups of 2 and 3:
     * position 4 skips A (offset becomes 3), then B's header moves it to 4, and 4 < 4 + 3 gives
     * index 4 - 4 = 0 in B.
     */
    private Uri findImageByPosition(int position) {
        int currentPosition = 0;
        for (ImageGroup group : groups) {
            if (position == currentPosition) {
                throw new IllegalArgumentException("Invalid position: Header has no image");
            }
            currentPosition++;
            if (position < currentPosition + group.getImages().size()) {
                List<Uri> g = group.getImages();
                Log.d("GroupedImageAdapter", "date: " + group.getDate() + ", position: " + position + ", accumulated: " + currentPosition);
                Log.d("GroupedImageAdapter", g.get(position -currentPosition).toString());
                return group.getImages().get(position - currentPosition);
            }
            currentPosition += group.getImages().size();
        }
        throw new IllegalArgumentException("Invalid position");
    }

    /**
     * Only swaps the list reference and does not notify the adapter, so the caller has to trigger
     * the refresh.
     */
    public void updateData(List<ImageGroup> newGroups) {
        groups = newGroups;
    }

    public int getMediaType() {
        return mediaType;
    }

    /**
     * Takes effect for rows bound after the change; rows already shown keep their old thumbnail
     * until rebound.
     */
    public void setMediaType(int mediaType) {
        this.mediaType = mediaType;
    }

    static class HeaderViewHolder extends RecyclerView.ViewHolder {
        TextView tvDate;

        public HeaderViewHolder(View itemView) {
            super(itemView);
            tvDate = itemView.findViewById(R.id.tvDate);
        }

        void bind(String date) {
            tvDate.setText(date);
        }
    }

    static class ImageViewHolder extends RecyclerView.ViewHolder {
        ImageView imageView;

        public ImageViewHolder(View itemView) {
            super(itemView);
            imageView = itemView.findViewById(R.id.imageView);
        }

        /**
         * A transparent placeholder avoids showing a recycled row's previous thumbnail while the
         * new one loads.
         */
        void bind(Uri imageUri, int mediaType) {
            // 创建 RequestOptions 对象并应用圆角变换
            RequestOptions requestOptions = new RequestOptions()
                    .format(DecodeFormat.PREFER_ARGB_8888)
                    .transform(new RoundedCornersTransform(24)) // 24 为圆角的半径
                    .placeholder(new ColorDrawable(Color.TRANSPARENT));

            // In audio mode the item's URI is not used for the thumbnail, but the click handler
            // below still opens that URI.
            if (mediaType == MEDIA_TYPE_AUDIO){
                imageView.setBackgroundColor(Color.TRANSPARENT);
                Glide.with(itemView.getContext())
                        .load(R.mipmap.icon_media_music_cover)
                        .override(coverWidth, coverHeight)
                        .centerCrop()
                        .apply(requestOptions)
                        .into(imageView);
            } else {
                Glide.with(itemView.getContext())
                        .load(imageUri)
                        .override(coverWidth, coverHeight)
                        .centerCrop()
                        .apply(requestOptions)
                        .into(imageView);
            }

            // The listener is replaced on every bind, so a recycled holder always opens the URI it
            // currently shows.
            itemView.setOnClickListener(view -> {
                Context context = itemView.getContext();
                // A null MIME type makes the click do nothing, and any type other than image or
                // video is opened as audio.
                String mimeType = getMimeType(context, imageUri);
                if (mimeType != null) {
                    if (mimeType.startsWith("image")) {
                        // 处理图片
                        openImage(context, imageUri);
                    } else if (mimeType.startsWith("video")) {
                        // 处理视频
                        openVideo(context, imageUri);
                    } else {
                        // 处理音频
                        openAudio(context, imageUri);
                    }
                }
            });
        }

        private String getMimeType(Context context, Uri uri) {
            ContentResolver contentResolver = context.getContentResolver();
            return contentResolver.getType(uri);
        }

        /**
         * setClass makes the intent explicit, so MediaViewerActivity alone receives the URI, with
         * a wildcard type that tells it the media kind.
         */
        private void openImage(Context context, Uri imageUri) {
            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.setDataAndType(imageUri, "image/*");

            // 交给自定义的Activity处理
            intent.setClass(context, MediaViewerActivity.class);

            context.startActivity(intent);
        }

        private void openVideo(Context context, Uri videoUri) {
            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.setDataAndType(videoUri, "video/*");

            // 交给自定义的Activity处理
            intent.setClass(context, MediaViewerActivity.class);

            context.startActivity(intent);
        }

        private void openAudio(Context context, Uri audioUri) {
            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.setDataAndType(audioUri, "audio/*");

            // 交给自定义的Activity处理
            intent.setClass(context, MediaViewerActivity.class);

            context.startActivity(intent);
        }
    }
}
