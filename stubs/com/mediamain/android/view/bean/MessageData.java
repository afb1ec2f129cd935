// Stand-in for the TuiA ad SDK (com.mediamain.android), which no registry serves; an app links the real SDK.
package com.mediamain.android.view.bean;

/**
 * A message that an ad sends its listener through onAdMessage.
 */
public class MessageData {

    private final int code;
    private final int slotId;
    private final String extParam;

    public MessageData(int code, int slotId, String extParam) {
        this.code = code;
        this.slotId = slotId;
        this.extParam = extParam;
    }

    public int getCode() {
        return code;
    }

    public int getSlotId() {
        return slotId;
    }

    public String getExtParam() {
        return extParam;
    }
}
