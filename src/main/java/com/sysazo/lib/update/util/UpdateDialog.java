/*
 * Shows the update prompt as a plain AlertDialog, or as a Dialog inflated from a layout the host
 * package may define. Resource ids for that layout and its four views are looked up by name
 * through ReflectUtil in the package's R classes. Texts come from LanguageUtil's static strings.
 * In both forms, the two buttons report to the same listener with BUTTON_POSITIVE or
 * BUTTON_NEGATIVE, so the listener has to branch on the button id.
 */
package com.sysazo.lib.update.util;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.sysazo.lib.update.core.UpdateAgent;

public final class UpdateDialog {

    private static final String CONTENT_LAYOUT_NAME = "zenvaria_update_dialog_layout";
    private static final String FILED_TITLE_TV = "zenvaria_update_dialog_title_tv";
    private static final String FILED_MSG_TV = "zenvaria_update_dialog_msg_tv";
    private static final String FILED_POSITIVE_BTN = "zenvaria_update_dialog_positive_btn";
    private static final String FILED_NEGATIVE_BTN = "zenvaria_update_dialog_negative_btn";

    private Context context;
    private String packageName;

    public UpdateDialog(Context context, String pkgName) {
        this.context = context;
        this.packageName = pkgName;
    }

    /**
     * text becomes the message body. mCancelable sets whether the dialog can be cancelled; for the
     * AlertDialog it also sets whether a touch outside cancels it.
     */
    public void show(String text, final DialogInterface.OnClickListener listener, boolean mCancelable) {

        View contentView = getCustomLayout();
        if (contentView == null) {

            AlertDialog.Builder builder = new AlertDialog.Builder(context);
            builder.setTitle(LanguageUtil.TEXT_DIALOG_TITLE);
            builder.setMessage(text);
            builder.setPositiveButton(LanguageUtil.TEXT_DIALOG_POSITIVE_BTN, listener);
            builder.setNegativeButton(LanguageUtil.TEXT_DIALOG_NEGATIVE_BTN, listener);
            builder.setCancelable(mCancelable);

            AlertDialog alertDialog = builder.create();
            alertDialog.setCanceledOnTouchOutside(mCancelable);

            alertDialog.show();

        } else {

            final Dialog dialog = new Dialog(context);
            dialog.setCancelable(mCancelable);
            // The title feature must be requested before content is set, which is why this comes
            // ahead of setContentView below.
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);

            Class<?> clsIds = ReflectUtil.findClassInR(packageName, "id");
            int ids;

            // 标题
            ids = getViewId(clsIds, FILED_TITLE_TV);
            TextView titleTv = (TextView) contentView.findViewById(ids);
            // Each view is optional: if the layout lacks that id, findViewById returns null and
            // the piece is skipped.
            if (titleTv != null)
                titleTv.setText(LanguageUtil.TEXT_DIALOG_TITLE);

            // 信息提示
            ids = getViewId(clsIds, FILED_MSG_TV);
            TextView msgTv = (TextView) contentView.findViewById(ids);
            if (msgTv != null)
                msgTv.setText(text);

            // 立即下载
            ids = getViewId(clsIds, FILED_POSITIVE_BTN);
            TextView positive = ((TextView) contentView.findViewById(ids));
            if (positive != null) {
                positive.setText(LanguageUtil.TEXT_DIALOG_POSITIVE_BTN);
                positive.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Dismisses before notifying, matching the AlertDialog path, where a
                        // button click also closes the dialog.
                        dialog.dismiss();
                        listener.onClick(dialog, DialogInterface.BUTTON_POSITIVE);
                    }
                });

            }

            // 暂不更新
            ids = getViewId(clsIds, FILED_NEGATIVE_BTN);
            TextView negative = ((TextView) contentView.findViewById(ids));
            if (negative != null) {
                negative.setText(LanguageUtil.TEXT_DIALOG_NEGATIVE_BTN);
                negative.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                        listener.onClick(dialog, DialogInterface.BUTTON_NEGATIVE);
                    }
                });
            }

            dialog.show();
            // Content is set after show, and the window attributes are adjusted only after that.
            dialog.setContentView(contentView);

            // 设置更新对话框宽度
            Window dialogWindow = dialog.getWindow();
            // ColorDrawable(0) is fully transparent, so only the layout's own background is
            // visible.
            dialogWindow.setBackgroundDrawable(new ColorDrawable(0));
            WindowManager.LayoutParams lp = dialogWindow.getAttributes();
            int screenWidth = context.getResources().getDisplayMetrics().widthPixels;
            float ratio = UpdateAgent.getUpdateDialogRatio();
            // The width is a fraction of the screen width. For example, a 1080 px screen with a
            // ratio of 0.8 gives 864 px; the height keeps the window's existing value.
            lp.width = (int) (screenWidth * ratio);
            dialogWindow.setAttributes(lp);
        }
    }

    private View getCustomLayout() {
        View view = null;

        Class<?> clsLayout = ReflectUtil.findClassInR(packageName, "layout");
        int id_update_layout = ReflectUtil.getIntInClassR(context, clsLayout,
                CONTENT_LAYOUT_NAME);
        if (id_update_layout > 0) {
            // Inflating with a null parent means the root element's layout parameters from the XML
            // are not applied.
            view = LayoutInflater.from(context).inflate(id_update_layout, null);
        }
        return view;
    }

    private int getViewId(Class<?> clsIds, String filedName) {
        return ReflectUtil.getIntInClassR(context, clsIds, filedName);
    }

    public static int dp2px(float dp, Context context) {
        // Scales by densityDpi/160 and adds 0.5 to round before truncating. For example, 480 dpi
        // and 16 dp gives 3 × 16 + 0.5 = 48.5, which becomes 48.
        return (int) (context.getResources().getDisplayMetrics().densityDpi
                / 160.0F * dp + 0.5F);
    }

}
