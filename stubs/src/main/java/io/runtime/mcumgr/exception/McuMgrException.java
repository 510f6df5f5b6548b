/*
 * Stand-in, not the real mcumgr library (io.runtime.mcumgr.exception.McuMgrException): an mcumgr
 * error. Maven Central serves the mcumgr artifacts to this build neither as jars nor as AARs.
 */
package io.runtime.mcumgr.exception;

public class McuMgrException extends Exception {

    public McuMgrException(String message) {
        super(message);
    }
}
