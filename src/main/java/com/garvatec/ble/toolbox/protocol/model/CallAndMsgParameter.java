package com.garvatec.ble.toolbox.protocol.model;

/**
 * Whether the vehicle prompts for incoming calls and messages, 1 = prompt. BitConvert packs it
 * into one byte: bit 0 call, bit 1 message.
 */
public class CallAndMsgParameter {

    private int callPrompt;

    private int msgPrompt;

    public int getCallPrompt() {
        return callPrompt;
    }

    public void setCallPrompt(int callPrompt) {
        this.callPrompt = callPrompt;
    }

    public int getMsgPrompt() {
        return msgPrompt;
    }

    public void setMsgPrompt(int msgPrompt) {
        this.msgPrompt = msgPrompt;
    }
}
