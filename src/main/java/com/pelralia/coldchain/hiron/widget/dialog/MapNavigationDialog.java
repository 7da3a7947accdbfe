/*
 * Offers navigation to a destination in whichever of three map apps are installed, showing one row
 * per installed app. The constructor stores the origin and destination. onCreate scans the
 * installed packages, sets the three installed flags and hides the rows and dividers for missing
 * apps. show() closes the dialog with a notice when none of the apps is found. Each row's click
 * handler builds an app-specific URI intent from the stored coordinates, and every click, cancel
 * included, ends by dismissing the dialog.
 */
package com.pelralia.coldchain.hiron.widget.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;
import android.widget.Toast;

import com.pelralia.coldchain.hiron.R;
import com.pelralia.coldchain.hiron.app.AppConfig;

import java.net.URISyntaxException;
import java.util.ArrayList;
import java.util.List;

public class MapNavigationDialog extends Dialog{
    
    /**
     * Origin fields default to empty; originLat and originLng are used only in the openBaiduMap
     * route URI.
     */
    private String originName = "";
    private String originLat = "";
    private String originLng = "";
    private String destName;
    /**
     * A value of 0 counts as missing, and the open methods then show a notice instead of starting
     * navigation.
     */
    private double destLat;
    private double destLng;
    private boolean gaodeInstalled;
    private boolean baiduInstalled;
    private boolean googleInstalled;
    
    private Activity activity;
    
    /**
     * Filled by loadInstalledPackages and searched by exact package name in onCreate.
     */
    List<String> installedPackageNames = new ArrayList<String>();
    
    public MapNavigationDialog(Activity context, double destLat,double destLng,String destName,String originName,String originLat,String originLng) {
        super(context);
        this.activity = context;
        // A null or empty origin name falls back to the localized my_position string.
        if(TextUtils.isEmpty(originName)){
            this.originName = activity.getResources().getString(R.string.my_position);
        }else{
            this.originName = originName;
        }
        this.originLat = originLat;
        this.originLng = originLng;
        this.destLat = destLat;
        this.destLng = destLng;
        this.destName = destName;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Must come before super.onCreate and setContentView, because window features can't be
        // requested once content has been added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_map_show);
        getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        // Neither back nor an outside tap closes the dialog; only the app rows or the cancel row
        // do.
        setCanceledOnTouchOutside(false);
        setCancelable(false);
        Window window = getWindow();  
        WindowManager.LayoutParams wl = window.getAttributes();  
        wl.gravity = Gravity.CENTER; 
        window.setAttributes(wl);
        
        TextView gaode = (TextView)findViewById(R.id.tv_1);
        View v_line = findViewById(R.id.v_line);
        TextView baidu = (TextView)findViewById(R.id.tv_2);
        View v_line2 = findViewById(R.id.v_line2);
        TextView tencent = (TextView)findViewById(R.id.tv_3);
        TextView cancle = (TextView)findViewById(R.id.tv_cancle);
        
        gaode.setText(activity.getResources().getString(R.string.gaode_map));
        baidu.setText(activity.getResources().getString(R.string.baidu_map));
        tencent.setText(activity.getResources().getString(R.string.google_map));
        
        MapClickListener listener = new MapClickListener();
        gaode.setOnClickListener(listener);
        baidu.setOnClickListener(listener);
        tencent.setOnClickListener(listener);
        cancle.setOnClickListener(listener);
        
        // The flags are set here and read by show() and the open methods, so they stay false until
        // onCreate has run.
        loadInstalledPackages();
        baiduInstalled = installedPackageNames.contains("com.baidu.BaiduMap");
        googleInstalled = installedPackageNames.contains("com.google.android.apps.maps");
        gaodeInstalled = installedPackageNames.contains("com.autonavi.minimap");
        
        if(googleInstalled){
            tencent.setVisibility(View.VISIBLE);
        }else{
            tencent.setVisibility(View.GONE);
        }
        if(baiduInstalled){
            baidu.setVisibility(View.VISIBLE);
        }else{
            baidu.setVisibility(View.GONE);
        }
        if(gaodeInstalled){
            gaode.setVisibility(View.VISIBLE);
        }else{
            gaode.setVisibility(View.GONE);
        }
        
        // Each divider shows only when both rows it separates are visible. For example, with only
        // the tv_2 and tv_3 apps installed, v_line is hidden and v_line2 is shown.
        if(baiduInstalled && gaodeInstalled){
            v_line.setVisibility(View.VISIBLE);
        }else{
            v_line.setVisibility(View.GONE);
        }
        if(baiduInstalled && googleInstalled){
            v_line2.setVisibility(View.VISIBLE);
        }else{
            v_line2.setVisibility(View.GONE);
        }
        
        
    }

