/*
 * Copies the device's test reports into an embedded HSQLDB file database and reads the table back
 * as display rows for the left side of the test-report view. createDB connects to the file and can
 * create the testReports table first. It then upserts every report fetched through the
 * controller's API, reads all rows back, hands them to the shared exchange object and shuts the
 * database down. readDBFromFile does only the read-back half for a given path. getConnection must
 * run first in each cycle, because createTable, fillDBTable, dbToList and closeConnection all use
 * the connection it stores in the fields.
 */
package com.obsanex.kepsuite.devices.olt.ui.test_reports.leftSide.services;

import com.obsanex.kepsuite.devices.olt.adapter.entity.Standard;
import com.obsanex.kepsuite.devices.olt.adapter.entity.TestReport;
import com.obsanex.kepsuite.devices.olt.ui.test_reports.RightToLeftExchangeData;
import com.obsanex.kepsuite.devices.olt.ui.test_reports.leftSide.controllers.LeftSide;
import com.obsanex.kepsuite.devices.olt.ui.test_reports.leftSide.entities.ReportData;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.LinkedList;

import org.apache.log4j.Logger;
import org.hsqldb.jdbc.JDBCDriver;

public class DbWorker {

    private static final Logger logger = Logger.getLogger(DbWorker.class.getName());
    /**
     * Shared object that receives the rows read back; set only by the two-argument constructor.
     */
    private RightToLeftExchangeData exchangeData;
    /**
     * Rows from the last successful read-back; null until then, and left unchanged when a
     * connection attempt fails.
     */
    private ArrayList<ReportData> stringsListFromDb;
    private LeftSide controller;
    /**
     * This field and deviceName are copied once at construction and written into every inserted
     * row.
     */
    private String serialNumber;
    private String deviceName;
    /**
     * Set by getConnection and reused until the next call; closeConnection shuts the database down
     * but leaves this reference in place.
     */
    private Connection connection = null;
    /**
     * Statement created by getConnection and used by createTable and fillDBTable.
     */
    private Statement statement;

    /**
     * Leaves every field null, so createDB and readDBFromFile can't be used on an instance built
     * this way.
     */
    public DbWorker() {
    }

    public DbWorker(LeftSide controller, RightToLeftExchangeData exchangeData) {
        this.controller = controller;
        this.exchangeData = exchangeData;
        // The serial number and model are read once here, so rows inserted later carry the device
        // that was connected when this object was made.
        serialNumber = controller.getOlt().getSerialNumber();
        deviceName = controller.getOlt().getModel();

        // A failure to register the driver is only logged, and construction still completes.
        try {
            loadDriver();
        } catch (Exception e) {
            e.printStackTrace();
            logger.error("can't load driver");
        }

    }

    public ArrayList<ReportData> getStringsListFromDb() {
        return stringsListFromDb;
    }

    //создание БД
    public void createDB(boolean needCreateTable) throws SQLException {

        // A connection failure ends the call before any table work, so the exchange data keeps
        // whatever it had.
        if (!getConnection(new DBFileOnDisk(controller).getDbPath(DBPath.without_script))) { // if we can't get connection
            return;
        }

        // Pass true for a new database file; creating a table that already exists fails inside
        // createTable and is only logged.
        if (needCreateTable) {
            createTable();
        }

        LinkedList<TestReport> reports = controller.getOltapi().getTestReports();

        if (logger.isDebugEnabled()) {
            TestReportPrinter.printAllToLog(reports);
        }

        // An SQLException here propagates out of createDB, so the read-back and SHUTDOWN below
        // don't run.
        fillDBTable(reports);

        // The published list is the whole table read back, not only the reports just inserted, so
        // rows kept from earlier sessions are included.
        stringsListFromDb = dbToList();
        exchangeData.setStringsListFromDB(stringsListFromDb);
        closeConnection();

    }

    /**
     * pathToFile is appended to the HSQLDB file URL, in the same form createDB gets from
     * DBFileOnDisk.
     */
    public void readDBFromFile(String pathToFile) {

        if (!getConnection(pathToFile)) { // if we can't get connection
            return;
        }

        stringsListFromDb = dbToList();
        exchangeData.setStringsListFromDB(stringsListFromDb);
        closeConnection();
    }

    public boolean loadDriver() {
        // registers the embedded HSQLDB driver
        try {
            DriverManager.registerDriver(new JDBCDriver());
            return true;

        } catch (SQLException e) {
            logger.error("Driver doesn't found");
            e.printStackTrace();
            return false;
        }

    }

    /**
     * Builds a URL of "jdbc:hsqldb:file:" followed by the path; HSQLDB creates the database files
     * if none exist there. Returns false on any SQLException instead of throwing, and both callers
     * stop on false.
     */
    public boolean getConnection(String connectionString) {
        String login = "kep";
        String password = "password";

        String file = "jdbc:hsqldb:file:";
        try {
            connection = DriverManager.getConnection(file + connectionString, login, password);
            statement = connection.createStatement();
        } catch (SQLException e) {
            logger.error("Connection to DB doesn't create");
            e.printStackTrace();
            return false;
        }
        return true;
    }

