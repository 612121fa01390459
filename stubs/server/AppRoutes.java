/*
 * Part of the STAND-IN API server (see ApiStubServer): the endpoints of the app screens' jobs
 * (home feed, search, translate), answered from data/app-ui.json. The start-up, menu and
 * category endpoints are StartRoutes' (data/start.json).
 * route(...) returns null when the path is not one of these, so ApiStubServer.route can hand
 * unknown paths here.
 *
 * /prop/guide/                     -> "guide": continents, notices (annoncement), themes
 * /assem/search/  page, pagesize, theme -> {"themes", "contents"}: the "feed" items of the theme
 *                                     (all, like, 0 or none: every item), one page of pagesize
 * /prom/proto2/   code             -> {"protos"}: the "promotions" of that code, else none
 * /prop/theme/    version          -> the home "theme" (version, content: switch, season, custom,
 *                                     lowPrice, pick, menu); for the version sent, only that
 *                                     version (the app keeps the theme it stored)
 * /activity/win/                   -> "activity_win": the home's floating entry (floatwin: can_show,
 *                                     icon_url, its link h5_url or schema) and its poster (popwin:
 *                                     version, image, schema), the same for every caller
 * /prop/ipcheck/                   -> where the caller's address is (inChina, location): the
 *                                     first "ip_regions" entry whose prefix it starts with, else
 *                                     not in China, location unknown (ipCheck)
 * /prop/sentence/ poaid            -> the "sentences" of that POA, then the common ones
 * /language/translate/v2/ q, source, target -> {"translations": [{"translatedText"}]}: q
 *                                     put into the target language phrase by phrase from
 *                                     "phrasebook" ("source>target"), longest phrase first;
 *                                     text with no phrase stays as it is. An unknown language
 *                                     pair is code 400.
 * /super/search/words/             -> "search_words": the hot search words
 * /place/locations/search/ keyword -> {"locations"}: the "places" whose name, cname or ename
 *                                     contains the keyword (any case)
 * /super/search/c/, /super/search/v4/ keywords, locations, pageno, pagesize
 *                                  -> the "packs" (trips) whose title, title_adj or
 *                                     title_location contains the keywords and the name of
 *                                     each of the locations (none for a place not in "places"),
 *                                     one page, of the theme (a number of the pack's "themes";
 *                                     all: any), ordered by days for order_rule "days";
 *                                     /super/recommend/ pages every pack
 * /super/search/count/ (the same)  -> {"totalNum"}: how many packs match, all pages
 * /super/sortconditions/           -> "sort_conditions" (name, value: an order_rule)
 * /super/meta/v2/ location         -> the place's filters [{name, value "theme", types}]: 全部
 *                                     (all) and the "trip_themes" its packs have
 * /super/group/ location           -> the place's line combinations ("line_groups": groups
 *                                     {name, value, selectMore, types [{name, value: a place's
 *                                     lid}]}), else []
 * /py/tmall/api2/contact/get       -> the travellers (contacts) of the caller (open_id), first
 *                                     from "contacts", then as the app edits them
 * /py/tmall/api2/contact/add, edit the contact's fields -> no data; add gives it a new id, edit
 *                                     replaces the one of that id (unknown id: code 404); kept
 *                                     as the app reads them: visa_info (sent as JSON) a list
 * /py/tmall/api2/contact/del  id   -> no data; an unknown id is code 404
 * /trip/private/list2/             -> the caller's "private_trips"
 * /super/favorite/list/            -> the "packs" whose ids the caller's "favorites" holds
 * /question/private/list/, /question/list/ -> {"questions", "domain"}: the caller's, or
 *                                     everyone's, "questions", then those asked since
 * /question/ask/  title, detail    -> no data; the question joins the caller's
 * /user/wish/  GET                 -> "wish": the countries and months a wish is picked from
 * /user/wish/  country, times, type -> no data; type 2 keeps the caller's wish (country and
 *                                     times both needed, else code 400), type 3 (skip) and
 *                                     countries/themes (the home feed's filter) are taken as sent
 * /share/doa/trips/                -> the caller's "doa_trips" (trips with their shared days)
 * /share/doa/listbytrip/ tid, day  -> [the "doa_days" entry "tid/day"], else []
 * /share/doa/poas/  tid, day       -> the POAs of that day: as last saved, else "doa_poas"
 * /share/doa/save/  tid, day, poas (JSON: coverTitle, coverPic, content = the POAs with their
 *                                     images) -> no data; kept for that day (bad JSON: code 400)
 * The caller is open_id, or the signed-in user (ApiStubServer puts it in when absent).
 */
