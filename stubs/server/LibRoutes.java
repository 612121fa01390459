/*
 * Part of the STAND-IN API server (see ApiStubServer): the endpoints of the shared library's own
 * jobs (libshijiebang ApiClient): the update check, feedback and picture uploads. The newest
 * version comes from data/app.json; uploads are kept in memory until the process ends and served
 * at the urls handed out for them.
 * route(...) returns null when the path is not one of these, so ApiStubServer.route can hand
 * unknown paths here.
 *
 * /setting/appversion/            version       -> the newest version (title, version, url,
 *                                                  forceUpdate, content[]) when it is newer than
 *                                                  the one sent, else {} (no content: up to date);
 *                                                  its url is on this server, which serves the
 *                                                  package there (download: a zip naming the
 *                                                  version)
 * /feedback/add/                  content, email -> no data; empty content is code 1001
 * /image/upload/v2/, /image/upload/ file         -> {"url","bigUrl","smallUrl"} of the stored file
 * /upload/file                    file, token    -> {"url"}; a token other than the one handed
 *                                                  out is code 6015
 * /tmall/api2/file/getToken/                     -> the upload token (a string)
 */
package com.dorletix.stubserver;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

final class LibRoutes {

    private final Map<String, Object> data;
    private final ApiStubServer server;
    private final List<String> uploads = new ArrayList<>();

    @SuppressWarnings("unchecked")
    LibRoutes(File dataDir, ApiStubServer server) throws IOException {
        data = (Map<String, Object>) Json.read(dataDir, "app.json");
        this.server = server;
    }

    /** The answer for one of these paths, or null when the path is not one. */
    synchronized ApiStubServer.Reply route(String method, String path, Map<String, String> p) {
        switch (path) {
            case "/setting/appversion/":
                return appVersion(p.get("version"));
            case "/feedback/add/":
                return feedback(p);
            case "/image/upload/v2/":
            case "/image/upload/":
                return image(p.get("file"), p.get("file.bytes"));
            case "/upload/file/":
                return file(p.get("file"), p.get("file.bytes"), p.get("token"));
            case "/tmall/api2/file/getToken/":
                return ApiStubServer.ok(data.get("upload_token"));
            default:
                return download(path);
        }
    }

    @SuppressWarnings("unchecked")
    private ApiStubServer.Reply appVersion(String current) {
        Map<String, Object> newest = (Map<String, Object>) data.get("app_version");
        if (compare(String.valueOf(newest.get("version")), current) <= 0) {
            return ApiStubServer.ok(new LinkedHashMap<String, Object>());
        }
        Map<String, Object> offered = new LinkedHashMap<>(newest);
        offered.put("url", server.baseUrl() + newest.get("url"));
        return ApiStubServer.ok(offered);
    }

    /** The newest version's package when path is its url's (with the closing slash), else null. */
    @SuppressWarnings("unchecked")
    private ApiStubServer.Reply download(String path) {
        Map<String, Object> newest = (Map<String, Object>) data.get("app_version");
        if (!path.equals(newest.get("url") + "/")) {
            return null;
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try (ZipOutputStream zip = new ZipOutputStream(out)) {
            zip.putNextEntry(new ZipEntry("version.txt"));
            zip.write(String.valueOf(newest.get("version")).getBytes(StandardCharsets.UTF_8));
        } catch (IOException e) {
            throw new java.io.UncheckedIOException(e);
        }
        return ApiStubServer.file(out.toByteArray(), "application/vnd.android.package-archive");
    }

    /**
     * Dotted versions compared number by number; a missing or unreadable one counts as 0.
     */
    static int compare(String a, String b) {
        String[] x = a == null ? new String[0] : a.split("\\.");
        String[] y = b == null ? new String[0] : b.split("\\.");
        for (int i = 0; i < Math.max(x.length, y.length); i++) {
            int d = Integer.compare(number(x, i), number(y, i));
            if (d != 0) {
                return d;
            }
        }
        return 0;
    }

    private static int number(String[] parts, int i) {
        if (i >= parts.length) {
            return 0;
        }
        try {
            return Integer.parseInt(parts[i].replaceAll("[^0-9].*$", ""));
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    private ApiStubServer.Reply feedback(Map<String, String> p) {
        String content = p.get("content");
        if (content == null || content.trim().isEmpty()) {
            return ApiStubServer.fail(1001, "反馈内容不能为空");
        }
        return ApiStubServer.ok(null);
    }

    private ApiStubServer.Reply image(String fileName, String bytes) {
        if (fileName == null || fileName.isEmpty()) {
            return ApiStubServer.fail(1003, "没有图片");
        }
        String name = stored(fileName);
        Map<String, Object> out = new LinkedHashMap<>();
        out.put("url", server.keep("/images/" + name, bytes));
        out.put("bigUrl", server.keep("/images/big/" + name, bytes));
        out.put("smallUrl", server.keep("/images/small/" + name, bytes));
        return ApiStubServer.ok(out);
    }

    private ApiStubServer.Reply file(String fileName, String bytes, String token) {
        if (!String.valueOf(data.get("upload_token")).equals(token)) {
            return ApiStubServer.unauthorized(6015, "invalid upload token");
        }
        if (fileName == null || fileName.isEmpty()) {
            return ApiStubServer.fail(1003, "没有文件");
        }
        Map<String, Object> out = new LinkedHashMap<>();
        out.put("url", server.keep("/files/" + stored(fileName), bytes));
        return ApiStubServer.ok(out);
    }

    private String stored(String fileName) {
        uploads.add(fileName);
        return uploads.size() + "_" + fileName;
    }
}
