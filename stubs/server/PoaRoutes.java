/*
 * Part of the STAND-IN API server (see ApiStubServer): the endpoints of the POA
 * detail screens' diet guide (food dictionary, hot dishes and dish types of a place, a type's menu,
 * a dish, votes), the POA error report and the countries' travel tips. Answers come from
 * data/poa.json (also the POA details of a trip day, a trip's visa pages and appointments, the
 * tips of a POA, the places near a point) and from what the app sends; a file path "/files/NAME"
 * in a POA's detail (its audio) or a play layer (its indoor map) is a URL of this server, as in the trip answers. route(...)
 * returns null when the path is not one of these.
 */
package com.dorletix.stubserver;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.function.UnaryOperator;

final class PoaRoutes {

    private final Map<String, Object> data;
    private final UnaryOperator<Object> served;

    @SuppressWarnings("unchecked")
    PoaRoutes(File dataDir, UnaryOperator<Object> served) throws IOException {
        data = (Map<String, Object>) Json.read(dataDir, "poa.json");
        this.served = served;
    }

    /** The answer for a POA path, or null when the path is not one. */
    synchronized ApiStubServer.Reply route(String method, String path, Map<String, String> p) {
        switch (path) {
            case "/prop/food/dict/": {
                Map<String, Object> out = new LinkedHashMap<>();
                out.put("dict", data.get("food_dict"));
                out.put("common", data.get("food_common"));
                return ApiStubServer.ok(out);
            }
            case "/diet/hot/":
                return byKey("diet_guides", p.get("type"));
            case "/diet/menu/list/":
                return menuPage(p.get("type"), p.get("page"));
            case "/diet/dish/detail/":
                return byKey("dishes", p.get("id"));
            case "/diet/favorite/":
                return vote(p.get("type"), p.get("id"), p.get("action"));
            case "/feedback/poa/add/":
                return poaReport(p);
            case "/bible/countries_bibles/":
                return ApiStubServer.ok(data.get("country_bibles"));
            case "/trip/poa/details/":
            case "/trip/gop/poas/":
                return listByKeys("poa_details", p.get("pids"));
            case "/config/tuple_value/":
                // the bus query's search page settings, sent as JSON text; other keys are answered elsewhere
                return "bus_query".equals(p.get("key")) ? ApiStubServer.ok(Json.write(served.apply(data.get("bus_query")))) : null;
            case "/trip/taxi-suggest/":
                return byKey("taxi_suggests", p.get("taxiSuggestId"));
            case "/trip/gop/detail/":
                return byKey("gop_details", p.get("planid"));
            case "/bible/listbypoa/":
                return byKey("poa_bibles", p.get("poaId"));
            case "/visa/detail/":
                return byKey("visa_progress", p.get("route_id"));
            case "/visa/material/":
                return byKey("visa_materials", p.get("visaOrderId"));
            case "/visa/orderinfo/":
                return byKey("visa_orders", p.get("visaOrderId"));
            case "/trip/appointments/":
                return byKey("appointments", p.get("tid"));
            case "/maps/api/place/nearbysearch/json/":
                return nearbyPlaces(p.get("location"), p.get("types"));
            default:
                return null;
        }
    }

    @SuppressWarnings("unchecked")
    private ApiStubServer.Reply byKey(String table, String key) {
        Object found = key == null ? null : ((Map<String, Object>) data.get(table)).get(key);
        return found == null ? ApiStubServer.fail(404, "no such " + table) : ApiStubServer.ok(served.apply(found));
    }

    /** The entries of a comma-separated key list, in its order; an unknown key is left out. */
    @SuppressWarnings("unchecked")
    private ApiStubServer.Reply listByKeys(String table, String keys) {
        if (keys == null || keys.isEmpty()) {
            return ApiStubServer.fail(1, "参数错误");
        }
        List<Object> out = new ArrayList<>();
        for (String key : keys.split(",")) {
            Object found = ((Map<String, Object>) data.get(table)).get(key.trim());
            if (found != null) {
                out.add(served.apply(found));
            }
        }
        return ApiStubServer.ok(out);
    }

    /** The places of a type around "lat,lng", nearest first, in the places search's own answer (status, results). */
    @SuppressWarnings("unchecked")
    private ApiStubServer.Reply nearbyPlaces(String location, String type) {
        ApiStubServer.Reply reply = ApiStubServer.ok(null);
        String[] at = location == null ? new String[0] : location.split(",");
        if (at.length != 2) {
            reply.body.put("status", "INVALID_REQUEST");
            return reply;
        }
        final double lat = Double.parseDouble(at[0]);
        final double lng = Double.parseDouble(at[1]);
        List<Map<String, Object>> out = new ArrayList<>();
        for (Object o : (List<Object>) data.get("nearby_places")) {
            if (((List<Object>) ((Map<String, Object>) o).get("types")).contains(type)) {
                out.add((Map<String, Object>) o);
            }
        }
        out.sort(Comparator.comparingDouble(place -> {
            Map<String, Object> point = (Map<String, Object>) ((Map<String, Object>) place.get("geometry")).get("location");
            double dLat = ((Number) point.get("lat")).doubleValue() - lat;
            double dLng = (((Number) point.get("lng")).doubleValue() - lng) * Math.cos(Math.toRadians(lat));
            return dLat * dLat + dLng * dLng;
        }));
        reply.body.put("status", out.isEmpty() ? "ZERO_RESULTS" : "OK");
        reply.body.put("results", out);
        return reply;
    }

    /** The menus hold one page each; later pages are empty. */
    @SuppressWarnings("unchecked")
    private ApiStubServer.Reply menuPage(String type, String page) {
        Object menu = type == null ? null : ((Map<String, Object>) data.get("diet_menus")).get(type);
        if (menu == null) {
            return ApiStubServer.fail(404, "no such dish type");
        }
        return ApiStubServer.ok("1".equals(page) ? menu : new ArrayList<Object>());
    }

    /** A vote (action 1 a thumbs-up, else a thumbs-down) needs its type, id and action. */
    private ApiStubServer.Reply vote(String type, String id, String action) {
        if (type == null || id == null || action == null) {
            return ApiStubServer.fail(1, "参数错误");
        }
        return ApiStubServer.ok(null);
    }

    /** A report with no text is refused with a message the screen shows. */
    private ApiStubServer.Reply poaReport(Map<String, String> p) {
        String content = p.get("content");
        if (content == null || content.trim().isEmpty()) {
            return ApiStubServer.fail(1, "请填写错误内容");
        }
        return ApiStubServer.ok(null);
    }
}
