package kep.j2mod.benchmarks;

/**
 * Micro timer.
 */
class MiniTimer
{
    private long time;

    /**
     * Starts the timer.
     * @return the timer
     */
    MiniTimer start()
    {
        time = System.nanoTime();
        return this;
    }

    /**
     * Stops the timer.
     * @return the time thaken by the timed section, in micro seconds.
     */
    @SuppressWarnings("all")
    float stopAndGetElapsedUs()
    {
        // The timer is not reset, so calling this again still measures from the last start.
        return (System.nanoTime() - time) / 1000f;
    }
}
