package com.evmero.protocol.listener.data;

import com.evmero.protocol.model.datas.Contact;
import com.evmero.protocol.model.enums.EContactOpt;
import java.util.List;

/**
 * Result of contact operations: read, add, move, delete and SOS setting.
 */
public interface IContactOptListener {
    void onContactOptSuccess(EContactOpt opt, int capacity);
    void onContactOptFailed(EContactOpt opt);
    void onContactReadSuccess(List<Contact> contacts);
    void onContactReadFailed();
    void onContactReadASSameCRC();
}
