package com.ixrerex.nv.api.calls;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.ixrerex.core.mvp.model.InvokeOnUiThread;
import com.ixrerex.core.mvp.model.Subscriber;
import com.ixrerex.nv.enums.NVErrorCase;
import com.ixrerex.core.data.document.ScanSide;
import com.ixrerex.nv.liveness.extraction.LivenessDataModel;
import com.ixrerex.nv.models.CredentialsModel;
import com.ixrerex.nv.models.NVScanPartModel;
import com.ixrerex.nv.models.SelectionModel;
import com.ixrerex.persistence.DataAccess;
import com.ixrerex.sdk.exception.IxrerexError;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.concurrent.TimeUnit;

import ixrerex.nv.core.AddPartCall;
import ixrerex.nv.core.FinalizeCall;
import ixrerex.nv.core.InitiateCall;
import ixrerex.nv.core.LivenessCall;
import ixrerex.nv.core.SettingsCall;
import okhttp3.Credentials;
import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Runs the calls to the identity service one after another on a background thread, each
 * authenticated with the API token and secret. The outcome goes to the call's subscriber and to
 * those registered for updates of that call class; the last outcome of each class is kept, so a
 * late registration gets it at once, and failed calls can be run again with {@link #forceRetry()}.
 */
public final class NVBackend {

    /** The calls in the order their number appears in error codes (1, 2, ...). */
    private static final List<Class<?>> CALLS = Arrays.asList(SettingsCall.class, InitiateCall.class,
            AddPartCall.class, LivenessCall.class, FinalizeCall.class);

    private static final ExecutorService executor = Executors.newSingleThreadExecutor();
    private static final OkHttpClient client = new OkHttpClient.Builder().callTimeout(60, TimeUnit.SECONDS).build();
    private static final Map<Class<?>, List<Subscriber>> listeners = new HashMap<>();
    private static final Map<Class<?>, Object> outcomes = new HashMap<>();
    private static final List<NVCall> failed = new ArrayList<>();
    private static final List<Future<?>> pending = new ArrayList<>();

    private NVBackend() {
    }

    /** Forgets the calls, outcomes and listeners of an earlier scan. */
    public static synchronized void reset() {
        cancelAllPending();
        listeners.clear();
        outcomes.clear();
        failed.clear();
    }

    public static void settings(Context context, CredentialsModel credentials, Subscriber subscriber) {
        enqueue(new SettingsCall(context, credentials, subscriber));
    }

    public static void initiate(Context context, CredentialsModel credentials, Subscriber subscriber) {
        enqueue(new InitiateCall(context, credentials, subscriber));
    }

    public static void addPart(Context context, CredentialsModel credentials, NVScanPartModel part,
                               boolean verificationRequired, Subscriber subscriber, byte[] image) {
        enqueue(new AddPartCall(context, credentials, part, image, verificationRequired, subscriber));
    }

    /** Uploads the part now, for a step that waits for the service's answer about it. */
    public static void addPartSync(Context context, CredentialsModel credentials, NVScanPartModel part,
                                   Subscriber subscriber, byte[] image) {
        SelectionModel selection = DataAccess.load(context, SelectionModel.class);
        addPart(context, credentials, part, selection != null && selection.isVerificationRequired(), subscriber, image);
    }

    public static void liveness(Context context, CredentialsModel credentials, ScanSide side, LivenessDataModel liveness) {
        enqueue(new LivenessCall(context, credentials, String.valueOf(side), liveness));
    }

    public static void finalizeCall(Context context, CredentialsModel credentials, Subscriber subscriber) {
        enqueue(new FinalizeCall(context, credentials, subscriber));
    }

    public static synchronized void registerForUpdates(Context context, Class<?> callClass, Subscriber subscriber) {
        List<Subscriber> list = listeners.get(callClass);
        if (list == null) {
            listeners.put(callClass, list = new ArrayList<>());
        }
        if (!list.contains(subscriber)) {
            list.add(subscriber);
            if (outcomes.containsKey(callClass)) {
                deliver(subscriber, outcomes.get(callClass));
            }
        }
    }

    public static synchronized void unregisterFromUpdates(Class<?> callClass, Subscriber subscriber) {
        List<Subscriber> list = listeners.get(callClass);
        if (list != null) {
            list.remove(subscriber);
        }
    }

    /** Runs the failed calls again. */
    public static synchronized void forceRetry() {
        List<NVCall> again = new ArrayList<>(failed);
        failed.clear();
        for (NVCall call : again) {
            outcomes.remove(call.getClass());
            enqueue(call);
        }
    }

    public static synchronized void cancelAllPending() {
        for (Future<?> future : pending) {
            future.cancel(true);
        }
        pending.clear();
    }

    /** The error a failed call gives: its own when it is one, else no connection or a server error. */
    public static IxrerexError errorFromThrowable(Context context, Throwable throwable, Class<?> callClass) {
        if (throwable instanceof IxrerexError) {
            return (IxrerexError) throwable;
        }
        return new IxrerexError(throwable instanceof IOException ? NVErrorCase.NO_CONNECTION : NVErrorCase.SERVER_ERROR,
                CALLS.indexOf(callClass) + 1, 0);
    }

    static synchronized void enqueue(final NVCall call) {
        final Future<?>[] self = new Future<?>[1];
        self[0] = executor.submit(new Runnable() {
            @Override
            public void run() {
                Object outcome;
                try {
                    synchronized (NVBackend.class) {
                        if (call.needsEarlierCalls() && !failed.isEmpty()) {
                            throw (Throwable) outcomes.get(failed.get(0).getClass());
                        }
                    }
                    outcome = call.parse(execute(call));
                } catch (Throwable e) {
                    outcome = errorFromThrowable(call.context, e, call.getClass());
                }
                synchronized (NVBackend.class) {
                    if (self[0] == null || !pending.remove(self[0])) {
                        return;   // cancelled
                    }
                    outcomes.put(call.getClass(), outcome);
                    if (outcome instanceof Throwable) {
                        failed.add(call);
                    }
                    if (call.subscriber != null) {
                        deliver(call.subscriber, outcome);
                    }
                    List<Subscriber> list = listeners.get(call.getClass());
                    for (Subscriber s : list == null ? new ArrayList<Subscriber>() : new ArrayList<>(list)) {
                        deliver(s, outcome);
                    }
                }
            }
        });
        pending.add(self[0]);
    }

    private static String execute(NVCall call) throws Exception {
        HttpUrl base = HttpUrl.get(call.credentials.getDataCenter().getBaseUrl());
        Request request = call.request(base)
                .header("Authorization", Credentials.basic(call.credentials.getApiToken(), call.credentials.getApiSecret()))
                .build();
        try (Response response = client.newCall(request).execute()) {
            if (!response.isSuccessful()) {
                int status = response.code();
                throw new IxrerexError(status == 401 || status == 403 ? NVErrorCase.AUTH_FAILED : NVErrorCase.SERVER_ERROR,
                        CALLS.indexOf(call.getClass()) + 1, status);
            }
            return response.body().string();
        }
    }

    private static void deliver(final Subscriber subscriber, final Object outcome) {
        final boolean error = outcome instanceof Throwable;
        Runnable delivery = new Runnable() {
            @Override
            public void run() {
                if (error) {
                    subscriber.onError((Throwable) outcome);
                } else {
                    subscriber.onResult(outcome);
                }
            }
        };
        try {
            if (subscriber.getClass().getMethod(error ? "onError" : "onResult", error ? Throwable.class : Object.class)
                    .isAnnotationPresent(InvokeOnUiThread.class)) {
                new Handler(Looper.getMainLooper()).post(delivery);
                return;
            }
        } catch (NoSuchMethodException e) {
            // every Subscriber has both methods
        }
        delivery.run();
    }
}
