/*
 * Displays photos one per row at full screen width using the item_big_photo2 layout, with the list
 * replaced as a whole by setPhotos. A bind first cancels whatever Glide load the recycled holder
 * still owns, then requests the new bitmap at its original size. On arrival, the ImageView is
 * resized to screen width by a proportionally scaled height and given the bitmap.
 */
package com.pelralia.coldchain.hiron.ui.adapter;

import android.graphics.Bitmap;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.pelralia.coldchain.hiron.R;
import com.pelralia.coldchain.hiron.util.AppInitializer;
import com.pelralia.coldchain.hiron.data.bean.Photo;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;

import java.util.ArrayList;

public class BigPhotoAdapter2 extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private final ArrayList<Photo> photos = new ArrayList<Photo>();

    public void setPhotos(ArrayList<Photo> ph) {
        // Clearing before the null check means a null argument empties the adapter instead of
        // keeping the previous photos.
        photos.clear();
        if (ph != null) {
            photos.addAll(ph);
        }
        notifyDataSetChanged();
    }

    /**
     * The adapter's own list is returned directly, so edits through it need a notify call before
     * they appear.
     */
    public ArrayList<Photo> getPhotos() {
        return photos;
    }

    @Override
    public int getItemViewType(int position) {
        return super.getItemViewType(position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new BigPhoto2ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_big_photo2, parent, false));
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {
        try {
            final Photo photo = photos.get(position);
            BigPhoto2ViewHolder vh = (BigPhoto2ViewHolder) holder;
            // Without this cancel, a slow load started for this holder's earlier position could
            // finish later and overwrite the photo now bound here.
            if (vh.target != null) {
                Glide.clear(vh.target);
            }
            // Storing the target on the holder is what lets the next bind of this holder cancel
            // it.
            vh.target = Glide.with(holder.itemView.getContext())
                    .load(photo.getPhotoPath())
                    .asBitmap()
                    .placeholder(R.mipmap.pic_252)
                    .error(R.mipmap.pic_252)
                    .into(new SimpleTarget<Bitmap>(Integer.MIN_VALUE, Integer.MIN_VALUE) {
                        @Override
                        public void onResourceReady(Bitmap resource, GlideAnimation<? super Bitmap> glideAnimation) {
                            int w = resource.getWidth();
                            int h = resource.getHeight();
                            int bw = AppInitializer.getScreenWidth(((BigPhoto2ViewHolder)holder).imageView.getContext());//得到屏幕的宽度
                            AppInitializer.getScreenHeight(((BigPhoto2ViewHolder)holder).imageView.getContext());//得到屏幕的高度
                            int lph;
                            // Height follows the bitmap's ratio at screen width; a 600x900 bitmap
                            // on a 720px-wide screen becomes 720x1080.
                            int lpw = bw;
                            lph = bw * h / w;
                            ViewGroup.LayoutParams lp = ((BigPhoto2ViewHolder)holder).imageView.getLayoutParams();
                            lp.height = lph;
                            lp.width = lpw;
                            ((BigPhoto2ViewHolder)holder).imageView.setLayoutParams(lp);
                            ((BigPhoto2ViewHolder)holder).imageView.setImageBitmap(resource);
                        }
                    });

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public int getItemCount() {
        return photos.size();
    }

    private class BigPhoto2ViewHolder extends RecyclerView.ViewHolder {

        private final ImageView imageView;
        private SimpleTarget<Bitmap> target;

        private BigPhoto2ViewHolder(View itemView) {
            super(itemView);
            imageView = (ImageView) itemView.findViewById(R.id.iv_photo);
        }
    }
}
