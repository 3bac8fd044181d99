package com.evvalio.apps.taskmgt.android.transfer.beans;

/**
 * A group of a network drive, as NetWorkInfo lists them (no code reads their fields).
 */
public class NetworkGroupInfo {
}