package com.dorletix.stubserver;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

final class AppRoutes {

    private final Map<String, Object> data;
    private final Map<String, List<Object>> contacts = new LinkedHashMap<>();
    private final Map<String, List<Object>> questions = new LinkedHashMap<>();
    private final Map<String, Map<String, String>> wishes = new LinkedHashMap<>();
    private final Map<String, Map<String, Object>> savedDoas = new LinkedHashMap<>();
    private int nextContact;

    @SuppressWarnings("unchecked")
    AppRoutes(File dataDir) throws IOException {
        data = (Map<String, Object>) Json.read(dataDir, "app-ui.json");
    }

    /** The answer for one of these paths, or null when the path is not one. */
    synchronized ApiStubServer.Reply route(String method, String path, Map<String, String> p) {
        switch (path) {
            case "/prop/guide/":
                return ApiStubServer.ok(data.get("guide"));
            case "/assem/search/":
                return feed(p);
            case "/prom/proto2/":
                return promotions(p.get("code"));
            case "/prop/theme/":
                return theme(p.get("version"));
            case "/activity/win/":
                return ApiStubServer.ok(data.get("activity_win"));
            case "/prop/sentence/":
                return sentences(p.get("poaid"));
            case "/language/translate/v2/":
                return translate(p.get("q"), p.get("source"), p.get("target"));
            case "/super/search/words/":
                return ApiStubServer.ok(data.get("search_words"));
            case "/place/locations/search/":
                return ApiStubServer.ok(map("locations", places(p.get("keyword"))));
            case "/super/search/c/":
            case "/super/search/v4/":
            case "/super/recommend/":
                return ApiStubServer.ok(packs(path.equals("/super/recommend/") ? new LinkedHashMap<String, String>() : p));
            case "/super/search/count/":
                return ApiStubServer.ok(map("totalNum", (long) matching(p).size()));
            case "/super/sortconditions/":
                return ApiStubServer.ok(data.get("sort_conditions"));
            case "/super/meta/v2/":
                return ApiStubServer.ok(placeFilters(p.get("location")));
            case "/super/group/":
                return ApiStubServer.ok(owned("line_groups", p.get("location")));
            case "/py/tmall/api2/contact/get/":
                return ApiStubServer.ok(contactsOf(p.get("open_id")));
            case "/py/tmall/api2/contact/add/":
            case "/py/tmall/api2/contact/edit/":
            case "/py/tmall/api2/contact/del/":
                return editContacts(path, p);
            case "/trip/private/list2/":
                return ApiStubServer.ok(owned("private_trips", p.get("open_id")));
            case "/super/favorite/list/":
                return ApiStubServer.ok(favorites(p.get("open_id")));
            case "/question/private/list/":
            case "/question/list/":
                return questions(path.equals("/question/list/") ? null : p.get("open_id"));
            case "/question/ask/":
                return ask(p);
            case "/user/wish/":
                return wish(method, p);
            case "/share/doa/trips/":
                return ApiStubServer.ok(owned("doa_trips", p.get("open_id")));
            case "/share/doa/listbytrip/":
            case "/share/doa/poas/":
            case "/share/doa/save/":
                return shareDoa(path, p);
            default:
                return null;
        }
    }

    /** The caller's list under key in the data, a copy (empty for an unknown caller). */
    @SuppressWarnings("unchecked")
    private List<Object> owned(String key, String openId) {
        Object list = ((Map<String, Object>) data.get(key)).get(openId == null ? "" : openId);
        return list == null ? new ArrayList<Object>() : new ArrayList<>((List<Object>) list);
    }

    @SuppressWarnings("unchecked")
    private List<Object> favorites(String openId) {
        List<Object> ids = owned("favorites", openId);
        List<Object> out = new ArrayList<>();
        for (Object pack : (List<Object>) data.get("packs")) {
            if (ids.contains(((Map<String, Object>) pack).get("id"))) {
                out.add(pack);
            }
        }
        return out;
    }

