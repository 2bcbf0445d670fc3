/*
 * Benchmarks Modbus transaction timing against the unit and port described by TestParams. main
 * runs the tests in a fixed order: open/close cycles first, then single- and multi-register reads
 * and writes over one connection opened for them, then reads that open and close their own
 * connection each time. Each test prints total, average, min and max times in milliseconds. The
 * one-connection tests also time a first request on its own and one more request after a 3 second
 * pause. All tests share TestParams.SERIAL_CONNECTION, so each must leave it in the state the next
 * test expects.
 */
package kep.j2mod.benchmarks;

import java.io.IOException;
import java.util.Arrays;
import java.util.Random;

import kep.j2mod.io.ModbusSerialTransaction;
import kep.j2mod.io.ModbusTransaction;
import kep.j2mod.msg.ModbusRequest;
import kep.j2mod.msg.ReadMultipleRegistersRequest;
import kep.j2mod.msg.WriteMultipleRegistersRequest;
import kep.j2mod.other.ModbusException;
import kep.j2mod.procimg.Register;
import kep.j2mod.procimg.SimpleRegister;
import kep.jssc.SerialPortException;

/**
 * Tests transactions time execution.
 */
public class TransactionTime
{
    /**
     * Reads and writes both start at register 62, so the write tests overwrite what the read tests
     * read.
     */
    private static final int REG_TO_READ = 62;
    private static final int REG_TO_WRITE = 62;
    /**
     * The multi-register tests move 63 registers in one request, starting at register 62.
     */
    private static final int MAX_REQ_REG = 63;

    private static final int VALUE_TO_WRITE = 95;
    private static final byte[] VALUES = new byte[]{ 5, 11, 12 };

    /**
     * REPEATS is the sample size behind each min, max and average. ATTEMPTS is how many times the
     * connection test repeats its whole sample.
     */
    private static final int REPEATS = 5;
    private static final int ATTEMPTS = 10;

    /**
     * Supplies the values written by the multi-register write test.
     */
    private static Random rendomGen = new Random();

    public static void main(String[] args)
            throws InterruptedException, SerialPortException, ModbusException, IOException
    {
        Thread.sleep(6000);

        // Runs before the shared connection is opened below, because it opens and closes that
        // connection itself and leaves it closed.
        manyConnections();

        // The four one-connection tests expect the connection to be open already and never open it
        // themselves.
        TestParams.SERIAL_CONNECTION.open();
        manySingleReadRequestsInOneConnection();
        manyMultiReadRequestsInOneConnection();

        manySingleWriteRequestsInOneConnection();
        manyMultiWriteRequestsInOneConnection();
        // Closed again before the last tests, which open and close the connection around every
        // request.
        TestParams.SERIAL_CONNECTION.close();


        manySingleRequestsInIndividualConnection();
        manyMultiRequestsInIndividualConnection();
    }

    @SuppressWarnings("all")
    private static void manyConnections()
            throws ModbusException, SerialPortException, InterruptedException, IOException
    {
        System.out.println();
        System.out.println("Many connect+disconnect time test.");
        // Each attempt prints its own result line, giving ATTEMPTS independent samples of REPEATS
        // cycles.
        for(int j = 0; j < ATTEMPTS; j++)
        {
            System.out.printf("%2d attempt: %d connections establishes in... ", j + 1, REPEATS);
            float[] qTime  = new float[REPEATS];
            MiniTimer qTimer = new MiniTimer();
            // timer spans the whole attempt, while qTimer restarts for each open/close cycle.
            MiniTimer timer = new MiniTimer().start();
            for(int i = 0; i < REPEATS; i++)
            {
                qTimer.start();
                TestParams.SERIAL_CONNECTION.open();
                TestParams.SERIAL_CONNECTION.close();
                // MiniTimer returns microseconds, and dividing by 1000 stores milliseconds, so
                // 12500 becomes 12.5.
                qTime[i] = qTimer.stopAndGetElapsedUs() / 1000;
            }
            // After sorting, index 0 holds the fastest cycle and index REPEATS - 1 the slowest.
            Arrays.sort(qTime);
            // stopAndGetElapsedUs does not reset the start, so both readings measure from the same
            // start and the second is slightly later. Average is total microseconds / REPEATS /
            // 1000, so a 500000 total gives 100 ms per cycle.
            System.out.printf("%.0f ms. Evg = %.2f; min = %.2f; max = %.2f.%n",
                    timer.stopAndGetElapsedUs() / 1000f,
                    timer.stopAndGetElapsedUs() / REPEATS / 1000f,
                    qTime[0],
                    qTime[REPEATS - 1]);
        }
        System.out.println();
    }

    private static void manyMultiRequestsInIndividualConnection()
    {

    }

