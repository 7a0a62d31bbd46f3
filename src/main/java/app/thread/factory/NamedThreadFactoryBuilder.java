/*
 * Builds ThreadFactory instances that take each thread from a backing factory and then rename it,
 * set its daemon flag or priority, or attach an uncaught-exception handler. Setters record
 * optional settings and validate them as they arrive. build copies the settings into final locals,
 * so a built factory ignores later setter calls and one builder can produce several independent
 * factories. The static format, checkNotNull and checkArgument helpers back that validation, with
 * format doing only %s substitution.
 */
package app.thread.factory;

import java.util.Locale;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.atomic.AtomicLong;

public final class NamedThreadFactoryBuilder {

    /**
     * Each field stays null until its setter runs, and null means the created thread keeps what
     * the backing factory gave it.
     */
    private String threadName = null;
    private Boolean daemon = null;
    private Integer priority = null;
    private Thread.UncaughtExceptionHandler uncaughtExceptionHandler = null;
    private ThreadFactory backingFactory = null;

    /**
     * Replaces each %s left to right with the next argument; other % sequences are copied
     * literally. format("Thread priority (%s) must be >= %s", 0, 1) yields "Thread priority (0)
     * must be >= 1", and format("a %s", 1, 2) yields "a 1 [2]" because arguments without a
     * placeholder are appended in brackets.
     */
    public static String format(String template, Object... args) {
        template = String.valueOf(template); // null -> "null"

        if (args == null) {
            args = new Object[]{"(Object[])null"};
        } else {
            for (int i = 0; i < args.length; i++) {
                // Each element of the argument array is overwritten with its string form, so an
                // array passed explicitly is changed in place.
                args[i] = safeToString(args[i]);
            }
        }

        // start substituting the arguments into the '%s' placeholders
        StringBuilder builder = new StringBuilder(
                template.length() + 16 * args.length);
        int templateStart = 0;
        int i = 0;
        // Stops when either the arguments or the placeholders run out; a %s left over after the
        // arguments stays as text.
        while (i < args.length) {
            int placeholderStart = template.indexOf("%s", templateStart);
            if (placeholderStart == -1) {
                break;
            }
            builder.append(template, templateStart, placeholderStart);
            builder.append(args[i++]);
            templateStart = placeholderStart + 2;
        }
        builder.append(template, templateStart, template.length());

        // if we run out of placeholders, append the extra args in square braces
        if (i < args.length) {
            builder.append(" [");
            builder.append(args[i++]);
            while (i < args.length) {
                builder.append(", ");
                builder.append(args[i++]);
            }
            builder.append(']');
        }

        return builder.toString();
    }

    /**
     * Locale.ROOT keeps thread names and format validation independent of the device's default
     * locale, for example in how digits are rendered.
     */
    private static String formatLocale(String format, Object... args) {
        return String.format(Locale.ROOT, format, args);
    }

    /**
     * A toString that throws is reported as "<ClassName@hash threw ExceptionName>" instead of
     * aborting the message being built.
     */
    private static String safeToString(Object o) {
        try {
            return String.valueOf(o);
        } catch (Exception e) {
            // Default toString() behavior - see Object.toString()
            String objectToString =
                    o.getClass().getName() + '@' + Integer.toHexString(System.identityHashCode(o));
            return "<" + objectToString + " threw " + e.getClass().getName() + ">";
        }
    }

    public NamedThreadFactoryBuilder setNameFormat(String nameFormat) {
        // Formatting with a dummy 0 makes String.format throw now on a null or malformed pattern,
        // or on one whose conversion cannot take an integer, rather than later in newThread; the
        // real argument is a long, so %d fits both.
        formatLocale(nameFormat, 0); // fail fast if the format is bad or null
        this.threadName = nameFormat;
        return this;
    }

    /**
     * @param daemon 是否保护线程，默认情况下，所有创建的线程都属于用户线程，如果将线程设置为守护线程，当用户线程退出时，守护线程会被自动回收
     * @return 返回 NamedThreadFactoryBuilder
     */
    public NamedThreadFactoryBuilder setDaemon(boolean daemon) {
        this.daemon = daemon;
        return this;
    }

    /**
     * @param priority 线程优先级
     * @return 返回 NamedThreadFactoryBuilder
     */
    public NamedThreadFactoryBuilder setPriority(int priority) {
        // Accepts 1 to 10 inclusive; 0 fails with "Thread priority (0) must be >= 1".
        checkArgument(priority >= Thread.MIN_PRIORITY, "Thread priority (%s) "
                + "must be >= %s", priority, Thread.MIN_PRIORITY);
        checkArgument(priority <= Thread.MAX_PRIORITY, "Thread priority (%s) "
                + "must be <= %s", priority, Thread.MAX_PRIORITY);

        this.priority = priority;
        return this;
    }

    /**
     * 当未被捕获的异常发生时的处理
     *
     * @param uncaughtExceptionHandler 异常处理类
     * @return 返回 NamedThreadFactoryBuilder
     */
    public NamedThreadFactoryBuilder setUncaughtExceptionHandler(
            Thread.UncaughtExceptionHandler uncaughtExceptionHandler) {
        this.uncaughtExceptionHandler = checkNotNull(uncaughtExceptionHandler);
        return this;
    }

    public NamedThreadFactoryBuilder setThreadFactory(ThreadFactory backingFactory) {
        this.backingFactory = checkNotNull(backingFactory);
        return this;
    }

    public ThreadFactory build() {
        return buildThreadFactory(this);
    }

    private static ThreadFactory buildThreadFactory(NamedThreadFactoryBuilder builder) {
        final String nameFormat = builder.threadName;
        final Boolean daemon = builder.daemon;
        final Integer priority = builder.priority;
        final Thread.UncaughtExceptionHandler handler = builder.uncaughtExceptionHandler;
        final ThreadFactory backingFactory = (builder.backingFactory == null)
                ? Executors.defaultThreadFactory() : builder.backingFactory;
        // One counter per built factory, shared by all its threads; getAndIncrement gives each
        // call a distinct number even under concurrent creation, so "worker-%d" yields worker-0,
        // worker-1 and so on.
        final AtomicLong count = (nameFormat != null) ? new AtomicLong(0) : null;

        return new ThreadFactory() {
            @Override
            public Thread newThread(Runnable runnable) {
                // 使用用户指定的 ThreadFactory（默认的 ThreadFactory）创建一个线程
                Thread thread = backingFactory.newThread(runnable);
                if (nameFormat != null) {
                    thread.setName(formatLocale(nameFormat, count.getAndIncrement()));
                }
                if (daemon != null) {
                    thread.setDaemon(daemon);
                }
                if (priority != null) {
                    thread.setPriority(priority);
                }
                if (handler != null) {
                    thread.setUncaughtExceptionHandler(handler);
                }
                return thread;
            }
        };
    }

    /**
     * Ensures that an object reference passed as a parameter to the calling
     * method is not null.
     *
     * @param reference an object reference
     * @return the non-null reference that was validated
     * @throws NullPointerException if {@code reference} is null
     */
    public static <T> T checkNotNull(T reference) {
        if (reference == null) {
            throw new NullPointerException();
        }
        return reference;
    }

    public static void checkArgument(boolean b, String errorMessageTemplate, int p1, int p2) {
        if (!b) {
            throw new IllegalArgumentException(format(errorMessageTemplate, p1, p2));
        }
    }
}
