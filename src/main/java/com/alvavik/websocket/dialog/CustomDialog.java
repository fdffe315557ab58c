/*
 * Builds a themed dialog from an inflated layout with an optional title, a text message or a
 * caller-supplied view, and up to two buttons. The nested Builder only records values through
 * chained setters, and create reads them all at once, so every setter must come before it. In
 * create, a blank title hides the title row and centres the message. A missing button text hides
 * that button and the divider and restyles the other button as the only one. A missing listener
 * makes its button just dismiss. The finished dialog cannot be closed by touching outside it.
 */
package com.alvavik.websocket.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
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
     * Fields stay null until set; create treats a null button text as hiding that button and a
     * null message as a cue to use contentView if one was given.
     */
    public static class Builder {
        private Context context;
        private String title;
        private String message;
        private String confirm_btnText;
        private String cancel_btnText;
        private View contentView;
        private DialogInterface.OnClickListener confirm_btnClickListener;
        private DialogInterface.OnClickListener cancel_btnClickListener;

        public Builder(Context context) {
            this.context = context;
        }

        /**
         * Set the Dialog message from String
         */
        public Builder setMessage(String message) {
            this.message = message;
            return this;
        }

        public Builder setMessage(int message) {
            // Resource ids are resolved to text at once through the builder's context, and the
            // result is cast to String.
            this.message = (String) context.getText(message);
            return this;
        }

        public Builder setTitle(int id) {
            this.title = (String) context.getText(id);
            return this;
        }

        public Builder setTitle(String title) {
            this.title = title;
            return this;
        }

        /**
         * The view is used only when no message was set; a message always wins in create.
         */
        public Builder setContentView(View view) {
            this.contentView = view;
            return this;
        }

        /**
         * The listener receives the dialog and BUTTON_POSITIVE, and the dialog is not dismissed
         * for it, so the listener must close it if needed; passing null makes the button dismiss
         * instead.
         */
        public Builder setPositiveButton(int textid, DialogInterface.OnClickListener listener) {
            this.confirm_btnText = (String) this.context.getText(textid);
            this.confirm_btnClickListener = listener;
            return this;
        }

        public Builder setPositiveButton(String text,
                                         DialogInterface.OnClickListener listener) {
            this.confirm_btnText = text;
            this.confirm_btnClickListener = listener;
            return this;
        }

        public Builder setNegativeButton(int textid, DialogInterface.OnClickListener listener) {
            this.cancel_btnText = (String) this.context.getText(textid);
            this.cancel_btnClickListener = listener;
            return this;
        }

        public Builder setNegativeButton(String text,
                                         DialogInterface.OnClickListener listener) {
            this.cancel_btnText = text;
            this.cancel_btnClickListener = listener;
            return this;
        }

        public CustomDialog create() {
            LayoutInflater inflater = (LayoutInflater) context
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            // instantiate the dialog with the custom Theme
            final CustomDialog dialog = new CustomDialog(context, R.style.mystyle);
            // The ScrollView only serves as a parent for resolving layout attributes; the layout
            // is then added with full width and wrapped height.
            View layout = inflater.inflate(R.layout.custom_dialog, new ScrollView(context), false);
            dialog.addContentView(layout, new ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            // set the dialog title
            TextView text_title = ((TextView) layout.findViewById(R.id.title));
            text_title.setText(this.title);
            // lay out the message depending on whether a title is shown
            TextView message = ((TextView) layout.findViewById(R.id.message));
            // A whitespace-only title counts as blank: "  " hides the title, removes the message
            // padding and centres the text. Otherwise the message gets 20 pixels above and below.
            if (this.title == null || this.title.trim().length() == 0) {
                text_title.setVisibility(View.GONE);
                message.setPadding(0, 0, 0, 0);
                message.setGravity(Gravity.CENTER);
            } else {
                text_title.setVisibility(View.VISIBLE);
                message.setPadding(0, 20, 0, 20);
            }
            // set the confirm button
            if (this.confirm_btnText != null) {
                // if the positive button is set , the visibility is visiable
                ((TextView) layout.findViewById(R.id.confirm_btn))
                        .setText(this.confirm_btnText);
                // With a listener, clicks are forwarded to it as BUTTON_POSITIVE and the dialog
                // stays open; without one, a click just dismisses.
                if (this.confirm_btnClickListener != null) {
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
                                @Override
                                public void onClick(View v) {
                                    dialog.dismiss();
                                }
                            });
                }
            } else {
                ((TextView) layout.findViewById(R.id.confirm_btn))
                        .setVisibility(View.GONE);
                ((View) layout.findViewById(R.id.second_line))
                        .setVisibility(View.GONE);
                ((TextView) layout.findViewById(R.id.cancel_btn))
                        .setBackgroundResource(R.drawable.dialog_single_select);
            }
            // set the cancel button
            if (this.cancel_btnText != null) {
                // if the negative button is set , the button is visiable
                ((TextView) layout.findViewById(R.id.cancel_btn))
                        .setText(this.cancel_btnText);
                // This mirrors the confirm setup with BUTTON_NEGATIVE. When one button has no
                // text, the other takes the single-button background and the divider is hidden;
                // with neither text, both buttons disappear.
                if (this.cancel_btnClickListener != null) {
                    ((TextView) layout.findViewById(R.id.cancel_btn))
                            .setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    cancel_btnClickListener.onClick(dialog,
                                            DialogInterface.BUTTON_NEGATIVE);
                                }
                            });
                } else {
                    ((TextView) layout.findViewById(R.id.cancel_btn))
                            .setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    dialog.dismiss();
                                }
                            });
                }
            } else {
                ((TextView) layout.findViewById(R.id.cancel_btn))
                        .setVisibility(View.GONE);
                ((View) layout.findViewById(R.id.second_line))
                        .setVisibility(View.GONE);
                ((TextView) layout.findViewById(R.id.confirm_btn))
                        .setBackgroundResource(R.drawable.dialog_single_select);
            }
            // set the content message
            if (this.message != null) {
                ((TextView) layout.findViewById(R.id.message))
                        .setText(this.message);
            } else if (this.contentView != null) {
                // if no message ,set the contentView
                ((RelativeLayout) layout.findViewById(R.id.message_rl))
                        .removeAllViews();
                ((RelativeLayout) layout.findViewById(R.id.message_rl)).addView(
                        contentView, new ViewGroup.LayoutParams(
                                ViewGroup.LayoutParams.WRAP_CONTENT,
                                ViewGroup.LayoutParams.WRAP_CONTENT));

            }
            // Setting the same layout again as the content view replaces the earlier
            // addContentView placement.
            dialog.setContentView(layout);
            // Touches outside never close it, while setCancelable is left as it is.
            dialog.setCanceledOnTouchOutside(false);
            return dialog;
        }
    }
}
