package com.obsanex.kepsuite.testutil;

import java.util.concurrent.CountDownLatch;

/** A {@link RegisterBus} whose register reads, once the registers are taken, wait until the test lets them answer. */
public class SlowRegisterBus extends RegisterBus {

    public final CountDownLatch reading = new CountDownLatch(1);
    public final CountDownLatch answer = new CountDownLatch(1);

    public SlowRegisterBus(String deviceId) {
        super(deviceId);
    }

    @Override
    public byte[] getRegisters(int firstRegAddress, int registerCount) {
        // Copied before the pause, so writes made while the read waits are not in its answer.
        byte[] registers = super.getRegisters(firstRegAddress, registerCount);
        reading.countDown();
        try {
            // Once answer is counted down, every later read passes without waiting. An interrupt
            // is turned into IllegalStateException.
            answer.await();
        } catch (InterruptedException e) {
            throw new IllegalStateException(e);
        }
        return registers;
    }
}