    @SuppressWarnings("all")
    private static void manySingleReadRequestsInOneConnection()
            throws ModbusException, SerialPortException, InterruptedException
    {
        System.out.printf("%d requests to read from register %d...%n", REPEATS, REG_TO_READ);

        // Reads one register, number 62.
        ModbusRequest req = new ReadMultipleRegistersRequest(REG_TO_READ, 1);
        req.setUnitID(TestParams.UNIT_ID);
        req.setHeadless();

        ModbusTransaction trans = new ModbusSerialTransaction(TestParams.SERIAL_CONNECTION);
        trans.setRequest(req);

        //the very first request is slowler,too.
        MiniTimer timer = new MiniTimer().start();
        // The first execution is timed on its own, so it stays out of the sample below.
        trans.execute();
        System.out.printf("First modbus request usually takes little more: %.2f ms.%n",
                timer.stopAndGetElapsedUs() / 1000f);

        // test
        float[] qTime  = new float[REPEATS];
        MiniTimer qTimer = new MiniTimer();
        timer.start();
        for(int i = 0; i < REPEATS; i++)
        {
            qTimer.start();
            // The same transaction and request run each time, so the samples measure only the
            // request round trip.
            trans.execute();
            qTime[i] = qTimer.stopAndGetElapsedUs() / 1000;
        }
        Arrays.sort(qTime);
        // The average divides the whole loop time by REPEATS, so it includes loop overhead beyond
        // the per-query samples.
        System.out.printf("Has been done %d queries in %.0f ms. Evg = %.2f; min = %.2f; max = %.2f.%n",
                REPEATS, timer.stopAndGetElapsedUs() / 1000f,
                timer.stopAndGetElapsedUs() / REPEATS / 1000f,
                qTime[0],
                qTime[REPEATS - 1]);

        //cooldown waiting
        System.out.print("After 3 second waiting... ");
        // One more request after 3 idle seconds shows the latency that follows a pause.
        Thread.sleep(3000);
        timer.start();
        trans.execute();
        System.out.printf("last request takes: %.2f ms.%n", timer.stopAndGetElapsedUs() / 1000f);
    }

    @SuppressWarnings("all")
    private static void manySingleWriteRequestsInOneConnection()
            throws ModbusException, InterruptedException
    {
        System.out.println();
        System.out.printf("%d requests to write to register %d...%n", REPEATS, REG_TO_WRITE);

        // The same value, 95, is written to register 62 on every repetition.
        Register value = new SimpleRegister(VALUE_TO_WRITE);

        ModbusRequest req = new WriteMultipleRegistersRequest(REG_TO_WRITE, new Register[]{ value });
        req.setUnitID(TestParams.UNIT_ID);
        req.setHeadless();

        ModbusTransaction trans = new ModbusSerialTransaction(TestParams.SERIAL_CONNECTION);
        trans.setRequest(req);

        MiniTimer timer = new MiniTimer().start();
        // As in the read test, the first write is timed apart from the sample.
        trans.execute();
        System.out.printf("First modbus request usually takes little more: %.2f ms.%n",
                timer.stopAndGetElapsedUs() / 1000f);

        // test
        float[] qTime  = new float[REPEATS];
        MiniTimer qTimer = new MiniTimer();
        timer.start();
        for(int i = 0; i < REPEATS; i++)
        {
            qTimer.start();
            trans.execute();
            qTime[i] = qTimer.stopAndGetElapsedUs() / 1000;
        }
        Arrays.sort(qTime);
        System.out.printf("Has been done %d queries in %.0f ms. Evg = %.2f; min = %.2f; max = %.2f.%n",
                REPEATS, timer.stopAndGetElapsedUs() / 1000f,
                timer.stopAndGetElapsedUs() / REPEATS / 1000f,
                qTime[0],
                qTime[REPEATS - 1]);


        //cooldown waiting
        System.out.print("After 3 second waiting... ");
        Thread.sleep(3000);
        timer.start();
        trans.execute();
        System.out.printf("last request takes: %.2f ms.%n", timer.stopAndGetElapsedUs() / 1000f );
    }

    @SuppressWarnings("all")
    private static void manyMultiReadRequestsInOneConnection()
            throws InterruptedException, ModbusException
    {
        System.out.printf("%n%d requests to read %d registers in a row...%n", REPEATS, MAX_REQ_REG);

        // Reads 63 consecutive registers, 62 through 124.
        ModbusRequest req = new ReadMultipleRegistersRequest(REG_TO_READ, MAX_REQ_REG);
        req.setUnitID(TestParams.UNIT_ID);
        req.setHeadless();

        ModbusTransaction trans = new ModbusSerialTransaction(TestParams.SERIAL_CONNECTION);
        trans.setRequest(req);

        MiniTimer timer = new MiniTimer().start();
        trans.execute();
        System.out.printf("First modbus request usually takes little more: %.2f ms.%n",
                timer.stopAndGetElapsedUs() / 1000f);


        // test
        float[] qTime  = new float[REPEATS];
        MiniTimer qTimer = new MiniTimer();
        timer.start();
        for(int i = 0; i < REPEATS; i++)
        {
            qTimer.start();
            trans.execute();
            qTime[i] = qTimer.stopAndGetElapsedUs() / 1000;
        }
        Arrays.sort(qTime);
        System.out.printf("Has been done %d queries in %.0f ms. Evg = %.2f; min = %.2f; max = %.2f.%n",
                REPEATS, timer.stopAndGetElapsedUs() / 1000f,
                timer.stopAndGetElapsedUs() / REPEATS / 1000f,
                qTime[0],
                qTime[REPEATS - 1]);


        //cooldown waiting
        System.out.print("After 3 second waiting... ");
        Thread.sleep(3000);
        timer.start();
        trans.execute();
        System.out.printf("last request takes: %.2f ms.%n", timer.stopAndGetElapsedUs() / 1000f);
    }

