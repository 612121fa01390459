package com.dorletix.android.dorletix.im.ui.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.dorletix.android.common.utils.Logger2;
import com.dorletix.android.corerest.pojo.UserInfo;
import com.dorletix.android.dorletix.R;
import com.dorletix.android.dorletix.im.ui.activity.IMSearchActivity;
import com.dorletix.android.dorletix.im.ui.adapter.IMFragmentPagerAdapter;
import com.dorletix.android.dorletix.im.util.BadgeUtils;
import com.dorletix.android.dorletixBase.widget.ForbidenScrollViewPager;
import com.dorletix.android.ui.template.base.BaseFragment;
import com.dorletix.im.listeners.IMNotifyTotalNumListener;
import com.dorletix.im.listeners.IMSocketManager;
import com.dorletix.im.listeners.listenerManager.IMSocketListener;
import com.dorletix.im.listeners.listenerManager.IMTotalUnreadManager;
import com.dorletix.im.manager.ImSessionManager;

/**
 * Description IM的主页面，包括：1、聊天列表；2、联系人列表；3、讨论组列表；
 */

public class IMFragment extends BaseFragment implements RadioGroup.OnCheckedChangeListener, IMSocketListener
{
	/**
	 * Message id for the periodic connection-state refresh of the title.
	 */
	private static final int CONNECTTING = 1;
	private static final int HANDLER_UI = 2;

	ForbidenScrollViewPager fvp_imcontent;
	View bottom_1, bottom_2, bottom_3;
	RadioGroup rg_im;
	RadioButton rbChat;
	RadioButton rbContacts;
	RadioButton rbGroups;
	TextView tvTitle, tv_allunreadnum;
	ImageView iv_search;
	IMFragmentPagerAdapter imFragmentPagerAdapter;

