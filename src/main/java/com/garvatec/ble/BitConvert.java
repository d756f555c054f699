/*
 * Packs the call and message prompt flags of a CallAndMsgParameter into a one-byte array.
 */
package com.garvatec.ble;

import com.garvatec.ble.toolbox.protocol.model.CallAndMsgParameter;

public class BitConvert {
    /**
     * 公共类，组装CallAndMsgParameter参数为byte数组
     */
    public static byte[] convertCallAndMsgParameter(CallAndMsgParameter callAndMsgParameter) {
        int callPrompt = callAndMsgParameter.getCallPrompt();
        int messagePrompt = callAndMsgParameter.getMsgPrompt();
        byte[] params;
        // The call flag is bit 0 and the message flag bit 1, so call=1 and message=1 give 3; a
        // flag other than 0 or 1 falls through to 0.
        if (callPrompt == 0 && messagePrompt == 0) {
            params = new byte[]{0};
        } else if (callPrompt == 1 && messagePrompt == 0) {
            params = new byte[]{1};
        } else if (callPrompt == 0 && messagePrompt == 1) {
            params = new byte[]{2};
        } else if (callPrompt == 1 && messagePrompt == 1) {
            params = new byte[]{3};
        } else {
            params = new byte[]{0};
        }

        return params;
    }
}