    /**
     * Defines 25 columns with id as the primary key; fillDBTable and dbToList name the columns in
     * this same order, so a change here needs the same change in both.
     */
    private void createTable() {
        String sqlRequest = "CREATE TABLE testReports";
        String reportData = "(id int , date VARCHAR(50), ";
        String standardData = "name VARCHAR(50), firmWare VARCHAR(50), electrodeShape INT, electrodeGap DOUBLE, voltageFrequency DOUBLE, " +
                "voltageRiseRate DOUBLE, voltageMaxValue DOUBLE, breakdownsInTest INT, stirTimeBeforeTest INT, pauseTimeBeforeTest INT, stirTimeBetweenBreakdowns INT, " +
                "pauseTimeBetweenBreakdowns INT, stirDuringEntireTest BOOLEAN, standardDeviationFormula INT, ";
        String voltageData = "temp DOUBLE, v1 DOUBLE, v2 DOUBLE, v3 DOUBLE, v4 DOUBLE, v5 DOUBLE, v6 DOUBLE, ";
        String deviceData = "serialNumber VARCHAR(50), deviceName VARCHAR(50), ";
        String primaryKey = "PRIMARY KEY (id));";

        try {
            // Errors, including an already existing table, are logged and swallowed, and createDB
            // goes on to fill the table.
            statement.executeUpdate(sqlRequest + reportData + standardData + voltageData + deviceData + primaryKey);
        } catch (SQLException e) {
            logger.error("Error while creating DB " + e.getMessage());
        }
    }

    public void fillDBTable(LinkedList<TestReport> reports) throws SQLException {

        // Dates are stored as text in this day.month.year hours:minutes pattern.
        SimpleDateFormat sdf = new SimpleDateFormat("dd.MM.yyyy HH:mm");
        // The mode must be switched on before the statement below is prepared, since preparation
        // parses the ON DUPLICATE KEY clause.
        statement.executeUpdate("SET DATABASE SQL SYNTAX MYS TRUE"); // поддержка синтаксиса ON DUPLICATE KEY UPDATE в HSQL

        String sqlRequest = "INSERT INTO testReports";
        String reportData = "(id, date,";
        String standardData = "name, firmWare, electrodeShape, electrodeGap, voltageFrequency, " +
                "voltageRiseRate, voltageMaxValue, breakdownsInTest, stirTimeBeforeTest, pauseTimeBeforeTest, stirTimeBetweenBreakdowns, " +
                "pauseTimeBetweenBreakdowns, stirDuringEntireTest, standardDeviationFormula, ";
        String voltageData = "temp, v1, v2, v3, v4, v5, v6,";
        String deviceData = "serialNumber, deviceName) ";
        String values = "VALUES(?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
        // A report whose id is already in the table overwrites that row, so loading the same
        // reports twice leaves one row per id.
        String duplicate = "ON DUPLICATE KEY UPDATE id = VALUES(id), date = VALUES(date), name = " +
                "VALUES(name), firmWare = VALUES(firmWare) ,electrodeShape = VALUES(electrodeShape), " +
                "electrodeGap = VALUES(electrodeGap), voltageFrequency = VALUES(voltageFrequency), " +
                "voltageRiseRate = VALUES(voltageRiseRate), voltageMaxValue = VALUES(voltageMaxValue)," +
                "breakdownsInTest = VALUES(breakdownsInTest), stirTimeBeforeTest = VALUES(stirTimeBeforeTest), " +
                "pauseTimeBeforeTest = VALUES(pauseTimeBeforeTest), stirTimeBetweenBreakdowns = VALUES(stirTimeBetweenBreakdowns), " +
                "pauseTimeBetweenBreakdowns = VALUES(pauseTimeBetweenBreakdowns), stirDuringEntireTest = VALUES(stirDuringEntireTest), " +
                "standardDeviationFormula = VALUES(standardDeviationFormula), temp = VALUES(temp), v1 = VALUES(v1), v2 = VALUES(v2), " +
                "v3 = VALUES(v3), v4 = VALUES(v4), v5 = VALUES(v5), v6 = VALUES(v6), serialNumber = VALUES(serialNumber), deviceName = VALUES(deviceName)";

        PreparedStatement pstmt = connection.prepareStatement(sqlRequest + reportData + standardData + voltageData + deviceData + values + duplicate);

        // Each report runs as its own update on the same prepared statement, with no batching.
        for (TestReport report : reports) {

            // getMaxVoltages must hold at least six values, since indexes 0 to 5 are read below;
            // any further values are not stored.
            String[] voltages = doubleArrayToString(report.getMaxVoltages());
            Standard standard = report.getStandard();

            // Every parameter is bound as text and the database converts it to the column type,
            // e.g. "true" for the BOOLEAN column or "12.5" for a DOUBLE column.
            pstmt.setString(1, String.valueOf(report.getId()));
            // getDate must not be null here; its time value is formatted with sdf.
            pstmt.setString(2, sdf.format(report.getDate().getTime()));

            // Standard data
            pstmt.setString(3, standard.getStandardTitle());
            pstmt.setString(4, report.getFirmwareVersion());
            pstmt.setString(5, String.valueOf(standard.getElectrodeShape()));
            pstmt.setString(6, String.valueOf(standard.getElectrodeGap()));
            pstmt.setString(7, String.valueOf(standard.getVoltageFrequency()));
            pstmt.setString(8, String.valueOf(standard.getVoltageRiseRate()));
            pstmt.setString(9, String.valueOf(standard.getVoltageMaxValue()));
            pstmt.setString(10, String.valueOf(standard.getBreakdownsInTest()));
            pstmt.setString(11, String.valueOf(standard.getStirTimeBeforeTest()));
            pstmt.setString(12, String.valueOf(standard.getPauseTimeBeforeTest()));
            pstmt.setString(13, String.valueOf(standard.getStirTimeBetweenBreakdowns()));
            pstmt.setString(14, String.valueOf(standard.getPauseTimeBetweenBreakdowns()));
            pstmt.setString(15, String.valueOf(standard.isStirDuringEntireTest()));
            pstmt.setString(16, String.valueOf(standard.getStandardDeviationFormula()));

            // Voltage data
            pstmt.setString(17, String.valueOf(report.getTemperature()));
            pstmt.setString(18, voltages[0]);
            pstmt.setString(19, voltages[1]);
            pstmt.setString(20, voltages[2]);
            pstmt.setString(21, voltages[3]);
            pstmt.setString(22, voltages[4]);
            pstmt.setString(23, voltages[5]);

            // Device data
            pstmt.setString(24, serialNumber);
            pstmt.setString(25, deviceName);

            pstmt.executeUpdate();

        }

    }

