/*
 * Adds a grid of trip function entries as a list header and handles taps on those entries. bind
 * asks TripAccessFactory for the item's access list and hands it to FuncGridAdapter. A tap asks
 * the factory again for the current item and indexes that list by grid position, so both calls
 * must return the entries in the same order. An enabled entry runs its own click action. A
 * disabled offline entry opens OfflineTripDialog with the flag given to the constructor, and other
 * disabled entries ignore the tap.
 */
package com.dorletix.android.dorletix.trip.view.mytriphome.classify.reservedetail;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.dorletix.android.libshijiebang.widgets.ScrollGridView;
import com.dorletix.android.dorletix.R;
import com.dorletix.android.dorletix.trip.model.TripFlowListItemInfo;
import com.dorletix.android.dorletix.trip.view.mytriphome.classify.hasreserve.access.AbsBaseTripFuncAccess;
import com.dorletix.android.dorletix.trip.view.mytriphome.classify.hasreserve.access.TripAccessFactory;
import com.dorletix.android.dorletix.trip.view.mytriphome.classify.hasreserve.access.TripOfflineAccess;
import com.dorletix.android.dorletix.trip.view.mytriphome.classify.reservedetail.adapter.FuncGridAdapter;
import com.dorletix.android.dorletix.widget.dialog.OfflineTripDialog;

import java.util.List;

public class ReserveServerHeader {
    private FuncGridAdapter serverAdapter;
    private ScrollGridView serverGrid;
    private Context context;
    private TripFlowListItemInfo flowInfo;
    /**
     * Passed unchanged to OfflineTripDialog each time a disabled offline entry is tapped.
     */
    private boolean offlineFlag = false;
    public ReserveServerHeader(Context context, PullToRefreshListView ptlv,boolean isShowOffline){
        this.context = context;
        this.offlineFlag = isShowOffline;
        initView(ptlv);
    }
    private void initView(PullToRefreshListView ptlv){
        View headerView = LayoutInflater.from(context).inflate(R.layout.item_trip_has_reserver_server,null);
        // Both lookups use the same id. The adapter and click listener are set on theGv, while
        // setHidden works through serverGrid.
        GridView theGv = (GridView) headerView.findViewById(R.id.sgvServer);
        serverGrid = (ScrollGridView) headerView.findViewById(R.id.sgvServer);
        ListView theLv = ptlv.getRefreshableView();
        theLv.addHeaderView(headerView);
        serverAdapter = new FuncGridAdapter(context);
        theGv.setAdapter(serverAdapter);
        theGv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The list is rebuilt at tap time from flowInfo rather than read back from the
                // adapter.
                List<AbsBaseTripFuncAccess> accessList = TripAccessFactory.getAccessList(flowInfo);
                final AbsBaseTripFuncAccess acc =  accessList.get(position);
                if(acc.isEnable()){
                    acc.excuteClickAction(context);
                }else{
                    if(acc instanceof TripOfflineAccess){
                        new OfflineTripDialog(context,offlineFlag);
                    }
                }
            }
        });
    }
    public void bind(TripFlowListItemInfo flowInfo){
        this.flowInfo = flowInfo;
        List<AbsBaseTripFuncAccess> funcs = TripAccessFactory.getAccessList(flowInfo);
        serverAdapter.setFuncs(funcs);
    }
    /**
     * Only the grid's visibility changes; the header row stays in the list.
     */
    public void setHidden(boolean isHiden){
        if (isHiden){
            serverGrid.setVisibility(View.GONE);
        }else{
            serverGrid.setVisibility(View.VISIBLE);
        }
    }

}
