package com.dorletix.android.dorletix.trip.view.tripplay;

import android.content.Context;

import com.alibaba.android.vlayout.DelegateAdapter;
import com.dorletix.googlemap.model.TripLayer;
import com.dorletix.googlemap.model.TripPlayInfo;
import com.dorletix.googlemap.model.TripPoaInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * @desc 随行玩法，地图展示Adapter构造规则
 */
public class TripPlayAdapters {


  /**
   * @desc 根据出行地，来生成adapter
   * @param context          上下文
   * @param areas            出行地
   * @return adapter list
   */
  public static List<DelegateAdapter.Adapter> buildAdapters(Context context, List<TripPlayInfo.PoaArea> areas) {
    List<DelegateAdapter.Adapter> adapters = new ArrayList<>();

    for (TripPlayInfo.PoaArea area : areas) {// 遍历所有出行地
      for (TripLayer layer : area.getLayers()) {// 遍历所有出行区域
        // area title header

        adapters.add(new PoaAreaHeaderAdapter(context, area.getTitle() + "/" + layer.getTitle()));// header
        adapters.add(new PoaGridAdapter(context, layer.getPoas()));// grid
        adapters.add(new PoaFooterAdapter(context));
        // initialize poa aid, lid
        for (TripPoaInfo info : layer.getPoas()) {
          info.setAid(area.getId());
          info.setLid(layer.getId());
        }
      }
    }

    return adapters;
  }
}
