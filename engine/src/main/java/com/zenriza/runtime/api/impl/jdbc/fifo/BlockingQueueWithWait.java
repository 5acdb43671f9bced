/*
 * Wraps a BlockingQueue so a producer can mark the end of the stream and then block until the
 * consumer reaches that mark. The constructor takes the semaphore's single permit. take gives the
 * permit back when it pulls the end element, and waitForEnd waits for it and returns it at once.
 * The end element is a fresh instance compared by identity, so equal values from the producer are
 * never mistaken for it.
 */
package com.zenriza.runtime.api.impl.jdbc.fifo;

import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.Semaphore;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;

/**
 * BlockingQueue with a wait for end method
 */
public class BlockingQueueWithWait<T> {

    Semaphore sem = new Semaphore(1);
    Lock lock = new ReentrantLock();
    BlockingQueue<T> blockingQueue;
    T endElement;
    boolean endIsSent;


    public BlockingQueueWithWait(final BlockingQueue<T> blockingQueue, Class<T> clazz) throws InterruptedException, InstantiationException, IllegalAccessException {
        sem.acquire();
        // Needs an accessible no-argument constructor; the instance serves only as an identity
        // marker.
        endElement = clazz.newInstance();
        this.blockingQueue = blockingQueue;
    }

    public void put(T object) throws InterruptedException {
        blockingQueue.put(object);
    }

    public synchronized void end() throws InterruptedException {
        blockingQueue.put(endElement);
    }


    public void close() {
        sem.release();
    }

    public boolean isEnd() {
        return endIsSent;
    }

    public T take() throws InterruptedException {
        T t;

        t = blockingQueue.take();
        if (t == endElement) {
            // Unblocks waitForEnd. The null return lets the reader loop stop.
            sem.release();
            return null;
        }
        return t;
    }


    /**
     * wait for end is completed
     *
     * @throws InterruptedException
     */
    public synchronized void waitForEnd() throws InterruptedException {
        // Releasing right after acquiring lets any number of callers, and repeated calls, pass
        // once the end has been taken.
        sem.acquire();
        sem.release();
    }


    public static void main(String[] args) throws Exception {
        final BlockingQueueWithWait<String> queue = new BlockingQueueWithWait<String>(new ArrayBlockingQueue<String>(10), String.class);

        Thread thread = new Thread(new Runnable() {

            public void run() {

                String o = null;

                do {
                    try {
                        o = queue.take();
                        System.out.println(o);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }

                } while (o != null);

            }
        });
        thread.start();

        for (int i = 0; i < 100; i++) {
            queue.put(i + "");
        }
        queue.end();
        System.out.println("wait");
        queue.waitForEnd();
        System.out.println("end wait");
        System.exit(0);
    }
}
