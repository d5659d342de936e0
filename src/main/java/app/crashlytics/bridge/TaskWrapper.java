/*
 * Packs many unrelated callback roles into one class: each constructor fixes an int kind and
 * stores a role-specific payload, and each interface method either switches on kind or assumes one
 * kind and casts payload to the type that role needs. Network sending, cursor decoding, task
 * continuations, service calls and event forwarding all share only that payload field. The Parcel
 * read helpers work only on an instance built from a Base64 string, and must be called in the
 * order the values were written. Event forwarding in f() does nothing until c() has stored a
 * receiver.
 */
package app.crashlytics.bridge;

import android.content.res.Resources;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Parcel;
import android.text.TextUtils;
import android.util.Base64;
import android.util.Log;

import d7.g_2;

import g8.c0_2;
import g8.g0_2;
import g8.p0_2;

import h8.s1_2;
import h8.x1_2;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.net.ConnectException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Set;
import java.util.concurrent.CountDownLatch;
import java.util.zip.GZIPInputStream;
import java.util.zip.GZIPOutputStream;

import l8.d7_2;
import l8.w6_2;

import org.json.JSONException;
import org.json.JSONObject;

import firebase.auth.api.h0_2;
import firebase.auth.api.h_2;
import firebase.auth.api.j0_2;
import firebase.auth.api.l_2;
import firebase.auth.api.n_2;
import firebase.auth.api.p_2;
import firebase.auth.api.r_2;
import firebase.auth.api.t_2;
import firebase.auth.api.y_2;

import q7.j_2;
import q7.v0_2;

import q8.i_2;

import r5.v_2;

import tb.k0_2;

import wa.f0_2;
import wa.i0_2;
import wa.m_2;
import wa.s0_2;

import x0.m0_2;
import x0.s_2;

import x5.u_2;

import y1.a0_2;
import y1.b0_2;

/**
 * Calling a method on an instance built for another role casts payload to a type it does not hold
 * and throws.
 */
public class TaskWrapper implements j6.b_2, f7.b_2.a_2, j_2, x1_2, d7_2, q8.a_2, ba.b_2, ba.a_2, ua.b_2, va.a_2, yb.j_2 {
    public static volatile TaskWrapper instance;
    // Selects which of the merged behaviours this instance provides.
    public final int kind;
    /**
     * The runtime type depends on how the instance was built: a HashSet, an SDK-dependent object,
     * a Parcel, a CountDownLatch, the object passed to a typed constructor, or null for the int
     * constructor with 24; c() later replaces it with a receiver.
     */
    public Object payload;

    /**
     * Kind 3 gets an SDK-dependent object, kind 24 leaves payload null, and any other value gets
     * an empty HashSet, e.g. kind 0 yields a HashSet that snapshotSet() can expose.
     */
    public TaskWrapper(int kind) {
        this.kind = kind;
        if (kind != 3) {
            if (kind != 24) {
                payload = new HashSet<>();
            }
            return;
        }
        // SDK_INT 28 or higher selects the first implementation, lower levels the second.
        payload = Build.VERSION.SDK_INT >= 28 ? new a0_2() : new b0_2();
    }

    public TaskWrapper(Resources payload) {
        kind = 6;
        this.payload = payload;
    }

    public TaskWrapper(com.google.firebase.firestore.f_2 payload) {
        kind = 28;
        this.payload = payload;
    }

    public TaskWrapper(g_2 payload) {
        kind = 8;
        this.payload = payload;
    }

    public TaskWrapper(g1.d_2 payload) {
        kind = 27;
        this.payload = payload;
    }

    public TaskWrapper(s1_2 payload) {
        kind = 12;
        this.payload = payload;
    }

    public TaskWrapper(j5.b_2 payload) {
        kind = 5;
        this.payload = payload;
    }

    /**
     * Java overload resolution picks this catch-all only when no more specific constructor fits
     * the argument's static type, so a String, Collection or byte[] argument goes to its own
     * constructor instead.
     */
    public TaskWrapper(Object payload) {
        kind = 1;
        this.payload = payload;
    }

