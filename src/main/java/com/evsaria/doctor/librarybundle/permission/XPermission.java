/*
 * Runs a two-step permission request. requestPermissions drops already-granted permissions, shows
 * a dialog of readable names for the rest, and asks the system only after confirmation. The system
 * result comes back through BaseActivity into onRequestPermissionsResult, which reports to the
 * saved listener. The pending request code and listener live in static fields, so only one request
 * is tracked at a time and a newer request replaces the older one's listener.
 */
package com.evsaria.doctor.librarybundle.permission;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.evsaria.doctor.librarybundle.utils.AlertDialogUtils;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

/**
 * 运行时权限：缺少的权限先用说明弹窗列出，确认后向系统申请；
 * 结果由 BaseActivity.onRequestPermissionsResult 转到这里。
 */
public class XPermission {

    public interface OnPermissionListener {
        void onPermissionGranted();

        /**
         * @param doNotAskAgain 有被拒绝且不再询问的权限
         */
        void onPermissionDenied(String[] deniedPermissions, boolean doNotAskAgain);
    }

    /**
     * Stays -1 until a request reaches the dialog step; results carrying any other code are
     * ignored.
     */
    private static int mRequestCode = -1;
    private static OnPermissionListener mListener;

    public static void requestPermissions(final Activity activity, final int requestCode, String[] permissions, OnPermissionListener listener) {
        // When every permission is already granted, the listener is called at once and no static
        // state is stored.
        final String[] denied = getDenied(activity, permissions);
        if (denied.length == 0) {
            listener.onPermissionGranted();
            return;
        }
        mRequestCode = requestCode;
        mListener = listener;
        // The LinkedHashSet removes duplicate names while keeping order. Read and write storage
        // map to the same name, so the dialog lists it once.
        Set<String> names = new LinkedHashSet<>();
        for (String permission : denied) {
            names.add(getName(permission));
        }
        AlertDialogUtils.alertAuthorityDialog(activity, names.toArray(new String[0]), new AlertDialogUtils.OnClickListener() {
            @Override
            public void onClick() {
                // Only the still-denied permissions are sent to the system, not the whole input
                // array.
                ActivityCompat.requestPermissions(activity, denied, requestCode);
            }
        });
    }

    public static void onRequestPermissionsResult(Activity activity, int requestCode, String[] permissions, int[] grantResults) {
        if (requestCode != mRequestCode || mListener == null) return;
        // The listener is cleared before it is called, so each stored request is answered at most
        // once even if another result with the same code arrives.
        OnPermissionListener listener = mListener;
        mListener = null;
        List<String> denied = new ArrayList<>();
        boolean doNotAskAgain = false;
        for (int i = 0; i < permissions.length; i++) {
            if (grantResults[i] != PackageManager.PERMISSION_GRANTED) {
                denied.add(permissions[i]);
                // After a denial, shouldShowRequestPermissionRationale returns false when the user
                // chose not to be asked again. One such permission marks the whole result as
                // doNotAskAgain.
                if (!ActivityCompat.shouldShowRequestPermissionRationale(activity, permissions[i])) {
                    doNotAskAgain = true;
                }
            }
        }
        // 请求被打断时系统返回空数组，不算授予
        if (denied.isEmpty() && grantResults.length > 0) {
            listener.onPermissionGranted();
        } else {
            listener.onPermissionDenied(denied.toArray(new String[0]), doNotAskAgain);
        }
    }

    //是否有未授予的权限
    public static boolean deniedPermissions(Context context, String[] permissions) {
        // Checks without requesting anything. It returns true if at least one permission is not
        // granted, and false for an empty array.
        return getDenied(context, permissions).length > 0;
    }

    private static String[] getDenied(Context context, String[] permissions) {
        List<String> denied = new ArrayList<>();
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(context, permission) != PackageManager.PERMISSION_GRANTED) {
                denied.add(permission);
            }
        }
        return denied.toArray(new String[0]);
    }

    //权限的中文名称
    private static String getName(String permission) {
        switch (permission) {
            case Manifest.permission.CALL_PHONE:
                return "拨打电话";
            case Manifest.permission.CAMERA:
                return "相机";
            case Manifest.permission.READ_EXTERNAL_STORAGE:
            case Manifest.permission.WRITE_EXTERNAL_STORAGE:
                return "存储";
            default:
                // A permission with no mapped name shows its raw constant string in the dialog.
                return permission;
        }
    }
}
