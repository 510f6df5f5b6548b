/*
 * Stand-in, not the real JL OTA SDK (com.jieli.jl_bt_ota.model.BleScanMessage): the JL scan
 * message, only passed along by the SDK.
 */
package com.jieli.jl_bt_ota.model;

public class BleScanMessage {
}