    @SuppressWarnings("unchecked")
    private ApiStubServer.Reply questions(String openId) {
        List<Object> out = new ArrayList<>();
        for (String owner : ((Map<String, Object>) data.get("questions")).keySet()) {
            if (openId == null || openId.equals(owner)) {
                out.addAll(owned("questions", owner));
            }
        }
        for (Map.Entry<String, List<Object>> asked : questions.entrySet()) {
            if (openId == null || openId.equals(asked.getKey())) {
                out.addAll(asked.getValue());
            }
        }
        Map<String, Object> answer = map("questions", out);
        answer.put("domain", "");
        return ApiStubServer.ok(answer);
    }

    /** The day's share as the app last saved it (coverTitle, content, ...), or null. */
    synchronized Map<String, Object> savedDoa(int tid, int day) {
        return savedDoas.get(tid + "/" + day);
    }

    @SuppressWarnings("unchecked")
    private ApiStubServer.Reply shareDoa(String path, Map<String, String> p) {
        String key = number(p.get("tid"), -1) + "/" + number(p.get("day"), -1);
        if (path.endsWith("/listbytrip/")) {
            Object day = ((Map<String, Object>) data.get("doa_days")).get(key);
            List<Object> out = new ArrayList<>();
            if (day != null) {
                out.add(day);
            }
            return ApiStubServer.ok(out);
        }
        if (path.endsWith("/poas/")) {
            Map<String, Object> saved = savedDoas.get(key);
            return ApiStubServer.ok(saved != null ? saved.get("content") : owned("doa_poas", key));
        }
        Object poas;
        try {
            poas = Json.parse(p.get("poas"));
        } catch (RuntimeException e) {
            return ApiStubServer.fail(400, "bad poas");
        }
        if (!(poas instanceof Map) || !(((Map<String, Object>) poas).get("content") instanceof List)) {
            return ApiStubServer.fail(400, "bad poas");
        }
        savedDoas.put(key, (Map<String, Object>) poas);
        return ApiStubServer.ok(null);
    }

    /** The wish kept for the caller ({"country", "times"}), or null. */
    synchronized Map<String, String> wishOf(String openId) {
        return wishes.get(openId);
    }

    private ApiStubServer.Reply wish(String method, Map<String, String> p) {
        if ("GET".equals(method)) {
            return ApiStubServer.ok(data.get("wish"));
        }
        if ("2".equals(p.get("type"))) {
            if (p.get("country") == null || p.get("country").isEmpty() || p.get("times") == null || p.get("times").isEmpty()) {
                return ApiStubServer.fail(400, "no country or times");
            }
            Map<String, String> w = new LinkedHashMap<>();
            w.put("country", p.get("country"));
            w.put("times", p.get("times"));
            wishes.put(String.valueOf(p.get("open_id")), w);
        }
        return ApiStubServer.ok(null);
    }

