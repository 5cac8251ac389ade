/*
 * Stores the login token, the user, the last login name, the dictionary lists and the agreement
 * flag under fixed keys through the Cache library. Every static method reads the context that the
 * constructor stores, so getInstance must run once before any other call. Login state is derived
 * from both the token and the user being present.
 */
package com.evsaria.doctor.librarybundle.utils;

import android.content.Context;
import android.text.TextUtils;

import cc.fussen.cache.Cache;

import com.evsaria.doctor.librarybundle.bean.DictQueryBean;
import com.evsaria.doctor.librarybundle.bean.TokenBean;
import com.evsaria.doctor.librarybundle.bean.UserBean;

import java.util.List;

/**
 * Describe: 缓存管理
 */
public class CacheUtils {

    /**
     * Values stored under a key are read back only through the same string, so values saved under
     * an earlier string are no longer found if one is changed.
     */
    private static final String cacheToken = "cache_token_v01";
    private static final String cacheUser = "cache_user_v01";
    private static final String cacheLoginName = "cache_login_v01"; //最后一次登录用户名称
    private static final String cacheAgreement = "cache_agreement_v01"; //是否同意协议

    private static CacheUtils mInstance;
    private static Context mContext;

    /**
     * Double-checked creation keeps only the first context; contexts passed on later calls are
     * ignored.
     */
    public static CacheUtils getInstance(Context context) {
        if (mInstance == null) {
            synchronized (CacheUtils.class) {
                if (mInstance == null) {
                    mInstance = new CacheUtils(context);
                }
            }
        }
        return mInstance;
    }

    private CacheUtils(Context context) {
        mContext = context;
    }

    //缓存登录token
    public static void saveToken(TokenBean tokenBean) {
        Cache.with(mContext).saveCache(cacheToken, tokenBean);
    }

    //获取登录token
    public static TokenBean getToken() {
        return Cache.with(mContext).getCache(cacheToken, TokenBean.class);
    }

    //获取登录Token字符串
    public static String getTokenStr() {
        TokenBean tokenBean = Cache.with(mContext).getCache(cacheToken, TokenBean.class);
        // A missing token yields an empty string instead of null, which isLogin then treats as
        // logged out.
        return tokenBean == null ? "" : tokenBean.getToken();
    }

    //缓存登录的用户信息
    public static void saveUser(UserBean userBean) {
        // userBean must not be null. Saving a user also overwrites the last login name with its
        // phone.
        saveLoginName(userBean.getDoctorPhone()); //保存最后一次登录用户名称
        Cache.with(mContext).saveCache(cacheUser, userBean);
    }

    //获取登录用户信息
    public static UserBean getUser() {
        return Cache.with(mContext).getCache(cacheUser, UserBean.class);
    }

    //保存登录名称
    public static void saveLoginName(String loginName) {
        Cache.with(mContext).saveCache(cacheLoginName, loginName);
    }

    //获取最后一次登录手机号
    public static String getLoginName() {
        return Cache.with(mContext).getCache(cacheLoginName, String.class);
    }

    //保存字典查询结果
    public static void saveDictQueryBean(List<DictQueryBean> list, String backKey) {
        // The key is the dictionary code, such as an entry of Constants.dicts, and DictQueryUtils
        // reads lists back under that same code.
        Cache.with(mContext).saveCache(backKey, list);
    }

    //获取字典查询的回值
    public static List<DictQueryBean> getDictQueryBean(String backKey) {
        return Cache.with(mContext).getCacheList(backKey, DictQueryBean.class);
    }

    //保存是否同意协议
    public static void saveAgreement(Boolean isAgreement) {
        Cache.with(mContext).saveCache(cacheAgreement, isAgreement);
    }

    //判断是否同意协议
    public static Boolean getAgreement() {
        Boolean agreement = Cache.with(mContext).getCache(cacheAgreement, Boolean.class);
        // An agreement that was never saved counts as not agreed.
        return agreement == null ? false : agreement;
    }

    //判定当前登录状态
    public static boolean isLogin() {
        // Logged in only when the token string is non-empty and a user object is also cached;
        // either one alone is not enough.
        if (TextUtils.isEmpty(getTokenStr()) || getUser() == null) {
            return false;
        } else {
            return true;//有登录状态
        }
    }

    //清除登录信息
    public static void clear() {
        // Only the token and the user are removed; the last login name, the agreement flag and the
        // dictionary lists stay cached.
        Cache.with(mContext).remove(cacheToken);
        Cache.with(mContext).remove(cacheUser);
    }

}
