/*
 * Shows a header, a description and a horizontal strip of photos backed by AddPhotoAdapter, and
 * acts as that adapter's ActionListener. A tap on a photo is forwarded to PhotoClickListener
 * together with the adapter's current list. A tap on the add button opens a VerticalDialog whose
 * first option asks for the camera and whose second asks for the album. Callers set photoType
 * through setType, and it is handed to the dialog to pick which options show. The layout is
 * inflated before the recycler is built, because the recycler is looked up among the inflated
 * views.
 */
package com.pelralia.coldchain.hiron.widget;

import android.content.Context;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.pelralia.coldchain.hiron.R;
import com.pelralia.coldchain.hiron.data.bean.Photo;
import com.pelralia.coldchain.hiron.ui.adapter.AddPhotoAdapter;
import com.pelralia.coldchain.hiron.widget.dialog.VerticalDialog;

import java.util.ArrayList;
import java.util.List;

public class ItemPhotoView extends RelativeLayout implements AddPhotoAdapter.ActionListener {
    private View contentView;
    private AddPhotoAdapter photoAdapter;

    private PhotoClickListener photoClickListener;
    private AddPhotoActionListener addPhotoListener;

    /**
     * Passed unchanged to VerticalDialog.setVisibleOptions each time the add dialog opens; it
     * defaults to 0.
     */
    private int photoType = 0;

    public interface PhotoClickListener {
        void onPhotoClick(ArrayList<Photo> photos, int position);
    }

    public ItemPhotoView(Context context) {
        this(context, null);
    }

    public ItemPhotoView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView();
        initRecycler();
    }

    public void setPhotoClickListener(PhotoClickListener listener) {
        this.photoClickListener = listener;
    }

    /**
     * Hides the description while keeping its space, and toggles the adapter's add button in the
     * same call, so a disabled view offers no way to add photos.
     */
    public void setEnable(boolean enable) {
        findViewById(R.id.tv_desc).setVisibility(enable ? VISIBLE : INVISIBLE);
        photoAdapter.setShowAddButton(enable);
    }

    private void initView() {
        contentView = LayoutInflater.from(getContext()).inflate(R.layout.photo_view, this, true);
    }

    private void initRecycler() {
        final RecyclerView photoRecycler = (RecyclerView) findViewById(R.id.rv_photo);
        // A horizontal, non-reversed list, so photos run left to right in adapter order.
        photoRecycler.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false));
        photoAdapter = new AddPhotoAdapter(this);
        photoRecycler.setAdapter(photoAdapter);
    }

    public void addPhoto(Photo photo) {
        // Photo storage belongs to the adapter; this view only forwards to it.
        if (photoAdapter != null) {
            photoAdapter.addPhoto(photo);
        }
    }

    public void setPhotos(List<Photo> photos) {
        if (photoAdapter != null) {
            photoAdapter.setPhotos(photos);
        }
    }

    public List<Photo> getPhoto() {
        // Returns the adapter's list, or null when there is no adapter.
        return photoAdapter != null ? photoAdapter.getPhotos() : null;
    }

    @Override
    public void onPhotoClick(Photo photo, int position) {
        if (photoClickListener != null) {
            // The clicked Photo argument is dropped; the receiver gets the whole adapter list and
            // the tapped index instead.
            photoClickListener.onPhotoClick(photoAdapter.getPhotos(), position);
        }
    }

    public void setType(int photoType) {
        this.photoType = photoType;
    }

    @Override
    public void onAddClick() {
        // A new dialog is built on every add tap.
        final VerticalDialog dialog = new VerticalDialog(getContext());
        dialog.setListener(new VerticalDialog.VerticalDialogListener() {
            @Override
            public void onFirstClick() {
                if (addPhotoListener != null) {
                    // The camera is requested only when checkPhotoLimit returns false. The album
                    // option below has no such check.
                    if (!photoAdapter.checkPhotoLimit(getContext())) {
                        addPhotoListener.onCameraClick();
                    }
                }
            }

            @Override
            public void onSecondClick() {
                if (addPhotoListener != null) {
                    addPhotoListener.onAlbumClick();
                }
            }
        });
        dialog.showOptions(getContext().getString(R.string.catch_photo), getResources().getString(R.string.from_album));
        // Runs after showOptions and uses the photoType last given to setType.
        dialog.setVisibleOptions(photoType);
    }

    public void setAddPhotoListener(AddPhotoActionListener listener) {
        this.addPhotoListener = listener;
    }

    public void setHeaderAndDesc(String header, String desc) {
        // Both children are looked up again on each call from the inflated content view.
        final TextView headerTv = (TextView) contentView.findViewById(R.id.tv_header);
        final TextView descTv = (TextView) contentView.findViewById(R.id.tv_desc);

        headerTv.setText(header);
        descTv.setText(desc);
    }

    public interface AddPhotoActionListener {
        void onCameraClick();

        void onAlbumClick();
    }
}
