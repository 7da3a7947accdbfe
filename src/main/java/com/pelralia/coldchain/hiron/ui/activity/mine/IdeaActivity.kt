/*
 * Runs a feedback screen where the user enters a remark, a phone number and up to three photos,
 * then hands them to SuggestPresenter, which reports the outcome back through showResult. Photos
 * come from the camera (after an EasyPermissions check), the album, or the full-size preview
 * screen, and all arrive in onActivityResult. There, camera and album files are turned into Photo
 * objects on an IO thread and added to the photo view on the main thread. The static
 * AddPhotoAdapter.maxCount is shared state: it is raised to 3 while this screen is visible and
 * reset to 1 on stop and destroy.
 */
package com.pelralia.coldchain.hiron.ui.activity.mine

import io.reactivex.Observable
import io.reactivex.ObservableEmitter
import io.reactivex.ObservableOnSubscribe
import io.reactivex.Observer
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers
import android.Manifest
import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.Toast
import com.pelralia.cloud.rxlifecycle.event.ActivityEvent
import com.pelralia.coldchain.hiron.R
import com.pelralia.coldchain.hiron.data.bean.Photo
import com.pelralia.coldchain.hiron.ui.activity.common.BigPhotoActivity
import com.pelralia.coldchain.hiron.ui.activity.mine.contract.OperationResultView
import com.pelralia.coldchain.hiron.ui.activity.mine.presenter.SuggestPresenter
import com.pelralia.coldchain.hiron.ui.adapter.AddPhotoAdapter
import com.pelralia.coldchain.hiron.ui.base.BaseActivity
import com.pelralia.coldchain.hiron.ui.base.mvp.BasePresenter
import com.pelralia.coldchain.hiron.ui.base.mvp.BaseView
import com.pelralia.coldchain.hiron.util.CameraHelper
import com.pelralia.coldchain.hiron.util.PhotoFactory
import com.pelralia.coldchain.hiron.util.StringHelper
import com.pelralia.coldchain.hiron.widget.ItemPhotoView
import kotlinx.android.synthetic.main.activity_idea.*
import pub.devrel.easypermissions.AppSettingsDialog
import pub.devrel.easypermissions.EasyPermissions

/**
 * The activity is its own view: createView returns this, so the presenter's results land in
 * showResult below.
 */
