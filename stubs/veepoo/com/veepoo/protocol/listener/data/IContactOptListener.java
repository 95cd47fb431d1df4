// Stand-in for com.veepoo.protocol.listener.data.IContactOptListener of the veepoo watch SDK (no registry serves it).
package com.veepoo.protocol.listener.data;

import com.veepoo.protocol.model.datas.Contact;
import com.veepoo.protocol.model.enums.EContactOpt;

import java.util.List;

public interface IContactOptListener {
    void onContactOptSuccess(EContactOpt opt, int crc);

    void onContactOptFailed(EContactOpt opt);

    void onContactReadSuccess(List<Contact> list);

    void onContactReadFailed();

    void onContactReadASSameCRC();
}
