/*
 * Shared request codes, paging size, dictionary codes and intent keys used across the app.
 */
package com.evsaria.doctor.librarybundle.utils;

/**
 * Describe: 静态变量
 */
public class Constants {

    /**
     * These result codes and most fields here are public and not final, so any code can reassign
     * them at runtime.
     */
    public static int CALLBACK_RESULT = 1001; //回值执行
    public static int CALLBACK_REFRESH = 1002; //回值刷新
    public static String JS_CALLBACK_REFRESH = "JS_CALLBACK_REFRESH";


    public static int pageSize = 20; //分页加载单页显示数量
    /**
     * The order matters: DictQueryUtils.getDictQuerySex reads index 0 as the sex dictionary.
     */
    public static final String[] dicts = new String[]{"SEX", "DISEASE_STAGING","COURSE_OF_TREATMENT"}; //字典查询（"SEX"性别,"DISEASE_STAGING"病情分期）

    public static String channelName ="Web"; //渠道信息

    /**
     * Request codes 1004 to 1008 differ from each other and from 1001 and 1002, so results can be
     * told apart by code.
     */
    public static final int VIDEOCODE         = 1008;
    public static final int TAKE_CODE_CODE    = 1004;
    public static final int FROM_LOCAL_CODE   = 1005;
    public static final int LOCAL_FILE_CODE   = 1006;
    public static final int IMAGE_PICKER      = 1007;

    //H5头部是否可见
    public static String WEB_HIDE_HEADER = "WEB_HIDE_HEADER";

}
