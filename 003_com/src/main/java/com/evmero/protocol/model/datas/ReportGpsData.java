package com.evmero.protocol.model.datas;

public class ReportGpsData {
    /**
     * True when the device asks the app to report its GPS position.
     */
    private boolean report;

    public ReportGpsData(boolean report) {
        this.report = report;
    }

    public boolean isReport() {
        return report;
    }

    public void setReport(boolean report) {
        this.report = report;
    }

    @Override
    public String toString() {
        return "ReportGpsData{" +
                "report=" + report +
                '}';
    }
}
