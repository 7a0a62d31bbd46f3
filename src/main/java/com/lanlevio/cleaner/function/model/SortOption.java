package com.lanlevio.cleaner.function.model;

/**
 * Event posted when every permission has been allowed; the headers then refresh their icons.
 */
public class SortOption {
}