    /** Restores a parcel from its Base64 encoded bytes. */
    public TaskWrapper(String encoded) {
        kind = 2;
        // Kind 2 is the only kind whose payload is a Parcel, which every read helper below
        // requires.
        Parcel parcel = Parcel.obtain();
        // After unmarshall the read position sits at the end of the data, so it is reset to 0
        // below before any helper reads.
        payload = parcel;
        // Flag 0 is Base64.DEFAULT; malformed input makes decode throw IllegalArgumentException
        // before anything is read.
        byte[] bytes = Base64.decode(encoded, 0);
        ((Parcel) payload).unmarshall(bytes, 0, bytes.length);
        ((Parcel) payload).setDataPosition(0);
    }

    /**
     * Stored as is, so k() for kind 14 copies whatever the collection holds at the time k() runs.
     */
    public TaskWrapper(Collection collection) {
        kind = 14;
        payload = collection;
    }

    public TaskWrapper(w6_2 payload) {
        kind = 13;
        this.payload = payload;
    }

    public TaskWrapper(h_2 payload) {
        kind = 16;
        this.payload = payload;
    }

    public TaskWrapper(pa.j_2 payload) {
        kind = 17;
        this.payload = payload;
    }

    public TaskWrapper(l_2 payload) {
        kind = 18;
        this.payload = payload;
    }

    public TaskWrapper(n_2 payload) {
        kind = 19;
        this.payload = payload;
    }

    public TaskWrapper(p_2 payload) {
        kind = 20;
        this.payload = payload;
    }

    public TaskWrapper(r_2 payload) {
        kind = 21;
        this.payload = payload;
    }

    public TaskWrapper(t_2 payload) {
        kind = 22;
        this.payload = payload;
    }

    public TaskWrapper(s7.r_2 payload) {
        kind = 10;
        this.payload = payload;
    }

    public TaskWrapper(k0_2 payload) {
        kind = 29;
        this.payload = payload;
    }

    public TaskWrapper(f0_2 payload) {
        kind = 25;
        this.payload = payload;
    }

    public TaskWrapper(s0_2 payload) {
        kind = 26;
        this.payload = payload;
    }

    public TaskWrapper(y6.b_2 payload) {
        kind = 7;
        this.payload = payload;
    }

    /**
     * Creates a one-count latch that either d() or e() releases, so a waiter is freed on success
     * and on failure alike.
     */
    public TaskWrapper(byte[] bytes) {
        kind = 15;
        payload = new CountDownLatch(1);
    }

    /**
     * Each helper advances the Parcel's shared read position, so values must be read in exactly
     * the order they were written.
     */
    public float readFloat2() {
        return ((Parcel) this.payload).readFloat();
    }

    public int readInt2() {
        return ((Parcel) this.payload).readInt();
    }

    /**
     * Consumes a long, two floats paired into one value, then a third float; Java evaluates
     * arguments left to right, which fixes this read order.
     */
    public m0_2 readBounds() {
        return new m0_2(readTime(), j0.j_2.g(readFloat2(), readFloat2()), readFloat2(), null);
    }

    /**
     * Decodes one int: value 2 alone gives d, value 1 alone gives c, 0 gives b, and 3 builds a new
     * value whose mask is d.a | c.a; any other bits are ignored, so 6 behaves like 2.
     */
    public e2.f_2 readDecorations() {
        int readInt2 = readInt2();
        e2.f_2 decoration = e2.f_2.d;
        boolean hasSecondBit = (readInt2 & 2) != 0;
        e2.f_2 firstBitDecoration = e2.f_2.c;
        boolean hasFirstBit = (readInt2 & 1) != 0;
        if (hasSecondBit && hasFirstBit) {
            // Both bits set: combine the masks of both decorations.
            List asList = id.d_2.v(new e2.f_2[]{decoration, firstBitDecoration});
            // Starting from 0 makes the loop result exactly the OR of each listed mask.
            Number b = 0;
            int size = asList.size();
            for (int i = 0; i < size; i++) {
                b = b.intValue() | ((e2.f_2) asList.get(i)).a;
            }
            int intValue = b.intValue();
            decoration = new e2.f_2(intValue);
        } else if (!hasSecondBit) {
            decoration = hasFirstBit ? firstBitDecoration : e2.f_2.b;
        }
        return decoration;
    }

    /**
     * Consumes two floats, first and second argument in that order.
     */
    public e2.j_2 readDimensions() {
        return new e2.j_2(readFloat2(), readFloat2());
    }

    /**
     * Counts bytes left after the read position; it reaches 0 once every value has been consumed,
     * which callers can use to stop reading.
     */
    public int dataAvailable() {
        return ((Parcel) this.payload).dataAvail();
    }

