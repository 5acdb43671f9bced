package com.zenriza.engine.rmi;

import java.util.Date;

/**
 * The purpose of a DatedLabel is to store a Date with a String.
 * 
 */
public class DatedLabel {

    /**
     * The date.
     */
    Date date;

    /**
     * The string label.
     */
    String text;

    /**
     * Both constructors leave date and text null; the argument is not kept.
     */
    public DatedLabel(EngineServerAPI_V1_2_temp engineServerApi) {
    }

    public DatedLabel() {
    }

}
