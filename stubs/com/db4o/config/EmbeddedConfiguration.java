// A small replacement of the db4o object database for this project: only the members it calls.
package com.db4o.config;

/**
 * The settings of a database file being opened. There are none to set in this replacement.
 */
public interface EmbeddedConfiguration {
}
