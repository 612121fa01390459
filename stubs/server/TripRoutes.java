/*
 * Part of the STAND-IN API server (see ApiStubServer): the trip endpoints the trip tab, timeline,
 * progress, voucher and offline screens call. Answers come from data/trips.json (sample trip and
 * hot lines, my routes by state, progress stages, trip details, vouchers, offline packs) and from
 * what the app sends (a deleted route stays deleted until the process ends). Trips grant no
 * privileges (unpaid). The files the data names by a path "/files/NAME" (the sample trip's picture
 * and the hot lines' covers, voucher PDFs and images, offline packs, a POA's audio) are served from
 * data/files under this server's own address; a pack's md5 and size are those of its file. ApiStubServer.route hands unknown paths here: route(...) returns null when
 * the path is not a trip path.
 */
package com.dorletix.stubserver;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

final class TripRoutes {

    private static final String FILES = "/files/";

    private final Map<String, Object> data;
    private final File files;
    private final Set<String> deletedRoutes = new HashSet<>();
    /** This server's address (http://127.0.0.1:PORT), which the data's file paths are served under. */
    String baseUrl = "";

    @SuppressWarnings("unchecked")
    TripRoutes(File dataDir) throws IOException {
        data = (Map<String, Object>) Json.read(dataDir, "trips.json");
        files = new File(dataDir, "files");
    }

    /** The answer for a trip path, or null when the path is not one. */
    synchronized ApiStubServer.Reply route(String method, String path, Map<String, String> p) {
        if (path.startsWith(FILES)) {
            return file(path.substring(FILES.length(), path.length() - 1));
        }
        switch (path) {
            case "/prop/sample/trip/":
                return sampleTrips();
            case "/route/routes/":
                return ApiStubServer.ok(served(routes()));
            case "/route/list/v3/":
                return ApiStubServer.ok(served(routeList(p.get("rtab"))));
            case "/route/detail/":
                return routeDetail(p.get("id"));
            case "/route/":
                return "DELETE".equals(method) ? deleteRoute(p.get("routeId")) : null;
            case "/trip/detail/":
                return byTrip("details", p.get("tid"));
            case "/trip/product/":
                return byTrip("products", p.get("tid"));
            case "/trip/get_trip_version/":
                return tripVersion(p.get("tid"));
            case "/tripoffline/info/":
                return offlineInfo(p.get("uid"), p.get("tid"));
            default:
                return null;
        }
    }

    private ApiStubServer.Reply sampleTrips() {
        Map<String, Object> out = new LinkedHashMap<>();
        out.put("sampleTrip", served(data.get("sample_trip")));
        out.put("trips", served(data.get("packs")));
        return ApiStubServer.ok(out);
    }

    @SuppressWarnings("unchecked")
    private List<Object> live(String state) {
        Map<String, Object> routes = (Map<String, Object>) data.get("routes");
        List<Object> out = new ArrayList<>();
        for (Object o : (List<Object>) routes.get(state)) {
            if (!deletedRoutes.contains(String.valueOf(((Map<String, Object>) o).get("id")))) {
                out.add(o);
            }
        }
        return out;
    }

    private Map<String, Object> routes() {
        Map<String, Object> out = new LinkedHashMap<>();
        out.put("consulting", live("consulting"));
        out.put("serving", live("serving"));
        out.put("finished", live("finished"));
        out.put("curTimestamp", System.currentTimeMillis());
        return out;
    }

    /** rtab serving|finished|stopped; stopped trips are the finished ones that never reached step 5. */
    @SuppressWarnings("unchecked")
    private List<Object> routeList(String rtab) {
        if ("serving".equals(rtab)) {
            List<Object> out = live("consulting");
            out.addAll(live("serving"));
            return out;
        }
        List<Object> out = new ArrayList<>();
        for (Object o : live("finished")) {
            Map<String, Object> stage = (Map<String, Object>) ((Map<String, Object>) o).get("stage");
            boolean done = stage != null && Long.valueOf(5).equals(stage.get("currentStep"));
            if ("stopped".equals(rtab) != done) {
                out.add(o);
            }
        }
        return out;
    }

    @SuppressWarnings("unchecked")
    private ApiStubServer.Reply routeDetail(String id) {
        Object stages = ((Map<String, Object>) data.get("stages")).get(id);
        if (id == null || stages == null || deletedRoutes.contains(id)) {
            return ApiStubServer.fail(404, "no such route");
        }
        Map<String, Object> out = new LinkedHashMap<>();
        out.put("stages", stages);
        return ApiStubServer.ok(out);
    }

