/*
 * Extends the JPush common service without overriding anything, inheriting all of its behaviour.
 */
package com.evsaria.doctor.librarybundle.service;

import cn.jpush.android.service.JCommonService;

public class JpushService extends JCommonService {
}