    public byte readByte2() {
        return ((Parcel) this.payload).readByte();
    }

    /**
     * Consumes one long and returns it unchanged.
     */
    public long readTime() {
        long readLong2 = readLong2();
        s_2.a_2 companion = s_2.b;
        return readLong2;
    }

    /**
     * Byte 1 and byte 2 select two distinct nonzero longs and any other byte selects 0; when
     * h2.m_2.a accepts j against 0, h2.l_2.d is returned without reading a float, otherwise one
     * float is consumed and combined with j by f2.i_2.l, so the stream layout depends on the type
     * byte.
     */
    public long readUnitValue() {
        long j;
        byte readByte2 = readByte2();
        if (readByte2 == 1) {
            j = 4294967296L;
        } else {
            j = readByte2 == 2 ? 8589934592L : 0;
        }
        if (h2.m_2.a(j, 0L)) {
            h2.l_2.a_2 companion = h2.l_2.b;
            return h2.l_2.d;
        }
        return f2.i_2.l(j, readFloat2());
    }

    public long readLong2() {
        return ((Parcel) this.payload).readLong();
    }

    /**
     * Returns null when a null string was written at this position.
     */
    public String readString2() {
        return ((Parcel) this.payload).readString();
    }

    /**
     * Kind 7 sends one batch and turns the outcome into a status, optional redirect URL and wait
     * value; every other kind decodes column 0 of the cursor's current row through the payload.
     * Any throwable, checked ones included, is rethrown unchanged.
     */
    @Override
    public Object b(Object obj) {
        try {
            switch (this.kind) {
                case 7: {
                    y6.b_2 transportBackend = (y6.b_2) this.payload;
                    y6.b_2.a_2 request = (y6.b_2.a_2) obj;
                    Objects.requireNonNull(transportBackend);
                    v_2.b("CctTransportBackend", "Making request to: %s", request.a);
                    HttpURLConnection httpURLConnection = (HttpURLConnection) request.a.openConnection();
                    // Connect timeout is fixed at 30000 ms, while the read timeout comes from the
                    // backend's f.
                    httpURLConnection.setConnectTimeout(30000);
                    httpURLConnection.setReadTimeout(transportBackend.f);
                    httpURLConnection.setDoOutput(true);
                    // Without this HttpURLConnection would follow redirects itself; disabling it
                    // lets 301, 302 and 307 be returned below with their Location URL.
                    httpURLConnection.setInstanceFollowRedirects(false);
                    httpURLConnection.setRequestMethod("POST");
                    httpURLConnection.setRequestProperty("User-Agent", String.format("datatransport/%s android/", "2.3.1"));
                    // Must match the gzip wrapping applied to the body below.
                    httpURLConnection.setRequestProperty("Content-Encoding", "gzip");
                    httpURLConnection.setRequestProperty("Content-Type", "application/json");
                    httpURLConnection.setRequestProperty("Accept-Encoding", "gzip");
                    String str = request.c;
                    // The key header is sent only when the request carries one.
                    if (str != null) {
                        httpURLConnection.setRequestProperty("X-Goog-Api-Key", str);
                    }
                    // Resources close in reverse order, so the gzip stream writes its trailer
                    // before the connection's output stream closes.
                    try (OutputStream outputStream = httpURLConnection.getOutputStream();
                         GZIPOutputStream gZIPOutputStream = new GZIPOutputStream(outputStream)) {
                        mb.a_2 encoder = transportBackend.a;
                        z6.j_2 eventBatch = request.b;
                        BufferedWriter bufferedWriter = new BufferedWriter(new OutputStreamWriter(gZIPOutputStream));
                        ((ob.d_2) encoder).a(eventBatch, bufferedWriter);
                    } catch (ConnectException | UnknownHostException e2) {
                        // This clause must precede the IOException one because both types are
                        // IOExceptions; connection failures map to 500 and encoding or other IO
                        // failures to 400, each with no URL and zero wait.
                        v_2.d("CctTransportBackend", "Couldn't open connection, returning with 500", e2);
                        return new y6.b_2.b_3(500, null, 0L);
                    } catch (mb.c_2 | IOException e) {
                        v_2.d("CctTransportBackend", "Couldn't encode request, returning with 400", e);
                        return new y6.b_2.b_3(400, null, 0L);
                    }
                    // Reading the status may throw IOException, which escapes through sneakyThrow
                    // rather than becoming a status.
                    int responseCode = httpURLConnection.getResponseCode();
                    v_2.g("CctTransportBackend", "Status Code: " + responseCode);
                    v_2.g("CctTransportBackend", "Content-Type: " + httpURLConnection.getHeaderField("Content-Type"));
                    v_2.g("CctTransportBackend", "Content-Encoding: " + httpURLConnection.getHeaderField("Content-Encoding"));
                    // A redirect returns its code and target, e.g. 307 with a Location header
                    // yields that code, that URL and wait 0.
                    if (responseCode == 302 || responseCode == 301 || responseCode == 307) {
                        return new y6.b_2.b_3(responseCode, new URL(httpURLConnection.getHeaderField("Location")), 0L);
                    } else if (responseCode != 200) {
                        return new y6.b_2.b_3(responseCode, null, 0L);
                    }
                    try (InputStream inputStream = httpURLConnection.getInputStream();
                         InputStream gZIPInputStream = "gzip".equals(httpURLConnection.getHeaderField("Content-Encoding")) ? new GZIPInputStream(inputStream) : inputStream) {
                        // The parsed response's a field becomes the wait value returned alongside
                        // 200.
                        long nextRequestWait = ((z6.h_2) z6.n_2.b(new BufferedReader(new InputStreamReader(gZIPInputStream)))).a;
                        return new y6.b_2.b_3(responseCode, null, nextRequestWait);
                    }
                }
                default:
                    // The cursor must already be positioned on a row.
                    return ((k0_2) this.payload).f(((Cursor) obj).getBlob(0));
            }
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    @Override
    public void c(TaskWrapper crashlyticsBreadcrumbReceiver) {
        this.payload = crashlyticsBreadcrumbReceiver;
        // Level 3 is Log.DEBUG, so the message is written only when debug logging is enabled for
        // the tag.
        if (Log.isLoggable("FirebaseCrashlytics", 3)) {
            Log.d("FirebaseCrashlytics", "Registered Firebase Analytics event receiver for breadcrumbs", null);
        }
    }

    @Override
    public void d(Object obj) {
        ((CountDownLatch) this.payload).countDown();
    }

    @Override
    public void e(Exception exc) {
        ((CountDownLatch) this.payload).countDown();
    }

    /**
     * Locks on the set itself but returns a read-only view, not a copy, so later changes to the
     * set show through it.
     */
    public Set<Snapshot> snapshotSet() {
        synchronized (this.payload) {
            return Collections.unmodifiableSet((Set) this.payload);
        }
    }

    /**
     * Does nothing until c() has stored a receiver; otherwise sends the event as JSON with a
     * marker prefix together with now minus core.d, e.g. now 5000 and d 2000 give 3000.
     */
    @Override
    public void f(String str, Bundle bundle) {
        TaskWrapper crashlyticsBreadcrumbReceiver = (TaskWrapper) this.payload;
        if (crashlyticsBreadcrumbReceiver != null) {
            try {
                String breadcrumb = "$A$:" + bundleToJson(str, bundle);
                f0_2 core = (f0_2) crashlyticsBreadcrumbReceiver.payload;
                long elapsed = System.currentTimeMillis() - core.d;
                wa.t_2 controller = core.g;
                // Hands the work to controller.e instead of doing it here.
                controller.e.b(new m_2(controller, elapsed, breadcrumb));
            } catch (JSONException e) {
                // A serialization failure drops the event with a warning instead of throwing.
                Log.w("FirebaseCrashlytics", "Unable to serialize Firebase Analytics event to breadcrumb.", null);
            }
        }
    }

    @Override
    public void g(String str, Bundle bundle) {
        if (TextUtils.isEmpty(str)) {
            ((w6_2) this.payload).j.i().f.c("AppId not known when logging error event");
            return;
        }
        ((w6_2) this.payload).f().w(new v0_2(this, str, bundle));
    }

    /**
     * Builds {"name": str, "parameters": {...}} from every bundle key, e.g. name click with id=7
     * gives {"name":"click","parameters":{"id":7}}; a null bundle value removes that key, because
     * put with null removes the mapping.
     */
    public static String bundleToJson(String str, Bundle bundle) throws JSONException {
        JSONObject jSONObject = new JSONObject();
        JSONObject jSONObject2 = new JSONObject();
        for (String str2 : bundle.keySet()) {
            jSONObject2.put(str2, bundle.get(str2));
        }
        jSONObject.put("name", str);
        jSONObject.put("parameters", jSONObject2);
        return jSONObject.toString();
    }

    @Override
    public Object a() {
        s1_2 providerQuery = (s1_2) this.payload;
        Cursor query = providerQuery.n.query(providerQuery.o, s1_2.u, null, null, null);
        if (query == null) {
            return Collections.emptyMap();
        }
        try {
            int count = query.getCount();
            if (count == 0) {
                return Collections.emptyMap();
            }
            Map map;
            // Up to 256 rows use r.a_2 sized to the count; larger results use a HashMap with load
            // factor 1.0, so count entries fit without resizing, and a repeated key keeps the last
            // row's value.
            if (count <= 256) {
                map = new r.a_2<>(count);
            } else {
                map = new HashMap<>(count, 1.0F);
            }
            while (query.moveToNext()) {
                map.put(query.getString(0), query.getString(1));
            }
            return map;
        } finally {
            // Runs on every path, including the zero-row return and a failure while reading.
            query.close();
        }
    }

    @Override
    public Object k(i_2 task) {
        Boolean valueOf;
        switch (this.kind) {
            case 14: {
                // Copying here means changes made to the stored collection after this call do not
                // alter what is passed on.
                ArrayList arrayList = new ArrayList<>();
                arrayList.addAll((Collection) this.payload);
                return q8.l_2.e(arrayList);
            }
            case 26: {
                s0_2 reportSink = (s0_2) this.payload;
                Objects.requireNonNull(reportSink);
                // Success records the result's b() via reportSink.b.c and yields TRUE; failure
                // only logs the task's exception and yields FALSE, so a failed enqueue is
                // reported, not thrown.
                if (task.q()) {
                    i0_2 reportResult = (i0_2) task.m();
                    String str = "Crashlytics report successfully enqueued to DataTransport: " + reportResult.b();
                    if (Log.isLoggable("FirebaseCrashlytics", 3)) {
                        Log.d("FirebaseCrashlytics", str, null);
                    }
                    reportSink.b.c(reportResult.b());
                    valueOf = Boolean.TRUE;
                } else {
                    Exception exception = task.l();
                    if (Log.isLoggable("FirebaseCrashlytics", 3)) {
                        Log.d("FirebaseCrashlytics", "Crashlytics report could not be enqueued to DataTransport", exception);
                    }
                    valueOf = Boolean.FALSE;
                }
                return valueOf;
            }
            default: {
                com.google.firebase.firestore.f_2 query = (com.google.firebase.firestore.f_2) this.payload;
                // Pairs a new query built from the stored one's a and b with the task's value cast
                // to sb.k0_2.
                return new com.google.firebase.firestore.h_2(new com.google.firebase.firestore.f_2(query.a, query.b),
                        (sb.k0_2) task.m(), query.b);
            }
        }
    }

    @Override
    public void l(Object obj, Object obj2) {
        try {
            switch (this.kind) {
                case 10: {
                    s7.r_2 parcelableRequest = (s7.r_2) this.payload;
                    s7.b_2 client = (u7.d_2) obj;
                    q8.j_2 completionSource = (q8.j_2) obj2;
                    com.google.android.gms.common.api.a_2<s7.t_2> api = u7.c_2.k;
                    c8.a_2 proxy = (u7.a_2) client.w();
                    Parcel parcel = Parcel.obtain();
                    parcel.writeInterfaceToken(proxy.c);
                    int parcelMarker = d8.a_2.a;
                    // Writes a presence flag the receiver reads first: 0 alone for null, or 1
                    // followed by the request's own fields.
                    if (parcelableRequest == null) {
                        parcel.writeInt(0);
                    } else {
                        parcel.writeInt(1);
                        parcelableRequest.writeToParcel(parcel, 0);
                    }
                    try {
                        // Flag 1 is IBinder.FLAG_ONEWAY, so no reply parcel is needed and the call
                        // does not wait for the remote side.
                        proxy.b.transact(1, parcel, null, 1);
                    } finally {
                        // Returns the pooled parcel even when transact throws.
                        parcel.recycle();
                    }
                    // Completes with null right after the one-way send, not after the remote work
                    // finishes.
                    completionSource.a.u(null);
                    return;
                }
                case 16: {
                    h0_2 call = (h_2) this.payload;
                    y_2 serviceClient = (y_2) obj;
                    q8.j_2 completionSource = (q8.j_2) obj2;
                    call.g = new j0_2<>(call, completionSource);
                    // The true branch passes the raw value; the false branch wraps it in a request
                    // object first.
                    if (call.o) {
                        serviceClient.a().R(call.d.P1(), call.b);
                    } else {
                        serviceClient.a().s(new c0_2(call.d.P1()), call.b);
                    }
                    return;
                }
                case 17: {
                    pa.j_2 call = (pa.j_2) this.payload;
                    y_2 serviceClient = (y_2) obj;
                    q8.j_2 completionSource = (q8.j_2) obj2;
                    call.g = new j0_2<>(call, completionSource);
                    // Both branches pass the same credential fields n and o, either separately or
                    // wrapped with the raw value.
                    if (call.o) {
                        pa.c0_2 service = serviceClient.a();
                        na.c_2 credential = call.s;
                        service.U(credential.n, credential.o, call.d.P1(), call.b);
                    } else {
                        na.c_2 credential = call.s;
                        serviceClient.a().J(new g0_2(credential.n, credential.o, call.d.P1()), call.b);
                    }
                    return;
                }
                case 18: {
                    l_2 call = (l_2) this.payload;
                    y_2 serviceClient = (y_2) obj;
                    q8.j_2 completionSource = (q8.j_2) obj2;
                    call.g = new j0_2<>(call, completionSource);
                    if (call.o) {
                        serviceClient.a().K(call.d.P1(), call.s, call.b);
                    } else {
                        serviceClient.a().N(new g8.k0_2(call.d.P1(), call.s), call.b);
                    }
                    return;
                }
                case 19: {
                    n_2 call = (n_2) this.payload;
                    y_2 serviceClient = (y_2) obj;
                    q8.j_2 completionSource = (q8.j_2) obj2;
                    call.g = new j0_2<>(call, completionSource);
                    if (call.o) {
                        serviceClient.a().E(call.s.n, call.b);
                    } else {
                        serviceClient.a().A(call.s, call.b);
                    }
                    return;
                }
                case 20: {
                    p_2 call = (p_2) this.payload;
                    y_2 serviceClient = (y_2) obj;
                    q8.j_2 completionSource = (q8.j_2) obj2;
                    call.g = new j0_2<>(call, completionSource);
                    if (call.o) {
                        pa.c0_2 service = serviceClient.a();
                        p0_2 credential = call.s;
                        service.P(credential.n, credential.o, call.b);
                    } else {
                        serviceClient.a().m0(call.s, call.b);
                    }
                    return;
                }
                case 21: {
                    r_2 call = (r_2) this.payload;
                    y_2 serviceClient = (y_2) obj;
                    q8.j_2 completionSource = (q8.j_2) obj2;
                    call.g = new j0_2<>(call, completionSource);
                    // Same pair of service calls as kind 19, for a different call type.
                    if (call.o) {
                        serviceClient.a().E(call.s.n, call.b);
                    } else {
                        serviceClient.a().A(call.s, call.b);
                    }
                    return;
                }
                // Kind 22 and any kind not listed above end up here and need a t_2 payload.
                default: {
                    t_2 call = (t_2) this.payload;
                    y_2 serviceClient = (y_2) obj;
                    q8.j_2 completionSource = (q8.j_2) obj2;
                    call.g = new j0_2<>(call, completionSource);
                    if (call.o) {
                        serviceClient.a().l0(call.s.n, call.b);
                    } else {
                        serviceClient.a().C(call.s, call.b);
                    }
                    return;
                }
            }
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    @Override
    public u_2<BitmapDrawable> m(u_2<Bitmap> resource, u5.e_2 options) {
        return e6.d_2.f((Resources) this.payload, resource);
    }

    @Override
    public Object n() {
        g_2 initializer = (g_2) this.payload;
        for (a7.h_2 context : initializer.b.v0()) {
            initializer.c.a(context, 1);
        }
        return null;
    }

    /**
     * Version 3 selects m0.f_2(16) and any other version p2.d_2(5), both parsing with the stored
     * payload; a missing or non-integer settings_version makes getInt throw JSONException.
     */
    public ib.d_2 parseSettings(JSONObject jSONObject) throws JSONException {
        return (jSONObject.getInt("settings_version") != 3 ? new p2.d_2(5) : new m0.f_2(16)).g((g1.d_2) this.payload, jSONObject);
    }

    // Rethrows any throwable, including checked ones, without declaring it.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