    @SuppressWarnings("unchecked")
    private ApiStubServer.Reply deleteRoute(String id) {
        Object stages = id == null ? null : ((Map<String, Object>) data.get("stages")).get(id);
        if (stages == null || !deletedRoutes.add(id)) {
            return ApiStubServer.fail(404, "no such route");
        }
        return ApiStubServer.ok(new LinkedHashMap<String, Object>());
    }

    @SuppressWarnings("unchecked")
    private ApiStubServer.Reply byTrip(String table, String tid) {
        Object found = tid == null ? null : ((Map<String, Object>) data.get(table)).get(tid);
        return found == null ? ApiStubServer.fail(404, "no such trip") : ApiStubServer.ok(served(found));
    }

    @SuppressWarnings("unchecked")
    private ApiStubServer.Reply tripVersion(String tid) {
        Map<String, Object> detail = tid == null ? null : (Map<String, Object>) ((Map<String, Object>) data.get("details")).get(tid);
        if (detail == null) {
            return ApiStubServer.fail(404, "no such trip");
        }
        Map<String, Object> out = new LinkedHashMap<>();
        out.put("trip_version", detail.get("trip_version"));
        return ApiStubServer.ok(out);
    }

    /** {uid: [tids], info: {tid: [packs]}, auto_check, delete} for one trip, or all trips with packs. */
    @SuppressWarnings("unchecked")
    private ApiStubServer.Reply offlineInfo(String uid, String tid) {
        Map<String, Object> packs = (Map<String, Object>) data.get("offline");
        List<Object> tids = new ArrayList<>();
        Map<String, Object> info = new LinkedHashMap<>();
        for (Map.Entry<String, Object> e : packs.entrySet()) {
            if (tid == null || tid.isEmpty() || tid.equals(e.getKey())) {
                tids.add(e.getKey());
                List<Object> sums = new ArrayList<>();
                for (Object pack : (List<Object>) e.getValue()) {
                    Map<String, Object> copy = (Map<String, Object>) served(pack);
                    File f = new File(files, ((String) ((Map<String, Object>) pack).get("url")).substring(FILES.length()));
                    copy.put("md5", md5(f));
                    copy.put("filesize", String.valueOf(f.length()));
                    sums.add(copy);
                }
                info.put(e.getKey(), sums);
            }
        }
        Map<String, Object> out = new LinkedHashMap<>();
        out.put(uid == null ? "" : uid, tids);
        out.put("info", info);
        out.put("auto_check", 0);
        out.put("delete", 0);
        return ApiStubServer.ok(out);
    }

    /** A copy of o in which each file path ("/files/NAME") is a URL of this server. */
    @SuppressWarnings("unchecked")
    Object served(Object o) {
        if (o instanceof String && ((String) o).startsWith(FILES)) {
            return baseUrl + o;
        }
        if (o instanceof Map) {
            Map<String, Object> out = new LinkedHashMap<>();
            for (Map.Entry<String, Object> e : ((Map<String, Object>) o).entrySet()) {
                out.put(e.getKey(), served(e.getValue()));
            }
            return out;
        }
        if (o instanceof List) {
            List<Object> out = new ArrayList<>();
            for (Object item : (List<Object>) o) {
                out.add(served(item));
            }
            return out;
        }
        return o;
    }

    /** A file of data/files, as it is; a name that is not one of them is not found. */
    private ApiStubServer.Reply file(String name) {
        File f = new File(files, name);
        if (!f.isFile()) {
            return new ApiStubServer.Reply(404, 404, "no such file", null);
        }
        try {
            String type = name.endsWith(".pdf") ? "application/pdf" : name.endsWith(".png") ? "image/png"
                    : name.endsWith(".mp3") ? "audio/mpeg" : name.endsWith(".html") ? "text/html" : "application/zip";
            return ApiStubServer.file(Files.readAllBytes(f.toPath()), type);
        } catch (IOException e) {
            throw new java.io.UncheckedIOException(e);
        }
    }

    private static String md5(File f) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(Files.readAllBytes(f.toPath()));
            return String.format("%032x", new java.math.BigInteger(1, digest));
        } catch (IOException | NoSuchAlgorithmException e) {
            throw new IllegalStateException("pack " + f, e);
        }
    }
}
