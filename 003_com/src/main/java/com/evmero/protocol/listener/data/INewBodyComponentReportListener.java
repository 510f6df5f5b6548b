package com.evmero.protocol.listener.data;

/**
 * Device reports that new body component data is stored.
 */
public interface INewBodyComponentReportListener {
    void onNewBodyComponentReport();
}
