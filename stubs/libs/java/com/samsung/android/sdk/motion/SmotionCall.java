// Stand-in for the Samsung Motion SDK (com.samsung.android.sdk): a plain stand-in, not the
// library.
package com.samsung.android.sdk.motion;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

/**
 * The "call" gesture: the phone raised to the left or right ear. Positions reach started
 * listeners on the looper given at construction. This device has no motion sensor; the gesture
 * is reported with {@link #notifyCallPosition(Context, int)}.
 */
public class SmotionCall {

    private static final List<SmotionCall> STARTED = new ArrayList<>();

    private final Smotion motion;
    private final Handler handler;
    private ChangeListener listener;

    /**
     * @throws IllegalArgumentException if {@code looper} or {@code motion} is null
     * @throws IllegalStateException if {@code motion} was not initialized
     */
    public SmotionCall(Looper looper, Smotion motion) {
        if (looper == null || motion == null) {
            throw new IllegalArgumentException("looper and motion must not be null");
        }
        if (motion.getContext() == null) {
            throw new IllegalStateException("Smotion is not initialized");
        }
        this.motion = motion;
        this.handler = new Handler(looper);
    }

    /**
     * Starts reporting gestures to {@code listener} (replacing an earlier one).
     */
    public void start(ChangeListener listener) {
        if (listener == null) {
            throw new IllegalArgumentException("listener is null");
        }
        this.listener = listener;
        synchronized (STARTED) {
            if (!STARTED.contains(this)) {
                STARTED.add(this);
            }
        }
    }

    public void stop() {
        listener = null;
        synchronized (STARTED) {
            STARTED.remove(this);
        }
    }

    /**
     * Reports a call gesture at {@code position} (0 = left ear, 1 = right ear) to every started
     * SmotionCall of the application {@code context} belongs to.
     */
    public static void notifyCallPosition(Context context, int position) {
        Context app = context.getApplicationContext();
        List<SmotionCall> calls;
        synchronized (STARTED) {
            calls = new ArrayList<>(STARTED);
        }
        for (SmotionCall call : calls) {
            if (call.motion.getContext() == app) {
                call.post(new Info(position));
            }
        }
    }

    private void post(final Info info) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                ChangeListener current = listener;
                if (current != null) {
                    current.onChanged(info);
                }
            }
        });
    }

    public interface ChangeListener {
        void onChanged(Info info);
    }

    /**
     * One reported gesture.
     */
    public static class Info {
        private final int callPosition;

        Info(int callPosition) {
            this.callPosition = callPosition;
        }

        /** 0 = left ear, 1 = right ear. */
        public int getCallPosition() {
            return callPosition;
        }
    }
}
