/*
 * Thread factory that creates every thread in the creating thread's group under one fixed name.
 */
package com.pelbeza.sdk.core.utils.pool;

import androidx.annotation.Keep;

import com.pelbeza.sdk.StringFog;

import java.util.concurrent.ThreadFactory;

@Keep
public class APThreadFactory implements ThreadFactory {

    public static final String THREAD_NAME_TIMER = StringFog.decode(new byte[]{}, new byte[]{});

    private final ThreadGroup group;

    private final String namePrefix;

    public APThreadFactory() {
        // The group is captured once, from whichever thread constructs the factory.
        group = Thread.currentThread().getThreadGroup();
        namePrefix = StringFog.decode(new byte[]{}, new byte[]{});
    }

    @Override
    public Thread newThread(Runnable r) {
        // Every thread gets the same name with no counter, so pool threads cannot be told apart by
        // name.
        return new Thread(group, r, namePrefix);
    }

}