    @Override
    public void show() {
        // The first super.show() runs onCreate, which sets the installed flags checked on the next
        // line.
        super.show();
        if(!gaodeInstalled && !baiduInstalled && !googleInstalled){
            this.dismiss();
            Toast.makeText(activity, activity.getResources().getString(R.string.not_installed_map_app), Toast.LENGTH_SHORT).show();
        }
    }
    
    private class MapClickListener implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            switch (v.getId()) {
            case R.id.tv_1:
                openGaodeMap();
                break;
            case R.id.tv_2:
                openBaiduMap();
                break;
            case R.id.tv_3:
                openGoogleMap();
                break;
            case R.id.tv_cancle:
                break;
            default:
                break;
            }
            // Runs after any row's handler, so the dialog closes even when the app launch fails.
            dismiss();
        }
    }
    
    private void openGaodeMap() {
        Intent intent;
        try {
            if(destLat != 0 && destLng !=0 && destName!=null && gaodeInstalled){
                // Intent.getIntent parses the string as an intent URI and can throw
                // URISyntaxException, which is caught below.
                intent = Intent.getIntent(
                        "androidamap://viewMap?sourceApplication=" +AppConfig.sourceApplication
                        +"&poiname=" + destName
                        + "&lat=" + destLat
                        + "&lon=" + destLng
                        + "&dev=" + 0);
                activity.startActivity(intent); 
            }else{
                Toast.makeText(activity, activity.getResources().getString(R.string.not_installed_gaode_map_app), Toast.LENGTH_SHORT).show();
                dismiss();
            }
        } catch (URISyntaxException e) {
            e.printStackTrace();
            dismiss();
        }
    }

    private void openBaiduMap() {
        try {
            Intent intent = new Intent();
            if(destLat != 0 && destLng !=0 && destName!=null && baiduInstalled){
                // Asks for a driving route from the stored origin (name plus lat/lng) to the
                // destination; the doubles are written in Java's default string form.
                intent.setData(Uri.parse("baidumap://map/direction?origin=name:" + originName
                        + "|latlng:" + originLat + "," + originLng
                        + "&destination=name:" + destName
                        + "|latlng:" + destLat + "," + destLng
                        + "&mode=driving"
                        + "&sy=0"
                        + "&index=0"
                        + "&target=0"));
                activity.startActivity(intent);
            }else{
                Toast.makeText(activity, activity.getResources().getString(R.string.not_installed_baidu_map_app), Toast.LENGTH_SHORT).show();
                dismiss();
            }
        } catch (Exception e) {
            e.printStackTrace();
            dismiss();
        }
    }

    private void openGoogleMap() {
        Intent intent;
        try {
            if(destLat!=0 && destLng!=0 && destName !=null && googleInstalled){
                // For example, destLat 31.2 and destLng 121.5 give
                // "google.navigation:q=31.2,121.5&mode=d", and setPackage limits the intent to
                // that one app.
                String url = "google.navigation:q=" + destLat+","+ destLng + "&mode=d";
                Uri intentUri = Uri.parse(url);
                intent = new Intent(Intent.ACTION_VIEW,intentUri);
                intent.setPackage("com.google.android.apps.maps");
                activity.startActivity(intent);
            }else{
                Toast.makeText(activity, activity.getResources().getString(R.string.not_installed_baidu_map_app), Toast.LENGTH_SHORT).show();
                dismiss();
            }
        } catch (Exception e) {
            e.printStackTrace();
            dismiss();
        }        
    }
    
    /**
     * Appends every installed package name without clearing the list first, so a second call adds
     * duplicates, which contains() is not affected by. The flag 0 asks for no extra package
     * details.
     */
    public void loadInstalledPackages() {
        PackageManager packageManager = activity.getPackageManager();
        List<PackageInfo> packages = packageManager.getInstalledPackages(0);
        if (packages != null) {
            for (int i = 0; i < packages.size(); i++) {
                String packageName = packages.get(i).packageName;
                installedPackageNames.add(packageName);
            }
        }
    }
    
    public void dismiss() {
        super.dismiss();
    }
}
