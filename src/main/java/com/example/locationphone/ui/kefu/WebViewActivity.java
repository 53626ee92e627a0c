/*
 * Shows a web page in a Tencent SDK WebView with JavaScript, DOM storage and geolocation enabled,
 * appending the stored token to the address. The page can call back into the activity through a
 * JavaScript bridge to start map navigation, and each link it follows loads in the same view. The
 * address and title come from the "url" and "title" intent extras.
 */
package com.example.locationphone.ui.kefu;

import android.annotation.SuppressLint;
import android.webkit.JavascriptInterface;

import butterknife.BindView;

import com.example.locationphone.R;
import com.example.locationphone.mvp.MvpActivity;
import com.hjq.bar.TitleBar;
import com.tencent.smtt.sdk.WebSettings;
import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;

import app.mvp.BasePresenter;
import app.prefs.AppSettings;
import app.util.MapNavigator;

public class WebViewActivity extends MvpActivity {

    @BindView(R.id.webView)
    public WebView webView;

    @Override
    public int getTitleBarId() {
        return R.id.tb_kefu;
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_webview;
    }

    @Override
    public void initData() {

    }

    @SuppressLint("SetJavaScriptEnabled")
    @Override
    public void initViews() {
        WebSettings webSettings = webView.getSettings();
        //如果访问的页面中有Javascript，则webview必须设置支持Javascript
        webSettings.setJavaScriptEnabled(true);
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);//设置js可以直接打开窗口，如window.open()
        webSettings.setGeolocationEnabled(true);//设置是否允许webview使用HTML5的定位服务，ture为允许，false为不允许
        webView.getSettings().setDomStorageEnabled(true);  //开启DomStorage
        webView.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);
        initPage();
        webView.getSettings().setGeolocationDatabasePath(getFilesDir().getPath()); //设置定位的数据库路径

        //如果想要在被关联的网页中继续保持当前Webview网页的属性，就需要添加此属性
        webView.setWebViewClient(webViewClient);

        String url = getIntent().getStringExtra("url");
        // With no "url" extra the default support address is used. Either way "?token=%s" is
        // appended and the next line fills %s with the token, so an address u becomes u?token=
        // followed by the token.
        String urlFormatter = (url==null?"https://support.example/addons/kefu/index/mobile":url) + "?token=%s";
        webView.loadUrl(String.format(urlFormatter, AppSettings.getToken()));
        // Registers this activity as the JavaScript object named android, so page script can call
        // the @JavascriptInterface method navigation.
        webView.addJavascriptInterface(this,"android");
        TitleBar titleBar = getTitleBar();
        String title = getIntent().getStringExtra("title");
        if (titleBar!=null){
            titleBar.setTitle(title);
        }
    }

    @JavascriptInterface
    public void navigation(String longitude,String latitude){
        try {
            double lat = Double.parseDouble(latitude);
            double lng = Double.parseDouble(longitude);
            MapNavigator.navigateAmap(this,new double[]{lat,lng});
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public BasePresenter createPresenter() {
        return null;
    }

    public WebViewClient webViewClient = new WebViewClient() {
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // Loading the url here and returning true keeps every followed link inside this
            // WebView.
            view.loadUrl(url);
            //若返回true交由我们的程序处理，由本WebView直接处理跳转事件
            //若返回false，则交由系统对应的浏览器进行处理
            return true;
        }

    };
}
