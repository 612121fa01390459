/*
 * Part of the STAND-IN API server (see ApiStubServer): the mini helper's (advisor request)
 * endpoints. /advisor/countrys/v2/ answers the continents, countries, regions and cities of
 * data/advisor.json; /advisor/save/ takes the request the app built (form field "params", the
 * JSON of minihelper AdvisorRequest); a request without a mobile or
 * without a country is refused (code 1, the app shows the message); /super/advisor/ (advisors:
 * the lids of the chosen countries, "jp,fr") answers the hot trips advisor.json's "hotSales"
 * lists for those countries. route(...) returns null when the path is not an advisor path.
 */
package com.dorletix.stubserver;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

final class AdvisorRoutes {

    private final Map<String, Object> countries;
    private final Map<String, Object> hotSales;

    @SuppressWarnings("unchecked")
    AdvisorRoutes(File dataDir) throws IOException {
        countries = (Map<String, Object>) Json.read(dataDir, "advisor.json");
        hotSales = (Map<String, Object>) countries.remove("hotSales");
    }

    /** The answer for an advisor path, or null when the path is not one. */
    synchronized ApiStubServer.Reply route(String method, String path, Map<String, String> p) {
        switch (path) {
            case "/advisor/countrys/v2/":
                return ApiStubServer.ok(countries);
            case "/advisor/save/":
                return save(p.get("params"));
            case "/super/advisor/":
                return hot(p.get("advisors"));
            default:
                return null;
        }
    }

    @SuppressWarnings("unchecked")
    private ApiStubServer.Reply save(String params) {
        Object parsed;
        try {
            parsed = params == null ? null : Json.parse(params);
        } catch (RuntimeException e) {
            parsed = null;
        }
        if (!(parsed instanceof Map)) {
            return ApiStubServer.fail(1, "提交内容有误");
        }
        Map<String, Object> request = (Map<String, Object>) parsed;
        Object mobile = request.get("mobile");
        Object goCountrys = request.get("goCountrys");
        if (mobile == null || String.valueOf(mobile).isEmpty()) {
            return ApiStubServer.fail(1, "请填写手机号");
        }
        if (!(goCountrys instanceof List) || ((List<Object>) goCountrys).isEmpty()) {
            return ApiStubServer.fail(1, "请选择目的地");
        }
        return ApiStubServer.ok(null);
    }

    @SuppressWarnings("unchecked")
    private ApiStubServer.Reply hot(String lids) {
        List<Object> out = new ArrayList<>();
        for (String lid : lids == null ? new String[0] : lids.split(",")) {
            Object trips = hotSales.get(lid.trim());
            if (trips != null) {
                out.addAll((List<Object>) trips);
            }
        }
        return ApiStubServer.ok(out);
    }
}
