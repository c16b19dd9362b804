package com.zalrorio.multitaskingpro.sms;

import android.content.Context;

import app.address.CanonicalAddressFinder;

/** The other party of a conversation: its number and, once looked up, its contact name. */
public class Contact {

    private final String number;
    private String name;

    public Contact(String number) {
        this.number = number;
    }

    public String getNumber() {
        return number;
    }

    // The contact name, or the number when no contact has it.
    public String getName() {
        return name != null ? name : number;
    }

    // Looks the name up when lookup is set and the name is still unknown, or always with force.
    public void update(Context context, boolean force, boolean lookup) {
        if (lookup && (force || name == null)) {
            name = CanonicalAddressFinder.getInstance().lookupAddress(context.getContentResolver(), number);
        }
    }
}