class IdeaActivity : BaseActivity<SuggestPresenter, OperationResultView>(),
    View.OnClickListener,
    OperationResultView, EasyPermissions.PermissionCallbacks {

    /**
     * Delegates to newPresenter, which builds a fresh SuggestPresenter each time and ignores args.
     */
    override fun createPresenter(args: Bundle?): SuggestPresenter? = newPresenter(args)

    override fun getView(): OperationResultView? = createView()

    override fun initViews(args: Bundle?) {
        setupTitleBar()
        bindListeners()
    }

    override fun onStart() {
        super.onStart()
        // onStart runs again whenever the screen returns from the camera, album or preview, so the
        // limit of 3 comes back after onStop lowered it to 1.
        AddPhotoAdapter.maxCount = 3
    }

    private fun bindListeners() {
        iv_close.setOnClickListener(this)
        photos.setHeaderAndDesc(resources.getString(R.string.upload_pic), resources.getString(R.string.most_3_photos2))
        photos.setAddPhotoListener(object : ItemPhotoView.AddPhotoActionListener{

            override fun onCameraClick() {
                // When permissions are missing, ensurePermissions only starts the request and
                // returns false, and onPermissionsGranted is empty, so the camera opens only on a
                // later tap.
                if (ensurePermissions()){
                    CameraHelper.startWaterCamera(this@IdeaActivity)
                }
            }

            override fun onAlbumClick() {
                CameraHelper.pickImage(this@IdeaActivity)
            }
        })
        photos.setPhotoClickListener(object : ItemPhotoView.PhotoClickListener{
            override fun onPhotoClick(photos: ArrayList<Photo>?, position: Int) {
                // A null list is ignored; otherwise the preview opens at the tapped position and
                // may send back an edited list under request code 1.
                photos?.let {
                    BigPhotoActivity.start(this@IdeaActivity, photos, true, position)
                }
            }
        })
        remark_view.setonEditAfterListener {
            // Only a non-empty remark enables submit; clearing the text again disables it, for
            // example after typing one letter and deleting it.
            updateSubmitButton(!StringHelper.isNullOrEmpty(it))
        }
    }

    private fun setupTitleBar() {
        tv_title.text = resources.getString(R.string.idea)
        tv_title.setTextColor(resources.getColor(R.color.black_44))
        tv_right.text = resources.getString(R.string.commit)
        tv_right.setTextColor(resources.getColor(R.color.green_bg_shadow))
        tv_right.visibility = View.VISIBLE
        tv_right.setOnClickListener(this)
        iv_close.visibility = View.VISIBLE
        iv_close.setImageResource(R.mipmap.icon_back)
        iv_close.setOnClickListener(this)
        in_title.setBackgroundColor(resources.getColor(R.color.white))
    }

    override fun onClick(v: View?) {
        // Assumes a non-null view; clicks on ids other than the two matched below do nothing.
        when (v!!.id) {
            com.pelralia.coldchain.hiron.ylytn.R.id.iv_close -> {
                onBackPressed()
            }
            com.pelralia.coldchain.hiron.ylytn.R.id.tv_right -> {
                submitIdea()
            }
        }
    }

    private fun updateSubmitButton (enabled: Boolean){
        // Clickability and colour change together, so a disabled submit looks dimmed and ignores
        // taps.
        tv_right.isClickable = enabled
        tv_right.setTextColor(resources.getColor(if (enabled) R.color.green_text else R.color.green_bg_shadow))
    }

    private fun submitIdea() {
        // Requires createPresenter to have returned a presenter; the phone text is passed as
        // typed, even when empty.
        presenter!!.submitSuggest(
                this,
                remark_view.remark,
                phoneEdit.text.toString(),
                photos.photo
        )
    }

    override fun onStop() {
        super.onStop()
        // Lowering the shared limit here keeps other screens that use AddPhotoAdapter at one photo
        // while this screen is hidden.
        AddPhotoAdapter.maxCount = 1
    }

    override fun onDestroy() {
        super.onDestroy()
        AddPhotoAdapter.maxCount = 1
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_idea
    }


    protected fun newPresenter(args: Bundle?): SuggestPresenter? {
        return SuggestPresenter()
    }

    protected fun createView():OperationResultView?{
        return this
    }

    companion object Launcher{

        /**
         * Starts the screen with no extras, which is why createPresenter can ignore its args.
         */
        fun startIdeaActivity(activity: Activity){
            activity.startActivity(Intent(activity, IdeaActivity::class.java))
        }
    }

    private fun ensurePermissions(): Boolean {
        val perms = arrayOf(
            Manifest.permission.CAMERA,
            Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.ACCESS_FINE_LOCATION,
            Manifest.permission.ACCESS_COARSE_LOCATION
        )
        // All four permissions must be held; if any one is missing, all four are requested
        // together with request code 1.
        return if (EasyPermissions.hasPermissions(this, *perms)) {
            true
        } else {
            // 没有授权
            // 请求授权
            EasyPermissions.requestPermissions(
                this,
                "请您开启相机、存储、定位权限",
                1,
                *perms
            )
            false
        }
    }
    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<String?>,
        grantResults: IntArray
    ) {
        // EasyPermissions needs the raw results forwarded, or neither onPermissionsGranted nor
        // onPermissionsDenied is ever called.
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)

        // Forward results to EasyPermissions
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this)
    }

    /**
     * 这个方法包含了用户第一次申请不再提示，以后都不申请的时候，这时候我们需要提示用户进入到权限管理界面重新设置
     */
    override fun onPermissionsDenied(requestCode: Int, perms: List<String>) {
        // The settings dialog appears only when at least one denied permission was permanently
        // refused; an ordinary denial shows nothing.
        if (EasyPermissions.somePermissionPermanentlyDenied(this, perms)) {
            val dialog = AppSettingsDialog.Builder(this)
            dialog.setTitle("友情提醒")
            dialog.setRationale("为了您正常的使用,请您开启相机、存储权限!")
            dialog.build().show()
        }
    }

    override fun onPermissionsGranted(requestCode: Int, perms: List<String>) {}

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Cancelled or failed results are ignored, so backing out of the camera or album leaves
        // the photo list unchanged.
        if (resultCode == Activity.RESULT_OK){
            when(requestCode){
                // photos returned from the preview screen
                1->{
                    // Replaces the whole list with the one the preview returned, so photos removed
                    // there also disappear here.
                    photos.setPhotos(BigPhotoActivity.getPhotos(data))
                }
                // photo taken with the camera
                4369->{
                    Observable.create(object : ObservableOnSubscribe<Photo> {
                        override fun subscribe(emitter: ObservableEmitter<Photo>) {
                            // The camera image path is read when the stream is subscribed, on the
                            // IO thread, so the file has to be in place by the time the result
                            // arrives.
                            emitter.onNext(PhotoFactory.createPhoto(applicationContext, CameraHelper.getCameraImagePath()))
                            emitter.onComplete()
                        }
                    })
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .compose(bindUntilEvent(ActivityEvent.DESTROY))
                        .doFinally {
                            // doFinally runs on completion, error or disposal, so the loading
                            // indicator shown in onSubscribe is always hidden.
                            hideLoading()
                        }
                        .subscribe(object : Observer<Photo> {
                            override fun onSubscribe(d: Disposable) {
                                showLoading()
                            }
                            override fun onNext(photo: Photo) {
                                // Each stream emits exactly one Photo, so each camera result adds
                                // one photo.
                                photos.addPhoto(photo)
                            }
                            // On an error no photo is added, and doFinally still hides the loading
                            // indicator.
                            override fun onError(e: Throwable) {
                            }
                            override fun onComplete() {
                            }
                        })
                }
                // image picked from the album
                4371->{
                    Observable.create(object : ObservableOnSubscribe<Photo> {
                        override fun subscribe(emitter: ObservableEmitter<Photo>) {
                            // A null data intent throws inside subscribe; Observable.create passes
                            // that to onError, so nothing is added.
                            emitter.onNext(PhotoFactory.createPhoto(applicationContext, CameraHelper.getFilePath(applicationContext, data!!.data)))
                            emitter.onComplete()
                        }
                    }).subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .compose(bindUntilEvent(ActivityEvent.DESTROY))
                        .doFinally {
                            hideLoading()
                        }
                        .subscribe(object : Observer<Photo> {
                            override fun onSubscribe(d: Disposable) {
                                showLoading()
                            }

                            override fun onNext(photo: Photo) {
                                photos.addPhoto(photo)
                            }

                            override fun onError(e: Throwable) {
                            }

                            override fun onComplete() {
                            }
                        })
                }
            }
        }
    }

    override fun showResult(success: Boolean, message: String?) {
        if(success){
           // A successful submit closes the screen; a failure keeps it open and shows a toast only
           // when the message is non-empty.
           finish()
        }else{
            if (!StringHelper.isNullOrEmpty(message)){
                Toast.makeText(this, message, Toast.LENGTH_SHORT).show()
            }
        }
    }
}
