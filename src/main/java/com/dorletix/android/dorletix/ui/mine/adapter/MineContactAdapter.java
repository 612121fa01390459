/*
 * Shows traveller contacts in a list view, one row per contact with its display name, passport
 * number and completion percentage. A tap opens MineContactActivity for that contact. Items come
 * from BaseListAdapter through getItem.
 */
package com.dorletix.android.dorletix.ui.mine.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dorletix.android.common.adapter.BaseListAdapter;
import com.dorletix.android.dorletix.R;
import com.dorletix.android.dorletix.ui.mine.secondarypage.MineContactActivity;
import com.dorletix.android.libshijiebang.pojo.MineContact;

/**
 * The traveller contacts: name (Chinese, else the passport's English one), passport number and
 * how complete the entry is. Tapping a contact opens it for editing.
 */
public class MineContactAdapter extends BaseListAdapter<MineContact> {

    public MineContactAdapter(Context context) {
        super(context);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Reuses the recycled row when there is one. No holder is cached, so the view lookups by
        // id run on every call.
        View view = convertView != null ? convertView
                : LayoutInflater.from(parent.getContext()).inflate(R.layout.app_item_mine_contact, parent, false);
        final MineContact contact = getItem(position);
        ((TextView) view.findViewById(R.id.app_contact_name)).setText(displayName(contact));
        ((TextView) view.findViewById(R.id.app_contact_passport)).setText(contact.getPassport());
        ((TextView) view.findViewById(R.id.app_contact_progress)).setText(contact.getContactProgress() + "%");
        // The listener is set again on each call, so a recycled row always opens the contact it
        // now shows.
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MineContactActivity.start(v.getContext(), contact);
            }
        });
        return view;
    }

    /**
     * Chinese surname then given name, with no separator and nulls treated as empty. If both are
     * empty, it falls back to the English "last first". trim removes the space when one English
     * part is missing, so surname "Li" alone gives "Li", and no names at all give "".
     */
    static String displayName(MineContact contact) {
        String cn = (contact.getLastname_cn() == null ? "" : contact.getLastname_cn())
                + (contact.getFirstname_cn() == null ? "" : contact.getFirstname_cn());
        if (!TextUtils.isEmpty(cn)) {
            return cn;
        }
        String en = (contact.getLastname_en() == null ? "" : contact.getLastname_en()) + " "
                + (contact.getFirstname_en() == null ? "" : contact.getFirstname_en());
        return en.trim();
    }
}
