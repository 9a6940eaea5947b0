package com.xg.navigation.delegates;

/**
 * Layer between BaseDelegate and the native pages, reserved for runtime permission checks.
 */
public abstract class PermissionCheckerDelegate extends BaseDelegate {
}
