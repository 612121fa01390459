/*
 * Lists the user's discussion groups and opens the tapped group's chat. The fragment registers
 * with IMChatListManager in onCreate and unregisters in onDestroy, so its registration spans view
 * recreation. setupViews builds the adapter over qunBeans and, when IMClient already holds groups,
 * shows those instead. onLoadGroups then replaces the adapter's list with each delivery.
 */
package com.dorletix.android.dorletix.im.ui.fragment;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.dorletix.android.common.utils.CollectionUtil;
import com.dorletix.android.common.utils.Logger2;
import com.dorletix.android.dorletix.R;
import com.dorletix.android.dorletix.im.ui.activity.IMChatActivity;
import com.dorletix.android.dorletix.im.ui.adapter.IMQunAdapter;
import com.dorletix.android.ui.template.base.BaseFragment;
import com.dorletix.im.IMClient;
import com.dorletix.im.listeners.IIMChatListListener;
import com.dorletix.im.listeners.IMChatDeleteManager;
import com.dorletix.im.listeners.listenerManager.IMChatListManager;
import com.dorletix.im.pojo.SJBChat;
import com.dorletix.im.pojo.SJBContacts;
import com.dorletix.im.pojo.SJBGroup;

import java.util.ArrayList;

/**
 * Description IM的讨论组
 */
public class IMQunFragment extends BaseFragment implements IIMChatListListener
{
	private ListView lv_qun;
	private ArrayList<SJBGroup> qunBeans;
	private IMQunAdapter listAdapter;

	/**
	 * Removes the group with the given chat id from qunBeans, found through findIndex; a chat id
	 * that is not present gives -1 and leaves the list unchanged.
	 */
	private IMChatDeleteManager.IMChatDeleteChatListener mDeleteListener = new IMChatDeleteManager.IMChatDeleteChatListener()
	{
		@Override
		public void onDelete(long chatId)
		{
			int index = findIndex(chatId);
			if (index >= 0)
			{
				qunBeans.remove(index);
			}
		}
	};

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		IMChatListManager.getInstance().add(this);
		super.onCreate(savedInstanceState);
	}

	@Override
	public void onDestroy()
	{
		IMChatListManager.getInstance().remove(this);
		super.onDestroy();
	}

	public IMQunFragment()
	{
		super();
	}

	@Override
	protected int getRootViewId()
	{
		return R.layout.fragment_im_qun;
	}

	public static IMQunFragment newInstance()
	{
		return new IMQunFragment();
	}

	@Override
	protected void setupViews(View view)
	{
		Logger2.e("setupViews = %s", "setupViews");
		// The field outlives the fragment's view, so the list is created only on the first
		// setupViews.
		if (qunBeans == null)
			qunBeans = new ArrayList<>();
		listAdapter = new IMQunAdapter(getSJBActvity(), true);
		listAdapter.setList(qunBeans);
		lv_qun = v(view, R.id.lv_qun);
		lv_qun.setAdapter(listAdapter);
		// Groups already held by IMClient take the place of qunBeans in the adapter, so the list
		// is filled before any onLoadGroups call arrives.
		if (CollectionUtil.isListMoreOne(IMClient.getInstance().getAllGroup()))
		{
			listAdapter.setList(IMClient.getInstance().getAllGroup());
		}
		lv_qun.setOnItemClickListener(new AdapterView.OnItemClickListener()
		{
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id)
			{
				SJBGroup group = listAdapter.getItem(position);
				IMChatActivity.lanuch(getSJBActvity(), group.getChatId());
			}
		});
	}

	@Override
	public void onLoadSessions(ArrayList<SJBChat> chats)
	{

	}

	/**
	 * Returns the index of the first group in qunBeans whose chat id matches, or -1 when none does
	 * or the collection check fails; for example chat id 7 held at position 2 returns 2.
	 */
	private int findIndex(long chatId)
	{
		if (CollectionUtil.isListMoreOne(qunBeans))
		{
			for (int i = 0; i < qunBeans.size(); i++)
			{
				SJBGroup group = qunBeans.get(i);

				if (group.getChatId() == chatId)
				{
					return i;
				}
			}
		}
		return -1;
	}

	@Override
	public void onLoadContacts(ArrayList<SJBContacts> contacts)
	{
		Logger2.e("group_contactList=%s", contacts);
	}

	@Override
	public void onLoadGroups(ArrayList<SJBGroup> groups)
	{
		Logger2.e("_list %s", groups);
		listAdapter.setList(groups);
		listAdapter.notifyDataSetChanged();
	}

}
