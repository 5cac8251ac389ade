// Stand-in for the (unserved) HTTP client library, written from the app's callers.
package com.zhouyou.http.model;

import java.util.LinkedHashMap;

/**
 * 请求参数：GET 拼到查询串，POST 作表单或 JSON
 */
public class HttpParams extends LinkedHashMap<String, Object> {
}
