/*
 * Shows the splash layout for one second, then opens MainActivity when a login token is stored or
 * LoginActivity otherwise, and finishes itself. It also resets any system font scale to 1.0, both
 * when resources are read and on configuration changes.
 */
package com.example.locationphone.ui.home;

import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Bundle;
import android.os.Handler;

import androidx.appcompat.app.AppCompatActivity;

import cn.jpush.android.api.JPushInterface;

import app.prefs.AppSettings;
import app.util.EmptyUtil;
import app.util.StatusBarUtil;
import com.example.locationphone.ui.login.activity.LoginActivity;
import com.mobile.auth.R;

import java.util.Random;

public class SplashActivity extends AppCompatActivity {

    @Override
    public Resources getResources() {
        Resources resources = super.getResources();
        // 还原字体大小变化
        if (resources.getConfiguration().fontScale != 1.0f) {
            Configuration configuration = new Configuration();
            configuration.setToDefaults();
            resources.updateConfiguration(configuration, resources.getDisplayMetrics());
        }
        return resources;
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        if (newConfig.fontScale != 1.0f) {
            getResources();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        StatusBarUtil.setStatusBar(this, false, false, R.color.bg_color);
        setContentView(R.layout.activity_splash);

        new Handler().postDelayed(() -> {
            // Left with Back during the delay: no next screen opens.
            if (isFinishing()) {
                return;
            }

            if (EmptyUtil.isNotEmpty(AppSettings.getToken())) {
                // Before the home screen opens, the stored phone number is registered as the push
                // alias, with a random sequence number for the request.
                JPushInterface.setAlias(getApplicationContext(), new Random().nextInt(), AppSettings.getPhone());
                startActivity(new Intent(SplashActivity.this, MainActivity.class));
            } else {
                startActivity(new Intent(SplashActivity.this, LoginActivity.class));
            }
            // Finishing removes the splash from the back stack, so Back from the next screen does
            // not return here.
            finish();

        }, 1000);

    }
}
