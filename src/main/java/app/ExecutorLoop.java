package app;

/**
 * Background loop for SerialExecutor. It holds the lock except while waiting, and exits on
 * interrupt or when stopped.
 */
final class ExecutorLoop implements Runnable {
    private SerialExecutor owner;

    ExecutorLoop(SerialExecutor owner) {
        this.owner = owner;
    }

    @Override
    public final void run() {
        try {
            this.owner.lock.lock();

            while(!this.owner.stopped.get()) {
                // Waits for taskPosted while no task is pending, so a signal sent before the wait
                // is not lost and a spurious wake-up runs nothing. After each run it clears
                // pending and wakes one caller blocked in execute.
                if (this.owner.pending == null) {
                    this.owner.taskPosted.await();
                    continue;
                }

                try {
                    this.owner.pending.run();
                } catch (Exception error) {
                    error.printStackTrace();
                }

                this.owner.pending = null;
                this.owner.taskFinished.signal();
            }
        } catch (InterruptedException interrupted) {
            return;
        } finally {
            this.owner.lock.unlock();
        }

    }
}
