package com.dorletix.android.dorletix.trip.view.mytriphome;

import com.dorletix.android.dorletix.trip.model.TripFlowListItemInfo;
import com.dorletix.android.dorletix.trip.model.TripRoute;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Keeps the orders of the last loaded route by their chat id, so the IM screens can tell which
 * trip a chat belongs to. Each route replaces the previous one; a null route clears the cache.
 */
public class TripFlowOrderCache {

    private static final Map<Long, TripFlowListItemInfo> ORDERS = new HashMap<>();

    public static synchronized void cacheRouteOrders(TripRoute route) {
        ORDERS.clear();
        if (route == null) {
            return;
        }
        // Later groups win on a shared chat id: consulting, then serving, then finished.
        put(route.getConsulting());
        put(route.getServing());
        put(route.getFinished());
    }

    private static void put(List<TripFlowListItemInfo> items) {
        if (items == null) {
            return;
        }
        for (TripFlowListItemInfo item : items) {
            if (item != null && item.getChatId() > 0) {
                ORDERS.put(item.getChatId(), item);
            }
        }
    }

    public static synchronized TripFlowListItemInfo getOrderByChatId(long chatId) {
        return ORDERS.get(chatId);
    }

    public static TripFlowListItemInfo getTripInfo(long chatId) {
        return getOrderByChatId(chatId);
    }
}
