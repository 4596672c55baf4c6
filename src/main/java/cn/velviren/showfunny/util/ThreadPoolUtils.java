/*
 * Runs Runnables on one shared ThreadPoolExecutor that the static initializer builds when the
 * class is first used; execute is the only way in, and nothing here shuts the pool down.
 */
package cn.velviren.showfunny.util;

import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * <br>
 * 描述: 使用线程池<br>
 */
public class ThreadPoolUtils {

    private static ThreadPoolExecutor sThreadPoolExecutor;
    private static ThreadFactory sThreadFactory;
    private static BlockingQueue<Runnable> sWorkQueue;
    private static final int CORE_POOL_SIZE = 5;
    private static final int MAX_POOL_SIZE = 100;
    private static final int KEEP_ALIVE_TIME = 10000;

    static {
        // 线程队列, 有界队列FIFO  
        sWorkQueue = new ArrayBlockingQueue<Runnable>(CORE_POOL_SIZE);
        // 设置线程创建规则  
        sThreadFactory = new ThreadFactory() {

            // 线程编号计数器
            private final AtomicInteger mInteger = new AtomicInteger();

            @Override
            public Thread newThread(Runnable r) {
                // 线程名称格式设置，便于debug。
                return new Thread(r, "myThreadPool thread:" + mInteger.getAndIncrement());
            }
        };
        // With 5 core threads, a queue of 5 and a maximum of 100, tasks 1 to 5 start core threads,
        // 6 to 10 wait in the queue, 11 to 105 start extra threads, and a 106th concurrent task is
        // rejected; the extra threads end after 10000 seconds idle.
        sThreadPoolExecutor = new ThreadPoolExecutor(
                // 核心线程池大小
                CORE_POOL_SIZE,
                // 最大线程池大小
                MAX_POOL_SIZE,
                // 线程最大空闲时间
                KEEP_ALIVE_TIME,
                TimeUnit.SECONDS,
                sWorkQueue,
                sThreadFactory);
    }

    // 不允许初始化！
    private ThreadPoolUtils() {
    }

    /**
     * 提供执行接口，
     * <p/>
     * 生命周期和VM一样长！
     */
    public static void execute(Runnable runnable) {
        // Throws RejectedExecutionException, the executor's default policy, when all 100 threads
        // are busy and the queue is full.
        sThreadPoolExecutor.execute(runnable);
    }

}
