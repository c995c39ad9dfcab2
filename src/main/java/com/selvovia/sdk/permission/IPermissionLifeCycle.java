package com.selvovia.sdk.permission;

/** A hook into the permission flow's steps; the flow only keeps it. */
public interface IPermissionLifeCycle {
}
