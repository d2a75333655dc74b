/*
 * createVersionInfo reads the properties once through a class loader and builds an instance with
 * final fields; the getters derive numbers and a date from the stored strings. Missing keys
 * default to version "0", build "0" and an empty release date.
 */
package com.torrazo.megawizard2.html;

import com.torrazo.librarianinterfaces.IVersion;

import java.io.IOException;
import java.io.InputStream;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.Properties;

/**
 * The release of the cores, read from the resource megacore_version.properties (version, build,
 * release_date).
 */
public class MegaCoreVersionInfo implements IVersion {

    public static final String RESOURCE = "megacore_version.properties";

    private final String version;

    private final String build;

    private final String releaseDate;

    private MegaCoreVersionInfo(String version, String build, String releaseDate) {
        this.version = version;
        this.build = build;
        this.releaseDate = releaseDate;
    }

    /**
     * Throws IOException when the loader finds no resource; the stream is closed even when load
     * fails.
     */
    public static MegaCoreVersionInfo createVersionInfo(ClassLoader loader) throws IOException {
        InputStream in = loader.getResourceAsStream(RESOURCE);
        if (in == null) {
            throw new IOException(RESOURCE + " not found");
        }
        Properties props = new Properties();
        try {
            props.load(in);
        } finally {
            in.close();
        }
        return new MegaCoreVersionInfo(props.getProperty("version", "0"), props.getProperty("build", "0"),
                props.getProperty("release_date", ""));
    }

    public int[] getNumbers() {
        // e.g. "10.1.2" gives {10, 1, 2} and the default "0" gives {0}; a non-numeric part throws
        // NumberFormatException.
        String[] parts = version.split("\\.");
        int[] numbers = new int[parts.length];
        for (int i = 0; i < parts.length; i++) {
            numbers[i] = Integer.parseInt(parts[i].trim());
        }
        return numbers;
    }

    /** e.g. "1.0" */
    public String getShortString() {
        return version;
    }

    /** e.g. "1.0 Build 12" */
    public String getLongString() {
        return version + " Build " + build;
    }

    public String getReleaseDate() {
        return releaseDate;
    }

    /** The release date ("MMMM yyyy", e.g. "December 2026"), or null when it is not given so. */
    public Date getDate() {
        try {
            // parse reads from the start of the text and ignores anything after the year; the
            // empty default fails and gives null.
            return new SimpleDateFormat("MMMM yyyy", Locale.ENGLISH).parse(releaseDate);
        } catch (ParseException e) {
            return null;
        }
    }

    public String toString() {
        return getLongString();
    }
}
