/*
 * Part of the STAND-IN API server (see ApiStubServer): the message-centre endpoints the app's
 * message lists, badges and push taps call (libshijiebang ApiClient: getMessages, markMessage,
 * getMessageUnreadSize, readAllMessages). Messages come from data/messages.json; what the app
 * marks (read, deleted, all read) is kept in memory until the process ends. route(...) returns
 * null when the path is not a message path, so ApiStubServer.route can hand unknown paths here.
 *
 * /message/list/   type, page        -> {"messages":[...]} (20 a page, deleted ones left out)
 * /message/assist/ page              -> the assistant's list: the messages of type 2, as /message/list/
 * /message/mark/   type, id, status  -> status 2 read, 3 deleted; an unknown id is code 1404
 * /message/unreadsize/               -> {"loginSize":n,"unLoginSize":m}: m counts the unread
 *                                       messages addressed to everyone ("audience":"all"), n all
 * /message/readall/ type             -> every message of that type read
 */
package com.dorletix.stubserver;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

final class MessageRoutes {

    static final int PAGE_SIZE = 20;

    private final List<Map<String, Object>> messages = new ArrayList<>();
    private final Set<String> read = new HashSet<>();
    private final Set<String> deleted = new HashSet<>();

    @SuppressWarnings("unchecked")
    MessageRoutes(File dataDir) throws IOException {
        for (Object o : (List<Object>) Json.read(dataDir, "messages.json")) {
            Map<String, Object> m = (Map<String, Object>) o;
            messages.add(m);
            if ("2".equals(String.valueOf(m.get("hasRead")))) {
                read.add(String.valueOf(m.get("id")));
            }
        }
    }

    /** The answer for a message path, or null when the path is not one. */
    synchronized ApiStubServer.Reply route(String method, String path, Map<String, String> p) {
        switch (path) {
            case "/message/list/":
                return list(p.get("type"), p.get("page"));
            case "/message/assist/":
                return list("2", p.get("page"));
            case "/message/mark/":
                return mark(p.get("id"), p.get("status"));
            case "/message/unreadsize/":
                return unreadSize();
            case "/message/readall/":
                return readAll(p.get("type"));
            default:
                return null;
        }
    }

    private ApiStubServer.Reply list(String type, String pageParam) {
        int page = pageParam == null ? 1 : Math.max(1, Integer.parseInt(pageParam));
        List<Object> out = new ArrayList<>();
        int index = 0;
        for (Map<String, Object> m : messages) {
            String id = String.valueOf(m.get("id"));
            if (deleted.contains(id) || !String.valueOf(m.get("msgType")).equals(type)) {
                continue;
            }
            if (index >= (page - 1) * PAGE_SIZE && index < page * PAGE_SIZE) {
                Map<String, Object> row = new LinkedHashMap<>(m);
                row.remove("audience");
                row.put("hasRead", read.contains(id) ? "2" : "1");
                out.add(row);
            }
            index++;
        }
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("messages", out);
        return ApiStubServer.ok(data);
    }

    private ApiStubServer.Reply mark(String id, String status) {
        for (Map<String, Object> m : messages) {
            if (String.valueOf(m.get("id")).equals(id) && !deleted.contains(id)) {
                if ("3".equals(status)) {
                    deleted.add(id);
                } else {
                    read.add(id);
                }
                return ApiStubServer.ok(null);
            }
        }
        return ApiStubServer.fail(1404, "消息不存在");
    }

    private ApiStubServer.Reply unreadSize() {
        int all = 0;
        int everyone = 0;
        for (Map<String, Object> m : messages) {
            String id = String.valueOf(m.get("id"));
            if (deleted.contains(id) || read.contains(id)) {
                continue;
            }
            all++;
            if ("all".equals(m.get("audience"))) {
                everyone++;
            }
        }
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("loginSize", all);
        data.put("unLoginSize", everyone);
        return ApiStubServer.ok(data);
    }

    private ApiStubServer.Reply readAll(String type) {
        for (Map<String, Object> m : messages) {
            if (String.valueOf(m.get("msgType")).equals(type)) {
                read.add(String.valueOf(m.get("id")));
            }
        }
        return ApiStubServer.ok(null);
    }
}
