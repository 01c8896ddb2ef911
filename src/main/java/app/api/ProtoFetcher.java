/*
 * Fetches paged ScheduleMessage protobufs over HTTP and keeps them in the disk cache. fetch issues
 * a conditional GET and fills a Response. isSuccess accepts only a 200 with a body. parse decodes
 * that body and writes it to the cache with its ETag and max-age. loadCached decodes a page
 * already on disk.
 */
package app.api;

import android.content.Context;

import app.cache.CacheEntry;
import app.cache.CacheManager;
import app.cache.CacheWriteTask;
import app.log.CrashLogger;
import app.net.http.Response;
import app.proto.ScheduleMessage;

import bible.lite.biblia.bibleverse.solidjoy.holy.verse.devotion.api.BaseRetrofit;

import com.google.protobuf.micro.CodedInputStreamMicro;

import java.io.IOException;

import okhttp3.OkHttpClient;
import okhttp3.Request;

/**
 * Fetches the image gallery's pages (a ScheduleMessage each) from the content server and keeps
 * them in the disk cache.
 */
public class ProtoFetcher {
    /**
     * Shared so every fetcher reuses one connection pool.
     */
    static final OkHttpClient client = new OkHttpClient();

    public final Context context;
    /**
     * Built from the base URL; fetch uses the url argument it is given, not this field.
     */
    public String url;

    public ProtoFetcher(Context context) {
        this.context = context;
        String base = BaseRetrofit.getBaseUrl();
        this.url = (base.endsWith("/") ? base : base + "/") + "image/backgrounds";
    }

    /** GET url?page=params[0]; a tag other than "EMPTY" asks the server to answer 304 if unchanged. */
    public Response fetch(String tag, String url, String[] params) {
        Response response = new Response();
        Request.Builder request = new Request.Builder().url(url + "?page=" + params[0]);
        // Null and "EMPTY" mean there is no cached copy, so no If-None-Match is sent. With a tag
        // the server may answer 304, which isSuccess rejects.
        if (tag != null && !tag.equals("EMPTY")) {
            request.header("If-None-Match", tag);
        }
        // try-with-resources closes the OkHttp response and its body. On an IOException the
        // Response keeps whatever it held before.
        try (okhttp3.Response answer = client.newCall(request.build()).execute()) {
            response.code = answer.code();
            response.etag = answer.header("ETag");
            response.cacheControl = answer.header("Cache-Control");
            response.body = answer.body().bytes();
        } catch (IOException e) {
            CrashLogger.log("ProtoFetcher", url + ": " + e);
        }
        return response;
    }

    public boolean isSuccess(Response response) {
        return response.code == 200 && response.body != null;
    }

    /** The page in response, written to the cache for its max-age; null when it does not parse. */
    public Object parse(Response response, String url, String[] params) {
        ScheduleMessage message = read(response.body);
        if (message != null) {
            // The write runs on the calling thread, since run is called directly.
            new CacheWriteTask(url, params, response.etag, response.maxAge(), message).run();
        }
        return message;
    }

    /** The cached page of entry, or null when the cache no longer holds it. */
    public Object loadCached(CacheEntry entry, String url, String[] params) {
        CacheManager manager = CacheManager.getInstance();
        try {
            // Value 0 holds the encoded page; with no disk cache or no entry the result is null.
            byte[] bytes = manager.diskCache == null ? null : manager.diskCache.read(entry.name, 0);
            return bytes == null ? null : read(bytes);
        } catch (IOException e) {
            CrashLogger.log("ProtoFetcher", "cache: " + e);
            return null;
        }
    }

    static ScheduleMessage read(byte[] bytes) {
        try {
            ScheduleMessage message = new ScheduleMessage();
            message.mergeFrom(CodedInputStreamMicro.newInstance(bytes));
            return message;
        } catch (IOException e) {
            CrashLogger.log("ProtoFetcher", "bad page: " + e);
            return null;
        }
    }
}
