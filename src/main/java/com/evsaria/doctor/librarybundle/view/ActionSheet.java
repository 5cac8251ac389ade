/*
 * Shows a bottom-anchored dialog with three choices and reports 0 for fromLocal, 1 for takePhoto,
 * and 2 for cancel or any cancellation to the listener set through setOnActionSheetSelected. Every
 * exit goes through the overridden dismiss, which only starts a hide animation. The animation's
 * end callback then performs the real dismissal and clears isDismissing. The listener must be set
 * before the sheet can be tapped or cancelled, because the handlers call it without a null check.
 */
package com.evsaria.doctor.librarybundle.view;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import com.evsaria.doctor.librarybundle.R;

public class ActionSheet extends Dialog {
    private OnActionSheetSelected actionSheetSelected;
    /**
     * True from the moment the hide animation starts until the real dismissal runs, so repeated
     * dismiss calls (a tap followed by a cancel, for example) start the animation only once.
     */
    private boolean isDismissing;
    private Animation mShowAnimation;
    private Animation mDismissAnimation;
    private View mRootView;

    public interface OnActionSheetSelected {
        void onClick(int index);
    }
    public ActionSheet(Context context) {
        super(context, R.style.BottomDialog);
        initView(context);
    }

    private void initView(Context context) {
        mRootView = View.inflate(context, R.layout.actionsheet, null);
        mRootView.findViewById(R.id.fromLocal)
                .setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Reports the choice first, then animates out; the dialog stays visible
                        // until the hide animation ends.
                        actionSheetSelected.onClick(0);
                        dismiss();
                    }
                });
        mRootView.findViewById(R.id.takePhoto)
                .setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        actionSheetSelected.onClick(1);
                        dismiss();
                    }
                });
        mRootView.findViewById(R.id.cancel)
                .setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        actionSheetSelected.onClick(2);
                        dismiss();
                    }
                });
        setContentView(mRootView);
        initAnim(context);
        // A cancellation, for example by the back key, reports 2 like the cancel button and still
        // goes through the animated dismiss.
        setOnCancelListener(new OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                actionSheetSelected.onClick(2);
                dismiss();
            }
        });
    }

    private void initAnim(Context context) {
        mShowAnimation =
                AnimationUtils.loadAnimation(context, R.anim.popshow_anim);
        mDismissAnimation =
                AnimationUtils.loadAnimation(context, R.anim.pophidden_anim);
        mDismissAnimation.setAnimationListener(new Animation.AnimationListener() {

            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // The only place the dialog is actually removed, so it stays on screen for the
                // whole hide animation.
                dismissMe();
            }
        });
    }

    @Override
    public void dismiss() {
        if (isDismissing) {
            return;
        }

        isDismissing = true;
        mRootView.startAnimation(mDismissAnimation);
    }

    private void dismissMe() {
        // Clearing the flag after the real dismiss lets the same instance be shown and dismissed
        // again.
        super.dismiss();
        isDismissing = false;
    }

    @Override
    public void show() {
        super.show();
        Window dialogWindow = getWindow();
        // Bottom gravity, zero decor padding and a MATCH_PARENT width together make the sheet span
        // the full width at the bottom edge.
        dialogWindow.setGravity(Gravity.BOTTOM);

        // 消除边距
        dialogWindow.getDecorView().setPadding(0, 0, 0, 0);

        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        lp.width = WindowManager.LayoutParams.MATCH_PARENT; // 宽度
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT; // 高度
        dialogWindow.setAttributes(lp);
        mRootView.startAnimation(mShowAnimation);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The menu key closes the sheet through the animated dismiss and is consumed. Unlike
        // cancel, it reports nothing to the listener.
        if (keyCode == KeyEvent.KEYCODE_MENU) {
            dismiss();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    public void setOnActionSheetSelected(OnActionSheetSelected actionSheetSelected) {
        this.actionSheetSelected = actionSheetSelected;
    }
}
