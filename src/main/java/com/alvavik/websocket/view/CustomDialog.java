/*
 * Builds a styled dialog with up to two buttons. The Builder gathers a title, either a message or
 * a custom content view, and labels with optional listeners for a confirm and a cancel button;
 * create() then inflates the custom_dialog layout into a CustomDialog with the mystyle theme and
 * fills or hides each part. Parts left unset are hidden. A button without a listener just
 * dismisses, and a button with one hands the click to it instead. Touches outside the finished
 * dialog do not dismiss it.
 */
package com.alvavik.websocket.view;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alvavik.websocket.R;

public class CustomDialog extends Dialog {

    public CustomDialog(Context context) {
        super(context);
    }


    public CustomDialog(Context context, int theme) {
        super(context, theme);
    }

    /**
     * Setters only store values and return the builder for chaining; nothing is built until
     * create(), so the order of calls does not matter and a repeated setter replaces the earlier
     * value.
     */
    public static class Builder {
        private Context context;
        private String title;
        private String message;
        private String confirm_btnText;
        private String cancel_btnText;
        private DialogInterface.OnClickListener confirm_btnClickListener;
        private DialogInterface.OnClickListener cancel_btnClickListener;
        private View contentView;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder setMessage(String message) {
            this.message = message;
            return this;
        }

        /**
         * The resource-id overloads resolve their text from the builder's context immediately.
         */
        public Builder setMessage(int message) {
            this.message = (String) context.getText(message);
            return this;
        }

        public Builder setTitle(int title) {
            this.title = (String) context.getText(title);
            return this;
        }

        public Builder setTitle(String title) {
            this.title = title;
            return this;
        }

        public Builder setContentView(View v) {
            this.contentView = v;
            return this;
        }

        public Builder setPositiveButton(int confirm_btnText,
                                         DialogInterface.OnClickListener listener) {
            this.confirm_btnText = (String) context.getText(confirm_btnText);
            this.confirm_btnClickListener = listener;
            return this;
        }

        public Builder setPositiveButton(String confirm_btnText,
                                         DialogInterface.OnClickListener listener) {
            this.confirm_btnText = confirm_btnText;
            this.confirm_btnClickListener = listener;
            return this;
        }

        public Builder setNegativeButton(int cancel_btnText,
                                         DialogInterface.OnClickListener listener) {
            this.cancel_btnText = (String) context.getText(cancel_btnText);
            this.cancel_btnClickListener = listener;
            return this;
        }

        public Builder setNegativeButton(String cancel_btnText,
                                         DialogInterface.OnClickListener listener) {
            this.cancel_btnText = cancel_btnText;
            this.cancel_btnClickListener = listener;
            return this;
        }

        /**
         * Each call inflates a fresh layout and returns a new dialog, which is not yet shown.
         */
        public CustomDialog create() {
            LayoutInflater inflater = (LayoutInflater) context
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            // instantiate the dialog with the custom Theme
            final CustomDialog dialog = new CustomDialog(context, R.style.mystyle);
            View layout = inflater.inflate(R.layout.custom_dialog, null);
            dialog.addContentView(layout, new ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            // set the title text
            TextView tvTitle = (TextView) layout.findViewById(R.id.title);
            tvTitle.setText(title);
            TextView tvMessage = (TextView) layout.findViewById(R.id.message);
            // A null or blank title hides the title view and centers the message with no padding;
            // otherwise the message gets 20 pixels of padding above and below.
            if (title == null || title.trim().length() == 0) {
                tvTitle.setVisibility(View.GONE);
                tvMessage.setPadding(0, 0, 0, 0);
                tvMessage.setGravity(Gravity.CENTER);
            } else {
                tvTitle.setVisibility(View.VISIBLE);
                tvMessage.setPadding(0, 20, 0, 20);
            }
            // set the confirm button
            if (confirm_btnText != null) {

                ((TextView) layout.findViewById(R.id.confirm_btn)).setText(confirm_btnText);


                // With a listener, the click is passed on with BUTTON_POSITIVE, and the dialog
                // stays open unless the listener dismisses it.
                if (confirm_btnClickListener != null) {
                    ((TextView) layout.findViewById(R.id.confirm_btn))
                            .setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    confirm_btnClickListener.onClick(dialog,
                                            DialogInterface.BUTTON_POSITIVE);
                                }
                            });
                } else {
                    ((TextView) layout.findViewById(R.id.confirm_btn))
                            .setOnClickListener(new View.OnClickListener() {
                                // With a label but no listener, the button simply closes the
                                // dialog.
                                public void onClick(View v) {
                                    dialog.dismiss();
                                }
                            });
                }
            } else {
                // Without a confirm label only the cancel button remains, so the divider is hidden
                // and cancel takes the single-button background; if neither label is set, both
                // buttons end up hidden.
                layout.findViewById(R.id.confirm_btn).setVisibility(View.GONE);
                layout.findViewById(R.id.second_line).setVisibility(View.GONE);
                layout.findViewById(R.id.cancel_btn).setBackgroundResource(
                        R.drawable.dialog_single_select);
            }

            // set the cancel button
            if (cancel_btnText != null) {
                ((TextView) layout.findViewById(R.id.cancel_btn)).setText(cancel_btnText);


                // Cancel mirrors confirm: the listener gets BUTTON_NEGATIVE, or, with no listener,
                // the button just dismisses.
                if (cancel_btnClickListener != null) {
                    ((TextView) layout.findViewById(R.id.cancel_btn))
                            .setOnClickListener(new View.OnClickListener() {
                                public void onClick(View v) {
                                    cancel_btnClickListener.onClick(dialog,
                                            DialogInterface.BUTTON_NEGATIVE);
                                }
                            });
                } else {
                    ((TextView) layout.findViewById(R.id.cancel_btn))
                            .setOnClickListener(new View.OnClickListener() {
                                public void onClick(View v) {
                                    dialog.dismiss();
                                }
                            });
                }
            } else {
                layout.findViewById(R.id.cancel_btn).setVisibility(View.GONE);
                layout.findViewById(R.id.second_line).setVisibility(View.GONE);
                layout.findViewById(R.id.confirm_btn).setBackgroundResource(
                        R.drawable.dialog_single_select);
            }

            // A message takes precedence. Only when it is null does a content view replace
            // everything in the message area; with neither set, the layout's own message text
            // stays.
            if (message != null) {
                ((TextView) layout.findViewById(R.id.message)).setText(message);
            } else if (contentView != null) {
                ((RelativeLayout) layout.findViewById(R.id.message_rl))
                        .removeAllViews();
                ((RelativeLayout) layout.findViewById(R.id.message_rl)).addView(contentView,
                        new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                                ViewGroup.LayoutParams.WRAP_CONTENT));
            }
            dialog.setContentView(layout);

            // Touches outside never close the dialog, so it closes only through its buttons or
            // code that dismisses it.
            dialog.setCanceledOnTouchOutside(false);
            return dialog;
        }
    }
}
