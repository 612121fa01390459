/*
 * Checks the static chat-id lookup that TripFlowOrderCache builds from a TripRoute: each order in
 * the consulting, serving and finished lists is found by its chat id through getOrderByChatId or
 * getTripInfo. The cache is static, so it is shared by both tests, and each test caches its own
 * route before asserting. The second test also shows that caching a new route drops the orders of
 * the one before it, that chat id 0 is not stored, and that caching null empties the lookup.
 */
package com.dorletix.android.dorletix.trip.view.mytriphome;

import com.dorletix.android.dorletix.trip.model.TripFlowListItemInfo;
import com.dorletix.android.dorletix.trip.model.TripRoute;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.Arrays;

import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

/** The chat id → trip lookup the IM screens use is filled from the route list of the trip tab. */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class TripFlowOrderCacheTest {

    /**
     * Builds an order with only an id and a chat id; the chat id is the key both lookups take.
     */
    private static TripFlowListItemInfo order(String id, long chatId) {
        TripFlowListItemInfo item = new TripFlowListItemInfo();
        item.id = id;
        item.setChatId(chatId);
        return item;
    }

    /**
     * Puts one order in each of the route's three state lists, so one route covers every state;
     * each list is a mutable ArrayList copy.
     */
    private static TripRoute route(TripFlowListItemInfo consulting, TripFlowListItemInfo serving, TripFlowListItemInfo finished) {
        TripRoute route = new TripRoute();
        route.setConsulting(new ArrayList<>(Arrays.asList(consulting)));
        route.setServing(new ArrayList<>(Arrays.asList(serving)));
        route.setFinished(new ArrayList<>(Arrays.asList(finished)));
        return route;
    }

    @Test
    public void findsOrdersOfEveryStateByChatId() {
        TripFlowListItemInfo a = order("a", 11), b = order("b", 22), c = order("c", 33);
        TripFlowOrderCache.cacheRouteOrders(route(a, b, c));

        assertSame(a, TripFlowOrderCache.getOrderByChatId(11));
        assertSame(b, TripFlowOrderCache.getTripInfo(22));
        assertSame(c, TripFlowOrderCache.getOrderByChatId(33));
        assertNull(TripFlowOrderCache.getOrderByChatId(44));
    }

    @Test
    public void aNewRouteReplacesTheOldOrdersAndNullClears() {
        TripFlowOrderCache.cacheRouteOrders(route(order("a", 11), order("b", 22), order("no chat", 0)));
        TripFlowListItemInfo d = order("d", 44);
        TripFlowOrderCache.cacheRouteOrders(route(d, order("e", 55), order("f", 66)));

        // Chat 11 came only from the first route, so finding nothing shows the second caching
        // replaced the lookup rather than adding to it.
        assertNull(TripFlowOrderCache.getOrderByChatId(11));
        assertSame(d, TripFlowOrderCache.getOrderByChatId(44));
        assertNull("an order without a chat is not cached", TripFlowOrderCache.getOrderByChatId(0));

        // Null is accepted and clears the lookup instead of keeping the last route's orders.
        TripFlowOrderCache.cacheRouteOrders(null);
        assertNull(TripFlowOrderCache.getOrderByChatId(44));
        assertNull(TripFlowOrderCache.getTripInfo(55));
    }
}
