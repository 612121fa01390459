/*
 * Stand-in for the emotion-keyboard library's input bar fragment (com.zejian.emotionkeyboard, not
 * served by any registry), with the members IMChatActivity calls: a text field (editText), a
 * quick-reply button (quickReplyButton), an image button and a send button. Sending hands
 * the typed text to the listener and clears the field; there is no emoji panel.
 * Arguments: "hide bar's editText and btn" hides the field and send button, "hide bar's image btn"
 * hides the image button ("bind_to_edittext" is accepted; the field is always the input).
 */
package com.zejian.emotionkeyboard.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

public class EmotionMainFragment extends Fragment {

    /** The host: sends the text, opens quick replies, picks a picture. */
    public interface InputBarListener {
        void onSendText(String text);

        void onQuickReply();

        void onPickImage();

        boolean f();
    }

    public EditText editText;
    public View quickReplyButton;
    private View imageButton;
    private View sendButton;
    private View contentView;
    private InputBarListener listener;
    private String pendingText;

    public static Fragment newInstance(Class<? extends Fragment> fragmentClass, Bundle args) {
        try {
            Fragment fragment = fragmentClass.newInstance();
            fragment.setArguments(args);
            return fragment;
        } catch (Exception e) {
            throw new IllegalArgumentException(fragmentClass.getName(), e);
        }
    }

    /** The content above the bar (kept for the keyboard layout). */
    public void bindToContentView(View contentView) {
        this.contentView = contentView;
    }

    public void setListener(InputBarListener listener) {
        this.listener = listener;
    }

    /** Puts text into the field (a draft or a picked quick reply). */
    public void setInputText(String text) {
        if (editText == null) {
            pendingText = text;
        } else {
            editText.setText(text);
            editText.setSelection(editText.getText().length());
        }
    }

    /** The text in the field. */
    public String getInputText() {
        return editText == null ? (pendingText == null ? "" : pendingText) : editText.getText().toString();
    }

    /** Back press: true when the bar used it; this bar has no panel to close. */
    public boolean isInterceptBackPress() {
        return false;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        LinearLayout bar = new LinearLayout(getActivity());
        bar.setOrientation(LinearLayout.HORIZONTAL);
        Button quick = new Button(getActivity());
        quick.setText("快捷回复");
        quickReplyButton = quick;
        Button image = new Button(getActivity());
        image.setText("图片");
        imageButton = image;
        editText = new EditText(getActivity());
        Button send = new Button(getActivity());
        send.setText("发送");
        sendButton = send;
        bar.addView(quickReplyButton, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        bar.addView(imageButton, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        bar.addView(editText, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        bar.addView(sendButton, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        Bundle args = getArguments();
        if (args != null) {
            if (args.getBoolean("hide bar's editText and btn", false)) {
                editText.setVisibility(View.GONE);
                sendButton.setVisibility(View.GONE);
            }
            if (args.getBoolean("hide bar's image btn", false)) {
                imageButton.setVisibility(View.GONE);
            }
        }
        if (pendingText != null) {
            setInputText(pendingText);
            pendingText = null;
        }
        quickReplyButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) listener.onQuickReply();
            }
        });
        imageButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) listener.onPickImage();
            }
        });
        sendButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onSendText(editText.getText().toString());
                }
                editText.setText("");
            }
        });
        return bar;
    }
}
