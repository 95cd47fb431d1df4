// Stand-in for com.veepoo.protocol.listener.data.IBodyComponentReadDataListener of the veepoo watch SDK (no registry serves it).
package com.veepoo.protocol.listener.data;

import com.veepoo.protocol.model.datas.BodyComponent;

import java.util.List;

public interface IBodyComponentReadDataListener {
    void readBodyComponentDataFinish(List<BodyComponent> list);
}
