/*
 * Builds, shows and sizes custom pop-up dialogs from inflated layouts for an Activity context.
 * Each public method first checks that the Activity is alive, then inflates its layout and binds
 * the text. Its buttons dismiss the dialog and then call an optional callback. The dialog is
 * shown, and only after show() is the window made transparent and resized, mostly through
 * setDialogWindow. The agreement and permission dialogs build their description from styled text
 * pieces in which two titles are tappable links that open web pages through JumpHelper.
 */
package com.evsaria.doctor.librarybundle.utils;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.evsaria.doctor.librarybundle.R;
import com.evsaria.doctor.librarybundle.api.HtmlApi;
import com.evsaria.doctor.librarybundle.permission.AuthorityAdapter;

import in.srain.cube.views.ptr.util.PtrLocalDisplay;

/**
 * Describe: 自定义弹窗
 */
public class AlertDialogUtils {

    /**
     * Callback for the confirm button, run after the dialog has already been dismissed.
     */
    public interface OnClickListener {
        void onClick();
    }

    /**
     * Callback for the cancel button in the dialogs that report cancellation, also run after
     * dismissal.
     */
    public interface OnCancelClickListener {
        void onCancelClick();
    }

    /**
     * Receives which option was tapped in alertToIntervene: 0, 1 or 2.
     */
    public interface OnGYClickListener {
        void onClick(int type);
    }

    /**
     * 检查Activity是否isFinishing
     * @param context
     * @return
     */
    private static boolean isLiving(Context context) {
        // The context must be an Activity, because it is cast without a check; a null or finishing
        // Activity counts as not living, so no dialog is shown on a dying screen.
        return !(context == null || ((Activity) context).isFinishing());
    }

    /**
     * 设置dialog的大小
     * @param widthRatio
     */
    private static void setDialogWindow(AlertDialog dialog, float widthRatio) {
        // The window exists only once the dialog is created, and callers run this after show() so
        // the size applies to the window as displayed.
        Window window = dialog.getWindow();
        if (window != null) {
            //设置弹窗背景透明
            window.setBackgroundDrawableResource(android.R.color.transparent);
            WindowManager.LayoutParams layoutParams = window.getAttributes();
            // The width is a fraction of the full screen width in pixels, truncated by the cast;
            // for example, 1080 px at 0.85 gives 918 px, while the height follows the content.
            layoutParams.width = (int)(PtrLocalDisplay.SCREEN_WIDTH_PIXELS * widthRatio);
            layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
            layoutParams.gravity = Gravity.CENTER;
            window.setAttributes(layoutParams);
        }
    }

