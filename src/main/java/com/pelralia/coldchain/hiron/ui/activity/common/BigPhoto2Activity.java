/*
 * Shows photos from the launching intent as a horizontal, swipeable strip titled with a page
 * counter or a fixed title, and optionally lets the user delete them. The static start method
 * packs the photos, edit flag, start index and title into extras. initViews builds the title bar
 * and recycler before loading the photos into the adapter. Scroll-state changes keep
 * currentPosition and the title in step with the first visible item, and in editable mode
 * onBackPressed returns the remaining list as the result.
 */
package com.pelralia.coldchain.hiron.ui.activity.common;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.pelralia.coldchain.hiron.data.bean.Photo;
import com.pelralia.coldchain.hiron.ui.adapter.BigPhotoAdapter2;
import com.pelralia.coldchain.hiron.ui.base.BaseActivity;
import com.pelralia.coldchain.hiron.ui.base.mvp.BasePresenter;
import com.pelralia.coldchain.hiron.ui.base.mvp.BaseView;
import com.pelralia.coldchain.hiron.widget.dialog.ConfirmDialog;
import com.pelralia.coldchain.hiron.ylytn.R;

import java.util.ArrayList;

public class BigPhoto2Activity extends BaseActivity implements View.OnClickListener{

    private TextView titleView;
    private RecyclerView photoList;
    private BigPhotoAdapter2 adapter;
    /**
     * Index of the photo the title describes; only updatePageTitle sets it and deletePhoto reads
     * it. It can be -1 on an empty list.
     */
    private int currentPosition;

    @Override
    protected int getLayoutId() {
        return com.pelralia.coldchain.hiron.R.layout.activity_photo;
    }

    @Override
    protected BasePresenter createPresenter(@Nullable Bundle savedInstanceState) {
        return null;
    }

    @Override
    protected BaseView getView() {
        return null;
    }

    @Override
    protected void initViews(@Nullable Bundle savedInstanceState) {
        // Order matters: titleView must exist before loadPhotos calls updatePageTitle, and
        // initRecycler must run first because loadPhotos reads the adapter back from photoList.
        initTitleBar();
        setCloseListener();
        initRecycler();
        loadPhotos();
    }



    private void loadPhotos() {
        Intent intent = getIntent();
        if (intent == null) {
            finish();
            return;
        }
        // The extras list is copied into a new ArrayList before the adapter gets it; a missing
        // photos extra closes the screen.
        ArrayList<Photo> photos = intent.getParcelableArrayListExtra("photos");
        ArrayList<Photo> photoArrayList = new ArrayList<>();
        if (photos != null) {
            photoArrayList.addAll(photos);
            BigPhotoAdapter2 bigPhotoAdapter2 = (BigPhotoAdapter2) photoList.getAdapter();
            bigPhotoAdapter2.setPhotos(photoArrayList);

            int position = getPosition(getIntent());
            photoList.scrollToPosition(position);

            updatePageTitle(position);
        } else {
            finish();
        }
    }

    private void setCloseListener() {
        // Replaces the listener initTitleBar set on this same view; both route to onBackPressed.
        View closeIcon = findViewById(R.id.iv_close);
        closeIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
    }

    private void initTitleBar() {


        titleView = (TextView) findViewById(R.id.tv_title);

        titleView.setText(getResources().getString(com.pelralia.coldchain.hiron.R.string.polling_msg));

        titleView.setTextColor(getResources().getColor(com.pelralia.coldchain.hiron.R.color.black_44));

        ImageView imageView = (ImageView) findViewById(R.id.iv_close);
        imageView.setVisibility(View.VISIBLE);
        imageView.setImageDrawable(getResources().getDrawable(com.pelralia.coldchain.hiron.R.mipmap.icon_back));
        imageView.setOnClickListener(this);

        findViewById(R.id.in_title).setBackgroundColor(getResources().getColor(com.pelralia.coldchain.hiron.R.color.white));


        // The right-hand delete text is shown only when the editAble extra is true, otherwise it
        // is removed from layout with GONE.
        if (isEditable(getIntent())){
            TextView deleteView = (TextView) findViewById(R.id.tv_right);
            deleteView.setText(getResources().getString(com.pelralia.coldchain.hiron.R.string.delete));
            deleteView.setVisibility(View.VISIBLE);

            deleteView.setTextColor(getResources().getColor(com.pelralia.coldchain.hiron.R.color.black_44));

            deleteView.setOnClickListener(this);
        }else {
            findViewById(R.id.tv_right).setVisibility(View.GONE);
        }
    }



