/*
 * Part of the STAND-IN API server (see ApiStubServer): the requests the app makes when it starts
 * (HomeActivity's start-up requests, the launcher's splash, the tabs' first loads), answered from
 * data/start.json. route(...) returns null when the path is not one of these, so
 * ApiStubServer.route can hand unknown paths here.
 *
 * /config/tuple_value/     key       -> {key: the tuple's value, "version"} of that key in "tuples"
 *                                       (app_privacy_agreement: the agreement's text and version);
 *                                       an unknown key is code 1001
 * /config/switcher/        platform, version -> the "switcher" values (voip_switcher, phones,
 *                                       open_http_im, advisorNative, productNative, aliPayNative,
 *                                       sec_confirm_context {title, items})
 * /config/menus/           platform  -> the "menus" of the mine tab (headers, rights, moreRights,
 *                                       groups)
 * /prop/splash/            platform  -> {"splash": [{imgUrl, schema}]}: the entries whose from/until
 *                                       days (yyyy-MM-dd, either may be absent) hold today
 * /py/is/im/prereply/                -> the chat quick messages {"sale", "doyen", "user"}, each a
 *                                       list of texts (an absent list is empty)
 * /super/countries/v2/               -> the continents [{eid, name, ename, ad, locations}], each
 *                                       location {eid, lid, name, imgUrl, isHot, branches}; first
 *                                       the "hot_group" holding every country with isHot 1
 * /super/location/guide/             -> the recommended destinations of the hot countries:
 *                                       [{country_id, country_name, branch_id, branch_name}], one
 *                                       per branch, or one with no branch for a country without
 * /super/list/             (no page, pagesize) -> the choice tab's "categories" [{eid, name,
 *                                       themes, ad, hots, locations, guides}]: locations are the
 *                                       countries of its lids, hots those with isHot 1. With a
 *                                       page or pagesize it is the supers list, which is not here.
 * /trip/unfinishedOrder/   uid       -> {unfinished_order, goto}: whether that user has an order
 *                                       to finish ("unfinished_orders") and the page of it
 */
package com.dorletix.stubserver;

import java.io.File;
import java.io.IOException;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

final class StartRoutes {

    private final Map<String, Object> data;

    @SuppressWarnings("unchecked")
    StartRoutes(File dataDir) throws IOException {
        data = (Map<String, Object>) Json.read(dataDir, "start.json");
    }

    /** The answer for one of these paths, or null when the path is not one. */
    synchronized ApiStubServer.Reply route(String method, String path, Map<String, String> p) {
        switch (path) {
            case "/config/tuple_value/":
                return tuple(p.get("key"));
            case "/config/switcher/":
                return ApiStubServer.ok(data.get("switcher"));
            case "/config/menus/":
                return ApiStubServer.ok(data.get("menus"));
            case "/prop/splash/":
                return splash();
            case "/py/is/im/prereply/":
                return quickMessages();
            case "/super/countries/v2/":
                return ApiStubServer.ok(continents());
            case "/super/location/guide/":
                return ApiStubServer.ok(recommended());
            case "/super/list/":
                return p.containsKey("page") || p.containsKey("pagesize") ? null : ApiStubServer.ok(categories());
            case "/trip/unfinishedOrder/":
                return unfinishedOrder(p.get("uid"));
            default:
                return null;
        }
    }

    @SuppressWarnings("unchecked")
    private ApiStubServer.Reply tuple(String key) {
        Map<String, Object> tuple = key == null ? null : (Map<String, Object>) ((Map<String, Object>) data.get("tuples")).get(key);
        if (tuple == null) {
            return ApiStubServer.fail(1001, "没有该配置");
        }
        Map<String, Object> out = map(key, tuple.get("value"));
        out.put("version", tuple.get("version"));
        return ApiStubServer.ok(out);
    }

    @SuppressWarnings("unchecked")
    private ApiStubServer.Reply unfinishedOrder(String uid) {
        Object page = ((Map<String, Object>) data.get("unfinished_orders")).get(String.valueOf(uid));
        Map<String, Object> out = map("unfinished_order", page != null);
        out.put("goto", page == null ? "" : page);
        return ApiStubServer.ok(out);
    }

    @SuppressWarnings("unchecked")
    private ApiStubServer.Reply splash() {
        String today = LocalDate.now().toString();
        List<Object> current = new ArrayList<>();
        for (Object o : (List<Object>) data.get("splash")) {
            Map<String, Object> entry = (Map<String, Object>) o;
            Object from = entry.get("from");
            Object until = entry.get("until");
            if ((from == null || today.compareTo(from.toString()) >= 0) && (until == null || today.compareTo(until.toString()) <= 0)) {
                Map<String, Object> shown = map("imgUrl", entry.get("imgUrl"));
                shown.put("schema", entry.get("schema"));
                current.add(shown);
            }
        }
        return ApiStubServer.ok(map("splash", current));
    }