    private ApiStubServer.Reply ask(Map<String, String> p) {
        if (p.get("open_id") == null || p.get("title") == null || p.get("title").trim().isEmpty()) {
            return ApiStubServer.fail(400, "no question");
        }
        List<Object> list = questions.get(p.get("open_id"));
        if (list == null) {
            list = new ArrayList<>();
            questions.put(p.get("open_id"), list);
        }
        Map<String, Object> q = map("qid", "a" + (list.size() + 1) + p.get("open_id"));
        q.put("title", p.get("title"));
        q.put("detail", p.get("detail"));
        q.put("answer_num", "0");
        q.put("created_at", new java.text.SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new java.util.Date()));
        list.add(map("question", q));
        return ApiStubServer.ok(null);
    }

    @SuppressWarnings("unchecked")
    private List<Object> contactsOf(String openId) {
        String owner = openId == null ? "" : openId;
        List<Object> list = contacts.get(owner);
        if (list == null) {
            Object seeded = ((Map<String, Object>) data.get("contacts")).get(owner);
            list = seeded == null ? new ArrayList<Object>() : new ArrayList<>((List<Object>) seeded);
            contacts.put(owner, list);
        }
        return list;
    }

    /** Where a caller at that address is: {inChina, location}. */
    @SuppressWarnings("unchecked")
    synchronized ApiStubServer.Reply ipCheck(String address) {
        for (Object o : (List<Object>) data.get("ip_regions")) {
            Map<String, Object> region = (Map<String, Object>) o;
            if (address.startsWith(String.valueOf(region.get("prefix")))) {
                Map<String, Object> out = map("inChina", region.get("inChina"));
                out.put("location", region.get("location"));
                return ApiStubServer.ok(out);
            }
        }
        Map<String, Object> out = map("inChina", false);
        out.put("location", "");
        return ApiStubServer.ok(out);
    }

    @SuppressWarnings("unchecked")
    private ApiStubServer.Reply sentences(String poaId) {
        Map<String, Object> sentences = (Map<String, Object>) data.get("sentences");
        Object ofPoa = ((Map<String, Object>) sentences.get("poas")).get(String.valueOf(number(poaId, 0)));
        List<Object> out = ofPoa == null ? new ArrayList<Object>() : new ArrayList<>((List<Object>) ofPoa);
        out.addAll((List<Object>) sentences.get("common"));
        return ApiStubServer.ok(out);
    }

    /** A posted contact as the app reads it back (MineContact): visa_info a list. */
    private static Map<String, Object> contact(Map<String, String> p) {
        Map<String, Object> contact = new LinkedHashMap<String, Object>(p);
        contact.remove("open_id");
        String visas = p.get("visa_info");
        Object list = visas == null || visas.trim().isEmpty() ? null : Json.parse(visas);
        contact.put("visa_info", list instanceof List ? list : new ArrayList<Object>());
        return contact;
    }

    @SuppressWarnings("unchecked")
    private ApiStubServer.Reply editContacts(String path, Map<String, String> p) {
        List<Object> list = contactsOf(p.get("open_id"));
        if (path.endsWith("/add/")) {
            Map<String, Object> contact = contact(p);
            contact.put("id", "n" + (++nextContact));
            list.add(contact);
            return ApiStubServer.ok(null);
        }
        for (int i = 0; i < list.size(); i++) {
            if (String.valueOf(((Map<String, Object>) list.get(i)).get("id")).equals(p.get("id"))) {
                if (path.endsWith("/del/")) {
                    list.remove(i);
                } else {
                    list.set(i, contact(p));
                }
                return ApiStubServer.ok(null);
            }
        }
        return ApiStubServer.fail(404, "no such contact");
    }

    @SuppressWarnings("unchecked")
    private ApiStubServer.Reply feed(Map<String, String> p) {
        String theme = p.get("theme");
        boolean every = theme == null || theme.isEmpty() || "all".equals(theme) || "like".equals(theme) || "0".equals(theme);
        List<Object> matching = new ArrayList<>();
        for (Object o : (List<Object>) data.get("feed")) {
            Object themes = ((Map<String, Object>) o).get("themes");
            if (every || (themes instanceof List && ((List<Object>) themes).contains(theme))) {
                matching.add(o);
            }
        }
        int page = number(p.get("page"), 1);
        int size = number(p.get("pagesize"), 20);
        int from = Math.min(matching.size(), Math.max(0, (page - 1) * size));
        Map<String, Object> out = map("themes", data.get("themes"));
        out.put("contents", new ArrayList<>(matching.subList(from, Math.min(matching.size(), from + size))));
        return ApiStubServer.ok(out);
    }

    @SuppressWarnings("unchecked")
    private List<Object> places(String keyword) {
        List<Object> out = new ArrayList<>();
        String k = keyword == null ? "" : keyword.trim().toLowerCase();
        for (Object o : (List<Object>) data.get("places")) {
            Map<String, Object> place = (Map<String, Object>) o;
            for (String field : new String[]{"name", "cname", "ename"}) {
                if (!k.isEmpty() && String.valueOf(place.get(field)).toLowerCase().contains(k)) {
                    out.add(place);
                    break;
                }
            }
        }
        return out;
    }

    /** A place's "more" filter: the themes ("trip_themes") its trips have, after 全部 (all). */
    @SuppressWarnings("unchecked")
    private List<Object> placeFilters(String location) {
        List<Object> types = new ArrayList<>();
        Map<String, Object> every = map("name", "全部");
        every.put("value", "all");
        types.add(every);
        for (Object t : (List<Object>) data.get("trip_themes")) {
            Map<String, String> where = new LinkedHashMap<>();
            where.put("locations", location);
            where.put("theme", String.valueOf(((Map<String, Object>) t).get("value")));
            if (location != null && !matching(where).isEmpty()) {
                types.add(t);
            }
        }
        Map<String, Object> group = map("name", "主题");
        group.put("value", "theme");
        group.put("selectMore", 0L);
        group.put("types", types);
        List<Object> out = new ArrayList<>();
        out.add(group);
        return out;
    }

    /** The packs of the keywords, places (each of locations) and theme, in order_rule's order. */
    @SuppressWarnings("unchecked")
    private List<Object> matching(Map<String, String> p) {
        List<String> wanted = new ArrayList<>();
        if (p.get("keywords") != null) {
            wanted.add(p.get("keywords").trim().toLowerCase());
        }
        // the first is the place; places picked in its line filter may follow: a pack names each
        for (String lid : p.get("locations") == null ? new String[0] : p.get("locations").split(",")) {
            String name = null;
            for (Object place : (List<Object>) data.get("places")) {
                if (lid.equals(((Map<String, Object>) place).get("lid"))) {
                    name = String.valueOf(((Map<String, Object>) place).get("name")).toLowerCase();
                }
            }
            if (name == null) {
                return new ArrayList<>();
            }
            wanted.add(name);
        }
        String theme = p.get("theme") == null || p.get("theme").isEmpty() || "all".equals(p.get("theme")) ? null : p.get("theme");
        List<Object> matching = new ArrayList<>();
        for (Object o : (List<Object>) data.get("packs")) {
            Map<String, Object> pack = (Map<String, Object>) o;
            String text = (pack.get("title") + " " + pack.get("title_adj") + " " + pack.get("title_location")).toLowerCase();
            boolean all = theme == null || ((List<Object>) pack.get("themes")).contains((long) number(theme, -1));
            for (String w : wanted) {
                all &= text.contains(w);
            }
            if (all) {
                matching.add(pack);
            }
        }
        if ("days".equals(p.get("order_rule"))) {
            matching.sort(java.util.Comparator.comparingInt(pack -> number(String.valueOf(((Map<String, Object>) pack).get("title_days")).split(" ")[0], 0)));
        }
        return matching;
    }

    private List<Object> packs(Map<String, String> p) {
        List<Object> matching = matching(p);
        int page = number(p.get("pageno"), 1);
        int size = number(p.get("pagesize"), 20);
        int from = Math.min(matching.size(), Math.max(0, (page - 1) * size));
        return new ArrayList<>(matching.subList(from, Math.min(matching.size(), from + size)));
    }

    @SuppressWarnings("unchecked")
    private ApiStubServer.Reply translate(String q, String source, String target) {
        Map<String, Object> book = (Map<String, Object>) ((Map<String, Object>) data.get("phrasebook")).get(source + ">" + target);
        if (book == null || q == null) {
            return ApiStubServer.fail(400, "unsupported language pair");
        }
        StringBuilder out = new StringBuilder();
        int i = 0;
        while (i < q.length()) {
            String found = null;
            for (String phrase : book.keySet()) {
                if (q.regionMatches(true, i, phrase, 0, phrase.length()) && (found == null || phrase.length() > found.length())) {
                    found = phrase;
                }
            }
            if (found == null) {
                out.append(q.charAt(i++));
            } else {
                out.append(book.get(found));
                i += found.length();
            }
        }
        Map<String, Object> translation = map("translatedText", out.toString().trim());
        List<Object> translations = new ArrayList<>();
        translations.add(translation);
        return ApiStubServer.ok(map("translations", translations));
    }

    @SuppressWarnings("unchecked")
    private ApiStubServer.Reply promotions(String code) {
        Object protos = ((Map<String, Object>) data.get("promotions")).get(code);
        return ApiStubServer.ok(map("protos", protos == null ? new ArrayList<Object>() : protos));
    }

    @SuppressWarnings("unchecked")
    private ApiStubServer.Reply theme(String version) {
        Map<String, Object> theme = (Map<String, Object>) data.get("theme");
        long served = (Long) theme.get("version");
        return ApiStubServer.ok(number(version, 0) == served ? map("version", served) : theme);
    }

    private static Map<String, Object> map(String key, Object value) {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put(key, value);
        return m;
    }

    private static int number(String s, int otherwise) {
        try {
            return s == null ? otherwise : Integer.parseInt(s.trim());
        } catch (NumberFormatException e) {
            return otherwise;
        }
    }
}
