/*
 * Part of the STAND-IN API server (see ApiStubServer): the endpoints of a trip's group chat. A
 * trip's group chat is the chat whose id a route of data/trips.json carries ("chatId"); its staff
 * (the advisor and the doyen of data/chats.json, accounts of the IM stand-in) and the users whose
 * routes list it are its members. Answers come from those files and from what the app posts
 * (a chat's new name and members are kept in memory until the process ends). route(...) returns
 * null when the path is not one of these.
 *
 * /route/chatid/            tid         -> {chatId, type: 1} of the route whose id or tripId is tid
 * /im/chat/info/            chatId      -> {groupId, title, iconUrl, memberIds, items}: the title
 *                                          is the route's short title, the members the staff,
 *                                          until the app posts others
 * /im/chat/update/          chatId, name, members ("11,22,") -> kept for /im/chat/info/
 * /py/is/im/business/info/  chatId      -> the chat's business entries {trip_id, order_url, ...,
 *                                          fellows, info}: the trip id of its route
 * /py/is/sales/schedulelist/ sale, doyen -> {currentDate, curTimeStamp, saleSchedule, doyenSchedule}:
 *                                          the advisor's duty (1) or rest (0) for each of the
 *                                          next "schedule_days" days from its week, the doyen's
 *                                          working hours (Asia/Shanghai)
 * /trip/product/            pid         -> the product card {title, price, cover, h5Url} of a
 *                                          product of data/chats.json; without pid the path is
 *                                          left to TripRoutes
 */
package com.dorletix.stubserver;

import java.io.File;
import java.io.IOException;
import java.time.LocalDate;
import java.time.ZoneId;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

final class ChatRoutes {

    private static final ZoneId ZONE = ZoneId.of("Asia/Shanghai");

    private final Map<String, Object> trips;
    private final Map<String, Object> data;
    private final Map<String, String> names = new LinkedHashMap<>();
    private final Map<String, List<Object>> members = new LinkedHashMap<>();

    @SuppressWarnings("unchecked")
    ChatRoutes(File dataDir) throws IOException {
        trips = (Map<String, Object>) Json.read(dataDir, "trips.json");
        data = (Map<String, Object>) Json.read(dataDir, "chats.json");
    }

    /** The answer for a group-chat path, or null when the path is not one. */
    synchronized ApiStubServer.Reply route(String method, String path, Map<String, String> p) {
        switch (path) {
            case "/route/chatid/":
                return chatId(p.get("tid"));
            case "/im/chat/info/":
                return info(p.get("chatId"));
            case "/im/chat/update/":
                return update(p.get("chatId"), p.get("name"), p.get("members"));
            case "/py/is/im/business/info/":
                return business(p.get("chatId"));
            case "/py/is/sales/schedulelist/":
                return ApiStubServer.ok(schedule(p.get("sale"), p.get("doyen")));
            case "/trip/product/":
                return p.containsKey("pid") ? product(p.get("pid")) : null;
            default:
                return null;
        }
    }

    /** The route of data/trips.json (any state) whose key field equals value, or null. */
    @SuppressWarnings("unchecked")
    private Map<String, Object> routeWith(String key, String value) {
        for (Object state : ((Map<String, Object>) trips.get("routes")).values()) {
            for (Object o : (List<Object>) state) {
                Map<String, Object> route = (Map<String, Object>) o;
                if (value != null && !value.isEmpty() && value.equals(String.valueOf(route.get(key)))) {
                    return route;
                }
            }
        }
        return null;
    }

    private ApiStubServer.Reply chatId(String tid) {
        Map<String, Object> route = routeWith("id", tid);
        if (route == null && !"0".equals(tid)) {
            route = routeWith("tripId", tid);
        }
        if (route == null || !(route.get("chatId") instanceof Long)) {
            return ApiStubServer.fail(404, "该行程没有会话");
        }
        Map<String, Object> out = new LinkedHashMap<>();
        out.put("chatId", route.get("chatId"));
        out.put("type", 1);
        return ApiStubServer.ok(out);
    }

    private ApiStubServer.Reply info(String chatId) {
        Map<String, Object> route = routeWith("chatId", chatId);
        if (route == null) {
            return ApiStubServer.fail(404, "没有该会话");
        }
        Map<String, Object> out = new LinkedHashMap<>();
        out.put("groupId", route.get("chatId"));
        out.put("title", names.containsKey(chatId) ? names.get(chatId) : route.get("titleSimple"));
        out.put("iconUrl", "");
        out.put("memberIds", members.containsKey(chatId) ? members.get(chatId) : data.get("trip_staff"));
        out.put("items", new ArrayList<Object>());
        return ApiStubServer.ok(out);
    }

    private ApiStubServer.Reply update(String chatId, String name, String memberList) {
        if (routeWith("chatId", chatId) == null) {
            return ApiStubServer.fail(404, "没有该会话");
        }
        List<Object> uids = new ArrayList<>();
        for (String uid : memberList == null ? new String[0] : memberList.split(",")) {
            if (uid.trim().matches("\\d+")) {
                uids.add(Long.valueOf(uid.trim()));
            }
        }
        if (uids.isEmpty()) {
            return ApiStubServer.fail(1, "成员为空");
        }
        members.put(chatId, uids);
        if (name != null && !name.isEmpty()) {
            names.put(chatId, name);
        }
        return ApiStubServer.ok(null);
    }

    private ApiStubServer.Reply business(String chatId) {
        Map<String, Object> route = routeWith("chatId", chatId);
        if (route == null) {
            return ApiStubServer.fail(404, "没有该会话");
        }
        Map<String, Object> out = new LinkedHashMap<>();
        out.put("trip_id", route.get("tripId"));
        out.put("order_url", "");
        out.put("demand_url", "");
        out.put("shell_url", "");
        out.put("trip_url", "");
        out.put("fellows", new ArrayList<Object>());
        out.put("info", "");
        return ApiStubServer.ok(out);
    }

    @SuppressWarnings("unchecked")
    private Map<String, Object> schedule(String sale, String doyen) {
        LocalDate today = LocalDate.now(ZONE);
        List<Object> week = (List<Object>) ((Map<String, Object>) data.get("sale_weeks")).get(sale);
        List<Object> days = new ArrayList<>();
        for (int i = 0; week != null && i < ((Long) data.get("schedule_days")).intValue(); i++) {
            days.add(week.get(today.plusDays(i).getDayOfWeek().getValue() - 1));
        }
        Object hours = ((Map<String, Object>) data.get("work_hours")).get(doyen);
        Map<String, Object> out = new LinkedHashMap<>();
        out.put("currentDate", today.toString());
        out.put("curTimeStamp", System.currentTimeMillis());
        out.put("saleSchedule", days);
        out.put("doyenSchedule", hours != null ? hours : new ArrayList<Object>());
        return out;
    }

    @SuppressWarnings("unchecked")
    private ApiStubServer.Reply product(String pid) {
        Object card = ((Map<String, Object>) data.get("products")).get(pid);
        return card == null ? ApiStubServer.fail(404, "没有该产品") : ApiStubServer.ok(card);
    }
}