    private void initRecycler() {
        photoList = (RecyclerView) findViewById(com.pelralia.coldchain.hiron.R.id.rv_photo);
        photoList.setLayoutManager(new LinearLayoutManager(this,
                LinearLayoutManager.HORIZONTAL, false));
        adapter = new BigPhotoAdapter2();
        photoList.setAdapter(adapter);
        photoList.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // Runs on every scroll-state change (drag, settle, idle), so the title refreshes
                // from the first visible item as a swipe starts and ends.
                onPageScrolled();
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                Log.i("PhotoActivity", "onScrolled ");
            }
        });
    }

    private void onPageScrolled() {
        RecyclerView.LayoutManager layoutManager = photoList.getLayoutManager();
        if (layoutManager instanceof LinearLayoutManager) {
            int n = ((LinearLayoutManager) layoutManager)
                    .findFirstVisibleItemPosition();
            Log.i("PhotoActivity", "onScrollStateChanged = " + n);
            updatePageTitle(n);
        }
    }

    private void updatePageTitle(int position) {
        // Clamp past-the-end indexes: with 4 photos, 4 becomes 3; on an empty list the result is
        // -1, which is stored but not displayed.
        if (position >= adapter.getItemCount()) {
            position = adapter.getItemCount() - 1;
        }
        currentPosition = position;
        String title = getIntent().getStringExtra("title");
        // A non-empty title extra always wins over the counter; the counter is one-based, so index
        // 0 of 4 reads 1/4.
        if (title != null && !"".equals(title)) {
            titleView.setText(title);
        } else if (position >= 0 && position < adapter.getItemCount()) {
            titleView.setText((position + 1) + "/" + adapter.getItemCount());
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        switch (id) {
            case R.id.iv_close:
                onBackPressed();
                break;
            case R.id.tv_right:
                // Deletion runs only if the confirmation dialog returns a confirmed result.
                ConfirmDialog confirmDialog = new ConfirmDialog(this, getResources().getString(com.pelralia.coldchain.hiron.R.string.dialog_delete_title), 1,
                        new ConfirmDialog.ConfirmCallback() {
                            @Override
                            public void onResult(int which, boolean isConfirm) {
                                if (isConfirm) {
                                    deletePhoto();
                                }
                            }
                        }, getResources().getString(com.pelralia.coldchain.hiron.R.string.delete));
                confirmDialog.show();
                break;
        }
    }

    private void deletePhoto() {
        if (currentPosition >= 0 && currentPosition < adapter.getItemCount()) {
            adapter.getPhotos().remove(currentPosition);
            adapter.notifyItemRemoved(currentPosition);

            // Trace: 2 photos at index 1 leaves a count of 1, so the second check matches and the
            // title becomes 1/1. 3 photos at index 0 leaves 2; neither case matches and
            // onPageScrolled recomputes the page.
            if (currentPosition == adapter.getItemCount() - 1) {
                updatePageTitle(currentPosition);
            }
            if (currentPosition == adapter.getItemCount() && adapter.getItemCount() == 1) {
                updatePageTitle(0);
            } else {
                onPageScrolled();
            }
        }
        // An emptied list closes the screen through onBackPressed, so an editable caller receives
        // the empty list.
        if (adapter.getPhotos().isEmpty()) {
            onBackPressed();
        }
    }

    /**
     * Does nothing when activity or photos is null; the result comes back under request code 1,
     * and a null title makes the screen show the counter.
     */
    public static void start(Activity activity, ArrayList<Photo> photos,
                             boolean editable, int position, String title) {
        if (activity != null && photos != null) {
            Intent intent = new Intent(activity, BigPhoto2Activity.class);
            intent.putParcelableArrayListExtra("photos", photos);
            intent.putExtra("editAble", editable);
            intent.putExtra("position", position);
            intent.putExtra("title", title);
            activity.startActivityForResult(intent, 1);
        }
    }

    /**
     * The key is spelled editAble and must match what start writes; absent intent or extra means
     * read-only.
     */
    public static boolean isEditable(Intent intent) {
        if (intent == null) {
            return false;
        }
        return intent.getBooleanExtra("editAble", false);
    }

    public static int getPosition(Intent intent) {
        if (intent == null) {
            return 0;
        }
        return intent.getIntExtra("position", 0);
    }

    @Override
    public void onBackPressed() {
        // Read-only uses default back and sets no result; editable always returns RESULT_OK with
        // the adapter's current list, even when nothing was deleted.
        if (!isEditable(getIntent())) {
            super.onBackPressed();
        } else {
            Intent intent = new Intent();
            intent.putParcelableArrayListExtra("photos", adapter.getPhotos());
            setResult(Activity.RESULT_OK, intent);
            finish();
        }
    }


}
