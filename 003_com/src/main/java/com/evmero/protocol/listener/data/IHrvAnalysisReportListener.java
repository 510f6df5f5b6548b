package com.evmero.protocol.listener.data;

import com.evmero.protocol.model.datas.HrvAnalysisReport;
import java.util.List;

/**
 * HRV analysis reports of a day.
 */
public interface IHrvAnalysisReportListener {
    void onHrvAnalysisReport(String date, List<HrvAnalysisReport> reports);
}
