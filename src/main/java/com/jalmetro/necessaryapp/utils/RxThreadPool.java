/*
 * Holds one lazily created, process-wide ThreadPoolExecutor with five named threads fed by an
 * unbounded queue.
 */
package com.jalmetro.necessaryapp.utils;

import android.support.annotation.NonNull;
import android.util.Log;

import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.RejectedExecutionHandler;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

public class RxThreadPool {

  private static ThreadPoolExecutor executor;

  /**
   * The null check is repeated inside the class lock so that concurrent first callers build only
   * one pool.
   */
  public static ThreadPoolExecutor getExecutor() {
    if (executor == null) {
      synchronized (RxThreadPool.class) {
        if (executor == null) {
          initExecutor();
        }
      }
    }
    return executor;
  }

  private static void initExecutor() {
    int aliveTime = 2000;
    int coreSize = 5;
    // Core and max are equal, so the pool never grows past five threads. The 2000 ms keep-alive
    // applies only to threads above core, which never exist here.
    int maxSize =5;
    TimeUnit unit = TimeUnit.MILLISECONDS;

    // Unbounded: a burst of loads waits for a free thread instead of being rejected and lost.
    LinkedBlockingQueue<Runnable> runnables = new LinkedBlockingQueue<>();
    ThreadFactory threadFactory = new ThreadFactory() {
      private final AtomicInteger threadNumber = new AtomicInteger(1);

      @Override
      public Thread newThread(@NonNull Runnable r) {
        // Threads are numbered from 1 in the order they are created.
        return new Thread(r, "Rx线程-" + threadNumber.getAndIncrement());
      }
    };
    RejectedExecutionHandler rejectHandler = createRejectHandler();
    executor = new ThreadPoolExecutor(coreSize, maxSize, aliveTime, unit,
        runnables, threadFactory, rejectHandler);
  }

  /**
   * The queue never fills, so rejection only happens after shutdown, and the rejected task is then
   * only logged.
   */
  private static RejectedExecutionHandler createRejectHandler() {
    return new RejectedExecutionHandler() {
      @Override
      public void rejectedExecution(Runnable r,
          ThreadPoolExecutor executor) {
        Log.i("", "Rx线程池不够用");
      }
    };
  }


}
