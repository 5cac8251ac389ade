/*
 * Turns the update-check response body into an XUpdate UpdateEntity, or null when there is nothing
 * to install. A body of "-1" ends the check at once with no update. Otherwise Gson parses the
 * JSON, and an update is reported only when the result code is 200, data is present and the server
 * version differs from the installed version name. Each outcome is also passed to the optional
 * UpdateListener as true or false.
 */
package com.evsaria.doctor.librarybundle.update;

import android.content.Context;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.evsaria.doctor.librarybundle.BaseActivity;
import com.evsaria.doctor.librarybundle.bean.CustomDownResult;
import com.evsaria.doctor.librarybundle.utils.DeviceUtils;
import com.xuexiang.xupdate.entity.UpdateEntity;
import com.xuexiang.xupdate.proxy.IUpdateParser;

public class CustomUpdateParser implements IUpdateParser {
    private final Context mContext;
    public UpdateListener updateListener;

    public CustomUpdateParser(Context context, UpdateListener updateListener) {
        mContext = context;
        this.updateListener = updateListener;
    }

    public UpdateEntity parseJson(String json)  {
        // The "-1" sentinel is what OKHttpUpdateHttpService.asyncPost delivers after a failed
        // post; unlike the no-update branch below, no toast is shown.
        if (json.equals("-1")) {
            if (updateListener != null)updateListener.check(false);
            return null;
        }
        CustomDownResult customDownResult = new Gson().fromJson(json, CustomDownResult.class);
        // Any difference in version strings counts as an update, not only a higher one; for
        // example, server "1.2.0" against installed "1.3.0" still yields an entity.
        if (customDownResult != null && customDownResult.getResultCode() == 200 && customDownResult.getData() != null&&!customDownResult.getData().getVersion().equals(DeviceUtils.getVersionName())) {
            if (updateListener != null)updateListener.check(true);
            UpdateEntity updateEntity = new UpdateEntity();
            updateEntity.setHasUpdate(true)
                    .setVersionName(customDownResult.getData().getVersion())
                    .setUpdateContent(TextUtils.isEmpty(customDownResult.getData().getNote()) ? "有最新版本！" : customDownResult.getData().getNote())
                    .setDownloadUrl(customDownResult.getData().getPath())
                    .setForce(customDownResult.getData().getCompelUpdate() == 1);
            // compelUpdate 1 makes the update forced and hides the download notification, 0 makes
            // it optional with a notification, and any other value gives neither.
            updateEntity.getDownLoadEntity().setShowNotification(customDownResult.getData().getCompelUpdate() == 0);
            return updateEntity;
        }else {
            if (updateListener != null)updateListener.check(false);
            // The context must be a BaseActivity for this cast to succeed.
            if (mContext!=null)((BaseActivity)mContext).toast("已是最新版本！");
            return null;
        }

    }

    public interface UpdateListener {
        void check(boolean hasNew);
    }

}
