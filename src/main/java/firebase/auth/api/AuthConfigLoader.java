/*
 * Starts building a ClientPair for an ApiKeyOption on a background thread as soon as it is
 * constructed, and keeps that Future for every later caller. A separate static helper turns a c1_2
 * response into a qa.a0_2 user tied to an app.
 */
package firebase.auth.api;

import android.content.Context;

import g8.c1_2;
import g8.g1_2;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

import l8.v3_2;

public final class AuthConfigLoader extends DelimiterToken<ApiKeyOption> {

    public final Context context;
    public final ApiKeyOption options;
    public final Future<ClientPair<ApiKeyOption>> futureConfig;

    public AuthConfigLoader(Context context, ApiKeyOption apiKeyOption) {
        this.context = context;
        this.options = apiKeyOption;
        // futureConfig is still null at this point, so loadFuture submits the task here; every
        // later call returns this cached Future.
        this.futureConfig = this.loadFuture();
    }

    /**
     * Both arguments must be non-null or requireNonNull throws.
     */
    public static qa.a0_2 buildUser(ha.d_2 app, c1_2 response) {
        Objects.requireNonNull(app, "null reference");
        Objects.requireNonNull(response, "null reference");
        ArrayList arrayList = new ArrayList<>();
        // The list always starts with one entry built from the whole response under "firebase".
        arrayList.add(new qa.x_2(response, "firebase"));

        List<g1_2> providers = response.s.n;
        // One entry is added per element of response.s.n. For example, two providers give a list
        // of three entries, while a null or empty list leaves only the first.
        if (providers != null && !providers.isEmpty()) {
            for (int i = 0; i < providers.size(); i++) {
                arrayList.add(new qa.x_2(providers.get(i)));
            }
        }

        qa.a0_2 user = new qa.a0_2(app, arrayList);

        user.v = new qa.c0_2(response.w, response.v);
        user.w = response.x;
        user.x = response.y;
        user.M1(v3_2.p(response.z));

        return user;
    }

    @Override
    public final Future<ClientPair<ApiKeyOption>> loadFuture() {
        Future<ClientPair<ApiKeyOption>> future = this.futureConfig;
        if (future != null) {
            return future;
        }
        NameToken task = new NameToken(options, context);
        ThreadFactory factory = Executors.defaultThreadFactory();
        // A single worker thread with an unbounded queue runs the task.
        ThreadPoolExecutor executor = new ThreadPoolExecutor(1, 1, 60L, TimeUnit.SECONDS, new LinkedBlockingQueue(),
                factory);
        // Letting the core thread time out ends it after 60 idle seconds, instead of keeping it
        // alive as long as the executor exists.
        executor.allowCoreThreadTimeOut(true);
        // The unconfigurable wrapper stops callers from casting back to ThreadPoolExecutor and
        // changing the pool settings.
        return Executors.unconfigurableExecutorService(executor).submit(task);
    }
}
