/*
 * Shows a map page in a web view and feeds it coordinates: the device's last known fix from
 * LocationUtil, and the saved locations the presenter returns. Each pair goes to the page as a
 * setLatLng script call, and only while the web view sits on the map page's origin. onResume
 * starts locating if GPS is on, reloads the saved locations and registers for fixes, and onPause
 * unregisters. An empty saved list starts locating or opens the location settings once. Labels
 * from the presenter become rotating headlines that open a detail screen when tapped.
 */
package com.example.locationphone.ui.home.fragment;

import android.content.Context;
import android.content.Intent;
import android.location.LocationManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.provider.Settings;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.ViewFlipper;

import butterknife.BindView;

import com.example.locationphone.R;
import com.example.locationphone.bean.LabelBean;
import com.example.locationphone.bean.LocationBean;
import com.example.locationphone.mvp.BaseBean;
import com.example.locationphone.ui.location.NoticesDetailActivity;
import com.tencent.smtt.sdk.WebSettings;
import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;

import app.label.callback.LocationLabelView;
import app.label.presenter.LocationPresenter;
import app.mvp.MvpFragment;
import app.prefs.AppSettings;
import app.util.EmptyUtil;
import app.util.LocationUtil;
import app.util.StatusBarUtil;

import java.util.ArrayList;
import java.util.List;

public class LoactionFragment extends MvpFragment<LocationLabelView, LocationPresenter> implements LocationUtil.LocationCallback, LocationLabelView {

    /**
     * Its scheme, host and port are what isMapPageOrigin compares against, so only pages on this
     * origin get coordinates or geolocation permission.
     */
    private static final String MAP_PAGE_URL = "https://locate.example/locate_self.html";

    /**
     * Flipped on each tap on lineMapType, set up in onActivityCreated.
     */
    public boolean mapTypeToggled = true;

    /**
     * Parallel lists: index i of latitudes pairs with index i of longitudes. onLocationsLoaded
     * fills both together, and showMarkers relies on their sizes matching.
     */
    public List<String> latitudes = new ArrayList<>();
    public List<String> longitudes = new ArrayList<>();
    /**
     * Set once the location settings were opened, so a resume with GPS still off does not open
     * them again.
     */
    public boolean locationSettingsOpened;

    @BindView(R.id.lineMapType)
    public LinearLayout lineMapType;
    @BindView(R.id.viewTop)
    public View viewTop;
    @BindView(R.id.webView)
    public WebView webView;
    @BindView(R.id.ivMainNoticeTag)
    public ImageView ivMainNoticeTag;
    @BindView(R.id.viewFlipperNotice)
    public ViewFlipper viewFlipperNotice;
    @BindView(R.id.ivLocation)
    public ImageView ivLocation;
    @BindView(R.id.tvLocation)
    public TextView tvLocation;

    public static LoactionFragment newInstance() {
        return new LoactionFragment();
    }

    /**
     * Cancelled and set to null in onDestroy when a timer is present.
     */
    public CountDownTimer countDownTimer;