    @SuppressWarnings("all")
    private static void manyMultiWriteRequestsInOneConnection()
            throws ModbusException, InterruptedException
    {
        // Test for multiple writes
        System.out.printf("%n%d requests to write %d registers in a row...%n", REPEATS, MAX_REQ_REG);

        // Values are generated once, so every repetition writes the same 63 values.
        Register[] regs = new Register[MAX_REQ_REG];
        for (int i = 0; i < regs.length; i++)
        {
            // nextInt() * 100 wraps on int overflow, so the values are arbitrary ints of either
            // sign.
            regs[i] = new SimpleRegister(rendomGen.nextInt() * 100);
        }

        // Writes registers 62 through 124, the same range the multi-register read test reads.
        ModbusRequest req = new WriteMultipleRegistersRequest(REG_TO_WRITE, regs);
        req.setUnitID(TestParams.UNIT_ID);
        req.setHeadless();

        ModbusTransaction trans = new ModbusSerialTransaction(TestParams.SERIAL_CONNECTION);
        trans.setRequest(req);
        MiniTimer timer = new MiniTimer().start();
        trans.execute();
        System.out.printf("First modbus request usually takes little more: %.2f ms.%n",
                timer.stopAndGetElapsedUs() / 1000f);

        // test
        float[] qTime  = new float[REPEATS];
        MiniTimer qTimer = new MiniTimer();
        timer.start();
        for(int i = 0; i < REPEATS; i++)
        {
            qTimer.start();
            trans.execute();
            qTime[i] = qTimer.stopAndGetElapsedUs() / 1000;
        }
        Arrays.sort(qTime);
        System.out.printf("Has been done %d queries in %.0f ms. Evg = %.2f; min = %.2f; max = %.2f.%n",
                REPEATS, timer.stopAndGetElapsedUs() / 1000f,
                timer.stopAndGetElapsedUs() / REPEATS / 1000f,
                qTime[0],
                qTime[REPEATS - 1]);


        // Time to next request
        //cooldown waiting
        System.out.print("After 3 second waiting... ");
        Thread.sleep(3000);
        timer.start();
        trans.execute();
        System.out.printf("last request takes: %.2f ms.%n", timer.stopAndGetElapsedUs() / 1000f);
    }

    @SuppressWarnings("all")
    private static void manySingleRequestsInIndividualConnection()
            throws ModbusException, SerialPortException, InterruptedException, IOException
    {
        System.out.printf("%n%d requests (each in new connection) to read from %d register...%n", REPEATS, REG_TO_READ);
        // The request is built once and reused; only the transaction is created anew on each
        // repetition.
        ModbusRequest req = new ReadMultipleRegistersRequest(REG_TO_READ, 1);
        req.setUnitID(TestParams.UNIT_ID);
        req.setHeadless();

        float[] qTime  = new float[REPEATS];
        MiniTimer qTimer = new MiniTimer();
        MiniTimer timer = new MiniTimer().start();
        for(int i = 0; i < REPEATS; i++)
        {
            // Each sample covers open, a new transaction, one execution and close, so connection
            // setup is part of the measured time.
            qTimer.start();
            TestParams.SERIAL_CONNECTION.open();
            ModbusTransaction trans = new ModbusSerialTransaction(TestParams.SERIAL_CONNECTION);
            trans.setRequest(req);
            trans.execute();
            TestParams.SERIAL_CONNECTION.close();
            qTime[i] = qTimer.stopAndGetElapsedUs() / 1000;
        }
        // No first request is timed separately here, so a slow first cycle shows up in the total
        // and in max.
        Arrays.sort(qTime);
        System.out.printf("Has been done %d queries in %.0f ms. Evg = %.2f; min = %.2f; max = %.2f.%n",
                REPEATS, timer.stopAndGetElapsedUs() / 1000f,
                timer.stopAndGetElapsedUs() / REPEATS / 1000f,
                qTime[0],
                qTime[REPEATS - 1]);
    }
}
