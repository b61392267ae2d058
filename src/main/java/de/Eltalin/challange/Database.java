/*
 * Keeps the effect picks as rows of a SQLite table in database.db inside the plugin's data folder,
 * and reads them back in insertion order. connect must run before the other methods, because it
 * opens the single shared connection and creates the table. disconnect closes that connection.
 * Every method catches SQLException and only prints its stack trace, so a failed read returns an
 * empty or partial list and a failed write changes nothing the caller can see.
 */
package de.Eltalin.challange;

import java.io.File;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.List;

/**
 * Stores the effect picks of RandomEffekt in database.db in the plugin folder, so they survive a
 * restart. One row per pick, oldest first.
 */
public class Database {

    private Connection connection;

    public void connect() {
        File file = new File(de.Eltalin.challange.Main.getInstance().getDataFolder(), "database.db");
        try {
            // The SQLite driver creates the file when it is absent, which is why database.db
            // exists in a fresh plugin folder after start.
            connection = DriverManager.getConnection("jdbc:sqlite:" + file.getAbsolutePath());
            try (Statement statement = connection.createStatement()) {
                // IF NOT EXISTS keeps earlier rows across restarts, and AUTOINCREMENT ids only
                // grow, so ORDER BY id returns the picks in the order they were made.
                statement.executeUpdate("CREATE TABLE IF NOT EXISTS effects (id INTEGER PRIMARY KEY AUTOINCREMENT, name TEXT NOT NULL)");
            }
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    public void disconnect() {
        try {
            if (connection != null) connection.close();
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns a mutable list, because RandomEffekt appends its new picks to it.
     */
    public List<String> getEffects() {
        List<String> effects = new ArrayList<>();
        try (Statement statement = connection.createStatement();
             ResultSet result = statement.executeQuery("SELECT name FROM effects ORDER BY id")) {
            while (result.next()) effects.add(result.getString("name"));
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return effects;
    }

    public void addEffect(String name) {
        try (PreparedStatement statement = connection.prepareStatement("INSERT INTO effects (name) VALUES (?)")) {
            statement.setString(1, name);
            statement.executeUpdate();
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    public void clearEffects() {
        try (Statement statement = connection.createStatement()) {
            statement.executeUpdate("DELETE FROM effects");
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }
}
