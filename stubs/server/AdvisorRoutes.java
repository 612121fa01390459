/*
 * Part of the STAND-IN API server (see ApiStubServer): the mini helper's (advisor request)
 * endpoints. /advisor/countrys/v2/ answers the continents, countries, regions and cities of
 * data/advisor.json; /advisor/save/ takes the request the app built (form field "params", the
 * JSON of minihelper AdvisorRequest); a request without a mobile or
 * without a country is refused (code 1, the app shows the message). route(...) returns null when
 * the path is not an advisor path.
 */
package com.dorletix.stubserver;

import java.io.File;
import java.io.IOException;
import java.util.List;
import java.util.Map;

final class AdvisorRoutes {

    private final Object countries;

    AdvisorRoutes(File dataDir) throws IOException {
        countries = Json.read(dataDir, "advisor.json");
    }

    /** The answer for an advisor path, or null when the path is not one. */
    synchronized ApiStubServer.Reply route(String method, String path, Map<String, String> p) {
        switch (path) {
            case "/advisor/countrys/v2/":
                return ApiStubServer.ok(countries);
            case "/advisor/save/":
                return save(p.get("params"));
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
}
