// Stand-in for the (unserved) HTTP client library, written from the app's callers.
package com.zhouyou.http.subsciber;

import android.app.Dialog;

/**
 * 请求进行时显示的对话框
 */
public interface IProgressDialog {
    Dialog getDialog();
}
