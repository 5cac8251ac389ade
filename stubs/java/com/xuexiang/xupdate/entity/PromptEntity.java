// Stand-in for the XUpdate library (not served by any registry), written from the app's callers.
package com.xuexiang.xupdate.entity;

/**
 * 提示框设置（应用的提示器自己画界面，这里没有内容）
 */
public class PromptEntity {
}
