// Stand-in for com.veepoo.protocol.model.datas.Contact of the veepoo watch SDK (no registry serves it).
package com.veepoo.protocol.model.datas;

public class Contact {
    private final String name;
    private final String phoneNumber;

    public Contact(String name, String phoneNumber) {
        this.name = name;
        this.phoneNumber = phoneNumber;
    }

    public String getName() {
        return name;
    }

    public String getPhoneNumber() {
        return phoneNumber;
    }

    @Override
    public String toString() {
        return "Contact{name=" + name + ", phoneNumber=" + phoneNumber + "}";
    }
}
