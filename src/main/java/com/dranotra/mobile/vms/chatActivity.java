package com.dranotra.mobile.vms;

/**
 * Technical support: the same screen as Sektorler.
 */
public class chatActivity extends Sektorler {
}
