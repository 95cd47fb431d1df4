// Stand-in for com.veepoo.protocol.listener.data.INewBodyComponentReportListener of the veepoo watch SDK (no registry serves it).
package com.veepoo.protocol.listener.data;

public interface INewBodyComponentReportListener {
    void onNewBodyComponentReport();
}
