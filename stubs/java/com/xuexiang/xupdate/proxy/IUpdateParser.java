// Stand-in for the XUpdate library (not served by any registry), written from the app's callers.
package com.xuexiang.xupdate.proxy;

import com.xuexiang.xupdate.entity.UpdateEntity;

/**
 * 把版本检查接口的返回内容解析成 UpdateEntity，返回 null 表示不更新
 */
public interface IUpdateParser {
    UpdateEntity parseJson(String json) throws Exception;
}
