// Stands in for the host application: a stream of published values.
package com.ur.lang.react;

import com.ur.util.event.Subscription;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.function.Function;

import javax.inject.Provider;
import javax.swing.SwingUtilities;

/**
 * A subscriber gets the latest value at once, if there is one, then every value published after it.
 */
public class Recipe<T> {
    private static final ExecutorService IO_THREAD = Executors.newSingleThreadExecutor(runnable -> {
        Thread thread = new Thread(runnable, "recipe-io");
        thread.setDaemon(true);
        return thread;
    });

    private final Function<Consumer<T>, Subscription> subscriber;
    private final Provider<T> last;

    private Recipe(Function<Consumer<T>, Subscription> subscriber, Provider<T> last) {
        this.subscriber = subscriber;
        this.last = last;
    }

    public Subscription subscribe(Consumer<T> consumer) {
        return subscriber.apply(consumer);
    }

    public <R> Recipe<R> map(Function<? super T, ? extends R> function) {
        return new Recipe<R>(consumer -> subscribe(value -> consumer.accept(function.apply(value))),
                () -> last.get() == null ? null : function.apply(last.get()));
    }

    public Recipe<T> executeOnUIThread() {
        return new Recipe<>(consumer -> subscribe(value -> SwingUtilities.invokeLater(() -> consumer.accept(value))), last);
    }

    public Recipe<T> executeOnIOThread() {
        return new Recipe<>(consumer -> subscribe(value -> IO_THREAD.execute(() -> consumer.accept(value))), last);
    }

    public Provider<T> lastProvider() {
        return last;
    }

    /**
     * The publishing end, kept by whoever produces the values.
     */
    public static class Value<T> {
        private final List<Consumer<T>> consumers = new CopyOnWriteArrayList<>();
        private volatile T latest;

        public synchronized void publish(T value) {
            latest = value;
            consumers.forEach(consumer -> consumer.accept(value));
        }

        public Recipe<T> recipe() {
            return new Recipe<>(consumer -> {
                synchronized (this) {
                    consumers.add(consumer);
                    if (latest != null) {
                        consumer.accept(latest);
                    }
                }
                return () -> consumers.remove(consumer);
            }, () -> latest);
        }
    }
}
