package com.lemon.faceu.sdk.utils;

/**
 * Another name of Logger2: the same static logging methods and the same printer.
 */
public class Logger extends Logger2 {
}
