/*
 * Joins a lock and two conditions with a worker thread running ExecutorLoop, which sleeps on
 * taskPosted while pending is null. execute waits on taskFinished when a task is pending, then
 * runs the given task on the calling thread while holding the lock. start may succeed once, and
 * only before shutdown. shutdown sets the stop flag, interrupts the worker and drops the thread;
 * after that, execute and start throw IllegalStateException.
 */
package app;

import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.locks.Condition;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;

public final class SerialExecutor {
    Runnable pending = null;
    final Lock lock = new ReentrantLock();
    final Condition taskFinished;
    final Condition taskPosted;
    final AtomicBoolean stopped;
    private volatile Thread thread;

    public SerialExecutor() {
        this.taskFinished = this.lock.newCondition();
        this.taskPosted = this.lock.newCondition();
        this.stopped = new AtomicBoolean(false);
        this.thread = new Thread(new ExecutorLoop(this));
    }

    public final synchronized void start() {
        if (!this.stopped.get() && !this.thread.isAlive()) {
            this.thread.start();
        } else {
            throw new IllegalStateException();
        }
    }

    public final void execute(Runnable task) {
        // The thread field is read once into a local because shutdown may set it to null at any
        // time.
        Thread loop = this.thread;
        if (this.stopped.get() || loop == null || !loop.isAlive()) {
            throw new IllegalStateException();
        } else {
            try {
                this.lock.lock();
                if (this.pending != null) {
                    this.taskFinished.await();
                }

                task.run();
            } catch (InterruptedException interrupted) {
                return;
            } finally {
                this.lock.unlock();
            }

        }
    }

    public final synchronized void shutdown() {
        if (!this.thread.isAlive()) {
            throw new IllegalStateException();
        } else {
            this.stopped.set(true);
            this.thread.interrupt();
            this.thread = null;
        }
    }
}
