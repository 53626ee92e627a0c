/*
 * Extends the JPush common service without adding or overriding anything.
 */
package com.example.locationphone.push;

import cn.jpush.android.service.JCommonService;

public class PushService extends JCommonService {
}