    /**
     * Every navigated URL is loaded in this same web view; returning true marks the load as
     * handled here.
     */
    public WebViewClient webViewClient = new WebViewClient(){
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            view.loadUrl(url);
            return true;
        }
    };

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (countDownTimer != null) {
            countDownTimer.cancel();
            countDownTimer = null;
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Pairs with addListener in onResume, so fixes stop reaching this fragment while it is
        // paused.
        LocationUtil.removeListener(this);
    }

    @Override
    public void onResume() {
        super.onResume();

        // GPS is only checked here and settings are never opened; only checkGpsAndLocate, reached
        // when no saved locations come back, can open them.
        LocationManager locationManager = (LocationManager) getActivity()
                .getSystemService(Context.LOCATION_SERVICE);
        boolean gpsEnabled = locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);
        if (gpsEnabled) {
            startLocating();
        }

        // Saved locations are requested again on every resume; the result arrives in
        // onLocationsLoaded or onLocationsFailed.
        presenter.loadLocations(AppSettings.getToken());

        LocationUtil.addListener(this);

        // Sends the last known fix at once instead of waiting for a new onLocation; if the page is
        // not on the map origin yet, onProgressChanged sends it later.
        updateLatLngInWebView();
    }

    @Override
    public void initView() {
        presenter.loadLabels();
        presenter.loadLocations(AppSettings.getToken());
    }

    @Override
    public void initData() {
        // Make the top spacer as tall as the status bar
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) viewTop.getLayoutParams();
        layoutParams.height = StatusBarUtil.getStatusBarHeight(getActivity());
        viewTop.setLayoutParams(layoutParams);

        setupWebView();
    }

    @Override
    public void onLocation(double lat, double lng) {
        // The lat and lng arguments go unused; updateLatLngInWebView reads the stored values from
        // LocationUtil instead.
        updateLatLngInWebView();
    }

    @Override
    public void onLocationsLoaded(List<LocationBean> locations) {
        // With no saved location to show, the device's own location is sought instead.
        if (locations.size() == 0) {
            checkGpsAndLocate();
        } else {
            latitudes.clear();
            longitudes.clear();

            for (int i = 0; i < locations.size(); i++) {
                // Both coordinates must be non-null and non-empty, or the entry is skipped and the
                // lists stay equal in length. Example: three entries where the second has an empty
                // longitude give two pairs.
                if (locations.get(i).getLatitude() != null && !locations.get(i).getLatitude().equals("") &&
                        locations.get(i).getLongitude() != null && !locations.get(i).getLongitude().equals("")) {
                    latitudes.add(locations.get(i).getLatitude());
                    longitudes.add(locations.get(i).getLongitude());
                }
            }

            // Every entry was skipped, so nothing is sent to the page and both lists stay empty.
            if (latitudes.size() == 0) {
                return;
            }

            showMarkers();
        }
    }

    @Override
    public void onLocationsFailed(BaseBean baseBean) {

    }

    @Override
    public void onLabelsLoaded(List<LabelBean> list) {
        // Items are appended without clearing viewFlipperNotice, so each call adds its headlines
        // after any already there.
        if (EmptyUtil.isNotEmpty(list) && list.size() > 0) {
            for (int i = 0; i < list.size(); i++) {
                // Captured by the click listener, so each headline opens the detail screen for its
                // own label.
                LabelBean labelBean = list.get(i);
                View view = getLayoutInflater().inflate(R.layout.flipper_item_hisense, null);
                TextView textHeadLines = view.findViewById(R.id.textHeadLines);
                textHeadLines.setText(EmptyUtil.isEmpty(list.get(i).getValue()) ? "" : list.get(i).getValue());
                textHeadLines.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        Intent intent = new Intent(getContext(), NoticesDetailActivity.class);
                        // The label reaches the detail screen in string form under the key "data".
                        intent.putExtra("data", String.valueOf(labelBean.getLabel()));
                        startActivity(intent);
                    }
                });
                viewFlipperNotice.addView(view);
            }
            // At 5000 ms, each headline stays on screen for five seconds before the next one.
            viewFlipperNotice.setFlipInterval(5000);
            viewFlipperNotice.startFlipping();

        }
    }

    @Override
    public void onLabelsFailed(BaseBean baseBean) {

    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_location;
    }

    @Override
    public LocationPresenter createPresenter() {
        return new LocationPresenter(this, this);
    }

    @Override
    public int getLoadingContainerId() {
        return 0;
    }

    public final void setupWebView() {
        WebSettings settings = webView.getSettings();
        // JavaScript must be on, because coordinates reach the page as javascript: URLs that call
        // setLatLng.
        settings.setJavaScriptEnabled(true);
        settings.setJavaScriptCanOpenWindowsAutomatically(true);
        settings.setGeolocationEnabled(true);
        settings.setDomStorageEnabled(true);
        settings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);
        // Geolocation data is kept under the app's files directory.
        settings.setGeolocationDatabasePath(getActivity().getFilesDir().getPath());

        webView.setWebViewClient(webViewClient);
        webView.loadUrl(MAP_PAGE_URL);
        com.tencent.smtt.sdk.WebChromeClient chromeClient = new com.tencent.smtt.sdk.WebChromeClient(){
            @Override
            public void onGeolocationPermissionsShowPrompt(String origin, com.tencent.smtt.export.external.interfaces.GeolocationPermissionsCallback callback) {
                //接受地理位置权限
                callback.invoke(origin, isMapPageOrigin(origin), false);
            }

            @Override
            public void onProgressChanged(WebView webView, int progress) {
                super.onProgressChanged(webView, progress);
                // At full progress the page is loaded, so the current fix is sent then; this
                // covers earlier calls that the origin check dropped.
                if (progress == 100) {
                    updateLatLngInWebView();
                }
            }

        };
        webView.setWebChromeClient(chromeClient);
    }

    // Passes the recorded locations to the map page through the same setLatLng call
    public final void showMarkers() {
        // Nothing is sent when the view is unbound or has left the map origin; the lists are kept
        // as they are.
        if (webView == null || !isMapPageOrigin(webView.getUrl())) {
            return;
        }
        for (int i = 0; i < latitudes.size(); i++) {
            // Parsed first, so only numbers from the server reach the script.
            try {
                double lat = Double.parseDouble(latitudes.get(i));
                double lng = Double.parseDouble(longitudes.get(i));
                // Each pair becomes its own setLatLng call, in list order. Java's double
                // formatting turns "30.50" into 30.5, for example.
                webView.loadUrl("javascript:setLatLng(" + lat + ", " + lng + ");");
            } catch (NumberFormatException e) {
                // A pair that fails to parse is skipped, and the remaining pairs are still sent.
                e.printStackTrace();
            }
        }
    }

    // Starts the device location; its fixes come back through onLocation
    public final void startLocating() {
        // Init and restart run on every call; fixes reach onLocation only while the listener added
        // in onResume is registered.
        LocationUtil.initLocation(getActivity());
        LocationUtil.restartLocation();
    }

    public final void checkGpsAndLocate() {
        LocationManager locationManager = (LocationManager) getActivity()
                .getSystemService(Context.LOCATION_SERVICE);
        boolean gpsEnabled = locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);
        if (gpsEnabled) {
            startLocating();
        } else if (!locationSettingsOpened) {
            locationSettingsOpened = true;
            Intent intent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            getActivity().startActivity(intent);
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        lineMapType.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mapTypeToggled = !mapTypeToggled;
            }
        });
    }

    // Passes the last known coordinates to the map page
    public final void updateLatLngInWebView() {
        double lat = LocationUtil.getLatitude();
        double lng = LocationUtil.getLongitude();
        // A zero latitude or longitude counts as no fix yet, so a fix lying exactly on the equator
        // or the prime meridian is not sent.
        if (lat != 0 && lng != 0 && webView != null && isMapPageOrigin(webView.getUrl())) {
            String uri = "javascript:setLatLng(" + lat + ", " + lng + ");";
            webView.loadUrl(uri);
        }

    }

    private static boolean isMapPageOrigin(String url) {
        if (url == null) {
            return false;
        }
        Uri map = Uri.parse(MAP_PAGE_URL);
        Uri target = Uri.parse(url);
        return map.getScheme().equalsIgnoreCase(String.valueOf(target.getScheme()))
                && map.getHost().equalsIgnoreCase(String.valueOf(target.getHost()))
                && map.getPort() == target.getPort();
    }
}