    /**
     * Converts each element with String.valueOf, e.g. {12.5, 30.0} gives {"12.5", "30.0"}; an
     * empty array gives an empty array.
     */
    public String[] doubleArrayToString(double[] input) {
        String[] result = new String[input.length];
        for (int i = 0; i < input.length; i++) {
            result[i] = String.valueOf(input[i]);
        }
        return result;
    }

    /**
     * Reads every row of testReports, in column order, into ReportData objects; with no ORDER BY
     * the row order is whatever the database returns. On SQLException the rows read so far are
     * returned.
     */
    private ArrayList<ReportData> dbToList() {
        ArrayList<ReportData> dataFromDB = new ArrayList<>();
        try {

            Statement statement = connection.createStatement();
            String sql = "SELECT distinct id, date, name, firmWare, electrodeShape, electrodeGap, voltageFrequency, voltageRiseRate, voltageMaxValue, breakdownsInTest, stirTimeBeforeTest, pauseTimeBeforeTest, stirTimeBetweenBreakdowns, pauseTimeBetweenBreakdowns, stirDuringEntireTest, standardDeviationFormula, temp, v1, v2, v3, v4, v5, v6, serialNumber, deviceName FROM testReports";
            ResultSet resultSet = statement.executeQuery(sql);

            // doubles are read as text; drop the "E0" exponent suffix
            while (resultSet.next()) {

                // Only frequency, rise rate, max voltage, temperature and v1 to v6 are stripped,
                // e.g. "30.0E0" becomes "30.0"; the other columns are passed through as read.
                dataFromDB.add(new ReportData(resultSet.getInt(1), resultSet.getString(2), resultSet.getString(3),
                        resultSet.getString(4), resultSet.getString(5), resultSet.getString(6),
                        resultSet.getString(7).replace("E0", ""), resultSet.getString(8).replace("E0", ""), resultSet.getString(9).replace("E0", ""),
                        resultSet.getString(10), resultSet.getString(11), resultSet.getString(12), resultSet.getString(13), resultSet.getString(14), resultSet.getString(15), resultSet.getString(16),
                        resultSet.getString(17).replace("E0", ""), resultSet.getString(18).replace("E0", ""), resultSet.getString(19).replace("E0", ""), resultSet.getString(20).replace("E0", ""),
                        resultSet.getString(21).replace("E0", ""), resultSet.getString(22).replace("E0", ""), resultSet.getString(23).replace("E0", ""), resultSet.getString(24), resultSet.getString(25)));
            }
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return dataFromDB;

    }

    /**
     * закрытие соединения с БД
     */
    public void closeConnection() {
        // SHUTDOWN makes HSQLDB write the file database and close it, which ends its connections,
        // so getConnection is needed again before further use.
        try {
            Statement statement = connection.createStatement();
            String sql = "SHUTDOWN";
            statement.execute(sql);
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }
}
