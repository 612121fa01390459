/*
 * Stand-in for the emotion-keyboard library's input bar fragment (com.zejian.emotionkeyboard, not
 * served by any registry), with the members IMChatActivity calls under their obfuscated names:
 * a text field (f_3), a quick-reply button (g_3), an image button and a send button. Sending hands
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

    /** The host: a(text) sends, r() opens quick replies, s() picks a picture. */
    public interface a_2 {
        void a(String text);

        void r();

        void s();

        boolean f();
    }

    public EditText f_3;
    public View g_3;
    private View imageButton;
    private View sendButton;
    private View contentView;
    private a_2 listener;
    private String pendingText;

    public static Fragment a(Class<? extends Fragment> fragmentClass, Bundle args) {
        try {
            Fragment fragment = fragmentClass.newInstance();
            fragment.setArguments(args);
            return fragment;
        } catch (Exception e) {
            throw new IllegalArgumentException(fragmentClass.getName(), e);
        }
    }

    /** The content above the bar (kept for the keyboard layout). */
    public void a(View contentView) {
        this.contentView = contentView;
    }

    public void a(a_2 listener) {
        this.listener = listener;
    }

    /** Puts text into the field (a draft or a picked quick reply). */
    public void a(String text) {
        if (f_3 == null) {
            pendingText = text;
        } else {
            f_3.setText(text);
            f_3.setSelection(f_3.getText().length());
        }
    }

    /** The text in the field. */
    public String c() {
        return f_3 == null ? (pendingText == null ? "" : pendingText) : f_3.getText().toString();
    }

    /** Back press: true when the bar used it; this bar has no panel to close. */
    public boolean b() {
        return false;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        LinearLayout bar = new LinearLayout(getActivity());
        bar.setOrientation(LinearLayout.HORIZONTAL);
        Button quick = new Button(getActivity());
        quick.setText("快捷回复");
        g_3 = quick;
        Button image = new Button(getActivity());
        image.setText("图片");
        imageButton = image;
        f_3 = new EditText(getActivity());
        Button send = new Button(getActivity());
        send.setText("发送");
        sendButton = send;
        bar.addView(g_3, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        bar.addView(imageButton, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        bar.addView(f_3, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        bar.addView(sendButton, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        Bundle args = getArguments();
        if (args != null) {
            if (args.getBoolean("hide bar's editText and btn", false)) {
                f_3.setVisibility(View.GONE);
                sendButton.setVisibility(View.GONE);
            }
            if (args.getBoolean("hide bar's image btn", false)) {
                imageButton.setVisibility(View.GONE);
            }
        }
        if (pendingText != null) {
            a(pendingText);
            pendingText = null;
        }
        g_3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) listener.r();
            }
        });
        imageButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) listener.s();
            }
        });
        sendButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.a(f_3.getText().toString());
                }
                f_3.setText("");
            }
        });
        return bar;
    }
}
