/*
 * Wraps one JDBC connection to an SQLite file; connect must run before either query method, whose
 * connection is otherwise null. getQueryResults binds a builder's values and reads its one named
 * column, getCustomQueryResults reads every column of raw SQL, and createDatabase uses its own
 * short-lived connection. SQLExceptions are rethrown as DeviceDB exceptions naming the SQL or
 * file.
 */
package com.torrazo.infrastructure.devices;

import org.sqlite.SQLiteConfig;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.List;

/**
 * Runs queries against an sqlite device database file (through the SQLite JDBC driver).
 */
public class SQLQueryRunner {

   private static final String URL_PREFIX = "jdbc:sqlite:";

   private Connection connection;

   public void connect(String databaseFilePath, boolean readOnly) throws DeviceDBEnvironmentException {
      SQLiteConfig config = new SQLiteConfig();
      config.setReadOnly(readOnly);
      try {
         connection = DriverManager.getConnection(URL_PREFIX + databaseFilePath, config.toProperties());
      } catch (SQLException e) {
         throw new DeviceDBEnvironmentException("Can't open " + databaseFilePath, e);
      }
   }

   /**
    * @return the selected column of each row, the column's values bound to the query's parameters.
    */
   public List<String> getQueryResults(String sql, SQLQueryBuilder.SelectedColumn column) throws DeviceDBException {
      List<String> results = new ArrayList<String>();
      // Try-with-resources closes the statement, which in JDBC also closes its result set, even
      // when the query fails.
      try (PreparedStatement statement = connection.prepareStatement(sql)) {
         List<String> values = column.getValues();
         for (int i = 0; i < values.size(); i++) {
            // Parameters count from 1: for two entities a, b and value v, values [a, b, v] bind to
            // the first, second and third '?'.
            statement.setString(i + 1, values.get(i));
         }
         ResultSet rows = statement.executeQuery();
         while (rows.next()) {
            // Reads by the name the builder selected, such as speedgrade, so the SQL must select
            // that column under that name.
            results.add(rows.getString(column.getName()));
         }
      } catch (SQLException e) {
         throw new DeviceDBException("Query failed: " + sql, e);
      }
      return results;
   }

   /**
    * @return each row as its columns' values, in the order selected.
    */
   public List<List<String>> getCustomQueryResults(String sql) throws DeviceDBException {
      List<List<String>> results = new ArrayList<List<String>>();
      try (Statement statement = connection.createStatement()) {
         ResultSet rows = statement.executeQuery(sql);
         // Arbitrary SQL has no known columns, so the count comes from metadata and columns are
         // read by 1-based index.
         int columns = rows.getMetaData().getColumnCount();
         while (rows.next()) {
            List<String> row = new ArrayList<String>();
            for (int i = 1; i <= columns; i++) {
               row.add(rows.getString(i));
            }
            results.add(row);
         }
      } catch (SQLException e) {
         throw new DeviceDBException("Query failed: " + sql, e);
      }
      return results;
   }

   /**
    * Makes a database file from an SQL script (schema and rows).
    */
   static void createDatabase(String databaseFilePath, String script) throws DeviceDBEnvironmentException {
      try (Connection created = DriverManager.getConnection(URL_PREFIX + databaseFilePath);
           Statement statement = created.createStatement()) {
         // This connection is not read-only, so SQLite makes the file when it is absent before the
         // script fills it.
         statement.executeUpdate(script);
      } catch (SQLException e) {
         throw new DeviceDBEnvironmentException("Can't make " + databaseFilePath, e);
      }
   }
}
