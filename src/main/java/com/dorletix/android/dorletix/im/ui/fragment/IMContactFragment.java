/*
 * Lists the user's contacts and opens a chat for the tapped one. setupViews registers the fragment
 * with IMChatListManager for contact reloads and seeds the adapter from the contacts cached in the
 * database. It also registers an online state listener that swaps in a user's updated record.
 * onDestroyView unregisters both, so the callbacks are tied to the life of the view rather than
 * the fragment.
 */
package com.dorletix.android.dorletix.im.ui.fragment;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.dorletix.android.common.utils.CollectionUtil;
import com.dorletix.android.dorletix.R;
import com.dorletix.android.dorletix.im.ui.activity.IMChatActivity;
import com.dorletix.android.dorletix.im.ui.adapter.IMContactAdapter;
import com.dorletix.android.ui.template.base.BaseFragment;
import com.dorletix.im.db.Dao.DBIMUserDao;
import com.dorletix.im.listeners.IIMChatListListener;
import com.dorletix.im.listeners.IMOnLineStateListener;
import com.dorletix.im.listeners.listenerManager.IMChatListManager;
import com.dorletix.im.listeners.listenerManager.OnlineStatusManager;
import com.dorletix.im.pojo.IMUser;
import com.dorletix.im.pojo.SJBChat;
import com.dorletix.im.pojo.SJBContacts;
import com.dorletix.im.pojo.SJBGroup;

import java.util.ArrayList;

/**
 * Description IM的联系人
 */
public class IMContactFragment extends BaseFragment implements IIMChatListListener, AdapterView.OnItemClickListener
{

	private ListView lv_contact;
	private IMContactAdapter listAdapter;
	private IMOnLineStateListener onLineStateListener;

	public IMContactFragment()
	{
		super();
	}

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
	}

	@Override
	protected void setupViews(View view)
	{

		IMChatListManager.getInstance().add(this);

		listAdapter = new IMContactAdapter(getSJBActvity(), true);
		lv_contact = v(view, R.id.lv_contact);

		// Cached contacts are shown at once so the list is filled before the chat list manager
		// delivers contacts through onLoadContacts; when the cache check fails an empty list is
		// set so the adapter always holds a list.
		ArrayList<SJBContacts> cachedContacts = DBIMUserDao.getInstance().getAllContactses();
		if (CollectionUtil.isListMoreOne(cachedContacts))
			listAdapter.setList(cachedContacts);
		else
			listAdapter.setList(new ArrayList<SJBContacts>());
		lv_contact.setAdapter(listAdapter);
		lv_contact.setOnItemClickListener(this);

		onLineStateListener = new IMOnLineStateListener()
		{

			@Override
			public void notify(IMUser imUser)
			{
				// Updates the first contact whose user id matches, redraws the list and stops; an
				// update for a user not in the list changes nothing.
				ArrayList<SJBContacts> data = listAdapter.getList();
				for (int i = 0; i < data.size(); i++)
				{
					if (imUser.getUid() == data.get(i).getIMUser().getUid())
					{
						data.get(i).setIMUser(imUser);
						listAdapter.notifyDataSetChanged();
						break;
					}
				}
			}
		};
		OnlineStatusManager.getInstance().add(onLineStateListener);
	}

	@Override
	public void onDestroyView()
	{
		// Undoes both registrations made in setupViews, so callbacks stop reaching this adapter
		// once its view is gone.
		IMChatListManager.getInstance().remove(this);
		OnlineStatusManager.getInstance().remove(onLineStateListener);
		super.onDestroyView();
	}

	@Override
	protected int getRootViewId()
	{
		return R.layout.fragment_im_contact;
	}

	public static IMContactFragment newInstance()
	{
		return new IMContactFragment();
	}

	@Override
	public void onLoadSessions(ArrayList<SJBChat> chats)
	{
	}

	@Override
	public void onLoadContacts(ArrayList<SJBContacts> contacts)
	{
		// Each delivery replaces the whole list rather than merging, so later online state updates
		// search only the newly delivered contacts.
		listAdapter.clearItems();
		listAdapter.setList(contacts);
		listAdapter.notifyDataSetChanged();
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id)
	{
		SJBContacts contacts = listAdapter.getItem(position);
		IMChatActivity.lanuch(getSJBActvity(), contacts.getChatId());
	}

	@Override public void onLoadGroups(ArrayList<SJBGroup> groups)
	{

	}

}
