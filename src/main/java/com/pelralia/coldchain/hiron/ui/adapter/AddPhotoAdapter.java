/*
 * Shows photo thumbnails followed, while there is room, by one trailing add button, and reports
 * taps on either through ActionListener. Photos come in through addPhoto or setPhotos, both capped
 * by the static maxCount, and each change rebinds the whole list. getItemViewType and getItemCount
 * together decide whether the extra slot exists: any position at or past the photo count is the
 * add button. Thumbnails load through Glide at original size, then resize their ImageView to fit
 * within image_width by image_height while keeping the bitmap's aspect ratio.
 */
package com.pelralia.coldchain.hiron.ui.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.Toast;

import com.pelralia.coldchain.hiron.R;
import com.pelralia.coldchain.hiron.data.bean.Photo;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;

import java.util.ArrayList;
import java.util.List;

public class AddPhotoAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Static, so one value governs every instance of this adapter; changing it for one screen
     * changes it for all of them.
     */
    public static int maxCount = 1;

    private final ArrayList<Photo> photos;
    private ActionListener listener;
    /**
     * When false, getItemCount never adds the trailing add slot, so only photos show.
     * setShowAddButton does not notify, so set it before the list binds or call
     * notifyDataSetChanged afterwards.
     */
    private boolean showAddButton = true;

    public AddPhotoAdapter(ActionListener listener) {
        this.listener = listener;
        photos = new ArrayList<Photo>();
    }

    public void addPhoto(Photo photo) {
        // A null photo or one with no path is dropped silently, without a rebind.
        if (photo == null || TextUtils.isEmpty(photo.getPhotoPath())) {
            return;
        }

        if (photos.size() > maxCount) {
            return;
        }

        photos.add(photo);
        notifyDataSetChanged();
    }

    public ArrayList<Photo> getPhotos() {
        return photos;
    }

    public void setPhotos(List<Photo> ph) {
        // A null list or one longer than maxCount is ignored outright, leaving the current photos
        // in place rather than truncating the new list.
        if (ph == null || ph.size() > maxCount) {
            return;
        }
        photos.clear();
        photos.addAll(ph);
        notifyDataSetChanged();
    }

    public void setShowAddButton(boolean showAddButton) {
        this.showAddButton = showAddButton;
    }

    @Override
    public int getItemViewType(int position) {
        // Type 1 marks the add slot, which can only sit at index photos.size(); type 0 is a photo.
        return position >= photos.size() ? 1 : 0;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == 0) {
            return new PhotoViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_photo, parent, false));
        } else {
            return new AddButtonViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_photo_add, parent, false));
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        try {
            if (holder instanceof PhotoViewHolder) {
                final Photo photo = photos.get(position);
                final Context context = holder.itemView.getContext();
                final int imageWidth = (int) context.getResources().getDimension(R.dimen.image_width);
                final int imageHeight = (int) context.getResources().getDimension(R.dimen.image_height);
                final ImageView photoView = ((PhotoViewHolder) holder).imageView;
                // Integer.MIN_VALUE for both sizes asks Glide for the bitmap at its original
                // dimensions, which the callback needs in order to compute the aspect ratio.
                Glide.with(context)
                        .load(photo.getPhotoPath())
                        .asBitmap()
                        .placeholder(R.mipmap.picture_160)
                        .error(R.mipmap.picture_160)
                        .into(new SimpleTarget<Bitmap>(Integer.MIN_VALUE, Integer.MIN_VALUE) {
                            @Override
                            public void onResourceReady(Bitmap resource, GlideAnimation<? super Bitmap> glideAnimation) {
                                int w = resource.getWidth();
                                int h = resource.getHeight();
                                ViewGroup.LayoutParams lp = photoView.getLayoutParams();
                                int lph;
                                int lpw;
                                // Landscape bitmaps are fitted to image_width and portrait or
                                // square ones to image_height; with both dimensions at 200px, a
                                // 400x300 bitmap gets 200x150 and a 300x600 bitmap gets 100x200.
                                if (w > h) {
                                    lph = imageWidth * h / w;
                                    lpw = imageWidth;
                                } else {
                                    lph = imageHeight;
                                    lpw = imageHeight * w / h;
                                }
                                lp.height = lph;
                                lp.width = lpw;
                                photoView.setImageBitmap(resource);
                            }
                        });
                ((PhotoViewHolder) holder).imageView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (listener != null) {
                            listener.onPhotoClick(photo, position);
                        }
                    }
                });

            } else {
                ((AddButtonViewHolder) holder).itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (listener != null) {
                            listener.onAddClick();
                        }
                    }
                });
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public int getItemCount() {
        if (!showAddButton) {
            return photos.size();
        }
        // With maxCount 1, no photos gives a count of 1 (the add button alone), and one photo
        // gives 1 with no button.
        return photos.size() < maxCount ? photos.size() + 1 : photos.size();
    }

    /**
     * Returns true once the list is full, after showing a toast built from the most_photos format
     * with maxCount filled in. Callers can use it as a guard before starting to add a photo.
     */
    public boolean checkPhotoLimit(Context context) {
        if (photos.size() >= maxCount) {
            String msg = context.getResources().getString(R.string.most_photos);
            Toast.makeText(context, String.format(msg, String.valueOf(maxCount)), Toast.LENGTH_SHORT).show();
            return true;
        }
        return false;
    }

    private class PhotoViewHolder extends RecyclerView.ViewHolder {

        private final ImageView imageView;

        private PhotoViewHolder(View itemView) {
            super(itemView);
            imageView = (ImageView) itemView.findViewById(R.id.iv_photo);
        }
    }

    private class AddButtonViewHolder extends RecyclerView.ViewHolder {

        private AddButtonViewHolder(View itemView) {
            super(itemView);
        }
    }

    public interface ActionListener {

        void onPhotoClick(Photo photo, int position);

        void onAddClick();

    }
}
