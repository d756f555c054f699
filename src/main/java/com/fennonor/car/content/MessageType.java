/*
 * Message categories, each tied to a fixed integer code from 1 to 3.
 */
package com.fennonor.car.content;

public enum MessageType {
    FAULT(1), ALARM(2), SYSTEM(3);

    int value;

    MessageType(int value) {
        this.value = value;
    }
}