    @SuppressWarnings("unchecked")
    private ApiStubServer.Reply quickMessages() {
        Map<String, Object> messages = (Map<String, Object>) data.get("quick_messages");
        Map<String, Object> out = new LinkedHashMap<>();
        for (String kind : new String[]{"sale", "doyen", "user"}) {
            Object list = messages.get(kind);
            out.put(kind, list == null ? new ArrayList<Object>() : list);
        }
        return ApiStubServer.ok(out);
    }

    /** Every country of every continent, in data order. */
    @SuppressWarnings("unchecked")
    private List<Map<String, Object>> countries() {
        List<Map<String, Object>> all = new ArrayList<>();
        for (Object c : (List<Object>) data.get("continents")) {
            for (Object country : (List<Object>) ((Map<String, Object>) c).get("countries")) {
                all.add((Map<String, Object>) country);
            }
        }
        return all;
    }

    private static boolean hot(Map<String, Object> country) {
        return country.get("isHot") instanceof Number && ((Number) country.get("isHot")).intValue() == 1;
    }

    @SuppressWarnings("unchecked")
    private List<Object> continents() {
        List<Object> out = new ArrayList<>();
        Map<String, Object> group = (Map<String, Object>) data.get("hot_group");
        List<Object> hots = new ArrayList<>();
        for (Map<String, Object> country : countries()) {
            if (hot(country)) {
                hots.add(country);
            }
        }
        out.add(continent(group, hots));
        for (Object o : (List<Object>) data.get("continents")) {
            Map<String, Object> c = (Map<String, Object>) o;
            out.add(continent(c, (List<Object>) c.get("countries")));
        }
        return out;
    }

    private static Map<String, Object> continent(Map<String, Object> c, List<Object> locations) {
        Map<String, Object> out = map("eid", c.get("eid"));
        out.put("name", c.get("name"));
        out.put("ename", c.get("ename"));
        out.put("ad", c.get("ad") == null ? new ArrayList<Object>() : c.get("ad"));
        out.put("locations", locations);
        return out;
    }

    @SuppressWarnings("unchecked")
    private List<Object> recommended() {
        List<Object> out = new ArrayList<>();
        for (Map<String, Object> country : countries()) {
            if (!hot(country)) {
                continue;
            }
            List<Object> branches = (List<Object>) country.get("branches");
            if (branches == null || branches.isEmpty()) {
                out.add(destination(country, "", ""));
            }
            for (Object b : branches == null ? new ArrayList<Object>() : branches) {
                Map<String, Object> branch = (Map<String, Object>) b;
                out.add(destination(country, String.valueOf(branch.get("branchId")), branch.get("branchName")));
            }
        }
        return out;
    }

    private static Map<String, Object> destination(Map<String, Object> country, String branchId, Object branchName) {
        Map<String, Object> out = map("country_id", country.get("lid"));
        out.put("country_name", country.get("name"));
        out.put("branch_id", branchId);
        out.put("branch_name", branchName);
        return out;
    }

    @SuppressWarnings("unchecked")
    private List<Object> categories() {
        Map<String, Map<String, Object>> byLid = new LinkedHashMap<>();
        for (Map<String, Object> country : countries()) {
            byLid.put(String.valueOf(country.get("lid")), country);
        }
        List<Object> out = new ArrayList<>();
        for (Object o : (List<Object>) data.get("categories")) {
            Map<String, Object> c = (Map<String, Object>) o;
            List<Object> hots = new ArrayList<>();
            List<Object> locations = new ArrayList<>();
            for (Object lid : (List<Object>) c.get("lids")) {
                Map<String, Object> country = byLid.get(String.valueOf(lid));
                if (country == null) {
                    continue;
                }
                Map<String, Object> location = map("lid", country.get("lid"));
                location.put("name", country.get("name"));
                location.put("imgUrl", country.get("imgUrl"));
                locations.add(location);
                if (hot(country)) {
                    hots.add(location);
                }
            }
            Map<String, Object> category = map("eid", c.get("eid"));
            category.put("name", c.get("name"));
            category.put("themes", c.get("themes"));
            category.put("ad", c.get("ad") == null ? new ArrayList<Object>() : c.get("ad"));
            category.put("hots", hots);
            category.put("locations", locations);
            category.put("guides", c.get("guides") == null ? new ArrayList<Object>() : c.get("guides"));
            out.add(category);
        }
        return out;
    }

    private static Map<String, Object> map(String key, Object value) {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put(key, value);
        return m;
    }
}