    /**
     * 通用弹窗样式1
     * @param context
     * @param content
     * @param onClickListener
     */
    public static void alertDialog(final Context context, String content, final OnClickListener onClickListener) {
        // Without a live Activity the method returns quietly: no dialog appears and no callback
        // ever fires.
        if (!isLiving(context)) return;
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        View view = View.inflate(context, R.layout.layout_alert_dialog_01, null);
        builder.setView(view);
        final AlertDialog dialog = builder.create();
        TextView tvDefine = view.findViewById(R.id.tvDefine);
        TextView tvCancel = view.findViewById(R.id.tvCancel);
        TextView tvDes = view.findViewById(R.id.tvDes);
        tvDes.setText(content);
        // In this overload cancel only closes the dialog and reports nothing to the caller.
        tvCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        tvDefine.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Dismissing first means the dialog is already gone when the callback runs, so the
                // callback can open another screen or dialog.
                dialog.dismiss();
                if (onClickListener != null) {
                    onClickListener.onClick();
                }
            }
        });
        dialog.show();
        // Sizing runs after show() and takes 85% of the screen width, the same as the other
        // dialogs that use this helper.
        setDialogWindow(dialog, 0.85f);
    }

    /**
     * 通用弹窗样式1
     * @param context
     * @param content
     * @param sureText
     * @param cancelText
     * @param onClickListener
     */
    public static void alertDialog(final Context context, String content, String sureText, String cancelText, final OnClickListener onClickListener, final OnCancelClickListener onCancelClickListener) {
        if (!isLiving(context)) return;
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        View view = View.inflate(context, R.layout.layout_alert_dialog_01, null);
        builder.setView(view);
        // The back key and taps outside cannot close this dialog, so it ends only through one of
        // its two buttons and so only through one of the two callbacks.
        builder.setCancelable(false);
        final AlertDialog dialog = builder.create();
        TextView tvDefine = view.findViewById(R.id.tvDefine);
        TextView tvCancel = view.findViewById(R.id.tvCancel);
        // Both button labels come from the caller; the layout's own labels are replaced even when
        // the caller passes an empty string.
        tvDefine.setText(sureText);
        tvCancel.setText(cancelText);
        TextView tvDes = view.findViewById(R.id.tvDes);
        tvDes.setText(content);
        tvCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                if (onCancelClickListener != null) {
                    onCancelClickListener.onCancelClick();
                }
            }
        });
        tvDefine.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                if (onClickListener != null) {
                    onClickListener.onClick();
                }
            }
        });
        dialog.show();
        setDialogWindow(dialog, 0.85f);
    }

    /**
     * 通用弹窗样式2
     * @param context
     * @param cancelable
     * @param content
     * @param onClickListener
     */
    public static void alertSureDialog(final Context context, boolean cancelable, String defineStr, String content, final OnClickListener onClickListener) {
        if (!isLiving(context)) return;
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        View view = View.inflate(context, R.layout.layout_alert_dialog_02, null);
        builder.setView(view);
        // When cancelable is true, closing with the back key or an outside tap dismisses without
        // calling onClickListener.
        builder.setCancelable(cancelable);
        final AlertDialog dialog = builder.create();
        TextView tvDefine = view.findViewById(R.id.tvDefine);
        TextView tvDes = view.findViewById(R.id.tvDes);
        // A null or empty label falls back to the fixed default confirm text.
        tvDefine.setText(TextUtils.isEmpty(defineStr) ? "确定" : defineStr);
        tvDes.setText(content);
        tvDefine.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                if (onClickListener != null) {
                    onClickListener.onClick();
                }
            }
        });
        dialog.show();
        setDialogWindow(dialog, 0.85f);
    }

    /**
     * 条款协议弹窗
     * @param mContext
     * @param onSureClickListener
     */
    public static void alertAgreement(final Context mContext, final OnClickListener onSureClickListener, final OnCancelClickListener onCancelClickListener) {
        // The dialog cannot be cancelled, so the user must press agree or decline; each press
        // dismisses the dialog first and then calls its own callback.
        if (!isLiving(mContext)) return;
        AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
        View view = View.inflate(mContext, R.layout.layout_alert_dialog_agreement, null);
        builder.setView(view);
        final AlertDialog dialog = builder.create();
        TextView tvDefine = view.findViewById(R.id.tvDefine);
        TextView tvCancel = view.findViewById(R.id.tvCancel);
        TextView tvDes = view.findViewById(R.id.tvDes);
        tvDes.setHighlightColor(mContext.getResources().getColor(android.R.color.transparent)); //设置点击后的颜色为透明，否则会一直出现高亮
        // The text is built in order from a plain intro, a linked title, a joiner, a second linked
        // title and a closing sentence. Spans are set on each piece from 0 to its length, so they
        // cover exactly that piece and keep their place once it is appended.
        SpannableStringBuilder spannableBuilder = new SpannableStringBuilder();
        SpannableString content1 = new SpannableString("请你务必审慎阅读、充分理解“用户协议”和“隐私政策”各条款，包括但不限于：为了向你提供内容分享等服务，我们需要收集你的设备信息、操作日志等个人信息。你可在“设置”中查看、变更、删除个人信息并管理你的授权。\n你可阅读");
        spannableBuilder.append(content1);

        SpannableString content2 = new SpannableString("《用户协议》");
        // The tappable span opens the user-agreement page. Overriding updateDrawState without
        // calling super drops both the underline and the default link colour, so the colour comes
        // from the ForegroundColorSpan added next.
        content2.setSpan(new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                JumpHelper.jumpCommWeb(mContext, HtmlApi.userAgreementUrl);
            }
            @Override
            public void updateDrawState(TextPaint ds) {
                ds.setUnderlineText(false);
            }
        }, 0, content2.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        content2.setSpan(new ForegroundColorSpan(mContext.getResources().getColor(R.color.colorMainPrimary)), 0, content2.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannableBuilder.append(content2);

        SpannableString content1_1 = new SpannableString("与");
        spannableBuilder.append(content1_1);

        SpannableString content3 = new SpannableString("《隐私政策》");
        // Same pattern as the first link, but this one opens the privacy page.
        content3.setSpan(new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                JumpHelper.jumpCommWeb(mContext, HtmlApi.privacyUrl);
            }
            @Override
            public void updateDrawState(TextPaint ds) {
                ds.setUnderlineText(false);
            }
        }, 0, content3.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        content3.setSpan(new ForegroundColorSpan(mContext.getResources().getColor(R.color.colorMainPrimary)), 0, content3.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannableBuilder.append(content3);

        SpannableString content2_1 = new SpannableString("了解详细信息，如你同意，请点击同意开始接受我们的服务。");
        spannableBuilder.append(content2_1);

        // Without LinkMovementMethod the TextView does not pass taps to the ClickableSpans, and
        // the links would not respond.
        tvDes.setMovementMethod(LinkMovementMethod.getInstance());
        tvDes.setText(spannableBuilder);
        tvDefine.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                if (onSureClickListener != null) {
                    onSureClickListener.onClick();
                }
            }
        });
        tvCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                if (onCancelClickListener != null) {
                    onCancelClickListener.onCancelClick();
                }
            }
        });
        // Set on the built dialog rather than the builder; either way it must happen before show()
        // so that back presses cannot close the dialog.
        dialog.setCancelable(false);
        dialog.show();
        Button btn1 = dialog.getButton(DialogInterface.BUTTON_POSITIVE);
        btn1.setTextColor(mContext.getResources().getColor(R.color.colorPrimary));
        setDialogWindow(dialog, 0.85f);
    }

    /**
     * Lists the given permission names through AuthorityAdapter in the RecyclerView above the same
     * two-link notice. It has only a confirm button and cannot be cancelled, so the confirm
     * callback is the only way out.
     */
    public static void alertAuthorityDialog(final Context mContext, String[] authorities, final OnClickListener onSureClickListener) {
        if (!isLiving(mContext)) return;
        AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
        View view = View.inflate(mContext, R.layout.layout_alert_dialog_authority, null);
        builder.setView(view);
        final AlertDialog dialog = builder.create();
        RecyclerView recyclerView = view.findViewById(R.id.recyclerView);
        AuthorityAdapter authorityAdapter = new AuthorityAdapter(authorities);
        recyclerView.setAdapter(authorityAdapter);
        TextView tvDefine = view.findViewById(R.id.tvDefine);
        TextView tvDes = view.findViewById(R.id.tvDes);
        tvDes.setHighlightColor(mContext.getResources().getColor(android.R.color.transparent)); //设置点击后的颜色为透明，否则会一直出现高亮
        SpannableStringBuilder spannableBuilder = new SpannableStringBuilder();
        // Unlike the agreement dialog, the text here ends at the second link and has no closing
        // sentence.
        SpannableString content1 = new SpannableString("我们将向您请求以下权限，您可选择允许或拒绝请求，拒绝后会影响部分功能的使用，详情可见");
        spannableBuilder.append(content1);

        SpannableString content2 = new SpannableString("《用户协议》");
        content2.setSpan(new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                JumpHelper.jumpCommWeb(mContext, HtmlApi.userAgreementUrl);
            }
            @Override
            public void updateDrawState(TextPaint ds) {
                ds.setUnderlineText(false);
            }
        }, 0, content2.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        content2.setSpan(new ForegroundColorSpan(mContext.getResources().getColor(R.color.colorMainPrimary)), 0, content2.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannableBuilder.append(content2);

        SpannableString content1_1 = new SpannableString("与");
        spannableBuilder.append(content1_1);

        SpannableString content3 = new SpannableString("《隐私政策》");
        content3.setSpan(new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                JumpHelper.jumpCommWeb(mContext, HtmlApi.privacyUrl);
            }
            @Override
            public void updateDrawState(TextPaint ds) {
                ds.setUnderlineText(false);
            }
        }, 0, content3.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        content3.setSpan(new ForegroundColorSpan(mContext.getResources().getColor(R.color.colorMainPrimary)), 0, content3.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannableBuilder.append(content3);

        // Needed for the two link spans to react to taps, as in the agreement dialog.
        tvDes.setMovementMethod(LinkMovementMethod.getInstance());
        tvDes.setText(spannableBuilder);
        tvDefine.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                if (onSureClickListener != null) {
                    onSureClickListener.onClick();
                }
            }
        });
        dialog.setCancelable(false);
        dialog.show();
        Button btn1 = dialog.getButton(DialogInterface.BUTTON_POSITIVE);
        btn1.setTextColor(mContext.getResources().getColor(R.color.colorPrimary));
        setDialogWindow(dialog, 0.85f);
    }

    /**
     * 干预方式选择弹窗
     * @param context
     * @param onClickListener
     */
    public static void alertToIntervene(final Context context, final OnGYClickListener onClickListener) {
        // Offers three choices, each reported as a fixed index (tvHJ 0, tvHYJC 1, tvJXGC 2).
        // Closing by back or an outside tap reports nothing.
        if (!isLiving(context)) return;
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        View view = View.inflate(context, R.layout.layout_alert_to_intervene, null);
        builder.setView(view);
        final AlertDialog dialog = builder.create();
        // Each choice dismisses the dialog before reporting its index, so the caller can tell the
        // options apart only by that number.
        view.findViewById(R.id.tvHJ).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                if (onClickListener != null) {
                    onClickListener.onClick(0);
                }
            }
        });
        view.findViewById(R.id.tvHYJC).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                if (onClickListener != null) {
                    onClickListener.onClick(1);
                }
            }
        });
        view.findViewById(R.id.tvJXGC).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                if (onClickListener != null) {
                    onClickListener.onClick(2);
                }
            }
        });
        // Unlike the other dialogs, this window is sized after show() to a fixed 250 dp, turned
        // into pixels by dp2px, instead of a share of the screen width.
        dialog.show();
        Window window = dialog.getWindow();
        if (window != null) {
            //设置弹窗背景透明
            window.setBackgroundDrawableResource(android.R.color.transparent);
            WindowManager.LayoutParams layoutParams = window.getAttributes();
            layoutParams.width = PtrLocalDisplay.dp2px(250);
            layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
            layoutParams.gravity = Gravity.CENTER;
            window.setAttributes(layoutParams);
        }
    }

    /**
     * Uses the texts fixed in its layout and cannot be cancelled; cancel only closes the dialog,
     * and confirm closes it and then calls the callback.
     */
    public static void alertCallIntervene(final Context context, final OnClickListener onClickListener) {
        if (!isLiving(context)) return;
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        View view = View.inflate(context, R.layout.layout_alert_dialog_03, null);
        builder.setView(view);
        builder.setCancelable(false);
        final AlertDialog dialog = builder.create();
        view.findViewById(R.id.tvCancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });
        view.findViewById(R.id.tvDefine).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                if (onClickListener != null) {
                    onClickListener.onClick();
                }
            }
        });
        dialog.show();
        setDialogWindow(dialog, 0.85f);
    }

}
