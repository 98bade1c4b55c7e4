/*
 * Shows non-cancelable, full-window dialogs built through a Builder that collects texts, an invite
 * code, a contact number and a callback. Each create method makes a new AlertView with the dialog
 * style, inflates its own layout and binds its views and buttons. It then applies a scale
 * animation, drops the title bar and sets the view as match-parent content. Texts are copied into
 * the views when a create method runs, so their setters must be called first. clickListener and
 * serve are read from the Builder only when a view is clicked.
 */
package jh.view;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.animation.AnimationUtils;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.ssjhvip.com.R;

/**
 * 弹窗
 */
public class AlertView extends Dialog {
    public AlertView(@NonNull Context context) {
        super(context);
    }

    public AlertView(@NonNull Context context, int themeResId) {
        super(context, themeResId);
    }

    protected AlertView(@NonNull Context context, boolean cancelable, @Nullable DialogInterface.OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
    }

    /**
     * Called by the end_btn handlers of create and create1, after the dialog has been dismissed.
     */
    public interface Callback {
        void enterListener();
    }

    public static class Builder {

        private Context context;
        private String label1;
        private String label2;
        private String label3;
        private String label4;
        private String code;//邀请码
        private String serve;//客服QQ
        /**
         * Optional; when null, end_btn only dismisses the dialog.
         */
        private Callback clickListener;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder setLabel1(String label1) {
            this.label1 = label1;
            return this;
        }

        public Builder setLabel2(String label2) {
            this.label2 = label2;
            return this;
        }

        public Builder setLabel3(String label3) {
            this.label3 = label3;
            return this;
        }

        public Builder setLabel4(String label4) {
            this.label4 = label4;
            return this;
        }

        public Builder setCode(String code) {
            this.code = code;
            return this;
        }

        public Builder setServe(String serve) {
            this.serve = serve;
            return this;
        }

        public Builder setListener(Callback clickListener) {
            this.clickListener = clickListener;
            return this;
        }


        /**
         * Fills label1 to label3 into layout_alert_view; label4, code and serve are not shown by
         * this variant.
         */
        public AlertView create() {
            final AlertView alertView = new AlertView(context, R.style.dialog);
            // The back key cannot dismiss it, so the dialog closes through the buttons bound
            // below.
            alertView.setCancelable(false);
            View view = LayoutInflater.from(context).inflate(R.layout.layout_alert_view, null);
            ((TextView) view.findViewById(R.id.label1)).setText(label1);
            ((TextView) view.findViewById(R.id.label2)).setText(label2);
            ((TextView) view.findViewById(R.id.label3)).setText(label3);
            view.findViewById(R.id.end_btn).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Dismissing before the callback means the callback runs with this dialog
                    // already closed.
                    alertView.dismiss();
                    if(clickListener!=null){
                        clickListener.enterListener();
                    }
                }
            });
            view.setAnimation(AnimationUtils.loadAnimation(context, R.anim.scale_alert));
            // This must come before setContentView, because Android throws if a window feature is
            // requested after content is added.
            alertView.requestWindowFeature(Window.FEATURE_NO_TITLE);
            alertView.setContentView(view, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT));
            return alertView;
        }

        /**
         * Uses layout_alert_view1 and sets no texts; end_btn dismisses and fires the callback,
         * while closeBtn only dismisses.
         */
        public AlertView create1() {
            final AlertView alertView = new AlertView(context, R.style.dialog);
            alertView.setCancelable(false);
            View view = LayoutInflater.from(context).inflate(R.layout.layout_alert_view1, null);
            view.findViewById(R.id.end_btn).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    alertView.dismiss();
                    if(clickListener!=null){
                        clickListener.enterListener();
                    }
                }
            });
            view.findViewById(R.id.closeBtn).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    alertView.dismiss();
                }
            });
            view.setAnimation(AnimationUtils.loadAnimation(context, R.anim.scale_alert));
            alertView.requestWindowFeature(Window.FEATURE_NO_TITLE);
            alertView.setContentView(view, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT));
            return alertView;
        }

        /**
         * Shows code and serve in layout_alert_view2; a long press on the serve text opens an
         * external chat app for that number.
         */
        public AlertView create2() {
            final AlertView alertView = new AlertView(context, R.style.dialog);
            alertView.setCancelable(false);
            View view = LayoutInflater.from(context).inflate(R.layout.layout_alert_view2, null);
            ((TextView) view.findViewById(R.id.code)).setText(code);      //邀请码
            TextView serveView = view.findViewById(R.id.serve);   //客服QQ
            serveView.setText(serve);
            // Only a long press triggers the chat link; a plain tap does nothing here.
            serveView.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    // Any exception, such as no installed activity handling the scheme, is caught
                    // and shown as a long toast instead of crashing.
                    try {
                        //跳转至QQ
                        String url="mqqwpa://im/chat?chat_type=wpa&uin="+serve;
                        context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
                    } catch (Exception e) {
                        e.printStackTrace();
                        Toast.makeText(context,"打开QQ失败，请检查是否安装QQ",Toast.LENGTH_LONG).show();
                    }
                    // The dialog is dismissed whether or not the chat app opened.
                    alertView.dismiss();
                    // Returning false leaves the long press unconsumed by this handler.
                    return false;
                }
            });
            view.findViewById(R.id.closeBtn).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    alertView.dismiss();
                }
            });
            view.setAnimation(AnimationUtils.loadAnimation(context, R.anim.scale_alert));
            alertView.requestWindowFeature(Window.FEATURE_NO_TITLE);
            alertView.setContentView(view, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT));
            return alertView;
        }
    }
}
