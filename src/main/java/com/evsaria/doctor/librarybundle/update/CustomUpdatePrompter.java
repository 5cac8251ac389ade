/*
 * Shows the update dialog for an entity chosen by XUpdate and drives its download through the
 * given IUpdateProxy. showPrompt must run first, because it stores the entity and proxy and binds
 * the views that update() and showInstallButton() later use. For an optional update, tapping the
 * button starts the download, hands it to background download and closes the dialog. For a forced
 * update the dialog stays open, shows progress, and on completion turns the button into an install
 * action. The listener hears false whenever the user closes the dialog or it is left for
 * background download.
 */
package com.evsaria.doctor.librarybundle.update;

import android.content.Context;
import android.text.method.ScrollingMovementMethod;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.evsaria.doctor.librarybundle.R;
import com.xuexiang.xupdate._XUpdate;
import com.xuexiang.xupdate.entity.PromptEntity;
import com.xuexiang.xupdate.entity.UpdateEntity;
import com.xuexiang.xupdate.proxy.IUpdatePrompter;
import com.xuexiang.xupdate.proxy.IUpdateProxy;
import com.xuexiang.xupdate.service.OnFileDownloadListener;
import com.xuexiang.xupdate.widget.NumberProgressBar;

import java.io.File;

public class CustomUpdatePrompter implements IUpdatePrompter {
    private Context mContext;
    /**
     * Created in showPrompt and null until then; the click handlers and download callbacks all
     * dismiss this same dialog.
     */
    private AlertDialog dialog;
    /**
     * Serves first as the update button and, after a forced download completes, as the install
     * button.
     */
    private TextView tvUpdate;

    private NumberProgressBar numProgress;
    private UpdateEntity updateEntity;
    private IUpdateProxy updateProxy;
    public UpdateListener updateListener;

    public CustomUpdatePrompter(Context context, UpdateListener updateListener) {
        mContext = context;
        this.updateListener = updateListener;
    }

    public void showPrompt(UpdateEntity updateEntity, final IUpdateProxy updateProxy, PromptEntity promptEntity) {
        this.updateEntity = updateEntity;
        this.updateProxy = updateProxy;
        AlertDialog.Builder builder = new AlertDialog.Builder(mContext, R.style.XUpdate_Dialog);
        View view = View.inflate(mContext, R.layout.layout_alert_version, null);
        tvUpdate = view.findViewById(R.id.tvUpdate);
        TextView tvVersion = view.findViewById(R.id.tvVersion);
        numProgress = view.findViewById(R.id.numProgress);
        TextView tvUpdateConstant = view.findViewById(R.id.tvUpdateConstant);
        tvUpdateConstant.setMovementMethod(ScrollingMovementMethod.getInstance());
        ImageView ivClose = view.findViewById(R.id.ivClose);
        tvVersion.setText(this.updateEntity.getVersionName());
        tvUpdateConstant.setText(updateEntity.getUpdateContent());
        ivClose.setVisibility(this.updateEntity.isForce() ? View.GONE :View.VISIBLE);//isForce为是否强制更新　compelUpdate =  1 强制更新　为0 不强制更新
        ivClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Closing also asks the proxy to cancel any running download before dismissing.
                if (updateListener != null)updateListener.check(false);
                updateProxy.cancelDownload();
                dialog.dismiss();
            }
        });
        tvUpdate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // update() runs in both cases, so an optional update also starts its download
                // before backgroundDownload is requested.
                update();
                if (!CustomUpdatePrompter.this.updateEntity.isForce()){
                    if (updateListener != null)updateListener.check(false);
                    updateProxy.backgroundDownload();
                    dialog.dismiss();
                }
            }
        });
        builder.setCancelable(false);    //设置其他区域不可取消
        builder.setView(view);
        dialog = builder.create();
        dialog.show();
    }

    public void update() {
        updateProxy.startDownload(updateEntity, new OnFileDownloadListener() {
            @Override
            public void onStart() {
                tvUpdate.setVisibility(View.GONE);
                numProgress.setVisibility(View.VISIBLE);
            }

            @Override
            public void onProgress(float progress, long total) {
                // progress is a fraction from 0 to 1; for example, 0.427 becomes 43 on a scale
                // whose max is set to 100.
                numProgress.setProgress(Math.round(progress * 100));
                numProgress.setMax(100);
            }

            @Override
            public boolean onCompleted(File file) {
                // A forced update keeps the dialog open so the user can install from it; an
                // optional one simply closes.
                if (updateEntity.isForce()) showInstallButton(file);
                else dialog.dismiss();
                return true;
            }

            @Override
            public void onError(Throwable throwable) {
                // Restores the update button so the user can tap it again to retry.
                numProgress.setVisibility(View.GONE);
                tvUpdate.setVisibility(View.VISIBLE);
            }
        });
    }

    private void showInstallButton(final File apkFile) {
        numProgress.setVisibility(View.GONE);
        // The click listener set here replaces the earlier download listener, so a second tap
        // installs instead of downloading again.
        tvUpdate.setText("安装");
        tvUpdate.setVisibility(View.VISIBLE);
        tvUpdate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onInstallApk(apkFile);
            }
        });
    }

    private void onInstallApk(File apkFile) {
        // Hands installation to XUpdate with the download settings saved on the current entity.
        _XUpdate.startInstallApk(mContext, apkFile, updateEntity.getDownLoadEntity());
    }


    /**
     * Mirrors CustomUpdateParser.UpdateListener; check(false) means no further update action is
     * pending in the dialog.
     */
    public interface UpdateListener {
        void check(boolean hasNew);
    }

}
