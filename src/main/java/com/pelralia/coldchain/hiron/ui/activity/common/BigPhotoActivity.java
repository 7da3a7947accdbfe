/*
 * Full-screen, horizontally paged viewer for a photo list passed in the launch intent, with an
 * optional delete mode whose edited list is returned to the caller. Callers launch it with start
 * (request code 1) or startForResult (their own code) and read the returned list with getPhotos.
 * Setup builds the title bar, close button and recycler before loading photos, because loading
 * writes to the adapter and the title. Each scroll-state change stores the first visible index in
 * currentPosition, which a confirmed delete then removes.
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
import com.pelralia.coldchain.hiron.ui.adapter.BigPhotoAdapter;
import com.pelralia.coldchain.hiron.ui.base.BaseActivity;
import com.pelralia.coldchain.hiron.ui.base.mvp.BasePresenter;
import com.pelralia.coldchain.hiron.ui.base.mvp.BaseView;
import com.pelralia.coldchain.hiron.widget.dialog.ConfirmDialog;
import com.pelralia.coldchain.hiron.ylytn.R;

import java.util.ArrayList;

public class BigPhotoActivity extends BaseActivity implements View.OnClickListener {
    private TextView titleView;
    private RecyclerView photoList;
    private BigPhotoAdapter adapter;
    /**
     * Index deletePhoto will remove; kept in step by updatePageTitle and may be -1 for an empty or
     * unlaid-out list.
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
        // initRecycler has to precede loadPhotos, which fetches the adapter from photoList and
        // casts it to BigPhotoAdapter.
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
        // Without a photos extra the screen finishes at once; otherwise a copy of the list is
        // handed to the adapter.
        ArrayList<Photo> photos = intent.getParcelableArrayListExtra("photos");
        ArrayList<Photo> photoArrayList = new ArrayList<>();
        if (photos != null) {
            photoArrayList.addAll(photos);
            BigPhotoAdapter bigPhotoAdapter = (BigPhotoAdapter) photoList.getAdapter();

            bigPhotoAdapter.setPhotos(photoArrayList);
            // Scrolls straight to the requested page (default 0) and labels it; updatePageTitle
            // clamps an index past the end, so 7 with 5 photos is stored as 4.
            int position = getPosition(getIntent());
            photoList.scrollToPosition(position);
            updatePageTitle(position);
        } else {
            finish();
        }
    }

    private void setCloseListener() {
        // Overrides the listener initTitleBar attached to this same view; either way a tap goes to
        // onBackPressed.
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


        // Only an editable launch reveals the delete text; read-only launches hide it with GONE.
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
        adapter = new BigPhotoAdapter();
        photoList.setAdapter(adapter);
        photoList.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // Scroll-state callbacks, not the per-pixel onScrolled, drive the title, so it
                // updates when a swipe starts, settles and stops.
                onPageScrolled();
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                Log.i("PhotoActivity", "onScrolled ");
            }
        });
    }

    /**
     * Takes the first visible item as the current page and passes it to updatePageTitle; nothing
     * happens if the layout manager is not a LinearLayoutManager.
     */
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
        if (position >= adapter.getItemCount()) {
            position = adapter.getItemCount() - 1;
        }
        currentPosition = position;
        // Neither start method writes a title extra, so normally the counter is shown, e.g. index
        // 2 of 5 reads 3/5; an index of -1 leaves the previous text in place.
        String title = getIntent().getStringExtra("title");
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
                // A confirmation dialog sits in front of deletion; deletePhoto runs only when the
                // user confirms.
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
        // Removes the entry from the list getPhotos returns and notifies the adapter, then
        // refreshes the title. Trace: 3 photos at index 2 leaves a count of 2; neither special
        // case matches, so onPageScrolled recomputes the page. 2 photos at index 1 leaves 1 and
        // shows 1/1 via updatePageTitle(0).
        if (currentPosition >= 0 && currentPosition < adapter.getItemCount()) {
            adapter.getPhotos().remove(currentPosition);
            adapter.notifyItemRemoved(currentPosition);

            if (currentPosition == adapter.getItemCount() - 1) {
                updatePageTitle(currentPosition);
            }
            if (currentPosition == adapter.getItemCount() && adapter.getItemCount() == 1) {
                updatePageTitle(0);
            } else {
                onPageScrolled();
            }
        }
        // An emptied list closes the viewer through onBackPressed, returning the empty list when
        // editable.
        if (adapter.getPhotos().isEmpty()) {
            onBackPressed();
        }
    }

    /**
     * Silently returns when activity or photos is null; results arrive under request code 1.
     */
    public static void start(Activity activity, ArrayList<Photo> photos,
                             boolean editable, int position) {
        if (activity != null && photos != null) {
            Intent intent = new Intent(activity, BigPhotoActivity.class);
            intent.putParcelableArrayListExtra("photos", photos);
            intent.putExtra("editAble", editable);
            intent.putExtra("position", position);
            activity.startActivityForResult(intent, 1);
        }
    }

    /**
     * Same extras as start, but the caller chooses the request code so it can tell launches apart
     * in onActivityResult.
     */
    public static void startForResult(Activity activity, ArrayList<Photo> photos,
                                      boolean editable, int position, int requestCode) {
        if (activity != null && photos != null) {
            Intent intent = new Intent(activity, BigPhotoActivity.class);
            intent.putParcelableArrayListExtra("photos", photos);
            intent.putExtra("editAble", editable);
            intent.putExtra("position", position);
            activity.startActivityForResult(intent, requestCode);
        }
    }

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

    /**
     * Caller-side helper for reading the list from a result intent; returns null when the intent
     * is null.
     */
    public static ArrayList<Photo> getPhotos(Intent intent) {
        if (intent == null) {
            return null;
        }
        ArrayList<Photo> photos = intent.getParcelableArrayListExtra("photos");
        return photos;
    }

    @Override
    public void onBackPressed() {
        // Read-only: default back, no result. Editable: RESULT_OK with the adapter's list under
        // the photos key that getPhotos reads.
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
