// Stand-in for com.veepoo.protocol.listener.data.IPersonInfoDataListener of the veepoo watch SDK (no registry serves it).
package com.veepoo.protocol.listener.data;

import com.veepoo.protocol.model.enums.EOprateStauts;

public interface IPersonInfoDataListener {
    void OnPersoninfoDataChange(EOprateStauts status);
}