	public static IMFragment getInstance()
	{
		return new IMFragment();
	}

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		// Socket callbacks are registered here and removed in onDestroy, so they span the
		// fragment's whole lifetime.
		IMSocketManager.getInstance().add(this);
	}

	@Override
	protected int getRootViewId()
	{
		return R.layout.fragment_im;
	}

	@Override
	protected void setupViews(View view)
	{
		fvp_imcontent = v(view, R.id.fvp_imcontent);
		bottom_1 = v(view, R.id.view_bottom_1);
		bottom_2 = v(view, R.id.view_bottom_2);
		bottom_3 = v(view, R.id.view_bottom_3);
		iv_search = v(view, R.id.iv_search);

		rbChat = v(view, R.id.rb_chat);
		rbContacts = v(view, R.id.rb_contact);
		rbGroups = v(view, R.id.rb_qun);
		tvTitle = v(view, R.id.tvTitle);
		tv_allunreadnum = v(view, R.id.tv_allunreadnum);

		iv_search.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				IMSearchActivity.start(getSJBActvity());
			}
		});

		// All three tab pages stay in memory, so switching tabs does not recreate them.
		fvp_imcontent.setOffscreenPageLimit(3);
		fvp_imcontent.setHorizontalScrollBarEnabled(false);
		// Swiping is disabled; pages change only through the radio group in onCheckedChanged.
		fvp_imcontent.setForbidenScroll(true);
		imFragmentPagerAdapter = new IMFragmentPagerAdapter(getChildFragmentManager());
		fvp_imcontent.setAdapter(imFragmentPagerAdapter);
		rg_im = v(view, R.id.rg_im);
		rg_im.setOnCheckedChangeListener(this);
		// Starts on the chat tab; checking it triggers onCheckedChanged, which moves the pager and
		// shows the first underline.
		setSelect(0);

		showTitle();
		// Search is shown only when hasCompetence accepts the sign flags; otherwise the icon stays
		// INVISIBLE and keeps its space.
		int userType = UserInfo.getUserInfo().sign;
		Logger2.e("gackor--userType=%d", userType);
		if (hasCompetence(userType))
		{
			iv_search.setVisibility(View.VISIBLE);
			view.findViewById(R.id.tv_search_word).setVisibility(View.VISIBLE);
		} else
		{
			iv_search.setVisibility(View.INVISIBLE);
			view.findViewById(R.id.tv_search_word).setVisibility(View.INVISIBLE);
		}

		IMTotalUnreadManager.getInstance().add(new IMNotifyTotalNumListener()
		{
			@Override
			public void flushTotalNum(int num)
			{
				BadgeUtils.setBadgeCount(tv_allunreadnum, num);
			}
		});
		// First title refresh after 10 s; the handler then re-posts itself every 10 s.
		handler.sendEmptyMessageDelayed(CONNECTTING, 10 *  1000);
	}

	/**
	 * Search is shown only for user types carrying one of these flag bits.
	 *
	 * @param userType
	 * @return
	 */
	private boolean hasCompetence(int userType)
	{
		// True when any of bits 4, 11 or 14 is set. For example, 0x0010 and 0x0800 pass, and
		// 0x0001 fails.
		return ((userType & (0x0001 << 11)) > 0 || (userType & (0x0001 << 4)) > 0 || (userType & (0x0001 << 14)) > 0);
	}

	private Handler handler = new Handler()
	{
		@Override
		public void handleMessage(Message msg)
		{
			if (msg.what == CONNECTTING)
			{
				showTitle();
				// Pending refreshes are removed before re-posting, so only one refresh is ever
				// queued.
				handler.removeMessages(CONNECTTING);
				handler.sendEmptyMessageDelayed(CONNECTTING, 10 *  1000);
			}
			super.handleMessage(msg);
		}
	};

	private void showTitle()
	{
		boolean isLogin = ImSessionManager.getInstance().isConnected2();
		if (isLogin)
		{
			tvTitle.setText(R.string.im_connect_connected);
		} else
		{
			tvTitle.setText(R.string.im_connect_disconnect);
		}
	}

	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId)
	{
		// All underlines are hidden first, so exactly one is visible after the switch.
		setBottomHind();
		switch (checkedId)
		{
			// Radio ids map to pager pages 0, 1 and 2 in tab order.
			case R.id.rb_chat:
				fvp_imcontent.setCurrentItem(0);
				bottom_1.setVisibility(View.VISIBLE);
				break;
			case R.id.rb_contact:
				fvp_imcontent.setCurrentItem(1);
				bottom_2.setVisibility(View.VISIBLE);
				break;
			case R.id.rb_qun:
				fvp_imcontent.setCurrentItem(2);
				bottom_3.setVisibility(View.VISIBLE);
				break;
			default:
				break;
		}
	}

	private void setBottomHind()
	{
		bottom_1.setVisibility(View.INVISIBLE);
		bottom_2.setVisibility(View.INVISIBLE);
		bottom_3.setVisibility(View.INVISIBLE);
	}

	public void setSelect(int index)
	{
		// All buttons are unchecked before one is checked; an index outside 0 to 2 leaves none
		// checked.
		rbChat.setChecked(false);
		rbContacts.setChecked(false);
		rbGroups.setChecked(false);
		if (index == 0)
		{
			rbChat.setChecked(true);
		} else if (index == 1)
		{
			rbContacts.setChecked(true);
		} else if (index == 2)
		{
			rbGroups.setChecked(true);
		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		super.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	public void onDestroy()
	{
		super.onDestroy();
		IMSocketManager.getInstance().remove(this);
	}

	@Override
	public void onSockectCreate()
	{
		Logger2.e("onSockectCreate  %s", "onSockectCreate");
		// Posted to the view so the text changes on the UI thread; the connected label appears
		// after a 1000 ms delay.
		tvTitle.postDelayed(new Runnable()
		{
			@Override
			public void run()
			{
				tvTitle.setText(R.string.im_connect_connected);
			}
		}, 1000);
	}

	@Override
	public void onSockectClose()
	{
		Logger2.e("showTitle();  %s", "onSockectClose");
		// Posted so the title changes on the UI thread, whatever thread the socket callback runs
		// on.
		tvTitle.post(new Runnable()
		{
			@Override
			public void run()
			{
				tvTitle.setText(R.string.im_connect_disconnect);
			}
		});
	}

	@Override
	public void onSocketConnecting()
	{
		Logger2.e("onSocketConnecting  %s", "onSocketConnecting");
		tvTitle.post(new Runnable()
		{
			@Override
			public void run()
			{
				tvTitle.setText(R.string.im_connect_connecting);
			}
		});
	}

}
