/*
 * Creates daemon threads that all share one priority and are named "ptf-<pool>-thread-<n>". The
 * pool number comes from a static counter shared by every factory, so each factory gets its own
 * prefix, while the thread number counts only within one factory. Threads join the security
 * manager's group when one is installed, or else the group of the thread that built the factory.
 */
package com.dorvira.camera_common.cursor;

import java.util.concurrent.ThreadFactory;
import java.util.concurrent.atomic.AtomicInteger;

public class NamedThreadFactory implements ThreadFactory {

  private static final AtomicInteger poolNumber = new AtomicInteger(1);

  private final ThreadGroup group;
  private final AtomicInteger threadNumber = new AtomicInteger(1);
  private final String namePrefix;
  private final int priority;

  /**
   * Constructor - it specifies a priority for the threads of this factory.
   *
   * @param priority the priority for threads of this factory.  One of Thread's priority values.
   */
  public NamedThreadFactory(int priority) {
    SecurityManager s = System.getSecurityManager();
    group = (s != null) ? s.getThreadGroup() : Thread.currentThread().getThreadGroup();
    namePrefix =
        "ptf-" +
            poolNumber.getAndIncrement() +
            "-thread-";
    // Clamps to Thread's range, so 12 becomes MAX_PRIORITY (10) and 0 becomes MIN_PRIORITY (1).
    this.priority = (priority > Thread.MAX_PRIORITY)
                    ? Thread.MAX_PRIORITY
                    : ((priority < Thread.MIN_PRIORITY) ? Thread.MIN_PRIORITY : priority);
  }

  @Override
  public Thread newThread(Runnable r) {
    // A stack size of 0 requests no particular stack size.
    Thread t = new Thread(group, r,
                          namePrefix + threadNumber.getAndIncrement(),
                          0);
    if (!t.isDaemon())
      t.setDaemon(true);
    if (t.getPriority() != priority)
      t.setPriority(priority);
    return t;
  }
}
